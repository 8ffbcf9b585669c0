/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenlera.remote.datatype;

public class HuDataType {

}

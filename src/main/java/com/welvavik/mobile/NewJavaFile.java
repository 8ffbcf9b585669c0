/*
 * An empty public class with no fields, constructors or methods.
 */
package com.welvavik.mobile;

public class NewJavaFile{	
}

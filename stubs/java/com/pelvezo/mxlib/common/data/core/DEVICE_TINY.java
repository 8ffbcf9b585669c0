// Stands in for the native mxlib library (com.pelvezo.mxlib): the short record of a found device
// in the device lists.
package com.pelvezo.mxlib.common.data.core;

public class DEVICE_TINY {
	public String szName;
	public String szUDN;
	public String szLocationURL;
	public int nDeviceType;
}

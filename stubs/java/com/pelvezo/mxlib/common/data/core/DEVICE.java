// Stands in for the native mxlib library (com.pelvezo.mxlib): a found device, read from its
// description.
package com.pelvezo.mxlib.common.data.core;

public class DEVICE {
	public String FriendlyName;
	public String UDN;
	public String LocationURL;
	public String ManufacturerName;
	public String ModelName;
	public String DeviceType;
	public int nDeviceType;
}

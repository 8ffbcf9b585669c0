package com.welvavik.dialogs.devicelist;

/**
 * Told the remote type (HuPelvezoSpec.RCUTYPE_*) of the device picked in a device list.
 */
public interface HuOnDeviceListSelectedListener {
	void onSelected(int deviceType);
}

package com.welvavik.dialogs.devicelist;

/**
 * Told how many devices a device list holds after it was updated.
 */
public interface HuOnDeviceListUpdatedListener {
	void onUpdated(int numOfDevices);
}

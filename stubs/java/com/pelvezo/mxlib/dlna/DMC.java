// Stands in for the native mxlib library (com.pelvezo.mxlib): the DLNA controller side.
package com.pelvezo.mxlib.dlna;

import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;

public class DMC {
	public interface EventDeviceAddRemove {
		void onDeviceAddRemove(DeviceAddRemoveParam param);
	}
}

// Stands in for the native mxlib library (com.pelvezo.mxlib): a device that appeared
// (added > 0) or went away (added == 0).
package com.pelvezo.mxlib.dlna.data.dmc.event;

import com.pelvezo.mxlib.common.data.core.DEVICE;

public class DeviceAddRemoveParam {
	public final DEVICE device;
	public final int added;

	public DeviceAddRemoveParam(DEVICE device, int added) {
		this.device = device;
		this.added = added;
	}
}

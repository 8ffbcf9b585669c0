// Stands in for the native mxlib library (com.pelvezo.mxlib): one event of the remote-access
// client, as RAC.raClientEvent passes it on.
package com.pelvezo.mxlib.ra.event.rac;

public class RaClientEventParam {
	public final int handle;
	public final int type;
	public final int error;
	public final int data;
	public final int user;

	public RaClientEventParam(int handle, int type, int error, int data, int user) {
		this.handle = handle;
		this.type = type;
		this.error = error;
		this.data = data;
		this.user = user;
	}
}

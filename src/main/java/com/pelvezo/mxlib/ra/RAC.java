/*
 * Wraps a native service reached through JNI. The static block loads three native libraries and
 * creates one shared event dispatcher before any instance exists. The two-argument constructor
 * calls init to get a handle and then startService; deinit releases that handle and stops the
 * service, and afterwards the handle reads zero, so a second call does nothing. Client events
 * enter through the static raClientEvent, are packed into a RaClientEventParam and sent through
 * the dispatcher to the EventRaClient handlers added with addEventRaClient.
 */
package com.pelvezo.mxlib.ra;

import com.pelvezo.mxlib.common.ServiceBase;
import com.pelvezo.mxlib.ra.event.rac.RaClientEventParam;

public class RAC implements ServiceBase{
    static {
        System.loadLibrary("crypto");
        System.loadLibrary("mxrac");
        System.loadLibrary("racJNI");

        evtRaClientEvent = new EvtRaClientEvent();
    }

    public native int init(String connection_ip, int connection_port)  throws UnsatisfiedLinkError;
    public native int startService()  throws UnsatisfiedLinkError;
    public native int stopService()  throws UnsatisfiedLinkError;
    public native void  deinit(int handle) throws UnsatisfiedLinkError;
    public native int invokeQueryWid(int handle, final String pairingID, final String wid, int user) throws UnsatisfiedLinkError;

    /**
     * Zero means no native handle. The no-argument constructor leaves it at zero, and
     * invokeQueryWid then passes zero to the native call.
     */
    protected int handle = 0;

    public RAC() {
    }

    public RAC(String connection_ip, int connection_port) {
        handle = init(connection_ip, connection_port);
        startService();
    }

    /**
     * Synchronized so that the check and the reset to zero happen together when several threads
     * call it, including the finalizer thread through finalize.
     */
    public synchronized void deinit() {
        if (0 != handle) {
            deinit(handle);
            stopService();

            handle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        deinit();
    }

    public int invokeQueryWid(final String pairingID, final String wid, int user) {
        return invokeQueryWid(handle, pairingID, wid, user);
    }

    static public void raClientEvent(int handle, int type, int error, int data, int user) {
        final RaClientEventParam evt = new RaClientEventParam(handle, type, error, data, user);

        evtRaClientEvent.send(evt);
    }

    public interface EventRaClient {
        void onRaClientEvent(final RaClientEventParam evtPara);
    }
    private static class EvtRaClientEvent extends EventBase<EventRaClient, RaClientEventParam> {
        @Override
        public void invokeEvent(EventRaClient h, RaClientEventParam evt) {
            // Null handlers are skipped rather than called.
            if (null != h) {
                h.onRaClientEvent(evt);
            }
        }
    }

    // Set in the static block above; an initializer here would overwrite it.
    private static EvtRaClientEvent evtRaClientEvent;
    public static <T> void  addEventRaClient(EventRaClient h) {
        evtRaClientEvent.addHandler(h);
    }
    public static <T> void removeEventRaClient(EventRaClient h) {
        evtRaClientEvent.removeHandler(h);
    }
}

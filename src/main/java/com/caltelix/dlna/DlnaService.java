package com.caltelix.dlna;

import com.pelvezo.mxlib.service.ServiceDMC;

/**
 * Starts and stops the library's device discovery, which runs on its own background thread while
 * the app lives.
 */
public class DlnaService {

    public static void start() {
        ServiceDMC.startDiscovery();
    }

    public static void stop() {
        ServiceDMC.stopDiscovery();
    }
}

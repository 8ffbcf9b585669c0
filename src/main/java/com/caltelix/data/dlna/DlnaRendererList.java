package com.caltelix.data.dlna;

import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.caltelix.App;

import java.util.ArrayList;

/**
 * The media renderers the discovery knows, as of the last reload.
 */
public class DlnaRendererList {

    private ArrayList<DEVICE_TINY> mDevices = new ArrayList<DEVICE_TINY>();

    /**
     * Takes the renderers from App.common.dmcService; the list is empty while that does not exist.
     */
    public synchronized void reload() {
        ArrayList<DEVICE_TINY> devices = null;
        if (App.common != null && App.common.dmcService != null) {
            devices = App.common.dmcService.getRendererList();
        }
        mDevices = devices != null ? devices : new ArrayList<DEVICE_TINY>();
    }

    public synchronized int getCount() {
        return mDevices.size();
    }

    public synchronized DEVICE_TINY getDevice(int index) {
        return (index >= 0 && index < mDevices.size()) ? mDevices.get(index) : null;
    }
}

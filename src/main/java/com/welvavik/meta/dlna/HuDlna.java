/*
 * Keeps the DLNA media-server and renderer lists and checks whether the last paired device appears
 * in them. The static init creates the shared App object if needed, then builds a new HuDlna
 * singleton, whose initDlnaData fills both lists; getHuDlna hands it out for refresh, renewList
 * and updatePairedDeviceInfo. updatePairedDeviceInfo polls the lists on a background thread,
 * matches the stored "IP" setting through isExistSameIp and reports SAME_DEVICE_FOUND or
 * SAME_DEVICE_NOT_FOUND to a handler. The list fields stay null until initDlnaData has run.
 */
package com.welvavik.meta.dlna;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuDMSRItem;
import com.welvavik.hlib.iputil.HuIpUtil;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.error.HuMetaError;
import com.caltelix.App;
import com.caltelix.data.dlna.DlnaRendererList;
import com.caltelix.data.dlna.DlnaServer;
import com.caltelix.data.dlna.DlnaServerList;

import java.util.HashMap;

public class HuDlna {

    /**
     * Sent with MSG_INIT_END by updatePairedDeviceInfo.
     */
    public static final int SAME_DEVICE_FOUND = 1;
    public static final int SAME_DEVICE_NOT_FOUND = 2;

    private DlnaServerList mDlnaServerList = null;
    private DlnaRendererList mDlnaRendererList = null;
    private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();

    private static HuDlna mHuDlna = null;

    /**
     * App.common is created and initialized only if it is still null; every call sets the current
     * activity, replaces the singleton with a new HuDlna and returns ERR_META_OK.
     */
    public static HuMetaError init(Activity activity, Handler init_handler) {
        if (App.common == null) {
            App.common = new App();
            App.common.initialize(activity);
        }
        App.common.setCurrentActivity(activity);
        mHuDlna = new HuDlna();
        mHuDlna.initDlnaData();
        return HuMetaError.ERR_META_OK;
    }

    private void initDlnaData() {
        mDlnaServerList = new DlnaServerList();
        mDlnaServerList.refreshData();
        mDlnaRendererList = new DlnaRendererList();
        mDlnaRendererList.reload();
    }


    public static HuDlna getHuDlna() {
        return mHuDlna;
    }

    public DlnaServerList getDlnaServerList() {
        return mDlnaServerList;
    }

    public DlnaRendererList getDlnaRendererList() {
        return mDlnaRendererList;
    }

    /**
     * Only the server list is destroyed before the rebuild; the old renderer list is simply
     * replaced.
     */
    public void renewList() {
        mDlnaServerList.destroyList();
        initDlnaData();
    }

    final static int WAIT_TIME = 10000;

    /**
     * Returns at once; the result arrives later on resultHandler, and if that is null the check
     * still runs but nothing is reported.
     */
    public void updatePairedDeviceInfo(Context context, Handler resultHandler) {
        Thread test = new Thread(new Runnable() {
            public void run() {
                int result = SAME_DEVICE_NOT_FOUND;

                SystemClock.sleep(1000);
                int waitTime = 0;

                boolean ismock = false;
                // When DEMO_MODE is "true" in any case, no lookup happens: the thread waits two
                // seconds and reports SAME_DEVICE_NOT_FOUND.
                String mock = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
                if(mock != null)
                    ismock = mock.equalsIgnoreCase("true");

                if(!ismock) {
                    final int pollInterval = 500;

                    // poll the device lists until the last paired IP shows up or the wait time runs out
                    do {
                        if (isExistSameIp() == true) {
                            result = SAME_DEVICE_FOUND;
                            break;
                        }
                        mDlnaServerList.refreshData();
                        mDlnaRendererList.reload();
                        SystemClock.sleep(pollInterval);
                        // Each pass checks, then refreshes both lists and sleeps 500 ms, so checks
                        // happen at waitTime 0, 500, …, 9500. That is at most 20 checks, after the
                        // first one-second sleep.
                        waitTime += pollInterval;

                    } while (waitTime < WAIT_TIME);

                    // A match breaks out before waitTime grows, leaving it below WAIT_TIME, so
                    // this only restates NOT_FOUND after a timeout.
                    if (waitTime >= WAIT_TIME) result = SAME_DEVICE_NOT_FOUND;

                    if(resultHandler != null) {
                        HuMessage.sendMessage(resultHandler, HuMessage.MSG_INIT_END, result, 0, null);
                    }
                } else {
                    result = SAME_DEVICE_NOT_FOUND;
                    SystemClock.sleep(2000);

                    if(resultHandler != null) {
                        HuMessage.sendMessage(resultHandler, HuMessage.MSG_INIT_END, result, 0, null);
                    }
                }

            }
        });

        test.start();
    }

    /**
     * Looks for the stored "UDN" setting among server IDs and renderer UDNs. Servers without an ip
     * and renderers without a location URL are skipped, and the method returns false when no UDN
     * is stored.
     */
    private boolean isExistSameUdn() {
        boolean ret = false;
        DlnaServer dlnaServer = null;
        String lastUdn = HuRemoteSettings.getInstance().getValue("UDN");
        DEVICE_TINY deviceList = null;

        if(lastUdn != null) {
            Log.d(null, "* lastUdn = " + lastUdn);
            Log.d(null, "* mDlnaServerList.getCount() = " + mDlnaServerList.getCount());

            for(int i = 0; i < mDlnaServerList.getCount(); i++) {

                dlnaServer = (DlnaServer) mDlnaServerList.getItem(i);
                if(dlnaServer != null && dlnaServer.ip != null && dlnaServer.ID != null ) {

                    Log.d(null, "----(" + i + ") dlnaServer.ID = " + dlnaServer.ID);
                    if(dlnaServer.ID.equals(lastUdn)) {

                        return true;
                    }
                }
            }
            Log.d(null, "* mDlnaRendererList.getCount() = " + mDlnaRendererList.getCount());

            for(int i = 0; i < mDlnaRendererList.getCount(); i++) {

                deviceList = mDlnaRendererList.getDevice(i);
                if(deviceList != null && deviceList.szLocationURL != null && deviceList.szUDN != null) {

                    Log.d(null, "----(" + i + ") deviceList.szUDN = " + deviceList.szUDN);
                    if(deviceList.szUDN.equals(lastUdn)) {

                        return true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Compares the stored "IP" setting with the address HuIpUtil.getPureIPAddress takes from each
     * server's ip, then from each renderer's location URL. The first equal address returns true;
     * no stored IP or no match gives false.
     */
    private boolean isExistSameIp() {
        boolean ret = false;
        DlnaServer dlnaServer = null;
        DEVICE_TINY deviceList = null;
        String ip = null;
        String lastIp = HuRemoteSettings.getInstance().getValue("IP");
        Log.d(null, "* lastIp = " + lastIp);

        if(lastIp != null) {
            Log.d(null, "* mDlnaServerList.getCount() = " + mDlnaServerList.getCount());

            for(int i = 0; i < mDlnaServerList.getCount(); i++) {

                dlnaServer = (DlnaServer) mDlnaServerList.getItem(i);

                if(dlnaServer != null && dlnaServer.ip != null) {
                    ip = HuIpUtil.getPureIPAddress(dlnaServer.ip);

                    Log.d(null, "----(" + i + ") dlnaServer.ip = " + dlnaServer.ip);
                    if(lastIp.equals(ip)) {

                        Log.d(null, "----(" + i + ") ip = " + ip);
                        return true;
                    }
                }
            }
            Log.d(null, "* mDlnaRendererList.getCount() = " + mDlnaRendererList.getCount());
            for(int i = 0; i < mDlnaRendererList.getCount(); i++) {

                deviceList = mDlnaRendererList.getDevice(i);

                if(deviceList != null) {

                    Log.d(null, "----(" + i + ") deviceList.szLocationURL = " + deviceList.szLocationURL);
                    if(deviceList.szLocationURL != null) {

                        ip = HuIpUtil.getPureIPAddress(deviceList.szLocationURL);
                        if(lastIp.equals(ip)) {

                            Log.d(null, "----(" + i + ") ip = " + ip);
                            return true;
                        }
                    }
                    else
                        Log.d(null, "----(" + i + ") ip = " + ip);
                }
            }
        }
        return ret;
    }



    /**
     * Reloads both lists and empties mDMSRList. If no singleton exists, init runs with a null
     * handler and sets up a new static instance, but the lists refreshed below still belong to
     * this object.
     */
    public void refresh() {
        if (HuDlna.getHuDlna() == null) {
            Log.e(null,"HuDlna.getHuDlna() is null");
            HuDlna.init(HuActivity.getCurrentHuActivity(), null);
        }

        mDlnaServerList.refreshData();
        mDlnaRendererList.reload();
        mDMSRList.clear();
        Log.e(null,"dms.getCount()===" + mDlnaServerList.getCount());
        Log.e(null,"dmr.getCount()===" + mDlnaRendererList.getCount());
    }
}

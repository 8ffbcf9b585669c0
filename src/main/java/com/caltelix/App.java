/*
 * Holds app-wide DLNA state. initialize starts the DLNA service, stores the activity as both
 * activity and context, creates a control-point service for one device type, then builds and
 * reloads the renderer list. setCurrentActivity swaps the activity and context later, and finalize
 * releases the control point and stops the service.
 */
package com.caltelix;

import android.app.Activity;
import android.content.Context;

import com.caltelix.data.dlna.DlnaRendererList;
import com.caltelix.dlna.DlnaService;
import com.caltelix.dlna.DmcService;

public class App {

    public DlnaRendererList mRendererList;

    public void startService (){
        DlnaService.start();
    }
    public void stopService (){
        DlnaService.stop();
    }

    public Activity mActivity;
    /**
     * DlnaServerList reads dmcService through this static field, so it must be set and initialize
     * called before any server list refreshes.
     */
    public static App common;
    public boolean is3g;
    public boolean isWifi;
    public Context mContext;
    public DmcService dmcService;
    public DlnaService dlnaService;

    public void initialize (Activity activity){
        startService();

        mActivity = activity;
        mContext = activity;

        dmcService = new DmcService("urn:schemas-upnp-org:device:HMXRCUServer:1");
        mRendererList = new DlnaRendererList();

        mRendererList.reload();
    }

    @Override
    public void finalize() throws Throwable {
        DmcService.finalized();
        dmcService = null;

        DlnaService.stop();
        super.finalize();
    }

    public void setCurrentActivity (Activity activity){
        mActivity = activity;
        mContext = activity;
    }
}

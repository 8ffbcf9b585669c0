/*
 * Shows a hub with three launcher buttons for companion apps, each named by a package name, plus a
 * close button. onCreate picks each button's background according to whether its package is
 * installed. onClick checks again at click time: it launches the app through its launch intent and
 * posts a message to the inherited handler, or shows a download prompt when the package is
 * missing. Every stop posts MSG_FINISH_ACTIVITY_HUB.
 */
package com.zenlera.remote.activities.hub;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.messagebox.HuDownloadMessageBox;
import com.welvavik.hlib.log.Log;

public class HuHubActivity extends HuActivity implements View.OnClickListener{
    private Button mBtnClose;
    private Button mBtnAgent, mBtnWIFI, mBtnDomrutv;

    /**
     * Package names checked by isExistingPackage and used to get each app's launch intent; the
     * same name goes to HuDownloadMessageBox when that app is absent.
     */
    private static final String AGENT_APP_PKG_NAME = "com.zenlera.agent";
    private static final String WIFI_APP_PKG_NAME   = "com.zenlera.wifi";
    private static final String DOMRUTV_APP_PKG_NAME = "com.zenlera.domrutv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_remoteapp_hub_item_layout);

        mBtnAgent = (Button) findViewById(R.id.mobile_remoteapp_home_btn_agent);
        mBtnWIFI = (Button) findViewById(R.id.mobile_remoteapp_home_btn_wifi);
        mBtnDomrutv = (Button) findViewById(R.id.mobile_remoteapp_home_btn_domrutv);
        mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_home_close_btn);

        mBtnAgent.setOnClickListener(this);
        mBtnWIFI.setOnClickListener(this);
        mBtnDomrutv.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        // Icons are chosen only here, so an app installed or removed while this screen exists
        // keeps its old icon; the "_down" drawables are used for packages that are not installed.
        if (isExistingPackage(AGENT_APP_PKG_NAME)) {
            mBtnAgent.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_agent);
        } else {
            mBtnAgent.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_agent_down);
        }

        if (isExistingPackage(WIFI_APP_PKG_NAME)) {
            mBtnWIFI.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_wifi);
        } else {
            mBtnWIFI.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_wifi_down);
        }

        if (isExistingPackage(DOMRUTV_APP_PKG_NAME)) {
            mBtnDomrutv.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_domrutv);
        } else {
            mBtnDomrutv.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_domrutv_down);
        }

    }

    @Override
    protected void onStop() {
        // Sent on every stop, including when a button has launched another app and this screen has
        // gone to the background.
        HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, null);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_remoteapp_home_btn_agent:
                // Installation is checked again at click time instead of relying on the icon
                // chosen in onCreate.
                if (isExistingPackage(AGENT_APP_PKG_NAME)) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(AGENT_APP_PKG_NAME);
                    startActivity(intent);
                    // Unlike the other two buttons, the agent app is started before the message is
                    // posted, and the message asks the handler to finish all activities, with the
                    // message name as its payload.
                    HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
                    // System.gc() only requests a collection, and the VM may ignore it.
                    System.gc();
                }else{
                    HuDownloadMessageBox.show(getCurrentHuActivity(), AGENT_APP_PKG_NAME);
                }
                break;
            case R.id.mobile_remoteapp_home_btn_wifi:
                if(isExistingPackage(WIFI_APP_PKG_NAME)){
                    // The wifi and domrutv buttons post MSG_FINISH_FOR_GOTOLIVE with "hub" as
                    // payload before starting the other app.
                    HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_FOR_GOTOLIVE, 0, 0, "hub");
                    Intent intent = getPackageManager().getLaunchIntentForPackage(WIFI_APP_PKG_NAME);
                    startActivity(intent);
                }else{
                    HuDownloadMessageBox.show(getCurrentHuActivity(), WIFI_APP_PKG_NAME);
                }
                break;
            case R.id.mobile_remoteapp_home_btn_domrutv:
                if(isExistingPackage(DOMRUTV_APP_PKG_NAME)){
                    HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_FOR_GOTOLIVE, 0, 0, "hub");
                    Intent intent = getPackageManager().getLaunchIntentForPackage(DOMRUTV_APP_PKG_NAME);
                    startActivity(intent);
                }else{
                    HuDownloadMessageBox.show(getCurrentHuActivity(), DOMRUTV_APP_PKG_NAME);
                }
                break;
            case R.id.phone_remoteapp_hms_home_close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether pkgName is installed by asking PackageManager for its ApplicationInfo and
     * discarding the result. A null PackageManager or a NameNotFoundException yields false, and
     * the exception's stack trace is printed.
     */
    private boolean isExistingPackage(String pkgName) {
        boolean ret = false;
        PackageManager pm = getPackageManager();
        if (pm == null) {
            Log.e(null, "pm == null");
            ret = false;
        }else {
            try {
                pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}

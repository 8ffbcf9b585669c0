/*
 * Opens the demo device dialog with a selection listener. The listener writes demo connection
 * values into HuRemoteSettings and then starts a remote-control activity chosen by the remote
 * type, finishing the current activity. Types 1 to 3 each have their own settings and target. Any
 * other type keeps the default values and starts nothing.
 */
package com.welvavik.dialogs.devicelist;

import android.content.Intent;

import com.zenlera.remote.activities.rcu.HuRemoteMobileHmsRcuActivity;
import com.zenlera.remote.activities.rcu.HuRemoteMobileLegacyRcuActivity;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.app.activity.HuActivity;

public class HuDeviceListDemoDialogUtil {

	/**
	 * Each call makes and shows a new dialog; the lock is on the class, and it covers only
	 * creating and showing the dialog, not the later selection.
	 */
	static public synchronized void show(final HuActivity curActivity) {

		HuDeviceListDemoDialog demoDialog = new HuDeviceListDemoDialog(curActivity);
		demoDialog.setDemoDeviceSelectedListener(new HuOnDeviceListSelectedListener() {
			@Override
			public void onSelected(int rcuType) {
				// These defaults are what the settings receive when the type matches none of the
				// cases below.
				String 	ip         		= "192.168.0.11";
				String	devName			= "HMS-1000S/DE";
				String	rcuName			= "RCUTYPE_LIME";
			
				switch (rcuType) {
					case 1: {
						ip         		= "192.168.0.11";
						devName			= "HD 9000i";
						rcuName			= "RCUTYPE_LIME";
						break;
					}
					case 2: {
						ip         		= "192.168.0.33";
						// For types 2 and 3 the product and friendly name are set to the type
						// label itself.
						devName			= "RCUTYPE_LEGACY";
						rcuName			= "RCUTYPE_LEGACY";
						break;
					}
					case 3: {
						ip         		= "192.168.0.22";
						devName			= "RCUTYPE_LEGACY_SPP";
						rcuName			= "RCUTYPE_LEGACY_SPP";
						break;
					}
					default: {
						break;
					}
				}
			
				HuRemoteSettings.getInstance().setValue("IP", ip);
				// UDN and DEMO_MODE are fixed, so every demo pick writes the same UDN and sets
				// demo mode to "true".
				HuRemoteSettings.getInstance().setValue("UDN", "DEMO_UDN");
				HuRemoteSettings.getInstance().setValue("DEMO_MODE", "true");
				HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", devName);
				HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", devName);
				HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", rcuName);

                // Type 1 opens the HMS remote. Types 2 and 3 both open the legacy remote and
                // differ only in the "type" extra, "normal" or "upp".
                switch (rcuType) {
					case 1: {
						Intent intent = new Intent(curActivity, HuRemoteMobileHmsRcuActivity.class);
						intent.putExtra("child_name", "remoteapp");
						curActivity.startActivity(intent);
						// The calling activity is finished after the new one starts, so back does
						// not return to it.
						curActivity.finish();
						break;
					}
					case 2: {
						Intent intent = new Intent(curActivity, HuRemoteMobileLegacyRcuActivity.class);
						intent.putExtra("child_name", "remoteapp");
						intent.putExtra("type", "normal");
						curActivity.startActivity(intent);
						curActivity.finish();
						break;
					}
					case 3: {
						Intent intent = new Intent(curActivity, HuRemoteMobileLegacyRcuActivity.class);
						intent.putExtra("child_name", "remoteapp");
						intent.putExtra("type", "upp");
						curActivity.startActivity(intent);
						curActivity.finish();
						break;
					}
					// The settings are already written at this point, but no activity starts and
					// the current one stays open.
					default: {
						break;
					}
				}
			}
		});
		demoDialog.showDialog(curActivity);
	}
}

package com.welvavik.hlib;

import android.app.Activity;

import com.welvavik.hlib.font.HuFont;
import com.welvavik.hlib.log.Log;

/**
 * The hlib: its log and fonts are set up from the configuration that HuConfig has loaded.
 */
public class HuLib {

	private static HuLib mHuLib = null;

	public void init(Activity activity) {
		Log.init(activity);
		HuFont.init(activity);
	}

	/**
	 * Stores the instance before init runs, as HuConfig.setHuConfig does.
	 */
	public static void setHuLib(Activity activity, HuLib huLib) {
		mHuLib = huLib;
		mHuLib.init(activity);
	}
}

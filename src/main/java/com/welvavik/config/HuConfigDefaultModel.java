/*
 * Writes baseline configuration into the Properties it is given, picking screen size, control mode
 * and platform keys by whether the http.agent system property contains a device token, then
 * setting a fixed list of feature flags. HuConfig compares getPackageName with the activity's
 * package segment to choose a model and calls loadSettings on it.
 */
package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

public class HuConfigDefaultModel {
	
	public void loadSettings(Activity actContext, Properties property){
		// indexOf > 0 requires the token after the first character; a match at position 0 takes
		// the else branch. A missing http.agent makes indexOf throw NullPointerException.
		if(System.getProperty("http.agent").indexOf("HSO-1000") > 0){
			property.setProperty("SCREEN_WIDTH", 		"1280");
			property.setProperty("SCREEN_HEIGHT", 		"720");
			property.setProperty("CONTROLMODE_RCU", 	"yes");
			property.setProperty("CONTROLMODE_TOUCH", 	"no");
			property.setProperty("PELVEZO_PLATFOROM", 	"yes");
			property.setProperty("PELVEZO_PLATFOROMNAME", "hso-1000");
			property.setProperty("PELVEZO_TUNEINRADIO_EXTAPP", "no");
		} else {
			property.setProperty("SCREEN_WIDTH", 		"1280");
			property.setProperty("SCREEN_HEIGHT", 		"752");
			property.setProperty("CONTROLMODE_RCU", 	"no");
			property.setProperty("CONTROLMODE_TOUCH", 	"yes");
			property.setProperty("PELVEZO_PLATFOROM", 	"no");
			property.setProperty("PELVEZO_PLATFOROMNAME", "");
			property.setProperty("PELVEZO_TUNEINRADIO_EXTAPP", "yes");
		}
		// Keys below are set on both branches and replace whatever the file held.
		property.setProperty("CONFIG_DEBUG", "no");
		// SUPPORT_PELVEZO_NDK is set only on i586/i686. Elsewhere it keeps whatever was loaded from
		// the file, if anything.
		String arch = System.getProperty("os.arch", null);
		if (arch != null && (arch.equals("i586") || arch.equals("i686") ) ){
			property.setProperty("SUPPORT_PELVEZO_NDK", "no");
		}
		property.setProperty("CONFIG_HLIB", "yes");
		property.setProperty("CONFIG_HLOG_SYSTEM", "yes");
		property.setProperty("CONFIG_DLNA", "yes");
		property.setProperty("CONFIG_DLNA_DMS", "no");
		property.setProperty("CONFIG_DLNA_DMP", "yes");
		property.setProperty("CONFIG_DLNA_DMC", "no");
		property.setProperty("CONFIG_DLNA_CHLIST", "yes");
		property.setProperty("CONFIG_DLNA_EPG", "yes");
		property.setProperty("CONFIG_RP", "yes");
		property.setProperty("CONFIG_RP_CHLIST", "yes");
		property.setProperty("CONFIG_RP_EPG", "yes");
		property.setProperty("CONFIG_WOON", "yes");
		property.setProperty("CONFIG_LIVETV", "yes");
		property.setProperty("PELVEZO_LIVETV_EXTAPP", "no");
		property.setProperty("PELVEZO_REMOTEAPP_EXTAPP" , "yes");
		property.setProperty("PELVEZO_MEDIAPLAYER_EXTAPP" , "yes");
		property.setProperty("USE_FONT_HELVETICA_NEUE", "no");
	}
	
	/**
	 * This model is also the fallback at list index 0, so it is used whenever no other package
	 * name matches.
	 */
	public String getPackageName(){
		 return "default";
	}	
}

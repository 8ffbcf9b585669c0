/*
 * Applies every base default, then adds three app-link keys; chosen when the activity's package
 * segment is "mobileapp", compared case-insensitively.
 */
package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

public class HuConfigLiveTV extends HuConfigDefaultModel{
	
	public void loadSettings(Activity actContext, Properties property){
		super.loadSettings(actContext, property);
		
		property.setProperty("PELVEZO_MEDIAPLAYER_APPLINK", 		"yes");
		property.setProperty("PELVEZO_REMOTEAPP_APPLINK",   		"yes");
		property.setProperty("PELVEZO_TUNEIN_APPLINK",   	 		"no");
	}
	
	public String getPackageName(){
		 return "mobileapp";
	}
	
}

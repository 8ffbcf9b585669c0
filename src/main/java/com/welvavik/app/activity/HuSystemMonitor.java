/*
 * Receives Wi-Fi state, network state and locale broadcasts for HuActivity and translates them
 * into this class's own state codes. Every broadcast that has an action first refreshes the shared
 * App.common connectivity flags through checkNetwork, which reaches the connectivity service via
 * the current HuActivity. Wi-Fi state and network state actions are then reported to the single
 * registered listener, while a locale change posts MSG_FINISH_ALL_ACTIVITIES to HuActivity's
 * static handler. getType is a separate check that ranks a Wi-Fi connection above a mobile one.
 */
package com.welvavik.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenlera.remote.datatype.message.HuMessage;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.caltelix.App;

public class HuSystemMonitor extends BroadcastReceiver {
	
	/************************************************/
	/*					constants					*/
	/************************************************/	
	// Network Type definition
	public static final int TYPE_3G_OR_LTE 		= 1;
	public static final int TYPE_WIFI 			= 2;
	public static final int TYPE_UNKNOWN		= 4;

	// WiFi Connection State
	public static final int WIFI_STATE_DISABLED	= 0;
	public static final int WIFI_STATE_DISABLING= 1;
	public static final int WIFI_STATE_ENABLED 	= 2;
	public static final int WIFI_STATE_ENABLING = 3;
	public static final int WIFI_STATE_UNKNOWN	= 4;

	// Network State
	public static final int NETWORK_STATE_CONNECTED 	= 5;
	public static final int NETWORK_STATE_CONNECTING 	= 6;
	public static final int NETWORK_STATE_DISCONNECTED 	= 7;
	public static final int NETWORK_STATE_DISCONNECTING = 8;
	public static final int NETWORK_STATE_SUSPENDED 	= 9;
	public static final int NETWORK_STATE_UNKNOWN		= 10;
	
	/************************************************/
	/*					Interface					*/
	/************************************************/
	public static interface OnChangeNetworkStatusListener {
		/**
		 * iState is one of the WIFI_STATE or NETWORK_STATE codes above.
		 */
		void OnChanged(int iState);
	}
	
	/************************************************/
	/*					Attributes					*/
	/************************************************/
	private WifiManager 	m_WifiManager = null;
	private ConnectivityManager m_ConnManager = null;
	
	/**
	 * Holds one listener. Setting a new one replaces the old, and null stops the Wi-Fi and network
	 * callbacks.
	 */
	private OnChangeNetworkStatusListener m_OnChangeNetworkStatusListener = null;
	
	/************************************************/
	/*					Constructor					*/
	/************************************************/
	public HuSystemMonitor(Context context) {
		// Fetched once from the context given here, whereas checkNetwork uses the current activity
		// instead.
		m_WifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		m_ConnManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/************************************************/
	/*					Operations					*/
	/************************************************/
	public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
		m_OnChangeNetworkStatusListener = listener;
	}
	
	/************************************************/
	/*					Override Functions			*/
	/************************************************/
	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		
		// An intent without an action is dropped before any flags are refreshed.
		if (strAction == null) {
			return ;
		} else {
			Log.d(null, "action = " + strAction);
		}
		
		// Runs before any listener call, so App.common is already updated when the listener runs,
		// as long as there is a current activity.
		checkNetwork();
		
		if (strAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			if (m_OnChangeNetworkStatusListener != null) {
				// Reads the live state from WifiManager, not the intent's extras. A state outside
				// the five cases reports nothing, and the return skips the later action checks.
				switch (m_WifiManager.getWifiState()) {
					case WifiManager.WIFI_STATE_DISABLED:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLED);
						break;
					case WifiManager.WIFI_STATE_DISABLING:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLING);
						break;
					case WifiManager.WIFI_STATE_ENABLING:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLING);
						break;
					case WifiManager.WIFI_STATE_ENABLED:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLED);
						break;
					case WifiManager.WIFI_STATE_UNKNOWN:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_UNKNOWN);
						break;
				}
				return ;
			}
		}
		
		if (strAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			if (m_OnChangeNetworkStatusListener != null) {
				// Only the Wi-Fi NetworkInfo is read. When it is missing or unavailable, the
				// listener is not called.
				NetworkInfo ni = m_ConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (ni != null && ni.isAvailable()) {
					if (ni.getState() == NetworkInfo.State.CONNECTED) {
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
					} else if (ni.getState() == NetworkInfo.State.CONNECTING) {
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTING);
					} else if (ni.getState() == NetworkInfo.State.DISCONNECTED) {
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTED);
					} else if (ni.getState() == NetworkInfo.State.DISCONNECTING) {
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
					} else if (ni.getState() == NetworkInfo.State.SUSPENDED) {
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_SUSPENDED);
					} else if (ni.getState() == NetworkInfo.State.UNKNOWN) {
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_UNKNOWN);
					}	
				}				
				return ;
			}
		}

		// Leads through the handler to the global FINISH broadcast, and it runs even when no
		// listener is set.
		if (strAction.equals("android.intent.action.LOCALE_CHANGED")) {
			// finish all activities
			HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
		}
	}
	
	/************************************************/
	/*					Functions					*/
	/************************************************/
	public HuError init() {
		checkNetwork();
		return HuError.ERR_OK;
	}
	
    /**
     * With no current activity or no App.common, nothing changes and the flags keep their previous
     * values. Each network type is looked up twice: once for the null check and once for its
     * state.
     */
    private void checkNetwork() {
    	HuActivity activity = HuActivity.getCurrentHuActivity();
    	if (activity != null) {
    		if (App.common == null) {
    			Log.e(null, "App.common is null");
    		}
    		else {    			
	    		ConnectivityManager conManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	            if (conManager == null){
	            	App.common.is3g = false;
	                App.common.isWifi = false;
	            }
	            else {
		            if (conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
		            	App.common.is3g = false;
		            }
		            else {
		            	App.common.is3g = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting() ;
		            }
		            
		            if (conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null) {
		            	App.common.isWifi = false;
		            }
		            else {   
		            	App.common.isWifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();	
		            }
	             }
        	}
    	}
    }
    
    /**
     * Wi-Fi wins when both are up. Wi-Fi and mobile both connecting give TYPE_WIFI (2), mobile
     * alone gives TYPE_3G_OR_LTE (1), and neither, or a null context, gives TYPE_UNKNOWN (4).
     */
    public static int getType(Context context) {
      	int networkType = HuSystemMonitor.TYPE_UNKNOWN;
      	if (context != null) {
      		boolean is3g = false;
      		boolean isWifi = false;
      		ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager == null){
            	is3g = false;
                isWifi = false;
            }
            else {
	            if (conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
	            	is3g = false;
	            }
	            else {
	            	is3g = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting() ;
	            }
	            
	            if (conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null) {
	            	isWifi = false;
	            }
	            else {   
	            	isWifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();	
	            }
            }
            
            if (isWifi) {
                networkType = HuSystemMonitor.TYPE_WIFI;
            } 
            else if (is3g) {
                networkType = HuSystemMonitor.TYPE_3G_OR_LTE;
            }
      	}
      	return networkType;
    }
}

/*
 * Common base for the app's activities that ties each screen's lifecycle to shared static state
 * and one static Handler. onCreate records the instance as current, counts it, reads its
 * child_name extra, and registers the finish receivers and a network monitor; onDestroy removes
 * those registrations. The static handler turns start messages into startActivityForResult calls
 * made from the current activity, and turns finish messages into the FINISH broadcasts that the
 * matching instances listen for. Network changes from HuSystemMonitor come back through
 * mNetworkChangedListener, and findViewById passes Button, TextView and ListView results to the
 * widget helpers.
 */
package com.welvavik.app.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlera.remote.datatype.message.HuMessage;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.widget.HuButton;
import com.welvavik.widget.HuListView;
import com.welvavik.widget.HuTextView;

import java.util.Iterator;
import java.util.List;

/**
 * Base activity. The instance in front and a live count are kept in statics, and the
 * process exits when the count reaches zero. Every instance finishes on the global FINISH
 * broadcast and on the one built from its child name.
 */
public class HuActivity extends Activity {
	/**
	 * Each constant matches a filter registered in registerReceiverToFinish. FINISH_REMOTEAPP
	 * equals the global filter, and the others equal the per-child filters for the child names
	 * help, hub, settings and userguide.
	 */
	public static final String FINISH_HELP = "com.zenlera.remote.activities.help.FINISH";
	public static final String FINISH_HUB = "com.zenlera.remote.activities.hub.FINISH";
	public static final String FINISH_REMOTEAPP = "com.zenlera.remote.FINISH";
	public static final String FINISH_SETTINGS = "com.zenlera.remote.activities.settings.FINISH";
	public static final String FINISH_USERGUIDE = "com.zenlera.remote.activities.userguide.FINISH";

	private static final String TAG = "HuActivity";
	
	/**
	 * This is set in onCreate and onResume, so it is the activity in front; it is never cleared on
	 * destroy.
	 */
	private static HuActivity mCurrentHuActivity = null;
	/**
	 * Changed only in onCreate and onDestroy, which Android runs on the main thread.
	 */
	private static int mCnt_Activity = 0;
	/**
	 * Set only by the remote-app start message. The other start cases pass it on as last_pkgname,
	 * so they pass null until that message has been handled once.
	 */
	private static String mLastMenu = null;

	private HuSystemMonitor mNetworkMonitor = null;
	/**
	 * Static, so it holds the child_name of the most recently created instance rather than of this
	 * one. onCreate leaves it unchanged when the start intent has no extras.
	 */
	private static String mChildName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mCurrentHuActivity = this;
		mCnt_Activity++;

		Intent startIntent = getIntent();
		Bundle extra = startIntent.getExtras();
		if(extra != null) {
			mChildName = extra.getString("child_name");
		}

		Log.i(TAG, "hsjung, onCreate: child_name - "+ mChildName + " mCnt_Activity:" + mCnt_Activity);

		// Must run after mChildName is read, because the per-child filter is built from it.
		registerReceiverToFinish();

		// The monitor is registered three times with one filter each; the single
		// unregisterReceiver in onDestroy removes all three registrations.
		mNetworkMonitor = new HuSystemMonitor(this);
		mNetworkMonitor.setOnChangeNetworkStatusListener(mNetworkChangedListener);
		registerReceiver(mNetworkMonitor, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		registerReceiver(mNetworkMonitor, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		registerReceiver(mNetworkMonitor, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }

  	@Override
    protected void onDestroy() {
		// receiverToFinish was registered with two filters; this one call drops both.
		unregisterReceiverToFinish();
		unregisterReceiver(mNetworkMonitor);

        super.onDestroy();

		mCnt_Activity--;
		Log.i(TAG, "hsjung, onDestroy: child_name - "+ mChildName + " mCnt_Activity:" + mCnt_Activity);
		// The last activity destroyed kills this package's background processes and ends the VM,
		// unless it is being recreated for a configuration change. super.onDestroy has already run
		// by then.
		if(mCnt_Activity <= 0 && !isChangingConfigurations()) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses(getPackageName());
			System.exit(0);
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Resuming makes this the current activity again, so the handler's start messages and the
		// string helpers act on the screen in front.
		mCurrentHuActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	private void registerReceiverToFinish() {
		IntentFilter gFilter = new IntentFilter("com.zenlera.remote.FINISH");
		registerReceiver(receiverToFinish, gFilter);

		// For example, child_name "hub" gives "com.zenlera.remote.activities.hub.FINISH", which
		// equals FINISH_HUB. Without a child name this builds "...activities.null.FINISH".
		IntentFilter filter = new IntentFilter("com.zenlera.remote.activities."+mChildName+".FINISH");
		registerReceiver(receiverToFinish, filter);
	}

	private void unregisterReceiverToFinish() {
		unregisterReceiver(receiverToFinish);
	}

	/**
	 * Both filters share this receiver, so either broadcast finishes this instance. The log line
	 * shows the shared static child name.
	 */
	private final BroadcastReceiver  receiverToFinish = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive : "+ mChildName+".FINISH");
			finish();
		}
	};

	/**
	 * Static and built with the no-argument Handler constructor, so it is bound to the Looper of
	 * the thread that loads the class. hErr keeps the result of the last branch whose mask
	 * matched, and only a result other than ERR_OK goes to Handler's default handleMessage.
	 */
	protected static Handler mHuActivityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HuError hErr = HuError.ERR_OK;
			Log.i(TAG, "Handler Message : " + msg.toString());

			// Start Activity Message
			if((msg.what & HuMessage.MSG_MASK_START_ACTIVITY) == HuMessage.MSG_MASK_START_ACTIVITY){
				hErr = runStartActivity(msg);
			}

			// Finish Activity Message
			if((msg.what & HuMessage.MSG_MASK_FINISH_ACTIVITY) == HuMessage.MSG_MASK_FINISH_ACTIVITY){
				hErr = runFinishActivity(msg);
			}

			// Default Message 처리
			if(hErr != HuError.ERR_OK) {
				super.handleMessage(msg);
			}
		}

		// Each start case builds an explicit intent from mCurrentHuActivity and tags it with
		// child_name so the new instance registers its own finish filter. It then adds
		// FLAG_ACTIVITY_NEW_TASK and starts the activity for a result. Any code not listed returns
		// ERR_FAIL.
		private HuError runStartActivity(Message msg) {
			HuError hErr = HuError.ERR_FAIL;
			switch(msg.what) {
				// The request code passed below equals the message code.
				case HuMessage.MSG_START_ACTIVITY_HELP:
					Intent intentHelp = new Intent(mCurrentHuActivity,com.zenlera.remote.activities.help.HuRemoteHelpActivity.class);
					intentHelp.putExtra("last_pkgname",mLastMenu);
					intentHelp.putExtra("child_name", "help");
					intentHelp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
					mCurrentHuActivity.startActivityForResult( intentHelp, HuMessage.MSG_START_ACTIVITY_HELP);
					hErr = HuError.ERR_OK;
					break;
				case HuMessage.MSG_START_ACTIVITY_HUB:
					Intent intentHub = new Intent(mCurrentHuActivity,com.zenlera.remote.activities.hub.HuHubActivity.class);
					intentHub.putExtra("last_pkgname",mLastMenu);
					intentHub.putExtra("child_name", "hub");
					intentHub.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
					mCurrentHuActivity.startActivityForResult( intentHub, HuMessage.MSG_START_ACTIVITY_HUB);
					hErr = HuError.ERR_OK;
					break;
				case HuMessage.MSG_START_ACTIVITY_SETTINGS:
					Intent intentSettings = new Intent(mCurrentHuActivity,com.zenlera.remote.activities.settings.HuRemoteMobileSettingsActivity.class);
					intentSettings.putExtra("last_pkgname",mLastMenu);
					intentSettings.putExtra("child_name", "settings");
					intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
					mCurrentHuActivity.startActivityForResult( intentSettings, HuMessage.MSG_START_ACTIVITY_SETTINGS);
					hErr = HuError.ERR_OK;
					break;
				// Only this case updates mLastMenu, which the other cases
				// pass on as last_pkgname.
				case HuMessage.MSG_START_ACTIVITY_REMOTEAPP:
					Log.i(null,  "mCurrentHuActivity.getPackageName(): " +mCurrentHuActivity.getPackageName());
					Intent intentRemoteApp = new Intent(mCurrentHuActivity,com.zenlera.remote.activities.remoteintro.HuRemoteIntroActivity.class);
					intentRemoteApp.putExtra("child_name", "remoteapp");
					intentRemoteApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
					mCurrentHuActivity.startActivityForResult(intentRemoteApp, HuMessage.MSG_START_ACTIVITY_REMOTEAPP);
					mLastMenu = "remoteapp";
					hErr = HuError.ERR_OK;
					break;
				// The guide type comes from the class of the top activity
				// in the running task.
				case HuMessage.MSG_START_ACTIVITY_USERGUIDE:
					ActivityManager am = (ActivityManager) mCurrentHuActivity.getSystemService(Context.ACTIVITY_SERVICE);
					// Asks for the single most recent task. On newer Android versions this list
					// may be limited to the caller's own tasks.
					List<RunningTaskInfo> rti = am.getRunningTasks(1);

					String runningTask = null;
					Iterator<RunningTaskInfo> i = rti.iterator();
					// The guide type is hms, ott or legacy, chosen by exact class name. Any other
					// top activity starts nothing, but ERR_OK is still returned.
					while (i.hasNext()) {
						RunningTaskInfo info = i.next();
						runningTask = info.topActivity.getClassName();
						Log.i(null,"runningTask: "+runningTask);

						if(info.topActivity.getClassName().equals("com.zenlera.remote.activities.rcu.HuRemoteMobileHmsRcuActivity")){
							Intent intentUserGuide = new Intent(mCurrentHuActivity,com.zenlera.remote.activities.userguide.HuRemoteUserGuideActivity.class);
							intentUserGuide.putExtra("last_pkgname", mLastMenu);
							intentUserGuide.putExtra("child_name", "userguide");
							intentUserGuide.putExtra("user_guide_type", "hms");
							intentUserGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCurrentHuActivity.startActivityForResult(intentUserGuide, HuMessage.MSG_START_ACTIVITY_USERGUIDE);
						}else if(info.topActivity.getClassName().equals("com.zenlera.remote.activities.rcu.HuRemoteMobileOttRcuActivity")){
							Intent intentUserGuide = new Intent(mCurrentHuActivity,com.zenlera.remote.activities.userguide.HuRemoteUserGuideActivity.class);
							intentUserGuide.putExtra("last_pkgname", mLastMenu);
							intentUserGuide.putExtra("child_name", "userguide");
							intentUserGuide.putExtra("user_guide_type", "ott");
							intentUserGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCurrentHuActivity.startActivityForResult(intentUserGuide, HuMessage.MSG_START_ACTIVITY_USERGUIDE);
						}else if(info.topActivity.getClassName().equals("com.zenlera.remote.activities.rcu.HuRemoteMobileLegacyRcuActivity")){
							Intent intentUserGuide = new Intent(mCurrentHuActivity,com.zenlera.remote.activities.userguide.HuRemoteUserGuideActivity.class);
							intentUserGuide.putExtra("last_pkgname", mLastMenu);
							intentUserGuide.putExtra("child_name", "userguide");
							intentUserGuide.putExtra("user_guide_type", "legacy");
							intentUserGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCurrentHuActivity.startActivityForResult(intentUserGuide, HuMessage.MSG_START_ACTIVITY_USERGUIDE);
						}
					}
					hErr = HuError.ERR_OK;
					break;
				default:
					hErr = HuError.ERR_FAIL;
					break;
			}
			return hErr;
		}

		// Maps each finish code to one broadcast. There is no default case, so an unknown code
		// keeps ERR_FAIL.
		private HuError runFinishActivity(Message msg) {
			HuError hErr = HuError.ERR_FAIL;
			switch(msg.what) {
				case HuMessage.MSG_FINISH_ALL_ACTIVITIES:
					sendFinishBroadcast();
					hErr = HuError.ERR_OK;
					break;
				case HuMessage.MSG_FINISH_ACTIVITY_HUB:
					sendFinishHub();
					hErr = HuError.ERR_OK;
					break;
				case HuMessage.MSG_FINISH_ACTIVITY_SETTINGS:
					sendFinishSettings();
					hErr = HuError.ERR_OK;
					break;
				case HuMessage.MSG_FINISH_ACTIVITY_USERGUIDE:
					sendFinishUserGuide();
					hErr = HuError.ERR_OK;
					break;
				case HuMessage.MSG_FINISH_ACTIVITY_HELP:
					sendFinishHelp();
					hErr = HuError.ERR_OK;
					break;
			}
			return hErr;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "keyCode : " + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_PROG_RED:
				// runFinishActivity has no case for MSG_FINISH_FOR_GOTOLIVE. The key is
				// still passed to super.
				HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_FOR_GOTOLIVE, 0, 0, "ActionBar");
				break;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Each sendFinish helper broadcasts through mCurrentHuActivity, so an activity must have been
	 * created first.
	 */
	private static void sendFinishBroadcast() {
		Intent finishBroadcastIntent = new Intent(FINISH_REMOTEAPP);
		mCurrentHuActivity.sendBroadcast(finishBroadcastIntent);
	}

	private static void sendFinishHub() {
		Intent finishIntent = new Intent(FINISH_HUB);
		mCurrentHuActivity.sendBroadcast(finishIntent);
	}

	private static void sendFinishUserGuide() {
		Intent finishIntent = new Intent(FINISH_USERGUIDE);
		mCurrentHuActivity.sendBroadcast(finishIntent);
	}

	private static void sendFinishSettings() {
		Intent finishIntent = new Intent(FINISH_SETTINGS);
		mCurrentHuActivity.sendBroadcast(finishIntent);
	}

	private static void sendFinishHelp() {
		Intent finishIntent = new Intent(FINISH_HELP);
		mCurrentHuActivity.sendBroadcast(finishIntent);
	}


	/**
	 * Button is tested before TextView because Button is a subclass of TextView and would
	 * otherwise take the TextView branch.
	 */
	@Override
	public View findViewById (int id) {
		View view = super.findViewById(id);

		if (view instanceof Button) {
			HuButton.init(this,(Button)view);
		} else if (view instanceof TextView) {
			HuTextView.init(this,(TextView)view);
		} else if(view instanceof ListView) {
			HuListView.init(this,(ListView)view);
		}

		return view;
	}

	/**
	 * Null until some HuActivity has run onCreate.
	 */
	public static HuActivity getCurrentHuActivity(){
		return mCurrentHuActivity;
	}

	public static Handler getHandler(){
		return mHuActivityHandler;
	}

    @SuppressWarnings("null")
	public static String getStringResource(int resourceID){    		
    	String str = null;
    	try {
    		str = mCurrentHuActivity.getResources().getString(resourceID);
    	} catch (NullPointerException e) {
    	    	e.printStackTrace();
    	}    	    	
    	return str;    	
    }    
    
    @SuppressWarnings("null")
	public static String getStringResource(Context context, int resourceID){    		
    	String str = null;
    	try {
    		str = context.getResources().getString(resourceID);
    	} catch (NullPointerException e) {
    	    	e.printStackTrace();
    	}    	    	
    	return str;    	
	}
    
    @SuppressWarnings("null")
	public static String getStringResource(String format, int ...resourceID){
    	String str = null;
    	Object[] strArray = new Object[resourceID.length];
    	try {
    		for(int index = 0; index < resourceID.length; index++){
    			strArray[index] = mCurrentHuActivity.getResources().getString(resourceID[index]);
    		}
    	}  catch (NullPointerException e) {
	    	e.printStackTrace();
    	}    
    	str = String.format(format, strArray);
    	return str;    	
    }

    /**
     * Division by density, then truncation: 300 px at density 2.0 gives 150, and 301 px also gives
     * 150.
     */
    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    /**
     * For dip, applyDimension multiplies by density and the cast truncates: 10.5 dp at density 1.5
     * gives 15.75, returned as 15.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    final private HuSystemMonitor.OnChangeNetworkStatusListener mNetworkChangedListener = new HuSystemMonitor.OnChangeNetworkStatusListener() {
    	@Override
    	public void OnChanged(int iState) {
    		switch (iState) {
    			case HuSystemMonitor.WIFI_STATE_DISABLING:
    			case HuSystemMonitor.NETWORK_STATE_CONNECTED:
    				onResume();
    				break;
    			case HuSystemMonitor.WIFI_STATE_DISABLED:
    			case HuSystemMonitor.NETWORK_STATE_DISCONNECTED:
    			case HuSystemMonitor.NETWORK_STATE_DISCONNECTING:
    				Toast.makeText(HuActivity.this, "Wi-Fi network is disconnected.", Toast.LENGTH_SHORT).show();
    				break;
    		}
    	}
    };
}

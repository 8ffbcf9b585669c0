/*
 * Shows a splash screen, runs app start-up as a chain of messages on one main-thread Handler, then
 * moves on to either the intro or a remote-control screen. onCreate layers the splash views,
 * stores the private data directory path in APP_DATA_DIR and queues MSG_INIT_START. Handling that
 * message sets up the config, library and meta objects, then checks the stored WIZARD_COMPLETE
 * setting. An unfinished wizard goes to the intro; otherwise, on Wi-Fi, the paired-device update
 * receives the same Handler, and a later MSG_INIT_END picks the intro or rcuStart by its arg1.
 * Both introStart and rcuStart finish this activity.
 */
package com.zenlera.remote.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlera.remote.R;
import com.zenlera.remote.activities.rcu.HuRemoteMobileHmsRcuActivity;
import com.zenlera.remote.activities.rcu.HuRemoteMobileLegacyRcuActivity;
import com.zenlera.remote.activities.remoteintro.HuRemoteIntroActivity;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.config.HuConfig;
import com.welvavik.dialogs.messagebox.HuOkConfirmMessage;
import com.welvavik.hlib.HuLib;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.HuMeta;
import com.welvavik.meta.dlna.HuDlna;

import java.io.File;

public class HuRemoteAppMainActivity extends Activity {

	/**
	 * Static and null until onCreate runs, after which it holds the path of the app's private
	 * "data" directory.
	 */
	public static String APP_DATA_DIR = null;
	private static final String APP_DATA_FOLDER_NAME = "data";
	/**
	 * Created in initHandlerStart and handed to HuMeta and HuDlna, so those objects can post
	 * progress messages back to this activity.
	 */
	private Handler mInitHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Screen size is logged before super.onCreate; this only reads display metrics and sets no
        // state.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	Log.e(null, "*******************************************");
    	Log.e(null, "* widthPixels  : "+displayMetrics.widthPixels);
    	Log.e(null, "* heightPixels : "+displayMetrics.heightPixels);
    	Log.e(null, "*******************************************");
    	
		super.onCreate(savedInstanceState);
		Window win = this.getWindow();
		setContentView(R.layout.phone_remoteapp_loading_splash_background_layout);        
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    	LinearLayout linear =  (LinearLayout)inflater.inflate(R.layout.phone_remoteapp_loading_splash_logo_layout, null); 
    	LinearLayout.LayoutParams paramlinear =  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	
    	RelativeLayout main_linear =  (RelativeLayout)inflater.inflate(R.layout.phone_remoteapp_loading_splash_main_img_layout, null); 
    	RelativeLayout.LayoutParams main_paramlinear =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	win.addContentView(linear, paramlinear);
    	win.addContentView(main_linear, main_paramlinear);
    	
    	// getDir creates the directory if it does not exist, and MODE_PRIVATE limits it to this
    	// app.
    	File dir = this.getDir(APP_DATA_FOLDER_NAME, Context.MODE_PRIVATE);        
    	APP_DATA_DIR = dir.getPath();

    	// Runs last, so APP_DATA_DIR is already set when the init chain starts.
    	initHandlerStart();
	}
	
	public void init(Handler initHandler) {
		HuConfig.setHuConfig(this, new HuConfig());
		HuLib.setHuLib(this, new HuLib());
		// HuMeta is the one object that gets the Handler, so it can report init progress by
		// message.
		HuMeta.setHuMeta(this, initHandler, new HuMeta());
	}

	private void initHandlerStart() {
		// A Handler built with no Looper binds to the current thread's looper, here the main
		// thread, so each step below runs on the UI thread.
		mInitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {		
				// SAME_DEVICE_NOT_FOUND leads to the intro. Every other arg1 value leads to rcuStart.
				case HuMessage.MSG_INIT_END:
					if (msg.arg1 == HuDlna.SAME_DEVICE_NOT_FOUND) {
						introStart();
					} else {
						rcuStart();
					}
					break;
				case HuMessage.MSG_INIT_START:
					init(mInitHandler);
					runInitMode();
					break;
				default:
					// Any other id falls through to Handler's default, which does nothing.
					super.handleMessage(msg);					
				}
			}
		};
		// Queuing rather than calling init directly lets onCreate return and draw the splash
		// before start-up work begins.
		mInitHandler.sendEmptyMessage(HuMessage.MSG_INIT_START);
	}
	
	private void runInitMode() {
		
		String wizardComplete = HuRemoteSettings.getInstance().getValue("WIZARD_COMPLETE");
		
		// A null value, or any value other than "true" in any letter case, counts as an unfinished
		// wizard. For example, "TRUE" passes but "1" goes to the intro.
		if (wizardComplete == null || !wizardComplete.equalsIgnoreCase("true")) {
			introStart();
		} else {			
			initMode2_normalStartInLocalNetwork();			
		}
	}
	
	private void initMode2_normalStartInLocalNetwork() {
		// Only Wi-Fi goes on to the paired-device update. Any other type shows a message
		// whose OK leads to the intro.
		int netType = HuSystemMonitor.getType(this);
		
		switch(netType) {
		case HuSystemMonitor.TYPE_WIFI:
			// The same Handler is passed on, and its MSG_INIT_END case then decides between the
			// intro and rcuStart.
			HuDlna.getHuDlna().updatePairedDeviceInfo(this, mInitHandler);			
			break;
		default:
			// Pressing OK calls introStart, which finishes this activity; until then the splash
			// stays on screen.
			HuOkConfirmMessage.show(this
					, -1
					, R.string.str_mesg_3596_id
					, new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							introStart();
						}
					});
			break;
		}		
	}
	
	private void introStart() {
    	// This blocks the calling thread, the main thread here, for one second. The post below
    	// waits one more second, so about two seconds pass before the intro opens.
    	SystemClock.sleep(1000);
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent introIntent = new Intent(HuRemoteAppMainActivity.this, HuRemoteIntroActivity.class);
				introIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(introIntent);
				// Finishing removes the splash from the back stack once the intro has started.
				finish();
			}
		}, 1000);
	}
	
	private void rcuStart() {
		// PRODUCT_NAME is only logged and checked for null; the screen choice depends on
		// HMXCAP_TYPE alone.
		String productName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		String hmxCapType = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");
		
		// Both LEGACY and LEGACY_SPP open the legacy activity, and its "type" extra tells them
		// apart: "normal" or "upp". LIME opens the HMS activity with no type extra.
		int rcuType = HuPelvezoSpec.getHmxCapDeviceType(hmxCapType);
		switch(rcuType) {
		case HuPelvezoSpec.RCUTYPE_LIME:
			Intent intent = new Intent(this, HuRemoteMobileHmsRcuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("child_name", "remoteapp");
			startActivity(intent);
			break;
		case HuPelvezoSpec.RCUTYPE_LEGACY:
			Intent intentLegacy = new Intent(this, HuRemoteMobileLegacyRcuActivity.class);
			intentLegacy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentLegacy.putExtra("child_name", "remoteapp");
			intentLegacy.putExtra("type", "normal");
			startActivity(intentLegacy);
			finish();
			break;
		case HuPelvezoSpec.RCUTYPE_LEGACY_SPP:
			Intent intentLegacyUpp = new Intent(this, HuRemoteMobileLegacyRcuActivity.class);
			intentLegacyUpp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentLegacyUpp.putExtra("child_name", "remoteapp");
			intentLegacyUpp.putExtra("type", "upp");
			startActivity(intentLegacyUpp);
			break;
	    default:
	    	Log.e(null, "unknown product name -> "+productName);
			String errMsg = getResources().getString(R.string.str_unknown_error_id);
			Toast toastMsg = Toast.makeText(this, errMsg,  Toast.LENGTH_LONG);
			toastMsg.show();
			break;
		}
		
		if (productName != null) {
			HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HMS_1000S);
			HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HSO_1000);
			HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HDR_2000T);
		}
		
		// This runs for every case, so the splash always closes once rcuStart has run.
		finish();
	}
	
	private void doSystemExit() {
		
		// killBackgroundProcesses acts on this app's own package, and then System.exit ends the
		// process with status 0.
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(this.getPackageName());		
		
		System.exit(0);		
	}
}

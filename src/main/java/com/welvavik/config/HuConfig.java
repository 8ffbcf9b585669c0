/*
 * Loads a properties file (from the app data directory if one is set, else a fixed sdcard path),
 * overlays defaults from a config model chosen by the activity's package segment, writes the
 * merged result back and copies every entry into JVM system properties. The boolean and size flags
 * are then derived from those system properties, not from mProperty directly. Callers must go
 * through setHuConfig, which stores the shared instance and runs init; the getters return false or
 * 0 until init has completed.
 */
package com.welvavik.config;

import android.app.Activity;
import android.util.Log;

import com.zenlera.remote.main.HuRemoteAppMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class HuConfig {
	
	/**
	 * Shared instance, null until setHuConfig runs; getHuConfig returns whatever was last set.
	 */
	private static HuConfig 		mHuConfig 					= null;
	private final  String 			mDefaultErrorString 		= "## error ##";
	/////////////////CONFIG//////////////////////////
	private String 					PROPERTY_FILE				= "/mnt/sdcard/pelvezo_config.properties";
	private final String 			PROPERTY_FILE_NAME			= "pelvezo_config.properties";
	
	private File 					mPropertyFile				= null;
	private final Properties 		mProperty					= new Properties();
	private FileInputStream 		mFIs						= null;
	private FileOutputStream 		mFOs						= null;
	
	//////////////NAME////////////////////////////////
	private	boolean					mIsPelvezoPlatform			= false;
	private boolean 				mIsDebugMode 				= false;
	private boolean 				mIsRcuControlMode 			= false;
	private boolean 				mIsTouchControlMode 		= false;
	private int						mSystemHeight 				= 0;
	private int						mSystemWidth 				= 0;
	
	private boolean					mIsHLIB						= false;
	private boolean					mIsHLog						= false;
	private boolean					mIsSupportNDK 				= false;
	
	
	public HuConfig(){
		Log.i("HuConfig", "HuConfig...");
	}
	
	/**
	 * Reads a JVM system property, not mProperty, so file values are visible only after init
	 * copies them. "yes" or "true" in any letter case give true; "no", any other text or a missing
	 * key give false.
	 */
	public boolean getBoolean(String str){
		boolean ret = false;
		
		String temp = null;
		temp = System.getProperty(str, null);
		if(temp != null){
			if(temp.equalsIgnoreCase("yes") || temp.equalsIgnoreCase("true")){
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns -1 for a missing key; a non-numeric value makes Integer.parseInt throw
	 * NumberFormatException out of this method.
	 */
	public int getInt(String str){
		int ret = -1;
		String temp = null;
		
		temp = System.getProperty(str, null);
		if(temp == null){
			return ret;
		} else{
			ret = Integer.parseInt(temp);
		}
		
		return ret;
	}
	
	/**
	 * Missing keys yield "## error ##" rather than null, so callers detect absence by comparing
	 * against that text.
	 */
	public String getString(String str){
		String ret = mDefaultErrorString;
		
		ret = System.getProperty(str, mDefaultErrorString);
		
		return ret;
	}
	
	
	////////////////////////////BUILDER DEFAULT SETTING //////////////////////////////////

	private void getDefaultSettings(Activity actContext){
		
		// Candidate models in lookup order; index 0 is the fallback when no package name matches.
		ArrayList<HuConfigDefaultModel> hConfigList = new ArrayList<HuConfigDefaultModel>();
		
		HuConfigDefaultModel hCurConfig 				= null;

		hConfigList.add(new HuConfigDefaultModel());
		hConfigList.add(new HuConfigLiveTV());
		hConfigList.add(new HuConfigRemote());
		hConfigList.add(new HuConfigNetworkAudio());
		hConfigList.add(new HuConfigMediaPlayer());
		hConfigList.add(new HuConfigMobilePlayer());

		// The package segment after "com.welvavik." selects the config model
		String projectName = actContext.getClass().toString();
		// Example: "class com.welvavik.mobileapp.Main" becomes "mobileapp.Main".
		projectName = projectName.substring("class com.welvavik.".length());
		// Cut at the first dot, so "mobileapp.Main" gives "mobileapp".
		projectName = projectName.substring(0, projectName.indexOf("."));
		// Stored so it is written to the file and later copied to system properties. A class name
		// with no dot after the prefix makes indexOf return -1 and the substring above throw,
		// which init catches, skipping the rest of init.
		mProperty.setProperty("PELVEZO_PROJECTNAME", projectName);
		
		if(projectName == null){
			hCurConfig = hConfigList.get(0);
			hCurConfig.loadSettings(actContext, mProperty);
		}
		
		// Case-insensitive match, and a later match would replace an earlier one. Example:
		// "mobileapp" selects HuConfigLiveTV.
		for(int i = 0;  i < hConfigList.size() ; i++){
			if(hConfigList.get(i).getPackageName().equalsIgnoreCase(projectName)){
				hCurConfig = hConfigList.get(i);
			}
		}
		// An unknown segment falls back to HuConfigDefaultModel.
		if(hCurConfig == null){
			hCurConfig = hConfigList.get(0);
		}
		// Model values overwrite same-named keys loaded from the file; keys the model does not set
		// keep their loaded values.
		hCurConfig.loadSettings(actContext, mProperty);

		for(int i = hConfigList.size(); i > 0 ; i--){	
			hConfigList.remove(i-1);
		}
	}
	
	/**
	 * Flags are only ever set to true here, never cleared, so a repeated init cannot turn a flag
	 * off. Width and height become -1 when their keys are absent.
	 */
	private void checkDefaultInfo(){
		if(getBoolean("PELVEZO_PLATFOROM") == true){
			mIsPelvezoPlatform = true;
		}
		if(getBoolean("CONFIG_DEBUG") == true){
			mIsDebugMode = true;
		}
		if(getBoolean("SUPPORT_PELVEZO_NDK") == true){
			mIsSupportNDK = true;
		}

		if(getBoolean("CONTROLMODE_RCU") == true){
			mIsRcuControlMode = true;
		}
		if(getBoolean("CONTROLMODE_TOUCH") == true){
			mIsTouchControlMode = true;
		}
		if(getBoolean("CONFIG_HLIB") == true){
			mIsHLIB = true;
		}
		if(getBoolean("CONFIG_HLOG_SYSTEM") == true){
			mIsHLog = true;
		}
		
		mSystemWidth  = getInt("SCREEN_WIDTH");
		mSystemHeight = getInt("SCREEN_HEIGHT");
	}

	public boolean isPelvezoPlatform(){
		return mIsPelvezoPlatform;
	}
	
	public boolean isDebugMode(){
		return mIsDebugMode;
	}
	
	public boolean isRcuControlMode(){
		return mIsRcuControlMode;
	}
	
	public boolean isTouchControlMode(){
		return mIsTouchControlMode;
	}

	public int getSystemHeight(){
		return mSystemHeight;
	}
	
	public int getSystemWidth(){
		return mSystemWidth;
	}
	
	public boolean getUseHLIB(){
		return mIsHLIB;
	}
	
	public boolean getIsHLog(){
		return mIsHLog;
	}
	
	
	public boolean isSupportNDK() {
		return mIsSupportNDK;
	}

	
	
	/////////////////////////////BUILDER//////////////////////////////////

	public void init(Activity actContext){
		Log.i("HuConfig", "HuConfig init(+)");
		
		try{
			if(HuRemoteAppMainActivity.APP_DATA_DIR != null) {
				PROPERTY_FILE = HuRemoteAppMainActivity.APP_DATA_DIR+File.separator+PROPERTY_FILE_NAME;
			}
			mPropertyFile	= new File(PROPERTY_FILE);

			// Creates an empty file on first run so the FileInputStream below does not hit
			// FileNotFoundException; does nothing if the file exists.
			mPropertyFile.createNewFile();

			mFIs = new FileInputStream(mPropertyFile);
			mProperty.load(mFIs);
			mFIs.close();

			// Opening this stream truncates the file, but its contents are already in mProperty,
			// so store writes the loaded entries merged with the model defaults.
			mFOs = new FileOutputStream(mPropertyFile);
			//Default Infomation setting 
			getDefaultSettings(actContext);
			mProperty.store(mFOs, "maximum pelvezo db");
			mFOs.flush();
			mFOs.close();
			// Reloads the written file and mirrors every entry into System properties, where
			// getBoolean, getInt and getString read from.
			if ( mPropertyFile.exists() ) {
				mFIs = new FileInputStream(mPropertyFile);
				mProperty.load(mFIs);
		        Properties p = mProperty;
		        
		        Set<Object> pkey = p.keySet();
				// Unchecked double cast; keys here come from load and setProperty, which only
				// insert Strings.
				Iterator<String> iter = (Iterator<String>)(Iterator)pkey.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Log.i("HuConfig", "Property : "+key+" = "+p.getProperty(key));
					System.setProperty(key, p.getProperty(key));
				}
			}
			// Must follow the System.setProperty loop, since the flags are read from system
			// properties.
			checkDefaultInfo();
			if ( mFIs != null ) mFIs.close();
			if ( mFOs != null ) mFOs.close();
		}catch(Exception e){
			// Any failure, from I/O or from getDefaultSettings, skips the remaining steps, so
			// checkDefaultInfo may not run and all flags keep their false defaults.
			Log.e(null, " Load or Create error "+e.getMessage());
		}
		Log.i("HuConfig", "HuConfig init(-)");
	}
	
	static public HuConfig getHuConfig(){
		return mHuConfig;
	}

	/**
	 * The instance becomes shared before init runs, so getHuConfig returns it even if init fails
	 * partway.
	 */
	static public void setHuConfig(Activity activity, HuConfig huConfig){
		mHuConfig = huConfig;
		mHuConfig.init(activity);
	}

}

package com.zenlera.remote.settings;

import com.welvavik.hlib.log.Log;
import com.zenlera.remote.main.HuRemoteAppMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Properties;

/**
 * The remote app's settings: the paired box (IP, UDN, PRODUCT_NAME, FREINDLY_NAME, HMXCAP_TYPE),
 * WIZARD_COMPLETE, DEMO_MODE, STATUS_INFO and the user-guide flags. They are kept across starts in
 * a properties file in the app's data folder (HuRemoteAppMainActivity.APP_DATA_DIR); before that
 * folder is known they are kept in memory only. A value never set reads as null.
 */
public class HuRemoteSettings {

	private static final String SETTINGS_FILE_NAME = "remote_settings.properties";

	private static HuRemoteSettings mHuRemoteSettings = null;

	private final String mDir;
	private final Properties mProperty = new Properties();

	private HuRemoteSettings(String dir) {
		mDir = dir;
		File file = getFile();
		if (file != null && file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				mProperty.load(in);
			} catch (IOException e) {
				Log.e(null, "settings load error " + e.getMessage());
			}
		}
	}

	/**
	 * The settings of the current data folder, read from its file the first time.
	 */
	public static synchronized HuRemoteSettings getInstance() {
		String dir = HuRemoteAppMainActivity.APP_DATA_DIR;
		if (mHuRemoteSettings == null || !Objects.equals(dir, mHuRemoteSettings.mDir)) {
			mHuRemoteSettings = new HuRemoteSettings(dir);
		}
		return mHuRemoteSettings;
	}

	/**
	 * Sets the values a new installation starts with, leaving those already stored.
	 */
	public static void loadHardCodingDefaultValues() {
		HuRemoteSettings settings = getInstance();
		if (settings.getValue("WIZARD_COMPLETE") == null) {
			settings.setValue("WIZARD_COMPLETE", "false");
		}
		if (settings.getValue("DEMO_MODE") == null) {
			settings.setValue("DEMO_MODE", "false");
		}
		if (settings.getValue("STATUS_INFO") == null) {
			settings.setValue("STATUS_INFO", "true");
		}
	}

	public synchronized String getValue(String key) {
		return mProperty.getProperty(key);
	}

	public synchronized void setValue(String key, String value) {
		mProperty.setProperty(key, value);
		File file = getFile();
		if (file == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			mProperty.store(out, "remote settings");
		} catch (IOException e) {
			Log.e(null, "settings save error " + e.getMessage());
		}
	}

	private File getFile() {
		return mDir == null ? null : new File(mDir, SETTINGS_FILE_NAME);
	}
}

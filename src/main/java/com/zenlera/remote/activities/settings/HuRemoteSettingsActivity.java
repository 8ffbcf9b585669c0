/*
 * Shows the remote app settings from an XML resource and keeps the status-information checkbox in
 * step with the STATUS_INFO value held by HuRemoteSettings. On creation the checkbox is set from
 * that stored value. Each click flips the stored value while the checkbox toggles its own checked
 * state. Stopping the screen also closes any activity it started for result under the help request
 * code.
 */
package com.zenlera.remote.activities.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.hlib.log.Log;

public class HuRemoteSettingsActivity extends PreferenceActivity
implements Preference.OnPreferenceClickListener {

    private final String SETTINGS_KEY_VERSION = "remoteapp_settings_version";
    private final String SETTINGS_KEY_STATUS_INFO = "remoteapp_settings_status_infomation";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.remoteapp_settings);

        // With readAgain true, the XML defaults are read on every creation, but only keys without
        // a stored value receive them.
        PreferenceManager.setDefaultValues(this, R.xml.remoteapp_settings, true);

        CheckBoxPreference cbStatusInfo = (CheckBoxPreference)findPreference(SETTINGS_KEY_STATUS_INFO);
        if (cbStatusInfo != null) {
            setPreferenceItemInitialValue(cbStatusInfo, "STATUS_INFO");

            cbStatusInfo.setOnPreferenceClickListener(this);
        }
    }

    @Override
    protected void onStop() {
        Log.d(null, "onStop");
        finishActivity(HuMessage.MSG_START_ACTIVITY_HELP);
        super.onStop();
    }


    /**
     * A missing value is stored as "true" and the checkbox keeps its current state. Otherwise only
     * "false", in any letter case, unchecks it, so "FALSE" unchecks and "yes" checks.
     */
    private void setPreferenceItemInitialValue(CheckBoxPreference pref, String key) {
        String value = HuRemoteSettings.getInstance().getValue(key);
        if(value == null) {

            // No stored value yet: default to "true"
            HuRemoteSettings.getInstance().setValue(key, "true");
        } else {
            if(pref != null) {
                if ( value.equalsIgnoreCase("false") ) {
                    pref.setChecked(false);
                } else {
                    pref.setChecked(true);
                }
            }
        }
    }

    /**
     * Null, and any value other than "true" in any case, become "true", while "true" becomes
     * "false". For example, "yes" turns into "true", not "false".
     */
    private void toggleSettingsValue(String key) {
        String value = HuRemoteSettings.getInstance().getValue(key);
        if(value == null) {
            HuRemoteSettings.getInstance().setValue(key, "true");
        } else {
            if ( value.equalsIgnoreCase("true")){
                HuRemoteSettings.getInstance().setValue(key, "false");
            } else {
                HuRemoteSettings.getInstance().setValue(key, "true");
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ( preference.getKey().equalsIgnoreCase(SETTINGS_KEY_STATUS_INFO) ) {
            toggleSettingsValue("STATUS_INFO");
        }
        // Returning false lets the click go on to the activity's tree-click handling.
        return false;
    }
}

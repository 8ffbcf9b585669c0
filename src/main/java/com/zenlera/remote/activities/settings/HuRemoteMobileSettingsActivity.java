/*
 * Shows the mobile app settings list inside a custom layout with a dark background, a row selector
 * and a back button. The Version and Help rows are display-only, and Help gets a two-part summary.
 * Taps on the Remote, Keyboard, Touchpad and SupportedDevices rows open SettingsDetailActivity in
 * the matching mode, and any other row goes to the framework's handling.
 */
package com.zenlera.remote.activities.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlera.remote.R;

import java.util.List;

public class HuRemoteMobileSettingsActivity extends PreferenceActivity {

	LinearLayout layout;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.mobileapp_settings);

		// Set after the preferences are added: PreferenceActivity binds them to the list with id
		// android:list, so this layout has to hold that list.
		setContentView(R.layout.mobileapp_settings_help_layout);

		// Both steps look up preferences and views by key or id without null checks, so the
		// resource must define Help and setting_activity_settings_version, and both steps must run
		// after the content view is set.
		setDisSelectable();
		init();
	}


	private void init() {

		((View) getListView().getParent()).setBackgroundColor(0xFF414040);


		
		getListView().setSelector(getResources().getDrawable(R.drawable.mobileapp_settings_selector_preference_item));

		Preference helpPreference = getPreferenceScreen()
				.findPreference("Help");
		helpPreference.setSummary(getResources().getString(R.string.str_mesg_3348_id) + " " + getResources().getString(R.string.str_mesg_3349_id));

		ImageView back_btn = (ImageView)findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back);
        back_btn.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                   finish();
             }
        });
        
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
			super.onBuildHeaders(target);
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Stays true for the four detail rows, marking the click as handled.
		boolean r = true;

		// The instance only carries the call: startSettingsDetailActivity stores the chosen layout
		// and title in static fields, then starts a new SettingsDetailActivity through this
		// context.
		SettingsDetailActivity settingsDetailActivity = new SettingsDetailActivity();

		if (preference.getKey().equals("Remote")) {
		    settingsDetailActivity.startSettingsDetailActivity(this, SettingsDetailActivity.MODE_REMOTE);
		} else if (preference.getKey().equals("Keyboard")) {
		    settingsDetailActivity.startSettingsDetailActivity(this, SettingsDetailActivity.MODE_KEYBOARD);
		} else if(preference.getKey().equals("Touchpad")) {
		    settingsDetailActivity.startSettingsDetailActivity(this, SettingsDetailActivity.MODE_TOUCHPAD);
		} else if(preference.getKey().equals("SupportedDevices")) {
		    settingsDetailActivity.startSettingsDetailActivity(this, SettingsDetailActivity.MODE_SUPPORTED_DEVICES);
		} else {
			r = super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		return r;

	}

	/**
	 * Version and Help show information only, so they get no highlight and their taps do not reach
	 * onPreferenceTreeClick.
	 */
	private void setDisSelectable() {
		Preference version_pref = findPreference("setting_activity_settings_version");
		version_pref.setSelectable(false);

		Preference help_pref = findPreference("Help");
		help_pref.setSelectable(false);
	}

}

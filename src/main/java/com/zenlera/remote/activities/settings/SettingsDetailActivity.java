/*
 * Shows one help page of the mobile settings: keyboard, remote control, touchpad or supported
 * devices. A caller runs startSettingsDetailActivity on any instance, which writes the page layout
 * and title to static fields and starts the activity with an intent that carries no extras.
 * onCreate and onResume then read those statics. The touchpad page fills a device name into its
 * help text, and the supported-devices page turns addresses in its link text into links.
 */
package com.zenlera.remote.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.welvavik.hlib.spec.HuPelvezoSpec;

public class SettingsDetailActivity extends Activity {

	public static final int MODE_KEYBOARD = 0;
	public static final int MODE_REMOTE = 1;
	public static final int MODE_TOUCHPAD = 2;
	public static final int MODE_SUPPORTED_DEVICES = 3;

    /**
     * Static so that values written through a helper instance reach the instance the system
     * creates. The last call wins, and before any call mResId is 0.
     */
    private static int mResId;
    private static String mTitle;

	ViewPager mPager;

	public void startSettingsDetailActivity(Context context, int resIdIndex) {

		switch (resIdIndex) {
		case MODE_KEYBOARD:
			mResId = R.layout.mobileapp_settings_keyboard_layout;
            mTitle = context.getString(R.string.str_keyboard_id);
			break;
		case MODE_REMOTE:
			mResId = R.layout.mobileapp_settings_remote_control_layout;
			mTitle = context.getString(R.string.str_remote_control_id);
			break;
		case MODE_TOUCHPAD:
			mResId = R.layout.mobileapp_settings_touchpad_layout;
			mTitle = context.getString(R.string.str_touch_pad_id);
			break;
		case MODE_SUPPORTED_DEVICES:
			mResId = R.layout.mobileapp_settings_supported_devices_layout;
            mTitle = context.getString(R.string.str_mobile_0122_id);
			
			break;
		// An unknown mode leaves both statics as the previous call set them, so the previous page
		// opens again.
		default:
			break;

		}


		Intent intent = new Intent(context, SettingsDetailActivity.class);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before the lookups in the touchpad branch and in init, which search this
		// layout.
		setContentView(mResId);
		if (mResId == R.layout.mobileapp_settings_touchpad_layout) {

            // String.format puts this name where the help text has its first format specifier.
            String ottDevName = HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HSO_1000);
            HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HMS_1000S);

            TextView text = (TextView) findViewById(R.id.phone_remoteapp_help_sub_page_touchpad_1_text);

            /** Get the text string */
            String help_txt = getResources()
                    .getString(R.string.str_mesg_3118_id);
            
            /** Apply the current DEVICE NAME to the string */
            String newString = String.format(help_txt, ottDevName);
            
            /** Set the string into the text of the textview */
            text.setText(newString);
        } else if (mResId == R.layout.mobileapp_settings_keyboard_layout) {
		}


		init();
	}

	@Override
	protected void onResume() {
	    super.onResume();

	    // Only the supported-devices layout has the server link text. Web and email addresses in
	    // it become links when the text is set again under the mask.
	    if (mResId == R.layout.mobileapp_settings_supported_devices_layout) {
            TextView statusText = (TextView) findViewById(R.id.mobileapp_settings_server_link_text);

            statusText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            statusText.setText(statusText.getText());
        }
	}


	/**
	 * Title and back button live in each page layout, so this runs after setContentView. The back
	 * button only finishes this screen.
	 */
	private void init() {
        TextView title = (TextView) findViewById(R.id.mobileapp_settings_custom_actionbar_title);
        title.setText(mTitle);

        ImageView back_btn = (ImageView) findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back);
        back_btn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	});

	}

}

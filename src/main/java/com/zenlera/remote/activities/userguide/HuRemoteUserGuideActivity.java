/*
 * Shows a user guide whose layout depends on the user_guide_type extra: hms and legacy share one
 * layout, with legacy relabelling one line, and ott has its own. Both buttons close the guide. The
 * do-not-display button first stores do_not_display_again in HuRemoteSettings under a key for the
 * guide type: UG_HMS, UG_OTT or UG_LEGACY. The type recorded in onCreate decides that key in
 * onClick.
 */
package com.zenlera.remote.activities.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;

public class HuRemoteUserGuideActivity extends HuActivity implements View.OnClickListener {

    private FrameLayout mUserGuide;

    private Button mBtnDoNotDisplay;
    private Button mBtnClose;

    /**
     * Codes kept in mUserGuideType; onClick maps each to its own settings key.
     */
    private final int USER_GUIDE_TYPE_OTT = 1;
    private final int USER_GUIDE_TYPE_HMS = 2;
    private final int USER_GUIDE_TYPE_LEGACY = 3;

    private int mUserGuideType = USER_GUIDE_TYPE_HMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        Bundle extras = startIntent.getExtras();
        String userGuideType = null;
        // Extras are null when the starting intent has none, which leaves the type unset.
        if (extras != null) {
            userGuideType = extras.getString("user_guide_type");
            Log.i(null, "user_guide_type : " + userGuideType);
        }

        // Names match in any case, for example "OTT" or "Hms". The buttons used below are only
        // found when the extra is hms, ott or legacy, so callers have to pass one of them.
        if (userGuideType != null) {
            if (userGuideType.equalsIgnoreCase("hms")) {
                setContentView(R.layout.phone_remoteapp_hms_user_guide_layout);
                mBtnDoNotDisplay = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn);
                mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_close_btn);
                mUserGuideType = USER_GUIDE_TYPE_HMS;
            } else if (userGuideType.equalsIgnoreCase("ott")) {
                setContentView(R.layout.phone_remoteapp_ott_user_guide_layout);
                mBtnDoNotDisplay = (Button) findViewById(R.id.phone_remoteapp_ott_user_guide_not_display_btn);
                mBtnClose = (Button) findViewById(R.id.phone_remoteapp_ott_user_guide_close_btn);
                mUserGuideType = USER_GUIDE_TYPE_OTT;
            } else if (userGuideType.equalsIgnoreCase("legacy")) {
                // Legacy reuses the HMS layout and its button ids, so onClick tells it apart only
                // through mUserGuideType.
                setContentView(R.layout.phone_remoteapp_hms_user_guide_layout);
                mBtnDoNotDisplay = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn);
                mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_close_btn);

                TextView switchApps = (TextView) findViewById(R.id.remoteapp_user_guide_switchapps);

                switchApps.setText("Turn off the STB");

                mUserGuideType = USER_GUIDE_TYPE_LEGACY;
            }
        }

        /** Set the listeners **/
        mBtnDoNotDisplay.setOnClickListener(this);
        // The activity handles both buttons itself in onClick.
        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.phone_remoteapp_hms_user_guide_not_display_btn:
            case R.id.phone_remoteapp_ott_user_guide_not_display_btn:
                // The key comes from the recorded type, not the button id: the legacy guide's
                // button carries the HMS id yet writes UG_LEGACY.
                switch(mUserGuideType) {
                    case USER_GUIDE_TYPE_OTT:
                        HuRemoteSettings.getInstance().setValue("UG_OTT", "do_not_display_again");
                        break;
                    case USER_GUIDE_TYPE_HMS:
                        HuRemoteSettings.getInstance().setValue("UG_HMS", "do_not_display_again");
                        break;
                    case USER_GUIDE_TYPE_LEGACY:
                        HuRemoteSettings.getInstance().setValue("UG_LEGACY", "do_not_display_again");
                        break;
                    default:
                        break;
                }
                // falls through: the guide is closed as well
            case R.id.phone_remoteapp_hms_user_guide_close_btn:
            case R.id.phone_remoteapp_ott_user_guide_close_btn:
                finish();
                break;
            default:
                break;
        }
    }
}

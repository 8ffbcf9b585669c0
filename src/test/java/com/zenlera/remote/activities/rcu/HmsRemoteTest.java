package com.zenlera.remote.activities.rcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.testsupport.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HmsRemoteTest {

    private HuRemoteMobileHmsRcuActivity remote;

    @Before
    public void openRemote() {
        AppRunner.hostProperties();
        AppRunner.setWifi(true);
        AppRunner.pair("127.0.0.1", "uuid:hms-1", "HMS", "Living room box", "Living room");
        AppRunner.settings().setValue("UG_HMS", "do_not_display_again");
        remote = AppRunner.launch(HuRemoteMobileHmsRcuActivity.class);
        AppRunner.idle(0);
    }

    @Test
    public void showsItsKeysAndSwitchesToTheKeyboardAndBack() {
        File shot = AppRunner.screenshot(remote, "hms_remote");
        assertTrue(shot.length() > 0);
        assertEquals("OK", ((Button) remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok)).getText().toString());

        remote.findViewById(R.id.keyboard_mode_btn).performClick();
        assertNotNull(remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext));
        assertEquals(View.GONE, remote.findViewById(R.id.phone_remoteapp_ott_rcu_bottom_btn_layout).getVisibility());
        assertNull(remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok));
        AppRunner.screenshot(remote, "hms_remote_keyboard");

        remote.findViewById(R.id.remote_mode_btn).performClick();
        assertNotNull(remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok));

        remote.findViewById(R.id.keyboard_mode_btn).performClick();
        remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_btn_send).performClick();
        assertNotNull(remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok));
    }

    @Test
    public void actionBarShowsTheBoxAndOpensTheDeviceList() {
        TextView title = (TextView) remote.findViewById(R.id.phone_remoteapp_actionbar_title);
        assertEquals("Living room box", title.getText().toString());

        remote.findViewById(R.id.phone_remoteapp_actionbar_layout).performClick();
        AppRunner.idle(0);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

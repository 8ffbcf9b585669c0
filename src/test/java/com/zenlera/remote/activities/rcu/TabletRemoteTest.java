/*
 * Tests the tablet HMS and OTT remote activities on a landscape 1280 by 800 dp screen. Each test
 * that checks commands opens its own Box in try-with-resources, so every test starts with an empty
 * command list and the box is closed even when an assertion fails; box.command(n, limit) reads the
 * n-th command the box received, counting from 1. Touch gestures are built by touch() as
 * multi-pointer MotionEvents in global coordinates found by rect(). Device-list tests use
 * pickTheListedBox(), which also checks that the HMS activity finishes when another remote is
 * started.
 */
package com.zenlera.remote.activities.rcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.activities.help.HuRemoteHelpActivity;
import com.zenlera.remote.testsupport.AppRunner;
import com.zenlera.remote.testsupport.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The tablet remotes, started as Android starts an activity of the manifest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TabletRemoteTest {

    /**
     * Written to PRODUCT_NAME in ottKeysAndTouchpadReachTheBox and expected back as the OTT title.
     */
    private static final String OTT_NAME = "PELVEZO H3 HSO-1000";

    @Before
    public void setUp() {
        AppRunner.hostProperties();
        AppRunner.setWifi(true);
        // Every test starts paired with the same address, so each Box opened below is the one the
        // activities talk to.
        AppRunner.pair("127.0.0.1", "uuid:box", "RCUTYPE_LIME", "HMS-1000S/DE", "Living room");
        // Both settings are written before any launch, because the activities read them when they
        // start.
        AppRunner.settings().setValue("UG_HMS", "do_not_display_again");
        AppRunner.settings().setValue("UG_OTT", "do_not_display_again");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One event of one or two fingers on the pad, each finger at (x, y) of its pair. */
    private static void touch(Activity a, int action, long down, long at, float... xy) {
        // Two floats per finger: with four values, count is 2 and the fingers get ids 0 and 1; an
        // odd last value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event time is down + at, so calls sharing one down time form one gesture at the
        // given offsets; the pointer count must match the action, e.g. 2 for
        // ACTION_POINTER_2_DOWN.
        MotionEvent ev = MotionEvent.obtain(down, down + at, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        a.dispatchTouchEvent(ev);
        // Recycled after dispatch, because the activity has already handled it by then.
        ev.recycle();
    }

    private static Rect rect(Activity a, int id) {
        Rect r = new Rect();
        // Global coordinates match the window coordinates that touch() dispatches to the activity.
        a.findViewById(id).getGlobalVisibleRect(r);
        return r;
    }

    @Test
    public void hmsKeysOfBothPadsReachTheBoxAndNameKeyAndAddress() throws Exception {
        try (Box box = new Box("RCUTYPE_LIME")) {
            HuRemoteHmsRcuActivity hms = AppRunner.launch(HuRemoteHmsRcuActivity.class);
            AppRunner.idle(0);
            AppRunner.screenshot(hms, "tablet_hms_simple");

            hms.findViewById(R.id.remoteapp_key_hms_remote_simple_ok).performClick();
            assertEquals("RCU OK", box.command(1, 5000));
            // The description of the active item names the key just sent and the box's address, so
            // both must appear in it.
            String help = text(hms, R.id.remoteapp_hms_remote_active_item_description);
            assertTrue(help, help.contains("OK") && help.contains("127.0.0.1"));

            // dragging the thumb of the sliding button area to its right end opens the full pad
            Rect area = rect(hms, R.id.remoteapp_hms_sliding_btn_area);
            long t = SystemClock.uptimeMillis();
            // Starts 20 pixels inside the left edge and ends 20 pixels inside the right edge,
            // staying within the area for the whole drag.
            touch(hms, MotionEvent.ACTION_DOWN, t, 0, area.left + 20, area.centerY());
            touch(hms, MotionEvent.ACTION_MOVE, t, 50, area.right - 20, area.centerY());
            touch(hms, MotionEvent.ACTION_UP, t, 100, area.right - 20, area.centerY());
            AppRunner.idle(0);
            assertEquals(View.VISIBLE, hms.findViewById(R.id.remoteapp_hms_remote_active_item_body_full_mode).getVisibility());
            AppRunner.screenshot(hms, "tablet_hms_full");

            hms.findViewById(R.id.remoteapp_key_hms_remote_full_num_7).performClick();
            // Command 2 follows the OK, so opening the full pad sent nothing to the box.
            assertEquals("RCU 7", box.command(2, 5000));
        }
    }

    @Test
    public void hmsKeyboardSendsTextBackspaceAndTab() throws Exception {
        try (Box box = new Box("RCUTYPE_LIME")) {
            HuRemoteHmsRcuActivity hms = AppRunner.launch(HuRemoteHmsRcuActivity.class);
            hms.findViewById(R.id.remoteapp_accordionview_hms_keyboard).performClick();
            // Gives the keyboard item a full second to open before the visibility check.
            AppRunner.idle(1000);
            assertEquals(View.VISIBLE, hms.findViewById(R.id.remoteapp_hms_keyboard_active_item).getVisibility());

            ((EditText) hms.findViewById(R.id.remoteapp_hms_keyboard_edittext)).setText("ab");
            hms.findViewById(R.id.remoteapp_hms_keyboard_backspace_btn).performClick();
            hms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
            assertEquals("KEY 2 61 TAB", box.command(3, 5000));
            // The whole list is compared, proving these three commands came in this order and
            // nothing else was sent.
            assertEquals("[KEY 3 0 ab, KEY 3 0 a, KEY 2 61 TAB]", box.commands().toString());
            AppRunner.screenshot(hms, "tablet_hms_keyboard");
        }
    }

    /** Opens the HMS remote's device list, picks the one box listed and returns what it starts. */
    private static Intent pickTheListedBox(HuRemoteHmsRcuActivity hms) {
        AppRunner.pickTheListedBox(hms.findViewById(R.id.remoteapp_actionbar_btn_input_more));
        // Starting the chosen remote closes this one.
        assertTrue(hms.isFinishing());
        return AppRunner.nextStarted();
    }

    @Test
    public void pickingALegacyBoxInTheDeviceListOpensThePhoneOttRemote() throws Exception {
        // The box type decides the remote that is started: a legacy box gives the phone OTT
        // remote.
        try (Box box = new Box("RCUTYPE_LEGACY")) {
            Intent next = pickTheListedBox(AppRunner.launch(HuRemoteHmsRcuActivity.class));
            assertEquals(HuRemoteMobileOttRcuActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void pickingAnSppBoxInTheDeviceListOpensTheUppLegacyRemote() throws Exception {
        try (Box box = new Box("RCUTYPE_LEGACY_SPP")) {
            Intent next = pickTheListedBox(AppRunner.launch(HuRemoteHmsRcuActivity.class));
            assertEquals(HuRemoteMobileLegacyRcuActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("upp", next.getStringExtra("type"));
            HuRemoteMobileLegacyRcuActivity legacy = AppRunner.launch(next);
            legacy.findViewById(R.id.mobile_media_playback_legacy_key_btn_pause).performClick();
            // The pause is the box's first command, so picking the box and launching the legacy
            // remote sent nothing.
            assertEquals("RCU PAUSE", box.command(1, 5000));
        }
    }

    @Test
    public void actionBarHelpOpensTheHelpScreen() {
        HuRemoteHmsRcuActivity hms = AppRunner.launch(HuRemoteHmsRcuActivity.class);
        hms.findViewById(R.id.remoteapp_actionbar_btn_help).performClick();
        AppRunner.idle(0);
        assertEquals(HuRemoteHelpActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void ottKeysAndTouchpadReachTheBox() throws Exception {
        AppRunner.settings().setValue("PRODUCT_NAME", OTT_NAME);
        try (Box box = new Box("RCUTYPE_LIME")) {
            HuRemoteOttRcuActivity ott = AppRunner.launch(HuRemoteOttRcuActivity.class);
            AppRunner.idle(0);
            assertEquals(OTT_NAME, text(ott, R.id.remoteapp_actionbar_title));
            // The hub button is hidden on the OTT remote.
            assertEquals(View.INVISIBLE, ott.findViewById(R.id.remoteapp_actionbar_btn_hub).getVisibility());
            AppRunner.screenshot(ott, "tablet_ott");

            ott.findViewById(R.id.remoteapp_key_ott_remote_home).performClick();
            assertEquals("RCU HOME", box.command(1, 5000));

            Rect pad = rect(ott, R.id.remoteapp_touchpad_touch_area);
            long t = SystemClock.uptimeMillis();
            touch(ott, MotionEvent.ACTION_DOWN, t, 0, pad.centerX(), pad.centerY());
            touch(ott, MotionEvent.ACTION_MOVE, t, 40, pad.centerX() + 60, pad.centerY() + 30);
            touch(ott, MotionEvent.ACTION_UP, t, 80, pad.centerX() + 60, pad.centerY() + 30);
            // Command 1 is HOME and command 2 is left unchecked; command 3 is the move by (60,
            // 30), reported with "2,0".
            assertEquals("TOUCH 60 30 2,0", box.command(3, 5000));
        }
    }


    @Test
    public void ottTwoFingerDragSendsDragCommands() throws Exception {
        try (Box box = new Box("RCUTYPE_LIME")) {
            HuRemoteOttRcuActivity ott = AppRunner.launch(HuRemoteOttRcuActivity.class);
            AppRunner.idle(0);
            Rect pad = rect(ott, R.id.remoteapp_touchpad_touch_area);
            float x = pad.centerX(), y = pad.centerY();
            long t = SystemClock.uptimeMillis();
            // Android gives the second finger's down and up with its index: ACTION_POINTER_2_DOWN/_UP
            touch(ott, MotionEvent.ACTION_DOWN, t, 0, x, y);
            // Both fingers are given, because the event must list every finger on the pad.
            touch(ott, MotionEvent.ACTION_POINTER_2_DOWN, t, 20, x, y, x + 20, y + 20);
            touch(ott, MotionEvent.ACTION_MOVE, t, 60, x + 30, y + 30, x + 50, y + 60);
            touch(ott, MotionEvent.ACTION_POINTER_2_UP, t, 80, x + 30, y + 30, x + 50, y + 60);
            // A second finger going down gives "0,1", and the move reports "2,1" with deltas of 30
            // and 40, which match the second finger's shift from (x + 20, y + 20) to (x + 50, y +
            // 60), not the first finger's (30, 30).
            assertEquals("TOUCH 0 0 0,1", box.command(2, 5000));
            assertEquals("TOUCH 30 40 2,1", box.command(3, 5000));
        }
    }

    @Test
    public void ottKeyboardSendsOneTabAPressAndTextTypedBeforeLeaving() throws Exception {
        try (Box box = new Box("RCUTYPE_LIME")) {
            HuRemoteOttRcuActivity ott = AppRunner.launch(HuRemoteOttRcuActivity.class);
            ott.findViewById(R.id.remoteapp_accordionview_ott_keyboard).performClick();
            AppRunner.idle(1000);
            ott.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
            // A down and an up of the same TAB key must give one TAB command, not two.
            ott.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB));
            ((EditText) ott.findViewById(R.id.remoteapp_ott_keyboard_edittext)).setText("news");

            // The text typed before leaving must still be in the field, and must be sent, after
            // coming back.
            AppRunner.leaveAndComeBack(ott);
            ott.findViewById(R.id.remoteapp_ott_keyboard_send_btn).performClick();
            assertEquals("KEY 3 0 news", box.command(2, 5000));
            // Exactly two commands: setText here sent nothing on its own, and the TAB's up event
            // sent nothing.
            assertEquals("[KEY 2 61 TAB, KEY 3 0 news]", box.commands().toString());
        }
    }

    @Test
    public void statusInfoFalseHidesTheDescriptions() {
        // Set before either launch, because both activities read it as they start.
        AppRunner.settings().setValue("STATUS_INFO", "false");
        HuRemoteHmsRcuActivity hms = AppRunner.launch(HuRemoteHmsRcuActivity.class);
        assertEquals(View.INVISIBLE, hms.findViewById(R.id.remoteapp_hms_remote_active_item_description).getVisibility());
        assertEquals(View.INVISIBLE, hms.findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description).getVisibility());
        HuRemoteOttRcuActivity ott = AppRunner.launch(HuRemoteOttRcuActivity.class);
        assertEquals(View.INVISIBLE, ott.findViewById(R.id.remoteapp_ott_remote_active_item_description).getVisibility());
        assertEquals(View.INVISIBLE, ott.findViewById(R.id.remoteapp_ott_keyboard_inactive_item_description).getVisibility());
    }

    @Test
    public void backAsksTheExitQuestion() {
        HuRemoteHmsRcuActivity hms = AppRunner.launch(HuRemoteHmsRcuActivity.class);
        hms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key opens a dialog and the activity stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(hms.isFinishing());
    }
}

package com.zenlera.remote.activities.rcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.testsupport.AppRunner;
import com.zenlera.remote.testsupport.Box;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The phone legacy and OTT remotes, with the box stand-in paired. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyOttRemoteTest {
    /**
     * Passed as the friendly name when pairing; the legacy and OTT titles are expected to show it.
     */
    private static final String FRIENDLY = "Bedroom box";
    private static Box box;
    /**
     * Count of box commands already consumed; reset by ready() after each launch, and advanced by
     * next().
     */
    private int sent;

    @BeforeClass
    public static void startBox() throws Exception {
        box = new Box("RCUTYPE_LEGACY");
    }

    @AfterClass
    public static void stopBox() throws Exception {
        box.close();
    }

    @Before
    public void host() {
        AppRunner.hostProperties();
        AppRunner.setWifi(true);
        AppRunner.settings().setValue("UG_LEGACY", "do_not_display_again");
        AppRunner.settings().setValue("UG_OTT", "do_not_display_again");
    }

    /** Pairs a box of the given kind and opens the legacy remote as rcuStart does. */
    private HuRemoteMobileLegacyRcuActivity legacy(String hmxCap, String type) {
        // hmxCap is the box type stored at pairing, while type picks the layout ("normal" or
        // "upp"); tests pair "RCUTYPE_LEGACY_SPP" with "upp".
        AppRunner.pair("127.0.0.1", "uuid:legacy-1", hmxCap, "HDR-2000T", FRIENDLY);
        Intent intent = new Intent(AppRunner.app(), HuRemoteMobileLegacyRcuActivity.class);
        intent.putExtra("child_name", "remoteapp");
        intent.putExtra("type", type);
        return ready(AppRunner.launch(intent));
    }

    private HuRemoteMobileOttRcuActivity ott() {
        AppRunner.pair("127.0.0.1", "uuid:ott-1", "RCUTYPE_LEGACY", "HSO-1000", FRIENDLY);
        return ready(AppRunner.launch(HuRemoteMobileOttRcuActivity.class));
    }

    /**
     * Idles before counting, so commands sent while the activity starts are counted and skipped
     * rather than read as the test's first command.
     */
    private <T extends Activity> T ready(T activity) {
        AppRunner.idle(100);
        sent = box.commands().size();
        return activity;
    }

    private void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        AppRunner.idle(100);
    }

    /** The next command the box receives. */
    private String next() throws InterruptedException {
        // Pre-increments, so after ready() counted 3 commands this asks for the 4th, waiting up to
        // a limit of 10000.
        return box.command(++sent, 10000);
    }

    private String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.phone_remoteapp_actionbar_title)).getText().toString();
    }

    @Test
    public void legacyNormalKeyReachesTheBox() throws Exception {
        HuRemoteMobileLegacyRcuActivity remote = legacy("RCUTYPE_LEGACY", "normal");
        assertEquals(FRIENDLY, title(remote));
        AppRunner.screenshot(remote, "legacy_normal_remote");

        // The box's commands use key names: the 7 key sends "RCU 7", and fast-forward sends "RCU
        // FORWARD".
        click(remote, R.id.mobile_numeric_legacy_key_btn_num_7);
        assertEquals("RCU 7", next());
        click(remote, R.id.mobile_media_playback_legacy_key_btn_ff);
        assertEquals("RCU FORWARD", next());
    }

    @Test
    public void legacyUppPauseKeyReachesTheBox() throws Exception {
        HuRemoteMobileLegacyRcuActivity remote = legacy("RCUTYPE_LEGACY_SPP", "upp");
        AppRunner.screenshot(remote, "legacy_upp_remote");

        click(remote, R.id.mobile_media_playback_legacy_key_btn_pause);
        assertEquals("RCU PAUSE", next());
    }

    @Test
    public void pickingTheOtherKindOfLegacyBoxOpensTheOtherType() {
        HuRemoteMobileLegacyRcuActivity remote = legacy("RCUTYPE_LEGACY_SPP", "upp");
        AppRunner.pickTheListedBox(remote.findViewById(R.id.phone_remoteapp_actionbar_layout));

        Intent next = AppRunner.nextStarted();
        assertEquals(HuRemoteMobileLegacyRcuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("normal", next.getStringExtra("type"));
    }

    @Test
    public void legacyHubButtonSendsStandby() throws Exception {
        HuRemoteMobileLegacyRcuActivity remote = legacy("RCUTYPE_LEGACY", "normal");

        click(remote, R.id.phone_remoteapp_actionbar_btn_hub);
        assertEquals("RCU STANDBY", next());
    }

    @Test
    public void backAsksTheExitQuestion() {
        HuRemoteMobileLegacyRcuActivity remote = legacy("RCUTYPE_LEGACY", "normal");

        // Returns true only if the activity consumed the back key; it then asks the exit question
        // instead of finishing, as the last assertion checks.
        assertTrue(remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Runs the queued work that shows the dialog before the latest alert dialog is fetched.
        AppRunner.idle(0);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(question);
        assertTrue(question.isShowing());
        assertEquals(remote.getString(R.string.str_mobile_0152_id),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        assertFalse(remote.isFinishing());
    }

    @Test
    public void ottRemoteKeyReachesTheBox() throws Exception {
        HuRemoteMobileOttRcuActivity remote = ott();
        AppRunner.screenshot(remote, "ott_remote");

        click(remote, R.id.mobile_navigation_ott_key_btn_ok);
        assertEquals("RCU OK", next());
    }

    /** Drags a finger by (dx, dy) from the centre of the view, or from near its top. */
    private void drag(HuRemoteMobileOttRcuActivity remote, int viewId, boolean centre, int dx, int dy) {
        Rect r = new Rect();
        // Global coordinates are used because the events are dispatched to the activity's window,
        // not to the view.
        remote.findViewById(viewId).getGlobalVisibleRect(r);
        int x = r.centerX();
        int y = centre ? r.centerY() : r.top + 20;
        long down = SystemClock.uptimeMillis();
        remote.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // No ACTION_UP follows, so a test sees only the commands for the down and one move.
        remote.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        AppRunner.idle(0);
    }

    @Test
    public void ottTouchpadSendsAMove() throws Exception {
        HuRemoteMobileOttRcuActivity remote = ott();
        click(remote, R.id.mobile_ott_touch_pad_mode_btn);
        assertEquals(FRIENDLY, title(remote));
        AppRunner.screenshot(remote, "ott_touchpad");

        drag(remote, R.id.mobile_remoteapp_touchpad_touch_area, true, 40, 30);
        // The finger going down sends a zero move with "0,0", and the move by (40, 30) then sends
        // those deltas with "2,0".
        assertEquals("TOUCH 0 0 0,0", next());
        assertEquals("TOUCH 40 30 2,0", next());
    }

    @Test
    public void ottTouchpadScrollStripSendsOneStepPer50Pixels() throws Exception {
        HuRemoteMobileOttRcuActivity remote = ott();
        click(remote, R.id.mobile_ott_touch_pad_mode_btn);

        // Drags 120 pixels down the vertical strip: two whole 50-pixel steps, with 20 pixels left
        // over.
        drag(remote, R.id.mobile_remoteapp_touchpad_scroll_v, false, 0, 120);
        // Each step sends "TOUCH 0 -1 8,0": a downward drag gives -1 per step.
        assertEquals("TOUCH 0 -1 8,0", next());
        assertEquals("TOUCH 0 -1 8,0", next());
        // No third command arrived, so the 20 leftover pixels sent nothing.
        assertEquals(sent, box.commands().size());
    }

    @Test
    public void ottKeyboardSendsTabAndText() throws Exception {
        HuRemoteMobileOttRcuActivity remote = ott();
        click(remote, R.id.mobile_ott_keyboard_mode_btn);
        assertEquals(FRIENDLY, title(remote));
        // Keyboard mode hides the bottom row that carries the HMS-named id.
        assertEquals(View.GONE, remote.findViewById(R.id.phone_remoteapp_hms_rcu_bottom_btn_layout).getVisibility());

        // A hardware TAB goes to the box as a key command carrying Android's TAB key code, 61, and
        // its name.
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
        assertEquals("KEY 2 61 TAB", next());

        ((EditText) remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext)).setText("news at 9");
        click(remote, R.id.mobile_remoteapp_hms_keyboard_btn_send);
        assertEquals("KEY 3 0 news at 9", next());
        // after sending, the remote goes on in touchpad mode
        assertNotNull(remote.findViewById(R.id.mobile_remoteapp_touchpad_touch_area));
    }

    @Test
    public void ottTouchpadUrlKeyOpensTheKeyboardWhichStaysAfterComingBack() throws Exception {
        HuRemoteMobileOttRcuActivity remote = ott();
        click(remote, R.id.mobile_ott_touch_pad_mode_btn);
        // The touchpad's URL key sends BROWSER_URL to the box and opens the keyboard.
        click(remote, R.id.mobile_remoteapp_touchpad_url_btn);
        assertEquals("RCU BROWSER_URL", next());

        AppRunner.leaveAndComeBack(remote);
        // The TAB reaching the box as a key command after the resume shows keyboard mode survived
        // leaving and coming back.
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
        assertEquals("KEY 2 61 TAB", next());

        // the soft keyboard goes with the keyboard when the Remote tab is tapped
        InputMethodManager imm = (InputMethodManager) remote.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        click(remote, R.id.mobile_ott_remote_mode_btn);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** Taps the view with a finger, as a user does: a down and an up at its centre. */
    private void tap(Activity activity, int viewId) {
        Rect r = new Rect();
        activity.findViewById(viewId).getGlobalVisibleRect(r);
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        AppRunner.idle(100);
    }

    @Test
    public void ottRemoteTabKeyAfterTheTouchpadSendsOnlyItsKey() throws Exception {
        HuRemoteMobileOttRcuActivity remote = ott();
        click(remote, R.id.mobile_ott_touch_pad_mode_btn);
        // Taps with real touch events rather than performClick, so the tab's touches also pass
        // through any touchpad handling still on screen.
        tap(remote, R.id.mobile_ott_remote_mode_btn);

        tap(remote, R.id.mobile_navigation_ott_key_btn_ok);
        assertEquals("RCU OK", next());
        // Gives any late command from the earlier touches time to arrive; the count must not grow
        // past the single "RCU OK".
        Thread.sleep(500);
        assertEquals(sent, box.commands().size());
    }

    @Test
    public void afterRePairingInTheOttListKeysGoToTheNewBox() throws Exception {
        // paired with a box that is gone; the list finds the box stand-in
        AppRunner.pair("127.0.0.2", "uuid:old-box", "RCUTYPE_LEGACY", "HSO-1000", FRIENDLY);
        HuRemoteMobileOttRcuActivity remote = ready(AppRunner.launch(HuRemoteMobileOttRcuActivity.class));
        AppRunner.pickTheListedBox(remote.findViewById(R.id.phone_remoteapp_actionbar_layout));
        // Picking the listed box stores the new address in the settings.
        assertEquals("127.0.0.1", AppRunner.settings().getValue("IP"));

        AppRunner.leaveAndComeBack(remote);
        click(remote, R.id.mobile_navigation_ott_key_btn_ok);
        assertEquals("RCU OK", next());
    }
}

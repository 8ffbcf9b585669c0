package com.zenlera.remote.activities.rcu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialog;
import com.zenlera.remote.R;
import com.zenlera.remote.protocol.HuRcuKeyCode;
import com.zenlera.remote.testsupport.AppRunner;
import com.zenlera.remote.testsupport.Box;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The phone HMS remote sends its keys and text to the paired box stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HmsRemoteTest {
    /**
     * Shared by every test in the class, so the box's command list keeps growing across tests;
     * this is why counts are taken from its current size rather than assumed to start at zero.
     */
    private static Box box;
    private HuRemoteMobileHmsRcuActivity remote;
    /**
     * How many box commands have been read so far; open() sets it to the box's current count, so
     * commands sent while the activity starts are skipped.
     */
    private int sent;

    @BeforeClass
    public static void startBox() throws Exception {
        box = new Box("RCUTYPE_LIME");
    }

    @AfterClass
    public static void stopBox() throws Exception {
        box.close();
    }

    @Before
    public void pairAndOpen() {
        AppRunner.hostProperties();
        AppRunner.setWifi(true);
        // The fourth argument is the name the title shows (see
        // titleIsTheBoxAndOpensTheDeviceList), not the fifth.
        AppRunner.pair("127.0.0.1", "uuid:hms-1", "RCUTYPE_LIME", "HD 9000i", "Living room");
        AppRunner.settings().setValue("UG_HMS", "do_not_display_again");
    }

    /**
     * Must be called after any settings a test changes, such as DEMO_MODE, because the activity is
     * launched here.
     */
    private void open() {
        remote = AppRunner.launch(HuRemoteMobileHmsRcuActivity.class);
        // Lets the launch finish before the count is read, so start-up commands land before sent
        // is taken rather than being mistaken for the first key.
        AppRunner.idle(100);
        sent = box.commands().size();
    }

    private void click(int id) {
        assertTrue(remote.findViewById(id).performClick());
        AppRunner.idle(100);
    }

    /**
     * Pre-increments, so with sent = 4 it asks for command 5, waiting up to the limit of 10000 for
     * the box to receive it.
     */
    private String next() throws InterruptedException {
        return box.command(++sent, 10000);
    }

    @Test
    public void threeKeysReachTheBoxInOrder() throws Exception {
        open();
        AppRunner.screenshot(remote, "hms_remote");
        assertEquals("OK", ((Button) remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok)).getText().toString());

        click(R.id.mobile_numeric_hms_key_btn_num_7);
        click(R.id.mobile_navigation_hms_key_btn_ok);
        click(R.id.mobile_numeric_hms_key_btn_mute);
        // Three separate next() calls prove the order: 7, then OK, then MUTE.
        assertEquals("RCU 7", next());
        assertEquals("RCU OK", next());
        assertEquals("RCU MUTE", next());
    }

    @Test
    public void eachKeyShowsTheNameOfTheKeyItSends() throws Exception {
        open();
        int[] keys = {R.id.mobile_navigation_hms_key_btn_home, R.id.mobile_navigation_hms_key_btn_guide,
                R.id.mobile_navigation_hms_key_btn_plus, R.id.mobile_media_playback_hms_key_btn_sub,
                R.id.mobile_media_playback_hms_key_btn_rew, R.id.mobile_media_playback_hms_key_btn_ff};
        for (int key : keys) {
            click(key);
            // Removes the "RCU " prefix, e.g. "RCU HOME" becomes "HOME", which then names the
            // eRcuKeyCode_HOME constant whose display string must equal the button's label.
            String sentKey = next().substring("RCU ".length());
            assertEquals(HuRcuKeyCode.getString(HuRcuKeyCode.valueOf("eRcuKeyCode_" + sentKey)),
                    ((Button) remote.findViewById(key)).getText().toString());
        }
        // The rewind and fast-forward labels match through the lookup above; this checks by name
        // that the ff button sends FORWARD.
        click(R.id.mobile_media_playback_hms_key_btn_ff);
        assertEquals("RCU FORWARD", next());
    }

    @Test
    public void keyboardSendsTypedAndClearedTextAndSendWithEmptyTextSendsNothing() throws Exception {
        open();
        click(R.id.keyboard_mode_btn);
        EditText input = (EditText) remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
        // Keyboard mode hides the bottom button row.
        assertEquals(View.GONE, remote.findViewById(R.id.phone_remoteapp_ott_rcu_bottom_btn_layout).getVisibility());

        // the soft keyboard commits the text through the input's own connection, asked for as text
        EditorInfo info = new EditorInfo();
        // Committing through onCreateInputConnection goes the same way as a real soft keyboard,
        // and fills info with the input type the field asks for, checked below.
        input.onCreateInputConnection(info).commitText("news at 9", 1);
        AppRunner.idle(100);
        assertEquals("KEY 3 0 news at 9", next());
        assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);

        // The delete button empties the field, and the box then receives two commands with empty
        // text, both read below.
        click(R.id.search_text_delete_btn);
        assertEquals("", input.getText().toString());
        assertEquals("KEY 3 0 ", next());
        assertEquals("KEY 3 0 ", next());

        // the soft keyboard's own send key sends the text again and clears the field
        input.onCreateInputConnection(info).commitText("tv", 1);
        AppRunner.idle(100);
        assertEquals("KEY 3 0 tv", next());
        // Simulates the soft keyboard's send key: the box receives the text once more, then an
        // empty text, and the field is emptied.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRunner.idle(100);
        assertEquals("KEY 3 0 tv", next());
        assertEquals("KEY 3 0 ", next());
        assertEquals("", input.getText().toString());

        click(R.id.mobile_remoteapp_hms_keyboard_btn_send);
        // After the send button the keyboard field no longer exists in the view tree, so the
        // remote keys are back.
        assertNull(remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext));
        click(R.id.mobile_navigation_hms_key_btn_back);
        assertEquals("RCU BACK", next());
        // the remote screen stays after leaving it and coming back
        AppRunner.leaveAndComeBack(remote);
        click(R.id.mobile_navigation_hms_key_btn_ok);
        assertEquals("RCU OK", next());

        click(R.id.keyboard_mode_btn);
        InputMethodManager imm = (InputMethodManager) remote.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Entering keyboard mode raises the soft keyboard; switching back to remote mode must hide
        // it again.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        click(R.id.remote_mode_btn);
        assertNotNull(remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void inDemoModeAKeySendsNothingAndTheTitleOpensTheDemoList() throws Exception {
        AppRunner.settings().setValue("DEMO_MODE", "true");
        open();
        // In demo mode this key must send nothing; that is proven further down, when the first
        // command read after demo mode ends is "RCU 2", not "RCU 1".
        click(R.id.mobile_numeric_hms_key_btn_num_1);
        click(R.id.phone_remoteapp_actionbar_layout);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof HuDeviceListDemoDialog && list.isShowing());
        list.dismiss();

        // Changed without relaunching, so the activity reads the setting at each key press rather
        // than only at start.
        AppRunner.settings().setValue("DEMO_MODE", "false");
        click(R.id.mobile_numeric_hms_key_btn_num_2);
        assertEquals("RCU 2", next());
    }

    @Test
    public void titleIsTheBoxAndOpensTheDeviceList() {
        open();
        TextView title = (TextView) remote.findViewById(R.id.phone_remoteapp_actionbar_title);
        // The title shows the paired model name ("HD 9000i"), not the friendly name "Living room".
        assertEquals("HD 9000i", title.getText().toString());

        click(R.id.phone_remoteapp_actionbar_layout);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof HuDeviceListDMSRDialog && list.isShowing());
    }
}

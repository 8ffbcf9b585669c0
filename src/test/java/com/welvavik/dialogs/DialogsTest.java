/*
 * Runs under Robolectric and launches the Test screen through AppRunner to host each dialog. It
 * checks that the screen builds its core and shows the DLNA device-list view. It checks that the
 * OK/Cancel, two-button and three-button message boxes show their texts and pass the pressed
 * button to the listener. It checks that HuProgressIndicator and HuSingleProgressIndicator reuse,
 * replace and hide their dialogs. A last check converts pixels to dp at a fixed density.
 */
package com.welvavik.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.jaltebex.Test;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.messagebox.HuOkCancelMessageBox;
import com.welvavik.dialogs.messagebox.HuThreeButtonMessageBox;
import com.welvavik.dialogs.messagebox.HuTwoButtonMessageBox;
import com.welvavik.dialogs.progress.HuProgressIndicator;
import com.welvavik.dialogs.progress.HuSingleProgressIndicator;
import com.zenlera.remote.R;
import com.zenlera.remote.testsupport.AppRunner;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The test screen, and the message boxes and progress indicators it can host. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final List<Integer> pressed = new ArrayList<Integer>();
    /**
     * One listener serves every button, so pressed holds the which values in the order buttons
     * were clicked across all three boxes.
     */
    private final DialogInterface.OnClickListener record = (dialog, which) -> pressed.add(which);

    @org.junit.Test
    public void theTestScreenOpensItsDeviceListView() {
        Test screen = AppRunner.launch(Test.class);

        assertNotNull(screen.core);
        assertTrue(screen.findViewById(R.id.hudialog_dlnadevicelist_view_listview) instanceof ListView);
        assertTrue(screen.findViewById(R.id.hudialog_dlnadevicelist_view_texttitleview).isShown());
    }

    @org.junit.Test
    public void messageBoxesShowTheirTextsAndReportTheButtonPressed() {
        Test host = AppRunner.launch(Test.class);

        // The first id is the message and the second the title, as the checks in pressIn and on
        // getTitle below show.
        HuOkCancelMessageBox.show(host, R.string.str_mobile_0152_id, R.string.str_exit_id, record, record);
        AlertDialog okCancel = pressIn(host.getString(R.string.str_mobile_0152_id), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(host.getString(R.string.str_exit_id), shadowOf(okCancel).getTitle().toString());
        // The Cancel label comes from the box itself; the call passes no label for it.
        assertEquals(host.getString(R.string.str_cancel_id), okCancel.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        HuTwoButtonMessageBox.show(host, "two", -1, R.string.str_ok_id, R.string.str_later_02_id, record, record);
        pressIn("two", DialogInterface.BUTTON_POSITIVE);

        HuThreeButtonMessageBox.show(host, "three", -1, R.string.str_ok_id, R.string.str_refresh_id,
                R.string.str_cancel_id, record, record, record);
        AlertDialog three = pressIn("three", DialogInterface.BUTTON_NEUTRAL);
        assertEquals(host.getString(R.string.str_refresh_id), three.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // Negative, positive, neutral: one press per box, in the order the boxes were shown.
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_NEUTRAL), pressed);
    }

    /**
     * Takes the latest alert dialog, checks it is showing with the given message, clicks one
     * button, idles, and checks the click closed it; the dialog is returned for further checks on
     * its buttons.
     */
    private AlertDialog pressIn(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        AppRunner.idle(0);
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @org.junit.Test
    public void progressIndicatorsShowTheirMessageUntilHidden() {
        Test host = AppRunner.launch(Test.class);
        HuProgressIndicator indicator = new HuProgressIndicator();

        indicator.show(host, "loading");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("loading", shadowOf((ProgressDialog) shown).getMessage().toString());
        // A second show on the same indicator must not open a new dialog; it keeps using the first
        // one.
        indicator.show(host, "again");
        assertTrue(ShadowDialog.getLatestDialog() == shown);
        indicator.hide();
        assertFalse(shown.isShowing());

        HuSingleProgressIndicator.show(host, "single");
        Dialog single = ShadowDialog.getLatestDialog();
        // HuSingleProgressIndicator is used through static calls and opens its own dialog,
        // separate from the instance indicator above.
        assertTrue(single != shown && single.isShowing());
        // After the user cancels it, the next show must open a fresh dialog instead of reusing the
        // cancelled one.
        single.cancel();
        AppRunner.idle(0);
        HuSingleProgressIndicator.show(host, "after cancel");
        assertTrue(ShadowDialog.getLatestDialog() != single);
        HuSingleProgressIndicator.hide();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // hidden and shown again in one pass: the old dialog's dismiss leaves the new one hideable
        HuSingleProgressIndicator.show(host, "first");
        HuSingleProgressIndicator.hide();
        HuSingleProgressIndicator.show(host, "second");
        Dialog second = ShadowDialog.getLatestDialog();
        // The idle comes after the second show, so the first dialog's dismiss runs only once the
        // second is already up.
        AppRunner.idle(0);
        HuSingleProgressIndicator.hide();
        assertFalse(second.isShowing());
    }

    @org.junit.Test
    @Config(qualifiers = "xhdpi")
    public void pxToDpDividesByTheScreenDensity() {
        // xhdpi has density 2.0, so 100 px gives 100 / 2 = 50 dp.
        assertEquals(50, HuActivity.pxToDp(AppRunner.app(), 100));
    }
}

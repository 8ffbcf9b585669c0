/*
 * Starts the app in Robolectric the way the home screen does, and checks three things. With no
 * stored box, the splash leads to the intro screen. With a stored box and no Wi-Fi, a message
 * appears, and OK on it leads to the intro. Back on the intro asks before closing. Native graphics
 * mode is set so the intro can be drawn into a screenshot.
 */
package com.zenlera.remote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zenlera.remote.R;
import com.zenlera.remote.activities.remoteintro.HuRemoteIntroActivity;
import com.zenlera.remote.testsupport.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start from the home screen, up to the intro. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        // Sets the http.agent property before each start, since Robolectric leaves it unset.
        AppRunner.hostProperties();
    }

    @Test
    public void withoutPairedBoxTheStartOpensTheIntro() {
        // launchFromHome resolves the manifest's launcher activity, which must be the splash
        // activity.
        Activity splash = AppRunner.launchFromHome();
        assertTrue(splash instanceof HuRemoteAppMainActivity);

        // Three seconds of looper time let the splash start the intro and finish itself.
        Activity intro = AppRunner.runAndFollow(3000);

        assertTrue(intro instanceof HuRemoteIntroActivity);
        assertTrue(splash.isFinishing());
        TextView title = (TextView) intro.findViewById(R.id.remoteapp_intro_promotion_title);
        TextView welcome = (TextView) intro.findViewById(R.id.remoteapp_intro_promotion_content_txt);
        TextView start = (TextView) intro.findViewById(R.id.remoteapp_intro_start_btn_text);
        assertEquals(intro.getString(R.string.str_welcome_02_id), title.getText().toString());
        // The welcome text is two strings joined by a newline.
        assertEquals(intro.getString(R.string.str_mesg_4201_id) + "\n" + intro.getString(R.string.str_mesg_3345_id),
                welcome.getText().toString());
        assertEquals(intro.getString(R.string.str_start_04_id), start.getText().toString());
        assertTrue(welcome.isShown());
        assertTrue(start.isShown());
        // The refresh button stays hidden until a search has found nothing.
        assertFalse(intro.findViewById(R.id.remoteapp_intro_refresh_button).isShown());
        // Drawing needs the native graphics mode set on the class.
        AppRunner.screenshot(intro, "intro");

        // the promotion turns no more pages once it has left the screen
        View promotion = intro.findViewById(R.id.remoteapp_intro_promotion_contents);
        ViewAnimator pages = (ViewAnimator) intro.findViewById(R.id.remoteapp_intro_promotion_pages);
        ((ViewGroup) promotion.getParent()).removeView(promotion);
        int page = pages.getDisplayedChild();
        AppRunner.awaitMain(5000);
        assertEquals(page, pages.getDisplayedChild());
    }

    @Test
    public void pairedBoxWithoutWifiSaysSoAndItsOkOpensTheIntro() {
        // Wi-Fi is set disconnected, and a box is stored as paired, before the start.
        AppRunner.setWifi(false);
        AppRunner.pair("127.0.0.1", "uuid:box-1", "HMS", "Box", "Box");

        AppRunner.launchFromHome();
        AppRunner.idle(0);

        AlertDialog notOnWifi = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notOnWifi.isShowing());
        assertEquals(AppRunner.app().getString(R.string.str_mesg_3596_id),
                shadowOf(notOnWifi).getMessage().toString());
        // While the message is up, the app must not have asked for any activity.
        assertNull(AppRunner.nextStarted());

        notOnWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After OK, the start goes on to the intro within three seconds of looper time.
        assertTrue(AppRunner.runAndFollow(3000) instanceof HuRemoteIntroActivity);
    }

    @Test
    public void backOnTheIntroAsksToExitAndOkClosesIt() {
        // Launches the intro directly, without the splash.
        HuRemoteIntroActivity intro = AppRunner.launch(HuRemoteIntroActivity.class);

        // A single ACTION_DOWN of Back is enough to bring up the exit question.
        intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(intro.getString(R.string.str_mobile_0152_id), shadowOf(exit).getMessage().toString());
        assertFalse(intro.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the finish the OK button posted before checking it.
        AppRunner.idle(0);
        assertTrue(intro.isFinishing());
    }
}

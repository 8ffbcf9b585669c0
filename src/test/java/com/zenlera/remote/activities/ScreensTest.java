package com.zenlera.remote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.widget.HuMobileAppActionBar;
import com.zenlera.remote.R;
import com.zenlera.remote.activities.help.HuRemoteHelpActivity;
import com.zenlera.remote.activities.hub.HuHubActivity;
import com.zenlera.remote.activities.rcu.HuRemoteMobileHmsRcuActivity;
import com.zenlera.remote.activities.settings.HuRemoteMobileSettingsActivity;
import com.zenlera.remote.activities.settings.HuRemoteSettingsActivity;
import com.zenlera.remote.activities.settings.SettingsDetailActivity;
import com.zenlera.remote.activities.userguide.HuRemoteUserGuideActivity;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.testsupport.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The help, hub, settings and user-guide screens, reached as the remotes reach them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Expected device names for device types 1 and 2, taken from HuPelvezoSpec itself so the help
     * and settings checks follow the names it gives.
     */
    private static final String HMS = HuPelvezoSpec.getDeviceName(1);
    private static final String OTT = HuPelvezoSpec.getDeviceName(2);

    /**
     * Every test relies on this state; tests that need a different top activity call onTop again
     * after starting the remote.
     */
    @Before
    public void setUp() {
        AppRunner.hostProperties();
        AppRunner.setWifi(true);
        AppRunner.pair("127.0.0.1", "uuid:hms-1", "HMS", "Living room box", "Living room");
        onTop(HuRemoteMobileHmsRcuActivity.class);
    }

    /** What Android reports as the top activity of the running task. */
    private static void onTop(Class<?> cls) {
        // setTasks replaces the whole list, so after this call cls is the only running task and
        // the earlier top is gone.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(AppRunner.app(), cls);
        ActivityManager am = (ActivityManager) AppRunner.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** The phone HMS remote as the app starts it, with its user guide already turned off. */
    private static HuRemoteMobileHmsRcuActivity remote() {
        // Without this flag, starting the remote opens its user guide, as the do-not-display test
        // shows; with it, later runAndFollow calls see the screen a test asks for rather than the
        // guide.
        AppRunner.settings().setValue("UG_HMS", "do_not_display_again");
        return startRemote();
    }

    private static HuRemoteMobileHmsRcuActivity startRemote() {
        // child_name carries the same string that HuConfigRemote.getPackageName returns.
        Intent intent = new Intent(AppRunner.app(), HuRemoteMobileHmsRcuActivity.class).putExtra("child_name", "remoteapp");
        HuRemoteMobileHmsRcuActivity remote = AppRunner.launch(intent);
        // Idles once after launch so work the remote posted while starting has run before the
        // caller looks at it.
        AppRunner.idle(0);
        return remote;
    }

    /**
     * Posts what with zero arguments and no object to the handler the remotes share, then returns
     * the activity that handling started, or null when it started none, as the user-guide test
     * expects.
     */
    private static Activity send(int what) {
        HuMessage.sendMessage(HuActivity.getHandler(), what, 0, 0, null);
        return AppRunner.runAndFollow(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickRow(PreferenceActivity a, int position) {
        ListView list = a.getListView();
        // The row view comes from the adapter, not from the screen, and position is passed as both
        // position and id; the idle lets the click's work finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRunner.idle(0);
    }

    private static int colour(View v) {
        // Reads the top-left pixel of the background's current state; the cast throws if that
        // state is not a BitmapDrawable.
        return ((BitmapDrawable) v.getBackground().getCurrent()).getBitmap().getPixel(0, 0);
    }

    private static MotionEvent touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single finger going down at x, y now, with no meta state; no up event follows.
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void helpTabsSwitchPagesAndATouchOutsideClosesIt() {
        Activity remote = remote();
        // The help screen is opened by the handler message, not by a button, and it first shows
        // its intro page.
        HuRemoteHelpActivity help = (HuRemoteHelpActivity) send(HuMessage.MSG_START_ACTIVITY_HELP);
        assertEquals(View.VISIBLE, help.findViewById(R.id.remoteapp_help_intro).getVisibility());
        // The intro text is the two help strings joined by one space, the same text the phone
        // settings show as the Help summary.
        assertEquals(help.getString(R.string.str_mesg_3348_id) + " " + help.getString(R.string.str_mesg_3349_id),
                text(help, R.id.remoteapp_help_intro_description_text));

        int[] tabs = {R.id.remoteapp_help_rcu_btn, R.id.remoteapp_help_qwerty_keyboard_btn,
                R.id.remoteapp_help_touchpad_btn, R.id.remoteapp_help_supported_device_btn};
        int[] pages = {R.id.remoteapp_help_sub_page_rcu, R.id.remoteapp_help_sub_page_keyboard,
                R.id.remoteapp_help_sub_page_touchpad, R.id.remoteapp_help_sub_page_supported};
        int[] marks = {R.id.remoteapp_help_sub_page_indicator_1, R.id.remoteapp_help_sub_page_indicator_2,
                R.id.remoteapp_help_sub_page_indicator_3, R.id.remoteapp_help_sub_page_indicator_4};
        // Tabs, pages and indicators share an index; each click must hide the intro and leave
        // exactly the clicked tab selected and only its page and indicator visible.
        for (int t = 0; t < tabs.length; t++) {
            help.findViewById(tabs[t]).performClick();
            assertEquals(View.GONE, help.findViewById(R.id.remoteapp_help_intro).getVisibility());
            for (int i = 0; i < tabs.length; i++) {
                int shown = i == t ? View.VISIBLE : View.GONE;
                assertEquals(i == t, help.findViewById(tabs[i]).isSelected());
                assertEquals(shown, help.findViewById(pages[i]).getVisibility());
                assertEquals(shown, help.findViewById(marks[i]).getVisibility());
            }
        }
        assertTrue(text(help, R.id.remoteapp_help_sub_page_touchpad_1_text).contains(OTT));
        // Supported devices are listed as a dash, a space and the device name, e.g. "- " + HMS.
        assertEquals("- " + HMS, text(help, R.id.remoteapp_help_sub_page_supported_device_2_text));
        assertEquals("- " + OTT, text(help, R.id.remoteapp_help_sub_page_supported_device_3_text));
        AppRunner.screenshot(help, "help");

        View frame = help.findViewById(R.id.remoteapp_help_frame);
        int[] at = new int[2];
        // getLocationInWindow gives window coordinates, the ones dispatchTouchEvent expects, so
        // the centre computed below lands inside the help frame.
        frame.getLocationInWindow(at);
        help.dispatchTouchEvent(touch(at[0] + frame.getWidth() / 2f, at[1] + frame.getHeight() / 2f));
        AppRunner.idle(0);
        assertFalse(help.isFinishing());
        // A touch at 2, 2 is expected to fall outside the frame; it finishes the help screen only,
        // leaving the remote underneath running.
        help.dispatchTouchEvent(touch(2, 2));
        AppRunner.idle(0);
        assertTrue(help.isFinishing());
        assertFalse(remote.isFinishing());
    }

    @Test
    public void hubShowsWhatIsInstalledAndOffersTheStorePageOfAMissingApp() {
        // Only the agent app is installed, so its hub button is green (0xFF2E7D32) while the
        // missing Wi-Fi app's button is grey (0xFF616161).
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.zenlera.agent";
        agent.applicationInfo = new ApplicationInfo();
        agent.applicationInfo.packageName = agent.packageName;
        shadowOf(AppRunner.app().getPackageManager()).installPackage(agent);

        HuRemoteMobileHmsRcuActivity remote = remote();
        remote.findViewById(R.id.phone_remoteapp_actionbar_btn_hub).performClick();
        HuHubActivity hub = (HuHubActivity) AppRunner.runAndFollow(0);
        View wifi = hub.findViewById(R.id.mobile_remoteapp_home_btn_wifi);
        assertEquals(0xFF2E7D32, colour(hub.findViewById(R.id.mobile_remoteapp_home_btn_agent)));
        assertEquals(0xFF616161, colour(wifi));
        AppRunner.screenshot(hub, "hub");

        // Clicking a missing app asks first with str_mesg_3600; only the positive button starts
        // the store page, an ACTION_VIEW on the market details URL of com.zenlera.wifi.
        wifi.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(hub.getString(R.string.str_mesg_3600_id), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
        Intent store = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenlera.wifi", store.getDataString());
    }

    @Test
    public void hubShowsTheInstalledTvAppAndLaunchesIt() {
        ComponentName tv = new ComponentName("com.zenlera.domrutv", "com.zenlera.domrutv.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Here the TV app is made present through a launcher activity, MAIN with
        // CATEGORY_LAUNCHER, rather than through installPackage; the click must start exactly that
        // component.
        shadowOf(AppRunner.app().getPackageManager()).addActivityIfNotPresent(tv);
        shadowOf(AppRunner.app().getPackageManager()).addIntentFilterForActivity(tv, launcher);

        HuRemoteMobileHmsRcuActivity remote = remote();
        remote.findViewById(R.id.phone_remoteapp_actionbar_btn_hub).performClick();
        HuHubActivity hub = (HuHubActivity) AppRunner.runAndFollow(0);
        View tvApp = hub.findViewById(R.id.mobile_remoteapp_home_btn_domrutv);
        assertEquals(0xFF2E7D32, colour(tvApp));

        tvApp.performClick();
        AppRunner.idle(0);
        assertEquals(tv, AppRunner.nextStarted().getComponent());
    }

    @Test
    public void eachSettingsDetailOpensWithItsTitle() {
        HuRemoteMobileHmsRcuActivity remote = remote();
        remote.findViewById(R.id.phone_remoteapp_actionbar_btn_setting).performClick();
        HuRemoteMobileSettingsActivity settings = (HuRemoteMobileSettingsActivity) AppRunner.runAndFollow(0);
        // The Help summary repeats the help intro text, joined the same way.
        assertEquals(settings.getString(R.string.str_mesg_3348_id) + " " + settings.getString(R.string.str_mesg_3349_id),
                settings.findPreference("Help").getSummary().toString());
        AppRunner.screenshot(settings, "settings");

        // Titles in row order: rows 0 to 3 of the settings list must open details titled remote
        // control, keyboard, touch pad and str_mobile_0122_id.
        int[] titles = {R.string.str_remote_control_id, R.string.str_keyboard_id, R.string.str_touch_pad_id, R.string.str_mobile_0122_id};
        for (int row = 0; row < titles.length; row++) {
            clickRow(settings, row);
            // The row click only records the intent; launch builds the detail screen from it so
            // its title and back button can be checked.
            SettingsDetailActivity detail = AppRunner.launch(AppRunner.nextStarted());
            assertEquals(settings.getString(titles[row]), text(detail, R.id.mobileapp_settings_custom_actionbar_title));
            // Only the touch-pad detail repeats the help text that names the OTT device.
            if (titles[row] == R.string.str_touch_pad_id) {
                assertTrue(text(detail, R.id.phone_remoteapp_help_sub_page_touchpad_1_text).contains(OTT));
            }
            detail.findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back).performClick();
            assertTrue(detail.isFinishing());
        }
        settings.findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void tabletStatusCheckboxTogglesStatusInfo() {
        // No screen of the app opens the tablet settings: it is started as Android starts it.
        HuRemoteSettingsActivity settings = AppRunner.launch(HuRemoteSettingsActivity.class);
        CheckBoxPreference status = (CheckBoxPreference) settings.findPreference("remoteapp_settings_status_infomation");
        // Before any click the stored value is "true", matching the default
        // loadHardCodingDefaultValues writes, and the box is ticked.
        assertEquals("true", AppRunner.settings().getValue("STATUS_INFO"));
        assertTrue(status.isChecked());

        // Row 0 is the status checkbox; each click flips both the stored STATUS_INFO and the tick.
        clickRow(settings, 0);
        assertEquals("false", AppRunner.settings().getValue("STATUS_INFO"));
        assertFalse(status.isChecked());
        clickRow(settings, 0);
        assertEquals("true", AppRunner.settings().getValue("STATUS_INFO"));
        assertTrue(status.isChecked());

        // An uppercase "FALSE" written directly still shows unticked on a screen launched afresh,
        // which reads the stored value again.
        AppRunner.settings().setValue("STATUS_INFO", "FALSE");
        HuRemoteSettingsActivity again = AppRunner.launch(HuRemoteSettingsActivity.class);
        assertFalse(((CheckBoxPreference) again.findPreference("remoteapp_settings_status_infomation")).isChecked());
    }

    @Test
    public void doNotDisplayOnTheHmsGuideKeepsTheRemoteFromOpeningItAgain() {
        // No UG_HMS flag is set here, so starting the remote opens the HMS user guide, marked by
        // the extra user_guide_type "hms".
        startRemote();
        HuRemoteUserGuideActivity guide = (HuRemoteUserGuideActivity) AppRunner.runAndFollow(0);
        assertEquals("hms", guide.getIntent().getStringExtra("user_guide_type"));
        assertEquals(guide.getString(R.string.str_swich_apps_id), text(guide, R.id.remoteapp_user_guide_switchapps));
        AppRunner.screenshot(guide, "user_guide_hms");

        guide.findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn).performClick();
        assertTrue(guide.isFinishing());
        assertEquals("do_not_display_again", AppRunner.settings().getValue("UG_HMS"));
        // With the flag stored, a second start opens nothing and runAndFollow returns null.
        startRemote();
        assertNull(AppRunner.runAndFollow(0));
    }

    @Test
    public void handlerOpensTheLegacyGuideWhenTheLegacyRemoteIsOnTop() {
        remote();
        // The legacy remote is reported on top after the HMS remote has started, so the handler
        // opens the legacy guide, which shows a different first text and stores its flag under
        // UG_LEGACY, not UG_HMS.
        onTop(com.zenlera.remote.activities.rcu.HuRemoteMobileLegacyRcuActivity.class);
        HuRemoteUserGuideActivity guide = (HuRemoteUserGuideActivity) send(HuMessage.MSG_START_ACTIVITY_USERGUIDE);
        assertEquals("Turn off the STB", text(guide, R.id.remoteapp_user_guide_switchapps));
        guide.findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn).performClick();
        assertEquals("do_not_display_again", AppRunner.settings().getValue("UG_LEGACY"));
    }

    @Test
    public void exitOkFinishesTheOpenScreensAndCancelKeepsThem() {
        HuRemoteMobileHmsRcuActivity remote = remote();
        Activity hub = send(HuMessage.MSG_START_ACTIVITY_HUB);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Back on the remote opens the exit box; Cancel (negative) leaves both the remote and the
        // hub open.
        remote.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.idle(0);
        assertFalse(remote.isFinishing());
        assertFalse(hub.isFinishing());

        remote.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // OK (positive) finishes the hub as well as the remote, not just the screen that got the
        // key.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
        assertTrue(remote.isFinishing());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aWifiDropShowsTheToast() {
        remote();
        WifiManager wifi = (WifiManager) AppRunner.app().getSystemService(Context.WIFI_SERVICE);
        // The broadcast is sent without the state extra, after WifiManager itself has been
        // switched off.
        wifi.setWifiEnabled(false);
        AppRunner.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        AppRunner.idle(0);
        assertEquals("Wi-Fi network is disconnected.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileActionBarAddsItsRowAndItsHubButtonClosesTheHubOnTop() {
        remote();
        HuHubActivity hub = (HuHubActivity) send(HuMessage.MSG_START_ACTIVITY_HUB);
        HuMobileAppActionBar bar = new HuMobileAppActionBar(hub);
        // The bar is added over the hub's own content, 120 px high; setButtons with the hub layout
        // must add exactly one child to actionbar_btns.
        hub.addContentView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        bar.setButtons(R.layout.mobileapp_actionbar_hub, null);
        assertEquals(1, ((LinearLayout) bar.findViewById(R.id.actionbar_btns)).getChildCount());

        // The hub is reported as the top task before btn_hub is clicked, and the click is expected
        // to finish it.
        onTop(HuHubActivity.class);
        bar.findViewById(R.id.btn_hub).performClick();
        AppRunner.idle(0);
        assertTrue(hub.isFinishing());
    }
}

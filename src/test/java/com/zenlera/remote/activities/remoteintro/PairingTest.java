package com.zenlera.remote.activities.remoteintro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelix.App;
import com.caltelix.data.dlna.DlnaServer;
import com.caltelix.data.dlna.DlnaServerList;
import com.caltelix.dlna.DlnaService;
import com.pelvezo.mxlib.common.data.core.DEVICE;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.pelvezo.mxlib.service.ServiceDMC;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialog;
import com.welvavik.dialogs.messagebox.HuBNDialog;
import com.welvavik.meta.dlna.HuDlna;
import com.zenlera.remote.R;
import com.zenlera.remote.activities.rcu.HuRemoteMobileHmsRcuActivity;
import com.zenlera.remote.activities.rcu.HuRemoteMobileLegacyRcuActivity;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.zenlera.remote.testsupport.AppRunner;
import com.zenlera.remote.testsupport.Box;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** Finding the box on this machine and pairing with it, from the intro screen. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private static final String UDN = "uuid:5e7b0c1a-9000-4d1e-8a00-00000000900a";
    /** App.finalize stops the discovery, so an App a test leaves must stay reachable. */
    private static final List<App> LEFT = new ArrayList<App>();
    private Box box;

    @Before
    public void setUp() {
        AppRunner.hostProperties();
        // Clears a finished-wizard flag an earlier test may have stored, so that the start leads
        // to the intro screen.
        AppRunner.settings().setValue("WIZARD_COMPLETE", "false");
        // The App left by an earlier run goes into LEFT before it is cleared, so a fresh one is
        // built on launch while the old one stays reachable.
        LEFT.add(App.common);
        App.common = null;
    }

    @After
    public void tearDown() throws Exception {
        // Stops the discovery and DMC service before App.common is dropped, so the next test
        // starts them anew.
        DlnaService.stop();
        ServiceDMC.finalized();
        LEFT.add(App.common);
        App.common = null;
        if (box != null) {
            box.close();
        }
    }

    /** The app's start up to the intro screen, with the discovery running. */
    private HuRemoteIntroActivity intro() {
        AppRunner.launchFromHome();
        // 2500 ms of looper time lets the splash hand over; runAndFollow launches each requested
        // activity and returns the last, expected to be the intro.
        return (HuRemoteIntroActivity) AppRunner.runAndFollow(2500);
    }

    private void awaitBoxFound() {
        // Polls up to 100 times at 100 ms of real time, about ten seconds; on timeout it returns
        // quietly and the caller's next assertion fails instead.
        for (int i = 0; i < 100 && App.common.dmcService.getServerList().isEmpty(); i++) {
            AppRunner.awaitMain(100);
        }
    }

    /** Start, then pick the listed box; returns the remote screen it opens. */
    private Intent startAndPickTheBox(String hmxCap) throws Exception {
        // The Box constructor sets mxlib.ssdp.address to its own port, so it must run before
        // intro() starts the discovery.
        box = new Box(hmxCap);
        HuRemoteIntroActivity intro = intro();
        awaitBoxFound();
        intro.findViewById(R.id.remoteapp_intro_start_btn).performClick();
        // Runs the messages the click posted, so the device list dialog exists before it is read.
        AppRunner.idle(0);

        HuDeviceListDMSRDialog list = (HuDeviceListDMSRDialog) ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        ListView rows = (ListView) list.findViewById(R.id.dialog_list_view);
        View row = rows.getChildAt(0);
        assertEquals("HD 9000i", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.text2)).getText().toString());
        // Picking the row must store every field checked below and ask Android to start a remote
        // activity.
        rows.performItemClick(row, 0, rows.getItemIdAtPosition(0));

        HuRemoteSettings settings = HuRemoteSettings.getInstance();
        assertEquals("127.0.0.1", settings.getValue("IP"));
        assertEquals(UDN, settings.getValue("UDN"));
        assertEquals(hmxCap, settings.getValue("HMXCAP_TYPE"));
        assertEquals("HD 9000i", settings.getValue("PRODUCT_NAME"));
        assertEquals("Living Room HD 9000i", settings.getValue("FREINDLY_NAME"));
        assertEquals("true", settings.getValue("WIZARD_COMPLETE"));
        // Returns the intent rather than launching it, so each test checks the remote's class
        // before starting it.
        return AppRunner.nextStarted();
    }

    /** Points the discovery at a port where no box answers. */
    private static void searchWhereNoBoxAnswers() throws Exception {
        // Binding port 0 gets a free loopback port; the socket closes at once, so searches sent
        // there get no reply.
        try (DatagramSocket nobody = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty("mxlib.ssdp.address", "127.0.0.1:" + nobody.getLocalPort());
        }
    }

    /**
     * Start with no box answering: after the loading time, on the intro or on coming back to it,
     * the not-found message.
     */
    private HuRemoteIntroActivity startWithoutBox(boolean awayDuringTheSearch) throws Exception {
        searchWhereNoBoxAnswers();
        HuRemoteIntroActivity intro = intro();
        intro.findViewById(R.id.remoteapp_intro_start_btn).performClick();
        // Either way ten seconds of looper time pass; when away, the intro is paused and stopped
        // meanwhile, and the message must still appear after it resumes.
        if (awayDuringTheSearch) {
            AppRunner.leaveAndComeBack(intro, 10000);
        } else {
            AppRunner.idle(10000);
        }

        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message instanceof HuBNDialog && message.isShowing());
        // The not-found text is two strings joined by one space.
        assertEquals(intro.getString(R.string.str_mesg_3346_id) + " " + intro.getString(R.string.str_mesg_3347_id),
                ((TextView) message.findViewById(R.id.dialog_msg)).getText().toString());
        message.findViewById(R.id.dialog_ok).performClick();
        AppRunner.idle(0);
        // After OK, the refresh and trial buttons must both be visible.
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_refresh_button).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_trial_button).getVisibility());
        return intro;
    }

    @Test
    public void pickingAnHmsBoxOpensTheHmsRemoteAndTheNextStartGoesStraightToIt() throws Exception {
        // The X_HMXCAP value RCUTYPE_LIME leads to the HMS remote.
        Intent remote = startAndPickTheBox("RCUTYPE_LIME");
        assertEquals(HuRemoteMobileHmsRcuActivity.class.getName(), remote.getComponent().getClassName());
        assertNotNull(AppRunner.launch(remote));

        // The app's process lives on; the box is paired and the phone on Wi-Fi.
        AppRunner.setWifi(true);
        // A second start with the pairing stored must skip the intro; the loop polls about ten
        // seconds of real time because the start follows a worker-thread reply.
        AppRunner.launchFromHome();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            AppRunner.awaitMain(100);
            next = AppRunner.nextStarted();
        }
        assertEquals(HuRemoteMobileHmsRcuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pickingALegacyBoxOpensTheNormalLegacyRemote() throws Exception {
        Intent remote = startAndPickTheBox("RCUTYPE_LEGACY");
        assertEquals(HuRemoteMobileLegacyRcuActivity.class.getName(), remote.getComponent().getClassName());
        // A legacy box's remote gets the extra "type" set to "normal".
        assertEquals("normal", remote.getStringExtra("type"));
        assertNotNull(AppRunner.launch(remote));
    }

    @Test
    public void withoutABoxTrialOpensTheHmsRemoteInDemoMode() throws Exception {
        HuRemoteIntroActivity intro = startWithoutBox(false);
        intro.findViewById(R.id.remoteapp_intro_trial_button).performClick();
        AppRunner.idle(0);

        HuDeviceListDemoDialog demo = (HuDeviceListDemoDialog) ShadowDialog.getLatestDialog();
        ListView rows = (ListView) demo.findViewById(R.id.dialog_list_view);
        // Picks the first demo row; runAndFollow(0) then launches the remote it asks for.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Activity remote = AppRunner.runAndFollow(0);

        assertTrue(remote instanceof HuRemoteMobileHmsRcuActivity);
        // Demo mode is recorded in the settings as the string "true".
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
    }

    @Test
    public void aSearchThatEndsWhileTheIntroIsAwayShowsItsResultOnComingBack() throws Exception {
        // All checks sit in startWithoutBox; true makes the search end while the intro is stopped.
        startWithoutBox(true);
    }

    @Test
    public void anOpenDeviceListTakesInABoxThatAnswersLater() throws Exception {
        searchWhereNoBoxAnswers();
        intro();
        AppRunner.setWifi(true);
        AppRunner.pair("127.0.0.2", UDN, "RCUTYPE_LIME", "HD 9000i", "Living Room HD 9000i");
        AppRunner.settings().setValue("UG_HMS", "do_not_display_again");
        Activity remote = AppRunner.launch(HuRemoteMobileHmsRcuActivity.class);
        remote.findViewById(R.id.phone_remoteapp_actionbar_layout).performClick();
        AppRunner.idle(0);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        // The list opened from the remote's action bar starts with no rows while nothing answers.
        assertEquals(0, rows.getAdapter().getCount());

        box = new Box("RCUTYPE_LIME");
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
            AppRunner.awaitMain(100);
        }
        // Within about ten seconds of real time the open list must gain exactly one row.
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void aDeviceListClosedByATouchOutsideStaysClosedWhenABoxComes() throws Exception {
        box = new Box("RCUTYPE_LIME");
        HuRemoteIntroActivity intro = intro();
        awaitBoxFound();
        intro.findViewById(R.id.remoteapp_intro_start_btn).performClick();
        AppRunner.idle(0);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        // cancel() closes the list the way a touch outside does.
        list.cancel();
        AppRunner.idle(0);

        // another box answers at a new address
        try (Box other = new Box("RCUTYPE_LIME")) {
            // Five seconds of real time give the new box's answer time to arrive; the cancelled
            // list must not reopen for it.
            AppRunner.awaitMain(5000);
            assertFalse(list.isShowing());
        }
    }

    @Test
    public void aDeviceLocationWithoutAPortOrWithoutALocationKeepsWhatItHas() throws Exception {
        // Starting the app builds the server list read next.
        intro();
        DlnaServerList servers = HuDlna.getHuDlna().getDlnaServerList();
        // A location with no port keeps only scheme and host, one with port 49152 keeps it, and a
        // null location stores a null address.
        assertEquals("http://127.0.0.1", addedDeviceAddress(servers, "http://127.0.0.1/description.xml"));
        assertEquals("http://127.0.0.1:49152", addedDeviceAddress(servers, "http://127.0.0.1:49152/description.xml"));
        assertNull(addedDeviceAddress(servers, null));
    }

    /** The address the server list keeps for a device added by hand at the given location. */
    private static String addedDeviceAddress(DlnaServerList servers, String location) {
        DEVICE device = new DEVICE();
        device.UDN = "uuid:added-by-hand";
        device.LocationURL = location;
        device.nDeviceType = 16;
        // The second argument 1 adds the device; the finally block sends 0 to remove it, so the
        // list is left as found even if reading throws.
        servers.onDeviceAddRemove(new DeviceAddRemoveParam(device, 1));
        try {
            // Reads the last item, where the device just added is expected to be appended.
            return ((DlnaServer) servers.getItem(servers.getCount() - 1)).ip;
        } finally {
            servers.onDeviceAddRemove(new DeviceAddRemoveParam(device, 0));
        }
    }

    @Test
    public void refreshFindsABoxThatAnswersLater() throws Exception {
        HuRemoteIntroActivity intro = startWithoutBox(false);
        // Started after the not-found message, this box re-points discovery away from the silent
        // port.
        box = new Box("RCUTYPE_LEGACY_SPP");
        awaitBoxFound();
        // Refresh, once a box is known, must open the device list again.
        intro.findViewById(R.id.remoteapp_intro_refresh_button).performClick();
        AppRunner.idle(0);

        assertTrue(ShadowDialog.getLatestDialog() instanceof HuDeviceListDMSRDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

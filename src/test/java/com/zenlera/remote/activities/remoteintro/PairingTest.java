package com.zenlera.remote.activities.remoteintro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelix.App;
import com.caltelix.dlna.DlnaService;
import com.pelvezo.mxlib.service.ServiceDMC;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialog;
import com.welvavik.dialogs.messagebox.HuBNDialog;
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

/** Issue 3: finding the box on this machine and pairing with it, from the intro screen. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private static final String UDN = "uuid:5e7b0c1a-9000-4d1e-8a00-00000000900a";
    /** App.finalize stops the discovery, so an App a test leaves must stay reachable. */
    private static final List<App> LEFT = new ArrayList<App>();
    private Box box;

    @Before
    public void setUp() {
        AppRunner.hostProperties();
        AppRunner.settings().setValue("WIZARD_COMPLETE", "false");
        LEFT.add(App.common);
        App.common = null;
    }

    @After
    public void tearDown() throws Exception {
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
        return (HuRemoteIntroActivity) AppRunner.runAndFollow(2500);
    }

    private void awaitBoxFound() {
        for (int i = 0; i < 100 && App.common.dmcService.getServerList().isEmpty(); i++) {
            AppRunner.awaitMain(100);
        }
    }

    /** Start, then pick the listed box; returns the remote screen it opens. */
    private Intent startAndPickTheBox(String hmxCap) throws Exception {
        box = new Box(hmxCap);
        HuRemoteIntroActivity intro = intro();
        awaitBoxFound();
        intro.findViewById(R.id.remoteapp_intro_start_btn).performClick();
        AppRunner.idle(0);

        HuDeviceListDMSRDialog list = (HuDeviceListDMSRDialog) ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        ListView rows = (ListView) list.findViewById(R.id.dialog_list_view);
        View row = rows.getChildAt(0);
        assertEquals("HD 9000i", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.text2)).getText().toString());
        rows.performItemClick(row, 0, rows.getItemIdAtPosition(0));

        HuRemoteSettings settings = HuRemoteSettings.getInstance();
        assertEquals("127.0.0.1", settings.getValue("IP"));
        assertEquals(UDN, settings.getValue("UDN"));
        assertEquals(hmxCap, settings.getValue("HMXCAP_TYPE"));
        assertEquals("HD 9000i", settings.getValue("PRODUCT_NAME"));
        assertEquals("Living Room HD 9000i", settings.getValue("FREINDLY_NAME"));
        assertEquals("true", settings.getValue("WIZARD_COMPLETE"));
        return AppRunner.nextStarted();
    }

    /** Start with no box answering: after the loading time, the not-found message. */
    private HuRemoteIntroActivity startWithoutBox() throws Exception {
        try (DatagramSocket nobody = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty("mxlib.ssdp.address", "127.0.0.1:" + nobody.getLocalPort());
        }
        HuRemoteIntroActivity intro = intro();
        intro.findViewById(R.id.remoteapp_intro_start_btn).performClick();
        AppRunner.idle(10000);

        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message instanceof HuBNDialog && message.isShowing());
        assertEquals(intro.getString(R.string.str_mesg_3346_id) + " " + intro.getString(R.string.str_mesg_3347_id),
                ((TextView) message.findViewById(R.id.dialog_msg)).getText().toString());
        message.findViewById(R.id.dialog_ok).performClick();
        AppRunner.idle(0);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_refresh_button).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_trial_button).getVisibility());
        return intro;
    }

    @Test
    public void pickingAnHmsBoxOpensTheHmsRemoteAndTheNextStartGoesStraightToIt() throws Exception {
        Intent remote = startAndPickTheBox("RCUTYPE_LIME");
        assertEquals(HuRemoteMobileHmsRcuActivity.class.getName(), remote.getComponent().getClassName());
        assertNotNull(AppRunner.launch(remote));

        // The app's process lives on; the box is paired and the phone on Wi-Fi.
        AppRunner.setWifi(true);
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
        assertEquals("normal", remote.getStringExtra("type"));
        assertNotNull(AppRunner.launch(remote));
    }

    @Test
    public void withoutABoxTrialOpensTheHmsRemoteInDemoMode() throws Exception {
        HuRemoteIntroActivity intro = startWithoutBox();
        intro.findViewById(R.id.remoteapp_intro_trial_button).performClick();
        AppRunner.idle(0);

        HuDeviceListDemoDialog demo = (HuDeviceListDemoDialog) ShadowDialog.getLatestDialog();
        ListView rows = (ListView) demo.findViewById(R.id.dialog_list_view);
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Activity remote = AppRunner.runAndFollow(0);

        assertTrue(remote instanceof HuRemoteMobileHmsRcuActivity);
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
    }

    @Test
    public void refreshFindsABoxThatAnswersLater() throws Exception {
        HuRemoteIntroActivity intro = startWithoutBox();
        box = new Box("RCUTYPE_LEGACY_SPP");
        awaitBoxFound();
        intro.findViewById(R.id.remoteapp_intro_refresh_button).performClick();
        AppRunner.idle(0);

        assertTrue(ShadowDialog.getLatestDialog() instanceof HuDeviceListDMSRDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

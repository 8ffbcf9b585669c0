package com.caltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caltelix.data.dlna.DlnaServer;
import com.caltelix.data.dlna.DlnaServerList;
import com.caltelix.dlna.DlnaService;
import com.pelvezo.mxlib.service.ServiceDMC;
import com.welvavik.meta.dlna.HuDlna;
import com.zenlera.remote.testsupport.AppRunner;
import com.zenlera.remote.testsupport.Box;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /** App.finalize stops the discovery, so an App a test leaves must stay reachable. */
    private static final List<App> LEFT = new ArrayList<App>();

    @After
    public void tearDown() {
        DlnaService.stop();
        ServiceDMC.finalized();
        LEFT.add(App.common);
        App.common = null;
    }

    @Test
    public void theServerListHoldsTheBoxWithItsDescription() throws Exception {
        try (Box box = new Box("RCUTYPE_LEGACY")) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LEFT.add(App.common);
            App.common = null;
            HuDlna.init(activity, null);
            DlnaServerList list = HuDlna.getHuDlna().getDlnaServerList();
            for (int i = 0; i < 100 && list.getCount() == 0; i++) {
                AppRunner.awaitMain(100);
            }

            assertEquals(1, list.getCount());
            DlnaServer server = (DlnaServer) list.getItem(0);
            assertEquals("Living Room HD 9000i", server.name);
            assertEquals("uuid:5e7b0c1a-9000-4d1e-8a00-00000000900a", server.ID);
            assertEquals("PELVEZO", server.manufacturer);
            assertEquals("HD 9000i", server.modelName);
            assertEquals("RCUTYPE_LEGACY", server.mX_HMXCAP);
            assertTrue(server.ip, server.ip.startsWith("http://127.0.0.1:"));
        }
    }
}

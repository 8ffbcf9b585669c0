package com.zenlera.remote.activities.rcu;

import static org.junit.Assert.assertNotNull;

import com.zenlera.remote.testsupport.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TabletRemoteTest {

    @Before
    public void setUp() {
        AppRunner.hostProperties();
        AppRunner.pair("127.0.0.1", "uuid:box", "RCUTYPE_LIME", "HMS-1000S/DE", "Living room");
    }

    @Test
    public void smoke() {
        HuRemoteHmsRcuActivity hms = AppRunner.launch(HuRemoteHmsRcuActivity.class);
        AppRunner.idle(0);
        AppRunner.screenshot(hms, "tablet_hms_simple");
        hms.findViewById(com.zenlera.remote.R.id.remoteapp_key_hms_remote_simple_ok).performClick();
        HuRemoteOttRcuActivity ott = AppRunner.launch(HuRemoteOttRcuActivity.class);
        AppRunner.screenshot(ott, "tablet_ott");
        assertNotNull(ott);
    }
}

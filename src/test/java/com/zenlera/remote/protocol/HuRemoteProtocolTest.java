package com.zenlera.remote.protocol;

import static org.junit.Assert.assertEquals;

import com.zenlera.remote.testsupport.AppRunner;
import com.zenlera.remote.testsupport.Box;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuRemoteProtocolTest {
    private static Box box;

    @BeforeClass
    public static void startBox() throws Exception {
        box = new Box("RCUTYPE_LIME");
    }

    @AfterClass
    public static void stopBox() throws Exception {
        box.close();
    }

    private HuRemoteProtocol pairedProtocol(String demoMode) {
        AppRunner.pair("127.0.0.1", "uuid:5e7b0c1a-9000-4d1e-8a00-00000000900a", "RCUTYPE_LIME", "HD 9000i",
                "Living Room HD 9000i");
        AppRunner.settings().setValue("DEMO_MODE", demoMode);
        HuRemoteProtocol protocol = HuRemoteProtocol.getInstance();
        protocol.resetServerIp();
        return protocol;
    }

    @Test
    public void keyKeyboardTextAndTouchMoveReachTheBoxInOrder() throws Exception {
        int before = box.commands().size();
        HuRemoteProtocol protocol = pairedProtocol("false");
        protocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
        protocol.sendKeyboardValue(3, 0, "news at 9");
        protocol.sendTouchPadValue(30, -10, "2,0");

        assertEquals("RCU VOLUMEUP", box.command(before + 1, 10000));
        assertEquals("KEY 3 0 news at 9", box.command(before + 2, 10000));
        assertEquals("TOUCH 30 -10 2,0", box.command(before + 3, 10000));
    }

    @Test
    public void demoModeSendsNothing() throws Exception {
        int before = box.commands().size();
        pairedProtocol("true").sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
        // the next command after demo mode ends is the first the box gets
        pairedProtocol("false").sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);

        assertEquals("RCU OK", box.command(before + 1, 10000));
        assertEquals(before + 1, box.commands().size());
    }
}

package com.welvavik.hlib.spec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The device type read from a box's model name, as the device list names it. */
public class HuPelvezoSpecTest {

    @Test
    public void anHdr2000tModelIsAnHdr2000t() {
        assertEquals(HuPelvezoSpec.DEVTYPE_HDR_2000T, HuPelvezoSpec.getDeviceType("PELVEZO HDR-2000T"));
    }
}

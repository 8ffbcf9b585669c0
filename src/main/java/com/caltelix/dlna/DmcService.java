/*
 * Extends the library control-point service with a device-type constructor, wrappers for fetching
 * a content item and the play status, a fair semaphore and event bit-flag constants.
 */
package com.caltelix.dlna;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.service.ServiceDMC;

import java.util.concurrent.Semaphore;

public class DmcService extends ServiceDMC {
    public String tag = "DmcService";
    public DmcService() {
        super();
    }

    public DmcService(String DeviceType) {
        super(DeviceType);
    }
    /**
     * It starts with zero permits, so acquire blocks until a release. Fairness hands permits to
     * waiting threads in arrival order.
     */
    public final Semaphore available = new Semaphore(0, true);
    public CDS_DATA getContentObject_x(int nSvID, int nIndex) {
        return super.getItem(nSvID, nIndex);
    }



    public int getPlayState() {

    return getPlayStatus();
    }



    /**
     * The values are distinct powers of two, so several event kinds can be combined with bitwise
     * OR and tested with AND.
     */
    public static final int MXDLNA_MRCP_CMS_EVENT_SOURCEPROTOCOL_INFO        = 1;
    public static final int MXDLNA_MRCP_CMS_EVENT_SINKPROTOCOL_INFO          = 2;
    public static final int MXDLNA_MRCP_CMS_EVENT_CURRENT_CONNETION_ID       = 4;
    public static final int MXDLNA_MRCP_AVT_EVENT_LASTCHANGE                 = 8;
    public static final int MXDLNA_MRCP_RCS_EVENT_LASTCHANGE                 = 16;
    public static final int MXDLNA_MSCP_CDS_EVENT_CONTAINERUPDATEID          = 32;

}

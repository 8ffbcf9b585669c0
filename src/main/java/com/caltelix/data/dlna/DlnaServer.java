/*
 * Holds one DLNA server's address, model, maker and capability string; construction passes 2 to
 * BaseServer.
 */
package com.caltelix.data.dlna;

import com.caltelix.data.BaseServer;

public class DlnaServer extends BaseServer{
    public String ip;
    public String modelName;
    public String manufacturer;
    public String mX_HMXCAP;

    public DlnaServer() {
        super(2);
    }
}

/*
 * Builds the list of DLNA media servers from two sources: the servers the control point reports,
 * and devices collected from add/remove events into a static list that all instances share. The
 * constructor subscribes to those events and destroyList unsubscribes. Events for device types 5
 * and 16 trigger a rebuild, and type 16 events first add or remove the device in the shared list.
 * refreshData replaces the whole contents through setArrayList.
 */
package com.caltelix.data.dlna;

import com.pelvezo.mxlib.common.data.core.DEVICE;
import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.caltelix.App;
import com.caltelix.data.BaseObject;
import com.caltelix.data.BaseServerList;
import com.caltelix.dlna.DmcService;

import java.util.ArrayList;

/**
 * Registers for DmcService device add/remove events when constructed; destroyList must be called
 * to unregister.
 */
public class DlnaServerList extends BaseServerList implements DMC.EventDeviceAddRemove {

    public DlnaServerList() {
        super(listTypeServerDLNA);
        addHandlerByDlnaService();
        ID = "$DLNA$";
    }

    private void addHandlerByDlnaService(){
        DmcService.addEventDeviceAddRemove(this);
    }

    private void removeHandlerByDlnaService(){
        DmcService.removeEventDeviceAddRemove(this);
    }




    /**
     * Rebuilds from scratch on each call and reads App.common.dmcService, so the app must be
     * initialized first. If getServerList returns null, only the event-collected devices are
     * listed.
     */
    @Override
    public void refreshData(){

        ArrayList<BaseObject> servers = new ArrayList<BaseObject>();
        com.pelvezo.mxlib.common.data.core.DEVICE device;
        ArrayList<DEVICE_TINY> deviceTinys = App.common.dmcService.getServerList();
        if (deviceTinys != null) {
            for (int i = 0; i < deviceTinys.size(); i++) {
                DEVICE_TINY deviceTiny = deviceTinys.get(i);
                DlnaServer deviceTmp = new DlnaServer();
                deviceTmp.name = deviceTiny.szName;
                deviceTmp.ID = deviceTiny.szUDN;

                device = App.common.dmcService.getDeviceInfo(deviceTiny);


                String X_HMXCAP_Content = App.common.dmcService.get_UserDevCap(deviceTiny.szUDN, "urn:schemas-pelvezo-co-kr:metadata-1-0", "X_HMXCAP", deviceTiny.nDeviceType);
                // Reported servers whose device info comes back null are left out of the list
                // entirely.
                if (device != null) {

                    deviceTmp.ip = this.getIPAddress(device.LocationURL);
                    deviceTmp.modelName = device.ModelName;
                    deviceTmp.manufacturer = device.ManufacturerName;
                    deviceTmp.mX_HMXCAP = X_HMXCAP_Content;

                    deviceTmp.serverType = 2;
                    deviceTmp.itemType = 2;
                    servers.add(deviceTmp);
                }
            }

        }

        // Event-collected devices follow the reported servers and are not checked against them, so
        // a UDN present in both sources yields two entries.
        for (int i=0; i < userDeviceList.size(); i++){
            com.pelvezo.mxlib.common.data.core.DEVICE tmp = userDeviceList.get(i);


            DlnaServer deviceTmp = new DlnaServer();
            deviceTmp.name = tmp.FriendlyName;
            deviceTmp.ID = tmp.UDN;
            String X_HMXCAP_Content = App.common.dmcService.get_UserDevCap(tmp.UDN, "urn:schemas-pelvezo-co-kr:metadata-1-0", "X_HMXCAP", tmp.nDeviceType);

            deviceTmp.ip = this.getIPAddress(tmp.LocationURL);
            deviceTmp.modelName = tmp.ModelName;
            deviceTmp.manufacturer = tmp.ManufacturerName;
            deviceTmp.mX_HMXCAP = X_HMXCAP_Content;
            deviceTmp.serverType =  2;
            deviceTmp.itemType =  2;
            servers.add(deviceTmp);
        }

        setArrayList(servers);

    }



    @Override
    public void destroyList() {
        removeHandlerByDlnaService();
    }

    /**
     * Static, so every instance shares it, and its entries outlive destroyList.
     */
    static ArrayList<com.pelvezo.mxlib.common.data.core.DEVICE> userDeviceList = new ArrayList<com.pelvezo.mxlib.common.data.core.DEVICE>();

    /**
     * Any device type other than 5 or 16 is ignored and the list is not rebuilt.
     */
    @Override
    public void onDeviceAddRemove(DeviceAddRemoveParam deviceAddRemoveParam) {
        if (deviceAddRemoveParam.device.nDeviceType == 5){
            refreshData();
        }else if (deviceAddRemoveParam.device.nDeviceType == 16){

            // An added value above zero means the device appeared. UDNs are compared
            // case-insensitively, so a device reported again in different case is kept once, and
            // stored entries with a null UDN never match.
            if (deviceAddRemoveParam.added > 0 ){//add
                boolean found = false;
                for (int i=0; i < userDeviceList.size(); i++){
                    com.pelvezo.mxlib.common.data.core.DEVICE tmp = userDeviceList.get(i);
                    if (tmp.UDN != null){
                        if (tmp.UDN.equalsIgnoreCase(deviceAddRemoveParam.device.UDN)){
                            found = true;
                            break;
                        }
                    }
                }
                if (found == false){
                    userDeviceList.add(deviceAddRemoveParam.device);
                }
            }else {
                // Drops only the first matching entry. If nothing matches, the list is left as it
                // is, but the rebuild below still runs.
                for (int i=0; i < userDeviceList.size(); i++){
                    com.pelvezo.mxlib.common.data.core.DEVICE tmp = userDeviceList.get(i);
                    if (tmp.UDN != null){
                        if (tmp.UDN.equalsIgnoreCase(deviceAddRemoveParam.device.UDN)){
                    userDeviceList.remove(i);
                            break;
                        }
                    }
                }
            }

            refreshData();
        }
    }

    private String getIPAddress(String url){
        String ret;

        if (url == null) {
            return null;
        }
        // cut before the path's slash after the scheme, keeping the host and any port
        int pathSlash = url.indexOf("/", url.indexOf("://") + 3);
        // A URL with no slash after the host is returned unchanged.
        ret = pathSlash < 0 ? url : url.substring(0, pathSlash);

        return ret;
    }
}

/*
 * Holds the details of one discovered media server: name, UDN, IP, manufacturer, model name and a
 * capability string. The details come from a DEVICE record, from a DlnaServer record or from plain
 * strings. The two record constructors pass the location or address through
 * HuIpUtil.getPureIPAddress. The string constructor stores ip as given and leaves the capability
 * string null. The devicelist adapter filters and shows these items, and the dialog copies them
 * into HuRemoteSettings when one is picked.
 */
package com.welvavik.dialogs.devicelist;

import com.pelvezo.mxlib.common.data.core.DEVICE;
import com.welvavik.hlib.iputil.HuIpUtil;
import com.caltelix.data.dlna.DlnaServer;

public class HuDMSRItem {
	private String name = null;
	private String udn = null;
	private String ip = null;
	private String manufacturer = null;
	private String modelname = null;
	/**
	 * The dialog passes this value to HuPelvezoSpec.getHmxCapDeviceType to choose a remote type.
	 * It is empty for DEVICE input and null after the five-argument constructor until setXhmxCap
	 * is called.
	 */
	private String X_HMXCAP = null;
	
	
	/**
	 * getDeviceName matches the HMS constant as a whole, but matches the other two by shorter
	 * fragments, so "HDR-2000" alone maps to the full HDR constant.
	 */
	private static final String DEVICE_NAME_HMS = "HMS-1000S";
	private static final String DEVICE_NAME_HSO = "PELVEZO H3 HSO-1000";
	private static final String DEVICE_NAME_HDR = "HDR-2000T";
	
	public HuDMSRItem(DEVICE dev) {
		this.name = dev.FriendlyName;
		this.udn = dev.UDN;
		this.ip = HuIpUtil.getPureIPAddress(dev.LocationURL);
		this.manufacturer = dev.ManufacturerName;
		this.modelname = dev.ModelName;
		
		this.X_HMXCAP = "";	// always empty
	}

	public HuDMSRItem(DlnaServer dev) {
		this.name = dev.name;
		this.udn = dev.ID;
		this.ip = HuIpUtil.getPureIPAddress(dev.ip);
		this.manufacturer = dev.manufacturer;
		this.modelname = dev.modelName;
		
		this.X_HMXCAP = dev.mX_HMXCAP;
	}
	
	/**
	 * Unlike the record constructors, this one neither converts ip nor sets X_HMXCAP, so
	 * getXhmxCap returns null here.
	 */
	public HuDMSRItem(String name, String udn, String ip,	String manufacturer, String modelname) {
		this.name = name;
		this.udn = udn;
		this.ip = ip;
		this.manufacturer = manufacturer;
		this.modelname = modelname;
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUdn() {
		return this.udn;
	}

	public void setUdn(String udn) {
		this.udn = udn;
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getManufacturer() {
		return this.manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModelname() {
		return this.modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}
	
	public String getXhmxCap() {
		return this.X_HMXCAP;
	}

	public void setXhmxCap(String hmxCap) {
		this.X_HMXCAP = hmxCap;
	}
	
	/**
	 * Maps a name that contains a known model fragment to its full model name; any other name is
	 * returned unchanged. The checks run in order and the first match wins. For example, "PELVEZO
	 * HSO-1000 v2" gives "PELVEZO H3 HSO-1000". A null name throws.
	 */
	public String getDeviceName(String name) {
		if(name.contains(DEVICE_NAME_HMS)) {
			name = DEVICE_NAME_HMS;
		}else if(name.contains("HSO-1000")) {
			name = DEVICE_NAME_HSO;
		}else if(name.contains("HDR-2000")) {
			name = DEVICE_NAME_HDR;
		}

		return name;	
	} 
	
	/**
	 * X_HMXCAP is left out, so the adapter's log line never shows the capability string.
	 */
	@Override
	public String toString() {
		return "HuDMSRItem [name=" + this.name + ", udn=" + this.udn + ", ip=" + this.ip + ", manufacturer=" +
				this.manufacturer + ", modelname=" + this.modelname + "]";
	}
}

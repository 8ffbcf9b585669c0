package com.welvavik.hlib.dvbsi.type;

/**
 * Delivery system of a service.
 */
public enum HuDeliveryType {
	eChDeliveryType_SAT
}

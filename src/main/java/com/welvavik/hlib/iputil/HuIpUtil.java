package com.welvavik.hlib.iputil;

public class HuIpUtil {

	/**
	 * The bare host out of "http://host:port/..." (the scheme, port and path dropped), or the
	 * address itself when it is a plain one. null gives null.
	 */
	public static String getPureIPAddress(String address) {
		if (address == null) {
			return null;
		}
		String host = address;
		int scheme = host.indexOf("://");
		if (scheme >= 0) {
			host = host.substring(scheme + 3);
		}
		int slash = host.indexOf('/');
		if (slash >= 0) {
			host = host.substring(0, slash);
		}
		int colon = host.indexOf(':');
		if (colon >= 0) {
			host = host.substring(0, colon);
		}
		return host;
	}
}

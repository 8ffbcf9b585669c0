// Stands in for the native mxlib library (com.pelvezo.mxlib), which can't be had: plain Java,
// written from the project's callers. It finds devices by SSDP (M-SEARCH over UDP for the device
// types its instances are made with), reads each answer's description from its LOCATION over
// HTTP, and tells the registered handlers when a device comes or goes.
// The search goes to the address the system property "mxlib.ssdp.address" (host:port) names,
// by default the standard 239.255.255.250:1900.
package com.pelvezo.mxlib.service;

import android.os.Handler;
import android.os.Looper;

import com.pelvezo.mxlib.common.ServiceBase;
import com.pelvezo.mxlib.common.data.core.DEVICE;
import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServiceDMC extends DMC implements ServiceBase {

	public static final String SSDP_ADDRESS_PROPERTY = "mxlib.ssdp.address";
	public static final String SSDP_DEFAULT_ADDRESS = "239.255.255.250:1900";

	/** nDeviceType of a device found by the search; renderers get their own type. */
	public static final int DEVICE_TYPE_SERVER = 5;
	public static final int DEVICE_TYPE_RENDERER = 3;

	/** One search round: answers are read for SEARCH_WINDOW ms, a new round starts every ROUND ms. */
	static final int SEARCH_WINDOW = 1000;
	static final int ROUND = 2000;
	/** A device that misses this many rounds in a row is gone. */
	static final int MISSED_ROUNDS = 3;

	private static final Object lock = new Object();
	private static final Set<String> searchTypes = new LinkedHashSet<String>();
	/** Keyed by LOCATION. */
	private static final Map<String, Found> devices = new LinkedHashMap<String, Found>();
	private static Thread worker;
	private static DatagramSocket socket;

	private static class Found {
		final DEVICE device;
		final Document description;
		int missed;

		Found(DEVICE device, Document description) {
			this.device = device;
			this.description = description;
		}
	}

	private static class EvtDeviceAddRemove extends EventBase<DMC.EventDeviceAddRemove, DeviceAddRemoveParam> {
		@Override
		public void invokeEvent(DMC.EventDeviceAddRemove h, DeviceAddRemoveParam evt) {
			h.onDeviceAddRemove(evt);
		}
	}

	private static volatile EvtDeviceAddRemove evtDeviceAddRemove = new EvtDeviceAddRemove();

	public ServiceDMC() {
	}

	/** Searches for devices of this type from now on (while discovery runs). */
	public ServiceDMC(String deviceType) {
		synchronized (lock) {
			searchTypes.add(deviceType);
			lock.notifyAll();
		}
	}

	/** The stand-in browses no content directory. */
	public CDS_DATA getItem(int nSvID, int nIndex) {
		return null;
	}

	/** The stand-in plays nothing: always stopped (0). */
	public int getPlayStatus() {
		return 0;
	}

	public ArrayList<DEVICE_TINY> getServerList() {
		return list(DEVICE_TYPE_SERVER);
	}

	public ArrayList<DEVICE_TINY> getRendererList() {
		return list(DEVICE_TYPE_RENDERER);
	}

	/** The full record of a listed device, or null when it is gone. */
	public DEVICE getDeviceInfo(DEVICE_TINY tiny) {
		Found f = find(tiny == null ? null : tiny.szUDN);
		return f == null ? null : f.device;
	}

	/**
	 * The text of the first element called name in namespace ns of the device's description, or
	 * null when the device or the element is not there.
	 */
	public String get_UserDevCap(String udn, String ns, String name, int nDeviceType) {
		Found f = find(udn);
		if (f == null) {
			return null;
		}
		NodeList nodes = f.description.getElementsByTagNameNS(ns, name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	public static void addEventDeviceAddRemove(DMC.EventDeviceAddRemove h) {
		evtDeviceAddRemove.addHandler(h);
	}

	public static void removeEventDeviceAddRemove(DMC.EventDeviceAddRemove h) {
		evtDeviceAddRemove.removeHandler(h);
	}

	/** Starts the discovery thread, if it is not running. */
	public static void startDiscovery() {
		synchronized (lock) {
			if (worker != null) {
				return;
			}
			worker = new Thread(ServiceDMC::discover, "mxlib-ssdp");
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** Stops the discovery thread; the devices found so far stay known. */
	public static void stopDiscovery() {
		synchronized (lock) {
			if (worker == null) {
				return;
			}
			worker.interrupt();
			worker = null;
			if (socket != null) {
				socket.close();
			}
			lock.notifyAll();
		}
	}

	/** Releases the library: no more search types, devices or handlers. */
	public static void finalized() {
		synchronized (lock) {
			searchTypes.clear();
			devices.clear();
		}
		evtDeviceAddRemove = new EvtDeviceAddRemove();
	}

	private static ArrayList<DEVICE_TINY> list(int type) {
		ArrayList<DEVICE_TINY> ret = new ArrayList<DEVICE_TINY>();
		synchronized (lock) {
			for (Found f : devices.values()) {
				if (f.device.nDeviceType == type) {
					DEVICE_TINY t = new DEVICE_TINY();
					t.szName = f.device.FriendlyName;
					t.szUDN = f.device.UDN;
					t.szLocationURL = f.device.LocationURL;
					t.nDeviceType = f.device.nDeviceType;
					ret.add(t);
				}
			}
		}
		return ret;
	}

	private static Found find(String udn) {
		synchronized (lock) {
			for (Found f : devices.values()) {
				if (f.device.UDN != null && f.device.UDN.equalsIgnoreCase(udn)) {
					return f;
				}
			}
		}
		return null;
	}

	private static InetSocketAddress target() {
		String address = System.getProperty(SSDP_ADDRESS_PROPERTY, SSDP_DEFAULT_ADDRESS);
		int colon = address.lastIndexOf(':');
		return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
	}

	/** The discovery thread: one search round after another until stopped. */
	private static void discover() {
		Thread me = Thread.currentThread();
		try (DatagramSocket s = new DatagramSocket()) {
			synchronized (lock) {
				if (worker != me) {
					return;
				}
				socket = s;
			}
			while (!me.isInterrupted()) {
				long start = System.currentTimeMillis();
				String[] types;
				synchronized (lock) {
					types = searchTypes.toArray(new String[0]);
				}
				if (types.length > 0) {
					try {
						round(s, types);
					} catch (IOException e) {
						if (s.isClosed()) {
							break;
						}
						// e.g. no network yet: the next round tries again
						System.err.println("mxlib: search failed: " + e);
					}
				}
				synchronized (lock) {
					long rest = ROUND - (System.currentTimeMillis() - start);
					if (worker != me) {
						break;
					}
					// a new search type wakes the thread for a round at once
					if (rest > 0 && types.length == searchTypes.size()) {
						lock.wait(rest);
					}
				}
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (Exception e) {
			if (!me.isInterrupted()) {
				System.err.println("mxlib: discovery stopped: " + e);
			}
		} finally {
			synchronized (lock) {
				if (worker == me) {
					worker = null;
				}
			}
		}
	}

	private static void round(DatagramSocket s, String[] types) throws IOException {
		InetSocketAddress to = target();
		for (String type : types) {
			String search = "M-SEARCH * HTTP/1.1\r\n"
					+ "HOST: " + to.getHostString() + ":" + to.getPort() + "\r\n"
					+ "MAN: \"ssdp:discover\"\r\n"
					+ "MX: 1\r\n"
					+ "ST: " + type + "\r\n\r\n";
			byte[] data = search.getBytes(StandardCharsets.US_ASCII);
			s.send(new DatagramPacket(data, data.length, to));
		}

		Set<String> seen = new LinkedHashSet<String>();
		long end = System.currentTimeMillis() + SEARCH_WINDOW;
		byte[] buf = new byte[2048];
		for (long left = SEARCH_WINDOW; left > 0; left = end - System.currentTimeMillis()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			s.setSoTimeout((int) left);
			try {
				s.receive(p);
			} catch (SocketTimeoutException e) {
				break;
			}
			String location = header(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), "LOCATION");
			if (location == null || !seen.add(location)) {
				continue;
			}
			boolean known;
			synchronized (lock) {
				known = devices.containsKey(location);
			}
			if (!known) {
				add(location);
			}
		}

		ArrayList<DEVICE> gone = new ArrayList<DEVICE>();
		synchronized (lock) {
			for (java.util.Iterator<Map.Entry<String, Found>> it = devices.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, Found> e = it.next();
				Found f = e.getValue();
				f.missed = seen.contains(e.getKey()) ? 0 : f.missed + 1;
				if (f.missed >= MISSED_ROUNDS) {
					it.remove();
					gone.add(f.device);
				}
			}
		}
		for (DEVICE d : gone) {
			post(new DeviceAddRemoveParam(d, 0));
		}
	}

	private static String header(String answer, String name) {
		for (String line : answer.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	/** Reads the description at location; a device that can't be read is left out. */
	private static void add(String location) {
		DEVICE d = new DEVICE();
		Document doc;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(location).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(3000);
			byte[] body;
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				body = out.toByteArray();
			} finally {
				c.disconnect();
			}
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
			Element device = (Element) doc.getElementsByTagNameNS("*", "device").item(0);
			d.DeviceType = text(device, "deviceType");
			d.FriendlyName = text(device, "friendlyName");
			d.ManufacturerName = text(device, "manufacturer");
			d.ModelName = text(device, "modelName");
			d.UDN = text(device, "UDN");
		} catch (Exception e) {
			System.err.println("mxlib: no description at " + location + ": " + e);
			return;
		}
		d.LocationURL = location;
		d.nDeviceType = d.DeviceType != null && d.DeviceType.toLowerCase(Locale.ROOT).contains(":mediarenderer:")
				? DEVICE_TYPE_RENDERER : DEVICE_TYPE_SERVER;
		synchronized (lock) {
			devices.put(location, new Found(d, doc));
		}
		post(new DeviceAddRemoveParam(d, 1));
	}

	private static String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagNameNS("*", name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	/**
	 * Handlers get the event on the app's main thread, as the ones that listen refresh their
	 * lists and views there.
	 */
	private static void post(final DeviceAddRemoveParam evt) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				evtDeviceAddRemove.send(evt);
			}
		});
	}
}

// Stands in for the set-top box that the remote app pairs with and controls. Not part of the app:
// a small program of its own, run as
//   java stubs/box/SetTopBox.java <X_HMXCAP> [ssdp-port] [http-port] [remote-port]
// with X_HMXCAP one of RCUTYPE_LIME, RCUTYPE_LEGACY, RCUTYPE_LEGACY_SPP (ports default to 1900,
// 8200 and 7000). Everything listens on 127.0.0.1 only:
// - it answers SSDP searches (M-SEARCH, unicast UDP on the ssdp port) for its device type,
// - it serves its description (manufacturer PELVEZO, model "HD 9000i", friendly name, UDN and
//   X_HMXCAP in namespace urn:schemas-pelvezo-co-kr:metadata-1-0) over HTTP on the http port,
// - it takes the remote's commands (TCP on the remote port, one text line each) and prints each
//   one it receives on a line of its own. Its other output lines start with "#".
// Point the app at it with -Dmxlib.ssdp.address=127.0.0.1:<ssdp-port> and, for another remote
// port than 7000, -Dremote.protocol.port=<remote-port>.

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SetTopBox {
	static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:HMXRCUServer:1";
	static final String UDN = "uuid:5e7b0c1a-9000-4d1e-8a00-00000000900a";

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java SetTopBox.java <X_HMXCAP> [ssdp-port] [http-port] [remote-port]");
			System.exit(2);
		}
		String cap = args[0];
		int ssdpPort = args.length > 1 ? Integer.parseInt(args[1]) : 1900;
		int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 8200;
		int remotePort = args.length > 3 ? Integer.parseInt(args[3]) : 7000;
		InetAddress local = InetAddress.getLoopbackAddress();

		byte[] description = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:pel=\"urn:schemas-pelvezo-co-kr:metadata-1-0\">\n"
				+ "  <specVersion><major>1</major><minor>0</minor></specVersion>\n"
				+ "  <device>\n"
				+ "    <deviceType>" + DEVICE_TYPE + "</deviceType>\n"
				+ "    <friendlyName>Living Room HD 9000i</friendlyName>\n"
				+ "    <manufacturer>PELVEZO</manufacturer>\n"
				+ "    <modelName>HD 9000i</modelName>\n"
				+ "    <UDN>" + UDN + "</UDN>\n"
				+ "    <pel:X_HMXCAP>" + cap + "</pel:X_HMXCAP>\n"
				+ "  </device>\n"
				+ "</root>\n").getBytes(StandardCharsets.UTF_8);
		HttpServer http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		http.createContext("/description.xml", ex -> {
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(200, description.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(description);
			}
		});
		http.start();
		String location = "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";

		DatagramSocket ssdp = new DatagramSocket(new InetSocketAddress(local, ssdpPort));
		Thread search = new Thread(() -> answerSearches(ssdp, location), "ssdp");
		search.setDaemon(true);
		search.start();

		ServerSocket remote = new ServerSocket(remotePort, 50, local);
		System.out.println("# ready " + cap + " ssdp=" + ssdp.getLocalPort() + " http=" + http.getAddress().getPort()
				+ " remote=" + remote.getLocalPort());
		System.out.flush();
		// one connection after the other, so the commands print in the order they were sent
		while (true) {
			try (Socket s = remote.accept();
				 BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					System.out.println(line);
					System.out.flush();
				}
			} catch (Exception e) {
				System.out.println("# connection error " + e);
				System.out.flush();
			}
		}
	}

	static void answerSearches(DatagramSocket ssdp, String location) {
		byte[] buf = new byte[2048];
		while (true) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				ssdp.receive(p);
				String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
				String st = null;
				for (String line : msg.split("\r?\n")) {
					int colon = line.indexOf(':');
					if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("ST")) {
						st = line.substring(colon + 1).trim();
					}
				}
				if (!msg.startsWith("M-SEARCH") || st == null
						|| !(st.equals(DEVICE_TYPE) || st.equals("ssdp:all") || st.equals("upnp:rootdevice"))) {
					continue;
				}
				byte[] answer = ("HTTP/1.1 200 OK\r\n"
						+ "CACHE-CONTROL: max-age=1800\r\n"
						+ "EXT:\r\n"
						+ "LOCATION: " + location + "\r\n"
						+ "SERVER: Linux/1.0 UPnP/1.0 SetTopBox/1.0\r\n"
						+ "ST: " + st + "\r\n"
						+ "USN: " + UDN + "::" + st + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
				ssdp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
			} catch (Exception e) {
				System.out.println("# search error " + e);
				System.out.flush();
			}
		}
	}
}

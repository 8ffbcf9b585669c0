package com.zenlera.remote.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.welvavik.hlib.log.Log;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.settings.HuRemoteSettings;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends the remote's commands to the paired box (the IP in HuRemoteSettings) over TCP, one text
 * line per command, from a worker thread in the order they were given:
 * "RCU <key>", "KEY <type> <keyCode> <text>" and "TOUCH <x> <y> <action>" (in the text a
 * backslash, CR and LF go as \\, \r and \n). In demo mode (DEMO_MODE "true") nothing is sent,
 * the command is only logged.
 */
public class HuRemoteProtocol {
	private static final String TAG = "HuRemoteProtocol";

	/** The box's port for the remote's commands; the system property overrides it. */
	public static final int DEFAULT_PORT = 7000;
	public static final String PORT_PROPERTY = "remote.protocol.port";

	private static final int CONNECT_TIMEOUT = 3000;

	private static HuRemoteProtocol mInstance = null;

	private volatile String mServerIp;
	private final Handler mWorker;

	private HuRemoteProtocol() {
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		mWorker = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				send((String) msg.obj);
			}
		};
	}

	/** The one instance, set to send to the box that is paired now. */
	public static synchronized HuRemoteProtocol getInstance() {
		if (mInstance == null) {
			mInstance = new HuRemoteProtocol();
		}
		mInstance.resetServerIp();
		return mInstance;
	}

	/** Reads the paired box's IP again, e.g. after pairing with another box. */
	public void resetServerIp() {
		mServerIp = HuRemoteSettings.getInstance().getValue("IP");
	}

	public void sendRcuValue(HuRcuKeyCode key) {
		post(HuMessage.MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE, "RCU " + key.name().replace("eRcuKeyCode_", ""));
	}

	public void sendKeyboardValue(int type, int keyCode, String text) {
		String escaped = text == null ? "" : text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
		post(HuMessage.MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE, "KEY " + type + " " + keyCode + " " + escaped);
	}

	public void sendTouchPadValue(int x, int y, String action) {
		post(HuMessage.MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE, "TOUCH " + x + " " + y + " " + action);
	}

	private void post(int what, String line) {
		String demo = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
		if (demo != null && demo.equalsIgnoreCase("true")) {
			Log.d(TAG, "demo mode, not sent: " + line);
			return;
		}
		mWorker.sendMessage(mWorker.obtainMessage(what, line));
	}

	/** On the worker thread: one connection per command, so a box that restarts is found again. */
	private void send(String line) {
		String ip = mServerIp;
		if (ip == null) {
			Log.e(TAG, "no paired box, not sent: " + line);
			return;
		}
		int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			Log.d(TAG, "sent to " + ip + ":" + port + ": " + line);
		} catch (Exception e) {
			Log.e(TAG, "send to " + ip + ":" + port + " failed: " + e);
		}
	}
}

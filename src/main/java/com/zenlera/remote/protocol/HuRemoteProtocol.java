package com.zenlera.remote.protocol;

public class HuRemoteProtocol {
	private static HuRemoteProtocol mInstance;

	public static synchronized HuRemoteProtocol getInstance() {
		if (mInstance == null) {
			mInstance = new HuRemoteProtocol();
		}
		return mInstance;
	}

	public void resetServerIp() {
	}

	public void sendRcuValue(HuRcuKeyCode key) {
	}

	public void sendKeyboardValue(int type, int keyCode, String text) {
	}

	public void sendTouchPadValue(int x, int y, String action) {
	}
}

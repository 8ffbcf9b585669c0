/*
 * Names each key the remote screens can send to the box, with the label the help line shows for
 * it. The constant name and the label serve different ends: HuRemoteProtocol.sendRcuValue sends
 * the constant name with eRcuKeyCode_ removed, while getString returns the label, so renaming a
 * constant changes what goes out to the box.
 */
package com.zenlera.remote.protocol;

/**
 * The keys of the set-top box's remote control that the remote screens send. The label is the
 * key's name as the help line shows it; eRcuKeyCode_NULL stands for no key.
 */
public enum HuRcuKeyCode {
	/**
	 * Its label is empty, and sendRcuValue would still send it as "RCU NULL".
	 */
	eRcuKeyCode_NULL(""),
	eRcuKeyCode_0("0"),
	eRcuKeyCode_1("1"),
	eRcuKeyCode_2("2"),
	eRcuKeyCode_3("3"),
	eRcuKeyCode_4("4"),
	eRcuKeyCode_5("5"),
	eRcuKeyCode_6("6"),
	eRcuKeyCode_7("7"),
	eRcuKeyCode_8("8"),
	eRcuKeyCode_9("9"),
	/**
	 * Label and wire name differ, e.g. this key goes out as "RCU ARROWUP" but is labelled "Up".
	 */
	eRcuKeyCode_ARROWUP("Up"),
	eRcuKeyCode_ARROWDOWN("Down"),
	eRcuKeyCode_ARROWLEFT("Left"),
	eRcuKeyCode_ARROWRIGHT("Right"),
	eRcuKeyCode_OK("OK"),
	eRcuKeyCode_BACK("Back"),
	eRcuKeyCode_EXIT("Exit"),
	eRcuKeyCode_RED("Red"),
	eRcuKeyCode_GREEN("Green"),
	eRcuKeyCode_YELLOW("Yellow"),
	eRcuKeyCode_BLUE("Blue"),
	eRcuKeyCode_VOLUMEUP("Volume Up"),
	eRcuKeyCode_VOLUMEDOWN("Volume Down"),
	eRcuKeyCode_MUTE("Mute"),
	eRcuKeyCode_PAGEUP("Page Up"),
	eRcuKeyCode_PAGEDOWN("Page Down"),
	eRcuKeyCode_PLAY("Play"),
	eRcuKeyCode_PAUSE("Pause"),
	eRcuKeyCode_STOP("Stop"),
	eRcuKeyCode_BACKWARD("Rewind"),
	eRcuKeyCode_FORWARD("Forward"),
	eRcuKeyCode_PREV("Previous"),
	eRcuKeyCode_NEXT("Next"),
	eRcuKeyCode_RECORD("Record"),
	eRcuKeyCode_GUIDE("Guide"),
	eRcuKeyCode_SMART_SEARCH("Search"),
	eRcuKeyCode_HOME("Home"),
	eRcuKeyCode_HUB("Hub"),
	eRcuKeyCode_MENU("Menu"),
	eRcuKeyCode_WIDE("Wide"),
	eRcuKeyCode_SUBTITLE("Subtitle"),
	eRcuKeyCode_PLUS("Plus"),
	eRcuKeyCode_INFO("Info"),
	eRcuKeyCode_TEXT("Text"),
	eRcuKeyCode_VOD("VOD"),
	eRcuKeyCode_AUDIO_LANGUAGE("Audio"),
	eRcuKeyCode_RECENT("Recent"),
	eRcuKeyCode_OPT("Option"),
	eRcuKeyCode_MEDIA("Media"),
	eRcuKeyCode_CHLIST("Channel List"),
	eRcuKeyCode_TVRADIO("TV/Radio"),
	eRcuKeyCode_VFORMAT("V-Format"),
	eRcuKeyCode_IP_BROWSER("Browser"),
	eRcuKeyCode_BROWSER_URL("URL"),
	eRcuKeyCode_BROWSER_PREV("Browser Back"),
	eRcuKeyCode_BROWSER_NEXT("Browser Forward"),
	eRcuKeyCode_BROWSER_BOOKMARK("Bookmark"),
	eRcuKeyCode_STANDBY("Standby");

	/**
	 * Set once per constant by the constructor and never changed.
	 */
	private final String mName;

	HuRcuKeyCode(String name) {
		mName = name;
	}

	/**
	 * The key's name for the help line.
	 */
	public static String getString(HuRcuKeyCode key) {
		// A null key throws NullPointerException, as the field is read directly.
		return key.mName;
	}
}

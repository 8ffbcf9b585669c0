package com.welvavik.hlib.string;

import android.content.Context;

public class HuString {

	/**
	 * The two string resources on two lines.
	 */
	public static String getTwoLineString(Context context, int firstId, int secondId) {
		return context.getString(firstId) + "\n" + context.getString(secondId);
	}
}

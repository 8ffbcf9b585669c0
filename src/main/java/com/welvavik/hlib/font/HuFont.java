/*
 * Fills a shared six-slot typeface array when init runs and returns entries by slot. Slot 0 holds
 * bold and slot 1 normal in both branches of init.
 */
package com.welvavik.hlib.font;

import android.app.Activity;
import android.graphics.Typeface;

import com.welvavik.config.HuConfig;
import com.welvavik.hlib.error.HuError;

public class HuFont {
	
	private static final String[] FONT_NAME = {
		"HelveticaNeue-BoldCond", 
		"HelveticaNeue-LightCond", 
		"HelveticaNeueLTW1G-BdCn",
		"HelveticaNeueLTW1G-LtCn",
	};
	private static final String[] FONT_PATH = {
			"font/HelveticaNeue-BoldCond.otf", 
			"font/HelveticaNeue-LightCond.otf", 
			"font/HelveticaNeueLTW1G-BdCn.otf",
			"font/HelveticaNeueLTW1G-LtCn.otf",
			"font/HelveticaNeueLTW1G-BdCn_test.otf", 
			"font/HelveticaNeueLTW1G-LtCn_test.otf"
	};

	private static Typeface[] mTypeface = new Typeface[6];
	
	public static HuError init( Activity activity ) {
		
		// With the flag set, each of the six asset paths loads into the slot of the same index.
		// Otherwise only slots 0 and 1 get platform defaults and the rest stay null.
		if ( HuConfig.getHuConfig().getBoolean("USE_FONT_HELVETICA_NEUE") ) {
			for (int i=0; i<mTypeface.length; i++) {
				mTypeface[i] = Typeface.createFromAsset(activity.getAssets(), FONT_PATH[i]);
			}
			
		} else {
			mTypeface[1] = Typeface.DEFAULT;
			mTypeface[0] = Typeface.DEFAULT_BOLD;
		}
		return HuError.ERR_OK;
	}
	
	public static Typeface getSystemNormal() {
		return mTypeface[1];
	}
	
	public static Typeface getSystemBold() {
		return mTypeface[0];
	}
	
	public static Typeface getTypefaceByIndex( int index ) {
		// Gives null for an index outside 0 to 5 and for any slot init left unfilled.
		return (index >= 0 && index < FONT_PATH.length ? mTypeface[index] : null);
	}
}

/*
 * Gives a text view the app's HuFont typeface and a minimum text size; a null view is left alone.
 */
package com.welvavik.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.welvavik.hlib.font.HuFont;

public class HuTextView  {
	
	public static void init(final Activity activity, TextView textView) {
		if (textView != null) {
			if (textView.getTypeface() == null  || textView.getTypeface().equals(Typeface.DEFAULT) ) {
				textView.setTypeface(HuFont.getSystemNormal());
			} else if (textView.getTypeface().equals(Typeface.DEFAULT_BOLD)) {
				textView.setTypeface(HuFont.getSystemBold());
			} else {
				textView.setTypeface(HuFont.getSystemNormal());
			}

			if (textView.getTextSize() < 10 )
				textView.setTextSize(26);
		}
	}
}

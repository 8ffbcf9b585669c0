/*
 * A Button subclass whose static init gives any button the app's HuFont typeface and a minimum
 * text size. Its overridden setPressed keeps the button from showing a pressed state while its
 * parent view is pressed.
 */
package com.welvavik.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.welvavik.hlib.font.HuFont;
import com.welvavik.hlib.log.Log;

public class HuButton extends Button {
	
	public static final String TAG = "HuButton"; 
	public HuButton(Context context) {
		super(context);
	}

	public HuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null or default typeface becomes the HuFont normal face and default bold becomes the
	 * HuFont bold face; any other typeface is kept. getTextSize reports pixels, so a size under 10
	 * px is replaced by 26 scaled pixels.
	 */
	public static void init(final Activity activity, Button button) {
		
		if (button.getTypeface() == null  || button.getTypeface().equals(Typeface.DEFAULT) ) {
			button.setTypeface(HuFont.getSystemNormal());
		} else if (button.getTypeface().equals(Typeface.DEFAULT_BOLD)) {
			button.setTypeface(HuFont.getSystemBold());
		}
		if (button.getTextSize() < 10 )
			button.setTextSize(26);
	}

	@Override
    public void setPressed(boolean pressed){

        // The press is dropped only when both this button and its parent report pressed; a release
        // (false) always reaches super, so the highlight can still clear.
        View view = (View)this.getParent();
        boolean isPressed = view.isPressed();

		Log.d(TAG, "pressed:" + pressed + " parent:" + isPressed);
        if(pressed && isPressed){
            //this prevents the highlight from happening
        }
        else super.setPressed(pressed);
    }

}

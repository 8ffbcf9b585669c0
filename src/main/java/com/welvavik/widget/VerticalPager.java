package com.welvavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A pager whose pages are stacked vertically.
 */
public class VerticalPager extends FrameLayout {

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

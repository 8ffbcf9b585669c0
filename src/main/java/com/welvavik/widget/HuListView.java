/*
 * A class whose static init method leaves the given list view unchanged.
 */
package com.welvavik.widget;

import android.app.Activity;
import android.widget.ListView;

public class HuListView  {
	
	public static void init(final Activity activity, ListView listView) {
	}

}

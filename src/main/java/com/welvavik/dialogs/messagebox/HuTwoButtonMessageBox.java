/*
 * Shows a non-cancelable dark-themed dialog with a string message, an optional title and two
 * buttons labelled from caller resource ids; btn1 is the positive button and btn2 the negative
 * one.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class HuTwoButtonMessageBox
{
	public static synchronized void show(final Activity currentActivity,
			final String message, 
			final int titleResourceId, 
			final int btn1ResourceId, 
			final int btn2ResourceId, 
			final DialogInterface.OnClickListener btn1Clicklistener,
			final DialogInterface.OnClickListener btn2Clicklistener)
	{		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(message);
		dlgBuilder.setCancelable(false);
		dlgBuilder.setPositiveButton(btn1ResourceId, btn1Clicklistener);
		dlgBuilder.setNegativeButton(btn2ResourceId, btn2Clicklistener);
		final AlertDialog alertDialog = dlgBuilder.create();
		// A titleResourceId of -1 leaves the dialog untitled.
		if( titleResourceId != -1 )
		{
			alertDialog.setTitle(titleResourceId);
		}
		alertDialog.show();
	}
}

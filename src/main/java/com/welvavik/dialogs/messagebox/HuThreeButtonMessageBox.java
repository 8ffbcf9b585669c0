/*
 * Shows a non-cancelable dark-themed dialog with a string message and three caller-labelled
 * buttons, each wired to its own listener.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class HuThreeButtonMessageBox
{
	public static synchronized void show(final Activity currentActivity,
			final String message, 
			final int titleResourceId, 
			final int btn1ResourceId, 
			final int btn2ResourceId, 
			final int btn3ResourceId, 
			final DialogInterface.OnClickListener btn1Clicklistener,
			final DialogInterface.OnClickListener btn2Clicklistener,
			final DialogInterface.OnClickListener btn3ClickListener)
	{		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(message);
		dlgBuilder.setCancelable(false);
		// The buttons map in order to the positive, neutral and negative slots, so each listener
		// receives BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE as its which value.
		dlgBuilder.setPositiveButton(btn1ResourceId, btn1Clicklistener);
		dlgBuilder.setNeutralButton(btn2ResourceId, btn2Clicklistener);
		dlgBuilder.setNegativeButton(btn3ResourceId, btn3ClickListener);
		final AlertDialog alertDialog = dlgBuilder.create();
		// A titleResourceId of -1 leaves the dialog untitled.
		if( titleResourceId != -1 )
		{
			alertDialog.setTitle(titleResourceId);
		}
		alertDialog.show();
	}
}

/*
 * Shows a dark-themed OK/Cancel dialog whose message comes from either a string resource or a
 * plain string, with the caller's listeners attached to the two buttons. The dialog is not
 * cancelable, so back presses and outside touches leave it open until a button is pressed.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlera.remote.R;

public class HuOkCancelMessageBox
{
	public static synchronized void show(final Activity currentActivity,
			final int messageResourceId, 
			final int titleResourceId, 
			final DialogInterface.OnClickListener okBtnClicklistener,
			final DialogInterface.OnClickListener cancelBtnClickListener)
	{		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(messageResourceId);
		dlgBuilder.setCancelable(false);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, okBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_cancel_id, cancelBtnClickListener);
		final AlertDialog alertDialog = dlgBuilder.create();
		// A titleResourceId of -1 means no title; any other value must be a valid string resource
		// id.
		if( titleResourceId != -1 )
		{
			alertDialog.setTitle(titleResourceId);
		}
		alertDialog.show();
	}
	
	public static synchronized void show(final Activity currentActivity,
			final String message, 
			final int titleResourceId, 
			final DialogInterface.OnClickListener okBtnClicklistener,
			final DialogInterface.OnClickListener cancelBtnClickListener)
	{		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(message);
		dlgBuilder.setCancelable(false);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, okBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_cancel_id, cancelBtnClickListener);
		final AlertDialog alertDialog = dlgBuilder.create();
		// The same -1 no-title rule applies as in the resource-id overload; only the source of the
		// message differs.
		if( titleResourceId != -1 )
		{
			alertDialog.setTitle(titleResourceId);
		}
		alertDialog.show();
	}
	
}

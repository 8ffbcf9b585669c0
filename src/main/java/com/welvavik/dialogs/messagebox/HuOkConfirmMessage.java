/*
 * Shows a non-cancelable confirmation with a single OK button and centered message text. Four
 * public overloads cover the activity typed as HuActivity or Activity and the message given as a
 * resource id or a string. Each one builds a dark-themed builder, sets the message and hands it to
 * _showDlg, which adds the optional title, the OK button and the centering.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.welvavik.app.activity.HuActivity;

public class HuOkConfirmMessage {

	/**
	 * The title is skipped when titleResourceId is -1. The builder's show() creates and shows the
	 * dialog, and only then can the android.R.id.message view be found for the gravity change.
	 */
	private synchronized static void _showDlg(AlertDialog.Builder dlgBuilder, int titleResourceId, DialogInterface.OnClickListener okBtnClicklistener) {
		if (titleResourceId != -1) {
			dlgBuilder.setTitle(titleResourceId);
		}
		dlgBuilder.setCancelable(false);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, okBtnClicklistener);
		AlertDialog alertDialog = dlgBuilder.show();
		((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
		alertDialog.show();
	}
	
	/**
	 * Here the title comes before the message, the reverse of the argument order in
	 * HuOkCancelMessageBox.
	 */
	public synchronized static void show(HuActivity currentActivity, 
			int titleResourceId,
			int messageResourceId,
			DialogInterface.OnClickListener okBtnClicklistener) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,
				AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(messageResourceId);
		_showDlg(dlgBuilder,titleResourceId,okBtnClicklistener);
	}

	public synchronized static void show(HuActivity currentActivity, 
			int titleResourceId,
			String message,
			DialogInterface.OnClickListener okBtnClicklistener) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,
				AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(message);
		_showDlg(dlgBuilder,titleResourceId,okBtnClicklistener);
	}

	public synchronized static void show(Activity currentActivity, 
			int titleResourceId,
			int messageResourceId,
			DialogInterface.OnClickListener okBtnClicklistener) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,
				AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(messageResourceId);
		_showDlg(dlgBuilder,titleResourceId,okBtnClicklistener);
	}

	public synchronized static void show(Activity currentActivity, 
			int titleResourceId,
			String message,
			DialogInterface.OnClickListener okBtnClicklistener) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,
				AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(message);
		_showDlg(dlgBuilder,titleResourceId,okBtnClicklistener);
	}	
}

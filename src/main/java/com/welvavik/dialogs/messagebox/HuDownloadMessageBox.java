/*
 * Shows a cancelable dark-themed prompt with two buttons: OK opens the market: details page for
 * the given package name through an ACTION_VIEW intent, and Later just cancels the dialog.
 */
package com.welvavik.dialogs.messagebox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;

public class HuDownloadMessageBox
{
	public static synchronized void show (final HuActivity currentHuActivity, final String pkgName){
		DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id){
				Log.i(null, "OK Clicked");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + pkgName));
				currentHuActivity.startActivity(intent);
			}
		};
	
		DialogInterface.OnClickListener mLaterBtnClickListener = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id){
				dialog.cancel();
			}
		};
	
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(R.string.str_mesg_3600_id);
		dlgBuilder.setCancelable(true);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_later_02_id, mLaterBtnClickListener);
	
		// The message view exists only once the dialog has been created, so the builder's show()
		// must run before the gravity can be set to center the text.
		final AlertDialog finishDialog = dlgBuilder.show();
		((TextView) finishDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
		finishDialog.show();
	}
}

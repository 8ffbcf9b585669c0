/*
 * Asks the user to confirm exiting, under the exit title string. On OK it either posts
 * MSG_FINISH_ALL_ACTIVITIES to the supplied handler or, when there is no handler, sends the
 * com.zenlera.remote.FINISH broadcast from the activity; Cancel just cancels the dialog.
 */
package com.welvavik.dialogs.messagebox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;

public class HuFinishMessageBox
{
	public static synchronized void show (final HuActivity currentHuActivity, final Handler handler){
		DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id){
				Log.i(null, "OK Clicked");
				// A null handler falls back to a broadcast, so the exit request still reaches
				// receivers of that action; this branch does not cancel the dialog itself, but an
				// AlertDialog button click dismisses it anyway.
				if (null == handler) {
					Intent finishBroadcastIntent = new Intent("com.zenlera.remote.FINISH");
					Log.e("finish", "mHuActivityHandler is null");
					Log.i("finish", "sendBroadcast - com.zenlera.remote.FINISH");

					currentHuActivity.sendBroadcast(finishBroadcastIntent);
				} else {
					HuMessage.sendMessage(handler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");

					dialog.cancel();
				}
			}
		};
	
		DialogInterface.OnClickListener mCancelBtnClickListener = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id){
				dialog.cancel();
			}
		};

		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);
		dlgBuilder.setMessage(R.string.str_mobile_0152_id);
		dlgBuilder.setCancelable(true);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_cancel_id, mCancelBtnClickListener);

		// The dialog is made with create() rather than show() so the title can be set before it
		// appears.
		AlertDialog finishDialog = dlgBuilder.create();
		finishDialog.setTitle(R.string.str_exit_id);

		finishDialog.show();
	}
}

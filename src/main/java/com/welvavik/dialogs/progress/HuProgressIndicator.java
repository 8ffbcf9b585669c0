/*
 * Shows at most one indeterminate, cancelable progress dialog per instance, ignores show while one
 * is held, and dismisses it on hide.
 */
package com.welvavik.dialogs.progress;

import android.app.Activity;

import com.welvavik.dialogs.HuProgressDialog;
import com.welvavik.hlib.log.Log;

public class HuProgressIndicator {
	private HuProgressDialog mProgressDialog = null;
	
	public HuProgressIndicator() {
	}
	
	public void show( Activity act, String msg ) {
		if ( mProgressDialog == null ) {
			Log.i( null, "show" );
			mProgressDialog = new HuProgressDialog( act );
			mProgressDialog.setMessage( msg );
			mProgressDialog.setIndeterminate( true );
			mProgressDialog.setCancelable( true );
			mProgressDialog.show();
		}
	}
	
	public void hide() {
		if ( mProgressDialog != null ) {
			Log.i( null, "hide" );
			mProgressDialog.dismiss();
			// Clearing the field lets the next show build a new dialog.
			mProgressDialog = null;
		}
	}
}

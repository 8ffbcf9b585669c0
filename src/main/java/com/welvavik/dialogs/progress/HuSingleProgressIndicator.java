package com.welvavik.dialogs.progress;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvavik.dialogs.HuProgressDialog;
import com.welvavik.hlib.log.Log;

public class HuSingleProgressIndicator {
	
	
	/**
	 * One dialog shared by the whole process. While it exists, show is ignored, even when called
	 * from another activity.
	 */
	private static HuProgressDialog mStaticPrgDialog = null;
	
	public static void show( Activity act, String msg ) {
		if ( mStaticPrgDialog == null ) {
			Log.i( null, "show" );
			mStaticPrgDialog = new HuProgressDialog( act );
			mStaticPrgDialog.setMessage( msg );
			mStaticPrgDialog.setIndeterminate( true );
			mStaticPrgDialog.setCancelable( true );
			mStaticPrgDialog.setCanceledOnTouchOutside(false);
			// Clears the shared field when the dialog closes by user cancel or any other dismiss,
			// so a later show can create a new one. A newer dialog in the field is left alone.
			mStaticPrgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
					if ( mStaticPrgDialog == dialog ) {
						mStaticPrgDialog = null;
					}
				}
			});
			mStaticPrgDialog.show();
		}
	}
	
	public static void hide() {
		if ( mStaticPrgDialog != null ) {
			Log.i( null, "hide" );
			mStaticPrgDialog.dismiss();
			mStaticPrgDialog = null;
		}
	}
}

/*
 * Wraps HuBNDialog as a one-button message dialog labelled with the OK string. Each showDialog
 * call builds and shows a new HuBNDialog, and an OK press is passed on to the registered
 * HuDialogClickListener, if any, always as true.
 */
package com.welvavik.dialogs.messagebox;

import android.content.Context;

import com.zenlera.remote.R;
import com.zenlera.remote.widget.event.HuDialogClickListener;

public class MessageDialog_OneButton {

	private Context mCtx;
	private String mDialogMessage;
	private HuBNDialog mDialog;
	private HuDialogClickListener mClickListener;
	
	public MessageDialog_OneButton(Context context ) {		
		this.mCtx = context;		
	}
	
	public void showDialog(String msg) {	
		mDialogMessage = msg;		
		initialize();
	}
	
	/**
	 * This is valid only after showDialog, since mDialog is first assigned in initialize; it
	 * reports on the most recently created dialog.
	 */
	public boolean isShowing() {
		return mDialog.isShowing();
	}
	
	public void setDialogEvent(HuDialogClickListener e){
		mClickListener = e;
	}
	
	private void initialize() {
		mDialog = new HuBNDialog(mCtx);
		mDialog.setMessage(mDialogMessage);
		mDialog.setPositiveBtnLabel(mCtx.getResources().getString(R.string.str_ok_id));
		mDialog.setEventListener(new HuBNDialog.DialogEventListener(){

			@Override
			public void onDialogClick(boolean result) {
				if(mClickListener != null)
					mClickListener.onDialogClick(true);
			}
		});
		
		// The message and label are set before show() because HuBNDialog copies them into its
		// views during onCreate.
		mDialog.show();
	}
}

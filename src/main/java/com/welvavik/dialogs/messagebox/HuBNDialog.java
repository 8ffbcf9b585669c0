/*
 * Shows a borderless one-button message dialog built from the mp_dialog_bn layout. Callers store
 * the message and button label with the setters, then show it. The first show runs onCreate, which
 * inflates the layout and copies the stored text into the views, so setter calls made after that
 * first show do not change what is displayed. Pressing OK reports true to the registered listener,
 * if there is one, and then dismisses the dialog.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenlera.remote.R;

public class HuBNDialog extends Dialog {
	static final String Tag = HuBNDialog.class.getSimpleName();

	public Context mContext;
	String txtMsg;
	String txtOK;
	TextView 	msg; 
	Button 		okBtn;

	int visibilityTitle = View.VISIBLE;
	
	
	public HuBNDialog(Context context) {
		super(context);
		mContext = context;
	}
	

	public void showDialog() {
		super.show();
	}
			
	public void setMessage(String message) {
		txtMsg = message;
	}
	public void setPositiveBtnLabel(String ok) {
		txtOK = ok;
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so the no-title request has to
		// come first; the transparent background replaces the default window background so only
		// the layout is drawn.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));	
		setContentView(R.layout.mp_dialog_bn);	
	
		getControlByXml();
	
		super.onCreate(savedInstanceState);
	}
	public void getControlByXml() {
		msg = (TextView) findViewById(R.id.dialog_msg);
		okBtn = (Button) findViewById(R.id.dialog_ok);
		
		
		// The listener field is read at click time, so a listener set after the dialog is shown
		// still gets the callback; the dialog is dismissed after every click, with or without a
		// listener.
		View.OnClickListener onClick = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_ok:
					if (event != null)
					event.onDialogClick(true);
					break;
				}

				HuBNDialog.this.dismiss();
			}
		};
		
		okBtn.setOnClickListener(onClick);

		if (msg != null)
			msg.setText(txtMsg);
		
		if (okBtn != null)
			okBtn.setText(txtOK);
		
	}


	public interface DialogEventListener {
		/*  @param result true : ok button */
		void onDialogClick(boolean result);
	}
	
	private DialogEventListener event;	
	public void setEventListener(DialogEventListener e) {
		event = e;
	}
}

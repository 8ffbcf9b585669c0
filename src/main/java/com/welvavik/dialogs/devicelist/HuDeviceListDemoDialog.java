/*
 * Shows the demo rows from HuDeviceListDemoAdapter in the device-picker layout. A click turns the
 * row's capability string into a remote type with HuPelvezoSpec. A nonzero type is reported to the
 * listener and closes the dialog. showDialog must store the activity before the first show,
 * because onCreate builds the adapter from it.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.welvavik.dialogs.HuDialog;
import com.welvavik.hlib.spec.HuPelvezoSpec;

public class HuDeviceListDemoDialog extends HuDialog {
	
	private ListView					mListView		= null;
	private HuDeviceListDemoAdapter 	mDemoListAdapter	= null;

	/**
	 * Receives the remote type of the picked row; with no listener set, a pick only closes the
	 * dialog.
	 */
	private HuOnDeviceListSelectedListener demoDeviceSelectedListener   = null;

	private Activity					mActivity	 = null;
	
	public HuDeviceListDemoDialog(Context context) {
		super(context);
	}

	public void showDialog(Activity act) {
		this.mActivity = act;
		super.show();
	}
	
	public void destroyDialog() {
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.mp_dialog_pairing_hms_list);
		getControlByXml();
		setConfigure();
		setControlEvent();

		super.onCreate(savedInstanceState);	  
	}


	public void getControlByXml()  {
		mListView = (ListView)findViewById(R.id.dialog_list_view);
	
		TextView title = (TextView)findViewById(R.id.dialog_title_view);
		title.setText(R.string.str_select_device_id);
	}


	public void setControlEvent(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The selection is recorded before the type check, so it is stored even when the
				// type is 0.
				mDemoListAdapter.setSelectDemoDevice(position);
				
				String X_HMXCAP = mDemoListAdapter.getHmxcap(position);
				int rcuType = HuPelvezoSpec.getHmxCapDeviceType(X_HMXCAP);
				// Type 0 leaves the dialog open with no callback.
				if(rcuType != 0) {
					onListItemClick(rcuType);
				}
			}
		});
	}
        

	/**
	 * Must run after getControlByXml, since it attaches the adapter to mListView.
	 */
	public void setConfigure() {
		mDemoListAdapter = new HuDeviceListDemoAdapter(mActivity);
		mDemoListAdapter.setListView(mListView);
		mDemoListAdapter.Refresh();
	}

	private void onListItemClick(int rcuType) {
		System.gc();

		if(demoDeviceSelectedListener != null)
			demoDeviceSelectedListener.onSelected(rcuType);
		
		destroyDialog();
	}
	
	public void setDemoDeviceSelectedListener(HuOnDeviceListSelectedListener selected) {
		demoDeviceSelectedListener = selected;
	}
        
}

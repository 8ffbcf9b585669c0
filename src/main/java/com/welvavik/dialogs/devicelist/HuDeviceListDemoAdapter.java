/*
 * Serves a fixed three-slot table of demo devices to a ListView. Only slot 0 is shown, because
 * getCount returns mDeviceCount, which is 1. The position getters map 0 and 1 to their own slots
 * and any other position to slot 2. HuDeviceListDemoDialog reads getHmxcap for the picked row to
 * choose a remote type.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.widget.HuTextView;

public class HuDeviceListDemoAdapter extends BaseAdapter  {
	private int mSelectPosition = 0;
	/**
	 * Since getCount returns this, the list shows only slot 0; slots 1 and 2 can only be reached
	 * through the getters.
	 */
	private int mDeviceCount = 1;
	
	private Activity mActivity = null;

	private final String mManufacturer  = "Pelvezo";
	/**
	 * Slot 0 holds the same model text that the DMSR dialog requires of real servers.
	 */
	private final String[] mDeviceName  = {"HD 9000i" , "", ""};
	private final String[] mModelName   = {"HMS1000S", "", "H"};
    private final String[] mDemoIp   = {"192.168.25.25" , "", ""};
	/**
	 * Passed to HuPelvezoSpec.getHmxCapDeviceType when a row is picked. An empty string is passed as
	 * is.
	 */
	private final String[] mHmxcap   = {"RCUTYPE_LIME", "", ""};
	
	
	public HuDeviceListDemoAdapter(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	public void setSelectDemoDevice(int selection) {
		this.mSelectPosition = selection;
		notifyDataSetChanged();
	}
	
	public void setListView(ListView list) {
		list.setAdapter(this);
	}

	public void Refresh() {
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return mDeviceCount;
	}

	public Object getItem(int pos) {
		// The text is the slot's device name, a newline, then its demo address.
		if(pos == 0)
			return mDeviceName[0] + "\n" + mDemoIp[0];
		else if(pos == 1)
			return mDeviceName[1] + "\n" + mDemoIp[1];
		else
			return mDeviceName[2] + "\n" + mDemoIp[2];
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	/**
	 * Any position other than 0 or 1, negative ones included, falls through to slot 2.
	 */
	public String getDeviceName(int pos) {
		if(pos == 0)
			return mDeviceName[0];
		else if(pos == 1)
			return mDeviceName[1];
		else
			return mDeviceName[2];
	}
	
	public String getIp(int pos) {
		if(pos == 0)
			return mDemoIp[0];
		else if(pos == 1)
			return mDemoIp[1];
		else
			return mDemoIp[2];
	}	

	public String getModelName(int pos) {
		if(pos == 0)
			return mModelName[0];
		else if(pos == 1)
			return mModelName[1];
		else
			return mModelName[2];
	}	

	public String getHmxcap(int pos) {
		if(pos == 0)
			return mHmxcap[0];
		else if(pos == 1)
			return mHmxcap[1];
		else
			return mHmxcap[2];
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the device name and IP appear in a row; model name and capability are not shown.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		
		String devName = getDeviceName(pos);
		String ip = getIp(pos);

		// convertView is ignored, so each call inflates a new row.
		final View view = mActivity.getLayoutInflater().inflate(R.layout.mp_itemview_devicelist_pairable_hms, null);
		// Slot 2 gets the taller last-row style, but with a count of 1 that row is never
		// requested.
		if(pos == 2){
			View layout = view.findViewById(R.id.dialog_pairable_hms_layout);
			layout.getLayoutParams().height = HuActivity.dpToPx(mActivity, 75.5F);
			layout.setBackgroundResource(R.drawable.selector_dialog_ac_btn_b);
		}
		
		TextView tv = (TextView)view.findViewById( R.id.text1);
		TextView ip_tv = (TextView)view.findViewById( R.id.text2);

		tv.setText(devName);
		ip_tv.setText(ip);
		HuTextView.init(null, tv);
		return view;
	}
}

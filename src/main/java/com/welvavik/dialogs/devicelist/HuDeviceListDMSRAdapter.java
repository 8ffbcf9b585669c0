/*
 * Backs a ListView with HuDMSRItem rows held in its own list. setDMSRList rebuilds that list from
 * a map's values, and the caller must then call Refresh so the view redraws. Row order follows the
 * map's iteration order, which for a HashMap is not defined. getView builds each row from the
 * model name and IP, and gives the last row its own height and background.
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
import com.welvavik.hlib.log.Log;
import com.welvavik.widget.HuTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * List adapter that shows only servers whose manufacturer contains "PELVEZO", ignoring case.
 */
public class HuDeviceListDMSRAdapter extends BaseAdapter  {
	private Activity mActivity = null;
	/**
	 * Positions passed to getItem and getView index this list; it is replaced in full by each
	 * setDMSRList call.
	 */
	private final ArrayList<HuDMSRItem> mDMSRArrayList = new ArrayList<HuDMSRItem>();

	
	public HuDeviceListDMSRAdapter(Activity mActivity) { 
		this.mActivity = mActivity;
	}
	
	public void setDMSRList(HashMap<String, HuDMSRItem> dmsrList) {
		// Clearing first means an empty map leaves the list empty rather than keeping old rows.
		mDMSRArrayList.clear();
		
		Iterator<Map.Entry<String, HuDMSRItem>> iter = dmsrList.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, HuDMSRItem> entry = iter.next();
		
			HuDMSRItem item = entry.getValue();
			if(item != null) {
				String szManufacturer = item.getManufacturer();
				// Uppercasing first makes the match case-blind, so a manufacturer spelled in any
				// case passes; a null manufacturer or null item is dropped.
				if(szManufacturer != null && szManufacturer.toUpperCase().contains("PELVEZO")) {
					mDMSRArrayList.add(item);
				}
			}
		}
	}
	

	public void Refresh() {
		notifyDataSetChanged();
	}
	
	public void setListView(ListView list) {
		list.setAdapter(this);
	}
	
	public int getCount() {
		return mDMSRArrayList.size();
	}

	public Object getItem(int pos) {
		return mDMSRArrayList.get(pos);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		// convertView is not reused; a new row is inflated on every call.
		final View view = mActivity.getLayoutInflater().inflate(R.layout.mp_itemview_devicelist_pairable_hms, null);
		// Only the final row gets the 75.5 dp height and the alternate background selector.
		if(pos == mDMSRArrayList.size()-1){
			View layout = view.findViewById(R.id.dialog_pairable_hms_layout);
			layout.getLayoutParams().height = HuActivity.dpToPx(mActivity, 75.5F);
			layout.setBackgroundResource(R.drawable.selector_dialog_ac_btn_b);
		}
		HuDMSRItem obj = (HuDMSRItem) getItem(position);
	 	if(obj != null) {

			Log.i(null, "MXLIB_DEVICE_LIST : " + obj.toString() );

			TextView tv = (TextView)view.findViewById( R.id.text1);
			TextView ip_tv = (TextView)view.findViewById( R.id.text2);
			String modelName = obj.getModelname();
			// The row's main text is the model name, not the friendly name.
			tv.setText(modelName);
			ip_tv.setText(obj.getIp());
			HuTextView.init(null, tv);
		}
		return view;
	}
}

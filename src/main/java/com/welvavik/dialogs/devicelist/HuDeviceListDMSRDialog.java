/*
 * Wires a ListView to HuDeviceListDMSRAdapter and keeps a map of candidate servers. refresh fills
 * the map from the DlnaServerList that HuDlna provides, creating HuDlna if it is missing.
 * setListItem hands the map to the adapter, which filters it again by manufacturer, and
 * mDmsrAdapter.Refresh redraws the list. showDialog must run before the first show, because
 * onCreate builds the adapter from mActivity. Each device add/remove event from DmcService repeats
 * the refresh, setListItem and redraw steps.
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
import com.zenlera.remote.settings.HuRemoteSettings;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.HuDialog;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.dlna.HuDlna;
import com.caltelix.App;
import com.caltelix.data.dlna.DlnaRendererList;
import com.caltelix.data.dlna.DlnaServer;
import com.caltelix.data.dlna.DlnaServerList;
import com.caltelix.dlna.DmcService;

import java.util.HashMap;

/**
 * Lists discovered media servers. Picking one stores its details in HuRemoteSettings and reports
 * its remote type. While the dialog is shown it listens for device add/remove events.
 */
public class HuDeviceListDMSRDialog extends HuDialog implements DMC.EventDeviceAddRemove  {
	private ListView					mListView		= null;
	private HuDeviceListDMSRAdapter 	mDmsrAdapter	= null;

	private HuOnDeviceListSelectedListener dmsrSelectedListener   = null;
	/**
	 * Called by refresh with the number of kept servers, and only when that number is above zero.
	 */
	private HuOnDeviceListUpdatedListener dmsrUpdatedListener     = null;
	private HuDeviceDialogDismissListener mDismissListener  = null;

	private Activity					mActivity	 = null;

	/**
	 * It is read in setConfigure during onCreate, so setTrialmode only takes effect before the
	 * first show.
	 */
	private boolean IS_TRIAL_MODE = false;
	private final int  				mTrialCount = 2;
	/**
	 * refresh keeps only servers whose model name equals this text exactly.
	 */
	private final static String mDeviceName = "HD 9000i";
	
	/**
	 * Keyed by IP, so two servers reporting the same address leave only the one added last.
	 */
	private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();
	
	public HuDeviceListDMSRDialog(Context context) {
		super(context);
	}

	public void setTrialmode(boolean mode) {
		IS_TRIAL_MODE = mode;
	}
	
	/**
	 * The activity must be stored before super.show(), because the first show runs onCreate, and
	 * setConfigure passes mActivity to the adapter.
	 */
	public void showDialog(Activity act) {
		this.mActivity = act;
		super.show();
	}
	
	public void destroyDialog() {
		removeHandlerByDlnaService();
		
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
		addHandlerByDlnaService();

		super.onCreate(savedInstanceState);	  
	}

	/**
	 * A dialog closed by a touch outside or by back stops listening too, and listens again when it
	 * is shown again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		addHandlerByDlnaService();
	}

	@Override
	protected void onStop() {
		removeHandlerByDlnaService();
		super.onStop();
	}


	public void getControlByXml()  {
   
		mListView = (ListView)findViewById(R.id.dialog_list_view);
		((TextView) findViewById(R.id.dialog_title_view)).setText(R.string.str_select_device_id);
	}


	public void setControlEvent(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				HuDMSRItem device = (HuDMSRItem) mDmsrAdapter.getItem(position);

				String	 ip         = device.getIp();
				String	 udn		= device.getUdn();

				String	 X_HMXCAP   = device.getXhmxCap();
				String 	 name       = device.getName();
				String	 manufacturer   = device.getManufacturer();				
				String	 modelname  = device.getModelname();

				Log.d(null, "before> saved ip          : " + HuRemoteSettings.getInstance().getValue("IP"));
				Log.d(null, "before> saved product name: " + HuRemoteSettings.getInstance().getValue("PRODUCT_NAME"));
				Log.d(null, "set selected DlnaServer( " + name + " / " + ip + " / " + manufacturer + " / " + udn + " )");

				// These values are written before the type is checked, so even a pick that
				// resolves to type 0 replaces the saved IP, UDN and names.
				HuRemoteSettings.getInstance().setValue("IP", ip);
				HuRemoteSettings.getInstance().setValue("UDN", udn);
				HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", X_HMXCAP);
				HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", modelname);
				HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);

				int rcuType = HuPelvezoSpec.getHmxCapDeviceType(X_HMXCAP);
				// Type 0 leaves the dialog open and calls no listener; only a nonzero type reaches
				// onListItemClick.
				if(rcuType == 0) {
					Log.e(null, "unknown modelname: " + modelname);
				} else {
					HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);
					HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", X_HMXCAP);
					onListItemClick(rcuType);
				}
			}
		});
	}
        
	public void setConfigure(){
		mDmsrAdapter = new HuDeviceListDMSRAdapter(mActivity);
		mDmsrAdapter.setListView(mListView);
		// In trial mode the discovery list is not read, so the map holds only what addItem has put
		// into it.
		if(IS_TRIAL_MODE){
			createTrialList();
		}else{
			refresh();	
		}

		// The adapter filters the map by manufacturer, so a server kept here can still be hidden
		// from the list.
		setListItem(mDMSRList);
		mDmsrAdapter.Refresh();
	}


	public int getDmsrListSize() {
		return mDMSRList == null ? 0 : mDMSRList.size();
	}

	public void addItem(HuDMSRItem item) {
		// A later item with the same IP replaces the earlier one.
		mDMSRList.put(item.getIp(), item);
	}
	
	public void setListItem(HashMap<String, HuDMSRItem> list) {
		mDmsrAdapter.setDMSRList(list);
	}
	
        
	private void createTrialList() {
	}
	
	
    /**
     * Only asks HuDlna to renew its list; mDMSRList and the adapter stay as they are until refresh
     * runs.
     */
    public void clear() {
        if (HuDlna.getHuDlna() == null) {
            Log.e(null, "HuDlna.getHuDlna() is null");
            HuDlna.init(HuActivity.getCurrentHuActivity(), null);
        }

        HuDlna.getHuDlna().renewList();
	}

	public void refresh() {
        if (HuDlna.getHuDlna() == null) {
            Log.e(null, "HuDlna.getHuDlna() is null");
            HuDlna.init(HuActivity.getCurrentHuActivity(), null);
        }
        // dms is refreshed before it is read, so getCount and getItem below see the new data.
        DlnaServerList dms = HuDlna.getHuDlna().getDlnaServerList();
        dms.refreshData();
		DlnaRendererList dmr = App.common.mRendererList;
    
		dmr.reload();

		// The map is rebuilt from scratch on each call, so servers that have gone away drop out.
		mDMSRList.clear();
		Log.e(null, "dmr.getCount()===" + dmr.getCount());
		Log.e(null, "dms.getCount()===" + dms.getCount());
		for (int i = 0; i < dms.getCount(); i++) {
		    DlnaServer dlnaServer = (DlnaServer) dms.getItem(i);
                // A kept server needs a non-null IP and capability string and a model name equal
                // to mDeviceName; a null modelName on a non-null server throws here.
                if (dlnaServer != null && dlnaServer.ip != null && dlnaServer.mX_HMXCAP != null  && dlnaServer.modelName.equals(mDeviceName) ){
                    addItem(new HuDMSRItem(dlnaServer));
                }

          
		}

		if(dmsrUpdatedListener != null &&  mDMSRList.size() > 0)
			dmsrUpdatedListener.onUpdated(mDMSRList.size());
	}
	
    private void onListItemClick(int rcuType) {
    	System.gc();
    	
		if(dmsrSelectedListener != null)
			dmsrSelectedListener.onSelected(rcuType);
		
		// Stops listening and dismisses, so no further device events reach this dialog.
		destroyDialog();
    }
    
	public void setRendererSelectedListener(HuOnDeviceListSelectedListener selected) {
		dmsrSelectedListener = selected;			
	}
	
	public void setHuOnDeviceListUpdatedListener(HuOnDeviceListUpdatedListener update) {
		dmsrUpdatedListener = update;
	}   
  
	public void setHuDeviceDialogDismissListener(HuDeviceDialogDismissListener listener) {
		mDismissListener = listener;
	}   

  
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// override for DMC.EventDeviceAddRemove
	/////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void addHandlerByDlnaService() {
        DmcService.addEventDeviceAddRemove(this);
	}

	private void removeHandlerByDlnaService() {
        DmcService.removeEventDeviceAddRemove(this);
	}

	/**
	 * Any add or remove event rebuilds the whole list rather than updating a single row.
	 */
	@Override
	public void onDeviceAddRemove(DeviceAddRemoveParam param) {
		refresh();
		setListItem(mDMSRList);
		mDmsrAdapter.Refresh();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// interface
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	public interface HuDeviceDialogDismissListener {
		void onDeviceDialogDismiss();
	}

}

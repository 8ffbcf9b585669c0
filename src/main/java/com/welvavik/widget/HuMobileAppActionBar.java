/*
 * A LinearLayout action bar that inflates its own layout holding a go-to-live button, a hub button
 * and a container for extra buttons. Every constructor stores the context before calling init, and
 * init must finish before setButtons, which relies on the inflater and container it sets. Clicks
 * on the two fixed buttons arrive in onClick. Each one becomes a message posted to the handler
 * returned by HuActivity.getHandler.
 */
package com.welvavik.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;

import java.util.Iterator;
import java.util.List;

public class HuMobileAppActionBar extends LinearLayout implements View.OnClickListener {

	private final String TAG = "HuMobileAppActionBar";
	private LayoutInflater mInflater;
	private Button mBtnGoToLive;
	private Button mBtnHub;
	private LinearLayout mActionBarBtns;
	
	/**
	 * Kept so onClick can reach the ActivityManager long after construction.
	 */
	private final Context mCtx;
	
	public HuMobileAppActionBar(Context context) {
		super(context);
		Log.i(TAG, "Context context");
		
		this.mCtx = context;
		init(context);
	}

	public HuMobileAppActionBar(Context context, AttributeSet attrs){
		super(context, attrs);
		Log.i(TAG, "Context context, AttributeSet attrs");
		
		this.mCtx = context;
		init(context);
	}

	public HuMobileAppActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
		
		this.mCtx = context;
		init(context);
	}

	void init(Context context){
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to the bar, so the
		// findViewById calls below can find them.
		mInflater.inflate(R.layout.mobileapp_actionbar_layout, this);
		
		mBtnGoToLive = (Button) findViewById(R.id.btn_gotolive);
		mBtnHub = (Button) findViewById(R.id.btn_hub);
		mActionBarBtns = (LinearLayout) findViewById(R.id.actionbar_btns);
				
		mBtnGoToLive.setOnClickListener(this);
		mBtnHub.setOnClickListener(this);
	}
	
	public void setButtons(int resourse, OnClickListener onClickListener){
		Log.i(TAG, "setButtons: resourse: "+resourse);
		// Inflated with no parent, so the layout's own root parameters are not applied; the
		// explicit MATCH_PARENT params below make the added group fill the container in both
		// directions.
		LinearLayout btns = (LinearLayout)mInflater.inflate(resourse, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btns.setLayoutParams(lp);
		
		mActionBarBtns.addView(btns);
		// The listener is set on the container view itself, not on the views inside the inflated
		// group.
		mActionBarBtns.setOnClickListener(onClickListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_gotolive :
				HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_FOR_GOTOLIVE, 0, 0, "ActionBar");
			break;
			case R.id.btn_hub :
				ActivityManager am = (ActivityManager) mCtx.getSystemService(Context.ACTIVITY_SERVICE);
				// Asking for one task returns at most the most recent task, so the loop below
				// sends at most one message. If that task's top activity is the hub, the hub is
				// finished; otherwise it is started.
				List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
				
				for (Iterator iterator = taskInfo.iterator(); iterator.hasNext();) {
					ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo)iterator.next();
					Log.i(TAG, "runningTask: "+runningTaskInfo.topActivity.getClassName());
					
					if(runningTaskInfo.topActivity.getClassName().equals("com.zenlera.remote.activities.hub.HuHubActivity")){
						HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, "ActionBar");
					}
					else{
						HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HUB, 0, 0, "ActionBar");
					}
				}
				
			break;
			default :
			break;
		}
	}
	
}

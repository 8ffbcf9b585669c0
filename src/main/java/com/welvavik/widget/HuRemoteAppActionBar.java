/*
 * A FrameLayout action bar that inflates a title, an input-more area and hub, settings and help
 * buttons. Every constructor stores the context before calling init. init applies the HuTextView
 * font to the title and sets the hub button's visibility from the stored product name. Each button
 * click checks whether its target activity tops the running task. If it does, a finish message is
 * posted to HuActivity's handler; if not, a start message is posted.
 */
package com.welvavik.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;

import java.util.Iterator;
import java.util.List;

public class HuRemoteAppActionBar extends FrameLayout implements View.OnClickListener {

	private final String TAG = "HuRemoteAppActionBar";
	private LayoutInflater mInflater;
	private Button mBtnHub;
	private Button mBtnSetting;
	private Button mBtnHelp;
	private FrameLayout mInputMore;
	private TextView mTitle;
	/**
	 * Kept so checkTopClass can reach the ActivityManager after construction.
	 */
	private final Context mCtx;
	
  public HuRemoteAppActionBar(Context context) {
    super(context);
    Log.i(TAG, "Context context");
    
    this.mCtx = context;
    init(context);
  }

  public HuRemoteAppActionBar(Context context, AttributeSet attrs){
    super(context, attrs);
    Log.i(TAG, "Context context, AttributeSet attrs");
    
    this.mCtx = context;
    init(context);
  }

  public HuRemoteAppActionBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
    
    this.mCtx = context;
    init(context);
  }

  void init(Context context){
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mInflater.inflate(R.layout.remoteapp_actionbar_layout, this);
    
    mInputMore = (FrameLayout) findViewById(R.id.remoteapp_actionbar_btn_input_more);
    mBtnHelp = (Button) findViewById(R.id.remoteapp_actionbar_btn_help);
    mBtnSetting = (Button) findViewById(R.id.remoteapp_actionbar_btn_setting);
    mBtnHub = (Button) findViewById(R.id.remoteapp_actionbar_btn_hub);
    mTitle = (TextView) findViewById(R.id.remoteapp_actionbar_title);
    // HuTextView.init does not read its activity argument, so passing null is accepted.
    HuTextView.init(null, mTitle);
    
    // This must come after mBtnHub is looked up above, because checkDeviceName changes that
    // button's visibility.
    checkDeviceName();
    
    mBtnHub.setOnClickListener(this);
    mBtnSetting.setOnClickListener(this);
    mBtnHelp.setOnClickListener(this);
    
  }
  
  public void setTitle(int strId){
    // The text comes from a string resource id, not a literal.
    mTitle.setText(strId,null);
  }
  
  public void setTitle(String title){
    mTitle.setText(title);
  }
  
  public void setTitleListener(OnClickListener listener){
    // The listener goes on the input-more frame around the title, not on the title text view.
    mInputMore.setOnClickListener(listener);
  }
  
  // hides the hub button when the connected product is the HSO-1000
  private void checkDeviceName(){
    // If no product name is stored, the hub button keeps the visibility set in the layout.
    // INVISIBLE still reserves the button's space in the bar.
    String productName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
    if(productName != null){
      String ottDevName = HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HSO_1000);
      if(productName.equals(ottDevName)){
        mBtnHub.setVisibility(View.INVISIBLE);
      }
      else{
        mBtnHub.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * Returns true only when the most recent task's top activity has exactly this class name. An
   * empty task list gives false.
   */
  private boolean checkTopClass(String className){
    boolean result = false;
    
    ActivityManager am = (ActivityManager) mCtx.getSystemService(Context.ACTIVITY_SERVICE);
    // At most one task is returned, so the loop runs once at most and result reflects only the
    // foreground task.
    List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
    
    for (Iterator iterator = taskInfo.iterator(); iterator.hasNext();) {
      ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo)iterator.next();
      Log.i(TAG, "runningTask: "+runningTaskInfo.topActivity.getClassName());
      
      if(runningTaskInfo.topActivity.getClassName().equals(className)){
        result = true;
      }
    }
    
    return result;
  }
  
  @Override
  public void onClick(View v) {
    // Each button toggles its own screen: pressing help while help is on top finishes it, and
    // pressing it elsewhere starts it. Settings and hub work the same way. Any other view id is
    // ignored.
    switch (v.getId()){
      case R.id.remoteapp_actionbar_btn_help :
        if(checkTopClass("com.zenlera.remote.activities.help.HuRemoteHelpActivity")){
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HELP, 0, 0, "help");
        }
        else{
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HELP, 0, 0, "help");
        }
      break;
      case R.id.remoteapp_actionbar_btn_setting :
        if(checkTopClass("com.zenlera.remote.activities.settings.HuRemoteSettingsActivity")){
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_SETTINGS, 0, 0, "settings");
        }
        else{
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_SETTINGS, 0, 0, "settings");
        }
        break;
      case R.id.remoteapp_actionbar_btn_hub :
        if(checkTopClass("com.zenlera.remote.activities.hub.HuHubActivity")){
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, "ActionBar");
        }
        else{
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HUB, 0, 0, "ActionBar");
        }
        break;
      default :
      break;
    }
  }
  
}

/*
 * A FrameLayout action bar for phones that inflates a title area, an input-more layout and
 * settings and hub buttons. Every constructor stores the context before calling init. init styles
 * the title and reads the stored capability type. That type can mark the bar legacy, which changes
 * what the hub button does. In onClick, a legacy hub press sends a standby key through
 * HuRemoteProtocol. Otherwise the hub and settings buttons post a finish or start message to
 * HuActivity's handler, depending on which activity tops the running task.
 */
package com.welvavik.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.protocol.HuRcuKeyCode;
import com.zenlera.remote.protocol.HuRemoteProtocol;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;

import java.util.Iterator;
import java.util.List;

public class HuRemoteMobileAppActionBar extends FrameLayout implements View.OnClickListener {

  private final String TAG = "HuRemoteAppActionBar";
  private LayoutInflater mInflater;
  private Button mBtnSetting;
  private Button mBtnHub;
  private Button mInputMore;
  private TextView mTitle;
  private final Context mCtx;
  private RelativeLayout mInputMoreLayout;
  /**
   * Written only by checkDeviceName during init and read by onClick to choose the hub button's
   * behaviour.
   */
  private boolean mIsLegacy;
  /**
   * Fetched lazily on the first legacy hub press and reused on later presses.
   */
  private HuRemoteProtocol mRemoteProtocol = null;
  
  public HuRemoteMobileAppActionBar(Context context) {
    super(context);
    Log.i(TAG, "Context context");
    
    this.mCtx = context;
    init(context);
  }

  public HuRemoteMobileAppActionBar(Context context, AttributeSet attrs){
    super(context, attrs);
    Log.i(TAG, "Context context, AttributeSet attrs");
    
    this.mCtx = context;
    init(context);
  }

  public HuRemoteMobileAppActionBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
    
    this.mCtx = context;
    init(context);
  }

  void init(Context context){
    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mInflater.inflate(R.layout.phone_remoteapp_actionbar_layout, this);
    
    // The whole input-more layout receives clicks, not just the button inside it.
    mInputMoreLayout = (RelativeLayout) findViewById(R.id.phone_remoteapp_actionbar_layout);
    mInputMore = (Button) findViewById(R.id.phone_remoteapp_actionbar_btn_input_more);
    mBtnSetting = (Button) findViewById(R.id.phone_remoteapp_actionbar_btn_setting);
    mBtnHub = (Button) findViewById(R.id.phone_remoteapp_actionbar_btn_hub);
    mTitle = (TextView) findViewById(R.id.phone_remoteapp_actionbar_title);
    HuTextView.init(null, mTitle);
    
    // Must run after mBtnHub is looked up, because the legacy cases restyle that button.
    checkDeviceName();
    
    mInputMoreLayout.setOnClickListener(this);
    mBtnHub.setOnClickListener(this);
    mBtnSetting.setOnClickListener(this);
    
  }
  
  public void setTitle(int strId){
    mTitle.setText(strId,null);
  }
  
  public void setTitle(String title){
    mTitle.setText(title);
  }
  
  public void setTitleListener(OnClickListener listener){
    // A view keeps one click listener, so this replaces the bar as the layout's listener. onClick
    // has no case for the layout's id either way.
    mInputMoreLayout.setOnClickListener(listener);
  }
  
  // legacy device types turn the hub button into a standby key
  private void checkDeviceName(){
    // Reset first so the bar is non-legacy when no capability type is stored or the type is not
    // one of the legacy types.
    mIsLegacy = false;
    String hmxCapType = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");
    
    if(hmxCapType != null){
      int rcuType = HuPelvezoSpec.getHmxCapDeviceType(hmxCapType);
      
      // LIME shows the hub button; the legacy types mark the bar legacy and restyle the button; any
      // other type changes nothing.
      switch(rcuType){
        case HuPelvezoSpec.RCUTYPE_LIME :
          mBtnHub.setVisibility(View.VISIBLE);
          break;
        case HuPelvezoSpec.RCUTYPE_LEGACY :
          mIsLegacy = true;
          mBtnHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_actionbar_off_btn);
          break;
        case HuPelvezoSpec.RCUTYPE_LEGACY_SPP :
          mIsLegacy = true;
          mBtnHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_actionbar_off_btn);
          break;
        default :
          break;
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
    switch (v.getId()){
      case R.id.phone_remoteapp_actionbar_btn_hub :
        if(mIsLegacy){  
          // On the first legacy press the protocol instance is only fetched; on every later press
          // resetServerIp runs before the standby key is sent.
          if (mRemoteProtocol == null)
            mRemoteProtocol = HuRemoteProtocol.getInstance();
          else
            mRemoteProtocol.resetServerIp();
          mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STANDBY);
              
        }
        else{
          // For non-legacy types the hub button toggles the hub: it finishes the hub when the hub
          // is on top and starts it otherwise.
          if(checkTopClass("com.zenlera.remote.activities.hub.HuHubActivity")){
            HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, "ActionBar");
          }
          else{
            HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HUB, 0, 0, "ActionBar");
          }
        }
        break;
      case R.id.phone_remoteapp_actionbar_btn_setting :
        // Settings toggles the same way as the hub, whether or not the bar is legacy.
        if(checkTopClass("com.zenlera.remote.activities.settings.HuRemoteSettingsActivity")){
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_SETTINGS, 0, 0, "settings");
        }
        else{
          HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_SETTINGS, 0, 0, "settings");
        }
        break;
      default :
      break;
    }
  }
  
}

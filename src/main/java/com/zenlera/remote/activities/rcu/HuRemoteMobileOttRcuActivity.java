/*
 * Turns the phone into a remote for a networked device, with three screens: a key pad, a touchpad
 * and a text keyboard. Each screen is put up with setContentView, and then its views are looked up
 * again and wired to this activity's onClick and onFocusChange. mCurrentMode records which screen
 * is up so onResume can rebuild it, and mCurrentRemoteMode decides which touch, key and text
 * handlers act. Key presses, touch gestures and typed text all end in calls on the shared
 * HuRemoteProtocol instance. dispatchTouchEvent sorts touches into pointer, scroll or drag kinds
 * by where they land, then feeds the GestureDetector and actionForTouchPadArea.
 */
package com.zenlera.remote.activities.rcu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zenlera.remote.R;
import com.zenlera.remote.activities.remoteintro.HuRemoteIntroActivity;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.protocol.HuRcuKeyCode;
import com.zenlera.remote.protocol.HuRemoteProtocol;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.config.HuConfig;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialogUtil;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.HuLib;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.HuMeta;
import com.welvavik.widget.HuRemoteMobileAppActionBar;

import java.util.StringTokenizer;

/**
 * The activity is its own click and focus listener, so every wired button reports to onClick or
 * onFocusChange, and those two methods dispatch on the view id.
 */
public class HuRemoteMobileOttRcuActivity extends HuActivity
        implements OnClickListener, OnFocusChangeListener {
    /**
     * Values of mCurrentMode, which record the screen now shown; onResume switches on them to
     * rebuild that screen's references.
     */
    private static final int TOUCHPAD_MODE =1;
    private static final int KEYBOARD_MODE =2;
    private static final int REMOTE_MODE =0 ;

    /**
     * Values of mCurrentRemoteMode. The touchpad and the key pad both run under
     * REMOTE_MODE_OTT_RCU, because the touch path in dispatchTouchEvent and the gesture listener
     * act only in that mode.
     */
    private static final int REMOTE_MODE_OTT_KEYBOARD = 1 ;
    private static final int REMOTE_MODE_OTT_RCU = 0 ;

    /**
     * The three mode tabs, looked up again by initSelectMode after every setContentView, because
     * each layout brings its own button objects.
     */
    private Button mOttKeyboardModeBtn= null ;
    private Button mOttRemoteModeBtn = null ;
    private Button mOttTouchModeBtn = null ;
    /**
     * Accordion headers and bodies, filled by initAccordionView and shown or hidden in pairs by
     * selectAccordionItem.
     */
    private RelativeLayout mOttRemoteInactiveItem = null ;
    private RelativeLayout mOttRemoteActiveItem = null ;
    private FrameLayout mOttRemoteActiveItemSimpleMode = null ;
    private FrameLayout mOttRemoteActiveItemTouchpad = null ;
    private RelativeLayout mLastActiveItem = null ;
    private TextView mOttRemoteActiveItemDescription = null ;
    private TextView mOttRemoteInactiveItemDescription = null ;
    private RelativeLayout mOttKeyboardInactiveItem = null ;
    private RelativeLayout mOttKeyboardActiveItem = null ;
    private FrameLayout mOttKeyboardActiveItemBody = null ;
    private TextView mOttKeyboardActiveItemDescription = null ;
    private TextView mOttKeyboardInactiveItemDescription = null ;

    /**
     * Key pad buttons wired in initOttRemoteSimpleMode; onClick maps each one to a single
     * HuRcuKeyCode.
     */
    private Button mOttRemoteSimpleKeyArrowDown = null ;
    private Button mOttRemoteSimpleKeyArrowLeft = null ;
    private Button mOttRemoteSimpleKeyArrowRight = null ;
    private Button mOttRemoteSimpleKeyArrowUp = null ;
    private Button mOttRemoteSimpleKeyOk = null ;
    private Button mOttRemoteSimpleKeyColorBlue = null ;
    private Button mOttRemoteSimpleKeyColorGreen = null ;
    private Button mOttRemoteSimpleKeyColorRed = null ;
    private Button mOttRemoteSimpleKeyColorYellow = null ;
    private Button mOttRemoteSimpleKeyHome = null ;
    private Button mOttRemoteSimpleKeyRecent = null ;
    private Button mOttRemoteSimpleKeyBack = null ;
    private Button mOttRemoteSimpleKeyMenu = null ;

    /**
     * Keyboard screen views, filled by initOttKeyboard. hideKeyboard reads the window token of
     * mOttKeyboardInputText, so callers check it for null first.
     */
    private EditText mOttKeyboardInputText = null ;
    private ImageButton mSearchTextDeleteBtn = null ;
    private TextView mOttKeyboardSendText = null ;
    private Button mOttKeyboardSendBtn = null ;

    /**
     * Latest text of the input box, copied in by its TextWatcher. sendKeyboardString sends it and
     * resets it; a null or empty value means there is nothing to send.
     */
    private String mTextToSend =  null ;
    private int mCurrentMode = REMOTE_MODE;
    private int mCurrentRemoteMode = REMOTE_MODE_OTT_RCU;
    /**
     * Touch kinds chosen in dispatchTouchEvent on finger down and on a second finger, and read by
     * actionForTouchPadArea. The double-tap kind makes that method send nothing until the next
     * finger down picks a new kind.
     */
    private static final int TOUCH_ACTION_KIND_POINTER = 0 ;
    private static final int TOUCH_ACTION_KIND_SCROLL_V = 1;
    private static final int TOUCH_ACTION_KIND_SCROLL_H = 2;
    private static final int TOUCH_ACTION_KIND_DRAG = 3;
    private static final int TOUCH_ACTION_KIND_DOUBLE_TAB = 4;

    /**
     * Pixels of finger travel per scroll step. For example, a 130 px move along a scroll strip
     * gives 130 / 50 = 2 steps, and the leftover 30 px carries into the next event.
     */
    private static final int TOUCH_SCROLL_UNIT = 50;
    /**
     * Pixels added on each side of the thin scroll strips, so touches just beside them still
     * count. For example, a strip from x 600 to 630 is treated as 580 to 650.
     */
    private static final int TOUCH_SCROLL_ASSISTANT_AREA = 20;
    private int mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER;
    private HuRemoteMobileAppActionBar mRemoteActionBar = null;
    private int mWidth ;
    private int mHeight ;
    private Button mTouchPadBtnBack = null ;
    private Button mTouchPadBtnFwd = null ;
    private Button mTouchPadBtnBookmark = null ;
    private Button mTouchPadBtnUrl = null ;
    private View mTouchPadGesture = null ;
    private ImageView mTouchPadPointer =null ;
    private FrameLayout mTouchPadTouchArea = null ;
    private View mTouchPadTouchAreaScrollV = null ;
    private View mTouchPadTouchAreaScrollH = null ;
    /**
     * Touch area bounds in global coordinates. They are computed lazily in dispatchTouchEvent once
     * layout has placed the views, and they stay null before that and after onPause.
     */
    private Rect mTouchPadTouchAreaRect = null ;
    private Rect mTouchPadTouchAreaRectScrollV = null ;
    private Rect mTouchPadTouchAreaRectScrollH = null ;
    private GestureDetector mGesture = null ;
    /**
     * Anchor points taken on finger down. Later moves are sent as offsets from these anchors, not
     * from the previous event.
     */
    private int mTouchPadStartingX = 0 ;
    private int mTouchPadStartingY = 0 ;
    private int mScrollStartingX = 0 ;
    private int mScrollStartingY = 0 ;
    private int mDragStartingX = 0 ;
    private int mDragStartingY = 0 ;
    private HuRemoteProtocol mRemoteProtocol = null ;
    private Handler mInitHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The key pad layout is set here and then set again by initOttRemote inside initAll, so
        // only references found after that second call stay in use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_remoteapp_ott_rcu_layout);
        mCurrentRemoteMode = REMOTE_MODE_OTT_RCU;
        // Order matters: the protocol is taken before any handler can send, and the action bar and
        // key pad are wired to the layout that initOttRemote installs.
        initAll() ;


        // show the user guide unless it was dismissed for good
        String ugValue = HuRemoteSettings.getInstance().getValue( "UG_OTT" ) ;

        // The guide opens when the setting is missing or holds any other value; the comparison
        // ignores case.
        if ( ugValue == null || !ugValue.equalsIgnoreCase( "do_not_display_again" ) ) {
            // Instead of starting the guide directly, a message is posted to the shared HuActivity
            // handler, and whatever handles that message opens it.
            HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide" ) ;
        }
    }

    /**
     * Runs protocol setup, action bar wiring and key pad building, in that order.
     */
    private void initAll() {
        initProtocol() ;
        initActionBar();
        initOttRemote();
    }
    @Override
    protected void onPause() {
        // The soft keyboard can only be hidden once the keyboard screen has been built, because
        // hideKeyboard needs the input box's window token.
        if (mOttKeyboardInputText != null) {
            hideKeyboard();
        }

        // Every view reference and all gesture state is dropped here. onResume rebuilds them
        // through the init methods, and the null bounds make dispatchTouchEvent measure the touch
        // areas again.
        mRemoteActionBar = null;
        mOttRemoteInactiveItem = null;
        mOttRemoteActiveItem = null;
        mOttRemoteActiveItemSimpleMode = null;
        mOttRemoteActiveItemTouchpad = null;
        mOttRemoteActiveItemDescription = null;
        mOttKeyboardInactiveItem = null;
        mOttKeyboardActiveItem = null;
        mOttKeyboardActiveItemBody = null;
        mOttKeyboardActiveItemDescription = null;
        mLastActiveItem = null;

        mOttRemoteSimpleKeyArrowDown = null;
        mOttRemoteSimpleKeyArrowLeft = null;
        mOttRemoteSimpleKeyArrowRight = null;
        mOttRemoteSimpleKeyArrowUp = null;
        mOttRemoteSimpleKeyOk = null;
        mOttRemoteSimpleKeyColorBlue = null;
        mOttRemoteSimpleKeyColorGreen = null;
        mOttRemoteSimpleKeyColorRed = null;
        mOttRemoteSimpleKeyColorYellow = null;
        mOttRemoteSimpleKeyHome = null;
        mOttRemoteSimpleKeyRecent = null;
        mOttRemoteSimpleKeyBack = null;
        mOttRemoteSimpleKeyMenu = null;

        mOttKeyboardInputText = null;
        mSearchTextDeleteBtn = null;
        mOttKeyboardSendText = null;
        mOttKeyboardSendBtn = null;
        mTextToSend = null;

        mTouchPadBtnBack = null;
        mTouchPadBtnFwd = null;
        mTouchPadBtnBookmark = null;
        mTouchPadBtnUrl = null;
        mTouchPadGesture = null;
        mTouchPadPointer = null;
        mTouchPadTouchArea = null;
        mTouchPadTouchAreaScrollV = null;
        mTouchPadTouchAreaScrollH = null;

        mTouchPadTouchAreaRect = null;
        mTouchPadTouchAreaRectScrollV = null;
        mTouchPadTouchAreaRectScrollH = null;
        mGesture = null;
        mTouchPadStartingX = 0;
        mTouchPadStartingY = 0;
        mScrollStartingX = 0;
        mScrollStartingY = 0;
        mDragStartingX = 0;
        mDragStartingY = 0;
        // With this null, the next initProtocol takes the getInstance branch rather than calling
        // resetServerIp.
        mRemoteProtocol = null;

        // Both init messages are cleared only while a start message is still queued; an end
        // message queued on its own is left alone.
        if (mInitHandler != null) {
            if (mInitHandler.hasMessages(HuMessage.MSG_INIT_START)) {
                mInitHandler.removeMessages(HuMessage.MSG_INIT_START);
                mInitHandler.removeMessages(HuMessage.MSG_INIT_END);
            }
        }

        super.onPause();
    }
    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including right after onCreate.
        Log.d( null, "onResume()" ); 
        // On the first resume after onCreate the reference is still set, so this resets the server
        // IP. After a pause it was nulled, so the singleton is fetched again.
        initProtocol() ;

        initActionBar();

        // The views were dropped in onPause, so each mode's init method looks them up again in the
        // layout still set on the activity. Only the remote mode sets its layout anew.
        switch (mCurrentMode) {
            case REMOTE_MODE:
                initOttRemote();
                break;
            case TOUCHPAD_MODE:
                initOttTouchPad();
                break;
            case KEYBOARD_MODE:
                initOttKeyboard();
                break;

        }
        super.onResume();
    }
    /**
     * Opens the intro screen in a new task and finishes this activity, so Back does not return
     * here.
     */
    private void introStart() {
        Intent introIntent = new Intent(HuRemoteMobileOttRcuActivity.this,HuRemoteIntroActivity.class);
        introIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(introIntent);
        finish();
    }
    /**
     * Installs a fresh HuConfig, HuLib and HuMeta, each bound to this activity, in that order;
     * HuMeta also receives the caller's handler.
     */
    public void init( Handler initHandler ) {
        HuConfig config = new HuConfig();

        HuConfig.setHuConfig( HuRemoteMobileOttRcuActivity.this, config );
        HuLib.setHuLib(HuRemoteMobileOttRcuActivity.this, new HuLib());
        HuMeta.setHuMeta( HuRemoteMobileOttRcuActivity.this, initHandler, new HuMeta() ) ;
    }
    /**
     * WifiInfo holds the IPv4 address with its first byte in the lowest bits. Masking from the low
     * byte up prints the parts in order: bytes a, b, c, d from low to high print as a.b.c.d, and a
     * zero value prints 0.0.0.0.
     */
    private String getWifiIp() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        String sIp = String.format("%d.%d.%d.%d", (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));

        // The dotted address is shortened by checkNetworkIp, which drops its last part.
        return checkNetworkIp(sIp);
    }
    /**
     * Counts the dot-separated tokens and, when there are at least two, cuts the string at its
     * last dot. For example, a.b.c.d becomes a.b.c and a.b becomes a. A string with no dot, or a
     * string like a. that has a single token, comes back unchanged.
     */
    private String checkNetworkIp(String ip) {
        int i = 0;
        if (ip.contains(".")) {
            int last = ip.lastIndexOf('.');

            StringTokenizer st = new StringTokenizer(ip, ".");
            while (st.hasMoreElements()) {
                String s = st.nextToken();
                i++;
            }

            String tmp = ip.substring((last + 1), ip.length());
            char lastchar = ip.charAt(ip.length() - 1);

            if (i >= 2) {
                ip = ip.substring(0, last);

            }
        }

        return ip;
    }

    /**
     * The touchpad runs under the RCU remote mode because dispatchTouchEvent and the gesture
     * listener act only there. initSelectMode must run before initOttTouchPad, which uses the mode
     * tab references it sets.
     */
    private void selectTouchPad() {
        mCurrentMode = TOUCHPAD_MODE;
        mCurrentRemoteMode = REMOTE_MODE_OTT_RCU;
        
        setContentView(R.layout.phone_remoteapp_ott_rcu_touchpad_layout);
        initSelectMode();
        initOttTouchPad();
    }
    /**
     * Looks up the action bar in the current layout, so it has to run again after every
     * setContentView; initSelectMode does that.
     */
    private void initActionBar() {
        mRemoteActionBar = (HuRemoteMobileAppActionBar) findViewById(R.id.phone_remoteapp_actionbar_basic);

        String title = HuRemoteSettings.getInstance().getValue( "PRODUCT_NAME" ) ;
        String freindlyName = HuRemoteSettings.getInstance().getValue( "FREINDLY_NAME" ) ;
        // The bar shows the stored friendly name, not the product name.
        mRemoteActionBar.setTitle(freindlyName);

        // Tapping the title area or the more button opens a device chooser.
        mRemoteActionBar.setTitleListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.phone_remoteapp_actionbar_layout :
                    case R.id.phone_remoteapp_actionbar_btn_input_more :
                    {
                        // Demo mode applies only when the setting reads true, ignoring case; a
                        // missing setting means the real device list is shown.
                        boolean isDemoMode = false ;
                        String demoMode = HuRemoteSettings.getInstance().getValue( "DEMO_MODE" ) ;
                        if ( demoMode != null ) {
                            isDemoMode = demoMode.equalsIgnoreCase( "true" );
                        }
                        if ( isDemoMode ) {
                            HuDeviceListDemoDialogUtil.show( HuRemoteMobileOttRcuActivity.this );
                        } else {
                            HuDeviceListDMSRDialog renderDialog = new HuDeviceListDMSRDialog(
                                    HuRemoteMobileOttRcuActivity.this);
                            renderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
                                @Override
                                public void onSelected(int index) {
                                }

                            });
                            renderDialog.showDialog(HuRemoteMobileOttRcuActivity.this);
                        }
                    }
                    break;
                    default:
                        break;

                }

            }
        });
    }

    /**
     * The first call takes the protocol singleton. Later calls made while the reference is still
     * held reset its server IP instead.
     */
    private void initProtocol() {
        if ( mRemoteProtocol == null ) {
            mRemoteProtocol = HuRemoteProtocol.getInstance() ;
        } else {
            mRemoteProtocol.resetServerIp() ;
        }
    }

    /**
     * Collapsed headers are clickable and route to onClick, which expands the matching body
     * through selectAccordionItem.
     */
    private void initAccordionView() {
        mOttRemoteInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_ott_remote);
        mOttRemoteActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_ott_remote_active_item);
        mOttRemoteActiveItemSimpleMode = (FrameLayout) findViewById(R.id.remoteapp_ott_remote_active_item_body_simple_mode);
        mOttRemoteActiveItemTouchpad = (FrameLayout) findViewById(R.id.remoteapp_ott_touchpad_active_item_body);
        mOttRemoteActiveItemDescription = (TextView) findViewById(R.id.remoteapp_ott_remote_active_item_description);
        mOttKeyboardInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_ott_keyboard);
        mOttKeyboardActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_ott_keyboard_active_item);
        mOttKeyboardActiveItemBody = (FrameLayout) findViewById(R.id.remoteapp_ott_keyboard_active_item_body);
        mOttKeyboardActiveItemDescription = (TextView) findViewById(R.id.remoteapp_ott_keyboard_active_item_description);

        mOttRemoteInactiveItem.setOnClickListener(this);
        mOttKeyboardInactiveItem.setOnClickListener(this);

        String placeHolderString = getResources().getString(R.string.str_keyboard_id);

        TextView remoteInactiveItemText = (TextView) findViewById(R.id.remoteapp_ott_remote_inactive_item_text);
        mOttRemoteInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_ott_remote_inactive_item_description);
        TextView remoteActiveItemText = (TextView) findViewById(R.id.remoteapp_ott_remote_active_item_text);
        TextView keyboardInactiveText = (TextView) findViewById(R.id.remoteapp_ott_keyboard_inactive_item_text);
        mOttKeyboardInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_ott_keyboard_inactive_item_description);
        TextView keyboardActiveItemText = (TextView) findViewById(R.id.remoteapp_ott_keyboard_active_item_text);

        Resources res = getResources();
        TextView alertText = (TextView) findViewById(R.id.remoteapp_ott_keyboard_alert_text);
        String mainTextContext = res.getString(R.string.str_mobile_0143_id);
        String subTextContext = res.getString(R.string.str_mobile_0144_id);
        // The alert line joins the two strings as main text followed by the sub text in brackets.
        alertText.setText(mainTextContext + " (" + subTextContext + ")");

        TextView simpleHomeText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_home);
        TextView simpleRecentText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_recent);
        TextView simpleBackText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_back);
        TextView simpleMenuText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_menu);

        String value = HuRemoteSettings.getInstance().getValue( "STATUS_INFO" ) ;
        // STATUS_INFO set to false, ignoring case, hides all four description lines. INVISIBLE
        // keeps their space, so the layout does not shift. Any other value, or no value, shows
        // them.
        if ( value != null && value.equalsIgnoreCase( "false" ) ) {

            mOttRemoteActiveItemDescription.setVisibility(View.INVISIBLE) ;
            mOttRemoteInactiveItemDescription.setVisibility(View.INVISIBLE) ;
            mOttKeyboardActiveItemDescription.setVisibility(View.INVISIBLE) ;
            mOttKeyboardInactiveItemDescription.setVisibility(View.INVISIBLE) ;
        } else {
            mOttRemoteActiveItemDescription.setVisibility(View.VISIBLE) ;
            mOttRemoteInactiveItemDescription.setVisibility(View.VISIBLE) ;
            mOttKeyboardActiveItemDescription.setVisibility(View.VISIBLE) ;
            mOttKeyboardInactiveItemDescription.setVisibility(View.VISIBLE) ;
        }
    }

    /**
     * Looks up all thirteen key pad buttons in the current layout and routes each one's click to
     * onClick.
     */
    private void initOttRemoteSimpleMode() {
        mOttRemoteSimpleKeyArrowDown = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_down);
        mOttRemoteSimpleKeyArrowLeft = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_left);
        mOttRemoteSimpleKeyArrowRight = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_right);
        mOttRemoteSimpleKeyArrowUp = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_up);
        mOttRemoteSimpleKeyOk = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_ok);
        mOttRemoteSimpleKeyColorBlue = (Button) findViewById(R.id.mobile_numeric_ott_key_btn_blue);
        mOttRemoteSimpleKeyColorGreen = (Button) findViewById(R.id.mobile_numeric_ott_key_btn_green);
        mOttRemoteSimpleKeyColorRed = (Button) findViewById(R.id.mobile_numeric_ott_key_btn_red);
        mOttRemoteSimpleKeyColorYellow = (Button) findViewById(R.id.mobile_numeric_ott_key_btn_yellow);
        mOttRemoteSimpleKeyHome = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_home);
        mOttRemoteSimpleKeyRecent = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_recent);
        mOttRemoteSimpleKeyBack = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_back);
        mOttRemoteSimpleKeyMenu = (Button) findViewById(R.id.mobile_navigation_ott_key_btn_menu);

        mOttRemoteSimpleKeyArrowDown.setOnClickListener(this);
        mOttRemoteSimpleKeyArrowLeft.setOnClickListener(this);
        mOttRemoteSimpleKeyArrowRight.setOnClickListener(this);
        mOttRemoteSimpleKeyArrowUp.setOnClickListener(this);
        mOttRemoteSimpleKeyOk.setOnClickListener(this);
        mOttRemoteSimpleKeyColorBlue.setOnClickListener(this);
        mOttRemoteSimpleKeyColorGreen.setOnClickListener(this);
        mOttRemoteSimpleKeyColorRed.setOnClickListener(this);
        mOttRemoteSimpleKeyColorYellow.setOnClickListener(this);
        mOttRemoteSimpleKeyHome.setOnClickListener(this);
        mOttRemoteSimpleKeyRecent.setOnClickListener(this);
        mOttRemoteSimpleKeyBack.setOnClickListener(this);
        mOttRemoteSimpleKeyMenu.setOnClickListener(this);
    }
    // ott remote
    private void initOttRemote() {
        // Order matters. The remote tab is focused before any focus listener is attached in the
        // new layout, so that focus does not count as a click, while focus reaching either of the
        // other two tabs switches mode through onFocusChange.
        setContentView(R.layout.phone_remoteapp_ott_rcu_layout);

        initSelectMode();
        mOttRemoteModeBtn.requestFocus();
        mOttKeyboardModeBtn.setOnFocusChangeListener(this);
        mOttTouchModeBtn.setOnFocusChangeListener(this);
        initOttRemoteSimpleMode();
    }
    /**
     * Refreshes the action bar and the three mode tabs for whichever layout was just set, and
     * routes the tabs' clicks to onClick.
     */
    private void initSelectMode() {
        initActionBar() ;

        mOttKeyboardModeBtn = (Button) findViewById(R.id.mobile_ott_keyboard_mode_btn);
        mOttTouchModeBtn = (Button) findViewById(R.id.mobile_ott_touch_pad_mode_btn);
        mOttRemoteModeBtn = (Button) findViewById(R.id.mobile_ott_remote_mode_btn);

        mOttKeyboardModeBtn.setOnClickListener(this);
        mOttTouchModeBtn.setOnClickListener(this);
        mOttRemoteModeBtn.setOnClickListener(this);
    }
    /**
     * Expects the touchpad layout to be on screen and mOttTouchModeBtn to be current. The pointer
     * stays hidden until the gesture listener's onDown shows it.
     */
    private void initOttTouchPad() {
        mTouchPadBtnBack = (Button) findViewById(R.id.mobile_remoteapp_touchpad_back_btn);
        mTouchPadBtnFwd = (Button) findViewById(R.id.mobile_remoteapp_touchpad_forward_btn);
        mTouchPadBtnBookmark = (Button) findViewById(R.id.mobile_remoteapp_touchpad_bookmark_btn);
        mTouchPadBtnUrl = (Button) findViewById(R.id.mobile_remoteapp_touchpad_url_btn);

        mTouchPadBtnBack.setOnClickListener(this);
        mTouchPadBtnFwd.setOnClickListener(this);
        mTouchPadBtnBookmark.setOnClickListener(this);
        mTouchPadBtnUrl.setOnClickListener(this);

        mTouchPadPointer=(ImageView) findViewById(R.id.mobile_remoteapp_touchpad_pointer);
        mTouchPadTouchArea = (FrameLayout)findViewById(R.id.mobile_remoteapp_touchpad_touch_area);
        mTouchPadTouchAreaScrollV = findViewById(R.id.mobile_remoteapp_touchpad_scroll_v);
        mTouchPadTouchAreaScrollH = findViewById(R.id.mobile_remoteapp_touchpad_scroll_h);
        mTouchPadPointer.setVisibility(View.INVISIBLE);

        // Same focus pattern as the remote screen: the active tab takes focus first, and only the
        // other two tabs get the listener.
        mOttTouchModeBtn.requestFocus();
        mOttRemoteModeBtn.setOnFocusChangeListener(this);
        mOttKeyboardModeBtn.setOnFocusChangeListener(this);

        // A new GestureDetector is made for each build of the touchpad.
        initTouchEvent();
    }

    /**
     * Expects the keyboard layout to be set already; it rewires the tabs, marks the keyboard tab
     * as selected and opens the soft keyboard on the input box.
     */
    private void initOttKeyboard() {
        initSelectMode() ;
        mOttKeyboardModeBtn.requestFocus();
        mOttRemoteModeBtn.setOnFocusChangeListener(this);
        mOttTouchModeBtn.setOnFocusChangeListener(this);

        mOttKeyboardModeBtn.setBackgroundResource(R.drawable.rapp_c_tab_s);
        mOttKeyboardModeBtn.setTextColor(getResources().getColor(R.color.selected_btn_text));

        // The bottom row of buttons is not used on this screen.
        View btnLayout = findViewById(R.id.phone_remoteapp_hms_rcu_bottom_btn_layout);
        btnLayout.setVisibility(View.GONE);

        mOttKeyboardSendBtn = (Button) findViewById(R.id.mobile_remoteapp_hms_keyboard_btn_send);
        mOttKeyboardInputText = (EditText) findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
        mSearchTextDeleteBtn = (ImageButton) findViewById(R.id.search_text_delete_btn);

        mOttKeyboardSendBtn.setOnClickListener(this);
        mSearchTextDeleteBtn.setOnClickListener(this);

        // With the send action set, the soft keyboard's action key arrives at onEditorAction as
        // IME_ACTION_SEND.
        mOttKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mOttKeyboardSendBtn.setText(getResources().getString(R.string.str_send_id));

        showKeyboard();
        // Returning false leaves every key to the input box's normal handling.
        mOttKeyboardInputText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ( (mCurrentRemoteMode == REMOTE_MODE_OTT_KEYBOARD )) {
                    if(event.getAction() != KeyEvent.ACTION_UP)
                    {
                    }
                }
                return false ;
            }
        });
        // Sends only in keyboard remote mode. Returning true marks the action as handled, so the
        // input method does not run its default action.
        mOttKeyboardInputText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if ( (mCurrentRemoteMode == REMOTE_MODE_OTT_KEYBOARD )) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendKeyboardString();
                        return true;
                    }
                }
                return false;
            }
        });

        mOttKeyboardInputText.addTextChangedListener(new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence text, int start,
                    int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start,
                    int before, int count) {

            }

            // Shows the clear button once text changes while it is hidden, and hides it when the
            // box becomes empty while it is shown. Every edit is copied into mTextToSend for
            // sendKeyboardString.
            @Override
            public void afterTextChanged(Editable text) {
                if(text.toString() != null && mSearchTextDeleteBtn.getVisibility() == View.INVISIBLE){
                    mSearchTextDeleteBtn.setVisibility(View.VISIBLE);
                } else if(text.toString() == null || text.toString().equals("")){
                    mSearchTextDeleteBtn.setVisibility(View.INVISIBLE);
                }

                mTextToSend = text.toString();
            }
        });

    }
    /**
     * Does nothing for null or empty text. Clearing the box fires the TextWatcher, which sets
     * mTextToSend to an empty string before it is set to null here.
     */
    private void sendKeyboardString() {
        if ( mTextToSend != null && !mTextToSend.isEmpty() ) {
            // Goes through the singleton directly rather than mRemoteProtocol. The numeric
            // arguments are passed through as they are.
            HuRemoteProtocol.getInstance().sendKeyboardValue(3,0, mTextToSend ) ;

            mOttKeyboardInputText.clearComposingText() ;
            mOttKeyboardInputText.setText( "" ) ;
            mTextToSend = null ;
        }
    }
    /**
     * The soft keyboard serves the focused view, so focus is requested first. SHOW_FORCED keeps it
     * open until it is hidden explicitly.
     */
    private void showKeyboard() {
        mOttKeyboardInputText.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(mOttKeyboardInputText, InputMethodManager.SHOW_FORCED);
    }
    /**
     * Needs the window token of the input box, so mOttKeyboardInputText must be set.
     */
    private void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(mOttKeyboardInputText.getWindowToken(), 0);
    }
    /**
     * Exactly one accordion body is visible, with the headers set the opposite way, and
     * mLastActiveItem records the open body. The help text is then reset to its no-key prompt.
     */
    private void selectAccordionItem( int remoteMode) {
        switch (remoteMode) {
            case REMOTE_MODE_OTT_RCU: {
                mOttKeyboardInputText.setVisibility(View.INVISIBLE);
                hideKeyboard() ;
                mOttRemoteInactiveItem.setVisibility(View.GONE);
                mOttRemoteActiveItem.setVisibility(View.VISIBLE);
                mOttKeyboardInactiveItem.setVisibility(View.VISIBLE);
                mOttKeyboardActiveItem.setVisibility(View.GONE);
                mLastActiveItem = mOttRemoteActiveItem;
            }
            break;
            case REMOTE_MODE_OTT_KEYBOARD: {
                mOttKeyboardInputText.setVisibility(View.VISIBLE);
                showKeyboard() ;
                mOttRemoteInactiveItem.setVisibility(View.VISIBLE);
                mOttRemoteActiveItem.setVisibility(View.GONE);
                mOttKeyboardInactiveItem.setVisibility(View.GONE);
                mOttKeyboardActiveItem.setVisibility(View.VISIBLE);
                mLastActiveItem = mOttKeyboardActiveItem;
            }
            break;
        }
        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
    }
    /**
     * Fills the descriptions for the current mode from format resources. On Wi-Fi, the active item
     * shows a product prompt when no key is given, or the key name with the stored IP otherwise,
     * and the other item shows the product prompt that belongs to it. The two prompts swap places
     * between the two modes. On any other network both lines get the same fixed text.
     */
    private void renewCmdHelpString( HuRcuKeyCode rcuKeyCode ) {
        String serverNameStr = HuRemoteSettings.getInstance().getValue( "PRODUCT_NAME" ) ;
        String serverIpStr = HuRemoteSettings.getInstance().getValue( "IP" ) ;
        String cmdHelpStr = null ;
        String notActiveStr = null ;
        Resources res = getResources() ;
        // The network type is read through the current HuActivity rather than this instance.
        int netType = HuSystemMonitor.getType( HuActivity.getCurrentHuActivity() ) ;

        switch (mCurrentRemoteMode) {
            case REMOTE_MODE_OTT_RCU: {

                // Only TYPE_WIFI gets the device-specific texts; any other type puts the same
                // message on both descriptions.
                if ( netType == HuSystemMonitor.TYPE_WIFI ) {
                    // eRcuKeyCode_NULL picks the general prompt; any real key picks the message
                    // naming that key and the stored IP.
                    if ( rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL ) {
                        cmdHelpStr = String.format( res.getString( R.string.str_mesg_3124_id ), serverNameStr ) ;
                    } else {
                        cmdHelpStr = String.format( res.getString( R.string.str_mesg_3125_id ), HuRcuKeyCode.getString( rcuKeyCode ), serverIpStr ) ;
                    }

                    notActiveStr = String.format( res.getString( R.string.str_mesg_3126_id ), serverNameStr ) ;
                } else {
                    cmdHelpStr = res.getString( R.string.str_mesg_3127_id ) ;
                    notActiveStr = res.getString( R.string.str_mesg_3127_id ) ;
                }

                mOttRemoteActiveItemDescription.setText( cmdHelpStr );
                mOttKeyboardInactiveItemDescription.setText( notActiveStr );
            }
                break;
            case REMOTE_MODE_OTT_KEYBOARD: {
                if ( netType == HuSystemMonitor.TYPE_WIFI ) {
                    if ( rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL ) {
                        cmdHelpStr = String.format( res.getString( R.string.str_mesg_3126_id ), serverNameStr ) ;
                    } else {
                        cmdHelpStr = String.format( res.getString( R.string.str_mesg_3125_id ), HuRcuKeyCode.getString( rcuKeyCode ), serverIpStr ) ;
                    }

                    notActiveStr = String.format( res.getString( R.string.str_mesg_3124_id ), serverNameStr ) ;
                } else {
                    cmdHelpStr = res.getString( R.string.str_mesg_3127_id ) ;
                    notActiveStr = res.getString( R.string.str_mesg_3127_id ) ;
                }
                mOttKeyboardActiveItemDescription.setText( cmdHelpStr );
                mOttRemoteInactiveItemDescription.setText( notActiveStr );
            }
                break;
            default : break;
        }
    }
    /**
     * Writes the given text into the active description of the current mode; any other mode value
     * leaves the screen unchanged.
     */
    private void renewCmdHelpString( String cmdHelpStr ) {
        switch (mCurrentRemoteMode) {
            case REMOTE_MODE_OTT_RCU: {
                mOttRemoteActiveItemDescription.setText( cmdHelpStr );
            }
                break;
            case REMOTE_MODE_OTT_KEYBOARD: {
                mOttKeyboardActiveItemDescription.setText( cmdHelpStr );
            }
                break;
            default : break;
        }
    }
    /**
     * Only the backspace and send button ids produce a message, naming BACKSPACE or the send label
     * together with the stored IP; any other id returns without changing the text.
     */
    private void renewCmdHelpString( int rscId ) {
        String cmdHelpStr = null ;
        String serverIpStr = HuRemoteSettings.getInstance().getValue( "IP" ) ;
        String btnCommandString = null ;
        Resources res = getResources() ;
        if ( rscId == R.id.remoteapp_ott_keyboard_backspace_btn ) {
            btnCommandString = "BACKSPACE";
        } else if ( rscId == R.id.remoteapp_ott_keyboard_send_btn ) {
            btnCommandString = res.getString( R.string.str_send_id ) ;
        } else {
            return ;
        }
        cmdHelpStr = String.format( res.getString( R.string.str_mesg_3125_id ), btnCommandString, serverIpStr ) ;
        switch (mCurrentRemoteMode) {
            case REMOTE_MODE_OTT_RCU: {
                mOttRemoteActiveItemDescription.setText( cmdHelpStr );
            }
                break;
            case REMOTE_MODE_OTT_KEYBOARD: {
                mOttKeyboardActiveItemDescription.setText( cmdHelpStr );
            }
                break;
            default : break;
        }
    }

    /**
     * Two switches run in turn on the same id. The first handles the input box's clear and send
     * buttons, and the second handles everything else. No id appears in both, so each click acts
     * once.
     */
    @Override
    public void onClick(View v) {
        HuRcuKeyCode keyCode ;
        int vid = v.getId() ;

        switch( vid ) {
            case  R.id.search_text_delete_btn :{
                if ( mOttKeyboardInputText != null ) {
                    // Clearing the box fires the TextWatcher, which also resets mTextToSend to an
                    // empty string.
                    mOttKeyboardInputText.setText( "" );
                }
            }
            break ;
            // Order matters: the text is sent while the keyboard layout still exists, and only
            // then is the touchpad layout put up.
            case R.id.mobile_remoteapp_hms_keyboard_btn_send: {
                hideKeyboard();
                sendKeyboardString();
                selectTouchPad();
            }
                break;
            default: break;

        }

        switch ( vid) {
            // Acts only when switching. The animation is attached before the body is made visible,
            // so it plays as the body appears.
            case R.id.remoteapp_accordionview_ott_remote: {
                if ( mCurrentRemoteMode != REMOTE_MODE_OTT_RCU ) {
                    final int inAnimId = R.anim.push_down_in ;
                    mCurrentRemoteMode = REMOTE_MODE_OTT_RCU ;
                    mOttRemoteActiveItem.setAnimation(AnimationUtils.loadAnimation(this, inAnimId));
                    selectAccordionItem(mCurrentRemoteMode);
                }
            }
                break;
            case R.id.remoteapp_accordionview_ott_keyboard: {
                if ( mCurrentRemoteMode != REMOTE_MODE_OTT_KEYBOARD ) {
                    mCurrentRemoteMode = REMOTE_MODE_OTT_KEYBOARD;
                    final int inAnimId = R.anim.push_down_in ;
                    mOttKeyboardActiveItem.setAnimation(AnimationUtils.loadAnimation(this, inAnimId));
                    selectAccordionItem(mCurrentRemoteMode);
                }
            }
                break;
            // Updates the help line first, then sends the delete key with its label.
            case R.id.remoteapp_ott_keyboard_backspace_btn: {
                renewCmdHelpString( vid ) ;
                mRemoteProtocol.sendKeyboardValue(2,KeyEvent.KEYCODE_DEL,"DEL");
            }
                break ;
            case R.id.mobile_ott_keyboard_mode_btn: {
                // keyboard view
                mCurrentRemoteMode = REMOTE_MODE_OTT_KEYBOARD;
                // The keyboard layout must be set before initOttKeyboard, which looks up its
                // views.
                mCurrentMode = KEYBOARD_MODE;
                setContentView(R.layout.phone_remoteapp_hms_rcu_keyboard_layout);
                initOttKeyboard();
            }
            break;
            case R.id.mobile_ott_remote_mode_btn: {
                // rcu view
                    if (mOttKeyboardInputText != null) {
                        // Only hidden when the keyboard screen was built, since hideKeyboard needs
                        // the input box.
                        hideKeyboard();
                    }
                    mCurrentRemoteMode = REMOTE_MODE_OTT_KEYBOARD;
                    mCurrentMode = REMOTE_MODE;
                    initOttRemote();
            }
            break;
            case R.id.mobile_ott_touch_pad_mode_btn: {
                if (mOttKeyboardInputText != null) {
                    hideKeyboard();
                }
                selectTouchPad();
            }
            break;
            // The keyboard screen's arrows and the key pad's arrows share one case each, so both
            // send the same code.
            case R.id.remoteapp_ott_keyboard_up_btn:
            case R.id.mobile_navigation_ott_key_btn_up: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_ARROWUP ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break;

            case R.id.remoteapp_ott_keyboard_down_btn:
            case R.id.mobile_navigation_ott_key_btn_down: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_ARROWDOWN ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.remoteapp_ott_keyboard_right_btn:
            case R.id.mobile_navigation_ott_key_btn_right: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.remoteapp_ott_keyboard_left_btn:
            case R.id.mobile_navigation_ott_key_btn_left: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_ARROWLEFT ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_navigation_ott_key_btn_ok: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_OK ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_navigation_ott_key_btn_menu: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_MENU ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_navigation_ott_key_btn_home: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_HOME ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_navigation_ott_key_btn_back: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_BACK ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_navigation_ott_key_btn_recent: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_RECENT ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_numeric_ott_key_btn_red: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_RED ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_numeric_ott_key_btn_green: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_GREEN ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_numeric_ott_key_btn_yellow: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_YELLOW ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_numeric_ott_key_btn_blue: {
                keyCode = HuRcuKeyCode.eRcuKeyCode_BLUE ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            // Touchpad buttons send browser navigation codes.
            case R.id.mobile_remoteapp_touchpad_back_btn:
            {
                keyCode = HuRcuKeyCode.eRcuKeyCode_BROWSER_PREV ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_remoteapp_touchpad_forward_btn:
            {
                keyCode = HuRcuKeyCode.eRcuKeyCode_BROWSER_NEXT ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_remoteapp_touchpad_bookmark_btn:
            {
                keyCode = HuRcuKeyCode.eRcuKeyCode_BROWSER_BOOKMARK ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
            }
            break ;
            case R.id.mobile_remoteapp_touchpad_url_btn:
            {
                // Sends the URL key and then switches to the keyboard screen exactly as the
                // keyboard tab does.
                keyCode = HuRcuKeyCode.eRcuKeyCode_BROWSER_URL ;
                mRemoteProtocol.sendRcuValue( keyCode ) ;
                mCurrentRemoteMode = REMOTE_MODE_OTT_KEYBOARD;
                mCurrentMode = KEYBOARD_MODE;
                setContentView(R.layout.phone_remoteapp_hms_rcu_keyboard_layout);
                initOttKeyboard();
            }
            break ;
            default : break ;
        }
    }

    /**
     * Turns a touch into protocol calls using the bounds that belong to the current touch kind.
     * Callers make sure those bounds exist: a scroll kind is only chosen after its bounds were
     * measured.
     */
    private void actionForTouchPadArea( MotionEvent event ) {
        int eventAction = event.getAction() ;
        switch ( mCurrentTouchActionKind ) {
            case TOUCH_ACTION_KIND_POINTER : {
                // Position relative to the touch area's top-left; only touches strictly inside,
                // with both offsets above zero, are acted on.
                int marginX = (int)event.getX() - mTouchPadTouchAreaRect.left ;
                int marginY = (int)event.getY() - mTouchPadTouchAreaRect.top ;

                if ( marginX > 0 && marginY > 0 ) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mTouchPadPointer.getLayoutParams() ;
                    int pointerWidth = mTouchPadPointer.getWidth() ;
                    int pointerHeight = mTouchPadPointer.getHeight() ;
                    if ( pointerWidth != pointerHeight ) {
                        int temp = Math.max( pointerWidth, pointerHeight ) ;
                        pointerWidth = pointerHeight = temp ;
                    }
                    // Centres the pointer image on the finger, using the larger side as its size.
                    // For example, a touch at (120, 80) with a 24 x 20 image gives size 24 and
                    // margins (108, 68).
                    params.leftMargin = marginX - pointerWidth/2 ;
                    params.topMargin = marginY - pointerHeight/2;

                    mTouchPadPointer.setLayoutParams( params );
                    // Finger down sets the anchor and sends a zero offset tagged with ACTION_DOWN.
                    // Later events send the total offset from that anchor: an anchor of (100, 100)
                    // and a finger at (130, 90) send (30, -10).
                    if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                        mTouchPadStartingX = marginX ;
                        mTouchPadStartingY = marginY ;
                        mRemoteProtocol.sendTouchPadValue( 0, 0, String.format( "%d,0", MotionEvent.ACTION_DOWN ) ) ;
                    } else {
                        mRemoteProtocol.sendTouchPadValue( marginX - mTouchPadStartingX, marginY - mTouchPadStartingY, String.format( "%d,0", eventAction ) ) ;
                    }
                }
            }
                break ;
            case TOUCH_ACTION_KIND_SCROLL_V : {
                int marginX = (int)event.getX() - mTouchPadTouchAreaRectScrollV.left ;
                int marginY = (int)event.getY() - mTouchPadTouchAreaRectScrollV.top ;

                // The anchor is only set when the down lands inside the strip's bounds.
                if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    if ( marginX > 0 && marginY > 0 ) {
                        mScrollStartingY = marginY ;
                    }
                } else {
                    // Division truncates toward zero, so moves under 50 px send nothing. Moving
                    // the finger down gives y -1 per step, and moving it up gives +1. The anchor
                    // moves only when a step is sent, so short moves add up. For example, anchor
                    // 40 and finger at 165 give 2 steps and a new anchor of 165.
                    int scrollCnt = (marginY - mScrollStartingY)/TOUCH_SCROLL_UNIT ;
                    if ( scrollCnt > 0 ) {
                        for ( int i=0; i<scrollCnt; i++ ) {
                            mRemoteProtocol.sendTouchPadValue( 0, -1, String.format( "8,0" ) ) ;
                        }
                        mScrollStartingY = marginY ;
                    } else if ( scrollCnt < 0 ) {
                        for ( int i=0; i<-scrollCnt; i++ ) {
                            mRemoteProtocol.sendTouchPadValue( 0, 1, String.format( "8,0" ) ) ;
                        }
                        mScrollStartingY = marginY ;
                    }

                }
            }
                break ;
            case TOUCH_ACTION_KIND_SCROLL_H: {
                int marginX = (int)event.getX() - mTouchPadTouchAreaRectScrollH.left ;
                int marginY = (int)event.getY() - mTouchPadTouchAreaRectScrollH.top ;

                if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    if ( marginX > 0 && marginY > 0 ) {
                        mScrollStartingX = marginX ;
                    }
                } else {
                    // Same as the vertical case but along X: moving right sends x +1 per step and
                    // moving left sends -1.
                    int scrollCnt = (marginX - mScrollStartingX)/TOUCH_SCROLL_UNIT ;
                    Log.d( null, "scrollCnt = " + scrollCnt ) ;  
                    if ( scrollCnt > 0 ) {
                        for ( int i=0; i<scrollCnt; i++ ) {
                            mRemoteProtocol.sendTouchPadValue( 1, 0, String.format( "8,0" ) ) ;
                        }
                        mScrollStartingX = marginX ;
                    } else if ( scrollCnt < 0 ) {
                        for ( int i=0; i<-scrollCnt; i++ ) {
                            mRemoteProtocol.sendTouchPadValue( -1, 0, String.format( "8,0" ) ) ;
                        }
                        mScrollStartingX = marginX ;
                    }
                }
            }
                break ;
            case TOUCH_ACTION_KIND_DRAG: {
                // Drag uses the second finger, at pointer index 1. Its image is placed with its
                // corner at the finger, not centred, and the action code is sent with a 1 suffix
                // instead of 0.
                if ( event.getPointerCount() >= 2 ) {
                    int marginX = (int)event.getX(1) - mTouchPadTouchAreaRect.left ;
                    int marginY = (int)event.getY(1) - mTouchPadTouchAreaRect.top ;

                    if ( marginX > 0 && marginY > 0 ) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mTouchPadPointer.getLayoutParams() ;

                        params.leftMargin = marginX ;
                        params.topMargin = marginY ;

                        mTouchPadPointer.setLayoutParams( params );
                        // The second finger going down sets the drag anchor and sends a zero
                        // offset; later events send offsets from that anchor.
                        if ( event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN ) {
                            mDragStartingX = marginX ;
                            mDragStartingY = marginY ;
                            mRemoteProtocol.sendTouchPadValue( 0, 0, String.format( "%d,1", MotionEvent.ACTION_DOWN ) ) ;
                        } else {
                            mRemoteProtocol.sendTouchPadValue( marginX - mDragStartingX, marginY - mDragStartingY, String.format( "%d,1", eventAction ) ) ;
                        }
                    }
                }
            }
                break ;
            // After a double tap or long press the kind stays here, and touches send nothing until
            // the next first-finger down.
            case TOUCH_ACTION_KIND_DOUBLE_TAB:
                break ;
            default:
                break ;
        }
    }
    /**
     * Gesture callbacks, reached only through mGesture.onTouchEvent in dispatchTouchEvent for
     * touches inside the touch area.
     */
    private final OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A scroll-strip touch does not show the pointer.
            if ( mCurrentTouchActionKind == TOUCH_ACTION_KIND_POINTER ||
                    mCurrentTouchActionKind == TOUCH_ACTION_KIND_DRAG ) {
                // Show the pointer
                mTouchPadPointer.setVisibility(View.VISIBLE);
            }
            // The down event goes through the same path as moves, which sets the anchor for the
            // chosen kind. Returning true becomes the detector's result, so dispatchTouchEvent
            // does not handle the down a second time.
            switch ( mCurrentRemoteMode ) {
                case REMOTE_MODE_OTT_RCU :
                    actionForTouchPadArea( e ) ;
                    break ;

            }

            return true;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.v(null, "OnGestureListener onScroll");

            // Only the latest event is sent, since offsets are measured from the anchor. Returning
            // true stops dispatchTouchEvent from handling the same move again.
            switch ( mCurrentRemoteMode ) {
                case REMOTE_MODE_OTT_RCU :
                    actionForTouchPadArea( e2 ) ;
                    break ;
            }

            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.v(null, "OnGestureListener onFling");

            // A fling ends the touch; the pointer is hidden and the release event is sent as a
            // final offset.
            switch ( mCurrentRemoteMode ) {
                case REMOTE_MODE_OTT_RCU :
                    mTouchPadPointer.setVisibility(View.INVISIBLE);
                    actionForTouchPadArea( e2 ) ;
                    break ;
            }

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap sends nothing.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Hide the pointer
            mTouchPadPointer.setVisibility(View.INVISIBLE);
            // Switching to the double-tap kind makes actionForTouchPadArea ignore the rest of this
            // touch.
            mCurrentTouchActionKind = TOUCH_ACTION_KIND_DOUBLE_TAB ;
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press also stops any further sends for this touch.
            mCurrentTouchActionKind = TOUCH_ACTION_KIND_DOUBLE_TAB ;
            super.onLongPress(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The base class returns false here, so dispatchTouchEvent still handles the release
            // itself.
            mTouchPadPointer.setVisibility(View.INVISIBLE);
            return super.onSingleTapUp(e);
        }
    };

    /**
     * Binds the detector to mOnGesture. It must exist before a touch reaches the touchpad area,
     * because dispatchTouchEvent calls it without a null check.
     */
    private void initTouchEvent() {
        mGesture = new GestureDetector(this, mOnGesture);
    }
    private void unInitTouchEvent() {
        mGesture = null ;
    }
    /**
     * Sees every touch on the screen before any view does, so the touchpad works whichever child
     * view is under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction() ;

        switch( eventAction ) {
            // Releasing the finger hides the pointer when it is shown or when the touch ended in
            // the double-tap kind.
            case MotionEvent.ACTION_UP: {
                if ( mTouchPadPointer != null ) {
                    if ( mCurrentTouchActionKind == TOUCH_ACTION_KIND_DOUBLE_TAB || mTouchPadPointer.isShown() ) {
                        mTouchPadPointer.setVisibility(View.INVISIBLE);
                    }
                }
            }
                break ;
        }

        // Touchpad handling runs only in the RCU remote mode; keyboard mode goes straight to the
        // normal dispatch.
        switch ( mCurrentRemoteMode ) {
            case REMOTE_MODE_OTT_RCU : {
                // All three touchpad views are needed; if any reference is null the event goes
                // directly to the normal dispatch.
                if ( mTouchPadTouchArea != null && mTouchPadTouchAreaScrollV != null && mTouchPadTouchAreaScrollH != null ) {
                    // Bounds are measured once, on the first event after layout has given the view
                    // a position, and are kept until onPause clears them.
                    if ( mTouchPadTouchAreaRect == null && mTouchPadTouchArea.getLeft() > 0 && mTouchPadTouchArea.getRight() > 0 ) {
                        mTouchPadTouchAreaRect = new Rect() ;
                        mTouchPadTouchArea.getGlobalVisibleRect( mTouchPadTouchAreaRect ) ;
                    }
                    if ( mTouchPadTouchAreaRectScrollV == null && mTouchPadTouchAreaScrollV.getLeft() > 0 && mTouchPadTouchAreaScrollV.getRight() > 0 ) {
                        mTouchPadTouchAreaRectScrollV = new Rect() ;
                        mTouchPadTouchAreaScrollV.getGlobalVisibleRect( mTouchPadTouchAreaRectScrollV ) ;
                        // Widens the vertical strip sideways by TOUCH_SCROLL_ASSISTANT_AREA on
                        // each side.
                        mTouchPadTouchAreaRectScrollV.left -= TOUCH_SCROLL_ASSISTANT_AREA ;
                        mTouchPadTouchAreaRectScrollV.right += TOUCH_SCROLL_ASSISTANT_AREA ;
                    }
                    if ( mTouchPadTouchAreaRectScrollH == null && mTouchPadTouchAreaScrollH.getLeft() > 0 && mTouchPadTouchAreaScrollH.getRight() > 0 ) {
                        mTouchPadTouchAreaRectScrollH = new Rect() ;
                        mTouchPadTouchAreaScrollH.getGlobalVisibleRect( mTouchPadTouchAreaRectScrollH ) ;
                        // Widens the horizontal strip up and down by the same margin.
                        mTouchPadTouchAreaRectScrollH.top -= TOUCH_SCROLL_ASSISTANT_AREA ;
                        mTouchPadTouchAreaRectScrollH.bottom += TOUCH_SCROLL_ASSISTANT_AREA ;
                    }
                    switch( eventAction ) {
                        // The first finger picks the touch kind. Where the widened strips overlap,
                        // the vertical strip wins; anywhere else means pointer.
                        case MotionEvent.ACTION_DOWN: {
                            if ( mTouchPadTouchAreaRectScrollV != null && mTouchPadTouchAreaRectScrollV.contains( (int)ev.getX(), (int)ev.getY() ) ) {
                                mCurrentTouchActionKind = TOUCH_ACTION_KIND_SCROLL_V ;
                            } else if ( mTouchPadTouchAreaRectScrollH != null && mTouchPadTouchAreaRectScrollH.contains( (int)ev.getX(), (int)ev.getY() ) ) {
                                mCurrentTouchActionKind = TOUCH_ACTION_KIND_SCROLL_H ;
                            } else {
                                mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER ;
                            }
                        }
                        break ;
                        // A second finger turns the touch into a drag, and lifting it returns to
                        // pointer.
                        case MotionEvent.ACTION_POINTER_2_DOWN: {
                            mCurrentTouchActionKind = TOUCH_ACTION_KIND_DRAG ;
                        }
                        break ;
                        case MotionEvent.ACTION_POINTER_2_UP: {
                            mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER ;
                        }
                        default:
                            break ;
                    }
                    // Only touches inside the main area reach the gesture detector and the touch
                    // sends.
                    if (mTouchPadTouchAreaRect != null &&
                            mTouchPadTouchAreaRect.contains( (int)ev.getX(), (int)ev.getY()) ) {
                        boolean rtn = mGesture.onTouchEvent( ev ) ;
                        // Events the detector did not take, such as a second finger going down,
                        // early moves or the release after a tap, are sent here directly.
                        if ( !rtn ) {
                            switch( eventAction ) {
                                case MotionEvent.ACTION_POINTER_2_DOWN:
                                case MotionEvent.ACTION_MOVE: {
                                    if ( mTouchPadTouchAreaRect.contains( (int)ev.getX(), (int)ev.getY()) ) {
                                        actionForTouchPadArea( ev ) ;
                                    }
                                }
                                break ;
                                // The release is sent as a pointer event, measured from the last
                                // first-finger anchor.
                                case MotionEvent.ACTION_UP: {
                                    mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER ;
                                    actionForTouchPadArea( ev ) ;
                                }
                            }
                        }
                    }
                } else {
                    return super.dispatchTouchEvent( ev ) ;
                }
            }
            // After touchpad handling every path still reaches the normal dispatch, so buttons
            // inside the layout keep working.
            default:
                break ;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * In keyboard mode TAB goes to the box and is consumed, so focus does not move. This method
     * sees both the press and the release; TAB is sent on the press only.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode() ;

        // Keys other than TAB, and every key outside keyboard mode, take the normal path, so the
        // input box and onKeyDown still receive them.
        switch ( mCurrentRemoteMode ) {
            case REMOTE_MODE_OTT_KEYBOARD : {
                switch( keyCode ) {
                    case KeyEvent.KEYCODE_TAB : {
                        if ( event.getAction() == KeyEvent.ACTION_DOWN ) {
                            mRemoteProtocol.sendKeyboardValue(2,KeyEvent.KEYCODE_TAB,"TAB");
                        }
                        return true ;
                    }
                    default : return super.dispatchKeyEvent( event ) ;
                }
            }
            default :
                return super.dispatchKeyEvent( event ) ;
        }
    }

    /**
     * Back opens the finish confirmation box on the shared handler. Returning true consumes the
     * key, so the activity is not closed directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = false ;


        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HuFinishMessageBox.show(this, HuActivity.getHandler());
                rtn = true;
                break;
            default:
                rtn = super.onKeyDown(keyCode, event);
                break;
        }

        return rtn ;

    }

    /**
     * A mode tab gaining focus, for example through focus moving from a hardware key, acts as a
     * click on it, so the mode switches.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int vid = v.getId() ;

        if ( hasFocus ) {
            switch( vid ) {
                case R.id.mobile_ott_remote_mode_btn: {
                    v.performClick() ;
                }
                break ;
                case R.id.mobile_ott_touch_pad_mode_btn: {
                    v.performClick() ;
                }
                break ;
                case R.id.mobile_ott_keyboard_mode_btn: {
                    v.performClick() ;
                    v.performClick() ;
                }
                break ;
                default:break ;
            }
        }
    }
}

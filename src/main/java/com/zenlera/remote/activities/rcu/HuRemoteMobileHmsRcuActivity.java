/*
 * Drives an HMS set-top remote from the phone: two layouts, a keypad and a text-entry screen, are
 * swapped in with setContentView, and each swap re-runs the matching init method to find the new
 * views and bind their listeners again. Key buttons first refresh the help text through
 * renewCmdHelpString and then send a key code through the shared HuRemoteProtocol instance. Typed
 * text is sent as a whole string with command 3 whenever it changes. Two mode fields track which
 * layout is loaded and which accordion item is active. onPause drops the view and protocol
 * references, and onResume rebuilds them from the loaded-layout mode.
 */
package com.zenlera.remote.activities.rcu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.zenlera.remote.protocol.HuRcuKeyCode;
import com.zenlera.remote.protocol.HuRemoteProtocol;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialogUtil;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.widget.HuRemoteMobileAppActionBar;
import com.welvavik.widget.VerticalPager;

/**
 * Acts as the click listener for most keys and as the focus listener for the two mode tab buttons.
 * Any view field set here belongs to whichever layout was loaded last, so after a setContentView
 * the matching init method must run before those fields are used.
 */
public class HuRemoteMobileHmsRcuActivity extends HuActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Value 0, shared by mCurrentRemoteMode and mCurrentPhoneRemoteMode, meaning the keypad or
     * remote item.
     */
    private static final int REMOTE_MODE_HMS_RCU = 0;

    /**
     * Value 1 in both mode fields, meaning the text-entry layout or keyboard item.
     */
    private static final int REMOTE_MODE_HMS_KEYBOARD = 1;

    /**
     * Accordion item in focus. It decides which description view the help text goes to, whether
     * flings are read, whether TAB is intercepted and what BACK does. It is changed only by the
     * two accordion clicks.
     */
    private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
    
    /**
     * Layout now loaded, set just before each setContentView in onClick. onResume reads it to
     * re-run the init method for that layout, and the IME send action works only when it equals
     * REMOTE_MODE_HMS_KEYBOARD.
     */
    private int mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU; //default..

    /**
     * Values for mCurrentRcuType. onCreate sets SIMPLE, setHmsRcuType switches between SIMPLE and
     * FULL, and UNKNOWN is only the field's starting value.
     */
    private static final int HMS_RCU_TYPE_UNKNOWN = 0;

    private static final int HMS_RCU_TYPE_SIMPLE = 1;

    private static final int HMS_RCU_TYPE_FULL = 2;

    /**
     * Picks which sliding button actionForSlidingBtnArea moves, and onFling turns swipes into
     * arrow keys only while this is SIMPLE.
     */
    private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;
    
    private FrameLayout mHmsRemoteActiveItemSimpleMode = null;

    private FrameLayout mHmsRemoteActiveItemFullMode = null;
    
    private HuRemoteMobileAppActionBar mRemoteActionBar;

    private RelativeLayout mHmsRemoteInactiveItem, mHmsRemoteActiveItem;

    private TextView mHmsRemoteInactiveItemDescription, mHmsRemoteActiveItemDescription;

    private RelativeLayout mHmsKeyboardInactiveItem, mHmsKeyboardActiveItem;

    private TextView mHmsKeyboardInactiveItemDescription, mHmsKeyboardActiveItemDescription;

    private FrameLayout mHmsKeyboardActiveItemBody;

    /**
     * Set by selectAccordionItem to the active item that is now visible, and cleared in onPause.
     */
    private RelativeLayout mLastActiveItem = null;

    private Button mKeyHmsFullArrowDown, mKeyHmsFullArrowLeft, mKeyHmsFullArrowRight, mKeyHmsFullArrowUp,
            mKeyHmsFullBack, mKeyHmsFullColorBlue, mKeyHmsFullColorGreen, mKeyHmsFullColorRed, mKeyHmsFullColorYellow,
            mKeyHmsFullExit, mKeyHmsFullFF, mKeyHmsFullHome, mKeyHmsFullGuide, mKeyHmsFullNum0, mKeyHmsFullNum1,
            mKeyHmsFullNum2, mKeyHmsFullNum3, mKeyHmsFullNum4, mKeyHmsFullNum5, mKeyHmsFullNum6, mKeyHmsFullNum7,
            mKeyHmsFullNum8, mKeyHmsFullNum9, mKeyHmsFullOk, mKeyHmsFullPageDown, mKeyHmsFullPageUp,
            mKeyHmsFullPause, mKeyHmsFullPlay, mKeyHmsFullPlus, mKeyHmsFullRec, mKeyHmsFullRew, mKeyHmsFullSearch,
            mKeyHmsFullStop, mKeyHmsFullDown, mKeyHmsFullUp, mKeyHmsFullSub;
    
    private RelativeLayout mKeyHmsFullNumMute, mKeyHmsFullNumWide;

    private View mHmsKeyboardLeftBtn, mHmsKeyboardUpBtn, mHmsKeyboardDownBtn, mHmsKeyboardRightBtn,
            mHmsKeyboardBackspaceBtn;

    private Button mHmsKeyboardSendBtn,  mHmsKeyboardModeBtn, mHmsRemoteModeBtn;

    private ImageButton mSearchTextDeleteBtn;

    private EditText mHmsKeyboardInputText;

    private TextView mHmsKeyboardSendText;

    /**
     * Minimum travel in pixels between the down and up points of a fling before it counts as an
     * arrow swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 40;

    /**
     * Minimum fling speed, in pixels per second as GestureDetector reports it, on the same axis as
     * the travel.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 60;
    
    private FrameLayout mSlidingBtnSimple;

    private FrameLayout mSlidingBtnFull;

    private View mSlidingBtnArea;

    /**
     * Bounds of the sliding button track. Touch x is taken relative to its left edge, and no
     * movement happens while it is null.
     */
    private Rect mSlidingBtnAreaRect = null;

    /**
     * Must be true for actionForSlidingBtnArea to move the button; it is cleared on ACTION_UP.
     */
    private boolean mbSlidingBtnDownFirst = false;

    /**
     * Track-relative x of the last ACTION_DOWN, reset to 0 on ACTION_UP.
     */
    private int mSlidingBtnStartingX = 0;

    /**
     * Smallest left margin for a sliding button, in pixels; it is also the resting margin of the
     * simple position.
     */
    private final int mSlidingBtnSafeMargin = 2;
    
    /**
     * onFling acts only while this is true and clears it after each handled fling, so one touch
     * sequence gives at most one arrow key.
     */
    private boolean mbTouchpadAreaDownFirst = false;

    private Rect mTouchpadAreaRect = null;

    /**
     * Last text handed to the protocol. The text watcher compares against it so an unchanged
     * string is not sent again, and it is null after a send or a clear down from one character.
     */
    private String mTextToSend;

    private VerticalPager pager;

    /**
     * Shared protocol instance, set by initProtocol and cleared in onPause; key handlers use it
     * without a null check, so it must be set before any key is pressed.
     */
    private HuRemoteProtocol mRemoteProtocol = null;

    /**
     * Handles the up, down and home keys the same way as the matching onClick branches: refresh
     * the help text, then send the key code. Home sends the VOD code.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mobile_navigation_hms_key_btn_home:
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOD);
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOD);
                    break;
               
                case R.id.mobile_navigation_hms_key_btn_up:
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                    break;
                case R.id.mobile_navigation_hms_key_btn_down:
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns a fling into one arrow key, only in the remote item with the simple RCU type.
     */
    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean bReturn = false;

            switch (mCurrentRemoteMode) {
            case REMOTE_MODE_HMS_RCU:
                switch (mCurrentRcuType) {
                case HMS_RCU_TYPE_SIMPLE:
                    if (mbTouchpadAreaDownFirst) {
                        // Checks run left, right, up, down and the first match wins, so a diagonal
                        // swipe that passes both the horizontal and vertical tests gives a
                        // horizontal arrow. Example: x goes from 200 to 150 at -100 px/s, so 50 >
                        // 40 and 100 > 60 and ARROWLEFT is sent.
                        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                        } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                        } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                        } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                        }
                        // Cleared even when no direction passed, so a short or slow fling still
                        // uses up the touch and still returns true.
                        mbTouchpadAreaDownFirst = false;
                        
                        bReturn = true;
                    }
                    break;
                    
                case HMS_RCU_TYPE_FULL:
                    break;
                default:
                    break;
                }
            break;
            case REMOTE_MODE_HMS_KEYBOARD:
                break;

            default:
                break;
            }

            return bReturn;
        }
    };

    /**
     * Loads the keypad layout, lays the shadow overlay over the whole window, starts in remote
     * mode with the simple RCU type, builds the views and may ask for the user guide.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
        
        Window window = this.getWindow();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; addContentView then adds it above the main layout at full
        // width and height.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.phone_remoteapp_rcu_under_actionbar_shadow, null);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        window.addContentView(layout, param);

        // Set before initAll so that any help text built during setup goes to the remote item.
        mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
        mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
        
        initAll();
        
        String hmsUgInfo = HuRemoteSettings.getInstance().getValue("UG_HMS");
        // The guide is requested unless UG_HMS holds "do_not_display_again" in any letter case, so
        // a missing setting also shows it. The request goes to the HuActivity handler as a message
        // instead of starting anything here.
        if (hmsUgInfo == null || !hmsUgInfo.equalsIgnoreCase("do_not_display_again")) {
            HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide");
        }
    }

    /**
     * Order matters: the protocol comes first so the keys bound in initHmsRemote have an instance
     * to send through.
     */
    private void initAll() {
        initProtocol();
        initActionBar();
        initHmsRemote();
    }

    /**
     * Drops every view reference and the protocol instance; onResume finds them again from
     * whichever layout is loaded.
     */
    @Override
    protected void onPause() {
        Log.d(null, "onPause()");
        // hideKeyboard reads the edit text's window token, and the edit text is found only in the
        // keyboard layout, so the call is skipped while it is null. It must run before the field
        // is cleared below.
        if (mHmsKeyboardInputText != null) {
            hideKeyboard();
        }
        mRemoteActionBar = null;

        mHmsRemoteInactiveItem = null;
        mHmsRemoteActiveItem = null;
        mHmsRemoteActiveItemSimpleMode = null;
        mHmsRemoteActiveItemFullMode = null;
        mHmsRemoteActiveItemDescription = null;

        mHmsKeyboardInactiveItem = null;
        mHmsKeyboardActiveItem = null;
        mHmsKeyboardActiveItemBody = null;
        mHmsKeyboardActiveItemDescription = null;

        mLastActiveItem = null;

        mKeyHmsFullArrowDown = null;
        mKeyHmsFullArrowLeft = null;
        mKeyHmsFullArrowRight = null;
        mKeyHmsFullArrowUp = null;
        mKeyHmsFullBack = null;
        mKeyHmsFullColorBlue = null;
        mKeyHmsFullColorGreen = null;
        mKeyHmsFullColorRed = null;
        mKeyHmsFullColorYellow = null;
        mKeyHmsFullExit = null;
        mKeyHmsFullFF = null;
        mKeyHmsFullHome = null;
        mKeyHmsFullGuide = null;
        mKeyHmsFullNum0 = null;
        mKeyHmsFullNum1 = null;
        mKeyHmsFullNum2 = null;
        mKeyHmsFullNum3 = null;
        mKeyHmsFullNum4 = null;
        mKeyHmsFullNum5 = null;
        mKeyHmsFullNum6 = null;
        mKeyHmsFullNum7 = null;
        mKeyHmsFullNum8 = null;
        mKeyHmsFullNum9 = null;
        mKeyHmsFullNumMute = null;
        mKeyHmsFullNumWide = null;
        mKeyHmsFullOk = null;
        mKeyHmsFullPageDown = null;
        mKeyHmsFullPageUp = null;
        mKeyHmsFullPause = null;
        mKeyHmsFullPlay = null;
        mKeyHmsFullPlus = null;
        mKeyHmsFullRec = null;
        mKeyHmsFullRew = null;
        mKeyHmsFullSearch = null;
        mKeyHmsFullStop = null;
        mKeyHmsFullDown = null;
        mKeyHmsFullUp = null;
        mKeyHmsFullSub = null;

        mHmsKeyboardInputText = null;
        mSearchTextDeleteBtn = null;
        mHmsKeyboardSendText = null;

        mHmsKeyboardLeftBtn = null;
        mHmsKeyboardUpBtn = null;
        mHmsKeyboardDownBtn = null;
        mHmsKeyboardRightBtn = null;
        mHmsKeyboardBackspaceBtn = null;
        mHmsKeyboardSendBtn = null;
        mRemoteProtocol = null;
        // Called last, after the activity's own references are released.
        super.onPause();
    }

    /**
     * Runs after onCreate as well, so on first start the keypad views are looked up and bound a
     * second time.
     */
    @Override
    protected void onResume() {
        Log.d(null, "onResume()");
        // Fetches the protocol again, because onPause set it to null and every key handler calls
        // it directly.
        initProtocol();
        initActionBar();
        // Rebuilds only the layout recorded in mCurrentPhoneRemoteMode; the accordion mode is not
        // reset here.
        switch (mCurrentPhoneRemoteMode) {
        case REMOTE_MODE_HMS_RCU:
            initHmsRemoteFullMode();
            break;

        case REMOTE_MODE_HMS_KEYBOARD:
            initHmsKeyboard();
            break;

        default:
            break;
        }
        
        super.onResume();
    }

    /**
     * Finds the action bar in the loaded layout, shows the product name and makes its title area
     * and more button open a device picker. Each layout init calls this again because
     * setContentView replaces the bar view.
     */
    private void initActionBar() {
        mRemoteActionBar = (HuRemoteMobileAppActionBar) findViewById(R.id.phone_remoteapp_actionbar_basic);
        String strProductName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
        mRemoteActionBar.setTitle(strProductName);

        mRemoteActionBar.setTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.phone_remoteapp_actionbar_layout:
                case R.id.phone_remoteapp_actionbar_btn_input_more:
                    // Demo mode needs DEMO_MODE set to "true" in any letter case; a missing value
                    // means the real device list.
                    boolean bDemoMode = false;
                    String demoModeValue = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
                    if (demoModeValue != null) {
                        bDemoMode = demoModeValue.equalsIgnoreCase("true");
                    }
                    if (bDemoMode) {
                        HuDeviceListDemoDialogUtil.show(HuRemoteMobileHmsRcuActivity.this);                   
                    } else {  
                        HuDeviceListDMSRDialog renderDialog = new HuDeviceListDMSRDialog(
                                HuRemoteMobileHmsRcuActivity.this);
                        // Runs after a device is picked. initProtocol calls resetServerIp on the
                        // existing instance so keys go to the newly chosen device.
                        renderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
                            @Override
                            public void onSelected(int rcuType) {
                                initProtocol();
                                // LIME keeps this screen and only updates its title. The legacy types
                                // start the legacy remote with type "normal" or "upp", and this
                                // activity stays below it.
                                switch (rcuType) {
                                case HuPelvezoSpec.RCUTYPE_LIME:
                                    Log.d(null, "same product -> ");
                                    String strProductName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
                                    mRemoteActionBar.setTitle(strProductName);
                                    break;

                                case HuPelvezoSpec.RCUTYPE_LEGACY:
                                    Intent intent = new Intent(HuRemoteMobileHmsRcuActivity.this,
                                            HuRemoteMobileLegacyRcuActivity.class);
                                    intent.putExtra("child_name", "remoteapp");
                                    intent.putExtra("type", "normal");
                                    startActivity(intent);
                                    break;

                                case HuPelvezoSpec.RCUTYPE_LEGACY_SPP:
                                    intent = new Intent(HuRemoteMobileHmsRcuActivity.this,
                                            HuRemoteMobileLegacyRcuActivity.class);
                                    intent.putExtra("child_name", "remoteapp");
                                    intent.putExtra("type", "upp");
                                    startActivity(intent);
                                    break;

                                default:
                                    Log.e(null, "unknown rcuType -> " + rcuType);
                                    break;
                                }

                                // Brings the soft keyboard back while the keyboard item is active,
                                // since showing the dialog can take focus from the edit text.
                                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
                                    Log.d(null, "showKeyboard() in onSelected()");
                                    showKeyboard();
                                }
                            }
                        });
                        renderDialog.showDialog(HuRemoteMobileHmsRcuActivity.this);

                    }
                    break;

                default:
                    break;
                }
            }
        });
    }

    /**
     * Gets the protocol singleton. If the first call returns null it is asked once more; otherwise
     * its server address is reset. The field may still be null if both calls return null.
     */
    private void initProtocol() {
        mRemoteProtocol = HuRemoteProtocol.getInstance();
        if (mRemoteProtocol == null) {
            mRemoteProtocol = HuRemoteProtocol.getInstance();
        } else {
            mRemoteProtocol.resetServerIp();
        }
    }

    /**
     * Looks up the two accordion items, each with an inactive header and an active body, and makes
     * the headers clickable. It also sets the alert line and whether the four description lines
     * show. Both the remote and keyboard items must be in the loaded layout, or the casts and
     * listener calls fail on null.
     */
    private void initAccordionView() {
        mHmsRemoteInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_hms_remote);
        mHmsRemoteActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_hms_remote_active_item);
        mHmsRemoteActiveItemSimpleMode = (FrameLayout) findViewById(R.id.remoteapp_hms_remote_active_item_body_simple_mode);
        mHmsRemoteActiveItemFullMode = (FrameLayout) findViewById(R.id.remoteapp_hms_remote_active_item_body_full_mode);
        mHmsRemoteActiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_active_item_description);

        mHmsKeyboardInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_hms_keyboard);
        mHmsKeyboardActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_hms_keyboard_active_item);
        mHmsKeyboardActiveItemBody = (FrameLayout) findViewById(R.id.remoteapp_hms_keyboard_active_item_body);
        mHmsKeyboardActiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_active_item_description);

        mHmsRemoteInactiveItem.setOnClickListener(this);
        mHmsKeyboardInactiveItem.setOnClickListener(this);

        // setting text
        String strKeyboard = getResources().getString(R.string.str_keyboard_id);

        TextView hmsRemoteInactiveText = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_text);
        TextView hmsRemoteInactiveDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_description);
        mHmsRemoteInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_description);
        TextView hmsRemoteActiveText = (TextView) findViewById(R.id.remoteapp_hms_remote_active_item_text);

        TextView hmsKeyboardInactiveText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_text);
        TextView hmsKeyboardInactiveDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);
        mHmsKeyboardInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);
        TextView hmsKeyboardActiveText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_active_item_text);

        Resources res = getResources();

        TextView alertText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_alert_text);
        String mainText = res.getString(R.string.str_mobile_0143_id);
        String subText = res.getString(R.string.str_mobile_0144_id);
        // Example: main text "A" and sub text "B" give "A ( B )".
        alertText.setText(mainText + " ( " + subText + " )");

        String mobileStatusInfo = HuRemoteSettings.getInstance().getValue("STATUS_INFO");
        // Only STATUS_INFO equal to "false" in any letter case hides the descriptions. A missing
        // value or anything else shows them. INVISIBLE keeps the space they take in the layout.
        if (mobileStatusInfo != null && mobileStatusInfo.equalsIgnoreCase("false")) {
            mHmsRemoteActiveItemDescription.setVisibility(TextView.INVISIBLE);
            mHmsRemoteInactiveItemDescription.setVisibility(TextView.INVISIBLE);
            mHmsKeyboardActiveItemDescription.setVisibility(TextView.INVISIBLE);
            mHmsKeyboardInactiveItemDescription.setVisibility(TextView.INVISIBLE);
        } else {
            mHmsRemoteActiveItemDescription.setVisibility(TextView.VISIBLE);
            mHmsRemoteInactiveItemDescription.setVisibility(TextView.VISIBLE);
            mHmsKeyboardActiveItemDescription.setVisibility(TextView.VISIBLE);
            mHmsKeyboardInactiveItemDescription.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * Finds every key of the keypad layout and binds it. Most keys go to onClick, and the keyboard
     * tab gets both a click and a focus listener, so focusing or tapping it switches to text
     * entry.
     */
    private void initHmsRemoteFullMode() {
        initActionBar();
        
        mKeyHmsFullArrowDown = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_down);
        mKeyHmsFullArrowLeft = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_left);
        mKeyHmsFullArrowRight = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_right);
        mKeyHmsFullArrowUp = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_up);
        mKeyHmsFullHome = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_home);
        
        mKeyHmsFullBack = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_back);
        mKeyHmsFullColorBlue = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_blue);
        mKeyHmsFullColorGreen = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_green);
        mKeyHmsFullColorRed = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_red);
        mKeyHmsFullColorYellow = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_yellow);
        mKeyHmsFullExit = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_exit);
        mKeyHmsFullFF = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_ff);
        // Looks up the same home view a second time; the field already holds it from above.
        mKeyHmsFullHome = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_home);
        mKeyHmsFullGuide = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_guide);
        
        mKeyHmsFullNum0 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_0);
        mKeyHmsFullNum1 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_1);
        mKeyHmsFullNum2 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_2);
        mKeyHmsFullNum3 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_3);
        mKeyHmsFullNum4 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_4);
        mKeyHmsFullNum5 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_5);
        mKeyHmsFullNum6 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_6);
        mKeyHmsFullNum7 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_7);
        mKeyHmsFullNum8 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_8);
        mKeyHmsFullNum9 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_9);
        mKeyHmsFullNumMute = (RelativeLayout) findViewById(R.id.mobile_numeric_hms_key_btn_mute);
        mKeyHmsFullNumWide = (RelativeLayout) findViewById(R.id.mobile_numeric_hms_key_btn_wide);
        
        mKeyHmsFullOk = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_ok);
        mKeyHmsFullPageDown = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_ch_down);
        mKeyHmsFullPageUp = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_ch_up);
        mKeyHmsFullPause = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_pause);
        mKeyHmsFullPlay = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_play);
        mKeyHmsFullPlus = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_plus);
        mKeyHmsFullRec = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_rec);
        mKeyHmsFullRew = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_rew);
        mKeyHmsFullSearch = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_search);
        mKeyHmsFullStop = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_stop);
        mKeyHmsFullDown = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_vol_down);
        mKeyHmsFullUp = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_vol_up);
        mKeyHmsFullSub = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_sub);
        
        mHmsRemoteModeBtn = (Button)findViewById(R.id.remote_mode_btn);
        mHmsKeyboardModeBtn = (Button)findViewById(R.id.keyboard_mode_btn);
        
        // Down, up and home are first given mClickListener. Home is given this activity again
        // further down, and a later setOnClickListener replaces the earlier one, so home ends up
        // in onClick while up and down stay on mClickListener.
        mKeyHmsFullArrowDown.setOnClickListener(mClickListener);
        mKeyHmsFullArrowLeft.setOnClickListener(this);
        mKeyHmsFullArrowRight.setOnClickListener(this);
        mKeyHmsFullArrowUp.setOnClickListener(mClickListener);       
        mKeyHmsFullHome.setOnClickListener(mClickListener);

        mHmsKeyboardModeBtn.setOnClickListener(this);        
        
        mKeyHmsFullBack.setOnClickListener(this);
        mKeyHmsFullColorBlue.setOnClickListener(this);
        mKeyHmsFullColorGreen.setOnClickListener(this);
        mKeyHmsFullColorRed.setOnClickListener(this);
        mKeyHmsFullColorYellow.setOnClickListener(this);
        mKeyHmsFullExit.setOnClickListener(this);
        mKeyHmsFullFF.setOnClickListener(this);
        mKeyHmsFullHome.setOnClickListener(this);
        mKeyHmsFullGuide.setOnClickListener(this);
        mKeyHmsFullNum0.setOnClickListener(this);
        mKeyHmsFullNum1.setOnClickListener(this);
        mKeyHmsFullNum2.setOnClickListener(this);
        mKeyHmsFullNum3.setOnClickListener(this);
        mKeyHmsFullNum4.setOnClickListener(this);
        mKeyHmsFullNum5.setOnClickListener(this);
        mKeyHmsFullNum6.setOnClickListener(this);
        mKeyHmsFullNum7.setOnClickListener(this);
        mKeyHmsFullNum8.setOnClickListener(this);
        mKeyHmsFullNum9.setOnClickListener(this);
        mKeyHmsFullNumMute.setOnClickListener(this);
        mKeyHmsFullNumWide.setOnClickListener(this);
        mKeyHmsFullOk.setOnClickListener(this);
        mKeyHmsFullPageDown.setOnClickListener(this);
        mKeyHmsFullPageUp.setOnClickListener(this);
        mKeyHmsFullPause.setOnClickListener(this);
        mKeyHmsFullPlay.setOnClickListener(this);
        mKeyHmsFullPlus.setOnClickListener(this);
        mKeyHmsFullRec.setOnClickListener(this);
        mKeyHmsFullRew.setOnClickListener(this);
        mKeyHmsFullSearch.setOnClickListener(this);
        mKeyHmsFullStop.setOnClickListener(this);
        mKeyHmsFullDown.setOnClickListener(this);
        mKeyHmsFullUp.setOnClickListener(this);
        mKeyHmsFullSub.setOnClickListener(this);
                
        // The remote tab gets only a focus listener in this layout. performClick runs nothing when
        // no click listener is set, so focusing it here does not reload the layout.
        mHmsRemoteModeBtn.setOnFocusChangeListener(this);
        mHmsKeyboardModeBtn.setOnFocusChangeListener(this);
        
        // Puts the initial focus on the remote tab, which is the tab already shown, instead of the
        // keyboard tab whose focus listener would switch layouts.
        mHmsRemoteModeBtn.requestFocus();
    }

    /**
     * Shows the sliding button and the active body for the given type and records the type. The
     * simple button rests at the safe margin and the full button at a margin equal to its own
     * width, the far end of the range actionForSlidingBtnArea allows. Any other value changes
     * nothing. The sliding buttons and both bodies must be looked up before this is called.
     */
    private void setHmsRcuType(int type) {
        switch (type) {
        case HMS_RCU_TYPE_SIMPLE:
            mSlidingBtnFull.setVisibility(FrameLayout.GONE);
            mSlidingBtnSimple.setVisibility(FrameLayout.VISIBLE);

            FrameLayout.LayoutParams slidingLayoutParams = (FrameLayout.LayoutParams) mSlidingBtnSimple.getLayoutParams();
            // A margin of 2 keeps the simple button at the left end of the track.
            slidingLayoutParams.leftMargin = mSlidingBtnSafeMargin;
            mSlidingBtnSimple.setLayoutParams(slidingLayoutParams);
            mHmsRemoteActiveItemSimpleMode.setVisibility(FrameLayout.VISIBLE);
            mHmsRemoteActiveItemFullMode.setVisibility(FrameLayout.GONE);

            mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
            break;

        case HMS_RCU_TYPE_FULL:
            mSlidingBtnSimple.setVisibility(FrameLayout.GONE);
            mSlidingBtnFull.setVisibility(FrameLayout.VISIBLE);

            slidingLayoutParams = (FrameLayout.LayoutParams) mSlidingBtnFull.getLayoutParams();
            // A margin equal to the width is the right limit of the drag clamp, so the full button
            // rests at the right end. Example: width 60 gives margin 60.
            slidingLayoutParams.leftMargin = slidingLayoutParams.width;
            mSlidingBtnFull.setLayoutParams(slidingLayoutParams);
            mHmsRemoteActiveItemSimpleMode.setVisibility(FrameLayout.GONE);
            mHmsRemoteActiveItemFullMode.setVisibility(FrameLayout.VISIBLE);

            mCurrentRcuType = HMS_RCU_TYPE_FULL;
            break;

        default:
            break;
        }
    }

    /**
     * The remote item's keypad is the full-mode layout, so this only forwards to that setup.
     */
    private void initHmsRemote() {
        initHmsRemoteFullMode();
    }

    /**
     * Binds the text-entry layout: it finds the edit text and tab buttons, marks the keyboard tab
     * as selected, makes the IME show a send action and opens the soft keyboard. The edit text is
     * then wired so each change is sent to the device as it is typed.
     */
    private void initHmsKeyboard() {
        initActionBar();

        // The bottom button bar is hidden by code each time the keyboard layout is bound.
        findViewById(R.id.phone_remoteapp_ott_rcu_bottom_btn_layout).setVisibility(FrameLayout.GONE);
        mSearchTextDeleteBtn = (ImageButton) findViewById(R.id.search_text_delete_btn);

        mHmsKeyboardInputText = (EditText) findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
        mHmsKeyboardSendBtn = (Button) findViewById(R.id.mobile_remoteapp_hms_keyboard_btn_send);
        mHmsKeyboardModeBtn = (Button) findViewById(R.id.keyboard_mode_btn);
        mHmsRemoteModeBtn = (Button) findViewById(R.id.remote_mode_btn);

        // This tab gets no listeners here, so only its look changes; the remote tab gets click and
        // focus listeners below and switches back when focused or tapped.
        mHmsKeyboardModeBtn.setBackgroundResource(R.drawable.rapp_c_tab_s);
        mHmsKeyboardModeBtn.setTextColor(getResources().getColor(R.color.selected_btn_text));
        
        mHmsRemoteModeBtn.setOnClickListener(this);
        mHmsKeyboardSendBtn.setOnClickListener(this);
        mHmsRemoteModeBtn.setOnFocusChangeListener(this);
        mSearchTextDeleteBtn.setOnClickListener(this);
        // Must be set before the keyboard opens, so the IME shows a send key that reaches the
        // editor action listener below.
        mHmsKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        showKeyboard();

        // key listener for hardware keyboard
        mHmsKeyboardInputText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The body is empty and false is returned, so hardware keys always fall through to
                // the edit text's normal handling.
                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD && event.getAction() != KeyEvent.ACTION_UP) {
                }

                return false;
            }
        });

        /**
         * key listener for keyboard-panel
         */
        mHmsKeyboardInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // The IME send action sends the text only in the keyboard layout. Otherwise the
                // action is reported as not handled and the IME does its default.
                if (mCurrentPhoneRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendKeyboardString();
                        handled = true;
                    }
                }

                return handled;
            }
        });

        // Hides the clear button on empty text and sends the full current text whenever it differs
        // from the last one sent.
        mHmsKeyboardInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A String from toString is never null, so the first test reduces to whether the
                // button is hidden: a hidden button is shown on any change, and a shown button is
                // hidden once the text is empty.
                if (s.toString() != null && mSearchTextDeleteBtn.getVisibility() == View.INVISIBLE) {
                    mSearchTextDeleteBtn.setVisibility(View.VISIBLE);
                } else if (s.toString() == null || s.toString().equals("")) {
                    mSearchTextDeleteBtn.setVisibility(View.INVISIBLE);
                }

                // Skips the send when the text equals the last one sent. Example: backspace first
                // sets mTextToSend to "ab" and then setText("ab"), so this check sees no change
                // and the explicit send in onClick is the only one.
                if (mTextToSend == null || !mTextToSend.equals(s.toString())) {
                    mTextToSend = s.toString();
                    Log.d(null, "afterTextChanged: " + mTextToSend + ", len:" + mTextToSend.length());
                    // Sends the whole string each time, not the single changed character, using
                    // command 3 with a second argument of 0, the same form as every other text
                    // send in this class.
                    HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0,
                            mTextToSend);
                }
            }
        });
    }

    /**
     * Sends the pending text once more and clears the field. Nothing happens when there is no
     * text. Clearing runs the text watcher, which sends an empty string, and then the pending text
     * is set to null.
     */
    private void sendKeyboardString() {
        if (null == mTextToSend || mTextToSend.isEmpty()) {
            return;
        }

        HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0, mTextToSend);

        mHmsKeyboardInputText.clearComposingText();
        // setText fires the watcher right away: it sees "" differ from the text just sent and
        // sends the empty string before the next line runs.
        mHmsKeyboardInputText.setText("");
        mTextToSend = null;

    }

    /**
     * Takes focus first so the input method has a target view; SHOW_FORCED asks for the soft
     * keyboard to open even though no touch requested it.
     */
    private void showKeyboard() {
        mHmsKeyboardInputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mHmsKeyboardInputText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Closes the soft keyboard for the window that holds the edit text, so mHmsKeyboardInputText
     * must not be null when this runs.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mHmsKeyboardInputText.getWindowToken(), 0);
    }

    /**
     * Shows the active body of the chosen item and the header of the other one, and shows or hides
     * the edit text and soft keyboard to match. It then writes the idle help text for the new
     * mode. Unknown values change no views but still refresh the help text.
     */
    private void selectAccordionItem(int mode) { 
        switch (mode) {
        case REMOTE_MODE_HMS_RCU:
            mHmsKeyboardInputText.setVisibility(View.INVISIBLE);
            hideKeyboard();
            // GONE on the header and VISIBLE on the body makes the pair act as one accordion slot;
            // mixing GONE and VISIBLE across the two items keeps exactly one body open.
            mHmsRemoteInactiveItem.setVisibility(RelativeLayout.GONE);
            mHmsRemoteActiveItem.setVisibility(RelativeLayout.VISIBLE);
            mHmsKeyboardInactiveItem.setVisibility(RelativeLayout.VISIBLE);
            mHmsKeyboardActiveItem.setVisibility(RelativeLayout.GONE);

            mLastActiveItem = mHmsRemoteActiveItem;
            break;
            
        case REMOTE_MODE_HMS_KEYBOARD:
            mHmsKeyboardInputText.setVisibility(View.VISIBLE);
            showKeyboard();
            mHmsRemoteInactiveItem.setVisibility(RelativeLayout.VISIBLE);
            mHmsRemoteActiveItem.setVisibility(RelativeLayout.GONE);
            mHmsKeyboardInactiveItem.setVisibility(RelativeLayout.GONE);
            mHmsKeyboardActiveItem.setVisibility(RelativeLayout.VISIBLE);

            mLastActiveItem = mHmsKeyboardActiveItem;
            break;
            
        default:
            break;
        }

        // Refreshes with the NULL code, which picks the idle text that names the product instead
        // of a key.
        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
    }

    
    /**
     * Builds the help text for the last key sent. A NULL key code gives the idle text with the
     * product name; any other code gives the key's name and the IP setting. These texts apply only
     * when HuSystemMonitor reports TYPE_WIFI. Any other type gives one fixed message for both
     * strings.
     */
    private void renewCmdHelpString(HuRcuKeyCode rcuKeyCode) {
        // The network type is read on every call, so the text follows wifi changes between key
        // presses.
        String rcuKeyCodeString;
        String cmdHelpStr = "";
        String strProductName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
        String strIp = HuRemoteSettings.getInstance().getValue("IP");

        Resources res = getResources();
        String notActiveStr = "";

        switch (mCurrentRemoteMode) {
        case REMOTE_MODE_HMS_RCU:
            int netType = HuSystemMonitor.getType(HuActivity.getCurrentHuActivity());
            if (netType == HuSystemMonitor.TYPE_WIFI) {
                if (rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL) {
                    // Example: with product "TV", the NULL code formats str_mesg_3124_id with
                    // "TV"; a real key formats str_mesg_3125_id with the key's name and the IP
                    // setting.
                    rcuKeyCodeString = String.format(res.getString(R.string.str_mesg_3124_id), strProductName);
                } else {
                    rcuKeyCodeString = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), strIp);
                }             
                notActiveStr = String.format(res.getString(R.string.str_mesg_3126_id), strProductName);
            } else {
                cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
                notActiveStr = res.getString(R.string.str_mesg_3127_id);
            }
            break;
            
        // In keyboard mode the two idle texts swap roles against the remote case: 3126 becomes the
        // active text and 3124 the inactive one.
        case REMOTE_MODE_HMS_KEYBOARD:
            netType = HuSystemMonitor.getType(HuActivity.getCurrentHuActivity());
            if (netType == HuSystemMonitor.TYPE_WIFI) {
                if (rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL) {
                    cmdHelpStr = String.format(res.getString(R.string.str_mesg_3126_id), strProductName);
                } else {
                    cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), strIp);
                }             
                notActiveStr = String.format(res.getString(R.string.str_mesg_3124_id), strProductName);
            } else {
                cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
                notActiveStr = res.getString(R.string.str_mesg_3127_id);
            }

            // These two views receive the results: the keyboard item's description gets the
            // command text and the remote item's collapsed header gets the idle text.
            mHmsKeyboardActiveItemDescription.setText(cmdHelpStr);
            mHmsRemoteInactiveItemDescription.setText(notActiveStr);
            
            break;
            
        default:
            break;
        }
    }

    /**
     * Writes a ready-made text to the description of whichever item is active; no network check or
     * formatting is done.
     */
    private void renewCmdHelpString(String helpString) {
        switch (mCurrentRemoteMode) {
        case REMOTE_MODE_HMS_RCU:
            mHmsRemoteActiveItemDescription.setText(helpString);
            break;
            
        case REMOTE_MODE_HMS_KEYBOARD:
            mHmsKeyboardActiveItemDescription.setText(helpString);
            break;
            
        default:
            break;
        }
    }

    /**
     * Builds a help line for the two keyboard-panel ids that are not in HuRcuKeyCode. Backspace
     * uses a fixed label and send uses a resource string, and each is formatted with the IP
     * setting. Any other id returns without touching a view.
     */
    private void renewCmdHelpString(int rscId) {
        String rcuKeyCodeString;
        String cmdHelpStr;
        String strIp = HuRemoteSettings.getInstance().getValue("IP");

        Resources res = getResources();
        
        switch (rscId) {
        case R.id.remoteapp_hms_keyboard_backspace_btn:
            rcuKeyCodeString = "BACKSPACE";
            break;
            
        case R.id.remoteapp_hms_keyboard_send_btn:
            rcuKeyCodeString = res.getString(R.string.str_send_id);
            break;
            
        default:
            return;
        }
        // Uses the same str_mesg_3125_id format as key presses, so these lines read like any other
        // sent key.
        cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), rcuKeyCodeString, strIp);

        switch (mCurrentRemoteMode) {
        case REMOTE_MODE_HMS_RCU:
            mHmsRemoteActiveItemDescription.setText(cmdHelpStr);
            break;
            
        case REMOTE_MODE_HMS_KEYBOARD:
            mHmsKeyboardActiveItemDescription.setText(cmdHelpStr);
            break;
            
        default:
            break;
        }
    }

    /**
     * Central click handler: tab buttons swap layouts, keyboard-panel buttons edit or send text,
     * accordion headers switch items, and every remote key refreshes the help text before sending
     * its code.
     */
    @Override
    public void onClick(View v) {
        // Default entry animation; both accordion branches use this same value.
        int inAnimId = R.anim.push_down_in;
        int vid = v.getId();
        
        switch (vid) {
        // Its click listener is set only in initHmsKeyboard, so the edit text is bound and
        // hideKeyboard can use it. The mode is stored before setContentView so onResume would
        // rebuild the right layout.
        case R.id.remote_mode_btn:
            hideKeyboard();
            mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
            setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
            initHmsRemoteFullMode();
            break;
            
        // Swapping the content view drops all keypad views; initHmsKeyboard binds the new layout
        // and opens the soft keyboard.
        case R.id.keyboard_mode_btn:
            mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
            setContentView(R.layout.phone_remoteapp_hms_rcu_keyboard_layout);
            initHmsKeyboard();
            break;
            
        // Clearing runs the text watcher first, which stores and sends the empty string if it
        // differs from the last one. The explicit send then passes the value the watcher just
        // stored in mTextToSend.
        case R.id.search_text_delete_btn:
            if (mHmsKeyboardInputText != null) {
                mHmsKeyboardInputText.setText("");
                HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0,
                        mTextToSend);
            }
            break;

        // Does not call sendKeyboardString. It closes the keyboard and goes back to the keypad
        // layout, the same as the remote tab, since the watcher has already sent the text while it
        // was typed.
        case R.id.mobile_remoteapp_hms_keyboard_btn_send:
            hideKeyboard();
            mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
            setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
            initHmsRemoteFullMode();
            break;
            
        // Several buttons send codes under other names: sub sends HUB, home VOD, guide INFO, plus
        // GUIDE and the channel keys PAGEDOWN and PAGEUP. Keep each button id with its code when
        // the layout changes.
        case R.id.mobile_media_playback_hms_key_btn_sub:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
            break;
        case R.id.mobile_media_playback_hms_key_btn_ff:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
            break;
            
        case R.id.mobile_media_playback_hms_key_btn_play:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
            break;
            
        case R.id.mobile_media_playback_hms_key_btn_rew:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
            break;
            
        case R.id.mobile_media_playback_hms_key_btn_stop:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
            break;

        case R.id.mobile_media_playback_hms_key_btn_pause:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
            break;
            
        case R.id.mobile_media_playback_hms_key_btn_rec:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_home:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOD);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOD);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_guide:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_INFO);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_INFO);
            break;
            
        // volume control..
        case R.id.mobile_navigation_hms_key_btn_vol_down:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_vol_up:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
            break;
            
        // channel control.
        case R.id.mobile_navigation_hms_key_btn_ch_down:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_ch_up:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_ok:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
            break;

        // arrow buttons
        case R.id.mobile_navigation_hms_key_btn_up:
        case R.id.remoteapp_hms_keyboard_up_btn:
        case R.id.remoteapp_key_hms_remote_simple_arrow_up:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_down:
        case R.id.remoteapp_hms_keyboard_down_btn:
        case R.id.remoteapp_key_hms_remote_simple_arrow_down:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_right:
        case R.id.remoteapp_hms_keyboard_right_btn:
        case R.id.remoteapp_key_hms_remote_simple_arrow_right:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
            break;
 
        case R.id.mobile_navigation_hms_key_btn_left:
        case R.id.remoteapp_hms_keyboard_left_btn:
        case R.id.remoteapp_key_hms_remote_simple_arrow_left:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_search:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_plus:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_back:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
            break;
            
        case R.id.mobile_navigation_hms_key_btn_exit:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
            break;
            
            // color buttons
        case R.id.mobile_numeric_hms_key_btn_red:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_green:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_yellow:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_blue:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
            break;
            
            // numeric key
        case R.id.mobile_numeric_hms_key_btn_num_1:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_2:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_3:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_4:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_5:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_6:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_7:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_8:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_9:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_mute:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_num_0:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
            break;
            
        case R.id.mobile_numeric_hms_key_btn_wide:
            renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
            mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
            break;

        // Trims one character from the pending text and sends the result. Example: "abc" becomes
        // "ab"; the watcher sees no change, and the send at the end of this branch sends "ab".
        // With one character left, clearing makes the watcher send "", then the pending text
        // becomes null and the final send passes null. With no pending text nothing is edited, but
        // the send still runs.
        case R.id.remoteapp_hms_keyboard_backspace_btn:
            renewCmdHelpString(vid);
            if (mTextToSend != null) {
                int textLen = mTextToSend.length();
                if (textLen == 1) {
                    mHmsKeyboardInputText.clearComposingText();
                    mHmsKeyboardInputText.setText("");
                    mTextToSend = null;
                } else if (textLen > 1) {
                    // Updating mTextToSend before setText makes the watcher see equal strings, so
                    // it does not send a second time.
                    mTextToSend = mTextToSend.substring(0, textLen-1);
                    mHmsKeyboardInputText.setText(mTextToSend);
                    
                    int editTextLen = mHmsKeyboardInputText.length();
                    // Puts the cursor after the last character, since setText does not keep the
                    // old cursor position.
                    mHmsKeyboardInputText.setSelection(editTextLen);
                }
            }
            HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0, mTextToSend);
            break;
            
        // Acts only on a real change of item, so tapping the open item does not replay the
        // animation or refresh the help text.
        case R.id.remoteapp_accordionview_hms_remote:
            if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
                mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;

                // The animation is attached before selectAccordionItem makes the body visible, so
                // it plays as the body appears.
                mHmsRemoteActiveItem.setAnimation(AnimationUtils.loadAnimation(this,
                        inAnimId));

                selectAccordionItem(mCurrentRemoteMode);
            }
            break;
            
        case R.id.remoteapp_accordionview_hms_keyboard:
            if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
                mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
                inAnimId = R.anim.push_down_in;

                mHmsKeyboardActiveItem.setAnimation(AnimationUtils.loadAnimation(this,
                        inAnimId));

                selectAccordionItem(mCurrentRemoteMode);
            }
            break;
            
        default:
            break;
        }
    }

    /**
     * Intercepts TAB only while the keyboard item is active; in every other case the key goes on
     * to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch (mCurrentRemoteMode) {
        case REMOTE_MODE_HMS_KEYBOARD:
            switch (keyCode) {            
            case KeyEvent.KEYCODE_TAB: //intercept at activity side..
                // Consumed here, so TAB never reaches the views and focus does not move. It is
                // forwarded on the press with command 2 and the Android key code.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mRemoteProtocol.sendKeyboardValue(2, KeyEvent.KEYCODE_TAB, "TAB");
                }
                return true;
                
            default:
                return super.dispatchKeyEvent(event);
            }

        default:
            break;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * BACK is always consumed, so the activity is never closed directly by it. In the keyboard
     * item it only closes the soft keyboard; otherwise a finish box is shown that lets the user
     * quit. Every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
                    hideKeyboard();
            } else {
                HuFinishMessageBox.show(this, getHandler());
            }
            break;
            
        default:
            bReturn = super.onKeyDown(keyCode, event);
            break;
        }

        return bReturn;
    }


    /**
     * Drags the sliding button for the current RCU type along its track and, on release, snaps it
     * to the simple or full position. Nothing moves until mbSlidingBtnDownFirst is set and the
     * track bounds are known.
     */
    private void actionForSlidingBtnArea(MotionEvent event) {
        int action = event.getAction();

        if (mbSlidingBtnDownFirst) {
            if (mSlidingBtnAreaRect != null) {
                // Touch position relative to the track. The y value is computed but the drag uses
                // only x.
                int slidingBtnMargin = (int) event.getX() - mSlidingBtnAreaRect.left;
                int slidingBtnMarginY = (int) event.getY() - mSlidingBtnAreaRect.top;

                FrameLayout slidingBtn;
                if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) {
                    slidingBtn = mSlidingBtnSimple;
                } else {
                    slidingBtn = mSlidingBtnFull;
                }

                FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) slidingBtn.getLayoutParams();
                // Centres the button under the finger. Example: track left 100, touch x 180, width
                // 60 gives 80 - 30 = 50.
                ll.leftMargin = slidingBtnMargin - (ll.width / 2);

                // Keeps the margin within [2, width]; with width 60, a raw margin of -10 becomes 2
                // and 75 becomes 60.
                if (ll.leftMargin < mSlidingBtnSafeMargin) {
                    ll.leftMargin = mSlidingBtnSafeMargin;
                } else if (ll.leftMargin > ll.width) {
                    ll.leftMargin = ll.width;
                }

                // The clamped position is applied on every event, including the ACTION_UP that
                // then snaps it.
                slidingBtn.setLayoutParams(ll);
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mSlidingBtnStartingX = slidingBtnMargin;
                    break;

                case MotionEvent.ACTION_UP:
                    // Past the halfway point snaps to full and otherwise to simple. Example:
                    // margin 50 with width 60 is more than 30, so FULL is chosen and the button
                    // jumps to margin 60.
                    if (ll.leftMargin > (ll.width / 2)) {
                        setHmsRcuType(HMS_RCU_TYPE_FULL);
                    } else {
                        setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
                    }
                    mSlidingBtnStartingX = 0;
                    mbSlidingBtnDownFirst = false;
                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * Turns focus on a mode tab into a click on it, so moving focus with a D-pad or keyboard
     * switches layouts the same way a tap does. performClick does nothing for a tab with no click
     * listener in the loaded layout, which is how the tab already shown stays inert.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int vid = v.getId();

        // Losing focus is ignored; only the view that gains focus acts.
        if (hasFocus) {
            switch (vid) {
            case R.id.remote_mode_btn:
                v.performClick();
                break;

            case R.id.keyboard_mode_btn:
                v.performClick();
                break;

            default:
                break;
            }
        }
    }
}

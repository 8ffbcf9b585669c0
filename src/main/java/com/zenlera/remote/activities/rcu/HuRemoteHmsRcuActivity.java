/*
 * Drives a remote-control screen with two accordion panels: a key panel, which switches between a
 * simple and a full key layout with a slider thumb, and a text keyboard panel. Taps, touchpad
 * flings and typed text become HuRcuKeyCode values or keyboard strings, which go to the shared
 * HuRemoteProtocol instance. Each action also refreshes the help line under the panels through
 * renewCmdHelpString. onPause drops every view and protocol reference and onResume rebuilds them
 * through initAll. mCurrentRemoteMode and mCurrentRcuType survive that cycle, so the same panel
 * and layout come back. dispatchTouchEvent sees every touch before the views do, which lets it
 * feed the gesture detector and the slider.
 */
package com.zenlera.remote.activities.rcu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.welvavik.widget.HuRemoteAppActionBar;

/**
 * The activity itself is registered as the click listener for every key, accordion header and
 * keyboard button, so onClick dispatches on the view id alone. Ids from the simple, full and
 * keyboard layouts that stand for the same key share one case there.
 */
public class HuRemoteHmsRcuActivity extends HuActivity 
	implements View.OnClickListener {

	///////////////////////////////////////////////////////////
	//  constants
	///////////////////////////////////////////////////////////
	private static final int REMOTE_MODE_HMS_RCU = 0;
    /**
     * Values held in mCurrentRemoteMode: 0 expands the key panel and 1 expands the text keyboard
     * panel. selectAccordionItem, renewCmdHelpString and dispatchKeyEvent only switch on these two
     * values.
     */
    private static final int REMOTE_MODE_HMS_KEYBOARD = 1;
	
	/**
	 * UNKNOWN is only the field's starting value. setHmsRcuType has no case for it, so passing it
	 * changes no view, and onCreate replaces it with SIMPLE before any layout work.
	 */
	private static final int HMS_RCU_TYPE_UNKNOWN = 0;
	private static final int HMS_RCU_TYPE_SIMPLE = 1;
	private static final int HMS_RCU_TYPE_FULL = 2;

    /**
     * Thresholds for onFling, both of which must be strictly exceeded. The distance is in pixels
     * between the down point and the final point, and the velocity is in pixels per second as
     * GestureDetector reports it.
     */
    private static final int SWIPE_MIN_DISTANCE = 40;
    private static final int SWIPE_THRESHOLD_VELOCITY = 60;
    
	///////////////////////////////////////////////////////////
	//  Variables
	///////////////////////////////////////////////////////////

	private HuRemoteAppActionBar mRemoteActionBar = null;
	/**
	 * Not reset in onPause, so the initAll that onResume runs reopens the panel that was last
	 * expanded.
	 */
	private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
	/**
	 * Also kept across onPause. It gates onFling, since the touchpad works only in the simple
	 * type, and it picks which thumb actionForSlidingBtnArea drags.
	 */
	private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;
	private RelativeLayout mHmsRemoteInactiveItem = null;
	private RelativeLayout mHmsRemoteActiveItem = null;
	private TextView mHmsRemoteActiveItemDescription = null;
	private FrameLayout mHmsRemoteActiveItemSimpleMode = null;
	private FrameLayout mHmsRemoteActiveItemFullMode = null;
	private TextView mHmsRemoteInactiveItemDescription = null;
	private RelativeLayout mHmsKeyboardInactiveItem = null;
	private RelativeLayout mHmsKeyboardActiveItem = null;
    private FrameLayout mHmsKeyboardActiveItemBody = null;
	private TextView mHmsKeyboardActiveItemDescription = null;
	private TextView mHmsKeyboardInactiveItemDescription = null;
	/**
	 * Set by selectAccordionItem to whichever expanded panel it has just shown.
	 */
	private RelativeLayout mLastActiveItem = null;
	
	//views in simple Layout
	private FrameLayout mKeyHmsRemoteArrowDown = null;
	private FrameLayout mKeyHmsRemoteArrowLeft = null;
	private View mKeyHmsRemoteOk = null;
	private FrameLayout mKeyHmsRemoteArrowRight = null;
	private FrameLayout mKeyHmsRemoteArrowUp = null;
	private View mKeyHmsRemoteMute = null;
	private View mKeyHmsRemoteSearch = null;
	private View mKeyHmsRemotePlus = null;
	private View mKeyHmsRemoteHome = null;
	private View mKeyHmsRemoteVolumeUp = null;
	private View mKeyHmsRemoteVolumeDown = null;
	private View mKeyHmsRemotePageUp = null;
	private View mKeyHmsRemotePageDown = null;
	private View mKeyHmsRemoteExit = null;
	private View mKeyHmsRemoteBack = null;
	private View mKeyHmsRemoteColorBlue;
	private View mKeyHmsRemoteColorGreen;
	private View mKeyHmsRemoteColorRed;
	private View mKeyHmsRemoteColorYellow;
	private View mKeyHmsRemoteMenu;
	private View mKeyHmsRemoteRecent;

	/**
	 * Looked up only inside initHmsRemoteSimpleMode. dispatchTouchEvent does no custom touch
	 * handling while this view or the slider area is unset.
	 */
	private View mTouchpadArea;
	/**
	 * Recreated on each initHmsRemoteSimpleMode and bound to mOnGesture. dispatchTouchEvent is
	 * what feeds events into it.
	 */
	private GestureDetector mGesture = null;

	//views in full Layout
	private View mKeyHmsFullArrowDown = null;
	private View mKeyHmsFullArrowLeft = null;
	private View mKeyHmsFullArrowRight = null;
	private View mKeyHmsFullArrowUp = null;
	private View mKeyHmsFullAudio = null;
	private View mKeyHmsFullBack = null;
	private View mKeyHmsFullColorBlue = null;
	private View mKeyHmsFullColorGreen = null;
	private View mKeyHmsFullColorRed = null;
	private View mKeyHmsFullColorYellow = null;
	private View mKeyHmsFullExit = null;
	private View mKeyHmsFullFF = null;
	private View mKeyHmsFullHome = null;
	private View mKeyHmsFullGuide = null;
	private View mKeyHmsFullNum0 = null;
	private View mKeyHmsFullNum1 = null;
	private View mKeyHmsFullNum2 = null;
	private View mKeyHmsFullNum3 = null;
	private View mKeyHmsFullNum4 = null;
	private View mKeyHmsFullNum5 = null;
	private View mKeyHmsFullNum6 = null;
	private View mKeyHmsFullNum7 = null;
	private View mKeyHmsFullNum8 = null;
	private View mKeyHmsFullNum9 = null;
	private View mKeyHmsFullNumMute = null;
	private View mKeyHmsFullNumWide = null;
	private View mKeyHmsFullOk = null;
	private View mKeyHmsFullPageDown = null;
	private View mKeyHmsFullPageUp = null;
	private View mKeyHmsFullPause = null;
	private View mKeyHmsFullPlay = null;
	private View mKeyHmsFullPlus = null;
	private View mKeyHmsFullRec = null;
	private View mKeyHmsFullRew = null;
	private View mKeyHmsFullSearch = null;
	private View mKeyHmsFullStop = null;
	private View mKeyHmsFullText = null;
	private View mKeyHmsFullDown = null;
	private View mKeyHmsFullUp = null;
	private View mKeyHmsFullSub = null;
	
	private EditText mHmsKeyboardInputText = null;
	private TextView mHmsKeyboardSendText = null;
	private View mHmsKeyboardLeftBtn = null;
	private View mHmsKeyboardUpBtn = null;
	private View mHmsKeyboardDownBtn = null;
	private View mHmsKeyboardRightBtn = null;
	private View mHmsKeyboardBackspaceBtn = null;
	private View mHmsKeyboardSendBtn = null;
	/**
	 * The last text handed to sendKeyboardValue, or null when nothing is pending. afterTextChanged
	 * compares against it to skip repeat sends, and the backspace button trims it directly.
	 */
	private String mTextToSend;
	private View mSlidingBtnArea = null;
	private FrameLayout mSlidingBtnSimple = null;
	private FrameLayout mSlidingBtnFull = null;
	/**
	 * Global visible bounds of the slider area, captured lazily in dispatchTouchEvent. onPause
	 * does not reset it, so later touches are tested against the first measured position.
	 */
	private Rect mSlidingBtnAreaRect = null;
	/**
	 * True only after an ACTION_DOWN lands inside the slider area. actionForSlidingBtnArea ignores
	 * events until then and clears the flag on ACTION_UP.
	 */
	private boolean mbSlidingBtnDownFirst = false;
	/**
	 * Recorded on ACTION_DOWN and reset to 0 on ACTION_UP. The thumb position itself comes from
	 * the current touch, not from this start point.
	 */
	private int mSlidingBtnStartingX = 0;
	/**
	 * The smallest left margin the thumb may take while dragged. setHmsRcuType also gives the
	 * simple thumb this margin.
	 */
	private final int mSlidingBtnSafeMargin = 2;
	
	/**
	 * Set by an ACTION_DOWN inside the touchpad rectangle and cleared either by onFling or by the
	 * next ACTION_UP. While it is set, every touch event goes to the gesture detector.
	 */
	private boolean mbTouchpadAreaDownFirst = false;
	/**
	 * Cached once in dispatchTouchEvent in the same way as mSlidingBtnAreaRect, and also kept
	 * across onPause.
	 */
	private Rect mTouchpadAreaRect = null;
	
    ///////////////////////////////////////////////////////////
    //  protocol related
    ///////////////////////////////////////////////////////////
	private HuRemoteProtocol mRemoteProtocol = null;
	
	///////////////////////////////////////////////////////////
	//  implementation for activity
	///////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remoteapp_hms_rcu_layout);
		mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
		// SIMPLE is set before initAll because setHmsRcuType ignores UNKNOWN. With UNKNOWN, the
		// two thumbs and the two key bodies would keep the visibility the layout file gives them.
		mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
		
		// onResume calls initAll again right after this. On first launch the views are therefore
		// looked up twice, and the second initProtocol call finds the field set and only resets
		// the server IP.
		initAll();

		// The guide is requested unless UG_HMS equals "do_not_display_again", ignoring case, so a
		// missing setting still shows it. The request goes as MSG_START_ACTIVITY_USERGUIDE to
		// HuActivity's shared handler instead of starting an activity here.
		String sUgValue = HuRemoteSettings.getInstance().getValue("UG_HMS");
		if (null == sUgValue || !sUgValue.equalsIgnoreCase("do_not_display_again")) {
			// request the user guide
			HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide");
		}
	}
	
	/**
	 * The order matters. The protocol comes first so that handlers have it. initHmsRemote needs
	 * nothing from initAccordionView, but selectAccordionItem must come last. It touches the
	 * EditText from initHmsKeyboard and the header views from initAccordionView, and its
	 * renewCmdHelpString call writes into the description fields.
	 */
	private void initAll() {
		initProtocol();
		initActionBar();
		initAccordionView();
		initHmsRemote();
		initHmsKeyboard();
		selectAccordionItem(mCurrentRemoteMode);
	}
	
	@Override
	protected void onPause() {
		// Every view reference and the protocol are dropped here. The mode fields, mTextToSend and
		// the cached touch rectangles are kept, so onResume restores the same panel, the same
		// layout and any pending text state.
		Log.d(null, "onPause()");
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

		//views in simple Layout
		mKeyHmsRemoteArrowDown = null;
		mKeyHmsRemoteArrowLeft = null;
		mKeyHmsRemoteOk = null;
		mKeyHmsRemoteArrowRight = null;
		mKeyHmsRemoteArrowUp = null;
		mKeyHmsRemoteMute = null;
		mKeyHmsRemoteSearch = null;
		mKeyHmsRemotePlus = null;
		mKeyHmsRemoteHome = null;
		mKeyHmsRemoteVolumeUp = null;
		mKeyHmsRemoteVolumeDown = null;
		mKeyHmsRemotePageUp = null;
		mKeyHmsRemotePageDown = null;
		mKeyHmsRemoteExit = null;
		mKeyHmsRemoteBack = null;
		mKeyHmsRemoteColorBlue = null;
		mKeyHmsRemoteColorGreen = null;
		mKeyHmsRemoteColorRed = null;
		mKeyHmsRemoteColorYellow = null;
		mKeyHmsRemoteMenu = null;
		mKeyHmsRemoteRecent = null;
		
		mGesture = null;
		
		//views in full Layout
		mKeyHmsFullArrowDown = null;
		mKeyHmsFullArrowLeft = null;
		mKeyHmsFullArrowRight = null;
		mKeyHmsFullArrowUp = null;
		mKeyHmsFullAudio = null;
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
		mKeyHmsFullText = null;
		mKeyHmsFullDown = null;
		mKeyHmsFullUp = null;
		mKeyHmsFullSub = null;
		mHmsKeyboardInputText = null;
		mHmsKeyboardSendText = null;
		mHmsKeyboardLeftBtn = null;
		mHmsKeyboardUpBtn = null;
		mHmsKeyboardDownBtn = null;
		mHmsKeyboardRightBtn = null;
		mHmsKeyboardBackspaceBtn = null;
		mHmsKeyboardSendBtn = null;
		
		// With the field null, the initProtocol in onResume fetches the singleton again rather
		// than calling resetServerIp.
		mRemoteProtocol = null;
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.d(null, "onResume()");
		// Rebuilds everything onPause cleared, including listeners and the help text, before
		// super.onResume runs.
		initAll();
		super.onResume();
	}

	///////////////////////////////////////////////////////////
	//  method implementation
	///////////////////////////////////////////////////////////
	private void initActionBar() {
		// The title comes straight from the PRODUCT_NAME setting, with no fallback when it is
		// absent.
		mRemoteActionBar = (HuRemoteAppActionBar)findViewById(R.id.remoteapp_actionbar_basic);
		
		String sProductName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		mRemoteActionBar.setTitle(sProductName);
		// The listener reacts only to the input_more button id; any other id falls through to the
		// empty default.
		mRemoteActionBar.setTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.remoteapp_actionbar_btn_input_more: {
						// Demo mode holds only when DEMO_MODE equals "true", ignoring case. A
						// missing value shows the normal device list dialog.
						boolean isDemoMode = false;
						String sValue = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
						if (null != sValue) {
							isDemoMode = sValue.equalsIgnoreCase("true");
						}
						if (isDemoMode) {
							HuDeviceListDemoDialogUtil.show(HuRemoteHmsRcuActivity.this);
						} else {
							HuDeviceListDMSRDialog dialog = new HuDeviceListDMSRDialog(HuRemoteHmsRcuActivity.this);
							// onSelected gets a type code from the device list dialog, and that
							// code decides whether this screen stays or hands over to another
							// remote activity.
							dialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
								@Override
								public void onSelected(int iType) {
									// Runs before the switch for every type. Because the field is
									// already set here, it makes the protocol reset its server IP
									// for the newly chosen device, even when type 1 keeps this
									// screen.
									initProtocol();
									switch (iType) {
										case 1:
											// no operation
											Log.d(null, "same product -> ");
											break;
										
										// Types 3 and 2 each start another remote activity with
										// the "child_name" extra set to "remoteapp" and then
										// finish this one. Only type 3 adds "type" = "upp".
										case 3:
											System.gc();
											Intent intent = new Intent(HuRemoteHmsRcuActivity.this, HuRemoteMobileLegacyRcuActivity.class);
											intent.putExtra("child_name", "remoteapp");
											intent.putExtra("type", "upp");
											startActivity(intent);
											finish();
											break;
											
										case 2:
											System.gc();
											Intent ottIntent = new Intent(HuRemoteHmsRcuActivity.this, HuRemoteMobileOttRcuActivity.class);
											ottIntent.putExtra("child_name", "remoteapp");
											startActivity(ottIntent);
											finish();
											break;
										
										default:
											Log.e(null, "unknown rcuType -> " + iType);
											break;
									}
									// Runs after every branch, including the two that already
									// called finish. When the keyboard panel was expanded, it
									// reopens the soft keyboard.
									if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
										Log.d(null, "showKeyboard() in onSelected()");
										showKeyboard();
									}
								}
							});
							dialog.showDialog(HuRemoteHmsRcuActivity.this);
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
	 * The first call stores the HuRemoteProtocol singleton. Later calls, while the field is still
	 * set, only ask it to reset its server IP. After onPause the field is null again, so the next
	 * call fetches the singleton instead.
	 */
	private void initProtocol() {
		if (mRemoteProtocol == null)
			mRemoteProtocol = HuRemoteProtocol.getInstance();
		else
			mRemoteProtocol.resetServerIp();
	}

	private void initAccordionView() {
		// Each mode has a collapsed header (the inactive item) and an expanded item.
		// selectAccordionItem shows exactly one of each pair.
		mHmsRemoteInactiveItem = (RelativeLayout)findViewById(R.id.remoteapp_accordionview_hms_remote);
		mHmsRemoteActiveItem = (RelativeLayout)findViewById(R.id.remoteapp_hms_remote_active_item);
		mHmsRemoteActiveItemSimpleMode = (FrameLayout)findViewById(R.id.remoteapp_hms_remote_active_item_body_simple_mode);
		mHmsRemoteActiveItemFullMode = (FrameLayout)findViewById(R.id.remoteapp_hms_remote_active_item_body_full_mode);
		mHmsRemoteActiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_remote_active_item_description);
		
		mHmsKeyboardInactiveItem = (RelativeLayout)findViewById(R.id.remoteapp_accordionview_hms_keyboard);
		mHmsKeyboardActiveItem = (RelativeLayout)findViewById(R.id.remoteapp_hms_keyboard_active_item);
		mHmsKeyboardActiveItemBody = (FrameLayout)findViewById(R.id.remoteapp_hms_keyboard_active_item_body);
		mHmsKeyboardActiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_keyboard_active_item_description);
		
		// Only the collapsed headers get click handling here. Tapping one reaches the accordion
		// cases in onClick, which expand it.
		mHmsRemoteInactiveItem.setOnClickListener(this);
		mHmsKeyboardInactiveItem.setOnClickListener(this);

		// The keyboard label is shown uppercased on both keyboard headers, collapsed and expanded.
		String keyboardText = getResources().getString(R.string.str_keyboard_id);

		TextView hmsRemoteInactiveItemText = (TextView)findViewById(R.id.remoteapp_hms_remote_inactive_item_text);
		
		TextView hmsRemoteInactiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_remote_inactive_item_description);
		mHmsRemoteInactiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_remote_inactive_item_description);
		
		TextView hmsRemoteActiveItemText = (TextView)findViewById(R.id.remoteapp_hms_remote_active_item_text);
		
		TextView hmsKeyboardInactiveItemText = (TextView)findViewById(R.id.remoteapp_hms_keyboard_inactive_item_text);
		hmsKeyboardInactiveItemText.setText(keyboardText.toUpperCase());
		
		TextView hmsKeyboardInactiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);
		mHmsKeyboardInactiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);
		
		TextView hmsKeyboardActiveItemText = (TextView)findViewById(R.id.remoteapp_hms_keyboard_active_item_text);
		hmsKeyboardActiveItemText.setText(keyboardText.toUpperCase());
		
		Resources res = getResources();
		
		TextView hmsKeyboardActiveItemAlertText = (TextView)findViewById(R.id.remoteapp_hms_keyboard_alert_text);
		String sStbNotTv = res.getString(R.string.str_mobile_0143_id);
		String sTvIsNow = res.getString(R.string.str_mobile_0144_id);
		// The alert line is built as the first string followed by the second in parentheses, in
		// the form "A ( B )".
		hmsKeyboardActiveItemAlertText.setText(sStbNotTv
			+ " ( " + sTvIsNow + " )");
		
		// The four descriptions are hidden only when STATUS_INFO equals "false", ignoring case;
		// null or any other value shows them. INVISIBLE keeps their space, so the panels do not
		// shift when help text is hidden.
		String sShowStatusInfo = HuRemoteSettings.getInstance().getValue("STATUS_INFO");
		if ((null != sShowStatusInfo) && sShowStatusInfo.equalsIgnoreCase("false")) {
			mHmsRemoteActiveItemDescription.setVisibility(View.INVISIBLE);
			mHmsRemoteInactiveItemDescription.setVisibility(View.INVISIBLE);
			mHmsKeyboardActiveItemDescription.setVisibility(View.INVISIBLE);
			mHmsKeyboardInactiveItemDescription.setVisibility(View.INVISIBLE);
		} else {
			mHmsRemoteActiveItemDescription.setVisibility(View.VISIBLE);
			mHmsRemoteInactiveItemDescription.setVisibility(View.VISIBLE);
			mHmsKeyboardActiveItemDescription.setVisibility(View.VISIBLE);
			mHmsKeyboardInactiveItemDescription.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing when the layout has no simple key body. In that case the gesture detector and
	 * mTouchpadArea are never set on first creation, and dispatchTouchEvent skips its touchpad and
	 * slider handling.
	 */
	private void initHmsRemoteSimpleMode() {
		if (null != mHmsRemoteActiveItemSimpleMode) {
			// The arrow keys are cast to FrameLayout; the other keys are kept as plain views.
			mKeyHmsRemoteArrowDown = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_down);
			mKeyHmsRemoteArrowLeft = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_left);
			mKeyHmsRemoteOk = findViewById(R.id.remoteapp_key_hms_remote_simple_ok);
			mKeyHmsRemoteArrowRight = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_right);
			mKeyHmsRemoteArrowUp = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_up);
			mKeyHmsRemoteMute = findViewById(R.id.remoteapp_key_hms_remote_simple_mute);
			mKeyHmsRemoteSearch = findViewById(R.id.remoteapp_key_hms_remote_simple_search);
			mKeyHmsRemotePlus = findViewById(R.id.remoteapp_key_hms_remote_simple_plus);
			mKeyHmsRemoteHome = findViewById(R.id.remoteapp_key_hms_remote_simple_home);
			mKeyHmsRemoteVolumeUp = findViewById(R.id.remoteapp_key_hms_remote_simple_volume_up);
			mKeyHmsRemoteVolumeDown = findViewById(R.id.remoteapp_key_hms_remote_simple_volume_down);
			mKeyHmsRemotePageUp = findViewById(R.id.remoteapp_key_hms_remote_simple_page_up);
			mKeyHmsRemotePageDown = findViewById(R.id.remoteapp_key_hms_remote_simple_page_down);
			mKeyHmsRemoteExit = findViewById(R.id.remoteapp_key_hms_remote_simple_exit);
			mKeyHmsRemoteBack = findViewById(R.id.remoteapp_key_hms_remote_simple_back);
			
			// Every key wired here routes to onClick, which matches it by its simple-layout id.
			mKeyHmsRemoteArrowDown.setOnClickListener(this);
			mKeyHmsRemoteArrowLeft.setOnClickListener(this);
			mKeyHmsRemoteOk.setOnClickListener(this);
			mKeyHmsRemoteArrowRight.setOnClickListener(this);
			mKeyHmsRemoteArrowUp.setOnClickListener(this);
			mKeyHmsRemoteMute.setOnClickListener(this);
			mKeyHmsRemoteSearch.setOnClickListener(this);
			mKeyHmsRemotePlus.setOnClickListener(this);
			mKeyHmsRemoteHome.setOnClickListener(this);
			mKeyHmsRemoteVolumeUp.setOnClickListener(this);
			mKeyHmsRemoteVolumeDown.setOnClickListener(this);
			mKeyHmsRemotePageUp.setOnClickListener(this);
			mKeyHmsRemotePageDown.setOnClickListener(this);
			mKeyHmsRemoteExit.setOnClickListener(this);
			mKeyHmsRemoteBack.setOnClickListener(this);
			
			TextView simpleModeSearchTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_simple_text_search);
			
			TextView simpleModePlusTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_simple_text_plus);
			
			TextView simpleModeExitTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_simple_text_exit);
			
			TextView simpleModeBackTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_simple_text_back);
			
			TextView simpleModeHomeTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_simple_text_home);
			
			TextView simpleModeMuteTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_simple_text_mute);

			// Built after the keys so the touchpad lookup and detector come as a pair. onFling in
			// mOnGesture is the only callback that acts.
			mGesture = new GestureDetector(this, mOnGesture);
			
			mTouchpadArea = findViewById(R.id.remoteapp_hms_touchpad);
		}
	}
	
	/**
	 * Only onFling is overridden. It acts only when the key panel is expanded in the simple type
	 * and the press started inside the touchpad. Horizontal moves are tested before vertical ones.
	 * For example, a fling from (200, 300) to (150, 250) with velocityX −400 gives 50 > 40 and 400
	 * > 60, so ARROWLEFT is sent even though it also rose by 50 pixels.
	 */
	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean consumed = false;

            if ((mCurrentRemoteMode == REMOTE_MODE_HMS_RCU) && (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE)) {
                if (mbTouchpadAreaDownFirst) {
                    // Distances run from the down point e1 to the final point e2. A positive e1.x
                    // − e2.x means the finger moved left, and a positive e1.y − e2.y means it
                    // moved up.
                    if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                    } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                    } else if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                    } else if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                    }

                    // Cleared even when no direction passed the thresholds, so a short or slow
                    // fling sends nothing and still ends the capture. The returned value only
                    // reaches GestureDetector.onTouchEvent, whose result dispatchTouchEvent does
                    // not use.
                    mbTouchpadAreaDownFirst = false;
                    consumed = true;
                }
            }

            return consumed;
        }
    };
    
	/**
	 * Mirrors the simple-mode setup for the full key body. Every one of the 40 keys looked up here
	 * is routed to onClick, and nothing is wired when the full body is absent.
	 */
	private void initHmsRemoteFullMode() {
		if (null != mHmsRemoteActiveItemFullMode) {
			mKeyHmsFullArrowDown = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_down);
			mKeyHmsFullArrowLeft = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_left);
			mKeyHmsFullArrowRight = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_right);
			mKeyHmsFullArrowUp = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_up);
			mKeyHmsFullAudio = findViewById(R.id.remoteapp_key_hms_remote_full_audio);
			mKeyHmsFullBack = findViewById(R.id.remoteapp_key_hms_remote_full_back);
			mKeyHmsFullColorBlue = findViewById(R.id.remoteapp_key_hms_remote_full_color_blue);
			mKeyHmsFullColorGreen = findViewById(R.id.remoteapp_key_hms_remote_full_color_green);
			mKeyHmsFullColorRed = findViewById(R.id.remoteapp_key_hms_remote_full_color_red);
			mKeyHmsFullColorYellow = findViewById(R.id.remoteapp_key_hms_remote_full_color_yellow);
			mKeyHmsFullExit = findViewById(R.id.remoteapp_key_hms_remote_full_exit);
			mKeyHmsFullFF = findViewById(R.id.remoteapp_key_hms_remote_full_ff);
			mKeyHmsFullHome = findViewById(R.id.remoteapp_key_hms_remote_full_home);
			mKeyHmsFullGuide = findViewById(R.id.remoteapp_key_hms_remote_full_guide);
			mKeyHmsFullNum0 = findViewById(R.id.remoteapp_key_hms_remote_full_num_0);
			mKeyHmsFullNum1 = findViewById(R.id.remoteapp_key_hms_remote_full_num_1);
			mKeyHmsFullNum2 = findViewById(R.id.remoteapp_key_hms_remote_full_num_2);
			mKeyHmsFullNum3 = findViewById(R.id.remoteapp_key_hms_remote_full_num_3);
			mKeyHmsFullNum4 = findViewById(R.id.remoteapp_key_hms_remote_full_num_4);
			mKeyHmsFullNum5 = findViewById(R.id.remoteapp_key_hms_remote_full_num_5);
			mKeyHmsFullNum6 = findViewById(R.id.remoteapp_key_hms_remote_full_num_6);
			mKeyHmsFullNum7 = findViewById(R.id.remoteapp_key_hms_remote_full_num_7);
			mKeyHmsFullNum8 = findViewById(R.id.remoteapp_key_hms_remote_full_num_8);
			mKeyHmsFullNum9 = findViewById(R.id.remoteapp_key_hms_remote_full_num_9);
			mKeyHmsFullNumMute = findViewById(R.id.remoteapp_key_hms_remote_full_num_mute);
			mKeyHmsFullNumWide = findViewById(R.id.remoteapp_key_hms_remote_full_num_wide);
			mKeyHmsFullOk = findViewById(R.id.remoteapp_key_hms_remote_full_ok);
			mKeyHmsFullPageDown = findViewById(R.id.remoteapp_key_hms_remote_full_page_down);
			mKeyHmsFullPageUp = findViewById(R.id.remoteapp_key_hms_remote_full_page_up);
			mKeyHmsFullPause = findViewById(R.id.remoteapp_key_hms_remote_full_pause);
			mKeyHmsFullPlay = findViewById(R.id.remoteapp_key_hms_remote_full_play);
			mKeyHmsFullPlus = findViewById(R.id.remoteapp_key_hms_remote_full_plus);
			mKeyHmsFullRec = findViewById(R.id.remoteapp_key_hms_remote_full_rec);
			mKeyHmsFullRew = findViewById(R.id.remoteapp_key_hms_remote_full_rew);
			mKeyHmsFullSearch = findViewById(R.id.remoteapp_key_hms_remote_full_search);
			mKeyHmsFullStop = findViewById(R.id.remoteapp_key_hms_remote_full_stop);
			mKeyHmsFullText = findViewById(R.id.remoteapp_key_hms_remote_full_text);
			mKeyHmsFullDown = findViewById(R.id.remoteapp_key_hms_remote_full_volume_down);
			mKeyHmsFullUp = findViewById(R.id.remoteapp_key_hms_remote_full_volume_up);
			mKeyHmsFullSub = findViewById(R.id.remoteapp_key_hms_remote_full_sub);
			
			mKeyHmsFullArrowDown.setOnClickListener(this);
			mKeyHmsFullArrowLeft.setOnClickListener(this);
			mKeyHmsFullArrowRight.setOnClickListener(this);
			mKeyHmsFullArrowUp.setOnClickListener(this);
			mKeyHmsFullAudio.setOnClickListener(this);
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
			mKeyHmsFullText.setOnClickListener(this);
			mKeyHmsFullDown.setOnClickListener(this);
			mKeyHmsFullUp.setOnClickListener(this);
			mKeyHmsFullSub.setOnClickListener(this);
			
			TextView fullModeSearchTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_full_text_search);
			
			TextView fullModePlusTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_full_text_plus);
			
			TextView fullModeExitTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_full_text_exit);
			
			TextView fullModeBackTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_full_text_back);
			
			TextView fullModeHomeTextView = (TextView)findViewById(R.id.remoteapp_hms_remote_full_text_home);
		}
	}
	
	/**
	 * Swaps which thumb and which key body is visible, and records the type. The simple thumb sits
	 * at the safe margin and the full thumb at a margin equal to its own width. These are the two
	 * ends of the clamp in actionForSlidingBtnArea. The slider views must already be found;
	 * UNKNOWN or any other value changes nothing.
	 */
	private void setHmsRcuType(int rcuType) {
		switch (rcuType) {
		case HMS_RCU_TYPE_SIMPLE:
			mSlidingBtnFull.setVisibility(View.GONE);
			mSlidingBtnSimple.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams simpleLayoutparams = (FrameLayout.LayoutParams)mSlidingBtnSimple.getLayoutParams();
			simpleLayoutparams.leftMargin = mSlidingBtnSafeMargin;
			mSlidingBtnSimple.setLayoutParams(simpleLayoutparams);
			mHmsRemoteActiveItemSimpleMode.setVisibility(View.VISIBLE);
			mHmsRemoteActiveItemFullMode.setVisibility(View.GONE);
			mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
			break;
		case HMS_RCU_TYPE_FULL:
			mSlidingBtnSimple.setVisibility(View.GONE);
			mSlidingBtnFull.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams fullLayoutparams = (FrameLayout.LayoutParams)mSlidingBtnFull.getLayoutParams();
			// For example, a thumb 100 pixels wide gets a left margin of 100, the largest margin
			// the drag clamp allows.
			fullLayoutparams.leftMargin = fullLayoutparams.width;
			mSlidingBtnFull.setLayoutParams(fullLayoutparams);
			mHmsRemoteActiveItemSimpleMode.setVisibility(View.GONE);
			mHmsRemoteActiveItemFullMode.setVisibility(View.VISIBLE);
			mCurrentRcuType = HMS_RCU_TYPE_FULL;
			break;
		}
	}
	
	/**
	 * Both key bodies are wired first. The slider views must be found before setHmsRcuType, which
	 * uses them directly.
	 */
	private void initHmsRemote() {
		initHmsRemoteSimpleMode();
		initHmsRemoteFullMode();
		
		mSlidingBtnArea = findViewById(R.id.remoteapp_hms_sliding_btn_area);
		mSlidingBtnSimple = (FrameLayout)findViewById(R.id.remoteapp_hms_sliding_btn_simple);
		mSlidingBtnFull = (FrameLayout)findViewById(R.id.remoteapp_hms_sliding_btn_full);
		
		setHmsRcuType(mCurrentRcuType);
	}
	
	
	/**
	 * The arrows, backspace and send buttons go to onClick. Typed text reaches the protocol
	 * through the TextWatcher on every edit, and through the IME send action.
	 */
	private void initHmsKeyboard() {
		mHmsKeyboardInputText = (EditText) findViewById(R.id.remoteapp_hms_keyboard_edittext);
		mHmsKeyboardSendText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_ok_btn_text);
		mHmsKeyboardLeftBtn = findViewById(R.id.remoteapp_hms_keyboard_left_btn);
		mHmsKeyboardUpBtn = findViewById(R.id.remoteapp_hms_keyboard_up_btn);
		mHmsKeyboardDownBtn = findViewById(R.id.remoteapp_hms_keyboard_down_btn);
		mHmsKeyboardRightBtn = findViewById(R.id.remoteapp_hms_keyboard_right_btn);
		mHmsKeyboardBackspaceBtn = findViewById(R.id.remoteapp_hms_keyboard_backspace_btn);
		mHmsKeyboardSendBtn = findViewById(R.id.remoteapp_hms_keyboard_send_btn);

		mHmsKeyboardLeftBtn.setOnClickListener(this);
		mHmsKeyboardUpBtn.setOnClickListener(this);
		mHmsKeyboardDownBtn.setOnClickListener(this);
		mHmsKeyboardRightBtn.setOnClickListener(this);
		mHmsKeyboardBackspaceBtn.setOnClickListener(this);
		mHmsKeyboardSendBtn.setOnClickListener(this);
		// The soft keyboard shows a send action key, which onEditorAction below turns into
		// sendKeyboardString.
		mHmsKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Draws a white shadow of radius 1, offset one pixel down, behind the send button label.
		mHmsKeyboardSendText.setShadowLayer(1, 0, 1, Color.rgb(255, 255, 255));

		// Returns false for every key, so the EditText still handles all key input itself.
		mHmsKeyboardInputText.setOnKeyListener(new EditText.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) && (event.getAction() != KeyEvent.ACTION_UP)){
                }
				return false;
            }
        });
        mHmsKeyboardInputText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            	 boolean consumed = false;
                 // Consumes only the send action, and only while the keyboard panel is expanded;
                 // any other action falls back to the default handling.
                 if ((mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) && (actionId == EditorInfo.IME_ACTION_SEND)) {
                     sendKeyboardString();
                     consumed = true;
                 }

                 return consumed;
            }
        });
		mHmsKeyboardInputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Sends the whole current text after each change, but only when it differs from
				// the last value sent. Typing "ab" sends "a" and then "ab". A setText that writes
				// back the same string, as the backspace handler does, causes no second send.
				if (null == mTextToSend || !mTextToSend.equals(s.toString())) {
					mTextToSend = s.toString();
					Log.d(null, "afterTextChanged: " + mTextToSend + ", len:" + mTextToSend.length());
					// Reaches the protocol through getInstance rather than mRemoteProtocol, so
					// this send does not depend on the field being set.
					HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0, mTextToSend);
				}
			}
		});
	}
    
    /**
     * Resends the pending text and then clears the field. The setText("") fires afterTextChanged,
     * which sees "" differ from the pending text, stores "" and sends an empty string; the next
     * line then sets it to null. When the text is null or empty, nothing happens.
     */
    private void sendKeyboardString() {
        if ((mTextToSend != null) && !mTextToSend.isEmpty()) {
            HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0, mTextToSend);

            mHmsKeyboardInputText.clearComposingText();
            mHmsKeyboardInputText.setText("");
            mTextToSend = null;
        }
    }

	/**
	 * Toggles the soft input for the application window with SHOW_IMPLICIT, then gives the
	 * EditText focus so typed characters land there.
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(mHmsKeyboardInputText.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
		mHmsKeyboardInputText.requestFocus();
	}
	
	/**
	 * Hides the soft input through the EditText's own window token.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mHmsKeyboardInputText.getWindowToken(), 0);
	}

	/**
	 * The first switch handles the EditText and the soft keyboard; the second swaps which header
	 * and which expanded item is visible. Values other than 0 and 1 change no view but still
	 * refresh the help text.
	 */
	private void selectAccordionItem(int selectItem) {
		//for edittext
		switch (selectItem) {
			case REMOTE_MODE_HMS_RCU:
				// The EditText is made invisible in remote mode, so the hardware keys and the IME
				// cannot go on typing into it unseen.
				mHmsKeyboardInputText.setVisibility(View.INVISIBLE);
				hideKeyboard();
				break;
			case REMOTE_MODE_HMS_KEYBOARD:
                mHmsKeyboardInputText.setVisibility(View.VISIBLE);
				showKeyboard();
				break;
		}

		switch (selectItem) {
		case REMOTE_MODE_HMS_RCU:
			mHmsRemoteInactiveItem.setVisibility(View.GONE);
			mHmsRemoteActiveItem.setVisibility(View.VISIBLE);
			mHmsKeyboardInactiveItem.setVisibility(View.VISIBLE);
			mHmsKeyboardActiveItem.setVisibility(View.GONE);
			mLastActiveItem = mHmsRemoteActiveItem;
			break;
		case REMOTE_MODE_HMS_KEYBOARD:
			mHmsRemoteInactiveItem.setVisibility(View.VISIBLE);
			mHmsRemoteActiveItem.setVisibility(View.GONE);
			mHmsKeyboardInactiveItem.setVisibility(View.GONE);
			mHmsKeyboardActiveItem.setVisibility(View.VISIBLE);
			mLastActiveItem = mHmsKeyboardActiveItem;
			break;
		}
		
		// Resets the help text to the idle message for the panel now expanded.
		renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
	}
	
	/**
	 * Builds two help lines: one for the expanded panel and one for the other panel's collapsed
	 * header. Off Wi-Fi, as reported by HuSystemMonitor for the current HuActivity, both lines use
	 * 3127. On Wi-Fi the resource roles swap between the two cases, so the remote panel's idle
	 * text is always 3124 and the keyboard's is always 3126. A real key replaces only the expanded
	 * panel's line with 3125.
	 */
	private void renewCmdHelpString(HuRcuKeyCode command) {
		String sProductName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		String sSTBIP = HuRemoteSettings.getInstance().getValue("IP");
		
		Resources res = getResources();
		
		String sActiveCommandHelpString = "";
		String sInactiveDescription = "";
		switch (mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_RCU:
			int connectionType = HuSystemMonitor.getType(HuActivity.getCurrentHuActivity());
			if (connectionType == HuSystemMonitor.TYPE_WIFI) {
				if (command == HuRcuKeyCode.eRcuKeyCode_NULL) {
					sActiveCommandHelpString = String.format(res.getString(R.string.str_mesg_3124_id), sProductName);
				} else {
					// Format arguments: first the key's name from HuRcuKeyCode.getString, then the
					// IP setting. For VOLUMEUP, that is the name for VOLUMEUP followed by the
					// stored IP.
					sActiveCommandHelpString = String.format(res.getString(R.string.str_mesg_3125_id),  HuRcuKeyCode.getString(command), sSTBIP);
				}
				sInactiveDescription = String.format(res.getString(R.string.str_mesg_3126_id), sProductName);
			} else {
				sActiveCommandHelpString = res.getString(R.string.str_mesg_3127_id);
				sInactiveDescription = res.getString(R.string.str_mesg_3127_id);
			}
			mHmsRemoteActiveItemDescription.setText(sActiveCommandHelpString);
			mHmsKeyboardInactiveItemDescription.setText(sInactiveDescription);
			break;
		case REMOTE_MODE_HMS_KEYBOARD:
			int connectionType2 = HuSystemMonitor.getType(HuActivity.getCurrentHuActivity());
			if (connectionType2 == HuSystemMonitor.TYPE_WIFI) {
				if (command == HuRcuKeyCode.eRcuKeyCode_NULL) {
					sActiveCommandHelpString = String.format(res.getString(R.string.str_mesg_3126_id), sProductName);
				} else {
					sActiveCommandHelpString = String.format(res.getString(R.string.str_mesg_3125_id),  HuRcuKeyCode.getString(command), sSTBIP);
				}
				sInactiveDescription = String.format(res.getString(R.string.str_mesg_3124_id), sProductName);
			} else {
				sActiveCommandHelpString = res.getString(R.string.str_mesg_3127_id);
				sInactiveDescription = res.getString(R.string.str_mesg_3127_id);
			}
			mHmsKeyboardActiveItemDescription.setText(sActiveCommandHelpString);
			mHmsRemoteInactiveItemDescription.setText(sInactiveDescription);
			break;
		}
	}
	
	/**
	 * Writes the given text unformatted into the description of whichever panel is expanded.
	 */
	private void renewCmdHelpString(String cmdText) {
		switch (mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_RCU:
			mHmsRemoteActiveItemDescription.setText(cmdText);
			break;
		case REMOTE_MODE_HMS_KEYBOARD:
			mHmsKeyboardActiveItemDescription.setText(cmdText);
			break;
		}
	}

	/**
	 * R.id values are ints, so a call made with a view id resolves to this overload and not to the
	 * key-code one. Only the backspace and send ids produce text; any other id returns without
	 * touching the descriptions. The backspace label is the literal "BACKSPACE".
	 */
	private void renewCmdHelpString(int rscId) {
		String sSTBIP = HuRemoteSettings.getInstance().getValue("IP");
		Resources res = getResources();

		String commandHelpString;
		String resourceString;
		switch (rscId) {
			case R.id.remoteapp_hms_keyboard_backspace_btn:
				resourceString = "BACKSPACE";
				break;

			case R.id.remoteapp_hms_keyboard_send_btn:
				resourceString = res.getString(R.string.str_send_id);
				break;

			default:
				return;
		}

		commandHelpString = String.format(res.getString(R.string.str_mesg_3125_id), resourceString, sSTBIP);

		switch (mCurrentRemoteMode) {
			case REMOTE_MODE_HMS_RCU:
				mHmsRemoteActiveItemDescription.setText(commandHelpString);
				break;
			case REMOTE_MODE_HMS_KEYBOARD:
				mHmsKeyboardActiveItemDescription.setText(commandHelpString);
				break;
		}
	}

	///////////////////////////////////////////////////////////
	//  implementation for look,feel
	///////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

			// The keyboard panel's arrow buttons send the same arrow codes as the arrows on both
			// key layouts, and update the same help line.
			case R.id.remoteapp_hms_keyboard_left_btn:
			case R.id.remoteapp_key_hms_remote_full_arrow_left:
			case R.id.remoteapp_key_hms_remote_simple_arrow_left:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                break;
			case R.id.remoteapp_hms_keyboard_up_btn:
			case R.id.remoteapp_key_hms_remote_full_arrow_up:
			case R.id.remoteapp_key_hms_remote_simple_arrow_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				break;
			case R.id.remoteapp_hms_keyboard_down_btn:
			case R.id.remoteapp_key_hms_remote_full_arrow_down:
			case R.id.remoteapp_key_hms_remote_simple_arrow_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				break;
			case R.id.remoteapp_hms_keyboard_right_btn:
			case R.id.remoteapp_key_hms_remote_full_arrow_right:
			case R.id.remoteapp_key_hms_remote_simple_arrow_right:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
				break;

			// Backspace edits the local text instead of sending a key code. Null does nothing,
			// length 1 clears the field and sets the text to null, and a longer text loses its
			// last character with the cursor moved to the end. Then the current value is sent. For
			// "abc", setText("ab") is skipped by the watcher as equal, and this line sends "ab".
			// For "a", the watcher sends "", then null is sent here.
			case R.id.remoteapp_hms_keyboard_backspace_btn:
				renewCmdHelpString(id);
				if (mTextToSend != null) {
					int nTextLen = mTextToSend.length();
					if (nTextLen == 1) {
						mHmsKeyboardInputText.clearComposingText();
						mHmsKeyboardInputText.setText("");
						mTextToSend = null;
					} else if (nTextLen > 1) {
						mTextToSend = mTextToSend.substring(0, nTextLen - 1);
						mHmsKeyboardInputText.setText(mTextToSend);
						int editTextLen = mHmsKeyboardInputText.length();
						mHmsKeyboardInputText.setSelection(editTextLen);
					}
				}
				HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0, mTextToSend);
				break;
			// The send button sends the OK key code, not text; the typed text has already reached
			// the protocol through the watcher.
			case R.id.remoteapp_hms_keyboard_send_btn:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
				break;

			// Ignored when the panel is already expanded. The mode is set before
			// selectAccordionItem because both it and renewCmdHelpString read mCurrentRemoteMode.
			// The push_down_in animation is attached to the item about to be shown.
			case R.id.remoteapp_accordionview_hms_remote:
				if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
					int animId = R.anim.push_down_in;
					mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
					mHmsRemoteActiveItem.setAnimation(AnimationUtils.loadAnimation(this, animId));
					selectAccordionItem(mCurrentRemoteMode);
				}
				break;
			case R.id.remoteapp_accordionview_hms_keyboard:
				if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
					mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
					int animId = R.anim.push_down_in;
					mHmsKeyboardActiveItem.setAnimation(AnimationUtils.loadAnimation(this, animId));
					selectAccordionItem(mCurrentRemoteMode);
				}
				break;
			// The colour, number, media, subtitle and audio keys exist only in the full layout;
			// each one updates the help line and then sends its code.
			case R.id.remoteapp_key_hms_remote_full_color_red:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
				break;
			case R.id.remoteapp_key_hms_remote_full_color_green:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
				break;
			case R.id.remoteapp_key_hms_remote_full_color_yellow:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
				break;
			case R.id.remoteapp_key_hms_remote_full_color_blue:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_1:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_2:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_3:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_4:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_5:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_6:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_7:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_8:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_9:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_mute:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_0:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
				break;
			case R.id.remoteapp_key_hms_remote_full_num_wide:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
				break;
			case R.id.remoteapp_key_hms_remote_full_text:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
				break;
			case R.id.remoteapp_key_hms_remote_full_sub:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
				break;
			case R.id.remoteapp_key_hms_remote_full_audio:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
				break;
			case R.id.remoteapp_key_hms_remote_full_rew:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
				break;
			case R.id.remoteapp_key_hms_remote_full_play:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
				break;
			case R.id.remoteapp_key_hms_remote_full_ff:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
				break;
			case R.id.remoteapp_key_hms_remote_full_stop:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
				break;
			case R.id.remoteapp_key_hms_remote_full_pause:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
				break;
			case R.id.remoteapp_key_hms_remote_full_rec:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
				break;
			case R.id.remoteapp_key_hms_remote_full_search:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
				break;
			case R.id.remoteapp_key_hms_remote_full_plus:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
				break;
			case R.id.remoteapp_key_hms_remote_full_exit:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
				break;
			case R.id.remoteapp_key_hms_remote_full_back:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
				break;
			case R.id.remoteapp_key_hms_remote_full_ok:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
				break;
			case R.id.remoteapp_key_hms_remote_full_volume_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
				break;
			case R.id.remoteapp_key_hms_remote_full_volume_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
				break;
			// The home key sends the HUB code, in the full layout here and in the simple layout
			// below.
			case R.id.remoteapp_key_hms_remote_full_home:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
				break;
			case R.id.remoteapp_key_hms_remote_full_guide:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
				break;
			case R.id.remoteapp_key_hms_remote_full_page_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
				break;
			case R.id.remoteapp_key_hms_remote_full_page_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
				break;
			// The simple-layout cases send the same codes as their full-layout counterparts. The
			// simple arrows are handled in the shared arrow cases above.
			case R.id.remoteapp_key_hms_remote_simple_ok:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
				break;
			case R.id.remoteapp_key_hms_remote_simple_mute:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
				break;
			case R.id.remoteapp_key_hms_remote_simple_search:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
				break;
			case R.id.remoteapp_key_hms_remote_simple_plus:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
				break;
			case R.id.remoteapp_key_hms_remote_simple_home:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
				break;
			case R.id.remoteapp_key_hms_remote_simple_volume_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
				break;
			case R.id.remoteapp_key_hms_remote_simple_volume_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
				break;
			case R.id.remoteapp_key_hms_remote_simple_page_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
				break;
			case R.id.remoteapp_key_hms_remote_simple_page_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
				break;
			case R.id.remoteapp_key_hms_remote_simple_exit:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
				break;
			case R.id.remoteapp_key_hms_remote_simple_back:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
				break;
		}
	}

	///////////////////////////////////////////////////////////
	//  implementation for keyEvent
	///////////////////////////////////////////////////////////
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only keyboard mode intercepts anything. In remote mode every key, and in keyboard mode
		// every key other than TAB, goes to super. The TAB send uses 2 as the first argument,
		// whereas text updates use 3.
		switch (mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_KEYBOARD:
		{
            switch (keyCode) {
                // TAB in keyboard mode is sent to the box and swallowed, so the EditText never
                // moves focus. Only the down of a press sends.
                case KeyEvent.KEYCODE_TAB: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mRemoteProtocol.sendKeyboardValue(2, KeyEvent.KEYCODE_TAB, "TAB");
                    }
                }
                return true;
            }
			break;
		}
		}
		
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes the activity directly. It opens HuFinishMessageBox with the
		// activity's handler and consumes the press, while other keys get the default handling.
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			HuFinishMessageBox.show(HuRemoteHmsRcuActivity.this, getHandler());
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}
	
	///////////////////////////////////////////////////////////
	//  event dispatching
	///////////////////////////////////////////////////////////
	private void actionForSlidingBtnArea(MotionEvent event) {
		// Moves the visible thumb under the finger and snaps it on release. The local x is the
		// touch x minus the rect's left, and the margin is local x minus half the thumb width,
		// clamped to [2, width]. With width 100, left 20 and touch x 140, the local x is 120 and
		// the margin 70; on UP, 70 > 50 selects FULL, which parks the thumb at 100.
		final int action = event.getAction();
		if (mbSlidingBtnDownFirst && null != mSlidingBtnAreaRect) {
			int realTouchX = (int)event.getX();
			int realTouchY = (int)event.getY();
			int localX = realTouchX - mSlidingBtnAreaRect.left;
			int localY = realTouchY - mSlidingBtnAreaRect.top;
			FrameLayout innerThumb = null;
			// The dragged thumb follows the current type. setHmsRcuType on UP may then hide it and
			// show the other one.
			if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE)
				innerThumb = mSlidingBtnSimple;
			else
				innerThumb = mSlidingBtnFull;
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)innerThumb.getLayoutParams();
			layoutParams.leftMargin = localX - (layoutParams.width / 2);
			if (layoutParams.leftMargin < mSlidingBtnSafeMargin) {
				layoutParams.leftMargin = mSlidingBtnSafeMargin;
			} else if (layoutParams.leftMargin > layoutParams.width) {
				layoutParams.leftMargin = layoutParams.width;
			}
			// The new margin is applied for every action, including UP, before the snap decides
			// the final type.
			innerThumb.setLayoutParams(layoutParams);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mSlidingBtnStartingX = localX;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				if (layoutParams.leftMargin > (layoutParams.width / 2)) {
					setHmsRcuType(HMS_RCU_TYPE_FULL);
				} else {
					setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
				}
				mSlidingBtnStartingX = 0;
				mbSlidingBtnDownFirst = false;
				break;
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if (null != mSlidingBtnArea && null != mTouchpadArea) {
			// Each rectangle is captured once, on the first event after its view reports positive
			// left and right edges, and is reused from then on.
			if (null == mSlidingBtnAreaRect && mSlidingBtnArea.getLeft() > 0 && mSlidingBtnArea.getRight() > 0) {
				mSlidingBtnAreaRect = new Rect();
				mSlidingBtnArea.getGlobalVisibleRect(mSlidingBtnAreaRect);
			}
			if (null == mTouchpadAreaRect && mTouchpadArea.getLeft() > 0 && mTouchpadArea.getRight() > 0) {
				mTouchpadAreaRect = new Rect();
				mTouchpadArea.getGlobalVisibleRect(mTouchpadAreaRect);
			}
			// A press that starts inside the touchpad captures the gesture. After that, every
			// event goes to the detector even outside the touchpad, until onFling or the finger's
			// release clears the flag.
			// Events that start outside the touchpad are only forwarded while they fall inside it.
			if (!mbTouchpadAreaDownFirst) {
				if (mTouchpadAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
					if (action == MotionEvent.ACTION_DOWN) {
						mbTouchpadAreaDownFirst = true;
					}
					
					mGesture.onTouchEvent(ev);
				}
			} else
                mGesture.onTouchEvent(ev);
			
			// Slider tracking is separate from the touchpad. A DOWN inside the slider arms it, a
			// MOVE counts only while inside, and an UP is always forwarded, so the thumb snaps
			// even when the finger lifts outside the area.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (mSlidingBtnAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
					mbSlidingBtnDownFirst = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mSlidingBtnAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
					actionForSlidingBtnArea(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Cleared only after the detector has already seen this UP, so the onFling raised
				// by that release still finds the flag set.
				mbTouchpadAreaDownFirst = false;
				actionForSlidingBtnArea(ev);
				break;
			}
			return super.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
	
}

/*
 * Drives a remote-control screen with two accordion sections, a button-and-touchpad remote and a
 * text keyboard, and turns taps, touches and typed text into calls on a shared HuRemoteProtocol
 * instance. Lifecycle callbacks call initAll, which looks up views, wires listeners and opens the
 * section for mCurrentRemoteMode. onPause drops those references and onResume rebuilds them, so
 * the mode survives a pause while view state is read again. Button clicks land in onClick, which
 * first updates a help line through renewCmdHelpString and then sends a key. Touches are sorted in
 * dispatchTouchEvent against screen rectangles measured on demand, then pass through a
 * GestureDetector into actionForTouchPadArea, which reports pointer moves, drags and scroll steps.
 */
package com.zenlera.remote.activities.rcu;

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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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
 * The activity is itself the click listener for every key, touchpad button and accordion header,
 * so a new clickable view needs both a setOnClickListener(this) call in an init method and a case
 * in onClick.
 */
public class HuRemoteOttRcuActivity extends HuActivity
implements OnClickListener {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final int REMOTE_MODE_OTT_RCU = 0;
	/**
	 * Values of mCurrentRemoteMode; every switch on the mode handles only these two, so any other
	 * value would match no case anywhere.
	 */
	private static final int REMOTE_MODE_OTT_KEYBOARD = 1;

	/**
	 * Touch kinds chosen per gesture in dispatchTouchEvent and read by actionForTouchPadArea;
	 * POINTER is the default and the state restored when a second finger lifts or an unclaimed up
	 * arrives.
	 */
	private static final int TOUCH_ACTION_KIND_POINTER = 0;
	private static final int TOUCH_ACTION_KIND_SCROLL_V = 1;
	private static final int TOUCH_ACTION_KIND_SCROLL_H = 2;
	private static final int TOUCH_ACTION_KIND_DRAG = 3;

	/**
	 * Pixels added on both sides of each scroll bar's hit rectangle across its thin axis, so a
	 * vertical bar spanning x 300 to 310 accepts touches from 280 to 330.
	 */
	private static final int TOUCH_SCROLL_ASSISTANT_AREA = 20;
	/**
	 * Distance in pixels a finger must travel along a scroll bar for one scroll step; shorter
	 * movement sends nothing until it adds up to a full unit.
	 */
	private static final int TOUCH_SCROLL_UNIT = 50;
	
	// ===========================================================
	// Fields
	// ===========================================================
	// View items
	// Action Bar item
	private HuRemoteAppActionBar mRemoteActionBar = null;

	/**
	 * Each accordion section has an inactive header, shown while the other section is open, and an
	 * active item holding its body and a description line that renewCmdHelpString rewrites.
	 */
	private RelativeLayout mOttRemoteInactiveItem = null;
	private RelativeLayout mOttRemoteActiveItem = null;
	private FrameLayout mOttRemoteActiveItemSimpleMode = null;
	private FrameLayout mOttRemoteActiveItemTouchpad = null;
	private TextView mOttRemoteActiveItemDescription = null;
	private TextView mOttRemoteInactiveItemDescription = null;
	private RelativeLayout mOttKeyboardInactiveItem = null;
	private RelativeLayout mOttKeyboardActiveItem = null;
	private FrameLayout mOttKeyboardActiveItemBody = null;
	private TextView mOttKeyboardActiveItemDescription = null;
	private TextView mOttKeyboardInactiveItemDescription = null;
	/**
	 * Set to whichever active item selectAccordionItem last opened.
	 */
	private RelativeLayout mLastActiveItem = null;
	// OTT Remote Simple mode
	private View mOttRemoteSimpleKeyArrowDown = null;
	/**
	 * Simple-mode keys, fetched and wired only when the simple-mode body exists in the layout.
	 */
	private View mOttRemoteSimpleKeyArrowLeft = null;
	private View mOttRemoteSimpleKeyArrowRight = null;
	private View mOttRemoteSimpleKeyArrowUp = null;
	private View mOttRemoteSimpleKeyOk = null;
	private View mOttRemoteSimpleKeyColorBlue = null;
	private View mOttRemoteSimpleKeyColorGreen = null;
	private View mOttRemoteSimpleKeyColorRed = null;
	private View mOttRemoteSimpleKeyColorYellow = null;
	private View mOttRemoteSimpleKeyHome = null;
	private View mOttRemoteSimpleKeyRecent = null;
	private View mOttRemoteSimpleKeyBack = null;
	private View mOttRemoteSimpleKeyMenu = null;

	/**
	 * Keyboard section views: the input box, the send label, and the arrow, backspace and send
	 * buttons.
	 */
	private EditText mOttKeyboardInputText = null;
	private TextView mOttKeyboardSendText = null;
	private View mOttKeyboardLeftBtn = null;
	private View mOttKeyboardUpBtn = null;
	private View mOttKeyboardDownBtn = null;
	private View mOttKeyboardRightBtn = null;
	private View mOttKeyboardBackspaceBtn = null;
	private View mOttKeyboardSendBtn = null;

	/**
	 * Latest text of the input box, kept in step by the TextWatcher and set to null after each
	 * send.
	 */
	private String mTextToSend = null;
	
	/**
	 * Touchpad shortcut buttons; each of the back, forward, bookmark and URL buttons sends one
	 * browser key from onClick.
	 */
	private View mTouchPadBtnBack = null;
	private View mTouchPadBtnFwd = null;
	private View mTouchPadBtnBookmark = null;
	private View mTouchPadBtnUrl = null;
	private View mTouchPadGesture = null;
	// Touch Pad
	private View mTouchPadPointer = null;
	/**
	 * Touch areas and their screen rectangles; the rectangles stay null until dispatchTouchEvent
	 * can measure laid-out views, and onPause resets them so they are measured again after a
	 * resume.
	 */
	private FrameLayout mTouchPadTouchArea = null;
	private View mTouchPadTouchAreaScrollV = null;
	private View mTouchPadTouchAreaScrollH = null;
	/**
	 * Not reset in onPause, so onResume reopens whichever section was active before the pause.
	 */
	private int mCurrentRemoteMode = REMOTE_MODE_OTT_RCU;
	private int mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER;
	private Rect mTouchPadTouchAreaRect = null;
	private Rect mTouchPadTouchAreaRectScrollV = null;
	private Rect mTouchPadTouchAreaRectScrollH = null;
	/**
	 * Built in initTouchEvent around mOnGesture; dispatchTouchEvent feeds it only events that fall
	 * inside mTouchPadTouchAreaRect.
	 */
	private GestureDetector mGesture = null;

	/**
	 * Origins for relative reports: pointer start, scroll-bar start and second-finger drag start,
	 * each set on the matching down event and subtracted in actionForTouchPadArea to form deltas.
	 */
	private int mTouchPadStartingX = 0;
	private int mTouchPadStartingY = 0;
	private int mScrollStartingX = 0;
	private int mScrollStartingY = 0;
	private int mDragStartingX = 0;
	private int mDragStartingY = 0;

	/**
	 * Shared protocol object from HuRemoteProtocol.getInstance; null after onPause until
	 * initProtocol runs again.
	 */
	private HuRemoteProtocol mRemoteProtocol = null;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initAll, because every init step finds its views in it.
		setContentView(R.layout.remoteapp_ott_rcu_layout);

		// OTT Remote Activity default RcuMode is OTT Remote RCU
		mCurrentRemoteMode = REMOTE_MODE_OTT_RCU;

		// initAll also runs in onResume, which follows onCreate, so on first start the views are
		// wired twice and the second initProtocol call finds the instance already set and calls
		// resetServerIp.
		initAll();
		// checking show or not user guide
		String dontDisplayUG = HuRemoteSettings.getInstance().getValue("UG_OTT");
		// The guide opens unless the UG_OTT setting equals "do_not_display_again" ignoring case; a
		// missing setting counts as not set, so the guide request is posted through the shared
		// handler.
		if(dontDisplayUG == null || !dontDisplayUG.equalsIgnoreCase("do_not_display_again")) {
			// Open User Guide for OTT Remote Mode
			HuMessage.sendMessage(HuActivity.getHandler(),	
									HuMessage.MSG_START_ACTIVITY_USERGUIDE,
									0,
									0,
									"userguide");
		}
	}
	
	/**
	 * Order matters: initAccordionView must precede initOttRemote, whose simple-mode check reads a
	 * field it sets, and initOttKeyboard must precede selectAccordionItem, which shows or hides
	 * the input box it looks up.
	 */
	private void initAll() {
		initProtocol();
		initActionBar();
		initAccordionView();
		initOttRemote();
		initOttTouchPad();
		initOttKeyboard();
		selectAccordionItem(mCurrentRemoteMode);
	}
	
	@Override
	protected void onPause() {
		// Releases view and gesture references and zeroes the touch origins; until onResume calls
		// initAll these fields are null, so code reached while paused cannot rely on them.
		Log.d(null, "onPause()");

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
		mOttKeyboardSendText = null;
		mOttKeyboardLeftBtn = null;
		mOttKeyboardUpBtn = null;
		mOttKeyboardDownBtn = null;
		mOttKeyboardRightBtn = null;
		mOttKeyboardBackspaceBtn = null;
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

		// Dropping the protocol reference makes the next initProtocol fetch the singleton again
		// instead of resetting its server address.
		mRemoteProtocol = null;

		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.d(null, "onResume()");

		// Rebuilds everything cleared in onPause and reopens the section recorded in
		// mCurrentRemoteMode.
		initAll();

		super.onResume();
	}
	
	private void initActionBar() {
		// Action Bar Init
		mRemoteActionBar = (HuRemoteAppActionBar) findViewById(R.id.remoteapp_actionbar_basic);

		// The title comes from the PRODUCT_NAME setting on each init, so a change of device shows
		// after the next resume.
		String devName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		mRemoteActionBar.setTitle(devName);
		// Button click receive
		mRemoteActionBar.setTitleListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isDemoMode = false;

				// Only the more-input button id reacts; action-bar clicks with any other id fall
				// through the switch and do nothing.
				switch(v.getId()) {
				case R.id.remoteapp_actionbar_btn_input_more:
					String demoMode = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
					// A missing DEMO_MODE setting means normal mode; only the value "true",
					// ignoring case, selects the demo device list.
					if(demoMode != null) {
						isDemoMode = demoMode.equalsIgnoreCase("true");
					}
					if(isDemoMode) {
						// Open device list dialog for demo mode
						HuDeviceListDemoDialogUtil.show(HuRemoteOttRcuActivity.this);
					} else {
						// Open device list dialog for dms:r mode
						HuDeviceListDMSRDialog renderDialog = new HuDeviceListDMSRDialog(HuRemoteOttRcuActivity.this);
						renderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {

							@Override
							public void onSelected(int rcuType) {
							}							
						});
						renderDialog.showDialog(HuRemoteOttRcuActivity.this);
					}
					break;
				}
			}
		});	
	}

	private void initProtocol() {
		// The first call after create or pause fetches the singleton; a call while the reference
		// is still set only resets the server address.
		if(mRemoteProtocol == null) {
			mRemoteProtocol = HuRemoteProtocol.getInstance();
		} else {
			mRemoteProtocol.resetServerIp();
		}
	}
	
	private void initAccordionView() {
		// Accordion Item View init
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

		// Both keyboard header titles show this same string in upper case.
		String keyboardText = getResources().getString(R.string.str_keyboard_id);

		TextView remoteInactiveText = (TextView) findViewById(R.id.remoteapp_ott_remote_inactive_item_text);		
		mOttRemoteInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_ott_remote_inactive_item_description);		

		TextView remoteActiveText = (TextView) findViewById(R.id.remoteapp_ott_remote_active_item_text);

		TextView keyboardInactiveText = (TextView) findViewById(R.id.remoteapp_ott_keyboard_inactive_item_text);
		keyboardInactiveText.setText(keyboardText.toUpperCase());

		mOttKeyboardInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_ott_keyboard_inactive_item_description);

		TextView keyboardActiveText = (TextView) findViewById(R.id.remoteapp_ott_keyboard_active_item_text);
		keyboardActiveText.setText(keyboardText.toUpperCase());
		
		Resources res = getResources();
		TextView alertText = (TextView) findViewById(R.id.remoteapp_ott_keyboard_alert_text);
		String mainText = res.getString(R.string.str_mobile_0143_id);
		String subText = res.getString(R.string.str_mobile_0144_id);
		// The alert reads as the main text followed by the sub text in parentheses, for example "A
		// (B)".
		alertText.setText(mainText + " (" + subText + ")");

		TextView simpleHomeText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_home);
		TextView simpleRecentText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_recent);
		TextView simpleBackText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_back);
		TextView simpleMenuText = (TextView) findViewById(R.id.remoteapp_ott_remote_simple_text_menu);

		String value = HuRemoteSettings.getInstance().getValue("STATUS_INFO");

		// STATUS_INFO equal to "false", ignoring case, hides all four description lines; null or
		// any other value shows them. INVISIBLE keeps the space the hidden lines occupy.
		if(value != null && value.equalsIgnoreCase("false")) {
			mOttRemoteActiveItemDescription.setVisibility(View.INVISIBLE);
			mOttRemoteInactiveItemDescription.setVisibility(View.INVISIBLE);
			mOttKeyboardActiveItemDescription.setVisibility(View.INVISIBLE);
			mOttKeyboardInactiveItemDescription.setVisibility(View.INVISIBLE);
		} else {
			mOttRemoteActiveItemDescription.setVisibility(View.VISIBLE);
			mOttRemoteInactiveItemDescription.setVisibility(View.VISIBLE);
			mOttKeyboardActiveItemDescription.setVisibility(View.VISIBLE);
			mOttKeyboardInactiveItemDescription.setVisibility(View.VISIBLE);
		}
	}
	
	private void initOttRemoteSimpleMode() {
		// First check has Simple Mode View
		if(mOttRemoteActiveItemSimpleMode != null) {
			mOttRemoteSimpleKeyArrowDown = findViewById(R.id.remoteapp_key_ott_remote_arrow_down);
			mOttRemoteSimpleKeyArrowLeft = findViewById(R.id.remoteapp_key_ott_remote_arrow_left);
			mOttRemoteSimpleKeyArrowRight = findViewById(R.id.remoteapp_key_ott_remote_arrow_right);
			mOttRemoteSimpleKeyArrowUp = findViewById(R.id.remoteapp_key_ott_remote_arrow_up);
			mOttRemoteSimpleKeyOk = findViewById(R.id.remoteapp_key_ott_remote_ok);
			mOttRemoteSimpleKeyColorBlue = findViewById(R.id.remoteapp_key_ott_remote_color_blue);
			mOttRemoteSimpleKeyColorGreen = findViewById(R.id.remoteapp_key_ott_remote_color_green);
			mOttRemoteSimpleKeyColorRed = findViewById(R.id.remoteapp_key_ott_remote_color_red);
			mOttRemoteSimpleKeyColorYellow = findViewById(R.id.remoteapp_key_ott_remote_color_yellow);
			mOttRemoteSimpleKeyHome = findViewById(R.id.remoteapp_key_ott_remote_home);
			mOttRemoteSimpleKeyRecent = findViewById(R.id.remoteapp_key_ott_remote_recent);
			mOttRemoteSimpleKeyBack = findViewById(R.id.remoteapp_key_ott_remote_back);
			mOttRemoteSimpleKeyMenu = findViewById(R.id.remoteapp_key_ott_remote_menu);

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
	}
	
	private void initOttRemote() {
		// OTT RCU
		initOttRemoteSimpleMode();
	}
	
	private void initOttTouchPad() {
		mTouchPadBtnBack = findViewById(R.id.remoteapp_touchpad_back_btn);
		mTouchPadBtnFwd = findViewById(R.id.remoteapp_touchpad_forward_btn);
		mTouchPadBtnBookmark = findViewById(R.id.remoteapp_touchpad_bookmark_btn);
		mTouchPadBtnUrl = findViewById(R.id.remoteapp_touchpad_url_btn);
		mTouchPadGesture = findViewById(R.id.remoteapp_touchpad_gesture);

		mTouchPadBtnBack.setOnClickListener(this);
		mTouchPadBtnFwd.setOnClickListener(this);
		mTouchPadBtnBookmark.setOnClickListener(this);
		mTouchPadBtnUrl.setOnClickListener(this);

		mTouchPadPointer = findViewById(R.id.remoteapp_touchpad_pointer);
		mTouchPadTouchArea = (FrameLayout)findViewById(R.id.remoteapp_touchpad_touch_area);
		mTouchPadTouchAreaScrollV = findViewById(R.id.remoteapp_touchpad_scroll_v);
		mTouchPadTouchAreaScrollH = findViewById(R.id.remoteapp_touchpad_scroll_h);
		// The pointer starts hidden; onDown shows it for pointer and drag touches, and onFling and
		// onSingleTapUp hide it again.
		mTouchPadPointer.setVisibility(View.INVISIBLE);

		initTouchEvent();
	}
	
	private void initOttKeyboard() {
		mOttKeyboardInputText = (EditText) findViewById(R.id.remoteapp_ott_keyboard_edittext);
		// The field keeps its text across a pause, which drops mTextToSend, so it is read back.
		mTextToSend = mOttKeyboardInputText.getText().toString();
		mOttKeyboardSendText = (TextView) findViewById(R.id.remoteapp_ott_keyboard_send_btn_text);
		mOttKeyboardLeftBtn = findViewById(R.id.remoteapp_ott_keyboard_left_btn);
		mOttKeyboardUpBtn = findViewById(R.id.remoteapp_ott_keyboard_up_btn);
		mOttKeyboardDownBtn = findViewById(R.id.remoteapp_ott_keyboard_down_btn);
		mOttKeyboardRightBtn = findViewById(R.id.remoteapp_ott_keyboard_right_btn);
		mOttKeyboardBackspaceBtn = findViewById(R.id.remoteapp_ott_keyboard_backspace_btn);
		mOttKeyboardSendBtn = findViewById(R.id.remoteapp_ott_keyboard_send_btn);

		mOttKeyboardLeftBtn.setOnClickListener(this);
		mOttKeyboardUpBtn.setOnClickListener(this);
		mOttKeyboardDownBtn.setOnClickListener(this);
		mOttKeyboardRightBtn.setOnClickListener(this);
		mOttKeyboardBackspaceBtn.setOnClickListener(this);
		mOttKeyboardSendBtn.setOnClickListener(this);

		// The soft keyboard offers a send action, which onEditorAction turns into
		// sendKeyboardString.
		mOttKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Draws a white one-pixel shadow, offset one pixel down, under the send label.
		mOttKeyboardSendText.setShadowLayer(1, 0, 1, Color.rgb(255, 255, 255));
		// send Implementation
		mOttKeyboardInputText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Key events are passed on unhandled in both modes; returning false lets the box
				// insert characters as usual.
				switch(mCurrentRemoteMode) {
				case REMOTE_MODE_OTT_KEYBOARD:
					if(event.getAction() != KeyEvent.ACTION_UP) {
						// If you need the key code operation, use this implementation
					}
					break;
				}
				return false;
			}
		});
		
		mOttKeyboardInputText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				boolean handled = false;
				
				// The send action acts only in keyboard mode; in remote mode handled stays false,
				// so the editor applies its default handling.
				switch(mCurrentRemoteMode) {
				case REMOTE_MODE_OTT_KEYBOARD:
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						sendKeyboardString();
						handled = true;
					}
					break;
				}

				return handled;
			}
		});
		
		mOttKeyboardInputText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText("") after a send, which briefly sets
				// this to an empty string.
				mTextToSend = s.toString();
			}
		});
	}
	
	private void sendKeyboardString() {
		// Null or empty text sends nothing and leaves the box untouched.
		if(mTextToSend != null && !mTextToSend.isEmpty()) {
			// Sends the whole string in one call; the box is cleared only after this call returns.
			HuRemoteProtocol.getInstance().sendKeyboardValue(3, 0x00, mTextToSend);
			// Clear EditText input string here
			mOttKeyboardInputText.clearComposingText();
			// setText("") fires afterTextChanged with an empty string; the next line then sets
			// null, and the check above treats both the same.
			mOttKeyboardInputText.setText("");
			mTextToSend = null;
		}
	}
	
	private void showKeyboard() {
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft input for the window and then focuses the box so typed text lands in
        // it.
        imm.toggleSoftInputFromWindow(mOttKeyboardInputText.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
        mOttKeyboardInputText.requestFocus();
	}

	private void hideKeyboard() {
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(mOttKeyboardInputText.getWindowToken(), 0);
	}
	
	/**
	 * Opens one section and shows the other as a header, moves the soft keyboard to match, then
	 * resets the help text; callers set mCurrentRemoteMode first, because renewCmdHelpString reads
	 * that field rather than this argument.
	 */
	private void selectAccordionItem(int remoteMode) {
		switch(remoteMode) {
		case REMOTE_MODE_OTT_RCU:
			// The input box is hidden and the soft keyboard closed before the remote section
			// opens.
			mOttKeyboardInputText.setVisibility(View.INVISIBLE);
			hideKeyboard();
			mOttRemoteInactiveItem.setVisibility(View.GONE);
			mOttRemoteActiveItem.setVisibility(View.VISIBLE);
			mOttKeyboardInactiveItem.setVisibility(View.VISIBLE);
			mOttKeyboardActiveItem.setVisibility(View.GONE);    
			mLastActiveItem = mOttRemoteActiveItem;
			break;
		case REMOTE_MODE_OTT_KEYBOARD:
			mOttKeyboardInputText.setVisibility(View.VISIBLE);
			showKeyboard();
			mOttRemoteInactiveItem.setVisibility(View.VISIBLE);
			mOttRemoteActiveItem.setVisibility(View.GONE);   
			mOttKeyboardInactiveItem.setVisibility(View.GONE);
			mOttKeyboardActiveItem.setVisibility(View.VISIBLE);
			mLastActiveItem = mOttKeyboardActiveItem;
			break;
		}
		// Show the default command help string
		renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
	}
	
	/**
	 * The help text depends on mode, network type and whether a key was pressed: on Wi-Fi the null
	 * key gives the idle message with the product name and a real key gives str_mesg_3125_id with
	 * the key name and IP; off Wi-Fi both lines show str_mesg_3127_id.
	 */
	private void renewCmdHelpString(HuRcuKeyCode rcuKeyCode) {
		String serverNameStr = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		String serverIpStr = HuRemoteSettings.getInstance().getValue("IP");
		String cmdHelpStr;
		String notActiveStr;
		Resources res = getResources();

		// The two modes use the same resources swapped: in remote mode the open section gets 3124
		// and the keyboard header 3126, while in keyboard mode the open section gets 3126 and the
		// remote header 3124.
		switch(mCurrentRemoteMode) {
		case REMOTE_MODE_OTT_RCU:
			// The network type is read on each call, so the text follows a change of network at
			// the next key press or mode switch.
			if(HuSystemMonitor.getType(HuActivity.getCurrentHuActivity()) == HuSystemMonitor.TYPE_WIFI) {
				if(rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL ) {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3124_id), serverNameStr);
				} else {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), serverIpStr);
				}
				notActiveStr = String.format(res.getString(R.string.str_mesg_3126_id), serverNameStr);
			} else {
				cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
				notActiveStr = res.getString(R.string.str_mesg_3127_id);
			}
			mOttRemoteActiveItemDescription.setText(cmdHelpStr);
			mOttKeyboardInactiveItemDescription.setText(notActiveStr);
			break;
		case REMOTE_MODE_OTT_KEYBOARD:
			if(HuSystemMonitor.getType(HuActivity.getCurrentHuActivity()) == HuSystemMonitor.TYPE_WIFI) {
				if(rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL ) {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3126_id), serverNameStr);
				} else {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), serverIpStr);
				}
				notActiveStr = String.format(res.getString(R.string.str_mesg_3124_id), serverNameStr);
			} else {
				cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
				notActiveStr = res.getString(R.string.str_mesg_3127_id);
			}
			mOttKeyboardActiveItemDescription.setText(cmdHelpStr);
			mOttRemoteInactiveItemDescription.setText(notActiveStr);
			break;
		}
	}
	
	/**
	 * Writes a ready-made string into the description of whichever section is open, leaving the
	 * other header's line as it is.
	 */
	private void renewCmdHelpString(String cmdHelpStr) {
		switch(mCurrentRemoteMode) {
		case REMOTE_MODE_OTT_RCU:
			mOttRemoteActiveItemDescription.setText(cmdHelpStr);
			break;
		case REMOTE_MODE_OTT_KEYBOARD:
			mOttKeyboardActiveItemDescription.setText(cmdHelpStr);
			break;
		}
	}
	
	/**
	 * Help text for the keyboard's send and backspace buttons, which have no key code of their
	 * own; any other id returns without changing the text.
	 */
	private void renewCmdHelpString(int rscId) {
		String serverIpStr = HuRemoteSettings.getInstance().getValue("IP");
		String btnCommandString;
		String cmdHelpStr;
		Resources res = getResources();
		
		switch(rscId) {
		case R.id.remoteapp_ott_keyboard_send_btn:
			btnCommandString = res.getString(R.string.str_send_id);
			break;
		case R.id.remoteapp_ott_keyboard_backspace_btn:
			// A plain literal is used as the button name here, not a string resource.
			btnCommandString = "BACKSPACE";
			break;
		default:
			return;
		}

		// For example, a send tap puts the str_send_id string and the IP setting into the
		// str_mesg_3125_id format.
		cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), btnCommandString, serverIpStr);

		switch(mCurrentRemoteMode) {
		case REMOTE_MODE_OTT_RCU:
			mOttRemoteActiveItemDescription.setText(cmdHelpStr);
			break;
		case REMOTE_MODE_OTT_KEYBOARD:
			mOttKeyboardActiveItemDescription.setText(cmdHelpStr);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each key case updates the help text first and then sends one value through
		// mRemoteProtocol; keyboard arrows and simple-mode arrows share cases, so both send the
		// same key.
		int vid = v.getId();

        switch(vid) {
        // OTT RCU
        case R.id.remoteapp_ott_keyboard_left_btn:
        case R.id.remoteapp_key_ott_remote_arrow_left:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
            break;
        case R.id.remoteapp_ott_keyboard_up_btn:
        case R.id.remoteapp_key_ott_remote_arrow_up:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
            break;
        case R.id.remoteapp_ott_keyboard_down_btn:
        case R.id.remoteapp_key_ott_remote_arrow_down:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
            break;
        case R.id.remoteapp_ott_keyboard_right_btn:
        case R.id.remoteapp_key_ott_remote_arrow_right:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
            break;
        case R.id.remoteapp_ott_keyboard_backspace_btn:
        	renewCmdHelpString(vid);
        	// Backspace goes out as a single key code with the label "DEL", not as text, and does
        	// not touch the local box.
        	mRemoteProtocol.sendKeyboardValue(2, KeyEvent.KEYCODE_DEL, "DEL");
            break;
        case R.id.remoteapp_ott_keyboard_send_btn:
        	renewCmdHelpString(vid);
        	sendKeyboardString();
        	break;
        case R.id.remoteapp_accordionview_ott_remote:
            // Opening the remote section animates its active item in; tapping its header while it
            // is already open does nothing.
            if(mCurrentRemoteMode != REMOTE_MODE_OTT_RCU) {
                int inAnimId = R.anim.push_down_in;
                mCurrentRemoteMode = REMOTE_MODE_OTT_RCU;
                mOttRemoteActiveItem.setAnimation(AnimationUtils.loadAnimation(this, inAnimId)); 
                selectAccordionItem(mCurrentRemoteMode);
            }
            break;
        case R.id.remoteapp_accordionview_ott_keyboard:
            // Re-selecting keyboard mode does nothing.
            if(mCurrentRemoteMode != REMOTE_MODE_OTT_KEYBOARD) {
                int inAnimId = R.anim.push_down_in;
                mCurrentRemoteMode = REMOTE_MODE_OTT_KEYBOARD;
                mOttKeyboardActiveItem.setAnimation(AnimationUtils.loadAnimation(this, inAnimId)); 
                selectAccordionItem(mCurrentRemoteMode);
            }
        	break;
        case R.id.remoteapp_key_ott_remote_color_red:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
        	break;
        case R.id.remoteapp_key_ott_remote_color_green:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
        	break;
        case R.id.remoteapp_key_ott_remote_color_yellow:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
        	break;
        case R.id.remoteapp_key_ott_remote_color_blue:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
        	break;
        case R.id.remoteapp_key_ott_remote_ok:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
        	break;
        case R.id.remoteapp_key_ott_remote_home:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HOME);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HOME);
        	break;
        case R.id.remoteapp_key_ott_remote_recent:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECENT);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECENT);
        	break;
        case R.id.remoteapp_key_ott_remote_back:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
        	break;
        case R.id.remoteapp_key_ott_remote_menu:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MENU);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MENU);
            break;
		case R.id.remoteapp_touchpad_back_btn:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BROWSER_PREV);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BROWSER_PREV);
			break;
		case R.id.remoteapp_touchpad_forward_btn:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BROWSER_NEXT);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BROWSER_NEXT);
			break;
		case R.id.remoteapp_touchpad_bookmark_btn:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BROWSER_BOOKMARK);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BROWSER_BOOKMARK);
			break;
		case R.id.remoteapp_touchpad_url_btn:
        	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BROWSER_URL);
        	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BROWSER_URL);
            // The URL key is sent before the switch, and the switch with its animation is skipped
            // when the keyboard section is already open.
            if(mCurrentRemoteMode != REMOTE_MODE_OTT_KEYBOARD) {
                int inAnimId = R.anim.push_down_in;
                mCurrentRemoteMode = REMOTE_MODE_OTT_KEYBOARD;
                // if user select url on Touchpad mode, move to keyboard mode
                mOttKeyboardActiveItem.setAnimation(AnimationUtils.loadAnimation(this, inAnimId)); 
                selectAccordionItem(mCurrentRemoteMode);
            }
			break;
        }
	}
	
	/**
	 * Turns one motion event into pointer, scroll or drag reports according to
	 * mCurrentTouchActionKind; coordinates are taken relative to the screen rectangle measured in
	 * dispatchTouchEvent, which must already be non-null for the kind in use.
	 */
	private void actionForTouchPadArea(MotionEvent event) {

		int eventAction = event.getAction();
		
		switch(mCurrentTouchActionKind) {
			case TOUCH_ACTION_KIND_POINTER:
				// For example, a touch at x 260 over an area whose left is 100 gives marginX 160;
				// with a 40-wide pointer its left margin becomes 140, centring it under the
				// finger.
				int marginX = (int)event.getX() - mTouchPadTouchAreaRect.left;
				int marginY = (int)event.getY() - mTouchPadTouchAreaRect.top;

				// Points on or beyond the area's top or left edge are dropped entirely, neither
				// drawn nor sent.
				if(marginX > 0 && marginY > 0) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mTouchPadPointer.getLayoutParams();

					params.leftMargin = marginX - params.width / 2;
					params.topMargin = marginY - params.height / 2;
					// Laying out touch pointer
					mTouchPadPointer.setLayoutParams(params);
					// Send value
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						// A down resets the origin and sends zero deltas tagged with ACTION_DOWN;
						// later events send the offset from that origin tagged with the raw
						// action, so a move 30 right and 10 up sends (30, -10, "2,0").
						mTouchPadStartingX = marginX;
						mTouchPadStartingY = marginY;
						mRemoteProtocol.sendTouchPadValue(0, 0, String.format("%d,0", MotionEvent.ACTION_DOWN));
					} else {
						mRemoteProtocol.sendTouchPadValue(marginX - mTouchPadStartingX, marginY - mTouchPadStartingY, 
								String.format("%d,0",eventAction));
					}
				}
				break;
			case TOUCH_ACTION_KIND_SCROLL_V:
				// Vertical scrolling measures from the widened scroll-bar rectangle; only a down
				// inside it sets the origin, and only y matters here.
				marginX = (int)event.getX() - mTouchPadTouchAreaRectScrollV.left;
				marginY = (int)event.getY() - mTouchPadTouchAreaRectScrollV.top;
				int scrollCnt;
				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(marginX > 0 && marginY > 0) {
						mScrollStartingY = marginY;
					} 
				} else {
					// Integer division truncates toward zero: 130 px down gives 2 steps of (0,
					// -1), 70 px up gives -1 and one step of (0, 1), and 49 px gives none, leaving
					// the origin in place so the distance keeps adding up.
					scrollCnt = (marginY - mScrollStartingY) / TOUCH_SCROLL_UNIT;

					if(scrollCnt > 0) {
						for(int i = 0;i < scrollCnt;i++) {
							mRemoteProtocol.sendTouchPadValue(0, -1, String.format("8,0"));
						}
						// The origin jumps to the current finger position, so the part below one
						// unit is dropped: after 130 px the leftover 30 px is not carried into the
						// next step.
						mScrollStartingY = marginY;
					} else if(scrollCnt < 0) {
						for(int i = 0;i < -scrollCnt;i++) {
							mRemoteProtocol.sendTouchPadValue(0, 1, String.format("8,0"));
						}
						mScrollStartingY = marginY;
					}
				}
				break;
			case TOUCH_ACTION_KIND_SCROLL_H:
				marginX = (int)event.getX() - mTouchPadTouchAreaRectScrollH.left;
				marginY = (int)event.getY() - mTouchPadTouchAreaRectScrollH.top;
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(marginX > 0 && marginY > 0) {
						mScrollStartingX = marginX;
					} 
				} else {
					// Same stepping along x: 120 px right gives two (1, 0) steps, and a leftward
					// move gives one (-1, 0) step per full 50 px.
					scrollCnt = (marginX - mScrollStartingX) / TOUCH_SCROLL_UNIT;

					Log.d(null, "scrollCnt = " + scrollCnt);
					if(scrollCnt > 0) {
						for(int i = 0;i < scrollCnt;i++) {
							mRemoteProtocol.sendTouchPadValue(1, 0, String.format("8,0"));
						}
						mScrollStartingX = marginX;
					} else if(scrollCnt < 0) {
						for(int i = 0;i < -scrollCnt;i++) {
							mRemoteProtocol.sendTouchPadValue(-1, 0, String.format("8,0"));
						}
						mScrollStartingX = marginX;
					}
				}
				break;
			case TOUCH_ACTION_KIND_DRAG:
				// Drag follows the second finger, pointer index 1, and reports nothing until two
				// pointers are down.
				if(event.getPointerCount() >= 2) {
					// 2nd Pointer
					marginX = (int)event.getX(1) - mTouchPadTouchAreaRect.left;
					marginY = (int)event.getY(1) - mTouchPadTouchAreaRect.top;

					if(marginX > 0 && marginY > 0) {
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mTouchPadPointer.getLayoutParams();

						// Unlike pointer mode, the pointer's corner rather than its centre is
						// placed at the finger.
						params.leftMargin = marginX;
						params.topMargin = marginY;
						// Laying out touch pointer
						mTouchPadPointer.setLayoutParams(params);
						// Send value
						if(event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
							// The raw action equals ACTION_POINTER_2_DOWN only when the second
							// finger goes down; that restarts the drag origin and sends "0,1",
							// while other actions send the offset with the raw action and ",1".
							mDragStartingX = marginX;
							mDragStartingY = marginY;
							mRemoteProtocol.sendTouchPadValue(0, 0, String.format("%d,1", MotionEvent.ACTION_DOWN));
						} else {
							mRemoteProtocol.sendTouchPadValue(marginX - mDragStartingX, marginY - mDragStartingY, 
									String.format("%d,1",eventAction));
						}
					}
				}
				break;
		}
	}
	
	private void initTouchEvent() {
		// mOnGesture is a field set at construction, so it exists before this runs; a new detector
		// is created each time initAll runs.
		mGesture = new GestureDetector(this, mOnGesture);
	}
	
	/**
	 * Listener behind mGesture; the callbacks that act forward their events to
	 * actionForTouchPadArea only in remote mode.
	 */
	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			Log.v(null, "OnGestureListener onDoubleTapEvent");
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.v(null, "OnGestureListener onSingleTapConfirmed");
			return true;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.v(null, "OnGestureListener onDoubleTap");
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.v(null, "OnGestureListener onDown");

			// Scroll-bar touches keep the pointer hidden; only pointer and drag kinds show it.
			if(mCurrentTouchActionKind == TOUCH_ACTION_KIND_POINTER || mCurrentTouchActionKind == TOUCH_ACTION_KIND_DRAG) {
				mTouchPadPointer.setVisibility(View.VISIBLE);
			}
			switch(mCurrentRemoteMode) {
				case REMOTE_MODE_OTT_RCU:
					actionForTouchPadArea(e);
					break;
			}
			// Returning true makes the detector report the down as handled to dispatchTouchEvent.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
			Log.v(null, "OnGestureListener onFling");
			// TouchPad
			switch(mCurrentRemoteMode) {
			case REMOTE_MODE_OTT_RCU:
				// Hides the pointer and then reports the fling's final event, e2.
				mTouchPadPointer.setVisibility(View.INVISIBLE);
				actionForTouchPadArea(e2);
				break;
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Log.v(null, "OnGestureListener onLongPress");
			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,	float distanceX, float distanceY) {
			Log.v(null, "OnGestureListener onScroll");
			switch(mCurrentRemoteMode) {
			case REMOTE_MODE_OTT_RCU:
				// e2 is the current event, so each scroll callback reports the latest finger
				// position rather than the start.
				actionForTouchPadArea(e2);
				break;
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.v(null, "OnGestureListener onShowPress");
			super.onShowPress(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.v(null, "OnGestureListener onSingleTapUp");
			// A tap without movement hides the pointer shown by onDown.
			mTouchPadPointer.setVisibility(View.INVISIBLE);
			return super.onSingleTapUp(e);
		}
		
	};
		
	/**
	 * Every path ends by calling the default dispatch, so views under the finger still get the
	 * event; in remote mode the touchpad branch only observes events first, sorting each gesture
	 * and feeding the touchpad logic.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int eventAction = ev.getAction();
		switch(eventAction) {
		default:
			switch(mCurrentRemoteMode) {
			case REMOTE_MODE_OTT_RCU:
				if(mTouchPadTouchArea != null && mTouchPadTouchAreaScrollV != null && mTouchPadTouchAreaScrollH != null) {
					// Each rectangle is measured on the first touch that finds its view laid out
					// with positive left and right, because sizes are unknown while onCreate runs;
					// once set it is kept until onPause.
					if(mTouchPadTouchAreaRect == null && mTouchPadTouchArea.getLeft() > 0 && mTouchPadTouchArea.getRight() > 0) {
						mTouchPadTouchAreaRect = new Rect();
						// Getting touch pad relative rect based on Screen (0,0)
						mTouchPadTouchArea.getGlobalVisibleRect(mTouchPadTouchAreaRect);
					}

					if(mTouchPadTouchAreaRectScrollV == null && mTouchPadTouchAreaScrollV.getLeft() > 0 && mTouchPadTouchAreaScrollV.getRight() > 0) {
						mTouchPadTouchAreaRectScrollV = new Rect();
						// Getting touch pad relative rect based on Screen (0,0)
						mTouchPadTouchAreaScrollV.getGlobalVisibleRect(mTouchPadTouchAreaRectScrollV);
						// Widen the vertical scroll bar area horizontally
						mTouchPadTouchAreaRectScrollV.left -= TOUCH_SCROLL_ASSISTANT_AREA;
						mTouchPadTouchAreaRectScrollV.right += TOUCH_SCROLL_ASSISTANT_AREA;
					}

					if(mTouchPadTouchAreaRectScrollH == null && mTouchPadTouchAreaScrollH.getLeft() > 0 && mTouchPadTouchAreaScrollH.getRight() > 0) {
						mTouchPadTouchAreaRectScrollH = new Rect();
						// Getting touch pad relative rect based on Screen (0,0)
						mTouchPadTouchAreaScrollH.getGlobalVisibleRect(mTouchPadTouchAreaRectScrollH);
						// Widen the horizontal scroll bar area vertically
						mTouchPadTouchAreaRectScrollH.top -= TOUCH_SCROLL_ASSISTANT_AREA;
						mTouchPadTouchAreaRectScrollH.bottom += TOUCH_SCROLL_ASSISTANT_AREA;
					}

					// The kind is chosen on the first finger's down, even outside the touch area:
					// vertical bar first, then horizontal bar, else pointer. A second finger
					// switches to drag and its lift returns to pointer.
					switch(eventAction) {
					case MotionEvent.ACTION_DOWN:
						if(mTouchPadTouchAreaRectScrollV != null && mTouchPadTouchAreaRectScrollV.contains((int)ev.getX(), (int)ev.getY())) {
							mCurrentTouchActionKind = TOUCH_ACTION_KIND_SCROLL_V;
						} else if(mTouchPadTouchAreaRectScrollH != null && mTouchPadTouchAreaRectScrollH.contains((int)ev.getX(), (int)ev.getY())) {
							mCurrentTouchActionKind = TOUCH_ACTION_KIND_SCROLL_H;
						} else {
							mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER;
						}
						break;
					case MotionEvent.ACTION_POINTER_2_DOWN:
						mCurrentTouchActionKind = TOUCH_ACTION_KIND_DRAG;
						break;
					case MotionEvent.ACTION_POINTER_2_UP:
						mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER;
						break;
					}

					// Only events inside the main touch area reach the detector; others go
					// straight to the default dispatch.
					if(mTouchPadTouchAreaRect != null && mTouchPadTouchAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
						boolean handled = mGesture.onTouchEvent(ev);

						// When the detector does not claim the event, moves and second-finger
						// downs go to the touchpad logic directly, and an up resets the kind to
						// pointer and reports the lift, for example as "1,0".
						if(!handled) {
							switch(eventAction) {
							case MotionEvent.ACTION_POINTER_2_DOWN:
							case MotionEvent.ACTION_MOVE:
								if(mTouchPadTouchAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
									actionForTouchPadArea(ev);
								}
								break;
							case MotionEvent.ACTION_UP:
								mCurrentTouchActionKind = TOUCH_ACTION_KIND_POINTER;
								actionForTouchPadArea(ev);
								break;
							}
							// This break leaves the mode switch, so control still reaches the
							// default dispatch at the end.
							break;
						}
					} else {
						return super.dispatchTouchEvent(ev);
					}
				} else {
					return super.dispatchTouchEvent(ev);
				}
			}
		}
		return super.dispatchTouchEvent(ev); 
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// In keyboard mode TAB is forwarded to the box on the press and consumed, so it does not
		// move focus here. Every other key goes through default handling.
		int keyCode = event.getKeyCode();
		switch(mCurrentRemoteMode) {
			case REMOTE_MODE_OTT_KEYBOARD:
				switch (keyCode) {
				case KeyEvent.KEYCODE_TAB:
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						mRemoteProtocol.sendKeyboardValue(2, KeyEvent.KEYCODE_TAB, "TAB");
					}
					return true;
				default:
					return super.dispatchKeyEvent(event);
				}
			default:
				return super.dispatchKeyEvent(event);
		}
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		
	        boolean bProcessed = false; 
	
	        // Back never leaves directly: it shows the finish message box with the activity's
	        // handler and consumes the key, while other keys get the default handling.
	        switch (keyCode) { 
	        case KeyEvent.KEYCODE_BACK: 
	        	HuFinishMessageBox.show(this, this.getHandler());
	        	bProcessed = true; 
			break; 
	        default: 
			bProcessed = super.onKeyDown(keyCode, event); 
		} 

	
	       return bProcessed; 
	} 
}

/*
 * Runs a legacy TV-style remote control screen. Each wired key button is mapped to a HuRcuKeyCode,
 * shown in help text and sent through the shared HuRemoteProtocol singleton. onCreate picks one of
 * two layouts from the "type" intent extra, starts in simple remote mode, and then sets up the
 * protocol, the action bar and the full key pad; onPause drops view and protocol references, and
 * onResume fetches the protocol and action bar again. Two state fields steer the rest.
 * mCurrentRemoteMode (remote or keyboard) decides which description gets help text and how TAB and
 * BACK behave. mCurrentRcuType (simple or full) is set by a sliding button and gates fling
 * gestures on the touchpad. Picking a device from the action bar title may start the HMS remote
 * activity or another instance of this activity with the other type.
 */
package com.zenlera.remote.activities.rcu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.widget.HuRemoteMobileAppActionBar;
import com.welvavik.widget.VerticalPager;

/**
 * Implements both listener interfaces so the activity itself is the click target for every key
 * button and accordion header it wires, and can turn focus on the two mode buttons into clicks.
 */
public class HuRemoteMobileLegacyRcuActivity extends HuActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private VerticalPager pager;

	private HuRemoteMobileAppActionBar mRemoteActionBar;

	/**
	 * Static, so the value is shared by every instance and survives between them. onCreate sets it
	 * only when the "type" extra is present; if the extra is missing, the value left by the
	 * previous instance still decides the layout-specific code paths.
	 */
	private static boolean mLegacyTypeSPP = false;
	/**
	 * Holds the raw "type" extra from the last onCreate. Only "upp" selects the SPP layout; any
	 * other non-null value selects the normal one.
	 */
	private static String mType = "";

	/**
	 * Mode constants are also passed to selectAccordionItem as its argument, and they pick the
	 * description view that the help-text methods write to.
	 */
	private static final int REMOTE_MODE_HMS_RCU = 0;
	private static final int REMOTE_MODE_HMS_KEYBOARD = 1;

	/**
	 * Changed only by the accordion header clicks in onClick. It must be updated before
	 * selectAccordionItem runs, because that method refreshes the help text for the current mode.
	 */
	private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;

	/**
	 * UNKNOWN is only the field default. onCreate sets SIMPLE right away, and setHmsRcuType
	 * accepts only SIMPLE or FULL.
	 */
	private static final int HMS_RCU_TYPE_UNKNOWN = 0;
	private static final int HMS_RCU_TYPE_SIMPLE = 1;
	private static final int HMS_RCU_TYPE_FULL = 2;

	/**
	 * Chooses which sliding button actionForSlidingBtnArea drags, and allows flings only while it
	 * is SIMPLE.
	 */
	private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;
	/**
	 * Only one of the two sliding buttons is visible at a time. Their left margins run from
	 * mSlidingBtnSafeMargin up to their own width.
	 */
	private FrameLayout mSlidingBtnSimple;
	private FrameLayout mSlidingBtnFull;
	private RelativeLayout mHmsRemoteInactiveItem;
	private RelativeLayout mHmsRemoteActiveItem;
	/**
	 * The two body panels of the remote item. setHmsRcuType shows one and hides the other with
	 * GONE, so the hidden panel takes no layout space.
	 */
	private FrameLayout mHmsRemoteActiveItemSimpleMode  = null;
	private FrameLayout mHmsRemoteActiveItemFullMode  = null;
	private FrameLayout mHmsKeyboardActiveItemBody;
	private TextView mHmsRemoteActiveItemDescription;
	private TextView mHmsRemoteInactiveItemDescription;

	private RelativeLayout mHmsKeyboardInactiveItem;
	private RelativeLayout mHmsKeyboardActiveItem;
	private TextView mHmsKeyboardActiveItemDescription;

	private TextView mHmsKeyboardInactiveItemDescription;

	/**
	 * Records which active accordion item selectAccordionItem last showed.
	 */
	private RelativeLayout mLastActiveItem = null;

	private Button mKeyHmsFullArrowDown;
	private Button mKeyHmsFullArrowLeft;
	private Button mKeyHmsFullArrowRight;
	private Button mKeyHmsFullArrowUp;
	private Button mKeyHmsFullInfo;
	private Button mKeyHmsFullAudio;
	private Button mKeyHmsFullBack;
	private Button mKeyHmsFullColorBlue;
	private Button mKeyHmsFullColorGreen;
	private Button mKeyHmsFullColorRed;
	private Button mKeyHmsFullColorYellow;
	private Button mKeyHmsFullExit;
	private Button mKeyHmsFullFF;
	private Button mKeyHmsFullOpt;
	private Button mKeyHmsFullNum0;
	private Button mKeyHmsFullNum1;
	private Button mKeyHmsFullNum2;
	private Button mKeyHmsFullNum3;
	private Button mKeyHmsFullNum4;
	private Button mKeyHmsFullNum5;
	private Button mKeyHmsFullNum6;
	private Button mKeyHmsFullNum7;
	private Button mKeyHmsFullNum8;
	private Button mKeyHmsFullNum9;
	private Button mKeyHmsFullNumMute;
	private Button mKeyHmsFullNumWide;
	private Button mKeyHmsFullOk;
	private Button mKeyHmsFullPageDown;
	private Button mKeyHmsFullPageUp;
	private Button mKeyHmsFullPause;
	private Button mKeyHmsFullPlay;
	private Button mKeyHmsFullMedia;
	private Button mKeyHmsFullRec;
	private Button mKeyHmsFullRew;
	private Button mKeyHmsFullForward;
	private Button mKeyHmsFullGuide;
	private Button mKeyHmsFullStop;
	private Button mKeyHmsFullText;
	private Button mKeyHmsFullDown;
	private Button mKeyHmsFullUp;
	private Button mKeyHmsFullSub;
	private Button mKeyHmsFullRefresh;
	private Button mKeyHmsFullPortal;
	private Button mKeyHmsFullMute;
	private Button mKeyHmsFullWide;
	private Button mKeyHmsFullVformat;
	private Button mKeyHmsFullMenu;
	private Button mKeyHmsFullTvRadio;
	private Button mKeyHmsFullList;

	private EditText mHmsKeyboardInputText;
	private TextView mHmsKeyboardSendText;
	private String mTextToSend;
	
	private View mHmsKeyboardLeftBtn;
	private View mHmsKeyboardUpBtn;
	private View mHmsKeyboardDownBtn;
	private View mHmsKeyboardRightBtn;
	private View mHmsKeyboardBackspaceBtn;
	private Button mHmsKeyboardSendBtn;

	/**
	 * Screen rectangle of the sliding button area. Touch coordinates have its left and top
	 * subtracted to become area-relative, and while it is null the sliding logic does nothing.
	 */
	private Rect mSlidingBtnAreaRect = null;
	/**
	 * Must be true for actionForSlidingBtnArea to act. That method clears it on ACTION_UP, so each
	 * new drag has to set it again.
	 */
	private boolean mbSlidingBtnDownFirst = false;
	/**
	 * Area-relative x of the last ACTION_DOWN. It is reset to 0 on ACTION_UP.
	 */
	private int mSlidingBtnStartingX = 0;
	/**
	 * Smallest left margin, in pixels, that a sliding button may take. It is also where the simple
	 * button rests.
	 */
	private final int mSlidingBtnSafeMargin = 2;

	/**
	 * Must be true for onFling to act. It is cleared after one handled fling, so at most one arrow
	 * is sent per touch sequence.
	 */
	private boolean mbTouchpadAreaDownFirst = false;
	private Rect mTouchpadAreaRect = null;

	/**
	 * Null from onPause until onResume, so no key code may be sent in that window.
	 */
	private HuRemoteProtocol mRemoteProtocol = null;
	private View mSlidingBtnArea;
	private View mTouchpadArea;

	/**
	 * Separate listener for the HMS navigation ids: home sends HUB, up sends ARROWUP and down
	 * sends ARROWDOWN. Like onClick, it shows the help text first and then sends the code.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids not listed fall to default and are ignored, with nothing sent.
			switch (v.getId()) {
			case R.id.mobile_navigation_hms_key_btn_home:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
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


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout has to be chosen before any findViewById call, because initAll looks up views
		// that exist only once a content view is set.
		mType =  getIntent().getStringExtra("type");

		// A null extra skips both branches, which leaves the static flag as it was and sets no
		// content view here.
		if (mType != null) {
			if (mType.equals("upp")) {
				mLegacyTypeSPP = true;
				setContentView(R.layout.phone_remoteapp_spp_legacy_rcu_layout);
			} else {
				mLegacyTypeSPP = false;
				setContentView(R.layout.phone_remoteapp_legacy_rcu_layout);
			}
		}
		// Inflates a full-size overlay and adds it on top of the chosen layout instead of
		// replacing it.
		Window window = getWindow();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.phone_remoteapp_rcu_under_actionbar_shadow, null);

		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		window.addContentView(mainLayout, mainLayoutParams);

		// The starting state is remote mode with the simple remote type, before any view setup
		// reads these fields.
		mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
		mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;

		// Sets up the protocol first, then the action bar, then the key pad, whose setup calls
		// initActionBar a second time.
		initAll();

		/* UserGuide */
		String viewStatus = HuRemoteSettings.getInstance().getValue("UG_LEGACY");
		
		// The guide is shown unless the setting equals "do_not_display_again", compared ignoring
		// case. A null setting, meaning it was never stored, also shows it. The request goes as a
		// message to the shared HuActivity handler, not as a direct start.
		if (viewStatus == null || !viewStatus.equalsIgnoreCase("do_not_display_again")) {
			HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide");
		}
	}
	
	/**
	 * Order matters: the protocol must exist before any button can send, and the action bar must
	 * be found before its title is set.
	 */
	private void initAll() {
		initProtocol();
		initActionBar();
		initHmsRemote();
	}

	/**
	 * Drops references to the views and the protocol. The listeners stay attached to the views
	 * themselves, so after onResume restores mRemoteProtocol, clicks still reach onClick, which
	 * needs only the protocol and the description views.
	 */
	@Override
	protected void onPause() {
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
		mKeyHmsFullAudio = null;
		mKeyHmsFullBack = null;
		mKeyHmsFullColorBlue = null;
		mKeyHmsFullColorGreen = null;
		mKeyHmsFullColorRed = null;
		mKeyHmsFullColorYellow = null;
		mKeyHmsFullExit = null;
		mKeyHmsFullFF = null;
		mKeyHmsFullInfo = null;
		mKeyHmsFullOpt = null;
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
		mKeyHmsFullMedia = null;
		mKeyHmsFullRec = null;
		mKeyHmsFullRew = null;
		mKeyHmsFullGuide = null;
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

		// Cleared before super.onPause so nothing in this instance keeps the singleton while it is
		// paused.
		mRemoteProtocol = null;
		super.onPause();
	}

	/**
	 * Restores only the protocol and the action bar. Key button fields cleared in onPause are not
	 * looked up again, and onClick does not need them because it works from view ids.
	 */
	@Override
	protected void onResume() {
		initProtocol();
		initActionBar();
		super.onResume();
	}

	/**
	 * Runs from initAll, initHmsRemoteFullMode and onResume. Each call finds the bar again, sets
	 * its title from the stored name and installs a new title listener.
	 */
	private void initActionBar() {

		mRemoteActionBar = (HuRemoteMobileAppActionBar) findViewById(R.id.phone_remoteapp_actionbar_basic);

		HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		// The title is whatever the "FREINDLY_NAME" setting holds at this moment.
		String freindlyName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
		mRemoteActionBar.setTitle(freindlyName);
		// Both the title layout and the more button open the device list. Any other id is ignored.
		mRemoteActionBar.setTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.phone_remoteapp_actionbar_layout:
				case R.id.phone_remoteapp_actionbar_btn_input_more: {

					boolean isDemoMode = false;

					// Demo mode holds only when the setting equals "true", ignoring case. A
					// missing setting counts as not demo.
					String isDemoEnvironment = HuRemoteSettings.getInstance().getValue("DEMO_MODE");

					if (isDemoEnvironment != null)
						isDemoMode = isDemoEnvironment.equalsIgnoreCase("true");


					if (isDemoMode){
						HuDeviceListDemoDialogUtil.show(HuRemoteMobileLegacyRcuActivity.this);

					}else {

						// Outside demo mode, a device list dialog is shown, and its selection
						// callback decides which remote screen to use.
						HuDeviceListDMSRDialog renderDialog = new HuDeviceListDMSRDialog(HuRemoteMobileLegacyRcuActivity.this);
						renderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
							@Override
							public void onSelected(int rcuType) {

								// The protocol is fetched again, and its server IP reset, before
								// acting on the choice, so the next key sent goes to the device
								// just picked.
								initProtocol();
								// LIME opens the HMS remote. The legacy types either refresh the title when
								// the product matches the current flag, or start a fresh instance
								// of this activity with the other "type". The current activity is
								// not finished, so each switch stacks a new one. Other values are
								// only logged.
								switch (rcuType) {
									case HuPelvezoSpec.RCUTYPE_LIME: {
										Intent intent = new Intent(HuRemoteMobileLegacyRcuActivity.this, HuRemoteMobileHmsRcuActivity.class);
										intent.putExtra("child_name", "remoteapp");
										startActivity(intent);

									}
									break;

									case HuPelvezoSpec.RCUTYPE_LEGACY: {

										if ( mLegacyTypeSPP ) {
											Intent intent = new Intent(HuRemoteMobileLegacyRcuActivity.this, HuRemoteMobileLegacyRcuActivity.class);
											intent.putExtra("child_name", "remoteapp");
											intent.putExtra("type", "normal");

											startActivity(intent);
										} else {
											Log.d(null, "same product -> ");

											String freindlyName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
											mRemoteActionBar.setTitle(freindlyName);
										}
									}
									break;

									case HuPelvezoSpec.RCUTYPE_LEGACY_SPP: {
										if (mLegacyTypeSPP){

											Log.d(null, "same product -> ");

											String freindlyName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
											mRemoteActionBar.setTitle(freindlyName);
										} else {

											Intent intent = new Intent(HuRemoteMobileLegacyRcuActivity.this, HuRemoteMobileLegacyRcuActivity.class);
											intent.putExtra("child_name", "remoteapp");
											intent.putExtra("type", "upp");

											startActivity(intent);
										}

										// This log runs after either branch, so it appears even
										// when a new instance was started.
										Log.d(null, "same product -> ");
									}
									break;

									default:
										Log.e(null, "unknown rcuType" + rcuType);
								}

								// Only logs. Keyboard mode has no extra handling after a selection
								// here.
								if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
									Log.d(null, "showKeyboard() in onSelected()");
								}
							}
						});
						// The dialog is shown with this activity as its context, and the selection
						// callback above runs later.
						renderDialog.showDialog(HuRemoteMobileLegacyRcuActivity.this);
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
	 * After this call, mRemoteProtocol is the singleton. When the first call returns an instance,
	 * its server IP is reset, which happens on every resume and every device selection.
	 */
	private void initProtocol() {

		mRemoteProtocol = HuRemoteProtocol.getInstance();
		// A null result leads to one more getInstance call, and the field keeps whatever that call
		// returns.
		if (mRemoteProtocol == null) {
			mRemoteProtocol = HuRemoteProtocol.getInstance();
		} else {
			mRemoteProtocol.resetServerIp();
		}
	}

	/**
	 * Looks up the two accordion items and their parts, and makes the inactive headers clickable
	 * so onClick can switch modes. It also applies the "STATUS_INFO" setting to all four
	 * description views.
	 */
	private void initAccordionView () {

		mHmsRemoteInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_hms_remote);
		mHmsRemoteActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_hms_remote_active_item);
		mHmsRemoteActiveItemSimpleMode = (FrameLayout) findViewById(R.id.remoteapp_hms_remote_active_item_body_simple_mode);
		mHmsRemoteActiveItemFullMode = (FrameLayout) findViewById(R.id.remoteapp_hms_remote_active_item_body_full_mode);
		mHmsRemoteActiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_active_item_description);


		mHmsKeyboardInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_hms_keyboard);
		mHmsKeyboardActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_hms_keyboard_active_item);
		mHmsKeyboardActiveItemBody = (FrameLayout) findViewById(R.id.remoteapp_hms_keyboard_active_item_body);
		mHmsKeyboardActiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_active_item_description);


		// Both headers route to onClick, which handles the remoteapp_accordionview ids.
		mHmsRemoteInactiveItem.setOnClickListener(this);
		mHmsKeyboardInactiveItem.setOnClickListener(this);

		String keyboardStr = getResources().getString(R.string.str_keyboard_id);
		TextView hmsRemoteInactiveItemText = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_text);
		TextView hmsRemoteInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_description);
		mHmsRemoteInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_description);
		TextView hmsRemoteActiveItemText = (TextView) findViewById(R.id.remoteapp_hms_remote_active_item_text);
		TextView hmsKeyboardInactiveItemText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_text);
		// The keyboard label is upper-cased in code for both the inactive and the active header.
		hmsKeyboardInactiveItemText.setText(keyboardStr.toUpperCase());

		TextView hmsKeyboardInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);
		mHmsKeyboardInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);
		TextView hmsKeyboardActiveItemText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_active_item_text);
		hmsKeyboardActiveItemText.setText(keyboardStr.toUpperCase());


		Resources resource = getResources();
		TextView hmsKeyboardSimpleModeAlertText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_alert_text);
		String simpleModeAlertText = resource.getString(R.string.str_mobile_0143_id);
		String simpleModeAlertTextWithoutIoS = resource.getString(R.string.str_mobile_0144_id);
		// Joins the two alert strings as "A ( B )", with spaces inside the parentheses.
		hmsKeyboardSimpleModeAlertText.setText(simpleModeAlertText + " ( " + simpleModeAlertTextWithoutIoS + " )");

		String enableStatus = HuRemoteSettings.getInstance().getValue("STATUS_INFO");

		// Only the exact value "false", ignoring case, hides the descriptions. INVISIBLE keeps
		// their layout space. Null or any other value shows all four.
		if (enableStatus != null && enableStatus.equalsIgnoreCase("false")) {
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
	 * Finds every key of the full pad and registers this activity as their click listener, so
	 * onClick maps each view id to a key code.
	 */
	private void initHmsRemoteFullMode() {
		
		// Called again here, so at creation the action bar is set up twice before onResume sets it
		// up a third time.
		initActionBar();

		
		mKeyHmsFullArrowDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_down);
		mKeyHmsFullArrowLeft = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_left);
		mKeyHmsFullArrowRight = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_right);
		mKeyHmsFullArrowUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_up);
		mKeyHmsFullInfo = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_info);
		mKeyHmsFullBack = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_back);
		mKeyHmsFullColorBlue = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_blue);
		mKeyHmsFullColorGreen = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_green);
		mKeyHmsFullColorRed = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_red);
		mKeyHmsFullColorYellow = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_yellow);
		mKeyHmsFullExit = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_exit);
		mKeyHmsFullFF = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_ff);
		mKeyHmsFullOpt = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_opt);
		mKeyHmsFullNum0 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_0);
		mKeyHmsFullNum1 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_1);
		mKeyHmsFullNum2 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_2);
		mKeyHmsFullNum3 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_3);
		mKeyHmsFullNum4 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_4);
		mKeyHmsFullNum5 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_5);
		mKeyHmsFullNum6 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_6);
		mKeyHmsFullNum7 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_7);
		mKeyHmsFullNum8 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_8);
		mKeyHmsFullNum9 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_9);
		// These two lookups use the same ids as mKeyHmsFullMute and mKeyHmsFullWide below, so each
		// pair of fields refers to the same view.
		mKeyHmsFullNumMute = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_mute);
		mKeyHmsFullNumWide = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_wide);
		mKeyHmsFullOk = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ok);
		mKeyHmsFullPageDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ch_down);
		mKeyHmsFullPageUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ch_up);
		// Pause is looked up only for the SPP layout. In the other layout the field stays null, so
		// every use must check the same flag.
		if ( mLegacyTypeSPP) {
			mKeyHmsFullPause = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_pause);
		}
		mKeyHmsFullPlay = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_play);
		mKeyHmsFullMedia = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_media);
		mKeyHmsFullRec = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_rec);
		mKeyHmsFullRew = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_rew);
		mKeyHmsFullGuide = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_guide);
		mKeyHmsFullStop = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_stop);
		mKeyHmsFullText = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_text);
		mKeyHmsFullDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_vol_down);
		mKeyHmsFullUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_vol_up);
		mKeyHmsFullSub = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_sub);

		mKeyHmsFullAudio = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_audio);
		mKeyHmsFullRefresh = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_refresh);
		mKeyHmsFullForward = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_fward);
		mKeyHmsFullPortal = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_portal);
		mKeyHmsFullMute = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_mute);
		mKeyHmsFullWide = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_wide);
		mKeyHmsFullVformat = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_vformat);
		mKeyHmsFullMenu = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_menu);
		mKeyHmsFullTvRadio = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_tvradio);
		mKeyHmsFullList = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_list);

		// Registering the same listener on a view again only replaces it, so keys that appear
		// twice in this list are still handled once per click.
		mKeyHmsFullArrowLeft.setOnClickListener(this);
		mKeyHmsFullArrowRight.setOnClickListener(this);
		mKeyHmsFullArrowDown.setOnClickListener(this);
		mKeyHmsFullArrowUp.setOnClickListener(this);
		mKeyHmsFullInfo.setOnClickListener(this);
		mKeyHmsFullAudio.setOnClickListener(this);
		mKeyHmsFullBack.setOnClickListener(this);
		mKeyHmsFullColorBlue.setOnClickListener(this);
		mKeyHmsFullColorGreen.setOnClickListener(this);
		mKeyHmsFullColorRed.setOnClickListener(this);
		mKeyHmsFullColorYellow.setOnClickListener(this);
		mKeyHmsFullExit.setOnClickListener(this);
		mKeyHmsFullFF.setOnClickListener(this);
		mKeyHmsFullInfo.setOnClickListener(this);
		mKeyHmsFullOpt.setOnClickListener(this);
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
		// Must use the same test as the lookup above, or the pause field would be dereferenced
		// while null.
		if ( mLegacyTypeSPP) {
			mKeyHmsFullPause.setOnClickListener(this);
		}
		mKeyHmsFullPlay.setOnClickListener(this);
		mKeyHmsFullMedia.setOnClickListener(this);
		mKeyHmsFullRec.setOnClickListener(this);
		mKeyHmsFullRew.setOnClickListener(this);
		mKeyHmsFullGuide.setOnClickListener(this);
		mKeyHmsFullStop.setOnClickListener(this);
		mKeyHmsFullText.setOnClickListener(this);
		mKeyHmsFullDown.setOnClickListener(this);
		mKeyHmsFullUp.setOnClickListener(this);
		mKeyHmsFullSub.setOnClickListener(this);
		mKeyHmsFullRefresh.setOnClickListener(this);
		mKeyHmsFullForward.setOnClickListener(this);
		mKeyHmsFullPortal.setOnClickListener(this);
		mKeyHmsFullMute.setOnClickListener(this);
		mKeyHmsFullWide.setOnClickListener(this);
		mKeyHmsFullVformat.setOnClickListener(this);
		mKeyHmsFullMenu.setOnClickListener(this);
		mKeyHmsFullTvRadio.setOnClickListener(this);
		mKeyHmsFullList.setOnClickListener(this);

	}
	/**
	 * Snaps the slider to one end and shows the matching body panel. Simple puts the button at the
	 * safe margin (left); full puts its left margin equal to its width (right), the two ends of
	 * the range that dragging allows.
	 */
	private void setHmsRcuType(int rcuType) {
		switch (rcuType) {
		case HMS_RCU_TYPE_SIMPLE:
		{
			mSlidingBtnFull.setVisibility(View.GONE);
			mSlidingBtnSimple.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSlidingBtnSimple.getLayoutParams();
			// Simple always snaps to the 2-pixel safe margin, not to 0.
			params.leftMargin = mSlidingBtnSafeMargin;
			mSlidingBtnSimple.setLayoutParams(params);

			mHmsRemoteActiveItemSimpleMode.setVisibility(View.VISIBLE);
			mHmsRemoteActiveItemFullMode.setVisibility(View.GONE);
			mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
		}
		break;
		case HMS_RCU_TYPE_FULL:
		{
			mSlidingBtnSimple.setVisibility(View.GONE);
			mSlidingBtnFull.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSlidingBtnFull.getLayoutParams();
			// For example, a button 100 wide gets a left margin of 100, the largest value dragging
			// can produce.
			params.leftMargin = params.width;
			mSlidingBtnFull.setLayoutParams(params);

			mHmsRemoteActiveItemSimpleMode.setVisibility(View.GONE);
			mHmsRemoteActiveItemFullMode.setVisibility(View.VISIBLE);
			mCurrentRcuType = HMS_RCU_TYPE_FULL;
		}
		break;
		// Any other value changes nothing, including mCurrentRcuType.
		default:
			break;
		}
	}

	/**
	 * Only the full pad is set up here. Simple-mode views are not looked up in this path.
	 */
	private void initHmsRemote() {
		initHmsRemoteFullMode();
	}

	/**
	 * Takes a REMOTE_MODE value despite the parameter name. Shows the active item of that mode and
	 * the inactive header of the other, then refreshes the idle help text for the mode now
	 * current.
	 */
	private void selectAccordionItem(int layoutId) {
		switch(layoutId) {
		case REMOTE_MODE_HMS_RCU:
			// The text input is visible only in keyboard mode. INVISIBLE keeps its space, so the
			// layout does not shift.
			mHmsKeyboardInputText.setVisibility(View.INVISIBLE);
			mHmsRemoteInactiveItem.setVisibility(View.GONE);
			mHmsRemoteActiveItem.setVisibility(View.VISIBLE);


			mHmsKeyboardInactiveItem.setVisibility(View.VISIBLE);
			mHmsKeyboardActiveItem.setVisibility(View.GONE);
			// Each case records the item it made active.
			mLastActiveItem = mHmsRemoteActiveItem;
			break;
		case REMOTE_MODE_HMS_KEYBOARD:
			mHmsKeyboardInputText.setVisibility(View.VISIBLE);
			mHmsRemoteInactiveItem.setVisibility(View.VISIBLE);

			mHmsRemoteActiveItem.setVisibility(View.GONE);
			mHmsKeyboardInactiveItem.setVisibility(View.GONE);
			mHmsKeyboardActiveItem.setVisibility(View.VISIBLE);
			mLastActiveItem = mHmsKeyboardActiveItem; 
			break;
		default:
			break;
		}
		// NULL asks for idle text instead of a key name, and it is written to the views of the
		// mode just selected.
		renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
	}
	/**
	 * Builds help text for a key press, or the idle text when rcuKeyCode is eRcuKeyCode_NULL.
	 * Settings are read on every call, so a changed server name or IP shows at once. When
	 * HuSystemMonitor reports any type other than Wi-Fi, both texts use str_mesg_3127_id.
	 */
	private void renewCmdHelpString(HuRcuKeyCode rcuKeyCode){

		String serverNameStr = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		String serverIpStr = HuRemoteSettings.getInstance().getValue("IP");
		Resources res = getResources();


		switch(mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_RCU:
		{
			
			String cmdHelpStr = "";
			String notActiveStr = "";
			
			// The network type is read on every call, so the text follows Wi-Fi changes without a
			// listener.
			int netType = HuSystemMonitor.getType(getCurrentHuActivity());
			
			if (netType == HuSystemMonitor.TYPE_WIFI) {
				if ( rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL ) {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3124_id), serverNameStr);
				} else {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), serverIpStr);
				}
				notActiveStr = String.format(res.getString(R.string.str_mesg_3126_id), serverNameStr);

			} else {
				cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
				notActiveStr = res.getString(R.string.str_mesg_3127_id);
			}
		}
		break;
		// The keyboard branch mirrors the remote branch: idle text uses str_mesg_3126_id and the
		// inactive remote header gets str_mesg_3124_id, the reverse of the pairing above.
		case REMOTE_MODE_HMS_KEYBOARD:
		{
			
			String cmdHelpStr = "";
			String notActiveStr = "";
			
			int netType = HuSystemMonitor.getType(getCurrentHuActivity());
			
			if (netType == HuSystemMonitor.TYPE_WIFI) {
				if ( rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL ) {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3126_id), serverNameStr);
				} else {
					cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), serverIpStr);
				}
				notActiveStr = String.format(res.getString(R.string.str_mesg_3124_id), serverNameStr);

			} else {
				cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
				notActiveStr = res.getString(R.string.str_mesg_3127_id);
			}
			// The keyboard branch writes to the keyboard active description and the remote
			// inactive description, so both visible texts in keyboard mode are refreshed together.
			mHmsKeyboardActiveItemDescription.setText(cmdHelpStr);
			mHmsRemoteInactiveItemDescription.setText(notActiveStr);
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Writes a ready-made text to the active description of the current mode. Any other mode value
	 * leaves both descriptions as they are.
	 */
	private void renewCmdHelpString(String cmdHelpStr){
		switch(mCurrentRemoteMode) {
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
	 * Builds help text for the keyboard's backspace and send buttons, using the same template as
	 * key presses: command name first, then the server IP from settings.
	 */
	private void renewCmdHelpString(int id){
		
		String serverIpStr = HuRemoteSettings.getInstance().getValue("IP");
		Resources res = getResources();
		String btnCommandString;

		// Backspace uses the literal "BACKSPACE", while send uses the localized str_send_id.
		switch(id) {
		case R.id.remoteapp_hms_keyboard_backspace_btn:
			btnCommandString = "BACKSPACE";
			break;
		case R.id.remoteapp_hms_keyboard_send_btn:
			btnCommandString = res.getString(R.string.str_send_id);
			break;
			// Any other id returns before formatting, so no description is changed.
			default:
				return ;
		}
		
		String cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), btnCommandString, serverIpStr);
		
		switch(mCurrentRemoteMode) {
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
	 * Handles key pad and accordion header clicks. For every key, help text is refreshed before
	 * the code is sent, so a send that fails still leaves the text naming the key. Unknown ids do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		final int vid = v.getId();
		switch (vid) {
		// Some ids map to codes their names don't suggest: portal sends IP_BROWSER, audio sends
		// AUDIO_LANGUAGE, ff sends FORWARD, rew sends BACKWARD, refresh sends PREV and fward sends
		// NEXT.
		case R.id.mobile_media_playback_legacy_key_btn_portal:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_IP_BROWSER);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_IP_BROWSER);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_mute:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_wide:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_vformat:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VFORMAT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VFORMAT);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_menu:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MENU);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MENU);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_text:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_sub:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_audio:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_play:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_ff:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_rew:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_refresh:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PREV);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PREV);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_fward:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NEXT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_NEXT);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_stop:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
		}
		break;
		// Reached only in the SPP layout, the only place pause is wired.
		case R.id.mobile_media_playback_legacy_key_btn_pause:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
		}
		break; 
		case R.id.mobile_media_playback_legacy_key_btn_rec:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_info:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_INFO);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_INFO);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_opt:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OPT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OPT);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_vol_down:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_vol_up:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
		}
		break; 
		// The channel buttons send PAGEDOWN and PAGEUP, not channel codes.
		case R.id.mobile_navigation_legacy_key_btn_ch_down:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_ch_up:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_ok:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_up:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_down:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_right:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_left:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_media:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MEDIA);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MEDIA);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_guide:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_exit:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
		}
		break; 
		case R.id.mobile_navigation_legacy_key_btn_back:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_red:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_green:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_yellow:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_blue:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_1:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
		}
		break;
		case R.id.mobile_numeric_legacy_key_btn_num_2:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_3:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_4:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_5:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_6:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_7:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_8:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_9:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
		}
		break;
		case R.id.mobile_numeric_legacy_key_btn_tvradio:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TVRADIO);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TVRADIO);
		}
		break; 
		case R.id.mobile_numeric_legacy_key_btn_num_0:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
		}
		break;
		// The list button sends CHLIST.
		case R.id.mobile_numeric_legacy_key_btn_list:
		{
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_CHLIST);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_CHLIST);
		}
		break;	

		// Clicking the header of the mode already active does nothing, so the animation and the
		// text refresh run only on a real switch.
		case R.id.remoteapp_accordionview_hms_remote:
		{
			if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
				int inAnimId = R.anim.push_down_in;
				// The mode is set before selectAccordionItem, because that call reads
				// mCurrentRemoteMode to choose where the idle help text goes.
				mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;

				// The animation is set on the item about to become visible, and it plays when that
				// item is shown.
				mHmsRemoteActiveItem.setAnimation(AnimationUtils.loadAnimation(this, inAnimId));
				selectAccordionItem(mCurrentRemoteMode);
			}
		}
		break;
		case R.id.remoteapp_accordionview_hms_keyboard:
		{

			if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
				mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;

				int inAnimId = R.anim.push_down_in;
				mHmsKeyboardActiveItem.setAnimation(AnimationUtils.loadAnimation(this, inAnimId));
				selectAccordionItem(mCurrentRemoteMode);
			}
		}
		break;
		default:
			break;
		}
	}

	/**
	 * In keyboard mode, TAB goes to the remote instead of moving focus locally. This runs for each
	 * dispatched event; only the down of one press is sent.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Key code and action are read from the event, so onKeyDown in this activity receives only
		// what is passed to super below.
		int keyCode = event.getKeyCode();

		switch(mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_KEYBOARD:
			switch (keyCode) {
			case KeyEvent.KEYCODE_TAB:
				// The up event is consumed too, but only the down press sends TAB, once, with
				// ACTION_MULTIPLE and the label "TAB".
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					mRemoteProtocol.sendKeyboardValue(KeyEvent.ACTION_MULTIPLE, keyCode, "TAB");
				}
				// Returning true for both down and up keeps TAB from moving local focus while
				// typing.
				return true;
			default:
				// In keyboard mode every key except TAB is dispatched normally, and remote mode
				// always is.
				return super.dispatchKeyEvent(event);
			}
		case REMOTE_MODE_HMS_RCU:
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	};

	/**
	 * Consumes BACK in both modes so the activity never finishes directly from it. Remote mode
	 * asks for confirmation through HuFinishMessageBox; keyboard mode ignores the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK :
		{
			// In keyboard mode BACK does nothing here but still returns true.
			if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
				HuFinishMessageBox.show(HuRemoteMobileLegacyRcuActivity.this, getHandler());
			}
		}
		break;
		default:
			result = super.onKeyDown(keyCode, event);
		break;
		}
		// Only keys other than BACK report what super decided.
		return result;
	}
	
	/**
	 * Drags the visible sliding button to follow the finger and, on release, snaps it to simple or
	 * full. It needs both the down flag and the area rectangle; without them every event is
	 * ignored.
	 */
	private void actionForSlidingBtnArea(MotionEvent ev) {
        final int eventAction = ev.getAction();
        if (mbSlidingBtnDownFirst && mSlidingBtnAreaRect != null) {
            // Converts to area-relative coordinates. For example, a raw x of 250 with a left edge
            // of 200 gives 50.
            final int x = (int) ev.getX() - mSlidingBtnAreaRect.left;
            final int y = (int) ev.getY() - mSlidingBtnAreaRect.top;
            
            // Any type other than simple, including UNKNOWN, drags the full button.
            FrameLayout slidingBtn = null;
            if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) {
            	slidingBtn = mSlidingBtnSimple;
            } else {
            	slidingBtn = mSlidingBtnFull;
            }
            
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)slidingBtn.getLayoutParams();
            // Centres the button under the finger. With width 100 and x 80, the margin is 80 - 50
            // = 30.
            params.leftMargin = x - params.width/2;
        	
        	// Clamps to [2, width]. With width 100, x 30 gives -20, which becomes 2, and x 180
        	// gives 130, which becomes 100.
        	if (params.leftMargin < mSlidingBtnSafeMargin) {
        		params.leftMargin = mSlidingBtnSafeMargin;
        	} else if (params.leftMargin > params.width) {
        		params.leftMargin = params.width;
        	}
        	
          	slidingBtn.setLayoutParams(params);

            switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                mSlidingBtnStartingX = x;
                break;
            // The threshold is half the width, and it must be passed strictly. With width 100, a
            // margin of 60 snaps to full and a margin of 50 snaps to simple.
            case MotionEvent.ACTION_UP:
            	
            	if (params.leftMargin > params.width/2) {
            		setHmsRcuType(HMS_RCU_TYPE_FULL);
            	} else {
            		setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
            	}
            	
            	// Clearing the flag ends the drag, so later events are ignored until the flag is
            	// set again.
            	mSlidingBtnStartingX = 0;
                mbSlidingBtnDownFirst = false;
                break;
            default:
                break;
            }
        }
    }
	// Gesture detection
	private static final int SWIPE_MIN_DISTANCE = 40;
	/**
	 * A fling must travel more than 40 in raw event coordinates along one axis and move faster
	 * than 60 along that axis in the velocity GestureDetector reports.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 60;

	/**
	 * Turns a swipe on the touchpad into one arrow key, only in remote mode with the simple type
	 * and after the touchpad down flag was set.
	 */
	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;

			// Outside these conditions the fling returns false and is left to other handlers.
			if (mCurrentRemoteMode == REMOTE_MODE_HMS_RCU && mCurrentRcuType == HMS_RCU_TYPE_SIMPLE
					&& mbTouchpadAreaDownFirst) {
				// Checks run left, right, up, down, and the first match wins, so a diagonal swipe
				// long enough on x sends a horizontal arrow. For example, e1.x 200, e2.x 150 and
				// velocityX -300 give 50 > 40 and 300 > 60, which sends ARROWLEFT.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
				}
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
				}
				else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				}
				else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				}
				// Cleared and reported as handled even when no direction matched, so a short or
				// slow fling sends nothing and is still consumed.
				mbTouchpadAreaDownFirst = false;
				result = true;
			}

			return result;
		}
	};

	/**
	 * When remote_mode_btn or keyboard_mode_btn gains focus, its click is fired through
	 * performClick, so moving focus onto a mode button acts like tapping it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		final int vid = v.getId();
		
		// Losing focus does nothing, and other ids are ignored.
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

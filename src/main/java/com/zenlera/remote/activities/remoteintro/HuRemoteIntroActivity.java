/*
 * Intro screen that searches for devices and opens a remote control screen for the one the user
 * picks. A start click swaps the start button for a spinning discovery indicator and creates and
 * refreshes a device-list dialog. It also queues message 0 on mDeviceListDialogHandler for ten
 * seconds later, and a list update posts message 0 at once. The handler shows the list if any
 * devices were found, or else a not-found alert whose button reveals refresh and trial buttons.
 * Selecting a device updates settings and starts the HMS or legacy remote activity. mIsPaused
 * keeps the handler from showing dialogs while paused, and onResume re-posts the check for a
 * search still on screen.
 */
package com.zenlera.remote.activities.remoteintro;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.activities.rcu.HuRemoteMobileHmsRcuActivity;
import com.zenlera.remote.activities.rcu.HuRemoteMobileLegacyRcuActivity;
import com.zenlera.remote.settings.HuRemoteSettings;
import com.zenlera.remote.widget.event.HuDialogClickListener;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialogUtil;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.devicelist.HuOnDeviceListUpdatedListener;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.dialogs.messagebox.MessageDialog_OneButton;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.hlib.string.HuString;

public class HuRemoteIntroActivity extends HuActivity implements View.OnClickListener {

    /**
     * Start button, visible while no search is running.
     */
    private FrameLayout mBtnStart;
    private TextView mBtnText;
    /**
     * Discovery indicator holder, visible only while a search is running; onResume uses its
     * visibility to tell that a result is still pending.
     */
    private FrameLayout mBtnDiscovery;
    private TextView mPromotionContents;
    private TextView mPromotionTitle;
    private Button mBtnRefresh;
    private Button mBtnTrial;
    private View mLoadingBar;
    /**
     * Delay in milliseconds for the timeout check, so a search with no update ends after 10000 ms,
     * that is 10 seconds.
     */
    private final int DEVICE_LOADING_TIME = 10000;

    /**
     * Created on each start press and reused by refresh; the handler reads its device count.
     */
    private HuDeviceListDMSRDialog mRenderDialog;

    private String mNotFoundAlertMsg;
    private String mNotFoundDescription;
    /**
     * Shown on launch and put back when refresh starts a new search.
     */
    private String mWelcomeMsg;
    /**
     * Kept so that a second not-found result while the alert is up does not open another alert.
     */
    private MessageDialog_OneButton mMessageDialog;
    /**
     * Set to true from onPause until onResume; while it is true, mDeviceListDialogHandler drops
     * results instead of showing dialogs. A search whose results were all dropped is checked again
     * on resume.
     */
    private boolean mIsPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        // Cleared before any post so that the posted check is acted on, not dropped.
        mIsPaused = false;
        // If the timeout message is still queued it will run anyway, so a new check is posted only
        // when none is pending; this avoids two checks for one search.
        if (mBtnDiscovery.getVisibility() == View.VISIBLE && !mDeviceListDialogHandler.hasMessages(0)) {
            mDeviceListDialogHandler.sendEmptyMessage(0);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        mIsPaused = true;
        super.onPause();
    }

    private void init() {
        // Settings defaults load before the layout is built and before the activity handler gets
        // its message.
        initSettings();
        initGui();
        mHuActivityHandler.sendEmptyMessage(0);
    }

    private void initGui() {
        setContentView(R.layout.remoteapp_intro_promotion_description_phone_layout);
        mPromotionTitle = (TextView) findViewById(R.id.remoteapp_intro_promotion_title);
        mPromotionContents = (TextView) findViewById(R.id.remoteapp_intro_promotion_content_txt);
        mBtnRefresh = (Button) findViewById(R.id.remoteapp_intro_refresh_button);
        mBtnTrial = (Button) findViewById(R.id.remoteapp_intro_trial_button);

        mNotFoundAlertMsg = HuString.getTwoLineString(this, R.string.str_mesg_3346_id,
                R.string.str_mesg_3347_id);
        mNotFoundDescription = HuString.getTwoLineString(this,
                R.string.str_mesg_4203_id, R.string.str_mesg_3107_id);
        mWelcomeMsg = HuString.getTwoLineString(this,
                R.string.str_mesg_4201_id,
                R.string.str_mesg_3345_id);
        mPromotionContents.setText(mWelcomeMsg);

        mBtnStart = (FrameLayout) findViewById(R.id.remoteapp_intro_start_btn);
        mBtnText = (TextView) findViewById(R.id.remoteapp_intro_start_btn_text);
        mBtnDiscovery = (FrameLayout) findViewById(R.id.remoteapp_intro_discovery_btn);
        mLoadingBar = findViewById(R.id.remoteapp_intro_discovery_loading_bar);

        mBtnStart.setOnClickListener(this);
        mBtnDiscovery.setOnClickListener(this);

        // Initial state: only the start button shows; refresh and trial appear after a not-found
        // alert is dismissed.
        mBtnRefresh.setVisibility(View.INVISIBLE);
        mBtnTrial.setVisibility(View.INVISIBLE);
        mBtnStart.setVisibility(View.VISIBLE);
        mBtnDiscovery.setVisibility(View.GONE);
    }

    private void initSettings() {
        HuRemoteSettings.loadHardCodingDefaultValues();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remoteapp_intro_start_btn:
                // Clicks are ignored while the device list is on screen.
                if (mRenderDialog != null) {
                    if (mRenderDialog.isShowing() == true) {
                        break;
                    }
                }
                mBtnStart.setVisibility(View.GONE);
                mBtnDiscovery.setVisibility(View.VISIBLE);

                Animation loadingAnimation = AnimationUtils
                        .loadAnimation(HuRemoteIntroActivity.this,
                                R.anim.clockwise_rotation);
                // The spinner repeats until clearAnimation runs on an update or in the not-found
                // branch.
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                mLoadingBar.startAnimation(loadingAnimation);

                // A fresh dialog replaces any earlier one, so listeners from an older search no
                // longer receive updates.
                mRenderDialog = new HuDeviceListDMSRDialog(this);
                mRenderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
                    @Override
                    public void onSelected(int deviceType) {
                        Intent intent = null;
                        // Any selection records that the app is out of demo mode and setup is
                        // done, even for a device type that opens nothing.
                        HuRemoteSettings.getInstance().setValue("DEMO_MODE", "false");
                        HuRemoteSettings.getInstance()
                                .setValue("WIZARD_COMPLETE", "true");
                        // LIME opens the HMS remote. The two legacy types open the legacy remote with
                        // type "normal" or "upp", hiding the intro layout first. Any other value
                        // opens nothing.
                        switch (deviceType) {
                            case HuPelvezoSpec.RCUTYPE_LIME:
                                intent = new Intent(
                                        HuRemoteIntroActivity.this,
                                        HuRemoteMobileHmsRcuActivity.class);
                                intent.putExtra("child_name", "remoteapp");
                                startActivity(intent);
                                break;
                            case HuPelvezoSpec.RCUTYPE_LEGACY:
                                intent = new Intent(
                                        HuRemoteIntroActivity.this,
                                        HuRemoteMobileLegacyRcuActivity.class);
                                intent.putExtra("child_name", "remoteapp");
                                intent.putExtra("type", "normal");
                                // The intro layout is hidden before the legacy remote starts, so
                                // it is not seen behind the new screen.
                                RelativeLayout layout_intro = (RelativeLayout) findViewById(R.id.remoteapp_intro_layout);
                                layout_intro.setVisibility(View.INVISIBLE);
                                startActivity(intent);
                                break;
                            case HuPelvezoSpec.RCUTYPE_LEGACY_SPP:
                                intent = new Intent(HuRemoteIntroActivity.this,
                                        HuRemoteMobileLegacyRcuActivity.class);
                                intent.putExtra("child_name", "remoteapp");
                                intent.putExtra("type", "upp");
                                RelativeLayout layout_intro2 = (RelativeLayout) findViewById(R.id.remoteapp_intro_layout);
                                layout_intro2.setVisibility(View.INVISIBLE);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });

                mRenderDialog.setHuOnDeviceListUpdatedListener(new HuOnDeviceListUpdatedListener() {
                    public void onUpdated(int numOfDevices) {
                        Log.e(null, "numOfDevices = " + numOfDevices);
                        // An update checks the list at once while the timeout message is still
                        // queued. The handler removes that message whether devices are found or
                        // not, so one search ends in one list or one not-found alert.
                        mDeviceListDialogHandler.sendEmptyMessage(0);
                        mLoadingBar.clearAnimation();
                    }
                });
                // Cleared first so that the count the handler reads reflects only this search.
                mRenderDialog.clear();
                mRenderDialog.refresh();
                // Timeout: if no update arrives, this check shows the not-found alert after 10
                // seconds.
                mDeviceListDialogHandler.sendEmptyMessageDelayed(0,
                        DEVICE_LOADING_TIME);
                break;
            // This listener is attached only when the not-found alert is dismissed, which needs a
            // start click first, so mRenderDialog is not null here.
            case R.id.remoteapp_intro_refresh_button:
                if (mRenderDialog != null) {
                    if (mRenderDialog.isShowing() == true) {
                        break;
                    }
                }
                mBtnRefresh.setVisibility(View.INVISIBLE);
                mBtnTrial.setVisibility(View.INVISIBLE);
                // Restores the welcome text and title that the not-found state replaced.
                mPromotionContents.setText(mWelcomeMsg);
                mPromotionTitle.setVisibility(View.VISIBLE);
                mPromotionContents.setVisibility(View.VISIBLE);
                mBtnDiscovery.setVisibility(View.VISIBLE);
                Animation loadingAnimation2 = AnimationUtils
                        .loadAnimation(HuRemoteIntroActivity.this,
                                R.anim.clockwise_rotation);
                loadingAnimation2.setRepeatCount(Animation.INFINITE);
                mLoadingBar.startAnimation(loadingAnimation2);
                // Unlike start, the dialog is refreshed without clear(), so earlier entries are
                // not cleared first.
                mRenderDialog.refresh();
                mDeviceListDialogHandler.sendEmptyMessageDelayed(0,
                        DEVICE_LOADING_TIME);
                break;
            case R.id.remoteapp_intro_trial_button:
                if (mRenderDialog != null) {
                    if (mRenderDialog.isShowing() == true) {
                        break;
                    }
                }
                // The trial button opens a demo device list instead of a real search.
                HuDeviceListDemoDialogUtil.show(HuRemoteIntroActivity.this);
                break;
        }
    }

    // Runs when the device list updates or the loading time runs out:
    // shows the device list if any were found, otherwise the not-found message.
    private final Handler mDeviceListDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: an update 3 seconds in posts message 0; if the count is 2, the list shows
            // and the 10-second timeout is removed. If the count is 0 at the timeout, the
            // not-found alert shows. While paused, the message is used up and nothing changes, and
            // onResume posts it again.
            super.handleMessage(msg);

            // The size is read before the mIsPaused check. This relies on mRenderDialog existing,
            // and it does, because message 0 is only posted after start creates it.
            int size = mRenderDialog.getDmsrListSize();
            if (mIsPaused == false) {
                if (size > 0) {
                    // The search is over, so the start button comes back under the list dialog.
                    mBtnStart.setVisibility(View.VISIBLE);
                    mBtnDiscovery.setVisibility(View.GONE);
                    // Marks the list as a real search result, not the trial list.
                    mRenderDialog.setTrialmode(false);
                    mRenderDialog.showDialog(HuRemoteIntroActivity.this);
                    // Removes the pending timeout, so the list is not shown a second time at 10
                    // seconds.
                    removeMessages(0);
                } else {
                    // Removed here too, so a not-found update does not lead to a second alert at
                    // the timeout.
                    removeMessages(0);
                    mLoadingBar.clearAnimation();
                    mBtnStart.setVisibility(View.VISIBLE);
                    mBtnDiscovery.setVisibility(View.GONE);
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPromotionTitle.setVisibility(View.INVISIBLE);
                            mPromotionContents.setText(mNotFoundDescription);
                            mBtnStart.setVisibility(View.GONE);
                            mBtnDiscovery.setVisibility(View.GONE);
                            mPromotionContents.setVisibility(View.VISIBLE);
                            mBtnRefresh.setVisibility(View.VISIBLE);
                            mBtnTrial.setVisibility(View.VISIBLE);
                            mBtnRefresh.setOnClickListener(HuRemoteIntroActivity.this);
                            mBtnTrial.setOnClickListener(HuRemoteIntroActivity.this);
                        }

                    };

                    // A new alert is built only when none is showing.
                    if (mMessageDialog == null || !mMessageDialog.isShowing()) {
                        mMessageDialog = new MessageDialog_OneButton(HuRemoteIntroActivity.this);
                        // Pressing the alert button switches to the not-found description with
                        // refresh and trial buttons, and wires their clicks to onClick only now.
                        mMessageDialog.setDialogEvent(new HuDialogClickListener() {
                            @Override
                            public void onDialogClick(boolean isBtnOk) {
                                mPromotionTitle.setVisibility(View.INVISIBLE);
                                mPromotionContents.setText(mNotFoundDescription);
                                mBtnStart.setVisibility(View.GONE);
                                mBtnDiscovery.setVisibility(View.GONE);
                                mPromotionContents.setVisibility(View.VISIBLE);
                                mBtnRefresh.setVisibility(View.VISIBLE);
                                mBtnTrial.setVisibility(View.VISIBLE);
                                mBtnRefresh.setOnClickListener(HuRemoteIntroActivity.this);
                                mBtnTrial.setOnClickListener(HuRemoteIntroActivity.this);
                            }
                        });
                        // The alert text is the two resource strings joined by a space.
                        String message = getString(R.string.str_mesg_3346_id);
                        message += " ";
                        message += getString(R.string.str_mesg_3347_id);
                        mMessageDialog.showDialog(message);
                    }
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it shows the finish prompt instead of closing the activity at once.
        // Other keys get the default handling.
        boolean ret = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HuFinishMessageBox.show(this, getHandler());
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

}

/*
 * Shows a dismissible help panel that starts on an intro page and switches among four sub pages
 * (remote control, keyboard, touchpad, supported devices) when the matching tab is clicked.
 * onCreate inflates the layout, wires and fills the views once in initDefaultFrame, then shows the
 * intro. Clicks go through onClick to setBtnSelected, which swaps the intro for the sub page
 * container and makes one tab, page and indicator active. Touches outside the help frame, and
 * every stop of the activity, post MSG_FINISH_ACTIVITY_HELP to the inherited handler, while the
 * close button finishes the activity directly.
 */
package com.zenlera.remote.activities.help;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlera.remote.R;
import com.zenlera.remote.datatype.message.HuMessage;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;

public class HuRemoteHelpActivity extends HuActivity implements View.OnClickListener {
    private FrameLayout mHelpFrame;
    private FrameLayout mHelpIntroPage;
    private FrameLayout mHelpSubPage;
    private ScrollView mSubPageRcu, mSubPageKeyboard, mSubPageTouchpad, mSubPageSupported;
    private FrameLayout mHelpRcuBtn, mHelpQwertryKeyboardBtn, mHelpTouchpadBtn, mHelpSupportedDeviceBtn;
    private View mBtnClose;
    private View mSubPageIndicator1, mSubPageIndicator2,mSubPageIndicator3,mSubPageIndicator4;
    private View mBottomLine;
    /**
     * Resource id of the tab last applied by setBtnSelected; it stays 0 until a tab is chosen and
     * is left unchanged by ids that are not tabs.
     */
    private int mLastSelectedBtn;

    /**
     * Screen bounds of the help frame, filled on the first touch after layout has given the frame
     * positive left and right edges, then reused for all later touches.
     */
    private Rect           mHelpFrameRect = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(null, "onCreate");
        super.onCreate(savedInstanceState);
        // initDefaultFrame must run after setContentView because every findViewById depends on the
        // inflated layout, and showIntroPage relies on the fields it sets.
        setContentView(R.layout.remoteapp_help_layout);
        initDefaultFrame();
        showIntroPage();
    }

    @Override
    protected void onStop() {
        Log.d(null, "onStop");
        // Posted on every stop, including after the close button calls finish(), so the handler
        // learns the panel went away whatever the cause.
        HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HELP, 0, 0, null);
        super.onStop();
    }

    /**
     * Looks up the views once and registers this activity as the click listener for the close
     * button and the four tabs. It also writes the texts that depend on runtime values: the
     * upper-cased tab labels and the device names from HuPelvezoSpec.
     */
    private void initDefaultFrame() {
        mHelpFrame = (FrameLayout) findViewById(R.id.remoteapp_help_frame);
        mHelpIntroPage = (FrameLayout) findViewById(R.id.remoteapp_help_intro);
        mHelpSubPage = (FrameLayout) findViewById(R.id.remoteapp_help_sub_page);
        mSubPageIndicator1 = findViewById(R.id.remoteapp_help_sub_page_indicator_1);
        mSubPageIndicator2 = findViewById(R.id.remoteapp_help_sub_page_indicator_2);
        mSubPageIndicator3 = findViewById(R.id.remoteapp_help_sub_page_indicator_3);
        mSubPageIndicator4 = findViewById(R.id.remoteapp_help_sub_page_indicator_4);

        mSubPageRcu = (ScrollView) findViewById(R.id.remoteapp_help_sub_page_rcu);
        mSubPageKeyboard = (ScrollView) findViewById(R.id.remoteapp_help_sub_page_keyboard);
        mSubPageTouchpad = (ScrollView) findViewById(R.id.remoteapp_help_sub_page_touchpad);
        mSubPageSupported = (ScrollView) findViewById(R.id.remoteapp_help_sub_page_supported);

        mBtnClose = findViewById(R.id.remoteapp_help_close_btn);
        mBottomLine = findViewById(R.id.remoteapp_help_bottom_line);

        mHelpRcuBtn = (FrameLayout) findViewById(R.id.remoteapp_help_rcu_btn);
        mHelpQwertryKeyboardBtn = (FrameLayout) findViewById(R.id.remoteapp_help_qwerty_keyboard_btn);
        mHelpTouchpadBtn = (FrameLayout) findViewById(R.id.remoteapp_help_touchpad_btn);
        mHelpSupportedDeviceBtn = (FrameLayout) findViewById(R.id.remoteapp_help_supported_device_btn);

        mBtnClose.setOnClickListener(this);
        mHelpRcuBtn.setOnClickListener(this);
        mHelpQwertryKeyboardBtn.setOnClickListener(this);
        mHelpTouchpadBtn.setOnClickListener(this);
        mHelpSupportedDeviceBtn.setOnClickListener(this);

        TextView helpRcuBtnText = ((TextView) findViewById(R.id.remoteapp_help_rcu_btn_text));
        String rcuStr = getResources().getString(R.string.str_remote_control_id);
        // toUpperCase() without a locale uses the default locale, so the label casing follows the
        // device language setting.
        helpRcuBtnText.setText(rcuStr.toUpperCase());
        TextView helpQwertryKeyboardBtnText = ((TextView) findViewById(R.id.remoteapp_help_qwerty_keyboard_btn_text));
        String keyboardStr = getResources().getString(R.string.str_keyboard_id);
        helpQwertryKeyboardBtnText.setText(keyboardStr.toUpperCase());

        TextView helpTouchpadBtnText = ((TextView) findViewById(R.id.remoteapp_help_touchpad_btn_text));
        String touchpadStr = getResources().getString(R.string.str_touch_pad_id);
        helpTouchpadBtnText.setText(touchpadStr.toUpperCase());

        TextView helpSupportedDeviceBtnText = ((TextView) findViewById(R.id.remoteapp_help_supported_device_btn_text));
        String supportedDeviceStr = getResources().getString(R.string.str_mobile_0122_id);
        helpSupportedDeviceBtnText.setText(supportedDeviceStr.toUpperCase());

        TextView subPageRcu1Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_rcu_1_text));
        TextView subPageRcu2Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_rcu_2_text));
        TextView subPageRcu3Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_rcu_3_text));


        TextView subPageKeyboard1Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_keyboard_1_text));
        TextView subPageKeyboard2Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_keyboard_2_text));

        // Both device names are looked up once here and reused for the touchpad text and for the
        // supported device list.
        String ottDevName =  HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HSO_1000);
        String hmsDevName =  HuPelvezoSpec.getDeviceName(HuPelvezoSpec.DEVTYPE_HMS_1000S);

        TextView subPageTouchpad1Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_touchpad_1_text));
        // The resource text goes through String.format with ottDevName as its only argument, so
        // any format specifier in it takes the device name, and a literal percent sign in the
        // resource would have to be written as %%.
        String touchpad1Str = String.format(getResources().getString(R.string.str_mesg_3118_id), ottDevName);
        subPageTouchpad1Text.setText(touchpad1Str);

        TextView subPageTouchpad2Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_touchpad_2_text));
        TextView subPageTouchpad3Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_touchpad_3_text));
        TextView subPageTouchpad4Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_touchpad_4_text));
        TextView subPageTouchpad5Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_touchpad_5_text));

        TextView subPageSupportedDevice1Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_supported_device_1_text));
        TextView subPageSupportedDevice2Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_supported_device_2_text));
        // Device names are shown as dash-prefixed lines; a name "Box" becomes "- Box".
        subPageSupportedDevice2Text.setText("- "+hmsDevName);
        TextView subPageSupportedDevice3Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_supported_device_3_text));
        subPageSupportedDevice3Text.setText("- "+ottDevName);
        TextView subPageSupportedDevice4Text = ((TextView) findViewById(R.id.remoteapp_help_sub_page_supported_device_4_text));

        // LinkMovementMethod lets link spans in this text respond to taps; without it, links in
        // the text would be drawn but would not be clickable.
        subPageSupportedDevice4Text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows only the intro by hiding the whole sub page container, and rebuilds the intro
     * description from two strings joined by one space.
     */
    private void showIntroPage() {
        mHelpSubPage.setVisibility(View.GONE);
        mHelpIntroPage.setVisibility(View.VISIBLE);

        TextView helpIntroText = ((TextView) findViewById(R.id.remoteapp_help_intro_description_text));
        String introStr = getString(R.string.str_mesg_3348_id);
        String introStr2 = getString(R.string.str_mesg_3349_id);
        helpIntroText.setText(introStr + " " + introStr2);
    }

    /**
     * Reverses showIntroPage; which page inside the container is visible is chosen separately in
     * setBtnSelected.
     */
    private void hideIntroPage() {
        mHelpIntroPage.setVisibility(View.GONE);
        mHelpSubPage.setVisibility(View.VISIBLE);
    }

    /**
     * Each case applies one complete state: the bottom line is hidden, only the clicked tab is
     * selected, only its ScrollView is visible and only its indicator is shown, numbered 1 rcu, 2
     * keyboard, 3 touchpad, 4 supported. For example, the touchpad id selects mHelpTouchpadBtn,
     * shows mSubPageTouchpad and indicator 3, and hides the other three of each.
     */
    private void setBtnSelected(int rscId) {
        hideIntroPage();
        switch (rscId) {
            case R.id.remoteapp_help_rcu_btn:
                mBottomLine.setVisibility(View.INVISIBLE);
                mHelpRcuBtn.setSelected(true);
                mHelpQwertryKeyboardBtn.setSelected(false);
                mHelpTouchpadBtn.setSelected(false);
                mHelpSupportedDeviceBtn.setSelected(false);

                mSubPageRcu.setVisibility(View.VISIBLE);
                mSubPageKeyboard.setVisibility(View.GONE);
                mSubPageTouchpad.setVisibility(View.GONE);
                mSubPageSupported.setVisibility(View.GONE);

                mSubPageIndicator1.setVisibility(View.VISIBLE);
                mSubPageIndicator2.setVisibility(View.GONE);
                mSubPageIndicator3.setVisibility(View.GONE);
                mSubPageIndicator4.setVisibility(View.GONE);
                break;
            case R.id.remoteapp_help_qwerty_keyboard_btn:
                mBottomLine.setVisibility(View.INVISIBLE);
                mHelpRcuBtn.setSelected(false);
                mHelpQwertryKeyboardBtn.setSelected(true);
                mHelpTouchpadBtn.setSelected(false);
                mHelpSupportedDeviceBtn.setSelected(false);

                mSubPageRcu.setVisibility(View.GONE);
                mSubPageKeyboard.setVisibility(View.VISIBLE);
                mSubPageTouchpad.setVisibility(View.GONE);
                mSubPageSupported.setVisibility(View.GONE);

                mSubPageIndicator1.setVisibility(View.GONE);
                mSubPageIndicator2.setVisibility(View.VISIBLE);
                mSubPageIndicator3.setVisibility(View.GONE);
                mSubPageIndicator4.setVisibility(View.GONE);
                break;
            case R.id.remoteapp_help_touchpad_btn:
                mBottomLine.setVisibility(View.INVISIBLE);
                mHelpRcuBtn.setSelected(false);
                mHelpQwertryKeyboardBtn.setSelected(false);
                mHelpTouchpadBtn.setSelected(true);
                mHelpSupportedDeviceBtn.setSelected(false);

                mSubPageRcu.setVisibility(View.GONE);
                mSubPageKeyboard.setVisibility(View.GONE);
                mSubPageTouchpad.setVisibility(View.VISIBLE);
                mSubPageSupported.setVisibility(View.GONE);

                mSubPageIndicator1.setVisibility(View.GONE);
                mSubPageIndicator2.setVisibility(View.GONE);
                mSubPageIndicator3.setVisibility(View.VISIBLE);
                mSubPageIndicator4.setVisibility(View.GONE);
                break;
            case R.id.remoteapp_help_supported_device_btn:
                mBottomLine.setVisibility(View.INVISIBLE);
                mHelpRcuBtn.setSelected(false);
                mHelpQwertryKeyboardBtn.setSelected(false);
                mHelpTouchpadBtn.setSelected(false);
                mHelpSupportedDeviceBtn.setSelected(true);

                mSubPageRcu.setVisibility(View.GONE);
                mSubPageKeyboard.setVisibility(View.GONE);
                mSubPageTouchpad.setVisibility(View.GONE);
                mSubPageSupported.setVisibility(View.VISIBLE);

                mSubPageIndicator1.setVisibility(View.GONE);
                mSubPageIndicator2.setVisibility(View.GONE);
                mSubPageIndicator3.setVisibility(View.GONE);
                mSubPageIndicator4.setVisibility(View.VISIBLE);
                break;
            // An id that is not one of the four tabs leaves tabs and pages unchanged and keeps the
            // old mLastSelectedBtn, but the intro has already been hidden above.
            default:
                return;
        }
        mLastSelectedBtn = rscId;
    }

    @Override
    public void onClick(View v) {
        int rscId = v.getId();
        // The four tab ids share one path into setBtnSelected; any other id goes to the default
        // and is ignored.
        switch (rscId) {
            case R.id.remoteapp_help_close_btn:
                finish();
                break;
            case R.id.remoteapp_help_rcu_btn:
            case R.id.remoteapp_help_qwerty_keyboard_btn:
            case R.id.remoteapp_help_touchpad_btn:
            case R.id.remoteapp_help_supported_device_btn:
                setBtnSelected(rscId);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Bounds are taken only once the frame has been laid out with positive left and right
        // edges; until then the rect stays null.
        if (mHelpFrameRect == null && mHelpFrame.getLeft()>0 && mHelpFrame.getRight()>0) {
            mHelpFrameRect = new Rect();
            mHelpFrame.getGlobalVisibleRect(mHelpFrameRect);
        }

        // Touches outside the help frame notify the handler
        if (mHelpFrameRect == null || !mHelpFrameRect.contains (((int) ev.getX()), ((int) ev.getY()))) {
            // While the rect is still null, every touch takes this branch. With bounds
            // (40,100)-(680,1180), a touch at (20,500) posts the message and a touch at (300,600)
            // does not.
            HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HELP, 0, 0, null);
        }

        // The event always continues to normal dispatch, so posting the message does not consume
        // the touch, and views still receive it.
        return super.dispatchTouchEvent(ev);
    }
}

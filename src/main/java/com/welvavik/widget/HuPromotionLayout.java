/*
 * A FrameLayout that inflates a promotion layout, starts three indicator animations and steps
 * through promotion pages on a timer. A Timer thread ticks every 500 ms and only posts an empty
 * message to bgHandler. The handler counts ticks and changes the views. Detaching the view cancels
 * the timer.
 */
package com.welvavik.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.zenlera.remote.R;

import java.util.Timer;
import java.util.TimerTask;

public class HuPromotionLayout extends FrameLayout {

  public HuPromotionLayout(Context context) {
    super(context);
    initializeView();
  }

  public HuPromotionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initializeView();
  }

  public HuPromotionLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initializeView();
  }
  
  private ViewAnimator mPromotionPages;
  private ImageView mKeyboardBgImg;
  private Timer mPromotionTimer;
  
  private void initializeView() {
    
    // Inflated without a parent and then added, so the FrameLayout becomes the parent of the
    // layout's root.
    View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.remoteapp_intro_promotion_contents_phone_layout, null);
    addView(v);
    
    mPromotionPages = (ViewAnimator) findViewById( R.id.remoteapp_intro_promotion_pages );
    
    ImageView indicator_1 = (ImageView) findViewById( R.id.remoteapp_intro_promotion_indicator_1 );
    ImageView indicator_2 = (ImageView) findViewById( R.id.remoteapp_intro_promotion_indicator_2 );
    ImageView indicator_3 = (ImageView) findViewById( R.id.remoteapp_intro_promotion_indicator_3 );
    
    TimerTask promotionTask = new TimerTask() {

      @Override
      public void run() {
        bgHandler.sendEmptyMessage(0);
      }
    };
    
    mPromotionTimer = new Timer();
    // First tick after 500 ms, then one every 500 ms, until the view leaves its window.
    mPromotionTimer.schedule(promotionTask, 500, 500);

    // Each indicator's background in the layout must be an AnimationDrawable, or this cast throws.
    AnimationDrawable promoAni1 = (AnimationDrawable)indicator_1.getBackground();
    promoAni1.start();

    AnimationDrawable promoAni2 = (AnimationDrawable)indicator_2.getBackground();
    promoAni2.start();

    AnimationDrawable promoAni3 = (AnimationDrawable)indicator_3.getBackground();
    promoAni3.start();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Once cancelled, a Timer cannot be scheduled again, and nothing here creates a new one if the
    // view is attached again.
    mPromotionTimer.cancel();
    super.onDetachedFromWindow();
  }

  /**
   * This field initializer runs right after the superclass constructor and before initializeView,
   * so the handler exists before the timer can fire. The no-argument Handler binds to the looper
   * of the thread that builds the view.
   */
  Handler bgHandler = new Handler()
  {
    private int mTimeCount = 0;

    @Override
    public void handleMessage(Message msg)
    {
      // One cycle is 24 ticks (12 s). Tick 8 and tick 16 each show the next page. Ticks 17 to 23
      // swap the page-3 background, with even ticks (18, 20, 22) using bg_03_1 and odd ticks (17,
      // 19, 21, 23) using bg_03_2. Tick 24 shows the next page and resets the count to 0.
      mTimeCount++;
      if(mTimeCount == 8){
          mPromotionPages.showNext();
      }else if(mTimeCount == 16){
          mPromotionPages.showNext();
      }else if(mTimeCount > 16 && mTimeCount < 24){
          mKeyboardBgImg = (ImageView) findViewById( R.id.remoteapp_intro_promotion_bg_03 );
          if( mTimeCount % 2 == 0){
            mKeyboardBgImg.setBackgroundResource(R.drawable.rapp_intro_bn_bg_03_1);
          }else{
            mKeyboardBgImg.setBackgroundResource(R.drawable.rapp_intro_bn_bg_03_2);
          }
      }else if(mTimeCount >= 24){
          mPromotionPages.showNext();
          mTimeCount = 0;
      }

      super.handleMessage(msg);
    }
  };
}

/*
 * Shows a caller's view as a brief clickable tip: showTip adds it to this frame and fades it in,
 * then a delayed task starts the fade-out. When the fade-out ends, this frame hides itself and
 * detaches from its parent. The showing flag, together with the check on the previous tip's
 * parent, makes showTip refuse overlapping requests.
 */
package com.tencent.news.ui.integral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.util.ViewUtils;

public class IntegralClickableTipToastView extends FrameLayout{

    /**
     * Milliseconds from the start of the fade-in to the start of the fade-out. With 500 ms fades,
     * the tip is fully opaque from 500 to 1500 ms and fully transparent at 2000 ms.
     */
    public static final int DISPLAY_DURATION = 1500;
    public View tipView;
    /**
     * True from an accepted showTip until the fade-out ends.
     */
    public boolean showing;


    public IntegralClickableTipToastView(Context context) {
        super(context);
    }

    public IntegralClickableTipToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegralClickableTipToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void fadeIn(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        // Fades only the tip view, not this frame.
        tipView.startAnimation(alphaAnimation);
    }





    /**
     * tipView must not already have a parent if it is to be added here. clickListener stays active
     * during both fades.
     */
    public void showTip(View tipView, OnClickListener clickListener){
        if (showing){
            return;
        }
        // Also refuses while the previous tip view is still attached to a parent.
        if (this.tipView != null && this.tipView.getParent() != null){
            return;
        }
        showing = true;
        this.tipView = tipView;
        ViewUtils.addViewToGroup(this,tipView);
        fadeIn();
        tipView.setOnClickListener(clickListener);
        // The runnable is posted on this view. It calls fadeOut once DISPLAY_DURATION has passed
        // after showing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        }, DISPLAY_DURATION);
    }




    private void fadeOut(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(500);
        // Fill-after holds the tip at alpha 0 in the gap between the animation ending and the view
        // being removed.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag here, rather than when the fade-out starts, keeps showTip
                // refusing until the tip is gone.
                showing = false;
                setVisibility(View.GONE);
                ViewParent viewGroup = getParent();
                // Skips removal when this view is already detached. The cast assumes the parent is
                // a ViewGroup.
                if (viewGroup != null){
                    ((ViewGroup)viewGroup).removeView(IntegralClickableTipToastView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipView.startAnimation(alphaAnimation);
    }

}

/*
 * Provides a translucent dark overlay that hosts one Lottie animation for guide prompts. The
 * animation view is created in initView but not attached. setCentenrLottieView or
 * setRightLottieView must run first; each clears all children and re-adds the animation with the
 * requested gravity. Playback then starts through playLottie, or through setAnimationFromFile
 * followed by setScaleAndLoop. removeFromParent detaches the overlay from its parent.
 */
package com.tencent.news.module.webdetails.webpage.ExtraView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.lottie.LottieViewHelper;
import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DetailCommonGuideView extends FrameLayout {

    public LottieAnimationView lottieView;

    public DetailCommonGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DetailCommonGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailCommonGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.parseColor("#99000000"));
        lottieView = new LottieAnimationView(context);
    }


    public void setCentenrLottieView(int gravity) {
        LayoutParams lotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lotParams.gravity = gravity;
        // Clearing children first keeps the animation view as the only child, since adding a view
        // that still has a parent would throw.
        removeAllViews();
        addView(lottieView, lotParams);
    }

    public void setRightLottieView(int gravity) {
        LayoutParams lotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The D5 dimension becomes a right margin, offsetting the animation from the right edge
        // when the gravity aligns it there.
        lotParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.D5);
        lotParams.gravity = gravity;
        removeAllViews();
        addView(lottieView, lotParams);
    }

    public void playLottie(String filePath, boolean isLoop) {
        lottieView.setScale(0.75f);
        // With a String argument, Lottie loads the animation by asset name, and playback here
        // always uses a fixed 0.75 scale.
        lottieView.setAnimation(filePath);
        lottieView.loop(isLoop);
        lottieView.playAnimation();
    }

    public boolean setAnimationFromFile(String filePath) {
        // Only loads the file; call setScaleAndLoop afterward to start playback. Returns the
        // helper's result unchanged.
        return LottieViewHelper.setFromFilePath(lottieView, lottieView.getContext(), filePath);
    }

    public void setScaleAndLoop(boolean isLoop, float scale) {
        if (null != lottieView) {
            lottieView.setScale(scale);
            lottieView.loop(isLoop);
            lottieView.playAnimation();
        }
    }

    public void removeFromParent() {
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

package com.tencent.tavcam.ui.camera.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.tencent.light.ui.R;

/**
 * Plays the entering animation of the bottom panel container; while it runs no other panel may be opened
 * (isFragmentAnimating).
 */
public class CameraAnimationHelper {
    private boolean mFragmentAnimating;

    public boolean isFragmentAnimating() {
        return mFragmentAnimating;
    }

    public void showFragmentAnimating(@Nullable View container, @Nullable Activity activity,
            @Nullable final Animation.AnimationListener listener) {
        if (container == null || activity == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tavcam_camera_bottom_container_in);
        mFragmentAnimating = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                mFragmentAnimating = false;
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) {
                    listener.onAnimationRepeat(a);
                }
            }
        });
        container.clearAnimation();
        container.startAnimation(animation);
    }
}

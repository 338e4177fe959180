/*
 * An alpha animation that, on every frame, also passes its progress to an optional FadeListener so
 * other views can follow the fade.
 */
package com.tencent.news.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

/**
 * 视频控制栏隐藏动画，实现动画自定义监听
 */

public class VideoControllerFadeAnimation extends AlphaAnimation {

    public final String tag = "VideoControllerFadeAnimation";
    /**
     * While this is null, frames are still applied but no callback is made.
     */
    public FadeListener listener = null;

    public VideoControllerFadeAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerFadeAnimation(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
    }

    public interface FadeListener {
        void onAlphaChanged(float alpha);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (listener != null) {
            // Reports interpolatedTime, not the alpha being applied. In a fade from 1 to 0 at
            // progress 0.25, the view's alpha is 0.75 but the listener receives 0.25.
            listener.onAlphaChanged(interpolatedTime);
        }
    }

    public void setListener(FadeListener listener) {
        this.listener = listener;
    }
}

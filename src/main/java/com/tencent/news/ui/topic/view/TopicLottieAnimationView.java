/*
 * Wraps a Lottie view so the same animation name is not loaded twice. It also holds a theme
 * animation that applyThemeAnimation loads on request.
 */
package com.tencent.news.ui.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import app.util.ThemeManager;

public class TopicLottieAnimationView extends LottieAnimationView {
    public String currentAnimation;
    public String themeAnimation;
    public TopicLottieAnimationView(Context context) {
        super(context);
    }

    public TopicLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAnimation(String animationJson) {
        // Empty names and the name already loaded are ignored, which avoids a reload;
        // currentAnimation is updated only after a real load.
        if (!TextUtils.isEmpty(animationJson) && !animationJson.equals(currentAnimation)) {
            super.setAnimation(animationJson);
            currentAnimation = animationJson;
        }
    }
    /**
     * This only stores the name; nothing is loaded until applyThemeAnimation is called.
     */
    public void setThemeAnimation(String animationJson){
        this.themeAnimation = animationJson;
    }

    public void applyThemeAnimation(ThemeManager driver){
        if (!TextUtils.isEmpty(themeAnimation) && !themeAnimation.equals(currentAnimation)) {
            setAnimation(themeAnimation);
        }
    }
    /**
     * Returns true once any non-empty animation has been loaded through setAnimation.
     */
    public boolean hasAnimation(){
        return !TextUtils.isEmpty(currentAnimation);
    }
}

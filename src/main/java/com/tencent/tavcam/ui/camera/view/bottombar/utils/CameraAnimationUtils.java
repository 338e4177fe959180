/*
 * Static helpers for camera bottom-bar animations. The two lerp overloads blend a start value
 * toward an end value by a fraction. Each start*Animation method loads a view animation resource
 * through the target view's context, attaches the optional listener and starts the animation on
 * that view. The two-argument fade and slide overloads pass a null listener to their
 * three-argument forms, and the int-resource overload plays any animation the caller names.
 */
package com.tencent.tavcam.ui.camera.view.bottombar.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.light.ui.R;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class CameraAnimationUtils {

    /**
     * One shared instance of each interpolator, created when the class loads and reused by every
     * caller.
     */
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
    public static final Interpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Linear interpolation between {@code startValue} and {@code endValue} by {@code fraction}.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        // The fraction is not clamped. A fraction of 0 gives startValue and 1 gives endValue,
        // while values outside 0..1 extrapolate, e.g. lerp(10f, 20f, 1.5f) = 10 + 1.5 * 10 = 25.
        return startValue + (fraction * (endValue - startValue));
    }

    public static int lerp(int startValue, int endValue, float fraction) {
        // The int difference is scaled in float and rounded to the nearest int before it is added,
        // e.g. lerp(0, 3, 0.5f) = 0 + round(1.5) = 2. The subtraction endValue - startValue is
        // done in int, so inputs far enough apart wrap around.
        return startValue + Math.round(fraction * (endValue - startValue));
    }

    public static void startFadeAnimation(@NonNull View target, boolean fadeIn) {
        startFadeAnimation(target, fadeIn, null);
    }

    public static void startSlideAnimation(@NonNull View target, boolean show) {
        startSlideAnimation(target, show, null);
    }

    public static void startFadeAnimation(@NonNull View target, boolean fadeIn, @Nullable Animation.AnimationListener listener) {
        Animation fadeAnimation = AnimationUtils.loadAnimation(target.getContext(),
                fadeIn ? R.anim.tavcam_camera_fade_in : R.anim.tavcam_camera_fade_out);
        // A null listener leaves the animation running without callbacks.
        fadeAnimation.setAnimationListener(listener);
        // startAnimation replaces any animation already set on the view.
        target.startAnimation(fadeAnimation);
    }

    public static void startSlideAnimation(@NonNull View target, boolean show,
                                           @Nullable Animation.AnimationListener listener) {
        Animation slideAnimation = AnimationUtils.loadAnimation(target.getContext(),
                show ? R.anim.tavcam_camera_bottom_container_in : R.anim.tavcam_camera_bottom_container_out);
        slideAnimation.setAnimationListener(listener);
        target.startAnimation(slideAnimation);
    }

    /**
     * Despite its name, this overload plays whatever animation resource animId refers to; it is
     * not limited to slide animations.
     */
    public static void startSlideAnimation(@NonNull View target, @AnimRes int animId,
                                           @Nullable Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(target.getContext(), animId);
        animation.setAnimationListener(listener);
        target.startAnimation(animation);
    }
}

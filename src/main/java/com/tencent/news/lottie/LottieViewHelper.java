package com.tencent.news.lottie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * Lottie view operations the app needs beyond the library's own: loading an animation from a
 * downloaded file, playing the current animation backwards and recolouring named parts.
 */
public class LottieViewHelper {

    /**
     * Loads the animation json at this path into the view, keyed by the path. Returns false when
     * there is no such file or it cannot be read; the view keeps its old animation then.
     */
    public static boolean setFromFilePath(LottieAnimationView view, Context context, String filePath) {
        if (view == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        try {
            view.setAnimation(new FileInputStream(file), filePath);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Plays the view's animation backwards from where it is.
     */
    public static void reverseAnimation(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        view.reverseAnimationSpeed();
        view.resumeAnimation();
    }

    /**
     * Colours the parts of the animation with these names: each key is a layer or shape name in the
     * animation, each value a colour as hex digits ("222222", with or without '#'). Values that are
     * not colours are skipped.
     */
    public static void setColors(LottieAnimationView view, Map<String, String> colors) {
        if (view == null || colors == null) {
            return;
        }
        for (Map.Entry<String, String> entry : colors.entrySet()) {
            String value = entry.getValue();
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(value)) {
                continue;
            }
            int color;
            try {
                color = Color.parseColor(value.startsWith("#") ? value : "#" + value);
            } catch (IllegalArgumentException e) {
                continue;
            }
            view.addValueCallback(new KeyPath("**", entry.getKey(), "**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(new SimpleColorFilter(color)));
        }
    }
}

package com.tencent.news.lottie;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileInputStream;

/**
 * Lottie view operations the app needs beyond the library's own: loading an animation from a
 * downloaded file, and playing the current animation backwards.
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
        view.playAnimation();
    }
}

package com.tencent.news.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.tree.TreeNode;

/**
 * Loads a Lottie animation that was downloaded to a file (the remote lottie resources).
 */
public class LottieFileHelper {

    /**
     * Gives the view the animation in the JSON file at path; false when the file cannot be read.
     */
    public static boolean setFromFilePath(LottieAnimationView view, Context context, String path) {
        if (view == null || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        String json = readFile(path);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        view.setAnimationFromJson(json, path);
        return true;
    }

    private static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Recolours layers of the view's animation, as the remote lottie configs give them: the key is
     * a layer name, the value one hex colour ("F0AB00") or two joined by "_" ("737373_F0AB00"),
     * the colour at the start and at the end of the animation. Fills and strokes of the layer and
     * its content take the colour. Values that are no colour are skipped.
     */
    public static void setColors(LottieAnimationView view, Map<String, String> colors) {
        if (view == null || colors == null) {
            return;
        }
        for (Map.Entry<String, String> entry : colors.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            String[] parts = entry.getValue().split("_");
            Integer start = parseColor(parts[0]);
            Integer end = parts.length > 1 ? parseColor(parts[1]) : start;
            if (start == null || end == null) {
                continue;
            }
            LottieValueCallback<Integer> callback = new ColorCallback(start, end);
            KeyPath keyPath = new KeyPath(entry.getKey(), "**");
            view.addValueCallback(keyPath, LottieProperty.COLOR, callback);
            view.addValueCallback(keyPath, LottieProperty.STROKE_COLOR, callback);
        }
    }

    private static Integer parseColor(String hex) {
        String value = hex.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Blends from the start to the end colour over the whole animation.
     */
    private static class ColorCallback extends LottieValueCallback<Integer> {
        private final ArgbEvaluator evaluator = new ArgbEvaluator();
        private final int start;
        private final int end;

        ColorCallback(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
            if (start == end) {
                return start;
            }
            return (Integer) evaluator.evaluate(frameInfo.getOverallProgress(), start, end);
        }
    }

    /**
     * Plays the chain of segments from node on, each from its start to its end progress: a plain
     * node once, an active one as many times as its timeout says, or until cancelled when it has
     * none. The next segment starts when one ends; after the last the whole animation plays again
     * on the next plain play.
     */
    public static void playAnimation(final LottieAnimationView view, final TreeNode node) {
        if (view == null || node == null) {
            return;
        }
        view.setMinAndMaxProgress(node.getStart(), node.getEnd());
        if (!node.isActive()) {
            view.setRepeatCount(0);
        } else if (node.getTimeout() == Long.MAX_VALUE) {
            view.setRepeatCount(LottieDrawable.INFINITE);
        } else {
            view.setRepeatCount((int) node.getTimeout() - 1);
        }
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                view.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.removeAnimatorListener(this);
                if (node.getNext() != null) {
                    playAnimation(view, node.getNext());
                } else {
                    view.setMinAndMaxProgress(0f, 1f);
                    view.setRepeatCount(0);
                }
            }
        });
        view.playAnimation();
    }
}

package com.tencent.news.ui.view;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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
}

/*
 * Small app-wide helpers: a fixed debug flag, toggling the window's fullscreen flag with a Meizu
 * status-bar fix-up, reading the app version name, and throwing an AssertionError with an optional
 * formatted message.
 */
package com.tencent.hobby.pubweibo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.WindowManager;

import g.p.e0.o2.immersive.ImmersiveHelper;

import java.util.ArrayList;

public class CommonUtils {

    public static boolean getDebugMode() {
        return false;
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags intact; a null
     * activity is ignored.
     */
    public static void setStatusBarHide(Activity activity, boolean isHide) {
        if (activity == null) {
            return;
        }
        ImmersiveHelper.ImmersiveCallback callback = null;
        if (activity instanceof ImmersiveHelper.ImmersiveCallback) {
            callback = (ImmersiveHelper.ImmersiveCallback) activity;
        }

        if (isHide) {
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(params);
        }


        // When the bar is shown again on a Meizu device and the activity implements the callback,
        // the status-bar dark mode is reapplied from callback.isStatusBarLightMode().
        if (null != callback && !isHide && ImmersiveHelper.isMeizu) {
            if (callback.isStatusBarLightMode()) {
                ImmersiveHelper.setMeizuStatusBarDarkMode(activity, callback, true);
            } else {
                ImmersiveHelper.setMeizuStatusBarDarkMode(activity, callback, false);
            }
        }
    }

    /**
     * Returns "" rather than null when the version name is missing or empty, or when the package
     * lookup throws.
     */
    public static String getAppVersionName(Context mContext) {
        String versionName = "";
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static void fail(String message, Object... args) {
        // The message goes through String.format only when args are given, so a message that
        // contains % and has no args is used as is.
        throw new AssertionError(args.length == 0 ? message : String.format(message, args));
    }

    public static void startGifPreViewActivity(Context context,ArrayList<String> localPaths){
    }
}

package com.tencent.hobby.pubweibo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import app.core.lib.util.DeviceConfig;

/**
 * Soft keyboard measures for the publish page's input area.
 */
public class VoiceInputUtil {

    /**
     * Below this height (px) the space under the visible frame is the navigation bar, not the
     * keyboard.
     */
    public static final int SOFT_KEY_MIN_HEIGHT = DeviceConfig.dpToPx(100);

    /**
     * The height the soft keyboard covers now: the window's height below the visible frame. 0
     * when the keyboard is down or the activity has no window yet.
     */
    public static int getKeyboardHeightNow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = decorView.getRootView().getHeight() - rect.bottom;
        return height < SOFT_KEY_MIN_HEIGHT ? 0 : height;
    }
}

package com.tencent.news.ui.my.focusfans.focus;

/**
 * Whether the focus category page (FocusCategoryActivity) is on screen.
 */
public class FocusCategoryPageState {

    public static boolean showing;

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}

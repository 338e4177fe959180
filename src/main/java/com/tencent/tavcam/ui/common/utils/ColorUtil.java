package com.tencent.tavcam.ui.common.utils;

import androidx.core.content.ContextCompat;

import com.tencent.tavcam.base.common.App;

/**
 * Colours of the camera screens.
 */
public class ColorUtil {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(App.getContext(), colorResId);
    }
}

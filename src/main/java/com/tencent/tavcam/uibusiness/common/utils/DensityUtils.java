package com.tencent.tavcam.uibusiness.common.utils;

import android.content.Context;

import zenvono.core.util.DensityUtils2;

/**
 * dp/px conversions with the display density; see DensityUtils2.
 */
public class DensityUtils extends DensityUtils2 {

    /**
     * dp to px with the context's display density, rounded to nearest.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

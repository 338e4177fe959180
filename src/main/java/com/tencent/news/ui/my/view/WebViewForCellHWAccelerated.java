/*
 * A cell web view that turns off the software layer and can swap in a larger height.
 */
package com.tencent.news.ui.my.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.view.WebViewForCell;

public class WebViewForCellHWAccelerated extends WebViewForCell {
    public WebViewForCellHWAccelerated(Context context) {
        super(context);
    }

    public WebViewForCellHWAccelerated(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewForCellHWAccelerated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean useSoftwareLayer() {
        return false;
    }

    @Override
    public void setCellHeight(int h) {
        // When hasAdjustedHeight is set and the current cellHeight is under 250, the requested
        // height becomes 1000; e.g. cellHeight 200 with h 300 passes 1000.
        if (hasAdjustedHeight && cellHeight < 250) {
            h = 1000;
        }
        super.setCellHeight(h);
    }

}

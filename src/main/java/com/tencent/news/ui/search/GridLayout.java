/*
 * A GridView that measures as tall as its rows need instead of limiting its height to the parent,
 * with the width spec passed through unchanged.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * @ClassName GridLayout
 * @PackageName com.tencent.news.ui.search
 */

public class GridLayout extends GridView {

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GridLayout(Context context) {
        super(context);
        setup();
    }

    private void setup() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an effectively unbounded height so every row is laid out
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 1 is the largest value that fits the 30 size bits of a MeasureSpec,
        // whose top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}

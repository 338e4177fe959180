/*
 * A GridView that measures itself to the full height of its content instead of a bounded,
 * scrolling height. The width spec is passed through unchanged.
 */
package com.tencent.news.ui.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部内容，不滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec stores the mode in its top two bits, so Integer.MAX_VALUE >> 2 (1073741823)
        // is the largest size it can hold. AT_MOST with that size lets every row be measured.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

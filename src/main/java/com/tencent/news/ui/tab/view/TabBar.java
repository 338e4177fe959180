/*
 * Horizontal row that lays out the tab item views; its own setup only centers the children and
 * paints the bar's background color, leaving the adding of items to its callers.
 */
package com.tencent.news.ui.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.news.R;

import androidx.annotation.Nullable;

/**
 * 负责TabItem View的布局
 */
public class TabBar extends LinearLayout {

    public Context context;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Keeps the children grouped in the middle when they don't fill the bar.
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.color_f3fdfdfd);
    }
}

/*
 * Horizontal LinearLayout that builds its own tip content on construction, paints a fixed
 * background colour and centres its children; every constructor chains to the three-argument one,
 * so setup runs once.
 */
package com.tencent.news.video.view.viewconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.news.R;

import androidx.annotation.Nullable;

public class SplitGuideTipsLayout extends LinearLayout {
    public SplitGuideTipsLayout(Context context) {
        this(context, null);
    }

    public SplitGuideTipsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitGuideTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the inflated views become direct children of this layout rather
        // than being returned for the caller to add.
        LayoutInflater.from(context).inflate(R.layout.split_guide_tips_layout, this, true);
        setBackgroundColor(context.getResources().getColor(R.color.split_guide_background_color));
        setGravity(Gravity.CENTER);
    }
}

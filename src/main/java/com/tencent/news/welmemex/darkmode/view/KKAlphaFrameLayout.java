/*
 * A FrameLayout that sets the video-details list item background colour in every constructor and
 * reports that its content does not overlap.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.news.R;

public class KKAlphaFrameLayout extends FrameLayout {
    public KKAlphaFrameLayout(Context context) {
        super(context);
        initView();
    }

    public KKAlphaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KKAlphaFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.video_details_list_item_background_color);
    }

    /**
     * Returning false lets the framework apply alpha to each child directly instead of drawing
     * through an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}

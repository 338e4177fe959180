/*
 * A variant of the big-image cell that inflates a different layout and adds a shadow-mask
 * background to the root layout each time the parent width is set. All binding is inherited.
 */
package com.tencent.news.ui.listitem.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.news.R;

public class SlideBigImageViewV2 extends SlideBigImageView {
    public SlideBigImageViewV2(Context context) {
        super(context);
    }

    public SlideBigImageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideBigImageViewV2(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        // The base constructor calls this override, so every V2 instance inflates this layout.
        return R.layout.news_list_item_hotnews_big_image_v2;
    }

    /**
     * 设置父控件的宽度
     */
    @Override
    public void setParentViewWidth(int parentWidth) {
        // The width is applied first. The background is then set on every call and skipped when
        // the layout has no root view.
        super.setParentViewWidth(parentWidth);

        RelativeLayout layout = rootLayout;
        if (layout != null) {
            layout.setBackgroundResource(R.drawable.hotnews_item_shadow_mask);
        }
    }
}

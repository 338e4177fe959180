/*
 * A location label for vertical videos that reuses the list location view with white text, a fixed
 * background and padding. init reads the paddings after the base init, and updateTextColor applies
 * the background and padding each time the text color is refreshed.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.listitem.common.tllistlocation.ListItemLocationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewUtils;

public class VerticalVideoLocationView extends ListItemLocationView {

    public int paddingVertical;
    public int paddingHorizontal;

    public VerticalVideoLocationView(@NonNull Context context) {
        super(context);
    }

    public VerticalVideoLocationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalVideoLocationView(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The base init runs first, so mContext is available when the paddings and white text
        // color are read.
        paddingVertical  = mContext.getResources().getDimensionPixelSize(R.dimen.D3);
        paddingHorizontal = mContext.getResources().getDimensionPixelSize(R.dimen.D8);
        mTextColor = mContext.getResources().getColor(R.color.white);
    }


    @Override
    public void updateTextColor() {
        super.updateTextColor();
        // Background and padding are applied again on each color update; the padding is skipped
        // when mLocationLayout is null.
        ViewUtils.setBackgroundResource(mLocationLayout, R.drawable.tl_list_location_bg_99444444);
        if (mLocationLayout != null) {
            mLocationLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal,
                    paddingVertical);
        }
    }
}

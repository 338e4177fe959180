package com.tencent.news.ui.listitem.common.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * The more button of a user header (view_common_user): shown only while something handles its tap.
 * The detail page's header (BindingUserView) opens its share panel from it; a list's header binds
 * nothing there, since the cell's own more button opens the item's panel.
 */
public class UserShareIconView extends ImageView {
    public UserShareIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        setVisibility(l != null ? VISIBLE : GONE);
    }
}

/*
 * Same bottom bar as ListItemBottomBar with no changes; each of its three constructors passes to
 * the parent, which inflates and wires the bar in init.
 */
package com.tencent.news.ui.listitem.common.tllistbootombar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class VideoDetailBottomBar extends ListItemBottomBar {

    public VideoDetailBottomBar(Context context) {
        super(context);
    }

    public VideoDetailBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

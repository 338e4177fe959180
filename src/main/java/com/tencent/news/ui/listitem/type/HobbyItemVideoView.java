/*
 * A FrameLayout that fills itself from one layout resource at construction and adds no state or
 * behaviour of its own.
 */
package com.tencent.news.ui.listitem.type;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HobbyItemVideoView extends FrameLayout {


    public HobbyItemVideoView(@NonNull Context context) {
        this(context,null);
    }

    public HobbyItemVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public HobbyItemVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view as the root, inflate attaches the layout's contents as children of this
        // frame.
        inflate(context, R.layout.news_list_item_weibo_big_video, this);
    }
}

package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.video.view.coverview.CoverView;

/**
 * The cover over a video played inside a list or a detail page: the video's picture, its play
 * button and the loading bar, in the base cover's layout.
 */
public class ListCoverView extends CoverView {

    public ListCoverView(Context context) {
        super(context);
    }

    public ListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_COVER_NORMAL;
    }
}

package com.tencent.news.ui.videopage.livevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The live page's "about" tab (简介): a scrolling page that LiveVideoPagerAdapter makes for a tab
 * carrying the live's detail data, and that LiveVideoPlayController keeps as its about view.
 */
public class LiveVideoAboutView extends ScrollView {

    public LiveVideoAboutView(Context context) {
        super(context);
        setFillViewport(true);
    }

    public LiveVideoAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }
}

/*
 * Channel bar that reuses the topic aggregate bar's constructors and replaces only loadTextSize,
 * setting textSize to the S16 dimension converted to whole pixels.
 */
package com.tencent.news.ui.my.focusfans.newfocus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.topic.aggregate.view.TopicAggregateChannelBar;

public class FocusChannelBar extends TopicAggregateChannelBar {
    public FocusChannelBar(Context context) {
        super(context);
    }

    public FocusChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadTextSize() {
        textSize = getResources().getDimensionPixelSize(R.dimen.S16);
    }
}

/*
 * Topic title bar that chooses its own share icon during inflation and shows an enabled share
 * button once the view is ready.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

public class TopicAggregateTitleBar extends BaseTitleBar
{
    public TopicAggregateTitleBar(Context context)
    {
        super(context);
    }

    public TopicAggregateTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TopicAggregateTitleBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateLayout()
    {
        super.inflateLayout();
        // Set after super.inflateLayout(), so this drawable is the one that stays.
        shareBtnResId = R.drawable.top_pop_share_icon;
    }

    @Override
    public void initImmersiveHelper()
    {
        super.initImmersiveHelper();
        shareBtn = titleBarHelper.getShareBtn();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The share button is shown and enabled together, so it is usable as soon as the view is
        // ready.
        showShareBtn();
        setShareBtnEnabled(true);
    }
}

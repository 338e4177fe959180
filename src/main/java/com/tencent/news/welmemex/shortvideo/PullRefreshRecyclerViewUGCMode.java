/*
 * Reports how many list items remain below the visible window for the short-video pull-refresh
 * list, reduced by a remotely configured count and clamped at zero.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.util.AppLog;

public class PullRefreshRecyclerViewUGCMode extends PullRefreshRecyclerView {
    public static final String LOG_TAG = "PullRefreshRecyclerViewUGCMode";

    public PullRefreshRecyclerViewUGCMode(Context context) {
        super(context);
    }

    public PullRefreshRecyclerViewUGCMode(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PullRefreshRecyclerViewUGCMode(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public int getRemainItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Despite its name, this holds the items after the last visible one, footers excluded:
        // total 20, footers 1, first visible 10, visible 4 gives 5; a remote count of 3 then
        // leaves 2, while 8 would give -3, clamped to 0.
        int footerViewsCount = ((totalItemCount - getFooterViewsCount()) - firstVisibleItem) - visibleItemCount;
        int ugcRemainItemCount = RemoteValuesHelper.getVerticalVideoChannelRemainItemCount();
        int remain = footerViewsCount - ugcRemainItemCount;
        if (remain < 0) {
            remain = 0;
        }
        AppLog.debug(LOG_TAG, "remain = " + remain);
        return remain;
    }
}

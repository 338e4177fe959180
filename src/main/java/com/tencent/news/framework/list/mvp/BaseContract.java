package com.tencent.news.framework.list.mvp;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.refreshtips.RssGirlBridge;

import com.tencent.news.ui.view.RssGirlView;

import p.q.a;
import p.q.b;
import p.q.c_2;
import p.q.d_2;
import p.q.e_2;
import p.q.o;

/**
 * View side of the list contract; the setters return the view so configuration calls can be
 * chained.
 */
public interface BaseContract {

    /**
     * Values delivered to the listener given to setTopRefreshListener.
     */
    enum TopRefresh {
        UPDATE, START, COMPLETE
    }

    interface ListPageView {
        void applyTheme();

        RssGirlBridge attachRssGirl(RssGirlView rssGirlView, String channel);

        void setTopStatus(boolean showRefreshing, boolean success);

        void setTopStatusHold(String title);

        void stopScroll();

        void setShowingStatus(int status);

        void setBottomStatus(boolean hasMore, boolean showTips, boolean success);

        void setBottomCompleteText(String tips);

        /**
         * In BaseRecyclerFrameLayout, a time above zero scrolls smoothly, otherwise the list
         * jumps.
         */
        void setSelectionFromTop(int pos, int offset, int time);

        ViewGroup getRecyclerView();

        ListPageView setItemFilter(o<Integer, Boolean> itemFilter);

        ListPageView setViewCreator(c_2<ViewGroup, Integer> creator);

        ListPageView setViewBinder(d_2<ViewGroup, Integer, Integer> binder);

        ListPageView setPositionViewBinder(e_2<ViewGroup, Integer, Integer, Integer> positionBinder);

        ListPageView setTopRefreshListener(b<TopRefresh> handler);

        ListPageView setAdapter(RecyclerView.Adapter adapter);

        ListPageView setActionListener(a listener);

        ListPageView setFeatureFlags(boolean isSupportCareFor, boolean isSupportAdGif);

    }
}

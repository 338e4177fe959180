package com.tencent.news.framework.list.mvp;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.refreshtips.RssGirlBridge;

import com.tencent.news.ui.view.RssGirlView;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Action4;
import rx.functions.Func1;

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

        ListPageView setItemFilter(Func1<Integer, Boolean> itemFilter);

        ListPageView setViewCreator(Action2<ViewGroup, Integer> creator);

        ListPageView setViewBinder(Action3<ViewGroup, Integer, Integer> binder);

        ListPageView setPositionViewBinder(Action4<ViewGroup, Integer, Integer, Integer> positionBinder);

        ListPageView setTopRefreshListener(Action1<TopRefresh> handler);

        ListPageView setAdapter(RecyclerView.Adapter adapter);

        ListPageView setActionListener(Action0 listener);

        default ListPageView setRefreshAction(Action0 listener) {
            return setActionListener(listener);
        }

        ListPageView setFeatureFlags(boolean isSupportCareFor, boolean isSupportAdGif);

        /**
         * The list view itself, the same one getRecyclerView returns.
         */
        default ViewGroup getListView() {
            return getRecyclerView();
        }

        /**
         * The action run when the user taps the error view to load again.
         */
        default ListPageView setRetryAction(Action0 listener) {
            return setActionListener(listener);
        }

        /**
         * The names the search tab's presenter binds its list by: the adapter, the action run when
         * the list starts (loads) again, and the filter of the list's scroll signals.
         */
        default ListPageView bindAdapter(RecyclerView.Adapter adapter) {
            return setAdapter(adapter);
        }

        default ListPageView doOnStart(Action0 listener) {
            return setActionListener(listener);
        }

        default ListPageView filter(Func1<Integer, Boolean> itemFilter) {
            return setItemFilter(itemFilter);
        }
    }
}

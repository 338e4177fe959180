/*
 * A pull-to-refresh list frame that meets the ListPageView contract by forwarding calls to the
 * inherited pullRefreshRecyclerView and to a ListEventHandler. Every constructor runs init, which
 * calls the initHook subclass hook, adds a divider decoration, sets the default empty-list tip and
 * only then builds the handler, so the callback setters work only after construction ends. The
 * setters return this for chaining. updateState and updateStatus turn the result of a load into a
 * page state code, a top header state and a footer state.
 */
package com.tencent.news.framework.list.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.refreshtips.RssGirlBridge;
import app.list.cell.DividerItemDecoration;
import app.list.cell.ListDataAdapter;
import list.event.ListEventHandler;

import com.tencent.news.framework.list.mvp.BaseContract.ListPageView;
import com.tencent.news.newslist.R;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.LoadAndRetryBar;
import com.tencent.news.ui.view.PullHeadView;
import com.tencent.news.ui.view.RssGirlView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Action4;
import rx.functions.Func1;

public class BaseRecyclerFrameLayout extends PullRefreshRecyclerFrameLayout implements ListPageView {

    /**
     * Made by attachRssGirl; when set, setTopStatusHold uses its height to hold the header open.
     */
    public RssGirlBridge rssGirlHelper;
    /**
     * Receives every callback the set* methods pass in; it stays null until the end of init.
     */
    public ListEventHandler presenter;

    public BaseRecyclerFrameLayout(Context context) {
        super(context);
        init();
    }

    public BaseRecyclerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRecyclerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public RssGirlBridge attachRssGirl(RssGirlView rssGirlView, String channel) {
        // The bridge is built only once, so later calls return the first bridge and ignore their
        // view and channel arguments.
        if (rssGirlHelper == null) {
            rssGirlHelper = new RssGirlBridge(rssGirlView, pullRefreshRecyclerView, channel);
        }
        return rssGirlHelper;
    }

    @Override
    public ViewGroup getRecyclerView() {
        return pullRefreshRecyclerView;
    }

    /**
     * Runs first in init, before the decoration is added and while presenter is still null, so an
     * override must not use presenter.
     */
    public void initHook() {

    }

    public void init() {

        initHook();
        initItemDecoration();
        setTipsText("暂无数据");
        presenter = new ListEventHandler(pullRefreshRecyclerView, this);
    }

    public void initItemDecoration() {
        pullRefreshRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
    }

    @Override
    public void applyTheme() {
        applyFrameLayoutTheme();
    }

    @Override
    public void setTopStatus(boolean showRefreshing, boolean success) {
        // true expands the header at once; false ends the refresh and passes on the success flag.
        if (showRefreshing) {
            pullRefreshRecyclerView.expandImmediate();
        } else {
            pullRefreshRecyclerView.onRefreshComplete(success);
        }
    }

    @Override
    public void stopScroll() {
        pullRefreshRecyclerView.stopScroll();
    }


    @Override
    public void setTopStatusHold(String title) {
        // The held height is the bridge's height minus the list's top minus the listener's extra
        // height; for example 120 - 20 - 10 = 90. Without a bridge, or when the list does not
        // implement HeightNotifyListener, the refresh simply completes as a success.
        if (rssGirlHelper != null && pullRefreshRecyclerView instanceof PullHeadView.HeightNotifyListener) {
            PullHeadView.HeightNotifyListener listener = (PullHeadView.HeightNotifyListener) this.pullRefreshRecyclerView;
            this.pullRefreshRecyclerView.onRefreshCompleteByHold(title, rssGirlHelper.getGirlHeight() - pullRefreshRecyclerView.getTop() - listener.getExtraHeight(), true);
        } else {
            this.pullRefreshRecyclerView.onRefreshComplete(true);
        }
    }

    public void setShortCompleteTips(String title) {
        final View footView = pullRefreshRecyclerView.getFootView();
        if (footView instanceof LoadAndRetryBar) {
            ((LoadAndRetryBar) footView).setShortCompleteTips(title);
        }
    }

    public void setFooterClickable(boolean clickable) {
        View footerView = this.pullRefreshRecyclerView.getFootView();
        // The list may have no footer view, so the click state is set only when one exists.
        if (footerView != null) {
            footerView.setClickable(clickable);
        }
    }

    @Override
    public void setShowingStatus(int el) {
        showState(el);
    }

    @Override
    public void setBottomStatus(boolean loadingData, boolean visible, boolean hasMore) {
        // Passes the three flags unchanged, in order, to setFootViewAddMore.
        pullRefreshRecyclerView.setFootViewAddMore(loadingData, visible, hasMore);
    }

    @Override
    public void setBottomCompleteText(String tips) {
        final View footView = pullRefreshRecyclerView.getFootView();
        if (footView instanceof LoadAndRetryBar) {
            ((LoadAndRetryBar) footView).setCompleteText(tips);
        }
    }

    @Override
    public void setSelectionFromTop(int pos, int offset, int time) {
        // A positive time animates the scroll over that time; zero or a negative time jumps
        // straight to the position.
        if (time > 0) {
            pullRefreshRecyclerView.smoothScrollToPositionFromTop(pos, offset, time);
        } else {
            pullRefreshRecyclerView.setSelectionFromTop(pos, offset);
        }
    }

    @Override
    public BaseContract.ListPageView setTopRefreshListener(Action1<BaseContract.TopRefresh> handler) {
        // The setters below each store their argument on the handler under another name;
        // setItemFilter, for example, stores its filter as the foot-view click callback.
        presenter.setTopRefreshCallback(handler);
        return this;
    }

    @Override
    public ListPageView setItemFilter(Func1<Integer, Boolean> itemFilter) {
        presenter.setClickFootViewCallback(itemFilter);
        return this;
    }

    @Override
    public ListPageView setAdapter(RecyclerView.Adapter adapter) {
        // The channel stays empty unless the adapter is a ListDataAdapter that can report one.
        String channel = "";
        if (adapter instanceof ListDataAdapter) {
            ListDataAdapter rva = (ListDataAdapter) adapter;
            channel = rva.getChannel();
        }
        pullRefreshRecyclerView.setAdapter(adapter, channel);
        return this;
    }

    @Override
    public ListPageView setViewCreator(Action2<ViewGroup, Integer> creator) {
        presenter.setScrollStateCallback(creator);
        return this;
    }

    @Override
    public ListPageView setViewBinder(Action3<ViewGroup, Integer, Integer> binder) {
        presenter.setScrolledCallback(binder);
        return this;
    }

    @Override
    public ListPageView setPositionViewBinder(Action4<ViewGroup, Integer, Integer, Integer> positionBinder) {
        presenter.setScrollCallback(positionBinder);
        return this;
    }

    @Override
    public ListPageView setActionListener(Action0 listener) {
        presenter.setActionCallback(listener);
        return this;
    }

    @Override
    public ListPageView setFeatureFlags(boolean isSupportCareFor, boolean isSupportAdGif) {
        // Both flags apply only when the list is a PullRefreshRecyclerView; otherwise they are
        // ignored, though this is still returned.
        if (pullRefreshRecyclerView instanceof PullRefreshRecyclerView) {
            ((PullRefreshRecyclerView) pullRefreshRecyclerView).setIsChannelSupportFlower(isSupportCareFor);
            ((PullRefreshRecyclerView) pullRefreshRecyclerView).setIsSupportAdGif(isSupportAdGif);
        }
        return this;
    }

    /**
     * 状态整理
     *
     * @param isTopRefresh 是否是下拉情况
     * @param hasNext      是否有下一页
     * @param adapter      当前的列表用于判断是否有数据
     * @param tipsTitle    显示title
     * @param tipsSubTitle 显示的副title
     * @param normalHasNextText 非下拉且没有下一页时底部的提示文字
     */
    public void updateState(boolean isTopRefresh, boolean hasNext,
                            RecyclerViewAdapterEx adapter,
                            String tipsTitle, String tipsSubTitle,
                            @StringRes int drawableId,
                            @Nullable String normalHasNextText,
                            @Nullable String normalNoNextText) {

        // 再次启用底部
        setFooterClickable(true);
        // Top-refresh path: the header is closed with success false. With a next page, existing
        // data gives state 0 and a visible load-more footer, and no data gives state 2. With no
        // next page, existing data gives state 0 and a hidden footer, and no data clears the
        // adapter and shows state 4 with the empty_view image, both tip texts and
        // normalNoNextText.
        if (isTopRefresh) {
            setTopStatus(false, false);
            if (hasNext) {
                if (adapter.hasData()) {
                    showState(0);
                    // 底部是否完成
                    setBottomStatus(false, true, true);
                } else {
                    showState(2);
                }
            } else if (adapter.hasData()) {
                showState(0);
                setBottomStatus(false, false, false);
            } else {
                // 没有数据了
                adapter.clearData();
                showState(4, drawableId, R.drawable.empty_view,
                        tipsTitle,
                        tipsSubTitle,
                        normalNoNextText);
            }
        } else {
            // Load-more path: the list state is always 0; a next page shows the load-more footer,
            // and no next page hides the footer through resetFooter.
            showState(0);
            if (hasNext) {
                //  有下一页显示加载更多
                setBottomStatus(false, true, true);
            } else {
                resetFooter(normalHasNextText);
            }
        }
    }

    /**
     * Simpler variant: it always shows state 0, closes a top refresh as a success, and with a next
     * page calls setBottomStatus(true, true, false), which differs from updateState's (false,
     * true, true).
     */
    public void updateStatus(boolean isTopRefresh, boolean hasNext, @Nullable String noNextText) {
        setFooterClickable(true);
        showState(0);
        if (isTopRefresh) {
            setTopStatus(false, true);
        }
        if (hasNext) {
            setBottomStatus(true, true, false);
        } else {
            resetFooter(noNextText);
        }
    }

    private void resetFooter(@Nullable String tips) {
        // A null or empty tip leaves the footer's current short tip in place.
        if (!TextUtils.isEmpty(tips)) {
            setShortCompleteTips(tips);
        }
        setBottomStatus(false, false, false);
        // This runs after the footer is hidden, so the footer ends unclickable even though the
        // callers first set it clickable.
        setFooterClickable(false);
    }
}

/*
 * Bridges a pull-refresh list and its optional frame layout to callback fields that callers set.
 * The constructor registers one listener for each list event right away. Each listener reads its
 * callback field when the event fires, so callbacks can be set, replaced or cleared at any time
 * after construction. A callback that is unset makes its event a no-op apart from logging. Setters
 * return this so they can be chained.
 */
package list.event;

import android.view.View;
import android.view.ViewGroup;

import app.util.AppLog;
import com.tencent.news.framework.list.mvp.BaseContract.TopRefresh;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.functions.Action3;
import rx.functions.Action4;
import report.api.click.ClickReporter;

/**
 * 处理普通的RecyclerView的回调结果
 */
public class ListEventHandler {

    public static final String TAG = "BaseListEventHandler";

    @NonNull
    public AbsPullRefreshRecyclerView recyclerView;

    @Nullable
    public PullRefreshRecyclerFrameLayout frameLayout;

    /**
     * Receives UPDATE on refresh, START when a pull begins and COMPLETE when it ends.
     */
    public Action1<TopRefresh> topRefreshCallback;

    /**
     * Its Boolean result decides whether a foot-view click counts as handled.
     */
    public Func1<Integer, Boolean> clickFootViewCallback;

    public Action4<ViewGroup, Integer, Integer, Integer> scrollCallback;

    public Action3<ViewGroup, Integer, Integer> scrolledCallback;

    public Action2<ViewGroup, Integer> scrollStateCallback;

    public Action0 retryCallback;

    /**
     * The recycler view must not be null. The frame layout may be null, in which case retry taps
     * are never wired.
     */
    public ListEventHandler(@NonNull AbsPullRefreshRecyclerView recyclerView, @Nullable PullRefreshRecyclerFrameLayout frameLayout) {
        this.recyclerView = recyclerView;
        this.frameLayout = frameLayout;
        // Listeners are registered last, after both fields are set, because the retry listener
        // depends on frameLayout.
        bindListeners();
    }

    private void bindListeners() {

        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logEvent("onRefresh");
                if (topRefreshCallback != null) {
                    topRefreshCallback.call(TopRefresh.UPDATE);
                }
            }
        });

        recyclerView.setOnPullToRefreshListener(new AbsPullRefreshRecyclerView.PullToRefreshListener() {
            @Override
            public void onPullToRefreshComplete() {
                logEvent("onPullToRefreshComplete");
                if (topRefreshCallback != null) {
                    topRefreshCallback.call(TopRefresh.COMPLETE);
                }
            }

            @Override
            public void onPullToRefreshStart() {
                logEvent("onPullToRefreshStart");
                if (topRefreshCallback != null) {
                    topRefreshCallback.call(TopRefresh.START);
                }
            }
        });

        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int type) {
                logEvent("onClickFootView, type:%d", type);
                boolean handled = false;
                if (clickFootViewCallback != null) {
                    // The tap is handled only when the callback returns TRUE. A null result, FALSE
                    // or no callback gives false.
                    Boolean ableHandle = clickFootViewCallback.call(type);
                    handled = ableHandle != null && ableHandle;
                }
                return handled;
            }
        });

        recyclerView.setOnListScrollListener(new IListScrollListener() {
            @Override
            public void onScroll(ViewGroup listView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Scroll events are forwarded unchanged and, unlike refresh and foot clicks, not
                // logged.
                if (scrollCallback != null)
                    scrollCallback.call(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(ViewGroup listView, int scrollState) {
                if (scrollStateCallback != null)
                    scrollStateCallback.call(listView, scrollState);
            }

            @Override
            public void onScrolled(ViewGroup listView, int dx, int dy) {
                if (scrolledCallback != null)
                    scrolledCallback.call(listView, dx, dy);
            }
        });

        // This check runs once, in the constructor. With no frame layout, a retry callback set
        // later is never called.
        if (frameLayout != null) {
            frameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryCallback != null) retryCallback.call();
                    // The click is reported even when no retry callback is set.
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops refresh events from being forwarded.
     */
    public ListEventHandler setTopRefreshCallback(Action1<TopRefresh> topRefreshCallback) {
        this.topRefreshCallback = topRefreshCallback;
        return this;
    }

    public ListEventHandler setClickFootViewCallback(Func1<Integer, Boolean> clickFootViewCallback) {
        this.clickFootViewCallback = clickFootViewCallback;
        return this;
    }

    public ListEventHandler setScrollCallback(Action4<ViewGroup, Integer, Integer, Integer> scrollCallback) {
        this.scrollCallback = scrollCallback;
        return this;
    }

    public ListEventHandler setScrolledCallback(Action3<ViewGroup, Integer, Integer> scrolledCallback) {
        this.scrolledCallback = scrolledCallback;
        return this;
    }

    public ListEventHandler setScrollStateCallback(Action2<ViewGroup, Integer> scrollStateCallback) {
        this.scrollStateCallback = scrollStateCallback;
        return this;
    }

    public ListEventHandler setRetryCallback(Action0 retryCallback) {
        this.retryCallback = retryCallback;
        return this;
    }

    /**
     * The format and args go to AppLog.logFormat under TAG, which is not the class name.
     */
    private void logEvent(String format, Object... args) {
        AppLog.logFormat(TAG, format, args);
    }

    /**
     * The action run when the user taps the list's retry bar (setRetryCallback).
     */
    public ListEventHandler setActionCallback(Action0 actionCallback) {
        // Both methods write the same field, so whichever is called last decides the retry action.
        return setRetryCallback(actionCallback);
    }
}

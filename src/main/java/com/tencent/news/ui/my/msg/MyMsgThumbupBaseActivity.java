/*
 * Base activity for a paged, pull-to-refresh list. onCreate runs the subclass hooks in a fixed
 * order: intent data, views, adapter, listeners, first load, theme. Pull refresh, retry and footer
 * clicks all go through refreshData or loadMore. These methods share isLoading: it is set just
 * before a request and cleared in every HTTP callback, so only one request runs at a time. hasMore
 * stops load-more once the subclass learns there are no further pages.
 */
package com.tencent.news.ui.my.msg;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.renews.network.base.command.HttpCode;

import emoji.network.EmojiTextHelper;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

public abstract class MyMsgThumbupBaseActivity extends BaseActivity {

    public ViewGroup rootView;
    public TitleBarType1 titleBar;
    public PullToRefreshFrameLayout pullToRefreshLayout;
    public PullRefreshListView listView;
    public View maskView;

    /**
     * 是否正在加载数据
     */
    public boolean isLoading = false;
    /**
     * Read by loadMore and never changed here. The subclass sets it from server responses and
     * resets it on pull refresh.
     */
    public boolean hasMore = true;

    /**
     * Subclasses return their layout resource. onCreate checks this value for 0 before calling
     * setContentView.
     */
    public int getLayoutId() {
        return 0;
    }

    public String getPageName2() {
        return "MyMsgThumbup";
    }

    public void getIntentData() {}

    public String getPageTitle() {
        return "";
    }

    public void setupAdapter() {}

    /**
     * Expects the layout to contain the root, titleBar, pull_to_refresh_layout and mymask ids.
     * listView is taken from the pull-to-refresh layout. Auto-loading starts off and is only
     * switched on by setFooterHaveMore.
     */
    public void initView() {
        rootView = (ViewGroup) findViewById(R.id.root);
        titleBar = (TitleBarType1) findViewById(R.id.titleBar);
        titleBar.setTitleText(getPageTitle());
        titleBar.setTitleTextSize(R.dimen.message_title_bar_tx_size);

        pullToRefreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.pull_to_refresh_layout);
        listView = pullToRefreshLayout.getPullRefreshListView();
        listView.setSelector(android.R.color.transparent);
        listView.setAutoLoading(false);
        if (listView.getLoadAndRetryBar()!=null) {
            listView.getLoadAndRetryBar().setFullWidth();
        }
        maskView = findViewById(R.id.mymask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In debug builds a subclass that forgot to set its layout fails here, before
        // setContentView.
        if (getLayoutId() == 0) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException("Hello Buddy, You Forget Something Like Set The LayoutId.");
            }
        }

        setContentView(getLayoutId());

        // Order matters. The title needs intent data. setupAdapter and initListener both use
        // listView, so initView must come first. initData runs last, so a first request starts
        // only once the adapter and listeners exist.
        getIntentData(); // getIntent...
        initView(); // findViewById, TitleBar...
        setupAdapter(); // adapter
        initListener();
        initData();
        applyTheme();
    }

    public void initData() {}

    private void initListener() {
        listView.setOnRefreshListener(new AbsPullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });

        listView.setOnClickFootViewListener(new AbsPullRefreshListView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int type) {
                // Returns false after starting the load. Repeated clicks are absorbed by the
                // isLoading guard in loadMore.
                loadMore();
                return false;
            }
        });

        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    /**
     * The checks run in order. An in-flight request wins first, so a second footer click does
     * nothing. Offline shows a toast and the retry footer without touching isLoading. With no more
     * pages it shows the no-more footer. Only after all three does it mark loading and hand off to
     * requestMore.
     */
    private void loadMore() {
        if (isLoading) {
            return;
        }

        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showTips(this.getResources().getString(R.string.network_error));
            setFooterRetry();
            return;
        }

        if (!hasMore) {
            setFooterNoMore();
            return;
        }

        isLoading = true;

        requestMore();
    }

    public void requestMore() {}

    /**
     * Each view is null-checked, so theming skips any view that initView has not found.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();

        if (rootView != null) {
            rootView.setBackgroundColor(0);
        }
        if (titleBar != null) {
            titleBar.applyStyle();
        }
        if (listView != null) {
            listView.applyPullRefreshViewTheme();
            if (listView.getLoadAndRetryBar() != null) {
                listView.getLoadAndRetryBar().applyBarTheme();
            }
        }
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.applyFrameLayoutTheme();
        }

        themeSettingsHelper.applyMaskColor(this, maskView, R.color.mask_page_color);
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        quitActivity();
    }

    public void refreshComplete() {
        if (listView != null) {
            listView.onRefreshComplete(true);
        }
    }

    /**
     * All three HTTP callbacks clear isLoading. Without this, the guards in refreshData and
     * loadMore would block every later request.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        refreshComplete();
        isLoading = false;
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errStr) {
        refreshComplete();
        isLoading = false;
        TipsToast2.getInstance().showTips("拉取数据时失败。");
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
        refreshComplete();
        isLoading = false;
    }

    /**
     * Turns auto-loading on. setFooterNoMore turns it off, and setFooterRetry leaves it as it is.
     */
    public void setFooterHaveMore() {
        if (listView != null) {
            listView.setAutoLoading(true);
            listView.setFootViewAddMore(true, true, false);
        }
    }

    public void setFooterNoMore() {
        if (listView != null) {
            listView.setAutoLoading(false);
            listView.setFootViewAddMore(false, false, false);
            listView.applyFooterTheme();
        }
    }

    public void setFooterRetry() {
        if (listView != null) {
            listView.setFootViewAddMore(false, true, true);
            listView.applyFooterTheme();
        }
    }

    /**
     * Assumes initView has already set pullToRefreshLayout. Unlike the footer methods, this one
     * has no null check.
     */
    public void showError() {
        pullToRefreshLayout.showState(2);
        pullToRefreshLayout.inflateOrDisplayErrorLayout();
    }

    /**
     * Example: offline with an empty adapter gives the error layout, the no-more footer and a
     * toast. Offline with rows gives only the toast, and the rows stay. In both offline cases
     * isLoading stays false, so a later retry can run. Online with an empty adapter shows state 3
     * before the request starts.
     */
    public void refreshData() {
        if (isLoading) {
            return;
        }

        boolean hasCache = (getAdapter() != null) && (getAdapter().getCount() > 0);

        if (!NetStatusUtils.isConnected()) {
            if (!hasCache) {
                showError();
                setFooterNoMore();
            }
            TipsToast2.getInstance().showGatedDefaultTips(getString(R.string.string_net_tips_text));
            return;
        } else {
            if (!hasCache) {
                pullToRefreshLayout.showState(3);
            }
        }

        isLoading = true;

        requestData();
    }

    public void requestData() {}

    /**
     * Offline with rows, it only stops the refresh indicator and shows a toast. Offline with no
     * rows, it shows state 2, the same state showError uses. Online, it restores the have-more
     * footer before refreshing, so an earlier no-more footer does not stick.
     */
    public void onPullRefresh() {
        if (!NetStatusUtils.isConnected()) {
            if (getAdapter() != null && !getAdapter().isEmpty()) {
                pullToRefreshLayout.showState(0);
                listView.onRefreshComplete(true);
                TipsToast2.getInstance().showGatedDefaultTips(getString(R.string.string_net_tips_text));
            } else {
                pullToRefreshLayout.showState(0);
                pullToRefreshLayout.showState(2);
            }
        } else {
            setFooterHaveMore();
            refreshData();
        }
    }

    /**
     * The click reporter is told about the touch both before and after normal dispatch; the second
     * call carries whether the event was handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    /**
     * Null by default. refreshData and onPullRefresh then treat the list as having no rows.
     */
    public BaseAdapter getAdapter() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with enableGroupEmojis in onResume, so this emoji handling runs only while the
        // activity is in the foreground.
        EmojiTextHelper.disableGroupEmojis(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        EmojiTextHelper.enableGroupEmojis(listView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}

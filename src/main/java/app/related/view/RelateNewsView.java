/*
 * Builds a pull-to-refresh list of news items for one tag and connects it to a TagListPresenter.
 * createView stores the tag and page parameters, builds the refresh layout with its adapter and
 * listeners, stacks a loading view over it, and starts the first refresh. The presenter loads
 * pages from the ItemInfo built here and reports back through showLoading and loadNewsDataOver.
 * Those calls switch between content, loading and error states and set the footer mode. The error
 * view is created lazily the first time an error is shown, and onThemeChanged recolors whichever
 * views exist.
 */
package app.related.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.detailpagelayer.LayerLoadingLayout;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.tag.model.RelateTagItem;

import app.focus.model.ItemInfo;
import app.focus.tag.adapter.FocusTagAdapter;
import app.list.adapter.BaseUserCenterAdapter;
import app.valtalio.CommonParams;
import app.prefs.NewsReadSp;
import app.tag.contract.TagContract;
import app.tag.presenter.TagAnalytics;
import app.tag.presenter.TagListPresenter;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.List;

public class RelateNewsView implements TagContract.TagListView {
    public Context context;
    /**
     * Used as the tag name for requests, analytics and detail pages unless createView receives a
     * non-empty name.
     */
    public String tagName = "切尔西"; // 增加默认值
    public String tagId = "";
    public String pageSource = "";
    public String pageExtra = "";
    public FrameLayout rootLayout;
    public PullRefreshRecyclerFrameLayout refreshLayout;
    public PullRefreshRecyclerView recyclerView;
    public FrameLayout loadingView;
    public View errorView;

    /**
     * subId and type are never assigned in this class, so ItemInfo objects built here carry their
     * current public field values, initially empty strings.
     */
    public String subId = "";
    public String type = "";

    /**
     * Set in initRefreshLayout; loadMore and refreshData dereference it, so they need the layout
     * that createView builds.
     */
    public TagContract.PagingController presenter;
    public BaseUserCenterAdapter adapter;

    /**
     * Theme mode last applied to the views; onThemeChanged compares it with the current mode to
     * skip recoloring when nothing changed.
     */
    public boolean isNightMode = false;

    public RelateNewsView(Context context) {
        this.context = context;
        rootLayout = new FrameLayout(this.context);
        // Records the starting theme so a later onThemeChanged can tell whether the mode really
        // switched.
        isNightMode = ThemeManager.getInstance().usesAlternateTheme();
        ThemeManager.getInstance().setViewBackgroundColor(context, rootLayout, R.color.timeline_home_bg_color);
    }

    private void loadMore() {
        // Once the presenter reports the end, footer taps send no further request.
        if (!presenter.isLoadEnd()) {
            ItemInfo info = new ItemInfo(type, tagName, tagId, subId, UserInfoManager.getQqOrWxUserId(), pageSource, pageExtra);
            presenter.loadMore(info);
        }
    }

    private void showFooter() {
        if (recyclerView != null && recyclerView.getFootView() != null) {
            recyclerView.getFootView().setVisibility(View.VISIBLE);
        }
    }

    private void hideFooter() {
        if (recyclerView != null && recyclerView.getFootView() != null) {
            recyclerView.getFootView().setVisibility(View.GONE);
        }
    }

    private void disableLoadMore() {
        if (recyclerView != null) {
            recyclerView.setFootViewAddMore(false, false, false);
            recyclerView.applyFooterBgColor();
        }
    }

    private void enableLoadMore() {
        if (recyclerView != null) {
            recyclerView.setFootViewAddMore(true, true, false);
        }
    }

    private void disableAutoLoading() {
        if (recyclerView != null) {
            // Called only after a failed load-more; it switches auto loading off and sets a footer
            // mode different from the one disableLoadMore sets.
            recyclerView.setAutoLoading(false);
            recyclerView.setFootViewAddMore(false, true, true);
        }
    }

    private void showContentState() {
        if (refreshLayout != null) {
            // Each state helper passes its own code to showState: 0 here, 2 for errors and 3 while
            // loading.
            refreshLayout.showState(0);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private void showErrorState() {
        if (refreshLayout != null) {
            refreshLayout.showState(2);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        showErrorView();
    }

    private void showErrorView() {
        // The error view is inflated on first use and reused on later errors.
        if (errorView == null) {
            initErrorView();
        }

        errorView.setVisibility(View.VISIBLE);
    }

    private void initErrorView() {
        FrameLayout layout = rootLayout;
        if (layout == null) {
            return;
        }

        Context context = layout.getContext();

        // Inflated without attaching, then added at the end with match-parent size; being the last
        // child of the FrameLayout puts it above the refresh and loading views.
        errorView = LayoutInflater.from(context).inflate(R.layout.error_layout, rootLayout, false);

        TextView tv = errorView.findViewById(R.id.txt_list_click_p2);
        tv.setText("加载失败，点击重试");
        ThemeManager.getInstance().setViewBackgroundColor(context, errorView, R.color.timeline_home_bg_color);
        // Tapping anywhere on the error view reruns the full refresh and records the click.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        rootLayout.addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            refreshLayout.showState(3);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadNewsDataOver(List<Item> items, boolean isError,
                                 boolean isRefresh, boolean hasMore) {
        // A failed first page replaces the screen with the error state; a failed later page keeps
        // the items already shown and only shows a toast.
        if (isError) {
            if (isRefresh) {
                showErrorState();
            } else {
                disableAutoLoading();
                TipsToast2.getInstance().showGatedTips(context.getResources()
                        .getString(com.tencent.R.string.string_http_data_nonet));
            }
            return;
        }

        if (isRefresh) {
            // An empty first page clears the adapter and hides the footer, so no load-more footer
            // appears under an empty list.
            if (items == null || items.size() <= 0) {
                showContentState();
                setList(null);
                hideFooter();
            } else {
                setList(items);
                showContentState();
                // hasMore decides which footer mode follows the first page.
                if (hasMore) {
                    enableLoadMore();
                } else {
                    disableLoadMore();
                }
            }
        } else {
            // A later page with items is appended after the existing ones; an empty later page
            // ends paging even if hasMore was true.
            if (items != null && items.size() > 0) {
                appendList(items);
                enableLoadMore();
                if (hasMore) {
                    enableLoadMore();
                } else {
                    disableLoadMore();
                }
            } else {
                disableLoadMore();
            }
        }
    }

    @Override
    public void loadRelateTagOver(List<RelateTagItem> tags) {
        // nothing to do
    }

    private void setList(List<Item> items) {
        if (adapter != null) {
            adapter.setData(items);
        }
    }

    private void appendList(List<Item> items) {
        if (adapter != null) {
            adapter.appendData(items);
        }
    }

    private void refreshData() {
        showLoading();
        // When offline no request is sent: the loading state set just above stays for 100 ms, then
        // the error state replaces it so the retry view appears.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showDefaultTips(context.getResources()
                    .getString(com.tencent.R.string.string_net_tips_text));
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    showErrorState();
                }
            }, 100);
            return;
        }

        // The footer may have been hidden by an earlier empty result, so it is shown again before
        // a new refresh.
        showFooter();
        // The user id is read on each request, so the current value is used for every refresh and
        // page.
        ItemInfo info = new ItemInfo(type, tagName, tagId, subId, UserInfoManager.getQqOrWxUserId(), pageSource,
                pageExtra);
        presenter.refresh(info);
    }

    private void initLoadingView() {
        // Added after the refresh layout, so it sits above the list in the FrameLayout and covers
        // it while visible.
        loadingView = new LayerLoadingLayout(context);
        ThemeManager.getInstance().setViewBackgroundColor(context, loadingView, R.color.timeline_home_bg_color);
        rootLayout.addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns null when no context is set; otherwise returns rootLayout after starting the first
     * load. Empty tag name or id arguments keep the current values, while pageSource and pageExtra
     * are always overwritten with whatever is passed.
     */
    public View createView(String tagIds, String tagId, String pageSource, String pageExtra) {
        if (context == null) {
            return null;
        }
        if (!TextUtils.isEmpty(tagIds)) {
            tagName = tagIds;
        }

        if (!TextUtils.isEmpty(tagId)) {
            this.tagId = tagId;
        }

        this.pageSource = pageSource;
        this.pageExtra = pageExtra;
        // initRefreshLayout creates the presenter and recycler view that refreshData uses, and the
        // loading view must exist before refreshData calls showLoading for it to become visible.
        initRefreshLayout();
        initLoadingView();
        refreshData();
        return rootLayout;
    }

    private void initRefreshLayout() {
        if (context == null) {
            return;
        }
        refreshLayout = new PullRefreshRecyclerFrameLayout(context, false, true);
        // The inner recycler view is cast to PullRefreshRecyclerView, whose footer methods are
        // called below and by the footer helpers.
        recyclerView = ((PullRefreshRecyclerView) refreshLayout.getPullRefreshRecyclerView());
        if (recyclerView != null) {
            recyclerView.setAutoLoading(true);
            recyclerView.setFooterType(1);
            if (recyclerView.getmFooterImpl() != null) {
                recyclerView.getmFooterImpl().setFullWidth();
            }
        }
        refreshLayout.applyFrameLayoutTheme();
        refreshLayout.setTransparentBg();

        // Presenter and adapter are created here, before initListeners, whose callbacks read both.
        presenter = new TagListPresenter(this);
        initAdapter();
        initListeners();
        rootLayout.addView(refreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initAdapter() {
        adapter = new FocusTagAdapter(context);

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // The item lookup may return null; the read mark needs a non-empty id, the
                // analytics report needs a non-null item, and openDetail and the event report run
                // in every case.
                Item item = adapter.getItem(index);
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getId())) {
                        NewsReadSp.markItemRead(item);
                    }
                    TagAnalytics.reportArticleClick(tagName, item.getId());
                }
                openDetail(index);
                CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_follow_start_news");
            }
        });
        recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int type) {
                // Footer types 10 and 11 request the next page and report the tap handled; 12
                // returns false; any other type is reported handled without action.
                switch (type) {
                    case 10:
                    case 11: {
                        loadMore();
                        return true;
                    }
                    case 12: {
                        return false;
                    }
                }
                return true;
            }
        });
        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    private void openDetail(int index) {
        // Nothing opens when the index has no item.
        Item item = adapter.getItem(index);
        if (item != null) {
            //去文章详情
            Intent intent = ListItemHelper.createDetailIntent(context, item, tagName, DeviceConfig.getAppName(), index);
            Bundle bundle = intent.getExtras();
            // The extra flags are added only when the intent already carries extras, and putExtras
            // writes the edited bundle back into the intent.
            if (bundle != null) {
                bundle.putBoolean("is_related_news", true);
                bundle.putBoolean("web_open_zoom", true);
                bundle.putBoolean("isFromRssRecommend", true);
                bundle.putBoolean("com.tencent.news.my_recommend_list_go_to_detail_flag", true);
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    public void onThemeChanged() {
        // Skips all recoloring when the mode has not changed since construction or the last
        // applied change.
        boolean isChange = isNightMode != ThemeManager.getInstance().usesAlternateTheme();
        if (!isChange) {
            return;
        }
        isNightMode = ThemeManager.getInstance().usesAlternateTheme();
        if (rootLayout != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, rootLayout, R.color.timeline_home_bg_color);
        }
        if (loadingView != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, loadingView, R.color.timeline_home_bg_color);
        }
        if (errorView != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, errorView, R.color.timeline_home_bg_color);
        }
        if (refreshLayout != null) {
            refreshLayout.applyFrameLayoutTheme();
        }
    }

    /**
     * Forwards the tag id and position unchanged to the adapter's comment-count update; does
     * nothing before createView has created the adapter.
     */
    public void updateItem(String tagId, int index) {
        if (adapter != null) {
            adapter.updateCommentNum(tagId, index);
        }
    }
}

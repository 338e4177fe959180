/*
 * Shows a pull-to-refresh list of visit messages and renders the results that a presenter delivers
 * through the view callbacks. onCreate builds the view model, the presenter, the views and the
 * listeners, then starts the first load. After that the presenter calls onInitUI, onRefreshUI or
 * onLoadMoreSuccess with a parsed VisitedEntity, and each one converts the data through the view
 * model and pushes it into the adapter. The view model holds the current entity and page index,
 * and both the footer's load-more trigger and the refresh reset use it. Touch and configuration
 * events are also forwarded to ClickReporter.
 */
package com.tencent.news.ui.msg.visited;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.msg.visited.adapter.VisitedAdapter;
import com.tencent.news.ui.msg.visited.adapter.VisitedItemHandler;
import com.tencent.news.ui.msg.visited.adapter.VisitedListHolderCreator;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.util.CollectionUtils2;
import app.channel.refreshtips.RssGirlBridge;
import app.list.cell.CellDataHolder;
import report.api.click.ClickReporter;

import java.util.List;

public class VisitedActivity extends BaseActivity implements VisitedContract.IView {
    public String channel = "VisitedActivity";
    public ViewGroup mRoot;
    public View mEmptyView;
    public TitleBarType1 mTitleBar;
    public RssGirlView mTipsView;
    public RssGirlBridge mTipsHelper;
    public PullRefreshRecyclerView mListView;
    public PullRefreshRecyclerFrameLayout mPullToRefreshFrameLayout;
    public VisitedAdapter mAdapter;
    public VisitedContract.IPresenter mPresenter;
    public VisitedViewModel visitedViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The view model must exist before the footer listener can read it, and
        // initViews must run before startLoadData, because showLoading uses
        // mPullToRefreshFrameLayout and mEmptyView, which are still null until then.
        super.onCreate(savedInstanceState);
        visitedViewModel = new VisitedViewModel(this);
        initPresenter();
        initViews();
        initListener();
        startLoadData();

    }

    private void initPresenter() {
        mPresenter = new VisitedPresenterImpl(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_visited);
        mRoot = (ViewGroup) findViewById(R.id.root);
        mTitleBar = (TitleBarType1) findViewById(R.id.titleBar);
        mTitleBar.setTitleText(getString(R.string.msg_visitor));
        mPullToRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pullRefreshRecyclerFrameLayout);
        mListView = (PullRefreshRecyclerView) mPullToRefreshFrameLayout.getPullRefreshRecyclerView();

        mTipsView = (RssGirlView) mRoot.findViewById(R.id.rss_girl_view);
        mTipsView.setVisibility(View.GONE);
        // The tips helper is tied to both the tips view and the list under the same channel key;
        // onRefreshUI and holdListHeader use it later.
        mTipsHelper = new RssGirlBridge(mTipsView, mListView, channel);
        mTipsHelper.resetToNormal(channel);

        mListView.setFooterType(1);
        mListView.setHasHeader(true);
        mListView.initView();
        mAdapter = new VisitedAdapter(new VisitedListHolderCreator());
        // The string the adapter passes here is handed to gotoUserPage, which uses it as the user
        // id for the guest page.
        mAdapter.setOperatorHandler(new VisitedItemHandler() {
            @Override
            public void navigateUserPage(String clienttype) {
                if (mPresenter != null) {
                    mPresenter.gotoUserPage(clienttype);
                }
            }

            @Override
            public boolean isListShowing() {
                // This handler always reports false, whatever state the list is in.
                return false;
            }
        });
        mListView.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.empty_view);

        mListView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int state) {
                // States 10 and 11 start a load-more request and report true, state 12 reports
                // false, and every other state reports true without loading.
                switch (state) {
                    case 10:
                    case 11:
                        // The index comes from the count of messages already held: after one page
                        // of 20 it is 20, and that value is sent as the request's "from"
                        // parameter.
                        mPresenter.loadMoreData(visitedViewModel.getLoadMorePageIndex());
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });

        mListView.setOnPullToRefreshListener(new AbsPullRefreshRecyclerView.PullToRefreshListener() {
            @Override
            public void onPullToRefreshStart() {
                if (mPresenter != null) {
                    // A pull always refetches from index 0. onRefreshUI then decides whether to
                    // replace the list.
                    mPresenter.refreshData();
                }
            }

            @Override
            public void onPullToRefreshComplete() {

            }
        });

    }

    private void initListener() {
        mPullToRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // Retry repeats the full initial load, so the loading state is shown again
                    // before the request goes out.
                    mPresenter.initData();
                }

                ClickReporter.getInstance().report(v);
            }
        });
    }

    private void startLoadData() {
        if (mPresenter != null) {
            mPresenter.initData();
        }
    }

    private void holdListHeader() {
        // The hold height reads view measurements, so the work is posted to the UI thread.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The list header is kept open by the part of the tips view that extends below the
                // list's top edge. For example, a tips height of 120, a list top of 40 and an
                // extra height of 20 give a hold of 60.
                final int holdHei = mTipsHelper.getGirlHeight() - mListView.getTop() - mListView.getExtraHeight();
                mListView.onRefreshCompleteByHold(channel, holdHei, true);
            }
        });
    }

    /**
     * Called after a refresh with new data: the page index goes back to the first page and the
     * footer goes back to its idle flags.
     */
    private void resetListSetting() {
        if (visitedViewModel != null) {
            visitedViewModel.pageIndex = visitedViewModel.PAGE_INDEX_FIRST;
        }
        if (mListView != null) {
            mListView.setFootViewAddMore(false, true, false);
        }
    }

    @Override
    public void showLoading() {
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshFrameLayout.showState(3);
    }

    @Override
    public void stopLoading() {
        // Auto loading is turned off, so further pages load only from footer taps.
        mListView.setAutoLoading(false);
        mListView.setFootViewAddMore(false, true, false);
    }

    @Override
    public void showError() {
        mPullToRefreshFrameLayout.showState(2);
    }

    public void showEmpty() {
        showNormalEmpty();
    }

    public void setAdapterData(final List<CellDataHolder> data) {
        mAdapter.initData(data);
    }

    /**
     * The empty message and icon are shown inside the refresh frame itself, so the separate empty
     * view is hidden.
     */
    private void showNormalEmpty() {
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mPullToRefreshFrameLayout.showState(
                4,
                R.string.topic_aggregate_nothing,
                R.drawable.album_place_icon, "", "", "visited"
        );
        mEmptyView.setVisibility(View.GONE);
    }

    private void showTipsEmpty() {
        showNormalEmpty();
    }

    public void showList() {
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshFrameLayout.showState(0);
    }

    public void addAdapterData(final List<CellDataHolder> data) {

    }

    public void setFooterNoMore() {

    }

    public void setFooterHaveMore() {
        mListView.setFootViewAddMore(true, true, false);
    }

    /**
     * The footer stays manual: auto loading is off and the third flag is set.
     */
    public void showManualMessage() {
        // footerview永远是手动点击
        mListView.setAutoLoading(false);
        mListView.setFootViewAddMore(false, true, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called once before the event is dispatched and once after, with the
        // dispatch result, which is then returned unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onInitUI(VisitedEntity visitedEntity) {
        // The entity is stored even when it is null. A null entity leaves the UI as it was, an
        // empty message list shows the empty state, and otherwise the converted holders fill the
        // adapter.
        visitedViewModel.visitedEntity = visitedEntity;
        if (visitedViewModel.visitedEntity != null) {
            if (CollectionUtils2.isEmpty(visitedViewModel.visitedEntity.getMessageList())) {
                showEmpty();
            } else {
                setAdapterData(visitedViewModel.getVisitedDataHolder());
                showList();
            }
        }
    }

    @Override
    public void onRefreshUI(VisitedEntity visitedEntity) {
        // The stored entity is replaced only when the refreshed list has messages. Otherwise the
        // old list stays and the tip says no new messages. For example, 5 messages give a tip with
        // the count 5. The tip stays for 2000 ms, and holdListHeader keeps the header open
        // underneath it.
        if (visitedEntity != null) {
            String showMsg = "未有新消息";
            List<VisitedEntity.Message> messageList = visitedEntity.getMessageList();
            if (!CollectionUtils2.isEmpty(messageList)) {
                visitedViewModel.visitedEntity = visitedEntity;
                List<CellDataHolder> data = visitedViewModel.getVisitedDataHolder();
                showMsg = "又发现" + messageList.size() + "条信息";
                setAdapterData(data);
                // After new data is loaded, paging restarts from the first page.
                resetListSetting();

            }
            mTipsHelper.showTipsWithDuration(channel, showMsg, null, true, 2000);
            holdListHeader();
        }
    }

    @Override
    public void onLoadMoreSuccess(VisitedEntity visitedEntity) {
        if (visitedEntity != null) {
            List<VisitedEntity.Message> messageList = visitedEntity.getMessageList();
            if (CollectionUtils2.isEmpty(messageList)) {
                mListView.setFootViewAddMore(false, false, false);
            } else {
                visitedViewModel.appendData(messageList);
                setAdapterData(visitedViewModel.getVisitedDataHolder());
                mListView.setFootViewAddMore(false, true, false);
            }
        }

    }

    @Override
    public void onLoadMoreFailed() {
        if (mListView != null) {
            mListView.setFootViewAddMore(false, false, false);
        }
        if (visitedViewModel != null) {
            visitedViewModel.pageIndex--;
        }
    }

    @Override
    public void onRefreshComplete() {
        if (mListView != null) {
            mListView.onRefreshComplete(true);
        }
    }
}

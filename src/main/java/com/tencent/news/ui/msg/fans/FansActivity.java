/*
 * Shows the fans message list with pull-to-refresh, and lets each row follow, unfollow or open a
 * user page. onCreate builds a FansViewModel, which holds the loaded FansEntity and the page
 * index, a FansPresenterImpl, a row handler and the views, then asks the presenter for the first
 * page. Results come back through the FansContract.IView callbacks, which update the view model
 * and rebind the whole adapter from its cell holders.
 */
package com.tencent.news.ui.msg.fans;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.msg.fans.adapter.FansAdapter;
import com.tencent.news.ui.msg.fans.adapter.FansItemHandler;
import com.tencent.news.ui.msg.fans.adapter.FansListHolderCreator;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.channel.refreshtips.RssGirlBridge;
import app.list.cell.CellDataHolder;
import app.util.CollectionUtils2;
import app.util.DialogUtils;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

import java.util.List;

public class FansActivity extends BaseActivity implements FansContract.IView {
    public View mEmptyView;
    public FansAdapter mAdapter;
    public TitleBarType1 mTitleBar;
    public PullRefreshRecyclerView mListView;
    public Dialog dialog;
    public ViewGroup mRoot;
    /**
     * The activity itself, used by the row handler's dialog code to reach resources and check
     * isFinishing.
     */
    public Activity mThis;
    public PullRefreshRecyclerFrameLayout mPullToRefreshFrameLayout;
    public FansViewModel fansViewModel;

    public FansContract.IPresenter mPresenter;
    public FansItemHandler fansItemHandler;

    /**
     * Key handed to RssGirlBridge and to onRefreshCompleteByHold, tying the tips view and the held
     * refresh to this screen.
     */
    public String channel = "FansActivity";
    public RssGirlView mTipsView;
    public RssGirlBridge mTipsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThis = this;

        // Order matters: initViews attaches the handler only if it already exists, and
        // initListener skips the retry listener unless initViews has found the frame layout;
        // loading starts last.
        initData();
        initPresenter();
        initHandler();
        initViews();
        initListener();
        startLoadData();
    }

    private void initData() {
        fansViewModel = new FansViewModel(this);
    }

    private void initHandler() {
        fansItemHandler = new FansItemHandler() {

            @Override
            public boolean isListShowing() {
                return true;
            }

            @Override
            public void navigateUserPage(String userId) {
                if (!StringUtils.isEmpty(userId) && mPresenter != null) {
                    mPresenter.gotoUserPage(userId);
                }
            }

            @Override
            public void onFollow(String userId) {
                if (!StringUtils.isEmpty(userId) && mPresenter != null) {
                    mPresenter.follow(userId);
                }
            }

            @Override
            public void onUnFollow(final String userId) {
                // Unfollow waits for confirmation: the positive slot carries the cancel label with
                // no listener, while the negative slot carries the OK label and is the one that
                // calls unFollow.
                if (!StringUtils.isEmpty(userId) && mThis != null) {
                    dialog = DialogUtils.createDefaultDialogBuilder(mThis)
                            .setTitle(mThis.getResources().getString(R.string.dialog_title))
                            .setMessage(mThis.getResources().getString(R.string.msg_is_un_follow))
                            .setPositiveButton(mThis.getResources().getString(R.string.dialog_cancel), null)
                            .setNegativeButton(mThis.getResources().getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mPresenter != null) {
                                        mPresenter.unFollow(userId);
                                    }
                                }
                            })
                            .create();
                    // The dialog is kept in a field so onDestroy can dismiss it, and is shown only
                    // while the activity is not finishing, since showing a dialog on a finishing
                    // activity can fail.
                    if (mThis != null && !mThis.isFinishing()) {
                        dialog.show();
                    }
                }
            }
        };
    }

    private void initListener() {
        if (mPullToRefreshFrameLayout != null) {
            mPullToRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.initData();
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    private void initPresenter() {
        mPresenter = new FansPresenterImpl(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_fans);
        mRoot = (ViewGroup) findViewById(R.id.root);
        mTitleBar = (TitleBarType1) findViewById(R.id.titleBar);
        mTitleBar.setTitleText(getString(R.string.msg_follower));
        mPullToRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pullRefreshRecyclerFrameLayout);
        // The recycler view comes from inside the frame layout; the frame is used for page states,
        // the list for footer and refresh handling.
        mListView = (PullRefreshRecyclerView) mPullToRefreshFrameLayout.getPullRefreshRecyclerView();
        mListView.setFooterType(1);
        mAdapter = new FansAdapter(new FansListHolderCreator());
        if (fansItemHandler != null) {
            mAdapter.setOperatorHandler(fansItemHandler);
        }
        mListView.setAdapter(mAdapter);
        mEmptyView = findViewById(R.id.empty_view);
        mTipsView = (RssGirlView) mRoot.findViewById(R.id.rss_girl_view);
        mTipsView.setVisibility(View.GONE);
        mTipsHelper = new RssGirlBridge(mTipsView, mListView, channel);
        mTipsHelper.resetToNormal(channel);

        mListView.setHasHeader(true);
        mListView.initView();
        mListView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int type) {
                switch (type) {
                    // 这两种状态下加载下一页
                    case 10:
                    case 11:
                        if (mPresenter != null) {
                            // The page number comes from the view model; onLoadMoreFailed steps
                            // pageIndex back when the presenter reports failure.
                            mPresenter.loadMoreData(fansViewModel.getLoadMorePageIndex());
                        }
                        return true;
                    // Type 12 returns false without loading; every other unlisted type returns
                    // true without loading.
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        //设置下拉刷新进入加载状态事件
        mListView.setOnPullToRefreshListener(new AbsPullRefreshRecyclerView.PullToRefreshListener() {
            @Override
            public void onPullToRefreshStart() {
                if (mPresenter != null) {
                    mPresenter.refreshData();
                }
            }

            @Override
            public void onPullToRefreshComplete() {

            }
        });
    }

    private void startLoadData() {
        if (mPresenter != null) {
            mPresenter.initData();
        }
    }

    /**
     * 初始化接口解析
     */
    @Override
    public void onInitUI(FansEntity entity) {
        // The entity is stored and read back; a null read-back leaves the screen unchanged, an
        // empty message list shows the empty state, otherwise the adapter gets the view model's
        // cell holders.
        fansViewModel.setmFansEntity(entity);
        if (fansViewModel.getmFansEntity() != null) {
            if (CollectionUtils2.isEmpty(fansViewModel.getmFansEntity().getMessageList())) {
                showEmpty();
            } else {
                setAdapterData(fansViewModel.getVisitedDataHolder());
                showList();
            }
        }
    }

    @Override
    public void onLoadMoreSuccess(FansEntity entity) {
        if (entity != null) {
            // A null entity is ignored. A non-empty page is appended in the view model and the
            // whole holder list is rebound; the two footer calls differ only in their second flag.
            List<FansEntity.Message> msgList = entity.getMessageList();
            if (CollectionUtils2.isEmpty(msgList)) {
                // 没有更多数据，主动把加载更多按钮去掉。
                mListView.setFootViewAddMore(false, false, false);
            } else {
                fansViewModel.appendData(msgList);
                setAdapterData(fansViewModel.getVisitedDataHolder());
                mListView.setFootViewAddMore(false, true, false);
            }
        }
    }

    @Override
    public void onLoadMoreFailed() {
        if (mListView != null) {
            mListView.setFootViewAddMore(false, false, false);
        }
        if (fansViewModel != null) {
            //失败恢复分页号
            fansViewModel.pageIndex--;
        }
    }

    @Override
    public void onRefreshUI(FansEntity entity) {
        // A null entity changes nothing. An empty list keeps current data but still runs
        // holdListHeader; a non-empty one replaces the entity, rebinds, and resets paging and
        // footer.
        if (entity != null) {
            if (!CollectionUtils2.isEmpty(entity.getMessageList())) {
                fansViewModel.setmFansEntity(entity);
                setAdapterData(fansViewModel.getVisitedDataHolder());
                resetListSetting();
            }
            holdListHeader();
        }
    }

    @Override
    public void onFollowSuccess(String userId) {
        if (fansViewModel != null) {
            // The view model updates the relation for userId (true after follow, false after
            // unfollow), then the list is rebound so the row shows the new state.
            fansViewModel.refreshDataAfterRelationChanged(userId, true);
            refreshUI();
        }
    }

    @Override
    public void onUnFollowSuccess(String userId) {
        if (fansViewModel != null) {
            fansViewModel.refreshDataAfterRelationChanged(userId, false);
            refreshUI();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (mListView != null) {
            mListView.onRefreshComplete(true);
        }
    }

    private void refreshUI() {
        // Rebinding is skipped when there is no entity or no messages, so a follow change does not
        // replace the empty state with an empty adapter.
        if (fansViewModel.getmFansEntity() != null && !CollectionUtils2.isEmpty(fansViewModel.getmFansEntity().getMessageList())) {
            setAdapterData(fansViewModel.getVisitedDataHolder());
        }
    }

    public void setAdapterData(List<CellDataHolder> resEntity) {
        // Replaces the adapter's content with the full list; appends also go through here with the
        // complete holder list.
        mAdapter.initData(resEntity);
    }

    public void addAdapterData(List<CellDataHolder> resEntity) {

    }

    public void setFooterHaveMore() {
        mListView.setFootViewAddMore(true, true, false);
    }

    public void setFooterNoMore() {
    }

    private void holdListHeader() {
        // Posted to the UI thread so view sizes are read there. A tips height of 120, list top of
        // 40 and extra height of 20 give a pullDownHeight of 60.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                int pullDownHeight = mTipsHelper.getGirlHeight() - mListView.getTop() - mListView.getExtraHeight();
                mListView.onRefreshCompleteByHold(channel, pullDownHeight, true);
            }
        });
    }

    private void resetListSetting() {
        if (fansViewModel != null) {
            // Page index goes back to 0 after a successful refresh, and the footer gets the same
            // flags as after a non-empty page.
            fansViewModel.pageIndex = 0;
        }
        if (mListView != null) {
            mListView.setFootViewAddMore(false, true, false);
        }
    }

    /**
     * 空白页只有一种类型
     */
    private void showTipsEmpty() {
        showNormalEmpty();
    }

    private void showNormalEmpty() {
        // The empty look comes from the frame layout's state 4 with the nothing-found text and
        // placeholder icon; the separate empty view stays hidden.
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mPullToRefreshFrameLayout.showState(4
                , R.string.topic_aggregate_nothing, R.drawable.album_place_icon, "", "", "fans");
        mEmptyView.setVisibility(View.GONE);
    }


    public void showEmpty() {
        showNormalEmpty();
    }

    public void showList() {
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshFrameLayout.showState(0);
    }

    @Override
    public void showError() {
        // Only the state changes here; visibility of the frame and the empty view is left as it
        // was.
        mPullToRefreshFrameLayout.showState(2);
    }

    @Override
    public void showLoading() {
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshFrameLayout.showState(3);
    }

    @Override
    public void stopLoading() {
        // Turns off automatic footer loading and leaves the footer with the same flags as after a
        // non-empty page.
        mListView.setAutoLoading(false);
        mListView.setFootViewAddMore(false, true, false);
    }

    public void showManualMessage() {
        mListView.setAutoLoading(false);
        mListView.setFootViewAddMore(false, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any confirmation dialog from onUnFollow so it is not left attached to the
        // destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called around the dispatch: before with result false and last flag true,
        // after with the real result and last flag false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

}

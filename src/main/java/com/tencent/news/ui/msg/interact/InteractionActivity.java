/*
 * Shows the interaction notification list. onCreate builds the view model, the presenter and the
 * pull-to-refresh list, then asks the presenter for the first page. The presenter answers through
 * the IView callbacks. These store the latest entity in the shared InteractionViewModel, rebuild
 * the cell holders from it and replace the adapter's data. Pulling down refreshes the list, and
 * tapping the footer loads the page index given by the view model.
 */
package com.tencent.news.ui.msg.interact;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.msg.interact.adapter.InteractionAdapter;
import com.tencent.news.ui.msg.interact.adapter.InteractionCommonListHolderCreator;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.channel.refreshtips.RssGirlBridge;
import app.list.cell.CellDataHolder;
import app.util.CollectionUtils2;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 互动通知页面
 */
public class InteractionActivity extends BaseActivity implements InteractionContract.IView{

    public ViewGroup mRoot;
    public TitleBarType1 mTitleBar;
    public PullRefreshRecyclerFrameLayout mPullToRefreshFrameLayout;
    public PullRefreshRecyclerView mListView;
    public InteractionAdapter mAdapter;
    public RssGirlView mTipsView;
    public RssGirlBridge mTipsHelper;
    public View mEmptyView;
    public InteractionPresenterImpl mPresenter;
    /**
     * The same channel key goes to the tips bridge, its reset and the hold-on-refresh call, so all
     * three refer to one tips state.
     */
    public String channel = "InteractionActivity_channel";
    public InteractionViewModel interactionViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before initViews, which takes the adapter's item handler from
        // it, and before any presenter callback writes data into it.
        interactionViewModel = new InteractionViewModel(this);
        initPresenter();
        initViews();
        initListener();
        // Loading starts last, once the presenter and every view its callbacks touch are in place.
        startLoadData();
    }

    private void initPresenter() {
        mPresenter = new InteractionPresenterImpl(this);
    }

    private void initViews(){
        setContentView(R.layout.activity_interaction);
        mRoot = (ViewGroup) findViewById(R.id.root);
        mTitleBar = (TitleBarType1) findViewById(R.id.titleBar);
        mTitleBar.setTitleText(getString(R.string.msg_interaction));
        mPullToRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pullRefreshRecyclerFrameLayout);
        mListView = (PullRefreshRecyclerView) mPullToRefreshFrameLayout.getPullRefreshRecyclerView();

        mTipsView = (RssGirlView) mRoot.findViewById(R.id.rss_girl_view);
        // The tips view starts hidden, and the bridge is reset to its normal state for this
        // channel.
        mTipsView.setVisibility(View.GONE);
        mTipsHelper = new RssGirlBridge(mTipsView, mListView, channel);
        mTipsHelper.resetToNormal(channel);

        mAdapter = new InteractionAdapter(new InteractionCommonListHolderCreator());
        mAdapter.setOperatorHandler(interactionViewModel.getInteractionItemHandler());
        mListView.setAdapter(mAdapter);

        mEmptyView = findViewById(R.id.empty_view);

        mListView.setFooterType(1);
        mListView.setHasHeader(true);
        mListView.initView();

        mListView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int clickState) {
                // States 10 and 11 request the next page and consume the click. State 12 returns
                // false. Any other state is consumed without loading.
                switch (clickState) {
                    case 10:
                    case 11:
                        mPresenter.loadMoreData(interactionViewModel.getLoadMorePageIndex());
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
                    mPresenter.refreshData();
                }
            }

            @Override
            public void onPullToRefreshComplete() {

            }
        });
    }

    private void initListener(){
        mPullToRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null){
                    // Retry runs the initial load again rather than a refresh, then reports the
                    // click.
                    mPresenter.initData();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    private void startLoadData(){
        if(mPresenter != null){
            mPresenter.initData();
        }
    }

    @Override
    public void onInitUI(InteractionEntity data) {
        // The entity is stored even when it is null. A null result leaves the screen unchanged,
        // while an empty message list shows the empty state.
        interactionViewModel.interactionEntity = data;
        if(data != null){
            if(CollectionUtils2.isEmpty(data.getMessageList())){
                showEmpty();
            }else {
                setAdapterData(interactionViewModel.getInteractionDataHolder());
                showList();
            }
        }
    }

    @Override
    public void onRefreshUI(InteractionEntity data) {
        if(data != null){
            // An empty refresh keeps the current list and page index. The header hold still runs
            // either way.
            if(!CollectionUtils2.isEmpty(data.getMessageList())) {
                interactionViewModel.interactionEntity = data;
                setAdapterData(interactionViewModel.getInteractionDataHolder());
                resetListViewSetting();
            }
            holdListHeader();
        }
    }

    private void resetListViewSetting() {
        if(this.interactionViewModel != null){
            // A successful refresh restarts paging from index zero and turns the load-more footer
            // back on.
            interactionViewModel.pageIndex = 0;
        }
        if(mListView != null){
            mListView.setFootViewAddMore(false, true, false);
        }
    }

    @Override
    public void onRefreshComplete(){
        if(mListView != null){
            mListView.onRefreshComplete(true);
        }
    }

    @Override
    public void onLoadMoreSuccess(InteractionEntity data) {
        if(data != null){
            List<InteractionEntity.MessageList> tmpData = data.getMessageList();
            if(CollectionUtils2.isEmpty(tmpData)){
                // An empty page leaves the data untouched and sets the footer with its second flag
                // false, unlike the success path.
                mListView.setFootViewAddMore(false, false, false);
            }else {
                // New messages are appended in the view model, then the whole holder list is
                // rebuilt and handed to the adapter.
                interactionViewModel.appendData(tmpData);
                setAdapterData(interactionViewModel.getInteractionDataHolder());
                mListView.setFootViewAddMore(false, true, false);
            }
        }
    }

    @Override
    public void onLoadMoreFailed() {
        if(mListView != null){
            mListView.setFootViewAddMore(false, false, false);
        }
        if(this.interactionViewModel != null){
            // Steps the page counter back by one after a failed page load.
            interactionViewModel.pageIndex--;
        }
    }

    public void setFooterNoMore() {

    }

    @Override
    public void stopLoading() {
        // Turns off auto-loading and resets the footer to the same flags a successful page uses.
        mListView.setAutoLoading(false);
        mListView.setFootViewAddMore(false, true, false);
    }

    @Override
    public void showLoading() {
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshFrameLayout.showState(3);
    }

    public void showList() {
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mPullToRefreshFrameLayout.showState(0);
    }

    /**
     * 没有数据时显示空状态
     */
    private void showNormalEmpty(){
        mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
        // State 4 takes a text resource, an icon and three extra strings. The separate empty view
        // stays hidden, so the empty message appears inside the frame layout.
        mPullToRefreshFrameLayout.showState(4, R.string.topic_aggregate_nothing,
                R.drawable.album_place_icon, "", "", "fans");
        mEmptyView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        showNormalEmpty();
    }

    @Override
    public void showError() {
        // Only the frame state changes here. The visibility of the frame and of the empty view is
        // left as it was.
        mPullToRefreshFrameLayout.showState(2);
    }

    private void showTipsEmpty(){
        showNormalEmpty();
    }

    private void holdListHeader(){
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Runs through runOnUIThread, so the heights are read on the UI thread. Example: a
                // tips height of 120, a list top of 40 and an extra height of 20 give a hold
                // height of 60.
                int holdHeight = mTipsHelper.getGirlHeight() - mListView.getTop() - mListView.getExtraHeight();
                mListView.onRefreshCompleteByHold(channel, holdHeight, true);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter sees each touch twice: before dispatch with result false, and after it with
        // the real handled result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);

        return result;
    }

    public void addAdapterData(List<CellDataHolder> data) {
    }

    public void setAdapterData(List<CellDataHolder> data) {
        // initData replaces the adapter's contents, which is why both append and refresh pass the
        // entire rebuilt holder list.
        mAdapter.initData(data);
    }
}

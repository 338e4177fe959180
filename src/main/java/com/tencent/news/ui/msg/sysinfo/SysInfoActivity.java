/*
 * Shows the paged list of system messages and forwards user actions to a presenter, which answers
 * through the IView callbacks. onCreate builds the view model, presenter and views, then asks for
 * the first page, and retry, pull-to-refresh and footer clicks go back to the presenter. Each
 * result is stored in SysInfoViewModel, turned into cell data holders and handed whole to the
 * adapter. pageIndex on the view model tracks paging: it is reset to 0 after a refresh and stepped
 * back when loading more fails. Taps inside cells open either an in-app web page or an internal
 * schema jump.
 */
package com.tencent.news.ui.msg.sysinfo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.channel.refreshtips.RssGirlBridge;
import app.list.cell.CellDataHolder;
import news.list.decoration.SpacingItemDecoration;
import app.elravel.ElraVelUtil;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.msg.sysinfo.adapter.SysInfoAdapter;
import com.tencent.news.ui.msg.sysinfo.adapter.SysInfoItemHandler;
import com.tencent.news.ui.msg.sysinfo.adapter.SysInfoListHolderCreator;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import java.util.List;

public class SysInfoActivity extends BaseActivity implements SysInfoContract.IView {

	public ViewGroup mRoot;
	public TitleBarType1 mTitleBar;
	public PullRefreshRecyclerView mListView;
	public PullRefreshRecyclerFrameLayout mPullToRefreshFrameLayout;
	public View mEmptyView;
	public RssGirlView mTipsView;
	public RssGirlBridge mTipsHelper;
	/**
	 * Used as the channel key for both the tips bridge and the held refresh header, so both must
	 * see the same value.
	 */
	public String channel = "SysInfoActivity";
	public SysInfoContract.IPresenter mPresenter;
	public SysInfoAdapter mAdapter;
	public SysInfoViewModel sysInfoViewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initListener reads mPullToRefreshFrameLayout, which initViews sets, and
		// startLoadData runs last because the IView callbacks a load can trigger all touch the
		// views.
		super.onCreate(savedInstanceState);
		sysInfoViewModel = new SysInfoViewModel(this);
		initPresenter();
		initViews();
		initListener();
		startLoadData();
	}

	private void initListener() {
		mPullToRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPresenter != null) {
					// Retry repeats the first load from index 0, the same call startLoadData
					// makes.
					mPresenter.initData(0);
				}
				ClickReporter.getInstance().reportClick(v);
			}
		});
	}

	public SysInfoItemHandler sysInfoItemHandler;

	private void initPresenter() {
		mPresenter = new SysInfoPresenterImpl(this);
	}

	private void initViews() {
		// Must run before every findViewById below, since they look up views in this layout.
		setContentView(R.layout.activity_sysinfo);

		mRoot = (ViewGroup) findViewById(R.id.root);
		mTitleBar = (TitleBarType1) findViewById(R.id.titleBar);
		mTitleBar.setTitleText(getString(R.string.msg_official_info));

		mPullToRefreshFrameLayout = (PullRefreshRecyclerFrameLayout) findViewById(R.id.pullRefreshRecyclerFrameLayout);
		mListView = (PullRefreshRecyclerView) mPullToRefreshFrameLayout.getPullRefreshRecyclerView();
		mListView.setFooterType(1);
		//添加间距
		mListView.addItemDecoration(new SpacingItemDecoration(0,
				DeviceConfig.getDimensionPixelSize2(R.dimen.D1)));
		//设置适配器
		mAdapter = new SysInfoAdapter(new SysInfoListHolderCreator());
		// Cell actions: web links open in the in-app browser, schema strings go to
		// ElraVelUtil.startInternalJump, and isListShowing always reports false.
		mAdapter.setOperatorHandler(new SysInfoItemHandler() {
			@Override
			public void navigateH5(String url) {
				// The URL is wrapped in a new Item with article type "17". The cast to Parcelable
				// makes putExtra pick its Parcelable overload for the detail key, and sharing is
				// turned off for the opened page.
				Item item = new Item();
				item.setUrl(url);
				item.setArticletype("17");
				Intent intent = new Intent(SysInfoActivity.this, CustomWebBrowserForItemActivity.class);
				intent.putExtra("com.tencent.news.detail", (Parcelable) item);
				intent.putExtra("if_from_user_center", false);
				intent.putExtra("is_share_support", false);
				startActivity(intent);
			}

			@Override
			public void navigateSchema(String schema) {
				ElraVelUtil.startInternalJump(SysInfoActivity.this, schema);
			}

			@Override
			public boolean isListShowing() {
				return false;
			}
		});
		mListView.setAdapter(mAdapter);

		mEmptyView = findViewById(R.id.empty_view);

		// The tips view is looked up under mRoot and hidden at first; the bridge ties it to the
		// list under channel and is reset before any data arrives.
		mTipsView = (RssGirlView) mRoot.findViewById(R.id.rss_girl_view);
		mTipsView.setVisibility(View.GONE);
		mTipsHelper = new RssGirlBridge(mTipsView, mListView, channel);
		mTipsHelper.resetToNormal(channel);

		mListView.setFooterType(1);
		mListView.setHasHeader(true);
		mListView.initView();
		mListView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
			@Override
			public boolean onClickFootView(int type) {
				// Types 10 and 11 ask for the next page with the view model's load-more index and
				// consume the click. Type 12 returns false so the list view handles it itself, and
				// any other type is consumed with no action.
				switch (type) {
					case 10:
					case 11:
						mPresenter.loadMoreData(sysInfoViewModel.getLoadMorePageIndex());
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
					// Pull-to-refresh only hands off to refreshData; nothing needs doing when it
					// completes.
					mPresenter.refreshData();
				}
			}

			@Override
			public void onPullToRefreshComplete() {

			}
		});
	}

	/**
	 * Used after a refresh has replaced the rows: paging restarts at index 0 and the footer
	 * returns to the state a successful load-more also leaves.
	 */
	private void resetListViewSetting() {
		if (sysInfoViewModel != null) {
			sysInfoViewModel.pageIndex = 0;
		}
		if (mListView != null) {
			mListView.setFootViewAddMore(false, true, false);
		}
	}

	private void startLoadData() {
		if (mPresenter != null) {
			mPresenter.initData(0);
		}
	}

	@Override
	public void onInitUI(SysInfoEntity sysInfoEntity) {
		if (sysInfoEntity == null) {
			return;
		}

		if (CollectionUtils2.isEmpty(sysInfoEntity.getMessageList())) {
			showEmpty();
		} else {
			sysInfoViewModel.sysInfoEntity = sysInfoEntity;
			setAdapterData(sysInfoViewModel.getSysInfoDataHolder());
			showList();
		}
	}

	/**
	 * Always receives the full holder list, so load-more also rebuilds and passes every row rather
	 * than only the new page.
	 */
	public void setAdapterData(List<CellDataHolder> list) {
		mAdapter.initData(list);
	}

	@Override
	public void onRefreshComplete() {
		if (null != mListView) {
			mListView.onRefreshComplete(true);
		}
	}

	@Override
	public void onRefreshUI(SysInfoEntity sysInfoEntity) {
		if (sysInfoEntity == null) {
			return;
		}
		if (!CollectionUtils2.isEmpty(sysInfoEntity.getMessageList())) {
			sysInfoViewModel.sysInfoEntity = sysInfoEntity;
			setAdapterData(sysInfoViewModel.getSysInfoDataHolder());
			resetListViewSetting();
		}
		holdListHeader();
	}

	@Override
	public void onLoadMoreSuccess(SysInfoEntity sysInfoEntity) {
		if (sysInfoEntity == null) {
			return;
		}
		List<SysInfoEntity.Message> data = sysInfoEntity.getMessageList();
		if (CollectionUtils2.isEmpty(data)) {
			mListView.setFootViewAddMore(false, false, false);
		} else {
			sysInfoViewModel.appendData(data);
			setAdapterData(sysInfoViewModel.getSysInfoDataHolder());
			mListView.setFootViewAddMore(false, true, false);
		}
	}

	@Override
	public void onLoadMoreFailed() {
		if (null != mListView) {
			mListView.setFootViewAddMore(false, false, false);
		}
		if (null != sysInfoViewModel) {
			sysInfoViewModel.pageIndex--;
		}
	}

	@Override
	public void showLoading() {
		mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mPullToRefreshFrameLayout.showState(3);
	}

	@Override
	public void showError() {
		mPullToRefreshFrameLayout.showState(2);
	}

	public void setFooterHaveMore() {
		mListView.setFootViewAddMore(true, true, false);
	}

	public void setFooterNoMore() {
	}

	public void showList() {
		mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mPullToRefreshFrameLayout.showState(0);
	}

	public void showEmpty() {
		showNormalEmpty();
	}

	/**
	 * The empty state is drawn inside the frame layout with its own text and icon, so the separate
	 * mEmptyView is hidden.
	 */
	private void showNormalEmpty() {
		mPullToRefreshFrameLayout.setVisibility(View.VISIBLE);
		mPullToRefreshFrameLayout.showState(4, R.string.topic_aggregate_nothing,
				R.drawable.album_place_icon, "", "", "sysinfo");
		mEmptyView.setVisibility(View.GONE);
	}

	@SuppressWarnings("unused")
	private void showTipsEmpty() {
		showNormalEmpty();
	}

	/**
	 * Differs from stopLoading only in the third footer flag; both turn auto-loading off.
	 */
	public void showManualMessage() {
		mListView.setAutoLoading(false);
		mListView.setFootViewAddMore(false, true, true);
	}

	@Override
	public void stopLoading() {
		mListView.setAutoLoading(false);
		mListView.setFootViewAddMore(false, true, false);
	}

	/**
	 * Runs through Application.runOnUIThread and reads the sizes when the runnable runs. The hold
	 * height is the tips height minus the list's top and its extra height: for example 120 - 40 -
	 * 20 = 60, which is passed to onRefreshCompleteByHold.
	 */
	private void holdListHeader(){
		Application.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				int height = mTipsHelper.getGirlHeight() - mListView.getTop() - mListView.getExtraHeight();
				mListView.onRefreshCompleteByHold(channel, height, true);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The reporter sees each event before dispatch and again with the dispatch result, and
		// that result is returned unchanged.
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
		boolean ret = super.dispatchTouchEvent(ev);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reported only after super has applied the new configuration.
		ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
	}
}

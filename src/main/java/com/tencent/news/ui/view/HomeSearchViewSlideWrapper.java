/*
 * A slide-in search page that stays an empty wrapper until first opened, when lazyInit inflates
 * the search frame, builds a NewsSearchPagePresenter around it and wires the search box to it. The
 * slide callbacks drive its lifecycle: before an open it resets search state, marks a reload and
 * binds recommendations, and after a close it clears the reload flag, resets state and destroys
 * the presenter. The searching flag, the needsReload flag and searchController are shared across
 * these calls. setSearchBox and setChildFragmentManagerProvider should be called before the first
 * open, because lazyInit and notifyBeforeScrollStart read those fields at that moment.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.tencent.news.R;
import com.tencent.news.ui.search.tab.NewsSearchTabFrameLayout;

import app.news.channel.page.FragmentManagerProvider;
import app.search.slide.SlideSearchPageHelper;
import search.dailyhot.SearchDailyHotDataProvider;
import search.dailyhot.SearchHotReport;
import search.page.presenter.NewsSearchPagePresenter;
import search.result.ui.SearchResultContract;
import app.timeline.PerfTracer;
import report.api.click.ClickReporter;

/***
 *   搜索界面
 *
 */

public class HomeSearchViewSlideWrapper extends InterceptionViewSlideWrapper	{

	public static final String TAG = "HomeSearchViewSlideWrapper";
	/**
	 * Nothing in this class reads or writes this flag.
	 */
	public boolean visibleFlag = false;
	
	public NewsSearchTabFrameLayout searchFrameLayout;	//现在的搜索界面
	
	/** 上下文 */
	public Context hostContext;
	
	/***是否已完成首次绘制***/
	public static boolean hasDrawn = false;

	public HomeSearchViewSlideWrapper(Context context) {
		super(context);
		hostContext = context;				
		setSlideEnabled(false);
	}

	public HomeSearchViewSlideWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		hostContext = context;		
		setSlideEnabled(false);
	}

	public HomeSearchViewSlideWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hostContext = context;		
		setSlideEnabled(false);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The flag is set after super.dispatchDraw, so the trace marks the end of the first
		// completed draw.
		if (!hasDrawn) {
			PerfTracer.getInstance().record(PerfTracer.EVENT_FIRST_DRAW, "HomeSearchSlideWrapper firstDraw");
		}
		hasDrawn = true;
	}

	/**
	 *
	 *
	 * 恢复搜索的请求
	 */
	public boolean needsReload = false;

	public FragmentManagerProvider childFragmentManagerProvider;

	public void setChildFragmentManagerProvider(FragmentManagerProvider childFragmentManagerProvider) {
		this.childFragmentManagerProvider = childFragmentManagerProvider;
	}

	public NewsSearchPagePresenter searchController;

	/* 搜索框 */
	public EditText searchBox;

	public void setSearchBox(EditText searchBox) {
		this.searchBox = searchBox;
	}

	/**
	 * Any exception from the fetch is caught and printed, so reporting never interrupts the
	 * caller.
	 */
	public void reportTab(String tab) {
		try {
			SearchDailyHotDataProvider.getInstance().fetch(null,tab);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("CutPasteId")
	public void lazyInit() {
		if (lazyInited) {
			return;
		}
		lazyInited = true;
		PerfTracer.getInstance().record(PerfTracer.EVENT_FIRST_DRAW, "start LazyInit mNewsSearchTabFrameLayout start", true);
		// The stub is inflated only while no frame is known; the lookup below then runs in either
		// case.
		if (searchFrameLayout == null) {
			ViewStub viewStub = (ViewStub) this.findViewById(R.id.viewstub_news_search_frame_layout);
			if (viewStub != null) {
				viewStub.inflate();
			}
		}
		
		searchFrameLayout = (NewsSearchTabFrameLayout) this.findViewById(R.id.news_search_frame_layout);
		searchFrameLayout.setInterceptionViewSlideWrapper(this);
		// 设置搜索查询逻辑控制器
		searchController = new NewsSearchPagePresenter(hostContext, searchFrameLayout);
		// Binds whatever searchBox holds now; if setSearchBox was not called before this point,
		// the presenter gets null and no listeners are attached below.
		searchController.bindEditText(searchBox);
		searchController.attachView(searchFrameLayout.getNoResultFrameLayout());
		if (searchBox != null) {
			searchBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onSearchBoxClicked(v);
					ClickReporter.getInstance().reportClick(v);
				}
			});
			searchBox.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getActionMasked() == MotionEvent.ACTION_UP) {
						SlideSearchPageHelper.showKeyboard(HomeSearchViewSlideWrapper.this.getContext(),
								searchBox);
					}
					// Returning false leaves the touch unconsumed, so the EditText still handles
					// focus and cursor placement and the click listener still fires.
					return false;
				}
			});
		}
		// Applies the current theme to the newly inflated frame.
		refreshDividerColor();
	}

	public void reportTabOrTop(String channel) {
		// A null or empty channel falls back to "top": "" reports "top", while "finance" reports
		// "finance".
		reportTab(TextUtils.isEmpty(channel)?"top":channel);
	}

	/**
	 * The slide state (InterceptionViewSlideWrapper.STATUS_*): 11 while the search page is closed.
	 */
	public int getState() {
		return getScrollStatus();
	}

	/**
	 * Opens the search page: built on first use, then slid in.
	 */
	public void openSearch() {
		ensureLazyInit();
		expand();
	}

	public void onSearchBoxClicked(View v) {

	}

	/**
	 * 如果是第一次打开搜索页，需要初始化
	 */
	public void ensureLazyInit() {
		lazyInit();
	}

	public void reportTopTab(boolean newPage) {
		// Always reports the "top" history page, whatever newPage is.
		SearchHotReport.reportHistoryPage("top");
	}

	/**
	 * 搜索是否已开始
	 *
	 */
	public boolean searching;

	public boolean isSearching() {
		return searching;
	}

	public void pauseSearch() {
		if (searchController != null) {
			searchController.onPause();
		}
	}

	/**
	 * Does nothing before lazyInit, since searchController is only created there.
	 */
	public void destroySearch() {
		if (searchController != null) {
			searchController.refreshCpFilter();
			searchController.onDestroy();
		}
	}

	public void resumeOnShow() {
		// needsReload is already true here, so this call only re-runs refreshDividerColor to
		// re-theme the page on show.
		if (needsReload) {
			markNeedsReload();
		}
		if (searchController != null) {
			searchController.refreshDelayed();
		}
	}

	/**
	 * Needs searchController, so it may run only after lazyInit.
	 */
	public void resetAndRefresh() {
		resetSearchState();
		markNeedsReload();
	}

	
	public boolean lazyInited;

	public void clearSearchText() {
		if (searchBox != null) {
			searchBox.setText("");
		}
	}

	public void resumeSearch() {
		if (searchController != null) {
			searchController.onResume();
		}
	}

	public void startSearchIntent(Intent intent) {
		// The reload mark is dropped first, so a later resumeOnShow does not re-theme the page
		// over an explicit search.
		clearNeedsReload();
		applyIntent(intent);
	}

	public void markNeedsReload() {
		needsReload = true;
		refreshDividerColor();
	}

	@Override
	public void refreshDividerColor() {
		super.refreshDividerColor();
		if (searchFrameLayout != null) {
			searchFrameLayout.applyTheme();
		}
	}

	public String getSearchText() {
		// Returns "" rather than null when there is no box, so callers can compare the text
		// without a null check.
		if (searchBox != null && searchBox.getText() != null) {
			return searchBox.getText().toString();
		}
		return "";
	}

	public SearchResultContract.Presenter getSearchController() {
		return searchController;
	}

	/**
	 * Dereferences searchController directly, so it must run after lazyInit.
	 */
	public void resetSearchState() {
		searching = false;
		searchController.refreshCpFilter();
		searchController.scrollToTop();
	}

	public void clearNeedsReload() {
		needsReload = false;
	}

	public void applyIntent(Intent intent) {
		// searching is set before the presenter handles the intent, so isSearching already reads
		// true while that intent is handled.
		searching = true;
		searchController.onFocus();
		searchController.handleIntent(intent);
		searchFrameLayout.getNoResultFrameLayout().setShowingStatus(3);
	}

	@Override
	public void notifyScrollFinished(int mScreenIndex, boolean isOpen) {
		// Teardown runs only when the slide ends closed; a finished open leaves the presenter
		// running.
		if (!isOpen) {
			clearNeedsReload();
			resetSearchState();
			searchController.onDestroy();
		}

		super.notifyScrollFinished(mScreenIndex, isOpen);
	}

	@Override
	public void notifyBeforeScrollStart(boolean isOpen) {
		// Runs before the isOpen branch so searchController exists for the calls inside it.
		ensureLazyInit();
		if (isOpen) {
			refreshDividerColor();
			resetAndRefresh();
			reportTopTab(true);
			// Passes the provider as currently set, so it must be assigned before the page is
			// opened.
			searchController.bindCpRecommend(childFragmentManagerProvider);
		}

		super.notifyBeforeScrollStart(isOpen);
	}

	/**
	 * The slide state (11 while the search page is closed), as getState.
	 */
	public int getViewType() {
		return getScrollStatus();
	}
}

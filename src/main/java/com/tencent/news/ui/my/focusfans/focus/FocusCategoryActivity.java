/*
 * Shows focus categories as ViewPager pages, with a channel bar of tabs above them. onCreate reads
 * the target category, title and request code from the intent. It then creates the loader, finds
 * the views, attaches the pager adapter and listeners, and starts loading before applying the
 * theme. Cached categories are shown first, unless this is an add-focus launch, and then the
 * loader refreshes them when the network is available. Every load goes through collectCategoryIds
 * and then applyCategories. Both keep only categories with children, so mCategoryIds, the
 * adapter's pages and the bar's tabs stay index-aligned. An add-focus launch also uses slide-down
 * animations and can return a picked topic.
 */
package com.tencent.news.ui.my.focusfans.focus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.cp.model.CpCategoryInfo;
import com.tencent.news.ui.my.focusfans.focus.cache.AddFocusCacheObject;
import com.tencent.news.ui.view.ChannelBar4FocusCategory;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import app.fans.page.FocusCategoryFragment;
import news.module.main.ui.my.focusfans.focus.loader.FocusCategoryLoader;
import news.module.main.utils.ViewUtil;
import app.core.news.utils.StringUtil;
import g.p.l0.a.netstatus.NetStatusUtils;
import news.module.network.base.state.NetworkState;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注分类列表页面Activity
 */
public class FocusCategoryActivity extends NavActivity {

	/**
	 * The "request_code" extra value that marks an add-focus launch. A missing extra reads as -1
	 * and counts as a normal launch.
	 */
	private static final int REQUEST_CODE = 210;

	/**
	 * The category to open once categories arrive. An empty value keeps the current page.
	 * showCategoryPager clears it after use, so later refreshes do not jump back to it.
	 */
	public String mCategoryId = "";
	/**
	 * The catIds of categories that have children, in pager order, so index i names page i.
	 */
	public List<String> mCategoryIds = new ArrayList<String>();
	public String mTitleName = "添加关注";
	public ViewGroup rootView;
	public TitleBarType1 titleBar;
	public ViewPager viewPager;
	public ChannelBar4FocusCategory channelBar;
	public View loadingView;
	public View errorView;
	public FocusCategoryLoader categoryLoader;
	public CategoryPagerAdapter pagerAdapter;
	/**
	 * Set by onPageSelected and showCategoryPager, and read by the channel bar and by
	 * getCurrentCategoryId.
	 */
	public int currentIndex = 0;

	/**
	 * True only when the intent carried a non-empty title.
	 */
	public boolean mHasCustomTitle = false;  // 是否自定义标题

	public boolean isAddFocusRequest = false;

	/**
	 * Dereferences titleBar and channelBar unchecked, so it must run after initView. The adapter
	 * returns POSITION_NONE, so notifying it rebuilds every page. That is done only while the
	 * pager is visible.
	 */
	@Override
	public void applyTheme() {
		super.applyTheme();

		themeSettingsHelper.refreshThemeMode();

		themeSettingsHelper.setViewBackgroundColor(this, rootView, R.color.cp_main_bg);

		titleBar.applyStyle();

		channelBar.refreshTheme(this);

		if (pagerAdapter != null && !isFinishing()) {
			if (ViewUtil.isVisible(viewPager)) {
				pagerAdapter.notifyDataSetChanged();
			}
		}

		View channelBarBottomDivider = findViewById(R.id.focus_category_channel_bar_bottom_divider);
		themeSettingsHelper.setViewBackgroundColor((Context)this, channelBarBottomDivider, R.color.global_list_item_divider_color);

		themeSettingsHelper.setViewBackgroundColor(this, errorView, R.color.loading_bg_color);
		themeSettingsHelper.setViewBackgroundColor(this, loadingView, R.color.loading_bg_color);

		if (loadingView != null) {
			ImageView loadingImg = (ImageView)loadingView.findViewById(R.id.loading_img);
			if (loadingImg != null) {
				loadingImg.setImageResource(R.drawable.default_big_logo);
			}
		}
	}

	/**
	 * An empty hook that applyCategories calls before refreshing the bar.
	 */
	public void applyChannelBarTheme() {}

	@Override
	public void loadThemeWhenNecessary() {
		loadThemeWhenFirstOnStartOrWhenThemeChange();
	}

	/**
	 * Forwards the result to every attached fragment, so requests started from a category page get
	 * their answers.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		for (Fragment fragment : fragments) {
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Order matters here. The title needs the intent data before initView. startLoadData needs the
	 * loader, the views and the adapter, because applyCategories returns early while the adapter
	 * is null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_category);

		getIntentData();
		initCategoryLoader();
		initView();
		initPagerAdapter();
		initListener();
		startLoadData();

		applyTheme();

		news.module.main.ui.category.state.FocusCategoryPageState.setShowing(true);
		reportPageEnter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels the loader's pending request when the page is destroyed.
		categoryLoader.cancelRequest();
		news.module.main.ui.category.state.FocusCategoryPageState.setShowing(false);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Back is consumed here and routed through quitActivity, so add-focus launches get their
		// exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitActivity();
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void quitActivity() {
		super.quitActivity();

		// The exit animation is paired with the enter animation in getIntentData and applies only
		// to add-focus launches.
		if (isAddFocusRequest) {
			playExitAnimation();
		}
	}

	/**
	 * 将选中的话题返回给调用方并退出
	 */
	public void selectTopicComplete(TopicItem topicItem) {
		// Returns the topic to the caller under the key "topicitem" with RESULT_OK, then closes.
		Intent intent = new Intent();
		intent.putExtra("topicitem", (Parcelable) topicItem);
		setResult(RESULT_OK, intent);

		quitActivity();
	}

	/**
	 * Traces: online, any cache is applied and then a refresh is requested. Offline with cache,
	 * the cached pages stay. Offline with no cache, loading shows for 500 ms, then the error view
	 * and a no-network toast appear. Add-focus launches never read the cache.
	 */
	public void startLoadData() {
		showLoading();

		boolean isCache = false;
		if (!isAddFocusRequest) {
			isCache = loadCachedCategories();
		}

		if (NetworkState.isAvailable()) {
			categoryLoader.loadCategoriesRefresh(isAddFocusRequest);
		} else {
			// A final copy is needed so the delayed Runnable can read the cache result.
			final boolean hasCache = isCache;

			Application.getInstance().runOnUIThreadDelay(new Runnable() {
				@Override
				public void run() {
					if (!hasCache) {
						showError();
						news.module.main.utils.tip.TipsToast.getInstance().showTips(getResources().getString(R.string.string_http_data_nonet));
					}
				}
			}, 500);
		}
	}

	public void playEnterAnimation() {
		overridePendingTransition(R.anim.push_down_in, R.anim.none);
	}

	public void playExitAnimation() {
		overridePendingTransition(R.anim.none, R.anim.push_down_out);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {

			// Missing extras become empty strings, so later length and isEmpty checks never see
			// null.
			mCategoryId = intent.getStringExtra("add_focus_category_id");
			if (mCategoryId == null) {
				mCategoryId = "";
			}

			mTitleName = intent.getStringExtra("add_focus_title_name");
			if (mTitleName == null) {
				mTitleName = "";
			}
			if (mTitleName.length() > 0) {
				mHasCustomTitle = true;
			}

			int requestCode = intent.getIntExtra("request_code", -1);
			// For example, request_code 210 gives true, and a missing extra (-1) gives false.
			isAddFocusRequest = REQUEST_CODE == requestCode;

			log("FocusCategoryActivity #getIntentData, mCategoryId: %s, mTitleName: %s", mCategoryId, mTitleName);
		}

		if (isAddFocusRequest) {
			playEnterAnimation();
		}
	}

	private void initView() {
		rootView = (ViewGroup)findViewById(R.id.focusCategoryRoot);
		titleBar = (TitleBarType1)findViewById(R.id.titleBar);
		// The default title is replaced only when the intent supplied a non-empty one.
		titleBar.setTitleText("兴趣分类");
		if (mHasCustomTitle && !StringUtil.isEmpty((CharSequence) mTitleName)) {
			titleBar.setTitleText(mTitleName);
		}
		viewPager = (ViewPager)findViewById(R.id.focusCategoryViewPager);
		channelBar = (ChannelBar4FocusCategory)findViewById(R.id.channel_bar_4_focus_category);
		loadingView = findViewById(R.id.loading_layout);
		errorView = findViewById(R.id.error_layout);
	}

	private void initCategoryLoader() {
		categoryLoader = new FocusCategoryLoader();
		categoryLoader.setListener(new FocusCategoryLoader.Callback() {
			@Override
			public void onCategoriesLoaded(List<CpCategoryInfo> categories) {
				// A null result is handled inside onCategoriesLoaded. A non-null result also
				// resets the refresh count of every FocusCategoryFragment. An exception raised here
				// shows the error view unless the pager is already shown.
				try {
					FocusCategoryActivity.this.onCategoriesLoaded(categories);
					if (categories != null) {
						List<Fragment> fragments = FocusCategoryActivity.this.getSupportFragmentManager().getFragments();
						if (fragments == null) {
							return;
						}
						for(Fragment fragment : fragments) {
							if (fragment != null && fragment instanceof FocusCategoryFragment) {
								FocusCategoryFragment categoryFragment = (FocusCategoryFragment)fragment;
								categoryFragment.resetRefreshCount();
							}
						}
					}
				} catch (Exception e) {
					// An exception shows the error view only while the pager is hidden, so
					// categories already on screen stay.
					if (!ViewUtil.isVisible(viewPager)) {
						showError();
					}
				}
			}
		});
	}


	@Override
	public String getOperationPageType() {
		return "FocusCategory";
	}

	private void initPagerAdapter() {
		pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	private void initListener() {
		channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
			@Override
			public void onSelected(int position) {
				// Selecting a tab moves the pager, and onPageSelected then updates currentIndex.
				viewPager.setCurrentItem(position);
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// While the user drags, the indicator follows the scroll offset. Highlight and
				// selection wait for the idle state below.
				channelBar.onIndicatorScroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == 0) { // idle
					channelBar.setFocusByImageViewBg(currentIndex);
					channelBar.setSelectedState(currentIndex);
					channelBar.resetIndicator();
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Passes true on every page except the first.
				FocusCategoryActivity.this.disableSlide(position != 0);
				currentIndex = position;
			}
		});

		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error view repeats the whole load, including the cache step.
				startLoadData();
				EventCollector.getInstance().onViewClicked(v);
			}
		});
	}

	/**
	 * Returns true only for a non-empty cached list, after its ids and pages have been applied.
	 */
	private boolean loadCachedCategories() {
		AddFocusCacheObject cacheObject = (AddFocusCacheObject) news.module.main.ui.my.focusfans.focus.cache.AddFocusCacheManager.getInstance().getCacheObject();
		if (cacheObject != null && cacheObject.data != null && cacheObject.data.size() > 0) {
			collectCategoryIds(cacheObject.data);
			applyCategories(cacheObject.data);
			return true;
		}

		return false;
	}

	private void applyCategories(List<CpCategoryInfo> categories) {
		CategoryPagerAdapter pagerAdapter = this.pagerAdapter;
		if (categories == null || pagerAdapter == null || channelBar == null) {
			return;
		}

		// With no target id, the current page's id is kept so rebuilt pages land on the same
		// category. For example, old pages [a,b,c] on index 2 and new pages [a,c] give "c" and
		// then index 1. This works because the adapter still holds the old list here, and
		// collectCategoryIds has already stored the new ids.
		if (StringUtil.isEmpty((CharSequence) mCategoryId)) {
			mCategoryId = getCurrentCategoryId();
		}

		// Uses the same hasChildren filter as collectCategoryIds, so page indexes match
		// mCategoryIds.
		ArrayList<CpCategoryInfo> categoriesWithChild = new ArrayList<>();
		for (CpCategoryInfo category : categories) {
			if (category != null && category.hasChildren()) {
				categoriesWithChild.add(category);
			}
		}

		pagerAdapter.setData(categoriesWithChild);
		pagerAdapter.notifyDataSetChanged();

		applyChannelBarTheme();

		channelBar.setData(categoriesWithChild);
		channelBar.refreshChannels();
		// Uses the old index. showCategoryPager recomputes it right after.
		channelBar.setSelectedState(currentIndex);

		showCategoryPager();
	}

	private void collectCategoryIds(List<CpCategoryInfo> categories) {
		if (categories == null || this.mCategoryIds == null) {
			return;
		}

		// Any previous ids are replaced, never appended to.
		if (mCategoryIds.size() > 0) {
			mCategoryIds.clear();
		}

		for (CpCategoryInfo category : categories) {
			if (category != null && category.hasChildren()) {
				mCategoryIds.add(category.catId);
			}
		}
	}

	private void showLoading() {
		setViewVisible(viewPager, View.GONE);
		setViewVisible(loadingView, View.VISIBLE);
		setViewVisible(errorView, View.GONE);
	}

	private void showError() {
		setViewVisible(viewPager, View.GONE);
		setViewVisible(loadingView, View.GONE);
		setViewVisible(errorView, View.VISIBLE);
	}

	private void onCategoriesLoaded(List<CpCategoryInfo> categories) {
		if (categories == null) {
			// A null result shows the error view only when no pages exist yet. Otherwise the
			// earlier pages stay.
			if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
				showError();
			}

			return;
		}

		collectCategoryIds(categories);
		applyCategories(categories);
	}

	private void showCategoryPager() {
		channelBar.setVisibility(View.VISIBLE);
		currentIndex = indexOfCategory(mCategoryId);
		// Jumps without a smooth scroll. The bar highlight is posted so it runs after the
		// refreshed tabs are laid out.
		viewPager.setCurrentItem(currentIndex, false);
		channelBar.post(new Runnable() {
			@Override
			public void run() {
				if (channelBar != null) {
					channelBar.setFocusByImageViewBg(currentIndex);
					channelBar.setSelectedState(currentIndex);
				}
			}
		});
		mCategoryId = "";

		setViewVisible(viewPager, View.VISIBLE);
		setViewVisible(loadingView, View.GONE);
		setViewVisible(errorView, View.GONE);
	}

	/**
	 * Example: ids [x,y,z] give 1 for "y". An unknown id, an empty id or an empty list gives 0.
	 */
	private int indexOfCategory(String categoryId) {
		if (mCategoryIds == null || mCategoryIds.size() <= 0) {
			return 0;
		}

		int index = mCategoryIds.indexOf(categoryId);
		if (index == -1) {
			index = 0;
		}

		return index;
	}

	private String getCurrentCategoryId() {
		// Returns "" when there are no categories or the index is out of range. For example,
		// currentIndex 3 with three categories returns "".
		List<CpCategoryInfo> categories = pagerAdapter.getCategories();
		if (categories == null || currentIndex < 0) {
			return "";
		}

		if (currentIndex >= categories.size()) {
			return "";
		}

		CpCategoryInfo category = categories.get(currentIndex);
		return category.catId;
	}

	private void setViewVisible(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	private void reportPageEnter() {
		// 进入关注兴趣点界面
		news.module.main.report.BossReporter.reportEvent(Application.getInstance(), "boss_enter_focus_category_page");
	}

	/**
	 * Its getItemPosition returns POSITION_NONE, so every notifyDataSetChanged drops all pages and
	 * rebuilds them from the current category list.
	 */
	public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		public List<CpCategoryInfo> categories;

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			if (categories != null) {
				return categories.size();
			}

			return 0;
		}

		@Override
		public int getItemPosition(Object object) {
			return androidx.viewpager.widget.PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int i) {
			// Returns null only when there is no data, when getCount is already 0.
			if (categories == null) {
				return null;
			}

			// Each page is a FocusCategoryFragment for one category, carrying the add-focus flag.
			return FocusCategoryFragment.newInstance(categories.get(i), isAddFocusRequest, false);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (categories == null) {
				return "";
			}

			return categories.get(position).catName;
		}

		public void setData(List<CpCategoryInfo> data) {
			categories = data;
		}

		public List<CpCategoryInfo> getCategories() {
			return categories;
		}
	}

	/**
	 * Does nothing. The getIntentData call produces no output.
	 */
	public static void log(String format, Object... args) {}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// EventCollector is told about the touch before dispatch with flags false/true, and
		// afterwards with the real dispatch result.
		EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);

		boolean dispatchRet = super.dispatchTouchEvent(ev);

		EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, dispatchRet, false);

		return dispatchRet;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
	}

}

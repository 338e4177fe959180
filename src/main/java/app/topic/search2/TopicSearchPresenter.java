/*
 * Runs channel search for the choice screen: text typed into the search view starts a tag search
 * through TagSearchLoader, and its callbacks fill a GuestCardAdapter shown in a four-column grid
 * on the ChoiceChannelView. An empty query puts the view back in search mode and clears the list,
 * while a non-empty one switches to result mode. Tapping a result either toggles its selection in
 * the activity's mTopicDataList or opens the topic. The submit button returns that list as JSON to
 * the caller and closes the activity.
 */
package app.topic.search2;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.topic.selectOptions.view.TopicSelectSearchView;
import com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.focus.cache2.FocusReporter;
import app.focus.page.FocusViewHolderFactory;
import g.p.e0.n2.m0.e.c.adapter.GuestCardAdapter;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.news.list.item.FocusTopicItem;
import app.elravel.ElraVelUtil;
import app.solralia.SolraLiaContract;
import app.solralia.SelectionHelper;
import app.search.slide.SlideSearchPageHelper;
import app.topic.channel.ChoiceChannelView;
import app.topic.report2.TopicNavigator;
import app.fentario.select.net.TagSearchLoader;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class TopicSearchPresenter implements TagSearchLoader.Callback, SolraLiaContract.SelectListener {
	public static final String TAG = "TopicSearchPresenter";

	public SolraLiaActivity activity;
	public ChoiceChannelView view;

	public TagSearchLoader model;

	public TopicSelectSearchView searchView;
	public PullRefreshRecyclerView recyclerView;
	public PullRefreshRecyclerFrameLayout frameLayout;

	public GuestCardAdapter topicAdapter;

	/**
	 * Set by the text watcher and the IME handler; other code reads it through getSearching.
	 */
	public boolean searching;

	public String channelId;
	/**
	 * Each result gets this name as its extraTag, so it decides how item clicks behave, and an
	 * empty name hides the submit button.
	 */
	public String channelName;

	public TopicSearchPresenter(@NotNull SolraLiaActivity activity,
	                            @NotNull ChoiceChannelView view,
	                            String channelId, String channelName) {
		this.activity = activity;
		this.view = view;
		this.channelId = channelId;
		this.channelName = channelName;

		searchView = view.getSearchView();
		// The view must supply a recycler view, because initLayoutManager and initAdapter use it
		// without a null check, unlike bindListeners.
		recyclerView = view.getRecyclerView();
		frameLayout = view.getFrameLayout();

		model = new TagSearchLoader(this);

		initSearchBar();
		initLayoutManager();
		initAdapter();

		bindListeners();
	}

	private void initSearchBar() {
		view.setSearchVisibility(View.GONE);
		view.setSearchHint("搜索频道");

		view.setSubmitEnabled(!StringUtils.isEmpty(channelName));
	}

	private void initAdapter() {
		topicAdapter = new GuestCardAdapter(new FocusViewHolderFactory());
		recyclerView.setAdapter(topicAdapter);
	}

	private void bindListeners() {
		if (searchView != null) {
			searchView.setClearSearchContentBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchView.clearText();
					ClickReporter.getInstance().reportClick(v);
				}
			});
			searchView.setOnSearchBoxTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (searchView != null) {
						searchView.enableSearchBox();
					}
					return false;
				}
			});
			searchView.setonEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the IME search action starts a search, but returning true consumes
					// every editor action, including ones it ignores.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						setSearching(true);
						view.showResultMode();
						hideKeyboard();
						startSearch(searchView.getSearchText());
					}
					return true;
				}
			});
			searchView.addTextWatcher(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit searches right away with the full current text. Clearing the box
					// resets to search mode and calls startSearch with an empty string; that shows
					// loading, resets the page, then shows the empty state and clears the adapter
					// without asking the loader.
					if (!StringUtils.isEmpty(searchView.getSearchText())) {
						setSearching(true);
						view.showResultMode();
						startSearch(searchView.getSearchText());

						ViewUtils.setVisibility(searchView.getClearBtn(), View.VISIBLE);
					} else {
						setSearching(false);
						view.showSearchMode();
						startSearch("");

						ViewUtils.setVisibility(searchView.getClearBtn(), View.GONE);
					}
				}
			});
		}
		if (recyclerView != null) {
			recyclerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard();
					return false;
				}
			});
			recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
				@Override
				public boolean onClickFootView(int state) {
					// Codes 10 and 11 rerun the current text through onItemRemoved without
					// resetting the loader's page, code 12 returns false, and any other code is
					// consumed with true.
					switch (state) {
						case 10:
						case 11:
							// retry the current search
							onItemRemoved(searchView.getSearchText());
							return true;
						case 12:
							return false;
					}
					return true;
				}
			});
			recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
				@Override
				public void onItemClick(View itemView, int position) {
					CellDataHolder holder = topicAdapter.getItem(position);
					// Only FocusTopicItem rows react; the holder is fetched before the position is
					// checked.
					if (holder != null && position >= 0 && (holder instanceof FocusTopicItem)) {
						FocusTopicItem item = (FocusTopicItem)holder;
						// extraTag holds channelName, set in convertToItems, so on the pubSystem
						// channel a click toggles the row's selected icon and its entry in
						// mTopicDataList instead of navigating.
						if ("pubSystem".equals(item.extraTag)) {
							ImageView iconView = itemView.findViewById(R.id.selected_icon);
							SelectionHelper.toggleSelection(item, activity.mTopicDataList, iconView);
						} else {
							TopicItem topicItem = item.getTopicItem();
							if (topicItem == null) return;

							// Without a scheme the topic opens natively with this channel id;
							// otherwise the scheme is followed with the type appended, e.g. scheme
							// "x?id=1" with type 2 becomes "x?id=1&type=2". Both branches report
							// the click, but selection toggles do not.
							if (StringUtils.isEmpty(topicItem.getScheme())) {
								TopicNavigator.openTopic(topicItem, activity, channelId, TAG);
							} else {
								ElraVelUtil.jumpToUrl(activity, topicItem.getScheme() + "&type=" + topicItem.type);
							}
							FocusReporter.reportTopicClick(topicItem);
						}
					}
				}
			});
		}
		if (frameLayout != null) {
			frameLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard();
					return false;
				}
			});
			frameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry from the error state goes through startSearch, which resets the
					// loader's page first, unlike the footer retry.
					startSearch(searchView.getSearchText());
					ClickReporter.getInstance().reportClick(v);
				}
			});
		}
		view.setSubmitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String value = "";
				// With no selections the extra is an empty string rather than an empty JSON array;
				// otherwise the whole list is serialized with the full Gson.
				if (activity != null && activity.mTopicDataList != null && activity.mTopicDataList.size() > 0) {
					value = GsonProvider.getFullGson().toJson(activity.mTopicDataList);
				}
				intent.putExtra("pub_weibo_json", value);
				// setResult comes before quitting, since Android only delivers a result that is
				// set before the activity finishes.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.superQuitActivity();

				ClickReporter.getInstance().reportClick(v);
			}
		});
	}

	private void initLayoutManager() {
		GridLayoutManager layoutManager = new GridLayoutManager(activity, SPAN_COUNT);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The span size comes from the adapter when it is a ListDataAdapter. Zero, a
				// negative value or any other adapter falls back to SPAN_COUNT, so a reported 2
				// takes half of the 4-column row and 0 takes the full row.
				final RecyclerView.Adapter adapter = recyclerView.getAdapter();
				int spanSize = 0;
				if (adapter instanceof ListDataAdapter) {
					spanSize = ((ListDataAdapter) adapter).getItemSpanSize(position);
				}
				if (spanSize <= 0) {
					spanSize = SPAN_COUNT;
				}
				return spanSize;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
	}

	public static final int SPAN_COUNT = 4;

	public void setSearching(boolean search) {
		searching = search;
	}

	public boolean getSearching() {
		return searching;
	}

	public void startSearch(String tag) {
		// Loading shows first, then the loader's page is reset and the query is dispatched through
		// onItemRemoved; an empty tag replaces the loading state with the empty state at once.
		view.showLoading();
		cancelSearch();
		onItemRemoved(tag);
	}

	@Override
	public void onSearchResult(List<TopicItem> topicList, boolean hasNext, boolean isFirstPage) {
		// First-page results replace the adapter contents and set the whole-frame state. Later
		// pages only append and update the footer, so an empty later page just ends paging.
		if (isFirstPage) {
			if (CollectionUtils2.isEmpty(topicList)) {
				topicAdapter.removeAllData(true);
				view.showEmpty();
			} else {
				List<CellDataHolder> itemList = convertToItems(topicList);
				view.showList();
				topicAdapter.initData(itemList);

				if (hasNext) {
					view.setFooterHaveMore();
				} else {
					view.setFooterNoMore();
				}
			}
		} else {
			// 加载更多
			if (CollectionUtils2.isEmpty(topicList)) {
				view.setFooterNoMore();
			} else {
				List<CellDataHolder> itemList = convertToItems(topicList);

				topicAdapter.addData(itemList);

				if (hasNext) {
					view.setFooterHaveMore();
				} else {
					view.setFooterNoMore();
				}
			}
		}
	}

	@Override
	public void onItemRemoved(String query) {
		// This is where searches are dispatched: an empty query clears the list and shows the
		// empty state without a request, and any other query goes to the loader, whose answer
		// comes back in onSearchResult or onSearchError.
		if (StringUtils.isEmpty(query)) {
			view.showEmpty();
			topicAdapter.removeAllData(true);
		} else {
			model.searchTags(query);
		}
	}

	public void cancelSearch() {
		model.resetPage();
	}

	@Override
	public void onSearchError(String errorMsg, boolean isFirstPage) {
		// The error text goes to a debug toast. A first-page failure shows the error state, whose
		// retry button calls startSearch, while a later-page failure keeps the loaded items and
		// puts the footer in manual mode.
		TipsToast2.getInstance().showDebugTips(errorMsg);
		if (isFirstPage) {
			view.showError();
		} else {
			view.showManualMessage();
		}
	}

	@Override
	public void onItemSelected(String searchText) {}

	public List<CellDataHolder> convertToItems(List<TopicItem> list) {
		List<CellDataHolder> itemList = new ArrayList<>();
		if (CollectionUtils2.isEmpty(list)) return itemList;

		FocusTopicItem item;
		for (TopicItem topicItem : list) {
			// Null entries are skipped, so the output can be shorter than the input; each item is
			// built with the activity's mTopicDataList and tagged with channelName.
			if (topicItem == null) continue;

			item = new FocusTopicItem(topicItem, true, activity.mTopicDataList);
			item.extraTag = channelName;
			itemList.add(item);
		}
		return itemList;
	}

	public void hideKeyboard() {
		// Returns early unless the search box exists and the keyboard is up for it; after hiding
		// the keyboard, focus is cleared from the box. The touch listeners that call this return
		// false, so the touch still reaches normal handling.
		if (searchView == null
				|| searchView.getSearchBox() == null
				|| activity == null
				|| !SlideSearchPageHelper.isKeyboardActive(activity, searchView.getSearchBox())) {
			return;
		}
		SlideSearchPageHelper.hideKeyboard(activity, searchView.getSearchBox());
		searchView.getSearchBox().clearFocus();
	}

}

/*
 * Shows one SolraLiaInfo's topics in a three-column pull-refresh grid. Loading is handed to a
 * SelectPresenter, which calls back through the ListView2 methods to fill the adapter and switch
 * the layout's state. Intent extras choose the info and the channel, article type, item type and
 * source used for loading. Tapping a pubSystem topic toggles it in the hosting activity's
 * mTopicDataList, and other topics open by scheme or topic page. hasMore is set by the presenter
 * callbacks and footer clicks, and it feeds canScroll, which tells a VerticalViewPager whether it
 * may take a vertical drag.
 */
package app.solralia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.model.pojo.SolraLiaInfo;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.my.focusfans.newfocus.view.FocusRecycleFrameLayout;
import com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.cache.UserFocusCache;
import app.focus.cache2.FocusReporter;
import app.focus.page.FocusViewHolderFactory;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.news.channel.page.BasePageFragment;
import app.news.list.item.FocusTopicItem;
import app.shortvideo.vertical.VerticalTouchTracker;
import app.elravel.ElraVelUtil;
import app.topic.report2.TopicNavigator;
import app.topic.search2.SelectPresenter;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.e0.n2.m0.e.c.adapter.GuestCardAdapter;
import topic.cache.TopicCache;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Page for one SolraLiaInfo, picked by position from the hosting activity's mData;
 * selections are kept in that activity's mTopicDataList.
 */
public class SolraLiaFragment extends BasePageFragment implements SolraLiaContract.ListView2, AbsTopicTagCpCache.ChannelChangeListener {

	/**
	 * Channel value that marks a topic as selectable: tapped cells with this channel toggle
	 * selection instead of opening.
	 */
	public static final String PUB_SYSTEM = "pubSystem";
	public static final String TAG = "SolraLiaFragment";

	public static final int SPAN_COUNT = 3;
	public FocusRecycleFrameLayout focusLayout;
	public PullRefreshRecyclerView recyclerView;

	public SelectPresenter presenter;
	public GuestCardAdapter adapter;
	public SolraLiaInfo selectInfo;
	/**
	 * channelId, articleType and fromSource go into the SelectPresenter constructor. itemType,
	 * which defaults to an empty string, goes to setInfo and onItemRemoved.
	 */
	public String channelId, articleType, itemType, fromSource;
	/**
	 * Set in initView only when the host is a SolraLiaActivity. While it is null, getTopicDataList
	 * falls back to a fresh empty list.
	 */
	public SolraLiaActivity activity;
	/**
	 * While this is true, canScroll with a negative direction reports the list as scrollable even
	 * at its bottom.
	 */
	public boolean hasMore = true;

	private void initAdapter() {
		adapter = new GuestCardAdapter(new FocusViewHolderFactory());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void getIntentData(Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		try {
			if (bundle != null) {
				// getInt yields 0 when the key is absent, so a missing position picks the first
				// info. An out-of-range position leaves selectInfo null, and the page id and name
				// stay unset.
				int position = bundle.getInt("position");
				channelId = bundle.getString("com.tencent_news_detail_chlid");
				articleType = bundle.getString("articleType");
				itemType = bundle.getString("item_type", "");
				fromSource = bundle.getString("from");
				if (mContext instanceof SolraLiaActivity) {
					SolraLiaActivity act = (SolraLiaActivity) mContext;
					List<SolraLiaInfo> data = act.mData;
					if (!CollectionUtils2.isEmpty(data) && position >= 0 && position < data.size()) {
						selectInfo = data.get(position);
					}
				}
				if (selectInfo != null) {
					setPageId(selectInfo.getId());
					setPageName(selectInfo.getName());
				}
			}
		} catch (Throwable e) {
			// Any failure while reading extras is rethrown in debug mode and otherwise ignored,
			// keeping whichever fields were already read.
			if (DeviceConfig.isDebugMode()) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_hot_test_layout;
	}

	@Override
	public void initView() {
		focusLayout = (FocusRecycleFrameLayout) mRoot.findViewById(R.id.important_list_content);
		recyclerView = (PullRefreshRecyclerView) focusLayout.getPullRefreshRecyclerView();
		recyclerView.setHasHeader(false);
		// The presenter is built from channelId, articleType and fromSource as they stand when
		// initView runs. activity is assigned last, so until then getTopicDataList returns a fresh
		// list.
		initLayoutManager();
		initAdapter();
		initPresenter();
		bindListeners();
		if (getActivity() instanceof SolraLiaActivity) {
			activity = (SolraLiaActivity) getActivity();
		}
	}

	private void initLayoutManager() {
		GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Asks a ListDataAdapter for the item's span. A span of 0, or any other adapter,
				// falls back to SPAN_COUNT so the item fills a whole row, while a span of 1 fits
				// three items per row.
				int spanSize = 0;
				RecyclerView.Adapter adapter = recyclerView.getAdapter();
				if (adapter instanceof ListDataAdapter) {
					ListDataAdapter dataAdapter = (ListDataAdapter) adapter;
					spanSize = dataAdapter.getItemSpanSize(position);
				}
				return spanSize > 0 ? spanSize : SPAN_COUNT;
			}
		});
		recyclerView.setLayoutManager(manager);
	}

	private void initPresenter() {
		presenter = new SelectPresenter(null, this, channelId, articleType, fromSource);
	}

	private void bindListeners() {
		//重试按钮点击
		focusLayout.setRetryButtonClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry switches to the loading state before handing itemType to the presenter's
				// onItemRemoved, so the layout leaves the error state at once.
				showLoading();
				presenter.onItemRemoved(itemType);
				ClickReporter.getInstance().reportClick(v);
			}
		});

		//列表底部事件
		recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
			@Override
			public boolean onClickFootView(int clickType) {
				// Footer click types 10 and 11 both reset hasMore and hand itemType to the
				// presenter. Type 12 returns false, and any other type returns true without
				// further action.
				switch (clickType) {
					case 10:
						hasMore = true;
						presenter.onItemRemoved(itemType);
						return true;
					case 11:
						hasMore = true;
						presenter.onItemRemoved(itemType);
						return true;
					case 12:
						return false;
					default:
						break;
				}
				return true;
			}
		});

		recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
			@Override
			public void onItemClick(View clickedView, int realItemPos) {
				CellDataHolder cellDataHolder = adapter.getItem(realItemPos);
				// Only FocusTopicItem cells react, and a null holder or a negative position ends
				// the click.
				if (cellDataHolder == null || realItemPos < 0) return;
				if (cellDataHolder instanceof FocusTopicItem) {
					FocusTopicItem topicItem = (FocusTopicItem) cellDataHolder;
					if (PUB_SYSTEM.equals(topicItem.channel)) {
						// The tapped cell's selected_icon is shown or hidden by the toggle, with
						// no adapter refresh.
						final ImageView selectedIcon = (ImageView) clickedView.findViewById(R.id.selected_icon);
						SelectionHelper.toggleSelection(topicItem, getTopicDataList(), selectedIcon);
					} else {
						TopicItem item = topicItem.getTopicItem();
						if (item == null) return;
						// With no scheme, the topic opens through TopicNavigator. Otherwise the
						// scheme is opened with the topic type appended, so a scheme ending in
						// ?id=7 with type 2 becomes ?id=7&type=2.
						if (StringUtils.isEmpty(item.getScheme())) {
							TopicNavigator.openTopic(item, mContext, channelId, TAG);
						} else {
							ElraVelUtil.jumpToUrl(mContext, item.getScheme() + "&type=" + item.type);
						}
						FocusReporter.reportTopicClick(item);  //专题点击上报
					}
				}
			}
		}, "onItemClick", null, 10));
		// Both caches call onChannelChange on this fragment, and onDestroy undoes these
		// registrations.
		UserFocusCache.getInstance().addListener(this);
		TopicCache.getInstance().addListener(this);
	}

	@Override
	public void onChannelChange() {
		// Redraws every cell so it reflects cache changes. adapter is still null until initView or
		// onPageCreateView creates it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserFocusCache.getInstance().removeListener(this);
		TopicCache.getInstance().removeListener(this);
	}

	@Override
	public void onPageCreateView() {
		// A missing adapter or presenter is rebuilt first. Paging state is then reset and the
		// adapter emptied before setInfo, so the presenter's first results land in an empty list
		// under the loading state.
		if (adapter == null) {
			initAdapter();
		}
		if (presenter == null) {
			initPresenter();
		}
		hasMore = true;
		showLoading();
		adapter.removeAllData(true);
		presenter.setInfo(selectInfo, itemType);
	}

	@Override
	public void appendData(List<CellDataHolder> newsList, boolean isHaveMore) {
		// Keeps the presenter's paging flag for canScroll and adds the page after the current
		// items.
		this.hasMore = isHaveMore;
		adapter.addData(newsList);
	}

	@Override
	public void setFooterHaveMore() {
		// Both footer setters do nothing until initView has created recyclerView.
		if (recyclerView != null) {
			recyclerView.setFootViewAddMore(true, true, false);
		}
	}

	@Override
	public void setFooterNoMore() {
		if (recyclerView != null) {
			recyclerView.setFootViewAddMore(false, false, false);
		}
	}

	@Override
	public List<EasyModel> getTopicDataList() {
		// Selections go into the activity's own list, which every fragment hosted by that activity
		// shares. Without an activity, each call returns a new empty list, so additions to it are
		// not kept.
		if (activity != null) {
			return activity.mTopicDataList;
		}
		return new ArrayList<>();
	}

	@Override
	public void showEmpty() {
		// Empty and error both clear hasMore so canScroll no longer treats the list as endless.
		// showEmpty sets a state and then calls showState again with text and an image.
		hasMore = false;
		focusLayout.showState(1);
		focusLayout.showState(4, R.string.recommend_select_nothing, R.drawable.album_place_icon, "", "", TAG);
	}

	@Override
	public void showError() {
		hasMore = false;
		focusLayout.showState(2);
	}

	@Override
	public void showList() {
		focusLayout.showState(0);
	}

	@Override
	public void showLoading() {
		focusLayout.showState(3);
	}

	@Override
	public void showManualMessage() {
		if (recyclerView != null) {
			// Turns off auto-loading and clears hasMore, but only once recyclerView exists.
			hasMore = false;
			recyclerView.setAutoLoading(false);
			recyclerView.setFootViewAddMore(false, true, true);
		}
	}

	/**
	 * Returns whether the list can still be scrolled in the given direction.
	 */
	public boolean canScroll(int direction) {
		// For example, direction -1 with hasMore false at the bottom gives false, while with
		// hasMore true it gives true anywhere. A positive direction counts as scrollable unless
		// the first item sits at the top, and 0 gives false.
		if (direction < 0) {
			return hasMore || !recyclerView.isReachBottom();
		} else if (direction > 0) {
			return !recyclerView.checkIsFirstViewTop();
		}
		return false;
	}

	@Override
	public void refreshComplete() {

	}

	@Override
	public void setData(List<CellDataHolder> data, boolean hasMore) {
		// Replaces all items with the first page and records whether more may follow.
		this.hasMore = hasMore;
		adapter.initData(data);
	}

	/**
	 * Whether the pager may take the current drag: its touch tracker has moved (deltaY) and the
	 * list cannot scroll any further that way.
	 */
	public boolean canScroll(VerticalViewPager pager) {
		// A listener that is not a VerticalTouchTracker counts as no movement, so the result is
		// false. With deltaY 25 and the first item at the top, canScroll(25) is false, so this
		// returns true.
		VerticalViewPager.PullListener listener = VerticalViewPager.getPullListener(pager);
		int deltaY = listener instanceof VerticalTouchTracker ? ((VerticalTouchTracker) listener).deltaY : 0;
		return deltaY != 0 && !canScroll(deltaY);
	}
}

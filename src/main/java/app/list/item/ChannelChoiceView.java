/*
 * A list cell that shows a module's items in a horizontal list, with an optional pull layout whose
 * footer, once pulled past the list's end, opens the module's page. init inflates the layout and
 * wires the adapter, the scroll listener and the pull callbacks; bindItem later sets the item,
 * exposure key prefix and forward child and fills the adapter. The host list's show, hide,
 * header-height and detach callbacks start or cancel auto-scrolling. After the list's scroll
 * callback fires, AutoLoopController marks the item as looped, and updateAutoScroll then keeps
 * auto-scroll off for it. The static shownKeys set, shared by every instance, limits module
 * exposure reporting to once per key.
 */
package app.list.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.list.ChannelBaseAdapter;
import app.channel.list.ChannelChoiceAdapter;
import g.p.e0.t2.spacing.SpaceItemDecoration;
import app.newslist.header.ChannelChoiceUtil;
import app.prefs.AppPreferences;
import app.report2.BossReporter;
import app.report2.ModuleReport;
import app.startchannel.ChannelUtils;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.callback.ItemClickListener2;
import support.function.SingleAction;
import app.util.AppLog;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.read24hours.view.AnimationView;
import com.tencent.news.ui.read24hours.view.HorizontalPullLayout;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelChoiceView extends AbstractListItemView {

	/**
	 * Keys are the item id plus "_" plus forwardChild. This class only adds to the set, so a key
	 * reported once is skipped by every later bindItem on any instance.
	 */
	public static final Set<String> shownKeys;
	static {
		shownKeys = new HashSet<String>();
	}

	public View rootView;
	@Nullable
	public BaseHorizontalRecyclerView listView;
	@Nullable
	public HorizontalPullLayout pullLayout;

	public LinearLayoutManager layoutManager;
	public ChannelBaseAdapter adapter;

	/**
	 * The module's forward channel, copied from module.forwardChlid in bindItem. When it is empty,
	 * openItemPage opens the detail page instead of a channel.
	 */
	public String forwardChild;
	/**
	 * Host callback set by setListContext; isListVisible treats a null host as a list that is not
	 * showing.
	 */
	public ItemActionCallback listHost;

	public ChannelChoiceView(Context context) {
		super(context);
	}

	/**
	 * 初始化
	 */
	@Override
	public void init(Context context) {
		// getLayoutId can be overridden (SearchOmAggregationView does). Whatever layout it names
		// must contain channel_choice_list, because listView is used below without a null check;
		// pull_layout may be absent, which is why pullLayout is nullable.
		rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
		listView = (BaseHorizontalRecyclerView) rootView.findViewById(R.id.channel_choice_list);
		pullLayout = rootView.findViewById(R.id.pull_layout);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 消费点击，不做处理
			}
		});

		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		listView.setLayoutManager(layoutManager);

		// createAdapter is overridable. Child item clicks go through onChannelItemClick, so
		// subclasses can change the navigation and reporting.
		adapter = createAdapter();
		adapter.setClickHandler(new ItemClickListener2<Item, View, Integer, Integer>() {
			@Override
			public void onItemClick(Item item, View view, Integer position, Integer subPosition) {
				ChannelChoiceView.this.onChannelItemClick(item, view, position, subPosition);
			}
		});
		listView.setForceAllowInterceptTouchEvent(true);
		listView.setNeedInterceptHorizontally(true);
		listView.addItemDecoration(new SpaceItemDecoration(getItemSpacing()));
		listView.setAdapter(adapter);
		listView.addOnScrollListener(new ChannelScrollListener());
		// The scroll callback reads item and exposureKeyPrefix when it fires, not when it is
		// registered, so it follows the latest bindItem. Marking the item as looped makes every
		// later updateAutoScroll disable auto-scroll for this item and prefix.
		listView.setItemWidth(getItemWidth())
				.setScrollCallback(new SingleAction<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						if (pullLayout != null
								&& !listViewOf(ChannelChoiceView.this).canScrollHorizontally(1)) {
							//如果到尾，直接显示拉出来的区域
							pullLayout.showFooter();
						}

						if (MobileUtil.isDebugMode() && ListItemHelper.isLogPrintEnabled()) {
							TipsToast.getInstance().showGatedTips("停止自动轮播");
						}

						AutoLoopController.markLooped(item, exposureKeyPrefix);
					}
				});

		if (pullLayout != null) {
			pullLayout.setSlideChildView(listView);
			pullLayout.setCanScrollMonitor(new HorizontalPullLayout.CanScrollMonitor() {
				@Override
				public boolean canScroll(int direction) {
					// Returns true whenever the module config forbids pulling, so the pull layout
					// never takes the gesture. When pulling is allowed it returns false once the
					// list can no longer scroll in that direction.
					return !NewsModuleConfig.canPull(item) //策略判断
							|| (listViewOf(ChannelChoiceView.this) != null
							&& listViewOf(ChannelChoiceView.this).canScrollHorizontally(direction)
					);
				}
			});

			pullLayout.setOnRightAnimaCompListener(
					new HorizontalPullLayout.RightAnimaCompleteListener() {
						@Override
						public void onAnimationComplete() {
							// After the pull animation ends, the footer is re-synced with the
							// current scroll position.
							refreshPullState(ChannelChoiceView.this);
						}

						@Override
						public int getDelayMillis() {
							// Opening the page is a side effect of asking for the delay. The delay
							// is 200 ms only when openItemPage opened a detail page; it is 0 when
							// a channel was opened, and 0 with nothing opened when no item is
							// bound.
							if (item == null) {
								return 0;
							}

							boolean ret = openItemPage();
							ModuleReport.reportJumpAction(item, exposureKeyPrefix, "scroll");
							return ret ? 200 : 0;
						}
					}
			);
		}
	}

	/**
	 * 滚动时，监听滚动距离，判断是否显示拉层
	 */
	public class ChannelScrollListener extends RecyclerView.OnScrollListener {
		/**
		 * Despite its name, this holds the screen width. onScrolled measures the free space to the
		 * right of the last item against it. For example, on a 1080 px screen a last item whose
		 * right edge is at 900 leaves 180 px.
		 */
		public int itemSpacing = MobileUtil.getScreenWidth();
		/**
		 * Starts at -1, so the first onScrolled that finds a visible item reports a position
		 * change.
		 */
		public int lastPosition = -1;

		private View findLastItemView(RecyclerView recyclerView) {
			View lastView = null;
			if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				// findViewByPosition returns null while the adapter's last item is not laid out,
				// meaning the end of the list is not yet on screen.
				lastView = ((LinearLayoutManager) recyclerView.getLayoutManager())
						.findViewByPosition(recyclerView.getAdapter().getItemCount() - 1);
			}
			return lastView;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Work is done only when scrolling settles. The footer is forced open at the right end
			// only if the config allows pulling, and the scroll report is sent on every idle.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (recyclerView != null && !recyclerView.canScrollHorizontally(1)) {
					//滚到最右侧，强制显示
					if (NewsModuleConfig.canPull(item) && pullLayout != null) {
						pullLayout.showFooter();
					}
				}
				//上报
				int lastVisiblePosition = 0;
				if (recyclerView != null
						&& recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
					lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
							.findLastVisibleItemPosition();
				}


				ModuleReport.reportScrollAction(item, exposureKeyPrefix, lastVisiblePosition);
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (pullLayout == null) {
				return;
			}
			View lastView = findLastItemView(recyclerView);
			// Three cases. If the config forbids pulling, the footer is hidden. If there is a
			// single item, the footer is always shown. Otherwise the footer's visibility depends
			// on where the last item sits.
			if (!NewsModuleConfig.canPull(item)) {
				//策略判断不予拉出
				pullLayout.hideFooter();
			} else if (recyclerView.getAdapter().getItemCount() == 1) {
				//如果是单项，永久显示拉出区域
				pullLayout.showFooter();
			} else {
				// The footer is enabled first and then kept only while the last item is on screen
				// with more than MIN_PULL_WIDTH of space to its right. In the 180 px example, the
				// footer keeps its pull offset only if 180 exceeds MIN_PULL_WIDTH; otherwise it is
				// hidden.
				if (!pullLayout.isFooterEnabled()) {
					pullLayout.showFooter();
				}
				if (lastView != null) {
					if (itemSpacing - lastView.getRight() > AnimationView.MIN_PULL_WIDTH) {
						pullLayout.setPullOffset(AnimationView.MIN_PULL_WIDTH);
					} else {
						pullLayout.hideFooter();
					}
				} else {
					pullLayout.hideFooter();
				}
			}

			// 最后可见位置变化时回调
			int currPosition = findLastVisiblePosition();
			if (currPosition != lastPosition) {
				onScrollPositionChanged(currPosition, lastPosition);
				lastPosition = currPosition;
			}
		}
	}

	/**
	 * Empty hook for subclasses. It receives the new and the previous last visible position
	 * whenever they differ during scrolling.
	 */
	public void onScrollPositionChanged(int currPosition, int lastPosition) {

	}

	/**
	 * 手动重新绑定当前可见的item
	 */
	private void bindVisibleItems() {
		try {
			if (adapter == null || listView == null || layoutManager == null) {
				return;
			}

			// Only on-screen holders are rebound. Adapter position i maps to child index i -
			// first, which assumes the children are ordered from the first visible position; any
			// exception is swallowed.
			int first = layoutManager.findFirstVisibleItemPosition();
			int last = layoutManager.findLastVisibleItemPosition();
			for (int i = first; i <= last; i++) {
				View child = listView.getChildAt(i - first);
				if (child != null) {
					RecyclerView.ViewHolder holder = listView.getChildViewHolder(child);
					adapter.onBindViewHolder(holder, i);
				}
			}
		} catch (Throwable e) {

		}
	}

	public boolean isListVisible() {
		return listHost != null && listHost.isListShowing();
	}

	/**
	 * Static accessor used by the anonymous callbacks in init. It may return null, because
	 * listView is nullable.
	 */
	public static BaseHorizontalRecyclerView listViewOf(ChannelChoiceView view) {
		return view.listView;
	}

	public static void refreshPullState(ChannelChoiceView view) {
		view.updatePullLayout();
	}

	/**
	 * The footer ends up shown only when pulling is allowed and the list sits at its right end; in
	 * every other case it is hidden. The exists check avoids repeating show or hide calls.
	 */
	private void updatePullLayout() {
		if (pullLayout == null) {
			return;
		}
		boolean exists = pullLayout.isFooterEnabled();
		if (!NewsModuleConfig.canPull(item)) {
			//策略判断不予拉出
			if (exists) {
				pullLayout.hideFooter();
			}
		} else if (!listView.canScrollHorizontally(1)) {
			//滚到最右侧
			if (!exists) {
				pullLayout.showFooter();
			}
		} else if (exists) {

			pullLayout.hideFooter();
		}
	}

	@Override
	public void applyTheme() {
		// When the host list is not showing, the visible holders are rebound directly. The adapter
		// is then notified in either case, and the footer is reset for the new theme.
		ThemeManager.getInstance().setViewBackgroundColor(getContext(), rootView,
				R.color.global_list_item_background_color);
		if (!isListVisible()) {
			bindVisibleItems();
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (pullLayout != null) {
			pullLayout.resetFooter();
		}
	}

	@Override
	public Item getItem() {
		return item;
	}

	@Override
	public RecyclerView findRecyclerView() {
		return listView;
	}

	@Nullable
	@Override
	public BaseHorizontalRecyclerView getRecyclerView() {
		return listView;
	}

	@Override
	public View getView2() {
		return rootView;
	}

	@Override
	public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
		// A detached cell stops auto-scrolling so no scroll stays posted while it is off screen.
		super.onDetachedFromWindow(holder);

		if (listView != null) {
			listView.cancelAutoScroll();
		}
	}

	@Override
	public void onListHeaderHeightChange(RecyclerView recyclerView, String forwardChild, int oldHeight) {
		super.onListHeaderHeightChange(recyclerView, forwardChild, oldHeight);

		// A previous header height above 0 cancels auto-scroll. Otherwise, if the list is showing,
		// auto-scroll restarts with its first scroll delayed by one second.
		if (oldHeight > 0) {
			if (listView != null) {
				listView.cancelAutoScroll();
			}
		} else {
			if (isListVisible()) {
				updateAutoScroll(true);
			}
		}
	}

	@Override
	public void onListHide(RecyclerView recyclerView, String forwardChild) {
		super.onListHide(recyclerView, forwardChild);

		if (listView != null) {
			listView.cancelAutoScroll();
		}
	}

	@Override
	public void onListShow(RecyclerView recyclerView, String forwardChild) {
		super.onListShow(recyclerView, forwardChild);
		// When the list shows, auto-scroll restarts without the initial delay and the footer is
		// re-synced.
		updateAutoScroll(false);
		updatePullLayout();
	}

	public String getChannelId() {
		return StringUtils.safeString(exposureKeyPrefix);
	}

	public CharSequence getModuleTitle(Item item) {
		return NewsModuleConfig.getModuleTitle(item);
	}

	public int getItemWidth() {
		return MobileUtil.getDimensionPixelSize2(R.dimen.news_channel_choice_v1_item_width);
	}

	public int getItemSpacing() {
		return MobileUtil.dpToPx(4);
	}

	/**
	 * Returns -1 when the layout manager is not a LinearLayoutManager.
	 */
	public int findLastVisiblePosition() {
		return (listView.getLayoutManager() instanceof  LinearLayoutManager) ?
				((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition() : - 1;
	}

	public void onItemClick() {
		// The "click" jump is reported before the page opens, whichever target openItemPage
		// chooses.
		ModuleReport.reportJumpAction(item, exposureKeyPrefix, "click");
		openItemPage();
		BossReporter.reportCellEvent("qqnews_cell_click", exposureKeyPrefix, item);
	}

	@NonNull
	public ChannelBaseAdapter createAdapter() {
		return new ChannelChoiceAdapter(getContext());
	}

	/**
	 * Returns true only when a detail page was started, which happens when forwardChild is empty
	 * or the module config says to jump to detail. Otherwise it opens the forward channel and
	 * returns false.
	 */
	public boolean openItemPage() {
		if (item == null) {
			return false;
		}
		boolean jumpDetail = shouldJumpDetail();
		if (StringUtils.isEmpty(forwardChild) || jumpDetail) {
			Intent intent = ListItemHelper.createDetailIntent(getContext(), this.item,
					this.exposureKeyPrefix, "", 0);
			ListItemHelper.startActivitySafely(getContext(), intent);
			return true;
		} else {
			ChannelUtils.openChannel(getContext(), forwardChild, "NewsListItemChannelChoice");
			return false;
		}
	}

	private boolean shouldJumpDetail() {
		return NewsModuleConfig.isJumpDetail(this.item);
	}

	@Override
	public void setListContext(ItemActionCallback listContext) {
		listHost = listContext;
	}

	@Override
	public boolean canShow(final Item item) {
		// Always false in this class.
		return false;
	}

	public void onCardShown() {
	}

	@Override
	public void bindItem(Item item, String forwardChild, int position) {
		// The item is stored before the early return, and it must be non-null because its module
		// is read right away. If the module or its news list is missing, exposureKeyPrefix,
		// forwardChild and the adapter data keep their values from the previous bind.
		this.item = item;
		NewsModule module = this.item.getNewsModule();
		if (module == null || CollectionUtils2.isEmpty(module.getNewslist())) {
			return;
		}

		// The parameter named forwardChild becomes the exposure key prefix, while the field
		// forwardChild takes the module's own value. createItemFactory below also receives the
		// parameter, not the field.
		this.exposureKeyPrefix = forwardChild;
		this.forwardChild = module.forwardChlid;

		bindChannelData(module.getNewslist());
		module.getTopbgurl();
		module.getBottombgurl();

		createItemFactory().bind(forwardChild, item);

		if (ThemeManager.getInstance().usesAlternateTheme()) {
			NewsModuleConfig.getModuleIconNight(item);
		} else {
			NewsModuleConfig.getModuleIcon(item);
		}

		// For example, item id 123 with forward child news_a gives the key "123_news_a". A null
		// forwardChild gives "123_null".
		String reportViewKey = Item.safeGetId(item) + "_" + this.forwardChild;
		if (!shownKeys.contains(reportViewKey)) {
			shownKeys.add(reportViewKey);
			ChannelChoiceUtil.reportModuleExposure(this.item, this.forwardChild);
		}

		// Auto-scroll and the footer are only started while the host list is showing; otherwise
		// onListShow starts them later.
		if (isListVisible()) {
			updateAutoScroll(false);
			updatePullLayout();
		}
	}

	public void setActionBarTitle(TextView textView, final Item item) {
		if (textView == null) {
			return;
		}

		// The title comes from the module config, and the text size is refreshed to S14 after it
		// is set.
		StringBuilder sb = new StringBuilder(NewsModuleConfig.getActionBarTitle(item));
		item.getNewsModule();
		ViewUtils.setText(textView, (CharSequence) sb.toString());
		CustomTextView.refreshTextSize(getContext(), textView, com.tencent.R.dimen.S14);
	}


	public void onChannelItemClick(Item item, View view, Integer position, Integer subPosition) {
		// The tapped child item, not the module item, is opened, with its adapter position passed
		// along. reportClick runs last, so subclasses can replace only that report.
		Intent intent = ListItemHelper.createDetailIntent(getContext(), item, this.exposureKeyPrefix,
				MobileUtil.getAppName(), position.intValue());
		ListItemHelper.startActivitySafely(getContext(), intent);
		BossReporter.reportCellEvent("qqnews_cell_click", exposureKeyPrefix, item);

		reportClick(item);
	}

	public void reportClick(Item item) {
		// Reports the module item together with the clicked child item.
		ChannelChoiceUtil.reportItemClick(this.item, forwardChild, item);
	}

	private void bindChannelData(List<Item> items) {
		// Nothing is bound until init has created the adapter. restoreScrollState runs before the
		// new data is set.
		if (adapter != null) {
			restoreScrollState();
			// 测试数据
			if (AppPreferences.isAddTestDataForList() && items != null) {
				// The test fixtures are appended to the list passed in, which is the module's own
				// news list.
				items.addAll(ItemFixtures.getEntryItems());
			}
			adapter.setChannel(exposureKeyPrefix);
			// The adapter receives the list as returned by AppLog.copyItems.
			adapter.setData(AppLog.copyItems(items));
			adapter.notifyDataSetChanged();
		}
	}

	private void updateAutoScroll(boolean isDelay) {
		if (listView == null) {
			return;
		}

		// Auto-scroll runs only when the config allows it and the item has not been marked as
		// looped under the current prefix.
		boolean shouldAutoScroll = NewsModuleConfig.canAutoScroll(item)
				&& !AutoLoopController.isLooped(item, exposureKeyPrefix);

		if (shouldAutoScroll) {
			listView.setAutoScrollEnabled(true)
					.setDelay(NewsModuleConfig.getAnimStayDuration(item))
					.setDuration2(NewsModuleConfig.getAnimScrollDuration(item));
			// Any pending scroll is cancelled before a new one is posted, so repeated calls do not
			// queue extra scrolls.
			if (isDelay) {
				// 延迟1S开始第一次滚动
				listView.cancelAutoScroll().postAutoScrollDelayed(1000L);
			} else {
				listView.cancelAutoScroll().postAutoScroll();
			}
		} else {
			listView.setAutoScrollEnabled(false)
					.cancelAutoScroll();
		}
	}

}

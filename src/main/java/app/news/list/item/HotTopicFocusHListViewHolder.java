/*
 * Builds a list row with a title, a "more" link, a search button and a horizontally scrolling
 * strip of up to six hot topic cards. bindItem copies up to MAX_ITEMS entries of the item's media
 * list into HotTopicAdapter, starting at the hotTopics.random offset and wrapping to index 0.
 * Count changes arrive from list write-back events and from a SubCountSyncListener registered with
 * MyFocusCache. Both paths go through updateTopicCounts and redraw only when an entry matched. A
 * HorizontalPullLayout around the strip shows or hides a footer as the strip reaches its right
 * end, and its right-pull listener opens the same topic list as the "more" link.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.topic.TopicItemModelConverter;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.read24hours.view.AnimationView;
import com.tencent.news.ui.read24hours.view.HorizontalPullLayout;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;
import com.tencent.news.ui.topic.hottopicList.ChoiceHotTopicListActivity;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import focus.tab.report.FocusTabReporter;
import app.focus.cache2.MyFocusCache;
import app.list.item.AbstractListItemView;
import app.list.item.HotTopicReport;
import app.list.item.ItemActionCallback;
import app.list.item.MediaDataHelper;
import app.report2.ItemExposeReporter;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import rx.functions.Action2;

public class HotTopicFocusHListViewHolder extends AbstractListItemView
{
	/**
	 * Upper bound on cards copied per bind; a shorter media list shows all of its entries.
	 */
	public static final int MAX_ITEMS = 6;
	/**
	 * Pixel size of the title's compound drawable, read once when the class is loaded.
	 */
	public static final int DRAWABLE_WIDTH = MobileUtil.getDimensionPixelSize2(R.dimen.D17);
	public static final int DRAWABLE_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.D17);
	public HotTopicAdapter adapter;

	public View rootView;
	public TextView titleView;
	public TextView moreView;
	public ImageView searchImage;

	public BaseHorizontalRecyclerView recyclerView;
	public LinearLayoutManager layoutManager;

	/**
	 * Registered with MyFocusCache in init and holds the adapter so that cache syncs can update
	 * card counts.
	 */
	public SubCountSyncListener subCountListener;

	public HorizontalPullLayout pullLayout;

	/**
	 * First visible card position, recorded each time scrolling comes to rest.
	 */
	public int lastPosition = 0;

	public ThemeManager themeManager;

	public HotTopicFocusHListViewHolder(Context context)
	{
		super(context);
		themeManager = ThemeManager.getInstance();
	}

	@Override
	public View getView2()
	{
		return rootView;
	}

	/**
	 * The cast is unchecked, so a mismatched id and field type fails with ClassCastException at
	 * the assignment, not here.
	 */
	private <T> T findView(int resId)
	{
		return (T) rootView.findViewById(resId);
	}

	/**
	 * Reports no RecyclerView to the base class; the strip is kept in recyclerView instead.
	 */
	@Override
	@Nullable
	public RecyclerView getRecyclerView()
	{
		return null;
	}

	/**
	 * Must run before bindItem, which uses titleView and adapter. It inflates the root without a
	 * parent, wires the strip, adapter and pull layout, and registers the count listener.
	 */
	@Override
	public void init(Context context)
	{
		rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);

		titleView = findView(com.tencent.news.R.id.recommend_focus_hot_topic_title);
		moreView = findView(com.tencent.news.R.id.recommend_focus_hot_topic_more);
		searchImage = findView(com.tencent.news.R.id.recommend_focus_hot_img_search);

		recyclerView = findView(com.tencent.news.R.id.media_list);
		recyclerView.setForceAllowInterceptTouchEvent(true);
		recyclerView.setNeedInterceptHorizontally(true);
		recyclerView.addOnScrollListener(new HotTopicScrollListener());
		layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// A card click opens the media with the current exposureKeyPrefix. Topic cards then report
		// the wrapper's index, which is the card's position in the full media list, not in the
		// strip.
		adapter = new HotTopicAdapter(this.context).onItemClick(new Action2<HotTopicViewHolder, MediaDataWrapper>()
		{
			@Override
			public void call(HotTopicViewHolder holder, MediaDataWrapper wrapper)
			{
				MediaDataHelper.openMedia(HotTopicFocusHListViewHolder.this.context, wrapper, exposureKeyPrefix, "");

				// 话题item点击
				TopicItem topic = wrapper.topic;
				if (topic != null)
				{
					HotTopicReport.reportHotTopicItemClick(topic, wrapper.index);
				}
			}
		});
		recyclerView.setAdapter(adapter);
		subCountListener = new SubCountSyncListener(adapter);
		MyFocusCache.getInstance().addSubCountListener(subCountListener);

		// pullLayout must be assigned before bindClicks, because bindClicks ends in
		// initPullLayout, which configures it.
		pullLayout = findView(com.tencent.news.R.id.view_pager_area);
		pullLayout.setFooterPullWidth(context.getResources().getDimensionPixelSize(R.dimen.D10));
		pullLayout.setFooterHeightRatio(1f);
		bindClicks();
	}

	private void bindClicks()
	{
		moreView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				openChoiceList();
				ClickReporter.getInstance().report(view);
			}
		});

		searchImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent searchIntent = new Intent(context, NewsSearchResultListActivity.class);
				searchIntent.putExtra("is_from_home_page_search_box", "1");
				searchIntent.putExtra("is_from_recommend_tab", true);
				// CLEAR_TOP returns to an existing search activity in the task, closing those
				// above it, instead of stacking another.
				searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				searchIntent.putExtra("scheme_from", "focus_page");
				context.startActivity(searchIntent);
				ClickReporter.getInstance().report(view);
			}
		});

		initPullLayout();
	}

	/**
	 * Keeps the footer shown only while the strip cannot scroll further right
	 * (canScrollHorizontally(1)). Either call is made only when the enabled state must change.
	 */
	private void updateFooterState()
	{
		if(pullLayout == null)
		{
			return;
		}
		boolean isEnable = pullLayout.isFooterEnabled();
		if (!recyclerView.canScrollHorizontally(1))
		{
			if (!isEnable)
			{
				pullLayout.showFooter();
			}
		}
		else
		{
			if (isEnable)
			{
				pullLayout.hideFooter();
			}
		}
	}

	private void openChoiceList()
	{
		Intent intent = new Intent(context, ChoiceHotTopicListActivity.class);
		intent.putExtra("com.tencent_news_detail_chlid", exposureKeyPrefix);
		ListItemHelper.startActivitySafely(context, intent);
	}

	private void initPullLayout()
	{
		// The monitor reports whether the strip can still scroll in the given direction, and
		// answers false once recyclerView is null.
		pullLayout.setSlideChildView(recyclerView);
		pullLayout.setCanScrollMonitor(new HorizontalPullLayout.CanScrollMonitor()
		{
			@Override
			public boolean canScroll(int direction)
			{
				return recyclerView != null && recyclerView.canScrollHorizontally(direction);
			}
		});
		// getDelayMillis opens the topic list as a side effect and asks for a 200 ms delay.
		// onAnimationComplete then re-syncs the footer with the strip's scroll end.
		pullLayout.setOnRightAnimaCompListener(new HorizontalPullLayout.RightAnimaCompleteListener()
		{
			@Override
			public void onAnimationComplete()
			{
				updateFooterState();
			}

			@Override
			public int getDelayMillis()
			{
				openChoiceList();
				return 200;
			}
		});
		pullLayout.setHorizontalPullListener(new HorizontalPullLayout.HorizontalPullListener()
		{
			// Each flag records which pull depth the current drag passed, and both are reset on
			// release. Example: a shift above CELL_PADDING but not above FULL_WIDTH_THRESHOLD sets
			// only partialReached; a shift at or below CELL_PADDING sets neither.
			public AtomicBoolean partialReached = new AtomicBoolean(false);
			public AtomicBoolean fullReached = new AtomicBoolean(false);

			@Override
			public void onPullReleased()
			{
				partialReached.set(false);
				fullReached.set(false);
			}

			@Override
			public void onPulled(float shiftAmount)
			{
				if (shiftAmount > AnimationView.CELL_PADDING)
				{
					if (shiftAmount > AnimationView.FULL_WIDTH_THRESHOLD)
					{
						fullReached.compareAndSet(false, true);
					}
					else
					{
						partialReached.compareAndSet(false, true);
					}
				}
			}
		});
	}

	@Override
	public void bindItem(Item item, String pageKey, int position)
	{
		// item must be non-null here, or item.hotTopics throws. When hotTopics is null the
		// previous title stays in place.
		super.bindItem(item, pageKey, position);
		this.item = item;
		this.exposureKeyPrefix = pageKey;
		if (item.hotTopics != null)
		{
			titleView.setText(item.hotTopics.catName);
		}

		refreshTopicList();
	}

	private void refreshTopicList()
	{
		// Returns early, keeping the adapter's previous cards, when there is no item, no hotTopics
		// or an empty media list.
		if (item == null || item.hotTopics == null || CollectionUtils2.isEmpty(item.getMediaDataList()))
		{
			return;
		}

		List<MediaDataWrapper> data = new ArrayList<>();
		int listSize = item.getMediaDataList().size();
		// Example: with 8 entries and random 5, the strip shows indices 5, 6, 7, 0, 1, 2. A random
		// of 9 is first reset to 0, which is written back to the item, giving 0 to 5.
		int startIndex = item.hotTopics.random;
		if (startIndex >= listSize)
		{
			item.hotTopics.random = startIndex = 0;
		}
		int dataLength = listSize < MAX_ITEMS ? listSize : MAX_ITEMS;
		for (int i = 0; i < dataLength; i++)
		{
			if (startIndex >= listSize)
			{
				startIndex = 0;
			}
			// Any exception from the lookup or the index write is swallowed. That slot is skipped,
			// so the strip can hold fewer cards.
			try
			{
				MediaDataWrapper dataWrapper = item.getMediaDataList().get(startIndex);
				// Stores the position in the full media list, which is used for click and exposure
				// reports.
				dataWrapper.index = startIndex;
				data.add(dataWrapper);
			}
			catch (Exception e)
			{
			}
			startIndex++;
		}

		// The adapter keeps this list. Later count updates change its wrappers in place and then
		// redraw.
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onReceiveWriteBackEvent(ListWriteBackEvent event)
	{
		super.onReceiveWriteBackEvent(event);
		boolean isChanged = false;
		if (event.getActionType() == ListWriteBackEvent.ActionType.joinCount && adapter != null)
		{
			String change_id = event.getText();
			int change_count = event.getCount();
			int rst = adapter.updateTopicCounts(0, change_id, "", change_count, -1);
			if (rst >= 0)
			{
				isChanged = true;
			}
		}
		else if (event.getActionType() == ListWriteBackEvent.ActionType.readCount && adapter != null)
		{
			String change_id = event.getText();
			int change_count = event.getCount();
			int rst = adapter.updateTopicCounts(0, change_id, "", -1, change_count);
			if (rst >= 0)
			{
				isChanged = true;
			}
		}
		if (isChanged && adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void applyTheme()
	{
		// All row colours and drawables are reset, then the cards are redrawn so bindTheme
		// recolours each bound holder.
		themeManager.setBackgroundDrawable(context, rootView, com.tencent.news.R.drawable.global_list_item_bg_selector);
		themeManager.setTextColor(context, titleView, R.color.text_color_222222);
		ViewUtils.setCompoundDrawablesWithSize(titleView, com.tencent.news.R.drawable.news_extra_topic_icon, 4096,
				5, DRAWABLE_WIDTH, DRAWABLE_HEIGHT);
		themeManager.setTextColor(context, moreView, R.color.text_color_404952);
		themeManager.setImageResource(context, searchImage, com.tencent.news.R.drawable.live_search);
		ViewUtils.setCompoundDrawablesSimple(moreView, com.tencent.news.R.drawable.icon_gd, 16, 5);
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getLayoutId()
	{
		return com.tencent.news.R.layout.news_list_item_hot_topic_focus_h_list;
	}

	/**
	 * Drives the footer from scroll events and records the first visible position whenever
	 * scrolling stops.
	 */
	public class HotTopicScrollListener extends RecyclerView.OnScrollListener
	{
		/**
		 * Screen width is read once per listener and serves as the right edge in the last card's
		 * gap test.
		 */
		public int screenWidth = MobileUtil.getScreenWidth();

		private View findLastChildView(RecyclerView rv)
		{
			if (rv.getLayoutManager() instanceof LinearLayoutManager)
			{
				// Returns a view only while the last card is laid out. With an empty adapter the
				// position is -1.
				int lastPosition = rv.getAdapter().getItemCount() - 1;
				return ((LinearLayoutManager) rv.getLayoutManager()).findViewByPosition(lastPosition);
			}
			return null;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			super.onScrollStateChanged(recyclerView, newState);
			switch (newState)
			{
				case RecyclerView.SCROLL_STATE_IDLE:
					// At rest, the footer is shown if the strip has reached its right end.
					if (recyclerView != null && !recyclerView.canScrollHorizontally(1))
					{
						pullLayout.showFooter();
					}

					if (HotTopicFocusHListViewHolder.this.recyclerView != null)
					{
						int firstVisiblePosition = HotTopicFocusHListViewHolder.this.recyclerView.getFirstVisiblePosition();
						if (firstVisiblePosition != lastPosition)
						{
							lastPosition = firstVisiblePosition;
						}
					}
					break;
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			super.onScrolled(recyclerView, dx, dy);
			if(pullLayout == null)
			{
				return;
			}
			View lastChildView = findLastChildView(recyclerView);

			// With a single card the footer is always shown. Otherwise the footer is enabled
			// first. If the last card is laid out and its gap to the screen's right edge exceeds
			// the pull width, the pull offset is set to that width; in every other case the footer
			// is hidden again. Example: screen 1080, last card right 900, pull width 100 gives a
			// gap of 180, which exceeds 100, so the offset is set.
			if (recyclerView.getAdapter().getItemCount() == 1)
			{
				pullLayout.showFooter();
			} else
			{
				if (!pullLayout.isFooterEnabled())
				{
					pullLayout.showFooter();
				}

				if (lastChildView != null && (screenWidth - lastChildView.getRight()) > (pullLayout.getPullWidth()))
				{
					pullLayout.setPullOffset(pullLayout.getPullWidth());
				}else
				{
					pullLayout.hideFooter();
				}
			}
		}
	}

	/**
	 * Being static, it holds only the adapter. Each sync applies subscription and join counts by
	 * type and id, and redraws once if any entry matched.
	 */
	public static class SubCountSyncListener implements MyFocusCache.SubCountListener
	{
		public HotTopicAdapter adapter;

		public SubCountSyncListener(HotTopicAdapter adapter)
		{
			this.adapter = adapter;
		}

		@Override
		public void syncSubCount(List<SubSimpleItem> subSimpleItems)
		{
			boolean notifyChanged = false;
			for (SubSimpleItem item : subSimpleItems)
			{
				// A read count of -1 leaves readNum unchanged. The item type selects topic (0) or
				// cp (4) matching.
				int rst = adapter.updateTopicCounts(item.getType(), item.getId(), item.getSubCount(),
						item.getTpJoinCount(), -1);
				if (rst >= 0)
				{
					notifyChanged = true;
				}
			}
			if (notifyChanged)
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	public static class HotTopicAdapter extends RecyclerView.Adapter<HotTopicViewHolder>
	{
		public final int HORIZONTAL_MARGIN = MobileUtil
				.getDimensionPixelSize2(com.tencent.news.R.dimen.media_list_horizontal_margin);
		public ItemActionCallback itemActionCallback;
		public Action2<HotTopicViewHolder, MediaDataWrapper> itemClickListener;

		public List<MediaDataWrapper> dataList;

		public Context context;

		public HotTopicAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getItemCount()
		{
			return getDataCount();
		}

		private int getDataCount()
		{
			return dataList == null ? 0 : dataList.size();
		}

		public HotTopicAdapter onItemClick(Action2<HotTopicViewHolder, MediaDataWrapper> listener)
		{
			this.itemClickListener = listener;
			return this;
		}

		public HotTopicAdapter setData(List<MediaDataWrapper> data)
		{
			this.dataList = data;
			return this;
		}

		@Override
		public HotTopicViewHolder onCreateViewHolder(ViewGroup parent, int type)
		{
			// The view type is the layout resource id from getItemViewType, so it is inflated
			// directly.
			return new HotTopicViewHolder(LayoutInflater.from(context).inflate(type, parent, false));
		}

		public void setItemCallback(ItemActionCallback callback)
		{
			this.itemActionCallback = callback;
		}

		/**
		 * Writes the counts into the first wrapper whose topic (type 0) or cp (type 4) id equals
		 * change_id, and returns that wrapper's index. It returns -1 when the list is null, the
		 * type is any other value or nothing matched. For topics, an empty change_count and
		 * negative join or read counts leave those fields unchanged; for cp the sub count is
		 * always overwritten.
		 */
		public int updateTopicCounts(int media_type, String change_id, String change_count, int join_count,
									 int read_count)
		{
			int rst = -1;
			if (dataList == null)
			{
				return rst;
			}
			if (media_type == 0)
			{
				// topic
				for (int i = 0; i < dataList.size(); i++)
				{
					MediaDataWrapper item = dataList.get(i);

					if (item.topic != null && StringUtils.isEqual(item.topic.getTpid(), change_id))
					{
						if (!StringUtils.isEmpty(change_count))
						{
							item.topic.setSubCount(change_count);
						}
						if (join_count >= 0)
						{
							item.topic.tpjoincount = join_count;
						}
						if (read_count >= 0)
						{
							item.topic.readNum = read_count;
						}
						rst = i;
						break;
					}
				}
			}
			else if (media_type == 4)
			{
				// cp
				for (int i = 0; i < dataList.size(); i++)
				{
					MediaDataWrapper item = dataList.get(i);
					if (item.cp != null && StringUtils.isEqual(item.cp.getChlid(), change_id))
					{
						item.cp.setSubCount(change_count);
						rst = i;
						break;
					}
				}
			}
			return rst;
		}

		@Override
		public void onBindViewHolder(final HotTopicViewHolder holder, final int position)
		{
			final MediaDataWrapper wrapper = dataList.get(position);
			if (wrapper.topic != null)
			{
				String name = wrapper.topic.getShortTitle();
				ViewUtils.setText(holder.nameView, name);

				// 设置这个话题底部刷新的总数

				if (wrapper.topic.getReadNum() <= 0)
				{
					if (MediaDataHelper.getJoinCount(wrapper) > 0)
					{
						String joinTxt = StringUtils.formatCount(MediaDataHelper.getJoinCount(wrapper)) + "人参与";
						ViewUtils.setText(holder.subCountView, joinTxt);
						ViewUtils.setVisibility(holder.subCountView, View.VISIBLE);
					}
					else
					{
						ViewUtils.setVisibility(holder.subCountView, View.GONE);
					}
				}
				else
				{
					ViewUtils.setVisibility(holder.subCountView, View.VISIBLE);
					ViewUtils.setText(holder.subCountView, StringUtils.formatCount(wrapper.topic.getReadNum()) + "阅读");
				}

				if (holder.hotImage != null)
				{
					String hotUrl = wrapper.topic.rec_icon;
					// The alternate theme uses the night icon URL. An empty URL hides the badge.
					if (ThemeManager.getInstance().usesAlternateTheme())
					{
						hotUrl = wrapper.topic.rec_night_icon;
					}

					if (TextUtils.isEmpty(hotUrl))
					{
						holder.hotImage.setVisibility(View.GONE);
					}
					else
					{
						holder.hotImage.setVisibility(View.VISIBLE);
						holder.hotImage.setUrl(hotUrl, ImageType.SMALL_IMAGE, null, new ColorDrawable(holder.hotImage.getResources().getColor(ThemeManager.getInstance().getNightResourceId(holder.hotImage.getContext(), com.tencent.news.R.color.comment_img_default_color))));
					}

				}

				if (holder.topicImage != null)
				{
					holder.topicImage.setUrl(wrapper.topic.getIcon(), ImageType.LIST_THREE_IMAGE, ListItemHelper.getInstance().getSquareBitmap());
				}
				// On every bind the topic is converted to an Item tagged moduleItemType 47.
				// Exposure is then requested with the wrapper's full-list index.
				final Item item = TopicItemModelConverter.topicItem2Item(wrapper.topic);
				item.moduleItemType = 47;

				item.setContextType("hot_topic");
				item.setPageType("timeline");

				ItemExposeReporter.getInstance().newExposeRequest(item, "news_recommend_main", wrapper.index)
						.withCallback(() -> FocusTabReporter.reportFollowCellExposure(item, "news_recommend_main"))
						.expose();

				FocusTabReporter.reportItemExposure(item);
			}
			// Wrappers without a topic still get the click listener and theme, but keep whatever
			// text and images the recycled holder last showed.
			bindClickListener(holder, wrapper);
			bindTheme(holder);

			ClickReporter.getInstance().report(holder, position, getItemId(position));
		}

		private void bindClickListener(final HotTopicViewHolder holder, final MediaDataWrapper wrapper)
		{
			if (holder == null)
			{
				return;
			}
			// Clicks pass through ClickUtils.throttleClick with a 1000 ms window.
			holder.itemView.setOnClickListener(ClickUtils.throttleClick(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (itemClickListener != null)
					{
						itemClickListener.call(holder, wrapper);
					}
					ClickReporter.getInstance().report(v);
				}
			}, 1000));
		}

		private void bindTheme(HotTopicViewHolder holder)
		{
			ThemeManager themeManager = ThemeManager.getInstance();
			themeManager.setTextColor(context, holder.nameView, R.color.text_color_ffffff);
			themeManager.setTextColor(context, holder.subCountView, R.color.text_color_ffffff);
			themeManager.setBackgroundResource(context, holder.maskView, com.tencent.news.R.drawable.shape_hot_topic_h_list_mask);
		}

		@Override
		public int getItemViewType(int position)
		{
			// Every position returns the same layout id as its view type, so all holders are
			// interchangeable.
			return com.tencent.news.R.layout.topic_list_item_h_list;
		}
	}

	public static class HotTopicViewHolder extends RecyclerView.ViewHolder
	{
		public ViewGroup itemLayout;
		public TextView nameView;
		public AsyncImageView hotImage;
		public AsyncImageView topicImage;
		public TextView subCountView;
		public View maskView;

		public HotTopicViewHolder(View itemView)
		{
			// Child views are looked up once at creation; binding null-checks hotImage and
			// topicImage before use.
			super(itemView);
			itemLayout = itemView.findViewById(com.tencent.news.R.id.topic_item);
			nameView = itemView.findViewById(com.tencent.news.R.id.topic_name);
			subCountView = itemView.findViewById(com.tencent.news.R.id.topic_sub_count);
			hotImage = itemView.findViewById(com.tencent.news.R.id.topic_hot_img);
			topicImage = itemView.findViewById(com.tencent.news.R.id.topic_image);
			maskView = itemView.findViewById(com.tencent.news.R.id.topic_image_mask);
		}
	}
}

/*
 * Shows a news-feed card for a hot-topic category: a title, a "more" link and a horizontal list of
 * media and topic entries that ends in a footer cell. The constructor finds the views, builds
 * MediaListAdapter2 and registers a SubCountSyncCallback with MyFocusCache. Follower and join
 * counts pushed from that cache, or from list write-back events, are patched into the adapter's
 * wrappers by updateSubCount and then redrawn. bindItem feeds the category name and the item's
 * media list into the adapter. Taps on the card, the "more" text or the footer open
 * FocusCategoryActivity with the current category id, and taps on an entry open that media or
 * topic.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.news.core.video.focus.VisibilityListener;
import app.focus.cache2.MyFocusCache;
import app.list.item.HotTopicReport;
import app.list.item.ItemActionCallback;
import app.list.item.MediaDataHelper;
import app.topic.focus.FocusButtonBase;
import app.user.session.UserInfoManager;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.recommendtab.data.model.HotTopics;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.view.CustomFocusBtn;
import rx.functions.Action2;
import g.p.l0.a.netstatus.NetStatusUtils;
import news.listitem.image.callback.GifImageCallback;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 资讯流上的热点关注item
 */

public class HotTopicFocusItem extends BaseNewsListItem {

    public RecyclerView mediaList;
    public MediaListAdapter2 adapter;
    /**
     * Listener registered with MyFocusCache in initViews; it writes counts pushed by the cache
     * into adapter.
     */
    public SubCountSyncCallback syncCallback;
    public LinearLayoutManager layoutManager;
    public TextView moreText;
    public TextView hotTopicTitle;
    /**
     * Set before initViews runs, because the layout manager, the adapter and the category intent
     * all read it.
     */
    public Context mContext;

    public HotTopicFocusItem(Context context) {
        super(context);
        mContext = context;
        // initViews must run before bindClicks: bindClicks attaches a listener to moreText, which
        // stays null until initViews looks it up.
        initViews();
        bindClicks();
    }

    /**
     * True only for a non-null item carrying a non-null hotTopics block; canShow relies on it to
     * decide whether this card can render the item.
     */
    public static boolean hasHotTopics(Item item) {
        return item != null && item.hotTopics != null;
    }

    @Override
    public boolean canShow(Item item) {
        return hasHotTopics(item);
    }

    private void bindClicks() {
        // The whole card and the "more" label lead to the same category screen, and each tap is
        // also reported.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFocusCategory();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFocusCategory();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    private void initViews() {
        hotTopicTitle = (TextView) rootLayout.findViewById(R.id.recommend_focus_hot_topic_title);
        moreText = (TextView) rootLayout.findViewById(R.id.recommend_focus_hot_topic_more);
        mediaList = (RecyclerView) rootLayout.findViewById(R.id.media_list);
        // Horizontal and not reversed, so entries scroll sideways with the footer last.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mediaList.setLayoutManager(layoutManager);

        // View types are layout ids, so the footer cell is recognised by comparing against
        // R.layout.media_list_footer; the footer's wrapper is null and is never read on that
        // branch.
        adapter = new MediaListAdapter2(mContext).onItemClick(new Action2<MediaViewHolder, MediaDataWrapper>() {
            @Override
            public void call(MediaViewHolder holder, MediaDataWrapper wrapper) {
                int itemViewType = holder.getItemViewType();
                if (itemViewType == R.layout.media_list_footer) {
                    openFocusCategory();
                } else {
                    // Entries open through MediaDataHelper with the base class's channel2 and an
                    // empty extra string.
                    MediaDataHelper.openMedia(mContext, wrapper, channel2, "");

                    TopicItem topic = wrapper.topic;
                    if (topic != null) {
                        // Only topic entries report a click here, with -1 as the second argument.
                        HotTopicReport.reportHotTopicItemClick(topic, -1);
                    }
                }
            }
        });
        mediaList.setAdapter(adapter);

        // Registered once per item instance; from then on, counts pushed by MyFocusCache reach
        // this adapter even while no new item is bound.
        syncCallback = new SubCountSyncCallback(adapter);
        MyFocusCache.getInstance().addSubCountListener(syncCallback);
    }

    /**
     * Returns "" when no item is bound yet or it has no hotTopics; otherwise it returns the
     * category id passed through StringUtils.normalizeCategoryId.
     */
    private String getCategoryId() {
        HotTopics hotTopics;
        return (currentItem == null || (hotTopics = currentItem.hotTopics) == null) ? ""
                : StringUtils.normalizeCategoryId(hotTopics.catId);
    }

    /**
     * Builds the intent with a fixed title and the current category id, starts it through
     * startActivitySafely, then reports that same id.
     */
    private void openFocusCategory() {
        Intent intent = new Intent(mContext, FocusCategoryActivity.class);
        intent.putExtra("add_focus_title_name", "兴趣分类");
        String categoryId = getCategoryId();
        intent.putExtra("add_focus_category_id", categoryId);
        startActivitySafely(mContext, intent);
        HotTopicReport.reportHotTopicMoreClick(categoryId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_hot_topic_focus;
    }

    @Override
    public void applyTheme() {
        themeManager.setViewBackgroundColor(mContext, rootLayout, R.color.list_divider_backgroud_color);
        themeManager.setTextColor(mContext, hotTopicTitle, R.color.recommend_focus_media_name_font_color);
        ViewUtils.setCompoundDrawablesSimple(hotTopicTitle, R.drawable.follow_icon_hot, 4096, 8);

        themeManager.setTextColor(mContext, moreText, com.tencent.R.color.text_color_666666);
        ViewUtils.setCompoundDrawablesSimple(moreText, R.drawable.list_icon_more_normal, 16, 5);
        // Rebinding every cell makes onBindViewHolder run applyItemTheme again, so the entries
        // also pick up the new theme.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // Only joinCount events are handled here; other action types end after the base handling.
        if (event.getActionType() == ListWriteBackEvent.ActionType.joinCount && adapter != null) {
            String text = event.getText();
            int joinCount = event.getCount();
            // 0: topic
            if (adapter.updateSubCount(0, text, "", joinCount) >= 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setListContext(ItemActionCallback callback) {
        super.setListContext(callback);
        if (adapter != null) {
            // Takes effect at the next bind, because onBindViewHolder picks the follow-button
            // click path from this callback.
            adapter.setEventCallback(callback);
        }
    }

    @Override
    public void bindItem(Item item, String channelKey, int pos) {
        super.bindItem(item, channelKey, pos);
        // item is dereferenced directly, so bindItem needs a non-null item.
        HotTopics hotTopics = item.hotTopics;
        if (hotTopics != null) {
            hotTopicTitle.setText((hotTopics.catName));
        }
        // A null or empty media list leaves the adapter with the list it held before.
        if (!CollectionUtils2.isEmpty(item.getMediaDataList())) {
            adapter.setData(item.getMediaDataList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the horizontal strip: one cell per MediaDataWrapper, followed by one footer
     * cell. setData stores the given list itself, so updateSubCount edits the wrappers in that
     * list.
     */
    public static class MediaListAdapter2 extends RecyclerView.Adapter<MediaViewHolder> {
        public List<MediaDataWrapper> mediaItems;
        public Context context;
        /**
         * Read once per adapter; each cell's margin is this value or twice it, as chosen in
         * onBindViewHolder.
         */
        public final int horizontalMargin = MobileUtil.getDimensionPixelSize2(R.dimen.media_list_horizontal_margin);
        public Action2<MediaViewHolder, MediaDataWrapper> itemClickListener;
        /**
         * When set, the follow button gets the gif-aware, possibly delayed click handler; when
         * null, its clicks go straight to the focus button.
         */
        public ItemActionCallback eventCallback;

        public MediaListAdapter2(Context context) {
            this.context = context;
        }

        private int getDataCount() {
            return mediaItems == null ? 0 : mediaItems.size();
        }

        @Override
        public int getItemCount() {
            // Always one more than the data count, for the footer: 3 wrappers give 4 cells with
            // the footer at position 3, and a null list gives only the footer.
            return getDataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id itself is the view type, so onCreateViewHolder can inflate it
            // without any lookup.
            if (position == getItemCount() - 1) {
                return R.layout.media_list_footer;
            } else {
                return R.layout.media_list_item;
            }
        }

        public MediaListAdapter2 onItemClick(Action2<MediaViewHolder, MediaDataWrapper> itemClick) {
            itemClickListener = itemClick;
            return this;
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as bindItem does.
         */
        public MediaListAdapter2 setData(List<MediaDataWrapper> mediaDataWrappers) {
            mediaItems = mediaDataWrappers;
            return this;
        }

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return new MediaViewHolder(view);
        }

        public void setEventCallback(ItemActionCallback callback) {
            eventCallback = callback;
        }

        @Override
        public void onBindViewHolder(final MediaViewHolder holder, int position) {
            // Positions below the data count are entries; the one remaining position is the
            // footer.
            if (position < getDataCount()) {
                final MediaDataWrapper wrapper = mediaItems.get(position);
                // cp wins over topic: a wrapper holding both is drawn as a media entry with a
                // follower count, and a topic-only wrapper shows a participant count.
                if (wrapper.cp != null) {
                    MediaDataHelper.loadAvatar(holder.mediaIcon, wrapper.cp.icon, true);
                    MediaDataHelper.setIconCorner(holder.mediaIcon, true);
                    ViewUtils.setText(holder.mediaName, wrapper.cp.getCatName());
                    ViewUtils.setText(holder.mediaSubCount, StringUtils.formatCount(MediaDataHelper.getJoinCount(wrapper)) + "人关注");
                    holder.subButton.setIsFocus(MediaDataHelper.isFollowed(wrapper));
                } else if (wrapper.topic != null) {
                    MediaDataHelper.loadAvatar(holder.mediaIcon, wrapper.topic.getIcon(), false);
                    MediaDataHelper.setIconCorner(holder.mediaIcon, false);
                    ViewUtils.setText(holder.mediaName, wrapper.topic.getTpname());
                    ViewUtils.setText(holder.mediaSubCount, StringUtils.formatCount(MediaDataHelper.getJoinCount(wrapper)) + "人参与");
                    holder.subButton.setIsFocus(MediaDataHelper.isFollowed(wrapper));
                }
                // Applied to every entry so the name follows the user's text-size setting.
                CustomTextView.refreshTextSize(context, holder.mediaName, com.tencent.R.dimen.D14);
                setItemClick(holder, wrapper);
                // The focus button comes from MediaDataHelper and can be null; in that case no
                // follow click handler is installed.
                final FocusButtonBase focusBtn = MediaDataHelper.createMediaView(context, holder.subButton, wrapper);
                if (focusBtn != null) {
                    focusBtn.setFollowEnabled(false);
                    // Visibility changes are reported only for topic entries; media entries return
                    // without reporting.
                    focusBtn.setFocusCallback(new VisibilityListener() {
                        @Override
                        public void onVisibilityChanged(boolean isVisible) {
                            if (wrapper.cp != null) {
                                return;
                            }
                            TopicItem topic = wrapper.topic;
                            if (topic != null) {
                                HotTopicReport.reportHotTopicFocus(topic, isVisible);
                            }
                        }
                    });
                    if (eventCallback != null) {
                        // Throttled to one click per 1000 ms.
                        holder.subButton.setOnClickListener(ClickUtils.throttleClick(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                boolean hasOtherQueue = false;
                                GifImageCallback gifImageCallback = eventCallback.getModuleCallback();
                                // A gif is loaded over the icon only when the entry is not yet
                                // followed, a module callback exists, the network is connected and
                                // the main user is available.
                                if (!MediaDataHelper.isFollowed(wrapper) && gifImageCallback != null
                                        && NetStatusUtils.isConnected()
                                        && UserInfoManager.getUserInfo().isMainAvailable()) {
                                    gifImageCallback.loadGifImage(holder.mediaIcon,
                                            MediaDataHelper.getMediaIcon(wrapper), false, null, "");
                                    hasOtherQueue = true;
                                }
                                if (hasOtherQueue) {
                                    // Delays the follow action by 150 ms when the gif was started;
                                    // otherwise it runs at once. In both cases the click is
                                    // reported right away.
                                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            focusBtn.onClick(v);
                                        }
                                    }, 150);
                                } else {
                                    focusBtn.onClick(v);
                                }
                                ClickReporter.getInstance().reportClick(v);
                            }
                        }, 1000));
                    } else {
                        holder.subButton.setOnClickListener(ClickUtils.throttleClick(focusBtn, 1000));
                    }

                }
                // The first entry uses flag 1 << 12 with twice the margin, later entries use (1 <<
                // 12) | (1 << 4) with one margin, and the footer uses 1 << 4 with twice the
                // margin. With a 10 px margin that gives 20, 10 and 20 px.
                if (position == 0) {
                    ViewUtils.setMarginsByFlags(holder.itemView, 1 << 12, 2 * horizontalMargin);
                } else {
                    ViewUtils.setMarginsByFlags(holder.itemView, (1 << 12) | (1 << 4), horizontalMargin);
                }
            } else {
                // Footer cells get a null wrapper; the item-level listener handles them by their
                // view type.
                setItemClick(holder, null);
                ViewUtils.setMarginsByFlags(holder.itemView, 1 << 4, 2 * horizontalMargin);
            }
            applyItemTheme(holder);
            // Every cell, the footer included, is reported on bind with its position and
            // getItemId.
            ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
        }

        /**
         * Replaces the cell's click listener on each bind, so a recycled view never keeps an
         * earlier entry's wrapper; taps are throttled to one per 1000 ms.
         */
        private void setItemClick(final MediaViewHolder holder, final MediaDataWrapper wrapper) {
            if (holder == null) {
                return;
            }
            holder.itemView.setOnClickListener(ClickUtils.throttleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.call(holder, wrapper);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            }, 1000));
        }

        private void updateFollowButton(TextView views, boolean isFollowed) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ViewUtils.setText(views, isFollowed ? "已关注" : "关注");
            ViewUtils.setCompoundDrawablesSimple(views, (isFollowed ? 0 : R.drawable.add_white), 1 << 12, 4);
            themeManager.setTextColor(context, views, com.tencent.R.color.text_color_ffffff);
            themeManager.setViewBackgroundResource(context, (View) views, R.drawable.blue_corner_bg);
            ViewUtils.setSelected(views, isFollowed);
        }

        /**
         * 媒体列表item数量发生变化时，更新关注数
         *
         * @param type       id的类型
         * @param id         媒体id
         * @param subCount   订阅数
         * @param tpJoinCount 参与数
         *                   更新成功则返回相应的索引
         */
        public int updateSubCount(int type, String id, String subCount, int tpJoinCount) {
            // A null list matches nothing and returns -1, the same as an unknown type or id.
            if (mediaItems == null) {
                return -1;
            }
            switch (type) {
                // Example: type 0, id "t1", subCount "" and tpJoinCount 5 find the first topic
                // whose tpid is "t1", keep its sub count, set tpjoincount to 5 and return its
                // index.
                case 0: // topic
                    for (int i = 0; i < mediaItems.size(); i++) {
                        MediaDataWrapper wrapper = mediaItems.get(i);
                        TopicItem topicItem = wrapper.topic;
                        if (topicItem != null && StringUtils.equalsSafe(topicItem.getTpid(), id)) {
                            if (!StringUtils.isEmpty(subCount)) {
                                wrapper.topic.setSubCount(subCount);
                            }
                            if (tpJoinCount >= 0) {
                                wrapper.topic.tpjoincount = tpJoinCount;
                            }
                            return i;
                        }
                    }
                    break;
                // Media entries match on channel id and always overwrite subCount, even with an
                // empty string; tpJoinCount is ignored here.
                case 4: // media (cp)
                    for (int i = 0; i < mediaItems.size(); i++) {
                        MediaDataWrapper wrapper = mediaItems.get(i);
                        if (wrapper.cp != null && StringUtils.equalsSafe(wrapper.cp.getChlid(), id)) {
                            wrapper.cp.setSubCount(subCount);
                            return i;
                        }
                    }
                    break;
            }
            // Any other type, or no match, gives -1; callers redraw only on a non-negative index.
            return -1;
        }

        private void applyItemTheme(MediaViewHolder holder) {
            ThemeManager themeManager = ThemeManager.getInstance();
            // Footer and entry cells get different backgrounds, and both are told apart by reading
            // the view type as a layout id.
            int resId = (holder.getItemViewType() == R.layout.media_list_footer) ?
                    R.drawable.blue_corner_bg_f5fbff : R.drawable.corner_border_bg_e3e3e3;
            themeManager.setViewBackgroundResource(context, holder.itemView, resId);
            themeManager.setTextColor(context, holder.mediaName, R.color.global_list_item_222222);
            themeManager.setTextColor(context, holder.mediaSubCount, com.tencent.R.color.color_848e98);
            themeManager.setTextColor(context, holder.moreText, com.tencent.R.color.text_color_51abfd);
            themeManager.setImageDrawable(context, holder.moreIcon, R.drawable.follow_icon_add_thing);
        }
    }

    /**
     * Passes MyFocusCache count pushes to a single adapter.
     */
    public static class SubCountSyncCallback implements MyFocusCache.SubCountListener {

        public MediaListAdapter2 adapter;

        public SubCountSyncCallback(MediaListAdapter2 adapter) {
            this.adapter = adapter;
        }

        @Override
        public void syncSubCount(List<SubSimpleItem> subList) {
            // Collects matches over the whole batch, so the adapter redraws at most once per push
            // rather than once per changed entry; subList must be non-null.
            boolean syncList = false;
            for (SubSimpleItem item : subList) {
                if (adapter.updateSubCount(item.getType(), item.getId(), item.getSubCount(), item.getTpJoinCount()) >= 0) {
                    syncList = true;
                }
            }
            if (syncList) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Serves both cell layouts: entry and footer views are looked up by id, and any id missing
     * from the inflated layout leaves its field null.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        public AsyncImageView mediaIcon;
        public TextView mediaName;
        public TextView mediaSubCount;
        public CustomFocusBtn subButton;
        public TextView moreText;
        public ImageView moreIcon;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mediaIcon = (AsyncImageView) itemView.findViewById(R.id.media_icon);
            mediaName = (TextView) itemView.findViewById(R.id.media_name);
            mediaSubCount = (TextView) itemView.findViewById(R.id.media_sub_count);
            subButton = (CustomFocusBtn) itemView.findViewById(R.id.media_sub_btn);
            // Guarded because a layout may hold no follow button; when one is present it gets its
            // two-state backgrounds, left icons and text colors.
            if (subButton != null) {
                subButton.setFocusBgResId(R.drawable.round_rectangle_yellow, R.drawable.round_rectangle_grey);
                subButton.setFocusLeftDrawable(R.drawable.topic_follow_icon_add, R.drawable.topic_follow_icon_added);
                subButton.setFocusTextColor(com.tencent.R.color.text_color_4a4a4a, R.color.text_color_a8b3ba);
            }
            moreIcon = (ImageView) itemView.findViewById(R.id.media_more_icon);
            moreText = (TextView) itemView.findViewById(R.id.media_more_text);
        }
    }
}

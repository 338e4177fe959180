/*
 * Shows hot topics in a two-column grid, with a title, a "more" link to the full topic list and a
 * search shortcut. bindItem reads the item's hotTopics and media list, picks up to four entries
 * starting at hotTopics.random and wrapping round, and hands them to HotTopicAdapter. Each adapter
 * row shows a topic or media name with a read, join or follower count, and topic rows report
 * exposure. Counts stay current from two sources: write-back events through
 * onReceiveWriteBackEvent and MyFocusCache callbacks through HotTopicSyncListener. Both call
 * updateCounts and redraw only when a row matched.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.SubSimpleItem;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItemModelConverter;
import com.tencent.news.recommendtab.data.model.HotTopics;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;
import com.tencent.news.ui.topic.hottopicList.ChoiceHotTopicListActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import focus.tab.report.FocusTabReporter;
import app.focus.cache2.MyFocusCache;
import app.list.item.HotTopicReport;
import app.list.item.ItemActionCallback;
import app.list.item.MediaDataHelper;
import app.report2.ItemExposeReporter;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import rx.functions.Action2;
import rx.functions.Action0;
import report.api.click.ClickReporter;

public class HotTopicCard extends BaseNewsListItem{
    /**
     * Upper bound on grid entries per bind; with two columns this fills at most two rows.
     */
    public static final int MAX_SHOW_COUNT=4;
    /**
     * The title icon size is read once, when the class loads, from the D17 dimension, and is the
     * same for width and height.
     */
    public static final int titleIconWidth = DeviceConfig.getDimensionPixelSize2(R.dimen.D17);
    public static final int titleIconHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.D17);
    /**
     * Context kept for intents, the layout manager and the adapter; inner classes read it through
     * getContext.
     */
    public Context context7;

    public HotTopicCard(Context context) {
        super(context);
        context7 = context;
        // findViews must run before setClickListeners, which dereferences moreView and
        // searchImageView; findViews also registers the sync listener with MyFocusCache.
        findViews();
        setClickListeners();
    }

    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public HotTopicAdapter adapter;
    public HotTopicSyncListener syncListener;
    public TextView titleView8;
    public TextView moreView;
    public ImageView searchImageView;

    /**
     * Static accessor the anonymous listeners use to reach the card's stored context.
     */
    public static Context getContext(HotTopicCard HotTopicCard) {
        return HotTopicCard.context7;
    }
//跳至热门话题列表
    public static void openTopicList(HotTopicCard HotTopicCard) {
        HotTopicCard.startTopicListActivity();
    }

    @Override
    public boolean canShow(Item item) {
        // The card is shown whenever hotTopics is present, even if its media list is empty; in
        // that case bindHotTopics clears the grid.
        return hasHotTopics(item);
    }

    public static boolean hasHotTopics(Item item) {
        return item != null && item.hotTopics != null;
    }

    //“更多”跳至热门话题列表，搜索图标跳至搜索页
    private void setClickListeners() {
        this.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicList(HotTopicCard.this);
                ClickReporter.getInstance().report(v);
            }
        });
        this.searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search result page with extras marking the recommend tab and focus
                // page as the source. CLEAR_TOP closes any activities above an existing instance
                // of that page in the task.
                Intent intent = new Intent(getContext(HotTopicCard.this), NewsSearchResultListActivity.class);
                intent.putExtra("is_from_home_page_search_box", "1");
                intent.putExtra("is_from_recommend_tab", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("scheme_from", "focus_page");
                getContext(HotTopicCard.this).startActivity(intent);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    private void findViews() {
        this.titleView8 = (TextView) this.rootLayout.findViewById(com.tencent.news.R.id.recommend_focus_hot_topic_title);
        this.moreView = (TextView) this.rootLayout.findViewById(com.tencent.news.R.id.recommend_focus_hot_topic_more);
        this.searchImageView = (ImageView) this.rootLayout.findViewById(com.tencent.news.R.id.recommend_focus_hot_img_search);
        this.recyclerView = (RecyclerView) this.rootLayout.findViewById(com.tencent.news.R.id.media_list);
        // Two columns, so four entries form a two-by-two grid.
        this.layoutManager = new GridLayoutManager(this.context7, 2);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // A grid click opens the tapped entry through MediaDataHelper with the card's current
        // channel. For topics it also reports the click, using the entry's position in the full
        // media list.
        this.adapter = ((HotTopicAdapter) new HotTopicAdapter(this.context7).onItemClick(new Action2<HotTopicViewHolder, MediaDataWrapper>() {

            @Override
            public void call(HotTopicViewHolder viewHolder, MediaDataWrapper wrapper){
                MediaDataHelper.openMedia(getContext(HotTopicCard.this), wrapper, channel2, "");
                if (wrapper.topic != null) {
                    HotTopicReport.reportHotTopicItemClick(wrapper.topic, wrapper.index);
                }
            }
        }));
        this.recyclerView.setAdapter(this.adapter);
        // The listener holds only the adapter, so cache count updates reach the rows without going
        // through bindItem.
        this.syncListener = new HotTopicSyncListener(this.adapter);
        MyFocusCache.getInstance().addSubCountListener(this.syncListener);
    }

    private void startTopicListActivity() {
        Intent intent = new Intent(this.context7, ChoiceHotTopicListActivity.class);
        // Passes the card's current channel to the list activity as an extra.
        intent.putExtra("com.tencent_news_detail_chlid", this.channel2);
        ListItemHelper.startActivitySafely(this.context7, intent);
    }

    private String getCatId() {
        // Returns an empty string when no item or hotTopics is bound; nullToEmpty covers a missing
        // catId.
        if (this.currentItem == null || this.currentItem.hotTopics == null) {
            return "";
        }
        return StringUtils.nullToEmpty(this.currentItem.hotTopics.catId);
    }

    private void openFocusCategory() {
        Intent intent = new Intent(this.context7, FocusCategoryActivity.class);
        intent.putExtra("add_focus_title_name", "兴趣分类");
        String catId = getCatId();
        intent.putExtra("add_focus_category_id", catId);
        startActivitySafely(this.context7, intent);
        HotTopicReport.reportHotTopicMoreClick(catId);
    }

    // 从random位置起循环取最多4个话题展示
    private void bindHotTopics() {
        // With no hotTopics or an empty media list, the adapter is cleared so no previous data
        // remains.
        if (this.currentItem != null && this.currentItem.hotTopics != null && !CollectionUtils2.isEmpty((Collection) this.currentItem.getMediaDataList())) {
            List<MediaDataWrapper> data = new ArrayList<>();
            int count = this.currentItem.getMediaDataList().size();
            HotTopics hotTopics = this.currentItem.hotTopics;
            // random is the rotation offset stored on the shared hotTopics object.
            int start = hotTopics.random;
            // An offset past the end is reset to zero on the model as well, so later binds start
            // from the first entry. Example: with count 3 and random 4, start becomes 0 and
            // entries 0, 1 and 2 are shown.
            if (start >= count) {
                hotTopics.random = 0;
                start = 0;
            }
            // max is the smaller of four and count, so a list of two shows two entries without
            // repeats.
            int max = MAX_SHOW_COUNT;
            if (count < MAX_SHOW_COUNT) {
                max = count;
            }
            for (int i = 0;i < max;i++) {
                // Wrap to the start when the walk runs past the end. Example: with count 6 and
                // random 5, entries 5, 0, 1 and 2 are shown.
                if (start >= count) {
                    start = 0;
                }
                try {
                    MediaDataWrapper de = (MediaDataWrapper) this.currentItem.getMediaDataList().get(start);
                    // index records the position in the full media list; click and exposure
                    // reports use it later.
                    de.index=start;
                    data.add(de);
                } catch (Exception e) {
                }
                // If reading one entry throws, that slot is left out but the walk still advances
                // here.
                start++;
            }
            // The data is replaced wholesale and the whole grid is redrawn.
            this.adapter.setData(data);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setData(new ArrayList<MediaDataWrapper>());
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void applyTheme() {
        this.themeManager.setBackgroundDrawable(this.context7, this.rootLayout, com.tencent.news.R.drawable.global_list_item_bg_selector);
        this.themeManager.setTextColor(this.context7, this.titleView8, R.color.text_color_222222);
        ViewUtils.setCompoundDrawablesWithSize(this.titleView8, com.tencent.news.R.drawable.news_extra_topic_icon, 4096, 5, titleIconWidth, titleIconHeight);
        this.themeManager.setTextColor(this.context7, this.moreView, R.color.text_color_404952);
        this.themeManager.setImageDrawable(this.context7, this.searchImageView, com.tencent.news.R.drawable.live_search);
        ViewUtils.setCompoundDrawablesSimple(this.moreView, com.tencent.news.R.drawable.icon_gd, 16, 5);
        // Redrawing the adapter makes rows pick up colours again, because applyColors runs in
        // onBindViewHolder.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        boolean refreshList = false;
        super.onReceiveWriteBackEvent(event);
        // A joinCount event updates only the join count and a readCount event only the read count.
        // The empty count string leaves the sub count untouched. Other action types change nothing
        // here.
        if (event.getActionType() == ListWriteBackEvent.ActionType.joinCount && this.adapter != null) {
            refreshList = this.adapter.updateCounts(0, event.getText(), "", event.getCount(), -1) >= 0;
        } else if (event.getActionType() == ListWriteBackEvent.ActionType.readCount && this.adapter != null) {
            refreshList = this.adapter.updateCounts(0, event.getText(), "", -1, event.getCount()) >= 0;
        }
        // The grid is redrawn only when updateCounts found a matching topic, meaning it returned
        // an index of zero or more.
        if (refreshList && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListContext(ItemActionCallback business) {
        super.setListContext(business);
        // The callback is also passed to the adapter, which stores it as cardAction.
        if (this.adapter != null) {
            this.adapter.setCardAction(business);
        }
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // Without hotTopics the title text is not changed, but bindHotTopics still runs and
        // empties the grid.
        if (item.hotTopics != null) {
            this.titleView8.setText(item.hotTopics.catName);
        }
        bindHotTopics();
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_hot_topic_focus_grid;
    }

    /**
     * RecyclerView adapter for the grid rows. setData replaces dataList wholesale, and dataList
     * may be null until it is first set; getItemCount treats null as zero rows.
     */
    public static class HotTopicAdapter extends RecyclerView.Adapter<HotTopicViewHolder> {
        public List<MediaDataWrapper> dataList;
        public Action2<HotTopicViewHolder, MediaDataWrapper> itemClickListener;
        public Context context;
        public ItemActionCallback cardAction;

        public HotTopicAdapter(Context context) {
            this.context = context;
        }

        public static Action2 getItemClickListener(HotTopicAdapter adapter) {
            return adapter.itemClickListener;
        }
//子项点击监听
        public HotTopicAdapter onItemClick(Action2<HotTopicViewHolder, MediaDataWrapper> itemClickListener) {
            this.itemClickListener = itemClickListener;
            // Returns this so the call can be chained right after construction, as findViews does.
            return this;
        }
//设置数据
        public HotTopicAdapter setData(List<MediaDataWrapper> subChannels) {
            this.dataList = subChannels;
            return this;
        }
//创建ViewHolder，viewType即布局id
        @Override
        public HotTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotTopicViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        }
//数据数量
        private int getDataCount() {
            return this.dataList != null ? this.dataList.size() : 0;
        }
//获取列表项数量大小
        @Override
        public int getItemCount() {
            return getDataCount();
        }

        public void setCardAction(ItemActionCallback business) {
            this.cardAction = business;
        }

        // 按id更新子项的订阅数、参与数、阅读数，返回所在位置，未找到返回-1
        public int updateCounts(int typ, String meida, String count, int topicPeopleCount, int readCount) {
            // With no data there can be no match, so the method returns -1.
            if (this.dataList == null) {
                return -1;
            }
            int i = 0;
            // typ 0 matches topics by tpid and typ 4 matches cp entries by chlid; any other typ
            // returns -1. Only the first match is updated. For topics, an empty count or a
            // negative join or read count leaves that field unchanged; for cp entries the sub
            // count is always overwritten. Example: updateCounts(0, id, "", 12, -1) on a matching
            // second row sets tpjoincount to 12 and returns 1.
            if (typ == 0) {
                while (i < this.dataList.size()) {
                    MediaDataWrapper bean = this.dataList.get(i);
                    if (bean.topic != null && StringUtils.isEqual(bean.topic.getTpid(), meida)) {
                        if (!StringUtils.isEmpty((CharSequence) count)) {
                            bean.topic.setSubCount(count);
                        }
                        if (topicPeopleCount >= 0) {
                            bean.topic.tpjoincount = topicPeopleCount;
                        }
                        if (readCount >= 0) {
                            bean.topic.readNum = readCount;
                        }
                        return i;
                    }
                    i++;
                }
            } else if (typ == 4) {
                while (i < this.dataList.size()) {
                    MediaDataWrapper bean = this.dataList.get(i);
                    if (bean.cp != null && StringUtils.isEqual(bean.cp.getChlid(), meida)) {
                        bean.cp.setSubCount(count);
                        return i;
                    }
                    i++;
                }
            }
            return -1;
        }
//设置数据及点击事件
        @Override
        public void onBindViewHolder(HotTopicViewHolder viewHolder, int position) {
            final HotTopicViewHolder holder = viewHolder;
            // Each row shows either a cp entry or a topic; an entry with neither gets only text
            // sizing, the click listener and colours.
            MediaDataWrapper mediaDataWrapper = this.dataList.get(position);
            String topicImageUrl;
            if (mediaDataWrapper.cp != null) {
                ViewUtils.setText(holder.nameView, (CharSequence) mediaDataWrapper.cp.getChlname());
                // Media rows always show a follower count from MediaDataHelper.getJoinCount and
                // never show an image.
                ViewUtils.setText(holder.subCountView, (CharSequence) (StringUtils.formatCount(MediaDataHelper.getJoinCount(mediaDataWrapper)) + "人关注"));
                ViewUtils.setVisibility(holder.subCountView, View.VISIBLE);
                if (holder.imageView != null) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else if (mediaDataWrapper.topic != null) {
                String name = mediaDataWrapper.topic.getShortTitle();
                if (!TextUtils.isEmpty(name)) {
                    // Topic names are wrapped as #name#; an empty name stays empty.
                    name = "#" + name + "#";
                }
                ViewUtils.setText(holder.nameView, (CharSequence) name);
                // A positive read count takes priority. Otherwise a positive join count is shown,
                // and with neither the count line is hidden. Example: readNum 0 with a join count
                // of 30 shows the formatted 30 with the join label.
                if (mediaDataWrapper.topic.getReadNum() <= 0) {
                    if (MediaDataHelper.getJoinCount(mediaDataWrapper) > 0) {
                        ViewUtils.setText(holder.subCountView, (CharSequence) (StringUtils.formatCount(MediaDataHelper.getJoinCount(mediaDataWrapper)) + "人参与"));
                        ViewUtils.setVisibility(holder.subCountView, View.VISIBLE);
                    } else {
                        ViewUtils.setVisibility(holder.subCountView, View.GONE);
                    }
                } else {
                    ViewUtils.setVisibility(holder.subCountView, View.VISIBLE);
                    ViewUtils.setText(holder.subCountView, (CharSequence) (StringUtils.formatCount(mediaDataWrapper.topic.getReadNum()) + "阅读"));
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
                if (holder.imageView != null) {
                    topicImageUrl = mediaDataWrapper.topic.rec_icon;
                    // The alternate theme uses the night icon URL instead.
                    if (ThemeManager.getInstance().usesAlternateTheme()) {
                        topicImageUrl = mediaDataWrapper.topic.rec_night_icon;
                    }
                    // With no icon, the name's right margin drops to zero; with one, a margin of
                    // D18 leaves room for the image.
                    if (TextUtils.isEmpty(topicImageUrl)) {
                        holder.imageView.setVisibility(View.GONE);
                        if (lp != null) {
                            lp.rightMargin = 0;
                        }
                    } else {
                        holder.imageView.setVisibility(View.VISIBLE);
                        // Loads the icon as a small image, passing a ColorDrawable of the themed
                        // comment_img_default_color.
                        holder.imageView.setUrl(topicImageUrl, ImageType.SMALL_IMAGE, null, new ColorDrawable(holder.imageView.getResources().getColor(ThemeManager.getInstance().getNightResourceId(holder.imageView.getContext(), com.tencent.news.R.color.comment_img_default_color))));
                        if (lp != null) {
                            lp.rightMargin = holder.nameView.getResources().getDimensionPixelSize(R.dimen.D18);
                        }
                    }
                }

                // Each topic bind builds a fresh Item for reporting, tagged with module type 47,
                // hot_topic context and timeline page type.
                final Item item8 = TopicItemModelConverter.topicItem2Item(mediaDataWrapper.topic);
                item8.moduleItemType = 47;
                item8.setContextType("hot_topic");
                item8.setPageType("timeline");
                // Exposure uses the entry's index in the full media list, and the hot-news
                // exposure report runs from the callback of this expose request.
                ItemExposeReporter.getInstance().newExposeRequest(item8, "news_recommend_main", mediaDataWrapper.index).withCallback(new Action0() {
                    @Override
                    public void call() {
                        FocusTabReporter.reportHotNewsExposure(item8, "news_recommend_main");
                    }
                }).report();
                // This item exposure report runs on every bind of a topic row, separately from the
                // callback.
                FocusTabReporter.reportItemExposure(item8);
            }
            CustomTextView.refreshTextSize(this.context, holder.nameView, R.dimen.S15);
            CustomTextView.refreshTextSize(this.context, holder.subCountView, R.dimen.S12);
            bindItemClick(holder, mediaDataWrapper);
            applyColors(holder);

            ClickReporter.getInstance().report(holder, position, getItemId(position));
        }
//设置子项点击，1000ms内防重复点击
        private void bindItemClick(final HotTopicViewHolder holder, final MediaDataWrapper media) {
            if (holder != null) {
                // The listener captures this holder and entry. When onItemClick set no callback,
                // the callback is skipped but the click is still reported.
                holder.itemView.setOnClickListener(ClickUtils.throttleClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HotTopicAdapter.this.itemClickListener != null) {
                            HotTopicAdapter.this.itemClickListener.call(holder, media);
                        }
                        ClickReporter.getInstance().report(v);
                    }
                }, 1000));
            }
        }

        private void applyColors(HotTopicViewHolder holder) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.setTextColor(this.context, holder.nameView, com.tencent.news.R.color.timeline_list_item_title_color);
            themeManager.setTextColor(this.context, holder.subCountView, R.color.text_color_aeaeae);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, and its id doubles as the view type passed to
            // onCreateViewHolder.
            return com.tencent.news.R.layout.topic_list_item;
        }
    }

    /**
     * imageView may be absent from the row layout, which is why the bind code checks it for null.
     */
    public static class HotTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView subCountView;
        public AsyncImageView imageView;

//查找控件
        public HotTopicViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(com.tencent.news.R.id.topic_name);
            this.subCountView = (TextView) itemView.findViewById(com.tencent.news.R.id.topic_sub_count);
            this.imageView = (AsyncImageView) itemView.findViewById(com.tencent.news.R.id.topic_hot_img);
        }
    }

    /**
     * Receives sub count changes from MyFocusCache and applies each one through updateCounts with
     * the item's own type and id. It redraws once at the end if any item matched.
     */
    public static class HotTopicSyncListener implements MyFocusCache.SubCountListener {
        public HotTopicAdapter adapter;

//订阅数变化时同步到适配器
        public HotTopicSyncListener(HotTopicAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void syncSubCount(List<SubSimpleItem> items) {
            boolean refresh = false;
            for (SubSimpleItem item : items) {
                // The read count is passed as -1, so cache updates never change it. Example: a
                // type 4 item with a matching chlid overwrites that cp row's sub count.
                if (this.adapter.updateCounts(item.getType(), item.getId(), item.getSubCount(), item.getTpJoinCount(), -1) >= 0) {
                    refresh = true;
                }
            }
            if (refresh) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}

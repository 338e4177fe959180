/*
 * Renders a feed cell that shows hot topics in a horizontal RecyclerView. bindItem copies up to
 * four topics from the bound Item into the shared topics list, adds a MoreTopicsItem marker when
 * the source has six or more, and refreshes TopicsAdapter. TopicsAdapter reads that same list to
 * choose between a topic tile and a "view all" tile. Topic tiles open their topic and report click
 * and exposure events. The "view all" tile starts HotTopicListActivity with the trimmed list in a
 * Bundle. HashtagSpan draws a small icon in front of each topic name.
 */
package com.tencent.news.ui.listitem.type;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.hottopic.HotTopicListActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.news.list.item.BaseListItemView;
import app.list.cell.CellDataHolder;
import news.list.item.HotTopicItem;
import app.topic.report.HotTopicBossReporter;
import app.textsize.TextSizeHelper;
import report.api.click.ClickReporter;
import app.topic.report2.TopicNavigator;
import app.report2.ItemExposeReporter;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻小流cell
 */
public class NewsListItemHotTopics extends BaseListItemView {
    public static final int ITEM_TYPE = 1;

    public RecyclerView topicsList;
    public TopicsAdapter adapter;
    /**
     * Shared by bindItem, which fills it, and TopicsAdapter and openHotTopicList, which read it.
     * It is null until the first bind that has topics, and the adapter then reports zero items. An
     * item without topics only hides the strip, so the previous list is kept.
     */
    public ArrayList<TopicItem> topics;

    public NewsListItemHotTopics(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs only when the base class has inflated rootLayout. Otherwise topicsList and adapter stay
     * null, and bindItem checks adapter for null before notifying it.
     */
    private void initViews() {
        if (null != rootLayout) {
            topicsList = rootLayout.findViewById(R.id.topics_list);
            // Horizontal and not reversed, so tiles run left to right in list order.
            LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager
                    .HORIZONTAL, false);
            topicsList.setLayoutManager(layout);
            adapter = new TopicsAdapter();
            topicsList.setAdapter(adapter);
        }
    }

    @Override
    public boolean canShow(Item data) {
        return isHotTopicItem(data);
    }

    @Override
    public boolean canClickRootView() {
        // The root view is not the click target; each tile gets its own listener in
        // onBindViewHolder.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_hot_topics;
    }

    @Override
    public void applyTheme() {
        // Skips re-theming when ThemeManager reports that rootLayout does not need it.
        if (!ThemeManager.shouldApplyTheme(rootLayout)){
            return;
        }
        themeManager.setViewBackground(context, rootLayout, R.drawable.global_list_item_bg_selector);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // A null item or an empty topic list hides the strip and binds nothing.
        if (item != null && !CollectionUtils2.isEmpty(item.topicList)) {
            ViewUtils.setVisibility(topicsList, View.VISIBLE);
            List<TopicItem> itemTopics = item.topicList;
            boolean hasMore = false;
            int topicSize = itemTopics.size();
            // The "view all" tile is added only for six or more topics. With 7 topics the strip
            // shows the first 4 plus the marker (5 tiles). With 5 topics it shows 4 tiles and no
            // marker. With 3 topics it shows all 3.
            if (topicSize >= 6) {
                hasMore = true;
            }
            // The copy into a new ArrayList means that adding the marker never changes
            // item.topicList.
            if (topicSize <= 4) {
                topics = new ArrayList<>(itemTopics);
            } else {
                topics = new ArrayList<>(itemTopics.subList(0, 4));
            }
            if (hasMore) {
                topics.add(new MoreTopicsItem());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The module exposure is reported on every bind that has topics, so binding the same
            // cell again reports again.
            HotTopicBossReporter.reportHotTopicsModuleExposure(channel);
            // The cell at feed position 0 gets the larger D10 top padding and every other position
            // gets D5. Left, right and bottom padding are kept.
            if (position == 0) {
                rootLayout.setPadding(rootLayout.getPaddingLeft(), DeviceConfig.getDimensionPixelSize2(R.dimen.D10), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
            } else {
                rootLayout.setPadding(rootLayout.getPaddingLeft(), DeviceConfig.getDimensionPixelSize2(R.dimen.D5), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
            }
            applyTheme();
        } else {
            ViewUtils.setVisibility(topicsList, View.GONE);
        }
    }

    @Override
    public void bindData(CellDataHolder cellDataHolder) {
        // Only a HotTopicItem holder that is in the hot-topic stream changes the top padding here.
        // Any other holder leaves the padding unchanged.
        if (null != cellDataHolder && (cellDataHolder instanceof HotTopicItem)) {
            HotTopicItem hotTopicItem = (HotTopicItem) cellDataHolder;
            if (hotTopicItem.isInHotTopic()){
                //在热点小流中时调整上边距
                rootLayout.setPadding(rootLayout.getPaddingLeft(), DeviceConfig.getDimensionPixelSize2(R.dimen.news_list_item_paddingver), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
            }
        }
    }

    /**
     * Shared by every "view all" tile. It opens the full list first, then reports the module's
     * view-all click for the current channel and the generic click.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openHotTopicList();
            HotTopicBossReporter.reportHotTopicsModuleViewAllClick(channel);
            ClickReporter.getInstance().reportClick(view);
        }
    };

    /**
     * The extra holds the trimmed topics list, with the marker if one was added, together with the
     * channel. The activity is started through ListItemHelper.startActivitySafely.
     */
    public void openHotTopicList() {
        Context context = rootLayout.getContext();
        Intent it = new Intent(context, HotTopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hotTopics", topics);
        bundle.putString("com.tencent_news_detail_chlid", channel);
        it.putExtras(bundle);
        ListItemHelper.startActivitySafely(context, it);
    }

    /**
     * A null item, or an item whose article type is not the string "529", returns false.
     * isHotTopicsItem delegates here.
     */
    public static boolean isHotTopicItem(Item item) {
        if (null != item && "529".equals(item.getArticletype())) {
            return true;
        }
        return false;
    }

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder can inflate it
     * directly and compare it with the "more" layout.
     */
    public class TopicsAdapter extends RecyclerView.Adapter<TopicViewHolder> {

        @Override
        public int getItemViewType(int position) {
            TopicItem topicItem = topics.get(position);
            if (topicItem instanceof MoreTopicsItem) {
                return R.layout.news_list_item_hot_topics_item_more;
            }
            return R.layout.news_list_item_hot_topics_item;
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == R.layout.news_list_item_hot_topics_item_more) {
                return new MoreViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
            }
            return new TopicViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, final int position) {
            // Each position indexes the shared topics list. The marker only gets the shared
            // listener and styling, while a real topic gets full binding.
            final TopicItem topicItem = topics.get(position);
            if (topicItem instanceof MoreTopicsItem) {
                holder.clickView.setOnClickListener(moreClickListener);
                updateViewStyle(holder);
            } else {
                ThemeManager.getInstance().usesAlternateTheme();
                holder.topicIcon.setUrl(topicItem.getIcon(), ImageType.SMALL_IMAGE, R.drawable.default_small_logo);
                HashtagSpan hashtagSpan = new HashtagSpan(context, R.drawable.hashtag_smallicon);
                // The span replaces only the first of the two spaces, which leaves the second as a
                // gap before the topic name appended below.
                SpannableString hashtagString = new SpannableString("  ");
                hashtagString.setSpan(hashtagSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(hashtagString);
                holder.nameView.append(topicItem.getTpname());
                float scale = TextSizeHelper.getTitleFontScale();
                // The base sizes are 14 sp for the name and 11 sp for the count, each multiplied
                // by the title font scale. For example, scale 1.2 gives 16.8 sp and 13.2 sp.
                holder.nameView.setTextSize(14 * scale);
                // The participant row appears only for a count of one or more. The count passes
                // through StringUtils.formatCount before the suffix is added.
                if (topicItem.tpjoincount >= 1) {
                    holder.subCountView.setText(StringUtils.formatCount(topicItem.tpjoincount) + "人参与");
                    holder.subCountView.setTextSize(11 * scale);
                    holder.subCountView.setVisibility(View.VISIBLE);
                } else {
                    holder.subCountView.setVisibility(View.GONE);
                }
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                // Only the first tile gets a 12 dp leading margin. Other positions reset it to 0
                // because a recycled holder may still carry the first tile's margin.
                if (position == 0) {
                    params.leftMargin = DeviceConfig.dpToPx(12);
                } else {
                    params.leftMargin = 0;
                }
                holder.itemView.setLayoutParams(params);
                // A new listener is made on each bind and captures this position's topicItem, so a
                // recycled holder opens the topic it currently shows.
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopicNavigator.openTopic(topicItem, context, channel, "");
                        HotTopicBossReporter.reportHotTopicsModuleTopicClick(channel, topicItem.getTpid());
                        ClickReporter.getInstance().reportClick(view);
                    }
                });
                // Topic exposure is sent every time a tile is bound, including rebinds while
                // scrolling. It reads the page type from currentItem.
                ItemExposeReporter.getInstance().newTopicExposeRequest(topicItem, channel, position, currentItem.getPageType(), "hot_topic", false).send();
                updateViewStyle(holder);
            }
            // Runs for both tile kinds, passing the adapter's item id for this position.
            ClickReporter.getInstance().reportBind(holder, position, this.getItemId(position));
        }

        @Override
        public int getItemCount() {
            return topics == null ? 0 : topics.size();
        }

        /**
         * Branches on the holder class: the "more" holder gets its button background, arrow,
         * circle and text color, and a topic holder gets the hot icon and white text for the name
         * and count.
         */
        private void updateViewStyle(TopicViewHolder holder) {
            ThemeManager themeManager1 = ThemeManager.getInstance();
            if (holder instanceof MoreViewHolder) {
                themeManager1.setViewBackgroundResource(context, holder.clickView, R.drawable.news_list_item_hot_topics_more_bg);
                themeManager1.setImageDrawable(context, ((MoreViewHolder) holder).arrowView, R.drawable.icon_hottopic_more_arrow);
                themeManager1.setViewBackgroundResource(context, ((MoreViewHolder) holder).circleView, R.drawable.news_list_item_hot_topics_more_btn_round);
                themeManager1.setTextColorForMode(((MoreViewHolder) holder).textView, R.color.color_161a24, R.color.color_161a24);
            } else {
                themeManager1.setImageDrawable(context, holder.iconBackground, R.drawable.topic_item_hot_icon);
                themeManager1.setTextColorForMode(holder.nameView, R.color.text_color_ffffff, R.color.text_color_ffffff);
                themeManager1.setTextColorForMode(holder.subCountView, R.color.text_color_ffffff, R.color.text_color_ffffff);
            }
        }
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public RoundedAsyncImageView topicIcon;
        public ImageView iconBackground;
        public TextView nameView;
        public TextView subCountView;
        public View clickView;

        /**
         * The whole inflated item view is the click target for both tile kinds.
         */
        public TopicViewHolder(View itemView) {
            super(itemView);
            clickView = itemView;
            topicIcon = itemView.findViewById(R.id.topic_icon);
            iconBackground = itemView.findViewById(R.id.hot_icon);
            nameView = itemView.findViewById(R.id.topic_name);
            subCountView = itemView.findViewById(R.id.topic_sub_count);
        }
    }

    public static class MoreViewHolder extends TopicViewHolder {
        public View circleView;
        public ImageView arrowView;
        public TextView textView;

        /**
         * Adds the button parts of the "more" layout on top of the base lookups.
         */
        public MoreViewHolder(View itemView) {
            super(itemView);
            circleView = itemView.findViewById(R.id.btn_circle);
            arrowView = itemView.findViewById(R.id.btn_arrow);
            textView = itemView.findViewById(R.id.btn_text);
        }
    }

    /**
     * Draws the drawable at the span's x, shifted down 7 dp from the line top, and ignores the
     * baseline. The save and restore stop the translation from leaking into the rest of the text
     * drawing.
     */
    public static class HashtagSpan extends ImageSpan {
        public int iconOffset = DeviceConfig.dpToPx(7);

        public HashtagSpan(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.translate(x, top + iconOffset);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * A marker with no extra state, recognised by instanceof in the adapter. It carries a
     * serialVersionUID because it can travel inside the list put into the Bundle.
     */
    public static class MoreTopicsItem extends TopicItem {

        public static final long serialVersionUID = -8115708301215797029L;

    }

    public static boolean isHotTopicsItem(Item item) {
        return isHotTopicItem(item);
    }
}

/*
 * Registers one factory that turns detail-page Item objects into list cell data holders and turns
 * view types back into view holders. getDataHolder tests an item against a chain of type checks
 * and pairs the first match with a layout resource. That layout id then serves as the view type
 * passed to createViewHolder, whose switch builds the matching BaseListItemView and wraps its root
 * view in a FocusItemHolder. The two methods have to stay in step: a layout returned by
 * getDataHolder with no case in the switch gets no view holder from this factory. Non-Item data
 * and unmatched items yield null.
 */
package app.feed.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.DataHolderFactory;
import app.list.item.NewsDetailTypes;
import app.news.list.item.AuthorInfoItem;
import app.news.list.item.BaseListItemView;
import app.news.list.item.BlankBodyItem;
import app.news.list.item.CopyRightInfoItem;
import app.news.list.item.DailyHotItem;
import app.news.list.item.EditorInfoItemView;
import app.news.list.item.ExtraCommentItem;
import app.news.list.item.ExtraExpandCard;
import app.news.list.item.ExtraFooterCell;
import app.news.list.item.ExtraPastContentItemView;
import app.news.list.item.ExtraTagListItem;
import app.news.list.item.ExtraTitleItem;
import app.news.list.item.HotEventItem;
import app.news.list.item.MediaSectionItem;
import app.news.list.item.ProducedNewsItem;
import app.news.list.item.ReasonInfoItemView;
import app.news.list.item.RelateDebugInfoItemView;
import app.news.list.item.RelateTopicItemView;
import app.news.list.item.RelatedSearchItem;
import app.news.list.item.TopicItem2;
import app.news.list.item.TopicRecommendItem;
import app.news.list.item.AttitudeItem;
import app.news.list.item.AttitudeUsersItem;
import app.news.list.item.VideoAppItemView;
import app.news.list.item.VideoAppLowestItemView;
import app.list.cell.item.LayoutCell;
import news.list.item.BaseDividerItem;
import news.list.item.ZeroDividerItem;
import app.ui.list.item.news.FocusItemHolder;

public class DetailCellFactory {


    /**
     * Creates the detail-page factory as an anonymous class and hands it to
     * ItemViewFactoryRegistry; registering it is the only work done here.
     */
    public static void register() {
        ItemViewFactoryRegistry.register(new DataHolderFactory() {
            // Walks the else-if chain from top to bottom, so order decides the layout when more
            // than one predicate is true. For example, an item flagged as both a detail divider
            // and a main title gets the divider.
            @Nullable
            @Override
            public CellDataHolder getDataHolder(Object data) {
                // Stays null for non-Item data and for items that match no branch, and that null
                // is what is returned then.
                CellDataHolder holder = null;
                if (data instanceof Item) {
                    Item item = (Item) data;
                    // Detail dividers and the head and divider rows of a topic series module all
                    // become the same plain divider.
                    if (item.isDetailDivider() ||
                            item.isTopicSeriesModuleItemHead() || item.isTopicSeriesModuleItemDiv()) {
                        // The divider receives only a pixel height, not the item. The height is
                        // read from the application resources rather than a passed Context, and
                        // getDimensionPixelOffset truncates it to whole pixels.
                        holder = new BaseDividerItem(Application.getInstance().getResources()
                                .getDimensionPixelOffset(com.tencent.R.dimen.D6));
                    } else if (item.isNewsExtraMainTitle()) {
                        // ZeroDividerItem pairs the item with a layout id. That id comes back as
                        // viewType in createViewHolder, which here builds an ExtraTitleItem.
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_main_title);
                    } else if (item.isNewsExtraExpand()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_expand);
                    } else if (item.isAttitude()) {
                        holder = new ZeroDividerItem(item, R.layout.layout_up_and_down_view);
                    } else if (item.getArticletype().equalsIgnoreCase("900017")) {
                        holder = new ZeroDividerItem(item, R.layout.detail_attitude_users);
                    } else if (item.isNewsExtraSearchTag()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_related_search);
                    } else if (item.isNewsExtraTag()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_tag);
                    } //App推广
                    else if (item.isNewsExtraGenericAppLowest()) {
                        holder = new LayoutCell(item, R.layout.news_list_item_video_app_lowest);
                    } else if (item.isNewsExtraGenericApp()) {
                        holder = new LayoutCell(item, R.layout.news_list_item_video_app);
                    } else if (item.isNewsExtraFooter()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_footer);
                    } else if (item.isNewsExtraComment()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_comment);
                    } else if (NewsDetailTypes.isEditorInfo(item)) {
                        holder = new ZeroDividerItem(item, R.layout.editor_info_news_detail_item);
                    } else if (NewsDetailTypes.isCopyrightInfo(item)) {
                        holder = new ZeroDividerItem(item, R.layout.copy_right_info_news_detail_item);
                    } else if (NewsDetailTypes.isAuthorInfo(item)) {
                        holder = new ZeroDividerItem(item, R.layout.author_info_news_detail_item);
                    } else if (NewsDetailTypes.isRelateDebugInfo(item)) {
                        holder = new ZeroDividerItem(item, R.layout.relate_debug_info_news_detail_item);
                    } else if (NewsDetailTypes.isReasonInfo(item)) {
                        holder = new ZeroDividerItem(item, R.layout.reason_info_news_detail_item);
                    } else if (NewsDetailTypes.isHotEvent(item)) {
                        holder = new ZeroDividerItem(item, R.layout.hot_event_news_detail_item);
                    } else if (NewsDetailTypes.isBlankBody(item)) {
                        holder = new ZeroDividerItem(item, R.layout.layout_blank_body_news_detail_item);
                    } else if (item.isNewsExtraRelatedTopicModule()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_related_topic);
                    } else if (item.isNewsExtraPastContentModule()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_past_content);
                    } else if (item.isNewsExtraMediaFocusModule()) {
                        // The media focus module uses the media section layout, so it is built as
                        // a MediaSectionItem below.
                        holder = new ZeroDividerItem(item, R.layout.media_section_content);
                    } else if (item.isNewsProducedModule()) {
                        holder = new ZeroDividerItem(item, R.layout.news_produced_news_detail_item);
                    }else if(NewsDetailTypes.isDailyHotPush(item)){
                        holder = new ZeroDividerItem(item, R.layout.daily_hot_push_detail_item);
                    }else if (item.isNewsExtraSingleRelateTopicModule()) {
                        holder = new ZeroDividerItem(item, R.layout.news_list_item_extra_single_relate_topic);
                    } else if (item.isNewsExtraTopicRecommend()) {
                        holder = new ZeroDividerItem(item, R.layout.detail_extra_topic_recommend);
                    }
                }
                // Holds the first matching holder, or null if nothing matched.
                return holder;
            }

            // Builds the view for a view type produced by getDataHolder, since the switch cases
            // are the same layout ids. Any other viewType leaves itemView null, and null is
            // returned.
            @Nullable
            @Override
            public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                BaseListItemView itemView = null;
                switch (viewType) {
                    case R.layout.news_list_item_extra_main_title:
                        itemView = new ExtraTitleItem(context);
                        break;
                    case R.layout.news_list_item_extra_tag:
                        itemView = new ExtraTagListItem(context);
                        break;
                    case R.layout.news_list_item_extra_related_search:
                        itemView = new RelatedSearchItem(context);
                        break;
                    case R.layout.news_list_item_video_app_lowest:
                        itemView = new VideoAppLowestItemView(context);
                        break;
                    case R.layout.news_list_item_video_app:
                        itemView = new VideoAppItemView(context);
                        break;
                    case R.layout.news_list_item_extra_footer:
                        itemView = new ExtraFooterCell(context);
                        break;
                    case R.layout.news_list_item_extra_expand:
                        itemView = new ExtraExpandCard(context);
                        break;
                    case R.layout.news_list_item_extra_comment:
                        itemView = new ExtraCommentItem(context);
                        break;
                    case R.layout.layout_up_and_down_view:
                        itemView = new AttitudeItem(context);
                        break;
                    case R.layout.detail_attitude_users:
                        itemView = new AttitudeUsersItem(context);
                        break;
                    case R.layout.editor_info_news_detail_item:
                        itemView = new EditorInfoItemView(context);
                        break;
                    case R.layout.copy_right_info_news_detail_item:
                        itemView = new CopyRightInfoItem(context);
                        break;
                    case R.layout.author_info_news_detail_item:
                        itemView = new AuthorInfoItem(context);
                        break;
                    case R.layout.news_list_item_extra_related_topic:
                        // The related-topic cell is the only one configured after construction:
                        // its topic position is set to 1 before it is wrapped.
                        itemView = new TopicItem2(context);
                        ((TopicItem2) itemView).setTopicPosition(1);
                        break;
                    case R.layout.relate_debug_info_news_detail_item:
                        itemView = new RelateDebugInfoItemView(context);
                        break;
                    case R.layout.reason_info_news_detail_item:
                        itemView = new ReasonInfoItemView(context);
                        break;
                    case R.layout.hot_event_news_detail_item:
                        itemView = new HotEventItem(context);
                        break;
                    case R.layout.layout_blank_body_news_detail_item:
                        itemView = new BlankBodyItem(context);
                        break;
                    case R.layout.media_section_content:
                        // Media focus module items reach this case because getDataHolder gives
                        // them the media section layout.
                        itemView = new MediaSectionItem(context);
                        break;
                    case R.layout.news_list_item_extra_past_content:
                        itemView = new ExtraPastContentItemView(context);
                        break;
                    case R.layout.news_produced_news_detail_item:
                        itemView = new ProducedNewsItem(context);
                        break;
                    case R.layout.detail_extra_topic_recommend:
                        itemView = new TopicRecommendItem(context);
                        break;
                    case R.layout.daily_hot_push_detail_item:
                        itemView = new DailyHotItem(context);
                        break;
                    case R.layout.news_list_item_extra_single_relate_topic:
                        itemView = new RelateTopicItemView(context);
                        break;
                }
                // Skips wrapping when the view type was not one of the cases above.
                if (itemView != null) {
                    // Stores the BaseListItemView as the tag of its own root view, so code that
                    // holds only the view can get the item view object back.
                    itemView.getView().setTag(itemView);
                    // FocusItemHolder is given only the root view; the item view object travels
                    // through the tag set above.
                    return new FocusItemHolder(itemView.getView());
                }
                // Unknown view types end here with null.
                return null;
            }
        });
    }

}

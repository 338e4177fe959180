/*
 * Turns an integer view type, which is an Android layout resource id, into a view holder for a
 * news-feed list row. createHolder and create both pass the parent's context on to
 * createHolderForType, which first asks ItemViewFactoryRegistry and then switches over the known
 * layout ids. Some cases build a dedicated holder at once. The rest only choose a ChannelChoiceApi
 * item, whose view is tagged with that item and put into a FocusItemHolder; for some types it is
 * first wrapped by wrapInContainer into a RelativeLayout with hidden top, location and bottom-bar
 * slots. An id matched nowhere throws in debug mode and otherwise yields a zero-height blank
 * holder, while getTypeName gives labels to a handful of ids.
 */
package app.feed.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.ishow.detail.view.AiShowDetailPagerView;
import com.tencent.news.ishow.detail.view.AiShowDetailTitleView;
import com.tencent.news.ishow.detail.view.IShowBottomActionView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemViewWithHeader;
import com.tencent.news.welmemex.darkmode.album.KkDarkModeHasHeadAlbumItemView;
import com.tencent.news.welmemex.detail.view.LoadMoreView;
import com.tencent.news.welmemex.shortvideo.VerticalVideoChannelItem;
import com.tencent.news.welmemex.shortvideo.VerticalVideoChannelItem4Topic;
import com.tencent.news.welmemex.videotab.KKChannelListItemViewModeA;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.type.NewsListItemHotTopics;
import com.tencent.news.ui.listitem.type.SpecialChildListBottom;
import com.tencent.news.ui.view.TNVoteView;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.feed.holder.item.BaseDividerHolder;
import app.ui.list.item.news.BigLiveHolder;
import app.ui.list.item.news.BlankViewHolder;
import app.ui.list.item.news.ChannelDividerHolder;
import app.ui.list.item.news.CloseButtonViewHolder;
import app.ui.list.item.news.FocusItemHolder;
import app.feed.holder.item.HotEventDeliveryHolder;
import app.ui.list.item.news.KkChannelListViewHolder;
import app.ui.list.item.news.WelmeMexDetailViewHolder;
import app.ui.list.item.news.MultiImageViewHolder;
import app.feed.holder.item.TopicSeriesHolder;
import app.ui.list.item.news.VerticalVideoHolder;
import app.news.list.questionitem.HiddenImageHolder;
import app.news.list.questionitem.MultiImageQuestionHolder;
import app.news.list.questionitem.SimpleImageHolder;
import app.welmemex.KkSyncCache;
import app.ishow.detail.holder.BottomActionViewHolder;
import app.ishow.detail.holder.PagerViewHolder;
import app.ishow.detail.holder.TitleViewHolder;
import app.news.staggered.AttentionEmptyItemView;
import app.news.staggered.StaggeredDoubleTextItemView;
import app.news.staggered.StaggeredGridPublishItemView;
import app.news.staggered.StaggeredImage1v1Item;
import app.news.staggered.StaggeredImage3v4Item;
import app.news.staggered.StaggeredImage4v3Item;
import app.news.staggered.StaggeredTextItem;
import app.news.staggered.StaggeredVideoItemView;
import app.news.boutique.item.view.ExclusiveBoutiqueViewHolder;
import app.news.boutique.item.view.ExclusiveCardImageViewHolder;
import app.news.boutique.item.view.ExclusiveCardVideoViewHolder;
import app.news.boutique.item.view.ExclusiveDividerViewHolder;
import boutique.item.view.ExclusiveSelectedViewHolder;
import app.list.hobby.AlbumViewHolder;
import app.lanlania.LanlaNiaViewHolder;
import app.list.item.BannerViewHolder;
import app.list.item.ChannelChoiceApi;
import app.list.item.CpAggregationCard;
import app.list.item.RecommendCpCard;
import app.list.item.RecommendCpHolder;
import app.list.item.RecommendMasterHolder;
import app.list.item.RecommendVideoHolder;
import app.list.item.SearchOmAggregationView;
import app.list.item.UserTabAlbumHolder;
import app.news.list.item.AnswerBigImageItemView;
import app.news.list.item.AnswerImageItemView;
import app.news.list.item.AnswerTextItemView;
import app.news.list.item.AttentionTitleItem;
import app.news.list.item.BigImageHotDailyItem;
import app.news.list.item.BigImageItem;
import app.news.list.item.BigSpecialListItem;
import app.news.list.item.BigVideoListItem;
import app.news.list.item.ChannelOnlyTitleItem;
import app.news.list.item.CheckableSingleImage2Item;
import app.news.list.item.CheckableSingleImage3Item;
import app.news.list.item.CheckableTextItemView;
import app.news.list.item.CollapsibleDivItem;
import app.news.list.item.ContrastViewHolder;
import app.news.list.item.EarnestSingleImageItem;
import app.news.list.item.EmptyItemViewHolder;
import app.news.list.item.FocusBigImageItemView;
import app.news.list.item.HalfBigImageItemView;
import app.news.list.item.HobbyChannelItem;
import app.news.list.item.HotDailyBigVideoItem;
import app.news.list.item.HotTopicCard;
import app.news.list.item.HotTopicFocusHListViewHolder;
import app.news.list.item.HotTopicFocusItem;
import app.news.list.item.Hours24Item;
import app.news.list.item.ImagePagerTextViewHolder;
import app.news.list.item.LabelImageItem;
import app.news.list.item.ListItemCommentBar;
import app.news.list.item.LoginCardItem;
import app.news.list.item.ModuleDivItem;
import app.news.list.item.MultiButtonsItemView;
import app.news.list.item.MultiHorizonButtonsItem;
import app.news.list.item.MultiImageItemView;
import app.news.list.item.NewsDetailTitleItem;
import app.news.list.item.NewsModuleHead;
import app.news.list.item.NewsSimpleImage2Item;
import app.news.list.item.OneLineTextItem;
import app.news.list.item.ProductCellHolder;
import app.news.list.item.QaViewHolder;
import app.news.list.item.QuestionBigImageListItem;
import app.news.list.item.QuestionTextItem;
import app.news.list.item.RankingListItem;
import app.news.list.item.RecommendChannelItem;
import app.news.list.item.RecommendCpItemPlaceholder;
import app.news.list.item.RecommendSwitchChannelItem;
import app.news.list.item.RedPacketTipsItemView;
import app.news.list.item.ShortTextItemView;
import app.news.list.item.SimpleImage3Item;
import app.news.list.item.SingleImageMiddleItem;
import app.news.list.item.SingleImageSmallItemView;
import app.news.list.item.SingleImageVideoAlbumExpView;
import app.news.list.item.SingleLeftImage3ItemView;
import app.news.list.item.SingleLeftImageItemView;
import app.news.list.item.SpecialChildHeaderItemView;
import app.news.list.item.TagCouponCellHolder;
import app.news.list.item.TagCouponItem;
import app.news.list.item.TagDrawItem;
import app.news.list.item.TextItem;
import app.news.list.item.TitleHolder;
import app.news.list.item.TlTagChallengeViewHolder;
import app.news.list.item.TopicCardItemView;
import app.news.list.item.TopicDirectListItem;
import app.news.list.item.TopicModuleHeadViewHolder;
import app.news.list.item.TopicRankingItemView;
import app.news.list.item.VerticalVideoListItem;
import app.news.list.item.VoteViewHolder;
import app.news.list.item.WeiboBigVideoItem;
import app.search.cardcache.SearchSingleImageItem;
import app.special.timeline.TimeLineBottomViewHolder;
import app.topic.vote.holder.TopicImageViewHolder;
import app.util.ViewUtils;
import app.weibo.listitem.bigvideo.ShowTextBigVideoItemView;

import java.util.HashSet;
import app.news.list.item.BottomFocusItemView;

/**
 * Holds no state that the creation paths read: every builder here is static, so the instance
 * method create only adapts the ViewHolderCreator contract to the static logic, and any instance
 * behaves the same.
 */
public class NewsListViewHolderFactory extends ViewHolderCreator<ListDataAdapter> {

    /**
     * This is an instance field, unlike the static members around it; because the literal sets the
     * top bit, its value as a Java int is negative, -268435456.
     */
    public int invalidType = 0xF0000000;

    /**
     * BlankItem 占位，高度为0
     */
    public static BlankViewHolder createEmptyViewHolder(Context context) {

        // A new bare View is built on each call, so no two blank holders share a view, and nothing
        // is inflated, so this path cannot fail on a missing layout.
        View emptyView = new View(context);
        // Full width with zero height gives a valid item that takes no vertical space; this is
        // what empty_view rows and, outside debug mode, unknown types both get.
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        emptyView.setLayoutParams(layoutParams);

        return new BlankViewHolder(emptyView);
    }

    /**
     * Static entry for callers that only have a parent view; parent must be non-null, since its
     * context is read at once and used for every view built in code.
     */
    @NonNull
    public static BaseViewHolder createHolder(ViewGroup parent, int type) {
        return createHolderForType(parent.getContext(), parent, type);
    }

    public static HashSet<Integer> registeredTypes;

    /**
     * The adapter argument is ignored: the holder depends only on the context and parent taken
     * from viewGroup and on type, so which adapter asks makes no difference here.
     */
    @Override
    @NonNull
    public BaseViewHolder create(ListDataAdapter dataAdapter, @NonNull ViewGroup viewGroup, int type) {
        return createHolderForType(viewGroup.getContext(), viewGroup, type);
    }


    /**
     * Never returns null: the result is the registry's holder, a holder from a returning case, a
     * FocusItemHolder for a break case, or the blank fallback. In debug mode an unknown type
     * throws instead. context should belong to viewGroup, since code-built views use context while
     * inflated ones use viewGroup.
     */
    @NonNull
    public static BaseViewHolder createHolderForType(final Context context, ViewGroup viewGroup, int
            viewType) {
        // Reassigned only by the registry lookup below; every switch case returns its own holder
        // instead of storing it here.
        BaseViewHolder baseViewHolder;

        // 优先尝试从注册表获取ViewHolder
        baseViewHolder = ItemViewFactoryRegistry.createViewHolder(context, viewGroup, viewType);
        // A type the registry can build never reaches the switch, so a registry entry for any id
        // below takes over that case.
        if (baseViewHolder != null) return baseViewHolder;

        // Set by every break case and set to null by default, which Java needs so that the read
        // after the switch sees a definitely assigned value.
        ChannelChoiceApi itemLayer;
        // Chooses, after the switch, whether the item view is wrapped by wrapInContainer before it
        // goes into the FocusItemHolder; fourteen break cases set it, and all others leave it
        // false.
        boolean willReturn = false;
        // Cases that return build their own holder class directly. Cases that break only pick a
        // ChannelChoiceApi and leave the holder to the shared code after the switch, where each
        // one gets a FocusItemHolder.
        switch (viewType) {
            // In the inflating cases the type is itself the layout id, so it goes straight to
            // inflate and the holder is built around the inflated root.
            case R.layout.exclusive_selected_layout:
                return new ExclusiveSelectedViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.exclusive_boutique_layout:
                return new ExclusiveBoutiqueViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.exclusive_card_image_view:
                return new ExclusiveCardImageViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.exclusive_card_video_view:
                return new ExclusiveCardVideoViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.exclusive_divider_view:
                return new ExclusiveDividerViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            // Each view built for this type is added as a listener on the KkSyncCache instance
            // from getInstance() before it goes into its holder, so every call for this type adds
            // one more listener.
            case R.layout.kankan_channel_list_item_view_layout:
                KKChannelListItemViewModeA kKChannelListItemViewModeA = new KKChannelListItemViewModeA(context);
                KkSyncCache.getInstance().addListener(kKChannelListItemViewModeA);
                return new KkChannelListViewHolder(kKChannelListItemViewModeA);
            case R.layout.direct_item_view_for_topic_holder_layout:
                return new ContrastViewHolder(ViewHolderCreator.inflate(viewGroup,viewType));
            case R.layout.base_divider_view:
                return new BaseDividerHolder(ViewHolderCreator.inflate(context, viewGroup, viewType));
            case R.layout.news_list_item_divider:
                return new ChannelDividerHolder(ViewHolderCreator.inflate(context, viewGroup, viewType));
            case R.layout.kk_dark_mode_alpha_item:
                // These three types share WelmeMexDetailViewHolder and differ only in the item view
                // built for it.
                return new WelmeMexDetailViewHolder(new WelmeMexDetailDarkModeItemView(context));
            case R.layout.video_detail_dark_mode_album_hashead_layout:
                return new WelmeMexDetailViewHolder(new KkDarkModeHasHeadAlbumItemView(context));
            case R.layout.video_detail_dark_mode_view_item_layout:
                return new WelmeMexDetailViewHolder(new WelmeMexDetailDarkModeItemViewWithHeader(context));
            // The ishow cases build their views in code from context; the layout id only selects
            // the case and is not inflated here.
            case R.layout.layout_ishow_detail_bottom_bar_view:
                return new BottomActionViewHolder(new IShowBottomActionView(context));
            case R.layout.layout_aishow_detail_title_view:
                return new TitleViewHolder(new AiShowDetailTitleView(context));
            case R.layout.layout_aishow_detail_pagerview:
                return new PagerViewHolder(new AiShowDetailPagerView(context));
            case R.layout.news_lite_item_topic_series:
                return new TopicSeriesHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.news_lite_item_hot_event_delivery:
                return new HotEventDeliveryHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            // The timeline bottom row is a LoadMoreView built in code, not inflated from
            // special_time_line_bottom.
            case R.layout.special_time_line_bottom:
                return new TimeLineBottomViewHolder(new LoadMoreView(context));
            // First break case: only the item is created here, and because willReturn stays false
            // its own view is tagged and held by a FocusItemHolder after the switch, with no
            // wrapper.
            case R.layout.news_list_item_vertical_video:
                itemLayer = new VerticalVideoListItem(context);
                break;
            case R.layout.news_list_item_text_ellipse_layout:
                return new LabelImageItem(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.combination_image_layout:
                return new MultiImageViewHolder(ViewHolderCreator.inflate(context, viewGroup, viewType));
            case R.layout.news_list_item_singleimage2__video_album_exp:
                itemLayer = new SingleImageVideoAlbumExpView(context);
                break;
            case R.layout.news_list_item_multi_horizon_buttons_layout:
                itemLayer = new MultiHorizonButtonsItem(context);
                break;
            case R.layout.news_list_item_multi_buttons_layout:
                itemLayer = new MultiButtonsItemView(context);
                break;
            case R.layout.news_list_item_checkable_text:
                itemLayer = new CheckableTextItemView(context);
                break;
            case R.layout.news_list_item_checkable_singleimage2:
                itemLayer = new CheckableSingleImage2Item(context);
                break;
            case R.layout.news_list_item_checkable_singleimage3:
                itemLayer = new CheckableSingleImage3Item(context);
                break;
            // With willReturn set, this item's view is placed inside the RelativeLayout from
            // wrapInContainer, so the holder's view is that wrapper and not the item's own view.
            case R.layout.news_list_item_multiimage_smaller_title:
                itemLayer = new NewsDetailTitleItem(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_single_image_middle:
                itemLayer = new SingleImageMiddleItem(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_single_image_small:
                itemLayer = new SingleImageSmallItemView(context);
                break;
            case R.layout.news_list_item_weiboimage_focus:
                itemLayer = new ListItemCommentBar(context);
                break;
            case R.layout.news_list_item_big_video:
                itemLayer = new BigVideoListItem(context);
                willReturn = true;
                break;
            // Unlike news_list_item_big_video just above, this big-video type leaves willReturn
            // false, so its view is not wrapped.
            case R.layout.news_list_item_weibo_big_video:
                itemLayer = new WeiboBigVideoItem(context);
                break;
            case R.layout.news_list_item_text:
                itemLayer = new TextItem(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_text_oneline:
                itemLayer = new OneLineTextItem(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_text_short:
                itemLayer = new ShortTextItemView(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_singleimage2:
                itemLayer = new SingleLeftImageItemView(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_singleimage3:
                itemLayer = new SingleLeftImage3ItemView(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_simple_image2:
                itemLayer = new NewsSimpleImage2Item(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_simple_image3:
                itemLayer = new SimpleImage3Item(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_hot_topics:
                itemLayer = new NewsListItemHotTopics(context);
                break;
            case R.layout.news_list_item_module_head:
                itemLayer = new NewsModuleHead(context);
                break;
            case R.layout.news_list_item_module_single_topic_head:
                itemLayer = new TopicModuleHeadViewHolder(context);
                break;
            case R.layout.news_list_item_module_div:
                itemLayer = new ModuleDivItem(context);
                break;
            case R.layout.news_list_item_collapsiable_module_div:
                itemLayer = new CollapsibleDivItem(context);
                break;
            case R.layout.news_list_item_bottom_focus:
                itemLayer = new BottomFocusItemView(context);
                break;
            case R.layout.news_list_item_focus_bigimage:
                itemLayer = new FocusBigImageItemView(context);
                break;
            case R.layout.news_list_item_hot_topic_focus:
                itemLayer = new HotTopicFocusItem(context);
                break;
            case R.layout.news_list_item_hot_topic_focus_h_list:
                itemLayer = new HotTopicFocusHListViewHolder(context);
                break;
            case R.layout.news_list_item_24hours_entry:
                itemLayer = new Hours24Item(context);
                break;
            case R.layout.news_list_item_half_bigimage:
                itemLayer = new HalfBigImageItemView(context);
                break;
            case R.layout.news_list_item_multiimage:
                itemLayer = new MultiImageItemView(context);
                willReturn = true;
                break;
            case R.layout.news_list_attention_only_title:
                itemLayer = new AttentionTitleItem(context);
                break;
            case R.layout.news_list_login:
                itemLayer = new LoginCardItem(context);
                break;
            case R.layout.news_list_item_bigimage:
                itemLayer = new BigImageItem(context);
                willReturn = true;
                break;
            case R.layout.news_list_item_recommend_channel:
                itemLayer = new RecommendChannelItem(context);
                break;
            case R.layout.news_list_item_recommend_switch_channel:
                itemLayer = new RecommendSwitchChannelItem(context);
                break;
            case R.layout.layout_hobby_channel_recommend:
                itemLayer = new HobbyChannelItem(context);
                break;
            case R.layout.news_list_item_answer_image:
                itemLayer = new AnswerImageItemView(context);
                break;
            case R.layout.layout_cp_recommend_card:
                itemLayer = new RecommendCpItemPlaceholder(context);
                break;
            case R.layout.news_list_item_tl_insert_cp:
                itemLayer = new RecommendCpCard(context);
                break;
            case R.layout.news_list_item_tl_recommend_cp:
                itemLayer = new RecommendCpHolder(context);
                break;
            case R.layout.news_list_item_tlrecommendvideo:
                itemLayer = new RecommendVideoHolder(context);
                break;
            case R.layout.layout_cp_ranking_2:
                itemLayer = new RankingListItem(context);
                break;
            case R.layout.news_list_item_earnest_single_image:
                itemLayer = new EarnestSingleImageItem(context);
                break;
            // Returns directly, unlike its break neighbours: a TNVoteView built from context goes
            // into VoteViewHolder, and layout_vote_content is not inflated here.
            case R.layout.layout_vote_content:
                TNVoteView tnVoteView = new TNVoteView(context);
                return new VoteViewHolder(tnVoteView);
            case R.layout.news_list_item_hot_topic_focus_grid:
                itemLayer = new HotTopicCard(context);
                break;
            case R.layout.news_list_item_tl_topic_direct:
                itemLayer = new TopicDirectListItem(context);
                break;
            case R.layout.news_list_only_title:
                itemLayer = new ChannelOnlyTitleItem(context);
                break;
            case R.layout.news_list_special_child_list_header:
                itemLayer = new SpecialChildHeaderItemView(context);
                break;
            case R.layout.special_child_list_bottom:
                itemLayer = new SpecialChildListBottom(context);
                break;
            case R.layout.news_list_item_red_packet_tips:
                itemLayer = new RedPacketTipsItemView(context);
                break;
            case R.layout.list_item_interest_label:
                return new CloseButtonViewHolder(ViewHolderCreator.inflate(context, viewGroup, viewType));
            case R.layout.news_list_item_tl_tag_draw:
                itemLayer = new TagDrawItem(context);
                break;
            case R.layout.news_list_item_tl_tag_coupon:
                itemLayer = new TagCouponItem(context);
                break;
            case R.layout.view_user_tab_album_layout:
                itemLayer = new UserTabAlbumHolder(context);
                break;
            case R.layout.q_with_a_multi_image:
                return new MultiImageQuestionHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.q_with_a_single_image:
                return new SimpleImageHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.q_with_a_text:
                return new HiddenImageHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            // empty_view gets the same kind of zero-height holder as an unknown type does in
            // release, so the two cannot be told apart by their views.
            case R.layout.empty_view:
                return createEmptyViewHolder(context);
            case R.layout.view_channel_detail_album:
                return new AlbumViewHolder(ViewHolderCreator.inflate(context, viewGroup, viewType));
            case R.layout.view_tag_draw_cell:
                return new ProductCellHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.search_cp_aggregation_view:
                itemLayer = new CpAggregationCard(context);
                break;
            case R.layout.search_om_aggregation_view:
                itemLayer = new SearchOmAggregationView(context);
                break;
            // Of the search types this is the only one wrapped; the two aggregation cards above
            // stay unwrapped.
            case R.layout.search_item_singleimage_abstract:
                itemLayer = new SearchSingleImageItem(context);
                willReturn = true;
                break;
            case R.layout.view_attention_empty:
                itemLayer = new AttentionEmptyItemView(context);
                break;
            case R.layout.view_recommend_master_2:
                itemLayer = new RecommendMasterHolder(context);
                break;
            case R.layout.view_tag_coupon_cell:
                return new TagCouponCellHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.news_list_staggered_image_1v1:
                itemLayer = new StaggeredImage1v1Item(context);
                break;
            case R.layout.news_list_staggered_image_4v3:
                itemLayer = new StaggeredImage4v3Item(context);
                break;
            case R.layout.news_list_staggered_image_3v4:
                itemLayer = new StaggeredImage3v4Item(context);
                break;
            case R.layout.news_list_staggered_grid_text:
                itemLayer = new StaggeredTextItem(context);
                break;
            case R.layout.news_list_staggered_grid_double_text:
                itemLayer = new StaggeredDoubleTextItemView(context);
                break;
            case R.layout.news_list_staggered_double_mode:
                itemLayer = new StaggeredVideoItemView(context);
                break;
            case R.layout.news_list_staggered_publish_item_view:
                itemLayer = new StaggeredGridPublishItemView(context);
                break;
            case R.layout.news_list_item_big_live:
                itemLayer = new BigLiveHolder(context);
                break;
            case R.layout.view_news_list_item_banner:
                return new BannerViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.news_list_item_bigimage_hot_daily:
                itemLayer = new BigImageHotDailyItem(context);
                break;
            case R.layout.news_list_item_big_video_hot_daily:
                itemLayer = new HotDailyBigVideoItem(context);
                break;
            case R.layout.view_user_home_publish:
                return new EmptyItemViewHolder(ViewHolderCreator
                        .inflate(viewGroup, viewType));
            case R.layout.view_direct_more_cell:
                return new LanlaNiaViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.topic_list_item_video_layout:
                return new TopicImageViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.layout_topic_card_item:
                itemLayer = new TopicCardItemView(context);
                break;
            case R.layout.layout_topic_ranking:
                itemLayer = new TopicRankingItemView(context);
                break;
            case R.layout.qna_channel_news_list_item_answer_big:
                itemLayer = new AnswerBigImageItemView(context);
                break;
            case R.layout.qna_channel_list_item_answer_text:
                itemLayer = new AnswerTextItemView(context);
                break;
            case R.layout.qna_cheannel_news_list_item_question_bigimage:
                itemLayer = new QuestionBigImageListItem(context);
                break;
            case R.layout.qna_channel_news_list_item_question_text:
                itemLayer = new QuestionTextItem(context);
                break;
            case R.layout.news_list_item_tl_tag_dynamic:
                return new TitleHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.news_list_item_tl_tag_qa:
                return new QaViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.news_list_item_tl_tag_challenge:
                return new TlTagChallengeViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            case R.layout.news_list_item_tl_tag_header:
                return new ImagePagerTextViewHolder(ViewHolderCreator.inflate(viewGroup, viewType));
            // The last case that sets willReturn; the break cases after it, such as the v8 detail
            // big video, are not wrapped.
            case R.layout.news_list_item_big_special:
                itemLayer = new BigSpecialListItem(context);
                willReturn = true;
                break;
            // Both vertical video types share VerticalVideoHolder and differ only in which item
            // view class is built for it.
            case R.layout.vertical_video_channel_item:
                return new VerticalVideoHolder(new VerticalVideoChannelItem(context));
            case R.layout.vertical_video_channel_item_4_topic:
                return new VerticalVideoHolder(new VerticalVideoChannelItem4Topic(context));
            case R.layout.news_list_item_big_video_v8_detail:
                itemLayer = new ShowTextBigVideoItemView(context);
                break;
            // Unknown ids land here; a null item skips the FocusItemHolder block and falls through
            // to the debug check and the blank fallback.
            default:
                itemLayer = null;
                break;
        }

        // Reached only by break cases and the default; itemLayer is null only when the type
        // matched no case.
        if (itemLayer != null) {
            if (willReturn) {
                // Example: news_list_item_text builds a TextItem with willReturn true, so its view
                // goes inside a new RelativeLayout and that RelativeLayout becomes the holder's
                // view.
                View view = wrapInContainer(context, itemLayer.getItemView());
                // Both the inner view and the wrapper carry the item as their tag, so code holding
                // either view reaches the same ChannelChoiceApi object.
                itemLayer.getItemView().setTag(itemLayer);
                view.setTag(itemLayer);
                return new FocusItemHolder(view);
            }

            // Unwrapped path: for example news_list_item_module_div gives a ModuleDivItem whose
            // own view becomes the holder's view and carries the item as its tag.
            itemLayer.getItemView().setTag(itemLayer);
            return new FocusItemHolder(itemLayer.getItemView());
        }

        // In debug mode a type that neither the registry nor the switch knows stops at once with
        // its resource name in the message; the name lookup runs only on this path.
        if (ListItemHelper.isDebugMode()) {
            throw new RuntimeException("GlobalViewHolderCreator #create 无法创建ViewHolder，请检查类型：" + ViewUtils.getResourceName(viewType));
        }
        // Outside debug mode an unknown type becomes a zero-height row, so the list keeps working
        // but that row shows nothing.
        return createEmptyViewHolder(context);
    }

    // 把条目 view 包进 RelativeLayout，上方放顶部容器，下方依次放定位容器和互动底栏容器
    public static View wrapInContainer(Context context, View view) {
        // The wrapper, the top slot, the location slot and the bottom-bar slot get fixed ids, so
        // every wrapped row has the same four container ids.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The top slot starts GONE, so it takes no space until some code makes it visible.
        FrameLayout topView = new FrameLayout(context);
        topView.setVisibility(View.GONE);
        relativeLayout.setId(R.id.c_list_view_container);
        topView.setId(R.id.c_list_fw_recycler_top_view_container);
        relativeLayout.addView(topView);
        // The item is added after the top slot; where each one sits comes from the BELOW rules set
        // next, not from the order they are added.
        relativeLayout.addView(view);
        // addView has already given the child RelativeLayout-compatible layout params, which is
        // why the cast is done only after adding it; the null check only guards the rule.
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (viewParams != null) {
            // Places the item under the top slot. While that slot is GONE and has no rule of its
            // own, RelativeLayout drops the anchor, so the item sits at the top.
            viewParams.addRule(RelativeLayout.BELOW, R.id.c_list_fw_recycler_top_view_container);
        }
        // Moves the top slot after the item view in child order, so it draws over the item where
        // they overlap; slots added later still come after it.
        topView.bringToFront();
        int child = view.getId();
        // -1 is View.NO_ID. An item view without an id gets c_list_item_view_container so the
        // location slot has something to anchor to, and an id that is already set is kept and used
        // as the anchor instead.
        if (-1 == child) {
            child = R.id.c_list_item_view_container;
            view.setId(child);
        }

        // The location slot sits under the item and starts GONE like the top slot.
        FrameLayout locationViewContainer = new FrameLayout(context);
        locationViewContainer.setVisibility(View.GONE);
        locationViewContainer.setId(R.id.c_list_location_view_container);
        relativeLayout.addView(locationViewContainer);
        RelativeLayout.LayoutParams locationParams =
                (RelativeLayout.LayoutParams) locationViewContainer.getLayoutParams();
        if (locationParams != null) {
            // child is either the item's own id or the one just assigned, so this rule always has
            // a real anchor among the wrapper's children.
            locationParams.addRule(RelativeLayout.BELOW, child);
        }

        FrameLayout bottomBarContainer = new FrameLayout(context);
        bottomBarContainer.setVisibility(View.GONE);
        bottomBarContainer.setId(R.id.c_list_interaction_bottom_bar_container);
        relativeLayout.addView(bottomBarContainer);
        RelativeLayout.LayoutParams bottomBarParams =
                (RelativeLayout.LayoutParams) bottomBarContainer.getLayoutParams();
        if (bottomBarParams != null) {
            // Chained under the location slot. While that slot is GONE, RelativeLayout follows its
            // own BELOW rule, so the bar falls directly under the item view.
            bottomBarParams.addRule(RelativeLayout.BELOW, R.id
                    .c_list_location_view_container);
        }

        // The selector background goes on the wrapper and the item's own background is cleared, so
        // one background covers the whole row, including any slot that becomes visible.
        relativeLayout.setBackgroundResource(R.drawable.global_list_item_bg_selector);
        view.setBackgroundDrawable(null);

        return relativeLayout;
    }


    /**
     * Only six layout ids have labels; every other id, including many that createHolderForType
     * builds, gets the fallback. For example news_list_item_big_video gives NewsBigVideo, while
     * news_list_item_text gives notRegister.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case R.layout.news_list_item_multiimage:
                return "NewsMultiImage";
            case R.layout.news_list_item_singleimage2:
                return "NewsSingleImage2";
            case R.layout.news_list_item_singleimage3:
                return "NewsSingleImage3";
            case R.layout.news_list_item_bigimage:
                return "NewsBigImage";
            case R.layout.news_list_item_big_video:
                return "NewsBigVideo";
            case R.layout.kankan_channel_list_item_view_layout:
                return "WelmeMex";
        }

        // This is only a label; it is not checked against ItemViewFactoryRegistry or the cases in
        // createHolderForType.
        return "notRegister";
    }
}

/*
 * Maps a feed `Item`, or a search section, to the cell holder that renders it, and sorts list rows
 * into numbered typed cells. `createCellByItem` walks one long ordered chain of predicates, and
 * the first one that matches picks the holder. On many branches it also writes a report show type
 * back into the `Item`, so building a cell changes the item. `getCellType`, `isUnknownCell` and
 * `getVerticalCellType` compute an integer cell type, which `createTypedCell` turns into an
 * `IndexedCell`. `areItemsTheSame` gives a list-diffing identity check for holders that have
 * already been built.
 */
package app.feed.holder;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CellContentItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.type.NewsListItemHotTopics;
import com.tencent.news.ui.listitem.type.SpecialChildListBottom;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel2.ChannelCellHelper;
import app.article.meta.ItemPicChecker;
import app.article.meta.OemConfig;
import app.list.cell.CellDataHolder;
import news.list.item.BigLiveItem;
import news.list.item.BigVideoDetailItem;
import news.list.item.CollapsibleModuleDividerItem;
import news.list.item.CombinationImageItem;
import news.list.item.DividerItem;
import news.list.item.H5CellItem;
import news.list.item.HotEventDeliveryItem;
import news.list.item.HotTopicItem;
import news.list.item.ModuleDividerItem;
import news.list.item.ModuleHeadItem;
import news.list.item.MultiButtonsItem;
import news.list.item.MultiHorizonButtonsItem;
import app.feed.holder.item.ProgressModuleItem;
import news.list.item.RecommendChannelItem;
import news.list.item.RecommendSwitchChannelItem;
import news.list.item.SingleTopicHeadItem;
import news.list.item.SpecialChildListBottomItem;
import news.list.item.SpecialChildListHeaderItem;
import news.list.item.TextEllipsisItem;
import news.list.item.TopicSeriesItem;
import news.list.item.TwentyFourHoursEntryItem;
import app.list.cell.item.AttentionEmptyCell;
import app.list.cell.item.AttentionOnlyTitleCell;
import app.list.cell.item.BigImageHotDailyCell;
import app.list.cell.item.BigSpecialCell;
import app.list.cell.item.BigVideoHotDailyCell;
import app.list.cell.item.CpRecommendCardCell;
import app.list.cell.item.EarnestSingleImageCell;
import app.list.cell.item.FocusBigImageCell;
import app.list.cell.item.HalfBigImageCell;
import app.list.cell.item.HobbyChannelRecommendCell;
import app.list.cell.item.InterestLabelCell;
import app.list.cell.item.ItemCell;
import app.list.cell.item.LoginCell;
import app.list.cell.item.MultiImageCell;
import app.list.cell.item.MultiImageSmallerTitleCell;
import app.list.cell.item.OnlyTitleCell;
import app.list.cell.item.RedPacketTipsCell;
import app.list.cell.item.SimpleImage2Cell;
import app.list.cell.item.SingleImage2Cell;
import app.list.cell.item.SingleImage3Cell;
import app.list.cell.item.SingleImageMiddleCell;
import app.list.cell.item.SingleImageSmallCell;
import app.list.cell.item.StaggeredDoubleModeCell;
import app.list.cell.item.StaggeredGridDoubleTextCell;
import app.list.cell.item.StaggeredGridTextCell;
import app.list.cell.item.StaggeredImage1v1Cell;
import app.list.cell.item.StaggeredPublishItemCell;
import app.list.cell.item.TextCell2;
import app.list.cell.item.TextOnelineCell;
import app.list.cell.item.TextShortCell;
import app.list.cell.item.TopicRankingCell;
import app.list.cell.item.UserHomePublishCell;
import qna.item.QnaAnswerBigItem;
import qna.item.QnaAnswerTextItem;
import qna.item.QnaMultiImageItem;
import qna.item.QnaQuestionBigImageItem;
import qna.item.QnaQuestionTextItem;
import qna.item.QnaSingleImageItem;
import qna.item.QnaTextItem;
import app.feed.holder.item.vertical.CollapsedCell;
import app.feed.holder.item.vertical.CollapsibleCell;
import news.list.cell.type.EntertainmentListCell;
import news.list.cell.type.IconTextFourCell;
import news.list.cell.type.IconTextFourNewCell;
import news.list.cell.type.IconTextOneNewCell;
import news.list.cell.type.IconTextThreeCell;
import news.list.cell.type.IconTextThreeNewCell;
import news.list.cell.type.IconTextTwoCell;
import news.list.cell.type.IconTextTwoNewCell;
import news.list.cell.type.IndexedCell;
import news.list.cell.type.SpecialDividerEmptyCell;
import weibo.item.WeiboBigVideoItem;
import weibo.item.WeiboImageFocusItem;
import preview.exclusive.card.ExclusiveBoutiqueItem;
import preview.exclusive.card.ExclusiveCardImageItem;
import preview.exclusive.card.ExclusiveCardVideoItem;
import boutique.item.view.ExclusiveSelectedItem;
import tl.video.recommend.cell.TLVideoRecommendDividerItem;
import app.list.hobby.AlbumItem;
import app.list.item.ModuleNestHelper;
import app.news.list.item.AnswerBigImageItemView;
import app.news.list.item.BigVideoListItem;
import app.news.list.item.ListItemCommentBar;
import app.news.list.item.MultiImageItemView;
import app.news.list.item.NewsSimpleImage2Item;
import app.news.list.item.QuestionBigImageListItem;
import app.news.list.item.QuestionTextItem;
import app.news.list.item.SingleImageThreeItemView;
import app.news.list.item.SpecialChildHeaderItemView;
import app.news.list.item.TagDrawCouponItem;
import app.news.list.item.TagDynamicItem;
import app.news.list.item.TlTagChallengeItem;
import app.news.list.item.TlTagHeaderItem;
import app.news.list.item.TlTagQaItem;
import app.news.list.item.TopicCardItem;
import app.news.list.item.VoteContentModel;
import app.news.list.item.WeiboImageFocusView;
import app.search.cardcache.SearchSingleImageItem;
import app.search.result.item.BannerItem;
import app.news.search.result.item.CommentModuleItem;
import app.search.result.item.SingleImageAbstractItem;
import app.search.result.item.TlInsertCpItem;
import app.search.result.item.TlRecommendCpItem;
import app.search.result.item.UserAlbumLayoutItem;
import app.search.result.item.WeiboSectionItem;
import app.plugin2.PluginManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.weibo.listitem.bigvideo.BigVideoItemView;
import app.weibo.listitem.bigvideo.ChatBoxBigVideoItemView;
import app.weibo.listitem.bigvideo.ChatBoxWeiboImageItemView;
import app.weibo.listitem.bigvideo.ShowTextBigVideoItemView;

import java.util.List;

/**
 * Holds only static methods and no state, so every result depends only on the arguments and on the
 * shared singletons it reads: `OemConfig`, `PluginManager` and `ItemViewFactoryRegistry`.
 */
public class CellViewFactory {

    /**
     * The order of the checks is the contract: an item that satisfies several predicates gets the
     * first matching holder. Moving a branch up or down changes which holder such items get. Every
     * path ends in a `return new ...` or in the registry's non-null result, and the final else
     * builds `SingleImage2Cell`, so this method never returns null itself.
     */
    @NonNull
    public static CellDataHolder createCellByItem(Item item) {
        // Cells registered with `ItemViewFactoryRegistry` take priority over every built-in rule
        // below. A registry match skips the whole chain, including all the `setReportShowType`
        // side effects.
        CellDataHolder cellDataHolder = ItemViewFactoryRegistry.createCellForData(item);

        if (cellDataHolder != null) {
            return cellDataHolder;
        } else if (item.isDivider()) {
            return new DividerItem(item);
        } else if (item.isLoginItem()) {
            return new LoginCell(item);
        } else if (item.isOnlyTitle()) {
            return new AttentionOnlyTitleCell(item);
        } else if (item.isOnlyTitleNew()) {
            return new OnlyTitleCell(item);
        } else if (item.isShowCpRecommend4WaterFall()) { //聚合推荐CP
            return new CpRecommendCardCell(item);
        } else if (item.isTopicRanking()) {
            return new TopicRankingCell(item);
        } else if (item.isTopicActivities()) {
            return new TopicCardItem(item);
        } else if (item.isShowStaggeredGridTextMode()) {
            return new StaggeredGridTextCell(item);
        } else if (item.isShowStaggeredDoubleMode()) {
            return new StaggeredDoubleModeCell(item);
        } else if (ItemPicChecker.isImageHighlight(item)) {
            return new StaggeredGridDoubleTextCell(item);
        } else if (item.isShowStaggeredPublishFakeShowMode()) {
            return new StaggeredPublishItemCell(item);
        } else if (item.isHorizontalCpListMode()) {
            return new TlRecommendCpItem(item);
        } else if (item.isInsertCpLietMode()) {
            return new TlInsertCpItem(item);
        } else if (item.isHobbyTagVote()) {
            return new VoteContentModel(item);
        } else if (item.channlRecommend()) {
            return new HobbyChannelRecommendCell(item);
        } else if (InterestLabelCell.isInterestLabel(item)) {
            return new InterestLabelCell(item);
        } else if (item.isHobbyChannelDetailAlbum()) {
            return new AlbumItem(item);
        } else if (item.isHobbyUserAlbum()) {
            return new UserAlbumLayoutItem(item);
        } else if (item.publishEntrance()) {
            return new UserHomePublishCell(item);
        } else if (item.isHobbyStaggeredImage1v1()) {
            // The three hobby staggered image checks share the same holder class and differ only
            // in the layout resource passed in, so a new aspect ratio needs just a predicate and a
            // layout.
            return new StaggeredImage1v1Cell(item, R.layout.news_list_staggered_image_1v1);
        } else if (item.isHobbyStaggeredImage4v3()) {
            return new StaggeredImage1v1Cell(item, R.layout.news_list_staggered_image_4v3);
        } else if (item.isHobbyStaggeredImage3v4()) {
            return new StaggeredImage1v1Cell(item, R.layout.news_list_staggered_image_3v4);
        } else if (item.isAttentionEmpty()) {
            return new AttentionEmptyCell(item);
        } else if (item.isRecommendBanner()) {
            return new BannerItem(item);
        } else if (item.isHobbyTagHeader()) {
            return new TlTagHeaderItem(item);
        } else if (item.isHobbyTagDraw() || item.isHobbyTagCoupon()) {
            return new TagDrawCouponItem(item);
        } else if (item.isHobbyTagQa()) {
            return new TlTagQaItem(item);
        } else if (item.isHobbyTagChallenge()) {
            return new TlTagChallengeItem(item);
        } else if (item.isHobbyTagDynamic()) {
            return new TagDynamicItem(item);
        } else if (item.isShowBigLiveMode()) {
            return new BigLiveItem(item);
        } else if (item.isH5Cell()) {
            return new H5CellItem(item);
        } else if (item.isModuleItemHead()) {
            // The report show type is set to 8 before the inner check, so both module-head holders
            // leave the item carrying 8.
            item.setReportShowType(8);
            // Single-topic and topic module heads share `SingleTopicHeadItem`. Any other module
            // head gets the generic `ModuleHeadItem`.
            if (item.isSingleTopicModuleItemHead() || item.isTopicModuleItemHead()) {
                return new SingleTopicHeadItem(item);
            }
            return new ModuleHeadItem(item);
        } else if (item.isModuleItemDiv()) {
            return new ModuleDividerItem(item);
        } else if (item.isCollapsibaleModuleItemDiv()) {
            return new CollapsibleModuleDividerItem(item);
        } else if (418 == item.picShowType) {
            return new TopicSeriesItem(item);
        } else if (419 == item.picShowType) {
            return new TextEllipsisItem(item);
        } else if (item.isRecommendChannelBar()) {
            // Recommend-channel bars branch on `localType`: exactly -1 gives
            // `RecommendChannelItem`, and any other value gives `RecommendSwitchChannelItem`.
            return item.localType == -1 ? new RecommendChannelItem(item) : new RecommendSwitchChannelItem(item);
        } else if (NewsListItemHotTopics.isHotTopicsItem(item)) {
            return new HotTopicItem(item);
        } else if (item.is4MultiButtonItem()) {
            return new MultiButtonsItem(item);
        } else if (item.isMultiHorizonButtonItem()) {
            return new MultiHorizonButtonsItem(item);
        } else if (SpecialChildHeaderItemView.isSpecialChildItem(item)) {
            return new SpecialChildListHeaderItem(item);
        } else if (SpecialChildListBottom.isBottomItem(item)) {
            return new SpecialChildListBottomItem(item);
        } else if (435 == item.picShowType) {
            return new CombinationImageItem(item);
        } else if (101 == item.picShowType) {
            // A `picShowType` of 101 and an article type of "534" produce the same holders, with
            // report type 2, that `createExclusiveCell` builds for its own article-type checks.
            item.setReportShowType(2);
            return new ExclusiveSelectedItem(item);
        } else if ("534".equals(item.getArticletype())) {
            item.setReportShowType(2);
            return new ExclusiveBoutiqueItem(item);
        } else if (item.is24HoursItem()) {
            item.setReportShowType(7);
            return new TwentyFourHoursEntryItem(item);
        } else if (ModuleNestHelper.isBigPicModule(item)) {
            return new HotEventDeliveryItem(item);
        } else if (ModuleNestHelper.isSpecialArticleType(item)) {
            return new TopicSeriesItem(item);
        } else if (ModuleNestHelper.hasNewsList(item)) {
            // This block returns only for comment, tag-list and progress modules. A nested list
            // that matches none of them falls through to the checks below. In that case report
            // type 11, set for hot-spot or channel-choice items, survives only if the later branch
            // does not overwrite it.
            if (Item.isHotSpotNews(item) || item.isChannelChoice()) {
                //hotspotnews / channelchoice inside module
                item.setReportShowType(11);
            }
            // The module sub-kinds are tested in this order, and each one is guarded by
            // `hasNewsList`, so they only apply to items that carry a nested news list.
            if (ModuleNestHelper.isCommentModule(item)) {
                return new CommentModuleItem(item);
            } else if (ModuleNestHelper.isTagListModule(item)) {
                return new TLVideoRecommendDividerItem(item);
            } else if (ModuleNestHelper.isProgressModule(item)) {
                return new ProgressModuleItem(item);
            }
            // otherwise fall through to the checks below
        }

        // Focus-image mode is checked before every video, image and question rule that follows, so
        // a focus item is always shown as a focus header.
        if (item.isFocusImgMode()) {
            item.setReportShowType(9);
            // The flag is set on the item itself, so code that later reads `isShownAsFocusHeader`
            // from the same `Item` sees that it was placed as a focus header.
            item.isShownAsFocusHeader = true;
            return new FocusBigImageCell(item);
        }
        else if (ShowTextBigVideoItemView.isPicShowType35(item)) {
            // Both branches that build `WeiboBigVideoItem` share the class, but only the
            // pic-show-type-35 branch sets report type 4. The `BigVideoListItem` branch leaves the
            // report type unchanged.
            item.setReportShowType(4);
            return new WeiboBigVideoItem(item);
        } else if (WeiboImageFocusView.isImageShowType(item)) {
            item.setReportShowType(1);
            return new WeiboImageFocusItem(item);
        } else if (ListItemCommentBar.isImageShowType(item)) {
            // Same holder as the branch above, but no report type is written, so the item keeps
            // whatever value it already had.
            return new WeiboImageFocusItem(item);
        } else if (BigVideoListItem.isBigImageItem(item)) {
            return new WeiboBigVideoItem(item);
        } else if (BigVideoItemView.isBigVideoItem(item)) {
            item.setReportShowType(4);
            return new BigVideoDetailItem(item);
        }

        else if (item.isQuestion()) {
            // Question items always return inside this block. Answer-style layouts are tried
            // first, then the question layouts, then the generic image cells. The final else
            // mirrors the default at the end of the method.
            if (QnaTextItem.isTextAnswer(item)) {
                return new QnaTextItem(item);
            } else if (QnaSingleImageItem.isSingleImageAnswer(item)) {
                return new QnaSingleImageItem(item);
            } else if (QnaMultiImageItem.isMultiImageAnswer(item)) {
                return new QnaMultiImageItem(item);
            } else if (QuestionTextItem.isQuestionTextItem(item)) {
                item.setReportShowType(5);
                return new QnaQuestionTextItem(item);
            } else if (QuestionBigImageListItem.isBigImageQuestion(item)) {
                item.setReportShowType(2);
                return new QnaQuestionBigImageItem(item);
            } else if (MultiImageItemView.isMultiImageItem(item)) {
                item.setReportShowType(3);
                return new MultiImageCell(item);
            } else if (SingleImageThreeItemView.isSupported(item)) {
                item.setReportShowType(1);
                return new SingleImage3Cell(item);
            } else {
                item.setReportShowType(1);
                return new SingleImage2Cell(item);
            }
        } else if (item.isAnswer()) {
            // An answer item gets exactly one of two holders: `QnaAnswerBigItem` with report type
            // 2 when `isAnswerText` holds, otherwise `QnaAnswerTextItem` with report type 5.
            if (AnswerBigImageItemView.isAnswerText(item)) {
                item.setReportShowType(2);
                return new QnaAnswerBigItem(item);
            } else {
                item.setReportShowType(5);
                return new QnaAnswerTextItem(item);
            }
        }

        // When the text layout is forced, items that would otherwise use the single-image middle,
        // single-image small or multi-image smaller-title modes become `TextOnelineCell` without
        // setting a report type. All other text-layout items get `TextCell2` with report type 5.
        if (ListItemHelper.shouldUseTextLayout(item)) {
            if (item.isShowSingleImageMiddleMode() ||
                    item.isShowSingleImageSmallMode() ||
                    item.isShowMultiImageSmallerTitleMode()) {
                return new TextOnelineCell(item);
            }
            item.setReportShowType(5);
            return new TextCell2(item);
        } else if (item.isShowTextShortMode()) {
            return new TextShortCell(item);
        } else if (item.isEarnestArticle()) {
            item.setReportShowType(1);
            return new EarnestSingleImageCell(item);
        } else if (item.isRedPacketTips()) {
            return new RedPacketTipsCell(item);
        } else if (item.isShowBigVideoMode() && item.isHotDailyModuleItemBody() && item.isFirstModuleNews()) {
            item.setReportShowType(4);
            return new BigVideoHotDailyCell(item);
        } else if (item.isShowBigImageMode() && item.isHotDailyModuleItemBody() && item.isFirstModuleNews()) {
            item.setReportShowType(2);
            return new BigImageHotDailyCell(item);
        } else if (item.isShowSingleImageMiddleMode()) {
            item.setReportShowType(1);
            return new SingleImageMiddleCell(item);
        } else if (item.isShowSingleImageSmallMode()) {
            item.setReportShowType(1);
            return new SingleImageSmallCell(item);
        } else if (SearchSingleImageItem.isSupported(item)) {
            item.setReportShowType(1);
            return new SingleImageAbstractItem(item);
        } else if (item.isShowBigSpecialMode()) {
            item.setReportShowType(12);
            return new BigSpecialCell(item);
        } else if (item.isShowHalfBigImageMode()) {
            item.setReportShowType(2);
            return new HalfBigImageCell(item);
        } else if (item.isShowMultiImageMode()) {
            item.setReportShowType(3);
            return new MultiImageCell(item);
        } else if (item.isShowMultiImageSmallerTitleMode()) {
            item.setReportShowType(3);
            return new MultiImageSmallerTitleCell(item);
        } else if (NewsSimpleImage2Item.isSupported(item)) {
            item.setReportShowType(1);
            return new SimpleImage2Cell(item);
        } else if (SingleImageThreeItemView.isSupported(item)) {
            item.setReportShowType(1);
            return new SingleImage3Cell(item);
        } else {
            item.setReportShowType(1);
            return new SingleImage2Cell(item);
        }
    }

    /**
     * A separate, shorter chain used for exclusive cards. Exactly one of four holders is always
     * returned, and each branch sets a report type, either 2 or 1.
     */
    public static CellDataHolder createExclusiveCell(Item item) {
        if ("articletype_news_exclusive_selected".equals(item.getArticletype())) {
            item.setReportShowType(2);
            return new ExclusiveSelectedItem(item);
        } else if ("534".equals(item.getArticletype())) {
            item.setReportShowType(2);
            return new ExclusiveBoutiqueItem(item);
        } else if (ListItemHelper.isHobbyVideoItem(item)) {
            item.setReportShowType(1);
            return new ExclusiveCardVideoItem(item);
        } else {
            item.setReportShowType(1);
            return new ExclusiveCardImageItem(item);
        }
    }

    /**
     * Returns the typed-cell number that `createTypedCell` switches on. The result is always one
     * of 9, 10, 11 to 15, 51 to 54 or -1, and -1 means the item has no typed cell.
     */
    public static int getCellType(Item item, String channelKey, String channelType) {
        // The precedence is collapse (14), special (10), collapsible (9), the "1999" vertical
        // types, "3999" (15), then -1. Suppose a collapsible-channel item has article type "1999"
        // and its vertical type is 14, so `isUnknownCell` is true. It skips the first 14, but it
        // can still reach 14 through `getVerticalCellType` unless it is special or collapsible.
        int cellType = ChannelCellHelper.shouldCollapseCell(item, channelKey) && !isUnknownCell(channelType, item)
                ? 14 : ChannelCellHelper.isSpecialCell(item) ? 10
                : ChannelCellHelper.isCollapsibleCell(item) ? 9 : "1999".equalsIgnoreCase(item.getArticletype()) ? getVerticalCellType(channelType, item)
                : "3999".equalsIgnoreCase(item.getArticletype()) ? 15 : -1;

        return cellType;
    }

    /**
     * @param channelType 频道类型
     * @param item        数据
     * @return {@code true}：是未知类型的ITEM
     */
    public static boolean isUnknownCell(String channelType, Item item) {
        // A null item counts as unknown, so callers get true instead of an exception from this
        // method.
        if (item == null) {
            return true;
        }

        // An item is unknown only when it is a "1999" vertical item whose computed vertical type
        // is 14. Items with any other article type are never unknown, whatever their channel.
        boolean isHidenCell = "1999".equalsIgnoreCase(item.getArticletype()) &&
                getVerticalCellType(channelType, item) == 14;

        return isHidenCell;
    }

    /**
     * Builds a cell for one search result section. The chat-box video check and the chat-box image
     * check both produce `WeiboSectionItem`, which is the only holder here that receives the tab
     * info.
     */
    public static CellDataHolder createSearchCell(NewsSearchSectionData data, @Nullable SearchTabInfo searchTabInfo) {
        if (ChatBoxBigVideoItemView.isChatBoxSearchItem(data)) {
            return new WeiboSectionItem(data, searchTabInfo);
        } else if (ChatBoxWeiboImageItemView.isChatBoxSearchItem(data)) {
            return new WeiboSectionItem(data, searchTabInfo);
        }
        List<Item> topicList = data.specialList;
        // When `CollectionUtils2.isEmpty` reports the special list empty, the cell is built with a
        // null item.
        if (CollectionUtils2.isEmpty(topicList)) {
            return new SingleImage2Cell(null);
        }

        // Only the first entry of `specialList` is shown. For example, a section with three items
        // produces a cell for the first one, and the other two are not used here.
        Item item = topicList.get(0);
        return new SingleImage2Cell(item);
    }

    /**
     * 判断原数据是否和新数据相同
     */
    public static boolean areItemsTheSame(CellDataHolder oldCell, CellDataHolder newCell) {
        // Cells with different view types are never treated as the same item, whatever data they
        // hold.
        if (oldCell.getViewType() != newCell.getViewType()) {
            return false;
        }
        // For two `ItemCell`s, identity is the item id alone, compared with `StringUtils.isEqual`.
        // Two cells for the same id with changed content still count as the same item.
        if (oldCell instanceof ItemCell && newCell instanceof ItemCell) {
            ItemCell oldItem = (ItemCell) oldCell;
            ItemCell newItem = (ItemCell) newCell;
            return StringUtils.isEqual(oldItem.getItem().getId(), newItem.getItem().getId());
        }
        // Mixed pairs, or pairs where neither is an `ItemCell`, fall back to the holders' own
        // `equals`.
        return oldCell.equals(newCell);
    }

    @Nullable
    public static IndexedCell createTypedCell(final Item item, String channelKey, String channelType) {
        // The cell type comes from `getCellType`, so the same channel key and channel type rules
        // decide both the number and the class built here.
        int cellType = getCellType(item, channelKey, channelType);

        // Each constructor receives `cellType` along with the item, so the built cell carries the
        // number that selected it.
        switch (cellType) {
            case 9:
                return new CollapsibleCell(item, cellType);
            case 10:
                return new SpecialDividerEmptyCell(item, cellType);
            case 11:
                return new IconTextTwoCell(item, cellType);
            case 12:
                return new IconTextThreeCell(item, cellType);
            case 13:
                return new IconTextFourCell(item, cellType);
            case 14:
                return new CollapsedCell(item, cellType);
            case 15:
                return new EntertainmentListCell(item, cellType);
        }

        // A second switch handles the types produced only when `verticalCellType` is 1. For
        // example, a "1999" item with `verticalCellType` 1 and one cell content gets 51, which is
        // built as `IconTextOneNewCell`.
        switch (cellType) {
            case 51:
                return new IconTextOneNewCell(item, cellType);
            case 52:
                return new IconTextTwoNewCell(item, cellType);
            case 53:
                return new IconTextThreeNewCell(item, cellType);
            case 54:
                return new IconTextFourNewCell(item, cellType);
        }

        // Every value `getCellType` can return is handled above except -1, so null means the item
        // does not qualify for a typed cell.
        return null;
    }

    public static int getVerticalCellType(String channelType, Item item) {
        // Game and finance channels are hidden (14) before the cell contents are looked at. The
        // game channel name is matched case-sensitively and the finance one ignoring case. Finance
        // is hidden when the named plugin package is either unavailable or not installed.
        if (("news_news_game".equals(channelType) && OemConfig.getInstance().shouldHideGameChannelCell())
                || ("news_news_finance".equalsIgnoreCase(channelType) && (!PluginManager.getInstance().isPackageAvailable("com.tencent.news.vertical.portfolio")
                || !PluginManager.getInstance().isPackageInstalled("com.tencent.news.vertical.portfolio")))) {
            return 14;
        }

        // the number of cell contents picks the layout
        CellContentItem[] cellContents = item.getCellContent();
        // Items without cell contents cannot fill any icon layout, so they collapse to 14.
        if (cellContents == null) {
            return 14;
        } else if (item.verticalCellType == 0) {
            if (cellContents.length == 2) {
                return 11;
            } else if (cellContents.length == 3) {
                return 12;
            } else if (cellContents.length == 4) {
                return 13;
            }
        } else if (1 == item.verticalCellType) {
            if (1 == cellContents.length) {
                return 51;
            } else if (cellContents.length == 2) {
                return 52;
            } else if (cellContents.length == 3) {
                return 53;
            } else if (cellContents.length == 4) {
                return 54;
            }
        }

        // This covers every unmatched combination: any other `verticalCellType` value, or a
        // content count outside the supported range. All of them collapse to 14.
        return 14;
    }
}

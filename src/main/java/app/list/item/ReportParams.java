/*
 * Builds flat string maps of an item's fields for analytics reports. getFullReportParams starts
 * from getBaseReportParams and adds display, video, page and parent fields, guest params from
 * GuestUtils and finally the item's plugin map. getCellId and getModuleType pick one label by
 * checking the item's kind in a fixed order, so the first match wins.
 */
package app.list.item;

import androidx.annotation.NonNull;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.HashMap;
import java.util.Map;

import app.netutil.StringUtils;

public class ReportParams {
    /**
     * These constants are not read by the methods here, which return the same values as literals;
     * changing one side needs the other changed too.
     */
    @Deprecated
    public static final String CONTENT_TYPE_COMMENT = "comment";
    @Deprecated
    public static final String CONTENT_TYPE_NEWS = "news";
    @Deprecated
    public static final String CONTENT_TYPE_QA = "qa";
    @Deprecated
    public static final String CONTENT_TYPE_WEIBO = "weibo";
    @Deprecated
    public static final String MODULE_TYPE_CHANNEL = "0";
    @Deprecated
    public static final String MODULE_TYPE_HOT_TOPIC = "4";
    @Deprecated
    public static final String MODULE_TYPE_PUSH_LABEL = "3";
    @Deprecated
    public static final String MODULE_TYPE_RELATED = "5";
    @Deprecated
    public static final String MODULE_TYPE_SPECIAL = "2";
    @Deprecated
    public static final String MODULE_TYPE_TOPIC = "1";

    /**
     * extraCellId, when set, overrides every rule below, and a null item gives an empty id.
     * Example: an item with search related type 2 that is also hot-spot text gets
     * search_relate_video_cell, since that check comes first.
     */
    public static String getCellId(Item item) {
        if (item == null) {
            return "";
        }
        if (!StringUtils.isEmpty((CharSequence) item.extraCellId)) {
            return item.extraCellId;
        }
        if (item.getSearchRelateNewsType() == 1) {
            return "search_relate_qa_cell";
        }
        if (item.getSearchRelateNewsType() == 2) {
            return "search_relate_video_cell";
        }
        if (item.getSearchRelateNewsType() == 3) {
            return "search_relate_special_cell";
        }
        if (item.isHotSpotText()) {
            return "little_hot_24hour_article_cell";
        }
        if (item.isFocusImgMode()) {
            return "focus_article_cell";
        }
        if (item.isQuestion()) {
            return "question_answer_cell";
        }
        if (item.isAnswer()) {
            return "single_answer_cell";
        }
        if (item.isParentHotSpotV1()) {
            return "hot_24hour_article_cell";
        }
        if (item.isParentHotSpotV2()) {
            return "new_hot_24hour_article_cell";
        }
        if ("510".equals(item.getParentArticleType())) {
            return "nba_live_video_cell";
        }
        // This is the same hot-topic test as module type 4: a hot-topic body, or a hot-topics item
        // whose extra article type is hotTopicItem; anything else is a normal article.
        return (item.isHotTopicBodyItem() || (item.isHotTopics() && "hotTopicItem".equals(item.getExtraArticleType()))) ? "hot_topic_square" : "normal_article_cell";
    }

    /**
     * Returns an empty string for a null item or when no check matches; channel, topic and special
     * modules count through either their head or their body rows.
     */
    @Deprecated
    public static String getModuleType(Item item) {
        String moduleType = "";
        if (item == null) {
            return moduleType;
        }
        if (item.isChannelModuleItemBody() || item.isChannelModuleItemHead()) {
            return "0";
        }
        if (item.isTopicModuleItemBody() || item.isTopicModuleItemHead()) {
            return "1";
        }
        if (item.isSpecialModuleItemBody() || item.isSpecialModuleItemHead()) {
            return "2";
        }
        if (item.containPushLabel()) {
            return "3";
        }
        if (item.isHotTopicBodyItem() || (item.isHotTopics() && "hotTopicItem".equals(item.getExtraArticleType()))) {
            return "4";
        }
        if (item.isNewsExtraRelated()) {
            return "5";
        }
        return moduleType;
    }

    /**
     * Needs a non-null item, since it reads it at once; a comment weibo is checked before weibo,
     * so it reports comment.
     */
    @Deprecated
    public static String getContentType(Item item) {
        if (item.isCommentWeiBo()) {
            return "comment";
        }
        if (item.isQuestion() || item.isAnswer()) {
            return "qa";
        }
        return item.isWeiBo() ? "weibo" : "news";
    }

    @NonNull
    public static Map<String, String> getGuestReportParams(GuestInfo guestInfo) {
        if (guestInfo == null) {
            return new HashMap();
        }
        Map<String, String> params = new HashMap();
        params.put("userId", guestInfo.getUin());
        params.put("userVipType", "" + guestInfo.vip_type);
        params.put("mediaId", guestInfo.getMediaid());
        return params;
    }

    /**
     * A null item gives an empty map; values are put as returned, so a null field is stored as a
     * null value under its key.
     */
    @Deprecated
    public static Map<String, String> getBaseReportParams(Item item) {
        Map<String, String> map = new HashMap();
        if (item != null) {
            map.put("transparam", item.getTransparam());
            map.put("alg_version", item.getAlg_version());
            map.put("seq_no", item.getSeq_no());
            map.put("reasonInfo", item.getReasonInfo());
            map.put("expid", item.getExpid());
            map.put("id", item.getId());
            // media_id is read from item.card only when needShowMediaContent allows it, so the
            // card is not touched otherwise.
            if (Item.needShowMediaContent(item)) {
                map.put("media_id", item.card.getMediaId());
            }
            map.put("origSpecialID", item.getOrigSpecialID());
            map.put("article_pos", "" + item.articlePos);
            map.put("articlepage", "" + item.articlePage);
            map.put("page_type", item.getPageType());
            map.put("originPageType", item.getOriginPageType());
            map.put("moduleType", getModuleType(item));
            // A null author uid is sent as an empty string rather than a null value.
            String authorUid = "";
            if (item.getAuthorUid() != null) {
                authorUid = item.getAuthorUid();
            }
            map.put("author_uid", authorUid);
        }
        return map;
    }

    /**
     * A null item gives an empty map; later puts win on equal keys, so the guest params and, last
     * of all, the plugin map can replace any field set before them.
     */
    public static Map<String, String> getFullReportParams(Item item) {
        Map<String, String> map = new HashMap();
        if (item != null) {
            map.putAll(getBaseReportParams(item));
            map.put("flag", item.getFlag());
            map.put("cmsFlag", item.getCMSFlag());
            map.put("content_type", getContentType(item));
            map.put("showtype", "" + item.getReportShowType());
            map.put("cell_id", getCellId(item));
            map.put("newsID", item.getId());
            map.put("idStr", item.getId());
            map.put("articleID", item.getArticleId());
            map.put("title", item.title);
            map.put("url", item.url);
            map.put("article_url", item.url);
            map.put("isHotNews", "" + item.isHotNews);
            map.put("bucketId", item.bucketId);
            map.put("landingTraceID", item.landingTraceID);
            map.put("commentID", item.getCommentid());
            map.put("replyID", item.getReplyId());
            map.put("c_from", item.getCommentFrom());
            // Both related-news counts are sent only when the expose count is positive.
            if (item.relateNewsExposeCount > 0) {
                map.put("relateNewsExposeCount", "" + item.relateNewsExposeCount);
                map.put("relateNewsTotalCount", "" + item.relateNewsTotalCount);
            }
            map.putAll(getGuestReportParams(GuestUtils.getGuestFromItem(item)));
            // Answers also carry the question and answer article ids taken from their comment
            // data.
            if (item.isAnswer()) {
                map.put("questionArticleId", item.getCommentData().getArticleID());
                map.put("answerArticleId", item.getCommentData().getAnswerArticleId());
            }
            map.put("vid", item.getVideoVid());
            // A screen type of -1 is sent as an empty string; any other value is sent as its
            // number, and the flags below as 1 or 0.
            map.put("videoScreenType", item.getVideoScreenType() == -1 ? "" : "" + item.getVideoScreenType());
            map.put("videoShowType", Item.isVideoShowTypeSquare(item) ? "1" : "0");
            map.put("videoBlackBorder", Item.isBlackBorderVideo(item) ? "1" : "0");
            map.put("hasVideo", item.isWithVideo() ? "1" : "0");
            // Video entity fields, including alginfo, appear only when the item has such an
            // entity.
            if (item.getKkVideosEntity() != null) {
                map.put("alginfo", Item.safeGetAlgInfo(item));
                map.put("rmdReason", item.getKkVideosEntity().getRmdReason());
                map.put("recType", "" + item.getKkVideosEntity().getRecType());
                map.put("videoTimeLen", "" + item.getKkVideosEntity().getTimelen());
            }
            map.put("coverType", "" + item.getCoverType());
            map.put("articletype", item.getArticletype());
            map.put("articleType", item.getArticletype());
            map.put("extraArticleType", item.getExtraArticleType());
            map.put("pageJumpType", item.getPageJumpType());
            map.put("picShowType", "" + item.picShowType);
            map.put("isAd", !item.isAdvert() ? "0" : "1");
            map.put("actType", item.getReportActType());
            map.put("subType", item.getReportSubType());
            map.put("topicId", ListItemHelper.getTopicId(item));
            map.put("forwardChlid", ModuleNestHelper.resolveForwardChlid(item));
            map.put("show_link", item.getReportLinkValue());
            map.put("show_comment", item.getFirstHotCommentId());
            map.put("pageAlgVersion", item.getPageAlgVersion());
            map.put("pageArticleType", item.getPageArticleType());
            map.put("pageArticleID", item.getPageArticleId());
            map.put("pageTransparam", item.getPageTransparam());
            map.put("pagePicShowType", "" + item.getPagePicShowType());
            map.put("contextType", item.getContextType());
            map.put("pageContextType", item.getPageContextType());
            map.put("moduleID", item.getParentModuleId());
            map.put("parentArticleType", item.getParentArticleType());
            map.put("parentArticleID", item.getParentModuleId());
            map.put("parentPicShowType", "" + item.getParentPicShowType());
            map.put("expose_from", "" + item.getExpose_from());
            map.putAll(item.getPluginReportMap());
        }
        return map;
    }

    /**
     * Changes the map in place and returns it: page_type is replaced by the origin page type only
     * when the key is already present, and a null item or map returns the map unchanged.
     */
    public static Map<String, String> appendOriginPageType(Item item, Map<String, String> map) {
        if (item == null || map == null) {
            return map;
        }
        if (map.containsKey("page_type")) {
            map.put("page_type", item.getOriginPageType());
        }
        return map;
    }

    /**
     * The report params of the item (getFullReportParams).
     */
    public static Map<String, String> getItemParams(Item item) {
        return getFullReportParams(item);
    }
}

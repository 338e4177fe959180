/*
 * Sends topic-page analytics events: each public static method builds a PropertiesSafeWrapper of
 * event fields, often through CommonParams.putItemParams and putChannelId, and passes it to
 * CommonParams.reportEventForced under a fixed event name. Several exposure methods first build a
 * key from an item or topic id and a day index and check one of the public static sets, so a
 * repeat call on the same day returns before anything is sent. Cell exposures also fire an
 * immediate ItemExposeReporter request, and several cell clicks a BossReporter qqnews cell event,
 * beside the topic-specific event. Apart from those sets the methods keep no state, so no call
 * order is needed.
 */
package app.topic.report2;

import android.text.TextUtils;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.boss.report.CommentReporter;
import app.list.item.CommentRowUtils;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.report2.ReportKeys;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import app.weibo.publish.WeiboConfigHelper;
import focus.tab.report.FocusTabReporter;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class TopicBossReporter {
    public static final String TOPIC_BOSS_TAG = "TopicBoss";

    /**
     * COMMENT and WEIBO are the values written as article_type by the weibo cell click, vote and
     * exposure methods.
     */
    public static final String VIDEO = "video";
    public static final String TIMELINE = "timeline";
    public static final String VOTE = "vote";
    public static final String COMMENT = "comment";
    public static final String WEIBO = "weibo";
    public static final String PEN = "pen";
    public static final String ADD = "add";
    public static final String TOPIC_PAGE = "topic_page";
    public static final String FOCUS_PAGE = "focus_page";

    /**
     * Property key names; TOPIC_ID, ARTICLE_ID, COMMENT_ID and ARTICLE_TYPE are written by the
     * weibo cell and topic article click events.
     */
    public static final String DESC = "desc";
    public static final String LINK = "link";
    public static final String PAGE = "page";
    public static final String ARTICLE_TYPE = "article_type";
    public static final String ARTICLE_ID = "article_id";
    public static final String COMMENT_ID = "comment_id";
    public static final String COMMENT_REPLY_ID = "comment_reply_id";
    public static final String TOPIC_ID = "topic_id";
    public static final String BLOCK_NAME = "block_name";

    // Keys already reported, each including a day index so an event is sent once per day
    public static final Set<String> CHOICE_BLOCK_EXPOSED_KEYS = new HashSet<String>();
    /**
     * Keyed by item id and day only, so a weibo cell is counted once per day across every channel
     * and topic page.
     */
    public static final Set<String> EXPOSED_WEIBO_CELL_KEYS = new HashSet<String>();
    /**
     * Keyed by item id, day and topic page id, filled by reportOriginalLinkExposureDaily.
     */
    public static final Set<String> ORIGINAL_LINK_KEYS = new HashSet<String>();
    /**
     * Same key shape as ORIGINAL_LINK_KEYS but for weibo article links; kept apart so an item's
     * original-link and weibo-link exposures are deduplicated independently.
     */
    public static final Set<String> LINK_EXPOSED_KEYS = new HashSet<String>();

    public static final String ENTER_TOPIC_AGGREGATION_PAGE = "enter_topic_aggregation_page";

    /**
     * Keyed by item id, channel and day with no topic page id, so one item shown under two topic
     * pages in the same channel on the same day is counted once.
     */
    public static final Set<String> LIST_CELL_EXPOSED_KEYS = new HashSet<String>();

    /**
     * The daily dedup in reportListCellExposure only gates the topic list events; the
     * ItemExposeReporter request below runs on every call.
     */
    public static void reportArticleCellExposure(Item item, String topicPageId, String channel, int position) {
        reportListCellExposure("topic_page_article_cell_exposure", item, topicPageId, channel);
        ItemExposeReporter.getInstance().newImmediateExposeRequest(item, channel, position).execute();
    }

    /**
     * Shares LIST_CELL_EXPOSED_KEYS with the article cell, so an item already reported as an
     * article cell in the same channel that day sends no choice-cell event; the immediate expose
     * still runs.
     */
    public static void reportChoiceCellExposure(Item item, String topicPageId, String channel, int position) {
        reportListCellExposure("topic_page_choice_cell_exposure", item, topicPageId, channel);
        ItemExposeReporter.getInstance().newImmediateExposeRequest(item, channel, position).execute();
    }

    /**
     * No null check: item goes straight to putItemParams and reportFocusItem. The click is sent
     * every time, unlike the daily exposure below.
     */
    public static void reportOriginalLinkClick(Item item, String topicPageId, String channel) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.putItemParams(properties, item);
        CommentReporter.reportFocusItem(item, properties, channel, topicPageId);
        CommonParams.reportEventForced(Application.getInstance(), "topic_original_link_clicked", properties);
    }

    /**
     * Reports at most once per item, topic page and day. Example: at 1,700,000,000 seconds the day
     * index is 1,700,000,000 / 86,400 = 19,675 by integer division, so item "a1" on topic page
     * "t9" gives key "a1_19675_t9"; a second call before the index reaches 19,676 returns early.
     */
    public static void reportOriginalLinkExposureDaily(Item item, String topicPageId, String channel) {
        if (item == null) {
            return;
        }
        // Comment weibo items get CommentRowUtils.ensureCommentIdentity before the key is built
        // from item.getId().
        if (item.isCommentWeiBo()) {
            CommentRowUtils.ensureCommentIdentity(item);
        }
        // Seconds since the epoch divided down to whole days, so the index changes at UTC
        // midnight, not local midnight.
        final long now = System.currentTimeMillis() / 1000;
        final long day = now / 60 / 60 / 24;
        final String key = item.getId() + "_" + day + "_" + topicPageId;
        if (ORIGINAL_LINK_KEYS.contains(key)) {
            return;
        }
        // The key is recorded before the event is built and sent, so an exception later in the
        // method still leaves the item counted for the day.
        ORIGINAL_LINK_KEYS.add(key);
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.putItemParams(properties, item);
        CommentReporter.reportFocusItem(item, properties, channel, topicPageId);
        reportOriginalLinkExposure(properties);
    }

    /**
     * The three entry events (exposure, click, focus) share the chlid, articleId and topicId
     * fields and differ only in the event name, which is also the tag handed to onTopicIdLoaded.
     */
    public static void reportTopicEntryExposure(String channel, String articleId, String topicId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("chlid", channel);
        properties.put("articleId", articleId);
        properties.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "topic_entry_cell_exposure", properties);
        onTopicIdLoaded("topic_entry_cell_exposure");
    }

    public static void reportTopicEntryClick(String channel, String articleId, String topicId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("chlid", channel);
        properties.put("articleId", articleId);
        properties.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "topic_entry_cell_click", properties);
        onTopicIdLoaded("topic_entry_cell_click");
    }

    public static void reportTopicEntryFocus(String channel, String articleId, String topicId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("chlid", channel);
        properties.put("articleId", articleId);
        properties.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "topic_entry_cell_focus", properties);
        onTopicIdLoaded("topic_entry_cell_focus");
    }

    /**
     * Still called by reportWeiboArticleLinkExposureDaily, which passes it the fully built item
     * and focus properties.
     */
    @Deprecated
    public static void reportWeiboLinkExposure(final Properties properties) {
        CommonParams.reportEventForced(Application.getInstance(), "weibo_cell_article_link_exposure", properties);
    }

    /**
     * Sends the properties as given; reportOriginalLinkExposureDaily fills in item and focus
     * fields before calling it.
     */
    public static void reportOriginalLinkExposure(final Properties properties) {
        CommonParams.reportEventForced(Application.getInstance(), "topic_original_link_exposure", properties);
    }

    /**
     * The topic page was shown: the page-open event plus the channel, topic and article it came
     * from.
     */
    public static void reportTopicExposure(String channel, String topicId, String articleId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // type is fixed to topic in both page-open methods.
        properties.put("type", "topic");
        properties.put("chlid", channel);
        properties.put("topicId", topicId);
        properties.put("articleId", articleId);
        CommonParams.reportEventForced(Application.getInstance(), ReportKeys.TOPIC_PAGE_OPEN, properties);
    }

    /**
     * Same TOPIC_PAGE_OPEN event as reportTopicExposure but carrying only the type field, with no
     * channel, topic or article.
     */
    public static void reportTopicPageOpen() {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("type", "topic");
        CommonParams.reportEventForced(Application.getInstance(), ReportKeys.TOPIC_PAGE_OPEN, properties);
    }

    /**
     * The empty report key makes reportListCellClick send only the generic
     * boss_topic_list_page_cell_click event; the qqnews cell click goes out as well.
     */
    public static void reportTopicCellClick(Item item, String topicPageId, String channel) {
        reportListCellClick("", item, topicPageId, channel);
        BossReporter.reportCellEvent("qqnews_cell_click", channel, item);
    }

    public static void reportChoiceImageBigClick(String topicId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topicid", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "topic_choice_click_img_show_big", properties);
    }

    /**
     * item must be non-null; topicPageId is sent under topic_id.
     */
    public static void reportChoiceTimelineClick(Item item, String topicPageId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", topicPageId);
        properties.put("article_id", item.getId());
        CommonParams.reportEventForced(Application.getInstance(), "topic_choice_timeline_click", properties);
    }

    /**
     * A null topic id sends nothing, whereas reportTopicTabTitleClick below sends an empty id
     * instead.
     */
    public static void reportFactCompleteClick(String topicId) {
        if (topicId == null) {
            return;
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "fact_complete_progress_click", properties);
    }

    /**
     * Carries no fields of its own; the event name alone identifies it.
     */
    public static void reportIntroExtendButtonExposure() {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_page_intro_extend_btn_exposure", properties);
    }

    public static void reportIntroExtendButtonClick() {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_page_intro_extend_btn_click", properties);
    }

    /**
     * A null topic id becomes an empty string so the topic_id field is still set.
     */
    public static void reportTopicTabTitleClick(String name, String topicId) {
        if (topicId == null) {
            topicId = "";
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", name);
        properties.put("topic_id", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_page_tab_title_click", properties);
    }

    public static void reportTopicTabExposure(String name, String topicId) {
        if (topicId == null) {
            topicId = "";
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", name);
        properties.put("topic_id", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_page_tab_exposure", properties);
    }

    /**
     * Same fields as the entry events, but the hook tag is qqnews_cell_exposure rather than the
     * event name.
     */
    public static void reportDetailQqnewsCellExposure(String channel, String articleId, String topicId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("chlid", channel);
        properties.put("articleId", articleId);
        properties.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "detail_topic_qqnews_cell_exposure", properties);
        onTopicIdLoaded("qqnews_cell_exposure");
    }

    /**
     * Writes channelId only when both item and properties are non-null; a null or empty channel
     * falls back to the current value of ItemExposeReporter.currentChannel.
     */
    public static void putChannelId(Item item, PropertiesSafeWrapper properties, String channel) {
        if (properties != null && item != null) {
            if (StringUtils.isEmpty(channel)) {
                channel = ItemExposeReporter.currentChannel;
            }
            properties.put("channelId", channel);
        }
    }

    /**
     * Deduplicated by item id, channel and day. With a non-empty reportKey the same fields go out
     * twice, under reportKey and under boss_topic_list_page_cell_exposure; an empty key sends only
     * the latter. Example: reportArticleCellExposure passes topic_page_article_cell_exposure, so
     * the first exposure of the day sends both events and any later call that day sends neither.
     */
    public static void reportListCellExposure(String reportKey, Item item, String topicPageId, String channel) {
        if (item == null) {
            return;
        }
        item.getArticletype();
        final long now = System.currentTimeMillis() / 1000;
        final long day = now / 60 / 60 / 24;
        // Java string concatenation turns a null channel into the text "null", which gives a
        // different key from an empty channel.
        final String key = item.getId() + "_" + channel + "_" + day;
        if (LIST_CELL_EXPOSED_KEYS.contains(key)) {
            return;
        }
        if (item.isCommentWeiBo()) {
            item.getFirstComment().getCommentID();
            item.getFirstComment().getReplyId();
        }
        // Recorded before any event is sent, as in the other daily methods.
        LIST_CELL_EXPOSED_KEYS.add(key);
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_page_id", topicPageId);
        CommonParams.putItemParams(properties, item);
        putChannelId(item, properties, channel);
        if (!TextUtils.isEmpty(reportKey)) {
            // The specific event gets its own copy, so the two reports don't share one Properties
            // object.
            PropertiesSafeWrapper copy = new PropertiesSafeWrapper(properties);
            CommonParams.reportEventForced(Application.getInstance(), reportKey, copy);
        }
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_list_page_cell_exposure", properties);
    }

    /**
     * No dedup and no null check: every click is sent. As in the exposure, a non-empty reportKey
     * adds a second event carrying a copy of the same fields.
     */
    public static void reportListCellClick(String reportKey, Item item, String topicPageId, String channel) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_page_id", topicPageId);
        CommonParams.putItemParams(properties, item);
        putChannelId(item, properties, channel);
        if (!TextUtils.isEmpty(reportKey)) {
            PropertiesSafeWrapper copy = new PropertiesSafeWrapper(properties);
            CommonParams.reportEventForced(Application.getInstance(), reportKey, copy);
        }
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_list_page_cell_click", properties);
    }

    /**
     * The argument is sent as topic_id whatever its parameter name.
     */
    public static void reportSectionBarClick(String type) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", type);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_page_section_bar_click", properties);
    }

    /**
     * A null topic id sends nothing.
     */
    public static void reportFactProgressExposure(String topicId) {
        if (topicId != null) {
            final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("topic_id", topicId);
            CommonParams.reportEventForced(Application.getInstance(), "fact_progress_module_exposure", properties);
        }
    }

    /**
     * Once per topic, block name and day. Example: topic "t9" and block "vote" on day 19,675 give
     * key "tpid:t9_block:vote_t:19675"; a null topic or block sends nothing.
     */
    public static void reportChoiceBlocksExposure(String topicId, String blockName) {
        if (topicId == null || blockName == null) {
            return;
        }
        final long now = System.currentTimeMillis() / 1000;
        final long day = now / 60 / 60 / 24;
        final String key = "tpid:" + topicId + "_block:" + blockName + "_t:" + day;
        if (CHOICE_BLOCK_EXPOSED_KEYS.contains(key)) {
            return;
        }
        CHOICE_BLOCK_EXPOSED_KEYS.add(key);

        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", topicId);
        properties.put("block_name", blockName);
        CommonParams.reportEventForced(Application.getInstance(), "topic_page_choice_blocks_exposure", properties);
        // The upload log line is written only when the event was actually sent, not for repeat
        // calls that day.
        UploadLog.logInfoAlt(TOPIC_BOSS_TAG, "traceTopicPageChoiceBlocksExposure tpid:" + topicId + " blockName:" + blockName);
    }

    /**
     * Click counterpart of reportWeiboArticleLinkExposureDaily, sent on every call with the same
     * item and focus fields.
     */
    public static void reportWeiboArticleLinkClick(Item item, String topicPageId, String channel) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.putItemParams(properties, item);
        CommentReporter.reportFocusItem(item, properties, channel, topicPageId);
        CommonParams.reportEventForced(Application.getInstance(), "weibo_cell_article_link_click", properties);
    }

    /**
     * Same flow as reportOriginalLinkExposureDaily with its own key set and event, so one item can
     * be counted once a day as an original link and once as a weibo link.
     */
    public static void reportWeiboArticleLinkExposureDaily(Item item, String topicPageId, String channel) {
        if (item == null) {
            return;
        }
        if (item.isCommentWeiBo()) {
            CommentRowUtils.ensureCommentIdentity(item);
        }
        final long now = System.currentTimeMillis() / 1000;
        final long day = now / 60 / 60 / 24;
        final String key = item.getId() + "_" + day + "_" + topicPageId;
        if (LINK_EXPOSED_KEYS.contains(key)) {
            return;
        }
        LINK_EXPOSED_KEYS.add(key);
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.putItemParams(properties, item);
        CommentReporter.reportFocusItem(item, properties, channel, topicPageId);
        reportWeiboLinkExposure(properties);
    }

    /**
     * Only comment weibo and plain weibo items are reported; other item kinds return without
     * sending. isCommentWeiBo is checked first, so an item passing both checks is typed comment.
     */
    public static void reportTopicWeiboCellClick(Item item, String topicPageId, String channel) {
        if (item == null) {
            return;
        }
        String articleType;
        if (item.isCommentWeiBo()) {
            articleType = COMMENT;
        } else if (item.isWeiBo()) {
            articleType = WEIBO;
        } else {
            return;
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_page_id", topicPageId);
        CommonParams.putItemParams(properties, item);
        putChannelId(item, properties, channel);
        // topicPageId is written twice, as topic_page_id above and as topic_id here.
        properties.put(TOPIC_ID, topicPageId);
        properties.put(ARTICLE_ID, item.getId());
        properties.put(COMMENT_ID, item.getCommentid());
        properties.put(ARTICLE_TYPE, articleType);
        CommonParams.reportEventForced(Application.getInstance(), "topic_page_weibo_cell_click", properties);
    }

    /**
     * Same type filter as the click, but sends only the four weibo fields, with no item params or
     * channel.
     */
    public static void reportTopicWeiboCellVote(Item item, String topicPageId) {
        if (item == null) {
            return;
        }
        String articleType;
        if (item.isCommentWeiBo()) {
            articleType = COMMENT;
        } else if (item.isWeiBo()) {
            articleType = WEIBO;
        } else {
            return;
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put(TOPIC_ID, topicPageId);
        properties.put(ARTICLE_ID, item.getId());
        properties.put(COMMENT_ID, item.getCommentid());
        properties.put(ARTICLE_TYPE, articleType);
        CommonParams.reportEventForced(Application.getInstance(), "topic_page_weibo_cell_vote", properties);
    }

    /**
     * The generic immediate exposure goes out on every call, before the null and type checks; only
     * the topic event below is filtered and deduplicated, by item id and day with no channel or
     * topic in the key.
     */
    public static void reportTopicWeiboCellExposure(Item item, String channel, int position) {
        final ItemExposeReporter itemExposeReporter = ItemExposeReporter.getInstance();
        itemExposeReporter.newImmediateExposeRequest(item, channel, position).execute();

        if (item == null) {
            return;
        }

        String articleType = "";
        if (item.isCommentWeiBo()) {
            articleType = COMMENT;
        } else if (item.isWeiBo()) {
            articleType = WEIBO;
        } else {
            return;
        }
        final long now = System.currentTimeMillis() / 1000;
        final long day = now / 60 / 60 / 24;
        final String key = item.getId() + "_" + day;
        if (EXPOSED_WEIBO_CELL_KEYS.contains(key)) {
            return;
        }
        EXPOSED_WEIBO_CELL_KEYS.add(key);

        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // No topic id is passed in, so topic_page_id comes from the item through
        // ListItemHelper.getTopicId.
        properties.put("topic_page_id", ListItemHelper.getTopicId(item));
        CommonParams.putItemParams(properties, item);
        putChannelId(item, properties, channel);
        properties.put(ARTICLE_ID, item.getId());
        properties.put(COMMENT_ID, item.getCommentid());
        properties.put(ARTICLE_TYPE, articleType);
        CommonParams.reportEventForced(Application.getInstance(), "topic_page_weibo_cell_exposure", properties);
    }

    /**
     * Uses voteProject.total when it is at least 1; otherwise adds each sub-project's allVotes
     * onto it. Example: total 0 with sub-projects of 3 and 5 votes reports voteTotal 8; total 12
     * is sent as is and the sub-projects are not read. A null project or sub-project list sends
     * nothing.
     */
    public static void reportChoiceVoteClick(String tpid, VoteProject voteProject) {
        if (voteProject == null || voteProject.subProjects == null) {
            return;
        }
        long voteTotal = voteProject.total;
        if (voteTotal < 1) {
            for (int i = 0, size = voteProject.subProjects.size(); i < size; i++) {
                voteTotal += voteProject.subProjects.get(i).allVotes;
            }
        }
        final String voteId = voteProject.voteId;
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", tpid);
        properties.put("voteid", voteId);
        properties.put("voteTotal", voteTotal);
        CommonParams.reportEventForced(Application.getInstance(), "topic_choice_vote_click", properties);
    }

    public static void reportSectionBarExposure(String tpid) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", tpid);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_page_section_bar_exposure", properties);
    }

    /**
     * Unlike the other topic events, the channel goes under channel, not chlid.
     */
    public static void reportTopicExpose(String channel, String topicId, String articleId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("channel", channel);
        properties.put("topicId", topicId);
        properties.put("articleId", articleId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_expose", properties);
    }

    /**
     * item must be non-null; type comes from FocusTabReporter.getItemType.
     */
    public static void reportChoiceFocusVoteClick(String topicid, Item item) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topicid", topicid);
        properties.put("articleId", item.getId());
        properties.put("type", FocusTabReporter.getItemType(item));
        CommonParams.putItemParams(properties, item);
        CommonParams.reportEventForced(Application.getInstance(), "boss_choice_focus_item_vote_click", properties);
    }

    /**
     * Same fields as reportChoiceFocusVoteClick, sent under the comment-click event.
     */
    public static void reportChoiceCommentClick(String topicid, Item item) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topicid", topicid);
        properties.put("articleId", item.getId());
        properties.put("type", FocusTabReporter.getItemType(item));
        CommonParams.putItemParams(properties, item);
        CommonParams.reportEventForced(Application.getInstance(), "boss_choice_focus_item_comment_click", properties);
    }

    /**
     * item must be non-null. Sends topic_article_click with topic, article, item and channel
     * fields, then the shared qqnews cell click.
     */
    public static void reportTopicArticleClick(Item item, String topicPageId, String channel) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put(TOPIC_ID, topicPageId);
        properties.put(ARTICLE_ID, item.getId());
        CommonParams.putItemParams(properties, item);
        putChannelId(item, properties, channel);
        CommonParams.reportEventForced(Application.getInstance(), "topic_article_click", properties);
        BossReporter.reportCellEvent("qqnews_cell_click", channel, item);
    }

    /**
     * duration is sent as given under key_duration, with no unit conversion, alongside the topic's
     * showVideoTab flag.
     */
    public static void reportTopicShowDuration(TopicItem topicItem, long duration) {
        if (topicItem == null) {
            return;
        }

        final String tpid = topicItem.getTpid();
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topicid", tpid);
        properties.put("key_duration", duration);
        properties.put("showVideoTab", topicItem.showVideoTab);
        CommonParams.reportEventForced(Application.getInstance(), "topic_show_duration", properties);
    }

    public static void reportEnterTopicAggregation(TopicItem topicItem) {
        if (topicItem == null) {
            return;
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", topicItem.getTpid());
        CommonParams.reportEventForced(Application.getInstance(), ENTER_TOPIC_AGGREGATION_PAGE, properties);
    }

    public static void onTopicItemBound(TopicItem topicItem, String topicPageId, PropertiesSafeWrapper properties) {
    }

    public static void onTopicItemPrepared(TopicItem topicItem, String topicPageId, PropertiesSafeWrapper properties) {
    }

    public static void onTopicIdLoaded(String tag) {
    }


    /**
     * Shares LIST_CELL_EXPOSED_KEYS with the article and choice cells, so the video event is
     * skipped for an item already reported in that channel today; the immediate expose still runs.
     */
    public static void reportVideoCellExposure(Item item, String topicPageId, String channel, int position) {
        reportListCellExposure("boss_topic_videolistpage_videocell_exposure", item, topicPageId, channel);
        ItemExposeReporter.getInstance().newImmediateExposeRequest(item, channel, position).execute();
    }

    /**
     * Unlike reportTopicCellClick this passes a report key, so topic_choice_click goes out as well
     * as the generic list click and the qqnews cell click.
     */
    public static void reportTopicChoiceCellClick(Item item, String topicPageId, String channel) {
        reportListCellClick("topic_choice_click", item, topicPageId, channel);
        BossReporter.reportCellEvent("qqnews_cell_click", channel, item);
    }

    /**
     * A null topicKey sends nothing; item must be non-null. The topic key and the related item id
     * go under the two boss_key_of fields.
     */
    public static void reportRelatedTopicCellClick(Item item, String topicKey) {
        if (topicKey == null) {
            return;
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("boss_key_of_topic_item", topicKey);
        properties.put("boss_key_of_related_topic_item", item.getId());
        CommonParams.reportEventForced(Application
                .getInstance(), "boss_topic_aggregation_page_click_related_topic_cell", properties);
    }

    /**
     * Same fields as the related-topic cell click, sent under the focus-button event.
     */
    public static void reportRelatedTopicFocusClick(Item item, String topicKey) {
        if (topicKey == null) {
            return;
        }
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("boss_key_of_topic_item", topicKey);
        properties.put("boss_key_of_related_topic_item", item.getId());
        CommonParams.reportEventForced(Application
                .getInstance(), "boss_topic_aggregation_page_click_related_topic_focus_button_to_add_focus", properties);
    }

    /**
     * Missing guest info reports userVipType 0. reportPublishButtonClick builds the same two
     * fields inline.
     */
    public static void addUserInfo(final Properties properties) {
        String encodedUin = UserInfoManager.getEncodedUin();
        GuestInfo userInfo = GuestInfoStore.getGuestInfo();
        int userVipType = userInfo != null ? userInfo.vip_type : 0;
        properties.put("userId", encodedUin);
        properties.put("userVipType", userVipType);
    }

    /**
     * Text-and-picture weibo wins when both are enabled; neither enabled gives an empty string.
     */
    public static String getWeiboType() {
        if (WeiboConfigHelper.isTextPicEnabled()) {
            return "image_text_weibo";
        } else if (WeiboConfigHelper.isCommentEnabled()) {
            return "comment_weibo";
        }
        return "";
    }

    /**
     * The comment text is shortened by StringUtils.truncate with a limit of 100 before it is sent
     * as comment_content.
     */
    public static void reportPublishButtonClick(String tpid, String publishPageId, String focusItemPageType, String focusCommentId, String weiboType, String focusCommentText) {
        final String encodedUin = UserInfoManager.getEncodedUin();
        final GuestInfo userInfo = GuestInfoStore.getGuestInfo();
        final int userVipType = userInfo != null ? userInfo.vip_type : 0;

        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("userId", encodedUin);
        properties.put("userVipType", userVipType);
        properties.put("topicId", tpid);
        properties.put("focusItemPageType", focusItemPageType);
        properties.put("contentType", publishPageId);
        properties.put("commentId", focusCommentId);
        properties.put("weiboType", weiboType);
        String content_id = StringUtils.truncate(focusCommentText, 100);
        properties.put("comment_content", content_id);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_publishbutton_click",
                properties);
    }

    /**
     * Same fields as the publish click except comment_content, with the user fields added through
     * addUserInfo.
     */
    public static void reportPublishButtonExposure(String tpid, String publishPageId, String focusItemPageType, String focusCommentId, String weiboType) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        addUserInfo(properties);
        properties.put("topicId", tpid);
        properties.put("focusItemPageType", focusItemPageType);
        properties.put("contentType", publishPageId);
        properties.put("commentId", focusCommentId);
        properties.put("weiboType", weiboType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_publishbutton_exposure",
                properties);
    }

    /**
     * A topic module below an article came into view.
     */
    public static void reportModuleExposure(String channel, String articleId, String topicId) {
        final PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("chlid", channel);
        properties.put("articleId", articleId);
        properties.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_module_exposure", properties);
    }
}

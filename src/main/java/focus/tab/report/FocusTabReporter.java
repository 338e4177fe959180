/*
 * Sends analytics events for items in the focus feed and keeps shown items from being counted
 * twice. reportItemClick and reportItemExposure work out an item's kind (comment-weibo,
 * question/answer, topic, CP card or normal) and hand it to a per-kind method. Each method fills a
 * PropertiesSafeWrapper with articleId, kind-specific keys and ReportParams.getFullReportParams,
 * then passes it to BossStat.trackCustomEvent. The focus-feed exposure methods and
 * reportSubscribeExposure share the static exposedUids set, so each runs at most once per key
 * while that set keeps it; clicks are sent every time. The per-button click reports also add type,
 * channelId and focusItemPageType through fillCommonProperties.
 */
package focus.tab.report;

import androidx.annotation.StringDef;
import app.common.utils.CommonUtils2;
import app.list.item.ReportParams;
import app.valtalio.BossReportBuilder;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.util.AppLog;
import app.util.BossStat;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.HashSet;
import java.util.Map;

/**
 * 关注界面上报逻辑
 */
public class FocusTabReporter {
  public static final String TAG = "FocusTabReporter";
  public static final boolean DEBUG_ENABLED = false;

  @StringDef({
      FocusTabReporter.TOPIC_TYPE,
      FocusTabReporter.CP_TYPE,
      FocusTabReporter.QA_TYPE,
      FocusTabReporter.NORMAL_TYPE,
      FocusTabReporter.COMMENT_WEIBO_TYPE
  })
  public @interface ReportType {

  }

  public static final String HEAD_IMG = "head_img";
  public static final String HEAD_NAME = "head_name";

  public static final String TOPIC_TYPE = "topic";
  public static final String CP_TYPE = "cp";
  public static final String QA_TYPE = "qa";
  public static final String NORMAL_TYPE = "normal";
  public static final String COMMENT_WEIBO_TYPE = "comment_weibo";


  //已经曝光的新闻
  public static HashSet<String> exposedUids = new HashSet();

  /**
   * The first match wins, tested in this order: comment-weibo, a non-empty tpname, question or
   * answer, a non-null card, otherwise normal. For example, an item with tpname "x" that is also a
   * question gets "topic" here. This is the value written to the "type" field by
   * reportSubscribeExposure and fillCommonProperties.
   */
  @ReportType
  public static String getItemType(Item item) {
    if (item.isCommentWeiBo()) {
      return COMMENT_WEIBO_TYPE;
    } else if (!StringUtils.isEmpty(item.tpname)) {
      return TOPIC_TYPE;
    } else if (item.isQuestion() || item.isAnswer()) {
      return QA_TYPE;
    } else if (item.card != null) {
      return CP_TYPE;
    } else {
      return NORMAL_TYPE;
    }
  }

  /**
   * Keyed by getUid, so two Item objects with the same uid count as one exposure. Subscribe-button
   * keys sit in the same set under a "subscribe_" prefix and never match a plain uid.
   */
  public static boolean isExposed(Item item) {
    return exposedUids.contains(item.getUid());
  }

  /**
   * Adding a uid that is already in the set changes nothing, so calling this twice is harmless.
   */
  public static void markExposed(Item item) {
    exposedUids.add(item.getUid());
  }

  /**
   * Here question/answer is tested before tpname, which is the reverse of getItemType. A question
   * with a tpname therefore sends a QA click, while its "type" field elsewhere reads "topic".
   * Clicks are not deduplicated, so every call sends an event.
   */
  public static void reportItemClick(Item item) {
    if (item.isCommentWeiBo()) {
      reportCommentWeiboClick(item);
    } else if (item.isQuestion() || item.isAnswer()) {
      reportQaClick(item, item.isQuestion());
    } else if (!StringUtils.isEmpty(item.tpname)) {
      reportTopicNewsClick(item);
    } else if (item.card != null) {
      reportCpNewsClick(item);
    } else {
      reportNormalNewsClick(item);
    }
  }

  /**
   * Uses the same order as reportItemClick. The once-only check is inside each per-kind exposure
   * method, not here, so calling this repeatedly for one item is expected.
   */
  public static void reportItemExposure(Item item) {
    if (item.isCommentWeiBo()) {
      reportCommentWeiboExposure(item);
    } else if (item.isQuestion() || item.isAnswer()) {
      reportQaExposure(item, item.isQuestion());
    } else if (!StringUtils.isEmpty(item.tpname)) {
      reportTopicNewsExposure(item);
    } else if (item.card != null) {
      reportCpNewsExposure(item);
    } else {
      reportNormalNewsExposure(item);
    }
  }

  /**
   * 热点新闻曝光
   */
  public static void reportHotNewsExposure(Item item, String channelKey) {
    // Unlike the focus exposures, this one has no exposedUids check and sends on every call.
    // channelKey is stored as given, with no null-to-empty conversion.
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    properties.put("channel", channelKey);
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_hot_news_exposure",
        properties
    );

    // logDebug has an empty body, so this message and every other logDebug call in this class
    // produce no output.
    logDebug("热点新闻曝光：%s", item.getTitleForDebug());
  }

  public static void reportSubscribeExposure(Item item) {
    //关注按钮只曝光一次
    if (exposedUids.contains("subscribe_" + item.getUid())) {
      return;
    }

    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    @ReportType String itemType = getItemType(item);
    properties.put("type", itemType);
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_subscribe_exposure",
        properties
    );
    // The key is added only after the event is handed to BossStat. If anything before this line
    // throws, the item is not marked and the next call will try to send again.
    exposedUids.add("subscribe_" + item.getUid());
    logDebug("关注按钮曝光，类型：%s，：%s", itemType, item.getTitleForDebug());
  }


  /**
   * 企鹅号新闻曝光
   */
  public static void reportCpNewsExposure(Item item) {

    //其他类型新闻只曝光一次
    if (isExposed(item)) {
      return;
    }

    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    // item.card is dereferenced without a check. reportItemExposure only gets here when card is
    // non-null, but a direct caller must make sure of that. A null chlid becomes "".
    properties.put("mediaId", StringUtils.nullToEmpty(item.card.chlid));
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_cp_news_exposure",
        properties
    );
    // The mark comes after sending, as in the other exposure methods, so a failure while building
    // or sending leaves the item eligible for another try.
    markExposed(item);
    logDebug("企鹅号新闻曝光：%s", item.getTitleForDebug());
  }

  /**
   * 热点新闻点击
   */
  public static void reportHotNewsClick(Item item, String channelKey) {
    // This is the click counterpart of reportHotNewsExposure, with the same fields and no
    // deduplication.
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    properties.put("channel", channelKey);
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_hot_news_click",
        properties
    );

    logDebug("热点新闻点击：%s", item.getTitleForDebug());
  }


  /**
   * 普通新闻曝光
   */
  public static void reportNormalNewsExposure(Item item) {
    //其他类型新闻只曝光一次
    if (isExposed(item)) {
      return;
    }

    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_normal_news_exposure",
        properties
    );

    markExposed(item);
    logDebug("普通新闻曝光：%s", item.getTitleForDebug());
  }

  /**
   * 普通新闻点击
   */
  public static void reportNormalNewsClick(Item item) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_normal_news_click",
        properties
    );

    logDebug("普通新闻点击：%s", item.getTitleForDebug());
  }

  /**
   * 卡片内话题点击
   */
  public static void reportItemTopicClick(Item item, String channel, String topicId) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
    // This is the only report that accepts a null item. articleId becomes "" and the ReportParams
    // merge below is skipped, so the event still goes out with just channel and topicId.
    properties.put("articleId", item == null ? "" : StringUtils.nullToEmpty(item.getId()));
    properties.put("channel", StringUtils.nullToEmpty(channel));
    properties.put("topicId", StringUtils.nullToEmpty(topicId));
    if (item != null) {
      properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    }

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_topic_click",
        properties
    );

    logDebug("卡片话题点击：%s", topicId);
  }

  /**
   * 话题新闻点击
   */
  public static void reportTopicNewsClick(Item item) {

    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    // For topic items, mediaId comes from tpid, not from a card. A null tpid is sent as "".
    properties.put("mediaId", StringUtils.nullToEmpty(item.tpid));
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_topic_news_click",
        properties
    );

    logDebug("话题新闻点击：%s", item.getTitleForDebug());
  }

  /**
   * 问答新闻点击
   */
  public static void reportQaClick(Item item, boolean question) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    // reportItemClick passes item.isQuestion() as this flag, so an item that is only an answer
    // reports "answer".
    properties.put("type", question ? "question" : "answer");
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_qa_click",
        properties
    );

    logDebug("问答新闻点击，isQuestion：%b，：%s", question, item.getTitleForDebug());
  }

  /**
   * 话题新闻曝光
   */
  public static void reportTopicNewsExposure(Item item) {
    //其他类型新闻只曝光一次
    if (isExposed(item)) {
      return;
    }

    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    // This uses the same mediaId source as reportTopicNewsClick, so click and exposure events for
    // a topic item can be matched on tpid.
    properties.put("mediaId", StringUtils.nullToEmpty(item.tpid));
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_topic_news_exposure",
        properties
    );

    markExposed(item);
    logDebug("话题新闻曝光：%s", item.getTitleForDebug());
  }

  /**
   * 企鹅号新闻点击
   */
  public static void reportCpNewsClick(Item item) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    // This needs a non-null item.card, just like reportCpNewsExposure. reportItemClick only routes
    // here when that holds.
    properties.put("mediaId", StringUtils.nullToEmpty(item.card.chlid));
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_cp_news_click",
        properties
    );

    logDebug("企鹅号新闻点击：%s", item.getTitleForDebug());
  }

  /**
   * 问答新闻曝光
   */
  public static void reportQaExposure(Item item, boolean question) {

    //其他类型新闻只曝光一次
    if (isExposed(item)) {
      return;
    }

    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    // The type string is worked out the same way as in reportQaClick, so QA clicks and exposures
    // use the same values.
    properties.put("type", question ? "question" : "answer");
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_qa_exposure",
        properties
    );

    markExposed(item);
    logDebug("问答新闻曝光，isQuestion：%b，：%s", question, item.getTitleForDebug());
  }

  /**
   * 微博样式评论点击
   */
  public static void reportCommentWeiboClick(Item item) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));


    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_comment_weibo_click",
        properties
    );

    logDebug("微博样式评论点击：%s", item.getTitleForDebug());
  }

  /**
   * 微博样式评论新闻曝光
   */
  public static void reportCommentWeiboExposure(Item item) {

    // The comment-weibo exposure uses the same plain-uid key as the other kinds. An item already
    // exposed under any kind is skipped here.
    if (isExposed(item)) {
      return;
    }

    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.put("articleId", item.getId());
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_comment_weibo_exposure",
        properties
    );

    markExposed(item);
    logDebug("微博样式评论曝光：%s", item.getTitleForDebug());
  }

  public static void reportSubscribeClick(Item item, boolean isFocus, String subType,
      String focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    // The follow state is sent as an integer, 1 or 0, rather than a boolean.
    properties.put("isFocus", isFocus ? 1 : 0);
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    // The common fields are put after the ReportParams merge, as in every button-click report
    // below.
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_subscribe_click",
        properties
    );
  }

  public static void reportImageClick(Item item, String subType, String focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_image_click",
        properties
    );
    // This logs directly through AppLog, so this event leaves a trace even though logDebug does
    // nothing.
    AppLog.info("FocusTabReporter", "bossFocusItemImageClick");
  }

  public static void reportShareClick(Item item, String subType, String focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_share_click",
        properties
    );
  }

  public static void reportVoteClick(Item item, String subType, String focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_vote_click",
        properties
    );
  }

  public static void reportCommentClick(Item item, String subType, String focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_comment_click",
        properties
    );
  }

  public static void reportVideoClick(Item item, String subType, String focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_video_click",
        properties
    );
    // As with image clicks, this writes an info log entry right after the event is sent.
    AppLog.info("FocusTabReporter", "bossFocusItemVideoClick");
  }

  public static void reportDeleteClick(Item item, String subType, String focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_delete_click",
        properties
    );
  }

  public static void reportFollowCellExposure(Item item, String focusItemPageType) {
    // This goes through BossReporter.reportCellEvent instead of BossStat and has no exposedUids
    // check, so every call reports again.
    BossReporter.reportCellEvent(
        "qqnews_follow_cell_exposure",
        focusItemPageType,
        item
    );
  }

  public static void reportIconClick(Item item, String clickObject, String subType, String
      focusItemPageType) {
    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

    // clickObject is stored as given, so a null value passes straight through to the wrapper.
    properties.put("clickObject", clickObject);
    properties.putAllNonEmpty(ReportParams.getFullReportParams(item));
    fillCommonProperties(item, properties, subType, focusItemPageType);

    BossStat.trackCustomEvent(
        CommonUtils2.getApplication(),
        "boss_focus_item_icon_click",
        properties
    );
  }

  public static void fillCommonProperties(Item item, PropertiesSafeWrapper properties,
      String subType, String focusItemPageType) {
    // With a null item or wrapper, this adds nothing. The calling report still sends its event,
    // just without type, channelId and focusItemPageType.
    if (properties == null || item == null) {
      return;
    }
    properties.put("type", getItemType(item));
    // A null or empty subType falls back to the static ItemExposeReporter.currentChannel. For
    // example, subType "" gives whatever channel that field holds at call time, while subType
    // "abc" gives "abc".
    properties.put("channelId",
        StringUtils.isEmpty(subType) ? ItemExposeReporter.currentChannel : subType);
    properties.put("focusItemPageType", focusItemPageType);
  }

  public static void reportNotAttentionButtonClick(String subType, Map<String, String>
      reportExtMap) {
    // The event name goes to the builder's constructor; the chain then adds subType and every
    // entry of reportExtMap, records a log message and sends the event.
    new BossReportBuilder("boss_focus_notattention_button_click")
        .put2("subType", subType)
        .putAll3(reportExtMap)
        .log("推荐页点击 [%s]: %s", subType, reportExtMap)
        .send();
  }

  public static void reportNotAttentionPageExposure() {
    // This event carries no fields besides its name and is sent on every call, with no
    // deduplication.
    new BossReportBuilder("boss_focus_notattention_page_exposure")
        .log("推荐页曝光")
        .send();
  }

  // 调试日志已关闭
  public static void logDebug(String format, Object... args) {
  }
}

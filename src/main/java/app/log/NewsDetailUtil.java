/*
 * Static helpers that read a detail-page model null-tolerantly, decide which comment and channel
 * entries to show, turn extension items into detail-list rows, and send click reports. The has*
 * checks build on the get* readers, so a null detail answers false, null or "". Rows built by
 * convertItemToDetailItem and convertCommentToDetailItem carry the type codes that
 * isExtraArticleItem and isReplyExtraItem later test. initVerticalCommentMode writes a cold-start
 * flag from remote and debug settings, and reportCommentClick sends a forced event.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.TruthItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;

import app.prefs.RecommendSrcPrefs;
import app.prefs.RedPacketPrefs;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.news.request.UrlParamHelper;
import app.report2.BossReport;
import app.log.upload.UploadLog;
import app.tabbar.factory.ColdStartConfig;
import app.valtalio.CommonParams;
import app.landing.tracking.LandingPageReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailUtil {

  public static boolean hasTruthPlusContent(SimpleNewsDetail detail) {
    String content = getTruthPlusContent(detail);
    return !TextUtils.isEmpty(content);
  }

  /**
   * Both branches go through getFirstValidModule or the related list, so a detail whose first
   * module is invalid counts as content only through related news.
   */
  public static boolean hasAnyNewsContent(SimpleNewsDetail detail) {
    return (hasNewsListModule(detail) || hasRelateNews(detail));
  }

  public static boolean hasRelateNews(SimpleNewsDetail detail) {
    return detail != null
        && detail.getRelate_news() != null
        && detail.getRelate_news().size() > 0;
  }

  public static boolean hasNewsList(SimpleNewsDetail detail) {
    List<Item> list = getModuleNewsList(detail);
    return list != null && list.size() > 0;
  }

  public static boolean hasNewsListModule(SimpleNewsDetail detail) {
    return NewsDetailUtil.hasNewsList(detail);
  }

  public static boolean hasKeywords(SimpleNewsDetail detail) {
    return detail != null
        && detail.getKeywords() != null
        && detail.getKeywords().size() > 0;
  }

  public static boolean hasKeywordList(SimpleNewsDetail detail) {
    return detail != null
        && detail.getKeywords() != null
        && detail.getKeywords().size() > 0;
  }

  public static boolean hasTimeLine(SimpleNewsDetail detail) {
    return (NewsDetailUtil.getTimeLine(detail) != null);
  }

  public static EventTimeLineModule getTimeLine(SimpleNewsDetail detail) {
    return (detail != null && detail.timeLine != null) ? detail.timeLine : null;
  }

  public static boolean hasPastContent(SimpleNewsDetail detail) {
    return !CollectionUtils2.isEmpty(NewsDetailUtil.getPastContent(detail));
  }

  public static boolean hasTopComments(SimpleNewsDetail detail) {
    if (detail != null
        && detail.topComments != null
        && detail.topComments.size() > 0) {
      return true;
    }
    return false;
  }

  public static boolean hasTopicItem(SimpleNewsDetail detail) {
    List<NewsModule> modules = NewsDetailUtil.getTopicModules(detail);
    if(CollectionUtils2.isEmpty(modules)){
      return false;
    }
    NewsModule mudule = modules.get(0);
    return mudule != null && mudule.getTopicItem() != null;
  }

  /**
   * 获取第一个有效模块的新闻列表
   */
  public static List<Item> getModuleNewsList(SimpleNewsDetail detail) {
    NewsModule firstValidModule = getFirstValidModule(detail);
    return firstValidModule != null ? firstValidModule.getNewslist() : null;
  }

  /**
   * 获取第一个有效的模块
   */
  public static NewsModule getFirstValidModule(SimpleNewsDetail detail) {
    if (detail != null && detail.modules != null && detail.modules.size() > 0) {
      NewsModule newsModule = detail.modules.get(0);
      if (newsModule != null) {
        Item item = newsModule.getSpecialListItem();
        if (item != null && !TextUtils.isEmpty(item.getId())) {
          return detail.modules.get(0);
        }
      }
    }
    return null;
  }

  public static Item getSpecialListItem(SimpleNewsDetail detail) {
    NewsModule newsModule = getFirstValidModule(detail);
    return newsModule != null ? newsModule.getSpecialListItem() : null;
  }

  public static List<NewsModule> getTopicModules(SimpleNewsDetail detail) {
    return (detail != null) ? detail.topicModule : null;
  }

  public static List<Comment[]> getTopComments(SimpleNewsDetail detail) {
    return (detail != null) ? detail.topComments : null;
  }

  public static List<Item> getPastContent(SimpleNewsDetail detail) {
    return (detail != null) ? detail.pastContent : null;
  }

  public static String getDetailId(SimpleNewsDetail detail) {
    return detail != null ? detail.id : "";
  }

  /**
   * Only the first truth_plus data entry is read; any missing level or blank content yields ""
   * rather than null.
   */
  public static String getTruthPlusContent(SimpleNewsDetail detail) {
    String mContent = "";
    if (detail != null
        && detail.truth_plus != null
        && detail.truth_plus != null
        && detail.truth_plus.data != null
        && detail.truth_plus.data.size() > 0) {
      TruthItem.Data data = detail.truth_plus.data.get(0);
      if (data != null && !TextUtils.isEmpty(data.content)) {
        mContent = data.content;
      }
    }
    return mContent;
  }

  /**
   * 详情页扩展模块条目点击上报
   */
  public static void dispatchItemClick(
      final Context context, String listKey, String urlKey, Item item, int type) {
    if (item == null) {
      return;
    }
    if (item.isSpecialModuleItemBody()) {
      BossReport.reportBottomSpecialNewsClick(item, urlKey);
    } else if (item.isTopicModuleItemBody()) {
      return;
    } else if (item.isNewsExtraRelated()) {
      BossReport.reportRelatedNewsClick(context, listKey, urlKey, item);
      LandingPageReporter.reportRelatedNewsClick(item.getId(), item.temp_seq);
    } else if (item.isNewsExtraGuessLike()) {
      LandingPageReporter.reportGuessLikeOutClick(item.getId(), item.temp_seq);
    }
  }

  /**
   * 判断 mode 是否为 0 或 5
   */
  public static boolean isDefaultModeValue(int mode) {
    return 5 == mode || mode == 0;
  }

  /**
   * isFeatureEnabled returns true, so this reduces to the mode check.
   */
  public static boolean isDefaultCommentMode(int mode) {
    return isFeatureEnabled() && isDefaultModeValue(mode);
  }

  /**
   * In the default modes only isShow matters; otherwise top comments are also required. For
   * example, mode 5 with isShow false gives true even with no comments, while mode 1 with isShow
   * false and no top comments gives false.
   */
  public static boolean canShowCommentEntry(SimpleNewsDetail detail, boolean isShow, int mode) {
    return isDefaultCommentMode(mode) ? !isShow : !isShow && NewsDetailUtil.hasTopComments(detail);
  }

  /**
   * Falls back to the same fixed title that reportCommentClick maps to title type 2.
   */
  public static String getCommentTitle(SimpleNewsDetail detail) {
    return detail != null && !TextUtils.isEmpty(detail.commentTitle) ?
        detail.commentTitle :
        "用户热评";
  }

  public static String getAllCommentsTitle(SimpleNewsDetail detail) {
    return "全部观点评论";
  }

  public static boolean shouldShowItem(final Item item) {
    return isFeatureEnabled() && isArticleType1000000(item);
  }

  public static boolean isArticleType1000000(final Item item) {
    return item != null && ("1000000".equalsIgnoreCase(item.getArticletype()));
  }

  public static boolean isFeatureEnabled() {
    return true;
  }

  public static boolean isVerticalLayoutEnabled() {
    // Outside debug this is always false, so release builds never enable the vertical layout
    // locally.
    if (!MobileUtil.isDebugMode()) {
      return false;
    }
    // A missing preference also enables it, because equals on a null argument returns false.
    return !"horizontal".equals(RecommendSrcPrefs.getDetailPageType());
  }

  /**
   * Type 203 is the value convertItemToDetailItem assigns, so rows built there pass this check.
   */
  public static boolean isExtraArticleItem(NewsDetailItem item) {
    return item != null
        && (203 == item.mNewsExtraType);
  }

  /**
   * Type 204 together with a non-null comment matches the rows built by
   * convertCommentToDetailItem.
   */
  public static boolean isReplyExtraItem(NewsDetailItem item) {
    return item != null
        && (item.mNewsExtraComment != null)
        && (204 == item.mNewsExtraType);
  }

  public static boolean isCommentExtraItem(NewsDetailItem item) {
    return item != null
        && (item.mNewsExtraComment != null)
        && (103 == item.mNewsExtraType);
  }

  public static boolean isExtraCommentItem(Item item) {
    if (item == null) {
      return false;
    }
    // A footer that is a NewsDetailItem counts only with extra type 11; a footer of another class
    // falls through to isNewsExtraComment.
    if (item.isNewsExtraFooter() && item instanceof NewsDetailItem) {
      NewsDetailItem ndi = (NewsDetailItem) item;
      return ndi.mNewsExtraType == 11;
    }
    return item.isNewsExtraComment();
  }

  /**
   * The source item is kept in mNewsExtraItem, and its article type is replaced with the fixed
   * detail-row type after being copied.
   */
  public static NewsDetailItem convertItemToDetailItem(Item extraItem) {
    if (extraItem == null) {
      return null;
    }

    NewsDetailItem ndi = new NewsDetailItem();
    ndi.id = extraItem.getId();
    ndi.commentid = extraItem.commentid;
    ndi.articletype = extraItem.articletype;
    ndi.setCommentNum(extraItem.getCommentNum());
    ndi.title = extraItem.title;
    ndi.bstract = extraItem.bstract;
    ndi.timestamp = extraItem.timestamp;
    ndi.mNewsExtraChlid = extraItem.chlid;
    ndi.mNewsExtraItem = extraItem;
    ndi.setArticletype("90005");
    ndi.mNewsExtraType = 203;

    return ndi;
  }

  /**
   * Only the reply id is copied as commentid; the comment itself is kept in mNewsExtraComment for
   * later reads.
   */
  public static NewsDetailItem convertCommentToDetailItem(Comment extraComment) {
    if (extraComment == null) {
      return null;
    }
    NewsDetailItem ndi = new NewsDetailItem();
    ndi.setArticletype("90006");
    ndi.mNewsExtraType = 204;
    ndi.mNewsExtraComment = extraComment;
    ndi.commentid = extraComment.getReplyId();
    return ndi;
  }

  /**
   * Returns null for a null or empty input but an empty list when no element converts; article
   * type "88" becomes an article row, "334" becomes a reply row from its answer comment, and every
   * other type or a null answer comment is dropped.
   */
  public static List<Item> convertToDetailItems(List<Item> items) {
    if (items == null || items.size() <= 0) {
      return null;
    }
    List neededList = new ArrayList<Item>();
    for (Item item : items) {
      if (item == null) {
        continue;
      }
      Item ndi = null;
      if ("88".equalsIgnoreCase(item.getArticletype())) {
        ndi = convertItemToDetailItem(item);
      }
      if ("334".equalsIgnoreCase(item.getArticletype())) {
        ndi = convertCommentToDetailItem(item.getAnswerComment());
      }
      if (ndi != null) {
        neededList.add(ndi);
      }
    }

    return neededList;
  }

  /**
   * 判断详情页是否显示频道入口
   */
  public static boolean isChannelVisible(SimpleNewsDetail detail, String channelKey,
      String schemeFrom) {
    // In this debug path the detail gets a fixed channel id when it has none, and the entry is
    // shown unconditionally.
    if (MobileUtil.isDebugMode() && RedPacketPrefs.isDebug()) {
      if (detail.news_chlid == null || detail.news_chlid.length() == 0) {
        detail.news_chlid = "news_news_tech";
      }
      logChannelEntry("[@NewsDetailUtil]->isShowChannel() is in debug, so return true.");
      return true;
    }

    logChannelEntry("[@NewsDetailUtil]->isShowChannel() detail.news_chlid:" + (detail.news_chlid == null ? ""
        : detail.news_chlid) + "/chlid:" + (channelKey == null ? "" : channelKey) + "/schemeFrom:" + (schemeFrom == null ? ""
        : schemeFrom));
    // An empty channel id hides the entry. Otherwise, when the current channel is "news_news_top"
    // and the detail belongs elsewhere, it shows; in all remaining cases it shows only if
    // schemeFrom is non-empty.
    if (!TextUtils.isEmpty(detail.news_chlid)) {
      if ("news_news_top".equals(channelKey) && !"news_news_top".equals(detail.news_chlid)) {
        return true;
      }
      return !TextUtils.isEmpty(schemeFrom);
    }
    return false;
  }

  public static void logChannelEntry(String str) {
    if (MobileUtil.isDebugMode()) {
      UploadLog.logInfoAlt("log4DetailChannelEntry", str);
    }
  }

  public static void reportCommentClick(SimpleNewsDetail detail) {
    PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
    // Without a detail or top comments the event is still sent, carrying only the bucket id.
    if (detail != null && detail.topComments != null) {
      String countTitle = detail.commentTitle;
      int countTitleType = 0;
      // Title types: empty is 0, "精选评论" is 1, "用户热评" is 2, any other title is 3.
      if (TextUtils.isEmpty(countTitle)) {
        countTitle = "";
      } else {
        if ("精选评论".equals(countTitle)) {
          countTitleType = 1;
        } else if ("用户热评".equals(countTitle)) {
          countTitleType = 2;
        } else {
          countTitleType = 3;
        }
      }
      prop.put("count", detail.topComments.size());
      prop.put("id", detail.id);
      prop.put("commentTitle", countTitle);
      prop.put("commentTitleType", countTitleType);
    }

    UrlParamHelper.putCommentBucketId(prop);

    CommonParams.reportEventForced(Application.getInstance(),
        "boss_all_comment_click_in_newsdetail", prop);
  }

  public static void initVerticalCommentMode() {
    try {
      // Any exception here is logged and swallowed, so no flag is written when the remote read
      // fails.
      int remoteMode = CommonValuesHelper.getNewsDetailToCommentMode();
      boolean useVerticalCommentMode = false;
      UploadLog.logInfo("drawerLayout", "initUseVerticalCommentModeOnOff debugMode:" + NewsDetailUtil.isVerticalLayoutEnabled() + " remoteMode:" + remoteMode);
      // In debug either the local layout switch or the remote mode enables it; in release only the
      // remote mode can.
      if (MobileUtil.isDebugMode()) {
        // 调试模式下本地开关或远端配置均可开启垂直模式
        useVerticalCommentMode = NewsDetailUtil.isVerticalLayoutEnabled() || CommonValuesHelper.VERTICAL_COMMENT_MODE == remoteMode;
      } else {
        // 仅由远端配置决定
        useVerticalCommentMode = CommonValuesHelper.VERTICAL_COMMENT_MODE == remoteMode;
      }

      // Stored as the string "1" or "0" for the cold-start reader.
      ColdStartConfig.putString("key_news_detail_to_comment_mode", useVerticalCommentMode ? "1" : "0", false);
      UploadLog.logWarning("drawerLayout", "initUseVerticalCommentModeOnOff useVerticalCommentMode:" + useVerticalCommentMode);
    } catch (Exception e) {
      UploadLog.logWarning("drawerLayout", "initUseVerticalCommentModeOnOff Error:" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Extra params of the exposures inside a detail page: the id of the detail they belong to.
   */
  public static HashMap<String, String> getReportExtra(SimpleNewsDetail detail) {
    // getDetailId returns "" for a null detail, so the map always holds the detailId key.
    HashMap<String, String> extra = new HashMap<String, String>();
    extra.put("detailId", getDetailId(detail));
    return extra;
  }
}

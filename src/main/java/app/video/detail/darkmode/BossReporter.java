/*
 * Builds and sends analytics events for a detail page. Each report method starts a builder through
 * newBossReport with a fixed event name and the item. It then adds action, channel, type and
 * article id fields, writes a debug log line, merges the caller's optional map and calls send. The
 * class holds no state between calls. The public constants are field values and keys that callers
 * can pass in.
 */
package app.video.detail.darkmode;

import com.tencent.news.model.pojo.Item;

import app.valtalio.BossReportBuilder;
import app.netutil.StringUtils;

import java.util.Map;

/**
 * boss上报工具类
 */
public class BossReporter {

    /**
     * Value and key constants exposed to callers; the methods below write their own literal
     * strings instead of reading these.
     */
    public static final String VALUE_2 = "2";

    public static final String VALUE_1 = "1";

    public static final String DOUBLE_TYPE = "double";

    public static final String ONCE_TYPE = "once";

    public static final String EXPOSURE_ACTION = "exposure";

    public static final String CLICK_ACTION = "click";

    public static final String LIST_SOURCE = "list";

    public static final String UPTURNING_SOURCE = "upturning";

    public static final String NEXT_ARTICLE_SOURCE = "next_article";

    public static final String COMMENT_LIST_SOURCE = "comment_list";

    public static final String COMMENT_MORE_SOURCE = "comment_more";

    public static final String COMMENT_NUM_SOURCE = "comment_num";

    public static final String COMMENT_SLIDE_SOURCE = "comment_slide";

    public static final String FROM_KEY = "from";

    public static final String EXPOSE_FROM_KEY = "expose_from";



    /**
     * The second argument becomes the builder's event name whatever it holds; the item is attached
     * here, and callers still add fields and must call send.
     */
    public static BossReportBuilder newBossReport(Item item, String boss_details_like_news_btn) {
        return new BossReportBuilder(boss_details_like_news_btn).putItem(item);
    }

    /**
     * Sends the like-button event with action exposure; when item is null, article_id stays the
     * empty string, so the field is always present.
     */
    public static void reportExposure(String type, String channel, Item item,
                                      Map<String, String> eventMap) {
        BossReportBuilder builder = newBossReport(item,"boss_details_like_news_btn");

         String article_id = "";
        if (item != null) {
            article_id = item.getId();
        }
        // The fixed fields are written first, and eventMap is merged after them; a null eventMap
        // is simply skipped.
        builder.putItem(item).put2("action", "exposure")
                .put2("channel", channel)
                .put2("type", type)
                .put2("article_id", article_id).log("[%s] %s, %s：%s", type, channel, Item.getDebugStr(item));

        if (eventMap != null) {
            builder.putAll3(eventMap);
        }

        // Nothing is reported until send; every method builds a fresh builder and sends it exactly
        // once.
        builder.send();

    }

    /**
     * Same event name as exposure and click; only the action value cancel tells this report apart.
     */
    public static void reportCancel(String type, String channel, Item item, Map<String, String> eventMap) {
        BossReportBuilder builder = newBossReport(item,"boss_details_like_news_btn");
        String article_id = "";
        if (item != null) {
            article_id = item.getId();
        }
        builder.putItem(item).put2("action", "cancel")
                .put2("channel", channel)
                .put2("type", type)
                .put2("article_id", article_id).log("[%s] %s, %s：%s", type, channel, Item.getDebugStr(item));

        if (eventMap != null) {
            builder.putAll3(eventMap);
        }


        builder.send();

    }

    /**
     * Adds tag like to the shared like-button event; the last argument is copied unchanged into
     * isDoubleClick.
     */
    public static void reportClick(String type, String channel, Item item, Map<String, String> eventMap,String arerady_like) {
        BossReportBuilder builder = newBossReport(item,"boss_details_like_news_btn");


        String article_id = "";
        if (item != null) {
            article_id = item.getId();
        }
        builder.putItem(item).put2("action", "click")
                .put2("channel", channel)
                .put2("tag", "like")
                .put2("type", type)
                .put2("article_id", article_id)
                .put2("isDoubleClick", arerady_like).log("[%s] %s, %s：%s", type, channel, Item.getDebugStr(item));

        if (eventMap != null) {
            builder.putAll3(eventMap);
        }
        builder.send();

    }




    /**
     * Reports a dislike on the same event as likes, with action click and tag dislike, so tag is
     * what separates the two.
     */
    public static void reportDislike(String type, String channel, Item item, Map<String, String> eventMap,
                                     String noreason) {
        BossReportBuilder builder = newBossReport(item,"boss_details_like_news_btn");
        // Falls back to noreason whenever StringUtils.isEmpty reports the argument empty; for
        // example, an argument of "" sends reason=noreason, while "too long" is sent as given.
        String reason = "noreason";
        if (!StringUtils.isEmpty(noreason)) {
            reason = noreason;
        }
        String article_id = "";
        if (item != null) {
            article_id = item.getId();
        }
        builder.putItem(item).put2("action", "click")
                .put2("tag", "dislike")
                .put2("channel", channel)
                .put2("type", type)
                .put2("article_id", article_id)
                .put2("reason", reason).log("[%s] %s, %s：%s", type, channel, Item.getDebugStr(item));

        if (eventMap != null) {
            builder.putAll3(eventMap);
        }
        builder.send();

    }

    /**
     * Uses its own event name and has no action field; the acessType argument is stored under the
     * key spelled acess_type.
     */
    public static void reportEnterFrom(String acessType,String type, String channel, Item item, Map<String, String> eventMap) {
        BossReportBuilder builder = newBossReport(item,"boss_details_enter_from");
        String article_id = "";
        if (item != null) {
            article_id = item.getId();
        }
        builder.putItem(item).put2("acess_type", acessType)
                .put2("channel", channel)
                .put2("type", type)
                .put2("article_id", article_id).log("[%s] %s, %s：%s", type, channel, Item.getDebugStr(item));

        if (eventMap != null) {
            builder.putAll3(eventMap);
        }


        builder.send();
    }


    /**
     * Unlike the like-button reports, the action value here comes from the caller.
     */
    public static void reportNextArticleTips(String action,String type, String channel, Item item, Map<String, String> eventMap) {
        BossReportBuilder builder = newBossReport(item,"boss_details_next_article_tips_view");
        String article_id = "";
        if (item != null) {
            article_id = item.getId();
        }
        builder.putItem(item).put2("action", action)
                .put2("channel", channel)
                .put2("type", type)
                .put2("article_id", article_id).log("[%s] %s, %s：%s", type, channel, Item.getDebugStr(item));

        if (eventMap != null) {
            builder.putAll3(eventMap);
        }


        builder.send();
    }

    /**
     * Both module and action are supplied by the caller and added before the common channel, type
     * and article_id fields.
     */
    public static void reportCommentPage(String module,String action,String type, String channel, Item item, Map<String, String> eventMap) {
        BossReportBuilder builder = newBossReport(item,"boss_details_right_comment_page_from");

        String article_id = "";
        if (item != null) {
            article_id = item.getId();
        }
        builder.putItem(item).put2("module", module)
                .put2("action", action)
                .put2("channel", channel)
                .put2("type", type)
                .put2("article_id", article_id).log("[%s] %s, %s：%s", type, channel, Item.getDebugStr(item));

        if (eventMap != null) {
            builder.putAll3(eventMap);
        }


        builder.send();

    }


    /**
     * Sends only the int size and the item fields, plus the optional map; no channel, type or
     * article_id is added.
     */
    public static void reportRepeatVideoFilter(int size, Item item, Map<String,String> map) {

        BossReportBuilder builder = newBossReport(item,"boss_details_filter_repeat_video_size");
  builder.putItem(item)
                .put2("size",size).log("[%s] %s", size, Item.getDebugStr(item));
        if (map != null) {
            builder.putAll3(map);
        }
        builder.send();



    }


}

/*
 * Sends hot-topic and topic-module analytics events. Most methods fill a PropertiesSafeWrapper
 * with channel, topic or news ids and pass it with a fixed event id to BossStat.trackCustomEvent.
 * The focus-button and div-exposure reports instead chain a BossReportBuilder that takes the whole
 * Item before sending. Event ids and property keys are shared constants, so renaming a key changes
 * that field's name in every event that uses it.
 */
package app.topic.report;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.valtalio.BossReportBuilder;
import app.util.BossStat;

public class HotTopicBossReporter {

    /**
     * 热门话题模块曝光
     */
    public static final String HOT_TOPICS_MODULE_EXPOSURE = "boss_hot_topics_module_exposure";
    /**
     * Click and view-all ids for the same hot topics module as the exposure id above.
     */
    public static final String HOT_TOPICS_MODULE_TOPIC_CLICK = "boss_hot_topics_module_topic_click";
    public static final String HOT_TOPICS_MODULE_VIEW_ALL_CLICK = "boss_hot_topics_module_view_all_click";

    /**
     * topic_id uses an underscore while channelId and newsId are camel case; the receiver sees
     * these names exactly as written.
     */
    public static final String CHANNEL_ID_KEY = "channelId";
    public static final String TOPIC_ID_KEY = "topic_id";
    public static final String NEWS_ID_KEY = "newsId";

    /**
     * 热门话题列表 每个条目的 曝光
     */
    public static final String HOT_TOPIC_LIST_ITEM_EXPOSURE = "boss_hot_topic_list_item_exposure";
    public static final String HOT_TOPIC_LIST_ITEM_CLICK = "boss_hot_topic_list_item_click";

    /**
     * 话题模块的 曝光、点击、查看更多、话题名点击 的上报
     */
    public static final String TOPIC_MODULE_ARTICLE_EXPOSURE = "boss_topic_module_article_exposure";
    public static final String TOPIC_MODULE_ARTICLE_CLICK = "boss_topic_module_article_click";
    public static final String TOPIC_MODULE_VIEW_ALL_CLICK = "boss_topic_module_view_all_click";
    public static final String TOPIC_MODULE_TOPIC_NAME_CLICK = "boss_topic_module_topic_name_click";

    /**
     * 话题页 内容的 曝光、点击
     */
    public static final String TOPIC_PAGE_ARTICLE_EXPOSURE = "boss_topic_page_article_exposure";
    public static final String TOPIC_PAGE_ARTICLE_CLICK = "boss_topic_page_article_click";

    /**
     * 热门日报模块 的文章点击、曝光上报
     */
    public static final String HOT_DAILY_MODULE_ARTICLE_EXPOSURE = "boss_hot_daily_module_article_exposure";
    public static final String HOT_DAILY_MODULE_ARTICLE_CLICK = "boss_hot_daily_module_article_click";

    public static void reportHotTopicItemExposure(String topicId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // Appending "" turns the argument into a String, so a null id is sent as the text "null"
        // rather than as a null value.
        p.setProperty(TOPIC_ID_KEY, topicId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), HOT_TOPIC_LIST_ITEM_EXPOSURE, p);
    }


    public static void reportHotTopicsModuleExposure(String channelId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(CHANNEL_ID_KEY, channelId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), HOT_TOPICS_MODULE_EXPOSURE, p);
    }


    /**
     * Records the clicked topic's id beside the channel id, each turned into a String the same way
     * as above.
     */
    public static void reportHotTopicsModuleTopicClick(String channelId, String topicId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(CHANNEL_ID_KEY, channelId + "");
        p.setProperty(TOPIC_ID_KEY, topicId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), HOT_TOPICS_MODULE_TOPIC_CLICK, p);
    }


    public static void reportTopicModuleArticleClick(String channelId, String newsId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(CHANNEL_ID_KEY, channelId + "");
        p.setProperty(NEWS_ID_KEY, newsId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), TOPIC_MODULE_ARTICLE_CLICK, p);
    }


    public static void reportTopicModuleArticleExposure(String channelId, String newsId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(CHANNEL_ID_KEY, channelId + "");
        p.setProperty(NEWS_ID_KEY, newsId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), TOPIC_MODULE_ARTICLE_EXPOSURE, p);
    }


    /**
     * Keyed by topic id and news id; no channel id is sent for topic-page exposures.
     */
    public static void reportTopicPageArticleExposure(String topicId, String newsId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(TOPIC_ID_KEY, topicId + "");
        p.setProperty(NEWS_ID_KEY, newsId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), TOPIC_PAGE_ARTICLE_EXPOSURE, p);
    }

    public static void reportHotTopicClick(TopicItem topicItem, String channelId, String channelName, String from) {

        // No event is sent without a topic item.
        if (topicItem == null) {
            return;
        }

        // A null channel id or name becomes an empty string here, unlike the other methods, where
        // a null id is sent as "null".
        if (channelId == null) {
            channelId = "";
        }

        if (channelName == null) {
            channelName = "";
        }

        String topicId = topicItem.getTpid();

        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // Only the topic id is turned into a String with + ""; put stores topicType as returned
        // and from as given, with no null check.
        p.setProperty(TOPIC_ID_KEY, topicId + "");
        p.put("topicType", topicItem.getTopicType());
        p.put("from", from);
        p.put(CHANNEL_ID_KEY, channelId);
        p.put("channelName", channelName);
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), HOT_TOPIC_LIST_ITEM_CLICK, p);
    }


    public static void reportHotDailyModuleArticleExposure(String channelId, String newsId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(CHANNEL_ID_KEY, channelId + "");
        p.setProperty(NEWS_ID_KEY, newsId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), HOT_DAILY_MODULE_ARTICLE_EXPOSURE, p);
    }


    /**
     * Sends only the channel id for a view-all click on the hot topics module.
     */
    public static void reportHotTopicsModuleViewAllClick(String channelId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(CHANNEL_ID_KEY, channelId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), HOT_TOPICS_MODULE_VIEW_ALL_CLICK, p);
    }

    public static void reportTopicModuleFocusClick(Item item, String channelId, String topicId) {
        // The builder takes the whole Item through putItem, then adds the channel and topic ids
        // before send.
        new BossReportBuilder("boss_topic_module_focus_btn_click")
                .putItem(item)
                .log(CHANNEL_ID_KEY, channelId)
                .log(TOPIC_ID_KEY, topicId)
                .send();
    }

    public static void reportTopicModuleDivExposure(Item item, String channelId, boolean isHeadItem) {
        // The item, its news module and the module's topic item must all be present, or no event
        // is sent; this also keeps the reads below from throwing on them.
        if (item == null || item.getNewsModule() == null || item.getNewsModule().getTopicItem() == null) {
            return;
        }
        // Topic id and name are read from the module's topic item. isHead becomes "1" for the head
        // item and "0" otherwise, and the module id and showType are sent along with the channel
        // id.
        new BossReportBuilder("boss_topic_module_div_exposure")
                .putItem(item)
                .log("tpid", item.getNewsModule().getTopicItem().getTpid())
                .log("tpname", item.getNewsModule().getTopicItem().getTpname())
                .log("isHead", isHeadItem ? "1" : "0")
                .log(CHANNEL_ID_KEY, channelId)
                .log("moduleId", item.getNewsModule().getId())
                .log("showType", item.showType)
                .send();
    }


    /**
     * Same shape as the hot daily exposure report above, differing only in the event id.
     */
    public static void reportHotDailyModuleArticleClick(String channelId, String newsId) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.setProperty(CHANNEL_ID_KEY, channelId + "");
        p.setProperty(NEWS_ID_KEY, newsId + "");
        BossStat.trackCustomEvent(CommonUtils2.getApplication(), HOT_DAILY_MODULE_ARTICLE_CLICK, p);
    }

}

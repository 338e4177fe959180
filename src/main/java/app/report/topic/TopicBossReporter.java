/*
 * Sends topic and publish UI events through CommonParams' forced report calls, using the
 * application instance as context. Most methods send a fixed event name with no properties. The
 * click and exposure methods for the history, hot and search suggest lists also send the row index
 * and topicId. Module exposures are sent at most once, guarded by static boolean flags, and row
 * exposures are skipped for any topicId found in a static list. Nothing in this class resets the
 * flags or adds to the lists.
 */
package app.report.topic;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.ArrayList;
import java.util.List;

public class TopicBossReporter {
    /**
     * These button, pen, panel and page events are sent on every call; nothing filters repeats.
     */
    public static void reportArticleButtonClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_hottab_articlebutton_click");
    }

    public static void reportArticleButtonExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_hottab_articlebutton_exposure");
    }

    public static void reportVideoButtonClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_hottab_videobutton_click");
    }

    public static void reportVideoButtonExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_hottab_videobutton_exposure");
    }

    public static void reportPublishButtonClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_hottab_publishbutton_click");

    }

    public static void reportPublishButtonExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_hottab_publishbutton_exposure");
    }

    public static void reportPenClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_publish_pen_click");
    }

    public static void reportPanelExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_publish_panel_exposure");
    }

    public static void reportEntryExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_publish_entry_exposure");
    }

    public static void reportPublishDeleteClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_publishpage_deletebutton_click");
    }

    public static void reportPublishPageExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_publishpage_exposure");
    }

    public static void reportPublishTopicClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_publishpage_topicmodule_click");
    }

    public static void reportSelectPageExposure() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_selectpage_page_exposure");
    }

    /**
     * The flag is set on the first call and never cleared here, so the history module exposure
     * goes out at most once while the class stays loaded. To send it again, a caller must reset
     * this public flag.
     */
    public static boolean historyModuleExposed = false;
    public static void reportHistoryModuleExposure() {
        if (historyModuleExposed) {
            return;
        }

        historyModuleExposed = true;
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_selectpage_historylistmodule_exposure");
    }

    /**
     * Same once-only rule as historyModuleExposed, applied to the hot list module.
     */
    public static boolean hotModuleExposed = false;
    public static void reportHotModuleExposure() {
        if (hotModuleExposed) {
            return;
        }

        hotModuleExposed = true;
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_selectpage_hotlistmodule_exposure");
    }

    public static void reportSearchClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_selectpage_search_click");
    }

    /**
     * Once-only flag for the search suggest module; the no-argument reportSearchSuggestExposure
     * also goes through it.
     */
    public static boolean searchSuggestExposed = false;
    public static void reportSearchSuggestModuleExposure() {
        if (searchSuggestExposed) {
            return;
        }

        searchSuggestExposed = true;
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_topic_selectpage_searchsuggestmodule_exposure");
    }

    /**
     * Topic ids whose history row exposure is suppressed. The list is public and only read in this
     * class, and contains compares with equals, so a match depends on the string's content, not
     * its identity.
     */
    public static List<String> historyTopicIds = new ArrayList<>();

    /**
     * position is sent as the index property exactly as given, and clicks are never filtered for
     * repeats.
     */
    public static void reportHistoryClick(String position, String topicId) {
        PropertiesSafeWrapper protertys = new PropertiesSafeWrapper();
        protertys.put("index", position);
        protertys.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_selectpage_historylist_click", protertys);
    }

    public static void reportHistoryExposure(String position, String topicId) {
        // A listed topicId returns before any properties are built. An unlisted one is reported on
        // every call, because this method does not add it to the list.
        if (historyTopicIds.contains(topicId)) {
            return;
        }
        PropertiesSafeWrapper protertys = new PropertiesSafeWrapper();
        protertys.put("index", position);
        protertys.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_selectpage_historylist_exposure", protertys);
    }

    /**
     * Suppression list for hot row exposures, checked by reportHotExposure the same way
     * historyTopicIds is checked.
     */
    public static List<String> hotTopicIds = new ArrayList<>();

    public static void reportHotClick(String position, String topicId) {
        PropertiesSafeWrapper protertys = new PropertiesSafeWrapper();
        protertys.put("index", position);
        protertys.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_selectpage_hotlist_click", protertys);
    }

    public static void reportHotExposure(String position, String topicId) {
        if (hotTopicIds.contains(topicId)) {
            return;
        }

        PropertiesSafeWrapper protertys = new PropertiesSafeWrapper();
        protertys.put("index", position);
        protertys.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_selectpage_hotlist_exposure", protertys);
    }

    /**
     * Suppression list for search suggest row exposures, checked by the two-argument
     * reportSearchSuggestExposure.
     */
    public static List<String> searchSuggestTopicIds = new ArrayList<>();

    public static void reportSearchSuggestClick(String position, String topicId) {
        PropertiesSafeWrapper protertys = new PropertiesSafeWrapper();
        protertys.put("index", position);
        protertys.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_selectpage_searchsuggest_click", protertys);
    }

    public static void reportSearchSuggestExposure(String position, String topicId) {
        if (searchSuggestTopicIds.contains(topicId)) {
            return;
        }

        PropertiesSafeWrapper protertys = new PropertiesSafeWrapper();
        protertys.put("index", position);
        protertys.put("topicId", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_topic_selectpage_searchsuggest_exposure", protertys);
    }

    /**
     * Sends the error message under errorMsg and the page name under weiboType, both with no check
     * for null or empty values.
     */
    public static void reportWeiboError(String errorMessage, String pageName) {
        PropertiesSafeWrapper protertys = new PropertiesSafeWrapper();
        protertys.put("errorMsg", errorMessage);
        protertys.put("weiboType", pageName);
        CommonParams.reportEventForced(Application.getInstance(), "boss_pub_weibo_error", protertys);
    }

    /**
     * This overload shares its name with the two-argument method, but it sends the module
     * exposure, not a row exposure, so it fires at most once.
     */
    public static void reportSearchSuggestExposure() {
        reportSearchSuggestModuleExposure();
    }
}

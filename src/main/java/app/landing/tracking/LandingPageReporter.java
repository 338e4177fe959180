/*
 * Builds and sends landing-page analytics events from static state shared across the process.
 * Callers set newsId, openType, testType, fromSource and articleType, directly or through
 * updateFromSource, before reporting. Each report method copies those values through
 * addBaseProperties into a fresh property set. Most methods also add the optional page type and
 * send with CommonParams.reportEventForced, while reportRemoteNewsPv goes through
 * BossStat.trackKVEvent instead. The related-news show and click events are dropped unless
 * openType is 4.
 */
package app.landing.tracking;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.util.BossStat;
import pushback.PushBackHelper;

/**
 * 力推埋点上报类
 */

public class LandingPageReporter {

    // properties 的key definition
    public static final String KEY_NEWS_ID = "newsId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CLICK_WHERE = "click_where";
    public static final String KEY_PV = "pv";
    public static final String VIDEO_TYPE = "video";

    /**
     * Source code written by updateFromSource: 1 for push, 3 for mobileQQPush and 4 for weixin;
     * any other source keeps the previous value.
     */
    public static int fromSource = 0;

    /**
     * Shared by every report; concatenating with "" sends a null value as the text "null".
     */
    public static String newsId = "";
    public static int openType = 0;
    public static int testType = 0;
    public static String articleType = "";


    public static void reportHotNewsShow() {
        PropertiesSafeWrapper hotShow= new PropertiesSafeWrapper();
        addBaseProperties(hotShow);
        addPageType(hotShow);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_hotnews_show", hotShow);
    }

    /**
     * Copies the five shared static values as strings; a null property set is ignored, so callers
     * need no check of their own.
     */
    public static void addBaseProperties(PropertiesSafeWrapper properties) {
        if (properties == null) {
            return;
        }

        properties.put(KEY_NEWS_ID, newsId + "");
        properties.put("opentype", openType + "");
        properties.put("testtype", testType + "");
        properties.put("from", fromSource + "");
        properties.put("articleType", ""+articleType);
    }

    /**
     * Each match is case-insensitive and the names cannot overlap, so at most one branch runs; a
     * null or unknown source leaves fromSource unchanged, e.g. "WEIXIN" sets 4 while "sms" keeps
     * the prior value.
     */
    public static void updateFromSource(String sourceUrl) {
        if ("push".equalsIgnoreCase(sourceUrl)) {
            fromSource = 1;
        }

        if ("mobileQQPush".equalsIgnoreCase(sourceUrl)) {
            fromSource = 3;
        }

        if ("weixin".equalsIgnoreCase(sourceUrl)) {
            fromSource = 4;
        }
    }

    public static void reportRelatedNewsShow(String newsId, int position) {
        if (openType != 4) { return; }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

        // The addition runs before the string concatenation, so the zero-based position is sent as
        // one-based text: position 0 becomes "1".
        properties.put(KEY_POSITION, position + 1 + "");
        addPageType(properties);
        addBaseProperties(properties);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_related_news_show", properties);
    }

    /**
     * Shares its event name with reportHotNewsClickMore; the two events differ only in the
     * click_where value.
     */
    public static void reportHotNewsClickHotkey(String hotkey) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put(KEY_CLICK_WHERE, "hotkey");
        addBaseProperties(props);
        addPageType(props);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_hotnews_click", props);
    }

    public static void reportHotNewsClickMore() {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();

        props.put(KEY_CLICK_WHERE, "more");
        addBaseProperties(props);
        addPageType(props);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_hotnews_click", props);
    }

    public static void reportRelatedNewsClick(String newsId, int position) {
        if (openType != 4) { return; }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

        properties.put(KEY_POSITION, position + 1 + "");
        addPageType(properties);
        addBaseProperties(properties);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_related_news_click", properties);
    }

    public static void reportGuessLikeOutClick(String newsId, int position) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

        properties.put(KEY_POSITION, position + 1 + "");
        addPageType(properties);
        addBaseProperties(properties);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_guesslikeout_click", properties);
    }

    public static void reportGuessLikeOutShow(String newsId, int position) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();

        properties.put(KEY_POSITION, position + 1 + "");
        addPageType(properties);
        addBaseProperties(properties);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_guesslikeout_show", properties);
    }

    /**
     * Sends only the base properties and the page type; LandingPageTracker sets newsId just before
     * calling this, so the start event carries the current article.
     */
    public static void reportPushStart() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        addBaseProperties(properties);
        addPageType(properties);

        CommonParams.reportEventForced(Application.getInstance(), "boss_pushandplugin_start_statistics", properties);
    }

    public static void reportGuessLikeViewClick(boolean isPull, String direction) {

        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        // Sends "pull" for a pull gesture and "click" otherwise; a null direction is sent as the
        // text "null".
        props.put(KEY_TYPE, isPull ? "pull" : "click");
        props.put(KEY_DIRECTION, direction + "");
        addPageType(props);
        addBaseProperties(props);

        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_guesslike_view_click", props);
    }

    public static void reportGuessLikeViewShow(String direction) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put(KEY_DIRECTION, direction + "");
        addBaseProperties(props);
        addPageType(props);


        CommonParams.reportEventForced(Application.getInstance(), "boss_landpage_guesslike_view_show", props);
    }

    /**
     * The index is sent under the "pv" key and videoCount under the "video" key.
     */
    public static void reportRemoteNewsPv(int index, int videoCount) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("pv", index + "");
        properties.put(VIDEO_TYPE, videoCount + "");
        addBaseProperties(properties);
        addPageType(properties);

        BossStat.trackKVEvent(Application.getInstance(), "boss_remotenews_statistic_pv", properties);
    }

    /**
     * Adds pagetype "pushsmart" only while PushBackHelper.vibrateEnabled is set; otherwise the set
     * is left as it is, and a null set is ignored.
     */
    public static void addPageType(PropertiesSafeWrapper props) {
        if (props == null) {
            return;
        }

        if (PushBackHelper.vibrateEnabled) {
            props.put("pagetype", "pushsmart");
        }
    }
}

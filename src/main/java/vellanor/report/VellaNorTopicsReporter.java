/*
 * Sends the hot-topic screen's analytics events. Each method builds a PropertiesSafeWrapper from
 * the channel and, as needed, topic id, page type, click position or news id. It then posts the
 * wrapper with reportEventForced against the application instance. State is all static: the event
 * names and keys, plus currentPageType, which only the topic exposure report consults.
 */
package vellanor.report;

import android.text.TextUtils;

import app.valtalio.CommonParams;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

public class VellaNorTopicsReporter {
    /**
     * Static and shared by every caller. No method here writes it, so it must be set from outside
     * before topic exposures can be sent.
     */
    public static String currentPageType;//曝光上报事件的判定标准

    /**
     * Event names are sent exactly as written, so renaming a constant's value changes the event
     * the backend receives.
     */
    public static final String EVENT_PAGE_EXPOSURE = "boss_multi_hot_topics_page_exposure";//页面曝光
    public static final String EVENT_CELL_EXPOSURE = "boss_multi_hot_topics_cell_exposure";//cell曝光
    public static final String EVENT_TOPIC_EXPOSURE = "boss_multi_hot_topics_topic_exposure";//topic曝光
    public static final String EVENT_CELL_CLICK = "boss_multi_hot_topics_cell_click";//cell点击
    public static final String EVENT_TOPIC_CLICK = "boss_multi_hot_topics_topic_click";//话题点击
    public static final String EVENT_TOPIC_VIDEO_CLICK = "boss_multi_hot_topics_topic_video_click";//话题视频点击
    public static final String EVENT_TOPIC_FOCUS = "boss_multi_hot_topics_topic_focus";//话题关注
    public static final String EVENT_TOPIC_SLIDE_IN = "boss_multi_hot_topics_topic_slide_in";//话题滑入
    public static final String EVENT_TOPIC_OPEN_TENCENT_VIDEO = "boss_multi_hot_topics_topic_open_tencent_video";
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_CLICK_POSITION = "click_position";

    public static void reportCellExposure(String channelId) {

        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        // channelId + "" turns a null id into the text "null" instead of failing. Every property
        // in this class is built the same way.
        params.setProperty("channelId", channelId + "");

        CommonParams.reportEventForced(Application.getInstance(), EVENT_CELL_EXPOSURE, params);
    }

    public static void reportTopicExposure(String channelId, String tpid, String pageType) {
        // 只上报当前页面类型的曝光
        if (!TextUtils.isEmpty(currentPageType) && currentPageType.equals(pageType)) {
            PropertiesSafeWrapper params = new PropertiesSafeWrapper();
            params.setProperty("channelId", channelId + "");
            params.setProperty("topic_id", tpid + "");
            params.setProperty(KEY_PAGE_TYPE, pageType + "");

            CommonParams.reportEventForced(Application.getInstance(), EVENT_TOPIC_EXPOSURE, params);
        }
    }

    public static void reportTopicFocus(String channelId, String tpid, String pageType) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channelId", channelId + "");
        params.setProperty("topic_id", tpid + "");
        params.setProperty(KEY_PAGE_TYPE, pageType + "");

        CommonParams.reportEventForced(Application.getInstance(), EVENT_TOPIC_FOCUS, params);
    }

    public static void reportTopicOpenTencentVideo(String channelId, String tpid, String pageType) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channelId", channelId + "");
        params.setProperty("topic_id", tpid + "");
        params.setProperty(KEY_PAGE_TYPE, pageType + "");

        CommonParams.reportEventForced(Application.getInstance(), EVENT_TOPIC_OPEN_TENCENT_VIDEO, params);
    }

    /**
     * Same fields as a topic click, but a separate event. The video adapter sends it when the
     * "more" tile is pulled, not tapped.
     */
    public static void reportTopicSlideIn(String channelId, String tpid, String pageType) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channelId", channelId + "");
        params.setProperty("topic_id", tpid + "");
        params.setProperty(KEY_PAGE_TYPE, pageType + "");

        CommonParams.reportEventForced(Application.getInstance(), EVENT_TOPIC_SLIDE_IN, params);
    }

    /**
     * The position is sent as text, so 3 becomes "3". Whether it counts from 0 or 1 is up to the
     * caller.
     */
    public static void reportCellClick(String channelId, int position) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channelId", channelId + "");
        params.setProperty(KEY_CLICK_POSITION, position + "");

        CommonParams.reportEventForced(Application.getInstance(), EVENT_CELL_CLICK, params);
    }

    /**
     * Carries only channel and page type, with no topic id, unlike the topic-level events.
     */
    public static void reportPageExposure(String channelId, String pageType) {

        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channelId", channelId + "");
        params.setProperty(KEY_PAGE_TYPE, pageType + "");

        CommonParams.reportEventForced(Application.getInstance(), EVENT_PAGE_EXPOSURE, params);
    }

    public static void reportTopicClick(String channelId, String tpid, String pageType) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channelId", channelId + "");
        params.setProperty("topic_id", tpid + "");
        params.setProperty(KEY_PAGE_TYPE, pageType + "");
        CommonParams.reportEventForced(Application.getInstance(), EVENT_TOPIC_CLICK, params);
    }

    /**
     * This is the only event with a news id, sent under the key newsId alongside the topic fields.
     */
    public static void reportTopicVideoClick(String channelId, String tpid, String pageType, String newsId) {

        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channelId", channelId + "");
        params.setProperty("topic_id", tpid + "");
        params.setProperty(KEY_PAGE_TYPE, pageType + "");
        params.setProperty("newsId", newsId + "");
        CommonParams.reportEventForced(Application.getInstance(), EVENT_TOPIC_VIDEO_CLICK, params);
    }


}

/*
 * Sends channel-related analytics events through BossReport: each method packs its arguments into
 * a PropertiesSafeWrapper under a fixed event name, then passes a message to log. Exposure events
 * for the recommend module and for local-station switching are deduplicated through two static
 * sets shared across the process. A given key is reported once until clearExposure,
 * clearLocExposure or resetLocSwitchExposure empties the matching set. Click and add events carry
 * no such guard and are sent on every call.
 */
package app.channel.boss;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.report2.BossReport;

import java.util.HashSet;

/**
 * 频道相关上报
 */
public class ChannelBossReporter {
    public static final String TAG = "ChannelBossReporter";
    public static final String ADD_LOC_KEY = "add_loc";
    public static final String SWITCH_LOC_KEY = "switch_loc";
    /**
     * Keys of recommend exposures already sent, built as channelId directly followed by
     * recommendType; only clearExposure empties it.
     */
    public static HashSet<String> exposedRecommend = new HashSet<>();
    /**
     * Keys of local-switch exposures already sent, built as originId + "_" + desId; emptied by
     * clearExposure, clearLocExposure or resetLocSwitchExposure.
     */
    public static HashSet<String> exposedLocSwitch = new HashSet<>();

    /**
     * 城市切换点击
     */
    public static void reportCitySwitchClick(String originId, String desId, String from) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("originChannelID", originId);
        props.put("desChannelID", desId);
        props.put("from", from);
        BossReport.reportEventForced(Application.getInstance(), "boss_change_city_channel_click", props);
        log("==上报==切换城市[%s]->[%s]", originId, desId);
    }

    /**
     * 地方站频道切换点击
     */
    public static void reportLocSwitchClick(String originId, String desId) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("originChannelID", originId);
        props.put("desChannelID", desId);
        BossReport.reportEventForced(Application.getInstance(), "boss_change_loc_channel_click", props);
        log("==上报==地方站频道切换点击[%s]->[%s]", originId, desId);
    }

    /**
     * 地方站频道切换曝光
     */
    public static void reportLocSwitchExposure(String originId, String desId) {
        // For example originId "a" and desId "b" give "a_b"; the reverse direction gives "b_a",
        // which is a separate key and is reported on its own.
        String exposureKey = originId + "_" + desId;
        if (exposedLocSwitch.contains(exposureKey)) {
            log("地方站频道切换已曝光[%s]->[%s]", originId, desId);
            return;
        }
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("originChannelID", originId);
        props.put("desChannelID", desId);
        BossReport.reportEventForced(Application.getInstance(), "boss_change_loc_channel_exposure", props);
        log("==上报==地方站频道切换曝光[%s]->[%s]", originId, desId);
        // The key is recorded only after the report call returns, so if the report throws, the
        // next call for the same pair tries again.
        exposedLocSwitch.add(exposureKey);
    }

    /**
     * 频道推荐模块点击
     */
    public static void reportRecommendClick(String channelId, String recommendType, boolean fromPreviewPage) {
        PropertiesSafeWrapper parentProps = new PropertiesSafeWrapper();
        parentProps.put("channelId", channelId);
        String type = fromPreviewPage ? "previewPage" : "selectChannel";
        parentProps.put("jumpType", type);
        parentProps.put("recommendType", recommendType);
        BossReport.reportEventForced(Application.getInstance(), "boss_recommend_channel_click_body", parentProps);
        log("==上报==频道推荐模块点击[%s], 跳转类型[%s] 类型[%s]", channelId, type, recommendType);
    }

    /**
     * 频道推荐模块曝光
     */
    public static void reportRecommendExposure(String channelId, String recommendType) {
        // No separator is inserted: channelId "c1" with recommendType "2" yields the key "c12".
        String exposureKey = channelId + recommendType;
        if (exposedRecommend.contains(exposureKey)) {
            log("频道推荐模块已曝光[%s] 类型[%s]", channelId, recommendType);
            return;
        }
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("channelId", channelId);
        props.put("recommendType", recommendType);
        BossReport.reportEventForced(Application.getInstance(), "boss_recommend_channel_exposure", props);
        log("==上报==频道推荐模块曝光[%s] 类型[%s]", channelId, recommendType);
        exposedRecommend.add(exposureKey);
    }

    /**
     * 频道推荐模块添加频道
     */
    public static void reportRecommendAdd(String channelId, String recommendType) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("channelId", channelId);
        props.put("recommendType", recommendType);
        BossReport.reportEventForced(Application.getInstance(), "boss_recommend_channel_click_add", props);
        log("==上报==频道推荐模块点击添加[%s] 类型[%s]", channelId, recommendType);
    }

    /**
     * 清理曝光记录
     */
    public static void clearExposure() {
        // Resets both dedup sets, so every recommend and local-switch exposure can be reported
        // again.
        exposedRecommend.clear();
        clearLocExposure();
    }

    public static void resetLocSwitchExposure() {
        clearLocExposure();
    }

    public static void clearLocExposure() {
        exposedLocSwitch.clear();
    }

    public static void log(String msg, Object... args) {
    }
}

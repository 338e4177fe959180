/*
 * Turns player event properties into analytics reports. A play-count event becomes an "sdk_play"
 * report, and a play-time event becomes an "sdk_playtime" report plus a POST of the play duration
 * to the server. Report fields come from the raw properties and from a VideoReportInfo parsed out
 * of the "extraInfo" property. When that parse yields nothing, only the scaled play value goes to
 * analytics and the POST is skipped. Durations are multiplied by playScale before sending.
 */
package app.video.report2;

import android.content.Context;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.log.CommentTextFormatter;
import app.log.upload.BossLogReporter;
import app.log.upload.UploadLog;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.valtalio.BossReportBuilder;
import app.news.request.NewsRequestFactory;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.Properties;

/**
 * 播放器上报
 */

public class VideoPlayerReporter {

    public static final String TAG = "VideoPlayerReporter";

    /**
     * 播放时长上传系数
     */
    public static double playScale = 0.001;

    public static void onReportVideoEvent(final Context context, final String eventName, final Properties prop) {
        // The local log copy is written only in debug builds with the preference switched on; it
        // does not stop the reports below.
        if (DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("key_enable_boss_file_log", false)) {
            BossLogReporter.reportBossLog(eventName, "count", prop);
        }

        //播放量
        if ("boss_cmd_vv".equals(eventName)) {
            new BossReportBuilder("sdk_play").putAll2(buildReportParams(prop)).send();
        }

        //播放时长
        if ("boss_cmd_vod".equals(eventName)) {
            new BossReportBuilder("sdk_playtime").putAll2(buildReportParams(prop)).send();

            // extraInfo is parsed again here, separately from the parse inside buildReportParams.
            VideoReportInfo videoReportInfo = parseVideoReportInfo(prop);
            if (videoReportInfo != null && !CollectionUtils2.isEmpty(prop)) {
                // Sent only when extraInfo parsed. Its playDuration is truncated by
                // getPlayDuration while the analytics "play" field is rounded up, so the two can
                // differ by one.
                new TnRequest.PostRequest<String>(NewsRequestFactory.RL_BASE_URL + "reportVideoPlayDuration")
                        .addEmptyParam("ts", String.valueOf(System.currentTimeMillis()))
                        .addEmptyParam("channelId", videoReportInfo.channelId)
                        .addEmptyParam("newsId", videoReportInfo.newsId)
                        .addEmptyParam("vid", videoReportInfo.vid)
                        .addEmptyParam("playDuration", getPlayDuration(prop))
                        .addEmptyParam("totalDuration", prop.getProperty("vtime"))
                        .addEmptyParam("page_type", getReportItemParam(videoReportInfo, "page_type"))
                        .addEmptyParam("articlepage", getReportItemParam(videoReportInfo, "articlepage"))
                        .addEmptyParam("article_pos", getReportItemParam(videoReportInfo, "article_pos"))
                        .addEmptyParam("transparam", getReportItemParam(videoReportInfo, "transparam"))
                        .setResponseCallback(new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(TnRequest<String> tnRequest, NetworkResponse<String> networkResponse) {
                            }

                            @Override
                            public void onError(TnRequest<String> tnRequest, NetworkResponse<String> networkResponse) {
                            }

                            @Override
                            public void onCanceled(TnRequest<String> tnRequest, NetworkResponse<String> networkResponse) {
                            }
                        })
                        .setIgnoreCache(false)
                        .newRequest()
                        .execute();
            }
        }
    }


    public static PropertiesSafeWrapper buildReportParams(Properties prop) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        // A missing or non-numeric "play" counts as 0. Math.ceil rounds up and stores a double:
        // 1500 gives ceil(1.5) = 2.0, and any value from 1 to 1000 gives 1.0.
        long play = StringUtils.parseLong(prop.getProperty("play"), 0L);
        //上报的值为: 播放时长 * 系数
        props.put("play", Math.ceil(play * playScale));

        VideoReportInfo videoReportInfo = parseVideoReportInfo(prop);
        // Context fields are added only when extraInfo parsed; "ts" is the time this map is built,
        // not the time of the event.
        if (videoReportInfo != null && !CollectionUtils2.isEmpty(prop)) {
            props.put("ts", String.valueOf(System.currentTimeMillis()));
            props.put("channelId", videoReportInfo.channelId);
            props.put("newsId", videoReportInfo.newsId);
            props.put("vid", videoReportInfo.vid);
            props.put("totalDuration", prop.getProperty("vtime"));

            props.put("page_type", getReportItemParam(videoReportInfo, "page_type"));
            props.put("articlepage", getReportItemParam(videoReportInfo, "articlepage"));
            props.put("article_pos", getReportItemParam(videoReportInfo, "article_pos"));
            props.put("pageArticleType", getReportItemParam(videoReportInfo, "pageArticleType"));
            props.put("transparam", getReportItemParam(videoReportInfo, "transparam"));
            props.put("articleType", getReportItemParam(videoReportInfo, "articleType"));

            props.put("report_type", prop.getProperty("report_type"));
            props.put("ad_report_status", prop.getProperty("ad_report_status"));
            props.put("play_source", prop.getProperty("play_source"));
        }
        return props;
    }

    public static String getPlayDuration(Properties prop) {
        long play = 0;
        try {
            play = Long.valueOf(prop.getProperty("play"));
        } catch (Exception ignored) {
        }

        // The cast truncates toward zero, so 1500 gives "1" and 999 gives "0"; a failed parse
        // leaves play at 0 and gives "0".
        return String.valueOf((long) (play * playScale));
    }

    public static VideoReportInfo parseVideoReportInfo(Properties prop) {
        // Returns null for empty properties, for an extraInfo that is an HTTP URL, and when
        // parsing fails, which is logged as a warning. Gson also returns null when extraInfo is
        // absent.
        if (CollectionUtils2.isEmpty(prop)) {
            return null;
        }
        String videoReportInfoStr = prop.getProperty("extraInfo");
        if (CommentTextFormatter.isHttpUrl(videoReportInfoStr)) {
            return null;
        }
        VideoReportInfo videoReportInfo = null;
        try {
            videoReportInfo = GsonProvider.getFullGson().fromJson(videoReportInfoStr, VideoReportInfo.class);
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "parseVideoReportInfo", e);
        }
        return videoReportInfo;
    }

    public static String getReportItemParam(VideoReportInfo item, String key) {
        PropertiesSafeWrapper paramsSafeWrapper = item.report_item_params;
        // Gives "" when the item carries no params; otherwise the value comes straight from the
        // wrapper for that key.
        if (CollectionUtils2.isEmpty(paramsSafeWrapper)) {
            return "";
        }
        return paramsSafeWrapper.getProperty(key);
    }
}

/*
 * Turns player and ad events into "videostart" and "videofinish" reports. handle4104 and
 * handle4097 load the video info, flowId, play type, duration and pay type. handle4102 adds up
 * play time, and the start and finish handlers fill the shared adData and videoData records. Each
 * record goes through buildProperties to dispatchEvent, which passes it to init or, when the
 * is_biz_report_ready flag is "0", saves it through reporter. Saved records are replayed by
 * reportStoredEvents for the current flowId and by attach for every key. The static flowId links
 * the reports of one playback, and handle5196 clears it.
 */
package player.report.vr;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.plugin.report.vrreport.ITVKVrReport;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import media.player.sdk.core.plugin.message.AdClipInfo;
import app.player.event.PlaybackInfo;
import app.player.event.PlayerData.VideoInfoHolder;
import media.player.config.PlayerVersion;
import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * VR上报实现
 */
public class VrReportImpl extends VrReportBase {
    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "TVKReport-vrreport[TVKVrReportBase.java]";

    //付费类型
    public static final int PAID = 2;
    /**
     * getPayTypeCode starts from PAY_VIP and keeps it when none of its branches match. For live
     * streams, handle4097 picks among PAID, PAY_PARTIAL and PAY_FREE, with PAY_FREE as its
     * default.
     */
    public static final int PAY_VIP = 9;
    public static final int PAY_FREE = 0;
    public static final int PAY_PARTIAL = 1;
    //内容类型
    public static final int FIRST_BREAK = 1;
    /**
     * Values for ReportData.contentType. reportAdStart writes FIRST_BREAK, while reportVideoStart
     * leaves it at 0.
     */
    public static final int NON_FIRST_BREAK = 2;

    //视频流id，需要在videofinish中使用
    public static String flowId = "";

    /**
     * When the outgoing properties carry this key, dispatchEvent sends on FLAG_ON and caches on
     * FLAG_OFF, both compared ignoring case. handle4107 replays the cache only on FLAG_ON.
     */
    public static final String IS_BIZ_REPORT_READY_KEY = "is_biz_report_ready";
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";
    /**
     * Written into cached properties so the replay code can recover the event name, and removed
     * again before the properties are sent.
     */
    public static final String EVENT_ID_KEY = "report_event_id";
    public static final String EVENT_VIDEO_START = "videostart";
    public static final String EVENT_VIDEO_FINISH = "videofinish";

    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_VOD = 1;
    public static final int MEDIA_TYPE_LIVE = 2;
    public static final int MEDIA_TYPE_DLNA = 3;
    public static final int MEDIA_TYPE_LOCAL = 4;
    public static final int MEDIA_TYPE_OTHER = 10;

    /**
     * getNetworkCode compares the values from DeviceInfo against CODE_1 to CODE_5.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_0 = 0;
    public static final int CODE_ONE_ALT = 1;

    //上报信息
    public TVKPlayerVideoInfo videoInfo;

    /**
     * Set by handle4097 as the returned duration times 1000, so 120 becomes 120000.
     * reportVideoStart copies it into videoData.
     */
    public long duration; //ms
    //当前使用的播法
    public int playType2;
    /**
     * Computed in handle4097 and copied into videoData.payType by reportVideoStart.
     */
    public int payType;
    /**
     * Last position seen by handle4102. It is used both to detect progress and as the exit
     * position in finishVideoReport.
     */
    public long lastPosition; //ms
    /**
     * Grows in handle4102 only when the position changes, and becomes videoData.playtime at
     * finish. resetVideoInfo clears it when a new media opens.
     */
    public long accumulatedPlayTime;

    /**
     * 1 by default and after handle14107, 2 after handle14106. handle14107 checks for 2 before
     * deleting cached finish records.
     */
    public int playerState = 1;
    /**
     * Reused records, one for the current ad clip and one for the main video. An empty vid makes
     * the finish methods return without reporting.
     */
    public ReportData adData = new ReportData();
    public ReportData videoData = new ReportData();
    /**
     * Taken from msg.obj at ad start and subtracted at ad finish. It returns to 0 after every
     * finish, cached or sent.
     */
    public long adStartPosition = 0;
    /**
     * Makes saveLaunchRelate cache the finish records at most once, until handle14107 sets it back
     * to false.
     */
    public boolean saved = false;

    /**
     * 等待上报视频开始
     */
    public boolean videoStartPending = true;
    /**
     * Set false by handle4105 and true by handle5139. While it is false, the next handle4105 first
     * finishes the previous ad report.
     */
    public boolean adFinish = true;
    /**
     * Used by buildProperties for screen and network values and passed to every init call.
     */
    public Context context;

    /**
     * Holder whose fields buildProperties copies one-to-one into report keys.
     */
    public class ReportData {
        public String vid;
        /**
         * 视频总时长
         */
        public long duration;

        /**
         * 广告总时长
         */
        public long adDuration;

        /**
         * 播放时长
         */
        public long playtime;

        /**
         * 广告已播放时长
         */
        public long adPlaytime;

        /**
         * 当前使用的播法
         */
        public int playSource;

        /**
         * 付费类型
         */
        public int payType;

        /**
         * 退出位置
         */
        public long exitPosition;

        /**
         * 内容类型
         */
        public int contentType;

        /**
         * 视频流id
         */
        public String flowId;

        public ReportData() {
        }

        /**
         * Clears every field except flowId, and both start builders set flowId again right after
         * calling it. After reset vid is empty, so finishAdReport and finishVideoReport return
         * early for this record.
         */
        public void reset() {
            vid = "";
            duration = 0;
            playtime = 0;
            adDuration = 0;
            adPlaytime = 0;
            playSource = 0;
            payType = 0;
            contentType = 0;
            exitPosition = 0;
        }
    }

    /**
     * Also keeps the context locally for buildProperties, getNetworkCode and the init calls.
     */
    public VrReportImpl(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 删除缓存文件
     */
    private void removeCacheFile(String key) {
        // An empty key is skipped. Exceptions from reporter.remove are only logged, so callers
        // carry on.
        if (TextUtils.isEmpty(key)) return;
        try {
            reporter.remove(key);
            Logger2.i(TAG, "remove cache File");
        } catch (Exception e) {
            Logger2.e(TAG, e);
        }
    }

    /**
     * Called by handle4104 before the new media info is read, so the previous media's position and
     * play time are not counted again.
     */
    private void resetVideoInfo() {
        videoInfo = null;
        duration = 0;
        playType2 = 0;
        lastPosition = 0;
        accumulatedPlayTime = 0;
    }

    /**
     * Fills videoData from the state set by handle4104, handle4097 and handle4102. It reads
     * videoInfo.getVid(), so videoInfo must already be set. Play time, ad fields, content type and
     * exit position start at 0; the finish step fills play time and exit position.
     */
    private void reportVideoStart(android.os.Message msg) {
        videoData.reset();
        videoData.flowId = flowId;
        videoData.vid = videoInfo.getVid();
        videoData.duration = duration;
        videoData.playtime = 0;
        videoData.adDuration = 0;
        videoData.adPlaytime = 0;
        videoData.playSource = playType2;
        videoData.payType = payType;
        videoData.contentType = 0;
        videoData.exitPosition = 0;

        sendVideoStartEvent(videoData);
    }

    /**
     * Builds the full property set for the record and hands it to dispatchEvent under the
     * videostart event id.
     */
    public void sendVideoStartEvent(ReportData reportData) {
        dispatchEvent(EVENT_VIDEO_START, buildProperties(reportData));
    }


    /**
     * With cacheFile false, the ad finish is dispatched and adData is reset. With cacheFile true,
     * it is only written through cacheVideoFinish and adData keeps its values. In both cases
     * adStartPosition returns to 0.
     */
    private void finishAdReport(Message msg, boolean cacheFile) {
        // No ad start was recorded since the last reset.
        if (TextUtils.isEmpty(adData.vid)) {
            return;
        }
        // The position read from msg.obj minus the position stored at ad start is the ad play
        // time. If it exceeds adDuration, it is capped at adDuration. For example, start 5000,
        // now 20000 and adDuration 10000 give 15000, which is too large, so 10000 is reported.
        long playTime = ((ITVKVrReport.a) msg.obj).ʼ - adStartPosition;
        if (playTime > adData.adDuration) {
            playTime = adData.adDuration;
        }
        adStartPosition = 0;

        adData.adPlaytime = playTime;
        adData.exitPosition = playTime; //广告的退出位置等于广告播放时长
        if (!cacheFile) {
            sendVideoFinishEvent(adData);
            adData.reset();
        } else {
            cacheVideoFinish(adData);
        }
    }


    /**
     * When sending for real, cached events for the current flowId are replayed first, so they
     * reach init before this finish. Play time and exit position come from handle4102's totals.
     * After sending, the cache entry whose key is flowId is removed and videoData is reset. In
     * cache mode the record is only saved.
     */
    private void finishVideoReport(Message msg, boolean cacheFile) {
        if (!cacheFile) {
            reportStoredEvents();
        }
        if (TextUtils.isEmpty(videoData.vid)) {
            return;
        }
        videoData.playtime = accumulatedPlayTime;
        videoData.exitPosition = lastPosition;

        if (!cacheFile) {
            sendVideoFinishEvent(videoData);
            removeCacheFile(flowId);
            videoData.reset();
        } else {
            cacheVideoFinish(videoData);
        }
    }

    /**
     * Same route as sendVideoStartEvent, with the videofinish event id.
     */
    public void sendVideoFinishEvent(ReportData reportData) {
        dispatchEvent(EVENT_VIDEO_FINISH, buildProperties(reportData));
    }

    /**
     * 保存数据到缓存
     *
     * @param reportPropertiesSrc props
     * @param eventName           eventName
     */
    private void saveEventToCache(TVKProperties reportPropertiesSrc, String eventName) {
        //保存eventid
        reportPropertiesSrc.put(EVENT_ID_KEY, eventName);
        // Joins flowId, event name and vid with underscores. For example, flowId "f1", videostart
        // and vid "v9" give "f1_videostart_v9", which reportStoredEvents later matches because it
        // contains the flowId.
        final String cacheKey = buildCacheKey(reportPropertiesSrc, eventName);
        Logger2.i(TAG, "save message, key:" + cacheKey + ", event id:" + eventName
                + ", params:" + reportPropertiesSrc);
        // The Properties object is taken here, after EVENT_ID_KEY was put, and the write runs on
        // TaskExecutor.EXECUTOR, so the caller does not wait on storage.
        final Properties cacheProperties = reportPropertiesSrc.getProperties();
        TaskExecutor.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                reporter.save(cacheKey, cacheProperties);
            }
        });
    }

    /**
     * 视频结束时数据存缓存，以便之后再次获取数据并上报
     *
     * @param reportData
     */
    public void cacheVideoFinish(ReportData reportData) {
        // Tags the properties with videofinish so either replay path knows which event to send.
        TVKProperties reportPropertiesSrc = buildProperties(reportData);
        reportPropertiesSrc.put(EVENT_ID_KEY, EVENT_VIDEO_FINISH);
        // Video and ad finish events use per-flow keys that also carry the vid.
        String cacheKey = getVideoFinishKey() + "_" + reportData.vid;
        if (TextUtils.isEmpty(cacheKey)) return;

        Properties cacheProperties = reportPropertiesSrc.getProperties();
        // Unlike saveEventToCache, reporter.save is called on the calling thread rather than
        // through TaskExecutor.
        reporter.save(cacheKey, cacheProperties);
        Logger2.i(TAG, "cache write File");
    }

    /**
     * 从缓存查询到结构化的数据并进行上报
     *
     * @param context
     */
    @Override
    public void attach(Context context) {
        // The loop walks a list copy of the key set while removeCacheFile deletes entries from the
        // store.
        ArrayList keyList;
        Map records;
        try {
            // If reading the store throws, nothing is replayed.
            records = reporter.getAllAsMap();
            keyList = new ArrayList(records.keySet());
        } catch (Exception e) {
            Logger2.e(TAG, e);
            return;
        }
        for (int i = 0; i < keyList.size(); i++) {
            // Values that are not Properties are skipped and stay in the store.
            if (records.get(keyList.get(i)) instanceof Properties) {
                Properties properties = (Properties) records.get(keyList.get(i));
                if (properties == null) {
                    continue;
                }
                String eventId = properties.getProperty(EVENT_ID_KEY);
                // The id is removed before sending, so it does not travel with the reported
                // properties.
                properties.remove(EVENT_ID_KEY);
                if (TextUtils.isEmpty(eventId)) {
                    // As in reportStoredEvents, a missing event id stops the replay and leaves
                    // later entries unsent. This loop sends every cached entry regardless of
                    // flowId and removes each one after sending it.
                    Logger2.w(TAG, "report saved report message, event name is empty, return");
                    return;
                }
                TVKProperties reportPropertiesSrc = new TVKProperties(properties);
                Logger2.i(TAG, "report cache File, eventId:" + eventId);
                init(context, eventId, reportPropertiesSrc);
                removeCacheFile(String.valueOf(keyList.get(i)));
            }
        }
    }

    /**
     * 业务上报未就绪时先存缓存，否则直接上报
     *
     * @param eventName
     * @param reportPropertiesSrc
     */
    private synchronized void dispatchEvent(String eventName, TVKProperties reportPropertiesSrc) {
        // Three cases on the is_biz_report_ready value, which within this class only
        // buildProperties' merge of videoInfo's VR report properties can add. A value of "1" in
        // any case goes to init, and "0" is cached. A missing key or any other value also goes to
        // init, so "ON" is sent. The method is synchronized, like reportStoredEvents, so a
        // dispatch and a replay on the executor do not overlap.
        if (reportPropertiesSrc.has(IS_BIZ_REPORT_READY_KEY) && FLAG_ON.equalsIgnoreCase(reportPropertiesSrc.getProperties().getProperty(IS_BIZ_REPORT_READY_KEY))) {
            init(context, eventName, reportPropertiesSrc);
        } else if (reportPropertiesSrc.has(IS_BIZ_REPORT_READY_KEY) && FLAG_OFF.equalsIgnoreCase(reportPropertiesSrc.getProperties().getProperty(IS_BIZ_REPORT_READY_KEY))) {
            saveEventToCache(reportPropertiesSrc, eventName);
        } else {
            init(context, eventName, reportPropertiesSrc);
        }
    }

    /**
     * The vid is read back from the properties, so a missing vid key ends the key with "null".
     */
    private String buildCacheKey(TVKProperties reportPropertiesSrc, String eventName) {
        return flowId + "_" + eventName + "_" + reportPropertiesSrc.getProperties().get(ReportKeys.KEY_VID);
    }

    /**
     * 把reportProperties中的数据合并到reportPropertiesSrc，空值写为""
     */
    private void improvementProprietiesData(TVKProperties reportPropertiesSrc, TVKProperties reportProperties) {
        // Entries from reportProperties replace cached values that have the same key. If either
        // wrapped Properties is null, nothing is merged and only a log line is written.
        if (reportPropertiesSrc.getProperties() != null && reportProperties.getProperties() != null) {
            for (Map.Entry<Object, Object> entry : reportProperties.getProperties().entrySet()) {
                String key = (String) entry.getKey();
                reportPropertiesSrc.getProperties().put(key, entry.getValue() != null ? entry.getValue() : "");
            }
            return;
        }
        Logger2.i(TAG, "improvementProprietiesData: reportPropertiesSrc or reportProperties is null");
    }

    /**
     * Names of the properties written by buildProperties. buildCacheKey reads KEY_VID back.
     */
    public static class ReportKeys {
        public static String KEY_DEV_MODEL = "dev_model";
        public static String KEY_DEV_BRAND = "dev_brand";
        public static String KEY_SCREEN_WIDTH = "screen_width";
        public static String KEY_SCREEN_HEIGHT = "screen_height";
        public static String KEY_NETWORK_TYPE = "network_type";
        public static String KEY_OS = "os";
        public static String KEY_OS_VERSION = "os_vrsn";
        public static String KEY_JLBRK = "jlbrk";
        public static String KEY_APP_VR = "app_vr";
        public static String KEY_BIZ_TYPE = "biz_type"; //播放器id
        public static String KEY_PLAYER_VER = "player_ver";

        public static String KEY_VID = "vid";
        public static String KEY_DURATION = "duration";
        public static String KEY_AD_DURATION = "ad_duration";
        public static String KEY_PLAYTIME = "playtime";
        public static String KEY_AD_PLAYTIME = "ad_playtime";
        public static String KEY_PLAY_SOURCE = "play_source";
        public static String KEY_USE_DLNA = "use_dlna";
        public static String KEY_PAY_TYPE = "pay_type";
        public static String KEY_EXIT_POSITION = "exit_position";
        public static String KEY_CONTENT_TYPE = "content_type";
        public static String KEY_FLOW_ID = "flow_id";
    }


    /**
     * Removes every "V", so "V1.2.3" gives "1.2.3". A null or empty name is returned unchanged.
     */
    private String getPlayerVersion() {
        String ver = PlayerVersion.getVersionName();
        if (!TextUtils.isEmpty(ver) && ver.contains("V")) {
            ver = ver.replace("V", "");
        }
        return ver;
    }

    /**
     * A mobile sub-type of 4, 3 or 2 wins and is returned as it is. Otherwise the network type
     * decides: CODE_1 keeps the default 1, CODE_5 gives 10, and any other value gives 0. For
     * example, sub-type 0 with type 5 returns 10.
     */
    private int getNetworkCode(Context context) {
        int netType = 1;
        int networkSubCode = DeviceInfo.getMobileNetworkType(context);
        int networkCode = DeviceInfo.getNetworkType(context);

        if (CODE_4 == networkSubCode) {
            netType = CODE_4;
        } else if (CODE_3 == networkSubCode) {
            netType = CODE_3;
        } else if (CODE_2 == networkSubCode) {
            netType = CODE_2;
        } else if (CODE_1 != networkCode) {
            netType = CODE_5 == networkCode ? 10 : 0;
        }
        return netType;
    }

    /**
     * Same "V" removal as getPlayerVersion, applied to the app version from DeviceInfo.
     */
    private String getSdkVersion(Context context) {
        String ver = DeviceInfo.getAppVersion(context);
        if (!TextUtils.isEmpty(ver) && ver.contains("V")) {
            ver = ver.replace("V", "");
        }
        return ver;
    }


    /**
     * Prefix of the finish cache keys, so flowId "f1" gives "f1_videofinish". Callers append "_"
     * and the vid.
     */
    private String getVideoFinishKey() {
        return flowId + "_" + EVENT_VIDEO_FINISH;
    }


    /**
     * Device fields are added first, then the record's fields. Last, when videoInfo and its VR
     * report properties exist, they are added with putAll.
     */
    private TVKProperties buildProperties(ReportData reportData) {
        TVKProperties reportProperties = new TVKProperties();
        reportProperties.put(ReportKeys.KEY_DEV_MODEL, Build.MODEL);
        reportProperties.put(ReportKeys.KEY_DEV_BRAND, Build.MANUFACTURER);

        reportProperties.put(ReportKeys.KEY_SCREEN_WIDTH, FileUtils2.getScreenWidth(context));
        reportProperties.put(ReportKeys.KEY_SCREEN_HEIGHT, FileUtils2.getScreenHeight(context));

        reportProperties.put(ReportKeys.KEY_NETWORK_TYPE, getNetworkCode(context));

        reportProperties.put(ReportKeys.KEY_OS, "android");
        // Release "13" gives "android 13".
        reportProperties.put(ReportKeys.KEY_OS_VERSION, String.format("android %s", Build.VERSION.RELEASE));
        reportProperties.put(ReportKeys.KEY_JLBRK, 0);// 设备是否越狱
        reportProperties.put(ReportKeys.KEY_APP_VR, getSdkVersion(context));
        reportProperties.put(ReportKeys.KEY_BIZ_TYPE, PlayerVersion.getVersionCode());
        reportProperties.put(ReportKeys.KEY_PLAYER_VER, getPlayerVersion());

        //是否dlna
        reportProperties.put(ReportKeys.KEY_USE_DLNA, String.valueOf(0));

        reportProperties.put(ReportKeys.KEY_VID, reportData.vid);
        reportProperties.put(ReportKeys.KEY_DURATION, reportData.duration);
        reportProperties.put(ReportKeys.KEY_AD_DURATION, reportData.adDuration);
        reportProperties.put(ReportKeys.KEY_PLAYTIME, reportData.playtime);
        reportProperties.put(ReportKeys.KEY_AD_PLAYTIME, reportData.adPlaytime);
        reportProperties.put(ReportKeys.KEY_PLAY_SOURCE, reportData.playSource);
        reportProperties.put(ReportKeys.KEY_PAY_TYPE, reportData.payType);
        reportProperties.put(ReportKeys.KEY_EXIT_POSITION, reportData.exitPosition);
        reportProperties.put(ReportKeys.KEY_CONTENT_TYPE, reportData.contentType);
        reportProperties.put(ReportKeys.KEY_FLOW_ID, reportData.flowId);


        TVKPlayerVideoInfo playerVideoInfo = videoInfo;
        if (playerVideoInfo != null) {
            TVKProperties reportVideoInfoProperties = playerVideoInfo.getVRReportInfoProperties();
            if (reportVideoInfoProperties != null) {
                reportProperties.putAll(reportVideoInfoProperties);
            }
        }
        return reportProperties;
    }


    /**
     * 上报缓存中属于当前flowId的事件，上报后删除缓存
     */
    private synchronized void reportStoredEvents() {
        // Sends only records whose key contains the current flowId, so an empty flowId sends
        // nothing. Each record gets the current video's report info merged over it, is passed to
        // init and is then removed by key. It runs from finishVideoReport and, through the
        // executor, from handle4107.
        Map resultRecords;
        try {
            resultRecords = reporter.getAllAsMap();
            Logger2.i(TAG, "vr reportStoreEvent: , size=" + resultRecords.size());
        } catch (Exception e) {
            Logger2.e(TAG, e);
            return;
        }
        Properties reportProperties;
        Iterator recordsIt = resultRecords.entrySet().iterator();
        while (recordsIt.hasNext()) {
            Map.Entry element = (Map.Entry) recordsIt.next();
            String key = (String) element.getKey();
            // contains matches the id anywhere in the key. For example, flowId "f1" matches
            // "f1_videofinish_v9".
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(flowId) || !key.contains(flowId)) continue;
            reportProperties = (Properties) resultRecords.get(key);
            if (reportProperties == null) continue;
            String eventName = reportProperties.getProperty(EVENT_ID_KEY);

            reportProperties.remove(EVENT_ID_KEY);
            if (TextUtils.isEmpty(eventName)) {
                Logger2.w(TAG, "report saved report message, event name is empty, return");
                return;
            }

            TVKProperties propertiesNext = new TVKProperties(reportProperties);

            //合并当前视频的上报数据
            if (videoInfo != null) {
                improvementProprietiesData(propertiesNext, videoInfo.getReportInfoProperties());
            }
            Logger2.i(TAG, "report saved message, eventId:" + eventName);
            init(context, eventName, propertiesNext);
            // Removal follows init, so a record that was sent is not picked up again by a later
            // replay.
            reporter.remove(key);
        }

    }

    /**
     * Writes the current video and ad finish records to the cache without sending them, at most
     * once until handle14107 sets saved back to false. With an empty flowId nothing is written.
     * Both records keep their data, so a later real finish can still send them. The cache-mode
     * finishVideoReport does not replay stored events.
     */
    @Override
    public void saveLaunchRelate(android.os.Message msg) {
        //需要存关键数据，但是出现flowId为空，则直接返回
        if (TextUtils.isEmpty(flowId)) {
            return;
        }
        if (!saved) {
            Logger2.i(TAG, "handlePlayerSaveReportData, " + workerThread.getThreadId());
            //videoFinish
            finishVideoReport(msg, true);
            //adFinish
            finishAdReport(msg, true);
            saved = true;
        }
    }

    /**
     * Reads is_biz_report_ready from videoInfo.getReportInfoProperties(), not from the VR
     * properties used in buildProperties. Only a value of "1", ignoring case, replays the cache on
     * TaskExecutor.EXECUTOR. A missing videoInfo or key returns without doing anything.
     */
    @Override
    public void handle4107(android.os.Message msg) {
        if (videoInfo == null) {
            return;
        }
        if (!videoInfo.getReportInfoProperties().getProperties().containsKey(IS_BIZ_REPORT_READY_KEY)) {
            Logger2.i(TAG, "vr update event: not setting IS_BIZ_REPORT_READY");
            return;
        }
        String isBizReportReadyString = videoInfo.getReportInfoProperties().getProperties().getProperty(IS_BIZ_REPORT_READY_KEY);
        Logger2.i(TAG, "vr update event: IS_BIZ_REPORT_READY=" + isBizReportReadyString);
        if (FLAG_ON.equalsIgnoreCase(isBizReportReadyString)) {
            //上报文件中存储的数据
            TaskExecutor.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    reportStoredEvents();
                }
            });
        }

    }

    /**
     * Clears per-video state and takes the video info and flowId from the PlaybackInfo in msg.obj.
     * flowId is static, so every instance shares it. Play types map to playType2 as 1→3, 2→1, 3→2,
     * 4→4 and 8→7. Any other type gives 6 when info.vid is a local file, else 4, so type 3 stores
     * 2.
     */
    @Override
    public void handle4104(android.os.Message msg) {
        Logger2.i(TAG, "handleOpenMedia");
        resetVideoInfo();
        PlaybackInfo info = (PlaybackInfo) ((ITVKVrReport.a) msg.obj).ˆ;
        videoInfo = info.playerVideoInfo;
        flowId = info.flowId;
        if (1 == videoInfo.getPlayType()) {
            playType2 = 3;
        } else if (2 == videoInfo.getPlayType()) {
            playType2 = 1;
        } else if (3 == videoInfo.getPlayType()) {
            playType2 = 2;
        } else if (4 == videoInfo.getPlayType()) {
            playType2 = 4;
        } else if (8 == videoInfo.getPlayType()) {
            playType2 = 7;
        } else if (FileUtils2.isLocalFile(info.vid)) {
            playType2 = 6;
        } else {
            playType2 = 4;
        }
    }

    /**
     * For TVKVideoInfo and TVKLiveVideoInfo results, duration becomes the returned value times
     * 1000 and payType is recomputed. Other types leave both unchanged. For live streams, isPay 0
     * with needPay 1 gives PAY_PARTIAL, both 1 gives PAID, and anything else gives PAY_FREE.
     */
    @Override
    public void handle4097(android.os.Message msg) {
        VideoInfoHolder videoInfoHolder = (VideoInfoHolder) ((ITVKVrReport.a) msg.obj).ˆ;
        videoInfo = videoInfoHolder.playerVideoInfo;
        TVKNetVideoInfo netVideoInfo = videoInfoHolder.netVideoInfo;
        if (netVideoInfo instanceof TVKVideoInfo) {
            duration = netVideoInfo.getDuration() * 1000;
            payType = getPayTypeCode((TVKVideoInfo) videoInfoHolder.netVideoInfo);
        }
        TVKNetVideoInfo liveNetVideoInfo = videoInfoHolder.netVideoInfo;
        if (liveNetVideoInfo instanceof TVKLiveVideoInfo) {
            TVKLiveVideoInfo liveVideoInfo = (TVKLiveVideoInfo) liveNetVideoInfo;
            duration = liveVideoInfo.getDuration() * 1000;
            int isPay = liveVideoInfo.getIsPay();
            int needPay = liveVideoInfo.getNeedPay();

            int livePayType = PAY_FREE;
            if (0 == isPay && 1 == needPay) {
                livePayType = PAY_PARTIAL;
            } else if (1 == isPay && 1 == needPay) {
                livePayType = PAID;
            }
            payType = livePayType;
        }
    }

    /**
     * 判断当前视频的付费类型
     */
    private int getPayTypeCode(TVKVideoInfo info) {
        // When info.ʿʿ() is non-null, status other than 8 gives PAY_FREE; status 8 gives
        // PAY_PARTIAL with limit 1 and PAID with limit 0. Otherwise st 8 gives PAY_PARTIAL, and st
        // 2 gives PAID when payCh is above 0 and PAY_FREE when it is 0. For example, ʿʿ() null, st
        // 2 and payCh -1 return PAY_VIP.
        int payType = PAY_VIP;
        if (info.ʿʿ() != null) {
            if (info.getStatus() != 8) {
                payType = PAY_FREE;
            } else if (info.getLimit() == 1) {
                //part pay
                payType = PAY_PARTIAL;
            } else if (info.getLimit() == 0) {
                //all pay
                payType = PAID;
            }
        } else {
            int ch = info.getPayCh();
            int st = info.getSt();

            if (8 == st) {
                //part pay
                payType = PAY_PARTIAL;
            } else if (ch > 0 && 2 == st) {
                //all pay
                payType = PAID;
            } else if (ch == 0 && 2 == st) {
                //free
                payType = PAY_FREE;
            }
        }
        return payType;
    }

    /**
     * Only sets state 2, which handle14107 checks before deleting cached finish records.
     */
    @Override
    public void handle14106(android.os.Message msg) {
        Logger2.i(TAG, "handlePlayerExitBackground, " + workerThread.getThreadId());
        playerState = 2;
    }

    /**
     * Also sets saved back to false, so the next saveLaunchRelate writes the finish records again.
     */
    @Override
    public void handle14107(android.os.Message msg) {
        Logger2.i(TAG, "handlePlayerEnterForeground, " + workerThread.getThreadId());
        if (playerState == 2) {
            // The finish records cached under flowId are dropped only when returning from state 2,
            // set by handle14106.
            removeCacheFile(getVideoFinishKey() + "_" + videoData.vid);
            removeCacheFile(getVideoFinishKey() + "_" + adData.vid);
        }
        playerState = 1;
        saved = false;
    }

    /**
     * Adds the message's ʽ value to accumulatedPlayTime only when the position differs from
     * lastPosition. With lastPosition 3000, a new value 4000 and ʽ 1000, the total grows by 1000;
     * a second 4000 adds 0. Payloads that are not Long are ignored.
     */
    @Override
    public void handle4102(android.os.Message msg) {
        ITVKVrReport.a reportData = (ITVKVrReport.a) msg.obj;
        Object payload = reportData.ˆ;
        if (payload instanceof Long) {
            long currentPos = (Long) payload;
            //只有当currentPos有改变的时候，才表示真实在播放
            if (currentPos != lastPosition) {
                accumulatedPlayTime = accumulatedPlayTime + (long) reportData.ʽ;
            }
            lastPosition = currentPos;
        }
    }

    /**
     * Sets videoStartPending again, so the next handle14396 sends a fresh video start.
     */
    @Override
    public void handle5147(android.os.Message msg) {
        Logger2.i(TAG, "handleVideoLoadingEnd");
        videoStartPending = true;
    }


    /**
     * If handle5139 has not run since the last ad start, the previous ad is finished and sent
     * first. finishAdReport returns early when handle5140 already reset adData, so nothing is sent
     * twice. Then the new ad start is sent.
     */
    @Override
    public void handle4105(android.os.Message msg) {
        //上一个广告未结束时，先结束上一个
        if (!adFinish) {
            Logger2.i(TAG, " ad clip eof");
            finishAdReport(msg, false);
        }

        Logger2.i(TAG, " ad clip start");
        //上报广告视频开始
        reportAdStart(msg);
        adFinish = false;
    }

    /**
     * Stores the start value from msg.obj for the play time computed in finishAdReport. adData is
     * filled from the AdClipInfo: the ad duration comes from the clip, playSource is 1, pay type
     * is PAY_FREE and content type is FIRST_BREAK. Video duration and play times are 0.
     */
    private void reportAdStart(android.os.Message msg) {
        ITVKVrReport.a reportData = (ITVKVrReport.a) msg.obj;
        AdClipInfo info = (AdClipInfo) reportData.ˆ;
        adStartPosition = reportData.ʼ;
        adData.reset();
        adData.flowId = flowId;
        adData.vid = info.vid;
        adData.duration = 0;
        adData.playtime = 0;
        adData.adDuration = info.duration;
        adData.adPlaytime = 0;
        adData.playSource = 1; //当前使用的播法
        adData.payType = PAY_FREE;
        adData.contentType = FIRST_BREAK;//1：片头
        adData.exitPosition = 0; //退出位置

        sendVideoStartEvent(adData);
    }

    /**
     * Sends the ad finish and resets adData; adFinish keeps its value.
     */
    @Override
    public void handle5140(android.os.Message msg) {
        Logger2.i(TAG, " ad end");
        finishAdReport(msg, false);
    }

    /**
     * Sends nothing; it only lets the next handle4105 skip its early finish.
     */
    @Override
    public void handle5139(android.os.Message msg) {
        Logger2.i(TAG, " ad start");
        adFinish = true;
    }

    /**
     * Sends the video finish, after replaying cached events for this flowId, then clears the
     * static flowId. Until handle4104 sets a new id, saveLaunchRelate returns early and
     * reportStoredEvents matches nothing.
     */
    @Override
    public void handle5196(android.os.Message msg) {
        Logger2.i(TAG, "video end");
        finishVideoReport(msg, false);
        flowId = "";
    }

    /**
     * Sends the video start only while videoStartPending is true, then clears it. The flag starts
     * true, so the first call sends; later calls send nothing until handle5147 sets it again.
     */
    @Override
    public void handle14396(android.os.Message msg) {
        Logger2.i(TAG, "handlePlayerPlay");
        if (videoStartPending) {
            Logger2.i(TAG, "video start");
            reportVideoStart(msg);
            videoStartPending = false;
        }
    }

    /**
     * This override and the empty ones after it leave all report state unchanged; only the
     * handlers above record or send anything.
     */
    @Override
    public void handle4106(android.os.Message msg) {
    }

    @Override
    public void handle14098(android.os.Message msg) {
    }

    @Override
    public void handle5136(android.os.Message msg) {
    }

    @Override
    public void handle4103(android.os.Message msg) {
    }

    @Override
    public void handle4101(android.os.Message msg) {
    }

    @Override
    public void handle5199(android.os.Message msg) {
    }

    @Override
    public void handle14296(android.os.Message msg) {
    }

    @Override
    public void handle5097(android.os.Message msg) {
    }

    @Override
    public void handle5098(android.os.Message msg) {
    }

    @Override
    public void handle5138(android.os.Message msg) {
    }

    @Override
    public void handle5106(android.os.Message msg) {
    }

    @Override
    public void handle14116(android.os.Message msg) {
    }

    @Override
    public void handle5146(android.os.Message msg) {
    }

    @Override
    public void handle14496(android.os.Message msg) {
    }

    @Override
    public void handle5167(android.os.Message msg) {
    }

    @Override
    public void handle5168(android.os.Message msg) {
    }

    @Override
    public void handle5177(android.os.Message msg) {
    }

    @Override
    public void handle5176(android.os.Message msg) {
    }

    @Override
    public void handle14798(android.os.Message msg) {
    }

    @Override
    public void handle14799(android.os.Message msg) {
    }

    @Override
    public void handle14097(android.os.Message msg) {
    }

    @Override
    public void handle14397(android.os.Message msg) {
    }

    @Override
    public void handle14797(android.os.Message msg) {
    }

    @Override
    public void handle14796(android.os.Message msg) {
    }

    @Override
    public void handle19201(android.os.Message msg) {
    }

    @Override
    public void handle19204(android.os.Message msg) {
    }

    @Override
    public void handle19203(android.os.Message msg) {
    }

    @Override
    public void handle19202(android.os.Message msg) {
    }

    /**
     * Messages handled from here to the end are also ignored.
     */
    @Override
    public void handle40992(Message msg) {
    }

    @Override
    public void handle5127(Message msg) {
    }

    @Override
    public void handle5126(Message msg) {
    }

    @Override
    public void handle5187(Message msg) {
    }

    @Override
    public void handle14101(Message msg) {
    }

    @Override
    public void handle14197(Message msg) {
    }

    @Override
    public void handle14196(Message msg) {
    }

    @Override
    public void handle4099(Message msg) {
    }

    @Override
    public void handle14099(Message msg) {
    }

    @Override
    public void handle5166(Message msg) {
    }

    @Override
    public void handle5137(Message msg) {
    }

    @Override
    public void handle14417(Message msg) {
    }

    @Override
    public void handle14117(Message msg) {
    }

    @Override
    public void handle19207(android.os.Message msg) {
    }

    @Override
    public void handle14699(android.os.Message msg) {
    }

}

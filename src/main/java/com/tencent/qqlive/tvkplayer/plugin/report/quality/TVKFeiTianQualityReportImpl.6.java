package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import app.player.event.EventListener;
import app.player.event.PlayerData;
import player.report.ReportKeys;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import tvk.player.sdk.core.tools.utils.DeviceInfo;
import tvk.player.sdk.core.tools.utils.DolbyReporter;
import tvk.player.sdk.core.tools.utils.FileUtils2;
import tvk.player.sdk.core.tools.utils.Logger2;
import tvk.player.sdk.core.tools.utils.ReportStore;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVKFeiTianQualityReportImpl implements EventListener, ReportKeys {
    public static final int MAX_CACHE_SIZE = 20;
    public static final int MAX_RETRY_COUNT = 4;
    public static ReportStore reportHelper;
    public BizReport baseInfo;
    public int bufferCounter;
    public CdnSwitchInfo cdnSwitchInfo;
    public CidReport cidReport;
    public String currentUrl;
    public DolbyReporter deviceInfo;
    public StreamInfo dropStats;
    public PlayStats bufferStats;
    public VideoTrackInfo downloadStats;
    public DownloadStats loadStats;
    public PlayStatInfo pauseStats;
    public FirstFrameInfo firstFrameInfo;
    public PLAYER_STATUS playerStatus;
    public MediaFormat2 reportInfo;
    public TVKVideoInfo videoInfo;
    public int errorCount;
    public int dropCounter;
    public Context context;
    public ReportHandler handler;
    public int signalStrength;
    public boolean isPrepared;
    public boolean isStarted;
    public boolean isCached;
    public boolean isReporting;
    public boolean isPaused;
    public boolean isOffline;
    public int lastErrorCode;
    public int retryCount;

    /**
     * The static accessors take the instance as an argument. tag starts as "" and not null, so it
     * is non-null until it is explicitly set to null. Each setter returns the value it stored.
     */
    public static class FirstFrameInfo {
        public long startTime;
        public long endTime;
        public String tag = "";

        public FirstFrameInfo() {
        }

        public static long getStartTime(FirstFrameInfo info) {
            return info.startTime;
        }

        public static long getEndTime(FirstFrameInfo info) {
            return info.endTime;
        }

        public static String getTag(FirstFrameInfo info) {
            return info.tag;
        }

        public static long setStartTime(FirstFrameInfo info, long value) {
            info.startTime = value;
            return value;
        }

        public static long setEndTime(FirstFrameInfo info, long value) {
            info.endTime = value;
            return value;
        }

        public static String setTag(FirstFrameInfo info, String value) {
            info.tag = value;
            return value;
        }
    }

    /**
     * A tolerance of 1e-4 avoids an exact float comparison. A rate of 1.00005 counts as normal
     * speed; a rate of 1.25 sets errorCount to 2.
     */
    private void markSpeedChanged(float f) {
        if (Math.abs(f - 1.0f) > 1.0E-4f) {
            errorCount = 2;
        }
    }

    @Override
    public void handleEvent(int eventId, Object obj) {
        // While isCached is set, incoming events are dropped, not queued for later.
        if (this.isCached) {
            return;
        }
        // Handling moves to the handler's thread. The event id becomes the message's what field
        // and obj its payload.
        this.handler.obtainMessage(eventId, obj).sendToTarget();
    }

    // Re-sends the reports kept by the report store.
    private void reportCachedList(Context context, String str) {
        // Stored reports keep "data" and "ext" as JSON strings, which are parsed back here. An
        // entry that fails to parse is logged and skipped, and the rest are still sent. An empty
        // ext is left out. If the store throws or returns null, nothing is sent.
        ArrayList<ArrayList<Properties>> arrayList;
        try {
            arrayList = (ArrayList) reportHelper.getPendingList();
        } catch (Exception e) {
            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
            return;
        }
        if (arrayList == null) {
            return;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            ArrayList<Properties> arrayList2 = arrayList.get(i);
            if (arrayList2 != null) {
                for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                    Properties properties = arrayList2.get(i2);
                    if (properties != null) {
                        try {
                            properties.put("data", new JSONObject((String) properties.remove("data")));
                            String str2 = (String) properties.remove("ext");
                            if (!TextUtils.isEmpty(str2)) {
                                properties.put("ext", new JSONObject(str2));
                            }
                        } catch (JSONException e2) {
                            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e2);
                            continue;
                        }
                        reportProperties(context, str, new TVKProperties(properties));
                    }
                }
            }
        }
    }

    /**
     * A known operator code of 2 to 5 wins over the network type and is returned as is. Otherwise,
     * network type 1 is returned as 1, type 5 maps to 10, and anything else gives 0.
     */
    private int getNetworkType(Context context) {
        int networkType = DeviceInfo.getNetworkType(context);
        int operatorCode;
        // API level 29 and above use a different operator lookup from older releases.
        if (Build.VERSION.SDK_INT >= 29) {
            operatorCode = DeviceInfo.getOperatorCode(context);
        } else {
            operatorCode = DeviceInfo.getOperatorCodeLegacy(context);
        }
        if (4 == operatorCode) {
            return 4;
        }
        if (3 == operatorCode) {
            return 3;
        }
        if (2 == operatorCode) {
            return 2;
        }
        if (5 == operatorCode) {
            return 5;
        }
        if (networkType == 1) {
            return networkType;
        }
        if (networkType == 5) {
            return 10;
        }
        return 0;
    }

    /**
     * Fills the fields shared by every report. step tells the report kinds apart: 30, 31, 40, 45
     * and 50 are used below.
     */
    private void putCommonProps(TVKProperties properties, int step) {
        properties.put("seq", BizReport.getDestName(this.baseInfo));
        properties.put("step", step);
        properties.put("loginid", BizReport.getCid2(this.baseInfo));
        properties.put("loginex", BizReport.getVid(this.baseInfo));
        properties.put("logintype", BizReport.getPosition(this.baseInfo));
        properties.put("guid", BizReport.getTitle(this.baseInfo));
        properties.put("uip", BizReport.getPlayUrl(this.baseInfo));
        properties.put("cdnuip", BizReport.getCoverUrl(this.baseInfo));
        properties.put("cdnip", BizReport.getOwnerName(this.baseInfo));
        properties.put("longitude", String.valueOf(BizReport.getSpeed(this.baseInfo)));
        properties.put("latitude", String.valueOf(BizReport.getVolume(this.baseInfo)));
        properties.put("vip", BizReport.getQuality(this.baseInfo));
        properties.put("downloadkit", BizReport.getSubErrorCode(this.baseInfo));
        properties.put("online", BizReport.getDefinition(this.baseInfo));
        properties.put("p2p", BizReport.getErrorCode(this.baseInfo));
        properties.put("freetype", BizReport.getFps(this.baseInfo));
        properties.put("sstrength", BizReport.getCodec(this.baseInfo));
        properties.put("network", getNetworkType(this.context));
        properties.put("speed", BizReport.getBitrate(this.baseInfo));
        properties.put("device", BizReport.getErrorMsg(this.baseInfo));
        properties.put("resolution", BizReport.getSessionId(this.baseInfo));
        properties.put("osver", BizReport.getRequestId(this.baseInfo));
        properties.put("testid", BizReport.getTotalTime(this.baseInfo));
        properties.put("p2pver", BizReport.getDeviceName(this.baseInfo));
        properties.put("appver", BizReport.getChannelName(this.baseInfo));
        properties.put("playerver", BizReport.getExtraInfo(this.baseInfo));
        properties.put("playertype", BizReport.getPriority(this.baseInfo));
        properties.put("confid", BizReport.getConfId(this.baseInfo));
        properties.put("cdnid", BizReport.getRetryCount(this.baseInfo));
        properties.put("proto", BizReport.getSourceName(this.baseInfo));
        properties.put("protover", BizReport.getDestName2(this.baseInfo));
        properties.put("bizid", BizReport.getFrameCount(this.baseInfo));
        properties.put("hevclv", BizReport.getSampleCount(this.baseInfo));
        properties.put("flowid", MediaFormat2.getCodecName(this.reportInfo));
        properties.put("platform", PlayerVersion.getVersionCode());
        properties.put("dltype", MediaFormat2.getWidth(this.reportInfo));
        properties.put("vid", MediaFormat2.getContainer(this.reportInfo));
        properties.put("fmt", MediaFormat2.getHeight(this.reportInfo));
        properties.put("rate", MediaFormat2.getFrameRate(this.reportInfo));
        properties.put("clip", MediaFormat2.getBitrate(this.reportInfo));
        properties.put("status", MediaFormat2.getCodecId(this.reportInfo));
        properties.put("type", MediaFormat2.getSampleRate(this.reportInfo));
        properties.put("duration", String.valueOf(MediaFormat2.getVolume(this.reportInfo)));
        properties.put("effecttype", String.valueOf(MediaFormat2.getChannels(this.reportInfo)));
        properties.put("multitrack", MediaFormat2.getMediaType(this.reportInfo));
        properties.put("cid", CidReport.getUserAgent(this.cidReport));
        properties.put("subtitles", CidReport.getPlatformId(this.cidReport));
        properties.put("selsubtitles", CidReport.getPid(this.cidReport));
        properties.put("baseid", getPhoneInfo(this.context));
        // This second put replaces the "sstrength" value written earlier from the codec getter, so
        // the report carries the signal strength. Keep it after the first one.
        properties.put("sstrength", String.valueOf(this.signalStrength));
    }

    /**
     * Sends only while isPaused. lstime and letime both take the current time, and code is always
     * "0". When isLast is true, the stats are kept and not reset.
     */
    private void reportLoadStats(Context context, MessageArgs messageArgs, String str, boolean isLast) {
        if (!this.isPaused) {
            return;
        }
        DownloadStats.setDownloadTime(this.loadStats, messageArgs.createTime);
        DownloadStats.setHost(this.loadStats, str);
        if (!TextUtils.isEmpty(DownloadStats.getHost(this.loadStats))) {
            DownloadStats.setHost(this.loadStats, formatIpAddress(DownloadStats.getHost(this.loadStats)));
        }
        TVKProperties properties = new TVKProperties();
        putCommonProps(properties, 45);
        DownloadStats.setStallCount(this.loadStats, MediaFormat2.getHeight(this.reportInfo));
        // A negative retryCount writes -1 for both vt and urlindex.
        if (this.retryCount >= 0) {
            DownloadStats.setHitCount(this.loadStats, this.lastErrorCode);
            DownloadStats.setMissCount(this.loadStats, this.retryCount);
        } else {
            DownloadStats.setHitCount(this.loadStats, -1);
            DownloadStats.setMissCount(this.loadStats, -1);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("reason", DownloadStats.getSegmentCount(this.loadStats));
            json.put("auto", DownloadStats.getRetryCount(this.loadStats));
            json.put("format", DownloadStats.getStallCount(this.loadStats));
            json.put("pstime", DownloadStats.getDownloadBytes(this.loadStats));
            json.put("petime", DownloadStats.getDownloadTime(this.loadStats));
            json.put("lstime", System.currentTimeMillis());
            json.put("letime", System.currentTimeMillis());
            json.put("url", TextUtils.isEmpty(this.currentUrl) ? "" : this.currentUrl);
            json.put("vt", DownloadStats.getHitCount(this.loadStats));
            json.put("urlindex", DownloadStats.getMissCount(this.loadStats));
            json.put("code", "0");
        } catch (Exception e) {
            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
        }
        sendReportJson(properties, context, json, isLast);
        if (!isLast) {
            resetLoadStats();
        }
    }

    /**
     * Sends only once isStarted is set. A non-empty str replaces the stored URL, an empty one
     * keeps the previous value. code falls back to "0" when no URL is set.
     */
    private void reportPlayStat(Context context, MessageArgs messageArgs, String str, boolean isLast) {
        if (!this.isStarted) {
            return;
        }
        PlayStatInfo.setPlayType(this.pauseStats, 0);
        PlayStatInfo.setEndTime(this.pauseStats, messageArgs.lastTime);
        if (!TextUtils.isEmpty(str)) {
            PlayStatInfo.setUrl(this.pauseStats, str);
        }
        if (!TextUtils.isEmpty(PlayStatInfo.getUrl(this.pauseStats))) {
            PlayStatInfo.setUrl(this.pauseStats, formatIpAddress(PlayStatInfo.getUrl(this.pauseStats)));
        }
        TVKProperties properties = new TVKProperties();
        putCommonProps(properties, 31);
        if (this.retryCount >= 0) {
            PlayStatInfo.setRetryCount(this.pauseStats, this.lastErrorCode);
            PlayStatInfo.setNetType(this.pauseStats, this.retryCount);
        } else {
            PlayStatInfo.setRetryCount(this.pauseStats, -1);
            PlayStatInfo.setNetType(this.pauseStats, -1);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", PlayStatInfo.getErrorCode(this.pauseStats));
            json.put("stime", PlayStatInfo.getStartTime(this.pauseStats));
            json.put("etime", PlayStatInfo.getEndTime(this.pauseStats));
            json.put("bufferduration", PlayStatInfo.getPlayType(this.pauseStats));
            json.put("url", TextUtils.isEmpty(this.currentUrl) ? "" : this.currentUrl);
            json.put("vt", PlayStatInfo.getRetryCount(this.pauseStats));
            json.put("urlindex", PlayStatInfo.getNetType(this.pauseStats));
            json.put("code", TextUtils.isEmpty(PlayStatInfo.getUrl(this.pauseStats)) ? "0" : PlayStatInfo.getUrl(this.pauseStats));
        } catch (Exception e) {
            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
        }
        sendReportJson(properties, context, json, isLast);
        if (!isLast) {
            resetPlayStat();
        }
    }

    /**
     * Sends only once isPrepared is set. bufferduration is always reported as 800.
     */
    private void reportDownloadStats(Context context, MessageArgs messageArgs, String str, boolean isLast) {
        if (!this.isPrepared) {
            return;
        }
        VideoTrackInfo.setWidth(this.downloadStats, 800);
        VideoTrackInfo.setOffsetMs(this.downloadStats, messageArgs.lastTime);
        FirstFrameInfo.setTag(this.firstFrameInfo, str);
        if (!TextUtils.isEmpty(VideoTrackInfo.getCodec(this.downloadStats))) {
            VideoTrackInfo.setCodec(this.downloadStats, formatIpAddress(VideoTrackInfo.getCodec(this.downloadStats)));
        }
        // A negative retryCount means no index is known. urlindex then becomes 0 and vt becomes
        // the first refer URL, so the loop below still writes vt0.
        int urlIndex = this.retryCount;
        int i = 0;
        if (urlIndex >= 0) {
            VideoTrackInfo.setBitrate(this.downloadStats, urlIndex);
            BizReport.setRetryCount(this.baseInfo, this.lastErrorCode);
        } else {
            VideoTrackInfo.setBitrate(this.downloadStats, 0);
            TVKVideoInfo info = this.videoInfo;
            if (info != null && info.getReferUrls() != null) {
                BizReport.setRetryCount(this.baseInfo, ((TVKVideoInfo.ReferUrl) this.videoInfo.getReferUrls().get(0)).getUrl());
            }
        }
        TVKProperties properties = new TVKProperties();
        putCommonProps(properties, 30);
        JSONObject json = new JSONObject();
        try {
            json.put("stime", VideoTrackInfo.getDurationMs(this.downloadStats));
            json.put("etime", VideoTrackInfo.getOffsetMs(this.downloadStats));
            json.put("bufferduration", VideoTrackInfo.getWidth(this.downloadStats));
            json.put("url", TextUtils.isEmpty(this.currentUrl) ? "" : this.currentUrl);
            json.put("urlindex", VideoTrackInfo.getBitrate(this.downloadStats));
            json.put("vt", BizReport.getRetryCount(this.baseInfo));
            if (VideoTrackInfo.getBitrate(this.downloadStats) >= 0) {
                if (this.videoInfo != null) {
                    // The bound is inclusive, so urlindex N writes vt0 through vtN. For example,
                    // urlindex 2 writes vt0, vt1 and vt2, which needs at least three refer URLs.
                    // If the list is shorter, the exception is caught below and the JSON built so
                    // far is still sent.
                    for (; i <= VideoTrackInfo.getBitrate(this.downloadStats); i++) {
                        json.put("vt" + String.valueOf(i), ((TVKVideoInfo.ReferUrl) this.videoInfo.getReferUrls().get(i)).getUrl());
                    }
                }
            } else {
                json.put("vt" + String.valueOf(0), -1);
            }
            json.put("code", TextUtils.isEmpty(VideoTrackInfo.getCodec(this.downloadStats)) ? "0" : VideoTrackInfo.getCodec(this.downloadStats));
        } catch (Exception e) {
            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
        }
        sendReportJson(properties, context, json, isLast);
        // The recorded duration is etime minus stime. For example, 5000 - 2000 gives 3000.
        this.deviceInfo.setDuration(VideoTrackInfo.getOffsetMs(this.downloadStats) - VideoTrackInfo.getDurationMs(this.downloadStats));
        if (!isLast) {
            resetDownloadStats();
        }
    }

    /**
     * Sends nothing unless the segment index is non-zero and a segment list exists. Null entries
     * in the list are skipped, and the counts are sent as strings.
     */
    private void reportCdnSwitches(Context context, MessageArgs messageArgs, boolean isLast) {
        if (CdnSwitchInfo.getSegmentIndex(this.cdnSwitchInfo) != 0 && CdnSwitchInfo.getSegments(this.cdnSwitchInfo) != null) {
            TVKProperties properties = new TVKProperties();
            putCommonProps(properties, 40);
            JSONObject json = new JSONObject();
            try {
                json.put("tcount", String.valueOf(CdnSwitchInfo.getSegmentIndex(this.cdnSwitchInfo)));
                json.put("tbcount", String.valueOf(CdnSwitchInfo.getSegmentCount(this.cdnSwitchInfo)));
                json.put("tbduration", String.valueOf(CdnSwitchInfo.getStartTime(this.cdnSwitchInfo)));
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < CdnSwitchInfo.getSegments(this.cdnSwitchInfo).size(); i++) {
                    JSONObject entryJson = new JSONObject();
                    CdnSwitchEntry entry = (CdnSwitchEntry) CdnSwitchInfo.getSegments(this.cdnSwitchInfo).get(i);
                    if (entry != null) {
                        entryJson.put("format", CdnSwitchEntry.getIndex(entry));
                        entryJson.put("pstime", CdnSwitchEntry.getStartOffset(entry));
                        entryJson.put("petime", CdnSwitchEntry.getEndOffset(entry));
                        entryJson.put("lstime", CdnSwitchEntry.getFileSize(entry));
                        entryJson.put("letime", CdnSwitchEntry.getBytesLoaded(entry));
                        entryJson.put("code", TextUtils.isEmpty(CdnSwitchEntry.getUrl(entry)) ? "0" : CdnSwitchEntry.getUrl(entry));
                        jsonArray.put(entryJson);
                    }
                }
                json.put("val", jsonArray);
            } catch (Exception e) {
                Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
            }
            sendReportJson(properties, context, json, isLast);
            if (!isLast) {
                resetCdnSwitches();
            }
        }
    }

    private void reportPlayStats(Context context, MessageArgs messageArgs, boolean isLast) {
        PlayerData.SelectionInfo selectionInfo;
        TVKProperties properties = new TVKProperties();
        putCommonProps(properties, 50);
        // reason is 2 for the last report and 1 for any other.
        if (isLast) {
            PlayStats.setBufferCount(this.bufferStats, 2);
        } else {
            PlayStats.setBufferCount(this.bufferStats, 1);
        }
        if (messageArgs.payload != null && (messageArgs.payload instanceof PlayerData.SelectionInfo)) {
            selectionInfo = (PlayerData.SelectionInfo) messageArgs.payload;
            // The error text is the selection code and message joined by ".".
            PlayStats.setErrorMsg(this.bufferStats, selectionInfo.code + "." + selectionInfo.message);
            if (!TextUtils.isEmpty(PlayStats.getErrorMsg(this.bufferStats))) {
                PlayStats.setErrorMsg(this.bufferStats, formatIpAddress(PlayStats.getErrorMsg(this.bufferStats)));
            }
        } else {
            selectionInfo = null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("reason", PlayStats.getBufferCount(this.bufferStats));
            json.put("etime", System.currentTimeMillis());
            // Divides by 1000 and sends the result as a string. For example, 2500 becomes "2.5".
            json.put("playduration", String.valueOf(PlayStats.getSpeed(this.bufferStats) / 1000.0f));
            json.put("code", TextUtils.isEmpty(PlayStats.getErrorMsg(this.bufferStats)) ? "0" : PlayStats.getErrorMsg(this.bufferStats));
            json.put("videojump", String.valueOf(PlayStats.getDropCount(this.bufferStats)));
            json.put("audiojump", String.valueOf(PlayStats.getSeekCount(this.bufferStats)));
        } catch (Exception e) {
            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
        }
        // On the last report, ext goes in as a JSON string. That is the form reportCachedList
        // parses back into a JSONObject before it sends stored reports again.
        if (isLast) {
            properties.put("ext", buildPrivateDataJson().toString());
        } else {
            properties.put("ext", buildPrivateDataJson());
        }
        sendReportJson(properties, context, json, isLast);
        this.deviceInfo.setPlayTime(PlayStats.getDropCount(this.bufferStats));
        this.deviceInfo.setDuration(PlayStats.getSeekCount(this.bufferStats));
        // The stream type uses the message text before the first ".". For example, "1101.3" gives
        // "1101". A message such as ".3" leaves an empty prefix and is only logged.
        if (!(selectionInfo == null || TextUtils.isEmpty(selectionInfo.message))) {
            String str = selectionInfo.message;
            int indexOf = str.indexOf(".");
            if (indexOf >= 0) {
                str = str.substring(0, indexOf);
            }
            if (!TextUtils.isEmpty(str)) {
                this.deviceInfo.setStreamType(str, "hd");
            } else {
                Logger2.logWarn("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "log report error code:" + selectionInfo.message + "is invalid");
            }
        }
        this.deviceInfo.setGuid(SdkConfigHelper.getGuid());
        if (!isLast) {
            resetPlayStats();
        }
    }

    /**
     * Counts a buffering event only when it lasted at least the configured minimum interval.
     * Example: seekTime 10000, lastTime 12500, minimum 1000 ms gives one more segment and adds
     * 2500 to the start time. A seekTime of 0 clears the stall time. A seekTime later than
     * lastTime only copies itself into the stall time.
     */
    private void updateBufferTime(MessageArgs messageArgs) {
        if (CdnSwitchInfo.getSeekTime(this.cdnSwitchInfo) == 0L) {
            CdnSwitchInfo.setStallTime(this.cdnSwitchInfo, 0L);
        } else if (CdnSwitchInfo.getSeekTime(this.cdnSwitchInfo) > messageArgs.lastTime) {
            CdnSwitchInfo.setStallTime(this.cdnSwitchInfo, CdnSwitchInfo.getSeekTime(this.cdnSwitchInfo));
        } else if (messageArgs.lastTime - CdnSwitchInfo.getSeekTime(this.cdnSwitchInfo) < TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue().intValue()) {
            Logger2.logInfo("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "return ,coz buffer time: " + (messageArgs.lastTime - CdnSwitchInfo.getSeekTime(this.cdnSwitchInfo)) + " less than " + String.valueOf(TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue()));
            CdnSwitchInfo.setStallTime(this.cdnSwitchInfo, CdnSwitchInfo.getSeekTime(this.cdnSwitchInfo));
        } else {
            CdnSwitchInfo.setStallTime(this.cdnSwitchInfo, messageArgs.lastTime);
            CdnSwitchInfo.getAndIncrementSegmentCount(this.cdnSwitchInfo);
            CdnSwitchInfo.setStartTime(this.cdnSwitchInfo, CdnSwitchInfo.getStartTime(this.cdnSwitchInfo) + (messageArgs.lastTime - CdnSwitchInfo.getSeekTime(this.cdnSwitchInfo)));
        }
    }

    /**
     * The order of the steps matters. Start stats are reset before the download and first-frame
     * reports run. The CDN switch for this event is accumulated before reportCdnSwitches sends the
     * list. Timing is recorded before the play-progress, stat, load and summary reports. When
     * isLast is true, no report resets its state.
     */
    private void reportPlayFinish(MessageArgs messageArgs, boolean isLast) {
        String errorCode = null;
        if (messageArgs.payload != null && (messageArgs.payload instanceof PlayerData.SelectionInfo)) {
            errorCode = ((PlayerData.SelectionInfo) messageArgs.payload).message;
        }
        long timestamp = messageArgs.lastTime;
        reportStartStats(this.context, messageArgs, errorCode, isLast);
        if (!isLast) {
            resetStartStats();
        }
        reportDownloadStats(this.context, messageArgs, errorCode, isLast);
        reportFirstFrame(this.context, messageArgs, errorCode, isLast);
        // The subtitle report runs only when the player is not PREPARING or PREPARED, isOffline is
        // set, and at least 3000 ms have passed since the dropStats duration mark.
        if (!(this.playerStatus == PLAYER_STATUS.PREPARING || this.playerStatus == PLAYER_STATUS.PREPARED || !this.isOffline || timestamp - StreamInfo.getDuration(this.dropStats) < 3000L)) {
            Logger2.logInfo("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "playVideoFinish , cancel load subtitle and report");
            reportSubtitle(messageArgs, getSubtitleKey());
        }
        accumulateCdnSwitch(messageArgs, errorCode);
        reportCdnSwitches(this.context, messageArgs, isLast);
        reportTimingSegment(timestamp, errorCode);
        reportPlayProgress(this.context, messageArgs, isLast);
        reportPlayStat(this.context, messageArgs, errorCode, isLast);
        reportLoadStats(this.context, messageArgs, errorCode, isLast);
        reportPlayStats(this.context, messageArgs, isLast);
    }

    /**
     * The value read from arg (with -1 passed as the fallback) maps as follows: 0 and 3 give 10, 1
     * gives 11, 2 gives 12. Any other value, including the fallback, gives 0.
     */
    private int mapNetworkType(String arg) {
        int ioMode = FileUtils2.readInt(arg, -1);
        if (ioMode == 0 || ioMode == 3) {
            return 10;
        }
        if (ioMode == 1) {
            return 11;
        }
        if (ioMode == 2) {
            return 12;
        }
        return 0;
    }

    /**
     * lastTime and createTime are millisecond timestamps. They are compared with millisecond
     * intervals such as 3000 ms and the configured buffer minimum.
     */
    public static class MessageArgs {
        public long createTime;
        public long lastTime;
        public int key;
        public int count;
        public String extra;
        public Object payload;

        public MessageArgs() {
        }
    }

    /**
     * reportPlayFinish skips the subtitle report while the status is PREPARING or PREPARED.
     */
    public enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }
}

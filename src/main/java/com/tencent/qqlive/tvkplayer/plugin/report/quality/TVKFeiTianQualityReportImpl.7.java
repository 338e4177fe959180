package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import app.player.event.EventListener;
import app.player.event.PlayerData;
import player.report.ReportKeys;
import app.report.options.TVKReportOptions;
import media.player.report.Logger2;
import media.player.report.FileUtils2;
import media.player.report.ExposureHelper;
import media.player.report.HeaderHolder;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVKFeiTianQualityReportImpl implements EventListener, ReportKeys {

    private static final String TAG = "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]";
    public static final int MAX_RETRY_COUNT = 4;

    public static class ConfigEntry {
        public String key;
        public int value;
    }

    public static class MessageArgs {
        public String key;
        public int flags;
        public long createTime;
        public long lastTime;
        public int count;
        public Object payload;

        public MessageArgs() {
        }
    }

    public static final int MAX_CACHE_SIZE = 20;

    public Context context;
    public HeaderHolder deviceInfo;
    public BizReport baseInfo;
    public PathInfo releaseStats;
    public MediaFormat2 reportInfo;
    public DownloadStats loadStats;
    public TrackStats sessionStats;
    public SegmentIndex cacheInfo;
    public SparseArray<SegmentEntry> eventArray;
    public CdnSwitchInfo cdnSwitchInfo;
    public ArrayList<Properties> pendingProperties;
    public String currentUrl;
    public int lastErrorCode;
    public int retryCount;
    public int errorCount;
    public int bufferCounter;
    public int dropCounter;
    public boolean cdnReportEnabled;
    public boolean isReporting;
    public boolean isPaused;
    public TVKVideoInfo videoInfo;
    public TelephonyManager telephonyManager;
    public PhoneStateListener signalListener;
    public TVKPlayerVideoInfo playerVideoInfo;

    /**
     * Each setter returns the value it stored. ip starts as "" rather than null.
     */
    public static class PathInfo {
        public long startTime;
        public long endTime;
        public String code;
        public String ip = "";

        public PathInfo() {
        }

        public static long getEndTime(PathInfo info) {
            return info.endTime;
        }

        public static String getIp(PathInfo info) {
            return info.ip;
        }

        public static String getCode(PathInfo info) {
            return info.code;
        }

        public static long getStartTime(PathInfo info) {
            return info.startTime;
        }

        public static long setEndTime(PathInfo info, long endTime) {
            info.endTime = endTime;
            return endTime;
        }

        public static String setCode(PathInfo info, String code) {
            info.code = code;
            return code;
        }

        public static String setIp(PathInfo info, String ip) {
            info.ip = ip;
            return ip;
        }

        public static long setStartTime(PathInfo info, long startTime) {
            info.startTime = startTime;
            return startTime;
        }
    }

    private void startCdnSwitch(MessageArgs msg) {
        isReporting = true;
        // Positions are recorded only while the info is active. The flag is cleared below, so only
        // the first message after activation is recorded. isReporting is set even when this
        // returns early.
        if (!CdnSwitchInfo.isActive(cdnSwitchInfo)) {
            return;
        }
        // The payload must be a PlayerData.PositionRange. Division truncates, so 65432 becomes 65.
        CdnSwitchInfo.setStartPosition(cdnSwitchInfo, ((PlayerData.PositionRange) msg.payload).start / 1000L);
        CdnSwitchInfo.setEndPosition(cdnSwitchInfo, ((PlayerData.PositionRange) msg.payload).end / 1000L);
        CdnSwitchInfo.setTimestamp(cdnSwitchInfo, msg.lastTime);
        CdnSwitchInfo.setActive(cdnSwitchInfo, false);
        // Records and counters are created only once. Later switches keep the earlier records and
        // counts.
        if (null == CdnSwitchInfo.getRecords(cdnSwitchInfo)) {
            CdnSwitchInfo.setRecords(cdnSwitchInfo, new SparseArray<>());
            CdnSwitchInfo.setRecordCount(cdnSwitchInfo, 0);
            CdnSwitchInfo.setReportCount(cdnSwitchInfo, 0);
            CdnSwitchInfo.setTotalTime(cdnSwitchInfo, 0L);
        }
        CdnSwitchInfo.setTimestamp(cdnSwitchInfo, msg.lastTime);
        if (CdnSwitchInfo.getReportCount(cdnSwitchInfo) >= 20) {
        }
    }

    private void bindPhoneListener(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            Logger2.e(TAG, "getSystemService TELEPHONY_SERVICE err.");
            return;
        }

        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Sending and logging are wrapped separately, so a failure in either is logged here and never
     * reaches the caller.
     */
    private void sendBossEvent(Context context, String cmd, TVKProperties properties) {
        try {
            TVKReportOptions.reportEvent(context, cmd, properties.getProperties());
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
        try {
            Logger2.i(TAG, "Cmd:" + cmd + ", Msg Content =>" + properties.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the disk path the data goes in as a JSON string and is only queued, never sent. It is
     * queued only when a codec name is set; otherwise it is dropped. The send path puts the
     * JSONObject itself and always uses the field context, not the argument.
     */
    private void dispatchOrCache(TVKProperties properties, Context context, JSONObject data, boolean onlyDisk) {
        if (onlyDisk) {
            properties.put("data", data.toString());
            if (null == pendingProperties) {
                pendingProperties = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(MediaFormat2.getCodecName(reportInfo))) {
                pendingProperties.add(properties.getProperties());
                Logger2.i(TAG, "Write Disk Event Msg ==> (" + properties.toString() + ")");
            }
        } else {
            properties.put("data", data);
            sendBossEvent(this.context, "boss_cmd_player_quality_feitian", properties);
        }
    }

    private void handlePlaybackInfo(PlayerData.PlaybackInfo playbackInfo) {
        // State is reset first so values from an earlier playback do not carry into this one.
        resetState();
        fillBaseInfo();
        updateUserInfo(playbackInfo.userInfo);
        updateVideoInfo(playbackInfo.playerVideoInfo);
        MediaFormat2.setCodecName(reportInfo, playbackInfo.format);
        // A positive start time begins the buffer counter at 1 instead of 0.
        if (playbackInfo.startTimeMs > 0) {
            bufferCounter = 1;
        }
        // playerVideoInfo must be non-null here.
        String timestamp = playerVideoInfo.getConfigMapValue("enter_detail_page_timestamp", "");
        // Only a timestamp that parses to a positive number is reported. Text like "abc" parses to
        // 0 and is skipped.
        if (!TextUtils.isEmpty(timestamp) && FileUtils2.parseLong(timestamp, 0L) > 0) {
            reportSegmentStart(context, FileUtils2.parseLong(timestamp, 0L));
        }
    }

    /**
     * This always sends at once with code "0" and is never cached.
     */
    private void reportSegmentStart(Context context, long timestamp) {
        JSONObject jSONObject;
        TVKProperties properties = new TVKProperties();
        putReportType(properties, 0);
        jSONObject = new JSONObject();
        try {
            jSONObject.put("stime", timestamp);
            jSONObject.put("code", "0");
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
        dispatchOrCache(properties, context, jSONObject, false);
        resetSegmentState();
    }

    /**
     * The payload must be a PlayerData.PlaylistInfo. The segment list is reported before the
     * release record.
     */
    private void reportRelease(Context context, MessageArgs msg) {
        PathInfo.setIp(releaseStats, ((PlayerData.PlaylistInfo) msg.payload).ip);
        PathInfo.setStartTime(releaseStats, ((PlayerData.PlaylistInfo) msg.payload).startTime);
        PathInfo.setEndTime(releaseStats, msg.lastTime);
        reportSegmentList(context, msg);
        JSONObject jSONObject;
        TVKProperties properties = new TVKProperties();
        putReportType(properties, 10);
        jSONObject = new JSONObject();
        try {
            jSONObject.put("stime", PathInfo.getStartTime(releaseStats));
            jSONObject.put("etime", PathInfo.getEndTime(releaseStats));
            jSONObject.put("ip", TextUtils.isEmpty(PathInfo.getIp(releaseStats)) ? "" : PathInfo.getIp(releaseStats));
            // An empty ip is sent as "" and an empty code as "0".
            jSONObject.put("code", TextUtils.isEmpty(PathInfo.getCode(releaseStats)) ? "0" : PathInfo.getCode(releaseStats));
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
        dispatchOrCache(properties, context, jSONObject, false);
        // Stats are cleared after sending so the next release starts empty.
        resetReleaseStats();
    }

    private int finishSegment(long timestamp) {
        // Only a segment in state 3 can be finished; it then moves to state 4. Returns 0 on
        // success and -1 otherwise.
        if (null == SegmentIndex.getSegments(cacheInfo) || SegmentIndex.getState(cacheInfo) != 3) {
            return -1;
        }
        // Timestamps earlier than the last recorded one are rejected, so segment times never move
        // backwards.
        if (timestamp < SegmentIndex.getTimestamp(cacheInfo)) {
            return -1;
        }
        SegmentEntry segmentEntity = (SegmentEntry) SegmentIndex.getSegments(cacheInfo).get(SegmentIndex.getSegments(cacheInfo).size() - 1);
        if (null == segmentEntity) {
            return -1;
        }
        // The absolute timestamp is stored here and is later reported as "letime".
        SegmentEntry.setDuration(segmentEntity, timestamp);
        SegmentIndex.setTimestamp(cacheInfo, timestamp);
        SegmentIndex.setState(cacheInfo, 4);
        return 0;
    }

    private int reportSegmentEntry(Context context, MessageArgs msg, String url, boolean isOnlyDiskCache) {
        long duration;
        JSONObject jSONObject;
        // Nothing is reported in state 2, without segments, or with no events. eventArray must be
        // non-null.
        if (null == SegmentIndex.getSegments(cacheInfo) || SegmentIndex.getState(cacheInfo) == 2) {
            return -1;
        }
        if (eventArray.size() <= 0) {
            return -1;
        }
        float progress = 0.0F;
        Object obj = msg.payload;
        String ip = url;
        // The payload type decides the progress value. Only a bare StreamInfo replaces the url
        // argument with its own url.
        if (obj instanceof PlayerData.StreamWrapper) {
            PlayerData.StreamInfo stream = ((PlayerData.StreamWrapper) obj).stream;
            if (null != stream) {
                progress = stream.duration;
            }
        } else if ((obj instanceof PlayerData.SelectionInfo)) {
            PlayerData.StreamInfo stream2 = ((PlayerData.SelectionInfo) obj).stream;
            if (null != stream2) {
                progress = stream2.duration;
            }
        } else if ((obj instanceof PlayerData.StreamInfo)) {
            PlayerData.StreamInfo streamInfo = (PlayerData.StreamInfo) obj;
            progress = streamInfo.duration;
            ip = streamInfo.url;
        }
        if (!TextUtils.isEmpty(ip)) {
            ip = formatIpAddress(ip);
        }
        duration = msg.lastTime;
        // msg.lastTime must not be earlier than the segment index timestamp.
        if (duration < SegmentIndex.getTimestamp(cacheInfo)) {
            return -1;
        }
        SegmentEntry segmentEntity = (SegmentEntry) SegmentIndex.getSegments(cacheInfo).get(SegmentIndex.getSegments(cacheInfo).size() - 1);
        if (null == segmentEntity) {
            return -1;
        }
        SegmentEntry.setLength(segmentEntity, duration);
        SegmentEntry.setUrl(segmentEntity, ip);
        SegmentEntry.setProgress(segmentEntity, progress);
        TVKProperties properties = new TVKProperties();
        putReportType(properties, 25);
        jSONObject = new JSONObject();
        try {
            JSONArray jSONArray = new JSONArray();
            // eventArray.get(i) looks up by key, not by position, so every entry is reached only
            // while the keys run 0..size-1. An entry missing at a key is skipped and leaves no
            // element in the array.
            for (int i = 0; i < eventArray.size(); i++) {
                JSONObject json2 = new JSONObject();
                SegmentEntry entity2 = eventArray.get(i);
                if (null != entity2) {
                    boolean z;
                    json2.put("vid", SegmentEntry.getName(entity2));
                    json2.put("format", SegmentEntry.getIndex(entity2));
                    json2.put("duration", SegmentEntry.getSpeed(entity2));
                    // Element 0 takes its timing and code from the last segment in cacheInfo,
                    // which was just stamped above. Every other element uses its own stored
                    // values. The "code" field carries the segment url, or "0" when that is empty.
                    if (i == 0) {
                        json2.put("stime", SegmentEntry.getSize(segmentEntity));
                        json2.put("letime", SegmentEntry.getDuration(segmentEntity));
                        json2.put("pstime", SegmentEntry.getOffset(segmentEntity));
                        json2.put("petime", SegmentEntry.getLength(segmentEntity));
                        json2.put("playduration", SegmentEntry.getProgress(segmentEntity));
                        z = TextUtils.isEmpty(SegmentEntry.getUrl(segmentEntity));
                        String url3 = SegmentEntry.getUrl(segmentEntity);
                        if (z) {
                            url3 = "0";
                        }
                        json2.put("code", url3);
                    } else {
                        json2.put("stime", SegmentEntry.getSize(entity2));
                        json2.put("letime", SegmentEntry.getDuration(entity2));
                        json2.put("pstime", SegmentEntry.getOffset(entity2));
                        json2.put("petime", SegmentEntry.getLength(entity2));
                        json2.put("playduration", SegmentEntry.getProgress(entity2));
                        z = TextUtils.isEmpty(SegmentEntry.getUrl(entity2));
                        String url4 = SegmentEntry.getUrl(entity2);
                        if (z) {
                            url4 = "0";
                        }
                        json2.put("code", url4);
                    }
                    jSONArray.put(json2);
                }
            }
            jSONObject.put("val", jSONArray);
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
        // This returns 0 even when building the JSON failed partway and only part of the data is
        // sent.
        dispatchOrCache(properties, context, jSONObject, isOnlyDiskCache);
        return 0;
    }

    private int recordTrack(MessageArgs msg) {
        if (null == msg) {
            return -1;
        }
        long duration = msg.createTime;
        long volume = (long) MediaFormat2.getVolume(reportInfo);
        // In compact mode a priority-0 stall near the end is ignored. volume holds the duration
        // set in updateVideoInfoHolder. For example, with volume 120000, createTime 118500 and an
        // interval of 2000, the remaining 1500 is within 2000 and no track is opened.
        if (TVKMediaPlayerConfig.PlayerConfig.buffer_report_compact_enable.getValue().booleanValue()
                && BizReport.getPriority(baseInfo) == 0
                && volume - duration <= TVKMediaPlayerConfig.PlayerConfig.no_buffering_interval_to_end.getValue().intValue()) {
            return -1;
        }
        // Only one track can be open at a time. finishTrack clears the flag.
        if (TrackStats.isEnabled(sessionStats)) {
            return -1;
        }
        TrackStats.setEnabled(sessionStats, true);
        if (null == TrackStats.getTracks(sessionStats)) {
            TrackStats.setTracks(sessionStats, new SparseArray<>());
            TrackStats.setTrackCount(sessionStats, 0);
            TrackStats.setTotalTime(sessionStats, 0L);
        }
        if (this.isPaused) {
            DownloadStats.setStartTime(loadStats, msg.lastTime);
        }
        TrackStats.setLastTime(sessionStats, msg.lastTime);
        // At most 20 tracks are stored. lastTime is still updated above, so later stalls are still
        // timed by finishTrack.
        if (TrackStats.getTrackCount(sessionStats) >= 20) {
            return 0;
        }
        TrackInfo trackInfo = new TrackInfo();
        TrackInfo.setDuration(trackInfo, msg.lastTime);
        TrackInfo.setBitrate(trackInfo, errorCount);
        TrackInfo.setWidth(trackInfo, bufferCounter);
        TrackInfo.setHeight(trackInfo, dropCounter);
        // createTime is divided by 1000 with truncation, so 118500 becomes 118.
        TrackInfo.setStartTime(trackInfo, duration / 1000);
        // The key is the current size, so keys stay contiguous from 0. reportTrackStats reads them
        // back with get(i) in that order.
        TrackStats.getTracks(sessionStats).put(TrackStats.getTracks(sessionStats).size(), trackInfo);
        return 0;
    }

    private void finishTrack(long timestamp, String url) {
        String str = url;
        if (null == TrackStats.getTracks(sessionStats) || !TrackStats.isEnabled(sessionStats)) {
            return;
        }
        // The track is closed before the timing checks. A timestamp that is earlier or too close
        // discards the open track without counting it.
        TrackStats.setEnabled(sessionStats, false);
        if (!TextUtils.isEmpty(url)) {
            str = formatIpAddress(url);
        }
        // A timestamp earlier than lastTime leaves the totals unchanged.
        if (timestamp >= TrackStats.getLastTime(sessionStats)) {
            // Gaps shorter than report_second_buffer_min_interval_ms are dropped. For example, a
            // 300 gap against a 500 minimum adds neither time nor count.
            if (timestamp - TrackStats.getLastTime(sessionStats) < TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue().intValue()) {
                Logger2.i(TAG, "return ,coz buffer time: " + (timestamp - TrackStats.getLastTime(sessionStats)) + " less than " + TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue());
                return;
            }
            TrackInfo track = (TrackInfo) TrackStats.getTracks(sessionStats).get(TrackStats.getTracks(sessionStats).size() - 1);
            if (null == track) {
                return;
            }
            // Total time and count grow even past 20 tracks. Only the first 20 stored tracks get
            // end time, format and code filled in, so tcount can exceed the number of array
            // elements.
            TrackStats.setTotalTime(sessionStats, TrackStats.getTotalTime(sessionStats) + (timestamp - TrackStats.getLastTime(sessionStats)));
            TrackStats.setEnabled(sessionStats, false);
            if (isPaused) {
                DownloadStats.setStallTime(loadStats, timestamp);
            }
            TrackStats.incrementTrackCount(sessionStats);
            if (TrackStats.getTrackCount(sessionStats) > 20) {
                return;
            }
            TrackInfo.setEndTime(track, timestamp);
            TrackInfo.setChannels(track, MediaFormat2.getHeight(reportInfo));
            TrackInfo.setBitrate(track, DownloadStats.getIp(loadStats));
            TrackInfo.setCodec(track, TextUtils.isEmpty(str) ? "0" : str);
            // Here the elapsed stall time is passed. reportTrackStats passes the track count
            // instead.
            deviceInfo.reportBuffering(timestamp - TrackStats.getLastTime(sessionStats));
        }
    }

    private void reportTrackStats(Context context, MessageArgs msg, boolean isOnlyDiskCache) {
        String str;
        String codec;
        // Nothing is sent without at least one counted track.
        if (TrackStats.getTrackCount(sessionStats) == 0 || null == TrackStats.getTracks(sessionStats)) {
            return;
        }
        TVKProperties properties = new TVKProperties();
        putReportType(properties, 35);
        JSONObject trackObj = new JSONObject();
        try {
            trackObj.put("tcount", String.valueOf(TrackStats.getTrackCount(sessionStats)));
            trackObj.put("tduration", String.valueOf(TrackStats.getTotalTime(sessionStats)));
            JSONArray trackArray = new JSONArray();
            for (int i = 0; i < TrackStats.getTracks(sessionStats).size(); i++) {
                JSONObject itemObj = new JSONObject();
                TrackInfo trackInfo = (TrackInfo) TrackStats.getTracks(sessionStats).get(i);
                if (trackInfo != null) {
                    boolean isEmpty = TextUtils.isEmpty(TrackInfo.getCodec(trackInfo));
                    str = "";
                    itemObj.put("reason", TrackInfo.getHeight(trackInfo));
                    itemObj.put("format", TrackInfo.getChannels(trackInfo));
                    itemObj.put("ptime", TrackInfo.getStartTime(trackInfo));
                    itemObj.put("stime", TrackInfo.getDuration(trackInfo));
                    itemObj.put("etime", TrackInfo.getEndTime(trackInfo));
                    itemObj.put("scene", TrackInfo.getBitrate(trackInfo));
                    itemObj.put("levent", TrackInfo.getWidth(trackInfo));
                    // Without a codec, url is "" and code is "0". Otherwise code is the codec and
                    // url is the language, or "" when that is empty.
                    if (isEmpty) {
                        itemObj.put("url", "");
                        codec = "0";
                    } else {
                        boolean isEmpty2 = TextUtils.isEmpty(TrackInfo.getLanguage(trackInfo));
                        codec = TrackInfo.getCodec(trackInfo);
                        if (!isEmpty2) {
                            str = TrackInfo.getLanguage(trackInfo);
                        }
                        itemObj.put("url", str);
                    }
                    itemObj.put("code", codec);
                    trackArray.put(itemObj);
                }
            }
            trackObj.put("val", trackArray);
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
        deviceInfo.reportBuffering(TrackStats.getTrackCount(sessionStats));
        dispatchOrCache(properties, context, trackObj, isOnlyDiskCache);
        // A disk-only report keeps the stats, so a later sending report still includes these
        // tracks. Stats are cleared only after a real send.
        if (!isOnlyDiskCache) {
            resetSessionStats();
        }
    }

    /**
     * Every slot is set to null while the array keeps its length. A null array is ignored.
     */
    private void clearEntries(ConfigEntry[] entries) {
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                entries[i] = null;
            }
        }
    }

    private void updateVideoInfoHolder(PlayerData.VideoInfoHolder videoInfoHolder) {
        try {
            // Any other info type is ignored. Exceptions are caught and logged together with the
            // holder, and fields assigned before the failure keep their new values.
            if (videoInfoHolder.netVideoInfo instanceof TVKVideoInfo) {
                videoInfo = (TVKVideoInfo) videoInfoHolder.netVideoInfo;
                TVKVideoInfo tVKVideoInfo = (TVKVideoInfo) videoInfoHolder.netVideoInfo;
                MediaFormat2.setCodecId(reportInfo, tVKVideoInfo.getVst());
                MediaFormat2.setSampleRate(reportInfo, tVKVideoInfo.getSampleRate());
                // The duration is stored as volume; recordTrack reads it back as the length to
                // compare against.
                MediaFormat2.setVolume(reportInfo, (float) tVKVideoInfo.getDuration());
                MediaFormat2.setBitrate(reportInfo, tVKVideoInfo.getBitrate());
                MediaFormat2.setCodecName(reportInfo, tVKVideoInfo.getCodecName());
                BizReport.setSessionId(baseInfo, tVKVideoInfo.getTestId());
                BizReport.setErrorCode(baseInfo, tVKVideoInfo.getErrorCode() > 0 ? 1 : 0);
                if (!TextUtils.isEmpty(tVKVideoInfo.getVid())) {
                    MediaFormat2.setContainer(reportInfo, tVKVideoInfo.getVid());
                }
                // Channels is 4 only for an "hdr10" definition whose codec is not 3 and whose
                // enhance flag is 1. Otherwise it is 1 when ExposureHelper.isDolbyVision is true,
                // else 0.
                if (tVKVideoInfo.getCurDefinition() == null
                        || !tVKVideoInfo.getCurDefinition().getDefn().equals("hdr10")
                        || tVKVideoInfo.getCurDefinition().getVideoCodec() == 3
                        || tVKVideoInfo.getCurDefinition().getHdr10EnHance() != 1) {
                    if (ExposureHelper.isDolbyVision(tVKVideoInfo)) {
                        MediaFormat2.setChannels(reportInfo, 1);
                    } else {
                        MediaFormat2.setChannels(reportInfo, 0);
                    }
                } else {
                    MediaFormat2.setChannels(reportInfo, 4);
                }
                // Height and frame rate are filled only when not already positive, so earlier
                // values win. An unparsable frame rate gives 0.
                if (MediaFormat2.getHeight(reportInfo) <= 0 && tVKVideoInfo.getCurDefinition() != null) {
                    MediaFormat2.setHeight(reportInfo, tVKVideoInfo.getCurDefinition().getDefnId());
                }
                if (MediaFormat2.getFrameRate(reportInfo) <= 0) {
                    MediaFormat2.setFrameRate(reportInfo, FileUtils2.parseInt(tVKVideoInfo.getFrameRate(), 0));
                }
                currentUrl = tVKVideoInfo.getCurrentUrl();
                lastErrorCode = tVKVideoInfo.getLastErrorCode();
                // Retry state and CDN reporting restart for each new video info.
                retryCount = 0;
                cdnReportEnabled = false;
                deviceInfo.setTestId(tVKVideoInfo.getTestId());
                if (tVKVideoInfo.getCurDefinition() != null) {
                    deviceInfo.setDefinition(tVKVideoInfo.getCurDefinition().getDefnId());
                }
                deviceInfo.setCodecType(tVKVideoInfo.isHevc() ? 2 : 1);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "getvinfo response ==> (" + videoInfoHolder + ")");
            Logger2.printException(TAG, e);
        }
    }

    private void updateSubErrorCode(int errnum) {
        int stype;
        // Any positive error number gives 1; zero and negatives give 0.
        if (errnum > 0) {
            stype = 1;
        } else {
            stype = 0;
        }
        BizReport.setSubErrorCode(baseInfo, stype);
    }

    private void updateLoginFromUin(TVKUserInfo tVKUserInfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == tVKUserInfo.getLoginType()) {
            BizReport.setPosition(baseInfo, 1);
            BizReport.setCid(baseInfo, tVKUserInfo.getUin());
            BizReport.setVid(baseInfo, tVKUserInfo.getWxOpenID());
        } else if (TVKUserInfo.LoginType.LOGIN_WX == tVKUserInfo.getLoginType()) {
            BizReport.setPosition(baseInfo, 3);
            BizReport.setCid(baseInfo, tVKUserInfo.getWxOpenID());
            BizReport.setVid(baseInfo, tVKUserInfo.getUin());
        } else {
            // Both ids are joined as "openid;uin": "abc" and "123" give "abc;123", and only "123"
            // gives "123". Cid is left unchanged in this branch.
            StringBuffer vid = new StringBuffer();
            if (!TextUtils.isEmpty(tVKUserInfo.getWxOpenID())) {
                vid.append(tVKUserInfo.getWxOpenID());
            }
            if (!TextUtils.isEmpty(vid)) {
                vid.append(";");
            }
            if (!TextUtils.isEmpty(tVKUserInfo.getUin())) {
                vid.append(tVKUserInfo.getUin());
            }
            BizReport.setPosition(baseInfo, 0);
            BizReport.setVid(baseInfo, vid.toString());
        }
    }

    private void updateLoginFromCookie(TVKUserInfo tVKUserInfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == tVKUserInfo.getLoginType()) {
            BizReport.setPosition(baseInfo, 1);
            BizReport.setCid(baseInfo, tVKUserInfo.getOpenId());
            BizReport.setVid(baseInfo, "");
            return;
        }
        if (TVKUserInfo.LoginType.LOGIN_WX == tVKUserInfo.getLoginType() || TVKUserInfo.LoginType.OTHERS == tVKUserInfo.getLoginType()) {
            // OTHERS maps to position 5 and LOGIN_WX to 3. Any other login type changes nothing.
            int loginType = TVKUserInfo.LoginType.OTHERS == tVKUserInfo.getLoginType() ? 5 : 3;
            BizReport.setPosition(baseInfo, loginType);
            String cookie = tVKUserInfo.getLoginCookie();
            String vUserId = null;
            if (cookie != null) {
                try {
                    // Keys are not trimmed and matching ignores case. In "a=1; vuserid=7" the
                    // second key is " vuserid" and does not match. The last matching pair wins,
                    // and in "vuserid=a=b" only "a" is kept.
                    String[] cookies = cookie.split(";");
                    for (int i = 0; i < cookies.length; i++) {
                        String[] keyVal = cookies[i].split("=");
                        if (keyVal.length >= 2) {
                            if (keyVal[0].equalsIgnoreCase("vuserid")) {
                                vUserId = keyVal[1];
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.printException(TAG, e);
                }
            }
            BizReport.setCid(baseInfo, TextUtils.isEmpty(vUserId) ? "" : vUserId);
            BizReport.setVid(baseInfo, "");
        }
    }
}

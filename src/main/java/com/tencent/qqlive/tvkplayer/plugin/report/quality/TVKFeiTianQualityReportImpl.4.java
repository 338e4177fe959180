package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import app.player.event.EventListener;
import app.player.event.PlayerData;
import player.report.ReportKeys;
import tv.player.kit.core.tools.config.NetworkConfig;
import tv.player.kit.core.tools.utils.DeviceInfo;
import tv.player.kit.core.tools.utils.HandlerThreadManager;
import tv.player.kit.core.tools.utils.Logger;
import tv.player.kit.core.tools.utils.ReportStore;
import java.util.Map;
import org.json.JSONObject;

public class TVKFeiTianQualityReportImpl implements EventListener, ReportKeys {

    public static final int MAX_RETRY_COUNT = 4;
    public static final int MAX_CACHE_SIZE = 20;
    public static boolean initEventSent;
    public static ReportStore reportHelper;
    public TVKVideoInfo videoInfo;
    public HandlerThread handlerThread;
    public ReportHandler handler;
    public long lastReportTime;
    public BizReport baseInfo;
    public CidReport cidReport;
    public LoggingSpeedInfo networkStats;
    public VideoInfoRequest videoInfoRequest;
    public PathInfo pathInfo;
    public SegmentIndex cacheInfo;
    public SparseArray<EventRecord> eventArray;
    public VideoTrackInfo trackStats;
    public FirstFrameInfo firstFrameInfo;
    public PlayStats bufferStats;
    public StopReason stopReason;
    public ExitReason exitReason;
    public DownloadStats loadStats;
    public PlayStatInfo pauseStats;
    public int urlIndex;
    public int urlVt;
    public String currentUrl;
    public boolean isUrlChanged;
    public boolean isPrepared;
    public boolean isPaused;
    public boolean isStateRecorded;
    public boolean isNetworkReady;
    public boolean firstFrameReady;
    public boolean isReporting;
    public int networkState;
    public PLAYER_STATUS playerStatus;
    public boolean isStarted;
    public boolean isError;
    public boolean isLiveReport;
    public int errorCount;
    public int bufferCounter;
    public int retryCount;
    public int dropCounter;
    public Context context;
    public DeviceInfo deviceInfo;

    public static class StopReason {
        public int reason;
        public long playTime;
        public long operationTime;

        public StopReason() {}

        public static int getReason(StopReason record) {
            return record.reason;
        }

        public static long getPlayTime(StopReason record) {
            return record.playTime;
        }

        public static long getOperationTime(StopReason record) {
            return record.operationTime;
        }

        /**
         * Each setter returns the value it stored, so a call can be used as an expression.
         */
        public static int setReason(StopReason record, int reason) {
            record.reason = reason;
            return reason;
        }

        public static long setOperationTime(StopReason record, long time) {
            record.operationTime = time;
            return time;
        }

        public static long setPlayTime(StopReason record, long time) {
            record.playTime = time;
            return time;
        }
    }

    public static class FirstFrameInfo {
        public long startMs;
        public long endMs;
        public String code = "";

        public FirstFrameInfo() {}

        public static long getStartMs(FirstFrameInfo info) {
            return info.startMs;
        }

        public static long getEndMs(FirstFrameInfo info) {
            return info.endMs;
        }

        public static String getCode(FirstFrameInfo info) {
            return info.code;
        }

        public static long setStartMs(FirstFrameInfo info, long time) {
            info.startMs = time;
            return time;
        }

        public static long setEndMs(FirstFrameInfo info, long time) {
            info.endMs = time;
            return time;
        }

        public static String setCode(FirstFrameInfo info, String code) {
            info.code = code;
            return code;
        }
    }

    public static class VideoInfoRequest {
        public long startTime;
        public long endTime;
        public String code;

        public VideoInfoRequest() {}

        public static long getEndTime(VideoInfoRequest request) {
            return request.endTime;
        }

        public static String getCode(VideoInfoRequest request) {
            return request.code;
        }

        public static long getStartTime(VideoInfoRequest request) {
            return request.startTime;
        }

        public static long setEndTime(VideoInfoRequest request, long time) {
            request.endTime = time;
            return time;
        }

        public static long setStartTime(VideoInfoRequest request, long time) {
            request.startTime = time;
            return time;
        }

        public static String setCode(VideoInfoRequest request, String code) {
            request.code = code;
            return code;
        }
    }

    public static class LoggingSpeedInfo {
        public long netStatus;
        public String statusMessage;

        public LoggingSpeedInfo() {}

        public static long setNetStatus(LoggingSpeedInfo info, long status) {
            info.netStatus = status;
            return status;
        }

        public static String setStatusMessage(LoggingSpeedInfo info, String message) {
            info.statusMessage = message;
            return message;
        }
    }

    public static class MessageArgs {
        public long createTime;
        public long lastTime;
        public int count;
        public int value;
        public String text;
        public Object extra;

        public MessageArgs() {}
    }

    public enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }

    public static void callRecordPrepared(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.recordPrepared(messageArgs);
    }

    public static void callProcessEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.processEvent(messageArgs);
    }

    public static int callComputeEventResult(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        return impl.computeEventResult(messageArgs);
    }

    public static void callApplyEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.applyEvent(messageArgs);
    }

    public static void callRecordEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.recordEvent(messageArgs);
    }

    public static void callRecordPause(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.recordPause(messageArgs);
    }

    public static void callRecordPauseState(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.recordPauseState(messageArgs);
    }

    public static void callUpdateCdnInfo(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.updateCdnInfo(messageArgs);
    }

    /**
     * The status message is set to an empty string, not null, so later string use does not need a
     * null check.
     */
    private void resetNetworkStats() {
        LoggingSpeedInfo.setNetStatus(networkStats, 0L);
        LoggingSpeedInfo.setStatusMessage(networkStats, "");
    }

    private void resetCidReport() {
        CidReport.setCid(cidReport, "");
        CidReport.setFormat(cidReport, 0);
        CidReport.setRetry(cidReport, 0);
        CidReport.setResultCode(cidReport, 0);
    }

    private void resetBufferStats() {
        PlayStats.setPlayDuration(bufferStats, 0);
        PlayStats.setStatus(bufferStats, 0.0f);
        PlayStats.setPcdnMachine(bufferStats, "");
        PlayStats.setPcdnIp(bufferStats, 0L);
        PlayStats.setPcdnState(bufferStats, 0);
        PlayStats.setBufferCount(bufferStats, 0);
    }

    private void resetTrackStats() {
        VideoTrackInfo.setDurationMs(trackStats, 0L);
        VideoTrackInfo.setOffsetMs(trackStats, 0L);
        VideoTrackInfo.setWidth(trackStats, 0);
        VideoTrackInfo.setCodec(trackStats, "");
        VideoTrackInfo.setFormat(trackStats, "");
        VideoTrackInfo.setHeight(trackStats, 0);
        VideoTrackInfo.setBitrate(trackStats, 0);
        isPrepared = false;
    }

    // Maps the carrier free-flow parameters to a carrier type code.
    private int getCarrierType() {
        Map<String, String> map = NetworkConfig.carrierParams;
        // The order sets the priority: a unicom type wins over telcom, and telcom wins over cmcc.
        // The result is 0 when the map is null or none of the three keys has a value.
        if (map != null) {
            String unicomType = map.get("unicomtype");
            if (unicomType != null && !TextUtils.isEmpty(unicomType)) {
                return parseUnicomType(unicomType);
            }
            String telcom = NetworkConfig.carrierParams.get("telcom");
            if (telcom != null && !TextUtils.isEmpty(telcom)) {
                return 20;
            }
            String cmcc = NetworkConfig.carrierParams.get("cmcc");
            if (cmcc != null && !TextUtils.isEmpty(cmcc)) {
                return 30;
            }
        }
        return 0;
    }

    private String getVersionString() {
        // Joins the two numbers with a dot, for example "10204.115004".
        return String.valueOf(10204) + "." + String.valueOf(115004);
    }

    public static PlayStats getBufferStats(TVKFeiTianQualityReportImpl impl) {
        return impl.bufferStats;
    }

    public static void callSaveEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs, String text) {
        impl.saveEvent(messageArgs, text);
    }

    public static void callReportPlayEvent(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs) {
        impl.reportPlayEvent(context, messageArgs);
    }

    public static int callCalculateDuration(TVKFeiTianQualityReportImpl impl, long time) {
        return impl.calculateDuration(time);
    }

    public static void callReportEndEvent(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs, String text, boolean flag) {
        impl.reportEndEvent(context, messageArgs, text, flag);
    }

    private void reportVideoInfoRequest(Context context, MessageArgs messageArgs) {
        // The end time is stored even when extra is not a VinfoResult. In that case the previous
        // code and request state are left as they were.
        VideoInfoRequest.setEndTime(videoInfoRequest, messageArgs.lastTime);
        Object extra = messageArgs.extra;
        if (extra instanceof PlayerData.VinfoResult) {
            PlayerData.VinfoResult result = (PlayerData.VinfoResult) extra;
            VideoInfoRequest.setCode(videoInfoRequest, result.errorCode);
            // Only a non-empty code is reformatted. An empty code is sent as "0" below.
            if (!TextUtils.isEmpty(VideoInfoRequest.getCode(videoInfoRequest))) {
                VideoInfoRequest request = videoInfoRequest;
                VideoInfoRequest.setCode(request, formatErrorCode(VideoInfoRequest.getCode(request)));
            }
            int status = result.status;
            // Status 1 sets request state 0 and marks the device state. Status 2 sets request
            // state 1. Any other status leaves both unchanged.
            if (status == 1) {
                BizReport.setRequestState(baseInfo, 0);
                deviceInfo.markState(1);
            } else if (status == 2) {
                BizReport.setRequestState(baseInfo, 1);
            }
        }
        TVKProperties properties = new TVKProperties();
        fillProperties(properties, 5);
        JSONObject object = new JSONObject();
        try {
            object.put("stime", VideoInfoRequest.getStartTime(videoInfoRequest));
            object.put("etime", VideoInfoRequest.getEndTime(videoInfoRequest));
            object.put("code", TextUtils.isEmpty(VideoInfoRequest.getCode(videoInfoRequest)) ? "0" : VideoInfoRequest.getCode(videoInfoRequest));
        } catch (Exception exception) {
            Logger.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", exception);
        }
        sendJsonReport(properties, context, object, false);
        // The request is reset after sending, so the next request's times and code start from
        // zero.
        resetVideoInfoRequest();
    }

    private void resetFirstFrameInfo() {
        firstFrameReady = false;
        FirstFrameInfo.setStartMs(firstFrameInfo, 0L);
        FirstFrameInfo.setEndMs(firstFrameInfo, 0L);
        FirstFrameInfo.setCode(firstFrameInfo, "");
    }

    private void resetCacheInfo() {
        // The old segment array is emptied before it is replaced. Afterwards getSegments is never
        // null, because a new empty array is always set at the end.
        if (SegmentIndex.getSegments(cacheInfo) != null) {
            SegmentIndex.getSegments(cacheInfo).clear();
            SegmentIndex.setSegments(cacheInfo, null);
        }
        SegmentIndex.setState(cacheInfo, 2);
        SegmentIndex.setTimestamp(cacheInfo, 0L);
        SegmentIndex.setCount(cacheInfo, 0);
        SegmentIndex.setSegments(cacheInfo, new SparseArray<>());
    }

    private void updateCdnInfo(MessageArgs messageArgs) {
        Object extra = messageArgs.extra;
        if (extra instanceof PlayerData.CdnInfo) {
            PlayerData.CdnInfo cdnInfo = (PlayerData.CdnInfo) extra;
            Logger.i("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "cdnInfo:" + cdnInfo);
            BizReport report = baseInfo;
            String cdnIp = cdnInfo.cdnIp;
            // A null IP is stored as an empty string, so the report fields are never null. The
            // play path holds the CDN IP.
            BizReport.setPlayPath(report, cdnIp == null ? "" : cdnIp);
            BizReport clientReport = baseInfo;
            String clientIp = cdnInfo.clientIp;
            BizReport.setClientIp(clientReport, clientIp == null ? "" : clientIp);
        }
    }

    private void resetAllStats() {
        isLiveReport = false;
        deviceInfo.reset();
        BizReport.setMark(baseInfo, 0);
        // -2 is negative on purpose, so that updateUrlIndexAndVt will replace it with the vt of
        // the next URL.
        BizReport.setErrorCode(baseInfo, -2);
        errorCount = 0;
        bufferCounter = 0;
        resetBufferStats();
        resetSegmentIndex();
        resetSessionStats();
        resetTimingSample();
        resetDownloadStats();
        // This also clears isPrepared, so recordPrepared stores the duration again for the next
        // session.
        resetTrackStats();
        resetFirstFrameInfo();
        resetCacheInfo();
        resetSwitchStats();
        resetCdnInfo();
        resetReleaseStats();
        resetErrorStats();
        resetPathInfo();
        resetVideoInfoRequest();
        resetNetworkStats();
        resetPauseStats();
        resetVideoInfo();
        resetBaseInfo();
        resetPlayerInfo();
        resetBizReport();
        resetExitReason();
        resetStopReason();
        resetLoadStats();
        lastReportTime = 0L;
        // The event records are cleared along with the id, so no event from the previous session
        // is carried over.
        eventArray.clear();
        resetCidReport();
    }

    private void resetBizReport() {
        BizReport.setTitle(baseInfo, "");
        BizReport.setPlayPath(baseInfo, "");
        BizReport.setDolbyMode(baseInfo, -1);
        BizReport.setDescription(baseInfo, 0);
        // The drop counter is cleared together with the business fields.
        dropCounter = 0;
    }

    private void recordPrepared(MessageArgs messageArgs) {
        // Only the first prepared notification is stored. Duplicates keep the first duration until
        // resetTrackStats runs.
        if (isPrepared) {
            return;
        }
        VideoTrackInfo.setDurationMs(trackStats, messageArgs.lastTime);
        isPrepared = true;
    }

    public void init() {
        Class<TVKFeiTianQualityReportImpl> lockClass = TVKFeiTianQualityReportImpl.class;
        // reportHelper is static and shared by every instance. The class lock makes sure only the
        // first init() creates it.
        synchronized (lockClass) {
            if (reportHelper == null) {
                reportHelper = new ReportStore(context, "TVKFeiTianQualityReportImpl");
            }
        }
        handlerThread = HandlerThreadManager.getInstance().obtainHandlerThread("TVK-ReportsyncThread");
        handlerThread.start();
        handler = new ReportHandler(handlerThread.getLooper());
        initNetworkInfo(context);
        synchronized (lockClass) {
            // initEventSent is static and is checked and set under the class lock, so the init
            // event goes out once per process even if several instances run init() at the same
            // time. The handler is already built by this point.
            if (!initEventSent) {
                initEventSent = true;
                handleEvent(2147483644, (Object) null);
            }
        }
    }

    public static void callTrackEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs) {
        impl.trackEvent(messageArgs);
    }

    public static void callUpdateState(TVKFeiTianQualityReportImpl impl, int state) {
        impl.updateState(state);
    }

    public static int callCalculateIndex(TVKFeiTianQualityReportImpl impl, long time) {
        return impl.calculateIndex(time);
    }

    public static void callReportStartEvent(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs, String text, boolean flag) {
        impl.reportStartEvent(context, messageArgs, text, flag);
    }

    public static void callReportExitReason(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs) {
        impl.reportExitReason(context, messageArgs);
    }

    public static void callReportEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs, String text) {
        impl.reportEvent(messageArgs, text);
    }

    public static void callReportVideoInfoRequest(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs) {
        impl.reportVideoInfoRequest(context, messageArgs);
    }

    public static void callReportSwitchEvent(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs, String text, boolean flag) {
        impl.reportSwitchEvent(context, messageArgs, text, flag);
    }

    public static void callReportStopReason(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs) {
        impl.reportStopReason(context, messageArgs);
    }

    public static void callSendEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs, String text) {
        impl.sendEvent(messageArgs, text);
    }

    public static int setRetryCount(TVKFeiTianQualityReportImpl impl, int retryCount) {
        impl.retryCount = retryCount;
        return retryCount;
    }

    public static void callUpdateTime(TVKFeiTianQualityReportImpl impl, long time) {
        impl.updateTime(time);
    }

    public static int setBufferCounter(TVKFeiTianQualityReportImpl impl, int bufferCounter) {
        impl.bufferCounter = bufferCounter;
        return bufferCounter;
    }

    public static int setNetworkState(TVKFeiTianQualityReportImpl impl, int state) {
        impl.networkState = state;
        return state;
    }

    public static int setDropCounter(TVKFeiTianQualityReportImpl impl, int dropCounter) {
        impl.dropCounter = dropCounter;
        return dropCounter;
    }

    private void resetStopReason() {
        StopReason.setReason(stopReason, 0);
        StopReason.setOperationTime(stopReason, 0L);
        StopReason.setPlayTime(stopReason, 0L);
    }

    public static void callReportText(TVKFeiTianQualityReportImpl impl, Context context, String text) {
        impl.reportText(context, text);
    }

    public static int callReportErrorEvent(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs, String text, boolean flag) {
        return impl.reportErrorEvent(context, messageArgs, text, flag);
    }

    public static void callUpdateEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs, String text) {
        impl.updateEvent(messageArgs, text);
    }

    public static boolean setStarted(TVKFeiTianQualityReportImpl impl, boolean isStarted) {
        impl.isStarted = isStarted;
        return isStarted;
    }

    // Records the index and vt of the refer url matching a newly seen url.
    private void updateUrlIndexAndVt(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "updateUrlIndexAndVt, url is null ,return");
            return;
        }
        // The URL is compared ignoring case, so a repeat of the same URL in different case keeps
        // the current index and vt.
        if (!url.equalsIgnoreCase(currentUrl)) {
            isUrlChanged = true;
            currentUrl = url;
            // These stay -1 when no refer URL matches.
            urlIndex = -1;
            urlVt = -1;
            TVKVideoInfo info = videoInfo;
            if (info != null && info.getReferUrls() != null) {
                // The loop does not break, so if several refer URLs match, the last one sets the
                // index and vt.
                for (int i = 0; i < videoInfo.getReferUrls().size(); i++) {
                    TVKVideoInfo.ReferUrl referUrl = (TVKVideoInfo.ReferUrl) videoInfo.getReferUrls().get(i);
                    if (url.equalsIgnoreCase(referUrl.getUrl())) {
                        urlIndex = i;
                        urlVt = referUrl.getVt();
                    }
                }
            }
            // The error code is replaced only while it is negative. resetAllStats sets it to -2,
            // so the first URL change after a reset stores that URL's vt. If no refer URL matched,
            // the stored value is -1, which is still negative, so a later URL change can replace
            // it.
            if (BizReport.getErrorCode(baseInfo) < 0) {
                BizReport.setErrorCode(baseInfo, urlVt);
            }
        }
    }

    private void recordPause(MessageArgs messageArgs) {
        // The first pause start time is kept until isPaused is cleared, so repeated pause messages
        // do not move it forward.
        if (isPaused) {
            return;
        }
        isPaused = true;
        PlayStatInfo.setStartTime(pauseStats, messageArgs.lastTime);
    }

    public static boolean setReporting(TVKFeiTianQualityReportImpl impl, boolean reporting) {
        impl.isReporting = reporting;
        return reporting;
    }

    public static void callReportWithFlag(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs, boolean flag) {
        impl.reportWithFlag(context, messageArgs, flag);
    }

    public static boolean setNetworkReady(TVKFeiTianQualityReportImpl impl, boolean ready) {
        impl.isNetworkReady = ready;
        return ready;
    }

    public static void callLogEvent(TVKFeiTianQualityReportImpl impl, MessageArgs messageArgs, String text) {
        impl.logEvent(messageArgs, text);
    }

    private void resetPathInfo() {
        PathInfo.setEndTime(pathInfo, 0L);
        PathInfo.setStartTime(pathInfo, 0L);
        PathInfo.setUrl(pathInfo, "");
        PathInfo.setHost(pathInfo, "");
    }

    // Adds the event count when a new id arrives.
    private void accumulatePcdnState(MessageArgs messageArgs) {
        Object extra = messageArgs.extra;
        if (extra instanceof Long) {
            long longValue = (Long) extra;
            // lastReportTime is used here as the id of the last event seen. The count is added
            // only when the id changes, so a repeated id is not counted twice. It is reset to 0,
            // so an id of 0 arriving first after a reset is not counted either. An extra that is
            // not a Long is ignored.
            if (longValue != lastReportTime) {
                PlayStats stats = bufferStats;
                PlayStats.setPcdnState(stats, PlayStats.getPcdnState(stats) + messageArgs.count);
            }
            lastReportTime = longValue;
        }
    }

    public static void callProcessMessage(TVKFeiTianQualityReportImpl impl, Message message) {
        impl.processMessage(message);
    }

    public static boolean setLiveReport(TVKFeiTianQualityReportImpl impl, boolean liveReport) {
        impl.isLiveReport = liveReport;
        return liveReport;
    }

    private void reportExitReason(Context context, MessageArgs messageArgs) {
        // extra must be a non-null Integer, or the unboxing cast throws. createTime is reported as
        // ptime and lastTime as optime, all three as strings.
        ExitReason.setReason(exitReason, ((Integer) messageArgs.extra).intValue());
        ExitReason.setPlayTime(exitReason, messageArgs.createTime);
        ExitReason.setOperationTime(exitReason, messageArgs.lastTime);
        TVKProperties properties = new TVKProperties();
        fillProperties(properties, 49);
        JSONObject object = new JSONObject();
        try {
            object.put("reason", String.valueOf(ExitReason.getReason(exitReason)));
            object.put("ptime", String.valueOf(ExitReason.getPlayTime(exitReason)));
            object.put("optime", String.valueOf(ExitReason.getOperationTime(exitReason)));
        } catch (Exception exception) {
            Logger.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", exception);
        }
        sendJsonReport(properties, context, object, false);
        // The reason is cleared right after sending, so a stale reason is never sent again.
        resetExitReason();
    }

    private void reportStopReason(Context context, MessageArgs messageArgs) {
        // Same contract as reportExitReason: extra must be a non-null Integer, and createTime and
        // lastTime become ptime and optime.
        StopReason.setReason(stopReason, ((Integer) messageArgs.extra).intValue());
        StopReason.setPlayTime(stopReason, messageArgs.createTime);
        StopReason.setOperationTime(stopReason, messageArgs.lastTime);
        TVKProperties properties = new TVKProperties();
        fillProperties(properties, 48);
        JSONObject object = new JSONObject();
        try {
            object.put("reason", String.valueOf(StopReason.getReason(stopReason)));
            object.put("ptime", String.valueOf(StopReason.getPlayTime(stopReason)));
            object.put("optime", String.valueOf(StopReason.getOperationTime(stopReason)));
        } catch (Exception exception) {
            Logger.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", exception);
        }
        sendJsonReport(properties, context, object, false);
        resetStopReason();
    }

    public static void callHandleExtraInfo(TVKFeiTianQualityReportImpl impl, PlayerData.ExtraInfo extraInfo) {
        impl.handleExtraInfo(extraInfo);
    }

    public static void callUpdateUrlIndexAndVt(TVKFeiTianQualityReportImpl impl, String url) {
        impl.updateUrlIndexAndVt(url);
    }

    private void recordPauseState(MessageArgs messageArgs) {
        // Only the first state after isStateRecorded is cleared is kept. Later calls return
        // without changes.
        if (isStateRecorded) {
            return;
        }
        isStateRecorded = true;
        // extra must be a PlayerData.StateInfo, or the cast throws. Frame rate is 0 when the state
        // is enabled and 1 otherwise.
        DownloadStats.setFrameRate(loadStats, ((PlayerData.StateInfo) messageArgs.extra).enabled ? 0 : 1);
        DownloadStats.setFrameDropRate(loadStats, messageArgs.createTime);
        // Level 2 gives error code 0 whatever the download type is. Otherwise download type 8
        // gives 2, and anything else, including a null videoInfo, gives 1.
        if (((PlayerData.StateInfo) messageArgs.extra).level == 2) {
            PlayStatInfo.setErrorCode(pauseStats, 0);
        } else if (videoInfo != null && videoInfo.getDownloadType() == 8) {
            PlayStatInfo.setErrorCode(pauseStats, 2);
        } else {
            PlayStatInfo.setErrorCode(pauseStats, 1);
        }
    }

    public static void callHandleInfoParams(TVKFeiTianQualityReportImpl impl, PlayerData.InfoParams infoParams) {
        impl.handleInfoParams(infoParams);
    }

    private void applyEventFlag(int eventId, Object extra) {
        // Only event 2 with an Integer extra changes anything. Values 2 and 3 both set
        // bufferCounter to 3. Any other value leaves the counters unchanged.
        if (eventId == 2 && extra != null && extra instanceof Integer) {
            if (1 == (int) (Integer) extra) {
                errorCount = 1;
            } else if (2 == (int) (Integer) extra) {
                bufferCounter = 3;
            } else if (3 == (int) (Integer) extra) {
                bufferCounter = 3;
            }
        }
    }

    public static void callReportFinishEvent(TVKFeiTianQualityReportImpl impl, Context context, MessageArgs messageArgs) {
        impl.reportFinishEvent(context, messageArgs);
    }

    public static void callRefreshNetworkInfo(TVKFeiTianQualityReportImpl impl, Context context) {
        impl.refreshNetworkInfo(context);
    }

    public static PLAYER_STATUS setPlayerStatus(TVKFeiTianQualityReportImpl impl, PLAYER_STATUS status) {
        impl.playerStatus = status;
        return status;
    }
}

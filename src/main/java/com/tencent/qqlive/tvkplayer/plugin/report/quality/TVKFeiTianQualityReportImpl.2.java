package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import player.sdk.kernel.core.hardware.codec.capability.HardwareCapability;
import player.sdk.kernel.core.plugin.ITVKQualityReport;
import app.player.event.EventListener;
import media.player.config.SdkConfigHelper;
import player.sdk.kernel.core.tools.utils.DeviceInfo;
import player.sdk.kernel.core.tools.utils.Logger2;
import java.util.HashMap;
import java.util.Map;

public class TVKFeiTianQualityReportImpl implements ITVKQualityReport, EventListener {
    /**
     * Event code to handler message type, shared by all instances. onEvent queues only codes that
     * map to a positive type.
     */
    public static Map<Integer, Integer> errorCodeMap = new HashMap<>();
    public static final int MAX_CACHE_SIZE = 20;
    public static final int MAX_RETRY_COUNT = 4;
    public HandlerThread handlerThread;
    public ReportHandler handler;
    public final Object lock;
    public Context context;
    public BizReport baseInfo;
    public MediaFormat2 reportInfo;
    public DownloadStats loadStats;
    public PlayStatInfo pauseStats;
    public StreamInfo dropStats;
    public ConnectInfo connectInfo;
    public AudioSwitchInfo audioInfo;
    public VideoSwitchInfo videoInfo;
    public TrackStats sessionStats;
    public CdnSwitchInfo cdnSwitchInfo;
    public KeyValueEntry reportStats;
    public long lastReportTime;
    public NetworkStats networkStats;
    public int bufferCounter;
    public int dropCounter;
    public int errorCount;
    public boolean audioReady;
    public boolean isLiveReport;
    public boolean isStarted;
    public boolean isCached;
    public boolean isError;
    public boolean isSeeking;
    public boolean isOffline;
    public boolean isReporting;
    public boolean isPaused;

    public static class KeyValueEntry {
        public long bytesRead;
        public long costTime;
        public String host;
        /**
         * Starts as "" so readers never get null before a code is set.
         */
        public String code = "";

        public KeyValueEntry() {}
    }

    public static class ConnectInfo {
        public long beginTime;
        public long endTime;
        public String ip;
        public String code = "";

        public ConnectInfo() {}
    }


    public static class NetworkStats {
        public long startOffset;
        public long endOffset;
        public String label;

        public NetworkStats() {}
    }


    public static class MessageArgs {
        public long createTime;
        public long lastTime;
        public int count;
        public int flags;
        public String key;
        public Object payload;

        public MessageArgs() {}
    }


    @Override
    public void release() {
        this.isCached = true;
        this.registerSignalListener();
        if (this.handlerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                this.handlerThread.quitSafely();
            } else {
                // 对于API17版本的特殊处理
                synchronized (this.lock) {
                    isError = false;
                    Message msg = Message.obtain();
                    // Any pending messages are handled before this one, so the wait below covers
                    // work already queued.
                    msg.what = Integer.MAX_VALUE - 2;
                    this.handler.sendMessage(msg);
                    while (!isError) {
                        try {
                            this.lock.wait(5000, 0);
                        } catch (InterruptedException e) {
                            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
                        }
                    }
                }
                this.handlerThread.quit();
            }
            try {
                // Blocks until the thread has ended. Nulling the field afterwards makes a second
                // release skip all of this.
                this.handlerThread.join();
            } catch (InterruptedException e) {
                Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
            }
            this.handlerThread = null;
        }
    }

    // Clears the per-play values spread over the base info, format and stats holders
    private void resetMediaInfo() {
        this.baseInfo.setFormatName("");
        this.baseInfo.setFormatId(0);
        this.reportInfo.width = 0;
        this.reportInfo.height = 0;
        this.reportInfo.bitrate = 0;
        this.reportInfo.frameRate = 0.0F;
        this.reportInfo.codecType = -1;
        this.reportInfo.audioChannels = 0;
        this.reportInfo.sampleRate = 0;
        this.reportInfo.audioBitrate = 0;
        this.loadStats.idle = 0;
        this.pauseStats.retryCount = 0;
        this.pauseStats.netType = 0;
        this.loadStats.cdnHitCache = 0;
        this.loadStats.cdnMisHitCache = 0;
        this.videoInfo.retryCount = 0;
        this.videoInfo.frameCount = 0;
        this.baseInfo.setPlayerType(0);
        this.baseInfo.setPlayState(-1);
        this.baseInfo.setHardwareLevel(0);
        this.reportInfo.formatLevel = 0;
    }

    /**
     * Device fields are filled only while empty, so values set earlier are kept. Player type and
     * hardware level are overwritten on every call.
     */
    private void fillBaseInfo() {
        if (TextUtils.isEmpty(this.baseInfo.getDeviceModel())) {
            this.baseInfo.setDeviceModel(android.os.Build.MODEL);
        }
        if (TextUtils.isEmpty(this.baseInfo.getOsVersion())) {
            this.baseInfo.setOsVersion(String.format("android %s", Build.VERSION.RELEASE));
        }
        if (TextUtils.isEmpty(this.baseInfo.getScreenResolution())) {
            // Written as width*height, e.g. "1080*2340".
            this.baseInfo.setScreenResolution(DeviceInfo.getScreenWidth(this.context) + "*" + DeviceInfo.getScreenHeight(this.context));
        }
        if (TextUtils.isEmpty(this.baseInfo.getGuid())) {
            this.baseInfo.setGuid(SdkConfigHelper.getGuid());
        }
        this.baseInfo.setPlayerType(SdkConfigHelper.getPlayerType());
        int level = HardwareCapability.getCapability(102);
        int otherLevel = HardwareCapability.getCapability(101);
        // Keeps the larger capability, e.g. 3 and 5 give 5.
        this.baseInfo.setHardwareLevel(level <= otherLevel ? otherLevel : level);
    }

    private void resetConnectInfo() {
        this.connectInfo.beginTime = 0;
        this.connectInfo.endTime = 0;
        this.connectInfo.code = "";
        this.connectInfo.ip = "";
    }

    private void resetDropStats() {
        this.dropStats.duration = 0;
        this.dropStats.size = 0;
        this.dropStats.start = 0;
        this.dropStats.name = "";
        this.dropStats.width = 0;
        this.dropStats.height = 0;
        this.dropStats.bitrate = "";
        // Drop stats and the isOffline flag are always cleared together.
        this.isOffline = false;
    }

    private void resetAudioInfo() {
        this.audioInfo.retryCount = 0;
        this.audioInfo.frameCount = 0;
        this.audioInfo.loadWaitTime = 0;
        this.audioInfo.playWaitTime = 0;
        this.audioInfo.probeTime = 0;
        this.audioInfo.initTime = 0;
        this.audioInfo.frameRate = "";
        this.audioInfo.width = 0;
        this.audioInfo.height = 0;
        this.audioInfo.rate = "";
        // Clearing the audio fields also resets audioReady.
        this.audioReady = false;
    }

    private void resetBizReport() {
        this.baseInfo.setRequestState(-1);
    }

    private void resetNetworkStats() {
        this.networkStats.label = "";
        this.networkStats.startOffset = 0;
        this.networkStats.endOffset = 0;
    }

    private void resetReportStats() {
        this.reportStats.bytesRead = 0L;
        this.reportStats.costTime = 0L;
        this.reportStats.host = "";
        this.reportStats.code = "";
    }

    private void resetPauseStats() {
        this.pauseStats.errorCode = 0;
        this.pauseStats.start = 0;
        this.pauseStats.end = 0;
        this.pauseStats.type = 0;
        this.pauseStats.url = "";
        this.pauseStats.msg = "";
        this.pauseStats.retryCount = 0;
        this.pauseStats.netType = 0;
        // Clearing the pause fields also resets isPaused.
        this.isPaused = false;
    }

    private void resetCdnSwitchInfo() {
        // The list is emptied before the reference is dropped, so any other holder of the same
        // list also sees it empty.
        if (this.cdnSwitchInfo.list != null) {
            this.cdnSwitchInfo.list.clear();
            this.cdnSwitchInfo.list = null;
        }
        this.cdnSwitchInfo.result = 0;
        this.cdnSwitchInfo.step = 0;
        this.cdnSwitchInfo.time = 0;
        // isSelect goes back to true, unlike the other fields, which return to zero.
        this.cdnSwitchInfo.isSelect = true;
        this.cdnSwitchInfo.flow = 0;
        this.cdnSwitchInfo.reason = 0;
        this.cdnSwitchInfo.beginTime = 0;
        this.cdnSwitchInfo.endTime = 0;
    }

    private void resetLoadStats() {
        this.loadStats.count = 0;
        this.loadStats.retry = 0;
        this.loadStats.idle = 0;
        this.loadStats.size = 0L;
        this.loadStats.time = 0L;
        this.loadStats.code = "";
        this.loadStats.beginTime = 0L;
        this.loadStats.endTime = 0L;
        this.loadStats.ip = "";
        this.loadStats.cdnHitCache = 0;
        this.loadStats.cdnMisHitCache = 0;
        // Clearing the load fields also resets isStarted.
        this.isStarted = false;
    }

    @Override
    public void onEvent(int code, int count, int total, String key, Object value) {
        int msgType = -1;
        // Code 11000 leaves msgType at -1, so it only triggers reportRelease and is never queued.
        // Codes missing from errorCodeMap, or mapped to zero or less, are dropped.
        if (code == 11000) {
            this.reportRelease();
        } else {
            Integer temp = errorCodeMap.get(code);
            if (temp != null) {
                msgType = temp;
            }
        }
        if (msgType > 0) {
            MessageArgs args = new MessageArgs();
            args.lastTime = System.currentTimeMillis();
            // createTime carries the last report time and lastTime the time of this event, so the
            // handler gets both ends of the interval.
            args.createTime = this.lastReportTime;
            args.count = count;
            args.flags = total;
            args.key = key;
            args.payload = value;
            enqueueReport(msgType, args);
        }
    }

    /**
     * Static bridges that let outside code call the private recorders and read instance state.
     */
    public static void reportFirstFrame(
            TVKFeiTianQualityReportImpl reportImpl,
            Context carContext,
            MessageArgs value,
            String extra,
            boolean renderOnStart) {
        reportImpl.reportFirstFrame(carContext, value, extra, renderOnStart);
    }

    public static void setSessionStats(
            TVKFeiTianQualityReportImpl reportImpl,
            MessageArgs value) {
        reportImpl.setSessionStats(value);
    }

    public static TrackStats getSessionStats(TVKFeiTianQualityReportImpl reportImpl) {
        return reportImpl.sessionStats;
    }

    public static void recordConnectStart(
            TVKFeiTianQualityReportImpl reportImpl,
            MessageArgs value) {
        reportImpl.recordConnectStart(value);
    }

    public static void recordAudioTrack(
            TVKFeiTianQualityReportImpl reportImpl,
            MessageArgs value) {
        reportImpl.recordAudioTrack(value);
    }

    public static void recordVideoTrack(
            TVKFeiTianQualityReportImpl reportImpl,
            MessageArgs value) {
        reportImpl.recordVideoTrack(value);
    }

    public static boolean isReporting(TVKFeiTianQualityReportImpl reportImpl) {
        return reportImpl.isReporting;
    }

    public static MediaFormat2 getReportInfo(TVKFeiTianQualityReportImpl reportImpl) {
        return reportImpl.reportInfo;
    }

    public static boolean isStarted(TVKFeiTianQualityReportImpl reportImpl) {
        return reportImpl.isStarted;
    }

    public static boolean isPaused(TVKFeiTianQualityReportImpl reportImpl) {
        return reportImpl.isPaused;
    }

    public static boolean isLiveReport(TVKFeiTianQualityReportImpl reportImpl) {
        return reportImpl.isLiveReport;
    }

    public static boolean isSeeking(TVKFeiTianQualityReportImpl reportImpl) {
        return reportImpl.isSeeking;
    }
}

package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import app.player.event.EventListener;
import player.core.kit.common.plugin.framework.event.ITVKFeiTianQualityReportHandler;
import player.core.kit.common.tools.log.TVKLogUtil;

public class TVKFeiTianQualityReportImpl implements
        EventListener,
        ITVKFeiTianQualityReportHandler {

  public static final int MAX_RETRY_COUNT = 4;

  public static final int MAX_CACHE_SIZE = 20;

  public boolean isReporting;

  public int bufferCounter;

  public int dropCounter;

  public int errorCount;

  public TVKPlayerVideoInfo playerVideoInfo;

  public int playType;

  public TelephonyManager telephonyManager;

  public MediaFormat2 reportInfo;

  public BizReport baseInfo;

  public ReportInfo2 playerInfo;

  public CidReport cidReport;

  public class ReportHandler extends Handler {

    // The report command is only sent for the first such message.
    public boolean isInit = true;

    public ReportHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // These two message codes are handled here rather than passed on to dispatchMessage. Any
      // other code, and a repeat of the first one once isInit is false, goes to the else branch.
      if (msg.what == 2147483644 && isInit) {
        TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
        TVKFeiTianQualityReportImpl.sendCommandReport(impl, TVKFeiTianQualityReportImpl.getContext(impl),
                     "boss_cmd_player_quality_feitian");
        isInit = false;
      } else if (msg.what == 2147483645) {
        // notify() has to be called while holding the same monitor, or it throws
        // IllegalMonitorStateException. The reporting flag is set inside the same block, so a
        // thread woken from wait() on this lock sees it already true once it gets the lock back.
        synchronized (TVKFeiTianQualityReportImpl.getLock(TVKFeiTianQualityReportImpl.this)) {
          TVKFeiTianQualityReportImpl.getLock(TVKFeiTianQualityReportImpl.this).notify();
          TVKFeiTianQualityReportImpl.setReporting(TVKFeiTianQualityReportImpl.this, true);
        }
      } else {
        // Every message code not matched above ends up here, including the first code after the
        // report command has been sent once.
        TVKFeiTianQualityReportImpl.dispatchMessage(TVKFeiTianQualityReportImpl.this, msg);
      }
    }
  }

  /**
   * Copies vid, cid, biz id and report properties from the video info into the report objects,
   * then derives sdk type and definition. A null argument returns at once and leaves all earlier
   * values in place.
   */
  private void updateVideoInfo(final TVKPlayerVideoInfo playerVideoInfo) {
    if (playerVideoInfo == null) {
      return;
    }

    this.playerVideoInfo = playerVideoInfo;

    MediaFormat2.setContainer(reportInfo, playerVideoInfo.getVid());
    playType = playerVideoInfo.getPlayType();

    CidReport.setUserAgent(cidReport, playerVideoInfo.getCid());

    BizReport.setChannelName(baseInfo, playerVideoInfo.getBizId());
    ReportInfo2.setProperties(playerInfo, playerVideoInfo.getReportInfoProperties());

    int fileType;
    // A file_type that is not an integer is logged and treated as 0, so an unparseable value never
    // stops the update. The "0" passed in is the fallback value for this key.
    try {
      fileType =
          Integer.parseInt(playerVideoInfo.getConfigMapValue("file_type", "0"));
    } catch (Exception e) {
      TVKLogUtil.e(
          "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e.toString());
      fileType = 0;
    }

    // The report type is set to 1 only when there is no vid and the play type is 2. In every other
    // case it is not reset, so a value set by an earlier call stays.
    if (TextUtils.isEmpty(playerVideoInfo.getVid())) {
      if (playerVideoInfo.getPlayType() == 2) {
        ReportInfo2.setReportType(playerInfo, 1);
      }
    }

    int sdkType = 0;
    int definition = 1;

    // Derive the sdk type from the play type and file type.
    switch (playerVideoInfo.getPlayType()) {

      case 2:
        if (fileType == 1) {
          sdkType = 2;
        }
        break;
      case 3:
        if (fileType == 2) {
          sdkType = 1;
        }
        definition = 0;
        break;
      case 4:
        if (fileType == 3) {
          sdkType = 3;
        }
        definition = 0;
        break;
      case 8:
        break;
      default:
        definition = 0;
        break;
    }
    CidReport.setSdkType(cidReport, sdkType);
    BizReport.setDefinition(baseInfo, definition);
  }

  private String getPhoneInfo(Context context) {

    try {
      if (telephonyManager == null) {
        return "";
      }
      String networkOperator = telephonyManager.getNetworkOperator();
      String operator =
          TextUtils.isEmpty(networkOperator)
              ? ""
              : networkOperator.substring(0, 3);

      String mnc =
          TextUtils.isEmpty(networkOperator)
              ? ""
              : networkOperator.substring(3);

      CellLocation cellLocation = telephonyManager.getCellLocation();
      if (cellLocation instanceof GsmCellLocation) {
        int lac = ((GsmCellLocation) cellLocation).getLac();
        int cellId = ((GsmCellLocation) cellLocation).getCid();
        return String.format("%s.%s.%d.%d", operator, mnc, lac, cellId);
      } else if (cellLocation instanceof CdmaCellLocation) {
        int baseId = ((CdmaCellLocation) cellLocation).getBaseStationId();
        int systemId = ((CdmaCellLocation) cellLocation).getSystemId();
        int networkId = ((CdmaCellLocation) cellLocation).getNetworkId();
        return String.format("%s.%s.%d.%d.%d", operator, mnc, baseId, systemId, networkId);
      } else {
        TVKLogUtil.w(
            "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]",
            "getPhoneInfo, unknown celllocation.");
        return String.format("%s.%s.%d.%d", operator, mnc, 0, 0);
      }

    } catch (Exception e) {

      TVKLogUtil.e(
          "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]",
          "getPhoneInfo exception, unknown celllocation.");
    }

    return "0.0.0.0";
  }

  /**
   * The static accessors here and in the classes below take the instance as their first argument.
   * Each setter returns the value it stored, so an assignment can be used inside an expression.
   */
  public static class TimingSample {
    public long lastTime;
    public long totalDuration;
    public int count;

    // Getters and setters
    public static long getLastTime(TimingSample sample) { return sample.lastTime; }
    public static long getTotalDuration(TimingSample sample) { return sample.totalDuration; }
    public static int getCount(TimingSample sample) { return sample.count; }
    public static long setLastTime(TimingSample sample, long lastTime) { sample.lastTime = lastTime; return lastTime; }
    public static long setTotalDuration(TimingSample sample, long totalDuration) { sample.totalDuration = totalDuration; return totalDuration; }
    public static int setCount(TimingSample sample, int count) { sample.count = count; return count; }
  }

  public static class TimingRecord {
    public long lastTime;
    public long totalDuration;
    public int count;

    // Getters and setters
    public static long getLastTime(TimingRecord record) { return record.lastTime; }
    public static long getTotalDuration(TimingRecord record) { return record.totalDuration; }
    public static int getCount(TimingRecord record) { return record.count; }
    public static long setLastTime(TimingRecord record, long lastTime) { record.lastTime = lastTime; return lastTime; }
    public static long setTotalDuration(TimingRecord record, long totalDuration) { record.totalDuration = totalDuration; return totalDuration; }
    public static int setCount(TimingRecord record, int count) { record.count = count; return count; }
  }

  public static class ConfigEntry {
    public String key;
    public int value;
  }

  public static class PlayStats {
    public String errorMsg;
    public int bufferCount;
    public int dropCount;
    public int seekCount;
    public float speed;
    public long playDuration;

    // Getters and setters
    public static String getErrorMsg(PlayStats stats) { return stats.errorMsg; }
    public static int getBufferCount(PlayStats stats) { return stats.bufferCount; }
    public static int getDropCount(PlayStats stats) { return stats.dropCount; }
    /**
     * Returns the count before the increment. The first call on a fresh instance returns 0 and
     * leaves dropCount at 1.
     */
    public static int getAndIncrementDropCount(PlayStats stats) { return stats.dropCount++; }
    public static int getSeekCount(PlayStats stats) { return stats.seekCount; }
    /**
     * Returns the count before the increment, like getAndIncrementDropCount.
     */
    public static int getAndIncrementSeekCount(PlayStats stats) { return stats.seekCount++; }
    public static float getSpeed(PlayStats stats) { return stats.speed; }

    public static String setErrorMsg(PlayStats stats, String errorMsg) { stats.errorMsg = errorMsg; return errorMsg; }
    public static int setBufferCount(PlayStats stats, int bufferCount) { stats.bufferCount = bufferCount; return bufferCount; }
    public static int setDropCount(PlayStats stats, int dropCount) { stats.dropCount = dropCount; return dropCount; }
    public static int setSeekCount(PlayStats stats, int seekCount) { stats.seekCount = seekCount; return seekCount; }
    public static float setSpeed(PlayStats stats, float speed) { stats.speed = speed; return speed; }
    public static long setPlayDuration(PlayStats stats, long playDuration) { stats.playDuration = playDuration; return playDuration; }
  }

  public static class CdnSwitchInfo {


    public static final boolean DEBUG_LOGGING = false;
    public static final int MAX_SEGMENTS = 20;

    public static final boolean ENABLE_CACHE = true;

    public long totalBytes;

    public long startTime;

    public long stallTime;

    public long seekTime;

    public long bufferTime;
    public long playTime;
    public int segmentIndex = 0;
    /**
     * segments starts as null and is set only through setSegments. Code reading it through
     * getSegments must allow for null until that call.
     */
    public SparseArray<CdnSwitchEntry> segments;
    public int segmentCount = 0;
    public boolean isActive = true;

    // Getters and setters
    public static SparseArray<CdnSwitchEntry> getSegments(CdnSwitchInfo info) { return info.segments; }
    public static int getSegmentCount(CdnSwitchInfo info) { return info.segmentCount; }
    /**
     * Post-increment returns the old count. incrementAndGetSegmentIndex below is pre-increment and
     * returns the new index. Mixing them up shifts the values by one.
     */
    public static int getAndIncrementSegmentCount(CdnSwitchInfo info) { return info.segmentCount++; }
    public static int getSegmentIndex(CdnSwitchInfo info) { return info.segmentIndex; }
    public static boolean isActive(CdnSwitchInfo info) { return info.isActive; }
    /**
     * Returns the index after incrementing. Starting from 0, the first call returns 1.
     */
    public static int incrementAndGetSegmentIndex(CdnSwitchInfo info) { return ++info.segmentIndex; }
    public static long getStartTime(CdnSwitchInfo info) { return info.startTime; }
    public static long getPlayTime(CdnSwitchInfo info) { return info.playTime; }
    public static long getStallTime(CdnSwitchInfo info) { return info.stallTime; }
    public static long getSeekTime(CdnSwitchInfo info) { return info.seekTime; }
    public static long getBufferTime(CdnSwitchInfo info) { return info.bufferTime; }

    public static SparseArray<CdnSwitchEntry> setSegments(CdnSwitchInfo info, SparseArray<CdnSwitchEntry> segments) { info.segments = segments; return segments; }
    public static int setSegmentCount(CdnSwitchInfo info, int segmentCount) { info.segmentCount = segmentCount; return segmentCount; }
    public static int setSegmentIndex(CdnSwitchInfo info, int segmentIndex) { info.segmentIndex = segmentIndex; return segmentIndex; }
    public static boolean setActive(CdnSwitchInfo info, boolean active) { info.isActive = active; return active; }
    public static long setTotalBytes(CdnSwitchInfo info, long totalBytes) { info.totalBytes = totalBytes; return totalBytes; }
    public static long setStartTime(CdnSwitchInfo info, long startTime) { info.startTime = startTime; return startTime; }
    public static long setPlayTime(CdnSwitchInfo info, long playTime) { info.playTime = playTime; return playTime; }
    public static long setStallTime(CdnSwitchInfo info, long stallTime) { info.stallTime = stallTime; return stallTime; }
    public static long setSeekTime(CdnSwitchInfo info, long seekTime) { info.seekTime = seekTime; return seekTime; }
    public static long setBufferTime(CdnSwitchInfo info, long bufferTime) { info.bufferTime = bufferTime; return bufferTime; }
  }

  public static class CdnSwitchEntry {
    public String url;
    public long fileSize = 0;
    public int index;
    public long endOffset = 0;
    public long bytesLoaded = 0;
    public long startOffset = 0;

    // Getters and setters
    public static String getUrl(CdnSwitchEntry entry) { return entry.url; }
    public static long getFileSize(CdnSwitchEntry entry) { return entry.fileSize; }
    public static int getIndex(CdnSwitchEntry entry) { return entry.index; }
    public static long getEndOffset(CdnSwitchEntry entry) { return entry.endOffset; }
    public static long getBytesLoaded(CdnSwitchEntry entry) { return entry.bytesLoaded; }
    public static long getStartOffset(CdnSwitchEntry entry) { return entry.startOffset; }

    public static String setUrl(CdnSwitchEntry entry, String url) { entry.url = url; return url; }
    public static long setFileSize(CdnSwitchEntry entry, long fileSize) { entry.fileSize = fileSize; return fileSize; }
    public static int setIndex(CdnSwitchEntry entry, int index) { entry.index = index; return index; }
    public static long setEndOffset(CdnSwitchEntry entry, long endOffset) { entry.endOffset = endOffset; return endOffset; }
    public static long setBytesLoaded(CdnSwitchEntry entry, long bytesLoaded) { entry.bytesLoaded = bytesLoaded; return bytesLoaded; }
    public static long setStartOffset(CdnSwitchEntry entry, long startOffset) { entry.startOffset = startOffset; return startOffset; }
  }

  public static class DownloadStats {
    public int segmentCount;
    public int retryCount;
    public int stallCount;
    public long downloadBytes;
    public long downloadTime;
    public long startTime;
    public long stallTime;
    /**
     * host starts as null while ip starts as "". Callers that handle an unset host and an unset ip
     * the same way must check for both.
     */
    public String host;
    public String ip = "";
    public int hitCount;
    public int missCount;

    // Getters and setters
    public static int getSegmentCount(DownloadStats stats) { return stats.segmentCount; }
    public static int getRetryCount(DownloadStats stats) { return stats.retryCount; }
    public static int getStallCount(DownloadStats stats) { return stats.stallCount; }
    public static long getDownloadBytes(DownloadStats stats) { return stats.downloadBytes; }
    public static long getDownloadTime(DownloadStats stats) { return stats.downloadTime; }
    public static String getHost(DownloadStats stats) { return stats.host; }
    public static String getIp(DownloadStats stats) { return stats.ip; }
    public static int getHitCount(DownloadStats stats) { return stats.hitCount; }
    public static int getMissCount(DownloadStats stats) { return stats.missCount; }

    public static int setSegmentCount(DownloadStats stats, int segmentCount) { stats.segmentCount = segmentCount; return segmentCount; }
    public static int setRetryCount(DownloadStats stats, int retryCount) { stats.retryCount = retryCount; return retryCount; }
    public static int setStallCount(DownloadStats stats, int stallCount) { stats.stallCount = stallCount; return stallCount; }
    public static int setHitCount(DownloadStats stats, int hitCount) { stats.hitCount = hitCount; return hitCount; }
    public static int setMissCount(DownloadStats stats, int missCount) { stats.missCount = missCount; return missCount; }
    public static String setHost(DownloadStats stats, String host) { stats.host = host; return host; }
    public static String setIp(DownloadStats stats, String ip) { stats.ip = ip; return ip; }
    public static long setDownloadBytes(DownloadStats stats, long downloadBytes) { stats.downloadBytes = downloadBytes; return downloadBytes; }
    public static long setDownloadTime(DownloadStats stats, long downloadTime) { stats.downloadTime = downloadTime; return downloadTime; }
    public static long setStartTime(DownloadStats stats, long startTime) { stats.startTime = startTime; return startTime; }
    public static long setStallTime(DownloadStats stats, long stallTime) { stats.stallTime = stallTime; return stallTime; }
  }

  public static class AudioSwitchInfo {
    public int retryCount = 0;
    public int frameCount = 0;
    public long startTime = 0;
    public long endTime = 0;
    public long bufferTime = 0;
    public long totalTime = 0;
    public String url = "";
    public int width = 0;
    public int height = 0;
    public String errorMsg = "";

    // Getters and setters
    public static int getRetryCount(AudioSwitchInfo info) { return info.retryCount; }
    public static int getFrameCount(AudioSwitchInfo info) { return info.frameCount; }
    public static long getStartTime(AudioSwitchInfo info) { return info.startTime; }
    public static long getEndTime(AudioSwitchInfo info) { return info.endTime; }
    public static long getBufferTime(AudioSwitchInfo info) { return info.bufferTime; }
    public static long getTotalTime(AudioSwitchInfo info) { return info.totalTime; }
    public static String getUrl(AudioSwitchInfo info) { return info.url; }
    public static int getWidth(AudioSwitchInfo info) { return info.width; }
    public static int getHeight(AudioSwitchInfo info) { return info.height; }
    public static String getErrorMsg(AudioSwitchInfo info) { return info.errorMsg; }

    public static int setRetryCount(AudioSwitchInfo info, int retryCount) { info.retryCount = retryCount; return retryCount; }
    public static int setFrameCount(AudioSwitchInfo info, int frameCount) { info.frameCount = frameCount; return frameCount; }
    public static long setStartTime(AudioSwitchInfo info, long startTime) { info.startTime = startTime; return startTime; }
    public static long setEndTime(AudioSwitchInfo info, long endTime) { info.endTime = endTime; return endTime; }
    public static long setBufferTime(AudioSwitchInfo info, long bufferTime) { info.bufferTime = bufferTime; return bufferTime; }
    public static long setTotalTime(AudioSwitchInfo info, long totalTime) { info.totalTime = totalTime; return totalTime; }
    public static String setUrl(AudioSwitchInfo info, String url) { info.url = url; return url; }
    public static int setWidth(AudioSwitchInfo info, int width) { info.width = width; return width; }
    public static int setHeight(AudioSwitchInfo info, int height) { info.height = height; return height; }
    public static String setErrorMsg(AudioSwitchInfo info, String errorMsg) { info.errorMsg = errorMsg; return errorMsg; }
  }

  public static class StreamInfo {
    public long duration = 0;
    public int resolution;
    public String fileName = "";
    public long fileSize = 0;
    public long offset = 0;
    public int format = 0;
    public String codec = "";

    // Getters and setters
    public static long getDuration(StreamInfo info) { return info.duration; }
    public static int getResolution(StreamInfo info) { return info.resolution; }
    public static String getFileName(StreamInfo info) { return info.fileName; }
    public static long getFileSize(StreamInfo info) { return info.fileSize; }
    public static long getOffset(StreamInfo info) { return info.offset; }
    public static String getCodec(StreamInfo info) { return info.codec; }
    public static int getFormat(StreamInfo info) { return info.format; }

    public static long setDuration(StreamInfo info, long duration) { info.duration = duration; return duration; }
    public static int setResolution(StreamInfo info, int resolution) { info.resolution = resolution; return resolution; }
    public static String setFileName(StreamInfo info, String fileName) { info.fileName = fileName; return fileName; }
    public static long setFileSize(StreamInfo info, long fileSize) { info.fileSize = fileSize; return fileSize; }
    public static long setOffset(StreamInfo info, long offset) { info.offset = offset; return offset; }
    public static String setCodec(StreamInfo info, String codec) { info.codec = codec; return codec; }
    public static int setFormat(StreamInfo info, int format) { info.format = format; return format; }
  }

  public static class TrackStats {

    public static final boolean VERBOSE = false;
    public static final boolean ENABLE_TRACKING = true;
    public long lastTime;
    public long totalTime;
    public int trackCount;
    /**
     * tracks starts as null and is set only through setTracks.
     */
    public SparseArray<TrackInfo> tracks;
    public static final int MAX_TRACKS = 20;

    public boolean isEnabled;

    // Getters and setters
    public static long getLastTime(TrackStats stats) { return stats.lastTime; }
    public static long getTotalTime(TrackStats stats) { return stats.totalTime; }
    public static int getTrackCount(TrackStats stats) { return stats.trackCount; }
    public static SparseArray<TrackInfo> getTracks(TrackStats stats) { return stats.tracks; }
    /**
     * Pre-increment. The returned value is already the new count.
     */
    public static int incrementAndGetTrackCount(TrackStats stats) { return ++stats.trackCount; }
    public static boolean isEnabled(TrackStats stats) { return stats.isEnabled; }

    public static long setLastTime(TrackStats stats, long lastTime) { stats.lastTime = lastTime; return lastTime; }
    public static long setTotalTime(TrackStats stats, long totalTime) { stats.totalTime = totalTime; return totalTime; }
    public static int setTrackCount(TrackStats stats, int trackCount) { stats.trackCount = trackCount; return trackCount; }
    public static SparseArray<TrackInfo> setTracks(TrackStats stats, SparseArray<TrackInfo> tracks) { stats.tracks = tracks; return tracks; }
    public static boolean setEnabled(TrackStats stats, boolean enabled) { stats.isEnabled = enabled; return enabled; }
  }

  public static class TrackInfo {
    public long startTime;
    public long endTime;
    public long duration;
    public int width;
    public int height;
    public int bitrate;
    public int channels;
    public String codec;
    public String language = "";

    // Getters and setters
    public static long getDuration(TrackInfo info) { return info.duration; }
    public static int getBitrate(TrackInfo info) { return info.bitrate; }
    public static int getWidth(TrackInfo info) { return info.width; }
    public static int getHeight(TrackInfo info) { return info.height; }
    public static long getStartTime(TrackInfo info) { return info.startTime; }
    public static long getEndTime(TrackInfo info) { return info.endTime; }
    public static int getChannels(TrackInfo info) { return info.channels; }
    public static String getLanguage(TrackInfo info) { return info.language; }
    public static String getCodec(TrackInfo info) { return info.codec; }

    public static long setDuration(TrackInfo info, long duration) { info.duration = duration; return duration; }
    public static int setWidth(TrackInfo info, int width) { info.width = width; return width; }
    public static int setHeight(TrackInfo info, int height) { info.height = height; return height; }
    public static int setChannels(TrackInfo info, int channels) { info.channels = channels; return channels; }
    public static int setBitrate(TrackInfo info, int bitrate) { info.bitrate = bitrate; return bitrate; }
    public static long setStartTime(TrackInfo info, long startTime) { info.startTime = startTime; return startTime; }
    public static long setEndTime(TrackInfo info, long endTime) { info.endTime = endTime; return endTime; }
    public static String setLanguage(TrackInfo info, String language) { info.language = language; return language; }
    public static String setCodec(TrackInfo info, String codec) { info.codec = codec; return codec; }
  }

  public static class ReportInfo2 {

    /**
     * Stays 0 unless updateVideoInfo finds an empty vid with play type 2, which sets it to 1.
     */
    public int reportType = 0;

    /**
     * Holds the same TVKProperties reference that the video info returned. It is stored as given
     * and may be null.
     */
    public TVKProperties properties;

    public String sessionId = "";

    public static int getReportType(ReportInfo2 info) { return info.reportType; }
    public static TVKProperties getProperties(ReportInfo2 info) { return info.properties; }
    public static String getSessionId(ReportInfo2 info) { return info.sessionId; }

    public static int setReportType(ReportInfo2 info, int reportType) { info.reportType = reportType; return reportType; }
    public static TVKProperties setProperties(ReportInfo2 info, TVKProperties properties) { info.properties = properties; return properties; }
    public static String setSessionId(ReportInfo2 info, String sessionId) { info.sessionId = sessionId; return sessionId; }
  }
}

package com.tencent.qqlive.tvkplayer.plugin.report.quality;
import android.os.Message;
import android.text.TextUtils;
import app.player.wrapper2.PlayerConfig;
import app.player.event.EventListener;
import app.player.event.PlayerData;
import player.report.ReportKeys;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes player events to handlers by message code through the callbacks map. Each code has
 * exactly one handler, since a repeated put on the same key replaces the earlier one. Most
 * handlers cast message.obj to MessageArgs and read its fields, so for those codes a null obj
 * throws NullPointerException and any other type throws ClassCastException. Codes 4099, 5126,
 * 5127, 14098, 14099, 14100, 14496 and 14597 never read obj.
 */
public class TVKFeiTianQualityReportImpl implements EventListener, ReportKeys {
    public static final int SMALL_STEP = 4;
    public static final int LARGE_STEP = 20;
    // Message code -> handler that processes it
    public Map<Integer, MessageHandler> callbacks = new HashMap<>();
    public boolean reporting;
    public int bufferCounter;
    public int dropCounter;
    public int errorCounter;

    /**
     * Holds per-player report fields. The static setters return the value they assign. sessionId
     * starts as "", so the first id appended by codes 14196 and 14197 has no "." in front of it.
     */
    public static class ReportInfo2 {
        public TVKProperties properties;
        public String sessionId = "";
        public int reportType = 0;

        public ReportInfo2() {
        }

        public static int getReportType(ReportInfo2 reportInfo2) {
            return reportInfo2.reportType;
        }

        public static TVKProperties getProperties(ReportInfo2 reportInfo2) {
            return reportInfo2.properties;
        }

        public static String getSessionId(ReportInfo2 reportInfo2) {
            return reportInfo2.sessionId;
        }

        public static int setReportType(ReportInfo2 reportInfo2, int value) {
            reportInfo2.reportType = value;
            return value;
        }

        public static TVKProperties setProperties(ReportInfo2 reportInfo2, TVKProperties properties) {
            reportInfo2.properties = properties;
            return properties;
        }

        public static String setSessionId(ReportInfo2 reportInfo2, String str) {
            reportInfo2.sessionId = str;
            return str;
        }
    }

    /**
     * Mutable holder whose static setters return the value they assign. host starts as "", while
     * code starts as null.
     */
    public static class KeyValueEntry {
        public long bytesRead;
        public long costTime;
        public String code;
        public String host = "";

        public KeyValueEntry() {
        }

        public static long setCostTime(KeyValueEntry keyValueEntry, long value) {
            keyValueEntry.costTime = value;
            return value;
        }

        public static String getCode(KeyValueEntry keyValueEntry) {
            return keyValueEntry.code;
        }

        public static long getBytesRead(KeyValueEntry keyValueEntry) {
            return keyValueEntry.bytesRead;
        }

        public static String getHost(KeyValueEntry keyValueEntry) {
            return keyValueEntry.host;
        }

        public static String setCode(KeyValueEntry keyValueEntry, String str) {
            keyValueEntry.code = str;
            return str;
        }

        public static String setHost(KeyValueEntry keyValueEntry, String str) {
            keyValueEntry.host = str;
            return str;
        }

        public static long setBytesRead(KeyValueEntry keyValueEntry, long value) {
            keyValueEntry.bytesRead = value;
            return value;
        }
    }

    /**
     * Mutable holder whose static setters return the value they assign. title starts as "", while
     * path starts as null.
     */
    public static class PathInfo {
        public long releaseTime;
        public long duration;
        public String path;
        public String title = "";

        public PathInfo() {
        }

        public static long getDuration(PathInfo pathInfo) {
            return pathInfo.duration;
        }

        public static String getTitle(PathInfo pathInfo) {
            return pathInfo.title;
        }

        public static String getPath(PathInfo pathInfo) {
            return pathInfo.path;
        }

        public static long getReleaseTime(PathInfo pathInfo) {
            return pathInfo.releaseTime;
        }

        public static long setDuration(PathInfo pathInfo, long value) {
            pathInfo.duration = value;
            return value;
        }

        public static String setPath(PathInfo pathInfo, String str) {
            pathInfo.path = str;
            return str;
        }

        public static String setTitle(PathInfo pathInfo, String str) {
            pathInfo.title = str;
            return str;
        }

        public static long setReleaseTime(PathInfo pathInfo, long value) {
            pathInfo.releaseTime = value;
            return value;
        }
    }

    /**
     * Mutable holder whose static setters return the value they assign. label starts as null.
     */
    public static class NetworkStats {
        public long signalLevel;
        public long updateTime;
        public String label;

        public NetworkStats() {
        }

        public static long getUpdateTime(NetworkStats networkStats) {
            return networkStats.updateTime;
        }

        public static String getLabel(NetworkStats networkStats) {
            return networkStats.label;
        }

        public static long getSignalLevel(NetworkStats networkStats) {
            return networkStats.signalLevel;
        }

        public static long setUpdateTime(NetworkStats networkStats, long value) {
            networkStats.updateTime = value;
            return value;
        }

        public static long setSignalLevel(NetworkStats networkStats, long value) {
            networkStats.signalLevel = value;
            return value;
        }

        public static String setLabel(NetworkStats networkStats, String str) {
            networkStats.label = str;
            return str;
        }
    }

    /**
     * Carries the event data. Which field a handler reads depends on the code: lastTime for most,
     * createTime for 14796, count for 4103, 14117 and 14299, and payload for the rest.
     */
    public static class MessageArgs {
        public long createTime;
        public long lastTime;
        public int count;
        public int extraValue;
        public String text;
        /**
         * The expected type depends on the code: PlaybackInfo for 4104, VideoInfoHolder for 4097,
         * Float for 14101, Integer for 14196 and 14197, String for 14296 and HostInfo for 14298.
         */
        public Object payload;

        public MessageArgs() {
        }
    }

    /**
     * The shown handlers set PREPARED, PLAYING, PAUSE and BUFFERING.
     */
    public enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }

    public interface MessageHandler {
        void onMessage(Message message);
    }

    /**
     * Registers one handler per code. Calling this again replaces every handler with a new
     * instance but keeps the map's other entries.
     */
    private void initCallbacks() {
        callbacks.put(4104, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handlePlaybackInfo(TVKFeiTianQualityReportImpl.this, (PlayerData.PlaybackInfo) obj.payload);
            }
        });
        callbacks.put(4097, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleVideoInfo(TVKFeiTianQualityReportImpl.this, (PlayerData.VideoInfoHolder) obj.payload);
                // Order matters here. Video info is stored first, then the base info is filled,
                // and only after that is reportOpen called.
                TVKFeiTianQualityReportImpl.callFillBaseInfo(TVKFeiTianQualityReportImpl.this);
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportOpen(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj);
            }
        });
        callbacks.put(4099, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                // Ignores message.obj, so this code also works when no MessageArgs is attached.
                TVKFeiTianQualityReportImpl.callBufferStatsHolder(TVKFeiTianQualityReportImpl.this);
            }
        });
        callbacks.put(4101, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleSegment(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(4102, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleFirstFrame(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(4103, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleSeekCount(TVKFeiTianQualityReportImpl.this, obj.count);
            }
        });
        callbacks.put(5097, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                NetworkStats.setSignalLevel(TVKFeiTianQualityReportImpl.getNetworkStats(TVKFeiTianQualityReportImpl.this), obj.lastTime);
            }
        });
        callbacks.put(5098, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportSegmentList(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj);
            }
        });
        callbacks.put(5106, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // The release time is recorded before the event array is cleared. Clearing an
                // already empty array has no further effect.
                PathInfo.setReleaseTime(TVKFeiTianQualityReportImpl.getReleaseStats(TVKFeiTianQualityReportImpl.this), obj.lastTime);
                TVKFeiTianQualityReportImpl.getEventArray(TVKFeiTianQualityReportImpl.this).clear();
            }
        });
        callbacks.put(5108, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportCdnSwitch(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj);
            }
        });
        callbacks.put(5116, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.reportAudioSwitch(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(5126, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                KeyValueEntry.setBytesRead(TVKFeiTianQualityReportImpl.getReportStats(TVKFeiTianQualityReportImpl.this), System.currentTimeMillis());
            }
        });
        callbacks.put(5127, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportPhoneInfo(impl, TVKFeiTianQualityReportImpl.getContext(impl));
            }
        });
        callbacks.put(5137, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // Base info is refilled before the segment start is recorded.
                TVKFeiTianQualityReportImpl.callFillBaseInfoAgain(TVKFeiTianQualityReportImpl.this);
                TVKFeiTianQualityReportImpl.recordSegmentStart(TVKFeiTianQualityReportImpl.this, obj.lastTime);
            }
        });
        callbacks.put(5138, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.updateSegment(TVKFeiTianQualityReportImpl.this, obj.lastTime);
            }
        });
        callbacks.put(5139, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.recordFirstFrameStart(TVKFeiTianQualityReportImpl.this, obj.lastTime);
            }
        });
        callbacks.put(5140, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                // The summary is reported first, and base info is refilled only after that report.
                TVKFeiTianQualityReportImpl.reportSegmentSummary(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
                TVKFeiTianQualityReportImpl.callFillBaseInfoAgain(TVKFeiTianQualityReportImpl.this);
            }
        });
        callbacks.put(5146, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.recordCdnSwitch(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(5147, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                // The segment detail is reported before the status moves to PREPARED.
                TVKFeiTianQualityReportImpl.reportSegmentDetail(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PREPARED);
            }
        });
        callbacks.put(14100, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                // Codes 14100 and 14099 both set PLAYING, so they have the same effect on status.
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PLAYING);
            }
        });
        callbacks.put(14098, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PAUSE);
            }
        });
        callbacks.put(14099, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PLAYING);
            }
        });
        callbacks.put(5166, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // The ready flag decides the path. When set, the buffering event is handled in
                // full. Otherwise it only updates the status, and only after the threshold check.
                if (TVKFeiTianQualityReportImpl.isReady(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl.handleBuffering(TVKFeiTianQualityReportImpl.this, obj);
                } else {
                    // A negative threshold result returns early, so the status stays as it was and
                    // does not become BUFFERING.
                    if (TVKFeiTianQualityReportImpl.checkBufferThreshold(TVKFeiTianQualityReportImpl.this, obj) < 0) {
                        return;
                    }
                    TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.BUFFERING);
                }
            }
        });
        callbacks.put(5167, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // In the not-ready path the status is set to PLAYING before forwardReport runs,
                // and the tag passed is the empty string.
                if (TVKFeiTianQualityReportImpl.isReady(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl.handlePlaying(TVKFeiTianQualityReportImpl.this, obj);
                } else {
                    TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PLAYING);
                    TVKFeiTianQualityReportImpl.forwardReport(TVKFeiTianQualityReportImpl.this, obj.lastTime, "");
                }
            }
        });
        callbacks.put(5168, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportPauseState(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, false);
            }
        });
        callbacks.put(5176, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // The switch state is set to 1 before the enabled check, so it changes even when
                // no report is forwarded. handleTrackUpdate also runs on both paths.
                TVKFeiTianQualityReportImpl.setSwitchState(TVKFeiTianQualityReportImpl.this, 1);
                if (TrackStats.isEnabled(TVKFeiTianQualityReportImpl.getTrackStats(TVKFeiTianQualityReportImpl.this))) {
                    TVKFeiTianQualityReportImpl.forwardReport(TVKFeiTianQualityReportImpl.this, obj.lastTime, "");
                    TVKFeiTianQualityReportImpl.handleBuffering(TVKFeiTianQualityReportImpl.this, obj);
                }
                TVKFeiTianQualityReportImpl.handleTrackUpdate(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(5177, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.reportAudioTrack(TVKFeiTianQualityReportImpl.this, obj, null);
            }
        });
        callbacks.put(14101, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // The payload must be a Float. A null payload throws NullPointerException on
                // floatValue().
                TVKFeiTianQualityReportImpl.updatePlaybackSpeed(TVKFeiTianQualityReportImpl.this, ((Float) obj.payload).floatValue());
            }
        });
        callbacks.put(5156, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // First frame is reported only while seeking. The CDN ip is recorded on every
                // message.
                if (TVKFeiTianQualityReportImpl.isSeeking(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportFirstFrame(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
                }
                TVKFeiTianQualityReportImpl.recordCdnIp(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(5157, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportFirstFrame(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
            }
        });
        callbacks.put(5186, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // Connect state is reported only when ended. The CDN end is recorded on every
                // message.
                if (TVKFeiTianQualityReportImpl.isEnded(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportConnectState(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
                }
                TVKFeiTianQualityReportImpl.recordCdnEnd(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(5187, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // These five steps run in a fixed order. Note that forwardReport receives a null
                // tag here, while the other call sites pass the empty string.
                TVKFeiTianQualityReportImpl.reportAudioTrack(TVKFeiTianQualityReportImpl.this, obj, null);
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportSegmentError(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, false);
                TVKFeiTianQualityReportImpl.forwardReport(TVKFeiTianQualityReportImpl.this, obj.lastTime, null);
                TVKFeiTianQualityReportImpl impl1 = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportPauseState(impl1, TVKFeiTianQualityReportImpl.getContext(impl1), obj, false);
                TVKFeiTianQualityReportImpl impl2 = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportConnectState(impl2, TVKFeiTianQualityReportImpl.getContext(impl2), obj, null, false);
            }
        });
        callbacks.put(5196, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // Runs only when not paused. The codec name is stored before reportStartFlag is
                // called, so that call runs after the name update.
                if (!TVKFeiTianQualityReportImpl.isPaused(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl.setReporting(TVKFeiTianQualityReportImpl.this, true);
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.setCodecName(impl, MediaFormat2.getCodecName(TVKFeiTianQualityReportImpl.getMediaFormat(impl)));
                    TVKFeiTianQualityReportImpl.reportStartFlag(TVKFeiTianQualityReportImpl.this, obj, false);
                }
            }
        });
        callbacks.put(14106, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // Switch start is reported only when the switching flag is clear. The ready flag
                // and switch state 2 are set on both paths.
                if (!TVKFeiTianQualityReportImpl.isSwitching(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportSwitchStart(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj);
                }
                TVKFeiTianQualityReportImpl.setReadyFlag(TVKFeiTianQualityReportImpl.this, true);
                TVKFeiTianQualityReportImpl.setSwitchState(TVKFeiTianQualityReportImpl.this, 2);
            }
        });
        callbacks.put(14107, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // Reports only while switching. Afterwards the switching and ready flags are both
                // cleared and the switch state becomes 2, whether or not a report was sent.
                if (TVKFeiTianQualityReportImpl.isSwitching(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.setCodecName(impl, MediaFormat2.getCodecName(TVKFeiTianQualityReportImpl.getMediaFormat(impl)));
                    BizReport.setDestHost(TVKFeiTianQualityReportImpl.getBaseInfo(TVKFeiTianQualityReportImpl.this),
                            TVKFeiTianQualityReportImpl.getNetworkState(TVKFeiTianQualityReportImpl.this));
                    TVKFeiTianQualityReportImpl impl1 = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportSwitchSource(impl1, TVKFeiTianQualityReportImpl.getContext(impl1), obj);
                }
                TVKFeiTianQualityReportImpl.setSwitchingFlag(TVKFeiTianQualityReportImpl.this, false);
                TVKFeiTianQualityReportImpl.setReadyFlag(TVKFeiTianQualityReportImpl.this, false);
                TVKFeiTianQualityReportImpl.setSwitchState(TVKFeiTianQualityReportImpl.this, 2);
            }
        });
        callbacks.put(14116, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // The switching flag is raised only on this path. Code 14107 later checks that
                // flag, and it is the one that clears it.
                if (!TVKFeiTianQualityReportImpl.isNetworkReadyFlag(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.setBizState(impl, BizReport.getState(TVKFeiTianQualityReportImpl.getBaseInfo(impl)));
                    TVKFeiTianQualityReportImpl impl1 = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportSwitchCodec(impl1, obj, MediaFormat2.getCodecName(TVKFeiTianQualityReportImpl.getMediaFormat(impl1)));
                    TVKFeiTianQualityReportImpl.setSwitchingFlag(TVKFeiTianQualityReportImpl.this, true);
                }
            }
        });
        callbacks.put(14117, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleEventPayload(TVKFeiTianQualityReportImpl.this, obj.count, obj.payload);
            }
        });
        callbacks.put(14196, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // The "." is added only when the session id already has text, so ids build up as
                // "3", then "3.5", then "3.5.7", with no leading separator.
                if (!TextUtils.isEmpty(ReportInfo2.getSessionId(TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this)))) {
                    ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                    ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + ".");
                }
                // Unboxing needs an Integer payload here. A null payload throws
                // NullPointerException before the session id is touched, and the "." appended just
                // above stays in place.
                int intValue = (Integer) obj.payload;
                ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + intValue);
                // Both matches set device state 2. Any other value only extends the session id and
                // leaves the device state as it was.
                if (intValue == PlayerConfig.SWITCH_DEFINITION) {
                    TVKFeiTianQualityReportImpl.getDeviceInfo(TVKFeiTianQualityReportImpl.this).setState(2);
                } else if (intValue == PlayerConfig.maxRetry) {
                    TVKFeiTianQualityReportImpl.getDeviceInfo(TVKFeiTianQualityReportImpl.this).setState(2);
                }
            }
        });
        callbacks.put(14197, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // Uses the same separator rule as code 14196, so both codes extend one shared
                // dotted session id.
                if (!TextUtils.isEmpty(ReportInfo2.getSessionId(TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this)))) {
                    ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                    ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + ".");
                }
                ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                // The value is appended by string concatenation, not unboxed. A null payload
                // therefore appends the text "null" instead of throwing, unlike code 14196.
                ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + (Integer) obj.payload);
            }
        });
        callbacks.put(14296, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                Object payload = ((MessageArgs) message.obj).payload;
                // Only a String payload is forwarded. A null or non-String payload is ignored
                // without error.
                if (payload instanceof String) {
                    TVKFeiTianQualityReportImpl.handleUrl(TVKFeiTianQualityReportImpl.this, (String) payload);
                }
            }
        });
        callbacks.put(14297, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleStall(TVKFeiTianQualityReportImpl.this, obj);
                TVKFeiTianQualityReportImpl.reportSwitchSourceWithTag(TVKFeiTianQualityReportImpl.this, obj, "");
            }
        });
        callbacks.put(14298, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // Host and ip are copied only from a HostInfo payload. Any other payload,
                // including null, leaves the base info unchanged.
                if (obj.payload instanceof PlayerData.HostInfo) {
                    BizReport.setClipName(TVKFeiTianQualityReportImpl.getBaseInfo(TVKFeiTianQualityReportImpl.this), ((PlayerData.HostInfo) obj.payload).host);
                    BizReport.setDestHost(TVKFeiTianQualityReportImpl.getBaseInfo(TVKFeiTianQualityReportImpl.this), ((PlayerData.HostInfo) obj.payload).ip);
                }
            }
        });
        callbacks.put(14299, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleRetry(TVKFeiTianQualityReportImpl.this, obj.count);
            }
        });
        callbacks.put(14396, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleSegmentEnd(TVKFeiTianQualityReportImpl.this, obj.lastTime);
            }
        });
        callbacks.put(14397, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportSegmentEnd(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
            }
        });
        callbacks.put(14496, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                PlayStats.incrementDropCount(TVKFeiTianQualityReportImpl.getPlayStats(TVKFeiTianQualityReportImpl.this));
            }
        });
        callbacks.put(14597, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                PlayStats.incrementSeekCount(TVKFeiTianQualityReportImpl.getPlayStats(TVKFeiTianQualityReportImpl.this));
            }
        });
        callbacks.put(14696, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleStart(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(14697, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleStartWithTag(TVKFeiTianQualityReportImpl.this, obj, "");
            }
        });
        callbacks.put(14796, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                // The start time is taken from createTime, not lastTime. The retry count is reset
                // to 1 rather than incremented.
                AudioSwitchInfo.setStartTime(TVKFeiTianQualityReportImpl.getAudioSwitchInfo(TVKFeiTianQualityReportImpl.this), obj.createTime);
                AudioSwitchInfo.setRetryCount(TVKFeiTianQualityReportImpl.getAudioSwitchInfo(TVKFeiTianQualityReportImpl.this), 1);
            }
        });
        callbacks.put(14797, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleAudioSwitch(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        callbacks.put(14798, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                AudioSwitchInfo.setBufferTime(TVKFeiTianQualityReportImpl.getAudioSwitchInfo(TVKFeiTianQualityReportImpl.this), obj.lastTime);
            }
        });
        callbacks.put(14799, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleAudioSwitchWithTag(TVKFeiTianQualityReportImpl.this, obj, "");
            }
        });
    }
}

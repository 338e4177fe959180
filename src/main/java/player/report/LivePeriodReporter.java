/*
 * Collects quality metrics for one live playback session from player events and sends them as
 * report records through ReportSender. onEvent, on the caller's thread, keeps only live playback
 * events (plus event 11000), stamps a few times inline, and posts each event, offset by
 * EVENT_CODE_BASE, to a dedicated handler thread, where ReportHandler runs the callback registered
 * for that id. Both sides lock the reporter, so callbacks change the shared counters and the
 * current ReportData without interleaving. A 10005 event starts a fresh ReportData; onStart and
 * the first 10103 event arm a MSG_TIMEOUT that sends a CMD_263 record every 60 seconds, clears the
 * per-period counters and re-arms itself, while stop and selection events send one-off records and
 * event 11000 releases the thread.
 */
package player.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import app.player.event.EventListener;
import app.player.event.PlayerData.DownloadStats;
import app.player.event.PlayerData.EmptyInfo;
import app.player.event.PlayerData.PlaybackInfo;
import app.player.event.PlayerData.SelectionInfo;
import app.player.event.PlayerData.StreamInfo;
import app.player.event.PlayerData.TrackInfo;
import app.player.event.PlayerData.VideoInfoHolder;
import app.media.player.core.plugin.report.sender.ReportSender;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import tvk.report.params.ReportParams;
import tvk.report.params.ReportUtils;
import app.device2.DeviceInfo;
import app.tools.utils.DolbyReporter;
import app.download.config.FileUtils2;
import app.tools.common.HandlerThreadManager2;
import app.download.config.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LivePeriodReporter implements EventListener {

    public static final String TAG = "TVKReport-hit_tap[TVKLivePeriodQualityReport.java]";
    public static final String CMD_HIT_TAP = "boss_cmd_player_hit_tap_process";

    public static final int CMD_205 = 205;
    public static final int CMD_150 = 150;
    public static final int CMD_263 = 263;

    public static final int PLAY_TYPE_OTHER = 0;
    public static final int PLAY_TYPE_LIVE = 1;
    public static final int PLAYER_TYPE_DEFAULT = 0;
    public static final int PLAYER_TYPE_ALTERNATE = 1;
    /**
     * Added to each player event id in onEvent before posting, and the keys in registerCallbacks
     * carry the same offset: event 10005 arrives as 268445461 and event 11000 as 268446456.
     */
    public static final int EVENT_CODE_BASE = 0x10000000;
    /**
     * What code of the internal period timer message; it is posted without the offset and with no
     * obj, so its callback receives a null ReportMessage.
     */
    public static final int MSG_TIMEOUT = 3;
    public static final int NET_TYPE_UNKNOWN = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 3;
    public static final int NET_TYPE_4G = 4;
    public static final int NET_TYPE_ETHERNET = 5;
    /**
     * Value sent as nettype when the operator type equals NET_TYPE_ETHERNET; network types 2, 3
     * and 4 are sent unchanged.
     */
    public static final int NET_TYPE_ETHERNET_REPORT = 100;
    /**
     * Prepended as text by buildFullErrorCode: error code "3001" becomes "103001".
     */
    public static final int ERROR_CODE_PREFIX = 10;
    public static final int MAX_COUNT = 50;
    /**
     * Length of one report period in milliseconds, and also the upper bound applied to the
     * blocktime field.
     */
    public static final int DELAY_MS = 60000;
    public static final int PLAY_STATE_STARTED = 1;
    public static final int PLAY_STATE_STOPPED = 2;
    public static final int BUFFER_STATE_START = 1;
    public static final int BUFFER_STATE_END = 2;
    public static final int LOAD_STATE_START = 1;
    public static final int LOAD_STATE_END = 2;

    /**
     * Callbacks keyed by message what: MSG_TIMEOUT, or an event id plus EVENT_CODE_BASE.
     */
    public Map<Integer, Callback> callbacks = new HashMap<>();
    public DolbyReporter qualityStats;
    /**
     * Guards onLoadStart and onLoadEnd, so a repeated start keeps the first timestamp and an end
     * without a start is ignored.
     */
    public int loadState = LOAD_STATE_END;
    public long loadStartTime = 0;
    /**
     * Block flag: onEmptyInfo sets BUFFER_STATE_START and updateLoadTime sets it back, so each
     * block is counted and timed once.
     */
    public int reportState = BUFFER_STATE_END;
    /**
     * Both stamps come from elapsedRealtime in onEvent (events 10111 and 10112); updateLoadTime
     * subtracts them to get one block's length.
     */
    public long pauseStartTime = 0;
    public long resumeStartTime = 0;
    /**
     * With playTimerStart this forms a stopwatch: startPlayTimer stamps the start,
     * accumulatePlayTime adds the elapsed time to prdLength and stops it.
     */
    public int playState = PLAY_STATE_STOPPED;
    public long playTimerStart = 0;
    public HandlerThread handlerThread;
    public TVKPlayerVideoInfo playerVideoInfo;
    /**
     * Taken from the last 10005 event; onEvent drops every other event unless this equals
     * PLAY_TYPE_LIVE.
     */
    public int playType = 0;
    /**
     * emptyCount, bufferedPlayTime and loadTime are session totals handed to qualityStats in
     * reportSelection; clearReportData leaves them, and resetState zeroes only the first two.
     */
    public int emptyCount = 0;
    public int bufferedPlayTime = 0;
    public int loadTime = 0;
    /**
     * Stamp of event 10200, consumed by event 10201 to compute geturlTime.
     */
    public long eventStartTime = 0;
    public TVKLiveVideoInfo liveVideoInfo;
    /**
     * Set by release; once true, onEvent posts nothing and ReportHandler drops messages still
     * queued.
     */
    public boolean released;
    public Handler handler;
    /**
     * False after resetState; the first 10103 callback flips it, so its record and timer restart
     * happen once per session.
     */
    public boolean stopped = false;
    /**
     * Values of the current session; resetState replaces the whole object, so anything written
     * before a 10005 event is discarded.
     */
    public ReportData reportData = new ReportData();
    public Context context;

    public LivePeriodReporter(Context context) {
        this.context = context;
        this.qualityStats = new DolbyReporter();
        this.released = false;
        // Callbacks are registered before the handler exists, and nothing can be posted until
        // createHandler has run.
        registerCallbacks();
        createHandler();
    }

    /**
     * Runs from the 11000 callback on the handler thread while the reporter is locked. Setting
     * released first makes onEvent and ReportHandler ignore everything afterwards; emptying the
     * handler's queue also cancels any pending MSG_TIMEOUT, and both references are nulled.
     */
    private void release() {
        released = true;
        if (handlerThread != null) {
            HandlerThreadManager2.getInstance().release(handlerThread, handler);
            handlerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * QQ logins store the uin in playTimeMs, sent as iqq; LOGIN_WX logins store the open id in
     * sourceTag, sent as both openid and wx_openid. A non-empty unicomtype extra maps 0, 1 and 2
     * to freetype 10, 11 and 12, and any other parsed value, including the -1 fallback passed to
     * parseInt, to 0. Only when unicomtype is missing or empty does a non-empty telcom extra give
     * 20; with no extras map, freeType stays at its default 0.
     */
    private void updateUserInfo(TVKUserInfo userInfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType()) {
            ReportData.setPlayTimeMs(reportData, userInfo.getUin());
        } else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType()) {
            ReportData.setSourceTag(reportData, userInfo.getWxOpenID());
        }
        Map<String, String> map = SdkConfigHelper.sdkExtras;
        if (map != null) {
            String unicomType = map.get("unicomtype");
            if (unicomType != null && TextUtils.isEmpty(unicomType) == false) {
                int tmpFreeType;
                int unicomValue = FileUtils2.parseInt(unicomType, -1);
                switch (unicomValue) {
                    case 0:
                        tmpFreeType = 10;
                        break;
                    case 1:
                        tmpFreeType = 11;
                        break;
                    case 2:
                        tmpFreeType = 12;
                        break;
                    default:
                        tmpFreeType = 0;
                }
                ReportData.setFreeType(reportData, tmpFreeType);
            } else {
                String telCom = SdkConfigHelper.sdkExtras.get("telcom");
                if (telCom != null && TextUtils.isEmpty(telCom) == false) {
                    ReportData.setFreeType(reportData, 20);
                }
            }
        }
    }

    /**
     * Each id other than MSG_TIMEOUT is an event id plus EVENT_CODE_BASE, so subtracting 268435456
     * gives the event number onEvent received. Posted events without an entry here are dropped by
     * ReportHandler.
     */
    private void registerCallbacks() {
        // Fires every DELAY_MS while armed. The stopwatch is closed before the record so prdLength
        // covers the whole period, and the counters are zeroed after it so the record still
        // carries them.
        callbacks.put(MSG_TIMEOUT, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                boolean wasPlaying = playState == PLAY_STATE_STARTED;
                accumulatePlayTime();
                startReporting();
                clearReportData();
                // accumulatePlayTime left the state STOPPED, so this call restarts timing for the
                // next period if it was running before.
                if (wasPlaying) {
                    startPlayTimer();
                }
            }
        });
        // Event 10103 starts the stopwatch; the first one of a session also sends a CMD_205
        // record, re-arms the period timer and zeroes the load counters, so the first period is
        // measured from here.
        callbacks.put(268445559, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                startPlayTimer();
                if (stopped == false) {
                    stopped = true;
                    restartTimer();
                    resetLoadData();
                }
            }
        });
        // Event 10201, whose geturlTime onEvent has already set, carries a VideoInfoHolder; only a
        // TVKLiveVideoInfo is kept.
        callbacks.put(268445657, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                TVKNetVideoInfo netVideoInfo = ((VideoInfoHolder) message.payload).netVideoInfo;
                if (netVideoInfo instanceof TVKLiveVideoInfo) {
                    setLiveVideoInfo((TVKLiveVideoInfo) netVideoInfo);
                }
            }
        });
        // Events 10107, 10108 and 10113 share this action: with a payload they close the stopwatch
        // and send a record chosen by reportSelection; without one they do nothing.
        callbacks.put(268445563, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                if (message.payload != null) {
                    accumulatePlayTime();
                    reportSelection(message.payload);
                }
            }
        });
        callbacks.put(268445564, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                if (message.payload != null) {
                    accumulatePlayTime();
                    reportSelection(message.payload);
                }
            }
        });
        callbacks.put(268445569, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                if (message.payload != null) {
                    accumulatePlayTime();
                    reportSelection(message.payload);
                }
            }
        });
        // Event 10111, already stamped as pauseStartTime in onEvent, opens a block.
        callbacks.put(268445567, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                Object payload = message.payload;
                if (payload != null) {
                    onEmptyInfo((EmptyInfo) payload);
                }
            }
        });
        // Event 10112, already stamped as resumeStartTime in onEvent, closes the block opened by
        // 10111.
        callbacks.put(268445568, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                updateLoadTime();
            }
        });
        // Events 10104, 10900, 15303, 15401 and 15308 stop the stopwatch, and 10901, 15304 and
        // 15402 start it again; a call in the matching state changes nothing.
        callbacks.put(268445560, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                accumulatePlayTime();
            }
        });
        callbacks.put(268446356, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                accumulatePlayTime();
            }
        });
        callbacks.put(268446357, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                startPlayTimer();
            }
        });
        callbacks.put(268450759, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                accumulatePlayTime();
            }
        });
        callbacks.put(268450857, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                accumulatePlayTime();
            }
        });
        callbacks.put(268450760, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                startPlayTimer();
            }
        });
        callbacks.put(268450858, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                startPlayTimer();
            }
        });
        callbacks.put(268450764, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                accumulatePlayTime();
            }
        });
        // Event 10502 has an entry with no action, so it ends the same way as an unregistered
        // event.
        callbacks.put(268445958, new Callback() {
            @Override
            public void handle(ReportMessage message) {
            }
        });
        // Event 10503 carries a StreamInfo whose duration becomes playAd.
        callbacks.put(268445959, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                updateDuration(message);
            }
        });
        // Events 10600 and 10102 bracket the loading time measured by onLoadStart and onLoadEnd.
        callbacks.put(268446056, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                onLoadStart(message);
            }
        });
        callbacks.put(268445558, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                onLoadEnd(message);
            }
        });
        // Event 10800: progId is copied into guid, which goes out under the key switch, before the
        // stop record is built.
        callbacks.put(268446256, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                ReportData.setGuid(reportData, ReportData.getProgId(reportData));
                onStop(message);
            }
        });
        // Event 10802 begins a report period.
        callbacks.put(268446258, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                onStart(message);
            }
        });
        // Event 10005 starts a new session from its PlaybackInfo; onEvent has already read
        // playType from the same payload.
        callbacks.put(268445461, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                Object payload = message.payload;
                if (payload != null) {
                    handlePlaybackInfo((PlaybackInfo) payload);
                }
            }
        });
        // Event 11000 passes onEvent's filter for any play type, so release runs even for non-live
        // playback.
        callbacks.put(268446456, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                release();
            }
        });
        // Event 13004: arg1 above zero marks P2P use.
        callbacks.put(268448460, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                updateP2pFlags(message.arg1);
            }
        });
        // Event 15505 carries download speed statistics.
        callbacks.put(268450961, new Callback() {
            @Override
            public void handle(ReportMessage message) {
                updateDownloadStats(message);
            }
        });
    }

    /**
     * Zeroes the per-period fields after each period record; identity, CDN, maxSpeed, seq and the
     * live flags persist for the session. streamUrl returns to "0", the same value reportSelection
     * treats as no error code.
     */
    private void clearReportData() {
        ReportData.setPrdLength(reportData, 0L);
        ReportData.setBlockTime(reportData, 0);
        ReportData.setBlockCount(reportData, 0);
        ReportData.setStreamUrl(reportData, "0");
        ReportData.setLoadingTime(reportData, 0L);
        ReportData.setGeturlTime(reportData, 0L);
        ReportData.setCnnTime(reportData, 0);
        ReportData.setStreamDataDuration(reportData, 0);
        ReportData.setSyncFrameDuration(reportData, 0);
    }

    /**
     * Adds the elapsed milliseconds to prdLength and stops the stopwatch; when already stopped
     * nothing changes, so repeated stop events cannot count twice. Example: a start at 5,000 and a
     * call at 17,500 add 12,500 ms, later sent as prdlength 12. A zero start stamp adds nothing.
     */
    private void accumulatePlayTime() {
        if (playState == PLAY_STATE_STOPPED) {
            return;
        }
        long currentTimeMillis = SystemClock.elapsedRealtime();
        long duration = currentTimeMillis - playTimerStart;
        if (duration > 0 && playTimerStart > 0) {
            ReportData.setPrdLength(reportData,
                    ReportData.getPrdLength(reportData) + duration);
        }
        playTimerStart = 0;
        setPlayState(PLAY_STATE_STOPPED);
    }

    /**
     * Leaves a running stopwatch alone, so a second start keeps the earlier stamp and no time is
     * lost.
     */
    private void startPlayTimer() {
        if (playState == PLAY_STATE_STARTED) {
            return;
        }
        playTimerStart = SystemClock.elapsedRealtime();
        setPlayState(PLAY_STATE_STARTED);
    }

    /**
     * wxOpenId goes out under the key guid; after resetState it is always empty, so each session
     * takes SdkConfigHelper.getGuid().
     */
    private void ensureGuid() {
        if (TextUtils.isEmpty(ReportData.getWxOpenId(reportData))) {
            ReportData.setWxOpenId(reportData, SdkConfigHelper.getGuid());
        }
    }

    /**
     * Fills the values sent as fplayerver, appver and app_package when empty, and reads the
     * DownloadProxy library version for p2pver; a failing lookup sends an empty p2pver instead of
     * aborting session setup.
     */
    private void fillDeviceInfo() {
        if (TextUtils.isEmpty(ReportData.getLivePid(reportData))) {
            ReportData.setLivePid(reportData, PlayerVersion.getVersionName());
        }
        if (TextUtils.isEmpty(ReportData.getViewId(reportData))) {
            ReportData.setViewId(reportData, DeviceInfo.getDeviceId(context));
        }
        if (TextUtils.isEmpty(ReportData.getOpenId(reportData))) {
            ReportData.setOpenId(reportData, DeviceInfo.getDeviceModel());
        }
        try {
            String libVersion = TPPlayerMgr.getLibVersion("DownloadProxy");
            ReportData.setPlayerVersion(reportData, libVersion);
        } catch (Exception e) {
            ReportData.setPlayerVersion(reportData, "");
            Logger2.logError(TAG, e);
        }
    }

    /**
     * Runs on the caller's thread under the same lock ReportHandler takes. A few events are
     * stamped here with elapsedRealtime so queueing does not skew them; the event is then posted
     * with a wall-clock timestamp.
     */
    @Override
    public synchronized void onEvent(int eventId, int arg1, int arg2, String tag, Object payload) {
        // playType changes before the filter below, so a 10005 event for live playback is itself
        // posted and starts the session, while one for other playback is dropped.
        if (eventId == 10005) {
            TVKPlayerVideoInfo playerVideoInfo = ((PlaybackInfo) payload).playerVideoInfo;
            if (playerVideoInfo != null) {
                playType = playerVideoInfo.getPlayType();
            }
        }
        if (playType == PLAY_TYPE_LIVE || eventId == 11000) {
            int arg1Copy = arg1;
            switch (eventId) {
                // Track index 1 or 2 picks playertype 0 or 1; other indexes leave the current
                // value, -1 by default.
                case 10101:
                    if (payload instanceof TrackInfo) {
                        int trackId = ((TrackInfo) payload).trackIndex;
                        if (trackId == 1) {
                            ReportData.setPlayerType(reportData, PLAYER_TYPE_DEFAULT);
                        } else if (trackId == 2) {
                            ReportData.setPlayerType(reportData, PLAYER_TYPE_ALTERNATE);
                        }
                    }
                    break;
                case 10111:
                    pauseStartTime = SystemClock.elapsedRealtime();
                    break;
                case 10112:
                    resumeStartTime = SystemClock.elapsedRealtime();
                    break;
                // 10200 only stamps and is not posted; 10201 turns the stamp into geturlTime, e.g.
                // stamps 4,000 and 4,350 give 350 ms.
                case 10200:
                    eventStartTime = SystemClock.elapsedRealtime();
                    return;
                case 10201:
                    ReportData.setGeturlTime(reportData, SystemClock.elapsedRealtime() - eventStartTime);
                    break;
                // The payload string goes to ReportUtils.getProgramDateDelay, and the result is
                // sent as live_delay.
                case 16100:
                    ReportData.setLiveDelay(reportData, ReportUtils.getProgramDateDelay((String) payload));
                    break;
                // Only the first positive connection time of a period is kept; later 15600 events
                // are ignored until clearReportData sets it back to 0.
                case 15600:
                    if (ReportData.getCnnTime(reportData) <= 0) {
                        ReportData.setCnnTime(reportData, arg1Copy);
                    }
                    break;
                case 15601:
                    ReportData.setSyncFrameDuration(reportData, arg1Copy);
                    break;
                case 15602:
                    ReportData.setStreamDataDuration(reportData, arg1Copy);
                    break;
                default:
                    break;
            }
            // After release nothing is posted, and handler may already be null.
            if (released == false) {
                ReportMessage reportMessage = new ReportMessage();
                reportMessage.timestamp = System.currentTimeMillis();
                reportMessage.arg1 = arg1Copy;
                reportMessage.arg2 = arg2;
                reportMessage.tag = tag;
                reportMessage.payload = payload;
                // The what code is eventId plus EVENT_CODE_BASE, matching the keys in
                // registerCallbacks; arg1, arg2, tag and payload are also copied into the
                // ReportMessage the callbacks read.
                handler.obtainMessage(eventId + EVENT_CODE_BASE, arg1Copy, arg2, reportMessage)
                        .sendToTarget();
            }
        }
    }

    /**
     * A new ReportData resets seq to 0 and every field to its constructor default, and the session
     * counters and cached live info are cleared. loadTime and the load and block flags are left as
     * they are.
     */
    private void resetState() {
        reportData = new ReportData();
        stopped = false;
        qualityStats.reset();
        emptyCount = 0;
        bufferedPlayTime = 0;
        liveVideoInfo = null;
    }

    /**
     * Zeroes the period counters and also playAd, which clearReportData keeps.
     */
    private void resetLoadData() {
        clearReportData();
        ReportData.setPlayAd(reportData, 0.0F);
        ReportData.setBlockTime(reportData, 0);
        ReportData.setBlockCount(reportData, 0);
        ReportData.setStreamUrl(reportData, "0");
    }

    /**
     * Adds resumeStartTime minus pauseStartTime to blockTime and bufferedPlayTime: a pause at
     * 20,000 and a resume at 20,900 add 900 ms to each. With no open block it returns, so a resume
     * without a preceding 10111 adds nothing; a zero resume stamp is replaced with the current
     * time.
     */
    private void updateLoadTime() {
        if (reportState == BUFFER_STATE_END) {
            return;
        }
        reportState = BUFFER_STATE_END;
        if (resumeStartTime == 0) {
            resumeStartTime = SystemClock.elapsedRealtime();
        }
        ReportData.setBlockTime(reportData,
                (int) (ReportData.getBlockTime(reportData) + resumeStartTime - pauseStartTime));
        bufferedPlayTime += (int) (resumeStartTime - pauseStartTime);
    }

    /**
     * Only the MSG_TIMEOUT callback calls this, after its own message was consumed, so exactly one
     * timeout stays pending.
     */
    private void startReporting() {
        sendReport(CMD_263, "0");
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, (long) DELAY_MS);
    }

    /**
     * Removing the pending timeout first means a period always runs a full DELAY_MS from this
     * call.
     */
    private void restartTimer() {
        sendReport(CMD_205, "0");
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, (long) DELAY_MS);
    }

    /**
     * Every callback runs on this thread's looper.
     */
    private void createHandler() {
        handlerThread = HandlerThreadManager2.getInstance().createThread("TVK-LPQReport");
        handler = new ReportHandler(handlerThread.getLooper());
    }

    /**
     * Formats the prefix and code as text: "3001" gives "103001".
     */
    private String buildFullErrorCode(String errorCode) {
        return String.format("%s%s", ERROR_CODE_PREFIX, errorCode);
    }

    /**
     * Sends a final CMD_263 record for the partial period and cancels the period timer, so no more
     * records go out until onStart or the first 10103 of a new session re-arms it.
     */
    private void onStop(ReportMessage message) {
        accumulatePlayTime();
        sendReport(CMD_263, "0");
        handler.removeMessages(MSG_TIMEOUT);
    }

    /**
     * Uses the wall-clock stamps set in onEvent, not the handler's time, so queue delay does not
     * change the result. Example: start 1,000 and end 3,500 give loadingTime 2,500, also kept in
     * loadTime for qualityStats.
     */
    private void onLoadEnd(ReportMessage message) {
        if (loadState == LOAD_STATE_END) {
            return;
        }
        long timestamp = message.timestamp;
        loadState = LOAD_STATE_END;
        ReportData.setLoadingTime(reportData, timestamp - loadStartTime);
        loadTime = (int) ReportData.getLoadingTime(reportData);
    }

    private void onLoadStart(ReportMessage message) {
        if (loadState == LOAD_STATE_START) {
            return;
        }
        loadStartTime = message.timestamp;
        loadState = LOAD_STATE_START;
    }

    /**
     * maxSpeed keeps the highest downSpeed of the session, since clearReportData does not reset
     * it: readings 300, 800 and 500 leave 800.
     */
    private void updateDownloadStats(ReportMessage message) {
        Object payload = message.payload;
        if (payload instanceof DownloadStats) {
            ReportData.setDownSpeed(reportData, ((DownloadStats) payload).downloadSpeedKBps);
            if (ReportData.getDownSpeed(reportData) > ReportData.getMaxSpeed(reportData)) {
                ReportData.setMaxSpeed(reportData, ReportData.getDownSpeed(reportData));
            }
        }
    }

    /**
     * Zeroes the period counters, starts the stopwatch and replaces any pending timeout with a
     * fresh one.
     */
    private void onStart(ReportMessage message) {
        clearReportData();
        startPlayTimer();
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, (long) DELAY_MS);
    }

    private void setPlayState(int state) {
        playState = state;
    }

    /**
     * p2pPlay is set to 1 only while the cached live info reports getHlsp2p() equal to 1, and is
     * not cleared when arg1 drops to 0 or below.
     */
    private void updateP2pFlags(int arg1) {
        if (arg1 > 0) {
            ReportData.setUseP2p(reportData, 1);
            TVKNetVideoInfo netVideoInfo = liveVideoInfo;
            if (netVideoInfo != null && netVideoInfo.getHlsp2p() == 1) {
                ReportData.setP2pPlay(reportData, 1);
            }
        } else {
            ReportData.setUseP2p(reportData, 0);
        }
    }

    /**
     * Builds the record from the current reportData and sends it on the calling thread; each call
     * uses the next seq.
     */
    private void sendReport(int cmd, String errorCode) {
        reportProperties(buildReportProperties(cmd, errorCode), context);
    }

    /**
     * progId starts as the vid; setLiveVideoInfo may later replace it with the number parsed from
     * the stream string. Only the presence of playbacktime matters, not its value.
     */
    private void setPlayerInfo(TVKPlayerVideoInfo playerVideoInfo) {
        this.playerVideoInfo = playerVideoInfo;
        ReportData.setProgId(reportData, playerVideoInfo.getVid());
        if (playerVideoInfo.getExtraRequestParamsMap() != null) {
            Map<String, String> extraRequestParamsMap = playerVideoInfo.getExtraRequestParamsMap();
            if (extraRequestParamsMap.containsKey("livepid")) {
                String livePid = extraRequestParamsMap.get("livepid");
                ReportData.setLiveId(reportData, livePid);
            }
            if (extraRequestParamsMap.containsKey("viewid")) {
                ReportData.setAppVer(reportData, extraRequestParamsMap.get("viewid"));
            }
            if (extraRequestParamsMap.containsKey("playbacktime")) {
                ReportData.setLookBack(reportData, true);
            }
        }
    }

    /**
     * Scans an &-separated key=value string and returns the URL-decoded value of the first segment
     * whose key equals findKey, or "" for null or empty input or no match. Only the text between
     * the first and second = of a segment counts, so "k=a=b" yields "a", and a key without =
     * yields "". Example: "a=1&cdn=x%20y" with findKey "cdn" returns "x y". Any exception,
     * including malformed escapes, is logged and yields "".
     */
    public static String getUrlParam(String urlPrama, String findKey) {
        String result = "";
        try {
            if (urlPrama == null) {
                return result;
            }
            if (urlPrama.length() > 0) {
                int start = 0;
                while (true) {
                    // end is one past the next '&', or 0 when none is left, which marks the last
                    // segment.
                    int end = urlPrama.indexOf('&', start) + 1;
                    String key = null;
                    String value = "";
                    if (end > 0) {
                        key = urlPrama.substring(start, end - 1);
                        start = end;
                    } else {
                        key = urlPrama.substring(start);
                    }
                    String[] split = key.split("=");
                    key = split[0];
                    if (split.length != 1) {
                        value = split[1];
                    }
                    String decoded = "";
                    try {
                        decoded = URLDecoder.decode(value, "utf-8");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    if (TextUtils.isEmpty(key) == false && key.equals(findKey)) {
                        return decoded;
                    }
                    if (end <= 0) {
                        break;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            Logger2.logError(TAG, e, "ChangeDomain");
        }
        return result;
    }

    /**
     * Copies live stream details into reportData and derives from the string stored as cdn (sent
     * as durl) the cdn and sdtfrom parameters, the program id and the host. A regex failure is
     * only logged, leaving earlier values in place.
     */
    private void setLiveVideoInfo(TVKLiveVideoInfo liveInfo) {
        liveVideoInfo = liveInfo;
        ReportData.setPlayTime(reportData, liveInfo.getPlayTime());
        ReportData.setCdn(reportData, liveInfo.ـ());
        ReportData.setIsPay(reportData, liveInfo.getNeedPay());
        ReportData.setUserPay(reportData, liveInfo.getIsPay());
        ReportData.setPlayMode(reportData, liveInfo.ʾʾ());
        // ˑ() equal to 1 sets isPaidLive and ˉˉ() equal to 2 sets isTimeShift; both feed the
        // live_type bits.
        if (liveInfo.ˑ() == 1) {
            ReportData.setIsPaidLive(reportData, true);
        } else {
            ReportData.setIsPaidLive(reportData, false);
        }
        if (liveInfo.ˉˉ() == 2) {
            ReportData.setIsTimeShift(reportData, true);
        } else {
            ReportData.setIsTimeShift(reportData, false);
        }
        if (TextUtils.isEmpty(ReportData.getCdn(reportData)) == false) {
            ReportData.setCdnName(reportData, getUrlParam(ReportData.getCdn(reportData), "cdn"));
            ReportData.setSdtFrom(reportData, getUrlParam(ReportData.getCdn(reportData), "sdtfrom"));
            try {
                // Captures the digits before m3u8?, e.g. ".../123456.m3u8?x=1" gives progId
                // "123456".
                String pattern = "/([0-9]+).m3u8\\?";
                Pattern programIdPattern = Pattern.compile(pattern);
                Matcher programIdMatcher = programIdPattern.matcher(ReportData.getCdn(reportData));
                if (programIdMatcher.find()) {
                    ReportData.setProgId(reportData, programIdMatcher.group(1));
                }
                String patternDsip = "(?<=//|)((\\w)+\\.)+\\w+";
                Pattern dsipPattern = Pattern.compile(patternDsip);
                Matcher dsipMatcher = dsipPattern.matcher(ReportData.getCdn(reportData));
                if (dsipMatcher.find()) {
                    ReportData.setSourceIp(reportData, dsipMatcher.group());
                }
            } catch (Exception e) {
                Logger2.logWarn(TAG, "setLiveProgInfo" + e.toString());
            }
        }
    }

    /**
     * Sending and logging are guarded separately, so a failure in either never throws into the
     * handler thread.
     */
    private void reportCmd(Context context, String cmd, TVKProperties attrs) {
        try {
            ReportSender.reportEvent(context, cmd, attrs.getProperties());
        } catch (Exception e) {
            Logger2.logError(TAG, e);
        }
        try {
            Logger2.logInfo(TAG, "Cmd:" + cmd + ", Msg Content =>" + attrs.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportProperties(TVKProperties properties, Context context) {
        reportCmd(context, "boss_cmd_player_hit_tap_process", properties);
    }

    /**
     * Network types 4, 3 and 2 are returned as they are; otherwise the operator type decides: 1
     * gives 1, 5 gives 100, anything else 0.
     */
    private int getNetType(Context context) {
        int netType = DeviceInfo.getNetworkType(context);
        int operatorType = DeviceInfo.getOperatorType(context);
        int netTypeBoss = NET_TYPE_UNKNOWN;
        switch (netType) {
            case NET_TYPE_4G:
                netTypeBoss = NET_TYPE_4G;
                break;
            case NET_TYPE_3G:
                netTypeBoss = NET_TYPE_3G;
                break;
            case NET_TYPE_2G:
                netTypeBoss = NET_TYPE_2G;
                break;
            default:
                switch (operatorType) {
                    case NET_TYPE_WIFI:
                        netTypeBoss = NET_TYPE_WIFI;
                        break;
                    case NET_TYPE_ETHERNET:
                        netTypeBoss = NET_TYPE_ETHERNET_REPORT;
                        break;
                    default:
                        break;
                }
        }
        return netTypeBoss;
    }

    /**
     * Starts from the common parameters and adds each reportData field under its report key. Keys
     * and field names often differ, e.g. guid goes out as switch and wxOpenId as guid, so this
     * method holds the mapping. It expects playerVideoInfo to have been set by a 10005 event.
     */
    private TVKProperties buildReportProperties(int cmd, String errorCode) {
        TVKProperties commonParams = ReportParams.buildCommonParams();
        TVKProperties reportProp = new TVKProperties(commonParams.getProperties());
        reportProp.put("cmd", cmd);
        // Post-increment: a session's first record carries seq 0, the next 1.
        reportProp.put("seq", ReportData.getNextSeq(reportData));
        reportProp.put("switch", ReportData.getGuid(reportData));
        reportProp.put("livepid", ReportData.getLiveId(reportData));
        reportProp.put("viewid", ReportData.getAppVer(reportData));
        reportProp.put("playtime", ReportData.getPlayTime(reportData));
        reportProp.put("isuserpay", ReportData.getUserPay(reportData));
        reportProp.put("ispay", ReportData.getIsPay(reportData));
        reportProp.put("openid", ReportData.getSourceTag(reportData));
        reportProp.put("devtype", 2);
        reportProp.put("nettype", getNetType(context));
        reportProp.put("freetype", ReportData.getFreeType(reportData));
        reportProp.put("fplayerver", ReportData.getLivePid(reportData));
        reportProp.put("guid", ReportData.getWxOpenId(reportData));
        reportProp.put("playno", ReportData.getVid(reportData));
        reportProp.put("progid", ReportData.getProgId(reportData));
        reportProp.put("iqq", ReportData.getPlayTimeMs(reportData));
        reportProp.put("wx_openid", ReportData.getSourceTag(reportData));
        reportProp.put("sdtfrom", ReportData.getSdtFrom(reportData));
        reportProp.put("cdn", ReportData.getCdnName(reportData));
        reportProp.put("dsip", ReportData.getSourceIp(reportData));
        reportProp.put("durl", ReportData.getCdn(reportData));
        reportProp.put("appver", ReportData.getViewId(reportData));
        reportProp.put("biz", PlayerVersion.getChannelId());
        reportProp.put("use_p2p", ReportData.getUseP2p(reportData));
        reportProp.put("blockcount", ReportData.getBlockCount(reportData));
        // Clamped to one period: 75,000 ms of blocking is sent as 60,000.
        reportProp.put("blocktime", ReportData.getBlockTime(reportData) <= DELAY_MS
                ? ReportData.getBlockTime(reportData) : DELAY_MS);
        reportProp.put("errorcode", ReportData.getStreamUrl(reportData));
        reportProp.put("recnncount", 0);
        // Milliseconds to whole seconds, truncated: 59,999 gives 59.
        reportProp.put("prdlength", ReportData.getPrdLength(reportData) / 1000);
        reportProp.put("loadingtime", ReportData.getLoadingTime(reportData));
        // Sent times 1000 as an int: 1.5 becomes 1500.
        reportProp.put("playad", (int) (ReportData.getPlayAd(reportData) * 1000));
        reportProp.put("geturltime", ReportData.getGeturlTime(reportData));
        reportProp.put("lookback", ReportData.isLookBack(reportData) ? 1 : 0);
        reportProp.put("app_package", ReportData.getOpenId(reportData));
        reportProp.put("retry_type", ReportData.getRetryType(reportData));
        reportProp.put("p2p_play", ReportData.getP2pPlay(reportData));
        reportProp.put("p2pver", ReportData.getPlayerVersion(reportData));
        reportProp.put("playertype", ReportData.getPlayerType(reportData));
        // Player-supplied properties are merged after the fixed keys and before the speed and
        // timing keys.
        TVKProperties reportInfoProperties = playerVideoInfo.getReportInfoProperties();
        if (reportInfoProperties != null) {
            reportProp.putAll(reportInfoProperties);
        }
        reportProp.put("downspeed", ReportData.getDownSpeed(reportData));
        reportProp.put("maxspeed", ReportData.getMaxSpeed(reportData));
        reportProp.put("get_stream_data_duration", ReportData.getStreamDataDuration(reportData));
        reportProp.put("get_sync_frame_duration", ReportData.getSyncFrameDuration(reportData));
        reportProp.put("cnntime", ReportData.getCnnTime(reportData));
        // Only a non-empty code other than "0" gets the prefix, e.g. "3001" gives fullecode
        // "103001"; "0" or an empty code gives "0".
        if (TextUtils.isEmpty(errorCode) == false && "0".equalsIgnoreCase(errorCode) == false) {
            reportProp.put("fullecode", buildFullErrorCode(errorCode));
        } else {
            reportProp.put("fullecode", "0");
        }
        reportProp.put("xserverip", "");
        reportProp.put("clientip", "");
        // Pack the live flags into a single bit field
        int playMode = ReportData.getPlayMode(reportData) == 2 ? 1 : 0;
        int liveType = ReportData.getLiveType(reportData) == 1 ? 1 : 0;
        int isPaidLive = ReportData.isPaidLive(reportData) ? 1 : 0;
        int isTimeShift = ReportData.isTimeShift(reportData) ? 1 : 0;
        // Bit 0 time shift, bit 1 paid, bit 2 liveType 1, bit 3 its complement, bit 4 playMode 2.
        // Defaults (playMode 2, the rest off) give 24; adding time shift gives 25.
        int bits = isTimeShift | (isPaidLive << 1) | (liveType << 2)
                | ((liveType == 1 ? 0 : 1) << 3)
                | (playMode << 4);
        reportProp.put("live_type", String.valueOf(bits));
        reportProp.put("live_delay", ReportData.getLiveDelay(reportData));
        return reportProp;
    }

    /**
     * A SelectionInfo with a non-empty message counts as an error: the message becomes errorcode,
     * qualityStats gets the session totals and reports the prefixed code, and a CMD_150 record is
     * sent; anything else sends a plain CMD_263. Example: message "3001" stores streamUrl "3001",
     * passes "103001" to qualityStats and sends fullecode "103001".
     */
    private void reportSelection(Object payload) {
        String errorCode;
        int cmd;
        if (payload instanceof SelectionInfo
                && !TextUtils.isEmpty(((SelectionInfo) payload).message)) {
            SelectionInfo selectionInfo = (SelectionInfo) payload;
            errorCode = selectionInfo.message;
            cmd = CMD_150;
        } else {
            errorCode = "0";
            cmd = CMD_263;
        }
        String fullErrorCode = errorCode;
        if (!"0".equalsIgnoreCase(errorCode)) {
            ReportData.setStreamUrl(reportData, errorCode);
            fullErrorCode = buildFullErrorCode(errorCode);
        }
        qualityStats.setLoadTime((long) loadTime);
        qualityStats.setBufferedPlayTime((long) bufferedPlayTime);
        qualityStats.setEmptyCount(emptyCount);
        if (cmd == CMD_150) {
            qualityStats.report(fullErrorCode, "hd");
        }
        sendReport(cmd, errorCode);
    }

    /**
     * resetState must run first because it replaces reportData, and each later step writes into
     * the new object. playbackInfo.format is stored as vid and sent as playno.
     */
    private void handlePlaybackInfo(PlaybackInfo playbackInfo) {
        if (playbackInfo == null) {
            return;
        }
        resetState();
        ensureGuid();
        fillDeviceInfo();
        setPlayerInfo(playbackInfo.playerVideoInfo);
        ReportData.setVid(reportData, playbackInfo.format);
        updateUserInfo(playbackInfo.userInfo);
    }

    /**
     * Counts a block once in blockCount and emptyCount and sets reportState, so repeated events
     * before the matching 10112 are ignored; getNextBlockCount is called only for its increment.
     */
    private void onEmptyInfo(EmptyInfo emptyInfo) {
        if (reportState == BUFFER_STATE_START) {
            return;
        }
        ReportData.getNextBlockCount(reportData);
        emptyCount++;
        reportState = BUFFER_STATE_START;
    }

    private void updateDuration(ReportMessage message) {
        // The duration is stored as a float and later sent times 1000, so a value of 2 goes out as
        // 2000.
        ReportData.setPlayAd(reportData, (float) ((StreamInfo) message.payload).duration);
    }

    public interface Callback {
        void handle(ReportMessage message);
    }

    /**
     * Each message runs under the reporter's lock, so it cannot interleave with onEvent; it is
     * dropped after release or when no callback matches its what code.
     */
    @SuppressLint("HandlerLeak")
    public class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (LivePeriodReporter.this) {
                if (released) {
                    return;
                }
                ReportMessage reportMessage = (ReportMessage) msg.obj;
                LivePeriodReporter.Callback cb = callbacks.get(msg.what);
                if (cb != null) {
                    cb.handle(reportMessage);
                }
            }
        }
    }

    /**
     * Snapshot of one event posted by onEvent; timestamp is wall-clock time at posting and is what
     * the load callbacks measure with.
     */
    public static class ReportMessage {
        public long timestamp;
        public int arg1;
        public int arg2;
        public String tag;
        public Object payload;
    }

    /**
     * Session state of one playback, read field by field by buildReportProperties. Each static
     * accessor takes the instance explicitly; getNextSeq and getNextBlockCount post-increment and
     * return the old value.
     */
    public static class ReportData {
        public String playTimeMs;
        public String progId;
        public String guid;
        public String liveId;
        public String appVer;
        public String vid;
        public String livePid;
        public String viewId;
        public String openId;
        public String wxOpenId;
        public String sourceTag;
        public int useP2p;
        public int seq;
        public int reserved;
        public String sourceIp;
        public long geturlTime;
        public String streamUrl;
        public String cdn;

        public long playTime;
        public int isPay;
        public int userPay;
        public int cnnTime;
        public String cdnName;
        public String sdtFrom;
        public int freeType;
        public int streamDataDuration;
        public int syncFrameDuration;
        public int retryType;
        public int playMode;
        public int liveType;
        public int blockCount;
        public int blockTime;
        public int downSpeed;
        public int maxSpeed;
        public int p2pPlay;
        public int playerType;
        public long prdLength;
        public long loadingTime;
        public long liveDelay;
        public boolean lookBack;
        public boolean isPaidLive;
        public boolean isTimeShift;
        public String playerVersion;
        public float playAd;

        /**
         * Strings start empty, streamUrl at "0" for no error code, playMode at 2, which sets bit 4
         * of live_type, and playerType at -1 until a track event picks 0 or 1.
         */
        public ReportData() {
            playTimeMs = "";
            progId = "";
            guid = "";
            liveId = "";
            appVer = "";
            vid = "";
            livePid = "";
            viewId = "";
            openId = "";
            wxOpenId = "";
            sourceTag = "";
            useP2p = 0;
            seq = 0;
            reserved = 0;
            sourceIp = "";
            geturlTime = 0L;
            streamUrl = "0";
            cdn = "";
            playTime = 0L;
            isPay = 0;
            userPay = 0;
            cnnTime = 0;
            cdnName = "";
            sdtFrom = "";
            freeType = 0;
            streamDataDuration = 0;
            syncFrameDuration = 0;
            retryType = 0;
            playMode = 2;
            liveType = 0;
            blockCount = 0;
            blockTime = 0;
            downSpeed = 0;
            maxSpeed = 0;
            p2pPlay = 0;
            playerType = -1;
            prdLength = 0L;
            loadingTime = 0L;
            liveDelay = 0L;
            lookBack = false;
            isPaidLive = false;
            isTimeShift = false;
            playerVersion = "";
            playAd = 0.0F;
        }

        /**
         * 获取播放时长
         */
        static long getPrdLength(ReportData reportData) {
            return reportData.prdLength;
        }

        static int getPlayMode(ReportData reportData) {
            return reportData.playMode;
        }

        static int getLiveType(ReportData reportData) {
            return reportData.liveType;
        }

        static long getLiveDelay(ReportData reportData) {
            return reportData.liveDelay;
        }

        static long getLoadingTime(ReportData reportData) {
            return reportData.loadingTime;
        }

        static long getGeturlTime(ReportData reportData) {
            return reportData.geturlTime;
        }

        static int getCnnTime(ReportData reportData) {
            return reportData.cnnTime;
        }

        static int getStreamDataDuration(ReportData reportData) {
            return reportData.streamDataDuration;
        }

        static int getSyncFrameDuration(ReportData reportData) {
            return reportData.syncFrameDuration;
        }

        static float getPlayAd(ReportData reportData) {
            return reportData.playAd;
        }

        static boolean isTimeShift(ReportData reportData) {
            return reportData.isTimeShift;
        }

        static String getWxOpenId(ReportData reportData) {
            return reportData.wxOpenId;
        }

        static boolean isPaidLive(ReportData reportData) {
            return reportData.isPaidLive;
        }

        static String getLivePid(ReportData reportData) {
            return reportData.livePid;
        }

        static String getCdnName(ReportData reportData) {
            return reportData.cdnName;
        }

        static String getViewId(ReportData reportData) {
            return reportData.viewId;
        }

        static int getBlockCount(ReportData reportData) {
            return reportData.blockCount;
        }

        static String getOpenId(ReportData reportData) {
            return reportData.openId;
        }

        /**
         * sdtfrom
         */
        static String getSdtFrom(ReportData reportData) {
            return reportData.sdtFrom;
        }

        /**
         * p2p版本
         */
        static String getPlayerVersion(ReportData reportData) {
            return reportData.playerVersion;
        }

        /**
         * 获取当前的序列号
         */
        static int getNextSeq(ReportData reportData) {
            return reportData.seq++;
        }

        static String getProgId(ReportData reportData) {
            return reportData.progId;
        }

        /**
         * dsip
         */
        static String getSourceIp(ReportData reportData) {
            return reportData.sourceIp;
        }

        static String getLiveId(ReportData reportData) {
            return reportData.liveId;
        }

        static String getVid(ReportData reportData) {
            return reportData.vid;
        }

        static String getAppVer(ReportData reportData) {
            return reportData.appVer;
        }

        static String getGuid(ReportData reportData) {
            return reportData.guid;
        }

        static boolean isLookBack(ReportData reportData) {
            return reportData.lookBack;
        }

        static int getRetryType(ReportData reportData) {
            return reportData.retryType;
        }

        static int getBlockTime(ReportData reportData) {
            return reportData.blockTime;
        }

        static int getUseP2p(ReportData reportData) {
            return reportData.useP2p;
        }

        static String getPlayTimeMs(ReportData reportData) {
            return reportData.playTimeMs;
        }

        static int getP2pPlay(ReportData reportData) {
            return reportData.p2pPlay;
        }

        static String getSourceTag(ReportData reportData) {
            return reportData.sourceTag;
        }

        static String getStreamUrl(ReportData reportData) {
            return reportData.streamUrl;
        }

        /**
         * freetype
         */
        static int getFreeType(ReportData reportData) {
            return reportData.freeType;
        }

        static int getNextBlockCount(ReportData reportData) {
            return reportData.blockCount++;
        }

        static long getPlayTime(ReportData reportData) {
            return reportData.playTime;
        }

        static String getCdn(ReportData reportData) {
            return reportData.cdn;
        }

        /**
         * ispay
         */
        static int getIsPay(ReportData reportData) {
            return reportData.isPay;
        }

        static int getUserPay(ReportData reportData) {
            return reportData.userPay;
        }

        static int getDownSpeed(ReportData reportData) {
            return reportData.downSpeed;
        }

        static int getPlayerType(ReportData reportData) {
            return reportData.playerType;
        }

        static int getMaxSpeed(ReportData reportData) {
            return reportData.maxSpeed;
        }

        /**
         * Each setter returns the value it stores.
         */
        static float setPlayAd(ReportData reportData, float val) {
            reportData.playAd = val;
            return val;
        }

        static String setLivePid(ReportData reportData, String value) {
            reportData.livePid = value;
            return value;
        }

        static String setViewId(ReportData reportData, String value) {
            reportData.viewId = value;
            return value;
        }

        // app_package
        static String setOpenId(ReportData reportData, String value) {
            reportData.openId = value;
            return value;
        }

        // p2pver
        static String setPlayerVersion(ReportData reportData, String value) {
            reportData.playerVersion = value;
            return value;
        }

        // progid
        static String setProgId(ReportData reportData, String value) {
            reportData.progId = value;
            return value;
        }

        // livepid
        static String setLiveId(ReportData reportData, String value) {
            reportData.liveId = value;
            return value;
        }

        // viewid
        static String setAppVer(ReportData reportData, String value) {
            reportData.appVer = value;
            return value;
        }

        // iqq
        static String setPlayTimeMs(ReportData reportData, String value) {
            reportData.playTimeMs = value;
            return value;
        }

        // wx_openid
        static String setSourceTag(ReportData reportData, String value) {
            reportData.sourceTag = value;
            return value;
        }

        static String setCdn(ReportData reportData, String value) {
            reportData.cdn = value;
            return value;
        }

        // cdn
        static String setCdnName(ReportData reportData, String value) {
            reportData.cdnName = value;
            return value;
        }

        // sdtfrom
        static String setSdtFrom(ReportData reportData, String value) {
            reportData.sdtFrom = value;
            return value;
        }

        // dsip
        static String setSourceIp(ReportData reportData, String value) {
            reportData.sourceIp = value;
            return value;
        }

        // switch
        static String setGuid(ReportData reportData, String value) {
            reportData.guid = value;
            return value;
        }

        // playno
        static String setVid(ReportData reportData, String value) {
            reportData.vid = value;
            return value;
        }

        // errorcode
        static String setStreamUrl(ReportData reportData, String value) {
            reportData.streamUrl = value;
            return value;
        }

        static long setPrdLength(ReportData reportData, long value) {
            reportData.prdLength = value;
            return value;
        }

        static int setFreeType(ReportData reportData, int value) {
            reportData.freeType = value;
            return value;
        }

        static int setIsPay(ReportData reportData, int value) {
            reportData.isPay = value;
            return value;
        }

        static int setUserPay(ReportData reportData, int value) {
            reportData.userPay = value;
            return value;
        }

        static int setPlayMode(ReportData reportData, int value) {
            reportData.playMode = value;
            return value;
        }

        static int setBlockCount(ReportData reportData, int value) {
            reportData.blockCount = value;
            return value;
        }

        static int setUseP2p(ReportData reportData, int value) {
            reportData.useP2p = value;
            return value;
        }

        static int setP2pPlay(ReportData reportData, int value) {
            reportData.p2pPlay = value;
            return value;
        }

        static int setPlayerType(ReportData reportData, int value) {
            reportData.playerType = value;
            return value;
        }

        static int setDownSpeed(ReportData reportData, int value) {
            reportData.downSpeed = value;
            return value;
        }

        static int setMaxSpeed(ReportData reportData, int value) {
            reportData.maxSpeed = value;
            return value;
        }

        static int setCnnTime(ReportData reportData, int value) {
            reportData.cnnTime = value;
            return value;
        }

        static int setStreamDataDuration(ReportData reportData, int value) {
            reportData.streamDataDuration = value;
            return value;
        }

        static int setSyncFrameDuration(ReportData reportData, int value) {
            reportData.syncFrameDuration = value;
            return value;
        }

        // guid
        static String setWxOpenId(ReportData data, String value) {
            data.wxOpenId = value;
            return value;
        }

        static long setPlayTime(ReportData data, long time) {
            data.playTime = time;
            return time;
        }

        static boolean setIsTimeShift(ReportData data, boolean timeShift) {
            data.isTimeShift = timeShift;
            return timeShift;
        }

        static long setLoadingTime(ReportData data, long time) {
            data.loadingTime = time;
            return time;
        }

        static long setGeturlTime(ReportData data, long time) {
            data.geturlTime = time;
            return time;
        }

        static boolean setLookBack(ReportData data, boolean lookBack) {
            data.lookBack = lookBack;
            return lookBack;
        }

        static boolean setIsPaidLive(ReportData data, boolean paidLive) {
            data.isPaidLive = paidLive;
            return paidLive;
        }

        static long setLiveDelay(ReportData data, long delay) {
            data.liveDelay = delay;
            return delay;
        }

        static int setBlockTime(ReportData data, int blockTime) {
            data.blockTime = blockTime;
            return blockTime;
        }
    }
}

/*
 * Turns player events into one playback report per play session, and keeps a copy of that report
 * in the shared ReportStore until it is sent. Events come in through onEvent and go by event id to
 * handlers registered in the constructor. These handlers update the shared ReportState, the
 * playing and paused flags, and the elapsed-time stamps. A play-start event resets the state and
 * builds reportKey. Event 10016 may save the filled properties under that key, and the stop events
 * remove the saved copy and send the report once. Play fields are gathered on the caller's thread,
 * and device fields are added on TaskExecutor's executor before anything is stored or sent; the
 * first instance also replays stored reports in the background.
 */
package app.report.boss;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import app.player.event.EventListener;
import app.player.event.PlayerData;
import app.report.options.TVKReportOptions;

import app.device2.DeviceInfo;
import app.download.config.Logger2;
import app.player.tvk.core.tools.utils.ReportStore;
import app.util.TaskExecutor;

import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class BossCmdReportBase implements EventListener 
{
    /**
     * Read and set only under the class lock in the constructor's background task, so stored
     * reports are replayed by the first task that runs and skipped by every later instance.
     */
    public static boolean sReady = false;
    /**
     * One store shared by all instances; the constructor creates it under the class lock, so it is
     * set before any handler can save to it or remove from it.
     */
    public static ReportStore sReportStore = null;
    public static final String PLAY_KEY = "play";
    public static final String LOG_TAG = "TVKPlayer[TVKBossCmdReportBase.java]";
    /**
     * saveReportMessage stores sessionId under this key with each saved copy, and sendSavedReports
     * reads it back as the event id and strips it before sending.
     */
    public static final String REPORT_EVENT_ID_KEY = "report_event_id";
    /**
     * CMD_TYPE_DEFAULT is written as the devtype value "2"; the ONE, TWO, NINE and NONE values are
     * reused as pay types in applyVodInfo.
     */
    public static final int CMD_TYPE_DEFAULT = 2;
    public static final int CMD_TYPE_NONE = 0;
    public static final int CMD_TYPE_ONE = 1;
    public static final int CMD_TYPE_TWO = 2;
    public static final int CMD_TYPE_NINE = 9;
    public static final int CMD_TYPE_SECOND = 2;
    public static final String QQ_KEY = "qq";
    public static final String STA_GUID_KEY = "sta_guid";
    public static final String GUID_KEY = "guid";
    public static final String DEVID_KEY = "devid";
    public static final String IMEI_KEY = "imei";
    public static final String IMSI_KEY = "imsi";
    public static final String MAC_KEY = "mac";
    public static final String MCC_KEY = "mcc";
    public static final String MNC_KEY = "mnc";
    public static final String BIZ_TYPE_KEY = "biz_type";
    public static final String APP_VER_KEY = "app_ver";
    public static final String TH3_APP_KEY = "th3_app";
    public static final String PLAYER_VER_KEY = "player_ver";
    public static final String PLAY_VER_KEY = "play_ver";
    public static final String MARKET_ID_KEY = "market_id";
    public static final String HOT_PLAY_FLAG_KEY = "hot_play_flag";
    public static final String ALBUM_KEY = "ablum";
    public static final String NET_TYPE_KEY = "net_type";
    public static final String NETWORK_TYPE_KEY = "network_type";
    public static final String OS_VER_KEY = "os_ver";
    public static final String DEV_MODEL_KEY = "dev_model";
    public static final String REAL_EVENT_TIME_KEY = "realEventTime";
    public static final String MAIN_LOGIN_KEY = "main_login";
    public static final String PLAY_STATUS_KEY = "play_status";
    public static final String ADCALL_KEY = "adcall";
    public static final String AD_TIME_KEY = "ad_time";
    public static final String AD_PLAY_TIME_KEY = "ad_play_time";
    public static final String AD_PLAY_STEP_KEY = "ad_play_step";
    public static final String VUSERID_KEY = "vuserid";
    public static final String IS_VIP_KEY = "is_vip";
    public static final String PAY_TYPE_KEY = "pay_type";
    public static final String CURRENT_TIME_KEY = "current_time";
    public static final String DEV_TYPE_KEY = "devtype";
    public static final String OPENID_KEY = "openid";
    public static final String QQ_OPENID_KEY = "qq_openid";
    public static final String WX_OPENID_KEY = "wx_openid";
    /**
     * Filled once by registerHandlers during construction; onEvent ignores any id that has no
     * entry here.
     */
    public Map<Integer, EventHandler> handlers = new HashMap<Integer, EventHandler>();
    /**
     * Set by applyPlayStart to format + "_" + sessionId and used as the store key; it stays null
     * before the first play start, and then save and remove only log and return.
     */
    public String reportKey;
    public TVKPlayerVideoInfo videoInfo;
    /**
     * Last position carried by event 16000; applyPlayStart seeds it with the start time, so for
     * most play types a first tick at the resume point is not counted.
     */
    public long lastPosition = 0L;
    public boolean isPaused;
    public boolean isPlaying;
    /**
     * Event 10016 saves a copy only while this is true; the constructor clears it.
     */
    public boolean reportPending = false;
    public Context context = null;
    /**
     * Makes sendReportOnce send at most once per session; only resetState clears it, at the next
     * play start.
     */
    public boolean propsSent = false;
    /**
     * Replaced with a fresh object on every play start, so reads must go through this field and
     * not through a held reference.
     */
    public ReportState reportState = new ReportState();
    /**
     * Used as the event id for sent reports and saved copies, and as the suffix of reportKey.
     */
    public String sessionId = null;
    /**
     * Set when 10016 saves a copy and cleared by 10901; resetState leaves it unchanged.
     */
    public boolean isAdLoaded = false;
    /**
     * elapsedRealtime stamp set by event 10502; 0 means no interval is open.
     */
    public long playStartTime = 0L;
    /**
     * Stamped by event 10103 and cleared by resetState.
     */
    public long pauseStartTime = 0L;

    /**
     * Sum of the arg1 increments that event 16000 accepted during the current session.
     */
    public long getPlayedTime() {
        return reportState.playedTime;
    }

    private void addToPlayedTime(long value) {
        reportState.playedTime += value;
    }

    /**
     * One callback per event id; it gets the onEvent arguments unchanged and runs on the caller's
     * thread.
     */
    public interface EventHandler {
        void handleEvent(int eventId, int arg1, int arg2, String json, Object obj);
    }

    /**
     * Closes the interval opened by event 10502 and adds its length to adPlayTime. For example, a
     * start at 5000 ms and a call at 8000 ms add 3000. Zeroing the stamp makes a second call
     * without a new 10502 add nothing.
     */
    private void accumulatePlayTime() 
    {
        if (playStartTime <= 0L)
        {
            return;
        }
        reportState.adPlayTime += (SystemClock.elapsedRealtime() - playStartTime);
        playStartTime = 0L;
    }
    
    /**
     * Starts a new session: the new ReportState brings back the defaults, such as adPlayStep 50,
     * and clearing propsSent lets this session's report be sent.
     */
    private void resetState() 
    {
        String preKey = reportState.sessionKey;
        reportState = new ReportState();
        reportState.sessionKey = preKey;
        reportState.playedTime = 0L;
        isPaused = false;
        isPlaying = false;
        propsSent = false;
        playStartTime = 0L;
        pauseStartTime = 0L;
        lastPosition = 0L;
    }

    /**
     * Values for one play session; only some of the fields are read by fillPlayProperties.
     */
    public static class ReportState {
        public String sessionKey, cfgValue, qqUin, cid, album, playWindow, cookie;
        public String vUserId;
        public int playStatus, payType;
        public int payChannel;
        public String extra, pageUrl, pageName, refer, format, vid, ticket;
        public String playUrl, lastUrl, lastVid, streamId, region, tag, pageTag, channel, extraInfo;
        public long startTime, endTime, duration, sequence, adTime, adPlayTime;
        public long playedTime;
        /**
         * Default step reported until event 10503 moves it to 60.
         */
        public int loginType, adPlayStep = 50;
        public String qqOpenId, wxOpenId, openId;
        public boolean isVip, isAdCall, isLive;
        public int ratio, quality, vodType, mode, retry, hotPlayFlag, adType;
        public String errorMsg, lastError, ext, pid;
    }

    /**
     * Creates the shared store if needed, registers the handlers, then queues a one-time replay of
     * stored reports.
     */
    public BossCmdReportBase(Context context, String sessionId) 
    {
        this.context = context;
        // The class lock makes concurrent constructors create a single shared store.
        synchronized (BossCmdReportBase.class) 
        {
            if (sReportStore == null)
            {
                sReportStore = new ReportStore(context, "TVKBossCmdReportBase");
            }
        }
        registerHandlers();
        this.sessionId = sessionId;
        reportPending = false;

        // The replay runs on the executor, and the same class lock with sReady keeps it to one
        // run.
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (BossCmdReportBase.class) {
                    if (!sReady) {
                        sendSavedReports(context);
                        sReady = true;
                    }
                }
            }
        });
    }

    // Handlers keyed by player event id.
    private void registerHandlers() {
        // Play start: obj must be a PlaybackInfo; a null obj is ignored by applyPlayStart.
        handlers.put(10005, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                onPlayStartEvent(BossCmdReportBase.this, (PlayerData.PlaybackInfo) obj);
            }
        });

        // Sets play status 2, stamps pauseStartTime and marks the player as playing, which event
        // 16000 needs for play types 1 and 8.
        handlers.put(10103, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                reportState.playStatus = 2;
                pauseStartTime = SystemClock.elapsedRealtime();
                isPlaying = true;
            }
        });

        // Makes the adcall field report 1.
        handlers.put(10300, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                reportState.isAdCall = true;
            }
        });

        // obj must be a non-null PlaylistInfo, or the cast or field read throws.
        handlers.put(10302, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                reportState.adTime = ((PlayerData.PlaylistInfo) obj).timestamp;
            }
        });

        // Opens the interval that accumulatePlayTime later closes.
        handlers.put(10502, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                playStartTime = SystemClock.elapsedRealtime();
            }
        });

        // Stop sequence: the interval is closed before sending, because sendReportOnce reads
        // adPlayTime at once. The saved copy's removal is queued before the send task.
        handlers.put(10107, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                isPlaying = false;
                accumulatePlayTime();
                removeSavedReportOf(BossCmdReportBase.this, reportKey);
                triggerSendReport(BossCmdReportBase.this);
            }
        });

        // Same stop sequence as event 10107.
        handlers.put(10108, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                isPlaying = false;
                accumulatePlayTime();
                removeSavedReportOf(BossCmdReportBase.this, reportKey);
                triggerSendReport(BossCmdReportBase.this);
            }
        });

        // Same stop sequence as event 10107.
        handlers.put(10113, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                isPlaying = false;
                accumulatePlayTime();
                removeSavedReportOf(BossCmdReportBase.this, reportKey);
                triggerSendReport(BossCmdReportBase.this);
            }
        });

        // Closes the timing interval and moves the reported step from 50 to 60.
        handlers.put(10503, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                accumulatePlayTime();
                reportState.adPlayStep = 60;
            }
        });

        // Only clears the playing flag; unlike the stop events it neither sends nor removes
        // anything.
        handlers.put(10104, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                isPlaying = false;
            }
        });

        handlers.put(10900, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                accumulatePlayTime();
            }
        });

        // Drops the saved copy and clears isAdLoaded, which lets a later 10016 save again.
        handlers.put(10901, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                isAdLoaded = false;
                removeSavedReportOf(BossCmdReportBase.this, reportKey);
            }
        });

        // Setting isAdLoaded before saving stops repeat 10016 events from saving again until 10901
        // clears it.
        handlers.put(10016, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                if (!isAdLoadedOf(BossCmdReportBase.this) && reportPending) {
                    isAdLoaded = true;
                    saveReportMessage();
                }
            }
        });

        // Picks the pay-type rule by concrete type; a null or other type leaves payType unchanged.
        handlers.put(10201, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                PlayerData.VideoInfoHolder holder = (PlayerData.VideoInfoHolder) obj;
                if (holder.netVideoInfo == null) {
                    return;
                }
                if (holder.netVideoInfo instanceof TVKVideoInfo) {
                    applyVodInfo(holder);
                } else if (holder.netVideoInfo instanceof TVKLiveVideoInfo) {
                    applyLiveInfo(holder);
                }
            }
        });

        // Progress tick: obj must be a boxed Long position, and arg1 is the increment. Types 1 and
        // 8 count while playing and not paused; others count only when the position moved. For
        // example, with lastPosition 0 and arg1 1000, positions 1000, 1000, 2000 add 1000,
        // nothing, 1000.
        handlers.put(16000, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                long newPos = (long) obj;
                if (videoInfo != null) {
                    if (videoInfo.getPlayType() == 1 || videoInfo.getPlayType() == 8) {
                        if (isPlaying && !isPaused) {
                            addToPlayedTime(arg1);
                        }
                    } else {
                        if (newPos != lastPosition) {
                            addToPlayedTime(arg1);
                        }
                    }
                }
                // Updated on every tick, even when videoInfo is null, so the next comparison uses
                // the newest position.
                lastPosition = newPos;
            }
        });

        // Pause and resume toggle isPaused, which only the play-type 1 and 8 branch of event 16000
        // reads.
        handlers.put(10111, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                isPaused = true;
            }
        });

        handlers.put(10112, new EventHandler() {
            @Override
            public void handleEvent(int eventId, int arg1, int arg2, String json, Object obj) {
                isPaused = false;
            }
        });
    }

    private static void triggerSendReport(BossCmdReportBase instance) {
        instance.sendReportOnce();
    }

    /**
     * Play fields are captured now on the caller's thread; device fields are added later on the
     * executor, and sessionId serves as the event id.
     */
    private void sendReportOnce() {
        if (propsSent) {
            return;
        }
        propsSent = true;
        final TVKProperties properties = new TVKProperties();
        fillPlayProperties(properties);
        sendReportAsync(context, properties, sessionId);
    }

    /**
     * Runs the handler on the caller's thread with no locking; ids without a handler are dropped.
     */
    @Override
    public void onEvent(int eventId, int arg1, int arg2, String json, Object obj) {
        EventHandler handler = handlers.get(eventId);
        if (handler != null) {
            handler.handleEvent(eventId, arg1, arg2, json, obj);
        }
    }

    /**
     * Builds the play part of a report from ReportState, the SDK config and videoInfo.
     * realEventTime and current_time come from separate wall-clock reads. The video's report
     * properties are added last, after every fixed key.
     */
    public void fillPlayProperties(TVKProperties properties) {
        properties.put(QQ_KEY, reportState.qqUin);
        properties.put(STA_GUID_KEY, SdkConfigHelper.getGuid());
        properties.put(APP_VER_KEY, DeviceInfo.getAppVersion(SdkConfigHelper.getAppContext()));
        properties.put(PLAYER_VER_KEY, PlayerVersion.getVersionName());
        properties.put(PLAY_VER_KEY, PlayerVersion.getVersionName());
        if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getMarketId(SdkConfigHelper
                .getAppContext())))) {
            properties.put(MARKET_ID_KEY, String.valueOf(DeviceInfo.getMarketId(SdkConfigHelper
                    .getAppContext())));
        }
        properties.put(HOT_PLAY_FLAG_KEY, reportState.hotPlayFlag);
        if (!TextUtils.isEmpty(reportState.album)) {
            properties.put(ALBUM_KEY, reportState.album);
        }

        properties.put(OPENID_KEY, reportState.openId);
        // play is sent only when the total is positive; a zero total leaves the key out.
        if (Long.valueOf(reportState.playedTime) > 0) {
            properties.put(PLAY_KEY, reportState.playedTime);
        }
        properties.put(PLAY_STATUS_KEY, reportState.playStatus);
        properties.put(ADCALL_KEY, reportState.isAdCall ? 1 : 0);
        properties.put(AD_TIME_KEY, reportState.adTime);
        properties.put(AD_PLAY_TIME_KEY, reportState.adPlayTime);
        properties.put(AD_PLAY_STEP_KEY, reportState.adPlayStep);
        properties.put(VUSERID_KEY, reportState.vUserId);
        properties.put(IS_VIP_KEY, reportState.isVip ? 1 : 0);
        properties.put(PAY_TYPE_KEY, reportState.payType);
        properties.put(REAL_EVENT_TIME_KEY, System.currentTimeMillis());
        properties.put(MAIN_LOGIN_KEY, reportState.loginType);
        properties.put(QQ_OPENID_KEY, reportState.qqOpenId);
        properties.put(WX_OPENID_KEY, reportState.wxOpenId);
        properties.put(CURRENT_TIME_KEY, System.currentTimeMillis());
        properties.put(DEV_TYPE_KEY, Integer.toString(CMD_TYPE_DEFAULT));
        if (this.videoInfo != null && this.videoInfo.getReportInfoProperties() != null) {
            properties.putAll(this.videoInfo.getReportInfoProperties());
        }
    }

    private static void removeSavedReportOf(BossCmdReportBase instance, String reportKey) {
        instance.removeSavedReport(reportKey);
    }

    /**
     * The key is captured at call time; on the executor an empty or null key is logged and nothing
     * is removed.
     */
    private void removeSavedReport(final String reportKey) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.i(LOG_TAG, "remove saved report message, key:" + reportKey);
                if (TextUtils.isEmpty(reportKey)) {
                    Logger2.i(LOG_TAG, "savedkey is empty, return");
                    return;
                }
                sReportStore.remove(reportKey);
            }
        });
    }

    /**
     * Takes a snapshot of the play fields and reportKey now, so a later play start that changes
     * reportKey still leaves this copy under the old key. Device fields and the event id are added
     * on the executor.
     */
    public void saveReportMessage() {
        final TVKProperties properties = new TVKProperties();
        fillPlayProperties(properties);
        final String savedKey = reportKey;
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                fillDeviceProperties(properties);
                properties.put(REPORT_EVENT_ID_KEY, sessionId);
                Logger2.i(LOG_TAG, "save report message, key:" + savedKey + ", event id:" + sessionId + ", params:" + properties);
                // The check comes after the properties are filled, so an empty key still builds
                // them but stores nothing.
                if (TextUtils.isEmpty(savedKey)) {
                    Logger2.i(LOG_TAG, "savedkey is empty, return");
                    return;
                }
                sReportStore.save(savedKey, properties.getProperties());
            }
        });
    }

    /**
     * Fills device fields from the SDK app context rather than the instance context; optional
     * fields are added only when not empty, and the device id goes under both guid and devid.
     */
    public void fillDeviceProperties(TVKProperties properties) {
        properties.put(NET_TYPE_KEY, DeviceInfo.getNetType(SdkConfigHelper.getAppContext()));
        properties.put(NETWORK_TYPE_KEY, DeviceInfo.getNetworkType(SdkConfigHelper.getAppContext()));
        properties.put(OS_VER_KEY, Build.VERSION.RELEASE);
        properties.put(DEV_MODEL_KEY, Build.MODEL);
        if (DeviceInfo.getDeviceId(SdkConfigHelper.getAppContext()) != null) {
            properties.put(GUID_KEY, DeviceInfo.getDeviceId(SdkConfigHelper.getAppContext()));
            properties.put(DEVID_KEY, DeviceInfo.getDeviceId(SdkConfigHelper.getAppContext()));
        }
        if (!TextUtils.isEmpty(DeviceInfo.getImei(SdkConfigHelper.getAppContext()))) {
            properties.put(IMEI_KEY, DeviceInfo.getImei(SdkConfigHelper.getAppContext()));
        }
        if (!TextUtils.isEmpty(DeviceInfo.getImsi(SdkConfigHelper.getAppContext()))) {
            properties.put(IMSI_KEY, DeviceInfo.getImsi(SdkConfigHelper.getAppContext()));
        }
        if (!TextUtils.isEmpty(DeviceInfo.getMac(SdkConfigHelper.getAppContext()))) {
            properties.put(MAC_KEY, DeviceInfo.getMac(SdkConfigHelper.getAppContext()));
        }
        if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getMcc(SdkConfigHelper.getAppContext())))) {
            properties.put(MCC_KEY, String.valueOf(DeviceInfo.getMcc(SdkConfigHelper.getAppContext())));
        }
        if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getMnc(SdkConfigHelper.getAppContext())))) {
            properties.put(MNC_KEY, String.valueOf(DeviceInfo.getMnc(SdkConfigHelper.getAppContext())));
        }
    }

    /**
     * Loads every stored copy and sends each one under its saved event id. A load failure or a
     * null list ends the replay.
     */
    private void sendSavedReports(Context context) {
        ArrayList<Properties> list = null;

        try {
            list = (ArrayList<Properties>) sReportStore.loadAll();
        } catch (Exception e) {
            Logger2.e(LOG_TAG, e);
            return;
        }

        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); ++i) {
            Properties properties = list.get(i);
            if (properties == null) 
            {
                continue;
            }
            
            String eventId = properties.getProperty(REPORT_EVENT_ID_KEY);
            properties.remove(REPORT_EVENT_ID_KEY);

            // An entry without an event id ends the whole loop, so entries after it are not sent
            // in this pass.
            if (TextUtils.isEmpty(eventId)) {
                Logger2.w(LOG_TAG, "report saved report message, event name is empty, return");
                return;
            }

            TVKProperties params = new TVKProperties(properties);
            Logger2.i(LOG_TAG, "report saved report message, eventId:" + eventId + ", params:" + params);
            sendReport(context, eventId, params);
        }
    }

    /**
     * A failure in reportEvent is logged and not rethrown; the content line is logged either way.
     */
    public void sendReport(Context context, String eventId, TVKProperties properties) {
        try {
            TVKReportOptions.reportEvent(context, eventId, properties.getProperties());
        } catch (Exception e) {
            Logger2.e(LOG_TAG, e);
        }
        Logger2.i(LOG_TAG, "Cmd:" + eventId + ", Msg Content =>" + properties.toString());
    }

    private static void onPlayStartEvent(BossCmdReportBase instance, PlayerData.PlaybackInfo playInfo) {
        instance.applyPlayStart(playInfo);
    }

    /**
     * Resets first so the previous session's values cannot carry over, then fills the new state.
     * For example, format "hd" with sessionId "s1" gives reportKey "hd_s1". The play_window value
     * "hot_video" gives flag 1, "mini_video" gives 2, and any other value 0, with case ignored.
     */
    private void applyPlayStart(PlayerData.PlaybackInfo playInfo) {
        if (playInfo == null) {
            return;
        }

        resetState();
        videoInfo = playInfo.playerVideoInfo;
        reportState.sessionKey = playInfo.format;
        lastPosition = playInfo.startTimeMs;
        reportKey = playInfo.format + "_" + sessionId;
        int hotPlayFlag = 0;
        if (videoInfo != null) {
            if ("hot_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                hotPlayFlag = 1;
            } else if ("mini_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                hotPlayFlag = 2;
            }
            // album is set only when cid is non-empty and differs from vid.
            if (!TextUtils.isEmpty(videoInfo.getCid()) && !videoInfo.getCid().equals(videoInfo.getVid())) {
                reportState.album = videoInfo.getCid();
            }
        }
        reportState.hotPlayFlag = hotPlayFlag;

        TVKUserInfo userInfo = playInfo.userInfo;
        if (userInfo != null) {
            reportState.qqUin = userInfo.getUin();
            reportState.vUserId = userInfo.getVUserId();
            // openid and wx_openid both take getWxOpenID, while qq_openid takes getOpenId.
            reportState.openId = userInfo.getWxOpenID();
            reportState.isVip = userInfo.isVip();
            reportState.qqOpenId = userInfo.getOpenId();
            reportState.wxOpenId = userInfo.getWxOpenID();
            // QQ login maps to 1, WX login to 2, and any other type to 0.
            int loginType = 0;
            if (TVKUserInfo.LoginType.LOGIN_QQ == userInfo.getLoginType()) {
                loginType = 1;
            } else if (TVKUserInfo.LoginType.LOGIN_WX == userInfo.getLoginType()) {
                loginType = 2;
            }
            reportState.loginType = loginType;
        }
    }

    private void applyVodInfo(PlayerData.VideoInfoHolder holder) {
        if (!(holder.netVideoInfo instanceof TVKVideoInfo)) {
            return;
        }
        TVKVideoInfo videoInfo = (TVKVideoInfo) holder.netVideoInfo;
        int payCh = videoInfo.getPayCh();
        int st = videoInfo.getSt();
        // st 8 -> 1; st 2 with pay channel -> 2; st 2 without -> 0; otherwise 9
        int payType = CMD_TYPE_NINE;
        // st 8 is checked first, so its pay channel is never looked at; st 2 with a negative pay
        // channel falls through to 9.
        if (8 == st) {
            payType = CMD_TYPE_ONE;
        } else if (CMD_TYPE_ONE <= payCh && 2 == st) {
            payType = CMD_TYPE_TWO;
        } else if (CMD_TYPE_NONE == payCh && 2 == st) {
            payType = CMD_TYPE_NONE;
        }
        reportState.payType = payType;
    }

    /**
     * isPay 0 with needPay 1 gives 1, both equal to 1 gives 2, and any other pair, such as needPay
     * 0, gives 0.
     */
    private void applyLiveInfo(PlayerData.VideoInfoHolder holder) {
        if (!(holder.netVideoInfo instanceof TVKLiveVideoInfo)) {
            return;
        }
        TVKLiveVideoInfo videoInfo = (TVKLiveVideoInfo) holder.netVideoInfo;
        int isPay = videoInfo.getIsPay();
        int needPay = videoInfo.getNeedPay();
        int payType = 0;
        if (isPay == 0 && 1 == needPay) {
            payType = 1;
        } else if (1 == isPay && 1 == needPay) {
            payType = 2;
        }
        reportState.payType = payType;
    }

    private static boolean isAdLoadedOf(BossCmdReportBase instance) {
        return instance.isAdLoaded;
    }

    /**
     * Adds device fields to the properties object already built by the caller, then sends it on
     * the executor; the caller does not touch that object afterwards.
     */
    private void sendReportAsync(final Context context, final TVKProperties properties, final String eventId) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                fillDeviceProperties(properties);
                sendReport(context, eventId, properties);
            }
        });
    }
}

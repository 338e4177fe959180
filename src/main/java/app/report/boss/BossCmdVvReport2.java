/*
 * Turns player events into one-shot playback reports. onEvent routes each event code to a handler
 * in eventHandlers. The handler copies payload fields into reportData and then calls
 * dispatchStateOf with a state number. Each listener in stepHandlers fires at most once per
 * playback, guarded by its own flag, and calls reportState. A report copies reportData into a
 * fresh TVKProperties on the calling thread, then a task on TaskExecutor.executor adds device and
 * network fields and sends it. Events 10107, 10108 and 10113 clear reportData, playUrl and every
 * guard so the next playback reports again, while serialNumber keeps counting.
 */
package app.report.boss;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import app.player.event.PlayerData;
import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.util.TaskExecutor;
import media.player.config.SdkConfigHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The handlers mutate its public instance fields directly. buildProperties turns them into a
 * report, and resetState4 is what returns them to their defaults.
 */
public final class BossCmdVvReport2 extends BossCmdReportBase {

    /**
     * Passed to the base constructor and used again as the report id that reportAsync hands to
     * sendReport for every report from this class.
     */
    public static final String CMD_VV = "boss_cmd_vv";

    /**
     * Sent on every report under the cmd key as the string "13".
     */
    public static final int CMD_VALUE = 13;

    /**
     * Kept so reportAsync can pass it to sendReport; the device and network lookups use
     * SdkConfigHelper.getAppContext() instead.
     */
    public Context context11;

    /**
     * 日志标签
     */
    public static final String LOG_TAG4 = "TVKReport-vv[TVKBossCmdVvReport.java]";

    public static final String KEY_PLAY_SOURCE = "play_source";

    public static final String KEY_VR_VIDEO = "vr_video";

    /**
     * Filled with System.currentTimeMillis() when buildProperties runs, so it records when the
     * report was built, not when the player event arrived.
     */
    public static final String KEY_REAL_EVENT_TIME = "realEventTime";

    public static final String KEY_VID = "vid";

    /**
     * Carries audioPreviewTimeMs, which stays -1 unless VOD info with a current audio track has
     * been seen in this playback.
     */
    public static final String KEY_AUDIO_PREVIEW_TIME = "audioPreviewTime";

    public static final String KEY_CDNID = "cdnid";

    public static final String KEY_VOD_TYPE = "vod_type";

    /**
     * Carries the cid from ReportData and is written only when that cid is non-empty.
     */
    public static final String KEY_ABLUM = "ablum";

    public static final String KEY_NET_TYPE = "net_type";

    public static final String KEY_NETWORK_TYPE = "network_type";

    public static final String KEY_OS_VER = "os_ver";

    public static final String KEY_DEV_MODEL = "dev_model";

    public static final String KEY_IMEI = "imei";

    public static final String KEY_IMSI = "imsi";

    public static final String KEY_MAC = "mac";

    public static final String KEY_GUID = "guid";

    public static final String KEY_DEV_ID = "devid";

    public static final String KEY_DEV_MANUFACTURER = "dev_manufacturer";

    public static final String KEY_APP_VER = "app_ver";

    public static final String KEY_MARKET_ID = "market_id";

    public static final String KEY_PLAY_STATUS = "play_status";

    public static final String KEY_VIDEO_TYPE = "video_type";

    public static final String KEY_VODF = "vodf";

    public static final String KEY_GETVINFO_ERRCODE = "getvinfo_errcode";

    public static final String KEY_PLAY_URL = "play_url";

    public static final String KEY_BIZ_ID = "bizid";

    public static final String KEY_CMD = "cmd";

    /**
     * Holds the state number that triggered the report, one of 5 to 14.
     */
    public static final String REPORT_TYPE = "report_type";

    public static final String KEY_DRM_VIDEO = "drm_video";

    public static final String KEY_PAY_TYPE = "pay_type";

    public static final String KEY_PLAY_SERIAL_NUMBER = "play_serial_number";

    public static final String KEY_AUDIO_TYPE = "audioType";

    /**
     * 1 when the earlier state of this report's pair had already reported, else 0; states 5, 7, 9,
     * 11 and 13 always send 0.
     */
    public static final String KEY_AD_REPORT_STATUS = "ad_report_status";

    public static final String KEY_REQUEST_ID = "requestid";

    public static final String KEY_BIZ_TYPE = "biz_type";

    public static final String KEY_USE_DLNA = "use_dlna";

    public static final String KEY_IS_VIP = "is_vip";

    /**
     * Carries serialNumber, the number of 10005 events seen by this instance, which resets do not
     * clear.
     */
    public static final String KEY_SERIAL_NUMBER = "serial_number";

    public static final String KEY_PLAYER_TYPE = "player_type";

    public static final String KEY_HOT_PLAY_FLAG = "hot_play_flag";

    public static final String KEY_UPC_DESC = "upc_desc";

    /**
     * 1 with upc_desc set to SdkConfigHelper.extraInfo when that text is non-empty, otherwise 0
     * with an empty description.
     */
    public static final String KEY_UPC = "upc";

    public static final String KEY_EFFECT_TYPE = "effecttype";

    public static final String KEY_MNC = "mnc";

    public static final String KEY_MCC = "mcc";

    public static final String KEY_DRM = "drm";

    public static final String KEY_ENC = "enc";

    public static final String KEY_SSID = "ssid";

    public static final String KEY_SOURCE_TYPE = "source_type";

    /**
     * Carries mcc and mnc joined by an asterisk, so lookups returning "001" and "01" give
     * "001*01".
     */
    public static final String KEY_RSLT = "rslt";

    public static final String KEY_BSSID = "bssid";

    public static final String KEY_THIRD_APP = "th3_app";

    /**
     * 1 when DeviceInfo.isNetworkOk returns true, otherwise 2; 0 is never sent.
     */
    public static final String KEY_NET_OK = "net_ok";

    /**
     * Maps a state number from 5 to 14 to its one-shot listener; filled once by initStateHandlers
     * in the constructor.
     */
    public Map<Integer, StateListener> stepHandlers = new HashMap<>();

    /**
     * Maps a player event code to its handler; codes without an entry reach only super.onEvent.
     */
    public Map<Integer, EventListener> eventHandlers = new HashMap<>();

    /**
     * Values for the current playback. resetState4 replaces the whole object, so any code that
     * kept an older reference would write into a discarded instance.
     */
    public ReportData reportData = new ReportData();

    /**
     * Incremented on each 10005 event and never cleared by resetState4, so it counts playbacks
     * over the lifetime of this instance.
     */
    public int serialNumber = 0;

    /**
     * Set from the vid of the 10005 payload. fillPlayerInfo only tests it for emptiness, to choose
     * between play source 6 and 4.
     */
    public String playUrl = "";

    /**
     * Once-per-playback guards, one for each state from 5 to 14. Each listener returns early if
     * its flag is already set, otherwise sets it before reporting; resetState4 clears them all.
     */
    public boolean flag5 = false;

    public boolean flag6 = false;

    public boolean flag7 = false;

    public boolean flag8 = false;

    public boolean flag9 = false;

    public boolean flag10 = false;

    public boolean flag11 = false;

    public boolean flag12 = false;

    public boolean flag13 = false;

    public boolean flag14 = false;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BossCmdVvReport2(Context context) {
        super(context, CMD_VV);
        context11 = context;
        // Both maps are filled here. Until they are, every event would reach only super.onEvent
        // and no report would be sent.
        initEventHandlers();
        initStateHandlers();
    }

    /**
     * Plain holder of per-playback values whose static getters and setters take the instance
     * explicitly; each setter returns the value it stored. Defaults matter to the report:
     * playerType and audioPreviewTimeMs start at -1, the other numbers at 0 and the strings at "".
     */
    public static class ReportData {
        public String extraTag = "";
        public String extraNote = "";
        public String extraInfo = "";
        public String requestId = "";
        public String playSerialNumber = "";
        public String vid = "";
        public String cid = "";
        public int vinfoErrCode = 0;
        public int playStatus = 0;
        public int vodType = 0;
        public int cdnId = 0;
        public int drmVideo = 0;
        public int payType = 0;
        public int vodf = 0;
        public int audioType = 0;
        public int playSource = 0;
        public int vrVideo = 0;
        public int hotPlayFlag = 0;
        public int isVip = 0;
        /**
         * Stays -1 unless event 10101 reports track index 1 or 2.
         */
        public int playerType = -1;
        public int audioPreviewTime = 0;
        public int videoType = 0;
        /**
         * -1 means no current audio track has been seen; buildProperties sends it as "-1".
         */
        public long audioPreviewTimeMs = -1;
        public int drm = 0;
        public int enc = 0;
        public String effectType = "";
        public int bizId = 0;

        public static String getRequestId(ReportData data) {
            return data.requestId;
        }

        public static int getAudioType(ReportData data) {
            return data.audioType;
        }

        public static int getPlaySource(ReportData data) {
            return data.playSource;
        }

        public static int getVrVideo(ReportData data) {
            return data.vrVideo;
        }

        public static String getVid(ReportData data) {
            return data.vid;
        }

        public static long getAudioPreviewTime(ReportData data) {
            return data.audioPreviewTimeMs;
        }

        public static int getCdnId(ReportData data) {
            return data.cdnId;
        }

        public static int getVodType(ReportData data) {
            return data.vodType;
        }

        public static int getVideoType(ReportData data) {
            return data.videoType;
        }

        public static String getCid(ReportData data) {
            return data.cid;
        }

        public static int getVinfoErrCode(ReportData data) {
            return data.vinfoErrCode;
        }

        public static int getPlayStatus(ReportData data) {
            return data.playStatus;
        }

        public static int getIsVip(ReportData data) {
            return data.isVip;
        }

        public static int getPlayerType(ReportData data) {
            return data.playerType;
        }

        public static int getHotPlayFlag(ReportData data) {
            return data.hotPlayFlag;
        }

        public static String getPlaySerialNumber(ReportData data) {
            return data.playSerialNumber;
        }

        public static int getDrm(ReportData data) {
            return data.drm;
        }

        public static int getEnc(ReportData data) {
            return data.enc;
        }

        public static String getEffectType(ReportData data) {
            return data.effectType;
        }

        public static int getBizId(ReportData data) {
            return data.bizId;
        }

        public static int getDrmVideo(ReportData data) {
            return data.drmVideo;
        }

        public static int getPayType(ReportData data) {
            return data.payType;
        }

        public static int getVodf(ReportData data) {
            return data.vodf;
        }

        public static int setPlaySource(ReportData data, int value) {
            data.playSource = value;
            return value;
        }

        public static String setVid(ReportData data, String value) {
            data.vid = value;
            return value;
        }

        public static int setVodType(ReportData data, int value) {
            data.vodType = value;
            return value;
        }

        public static int setVinfoErrCode(ReportData data, int value) {
            data.vinfoErrCode = value;
            return value;
        }

        public static int setPlayStatus(ReportData data, int value) {
            data.playStatus = value;
            return value;
        }

        public static int setIsVip(ReportData data, int value) {
            data.isVip = value;
            return value;
        }

        public static int setPlayerType(ReportData data, int value) {
            data.playerType = value;
            return value;
        }

        public static int setHotPlayFlag(ReportData data, int value) {
            data.hotPlayFlag = value;
            return value;
        }

        public static int setDrm(ReportData data, int value) {
            data.drm = value;
            return value;
        }

        public static int setEnc(ReportData data, int value) {
            data.enc = value;
            return value;
        }

        public static int setBizId(ReportData data, int value) {
            data.bizId = value;
            return value;
        }

        public static int setDrmVideo(ReportData data, int value) {
            data.drmVideo = value;
            return value;
        }

        public static int setPayType(ReportData data, int value) {
            data.payType = value;
            return value;
        }

        public static int setVodf(ReportData data, int value) {
            data.vodf = value;
            return value;
        }

        public static int setAudioType(ReportData data, int value) {
            data.audioType = value;
            return value;
        }

        public static int setVrVideo(ReportData data, int value) {
            data.vrVideo = value;
            return value;
        }

        public static int setVideoType(ReportData data, int value) {
            data.videoType = value;
            return value;
        }

        public static String setRequestId(ReportData data, String value) {
            data.requestId = value;
            return value;
        }

        public static int setCdnId(ReportData data, int value) {
            data.cdnId = value;
            return value;
        }

        public static String setCid(ReportData data, String value) {
            data.cid = value;
            return value;
        }

        public static String setPlaySerialNumber(ReportData data, String value) {
            data.playSerialNumber = value;
            return value;
        }

        public static String setEffectType(ReportData data, String value) {
            data.effectType = value;
            return value;
        }

        public static long setAudioPreviewTime(ReportData data, long value) {
            data.audioPreviewTimeMs = value;
            return value;
        }
    }

    private void initEventHandlers() {
        // Starts a playback. The vid becomes playUrl before onPlayerInfo runs, because
        // fillPlayerInfo falls back on playUrl to pick the play source. Each start also increments
        // serialNumber and draws a new random UUID as play_serial_number.
        eventHandlers.put(10005, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                // A non-null payload of another type throws ClassCastException here, and a null
                // payload fails at info.vid.
                PlayerData.PlaybackInfo info = (PlayerData.PlaybackInfo) obj;
                BossCmdVvReport2.this.setPlayUrl(info.vid);
                BossCmdVvReport2.this.serialNumber++;
                BossCmdVvReport2.ReportData.setPlaySerialNumber(BossCmdVvReport2.this.reportData,
                        UUID.randomUUID().toString());
                Object userInfo = info.userInfo;
                BossCmdVvReport2.this.onUserInfo(userInfo);
                Object playerInfo = info.playerVideoInfo;
                BossCmdVvReport2.this.onPlayerInfo(playerInfo);
            }
        });

        // Event 10200 carries no data into the report; it only fires state 6, whose ad flag
        // depends on whether state 5 already fired.
        eventHandlers.put(10200, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                BossCmdVvReport2.this.dispatchStateOf(6, 0);
            }
        });

        // The payload is cast to String and stored as the request id before state 5 fires, so that
        // report already carries requestid.
        eventHandlers.put(10300, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                BossCmdVvReport2.ReportData.setRequestId(BossCmdVvReport2.this.reportData, (String) obj);
                BossCmdVvReport2.this.dispatchStateOf(5, 0);
            }
        });

        eventHandlers.put(10502, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                BossCmdVvReport2.this.dispatchStateOf(11, 0);
            }
        });

        // play_status becomes 2 before state 12 fires, so that report and every later one in this
        // playback send 2.
        eventHandlers.put(10103, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                BossCmdVvReport2.ReportData.setPlayStatus(BossCmdVvReport2.this.reportData, 2);
                BossCmdVvReport2.this.dispatchStateOf(12, 0);
            }
        });

        // Video info is copied first, so the state 8 report already includes vid, pay and format
        // fields. The parsed reportKey goes in as err and reaches the report as getvinfo_errcode.
        eventHandlers.put(10201, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                PlayerData.VideoInfoHolder holder = (PlayerData.VideoInfoHolder) obj;
                Object videoInfo = holder.netVideoInfo;
                BossCmdVvReport2.this.onVideoInfo(videoInfo);
                int reportkey = FileUtils2.parseInt(holder.reportKey, 0);
                BossCmdVvReport2.this.dispatchStateOf(8, reportkey);
            }
        });

        // Only a String payload replaces the vid; any other payload, including null, still fires
        // state 14 with the previous vid.
        eventHandlers.put(16401, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                if (obj != null && obj instanceof String) {
                    BossCmdVvReport2.ReportData.setVid(BossCmdVvReport2.this.reportData, (String) obj);
                }
                BossCmdVvReport2.this.dispatchStateOf(14, 0);
            }
        });

        eventHandlers.put(10102, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                BossCmdVvReport2.this.dispatchStateOf(10, 0);
            }
        });

        // The playlist name, parsed to an int, becomes the err of state 7 and so its
        // getvinfo_errcode.
        eventHandlers.put(10302, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                int defInfo = FileUtils2.parseInt(((PlayerData.PlaylistInfo) obj).name, 0);
                BossCmdVvReport2.this.dispatchStateOf(7, defInfo);
            }
        });

        eventHandlers.put(10501, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                BossCmdVvReport2.this.dispatchStateOf(9, 0);
            }
        });

        // Same rule as 16401, but for state 13: a non-String payload keeps the previous vid.
        eventHandlers.put(16400, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                if (obj != null && obj instanceof String) {
                    BossCmdVvReport2.ReportData.setVid(BossCmdVvReport2.this.reportData, (String) obj);
                }
                BossCmdVvReport2.this.dispatchStateOf(13, 0);
            }
        });

        // Track index 2 sets player_type 2 and index 1 sets 1. Any other index leaves the current
        // value, which is -1 after a reset.
        eventHandlers.put(10101, new EventListener() {
            @Override
            public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
                PlayerData.TrackInfo trackInfo = (PlayerData.TrackInfo) obj;
                int playMode = trackInfo.trackIndex;
                if (playMode == 2) {
                    BossCmdVvReport2.ReportData.setPlayerType(BossCmdVvReport2.this.reportData, 2);
                } else if (playMode == 1) {
                    BossCmdVvReport2.ReportData.setPlayerType(BossCmdVvReport2.this.reportData, 1);
                }
            }
        });
    }

    public interface EventListener {

        void onEvent(int what, int arg1, int arg2, String strmsg, Object obj);
    }

    @Override
    public void onEvent(int what, int arg1, int arg2, String strmsg, Object obj) {
        // 这些事件重置本次播放的上报状态
        if (what == 10107 || what == 10108 || what == 10113) {
            resetState4();
        }
        else {
            super.onEvent(what, arg1, arg2, strmsg, obj);
            EventListener onEvent = eventHandlers.get(what);
            if (onEvent != null) {
                onEvent.onEvent(what, arg1, arg2, strmsg, obj);
            }
        }
    }

    private void onUserInfo(Object userInfo) {
        fillUserInfo(userInfo);
    }

    /**
     * Only a TVKUserInfo changes is_vip; any other object, including null, leaves the previous
     * value.
     */
    private void fillUserInfo(Object userInfoObject) {
        if (userInfoObject instanceof TVKUserInfo) {
            TVKUserInfo userInfo = (TVKUserInfo) userInfoObject;
            BossCmdVvReport2.ReportData.setIsVip(reportData, userInfo.isVip() ? 1 : 0);
        }
    }

    private void onPlayerInfo(Object playerInfo) {
        fillPlayerInfo(playerInfo);
    }

    /**
     * Nothing changes unless the object is a TVKPlayerVideoInfo. vid and bizid are then always
     * overwritten, while the other fields change only under the conditions below.
     */
    private void fillPlayerInfo(Object playerInfo) {
        if (playerInfo instanceof TVKPlayerVideoInfo) {
            TVKPlayerVideoInfo info = (TVKPlayerVideoInfo) playerInfo;
            // Play type 1 gives play_source 3, 2 gives 1, 3 gives 2, 4 gives 4 and 8 gives 7. Any
            // other type gives 6 when playUrl is empty and 4 otherwise, so type 5 after a 10005
            // with a non-empty vid gives 4.
            if (1 == info.getPlayType()) {
                BossCmdVvReport2.ReportData.setPlaySource(reportData, 3);
            } else if (2 == info.getPlayType()) {
                BossCmdVvReport2.ReportData.setPlaySource(reportData, 1);
            } else if (3 == info.getPlayType()) {
                BossCmdVvReport2.ReportData.setPlaySource(reportData, 2);
            } else if (4 == info.getPlayType()) {
                BossCmdVvReport2.ReportData.setPlaySource(reportData, 4);
            } else if (8 == info.getPlayType()) {
                BossCmdVvReport2.ReportData.setPlaySource(reportData, 7);
            } else {
                if (FileUtils2.isEmpty(playUrl)) {
                    BossCmdVvReport2.ReportData.setPlaySource(reportData, 6);
                } else {
                    BossCmdVvReport2.ReportData.setPlaySource(reportData, 4);
                }
            }
            BossCmdVvReport2.ReportData.setVid(reportData, info.getVid());
            // cid is stored only when it is non-empty and differs from vid. Otherwise the earlier
            // cid stays, which is "" after a reset, so ablum is then left out.
            if (!TextUtils.isEmpty(info.getCid()) && !info.getCid().equals(info.getVid())) {
                BossCmdVvReport2.ReportData.setCid(reportData, info.getCid());
            }
            // A play_window of "hot_video" sets the flag to 1 and "mini_video" to 2, ignoring
            // case. Other values leave the flag unchanged, which is 0 after a reset.
            if ("hot_video".equalsIgnoreCase(info.getConfigMapValue("play_window", ""))) {
                BossCmdVvReport2.ReportData.setHotPlayFlag(reportData, 1);
            } else if ("mini_video".equalsIgnoreCase(info.getConfigMapValue("play_window", ""))) {
                BossCmdVvReport2.ReportData.setHotPlayFlag(reportData, 2);
            }
            // boss 监播参数VR
            if ("1".equals(info.getConfigMapValue("vr_video", ""))) {
                // vr_video only ever becomes 1 here; it returns to 0 only through a reset.
                BossCmdVvReport2.ReportData.setVrVideo(reportData, 1);
            }
            BossCmdVvReport2.ReportData.setBizId(reportData, info.getBizId());
        }
    }

    private void onVideoInfo(Object videoInfo) {
        fillInfo(videoInfo);
    }

    private void setPlayUrl(String vid) {
        this.playUrl = vid;
    }

    /**
     * Live info takes the live path and other TVKVideoInfo objects the VOD path. Anything else,
     * including null, changes nothing.
     */
    private void fillInfo(Object videoInfoObject) {
        if (videoInfoObject instanceof TVKLiveVideoInfo) {
            this.fillLiveInfo(videoInfoObject);
        } else if (videoInfoObject instanceof TVKVideoInfo) {
            this.fillVodInfo(videoInfoObject);
        }
    }

    private void fillLiveInfo(Object videoInfoObject) {
        TVKLiveVideoInfo info = (TVKLiveVideoInfo) videoInfoObject;
        BossCmdVvReport2.ReportData.setVid(reportData, info.ˉ());
        int isPay = info.getIsPay();
        int needPay = info.getNeedPay();
        int payStatus = 0;
        // isPay 0 with needPay 1 gives pay_type 1, and isPay 1 with needPay 1 gives 2. Any other
        // pair, for example needPay 0, gives 0.
        if (isPay == 0 && 1 == needPay) {
            payStatus = 1;
        } else if (1 == isPay && 1 == needPay) {
            payStatus = 2;
        }
        BossCmdVvReport2.ReportData.setPayType(reportData, payStatus);
        TVKNetVideoInfo.DefnInfo curDefinition = info.getCurDefinition();
        // Without a current definition, vodf keeps its previous value.
        if (curDefinition != null) {
            BossCmdVvReport2.ReportData.setVodf(reportData, curDefinition.getDefnId());
        }
    }

    private void fillVodInfo(Object videoInfoObject) {
        TVKVideoInfo info = (TVKVideoInfo) videoInfoObject;
        TVKNetVideoInfo.AudioTrackInfo audioTrack = info.getCurAudioTrack();
        // Without a current audio track, audioType and the preview time keep their values; after a
        // reset the preview time is -1.
        if (audioTrack != null) {
            // 音轨类型相关
            BossCmdVvReport2.ReportData.setAudioPreviewTime(reportData, audioTrack.getAudioPrePlayTime());
            BossCmdVvReport2.ReportData.setAudioType(reportData, audioTrack.getAudioType());
        }
        BossCmdVvReport2.ReportData.setVid(reportData, info.getVid());
        BossCmdVvReport2.ReportData.setVodType(reportData, info.ʻʼ());
        BossCmdVvReport2.ReportData.setCdnId(reportData, info.ᴵ());
        // drm_video is 1 only when ˋ() returns 2. The raw ˋ() value is sent separately as drm.
        if (info.ˋ() == 2) {
            BossCmdVvReport2.ReportData.setDrmVideo(reportData, 1);
        } else {
            BossCmdVvReport2.ReportData.setDrmVideo(reportData, 0);
        }
        int payStatus = computePayStatus(info);
        BossCmdVvReport2.ReportData.setPayType(reportData, payStatus);
        TVKNetVideoInfo.DefnInfo curDefinition = info.getCurDefinition();
        if (curDefinition != null) {
            BossCmdVvReport2.ReportData.setVodf(reportData, curDefinition.getDefnId());
        }
        int serverFmtType = info.ˊ();
        int localFmtType = 0;
        // Format 3 maps to video_type 3, 4 to 5 and 5 to 6; any other value, for example 1, sends
        // 0.
        switch (serverFmtType) {
            case 3:
                localFmtType = 3;
                break;
            case 4:
                localFmtType = 5;
                break;
            case 5:
                localFmtType = 6;
                break;
            default:
                break;
        }
        BossCmdVvReport2.ReportData.setVideoType(reportData, localFmtType);
        BossCmdVvReport2.ReportData.setDrm(reportData, info.ˋ());
        BossCmdVvReport2.ReportData.setEnc(reportData, info.ˎ());
        try {
            // effecttype is "4" only when the current definition is named "hdr10", its codec is
            // not 3 and getHdr10EnHance() is 1; otherwise it is "0". An exception here is only
            // logged and leaves the previous effect type in place.
            if (info.getCurDefinition() != null && info.getCurDefinition().getDefn().equals("hdr10")
                    && info.getCurDefinition().getVideoCodec() != 3
                    && info.getCurDefinition().getHdr10EnHance() == 1) {
                BossCmdVvReport2.ReportData.setEffectType(reportData, String.valueOf(4));
            } else {
                BossCmdVvReport2.ReportData.setEffectType(reportData, String.valueOf(0));
            }
        } catch (Exception e) {
            Logger2.e(LOG_TAG4, "bosscmd ,get effect tyep failed!");
        }
    }

    /**
     * States with no registered listener are ignored, and err is passed on unchanged.
     */
    private void dispatchStateOf(int state, int err) {
        StateListener onState = stepHandlers.get(state);
        if (onState != null) {
            onState.onState(state, err);
        }
    }

    /**
     * Reads every value from reportData on the caller's thread, so later changes to reportData do
     * not alter a report already built.
     */
    private void buildProperties(TVKProperties properties, int reportType, boolean isAdReported) {
        super.fillPlayProperties(properties);
        // The "play" entry is dropped, whatever fillPlayProperties put there.
        if (properties.has("play")) {
            properties.remove("play");
        }
        if (!TextUtils.isEmpty(SdkConfigHelper.extraInfo)) {
            properties.put(KEY_UPC, 1);
            properties.put(KEY_UPC_DESC, SdkConfigHelper.extraInfo);
        } else {
            properties.put(KEY_UPC, 0);
            properties.put(KEY_UPC_DESC, "");
        }
        properties.put(KEY_SOURCE_TYPE, "-1"); // 默认传递-1

        // requestid and play_serial_number are left out while empty, for example before 10300 or
        // 10005 has arrived in this playback.
        if (!TextUtils.isEmpty(ReportData.getRequestId(this.reportData))) {
            properties.put(KEY_REQUEST_ID, ReportData.getRequestId(reportData));
        }

        if (!TextUtils.isEmpty(ReportData.getPlaySerialNumber(this.reportData))) {
            properties.put(KEY_PLAY_SERIAL_NUMBER, ReportData.getPlaySerialNumber(reportData));
        }

        properties.put(KEY_DRM_VIDEO, String.valueOf(ReportData.getDrmVideo(this.reportData)));
        properties.put(KEY_PAY_TYPE, String.valueOf(ReportData.getPayType(this.reportData)));
        properties.put(KEY_REAL_EVENT_TIME, String.valueOf(System.currentTimeMillis()));
        properties.put(KEY_VODF, String.valueOf(ReportData.getVodf(this.reportData)));

        // 音轨类型相关
        properties.put(KEY_AUDIO_TYPE, String.valueOf(ReportData.getAudioType(this.reportData)));
        properties.put(KEY_AUDIO_PREVIEW_TIME, String.valueOf(ReportData.getAudioPreviewTime(this.reportData)));
        properties.put(KEY_VR_VIDEO, String.valueOf(ReportData.getVrVideo(this.reportData)));
        properties.put(KEY_VIDEO_TYPE, Integer.toString(ReportData.getVideoType(this.reportData)));

        properties.put(KEY_PLAY_SOURCE, Integer.toString(ReportData.getPlaySource(this.reportData)));

        Logger2.i(LOG_TAG4,
                "reportvv,播放类型(1：在线,2:离线)=" + ReportData.getPlaySource(this.reportData));

        if (!TextUtils.isEmpty(ReportData.getVid(this.reportData))) {
            properties.put(KEY_VID, ReportData.getVid(this.reportData));
        }

        // cdnid and vod_type are left out when they are 0 or negative.
        if (ReportData.getCdnId(this.reportData) > 0) {
            properties.put(KEY_CDNID, String.valueOf(ReportData.getCdnId(this.reportData)));
        }

        if (ReportData.getVodType(this.reportData) > 0) {
            properties.put(KEY_VOD_TYPE, String.valueOf(ReportData.getVodType(this.reportData)));
        }

        if (!TextUtils.isEmpty(ReportData.getCid(this.reportData))) {
            properties.put(KEY_ABLUM, ReportData.getCid(this.reportData));
        }

        properties.put(REPORT_TYPE, String.valueOf(reportType));
        properties.put(KEY_GETVINFO_ERRCODE, String.valueOf(ReportData.getVinfoErrCode(this.reportData)));
        properties.put(KEY_AD_REPORT_STATUS, String.valueOf(isAdReported ? 1 : 0));
        properties.put(KEY_PLAY_STATUS, String.valueOf(ReportData.getPlayStatus(this.reportData)));
        properties.put(KEY_IS_VIP, String.valueOf(ReportData.getIsVip(this.reportData)));
        properties.put(KEY_PLAYER_TYPE, String.valueOf(ReportData.getPlayerType(this.reportData)));
        properties.put(KEY_SERIAL_NUMBER, String.valueOf(serialNumber));
        properties.put(KEY_USE_DLNA, String.valueOf(0));
        properties.put(KEY_HOT_PLAY_FLAG, Integer.toString(ReportData.getHotPlayFlag(this.reportData)));
        properties.put(KEY_CMD, Integer.toString(CMD_VALUE));
        properties.put(KEY_DEV_MANUFACTURER, Build.MANUFACTURER);

        // These four values are put in as their own types, while the fields above are converted to
        // strings.
        properties.put(KEY_DRM, ReportData.getDrm(this.reportData));
        properties.put(KEY_ENC, ReportData.getEnc(this.reportData));
        properties.put(KEY_EFFECT_TYPE, ReportData.getEffectType(this.reportData));
        properties.put(KEY_BIZ_ID, ReportData.getBizId(this.reportData));
    }

    /**
     * Device and network lookups and sendReport run on TaskExecutor.executor, not on the caller's
     * thread. Once buildAndSendReport returns, this task is the only holder of the properties
     * object.
     */
    private void reportAsync(Context context, TVKProperties properties, String reportId) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                fillDeviceProperties(properties);

                //移动信息
                properties.put(KEY_SSID, DeviceInfo.getSsid(SdkConfigHelper.getAppContext()));
                properties.put(KEY_BSSID, DeviceInfo.getBssid(SdkConfigHelper.getAppContext()));
                String rslt = DeviceInfo.getMcc(SdkConfigHelper.getAppContext()) + "*" +
                        DeviceInfo.getMnc(SdkConfigHelper.getAppContext());
                properties.put(KEY_RSLT, rslt);
                boolean netOK = DeviceInfo.isNetworkOk(SdkConfigHelper.getAppContext());
                properties.put(KEY_NET_OK, String.valueOf(netOK ? 1 : 2));
                // The market id is looked up twice, once for the check and again for the value.
                if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getMarketId(SdkConfigHelper.getAppContext())))){
                    properties.put(KEY_MARKET_ID, String.valueOf(DeviceInfo.getMarketId(SdkConfigHelper.getAppContext())));
                }
                properties.put(KEY_APP_VER, DeviceInfo.getAppVersion(SdkConfigHelper.getAppContext()));

                sendReport(context, reportId, properties);
            }
        });
    }

    /**
     * 根据视频信息计算上报的付费类型.
     *
     * @param info 拉取到的视频信息
     * @return 付费类型
     */
    private int computePayStatus(TVKVideoInfo info) {
        int payStatus;
        // When ʿʿ() is non-null, status 8 gives 1 with limit 1, 2 with limit 0 and 9 with any
        // other limit; every other status gives 0.
        if (null != info.ʿʿ()) {
            if (8 == info.getStatus()) {
                if (info.getLimit() == 1) {
                    payStatus = 1;
                } else if (info.getLimit() == 0) {
                    payStatus = 2;
                } else {
                    payStatus = 9;
                }
            } else {
                payStatus = 0;
            }
        } else {
            // Otherwise st 8 gives 1 whatever payCh is. st 2 gives 2 with payCh above 0 and 0 with
            // payCh 0. Everything else, for example st 2 with payCh -1 or st 3, gives 9.
            int payCh = info.getPayCh();
            int st = info.getSt();
            if (8 == st) {
                payStatus = 1;
            } else if (payCh > 0 && 2 == st) {
                payStatus = 2;
            } else if (payCh == 0 && 2 == st) {
                payStatus = 0;
            } else {
                payStatus = 9;
            }
        }
        return payStatus;
    }

    private void initStateHandlers() {
        // The first state of each pair sets its flag before reporting, so a repeated event in the
        // same playback is dropped.
        stepHandlers.put(5, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                if (flag5) {
                    return;
                }
                flag5 = true;
                reportState(stepIndex, errCode, false);
            }
        });

        stepHandlers.put(6, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                // Records whether state 5 already reported in this playback. It is read before the
                // guard but is used only the first time state 6 fires.
                boolean isAdReported = flag5;
                if (flag6) {
                    return;
                }
                flag6 = true;
                reportState(stepIndex, errCode, isAdReported);
            }
        });

        stepHandlers.put(7, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                if (flag7) {
                    return;
                }
                flag7 = true;
                reportState(stepIndex, errCode, false);
            }
        });

        stepHandlers.put(8, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                // If state 7 reported earlier in this playback, the state 8 report sends
                // ad_report_status 1.
                boolean isAdReported = flag7;
                if (flag8) {
                    return;
                }
                flag8 = true;
                reportState(stepIndex, errCode, isAdReported);
            }
        });

        stepHandlers.put(9, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                if (flag9) {
                    return;
                }
                flag9 = true;
                reportState(stepIndex, errCode, false);
            }
        });

        stepHandlers.put(10, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                // Same pairing: state 10 reports 1 when state 9 fired first, which happens if
                // 10501 came before 10102.
                boolean isAdReported = flag9;
                if (flag10) {
                    return;
                }
                flag10 = true;
                reportState(stepIndex, errCode, isAdReported);
            }
        });

        stepHandlers.put(11, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                if (flag11) {
                    return;
                }
                flag11 = true;
                reportState(stepIndex, errCode, false);
            }
        });

        stepHandlers.put(12, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                // State 12 reports 1 when state 11, from event 10502, came first.
                boolean isAdReported = flag11;
                if (flag12) {
                    return;
                }
                flag12 = true;
                reportState(stepIndex, errCode, isAdReported);
            }
        });

        stepHandlers.put(13, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                if (flag13) {
                    return;
                }
                flag13 = true;
                reportState(stepIndex, errCode, false);
            }
        });

        stepHandlers.put(14, new StateListener() {
            @Override
            public void onState(int stepIndex, int errCode) {
                // State 14 reports 1 when state 13, from event 16400, came first.
                boolean isAdReported = flag13;
                if (flag14) {
                    return;
                }
                flag14 = true;
                reportState(stepIndex, errCode, isAdReported);
            }
        });
    }

    public interface StateListener {

        void onState(int stepIndex, int errCode);
    }

    /**
     * err is written into reportData before building, so getvinfo_errcode carries this report's
     * err. It stays there until the next report overwrites it.
     */
    private void buildAndSendReport(int reportType, int err, boolean isAdReported) {
        ReportData.setVinfoErrCode(reportData, err);
        TVKProperties properties = new TVKProperties();
        buildProperties(properties, reportType, isAdReported);
        reportAsync(context11, properties, CMD_VV);
    }

    private void reportState(int reportType, int err, boolean isAdReported) {
        buildAndSendReport(reportType, err, isAdReported);
    }

    /**
     * Replacing reportData restores every default, including playerType -1. serialNumber and the
     * handler maps are left untouched.
     */
    private void resetState4() {
        this.reportData = new ReportData();
        this.playUrl = "";
        this.flag5 = false;
        this.flag6 = false;
        this.flag7 = false;
        this.flag8 = false;
        this.flag9 = false;
        this.flag10 = false;
        this.flag11 = false;
        this.flag12 = false;
        this.flag13 = false;
        this.flag14 = false;
    }
}

/*
 * Collects timing and capability data for one playback from player events, and sends it as a
 * property map through TVKReportOptions.reportEvent. onEvent turns a player event number into an
 * internal MSG_ code through eventHandlers, and handleEvent posts that code to a background
 * handler thread that is created on first use. On that thread, ReportHandler runs the matching
 * MessageAction, which updates this object's fields: mostly stopwatch intervals chained through
 * openUrlNs and playStartNs, plus flowId, which every report needs. A report is sent on
 * MSG_REPORT, or on MSG_FINISH when no MSG_START_PLAYING came since the last finish; the finish
 * path then resets playback fields. release, called directly or through MSG_RELEASE, frees the
 * thread, and later events are dropped.
 */
package player.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.api.capability.TPCapability;

import app.player.wrapper2.PlayerConfig;
import app.player.wrapper2.device.HardwareCapability;
import app.player.event.EventListener;
import app.video.kit.core.plugin.EventParams.AdPlayInfo;
import app.player.event.PlaybackInfo;
import app.player.event.PlayerData.StreamInfo;
import app.player.event.PlayerData.TrackInfo;
import app.report.options.TVKReportOptions;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import player.common.DefinitionParamsBuilder;
import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import app.tools.common.HandlerThreadManager2;
import app.download.config.Logger2;

import java.util.HashMap;
import java.util.Map;

public class PlayerParamReport implements EventListener, ReportKeys {

    public static final String LOG_TAG = "TVKReport-playerParam[TVKPlayerParamReport.java]";
    /**
     * Internal codes start at 4096, so MSG_INIT is 4097 and MSG_PLAY_AD is 4120. They stay below
     * the player event numbers keyed in registerEventHandlers (10005 and up), and all are
     * positive, which onEvent requires before it posts anything.
     */
    public static final int MSG_BASE = 1 << 12;
    public static final int MSG_INIT = MSG_BASE + 1;
    public static final int MSG_REPORT = MSG_BASE + 2;
    public static final int MSG_OPEN_MEDIA = MSG_BASE + 3;
    public static final int MSG_START_PLAY = MSG_BASE + 6;
    public static final int MSG_VIDEO_INFO = MSG_BASE + 8;
    public static final int MSG_STREAM_INFO = MSG_BASE + 9;
    public static final int MSG_PREPARED = MSG_BASE + 10;
    public static final int MSG_START_PLAYING = MSG_BASE + 11;
    public static final int MSG_CREATE_PLAYER = MSG_BASE + 12;
    public static final int MSG_VINFO_READY = MSG_BASE + 13;
    public static final int MSG_AD_CGI = MSG_BASE + 14;
    public static final int MSG_PLAY_COUNT = MSG_BASE + 15;
    public static final int MSG_SEEK_START = MSG_BASE + 16;
    public static final int MSG_SEEK_DONE = MSG_BASE + 17;
    public static final int MSG_BUFFER_START = MSG_BASE + 18;
    public static final int MSG_BUFFER_END = MSG_BASE + 19;
    public static final int MSG_SWITCH_DEF = MSG_BASE + 20;
    public static final int MSG_FINISH = MSG_BASE + 21;
    public static final int MSG_RELEASE = MSG_BASE + 22;
    public static final int MSG_ERROR = MSG_BASE + 23;
    public static final int MSG_PLAY_AD = MSG_BASE + 24;

    /**
     * The string values are the property names written into the report map in
     * sendPlayerParamReport, so they must stay exactly as written.
     */
    public static final String KEY_GET_VINFO_RES_MS = "getvinforesms"; // 获取vinfo响应时间
    public static final String KEY_START_TO_FIRST_PIC = "starttofirstpic"; // 起播时间
    public static final String KEY_OPEN_URL_TO_PREPARE_MS = "openurltoprems"; // 请求playurl响应时间
    public static final String KEY_READ_HEAD_MS = "readheadtms"; // 头文件读取时间
    public static final String KEY_VINFO_TO_PLAYER_MS = "vinfotoplayer"; // 解析播放地址耗时
    public static final String KEY_CREATE_PLAYER_MS = "createplayerms"; // 创建播放器时间
    public static final String KEY_AD_CGI_MS = "adcgims"; // 广告卡cgi下发响应时间
    public static final String KEY_PREPARE_TO_START_MS = "preparetostart"; // 到起播时间
    public static final String KEY_IS_PLAY_AD = "isplayad"; // 是否有广告
    public static final String KEY_AD_ERR_CODE = "aderrcode"; // 广告错误码
    public static final String KEY_AD_PLAY_ERR = "adplayerr"; // 广告播放错误
    public static final String KEY_DEFN = "defn"; // 播放清晰度
    public static final String KEY_SOFT_HEVC_LEVEL = "softhevclv"; // 支持软解能力级别
    public static final String KEY_HW_HEVC_LEVEL = "hwhevclv"; // 支持硬解能力级别
    public static final String KEY_PLAY_TYPE = "playtype"; // 播放类型
    public static final String KEY_SYS_REASON = "sysrea"; // 使用系统播放器原因
    public static final String KEY_VENC_TYPE = "venctype"; // 视频编码类型
    public static final String KEY_AUDIO_NO_SYNC = "audionosync"; // 音画不同步音频端通知次数
    public static final String KEY_VIDEO_NO_SYNC = "videonosync"; // 音画不同步视频端通知次数
    public static final String KEY_SKIP_FRAME = "skipframe"; // 丢帧标识 丢帧：1，无丢帧：0
    public static final String KEY_DEC_MODE = "decmode"; // 解码模式
    public static final String KEY_SUB_DEC_MODE = "subdecmode"; // 切换解码方式
    public static final String KEY_DEC_MODE_REASON = "decmoderea"; // 硬解切软解原因
    public static final String KEY_RENDER_MODE = "rendermode"; // 渲染模式
    public static final String KEY_DOLBY = "dobly"; // 是否支持dolby音频
    public static final String KEY_LOGO_TYPE = "logotype"; // logo类型
    public static final String KEY_FLOW_ID = "flowid"; // 唯一标识
    public static final String KEY_TOTAL = "totle"; // 此次播放所耗时间（总时长）
    public static final String KEY_NO_HEVC_REASON = "nohevcrea"; // 不使用hevc编码的原因
    private String defn = "";

    private Context context;

    /**
     * Maps a player event number to the mapper that turns it into a MSG_ code. It is filled once
     * in the constructor and read on whatever thread calls onEvent.
     */
    private Map<Integer, EventMapper> eventHandlers = new HashMap<>();
    /**
     * Maps a MSG_ code to its action. It is filled once in the constructor and read only by
     * ReportHandler on the report thread.
     */
    private Map<Integer, MessageAction> messageActions = new HashMap<>();
    /**
     * Both are created in handleEvent on the first event, under the lock on this object.
     */
    private HandlerThread reportThread;
    private ReportHandler reportHandler;

    /**
     * The interval fields below hold differences of System.nanoTime readings taken in the message
     * actions, so their unit is that of nanoTime.
     */
    private long vinfoResMs = 0; // 获取vinfo响应时间
    private long startToFirstPicMs = 0; // 起播时间
    private long openUrlToPrepareMs = 0; // 请求playurl响应时间
    private long readHeadMs = 0; // 头文件读取时间
    private long vinfoToPlayerMs = 0; // 解析播放地址耗时
    private long createPlayerMs = 0; // 创建播放器时间
    private long adCgiMs = 0; // 广告卡cgi下发响应时间
    private long prepareToStartMs = 0; // 到起播时间
    private boolean isPlayAd = false; // 是否有广告
    private int adErrCode = 0; // 广告错误码
    private int adPlayErr = 0; // 广告播放错误
    private String lastErrorInfo = "";
    private int playerType = -1; // 使用的播放器
    private String sysReason = ""; // 使用系统播放器原因
    private int vencType = -1; // 视频编码类型
    private int audioNoSync = 0; // 音画不同步音频端通知次数
    private int videoNoSync = 0; // 音画不同步视频端通知次数
    private int playCount = 0; // 播放计数
    private int decMode = -1; // 解码模式
    private int subDecMode = -1; // 切换解码方式
    private int renderMode = -1; // 渲染模式
    private String flowId = ""; // 唯一标识
    private int logoType = -1; // Logo 类型
    /**
     * Overwritten with 1 or 0 by the HDR capability check every time sendPlayerParamReport runs.
     */
    private int downloadKit = -1; // 是否支持HDR 1：支持 0：不支持
    private int confId = -1; // 播放类型

    private String playTypeText = "";
    private int extraCode = -1; // type

    /**
     * These are start marks for the intervals; they stay -1 until MSG_OPEN_MEDIA sets both.
     * openUrlNs restarts after each measured step, while playStartNs restarts only on
     * MSG_START_PLAYING.
     */
    private long playStartNs = -1;
    private long openUrlNs = -1;
    private long totalTimeMs = -1;

    /**
     * Holds a reason code from 0 to 3 chosen in the MSG_VIDEO_INFO action, not a duration.
     */
    private long noHevcTimeMs = -1; // 不使用hevc编码的原因

    private boolean isSkipFrame = false;
    private boolean isHdr = false;

    private ReportData reportData = new ReportData();

    /**
     * Once true, handleEvent drops every later event. Nothing in this class sets it back to false.
     */
    private boolean released = false;

    /**
     * sequence feeds the report's seq and step counts reports. Both are raised in fillReportData
     * and cleared to 0 only by resetFields.
     */
    private int sequence = 0;
    private int step = 0;
    private String vid = "";
    /**
     * Set by MSG_START_PLAYING and checked, then cleared, by MSG_FINISH. A finish after playback
     * started therefore sends nothing.
     */
    private boolean reported = false;

    /**
     * Only fills the two lookup maps; no thread exists until the first event reaches handleEvent.
     */
    public PlayerParamReport(Context context) {
        this.context = context;
        sequence = 0;
        step = 0;
        registerMessageActions();
        registerEventHandlers();
    }

    /**
     * Unknown event numbers are ignored. The mapper runs on the caller's thread, and a result of
     * zero or less, such as -1 from the 15300 mapper, means nothing is posted.
     */
    @Override
    public void onEvent(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
        EventMapper eventMapper = eventHandlers.get(eventType);
        if (eventMapper == null) {
            return;
        }
        int message = eventMapper.mapToMessage(eventType, arg1, arg2, msg, extraInfo);
        if (message > 0) {
            handleEvent(message, extraInfo);
        }
    }

    /**
     * Shares the lock with handleEvent, so after this returns no message can be posted to the
     * released thread. It also runs on the report thread itself when MSG_RELEASE is handled.
     */
    @Override
    public void release() {
        synchronized (this) {
            released = true;
            if (reportThread != null) {
                HandlerThreadManager2.getInstance().release(reportThread, reportHandler);
                reportThread = null;
            }
        }
    }

    /**
     * Called after a finish report so that the next playback starts with empty timings and an
     * empty flowId; seq and step restart at 0. Fields not touched here, such as decMode,
     * subDecMode, renderMode, logoType, confId, adPlayErr and playCount, keep their values into
     * the next playback.
     */
    private void resetFields() {
        reportData.setSeq(0);
        reportData.setGuid("");
        reportData.setUip("");
        reportData.setDownloadKit(-1);
        reportData.setFreeType(-1);
        reportData.setNetwork(-1);
        reportData.setDevice("");
        reportData.setResolution("");
        reportData.setExtraField("");
        reportData.setAppVer("");
        reportData.setPlayerVersion("");
        reportData.setPlayType(-1);
        reportData.setConfId(-1);
        reportData.setPlatform(0);
        reportData.setVid("");
        reportData.setType(-1);
        vinfoResMs = 0;
        startToFirstPicMs = 0;
        openUrlToPrepareMs = 0;
        readHeadMs = 0;
        vinfoToPlayerMs = 0;
        createPlayerMs = 0;
        adCgiMs = 0;
        prepareToStartMs = 0;
        isPlayAd = false;
        adErrCode = -1;
        lastErrorInfo = "";
        playerType = -1;
        sysReason = "";
        vencType = -1;
        audioNoSync = -1;
        videoNoSync = -1;
        downloadKit = -1;
        playerType = -1;
        playTypeText = "";
        extraCode = -1;
        playStartNs = -1;
        openUrlNs = -1;
        step = 0;
        sequence = 0;
        totalTimeMs = 0;
        flowId = "";
        vid = "";
        isHdr = false;
        noHevcTimeMs = -1;
        isSkipFrame = false;
        defn = "";
    }

    /**
     * Builds the property map from reportData, which fillReportData must have filled just before,
     * together with this object's timing and state fields. It also queries device capabilities at
     * send time, then hands the map to sendToBoss.
     */
    private void sendPlayerParamReport() {
        // 当flowId为空时，将上报丢弃
        if (TextUtils.isEmpty(flowId)) {
            return;
        }
        TVKProperties properties = new TVKProperties();
        properties.put("vid", reportData.getVid());
        properties.put("seq", reportData.getSeq());
        properties.put("guid", SdkConfigHelper.getGuid());
        // On API 21 and above, each supported ABI is followed by "|", then "**" and the two legacy
        // ABI fields. For example, ABIs arm64-v8a and armeabi-v7a give "arm64-v8a|armeabi-v7a|**"
        // followed by CPU_ABI, "|" and CPU_ABI2. Older devices get only the part from "**" onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abis = Build.SUPPORTED_ABIS;
                StringBuffer cpuAbis = new StringBuffer();
                for (String abi : abis) {
                    cpuAbis.append(abi).append("|");
                }
                cpuAbis.append("**").append(Build.CPU_ABI).append("|").append(Build.CPU_ABI2);
                properties.put("playerver", cpuAbis.toString());
            } catch (Exception e) {
                Logger2.e(LOG_TAG, e);
            }
        } else {
            try {
                StringBuffer cpuAbis = new StringBuffer();
                cpuAbis.append("**").append(Build.CPU_ABI).append("|").append(Build.CPU_ABI2);
                properties.put("playerver", cpuAbis.toString());
            } catch (Exception e) {
                Logger2.e(LOG_TAG, e);
            }
        }
        properties.put("uip", reportData.getUip());
        // The sent value comes from this fresh check. If the check throws, the field keeps its
        // previous value. The copy in reportData was taken earlier in fillReportData.
        try {
            if (TPCapability.isHDRsupport(0, 0, 0)) {
                downloadKit = 1;
            } else {
                downloadKit = 0;
            }
        } catch (Exception e) {
            Logger2.e(LOG_TAG, e);
        }
        properties.put("downloadkit", downloadKit);
        properties.put("confid", reportData.getConfId());
        properties.put("appver", reportData.getAppVer());
        properties.put("device", reportData.getDevice());
        properties.put("freetype", reportData.getFreeType());
        properties.put("platform", reportData.getPlatform());
        properties.put(KEY_PLAY_TYPE, reportData.getPlayType());
        String osVer = "";
        // A failure to read the library version leaves osver as an empty string rather than
        // aborting the report.
        try {
            osVer = TPPlayerMgr.getLibVersion("TPCore");
        } catch (Exception e) {
            Logger2.e(LOG_TAG, e);
        }
        properties.put("osver", osVer);
        properties.put("resolution", reportData.getResolution());
        properties.put("network", reportData.getNetwork());
        properties.put("type", reportData.getType());
        properties.put(KEY_GET_VINFO_RES_MS, vinfoResMs);
        properties.put(KEY_START_TO_FIRST_PIC, startToFirstPicMs);
        properties.put(KEY_OPEN_URL_TO_PREPARE_MS, openUrlToPrepareMs);
        properties.put(KEY_READ_HEAD_MS, readHeadMs);
        properties.put(KEY_VINFO_TO_PLAYER_MS, vinfoToPlayerMs);
        properties.put(KEY_CREATE_PLAYER_MS, createPlayerMs);
        properties.put(KEY_AD_CGI_MS, adCgiMs);
        properties.put(KEY_PREPARE_TO_START_MS, prepareToStartMs);
        properties.put(KEY_IS_PLAY_AD, String.valueOf(isPlayAd));
        properties.put(KEY_AD_ERR_CODE, adErrCode);
        properties.put(KEY_AD_PLAY_ERR, adPlayErr);
        properties.put(KEY_DEFN, defn);
        properties.put(KEY_SOFT_HEVC_LEVEL, HardwareCapability.getHevcLevel(101));
        properties.put(KEY_HW_HEVC_LEVEL, HardwareCapability.getHevcLevel(102));
        properties.put("playertype", playerType);
        properties.put(KEY_SYS_REASON, sysReason);
        properties.put(KEY_VENC_TYPE, vencType);
        properties.put(KEY_AUDIO_NO_SYNC, audioNoSync);
        properties.put(KEY_VIDEO_NO_SYNC, videoNoSync);
        // The boolean is sent as 1 or 0, while isplayad and dobly below are sent as the strings
        // "true" or "false".
        properties.put(KEY_SKIP_FRAME, isSkipFrame ? 1 : 0);
        properties.put(KEY_DEC_MODE, decMode);
        properties.put(KEY_SUB_DEC_MODE, subDecMode);
        properties.put(KEY_DEC_MODE_REASON, -1);
        properties.put(KEY_RENDER_MODE, renderMode);
        properties.put(KEY_DOLBY, String.valueOf(TPCapability.isDDPlusSupported()));
        properties.put(KEY_LOGO_TYPE, logoType);
        properties.put(KEY_FLOW_ID, flowId);
        properties.put("step", step);
        properties.put(KEY_TOTAL, totalTimeMs);
        properties.put(KEY_NO_HEVC_REASON, noHevcTimeMs);
        sendToBoss(context, properties);
    }

    /**
     * Called from onEvent, and it can also be called directly with an MSG_ code. Message objects
     * are posted in call order, so the actions run one at a time in that order on the report
     * thread. If the thread cannot be obtained, the event is logged and lost, and the next event
     * tries again.
     */
    @Override
    public void handleEvent(int arg1, Object extraInfo) {
        synchronized (this) {
            if (released) {
                return;
            }
            if (reportThread == null) {
                try {
                    reportThread = HandlerThreadManager2.getInstance().obtainThread("TVK-PRSync");
                    reportHandler = new ReportHandler(reportThread.getLooper());
                } catch (Exception e) {
                    Logger2.e(LOG_TAG, e);
                    return;
                }
            }
            Message msg = Message.obtain();
            msg.what = arg1;
            msg.obj = extraInfo;
            reportHandler.sendMessage(msg);
        }
    }

    // 播放器事件 -> 上报线程内部消息
    private void registerEventHandlers() {
        // Each mapper only picks an MSG_ code, except for 15300 and 15302, which also store a
        // field. Mappers run on the onEvent caller's thread, not on the report thread.
        eventHandlers.put(10005, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_OPEN_MEDIA;
            }
        });
        eventHandlers.put(10102, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_START_PLAY;
            }
        });
        eventHandlers.put(10201, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_VIDEO_INFO;
            }
        });
        eventHandlers.put(10101, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_STREAM_INFO;
            }
        });
        eventHandlers.put(10100, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_PREPARED;
            }
        });
        eventHandlers.put(10800, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_START_PLAYING;
            }
        });
        eventHandlers.put(10103, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_CREATE_PLAYER;
            }
        });
        eventHandlers.put(10302, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_VINFO_READY;
            }
        });
        eventHandlers.put(10503, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_AD_CGI;
            }
        });
        eventHandlers.put(15301, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_PLAY_COUNT;
            }
        });
        // extraInfo is unboxed to an int, so a null or non-Integer value throws on the caller's
        // thread. A value equal to PlayerConfig.SWITCH_DEFINITION_REOPEN returns -1, so the decode
        // mode is stored but no report is sent.
        eventHandlers.put(15300, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                decMode = (int) extraInfo;
                if (decMode != PlayerConfig.SWITCH_DEFINITION_REOPEN) {
                    Logger2.i(LOG_TAG, "TVKPlayerParamReport:report115300");
                    return MSG_REPORT;
                } else {
                    return -1;
                }
            }
        });
        // Stores arg2 as the switched decode mode and asks for an immediate report, whatever the
        // value.
        eventHandlers.put(15302, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                subDecMode = arg2;
                Logger2.i(LOG_TAG, "TVKPlayerParamReport:report215302");
                return MSG_REPORT;
            }
        });
        eventHandlers.put(10502, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                // Set on the report thread, in order with other messages; stays true until
                // resetFields.
                return MSG_PLAY_AD;
            }
        });
        eventHandlers.put(12001, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_FINISH;
            }
        });
        eventHandlers.put(11000, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_RELEASE;
            }
        });
        eventHandlers.put(10107, new EventMapper() {
            @Override
            public int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo) {
                return MSG_ERROR;
            }
        });
    }

    /**
     * These actions run only on the report thread, in posting order, and are the only writers of
     * most state fields. Intervals depend on the order in which the events arrive, not on the
     * order registered here.
     */
    private void registerMessageActions() {
        // flowId is taken from the format field and vid from the definition field. A later report
        // is sent only if flowId is non-empty. Both clocks start here, and confId and playTypeText
        // are filled only when playerVideoInfo is present.
        messageActions.put(MSG_OPEN_MEDIA, new MessageAction() {
            @Override
            public void process(Message msg) {
                if (msg.obj == null) {
                    Logger2.w(LOG_TAG, "OPEN_MEDIA, obj is null, return");
                    return;
                }
                PlaybackInfo playbackInfo = (PlaybackInfo) msg.obj;
                vid = playbackInfo.definition;
                flowId = playbackInfo.format;
                playStartNs = System.nanoTime();
                openUrlNs = System.nanoTime();
                TVKPlayerVideoInfo playerVideoInfo = playbackInfo.playerVideoInfo;
                if (null != playerVideoInfo) {
                    confId = playerVideoInfo.getPlayType();
                    playTypeText = playerVideoInfo.getVid();
                }
            }
        });
        // Reads both clocks without restarting them. totalTimeMs spans from open media, or from
        // the last MSG_START_PLAYING if one came since.
        messageActions.put(MSG_START_PLAY, new MessageAction() {
            @Override
            public void process(Message msg) {
                readHeadMs = 0;
                openUrlToPrepareMs = System.nanoTime() - openUrlNs;
                totalTimeMs = System.nanoTime() - playStartNs;
            }
        });
        // The interval is recorded and the clock restarted before the payload is checked. A null
        // or wrongly typed obj still moves openUrlNs, and then the action returns. For example,
        // open media at 100 and video info at 350 give vinfoResMs 250, and the next step is
        // measured from 350.
        messageActions.put(MSG_VIDEO_INFO, new MessageAction() {
            @Override
            public void process(Message msg) {
                vinfoResMs = System.nanoTime() - openUrlNs;
                openUrlNs = System.nanoTime();
                TVKVideoInfo videoInfo = null;
                try {
                    videoInfo = (TVKVideoInfo) msg.obj;
                } catch (Exception e) {
                }
                if (videoInfo == null) {
                    return;
                }
                // Logo type is 2 when the string from ʻ() is non-empty, otherwise 1 when ˋˋ()
                // returns a non-empty collection, otherwise 0.
                if (!TextUtils.isEmpty(videoInfo.ʻ())) {
                    logoType = 2;
                } else {
                    if (videoInfo.ˋˋ() != null && videoInfo.ˋˋ().size() > 0) {
                        logoType = 1;
                    } else {
                        logoType = 0;
                    }
                }
                // renderMode changes only for the "hdr10" definition. It becomes 1 when the codec
                // value is 3 or the enhance flag is not 1, so codec 3 with enhance 1 still gives
                // 1. Any other case gives 2. Other definitions leave renderMode as it was.
                if (videoInfo.getCurDefinition() != null) {
                    lastErrorInfo = videoInfo.getCurDefinition().getDefn();
                    try {
                        if (videoInfo.getCurDefinition().getDefn().equals("hdr10")) {
                            if (videoInfo.getCurDefinition().getVideoCodec() == 0x03 || videoInfo.getCurDefinition().getHdr10EnHance() != 1) {
                                // 无增强
                                renderMode = 1;
                            } else {
                                // 增强
                                renderMode = 2;
                            }
                        }
                    } catch (Throwable e) {
                        Logger2.e(LOG_TAG, e);
                    }
                }
                // HEVC gives reason 0. Otherwise isHdr gives 3. Otherwise the code is 2 when vid
                // parses to a number above zero, as with "5", and 1 when it does not.
                if (videoInfo.isHevc()) {
                    vencType = 2;
                    noHevcTimeMs = 0;
                } else {
                    vencType = 1;
                    if (isHdr) {
                        noHevcTimeMs = 3;
                    } else {
                        int preDowndefn = DefinitionParamsBuilder.parseInt(vid, 0);
                        if (preDowndefn > 0) {
                            noHevcTimeMs = 2;
                        } else {
                            noHevcTimeMs = 1;
                        }
                    }
                }
                // Stored here and copied to reportData's type by fillReportData.
                extraCode = videoInfo.ˊ();
            }
        });
        // The interval is measured from the previous step's restart. playerType is the track
        // index; only when it is 1 is the codec string kept as sysReason.
        messageActions.put(MSG_STREAM_INFO, new MessageAction() {
            @Override
            public void process(Message msg) {
                createPlayerMs = System.nanoTime() - openUrlNs;
                openUrlNs = System.nanoTime();
                playerType = ((TrackInfo) msg.obj).trackIndex;
                if (playerType == 1) {
                    sysReason = ((TrackInfo) msg.obj).codec;
                }
            }
        });
        // Measures from the previous restart and restarts the clock for the next step, in the same
        // pattern as the other stopwatch actions.
        messageActions.put(MSG_PREPARED, new MessageAction() {
            @Override
            public void process(Message msg) {
                vinfoToPlayerMs = System.nanoTime() - openUrlNs;
                openUrlNs = System.nanoTime();
            }
        });
        // Marking reported stops the next MSG_FINISH from sending a report, and restarting
        // playStartNs changes the base for later adCgiMs and totalTimeMs readings.
        messageActions.put(MSG_START_PLAYING, new MessageAction() {
            @Override
            public void process(Message msg) {
                playStartNs = System.nanoTime();
                reported = true;
            }
        });

        // Same restart pattern: the interval since the previous step goes into prepareToStartMs,
        // and openUrlNs moves to now.
        messageActions.put(MSG_CREATE_PLAYER, new MessageAction() {
            @Override
            public void process(Message msg) {
                prepareToStartMs = System.nanoTime() - openUrlNs;
                openUrlNs = System.nanoTime();
            }
        });
        // Measured from playStartNs, not openUrlNs. The url text is parsed as an integer, with 0
        // when it does not parse.
        messageActions.put(MSG_VINFO_READY, new MessageAction() {
            @Override
            public void process(Message msg) {
                adCgiMs = System.nanoTime() - playStartNs;
                String info = ((StreamInfo) msg.obj).url;
                adErrCode = FileUtils2.parseInt(info, 0);
            }
        });
        // A wrong payload type or parse failure is logged, and adPlayErr keeps its old value.
        messageActions.put(MSG_AD_CGI, new MessageAction() {
            @Override
            public void process(Message msg) {
                try {
                    String info = ((AdPlayInfo) msg.obj).errorCode;
                    adPlayErr = FileUtils2.parseInt(info, 0);
                } catch (Exception e) {
                    Logger2.e(LOG_TAG, e);
                }
            }
        });
        // Running this on the report thread keeps the flag in order with the other state changes.
        messageActions.put(MSG_PLAY_AD, new MessageAction() {
            @Override
            public void process(Message msg) {
                isPlayAd = true;
            }
        });
        messageActions.put(MSG_PLAY_COUNT, new MessageAction() {
            @Override
            public void process(Message msg) {
                playCount++;
            }
        });
        // Sends and resets only when no start-playing mark is pending and a flowId exists;
        // reported is cleared in every case. Open media, start playing, finish sends nothing. Open
        // media, finish sends one report and resets.
        messageActions.put(MSG_FINISH, new MessageAction() {
            @Override
            public void process(Message msg) {
                if (!reported && !TextUtils.isEmpty(flowId)) {
                    fillReportData();
                    sendPlayerParamReport();
                    resetFields();
                }
                reported = false;
            }
        });
        // Runs release on the report thread itself. Messages already queued behind this one depend
        // on how HandlerThreadManager2 releases the thread.
        messageActions.put(MSG_RELEASE, new MessageAction() {
            @Override
            public void process(Message msg) {
                release();
            }
        });
        // Does not reset anything, so repeated reports in one playback carry rising seq and step
        // values, for example seq 0 and step 1, then seq 1 and step 2.
        messageActions.put(MSG_REPORT, new MessageAction() {
            @Override
            public void process(Message msg) {
                if (!TextUtils.isEmpty(flowId)) {
                    fillReportData();
                    sendPlayerParamReport();
                }
            }
        });

    }

    /**
     * Must run before sendPlayerParamReport, which reads reportData. seq takes the current
     * sequence before it is raised, so the first report after a reset has seq 0 and step 1.
     */
    private void fillReportData() {
        reportData.setSeq(sequence++);
        step++;
        reportData.setGuid(SdkConfigHelper.getGuid());
        reportData.setUip("");
        reportData.setDownloadKit(downloadKit);
        // A unicomtype of 0, 1 or 2 maps to 10, 11 or 12, and any other value, such as "7", maps
        // to 0. Without unicomtype, a telcom extra gives 20. With neither, freeType keeps its
        // previous value. With no extras map at all, it is 0.
        if (SdkConfigHelper.sdkExtras != null) {
            String unicomtype = SdkConfigHelper.sdkExtras.get("unicomtype");
            if (unicomtype != null && !TextUtils.isEmpty(unicomtype)) {
                int unicomType = FileUtils2.parseInt(unicomtype, -1);
                int type = 0;
                switch (unicomType) {
                    case 0:
                        type = 10;
                        break;
                    case 1:
                        type = 11;
                        break;
                    case 2:
                        type = 12;
                        break;
                }
                reportData.setFreeType(type);
            } else {
                String telcom = SdkConfigHelper.sdkExtras.get("telcom");
                if (telcom != null && !TextUtils.isEmpty(telcom)) {
                    reportData.setFreeType(20);
                }
            }
        } else {
            reportData.setFreeType(0);
        }
        reportData.setNetwork(DeviceInfo.getExtraInfo(context));
        reportData.setDevice(Build.MODEL);
        // Sent as width, "*", height, for example "1080*2340".
        reportData.setResolution(String.valueOf(DeviceInfo.getScreenWidth(context)) + "*" + String.valueOf(DeviceInfo.getScreenHeight(context)));
        reportData.setExtraField(Build.VERSION.RELEASE);
        reportData.setAppVer(DeviceInfo.getAppVersion(context));
        reportData.setPlayerVersion("V9.0.000.1050");
        // playType comes from the player video info's play type stored as confId, while confId
        // comes from SdkConfigHelper. vid comes from playTypeText, which holds the player video
        // info's getVid result.
        reportData.setPlayType(confId);
        reportData.setConfId(SdkConfigHelper.getConfId());
        reportData.setPlatform(FileUtils2.parseInt(PlayerVersion.getVersionCode(), 0));
        reportData.setVid(playTypeText);
        reportData.setType(extraCode);
    }

    /**
     * A null map is logged and skipped. Any exception from the report call is logged and
     * swallowed, so a failed send does not disturb the report thread.
     */
    private void sendToBoss(Context context, TVKProperties properties) {
        try {
            if (properties == null || properties.getProperties() == null) {
                Logger2.i(LOG_TAG, "TVKPlayerParamReport:report params is null");
                return;
            }
            TVKReportOptions.reportEvent(context, "boss_cmd_player_quality_feitian_player", properties.getProperties());
            Logger2.i(LOG_TAG, "Cmd:boss_cmd_player_quality_feitian_player, Msg Content =>" + properties.toString());
        } catch (Exception e) {
            Logger2.e(LOG_TAG, e);
        }
    }

    /**
     * Looks up the action by msg.what. Codes without a registered action are ignored silently.
     */
    public class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageAction messageAction = messageActions.get(msg.what);
            if (messageAction != null) {
                messageAction.process(msg);
            }
        }
    }

    /**
     * A result above zero is posted to the report thread, and any other result drops the event.
     */
    public interface EventMapper {

        int mapToMessage(int eventType, int arg1, int arg2, String msg, Object extraInfo);
    }

    /**
     * Implementations run on the report thread, one message at a time.
     */
    public interface MessageAction {

        void process(Message msg);
    }

    /**
     * Holds the per-report values that fillReportData fills and resetFields clears, and
     * sendPlayerParamReport reads them back by their getters.
     */
    public static class ReportData {
        private int seq = 0; // 上报序号
        private String guid = ""; // 唯一标识
        private String uip = ""; // 用户ip
        private int downloadKit = -1;
        private int freeType = -1; // 流量身份
        private int network = -1; // 网络环境
        private String device = ""; // 设备型号
        private String resolution = ""; // 手机分辨率
        private String extraField = ""; // Android 系统版本
        private String appVer = ""; // 客户端版本
        private String playerVersion = ""; // 播放器内核版本
        private int playType = -1; // 播放类型
        /**
         * Has no initializer, so it starts at 0 until resetFields sets -1 or fillReportData sets
         * the SDK's conf id.
         */
        private int confId;
        private int platform = 0; // 平台
        private String vid = ""; // 视频vid
        private int type = 0; // 从 vinfo 获取

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getUip() {
            return uip;
        }

        public void setUip(String uip) {
            this.uip = uip;
        }

        public int getDownloadKit() {
            return downloadKit;
        }

        public void setDownloadKit(int downloadKit) {
            this.downloadKit = downloadKit;
        }

        public int getFreeType() {
            return freeType;
        }

        public void setFreeType(int freeType) {
            this.freeType = freeType;
        }

        public int getNetwork() {
            return network;
        }

        public void setNetwork(int network) {
            this.network = network;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getExtraField() {
            return extraField;
        }

        public void setExtraField(String extraField) {
            this.extraField = extraField;
        }

        public String getAppVer() {
            return appVer;
        }

        public void setAppVer(String appVer) {
            this.appVer = appVer;
        }

        public String getPlayerVersion() {
            return playerVersion;
        }

        public void setPlayerVersion(String playerVersion) {
            this.playerVersion = playerVersion;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public int getConfId() {
            return confId;
        }

        public void setConfId(int confId) {
            this.confId = confId;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

/*
 * Gathers quality measurements for one video play and turns them into JSON step reports, sent at
 * once under the boss_cmd_player_quality_feitian command or collected in pendingProperties for
 * ReportStore. Player events enter through onEvent, which maps each code through errorCodeMap to a
 * message type and queues it, or through handleEvent, which posts directly to ReportHandler on a
 * HandlerThread. ReportHandler passes ordinary messages to dispatchMessage, which calls the
 * MessageHandler that initCallbacks registered for that type. Handlers update holder objects, and
 * report builders read those holders, send, then reset them. init must run before events arrive;
 * release stops intake and ends the thread.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;

import app.player.event.EventListener;
import app.player.event.PlayerData;
import app.player.wrapper2.PlayerConfig;
import app.report.options.TVKReportOptions;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import app.device2.DeviceInfo;
import app.tools.utils.DolbyReporter;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.player.tvk.core.tools.utils.ReportStore;
import app.util.TaskExecutor;
import app.album.detail.ExposureHelper;
import media.player.report.HeaderHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import player.core.kit.common.plugin.framework.event.ITVKFeiTianQualityReportHandler;
import player.report.ReportKeys;
import app.player.wrapper2.device.HardwareCapability;
import player.sdk.kernel.core.plugin.ITVKQualityReport;
import sdk.player.kernel.core.tools.utils.TVKLogUtil;
import tv.player.kit.core.tools.config.NetworkConfig;
import app.player.tools.utils.HandlerThreadManager;
import com.tencent.tavcam.base.common.log.Logger;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Besides the nested holder types, the class carries several blocks of per-play fields; each
 * reset* method clears one holder and resetAllStats chains most of them, so a field added to a
 * holder needs a matching line in its reset method or its value stays from the previous play.
 */
public class TVKFeiTianQualityReportImpl implements EventListener, ReportKeys {

    /**
     * Start and end times with a result code for one request phase. Like the other holders here,
     * its accessors are static methods taking the instance, and every setter returns the value it
     * wrote so it can sit inside an expression; code starts as an empty string rather than null.
     */
    public static class RequestStep {
        public long startTime;
        public long endTime;
        public String code = "";

        public RequestStep() {}

        public static long getStartTime(RequestStep step) {
            return step.startTime;
        }

        public static long getEndTime(RequestStep step) {
            return step.endTime;
        }

        public static String getCode(RequestStep step) {
            return step.code;
        }

        public static long setStartTime(RequestStep step, long value) {
            step.startTime = value;
            return value;
        }

        public static long setEndTime(RequestStep step, long value) {
            step.endTime = value;
            return value;
        }

        public static String setCode(RequestStep step, String value) {
            step.code = value;
            return value;
        }
    }

    /**
     * Same shape as RequestStep plus a free-form detail string; detail starts null while code
     * starts empty, so detail needs a null check before use.
     */
    public static class LoadStep {
        public long startTime;
        public long endTime;
        public String detail;
        public String code = "";

        public LoadStep() {}

        public static long setEndTime(LoadStep step, long value) {
            step.endTime = value;
            return value;
        }

        public static String getDetail(LoadStep step) {
            return step.detail;
        }

        public static long getStartTime(LoadStep step) {
            return step.startTime;
        }

        public static String getCode(LoadStep step) {
            return step.code;
        }

        public static String setDetail(LoadStep step, String value) {
            step.detail = value;
            return value;
        }

        public static String setCode(LoadStep step, String value) {
            step.code = value;
            return value;
        }

        public static long setStartTime(LoadStep step, long value) {
            step.startTime = value;
            return value;
        }
    }

    /**
     * Connection phase timings with code and detail; defaults match LoadStep, with detail null and
     * code empty.
     */
    public static class ConnectStep {
        public long startTime;
        public long endTime;
        public String detail;
        public String code = "";

        public ConnectStep() {}

        public static long getStartTime(ConnectStep step) {
            return step.startTime;
        }

        public static long getEndTime(ConnectStep step) {
            return step.endTime;
        }

        public static String getCode(ConnectStep step) {
            return step.code;
        }

        public static String getDetail(ConnectStep step) {
            return step.detail;
        }

        public static long setStartTime(ConnectStep step, long value) {
            step.startTime = value;
            return value;
        }

        public static long setEndTime(ConnectStep step, long value) {
            step.endTime = value;
            return value;
        }

        public static String setCode(ConnectStep step, String value) {
            step.code = value;
            return value;
        }

        public static String setDetail(ConnectStep step, String value) {
            step.detail = value;
            return value;
        }
    }

    /**
     * CDN phase timings with code and detail, laid out like ConnectStep; only the order of the
     * accessors differs.
     */
    public static class CdnStep {
        public long startTime;
        public long endTime;
        public String detail;
        public String code = "";

        public CdnStep() {}

        public static long getEndTime(CdnStep step) {
            return step.endTime;
        }

        public static String getCode(CdnStep step) {
            return step.code;
        }

        public static String getDetail(CdnStep step) {
            return step.detail;
        }

        public static long getStartTime(CdnStep step) {
            return step.startTime;
        }

        public static long setEndTime(CdnStep step, long value) {
            step.endTime = value;
            return value;
        }

        public static String setDetail(CdnStep step, String value) {
            step.detail = value;
            return value;
        }

        public static String setCode(CdnStep step, String value) {
            step.code = value;
            return value;
        }

        public static long setStartTime(CdnStep step, long value) {
            step.startTime = value;
            return value;
        }
    }

    /**
     * Prepare phase timings; unlike the other step holders its code has no initializer and starts
     * null, so readers should test it with TextUtils.isEmpty rather than comparing with an empty
     * string.
     */
    public static class PrepareStep {
        public long startTime;
        public long endTime;
        public String code;

        public PrepareStep() {}

        public static long getEndTime(PrepareStep step) {
            return step.endTime;
        }

        public static String getCode(PrepareStep step) {
            return step.code;
        }

        public static long getStartTime(PrepareStep step) {
            return step.startTime;
        }

        public static long setEndTime(PrepareStep step, long value) {
            step.endTime = value;
            return value;
        }

        public static long setStartTime(PrepareStep step, long value) {
            step.startTime = value;
            return value;
        }

        public static String setCode(PrepareStep step, String value) {
            step.code = value;
            return value;
        }
    }

    /**
     * A single timestamp with a detail string, created once by the constructor; only setters
     * exist, so the values are read through the public fields.
     */
    public static class EventStamp {
        public long time;
        public String detail;

        public EventStamp() {}

        public static long setTime(EventStamp stamp, long value) {
            stamp.time = value;
            return value;
        }

        public static String setDetail(EventStamp stamp, String value) {
            stamp.detail = value;
            return value;
        }
    }

    /**
     * Per message type callback kept in callbacks; dispatchMessage calls onMessage on the
     * ReportHandler thread, and most registered handlers cast msg.obj to the MessageArgs built in
     * onEvent, so a message posted with another obj type throws ClassCastException inside that
     * handler.
     */
    public interface MessageHandler {
        void onMessage(Message msg);
    }

    public static final boolean FLAG_FIFTH_ON = true;

    public static final boolean FLAG_SIXTH_OFF = false;

    public static final boolean FLAG_SIXTH_ON = true;

    public static final boolean FLAG_SEVENTH_OFF = false;

    public static final boolean FLAG_SEVENTH_ON = true;

    /**
     * RESERVED_ID_LOW equals the what value that init posts once and ReportHandler answers with
     * the command report; RESERVED_ID_HIGH equals Integer.MAX_VALUE - 2, the what that release
     * posts on API 17 to finish the shutdown handshake. Both places use the literals, not these
     * constants.
     */
    public static final int RESERVED_ID_LOW = 2147483644;

    public static final int RESERVED_ID_HIGH = 2147483645;

    /**
     * Same text as the literal that dispatchOrCache and ReportHandler pass when sending; they
     * spell it out rather than reading this constant.
     */
    public static final String CMD_FEITIAN = "boss_cmd_player_quality_feitian";

    public static final String CMD_FEITIAN_TEST = "boss_cmd_player_quality_feitian_test";

    public static final String CMD_FEITIAN_SDK = "boss_cmd_player_quality_feitian_sdk";

    /**
     * Step numbers; the report builders pass the same values as literals, e.g. 15 in
     * reportConnect, 32 in reportFirstFrame, 45 in reportLoadStats and 50 in reportPlayStats, so
     * editing a constant here does not change any sent step.
     */
    public static final int STEP_0 = 0;

    public static final int STEP_5 = 5;

    public static final int STEP_10 = 10;

    public static final int STEP_15 = 15;

    public static final int STEP_20 = 20;

    public static final int STEP_25 = 25;

    public static final int STEP_30 = 30;

    public static final int STEP_31 = 31;

    public static final int STEP_32 = 32;

    public static final int STEP_33 = 33;

    public static final int STEP_35 = 35;

    public static final int STEP_40 = 40;

    public static final int STEP_45 = 45;

    public static final int STEP_46 = 46;

    public static final int STEP_47 = 47;

    public static final int STEP_48 = 48;

    public static final int STEP_49 = 49;

    public static final int STEP_50 = 50;

    public static final int LIMIT_LOW = 10;

    public static final int LIMIT_HIGH = 50;

    /**
     * JSON keys that buildPrivateData writes into the ext object.
     */
    public static final String FASTOPEN_KEY = "fastopen";

    public static final String DECODE_MODE_KEY = "decode_mode";

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    /**
     * Log tag; many methods repeat this exact text as a literal, so renaming the tag here leaves
     * those log lines under the old name.
     */
    public static final String TAG = "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]";

    public static final int TYPE_4 = 4;

    public static final int EVENT_0 = 0;

    public static final int TYPE_5 = 5;

    public static final int EVENT_10 = 10;

    public static final int TYPE_10 = 10;

    public static final int EVENT_11 = 11;

    public static final int STATE_UNSET = -1;

    public static final int EVENT_12 = 12;

    public static final int STATE_OFF = 0;

    public static final int EVENT_20 = 20;

    public static final int STATE_ON = 1;

    public static final int EVENT_30 = 30;

    public static final int LEVEL_0 = 0;

    public static final boolean FLAG_FIRST_OFF = false;

    public static final int LEVEL_1 = 1;

    public static final boolean FLAG_FIRST_ON = true;

    public static final int LEVEL_2 = 2;

    public static final boolean FLAG_SECOND_OFF = false;

    public static boolean globalInitialized;

    public static final boolean FLAG_SECOND_ON = true;

    public static ReportStore reportStore;

    public static final boolean FLAG_THIRD_OFF = false;

    public static final boolean FLAG_THIRD_ON = true;

    public static final boolean FLAG_FOURTH_OFF = false;

    public static final boolean FLAG_FOURTH_ON = true;

    public static final boolean FLAG_FIFTH_OFF = false;

    /**
     * Static table from codes given to onEvent to internal message types, filled once by the
     * static block and only read afterwards. A code without an entry is dropped by onEvent. Some
     * keys share a target: 10107 and 10108 both lead to 5196, and 10102 and 10601 both lead to
     * 5147.
     */
    public static Map<Integer, Integer> errorCodeMap = new HashMap<>();

    public TVKPlayerVideoInfo playerVideoInfo;

    public TVKUserInfo userInfo;

    public TVKVideoInfo tvkVideoInfo;

    /**
     * Background thread for ReportHandler; obtained and started in init, quit and joined in
     * release, then set to null so a second release skips the shutdown.
     */
    public HandlerThread handlerThread;

    /**
     * Handler on handlerThread's looper, created in init; handleEvent posts through it, so init
     * has to run before handleEvent is called.
     */
    public ReportHandler handler;

    /**
     * Message type to handler table filled by initCallbacks and read by dispatchMessage; a type
     * with no entry is ignored.
     */
    public Map<Integer, MessageHandler> callbacks = new HashMap<>();

    public final float sampleRatio;

    /**
     * Monitor for the API 17 shutdown in release: release waits on it and ReportHandler notifies
     * it when the 2147483645 message arrives.
     */
    public final Object lock;

    public long recordTime;

    public CommonParams commonParams;

    public FlowParams flowParams;

    public PlayParams playParams;

    public EventStamp eventStamp;

    public PrepareStep prepareStep;

    public CdnStep cdnStep;

    public ConnectStep connectStep;

    public LoadStep loadStep;

    public FirstFrameInfo firstFrameInfo;

    public SparseArray<SegmentEntry> segmentEntries;

    public CdnSwitchInfo cdnSwitchInfo;

    public RequestStep requestStep;

    public TrackSwitchStats trackSwitchStats;

    public LoadingInfo loadingInfo;

    public StopInfo stopInfo;

    public DecodeInfo decodeInfo;

    public TimingStats timingStats;

    public PrivateData privateData;

    public SwitchDefinitionInfo switchDefinitionInfo;

    public AudioTrackInfo audioTrackInfo;

    public BufferingInfo bufferingInfo;

    public SeekInfo seekInfo;

    public int currentPlayerType;

    /**
     * Copied from TVKVideoInfo.getLastErrorCode in updateVideoInfoHolder and sent as vt by
     * reportSwitchCdn, reportLoadStats, reportPlayStat, reportDownloadStats and reportSwitchAudio;
     * -1 until video info arrives.
     */
    public int lastErrorCode;

    public String currentFlowId;

    public boolean isPrepared;

    public boolean isPlaying;

    public boolean isPaused;

    public boolean isSeeking;

    public boolean isBuffering;

    public boolean isSwitchingDefinition;

    public boolean isFirstFrameRendered;

    public boolean isCompleted;

    public boolean isStopped;

    public boolean isReleased;

    /**
     * -1 means no format chosen; resetVideoInfo returns it to that value.
     */
    public int currentFormatId;

    public int currentStep;

    /**
     * Coarse state set by the message handlers; reportPlayFinish sends the subtitle report only
     * after it has moved past PREPARING and PREPARED.
     */
    public PLAYER_STATUS playerStatus;

    public ArrayList<Properties> reportPropertiesList;

    public boolean reportEnabled;

    public boolean hasReportedStart;

    public boolean hasReportedEnd;

    public int networkType;

    public int networkSubType;

    /**
     * Sent as sstrength by putCommonProps, which puts it after the BizReport value under the same
     * key, so this field is what the report carries.
     */
    public int signalStrength;

    public int wifiSignalLevel;

    /**
     * Set by bindPhoneListener and left null when the service is unavailable; release and
     * getPhoneInfo check it for null before use.
     */
    public TelephonyManager telephonyManager;

    public PhoneStateListener phoneStateListener;

    /**
     * Context given to the constructor; several report methods send with this field instead of
     * their own context parameter.
     */
    public Context context;

    public DolbyReporter dolbyReporter;

    // error code -> report code
    static {
        // Keys are the codes given to onEvent and values the message types registered in
        // initCallbacks.
        errorCodeMap.put(10005, 4104);
        errorCodeMap.put(10201, 4097);
        errorCodeMap.put(10100, 5097);
        errorCodeMap.put(10101, 5098);
        errorCodeMap.put(10102, 5147);
        errorCodeMap.put(10103, 14100);
        errorCodeMap.put(10104, 14098);
        errorCodeMap.put(10107, 5196);
        errorCodeMap.put(10108, 5196);
        errorCodeMap.put(10109, 5176);
        errorCodeMap.put(10110, 5177);
        errorCodeMap.put(14000, 14101);
        errorCodeMap.put(10111, 5166);
        errorCodeMap.put(10112, 5167);
        errorCodeMap.put(10200, 5116);
        errorCodeMap.put(10300, 5106);
        errorCodeMap.put(10302, 5108);
        errorCodeMap.put(10400, 5126);
        errorCodeMap.put(10401, 5127);
        errorCodeMap.put(10500, 5137);
        errorCodeMap.put(10501, 5138);
        errorCodeMap.put(10502, 5139);
        errorCodeMap.put(10503, 5140);
        errorCodeMap.put(10600, 5146);
        errorCodeMap.put(10601, 5147);
        errorCodeMap.put(10700, 5156);
        errorCodeMap.put(10701, 5157);
        errorCodeMap.put(10800, 5186);
        errorCodeMap.put(10802, 5187);
        errorCodeMap.put(10900, 14106);
        errorCodeMap.put(10901, 14107);
        errorCodeMap.put(10016, 14116);
        errorCodeMap.put(16550, 14117);
        errorCodeMap.put(15300, 14196);
        errorCodeMap.put(15302, 14197);
        errorCodeMap.put(15501, 14296);
        errorCodeMap.put(15502, 14297);
        errorCodeMap.put(15504, 14298);
        errorCodeMap.put(15503, 14299);
        errorCodeMap.put(16200, 14396);
        errorCodeMap.put(16201, 14397);
        errorCodeMap.put(16500, 14496);
        errorCodeMap.put(16501, 14597);
        errorCodeMap.put(16700, 14696);
        errorCodeMap.put(16701, 14697);
        errorCodeMap.put(15800, 14796);
        errorCodeMap.put(15801, 14797);
        errorCodeMap.put(15802, 14798);
        errorCodeMap.put(15803, 14799);
        errorCodeMap.put(15505, 4101);
        errorCodeMap.put(16000, 4102);
        errorCodeMap.put(13004, 4103);
    }

    public TVKFeiTianQualityReportImpl(Context context) {
        // Fixed at 0.0001, one in ten thousand.
        sampleRatio = 0.0001F;
        lock = new Object();
        recordTime = 0L;
        commonParams = new CommonParams();
        flowParams = new FlowParams();
        playParams = new PlayParams();
        eventStamp = new EventStamp();
        prepareStep = new PrepareStep();
        cdnStep = new CdnStep();
        connectStep = new ConnectStep();
        loadStep = new LoadStep();
        firstFrameInfo = new FirstFrameInfo();
        segmentEntries = new SparseArray<>();
        cdnSwitchInfo = new CdnSwitchInfo();
        requestStep = new RequestStep();
        trackSwitchStats = new TrackSwitchStats();
        loadingInfo = new LoadingInfo();
        stopInfo = new StopInfo();
        decodeInfo = new DecodeInfo();
        timingStats = new TimingStats();
        privateData = new PrivateData();
        switchDefinitionInfo = new SwitchDefinitionInfo();
        audioTrackInfo = new AudioTrackInfo();
        bufferingInfo = new BufferingInfo();
        seekInfo = new SeekInfo();
        // -1 marks player type, last error code and format id as unknown until a play supplies
        // them.
        currentPlayerType = -1;
        lastErrorCode = -1;
        currentFlowId = null;
        isPrepared = false;
        isPlaying = false;
        isPaused = false;
        isSeeking = false;
        isBuffering = false;
        isSwitchingDefinition = false;
        isFirstFrameRendered = false;
        isCompleted = false;
        isStopped = false;
        isReleased = false;
        currentFormatId = -1;
        currentStep = 0;
        // A new instance starts in PREPARING, which keeps reportPlayFinish from sending the
        // subtitle report.
        playerStatus = PLAYER_STATUS.PREPARING;
        reportPropertiesList = null;
        reportEnabled = false;
        hasReportedStart = false;
        hasReportedEnd = false;
        networkType = 0;
        networkSubType = 0;
        signalStrength = 0;
        wifiSignalLevel = 0;
        telephonyManager = null;
        // Signal listener registered by bindPhoneListener; on each update it derives one signal
        // number from the network type and passes it to setSignalStrength, and the whole body sits
        // in a catch of Throwable so any failure only logs.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength strength) {
                super.onSignalStrengthsChanged(strength);
                try {
                    // The signal text is split on single spaces; for type 13 the tenth part is
                    // parsed, and FileUtils2.parseInt falls back to 0 when it is not a number.
                    // With nine or fewer parts, type 13 drops through to the formula below.
                    String[] parts = strength.toString().split(" ");
                    int currentNetworkType = TVKFeiTianQualityReportImpl.getTelephonyManager(TVKFeiTianQualityReportImpl.this).getNetworkType();
                    int signalLevel;
                    // LTE reads the value from the signal string, GSM converts ASU to dBm
                    if (currentNetworkType == 13 && parts.length > 9) {
                        signalLevel = FileUtils2.parseInt(parts[9], 0);
                    } else if (currentNetworkType != 8 && currentNetworkType != 10 && currentNetworkType != 9 && currentNetworkType != 3) {
                        // An ASU of 20 gives 20 * 2 - 113 = -73.
                        signalLevel = strength.getGsmSignalStrength() * 2 - 113;
                    } else {
                        // Types 8, 10, 9 and 3 pick a value by operator code from a
                        // TelephonyManager fetched again through the phone service; a null service
                        // returns without storing anything.
                        TelephonyManager systemService = (TelephonyManager) TVKFeiTianQualityReportImpl.getContext(TVKFeiTianQualityReportImpl.this)
                                .getSystemService("phone");
                        if (systemService == null) {
                            return;
                        }
                        String networkOperator = systemService.getNetworkOperator();
                        // A null operator or one starting with 46000, 46002 or 46007 gives 0;
                        // exactly 46001 uses getCdmaDbm, exactly 46003 getEvdoDbm, and any other
                        // code 0.
                        if (networkOperator != null && !networkOperator.startsWith("46000")
                                && !networkOperator.startsWith("46002") && !networkOperator.startsWith("46007")) {
                            if ("46001".equals(networkOperator)) {
                                signalLevel = strength.getCdmaDbm();
                            } else if ("46003".equals(networkOperator)) {
                                signalLevel = strength.getEvdoDbm();
                            } else {
                                signalLevel = 0;
                            }
                        } else {
                            signalLevel = 0;
                        }
                    }
                    TVKFeiTianQualityReportImpl.setSignalStrength(TVKFeiTianQualityReportImpl.this, signalLevel);
                } catch (Throwable error) {
                    Logger2.error(TAG,
                            "onSignalStrengthsChanged," + error.toString());
                }
            }
        };
        this.context = context;
        dolbyReporter = new DolbyReporter();
        // initialize() runs last, once the listener and every holder above exist.
        initialize();
    }

    /**
     * Ignores a null user info, keeping the previous user fields; otherwise stores it, lets
     * applyUserInfo copy it, then writes the VIP flag as 1 or 0 and the VIP type from getVipType.
     */
    private void updateUserInfo(TVKUserInfo info) {
        if (info == null) {
            return;
        }
        userInfo = info;
        applyUserInfo(info);
        CommonParams.setIsVip(commonParams, info.isVip() ? 1 : 0);
        CommonParams.setVipType(commonParams, getVipType());
    }

    /**
     * Static bridge to a private method; the many call*, get*, set* and is* statics in this class
     * follow the same shape so the anonymous handlers and other classes can reach private state.
     */
    public static void callHandlePosition(TVKFeiTianQualityReportImpl impl, long value) {
        impl.handlePosition(value);
    }

    public static CommonParams getCommonParams(TVKFeiTianQualityReportImpl impl) {
        return impl.commonParams;
    }

    /**
     * Fills player and app versions only while they are empty, so the first values found are kept
     * for the life of the instance; the download proxy version is fetched again on every call.
     */
    private void loadVersionInfo() {
        // versions are reported without any "V"
        if (TextUtils.isEmpty(CommonParams.getPlayerVersion(commonParams))) {
            CommonParams.setPlayerVersion(commonParams, PlayerVersion.getPlayerVersion());
            if (!TextUtils.isEmpty(CommonParams.getPlayerVersion(commonParams)) && CommonParams.getPlayerVersion(commonParams).contains("V")) {
                CommonParams params = commonParams;
                // replace drops every V, not just a leading one: 'V1.2.3' becomes '1.2.3'.
                CommonParams.setPlayerVersion(params, CommonParams.getPlayerVersion(params).replace("V", ""));
            }
        }
        if (TextUtils.isEmpty(CommonParams.getAppVersion(commonParams))) {
            CommonParams.setAppVersion(commonParams, DeviceInfo.getAppVersionName(context));
            if (!TextUtils.isEmpty(CommonParams.getAppVersion(commonParams)) && CommonParams.getAppVersion(commonParams).contains("V")) {
                CommonParams params = commonParams;
                CommonParams.setAppVersion(params, CommonParams.getAppVersion(params).replace("V", ""));
            }
        }
        try {
            // If getLibVersion throws, the version becomes an empty string and the exception is
            // logged.
            CommonParams.setDownloadProxyVersion(commonParams, TPPlayerMgr.getLibVersion("DownloadProxy"));
        } catch (Exception e) {
            CommonParams.setDownloadProxyVersion(commonParams, "");
            Logger2.printException(TAG, e);
        }
    }

    /**
     * Returns the login fields to their no-user values: login type 0, both id fields empty, not
     * VIP, VIP type 0.
     */
    private void resetUserInfo() {
        CommonParams.setLoginType(commonParams, 0);
        CommonParams.setQq(commonParams, "");
        CommonParams.setOpenId(commonParams, "");
        CommonParams.setIsVip(commonParams, 0);
        CommonParams.setVipType(commonParams, 0);
    }

    /**
     * Clears the per-video identity fields; flow id and vid become empty and currentFormatId
     * returns to -1.
     */
    private void resetVideoInfo() {
        FlowParams.setFlowId(flowParams, "");
        CommonParams.setPlayType(commonParams, 0);
        CommonParams.setVid(commonParams, "");
        CommonParams.setDefinition(commonParams, "");
        CommonParams.setDuration(commonParams, 0);
        currentFormatId = -1;
    }

    public static SeekInfo getSeekInfo(TVKFeiTianQualityReportImpl impl) {
        return impl.seekInfo;
    }

    public static boolean isReportEnabled(TVKFeiTianQualityReportImpl impl) {
        return impl.reportEnabled;
    }

    public static TelephonyManager getTelephonyManager(TVKFeiTianQualityReportImpl impl) {
        return impl.telephonyManager;
    }

    public static int getCurrentStep(TVKFeiTianQualityReportImpl impl) {
        return impl.currentStep;
    }

    public static Context getContext(TVKFeiTianQualityReportImpl impl) {
        return impl.context;
    }

    public static DolbyReporter getDolbyReporter(TVKFeiTianQualityReportImpl impl) {
        return impl.dolbyReporter;
    }

    public static Object getLock(TVKFeiTianQualityReportImpl impl) {
        return impl.lock;
    }

    public static PrivateData getPrivateData(TVKFeiTianQualityReportImpl impl) {
        return impl.privateData;
    }

    public static void callLoadVersionInfo(TVKFeiTianQualityReportImpl impl) {
        impl.loadVersionInfo();
    }

    /**
     * Builds the ext object with fastopen, decode_mode, an optional alverex and offline, every
     * value as a string; a JSON error is logged and the object built so far is returned.
     */
    private JSONObject buildPrivateData() {
        JSONObject object = new JSONObject();
        try {
            object.put(FASTOPEN_KEY, String.valueOf(PrivateData.getFastOpen(privateData)));
            // An empty decode mode is written back into privateData as '0', so later readers see
            // '0' too, not only this JSON.
            if (TextUtils.isEmpty(PrivateData.getDecodeMode(privateData))) {
                PrivateData.setDecodeMode(privateData, "0");
            }
            object.put(DECODE_MODE_KEY, String.valueOf(PrivateData.getDecodeMode(privateData)));
            if (PrivateData.getProperties(privateData) != null) {
                // With org.json, putting a null value removes the key, so "alverex" is left out when
                // the properties hold no such entry.
                object.put("alverex", PrivateData.getProperties(privateData).getProperties().get("alverex"));
            }
            // offline comes from playParams rather than privateData.
            object.put("offline", String.valueOf(PlayParams.getOffline(playParams)));
            Logger2.info(TAG, "privateDataLoading ==> " + object.toString());
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
        return object;
    }

    public static void callProcessPendingReport(TVKFeiTianQualityReportImpl impl) {
        impl.processPendingReport();
    }

    /**
     * Runs release() on TaskExecutor.EXECUTOR, so the caller of onEvent does not wait for release,
     * which joins the handler thread; an OutOfMemoryError while creating or submitting the task is
     * logged instead of thrown.
     */
    private void reportRelease() {
        try {
            TaskExecutor.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TVKFeiTianQualityReportImpl.this.release();
                }
            });
        } catch (OutOfMemoryError e) {
            Logger2.error(TAG, "reportRelease:" + e.toString());
        }
    }

    public static PrepareStep getPrepareStep(TVKFeiTianQualityReportImpl impl) {
        return impl.prepareStep;
    }

    /**
     * Clears the values buildPrivateData reads: properties null, decode mode empty (later sent as
     * '0'), fastopen 0.
     */
    private void resetPrivateData() {
        PrivateData.setProperties(privateData, null);
        PrivateData.setDecodeMode(privateData, "");
        PrivateData.setFastOpen(privateData, 0);
    }

    public static CdnStep getCdnStep(TVKFeiTianQualityReportImpl impl) {
        return impl.cdnStep;
    }

    /**
     * Clears the track map before dropping the reference, so any other holder of the same map also
     * sees it empty; counters and times go to zero and switching to false.
     */
    private void resetTrackSwitchStats() {
        if (TrackSwitchStats.getTrackMap(trackSwitchStats) != null) {
            TrackSwitchStats.getTrackMap(trackSwitchStats).clear();
            TrackSwitchStats.setTrackMap(trackSwitchStats, null);
        }
        TrackSwitchStats.setTrackCount(trackSwitchStats, 0);
        TrackSwitchStats.setLastTime(trackSwitchStats, 0L);
        TrackSwitchStats.setTotalTime(trackSwitchStats, 0L);
        TrackSwitchStats.setSwitching(trackSwitchStats, false);
    }

    public static SparseArray getSegmentEntries(TVKFeiTianQualityReportImpl impl) {
        return impl.segmentEntries;
    }

    private void resetTimingStats() {
        TimingStats.setCount(timingStats, 0);
        TimingStats.setStartTime(timingStats, 0L);
        TimingStats.setTotalTime(timingStats, 0L);
    }

    public static LoadStep getLoadStep(TVKFeiTianQualityReportImpl impl) {
        return impl.loadStep;
    }

    /**
     * Passing 0 (LISTEN_NONE) unregisters phoneStateListener; telephonyManager must be non-null,
     * which release checks before calling.
     */
    private void stopListenSignal() {
        telephonyManager.listen(phoneStateListener, 0);
    }

    public static void callClearState(TVKFeiTianQualityReportImpl impl) {
        impl.clearState();
    }

    /**
     * Cap used by accumulateCdnSwitch: once segmentIndex passes 20, no more entries are stored,
     * although the counter keeps rising.
     */
    public static final int MAX_CACHE_SIZE = 20;

    public static final int MAX_RETRY_COUNT = 4;

    public BizReport baseInfo;

    public MediaFormat2 reportInfo;

    public DownloadStats loadStats;

    public PlayStatInfo pauseStats;

    public StreamInfo dropStats;

    public ConnectInfo connectInfo;

    public AudioSwitchInfo audioInfo;

    /**
     * Latest TVKVideoInfo, set in updateVideoInfoHolder; it can be null, and updateUrlIndexAndVt,
     * recordPauseState and recordAudioSwitchStart check it before use.
     */
    public TVKVideoInfo videoInfo;

    public TrackStats sessionStats;

    public KeyValueEntry reportStats;

    /**
     * Holds the last Long id seen by accumulatePcdnState; onEvent also copies it into each
     * MessageArgs.createTime, and resetAllStats sets it to 0.
     */
    public long lastReportTime;

    public NetworkStats networkStats;

    /**
     * Set to 1 by handlePlaybackInfo when the play starts at a positive position and to 3 by
     * applyEventFlag; recordTrack copies it into each TrackInfo width, sent as levent.
     */
    public int bufferCounter;

    /**
     * Cleared by resetBizReport; recordTrack stores it as TrackInfo height, which reportTrackStats
     * sends as reason.
     */
    public int dropCounter;

    /**
     * Set to 1 by applyEventFlag and to 2 by markSpeedChanged; recordTrack stores it as TrackInfo
     * bitrate, sent as scene.
     */
    public int errorCount;

    /**
     * Opened by recordAudioSwitchStart and closed by reportSwitchAudio and resetAudioInfo;
     * reportSwitchAudio returns early while it is false.
     */
    public boolean audioReady;

    public boolean isLiveReport;

    public boolean isStarted;

    /**
     * Set first thing in release; handleEvent drops every message once it is true, so no work is
     * queued during shutdown.
     */
    public boolean isCached;

    /**
     * Shutdown handshake flag for API 17: release clears it, and ReportHandler sets it under lock
     * when the 2147483645 message runs.
     */
    public boolean isError;

    /**
     * True between recordSubtitleUrl and reportSubtitle (or resetDropStats); reportSubtitle and
     * reportPlayFinish send a subtitle report only while it is true.
     */
    public boolean isOffline;

    /**
     * Set by startCdnSwitch and the 5196 handler, cleared by accumulateCdnSwitch.
     */
    public boolean isReporting;

    /**
     * Holder with two sets of accessors over the same fields: getIp and setIp reach host,
     * getCreatedTime and setCreatedTime reach bytesRead, and setEndTime writes costTime. The 5126
     * handler stores System.currentTimeMillis() in bytesRead and reportServerInfo reads it back
     * through getCreatedTime as stime.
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

        public static String getIp( KeyValueEntry bean )      { return bean.host;         }

        public static long   getCreatedTime( KeyValueEntry bean ) { return bean.bytesRead; }

        public static long setEndTime( KeyValueEntry bean, long val ) {
            bean.costTime = val;       return val;     }

        public static String setIp( KeyValueEntry bean, String val ) {
            bean.host = val;        return val;
        }

        public static long setCreatedTime( KeyValueEntry bean, long val ) {
            bean.bytesRead = val;   return val;
        }
    }

    /**
     * Connection timing: beginTime comes from recordConnectStart, endTime and code from
     * reportConnect; ip starts empty but code starts null.
     */
    public static class ConnectInfo
    {
        public String ip = "";
        public String code;
        public long   beginTime;
        public long   endTime;

        public ConnectInfo() {}

        public static String getIp( ConnectInfo bean )        { return bean.ip;        }
        public static String getCode( ConnectInfo bean )      { return bean.code;      }
        public static long   getBeginTime( ConnectInfo bean )  { return bean.beginTime; }
        public static long   getEndTime( ConnectInfo bean )    { return bean.endTime;   }

        public static long setBeginTime( ConnectInfo bean, long val ) {
            bean.beginTime = val; return val;
        }
        public static long setEndTime( ConnectInfo bean, long val ) {
            bean.endTime = val; return val;
        }
        public static String setIp(ConnectInfo bean , String val) {
            bean.ip = val; return val;
        }
        public static String setCode( ConnectInfo bean, String val ) {
            bean.code = val; return val;
        }
    }

    /**
     * The 5097 handler stores MessageArgs.lastTime, a receive timestamp, in signalLevel;
     * resetNetworkStats clears label and the two offsets.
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

        public long startOffset;

        public long endOffset;
    }

    /**
     * Envelope built by onEvent for each event: lastTime is the wall clock at receipt, createTime
     * the value of lastReportTime at that moment, count and flags the two ints passed in, key and
     * payload passed through unchanged.
     */
    public static class MessageArgs {
        public long createTime;
        public long lastTime;
        public int count;
        public int flags;
        public String key;
        public Object payload;

        public MessageArgs() {}
    }

    /**
     * Stops intake by setting isCached, unregisters the signal listener, then stops the handler
     * thread and joins it. On API 18 and above quitSafely lets messages already due run before the
     * looper ends; on API 17 a handshake message gives the same ordering.
     */
    @Override
    public void release() {
        this.isCached = true;
        if (this.telephonyManager != null) {
            this.stopListenSignal();
        }
        if (this.handlerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                this.handlerThread.quitSafely();
            } else {
                // 对于API17版本的特殊处理
                synchronized (this.lock) {
                    // Cleared before posting so a true left from an earlier handshake cannot end
                    // the wait at once.
                    isError = false;
                    Message msg = Message.obtain();
                    // Integer.MAX_VALUE - 2 is 2147483645, the what that ReportHandler answers by
                    // setting isError and notifying lock; because messages run in order,
                    // everything queued earlier has been handled by then.
                    msg.what = Integer.MAX_VALUE - 2;
                    this.handler.sendMessage(msg);
                    while (!isError) {
                        try {
                            // The flag, not the wakeup, ends the loop; the 5 second timeout only
                            // makes the thread check it again.
                            this.lock.wait(5000, 0);
                        } catch (InterruptedException e) {
                            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
                        }
                    }
                }
                this.handlerThread.quit();
            }
            try {
                // join blocks until the thread has exited; an interrupt is logged and release
                // carries on.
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
        // codecType goes to -1, like playState below, as its unset value; the other fields go to 0
        // or empty.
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
     * Fills device model, OS version, screen size and guid only when empty, so they are computed
     * once per instance; player type and hardware level are refreshed on every call.
     */
    private void fillBaseInfo() {
        if (TextUtils.isEmpty(this.baseInfo.getDeviceModel())) {
            this.baseInfo.setDeviceModel(android.os.Build.MODEL);
        }
        if (TextUtils.isEmpty(this.baseInfo.getOsVersion())) {
            // Yields 'android ' followed by Build.VERSION.RELEASE.
            this.baseInfo.setOsVersion(String.format("android %s", Build.VERSION.RELEASE));
        }
        if (TextUtils.isEmpty(this.baseInfo.getScreenResolution())) {
            // Width and height joined by '*', e.g. 1080*2340.
            this.baseInfo.setScreenResolution(DeviceInfo.getScreenWidth(this.context) + "*" + DeviceInfo.getScreenHeight(this.context));
        }
        if (TextUtils.isEmpty(this.baseInfo.getGuid())) {
            this.baseInfo.setGuid(SdkConfigHelper.getGuid());
        }
        this.baseInfo.setPlayerType(SdkConfigHelper.getPlayerType());
        int level = HardwareCapability.getCapability(102);
        int otherLevel = HardwareCapability.getCapability(101);
        // Keeps the larger of the two capability levels: 3 and 5 give 5; equal values give that
        // value.
        this.baseInfo.setHardwareLevel(level <= otherLevel ? otherLevel : level);
    }

    private void resetConnectInfo() {
        this.connectInfo.beginTime = 0;
        this.connectInfo.endTime = 0;
        this.connectInfo.code = "";
        this.connectInfo.ip = "";
    }

    /**
     * Also clears isOffline, which closes the subtitle report gate.
     */
    private void resetDropStats() {
        this.dropStats.duration = 0;
        this.dropStats.size = 0;
        this.dropStats.start = 0;
        this.dropStats.name = "";
        this.dropStats.width = 0;
        this.dropStats.height = 0;
        this.dropStats.bitrate = "";
        this.isOffline = false;
    }

    /**
     * Zeroes the audio switch fields and clears audioReady, so reportSwitchAudio returns early
     * until recordAudioSwitchStart runs again.
     */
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
        this.audioReady = false;
    }

    /**
     * dolbyMode -1 marks it unset; dropCounter is cleared here as well.
     */
    private void resetBizReport() {
        BizReport.setTitle(baseInfo, "");
        BizReport.setPlayPath(baseInfo, "");
        BizReport.setDolbyMode(baseInfo, -1);
        BizReport.setDescription(baseInfo, 0);
        dropCounter = 0;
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

    /**
     * Also clears isPaused, which gates recordPause and reportLoadStats.
     */
    private void resetPauseStats() {
        this.pauseStats.errorCode = 0;
        this.pauseStats.start = 0;
        this.pauseStats.end = 0;
        this.pauseStats.type = 0;
        this.pauseStats.url = "";
        this.pauseStats.msg = "";
        this.pauseStats.retryCount = 0;
        this.pauseStats.netType = 0;
        this.isPaused = false;
    }

    /**
     * Clears the list before dropping it; isSelect goes back to its initial true.
     */
    private void resetCdnSwitchInfo() {
        if (this.cdnSwitchInfo.list != null) {
            this.cdnSwitchInfo.list.clear();
            this.cdnSwitchInfo.list = null;
        }
        this.cdnSwitchInfo.result = 0;
        this.cdnSwitchInfo.step = 0;
        this.cdnSwitchInfo.time = 0;
        this.cdnSwitchInfo.isSelect = true;
        this.cdnSwitchInfo.flow = 0;
        this.cdnSwitchInfo.reason = 0;
        this.cdnSwitchInfo.beginTime = 0;
        this.cdnSwitchInfo.endTime = 0;
    }

    /**
     * Also clears isStarted, which gates reportPlayStat.
     */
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
        this.isStarted = false;
    }

    /**
     * Turns a player event into a queued message. Code 11000 starts an asynchronous release and
     * queues nothing; any other code is looked up in errorCodeMap, and only a positive mapped type
     * is passed with a new MessageArgs to enqueueReport. For example code 10201 becomes type 4097
     * with count, total, key and value packed into the args.
     */
    @Override
    public void onEvent(int code, int count, int total, String key, Object value) {
        int msgType = -1;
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
            // lastTime records when the event was received, not when the handler thread processes
            // it; handlers use it as the event time.
            args.lastTime = System.currentTimeMillis();
            args.createTime = this.lastReportTime;
            args.count = count;
            args.flags = total;
            args.key = key;
            args.payload = value;
            enqueueReport(msgType, args);
        }
    }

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

    public static final int SMALL_STEP = 4;

    public static final int LARGE_STEP = 20;

    public boolean reporting;

    public int errorCounter;

    /**
     * Player-level report info: properties from TVKPlayerVideoInfo.getReportInfoProperties, a
     * dotted sessionId built by the 14196 and 14197 handlers, and reportType set to 1 for play
     * type 2 with an empty vid.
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
     * Two groups of fields share this type: releaseTime, duration, path and title, and the timing,
     * ip, code, url and host set. releaseStats uses ip, start, end and code in reportRelease and
     * releaseTime in the 5106 handler; pathInfo uses the times, url and host through
     * resetPathInfo.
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

        public long startTime;

        public long endTime;

        public String code;

        public String ip = "";

        public String url;

        public String host;

        public static String setUrl(PathInfo info, String url) {
            info.url = url;
            return url;
        }

        public static String setHost(PathInfo info, String host) {
            info.host = host;
            return host;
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

    /**
     * Coarse player state kept in playerStatus.
     */
    public enum PLAYER_STATUS {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }

    /**
     * Registers one MessageHandler per message type. Each runs on the ReportHandler thread through
     * dispatchMessage, usually casts msg.obj to MessageArgs and calls a static bridge. No key in
     * errorCodeMap leads to 4099, 5168 or 14099, so those three are not reached from the codes
     * onEvent maps.
     */
    private void initCallbacks() {
        // Open of a new play: dispatchMessage has already called resetReportData and read playType
        // before this runs, and handlePlaybackInfo then rebuilds the per-play fields.
        callbacks.put(4104, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handlePlaybackInfo(TVKFeiTianQualityReportImpl.this, (PlayerData.PlaybackInfo) obj.payload);
            }
        });
        // Video info is stored first, base info filled next, and only then is the open report
        // built, so it carries both.
        callbacks.put(4097, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleVideoInfo(TVKFeiTianQualityReportImpl.this, (PlayerData.VideoInfoHolder) obj.payload);
                TVKFeiTianQualityReportImpl.callFillBaseInfo(TVKFeiTianQualityReportImpl.this);
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportOpen(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj);
            }
        });
        // Reads no MessageArgs; it only asks the bridge to act on the buffer stats holder.
        callbacks.put(4099, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl.callBufferStatsHolder(TVKFeiTianQualityReportImpl.this);
            }
        });
        // The whole MessageArgs goes to handleSegment.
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
        // Passes only count, the first int given to onEvent.
        callbacks.put(4103, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleSeekCount(TVKFeiTianQualityReportImpl.this, obj.count);
            }
        });
        // Stores the receive time, not a signal value, in signalLevel.
        callbacks.put(5097, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                NetworkStats.setSignalLevel(TVKFeiTianQualityReportImpl.getNetworkStats(TVKFeiTianQualityReportImpl.this), obj.lastTime);
            }
        });
        // Fills eventArray from the playlist payload; the 5106 handler clears it again.
        callbacks.put(5098, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportSegmentList(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj);
            }
        });
        // Keeps the release time and empties eventArray, so later segment reports see no list
        // until 5098 fills it again.
        callbacks.put(5106, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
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
        // Records the current time in bytesRead; reportServerInfo later sends it as the start
        // time.
        callbacks.put(5126, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                KeyValueEntry.setBytesRead(TVKFeiTianQualityReportImpl.getReportStats(TVKFeiTianQualityReportImpl.this), System.currentTimeMillis());
            }
        });
        // Sends phone info with the context field; no message arguments are read.
        callbacks.put(5127, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportPhoneInfo(impl, TVKFeiTianQualityReportImpl.getContext(impl));
            }
        });
        // Refreshes base info before opening a new cache segment entry.
        callbacks.put(5137, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.callFillBaseInfoAgain(TVKFeiTianQualityReportImpl.this);
                TVKFeiTianQualityReportImpl.recordSegmentStart(TVKFeiTianQualityReportImpl.this, obj.lastTime);
            }
        });
        // Moves the cache segment from state 4 to 5; see updateSegment.
        callbacks.put(5138, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.updateSegment(TVKFeiTianQualityReportImpl.this, obj.lastTime);
            }
        });
        // Arms firstFrameReady; reportFirstFrame refuses to report until this has run.
        callbacks.put(5139, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.recordFirstFrameStart(TVKFeiTianQualityReportImpl.this, obj.lastTime);
            }
        });
        // Sends the segment summary before refilling base info, so the summary carries the values
        // from before the refill.
        callbacks.put(5140, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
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
        // Status becomes PREPARED only after the detail report is sent.
        callbacks.put(5147, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportSegmentDetail(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PREPARED);
            }
        });
        callbacks.put(14100, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PLAYING);
            }
        });
        callbacks.put(14098, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PAUSE);
            }
        });
        // Same effect as the 14100 handler.
        callbacks.put(14099, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PLAYING);
            }
        });
        // Once isReady is true the event is handled as buffering; before that a negative
        // checkBufferThreshold result leaves the status unchanged, otherwise the status becomes
        // BUFFERING.
        callbacks.put(5166, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (TVKFeiTianQualityReportImpl.isReady(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl.handleBuffering(TVKFeiTianQualityReportImpl.this, obj);
                } else {
                    if (TVKFeiTianQualityReportImpl.checkBufferThreshold(TVKFeiTianQualityReportImpl.this, obj) < 0) {
                        return;
                    }
                    TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.BUFFERING);
                }
            }
        });
        // After isReady playback resumes through handlePlaying; before it the status is set to
        // PLAYING and forwardReport gets the event time and an empty tag.
        callbacks.put(5167, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (TVKFeiTianQualityReportImpl.isReady(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl.handlePlaying(TVKFeiTianQualityReportImpl.this, obj);
                } else {
                    TVKFeiTianQualityReportImpl.setPlayerStatus(TVKFeiTianQualityReportImpl.this, PLAYER_STATUS.PLAYING);
                    TVKFeiTianQualityReportImpl.forwardReport(TVKFeiTianQualityReportImpl.this, obj.lastTime, "");
                }
            }
        });
        // Pause state report with isReport false.
        callbacks.put(5168, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportPauseState(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, false);
            }
        });
        // Marks switch state 1; when track stats are enabled, the pending report is forwarded and
        // buffering handled before the track update, which runs in every case.
        callbacks.put(5176, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.setSwitchState(TVKFeiTianQualityReportImpl.this, 1);
                if (TrackStats.isEnabled(TVKFeiTianQualityReportImpl.getTrackStats(TVKFeiTianQualityReportImpl.this))) {
                    TVKFeiTianQualityReportImpl.forwardReport(TVKFeiTianQualityReportImpl.this, obj.lastTime, "");
                    TVKFeiTianQualityReportImpl.handleBuffering(TVKFeiTianQualityReportImpl.this, obj);
                }
                TVKFeiTianQualityReportImpl.handleTrackUpdate(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        // Audio track report with no extra tag.
        callbacks.put(5177, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.reportAudioTrack(TVKFeiTianQualityReportImpl.this, obj, null);
            }
        });
        // The payload has to be a Float; another type throws ClassCastException and a null throws
        // NullPointerException on unboxing.
        callbacks.put(14101, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.updatePlaybackSpeed(TVKFeiTianQualityReportImpl.this, ((Float) obj.payload).floatValue());
            }
        });
        // The first frame report is attempted only while seeking, and it still returns early
        // unless firstFrameReady is set; the CDN speed is recorded either way.
        callbacks.put(5156, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (TVKFeiTianQualityReportImpl.isSeeking(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportFirstFrame(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
                }
                TVKFeiTianQualityReportImpl.recordCdnIp(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        // Unlike 5156, this reports the first frame whether or not a seek is running.
        callbacks.put(5157, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                TVKFeiTianQualityReportImpl.reportFirstFrame(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
            }
        });
        // The connect state report runs only once isEnded is true; the CDN end is recorded in
        // either case.
        callbacks.put(5186, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (TVKFeiTianQualityReportImpl.isEnded(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportConnectState(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj, null, false);
                }
                TVKFeiTianQualityReportImpl.recordCdnEnd(TVKFeiTianQualityReportImpl.this, obj);
            }
        });
        // Runs five reports in a fixed order: audio track, segment error, forwarded report with a
        // null tag, pause state, connect state.
        callbacks.put(5187, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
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
        // Ignored while paused; otherwise sets isReporting, copies the codec name and sends the
        // start flag.
        callbacks.put(5196, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (!TVKFeiTianQualityReportImpl.isPaused(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl.setReporting(TVKFeiTianQualityReportImpl.this, true);
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.setCodecName(impl, MediaFormat2.getCodecName(TVKFeiTianQualityReportImpl.getMediaFormat(impl)));
                    TVKFeiTianQualityReportImpl.reportStartFlag(TVKFeiTianQualityReportImpl.this, obj, false);
                }
            }
        });
        // The switch start report is sent only when no switch is in progress; the ready flag and
        // state 2 are set in both cases.
        callbacks.put(14106, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (!TVKFeiTianQualityReportImpl.isSwitching(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportSwitchStart(impl, TVKFeiTianQualityReportImpl.getContext(impl), obj);
                }
                TVKFeiTianQualityReportImpl.setReadyFlag(TVKFeiTianQualityReportImpl.this, true);
                TVKFeiTianQualityReportImpl.setSwitchState(TVKFeiTianQualityReportImpl.this, 2);
            }
        });
        // Only a switch in progress is reported; afterwards the switching and ready flags are
        // cleared and state set to 2 regardless.
        callbacks.put(14107, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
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
        // Acts only while the network ready flag is false, then marks a switch as in progress.
        callbacks.put(14116, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (!TVKFeiTianQualityReportImpl.isNetworkReadyFlag(TVKFeiTianQualityReportImpl.this)) {
                    TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.setBizState(impl, BizReport.getState(TVKFeiTianQualityReportImpl.getBaseInfo(impl)));
                    TVKFeiTianQualityReportImpl impl1 = TVKFeiTianQualityReportImpl.this;
                    TVKFeiTianQualityReportImpl.reportSwitchCodec(impl1, obj, MediaFormat2.getCodecName(TVKFeiTianQualityReportImpl.getMediaFormat(impl1)));
                    TVKFeiTianQualityReportImpl.setSwitchingFlag(TVKFeiTianQualityReportImpl.this, true);
                }
            }
        });
        // Passes the first int and the payload; flags and key are not used.
        callbacks.put(14117, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleEventPayload(TVKFeiTianQualityReportImpl.this, obj.count, obj.payload);
            }
        });
        // Appends the Integer payload to the session id, separated by a dot once it is non-empty:
        // empty plus 3 gives '3', then 5 gives '3.5'. Values equal to SWITCH_DEFINITION or
        // maxRetry also set device state 2.
        callbacks.put(14196, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (!TextUtils.isEmpty(ReportInfo2.getSessionId(TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this)))) {
                    ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                    ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + ".");
                }
                int intValue = (Integer) obj.payload;
                ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + intValue);
                if (intValue == PlayerConfig.SWITCH_DEFINITION) {
                    TVKFeiTianQualityReportImpl.getDeviceInfo(TVKFeiTianQualityReportImpl.this).setState(2);
                } else if (intValue == PlayerConfig.maxRetry) {
                    TVKFeiTianQualityReportImpl.getDeviceInfo(TVKFeiTianQualityReportImpl.this).setState(2);
                }
            }
        });
        // Same dotted append as 14196, without touching device state.
        callbacks.put(14197, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                if (!TextUtils.isEmpty(ReportInfo2.getSessionId(TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this)))) {
                    ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                    ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + ".");
                }
                ReportInfo2 playerInfo = TVKFeiTianQualityReportImpl.getPlayerInfo(TVKFeiTianQualityReportImpl.this);
                ReportInfo2.setSessionId(playerInfo, ReportInfo2.getSessionId(playerInfo) + (Integer) obj.payload);
            }
        });
        // Non-String payloads are ignored.
        callbacks.put(14296, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                Object payload = ((MessageArgs) message.obj).payload;
                if (payload instanceof String) {
                    TVKFeiTianQualityReportImpl.handleUrl(TVKFeiTianQualityReportImpl.this, (String) payload);
                }
            }
        });
        // Stall handling comes before the switch source report, which gets an empty tag.
        callbacks.put(14297, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
                TVKFeiTianQualityReportImpl.handleStall(TVKFeiTianQualityReportImpl.this, obj);
                TVKFeiTianQualityReportImpl.reportSwitchSourceWithTag(TVKFeiTianQualityReportImpl.this, obj, "");
            }
        });
        // Only a HostInfo payload is used: its host becomes the clip name and its ip the
        // destination host.
        callbacks.put(14298, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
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
        // The returned pre-increment value is discarded; only the count change matters.
        callbacks.put(14496, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                PlayStats.getAndIncrementDropCount(TVKFeiTianQualityReportImpl.getPlayStats(TVKFeiTianQualityReportImpl.this));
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
        // Start time is createTime, the lastReportTime value copied at receipt, not the receive
        // time; retry count is set to 1.
        callbacks.put(14796, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                MessageArgs obj = (MessageArgs) message.obj;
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
        // Buffer time is the receive time of this event.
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

    /**
     * Process-wide flag guarded by the class lock in init, so only the first instance to run init
     * posts the 2147483644 message.
     */
    public static boolean initEventSent;

    /**
     * Process-wide ReportStore shared by every instance, created once in init under the class lock
     * and used to save, flush and replay reports.
     */
    public static ReportStore reportHelper;

    public CidReport cidReport;

    public VideoInfoRequest videoInfoRequest;

    public PathInfo pathInfo;

    public SegmentIndex cacheInfo;

    /**
     * Playlist segments keyed by their index, filled by reportSegmentList and read by
     * reportSegmentEntry.
     */
    public SparseArray<SegmentEntry>     eventArray;

    public VideoTrackInfo trackStats;

    public PlayStats bufferStats;

    public StopReason stopReason;

    public ExitReason exitReason;

    /**
     * Position and vt of currentUrl inside the video's refer urls, both -1 when it is not among
     * them.
     */
    public int urlIndex;

    public int urlVt;

    public String currentUrl;

    public boolean isUrlChanged;

    /**
     * While true, recordPauseState does nothing.
     */
    public boolean isStateRecorded;

    public boolean isNetworkReady;

    public boolean firstFrameReady;

    public int networkState;

    /**
     * Set to 0 in updateVideoInfoHolder; several reports send -1 placeholders for vt and urlindex
     * when it is negative.
     */
    public int retryCount;

    /**
     * Receives summary values (duration, play time, buffering, stream type, guid) as reports go
     * out.
     */
    public DolbyReporter deviceInfo;

    /**
     * Filled from the message by reportStopReason, sent with step 48 and then reset.
     */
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

    /**
     * Two accessor sets share the fields: getStartMs and getStartTime both read startTime, the Ms
     * and Time end pairs both reach endTime, and getCode/setCode and getTag/setTag both reach tag,
     * so reportDownloadStats writing the tag and reportFirstFrame writing the code change the same
     * value.
     */
    public static class FirstFrameInfo {
        public long   startTime;
        public long   endTime;
        public String tag = "";

        public FirstFrameInfo() {}

        public static long getStartMs( FirstFrameInfo bean )    { return bean.startTime; }
        public static long getEndMs( FirstFrameInfo bean )   { return bean.endTime;  }
        public static String getCode( FirstFrameInfo bean ) { return bean.tag;       }

        public static long setStartMs( FirstFrameInfo bean, long val ) {
            bean.startTime = val;   return val;   }
        public static long setEndMs( FirstFrameInfo bean, long val ) {
            bean.endTime = val;  return val;   }
        public static String setCode( FirstFrameInfo bean, String val) {
            bean.tag = val; return val;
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
     * Video info request timing; reportVideoInfoRequest fills end and code and resets it after
     * sending.
     */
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

    /**
     * Network status number with a message text; only setters exist, so values are read through
     * the public fields.
     */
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

    /**
     * Also clears isPrepared, so recordPrepared can store a new start time.
     */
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
        if (map != null) {
            // The lookups are ordered: a non-empty unicomtype decides through parseUnicomType,
            // otherwise telcom gives 20 and cmcc 30; with both telcom and cmcc set the result is
            // 20, and with no map or no keys it is 0.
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

    /**
     * Always returns '10204.115004'.
     */
    private String getVersionString() {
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

    /**
     * Closes the video info request: records the end time, takes the error code from a VinfoResult
     * payload, sets the request state from its status, then sends a step 5 report and resets the
     * holder so the next request starts clean.
     */
    private void reportVideoInfoRequest(Context context, MessageArgs messageArgs) {
        VideoInfoRequest.setEndTime(videoInfoRequest, messageArgs.lastTime);
        Object extra = messageArgs.payload;
        if (extra instanceof PlayerData.VinfoResult) {
            PlayerData.VinfoResult result = (PlayerData.VinfoResult) extra;
            VideoInfoRequest.setCode(videoInfoRequest, result.errorCode);
            if (!TextUtils.isEmpty(VideoInfoRequest.getCode(videoInfoRequest))) {
                VideoInfoRequest request = videoInfoRequest;
                // formatErrorCode rewrites the non-empty code before it is sent.
                VideoInfoRequest.setCode(request, formatErrorCode(VideoInfoRequest.getCode(request)));
            }
            int status = result.status;
            // Status 1 sets request state 0 and marks device state 1; status 2 sets request state
            // 1; any other status leaves both as they were.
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
            // An empty or null code is sent as '0'.
            object.put("code", TextUtils.isEmpty(VideoInfoRequest.getCode(videoInfoRequest)) ? "0" : VideoInfoRequest.getCode(videoInfoRequest));
        } catch (Exception exception) {
            Logger.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", exception);
        }
        sendJsonReport(properties, context, object, false);
        resetVideoInfoRequest();
    }

    /**
     * Also clears firstFrameReady, so a first frame report needs a new recordFirstFrameStart.
     */
    private void resetFirstFrameInfo() {
        firstFrameReady = false;
        FirstFrameInfo.setStartMs(firstFrameInfo, 0L);
        FirstFrameInfo.setEndMs(firstFrameInfo, 0L);
        FirstFrameInfo.setCode(firstFrameInfo, "");
    }

    /**
     * Leaves state 2, which reportSegmentEntry treats as idle, and a new empty SparseArray, which
     * recordSegmentStart relies on because it puts into the array without a null check.
     */
    private void resetCacheInfo() {
        if (SegmentIndex.getSegments(cacheInfo) != null) {
            SegmentIndex.getSegments(cacheInfo).clear();
            SegmentIndex.setSegments(cacheInfo, null);
        }
        SegmentIndex.setState(cacheInfo, 2);
        SegmentIndex.setTimestamp(cacheInfo, 0L);
        SegmentIndex.setCount(cacheInfo, 0);
        SegmentIndex.setSegments(cacheInfo, new SparseArray<>());
    }

    /**
     * Only a CdnInfo payload is used; null ips are stored as empty strings.
     */
    private void updateCdnInfo(MessageArgs messageArgs) {
        Object extra = messageArgs.payload;
        if (extra instanceof PlayerData.CdnInfo) {
            PlayerData.CdnInfo cdnInfo = (PlayerData.CdnInfo) extra;
            Logger.i("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "cdnInfo:" + cdnInfo);
            BizReport report = baseInfo;
            String cdnIp = cdnInfo.cdnIp;
            BizReport.setPlayPath(report, cdnIp == null ? "" : cdnIp);
            BizReport clientReport = baseInfo;
            String clientIp = cdnInfo.clientIp;
            BizReport.setClientIp(clientReport, clientIp == null ? "" : clientIp);
        }
    }

    /**
     * Returns every per-play holder to its start values. errorCode goes to -2 so
     * updateUrlIndexAndVt can fill it from the first refer url match, and lastReportTime goes to 0
     * so the next accumulatePcdnState counts any non-zero id as new.
     */
    private void resetAllStats() {
        isLiveReport = false;
        deviceInfo.reset();
        BizReport.setMark(baseInfo, 0);
        BizReport.setErrorCode(baseInfo, -2);
        errorCount = 0;
        bufferCounter = 0;
        resetBufferStats();
        resetSegmentIndex();
        resetSessionStats();
        resetTimingSample();
        resetDownloadStats();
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
        eventArray.clear();
        resetCidReport();
    }

    /**
     * Stores the first prepared time as the start time; later calls return until resetTrackStats
     * clears isPrepared.
     */
    private void recordPrepared(MessageArgs messageArgs) {
        if (isPrepared) {
            return;
        }
        VideoTrackInfo.setDurationMs(trackStats, messageArgs.lastTime);
        isPrepared = true;
    }

    /**
     * Sets up the shared store, the background thread and ReportHandler, reads network info, then
     * posts the one-time 2147483644 message. It must run before any event is posted, since
     * handleEvent uses handler.
     */
    public void init() {
        Class<TVKFeiTianQualityReportImpl> lockClass = TVKFeiTianQualityReportImpl.class;
        synchronized (lockClass) {
            if (reportHelper == null) {
                // Created once per process and shared, with the context of whichever instance
                // reaches here first.
                reportHelper = new ReportStore(context, "TVKFeiTianQualityReportImpl");
            }
        }
        handlerThread = HandlerThreadManager.getInstance().obtainHandlerThread("TVK-ReportsyncThread");
        handlerThread.start();
        handler = new ReportHandler(handlerThread.getLooper());
        initNetworkInfo(context);
        synchronized (lockClass) {
            // Checked and set under the class lock so two instances running init at once still
            // post only one message.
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
        // Comparison ignores case, so the same url in another case counts as unchanged and nothing
        // is updated.
        if (!url.equalsIgnoreCase(currentUrl)) {
            isUrlChanged = true;
            currentUrl = url;
            urlIndex = -1;
            urlVt = -1;
            TVKVideoInfo info = videoInfo;
            if (info != null && info.getReferUrls() != null) {
                // The loop does not stop at a match, so the last matching refer url wins: urls [a,
                // b, a] with url a give index 2.
                for (int i = 0; i < videoInfo.getReferUrls().size(); i++) {
                    TVKVideoInfo.ReferUrl referUrl = (TVKVideoInfo.ReferUrl) videoInfo.getReferUrls().get(i);
                    if (url.equalsIgnoreCase(referUrl.getUrl())) {
                        urlIndex = i;
                        urlVt = referUrl.getVt();
                    }
                }
            }
            // The vt is copied only while the error code is still negative, such as -2 after
            // resetAllStats; with no match vt is -1, so the code stays negative and a later new
            // url can still fill it.
            if (BizReport.getErrorCode(baseInfo) < 0) {
                BizReport.setErrorCode(baseInfo, urlVt);
            }
        }
    }

    /**
     * Only the first pause is timed; later calls return until resetPauseStats clears isPaused.
     */
    private void recordPause(MessageArgs messageArgs) {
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
        Object extra = messageArgs.payload;
        if (extra instanceof Long) {
            long longValue = (Long) extra;
            // A payload equal to the last id adds nothing: last 7 and payload 7 leave the state,
            // payload 8 with count 3 adds 3 and makes 8 the last id. Non-Long payloads are
            // ignored.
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

    /**
     * The payload must be an Integer reason; createTime becomes the play time and lastTime the
     * operation time, all sent as strings with step 49 before the holder is reset.
     */
    private void reportExitReason(Context context, MessageArgs messageArgs) {
        ExitReason.setReason(exitReason, ((Integer) messageArgs.payload).intValue());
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
        resetExitReason();
    }

    /**
     * Same as reportExitReason, but for stopReason and step 48.
     */
    private void reportStopReason(Context context, MessageArgs messageArgs) {
        StopReason.setReason(stopReason, ((Integer) messageArgs.payload).intValue());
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

    /**
     * Acts once until isStateRecorded is cleared. The payload must be a StateInfo: enabled gives
     * frame rate 0, disabled 1; level 2 gives error code 0, a download type of 8 gives 2, anything
     * else 1.
     */
    private void recordPauseState(MessageArgs messageArgs) {
        if (isStateRecorded) {
            return;
        }
        isStateRecorded = true;
        DownloadStats.setFrameRate(loadStats, ((PlayerData.StateInfo) messageArgs.payload).enabled ? 0 : 1);
        DownloadStats.setFrameDropRate(loadStats, messageArgs.createTime);
        if (((PlayerData.StateInfo) messageArgs.payload).level == 2) {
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

    /**
     * Acts only on event 2 with an Integer: 1 sets errorCount to 1, 2 or 3 set bufferCounter to 3,
     * other values change nothing.
     */
    private void applyEventFlag(int eventId, Object extra) {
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

    /**
     * Reports held for disk: dispatchOrCache appends to it when onlyDisk is set, and
     * savePendingProperties saves it under a key and drops it.
     */
    public ArrayList<Properties> pendingProperties;

    /**
     * Reset to false by updateVideoInfoHolder; reportSwitchCdn does nothing while it is false.
     */
    public boolean cdnReportEnabled;

    /**
     * Play type of the current video; dispatchMessage drops every message while it is 1.
     */
    public int playType;

    public int eventState;

    public int eventExtra;

    public int eventCount;

    public static void reportTimedEvent( TVKFeiTianQualityReportImpl impl, long time, String value )
    {
        impl.reportTimedEvent( time, value );
    }

    /**
     * An empty key returns before anything is collected. Otherwise collectReport runs with
     * isReport true, the pending list is saved under the key only when it holds entries, and the
     * list reference is dropped either way so the next collection starts afresh.
     */
    private void savePendingProperties( MessageArgs msgArgs, String key )
    {
        if ( TextUtils.isEmpty( key ) )
        {
            return;
        }
        collectReport( msgArgs, true );
        ArrayList<Properties> list = pendingProperties;
        if ( list != null && list.size() > 0 )
        {
            reportHelper.save( key, pendingProperties );
        }
        pendingProperties = null;
    }

    public static void reportPlayEvent( TVKFeiTianQualityReportImpl impl, Context ctx, MessageArgs msgArgs, boolean isReport )
    {
        impl.reportPlayEvent( ctx, msgArgs, isReport );
    }

    public static void updatePlaySpeed( TVKFeiTianQualityReportImpl impl, float speed )
    {
        impl.updatePlaySpeed( speed );
    }

    /**
     * Takes the url of the current audio track when video info has one, and arms audioReady even
     * when it does not.
     */
    private void recordAudioSwitchStart( MessageArgs msgArgs )
    {
        TVKNetVideoInfo info = videoInfo;
        if ( info != null && info.getCurAudioTrack() != null )
        {
            AudioSwitchInfo.setUrl( audioInfo, videoInfo.getCurAudioTrack().getAudioPlayUrl() );
            AudioSwitchInfo.setRetryCount( audioInfo, 0 );
        }
        audioReady = true;
    }

    public static void sendSavedProperties( TVKFeiTianQualityReportImpl impl, String key )
    {
        impl.sendSavedProperties( key );
    }

    public static void collectReport( TVKFeiTianQualityReportImpl impl, MessageArgs msgArgs, boolean isReport )
    {
        impl.collectReport( msgArgs, isReport );
    }

    public static void postEvent( TVKFeiTianQualityReportImpl impl, int what, Object payload )
    {
        impl.postEvent( what, payload );
    }

    /**
     * Flushes the reports saved under a non-empty key; an exception is logged, not thrown.
     */
    private void sendSavedProperties( String key )
    {
        if ( TextUtils.isEmpty( key ) )
        {
            return;
        }
        try
        {
            reportHelper.flush( key );
        }
        catch ( Exception exc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", exc);
        }
    }

    /**
     * Handles a message on the ReportHandler thread. An open (4104) first resets report data and
     * takes the play type from its OpenMediaInfo, so the new play type applies to this message
     * too. With play type 1 every message, including that open, stops here.
     */
    private void dispatchMessage( Message message )
    {
        if ( message.what == 4104 )
        {
            resetReportData();
            TVKPlayerVideoInfo info = ((PlayerData.OpenMediaInfo) ((MessageArgs) message.obj).payload).videoInfo;
            if ( info != null )
            {
                playType = info.getPlayType();
            }
        }
        // messages of play type 1 are not reported
        if ( playType == 1 )
        {
            return;
        }
        // Types with no registered handler are ignored.
        MessageHandler handler = callbacks.get( message.what );
        if ( handler != null )
        {
            handler.onMessage( message );
        }
    }

    /**
     * Starts subtitle timing: the start time goes into duration, resolution into 0, and the first
     * url of a SubTitle payload into fileName; isOffline then opens the gate for reportSubtitle.
     */
    private void recordSubtitleUrl( MessageArgs msgArgs )
    {
        StreamInfo.setDuration( dropStats, msgArgs.lastTime );
        StreamInfo.setResolution( dropStats, 0 );

        Object payload = msgArgs.payload;
        if (payload instanceof TVKNetVideoInfo.SubTitle)
        {
            TVKNetVideoInfo.SubTitle holder = (TVKNetVideoInfo.SubTitle) payload;
            if (holder.getUrlList() != null && holder.getUrlList().size() > 0)
            {
                StreamInfo.setFileName( dropStats, (String) holder.getUrlList().get(0));
            }
        }

        isOffline = true;
    }

    /**
     * Records the first frame start and arms firstFrameReady for reportFirstFrame.
     */
    private void recordFirstFrameStart( long time )
    {
        FirstFrameInfo.setStartMs( firstFrameInfo, time );
        firstFrameReady = true;
    }

    /**
     * Stores the event time as seekTime, the reference updateBufferTime measures from.
     */
    private void recordCdnStart( MessageArgs args )
    {
        CdnSwitchInfo.setSeekTime( cdnSwitchInfo, args.lastTime );
    }

    private void recordConnectStart( MessageArgs msgArgs )
    {
        ConnectInfo.setBeginTime( connectInfo, msgArgs.lastTime );
    }

    /**
     * Sends the first frame timing as step 32. It needs firstFrameReady from
     * recordFirstFrameStart; otherwise it only warns. An empty code is stored as '0', a non-empty
     * one goes through formatIpAddress.
     */
    private void reportFirstFrame( Context ctx, MessageArgs msgArgs, String errMsg, boolean isReport )
    {
        if ( !firstFrameReady )
        {
            TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "video first frame state err.");
            return;
        }

        FirstFrameInfo.setEndMs( firstFrameInfo, msgArgs.lastTime );
        FirstFrameInfo.setCode( firstFrameInfo, errMsg );

        if ( !TextUtils.isEmpty( FirstFrameInfo.getCode( firstFrameInfo ) ) )
        {
            FirstFrameInfo.setCode( firstFrameInfo, formatIpAddress( FirstFrameInfo.getCode( firstFrameInfo ) ) );
        }
        else
        {
            FirstFrameInfo.setCode(firstFrameInfo, "0" );
        }

        // Cleared before sending, so a second end event for the same start is refused.
        firstFrameReady = false;

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", FirstFrameInfo.getStartMs( firstFrameInfo ) );
            jsonRet.put( "etime", FirstFrameInfo.getEndMs( firstFrameInfo ) );

            String entry = "0";
            if ( !TextUtils.isEmpty( FirstFrameInfo.getCode( firstFrameInfo ) ) )
            {
                entry = FirstFrameInfo.getCode( firstFrameInfo );
            }

            jsonRet.put( "code", entry );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 32);
        sendProperties(properties, ctx, jsonRet, isReport );

        // With isReport set the holder is kept, so the values survive for a later report;
        // otherwise resetFirstFrame clears them.
        if ( !isReport )
        {
            resetFirstFrame();
        }
    }

    /**
     * Sends a CDN switch as step 47 when cdnReportEnabled is set. The error code from an
     * ErrorDetail payload replaces the argument, semicolons become dots and formatIpAddress runs:
     * '123;45' becomes '123.45', whose dot sits at index 3, so '10123.45' is sent. Start and end
     * are both the event time.
     */
    private void reportSwitchCdn( MessageArgs msgArgs, String errorCode )
    {
        if (!cdnReportEnabled)
        {
            return;
        }

        String start = String.valueOf( msgArgs.lastTime );
        String end = String.valueOf( msgArgs.lastTime );

        if (msgArgs.payload instanceof PlayerData.ErrorDetail)
        {
            PlayerData.ErrorDetail holder = (PlayerData.ErrorDetail) msgArgs.payload;
            if ( !TextUtils.isEmpty( holder.errorStr ) )
            {
                errorCode = holder.errorStr;
            }
        }

        if ( errorCode != null )
        {
            try
            {
                errorCode = errorCode.replace( ";", "." );
                errorCode = formatIpAddress( errorCode );
            }
            catch (Exception exc)
            {
                TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "switchCdnReport:" + exc.toString());
            }
        }

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", start );
            jsonRet.put( "etime", end );
            jsonRet.put( "url", currentUrl );
            // vt carries lastErrorCode and urlindex carries retryCount, as in the other switch
            // reports.
            jsonRet.put( "vt", lastErrorCode );
            jsonRet.put( "urlindex", retryCount );
            jsonRet.put( "cdnip", BizReport.getOwnerName( baseInfo ) );
            jsonRet.put( "code", errorCode );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 47);
        // Sends with the context field, not a parameter.
        sendProperties(properties, context, jsonRet, false );
    }

    /**
     * Sends the server timing as step 20: start is the time the 5126 handler stored, end is now,
     * an empty ip becomes '' and an empty code '0'; the holder is reset afterwards.
     */
    private void reportServerInfo( Context ctx )
    {
        TVKProperties properties = new TVKProperties();
        setReportType(properties, 20);

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", KeyValueEntry.getCreatedTime( reportStats ) );
            jsonRet.put( "etime", System.currentTimeMillis() );
            jsonRet.put( "ip", TextUtils.isEmpty( KeyValueEntry.getIp( reportStats ) ) ? "" : KeyValueEntry.getIp( reportStats ) );
            jsonRet.put( "code", TextUtils.isEmpty( KeyValueEntry.getCode( reportStats ) )
                    ? "0" : KeyValueEntry.getCode( reportStats ) );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        sendProperties(properties, ctx, jsonRet, false );
        resetServerInfo();
    }

    // Prefixes "10" to a code whose first dot is at index 3.
    private String formatIpAddress( String ipAddr )
    {
        String result = ipAddr;

        // Examples: '104.5' becomes '10104.5', '12.3' and '1234' stay as they are, and null or
        // empty input is returned unchanged.
        if ( !TextUtils.isEmpty( ipAddr ) && ipAddr.indexOf(".") == 3 )
        {
            // 0xa printed with %d is the text '10'.
            int hex = 0xa;
            return String.format("%d%s", hex, ipAddr);
        }

        return result;
    }

    /**
     * Closes subtitle timing and sends it as step 33, only while isOffline is set. The end time is
     * stored as fileSize and the gap as offset: start 1000 and end 4500 give bufferduration 3500.
     * The code is the vid from a VideoIdInfo payload, otherwise the error code argument; isOffline
     * is cleared before sending.
     */
    private void reportSubtitle( MessageArgs msgArgs, String errorCode)
    {
        if ( !isOffline )
        {
            TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "loadSubtitleReport state err.");
            return;
        }

        StreamInfo.setFileSize( dropStats, msgArgs.lastTime );
        StreamInfo.setOffset( dropStats, StreamInfo.getFileSize( dropStats ) - StreamInfo.getDuration( dropStats ) );

        Object payload = msgArgs.payload;
        if (payload != null && payload instanceof PlayerData.VideoIdInfo)
        {
            PlayerData.VideoIdInfo holder = (PlayerData.VideoIdInfo) payload;
            StreamInfo.setCodec( dropStats, holder.vid );
        }
        else
        {
            StreamInfo.setCodec( dropStats, errorCode );
        }

        StreamInfo.setFormat( dropStats, 1 );
        isOffline = false;

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", StreamInfo.getDuration( dropStats ) );
            jsonRet.put( "etime", StreamInfo.getFileSize( dropStats ) );
            jsonRet.put( "bufferduration", StreamInfo.getOffset( dropStats ) );
            jsonRet.put( "url", StreamInfo.getFileName( dropStats ) );
            jsonRet.put( "vt", StreamInfo.getResolution( dropStats ) );
            jsonRet.put( "urlindex", StreamInfo.getFormat( dropStats ) );
            jsonRet.put( "code",
                    TextUtils.isEmpty( StreamInfo.getCodec( dropStats ) ) ? "0" : StreamInfo.getCodec( dropStats ) );
        }
        catch (Exception jexc)
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 33);
        sendProperties(properties, context, jsonRet, false);

        resetSubtitle();
    }

    /**
     * Cache segments move through states: resetCacheInfo leaves 2, recordSegmentStart sets 3,
     * finishSegment 4 and this method 5. It acts only in state 4 with a time not before the stored
     * timestamp, then stamps the last entry's offset; any other case returns -1.
     */
    private int  updateSegment( long cTime )
    {
        if ( SegmentIndex.getSegments( cacheInfo ) == null || SegmentIndex.getState( cacheInfo ) != 4 )
        {
            return -1;
        }

        if ( cTime < SegmentIndex.getTimestamp( cacheInfo ) )
        {
            return -1;
        }

        SegmentEntry segmentEntry = (SegmentEntry) SegmentIndex.getSegments( cacheInfo ).get( SegmentIndex.getSegments( cacheInfo ).size() - 1 );
        if ( segmentEntry == null )
        {
            return -1;
        }

        SegmentIndex.setState( cacheInfo, 5 );
        SegmentEntry.setOffset( segmentEntry, cTime );
        SegmentIndex.setTimestamp( cacheInfo, cTime );

        return 0;
    }

    /**
     * Builds one SegmentEntry per playlist segment and stores it in eventArray under the segment
     * index; negative indices are skipped and a repeated index replaces the earlier entry. A
     * non-playlist payload or a null list returns without changes.
     */
    private void reportSegmentList( Context ctx, MessageArgs msgArgs )
    {
        if ( !(msgArgs.payload instanceof PlayerData.PlaylistInfo)) {
            return;
        }
        PlayerData.PlaylistInfo holder = (PlayerData.PlaylistInfo) msgArgs.payload;
        ArrayList<PlayerData.SegmentInfo> list = holder.segments;

        if ( list == null ) {
            return;
        }
        for ( PlayerData.SegmentInfo entity : list )
        {
            SegmentEntry segment = new SegmentEntry();
            // md5 falls back to 0 through getOrDefault; the segment size is stored in the speed
            // field as a float.
            SegmentEntry.setMd5( segment, FileUtils2.getOrDefault( entity.md5, 0 ) );
            SegmentEntry.setSpeed( segment, (float) entity.size );
            SegmentEntry.setName(segment, entity.url );
            int idx = entity.index;
            if (idx >= 0) {
                eventArray.put(idx, segment);
            }
        }

    }

    /**
     * Only a DownloadStats payload is used; its download speed becomes the base info bitrate.
     */
    private void recordCdnIp( MessageArgs msgArgs )
    {
        if (msgArgs.payload instanceof PlayerData.DownloadStats)
        {
            PlayerData.DownloadStats holder = (PlayerData.DownloadStats) msgArgs.payload;
            BizReport.setBitrate(baseInfo, holder.downloadSpeedKBps);
        }
    }

    /**
     * Closes the current CDN switch period and appends an entry. It returns when no segment list
     * exists or a period is already active. segmentIndex rises on every pass, but above
     * MAX_CACHE_SIZE no entry is stored: the 21st pass makes it 21 and only zeroes the counters.
     * New entries use the current size as key, so keys stay 0..n-1 for reportCdnSwitches.
     */
    private void accumulateCdnSwitch( MessageArgs msgArgs , String errorCode )
    {
        isReporting = false;

        if ( CdnSwitchInfo.getSegments( cdnSwitchInfo ) == null || CdnSwitchInfo.isActive(cdnSwitchInfo ))
        {
            return;
        }

        if ( !TextUtils.isEmpty( errorCode ) )
        {
            errorCode = formatIpAddress( errorCode );
        }

        CdnSwitchInfo.setActive(cdnSwitchInfo, true);

        if ( CdnSwitchInfo.getStallTime( cdnSwitchInfo ) == 0 )
        {
            markCdnStall(msgArgs);
        }

        CdnSwitchInfo.incrementAndGetSegmentIndex( cdnSwitchInfo );

        if ( CdnSwitchInfo.getSegmentIndex(cdnSwitchInfo) > MAX_CACHE_SIZE )
        {
            CdnSwitchInfo.setTotalBytes( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setBufferTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setSeekTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setStallTime( cdnSwitchInfo, 0 );
        }
        else
        {
            CdnSwitchEntry entry = new CdnSwitchEntry();
            CdnSwitchEntry.setIndex( entry, MediaFormat2.getHeight( reportInfo ) );
            CdnSwitchEntry.setUrl(entry, TextUtils.isEmpty(errorCode) ? "0" : errorCode );
            CdnSwitchEntry.setStartOffset( entry, CdnSwitchInfo.getBufferTime( cdnSwitchInfo ) );
            CdnSwitchEntry.setEndOffset( entry, CdnSwitchInfo.getPlayTime( cdnSwitchInfo ) );
            CdnSwitchEntry.setFileSize( entry, CdnSwitchInfo.getSeekTime( cdnSwitchInfo ) );
            CdnSwitchEntry.setBytesLoaded( entry, CdnSwitchInfo.getStallTime( cdnSwitchInfo ) );

            // Without a seek time, bytesLoaded is forced to 0 even if a stall time was copied.
            if ( CdnSwitchInfo.getSeekTime( cdnSwitchInfo ) == 0 )
            {
                CdnSwitchEntry.setBytesLoaded( entry, 0 );
            }

            CdnSwitchInfo.getSegments( cdnSwitchInfo ).put( CdnSwitchInfo.getSegments( cdnSwitchInfo ).size(), entry );

            CdnSwitchInfo.setTotalBytes( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setBufferTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setSeekTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setStallTime( cdnSwitchInfo, 0 );
        }
    }

    /**
     * Sends an audio switch as step 46, only after recordAudioSwitchStart armed audioReady. Media
     * type becomes 0 for frame count 1 or any error, otherwise 1. A non-empty error is rewritten
     * as '10200.' plus the drop stats codec, e.g. codec 'abc' gives '10200.abc'. urlindex is
     * retryCount only for frame count 1, and vt is lastErrorCode only when retryCount is not
     * negative.
     */
    private void reportSwitchAudio(  MessageArgs msgArgs, String errorCode )
    {
        if ( !audioReady )
        {
            TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "switchAudioReport state err.");
            return;
        }

        AudioSwitchInfo.setEndTime( audioInfo, msgArgs.createTime );
        AudioSwitchInfo.setTotalTime( audioInfo, msgArgs.lastTime );
        AudioSwitchInfo.setErrorMsg( audioInfo, errorCode );

        if ( AudioSwitchInfo.getFrameCount( audioInfo ) == 1 ||
                !TextUtils.isEmpty( AudioSwitchInfo.getErrorMsg( audioInfo ) ) )
        {
            MediaFormat2.setMediaType( reportInfo, 0 );
        }
        else
        {
            MediaFormat2.setMediaType( reportInfo, 1 );
        }

        if ( !TextUtils.isEmpty( AudioSwitchInfo.getErrorMsg( audioInfo ) ) )
        {
            String errMsg = String.valueOf( 10200 );
            errMsg += ( "." + StreamInfo.getCodec( dropStats ) );
            AudioSwitchInfo.setErrorMsg( audioInfo, errMsg );
        }

        if ( TextUtils.isEmpty( AudioSwitchInfo.getUrl( audioInfo ) ) &&
                AudioSwitchInfo.getFrameCount( audioInfo ) == 1 )
        {
            // Falls back to currentUrl, or empty, when no audio url was recorded.
            AudioSwitchInfo.setUrl( audioInfo, TextUtils.isEmpty( currentUrl ) ? "" : currentUrl );
        }

        if ( AudioSwitchInfo.getFrameCount( audioInfo ) == 1 )
        {
            AudioSwitchInfo.setHeight( audioInfo, retryCount);
        }
        else
        {
            AudioSwitchInfo.setHeight( audioInfo, 0 );
        }

        if ( retryCount >= 0 )
        {
            AudioSwitchInfo.setWidth( audioInfo, lastErrorCode);
        }
        else
        {
            AudioSwitchInfo.setWidth( audioInfo, 0);
        }

        audioReady = false;

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "auto", AudioSwitchInfo.getRetryCount( audioInfo ) );
            jsonRet.put( "format", AudioSwitchInfo.getFrameCount( audioInfo ) );
            jsonRet.put( "pstime", AudioSwitchInfo.getStartTime( audioInfo ) );
            jsonRet.put( "petime", AudioSwitchInfo.getEndTime( audioInfo ) );
            jsonRet.put( "lstime", AudioSwitchInfo.getBufferTime( audioInfo ) );
            jsonRet.put( "letime", AudioSwitchInfo.getTotalTime( audioInfo ) );
            jsonRet.put( "url", AudioSwitchInfo.getUrl( audioInfo ) );
            jsonRet.put( "vt", AudioSwitchInfo.getWidth( audioInfo ) );
            jsonRet.put( "urlindex", AudioSwitchInfo.getHeight( audioInfo ) );
            jsonRet.put( "code",
                    TextUtils.isEmpty( AudioSwitchInfo.getErrorMsg( audioInfo ) ) ? "0" : AudioSwitchInfo.getErrorMsg( audioInfo ) );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKLogUtil.i( "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]",
                "switchAudioReport, resultJson:" + jsonRet.toString() );
        TVKProperties properties = new TVKProperties();
        setReportType(properties, 46);
        sendProperties(properties, context, jsonRet, false );

        resetAudio();
    }

    /**
     * Appends a new cache entry whose size holds the start time, keyed by the current count, and
     * moves the cache to state 3. segments must be non-null, which resetCacheInfo ensures.
     */
    private void recordSegmentStart( long cTime )
    {
        SegmentEntry entry = new SegmentEntry();
        SegmentEntry.setSize( entry, cTime );
        SegmentIndex.setTimestamp( cacheInfo, SegmentEntry.getSize( entry ) );
        SegmentIndex.getSegments( cacheInfo ).put( SegmentIndex.getSegments( cacheInfo ).size(), entry );
        SegmentIndex.setState( cacheInfo, 3 );
    }

    /**
     * Closes the connect timing and sends it as step 15. The payload must be a VideoInfoHolder or
     * null; its reportKey becomes the code, which goes through formatIpAddress when non-empty and
     * is sent as '0' when empty.
     */
    private void reportConnect( Context ctx, MessageArgs msgArgs )
    {
        PlayerData.VideoInfoHolder holder = (PlayerData.VideoInfoHolder) msgArgs.payload;

        if ( holder != null )
        {
            ConnectInfo.setCode( connectInfo, holder.reportKey );
        }

        if ( !TextUtils.isEmpty( ConnectInfo.getCode( connectInfo ) ) )
        {
            ConnectInfo.setCode( connectInfo, formatIpAddress( ConnectInfo.getCode( connectInfo ) ) );
        }

        ConnectInfo.setEndTime( connectInfo, msgArgs.lastTime );

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 15);

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", ConnectInfo.getBeginTime( connectInfo ) );
            jsonRet.put( "etime", ConnectInfo.getEndTime( connectInfo ) );
            jsonRet.put( "ip", TextUtils.isEmpty( ConnectInfo.getIp( connectInfo ) ) ? "" : ConnectInfo.getIp( connectInfo ) );
            jsonRet.put( "code", TextUtils.isEmpty( ConnectInfo.getCode( connectInfo ) )
                    ? "0" : ConnectInfo.getCode( connectInfo ));
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        sendProperties(properties, ctx, jsonRet, false );
        resetConnect();
    }

    /**
     * Holder read and written by reportDownloadStats for the download timing report.
     */
    public VideoTrackInfo downloadStats;

    /**
     * Speeds within 0.0001 of 1.0 count as normal: 1.00005 leaves errorCount alone, 1.5 sets it to
     * 2.
     */
    private void markSpeedChanged(float f) {
        if (Math.abs(f - 1.0f) > 1.0E-4f) {
            errorCount = 2;
        }
    }

    /**
     * Posts an event straight to ReportHandler without going through errorCodeMap; after release
     * has started it drops the event. handler must already exist, so init has to run first.
     */
    @Override
    public void handleEvent(int eventId, Object obj) {
        if (this.isCached) {
            return;
        }
        this.handler.obtainMessage(eventId, obj).sendToTarget();
    }

    // Re-sends the reports kept by the report store.
    private void reportCachedList(Context context, String str) {
        ArrayList<ArrayList<Properties>> arrayList;
        try {
            // A failure reading the pending list, or a null list, ends the method with nothing
            // sent.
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
                            // Stored reports keep data and ext as JSON text; they are parsed back
                            // into objects before resending, and a parse failure skips only that
                            // entry.
                            properties.put("data", new JSONObject((String) properties.remove("data")));
                            String str2 = (String) properties.remove("ext");
                            if (!TextUtils.isEmpty(str2)) {
                                properties.put("ext", new JSONObject(str2));
                            }
                        } catch (JSONException e2) {
                            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e2);
                            continue;
                        }
                        // Each restored report is resent through reportProperties under the given
                        // command string.
                        reportProperties(context, str, new TVKProperties(properties));
                    }
                }
            }
        }
    }

    /**
     * Operator codes 4, 3, 2 and 5 are returned as they are and take precedence; otherwise network
     * type 1 gives 1 and 5 gives 10, anything else 0. Operator code 0 with network type 5
     * therefore yields 10. API 29 and later read the operator code through a separate call.
     */
    private int getNetworkType(Context context) {
        int networkType = DeviceInfo.getNetworkType(context);
        int operatorCode;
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
     * Copies the shared fields from baseInfo, reportInfo and cidReport into a report under the
     * given step. The report keys do not follow the getter names, e.g. guid comes from
     * BizReport.getTitle and vid from MediaFormat2.getContainer, so check both sides when moving a
     * field.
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
        // Network type and phone info are queried again each time a report is built.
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
        // Replaces the sstrength put above, so the listener's signal value is what the report
        // carries.
        properties.put("sstrength", String.valueOf(this.signalStrength));
    }

    /**
     * Sends download stats as step 45, only after recordPause set isPaused. Hit and miss counts
     * take lastErrorCode and retryCount when retryCount is not negative, otherwise -1. lstime and
     * letime are both the send time and code is '0'. With isLast the holder is kept, otherwise
     * reset.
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
     * Sends the play stat as step 31, only while isStarted. A non-empty string argument replaces
     * the stored url and then passes through formatIpAddress; that stored value is sent as code,
     * '0' when empty. bufferduration carries the play type, which is set to 0 here.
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
     * Sends the download timing as step 30, only after recordPrepared set isPrepared.
     * bufferduration is fixed at 800. When retryCount is not negative, urlindex is retryCount and
     * vt0..vtN list the refer urls up to it: retryCount 2 gives vt0, vt1 and vt2. deviceInfo
     * receives end minus start, e.g. 1500 - 1200 = 300.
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
                // When videoInfo is null no vt entries are written even for a non-negative
                // retryCount.
                if (this.videoInfo != null) {
                    for (; i <= VideoTrackInfo.getBitrate(this.downloadStats); i++) {
                        json.put("vt" + String.valueOf(i), ((TVKVideoInfo.ReferUrl) this.videoInfo.getReferUrls().get(i)).getUrl());
                    }
                }
            } else {
                // A negative retryCount writes a single vt0 of -1.
                json.put("vt" + String.valueOf(0), -1);
            }
            json.put("code", TextUtils.isEmpty(VideoTrackInfo.getCodec(this.downloadStats)) ? "0" : VideoTrackInfo.getCodec(this.downloadStats));
        } catch (Exception e) {
            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
        }
        sendReportJson(properties, context, json, isLast);
        this.deviceInfo.setDuration(VideoTrackInfo.getOffsetMs(this.downloadStats) - VideoTrackInfo.getDurationMs(this.downloadStats));
        if (!isLast) {
            resetDownloadStats();
        }
    }

    /**
     * Sends the collected CDN switch entries as step 40 when at least one switch was counted and
     * the list exists. tcount is segmentIndex, which can exceed the stored entries after the 20
     * cap; tbcount and tbduration are the buffer count and total gap summed by updateBufferTime.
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

    /**
     * Sends the play summary as step 50. reason is 2 on the final call and 1 otherwise. A
     * SelectionInfo payload gives code 'code.message', e.g. 104 and 'x' give '104.x', then
     * '10104.x' after formatIpAddress. The message text before its first dot becomes the stream
     * type, e.g. '12.3' gives '12'.
     */
    private void reportPlayStats(Context context, MessageArgs messageArgs, boolean isLast) {
        PlayerData.SelectionInfo selectionInfo;
        TVKProperties properties = new TVKProperties();
        putCommonProps(properties, 50);
        if (isLast) {
            PlayStats.setBufferCount(this.bufferStats, 2);
        } else {
            PlayStats.setBufferCount(this.bufferStats, 1);
        }
        if (messageArgs.payload != null && (messageArgs.payload instanceof PlayerData.SelectionInfo)) {
            selectionInfo = (PlayerData.SelectionInfo) messageArgs.payload;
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
            // speed divided by 1000 as text: 2500 gives '2.5'.
            json.put("playduration", String.valueOf(PlayStats.getSpeed(this.bufferStats) / 1000.0f));
            json.put("code", TextUtils.isEmpty(PlayStats.getErrorMsg(this.bufferStats)) ? "0" : PlayStats.getErrorMsg(this.bufferStats));
            json.put("videojump", String.valueOf(PlayStats.getDropCount(this.bufferStats)));
            json.put("audiojump", String.valueOf(PlayStats.getSeekCount(this.bufferStats)));
        } catch (Exception e) {
            Logger2.logError("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e);
        }
        // On the final call ext is stored as text, matching reportCachedList, which parses ext
        // back from a String before resending.
        if (isLast) {
            properties.put("ext", buildPrivateDataJson().toString());
        } else {
            properties.put("ext", buildPrivateDataJson());
        }
        sendReportJson(properties, context, json, isLast);
        // deviceInfo receives the drop count as play time and the seek count as duration.
        this.deviceInfo.setPlayTime(PlayStats.getDropCount(this.bufferStats));
        this.deviceInfo.setDuration(PlayStats.getSeekCount(this.bufferStats));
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
     * Measures a stall against seekTime: no seekTime gives stall 0, a seekTime after the event
     * keeps the stall at seekTime, and a gap below report_second_buffer_min_interval_ms is logged
     * and not counted. A longer gap counts one buffer and adds to the total: seek 10000, event
     * 12500 and a 1200 minimum add 2500.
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
     * Final summary of a play, built in a fixed order. The error text is the SelectionInfo message
     * when present. accumulateCdnSwitch runs before reportCdnSwitches so the open period is
     * included in what is sent.
     */
    private void reportPlayFinish(MessageArgs messageArgs, boolean isLast) {
        String errorCode = null;
        if (messageArgs.payload != null && (messageArgs.payload instanceof PlayerData.SelectionInfo)) {
            errorCode = ((PlayerData.SelectionInfo) messageArgs.payload).message;
        }
        long timestamp = messageArgs.lastTime;
        reportStartStats(this.context, messageArgs, errorCode, isLast);
        // resetStartStats runs only on a non-final call, before the other reports are built.
        if (!isLast) {
            resetStartStats();
        }
        reportDownloadStats(this.context, messageArgs, errorCode, isLast);
        reportFirstFrame(this.context, messageArgs, errorCode, isLast);
        // True only when the status is neither PREPARING nor PREPARED, isOffline is set, and at
        // least 3000 ms passed since the subtitle started: start 1000 and finish 3500 give 2500,
        // so the report is skipped.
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
     * The argument is read as an int with -1 on failure: 0 or 3 give 10, 1 gives 11, 2 gives 12,
     * and anything else, including unreadable text, gives 0.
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
     * Key and int value pair; clearEntries nulls arrays of it.
     */
    public static class ConfigEntry {
        public String key;
        public int value;
    }

    /**
     * Release path timing used by reportRelease and the 5106 handler.
     */
    public PathInfo releaseStats;

    public PhoneStateListener signalListener;

    /**
     * Opens a CDN switch period only when accumulateCdnSwitch left one active; the two methods
     * toggle isActive in turn. Positions are divided by 1000, so 65000 becomes 65. The record list
     * is created on first use with its counters zeroed.
     */
    private void startCdnSwitch(MessageArgs msg) {
        isReporting = true;
        if (!CdnSwitchInfo.isActive(cdnSwitchInfo)) {
            return;
        }
        CdnSwitchInfo.setStartPosition(cdnSwitchInfo, ((PlayerData.PositionRange) msg.payload).start / 1000L);
        CdnSwitchInfo.setEndPosition(cdnSwitchInfo, ((PlayerData.PositionRange) msg.payload).end / 1000L);
        CdnSwitchInfo.setTimestamp(cdnSwitchInfo, msg.lastTime);
        CdnSwitchInfo.setActive(cdnSwitchInfo, false);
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

    /**
     * Registers phoneStateListener for signal strength; when the service is unavailable the
     * manager stays null and release skips unregistering.
     */
    private void bindPhoneListener(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            Logger2.e(TAG, "getSystemService TELEPHONY_SERVICE err.");
            return;
        }

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Sending and logging are guarded separately, so a logging failure cannot hide a sent event
     * and a send failure still logs the content.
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
     * With onlyDisk, data is stored as JSON text and the report appended to pendingProperties only
     * when the codec name is non-empty; otherwise data stays a JSONObject and the report goes out
     * at once. The context field is used for sending, not the parameter.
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

    /**
     * Starts a play: state is reset first, then base, user and video info are filled and the
     * format stored. A positive start position sets bufferCounter to 1. A positive
     * enter_detail_page_timestamp config value is sent at once as a step 0 report.
     */
    private void handlePlaybackInfo(PlayerData.PlaybackInfo playbackInfo) {
        resetState();
        fillBaseInfo();
        updateUserInfo(playbackInfo.userInfo);
        updateVideoInfo(playbackInfo.playerVideoInfo);
        MediaFormat2.setCodecName(reportInfo, playbackInfo.format);
        if (playbackInfo.startTimeMs > 0) {
            bufferCounter = 1;
        }
        // playerVideoInfo may still be null when no video info has arrived yet.
        String timestamp = playerVideoInfo == null ? "" : playerVideoInfo.getConfigMapValue("enter_detail_page_timestamp", "");
        if (!TextUtils.isEmpty(timestamp) && FileUtils2.parseLong(timestamp, 0L) > 0) {
            reportSegmentStart(context, FileUtils2.parseLong(timestamp, 0L));
        }
    }

    /**
     * Sends the page entry time as step 0 with code '0', straight out rather than to disk, then
     * resets the segment state.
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
     * Closes the release path: the PlaylistInfo payload gives ip and start, the event time is the
     * end. The playlist also refills eventArray, then the timing goes out as step 10 and
     * releaseStats is reset.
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
            jSONObject.put("code", TextUtils.isEmpty(PathInfo.getCode(releaseStats)) ? "0" : PathInfo.getCode(releaseStats));
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }
        dispatchOrCache(properties, context, jSONObject, false);
        resetReleaseStats();
    }

    /**
     * Moves the last cache entry from state 3 to 4 and stores the end time in its duration field;
     * a wrong state, an earlier timestamp or a missing entry returns -1.
     */
    private int finishSegment(long timestamp) {
        if (null == SegmentIndex.getSegments(cacheInfo) || SegmentIndex.getState(cacheInfo) != 3) {
            return -1;
        }
        if (timestamp < SegmentIndex.getTimestamp(cacheInfo)) {
            return -1;
        }
        SegmentEntry segmentEntity = (SegmentEntry) SegmentIndex.getSegments(cacheInfo).get(SegmentIndex.getSegments(cacheInfo).size() - 1);
        if (null == segmentEntity) {
            return -1;
        }
        SegmentEntry.setDuration(segmentEntity, timestamp);
        SegmentIndex.setTimestamp(cacheInfo, timestamp);
        SegmentIndex.setState(cacheInfo, 4);
        return 0;
    }

    /**
     * Sends segment timing as step 25 once a cache segment exists and eventArray is not empty.
     * Progress, and for a StreamInfo payload also the url, come from the payload. The first item
     * carries the latest cache entry's timings; the rest carry their own. Items are read by key
     * 0..size-1, so with keys 0 and 2 only key 0 is read. Returns 0 once handed to
     * dispatchOrCache.
     */
    private int reportSegmentEntry(Context context, MessageArgs msg, String url, boolean isOnlyDiskCache) {
        long duration;
        JSONObject jSONObject;
        if (null == SegmentIndex.getSegments(cacheInfo) || SegmentIndex.getState(cacheInfo) == 2) {
            return -1;
        }
        if (eventArray.size() <= 0) {
            return -1;
        }
        float progress = 0.0F;
        Object obj = msg.payload;
        String ip = url;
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
        // An event time earlier than the cache timestamp returns -1 without sending.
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
            for (int i = 0; i < eventArray.size(); i++) {
                JSONObject json2 = new JSONObject();
                SegmentEntry entity2 = eventArray.get(i);
                if (null != entity2) {
                    boolean z;
                    json2.put("vid", SegmentEntry.getName(entity2));
                    json2.put("format", SegmentEntry.getIndex(entity2));
                    json2.put("duration", SegmentEntry.getSpeed(entity2));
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
        dispatchOrCache(properties, context, jSONObject, isOnlyDiskCache);
        return 0;
    }

    /**
     * Opens a buffering interval. It skips near the end when compact reporting is on and priority
     * is 0: with a 5000 limit, volume 600000 and position 598000 leave 2000, so nothing is
     * recorded. An interval already open returns -1. Past 20 counted intervals the time is still
     * noted but no entry is added.
     */
    private int recordTrack(MessageArgs msg) {
        if (null == msg) {
            return -1;
        }
        long duration = msg.createTime;
        long volume = (long) MediaFormat2.getVolume(reportInfo);
        if (TVKMediaPlayerConfig.PlayerConfig.buffer_report_compact_enable.getValue().booleanValue()
                && BizReport.getPriority(baseInfo) == 0
                && volume - duration <= TVKMediaPlayerConfig.PlayerConfig.no_buffering_interval_to_end.getValue().intValue()) {
            return -1;
        }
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
        if (TrackStats.getTrackCount(sessionStats) >= 20) {
            return 0;
        }
        TrackInfo trackInfo = new TrackInfo();
        TrackInfo.setDuration(trackInfo, msg.lastTime);
        TrackInfo.setBitrate(trackInfo, errorCount);
        TrackInfo.setWidth(trackInfo, bufferCounter);
        TrackInfo.setHeight(trackInfo, dropCounter);
        // createTime divided by 1000: 12345 becomes 12.
        TrackInfo.setStartTime(trackInfo, duration / 1000);
        TrackStats.getTracks(sessionStats).put(TrackStats.getTracks(sessionStats).size(), trackInfo);
        return 0;
    }

    /**
     * Closes the open buffering interval. An event earlier than its start, or a gap below
     * report_second_buffer_min_interval_ms, closes it without counting. Otherwise the gap is added
     * to the total and trackCount rises even past 20, while only the first 20 entries get an end
     * time; deviceInfo is told the gap.
     */
    private void finishTrack(long timestamp, String url) {
        String str = url;
        if (null == TrackStats.getTracks(sessionStats) || !TrackStats.isEnabled(sessionStats)) {
            return;
        }
        TrackStats.setEnabled(sessionStats, false);
        if (!TextUtils.isEmpty(url)) {
            str = formatIpAddress(url);
        }
        if (timestamp >= TrackStats.getLastTime(sessionStats)) {
            if (timestamp - TrackStats.getLastTime(sessionStats) < TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue().intValue()) {
                Logger2.i(TAG, "return ,coz buffer time: " + (timestamp - TrackStats.getLastTime(sessionStats)) + " less than " + TVKMediaPlayerConfig.PlayerConfig.report_second_buffer_min_interval_ms.getValue());
                return;
            }
            TrackInfo track = (TrackInfo) TrackStats.getTracks(sessionStats).get(TrackStats.getTracks(sessionStats).size() - 1);
            if (null == track) {
                return;
            }
            TrackStats.setTotalTime(sessionStats, TrackStats.getTotalTime(sessionStats) + (timestamp - TrackStats.getLastTime(sessionStats)));
            TrackStats.setEnabled(sessionStats, false);
            if (isPaused) {
                DownloadStats.setStallTime(loadStats, timestamp);
            }
            TrackStats.incrementAndGetTrackCount(sessionStats);
            if (TrackStats.getTrackCount(sessionStats) > 20) {
                return;
            }
            TrackInfo.setEndTime(track, timestamp);
            TrackInfo.setChannels(track, MediaFormat2.getHeight(reportInfo));
            TrackInfo.setBitrate(track, DownloadStats.getIp(loadStats));
            TrackInfo.setCodec(track, TextUtils.isEmpty(str) ? "0" : str);
            deviceInfo.reportBuffering(timestamp - TrackStats.getLastTime(sessionStats));
        }
    }

    /**
     * Sends the buffering intervals as step 35 when any were counted. An entry with no codec is
     * sent with url '' and code '0'; otherwise code is the codec and url the language. tcount can
     * exceed the number of items after the 20 cap. With isOnlyDiskCache the stats are kept for the
     * final report.
     */
    private void reportTrackStats(Context context, MessageArgs msg, boolean isOnlyDiskCache) {
        String str;
        String codec;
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
        if (!isOnlyDiskCache) {
            resetSessionStats();
        }
    }

    /**
     * Sets each slot to null while keeping the array length; a null array is ignored.
     */
    private void clearEntries(ConfigEntry[] entries) {
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                entries[i] = null;
            }
        }
    }

    /**
     * Copies a TVKVideoInfo payload into reportInfo, baseInfo and deviceInfo; other payload types
     * are ignored and any exception is logged with the holder. Height and frame rate are filled
     * only while not positive, so earlier values are kept. retryCount becomes 0 and
     * cdnReportEnabled false on every such update.
     */
    private void updateVideoInfoHolder(PlayerData.VideoInfoHolder videoInfoHolder) {
        try {
            if (videoInfoHolder.netVideoInfo instanceof TVKVideoInfo) {
                videoInfo = (TVKVideoInfo) videoInfoHolder.netVideoInfo;
                TVKVideoInfo tVKVideoInfo = (TVKVideoInfo) videoInfoHolder.netVideoInfo;
                MediaFormat2.setCodecId(reportInfo, tVKVideoInfo.getVst());
                MediaFormat2.setSampleRate(reportInfo, tVKVideoInfo.getSampleRate());
                MediaFormat2.setVolume(reportInfo, (float) tVKVideoInfo.getDuration());
                MediaFormat2.setBitrate(reportInfo, tVKVideoInfo.getBitrate());
                MediaFormat2.setCodecName(reportInfo, tVKVideoInfo.getCodecName());
                BizReport.setSessionId(baseInfo, tVKVideoInfo.getTestId());
                // This replaces the -2 set by resetAllStats with 0 or 1, after which
                // updateUrlIndexAndVt no longer copies a vt.
                BizReport.setErrorCode(baseInfo, tVKVideoInfo.getErrorCode() > 0 ? 1 : 0);
                if (!TextUtils.isEmpty(tVKVideoInfo.getVid())) {
                    MediaFormat2.setContainer(reportInfo, tVKVideoInfo.getVid());
                }
                // Channels is 4 only for a non-null definition named hdr10 with codec other than 3
                // and enhance 1; otherwise 1 when isDolbyVision holds, else 0.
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
                if (MediaFormat2.getHeight(reportInfo) <= 0 && tVKVideoInfo.getCurDefinition() != null) {
                    MediaFormat2.setHeight(reportInfo, tVKVideoInfo.getCurDefinition().getDefnId());
                }
                if (MediaFormat2.getFrameRate(reportInfo) <= 0) {
                    MediaFormat2.setFrameRate(reportInfo, FileUtils2.parseInt(tVKVideoInfo.getFrameRate(), 0));
                }
                currentUrl = tVKVideoInfo.getCurrentUrl();
                lastErrorCode = tVKVideoInfo.getLastErrorCode();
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

    /**
     * Positive numbers give 1, zero and negatives 0.
     */
    private void updateSubErrorCode(int errnum) {
        int stype;
        if (errnum > 0) {
            stype = 1;
        } else {
            stype = 0;
        }
        BizReport.setSubErrorCode(baseInfo, stype);
    }

    /**
     * Maps the login type to a position and two ids: LOGIN_QQ gives 1 with uin then open id,
     * LOGIN_WX gives 3 with the two swapped. Any other type gives 0 and joins the ids: open id
     * 'o1' and uin '123' give 'o1;123', only 'o1' gives 'o1;', only '123' gives '123'; the cid is
     * left as it was.
     */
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

    /**
     * LOGIN_QQ takes the open id; LOGIN_WX (3) and OTHERS (5) read vuserid from the cookie, and
     * any other type leaves base info untouched. The cookie splits on ';' and '=' with the key
     * matched ignoring case and the last match winning: 'a=1;vuserid=77' gives 77, and no match
     * leaves an empty cid.
     */
    private void updateLoginFromCookie(TVKUserInfo tVKUserInfo) {
        if (TVKUserInfo.LoginType.LOGIN_QQ == tVKUserInfo.getLoginType()) {
            BizReport.setPosition(baseInfo, 1);
            BizReport.setCid(baseInfo, tVKUserInfo.getOpenId());
            BizReport.setVid(baseInfo, "");
            return;
        }
        if (TVKUserInfo.LoginType.LOGIN_WX == tVKUserInfo.getLoginType() || TVKUserInfo.LoginType.OTHERS == tVKUserInfo.getLoginType()) {
            int loginType = TVKUserInfo.LoginType.OTHERS == tVKUserInfo.getLoginType() ? 5 : 3;
            BizReport.setPosition(baseInfo, loginType);
            String cookie = tVKUserInfo.getLoginCookie();
            String vUserId = null;
            if (cookie != null) {
                try {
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

  public ReportInfo2 playerInfo;

  /**
   * Runs every posted message on handlerThread. 2147483644 sends the command report once;
   * 2147483645 completes the API 17 shutdown; everything else, including a repeated 2147483644
   * after the first, goes to dispatchMessage, where no handler is registered for it.
   */
  public class ReportHandler extends Handler {

    // The report command is only sent for the first such message.
    public boolean isInit = true;

    public ReportHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 2147483644 && isInit) {
        TVKFeiTianQualityReportImpl impl = TVKFeiTianQualityReportImpl.this;
        TVKFeiTianQualityReportImpl.sendCommandReport(impl, TVKFeiTianQualityReportImpl.getContext(impl),
                     "boss_cmd_player_quality_feitian");
        // Cleared after the first command report, so later messages with this what are not
        // answered again.
        isInit = false;
      } else if (msg.what == 2147483645) {
        // notify() has to be called while holding the same monitor, or it throws
        // IllegalMonitorStateException. The isError flag is set inside the same block, so a
        // thread woken from wait() on this lock sees it already true once it gets the lock back.
        synchronized (TVKFeiTianQualityReportImpl.getLock(TVKFeiTianQualityReportImpl.this)) {
          TVKFeiTianQualityReportImpl.getLock(TVKFeiTianQualityReportImpl.this).notify();
          TVKFeiTianQualityReportImpl.this.isError = true;
        }
      } else {
        TVKFeiTianQualityReportImpl.this.dispatchMessage(msg);
      }
    }
  }

  /**
   * Copies a non-null TVKPlayerVideoInfo into the report fields, then derives sdkType and
   * definition. A bad file_type config falls back to 0. Play type 2 with an empty vid marks the
   * report type 1.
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
    try {
      fileType =
          Integer.parseInt(playerVideoInfo.getConfigMapValue("file_type", "0"));
    } catch (Exception e) {
      TVKLogUtil.e(
          "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", e.toString());
      fileType = 0;
    }

    if (TextUtils.isEmpty(playerVideoInfo.getVid())) {
      if (playerVideoInfo.getPlayType() == 2) {
        ReportInfo2.setReportType(playerInfo, 1);
      }
    }

    int sdkType = 0;
    int definition = 1;

    // Derive the sdk type from the play type and file type.
    switch (playerVideoInfo.getPlayType()) {

      // Examples: play type 3 with file type 2 gives sdkType 1 and definition 0; play type 2 with
      // file type 0 gives 0 and 1; type 8 keeps definition 1; any unlisted type gives definition
      // 0.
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
   * Running timing sample: last time, summed duration and a count.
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

  /**
   * Same fields and accessors as TimingSample under another name.
   */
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

  /**
   * The getAndIncrement accessors return the value before the increment, as postfix ++ does.
   */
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
    public static int getAndIncrementDropCount(PlayStats stats) { return stats.dropCount++; }
    public static int getSeekCount(PlayStats stats) { return stats.seekCount; }
    public static int getAndIncrementSeekCount(PlayStats stats) { return stats.seekCount++; }
    public static float getSpeed(PlayStats stats) { return stats.speed; }

    public static String setErrorMsg(PlayStats stats, String errorMsg) { stats.errorMsg = errorMsg; return errorMsg; }
    public static int setBufferCount(PlayStats stats, int bufferCount) { stats.bufferCount = bufferCount; return bufferCount; }
    public static int setDropCount(PlayStats stats, int dropCount) { stats.dropCount = dropCount; return dropCount; }
    public static int setSeekCount(PlayStats stats, int seekCount) { stats.seekCount = seekCount; return seekCount; }
    public static float setSpeed(PlayStats stats, float speed) { stats.speed = speed; return speed; }
    public static long setPlayDuration(PlayStats stats, long playDuration) { stats.playDuration = playDuration; return playDuration; }
  }

  /**
   * State for CDN switch periods. segments with segmentIndex and segmentCount feed
   * reportCdnSwitches; seekTime, stallTime, bufferTime and playTime hold the open period and are
   * zeroed when accumulateCdnSwitch closes it; isActive starts true and alternates with
   * startCdnSwitch; list and records are separate arrays.
   */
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
    public SparseArray<CdnSwitchEntry> segments;
    public int segmentCount = 0;
    public boolean isActive = true;
    public SparseArray<CdnSwitchEntry> list;
    public int result;
    public int step;
    public long time;
    public boolean isSelect = true;
    public int flow;
    public int reason;
    public long beginTime;
    public long endTime;
    public long startPosition;
    public long endPosition;
    public long timestamp;
    public SparseArray<CdnSwitchEntry> records;
    public int recordCount;
    public int reportCount;
    public long totalTime;

    // Getters and setters
    public static SparseArray<CdnSwitchEntry> getSegments(CdnSwitchInfo info) { return info.segments; }
    public static int getSegmentCount(CdnSwitchInfo info) { return info.segmentCount; }
    public static int getAndIncrementSegmentCount(CdnSwitchInfo info) { return info.segmentCount++; }
    public static int getSegmentIndex(CdnSwitchInfo info) { return info.segmentIndex; }
    public static boolean isActive(CdnSwitchInfo info) { return info.isActive; }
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
    public static long setStartPosition(CdnSwitchInfo info, long value) { info.startPosition = value; return value; }
    public static long setEndPosition(CdnSwitchInfo info, long value) { info.endPosition = value; return value; }
    public static long setTimestamp(CdnSwitchInfo info, long value) { info.timestamp = value; return value; }
    public static SparseArray<CdnSwitchEntry> getRecords(CdnSwitchInfo info) { return info.records; }
    public static SparseArray<CdnSwitchEntry> setRecords(CdnSwitchInfo info, SparseArray<CdnSwitchEntry> records) { info.records = records; return records; }
    public static int setRecordCount(CdnSwitchInfo info, int value) { info.recordCount = value; return value; }
    public static int getReportCount(CdnSwitchInfo info) { return info.reportCount; }
    public static int setReportCount(CdnSwitchInfo info, int value) { info.reportCount = value; return value; }
    public static long setTotalTime(CdnSwitchInfo info, long value) { info.totalTime = value; return value; }
  }

  /**
   * One closed CDN switch period as stored by accumulateCdnSwitch: index holds the format height,
   * url the formatted code, and the four long fields the period's buffer, play, seek and stall
   * times.
   */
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

  /**
   * Load and download counters; ip starts empty while host starts null.
   */
  public static class DownloadStats {
    public int segmentCount;
    public int retryCount;
    public int stallCount;
    public long downloadBytes;
    public long downloadTime;
    public long startTime;
    public long stallTime;
    public String host;
    public String ip = "";
    public int hitCount;
    public int missCount;
    public int idle;
    public int cdnHitCache;
    public int cdnMisHitCache;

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

  /**
   * Audio switch report fields; reportSwitchAudio sends width as vt and height as urlindex.
   */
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

  /**
   * In subtitle reporting duration holds the start time, fileSize the end time, offset their
   * difference, resolution vt, format urlindex, fileName the url and codec the code.
   */
  public static class StreamInfo {
    public long duration = 0;
    public int resolution;
    public String fileName = "";
    public long fileSize = 0;
    public long offset = 0;
    public int format = 0;
    public String codec = "";
    public long size;
    public long start;
    public String name;
    public int width;
    public int height;
    public String bitrate;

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

  /**
   * Buffering intervals: isEnabled marks an interval opened by recordTrack and not yet closed by
   * finishTrack; trackCount counts closed intervals and can exceed the 20 stored in tracks.
   */
  public static class TrackStats {

    public static final boolean VERBOSE = false;
    public static final boolean ENABLE_TRACKING = true;
    public long lastTime;
    public long totalTime;
    public int trackCount;
    public SparseArray<TrackInfo> tracks;
    public static final int MAX_TRACKS = 20;

    public boolean isEnabled;

    // Getters and setters
    public static long getLastTime(TrackStats stats) { return stats.lastTime; }
    public static long getTotalTime(TrackStats stats) { return stats.totalTime; }
    public static int getTrackCount(TrackStats stats) { return stats.trackCount; }
    public static SparseArray<TrackInfo> getTracks(TrackStats stats) { return stats.tracks; }
    public static int incrementAndGetTrackCount(TrackStats stats) { return ++stats.trackCount; }
    public static boolean isEnabled(TrackStats stats) { return stats.isEnabled; }

    public static long setLastTime(TrackStats stats, long lastTime) { stats.lastTime = lastTime; return lastTime; }
    public static long setTotalTime(TrackStats stats, long totalTime) { stats.totalTime = totalTime; return totalTime; }
    public static int setTrackCount(TrackStats stats, int trackCount) { stats.trackCount = trackCount; return trackCount; }
    public static SparseArray<TrackInfo> setTracks(TrackStats stats, SparseArray<TrackInfo> tracks) { stats.tracks = tracks; return tracks; }
    public static boolean setEnabled(TrackStats stats, boolean enabled) { stats.isEnabled = enabled; return enabled; }
  }

  /**
   * One buffering interval. reportTrackStats sends duration as stime (the start time), endTime as
   * etime, startTime as ptime, bitrate as scene, width as levent, height as reason and channels as
   * format.
   */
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
}

package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import app.player.event.EventListener;
import player.report.ReportKeys;
import media.player.kit.core.util.common.DeviceInfo;
import media.player.kit.core.util.common.DolbyReporter;
import media.player.kit.core.util.common.FileUtils2;
import media.player.kit.core.util.common.Logger2;
import media.player.kit.core.util.common.ReportStore;
import media.player.kit.core.util.common.TaskExecutor;
import media.player.config.PlayerVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.json.JSONObject;

public class TVKFeiTianQualityReportImpl implements EventListener, ReportKeys {

    /**
     * Start/end timing of the request step. code starts as "" so it is never null unless set to
     * null.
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

        /**
         * Each static setter returns the value it stores, so a call can sit inside a larger
         * expression.
         */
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
     * Timing of the load step. detail starts null and code starts as "".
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
     * Timing of the connect step. detail starts null and code starts as "".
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
     * Timing of the CDN step. detail starts null and code starts as "".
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

    public static class PrepareStep {
        public long startTime;
        public long endTime;
        /**
         * Unlike the other step records, code starts as null here, not "".
         */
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
     * A single timestamp with its detail text. Both start unset (0 and null).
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

    public interface MessageHandler {
        void onMessage(Message msg);
    }
    public static final boolean FLAG_FIFTH_ON = true;
    public static final boolean FLAG_SIXTH_OFF = false;
    public static final boolean FLAG_SIXTH_ON = true;
    public static final boolean FLAG_SEVENTH_OFF = false;
    public static final boolean FLAG_SEVENTH_ON = true;
    public static final int RESERVED_ID_LOW = 2147483644;
    public static final int RESERVED_ID_HIGH = 2147483645;
    public static final String CMD_FEITIAN = "boss_cmd_player_quality_feitian";
    public static final String CMD_FEITIAN_TEST = "boss_cmd_player_quality_feitian_test";
    public static final String CMD_FEITIAN_SDK = "boss_cmd_player_quality_feitian_sdk";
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
    public static final String FASTOPEN_KEY = "fastopen";
    public static final String DECODE_MODE_KEY = "decode_mode";
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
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
    /**
     * Static, so the flag is shared by all instances in the process, not kept per player.
     */
    public static boolean globalInitialized;
    public static final boolean FLAG_SECOND_ON = true;
    /**
     * Static store shared by every instance.
     */
    public static ReportStore reportStore;
    public static final boolean FLAG_THIRD_OFF = false;
    public static final boolean FLAG_THIRD_ON = true;
    public static final boolean FLAG_FOURTH_OFF = false;
    public static final boolean FLAG_FOURTH_ON = true;
    public static final boolean FLAG_FIFTH_OFF = false;
    /**
     * Static, so every report instance reads the same table. Lookups for keys not listed return
     * null.
     */
    public static Map<Integer, Integer> errorCodeMap = new HashMap<>();
    public TVKPlayerVideoInfo playerVideoInfo;
    public TVKUserInfo userInfo;
    public TVKVideoInfo tvkVideoInfo;
    public HandlerThread handlerThread;
    public ReportHandler handler;
    /**
     * Message handlers keyed by an integer. A second handler put under the same key replaces the
     * first.
     */
    public Map<Integer, MessageHandler> callbacks = new HashMap<>();
    public final float sampleRatio;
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
    public int currentFormatId;
    public int currentStep;
    public PLAYER_STATUS playerStatus;
    public ArrayList<Properties> reportPropertiesList;
    public boolean reportEnabled;
    public boolean hasReportedStart;
    public boolean hasReportedEnd;
    public int networkType;
    public int networkSubType;
    public int signalStrength;
    public int wifiSignalLevel;
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    public Context context;
    public DolbyReporter dolbyReporter;

    // error code -> report code
    static {
        // Filled once at class load and shared by all instances. The mapping is many-to-one: 10107
        // and 10108 both give 5196, and 10102 and 10601 both give 5147, so a report code cannot be
        // turned back into one error code. A repeated put for the same key replaces the earlier
        // value.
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
        // Ratio of 0.0001, which is 1 in 10,000.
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
        // -1 marks the player type, last error code and format id as not yet known, matching
        // STATE_UNSET.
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
        // Each instance starts in PREPARING, with all playback flags false.
        playerStatus = PLAYER_STATUS.PREPARING;
        // Stays null until a property list is assigned, so readers must check it before use.
        reportPropertiesList = null;
        reportEnabled = false;
        hasReportedStart = false;
        hasReportedEnd = false;
        networkType = 0;
        networkSubType = 0;
        signalStrength = 0;
        wifiSignalLevel = 0;
        telephonyManager = null;
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength strength) {
                super.onSignalStrengthsChanged(strength);
                // Every failure in this callback is caught and logged, so a bad signal string
                // never escapes into the telephony callback. The stored strength then keeps its
                // old value.
                try {
                    String[] parts = strength.toString().split(" ");
                    int currentNetworkType = TVKFeiTianQualityReportImpl.getTelephonyManager(TVKFeiTianQualityReportImpl.this).getNetworkType();
                    int signalLevel;
                    // LTE reads the value from the signal string, GSM converts ASU to dBm
                    if (currentNetworkType == 13 && parts.length > 9) {
                        signalLevel = FileUtils2.parseInt(parts[9], 0);
                    } else if (currentNetworkType != 8 && currentNetworkType != 10 && currentNetworkType != 9 && currentNetworkType != 3) {
                        // Converts a GSM signal reading from ASU to dBm as 2 × ASU − 113. For
                        // example, ASU 20 gives 40 − 113 = −73 dBm, and ASU 0 gives −113 dBm.
                        signalLevel = strength.getGsmSignalStrength() * 2 - 113;
                    } else {
                        TelephonyManager systemService = (TelephonyManager) TVKFeiTianQualityReportImpl.getContext(TVKFeiTianQualityReportImpl.this)
                                .getSystemService("phone");
                        if (systemService == null) {
                            // Returning here leaves the previously stored signal strength
                            // unchanged rather than writing 0.
                            return;
                        }
                        String networkOperator = systemService.getNetworkOperator();
                        // A null operator, or one starting with any of the three listed prefixes,
                        // reports 0. The first group is matched by prefix, while the next two
                        // codes must match exactly.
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
        // Called last, after context and dolbyReporter are assigned, so both are already set when
        // initialize runs.
        initialize();
    }

    /**
     * A null argument is ignored and the previous user info is kept. The VIP flag is stored as 1
     * or 0, and the VIP type is read after userInfo has been replaced.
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
     * Static bridges like this take the instance explicitly and forward to its private members.
     */
    public static void callHandlePosition(TVKFeiTianQualityReportImpl impl, long value) {
        impl.handlePosition(value);
    }

    public static CommonParams getCommonParams(TVKFeiTianQualityReportImpl impl) {
        return impl.commonParams;
    }

    /**
     * Each version is filled only while it is empty, so a value once set is kept on later calls.
     * Every "V" is removed, not just a leading one: "V1.2.3" becomes "1.2.3".
     */
    private void loadVersionInfo() {
        // versions are reported without any "V"
        if (TextUtils.isEmpty(CommonParams.getPlayerVersion(commonParams))) {
            CommonParams.setPlayerVersion(commonParams, PlayerVersion.getPlayerVersion());
            if (!TextUtils.isEmpty(CommonParams.getPlayerVersion(commonParams)) && CommonParams.getPlayerVersion(commonParams).contains("V")) {
                CommonParams params = commonParams;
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
            // If the library lookup throws, the download proxy version is set to "" so it is never
            // left holding a stale value.
            CommonParams.setDownloadProxyVersion(commonParams, TPPlayerMgr.getLibVersion("DownloadProxy"));
        } catch (Exception e) {
            CommonParams.setDownloadProxyVersion(commonParams, "");
            Logger2.printException(TAG, e);
        }
    }

    /**
     * Restores the "no user" defaults: zero for the numeric fields and "" for the ids.
     */
    private void resetUserInfo() {
        CommonParams.setLoginType(commonParams, 0);
        CommonParams.setQq(commonParams, "");
        CommonParams.setOpenId(commonParams, "");
        CommonParams.setIsVip(commonParams, 0);
        CommonParams.setVipType(commonParams, 0);
    }

    /**
     * currentFormatId goes back to -1, the same unset value the constructor uses.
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
     * Builds the private-data JSON from the current state. An empty decode mode is written back
     * into privateData as "0", so the default persists after this call. If put throws, the
     * exception is logged and the object built so far is returned.
     */
    private JSONObject buildPrivateData() {
        JSONObject object = new JSONObject();
        try {
            object.put(FASTOPEN_KEY, String.valueOf(PrivateData.getFastOpen(privateData)));
            if (TextUtils.isEmpty(PrivateData.getDecodeMode(privateData))) {
                PrivateData.setDecodeMode(privateData, "0");
            }
            object.put(DECODE_MODE_KEY, String.valueOf(PrivateData.getDecodeMode(privateData)));
            if (PrivateData.getProperties(privateData) != null) {
                // With org.json, putting a null value removes the key, so "alverex" is left out when
                // the properties hold no such entry.
                object.put("alverex", PrivateData.getProperties(privateData).getProperties().get("alverex"));
            }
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
     * release runs on TaskExecutor.EXECUTOR, not on the calling thread. If scheduling throws
     * OutOfMemoryError, it is only logged and release does not run.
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
     * The decode mode is reset to "", which buildPrivateData later reports as "0".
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
     * The map is cleared before the reference is dropped, so any other holder of the same map also
     * sees it empty.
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

    private void stopListenSignal() {
        // Passing 0, which is PhoneStateListener.LISTEN_NONE, unregisters this listener from all
        // events.
        telephonyManager.listen(phoneStateListener, 0);
    }

    public static void callClearState(TVKFeiTianQualityReportImpl impl) {
        impl.clearState();
    }
}

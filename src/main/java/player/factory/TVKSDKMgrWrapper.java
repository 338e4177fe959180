/*
 * Implements SdkManager as a lazily created singleton that starts the player stack once and then
 * forwards settings to static helpers. initialize splits the app key on a pipe into a licence part
 * and a ckey part. It then validates the licence, applies any host config it carries, registers
 * four modules with EngineHolder, configures and starts TPPlayerMgr, sets up reporting, schedules
 * the recurring config fetch, initialises CKeyFacade and checks for so updates, logging the time
 * of each stage. Most other overrides are thin pass-throughs to SdkConfigHelper, PlayerVersion,
 * ConfigUrl, Logger2 and TPPlayerMgr, so the state they touch is static and shared by every
 * caller.
 */
package player.factory;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.tools.config.TVKConfigField;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.ckey.CKeyFacade;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import app.player.wrapper2.DeviceCapabilityUtil;
import app.report.options.TVKReportOptions;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import app.beacon.NetworkRequester;
import player.callback.CKeyNetworkCallback;
import player.callback.LibraryLoadListener;
import player.common.DefinitionParamsBuilder;
import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import player.common.FullSoUpdater;
import app.download.config.Logger2;
import app.util.TaskExecutor;
import player.config.ConfigUpdater;
import player.fetch.ConfigFetcher;
import app.player.common.utils.HttpClient;
import app.player.wrapper2.state.PlayerInitState;
import player.config.ConfigUrl;
import player.licence.LicenceManager;
import tvk.monet.loader.EngineHolder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class TVKSDKMgrWrapper implements SdkManager {

    /**
     * Created on the first getInstance call and reused by every later one.
     */
    public static TVKSDKMgrWrapper instance;

    /**
     * initPlayerLibrary passes this flag to TPPlayerMgr, so setDebugMode reaches TPPlayerMgr only
     * when it is called before initialize; Logger2 is updated at once either way.
     */
    public static boolean debugEnabled = true;
    /**
     * Makes setChannel first-call-wins: once true, later channels are ignored, including the
     * licence host config that initialize routes through setChannel.
     */
    public static boolean hostConfigSet;
    /**
     * Holds the first channel accepted by setChannel; getHostConfig returns null until then.
     */
    public static String hostConfigBeforeInit;
    public static TVKSDKMgr.OnLogReportListener logReportListener;

    public static final String LOG_TAG = "TVKPlayer[TVKSDKMgrWrapper.java]";
    public static final String CORE_MODULE_NAME = "TPCore-master";
    /**
     * 1800000 ms is 30 minutes, the period of the fetch task in scheduleReportTask.
     */
    public static final int REPORT_INTERVAL_MS = 1800000;
    public static final int MAX_COUNT = 100;
    /**
     * Last filter config JSON given to setGuid.
     */
    public static String appConfig;

    /**
     * Set before the app key is checked, so an empty or malformed key still marks the instance
     * initialized, and a second call returns at once without retrying.
     */
    public boolean initialized = false;

    /**
     * Synchronized on the class, so two threads cannot both see null and each build an instance.
     */
    public static synchronized TVKSDKMgrWrapper getInstance() {
        if (instance == null) {
            instance = new TVKSDKMgrWrapper();
        }
        return instance;
    }

    /**
     * Readiness is the same licence check that isInitialized uses.
     */
    public static boolean isLibraryReady() {
        return LicenceManager.isLicenceValid();
    }

    /**
     * The guid reaches SdkConfigHelper.init before the player library starts, so initPlayerLibrary
     * and initCKey read it back through SdkConfigHelper.getGuid.
     */
    @Override
    public synchronized void initialize(Context context, String appKey, String guid) {
        if (initialized) {
            return;
        }
        long initStartTime = System.currentTimeMillis();
        initialized = true;
        if (TextUtils.isEmpty(appKey)) {
            Logger2.e(LOG_TAG, "tvkAppKey is empty");
            return;
        }
        // Splits on a literal pipe. For example, "abc|def|x" gives licence "abc" and ckey "def"
        // and ignores the rest, while "abc" alone has one part and is rejected.
        String[] parts = appKey.split("\\|");
        if (parts == null || parts.length < 2) {
            Logger2.e(LOG_TAG, "tvkAppKey is invalid");
            return;
        }
        String licenceKey = parts[0];
        String ckeyKey = parts[1];

        // Must run before getLicenceKey is read on the next lines.
        LicenceManager.init(context, licenceKey);
        SdkConfigHelper.init(context, guid);

        if (!LicenceManager.getLicenceKey().equals("")) {
            ConfigUrl.loadLicence(LicenceManager.getLicenceKey());
        }

        // A non-empty licence host config goes through setChannel, so a channel set before
        // initialize takes precedence over it.
        if (!ConfigUrl.licenceJson.equals("")) {
            Logger2.i(LOG_TAG, "initSdk licence_host_config: " + ConfigUrl.licenceJson);
            setChannel(ConfigUrl.licenceJson);
        }

        long step1EndTime = System.currentTimeMillis();
        Logger2.i(LOG_TAG, "Init SDK, 1 auth, times: " + (step1EndTime - initStartTime));

        long initEngineStartTime = System.currentTimeMillis();
        // All registrations and init share one try: an exception in any of them skips the
        // remaining steps in the block, but initialize still goes on to initPlayerLibrary.
        try {
            EngineHolder.getInstance(context)
                    .registerModule("TPCore", "https://soup.v.qq.com/commdatav2?cmd=51");

            EngineHolder.getInstance(context)
                    .registerModule("DownloadProxy", "https://soup.v.qq.com/commdatav2?cmd=51");

            EngineHolder.getInstance(context)
                    .registerModule("ckeygenerator", "https://soup.v.qq.com/commdatav2?cmd=51");

            EngineHolder.getInstance(context)
                    .registerModule("ckguard", "https://soup.v.qq.com/commdatav2?cmd=51");
            EngineHolder.getInstance(context).init();

        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
        }

        initPlayerLibrary(context);
        long initEngineEndTime = System.currentTimeMillis();
        Logger2.i(LOG_TAG, "Init SDK, 2 update, times: " + (initEngineEndTime - initEngineStartTime));

        long initReportStartTime = System.currentTimeMillis();
        TVKReportOptions.init(context);
        long initReportEndTime = System.currentTimeMillis();
        Logger2.i(LOG_TAG, "Init SDK, 5 static, times: " + (initReportEndTime - initReportStartTime));

        long reportTaskStartTime = System.currentTimeMillis();
        // Each call to scheduleReportTask adds a new periodic task; the initialized guard limits
        // this path to one.
        scheduleReportTask();
        long reportTaskEndTime = System.currentTimeMillis();
        Logger2.i(LOG_TAG, "Init SDK, 6 get config, times: " + (reportTaskEndTime - reportTaskStartTime));

        long ckeyStartTime = System.currentTimeMillis();
        // ckeyKey is the second pipe-separated part of the app key.
        initCKey(context, ckeyKey);
        long ckeyEndTime = System.currentTimeMillis();
        Logger2.i(LOG_TAG, "Init SDK, 7 ckey, times: " + (ckeyEndTime - ckeyStartTime));

        long fullsoStartTime = System.currentTimeMillis();
        // 全FULL so自动更新
        FullSoUpdater.getInstance().checkUpdate();
        long fullsoEndTime = System.currentTimeMillis();
        Logger2.i(LOG_TAG, "Init SDK, 8 check full so update, times: " + (fullsoEndTime - fullsoStartTime));

        long initEndTime = System.currentTimeMillis();
        Logger2.i(LOG_TAG, "Init SDK all times: " + (initEndTime - initStartTime));
    }

    @Override
    public boolean isInitialized() {
        return LicenceManager.isLicenceValid();
    }

    /**
     * Maps the TPCore version string by substring: empty or unreadable gives 1, containing "min"
     * gives 2, "full" 3, "lite" 4, and anything else 1. The checks run in that order, so a version
     * containing both "min" and "full" yields 2.
     */
    @Override
    public int getLogLevel() {
        String version = "";
        try {
            version = TPPlayerMgr.getLibVersion("TPCore");
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
        }
        if (TextUtils.isEmpty(version)) {
            return 1;
        }
        else if (version.contains("min")) {
            return 2;
        }
        else if (version.contains("full")) {
            return 3;
        }
        else if (version.contains("lite")) {
            return 4;
        }
        return 1;
    }

    @Override
    public String getDeviceId() {
        return PlayerVersion.getVersionName();
    }

    @Override
    public String getAppId() {
        return PlayerVersion.getDeviceId();
    }

    @Override
    public String getUserId() {
        return PlayerVersion.getVersionCode();
    }

    /**
     * Returns the TPCore version cut after its last dot, keeping the dot: "1.2.3" becomes "1.2.".
     * A version with no dot comes back whole, and a failed lookup gives an empty string.
     */
    @Override
    public String getGuid() {
        String version = "";
        try {
            version = TPPlayerMgr.getLibVersion("TPCore");
        } catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
        }
        if (!TextUtils.isEmpty(version)) {
            int index = version.lastIndexOf(".");
            if (index >= 0) {
                version = version.substring(0, index + 1);
            }
        }
        return version;
    }

    @Override
    public String getCacheDir(Context context) {
        return "";
    }

    public synchronized void clearLogListener() {
        Logger2.setLogListener(null);
    }

    /**
     * Only the key "assetPath", in any case, has an effect, and that effect is just a log line. A
     * non-String value throws ClassCastException, which the Exception branch catches;
     * AbstractMethodError needs its own branch because it is an Error.
     */
    @Override
    public void setProperty(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if ("assetPath".equalsIgnoreCase(key)) {
            try {
                reportAssetsPath((String)value);
            } catch (Exception e) {
                Logger2.logException(LOG_TAG, e);
            } catch (AbstractMethodError e) {
                Logger2.logException(LOG_TAG, e);
            }
        }
    }

    /**
     * Treats the argument as a path and passes it, with the app context from SdkConfigHelper, to
     * EngineHolder.initWithPath; failures are logged and swallowed.
     */
    @Override
    public void setDeviceId(String path) {
        try {
            EngineHolder.initWithPath(SdkConfigHelper.getAppContext(), path);
        }  catch (Exception e) {
            Logger2.logException(LOG_TAG, e);
        }

    }

    @Override
    public synchronized void setAppId(String guid) {
        SdkConfigHelper.setGuid(guid, true);
    }

    /**
     * The full string is logged and then parsed asynchronously, so the config may not be applied
     * yet when this returns.
     */
    @Override
    public void setUserId(String config) {
        Logger2.i(LOG_TAG, "App set config content:" + config);
        ConfigUpdater.parseConfigAsync(config);
    }
    /**
     * Kept in the static appConfig and also given to SdkConfigHelper as the filter resource path.
     */
    @Override
    public void setGuid(String filterConfigJson) {
        appConfig = filterConfigJson;
        SdkConfigHelper.setFilterResPath(appConfig);
    }

    @Override
    public void reportEvent(int code, int msg1, int msg2, Object obj) {
        TPPlayerMgr.postEvent(code, msg1, msg2, obj);
    }

    public static void notifyLogReport(Map<String, String> headerMap) {
        // Copying to a local keeps a concurrent setOnLogReportListener(null) between the check and
        // the call from causing a NullPointerException.
        TVKSDKMgr.OnLogReportListener listener = logReportListener;
        if (listener != null) {
            listener.onLogReport(headerMap);
        }
    }

    @Override
    public String getSdkVersion() {
        return PlayerVersion.getAppId();
    }

    @Override
    public void setHttpProcessor(ITVKHttpProcessor processor) {
        HttpClient.setHttpProcessor(processor);
    }

    @Override
    public void setChannel(String channel) {
        if (!hostConfigSet) {
            hostConfigSet = true;
            hostConfigBeforeInit = channel;
            Logger2.i(LOG_TAG, "TVKSDKMgrWrapper, setHostConfigBeforeInitSDK:" + hostConfigBeforeInit);
            ConfigUrl.applyHostConfig(channel);
        }
    }

    /**
     * Keeps the raw string in extraInfo and parses its ampersand-separated key=value pairs into
     * sdkExtras, then sends it with the current player type to TPPlayerMgr. For example,
     * "a=1&b=&c=2=3&d=4" keeps a→1 and d→4: "b=" splits to one part and "c=2=3" to three, so both
     * are dropped. Null or empty input clears extras and sends an empty string.
     */
    @Override
    public void setUserAgent(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            SdkConfigHelper.sdkExtras = null;
            SdkConfigHelper.extraInfo = "";
            TPPlayerMgr.setUpcInfo("", SdkConfigHelper.playerType);
            return;
        }
        SdkConfigHelper.extraInfo = userAgent;
        String[] split = userAgent.split("&");
        // A string made only of ampersands splits to an empty array, so sdkExtras keeps its old
        // map while extraInfo still takes the new string.
        if (split.length > 0) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < split.length; i++) {
                String[] tmpSplit = split[i].split("=");
                if (tmpSplit.length == 2 && !TextUtils.isEmpty(tmpSplit[0]) && !TextUtils.isEmpty(tmpSplit[1])) {
                    map.put(tmpSplit[0], tmpSplit[1]);
                }
            }
            SdkConfigHelper.sdkExtras = map;
        }
        TPPlayerMgr.setUpcInfo(SdkConfigHelper.extraInfo, SdkConfigHelper.playerType);
    }

    @Override
    public void setPlayerType(int type) {
        // The current extraInfo is sent again with the new type, so TPPlayerMgr gets both values
        // together.
        SdkConfigHelper.playerType = type;
        TPPlayerMgr.setUpcInfo(SdkConfigHelper.extraInfo, type);
    }

    @Override
    public String getProxyUrl() {
        return CORE_MODULE_NAME;
    }

    @Override
    public boolean isSupported(Context context) {
        return DeviceCapabilityUtil.isDeviceSupported(context);
    }

    /**
     * Finds a public field of TVKMediaPlayerConfig.PlayerConfig by its exact name and returns the
     * value of the TVKConfigField it holds. Unknown names, instance fields and fields of another
     * type all throw, are caught as Throwable, and end as null.
     */
    @Override
    public Object getOption(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger2.e(LOG_TAG, "getValueByPlayerConfigKey, key is null");
            return null;
        }
        try {
            Field field = TVKMediaPlayerConfig.PlayerConfig.class.getField(key);
            TVKConfigField configField = (TVKConfigField) field.get(null);
            if (configField != null) {
                return configField.getValue();
            }
        } catch (Throwable ex) {
            Logger2.e(LOG_TAG, "getValueByPlayerConfigKey, has exception :" + ex.toString());
        }
        return null;
    }

    public static String getHostConfig() {
        return hostConfigBeforeInit;
    }

    /**
     * Loader, proxy settings, debug flag and log listener are set on TPPlayerMgr before initSdk
     * runs. The version code from PlayerVersion goes through Integer.valueOf twice; a non-numeric
     * value throws NumberFormatException, which neither this method nor initialize catches.
     */
    private void initPlayerLibrary(Context context) {
        TPPlayerMgr.setLibLoader(ModuleLoadHelper.createModuleLoader());
        TPPlayerMgr.setProxyEnable(TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue());
        TPPlayerMgr.setProxyServiceType(Integer.valueOf(PlayerVersion.getVersionCode()));
        TPPlayerMgr.setDebugEnable(debugEnabled);
        // Each callback forwards to the Logger2 method of the same level and returns 0.
        TPPlayerMgr.setOnLogListener(new TPPlayerMgr.OnLogListener() {
            @Override
            public int v(String tag, String info) {
                Logger2.v(tag, info);
                return 0;
            }

            @Override
            public int d(String tag, String info) {
                Logger2.d(tag, info);
                return 0;
            }

            @Override
            public int i(String tag, String info) {
                Logger2.i(tag, info);
                return 0;
            }

            @Override
            public int w(String tag, String info) {
                Logger2.w(tag, info);
                return 0;
            }

            @Override
            public int e(String tag, String info) {
                Logger2.e(tag, info);
                return 0;
            }
        });

        TPPlayerMgr.initSdk(context, SdkConfigHelper.getGuid(), Integer.valueOf(PlayerVersion.getVersionCode()));
    }

    private void reportAssetsPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Logger2.i(LOG_TAG, "Init AssetsPath Successed, : " + path);
        } else {
            Logger2.i(LOG_TAG, "Init AssetsPath Failed : assets file do not exist");
        }
    }

    /**
     * Triggers a throttled config update, then schedules ConfigFetcher.fetch on the shared
     * executor to run at once and every 30 minutes. Nothing here cancels the task.
     */
    public static void scheduleReportTask() {
        ConfigUpdater.updateConfigThrottled();
        TaskExecutor.getScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ConfigFetcher.getInstance().fetch();
            }
        }, 0, REPORT_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setAppKey(String appKey) {
        SdkConfigHelper.setSdkKey(appKey);
    }

    @Override
    public void setRetryCount(int count) {
        SdkConfigHelper.setPlayerType(count);
    }

    /**
     * Builds a library loader and a network callback, passes them with the device identity and
     * licence name to CKeyFacade.ʻ, then calls ʻ on the object returned by CKeyFacade.ـ() with the
     * context, the ckey key and the guid.
     */
    private void initCKey(Context context, String ckeyKey) {
        LibraryLoadListener listener = new LibraryLoadListener() {

            @Override
            public boolean loadLibrary(String libName) {
                // A fresh module loader is created on each call, and catching Throwable lets link
                // errors come back as false instead of propagating.
                try {
                    ModuleLoadHelper.createModuleLoader().loadLibrary(libName, "");
                    Logger2.i(LOG_TAG, "initCKey loadLibrary success");
                    return true;
                } catch (Throwable e) {
                    Logger2.e(LOG_TAG, "initCKey loadLibrary failed");
                    return false;
                }
            }
        };

        CKeyNetworkCallback callback = new CKeyNetworkCallback() {
            @Override
            public boolean request(String url, Map<String, String> headers) {
                // The URL and headers go to NetworkRequester.request with fixed flags, and its
                // result is returned.
                return NetworkRequester.request(url,true,-1,-1,headers,true,false);
            }

            @Override
            public String getUserAgent() {
                return NetworkRequester.getUserAgent();
            }

            @Override
            public Properties getProperties() {
                return null;
            }
        };

        CKeyFacade.ʻ(DeviceInfo.getDeviceIdentity(SdkConfigHelper.getAppContext()),
                LicenceManager.getLicenceName(),
                callback,
                listener);
        CKeyFacade.ـ().ʻ(context, ckeyKey, SdkConfigHelper.getGuid());
    }

    /**
     * Stores channel as the guid, then passes its guid argument as the app key and its platform
     * argument as the guid. Both methods are synchronized on this, so the nested call re-enters
     * the lock it already holds.
     */
    @Override
    public synchronized void initialize(Context context, String guid, String platform, String channel) {
        SdkConfigHelper.setGuid(channel, true);
        initialize(context, guid, platform);
    }

    @Override
    public void setOnLogListener(TVKSDKMgr.OnLogListener listener) {
        Logger2.setLogListener(listener);
    }

    @Override
    public void setDebugMode(boolean debug) {
        debugEnabled = debug;
        Logger2.setDebugEnabled(debug);
    }

    @Override
    public void setOnLogReportListener(TVKSDKMgr.OnLogReportListener listener) {
        logReportListener = listener;
    }

    /**
     * The listener is stored only while the is_use_jce config is true; otherwise it is dropped and
     * only a log line is written.
     */
    @Override
    public void setNetworkUtilsListener(TVKSDKMgr.NetworkUtilsListener listener) {
        if (TVKMediaPlayerConfig.PlayerConfig.is_use_jce.getValue()) {
            Logger2.i(LOG_TAG, "set network use jce");
            SdkConfigHelper.setNetworkListener(listener);
        } else {
            Logger2.i(LOG_TAG, "set network with out jce");
        }
    }

    /**
     * Reads "syslevel" through FileUtils2.parseInt, defaulting to 0, and reads "defn", then builds
     * the result with DefinitionParamsBuilder. Null params, or an exception while reading, give
     * syslevel 0 and an empty defn. A non-null map without "defn" leaves defn null rather than
     * empty.
     */
    @Override
    public Map<String, String> processHeaders(Map<String, String> params) {
        int syslevel = 0;
        String defn = "";
        try {
            if(params != null) {
                syslevel = FileUtils2.parseInt(params.get("syslevel"), 0);
                defn = params.get("defn");
                Logger2.i(LOG_TAG, "syslevel:" + syslevel +"defn:"+defn);
            }
        } catch (Exception e) {
            syslevel = 0;
            defn = "";
        }
        return DefinitionParamsBuilder.build(defn, syslevel);
    }

    @Override
    public void setLogLevel(int level) {
        ConfigUrl.switchEnvironment(level);
    }

    /**
     * Uses the same reflective lookup as getOption but hands the value to setValue without a type
     * check here. Any failure is logged at info level, and the call then does nothing.
     */
    @Override
    public void setOption(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            Logger2.e(LOG_TAG, "setValueByPlayerConfigKey, key is null");
            return;
        }
        try {
            Field field = TVKMediaPlayerConfig.PlayerConfig.class.getField(key);
            TVKConfigField configField = (TVKConfigField) field.get(null);
            if (configField != null) {
                configField.setValue(value);
            }
        } catch (Throwable ex) {
            Logger2.i(LOG_TAG, "setValueByPlayerConfigKey, has exception :" + ex.toString());
        }
    }

    @Override
    public int getInitState() {
        return PlayerInitState.getInitState();
    }
}

/*
 * Keeps one ConfigEntry per product, keyed by joining an id and a scope string, and answers
 * feature lookups against those entries. init starts shared dependencies once and queues each new
 * entry on CommentListCallback. Queries go through queryToggle: it finds a cached or notifier-held
 * FeatureResult, chooses between the stored value, a request override and the fallback, builds a
 * MapResponse, and hands a report task to CommentVoteGuard. ToggleHandler's listeners also read
 * the toggles map. A user change resets every notifier's time and queues entries for update.
 */
package feature.toggle;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ft.net.model.DataSetEntity;
import com.tencent.ft.net.model.FeatureResult;
import com.tencent.ft.net.model.FeatureTriggerEvent;
import com.tencent.ft.strategy.NetworkChangeReceiver;
import com.tencent.ft.strategy.TimeChangeReceiver;

import app.net.ApiResponse2;
import app.net.CacheConfig;
import app.net.MapResponse;
import app.net.RequestConfig;
import app.net.RequestParams;
import app.net.ResultCallback;
import feature.toggle.sdk.lifecycle.InstallController;
import feature.toggle.sdk.model.ConfigEntry;
import feature.toggle.sdk.model.SdkInfo;
import app.report2.EventReporter;
import feature.toggle.sdk.store.ConfigNotifier;
import feature.toggle.sdk.store.ConfigProcessor;
import feature.toggle.sdk.store.UserStore;
import app.netutil.CommentVoteGuard;
import feature.toggle.sdk.util.DebugDetector;
import feature.toggle.sdk.util.DislikeHelper;
import feature.toggle.sdk.util.PermissionPromptDialog;
import feature.toggle.sdk.util.TimeLimitChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToggleManager {
    /**
     * Zero, used as the reset time for notifiers and as the event count for a missing entry.
     */
    public static final long DEFAULT_LONG = 0L;
    /**
     * NO_ID marks the FeatureResult made up for an unknown feature; NO_ID_STRING is the starting
     * tag in queryToggle.
     */
    public static final int NO_ID = -1;
    public static final String NO_ID_STRING = "-1";
    public Map<String, ConfigEntry> toggles = new HashMap<>();
    public Map<String, ConfigEntry> getToggles() {
        return toggles;
    }
    /**
     * Once an entry's count has reached this, each further event flushes CommentListCallback while
     * SdkInfo state is 0.
     */
    public static final int EVENT_LIMIT = 2000; // 阈值
    public static class ManagerHolder {
        public static ToggleManager INSTANCE = new ToggleManager();

        public static ToggleManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Static and volatile, so the one-time dependency setup in init is shared by every instance.
     */
    public static volatile boolean initialized = false;


    /**
     * 初始化各大依赖
     */
    private void initDependencies(Context context) {
        CacheConfig.getInstance().setContext(context);
        InstallController.getInstance().init(context);
        NetworkChangeReceiver.getInstance().register(context);
        TimeChangeReceiver.getInstance().register(context);
        EventReporter.getInstance();

        // 是否是开发者模式
        if (DebugDetector.isDebugMode(context)) {
            SdkInfo.getInstance().setDebug(true);
            CacheConfig.getInstance().setLogEnabled(true);
        }
        // Here both are posted with CacheConfig's timeout; ToggleHandler later posts them with
        // zero.
        CommentListCallback.getInstance().postRefresh(CacheConfig.getInstance().getTimeout());
        CommentListCallback.getInstance().postSync(CacheConfig.getInstance().getTimeout());
    }
    /**
     * 是否初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    public ToggleManager() {
    }
    public static ToggleManager getInstance() {
        return ManagerHolder.getInstance();
    }

    /**
     * 数据初始化
     */
    public void init(Context context, RequestConfig config) {
        // Dependencies start only on the first call; later calls with a new name and scope still
        // add entries.
        if (!initialized) {
            initialized = true;
            initDependencies(context);
        }

        long begin = System.currentTimeMillis();
        // The key is name followed by scope, so name 10 and scope ab give 10ab; the same pair must
        // be passed as id and scope to the query methods. A key already present makes the call do
        // nothing, so a changed config for it is ignored.
        String key = config.getName() + config.getScope();
        if (!toggles.containsKey(key)) {
            ConfigEntry entry = new ConfigEntry();
            entry.setRequestConfig(config);
            entry.setNotifier(new ConfigNotifier(key));
            entry.setProcessor(new ConfigProcessor());
            toggles.put(key, entry);
            // With logging enabled, the token becomes the notifier's user id and the cache dir is
            // compared with the stored user id. Otherwise pending CommentListCallback work is
            // cancelled before the entry is queued.
            if (CacheConfig.getInstance().isLogEnabled()) {
                updateFeatureKey(config.getToken(), key);
                updateUserId(CacheConfig.getInstance().getCacheDir());
            } else {
                CommentListCallback.getInstance().cancel();
            }
            CommentListCallback.getInstance().enqueue(entry);
            // The duration covers only the entry setup, not the one-time dependency start above.
            logInit(config, System.currentTimeMillis()- begin);
        }
    }
    private void logInit(RequestConfig config, long cost) {
        // Printed only when CacheConfig's memory-cache flag is set.
        if (!CacheConfig.getInstance().isMemoryCache()) {
            return;
        }
        String log = "[SDKInit] toggle in debug mode, will print log.";
        log += "\n\t[SDKInit] Toggle init finished.";
        log += "\n\tSDK_Version is:" + SdkInfo.getInstance().getVersion();
        log += "\n\tProduct_ID is:" + config.getName();
        log += "\n\tProductNameEn is:" + config.getType();
        log += "\n\tMODULE_ID is:" + config.getScope();
        log += "\n\tAPP_Channel is:" + config.getKey();
        log += "\n\tInit duration:" + cost + "\n\t";
        DislikeHelper.logInfo(log);
    }
    /**
     * Reads the notifier directly, bypassing the LRU cache. Features whose result is null are left
     * out, and an unknown key or a missing feature list gives an empty map.
     */
    public Map<String, String> getFeatureMap(String id, String token) {
        Map<String, String> result = new HashMap<>();
        String key = id + token;
        ConfigEntry entry = toggles.get(key);
        if (entry == null) {
            return result;
        }
        List<String> features = entry.getNotifier().getFeatureKeys();
        if (features == null) {
            return result;
        }
        for (String name : features) {
            FeatureResult feature = entry.getNotifier().getFeature(name);
            if (feature != null) {
                result.put(name, feature.result);
            }
        }
        return result;
    }
    public void clearListener(String id, String token) {
        String key = id + token;
        ConfigEntry entry = toggles.get(key);
        if (entry == null) {
            return;
        }
        // The cast gives null the ResultCallback type for setCallback.
        entry.setCallback((ResultCallback) null);
    }
    private void incrementCounter(String identifier) {
        ConfigEntry entry = toggles.get(identifier);
        // The check below uses the count before this increment: a stored 2000 becomes 2001 and the
        // flush fires. This method never resets the count.
        long events = DEFAULT_LONG;
        if (entry != null) {
            events = entry.getCounter();
            entry.setCounter(events + 1);
        }
        // 超限时打印日志并刷新
        if (events >= EVENT_LIMIT && SdkInfo.getInstance().getState() == 0) {
            DislikeHelper.logInfo("event is 2000");
            CommentListCallback.getInstance().flush();
        }
    }
    private FeatureResult lookupFeature(String name, String identifier) {
        // Without a context init has not run, so the lookup answers null and queryToggle falls
        // back.
        if (CacheConfig.getInstance().getContext() == null) {
            DislikeHelper.logWarn("SDK not init ,return defaultValue");
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ConfigEntry entry = toggles.get(identifier);
        if (entry == null) {
            return null;
        }
        // The LRU cache is checked first, then the notifier. A notifier hit is copied into the
        // cache; misses are not cached and reach the notifier again next time.
        FeatureResult value = entry.getCache().getLruCache().get(name);
        if (value != null) {
            return value;
        }
        ConfigNotifier notifier = entry.getNotifier();
        if (!notifier.containsFeature(name)) {
            return null;
        }
        value = notifier.getFeature(name);
        if (value == null) {
            return null;
        }
        entry.getCache().getLruCache().put(name, value);
        return value;
    }

    /**
     *  强制刷新
     */
    public void updateToggle(String identifier) {
        if (!isInitialized()) {
            DislikeHelper.logWarn("SDK not init ,updateToggle fail!!!");
            return;
        }
        ConfigEntry entry = toggles.get(identifier);
        if (entry == null) {
            return;
        }
        // The entry takes the notifier's current config before being queued for an update.
        entry.setConfig(entry.getNotifier().getConfig());
        CommentListCallback.getInstance().enqueueUpdate(entry);

    }
    public void updateFeatureKey(String userId, String identifier) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ConfigEntry entry = toggles.get(identifier);
        if (entry == null) {
            return;
        }
        ConfigNotifier notifier = entry.getNotifier();
        // A changed user id resets the notifier's time to zero; the notifier's current user id
        // must not be null here.
        if (!entry.getNotifier().getUserId().equals(userId)) {
            notifier.resetTime(DEFAULT_LONG);
            notifier.setUserId(userId);
        }
    }
    public boolean updateUserId(String userId) {
        String cache = UserStore.getInstance()
                .getUserId();
        // A null id never counts as a change. On a change every notifier's time is reset and the
        // new id is stored, and true tells refresh to queue entries again.
        if (userId != null && !userId.equals(cache)) {
            for (Map.Entry<String, ConfigEntry> entry : toggles.entrySet()){
                ConfigNotifier notifier = entry.getValue().getNotifier();
                notifier.resetTime(DEFAULT_LONG);
            }
            UserStore.getInstance().setUserId(userId);
            return true;
        }
        return false;
    }


    public MapResponse queryFeature(String feature, String fallbackValue, RequestParams requestParams, String id, String scope) {
        String identifier = id + scope;
        return queryToggle(feature, fallbackValue, requestParams, identifier);
    }
    public String getValue(String feature, String fallbackValue, String id, String scope) {
        String identifier = id + scope;
        return queryToggle(feature, fallbackValue,  null, identifier).getKey();
    }
    public boolean getBoolean(String feature, boolean fallbackValue, String id, String scope) {
        String identifier = id + scope;
        // Any stored value other than true, ignoring case, reads as false; the fallback is turned
        // into the text true or false first.
        return Boolean.parseBoolean(queryToggle(feature, String.valueOf(fallbackValue), null, identifier).getKey());
    }

    public boolean getBooleanWithParams(String feature, boolean fallbackValue, RequestParams requestParams, String id, String scope) {
        String identifier = id + scope;
        return Boolean.parseBoolean(queryToggle(feature, String.valueOf(fallbackValue), requestParams, identifier).getKey());
    }

    /**
     * 特征获取核心代码
     */
    public MapResponse queryToggle(String feature, String fallbackValue, RequestParams requestParams, String identifier) {
        // Cases, in order. With no stored result, a request extra for the feature is used if
        // present (status 2), else the fallback (status 3). An overridable result also takes such
        // an extra. An unexpired result keeps its value with status 1, and an expired one returns
        // the fallback with status 3. For example, a missing feature with no params gives the
        // fallback and status 3.
        FeatureResult info = lookupFeature(feature, identifier);
        int statusCode = 2;
        String result = NO_ID_STRING;
        String value = info != null ? info.result : fallbackValue;

        if (info == null) {
            info = new FeatureResult(NO_ID, feature, fallbackValue);
            if (containsParam(feature, requestParams)) {
                // Extras values for feature names must be Strings, since they are cast.
                value = (String) requestParams.getExtras().get(feature);
                result = requestParams.getTag();
            } else {
                statusCode = 3;
            }
        } else if (info.isOverridable() && containsParam(feature, requestParams)) {
            value = (String) requestParams.getExtras().get(feature);
            result = requestParams.getTag();
        } else if (!isExpired(info, identifier)) {
            statusCode = 1;
        } else {
            // info may be the instance held in the LRU cache, so the fallback is kept in a local
            // value and later lookups of the same name are unaffected.
            value = fallbackValue;
            statusCode = 3;
        }

        DataSetEntity entity = info.getDataSet();

        MapResponse response = new MapResponse();
        response.setCode(info.id);
        response.setMessage(info.name);
        response.setKey(value);
        response.setStatus(statusCode);
        response.setUrl(result);
        response.setUrl(entity != null ? entity.getAbTestId() : null);
        response.setSource(entity != null ? entity.getSource() : null);
        ((ApiResponse2) response).setData(entity != null ? (Object) entity.getData() : (Object) null);
        // The data set's pairs are the value of a map feature (CacheClient.fetchStringMap).
        response.setMap(entity != null ? entity.getValues() : null);
        // Every query is reported, including fallbacks, which carry the made-up id of -1.
        postReport(response, entity, identifier);

        return response;
    }

    private boolean containsParam(String name, RequestParams requestParams) {
        return requestParams != null && requestParams.getExtras() != null && requestParams.getExtras().containsKey(name);
    }
    private boolean isExpired(FeatureResult info, String identifier) {
        ConfigEntry entry = toggles.get(identifier);
        // Without an entry, the result counts as not expired.
        if (entry == null) {
            return false;
        }
        return !TimeLimitChecker.isWithinLimit(
                info.timeLimitType,
                info.getTimeLimit(),
                entry.getNotifier().getExpiry());
    }
    private void postReport(final MapResponse response, final DataSetEntity entity, final String identifier) {
        // Only names accepted by PermissionPromptDialog.isValid are reported; the report and the
        // counter update run in the Runnable passed to CommentVoteGuard.execute, not inline.
        if (!PermissionPromptDialog.isValid(response.getMessage())) {
            return;
        }
        CommentVoteGuard.execute(new Runnable() {
            @Override
            public void run() {
                fireTriggerEvent(response, entity, identifier);
                incrementCounter(identifier);
            }
        });
    }
    private void fireTriggerEvent(MapResponse response, DataSetEntity entity, String identifier) {
        FeatureTriggerEvent event = new FeatureTriggerEvent();
        event.featureVersionId = String.valueOf(response.getCode());
        event.featureName = response.getMessage();
        event.featureValue = response.getKey();
        // getUrl holds the data set's A/B test id set in queryToggle, or null.
        event.abTestId = response.getUrl();
        if (entity != null) {
            event.datasetID = String.valueOf(entity.getDatasetId());
            event.versionID = String.valueOf(entity.getVersionId());
        }
        EventReporter.getInstance().report(event, identifier);
    }
    public void refresh(String userId, boolean forceRequest) {
        if (TextUtils.isEmpty(userId)) {
            // A null or empty id becomes the empty string and is stored as the cache dir, which
            // init later passes to updateUserId.
            userId = "";
        }
        CacheConfig.getInstance().setCacheDir(userId);
        // Entries are queued again only when the manager is initialized, the refresh is forced and
        // the id differs from the stored one.
        if (isInitialized() && forceRequest) {
            if (updateUserId(userId)) {
                for (Map.Entry<String, ConfigEntry> entry : toggles.entrySet()) {
                    updateToggle(entry.getKey());
                }
            }
        }
    }
    public void addListener(String id, String scope, ResultCallback callback) {
        // A null callback or an unknown key is ignored; clearListener is how a callback is
        // removed.
        if (callback == null) {
            return;
        }
        String key = id + scope;
        ConfigEntry entry = toggles.get(key);
        if (entry == null) {
            return;
        }
        entry.setCallback(callback);
    }
}

/*
 * Sends player performance reports through BossReportBuilder and keeps session values that tag
 * each report. Session id, session key, preload flag and pool experiment are read lazily into
 * static caches and then kept, so later config changes do not reach them. One static PathTrace
 * times named steps of a play path: startTrace creates it, recordTraceEvent stores step offsets,
 * and endTrace sends them.
 */
package app.video.metrics;

import android.text.TextUtils;

import app.device.DeviceUtils2;
import app.valtalio.BossReportBuilder;
import app.netutil.StringUtils;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.PropertiesSafeWrapper;

public class VideoPerformance {

    public static final String TAG = "VideoPerformance";

    /**
     * Starts at -1, which isLegacyExpType counts as legacy because it is below 2; both reports
     * send this value.
     */
    public static int expType = -1;

    /**
     * Null means not loaded yet; each getter fills its cache on the first call, and setting a
     * field back to null makes the next call reload it.
     */
    public static String sessionKeyCache;
    public static Long sessionIdCache;
    public static Boolean preloadEnabledCache;
    public static Integer multiPlayerPoolExpCache;

    public static void log(String format, Object[] args) {
        debugLog(format, args);
    }

    /**
     * 获取本次 session 的起始时间（秒）
     */
    public static long getSessionSeconds() {
        return getSessionId();
    }

    /**
     * 当前 session 的播放优化体验组是否小于 2
     */
    public static boolean isLegacyExpType() {
        return getExpType() < 2;
    }

    /**
     * 当前 session 是否开启了播放器预创建优化
     */
    public static boolean isPreloadEnabled() {
        return loadPreloadFlag();
    }

    /**
     * 当前 session 的多播放实例池实验配置
     */
    public static int getMultiPlayerPoolExp() {
        if (multiPlayerPoolExpCache == null) {
            multiPlayerPoolExpCache = RemoteValuesHelper.get("def_video_multi_player_pool_exp", 0);
        }
        return multiPlayerPoolExpCache;
    }

    public static int getExpType() {
        return expType;
    }

    public static String getSessionKey() {
        if (sessionKeyCache == null) {
            // Built once as the IMEI, "_" and the session id; calling getSessionId here also fixes
            // the session id if it was unset.
            sessionKeyCache = DeviceUtils2.getImei() + "_" + getSessionId();
        }
        return sessionKeyCache;
    }

    public static long getSessionId() {
        if (sessionIdCache == null) {
            // Milliseconds divided by 1000 truncate, so a reading of 5999 ms gives 5.
            sessionIdCache = System.currentTimeMillis() / 1000;
        }
        return sessionIdCache;
    }

    public static boolean loadPreloadFlag() {
        if (preloadEnabledCache == null) {
            // Only a remote value of exactly 1 enables preload; the default 0 leaves it off.
            preloadEnabledCache = RemoteValuesHelper.get("enable_video_player_preload", 0) == 1;
        }
        return preloadEnabledCache;
    }

    public static String getSessionName() {
        return getSessionKey();
    }

    // 以下是播放器创建的性能耗时上报

    public static void reportCreate(long cost, boolean first, boolean create) {
        // The two booleans go out as 1 or 0, while enablePreload is put as a boolean.
        new BossReportBuilder("video_performance_create")
                .put("cost", cost)
                .put("first", first ? 1 : 0)
                .put("create", create ? 1 : 0)
                .put("expType", getExpType())
                .put("sessionId", getSessionId())
                .put("session", getSessionKey())
                .put("enablePreload", isPreloadEnabled())
                .send();
        debugLog("create player, type = %s, cost = %d", first ? "first" : "no first", cost);
    }

    // 以下是首播路径优化的上报

    public static PathTrace pathTrace;

    public static void startTrace(String name, int scene) {
        // Replaces any running trace; a null or empty name clears it, so later record and end
        // calls do nothing.
        pathTrace = TextUtils.isEmpty(name) ? null : new PathTrace(name, scene);
    }

    public static void recordTraceEvent(String name, String event, boolean end) {
        if (pathTrace != null && pathTrace.matchesName(name)) {
            pathTrace.recordStep(event, end);
        }
    }

    public static void endTrace(String name) {
        // The trace stays set after finish, so another endTrace with the same name sends a second
        // report.
        if (pathTrace != null && pathTrace.matchesName(name)) {
            pathTrace.finish();
        }
    }

    public static class PathTrace {

        public PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        public String name;
        public long startTime;

        public PathTrace(String name, int scene) {
            this.name = name;
            startTime = System.currentTimeMillis();
            props.put("scene", scene);
        }

        public boolean matchesName(String name) {
            return StringUtils.isSame(name, this.name);
        }

        public void recordStep(String event, boolean end) {
            long time = System.currentTimeMillis() - startTime;
            log("%s %s record at %s, %s", new Object[]{event, name, time, end});
            if (end) {
                // The cost is written only when an earlier start for this event reads back as a
                // Long, so an end without a start records nothing. Example: a start at 120 ms and
                // an end at 450 ms give event_end 450 and event_cost 330.
                Object startTime = props.get(event + "_start");
                if (startTime instanceof Long) {
                    long cost = time - (Long) startTime;
                    props.put(event + "_end", time);
                    props.put(event + "_cost", cost);
                    log("%s %s cost: %s", new Object[]{name, event, cost});
                }
            } else {
                // A repeated start for the same event overwrites the earlier offset.
                props.put(event + "_start", time);
            }
        }

        public void finish() {
            long total = System.currentTimeMillis() - startTime;
            log("%s finish cost: %s", new Object[]{name, total});
            new BossReportBuilder("video_performance_path")
                    .putAll(props)
                    .put("total", total)
                    .put("expType", getExpType())
                    .put("sessionId", getSessionSeconds())
                    .put("session", getSessionName())
                    .put("enablePreload", isPreloadEnabled())
                    .send();
        }
    }

    public static void debugLog(String format, Object... args) {
    }
}

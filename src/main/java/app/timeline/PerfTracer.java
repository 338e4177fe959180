package app.timeline;

import android.os.SystemClock;
import android.util.Log;

import app.core.lib.util.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up and page performance trace: each mark is written to the log (tag "PerfTracer") with
 * the milliseconds since the app started, and, for start/finish pairs, the time in between.
 */
public class PerfTracer {

    public static final String LOG_TAG = "PerfTracer";

    public static final String TAG = "Startup";
    public static final String TAG_MAIN = "MainHome";
    public static final String DEFAULT_TAG = "Default";
    public static final String TRACE_TAG = "Trace";
    public static final String CATEGORY = "Channel";
    public static final String STAGE_SPLASH = "Splash";
    public static final String PHASE_CREATE = "Create";
    public static final String PHASE_INFLATE = "Inflate";
    public static final String EVENT_FIRST_DRAW = "FirstDraw";
    public static final String PERF_FIRST_DRAW = "FirstDraw";

    private static final PerfTracer INSTANCE = new PerfTracer();

    /** Wall-clock start of the trace; the app start once startTrace has run. */
    private volatile long traceStartTime = System.currentTimeMillis();
    private final Map<String, Long> actionStarts = new HashMap<String, Long>();

    public static PerfTracer getInstance() {
        return INSTANCE;
    }

    /**
     * Counts later marks from startTime (wall clock, milliseconds).
     */
    public static void startTrace(long startTime) {
        INSTANCE.traceStartTime = startTime > 0 ? startTime : System.currentTimeMillis();
        INSTANCE.log(TAG, "trace start");
    }

    /**
     * Notes the start of an action; the next start of the same action logs the time between.
     */
    public static void start(String action) {
        INSTANCE.startAction(action);
    }

    /**
     * Detailed tracing of callers that build costly messages first (debug builds).
     */
    public boolean isEnabled() {
        return DeviceConfig.isDebugMode();
    }

    public void log(String tag, String msg) {
        Log.d(LOG_TAG, "[" + tag + "] " + msg + " +" + (System.currentTimeMillis() - traceStartTime) + "ms");
    }

    public void mark(String tag, String msg) {
        log(tag, msg);
    }

    public void markPhase(String tag, String msg) {
        log(tag, msg);
    }

    public void record(String tag, String msg) {
        log(tag, msg);
    }

    public void record(String tag, String msg, boolean important) {
        trace(tag, msg, important);
    }

    public void trace(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * With important, the mark is also written at info level.
     */
    public void trace(String tag, String msg, boolean important) {
        log(tag, msg);
        if (important) {
            Log.i(LOG_TAG, "[" + tag + "] " + msg);
        }
    }

    private synchronized void startAction(String action) {
        long now = SystemClock.elapsedRealtime();
        Long previous = actionStarts.put(action, now);
        if (previous != null) {
            log(TRACE_TAG, action + " again after " + (now - previous) + "ms");
        } else {
            log(TRACE_TAG, action + " start");
        }
    }

    public static final String STAGE_CHANNEL = "Channel";
}

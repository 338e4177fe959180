package app.lib.core.util.trace;

import app.timeline.PerfTracer;

/**
 * The startup trace: marks and records go to the app's PerfTracer under its startup tag.
 */
public class StartupTracer {
    public static final String TAG = PerfTracer.TAG;

    public static PerfTracer getInstance() {
        return PerfTracer.getInstance();
    }
}

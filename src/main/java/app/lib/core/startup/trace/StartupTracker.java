package app.lib.core.startup.trace;

import android.os.SystemClock;

import app.timeline.PerfTracer;

/**
 * Notes when the first channel list of this process has drawn its first frame.
 */
public class StartupTracker {
    // elapsedRealtime of the first frame; 0 until it has been drawn
    public static volatile long firstFrameTime;

    public static void onFirstFrame() {
        if (firstFrameTime == 0) {
            firstFrameTime = SystemClock.elapsedRealtime();
            PerfTracer.getInstance().record(PerfTracer.TAG, "first frame of the home list");
        }
    }
}

/*
 * Times each message the main Looper dispatches by parsing the text the Looper hands to its
 * Printer: a line starting with DISPATCH_PREFIX marks a start and one starting with FINISH_PREFIX
 * marks an end. FrameMonitor, the printer BelvaRen installs, pairs those lines with Choreographer
 * frame callbacks and logs the messages of the last two frames when it sees a frame gap over 30
 * ms. MessageLogger instead arms checkTask on the watch thread for each dispatch; if the dispatch
 * is still running past threshold, checkTask snapshots all thread stacks for TraceDumper. Both
 * printers share dispatchStartTime and dispatching through the static accessors, and dumping is
 * static and shared by every instance.
 */
package app.belvaren;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;
import android.view.Choreographer;

import app.util.AppLog;
import app.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 检测主线程<pre><code>Looper.loop()</code></pre>方法中每个处理消息的方法执行的耗时，若耗时超过用户指定阈值，则记录相应信息。
 */
public class LooperWatcher {

    public static final String FINISH_PREFIX = "<<<<< Finished to";
    public static final String DISPATCH_PREFIX = ">>>>> Dispatching to";
    public static final String TAG_DIFF = "MessageDiff";
    /**
     * Minimum dispatch length in ms for MessageLogger's debug log of slow messages.
     */
    public final int diffThreshold = 80;
    @SuppressWarnings("FieldCanBeLocal")
    public int threshold = 1000;
    /**
     * Its looper runs handler and therefore checkTask, off the main thread, so the check can still
     * run while the main thread is blocked.
     */
    public HandlerThread watchThread = new HandlerThread("belvaren-LooperWatcher");
    public Handler handler;
    public boolean diffEnabled = true;
    // residual state
    public long dispatchStartTime = -1;
    public boolean dispatching = false;
    public static boolean dumping = false;

    public static boolean isStalled(LooperWatcher instance) {
        return instance.shouldDump();
    }

    public static long getStartTime(LooperWatcher instance) {
        return instance.dispatchStartTime;
    }

    public static Context getContext(LooperWatcher instance) {
        return instance.appContext;
    }

    public static boolean setDispatching(LooperWatcher instance, boolean dispatching) {
        instance.dispatching = dispatching;
        return instance.dispatching;
    }

    public static long setStartTime(LooperWatcher instance, long startTime) {
        instance.dispatchStartTime = startTime;
        return instance.dispatchStartTime;
    }

    public static boolean setDumping(boolean dumping) {
        LooperWatcher.dumping = dumping;
        return LooperWatcher.dumping;
    }

    public static Handler getHandler(LooperWatcher instance) {
        return instance.handler;
    }

    public static Runnable getCheckTask(LooperWatcher instance) {
        return instance.checkTask;
    }

    public static void resetState(LooperWatcher instance){
        instance.clearState();
    }

    /**
     * Quits the watch thread when the watcher is collected; no other code here stops it.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        watchThread.quit();
    }

    /**
     * Runs on the watch thread threshold ms after a dispatch starts. If that dispatch is still
     * open, it captures every live thread's stack, including the main thread's, and hands them to
     * TraceDumper for writing in the background.
     */
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {

            if (LooperWatcher.isStalled(LooperWatcher.this)) {
                Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
                TraceDumper.dumpInBackground(LooperWatcher.getContext(LooperWatcher.this), stacks);
            }
        }
    };
    public Context appContext;

    /**
     * The thread must be started before getLooper, because an unstarted HandlerThread has no
     * looper to give the Handler.
     */
    public LooperWatcher(Context context) {
        this.appContext = context.getApplicationContext();
        watchThread.start();
        this.handler = new Handler(this.watchThread.getLooper());

    }

    /**
     * Joins the calling thread's frames, each prefixed with four spaces, with no separator between
     * frames.
     */
    private String getStackTraceString() {
        StringBuilder sb = new StringBuilder(1024);
        StackTraceElement[] stackArray = Thread.currentThread().getStackTrace();
        if (stackArray != null && stackArray.length > 0) {
            for (StackTraceElement element : stackArray) {
                if (element != null) {
                    sb.append("    ");
                    sb.append(element.toString());
                }
            }
        }

        return sb.toString();
    }

    private boolean shouldDump() {
        // Example: with threshold 1000, a dispatch started at 5000 ms and checked at 6200 ms gives
        // 1200 >= 1000. It dumps provided a dispatch is open and dumping is not set.
        return !dumping && dispatching && System.currentTimeMillis() - dispatchStartTime >= this.threshold;
    }

    /**
     * Returns to idle: no open dispatch, no start time, and dumping cleared for all instances.
     */
    private void clearState() {
        dispatchStartTime = -1;
        dispatching = false;
        dumping = false;
    }

    public Printer createMessageLogger() {
        return new MessageLogger();
    }

    public Printer createFrameMonitor() {
        // startMonitoring posts the first frame callback before returning, so frame tracking
        // starts as soon as the monitor is created.
        return new FrameMonitor().startMonitoring();
    }

    /**
     * 记录卡顿前后一段时间内主线程的所有消息，用于分析主线程的构成和消息队列中的消息情况。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public class FrameMonitor implements Printer {

        public static final long JANK_THRESHOLD_MS = 30;
        public long jankDuration;
        /**
         * Matched against the finish line to recognise the message that ran a Choreographer frame;
         * that message's finish closes the current frame's list.
         */
        public String handlerClassName = "Choreographer$FrameHandler";
        /**
         * Counts consecutive janky frames; a frame within the threshold resets it to zero.
         */
        public int jankCount = 0;
        /**
         * Messages finished since the last frame message, and those of the frame before it; at
         * each frame end the two lists are swapped rather than copied.
         */
        public List<String> currentFrameMessages = new ArrayList<>();
        public List<String> lastFrameMessages = new ArrayList<>();
        public boolean jankDetected = false;
        public String currentMessage = null;

        public int incJankCount() {
            return this.jankCount++;
        }

        public boolean setJankDetected(boolean val) {
            this.jankDetected = val;
            return this.jankDetected;
        }

        public long setJankDuration(long val) {
            this.jankDuration = val;
            return jankDuration;
        }

        public FrameMonitor startMonitoring() {

            Choreographer.FrameCallback fc = new Choreographer.FrameCallback() {
                // Starts at 0, so the first callback's gap is the full frame timestamp in ms.
                private long lastFrameTime = 0;

                @Override
                public void doFrame(long frameTimeNanos) {
                    if (!BelvaRen.isInstalled(FrameMonitor.this)) {
                        return;
                    }
                    // Example: frames at 1000 ms and 1050 ms give a gap of 50 > 30, so jankCount
                    // rises and jankDuration becomes 50. A gap of 16 resets jankCount to 0 but
                    // leaves jankDetected as it was.
                    long frameTime = frameTimeNanos / 1000000;
                    long diff = frameTime - lastFrameTime;
                    if (diff > JANK_THRESHOLD_MS) {
                        incJankCount();
                        setJankDetected(true);
                        setJankDuration(diff);
                    } else {
                        jankCount = 0;
                    }
                    lastFrameTime = frameTime;
                    // While installed, sets this printer again on every frame, replacing any other
                    // Printer put on the main Looper meanwhile.
                    Looper.getMainLooper().setMessageLogging(FrameMonitor.this);
                    // Reposting keeps the callback running on every frame until BelvaRen.uninstall
                    // removes this printer.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            };
            Choreographer.getInstance().postFrameCallback
                    (fc);
            return this;
        }

        @Override
        public void println(String message) {
            // Clearing jankDetected at each dispatch start means only a jank flagged by doFrame
            // inside the frame message itself is still set at that message's finish.
            if (message.startsWith(DISPATCH_PREFIX)) {
                setStartTime(LooperWatcher.this, SystemClock.uptimeMillis());
                setDispatching(LooperWatcher.this, true);
                jankDetected = false;
                currentMessage = message.replace(DISPATCH_PREFIX, "");
            } else if (message.startsWith(FINISH_PREFIX)) {
                // Example: a dispatch that starts at 2000 and finishes at 2045 adds "<label> cost
                // 45 begin 2000" to currentFrameMessages.
                long entireTreTime = SystemClock.uptimeMillis() - getStartTime(LooperWatcher.this);
                currentFrameMessages.add(currentMessage + " cost " + entireTreTime + " begin " + getStartTime(LooperWatcher.this));
                // A finish from the frame handler ends a frame: it dumps if that frame was janky,
                // then the current list becomes the last list, and the old last list is emptied
                // for reuse.
                if (message.contains(handlerClassName)) {
                    if (jankDetected) {
                        dumpFrames(jankDuration);
                    }
                    // swap frames
                    List<String> temp = currentFrameMessages;
                    currentFrameMessages = lastFrameMessages;
                    lastFrameMessages = temp;
                    currentFrameMessages.clear();
                }
            }
        }

        /**
         * Logs the jank gap and count, then the previous frame's messages and the current frame's
         * messages, each in finish order.
         */
        private void dumpFrames(long costTime) {
            AppLog.error("dumpMessage", "render skipped cast " + costTime + " jank " + jankCount);
            for (String msg : lastFrameMessages) {
                AppLog.error("dumpMessage", "\t\t last frame msg:" + msg);
            }
            for (String msg : currentFrameMessages) {
                AppLog.error("dumpMessage", "\t\t current frame msg:" + msg);
            }

        }

    }

    /**
     * 为每个处理消息的方法添加耗时检测的处理类。
     */
    public class MessageLogger implements Printer {

        @Override
        public void println(String message) {
            if (message.startsWith(DISPATCH_PREFIX)) {
                setStartTime(LooperWatcher.this, System.currentTimeMillis());
                setDispatching(LooperWatcher.this, true);
                // Removing before reposting leaves one pending check per dispatch, timed from this
                // dispatch's start, so a check left over from an earlier message cannot fire
                // early.
                getHandler(LooperWatcher.this).removeCallbacks(getCheckTask(LooperWatcher.this));
                getHandler(LooperWatcher.this).postDelayed(getCheckTask(LooperWatcher.this), threshold);

            } else if (message.startsWith(FINISH_PREFIX)) {
                setDumping(true);
                long dispatchEndTime;
                // Example: start 1000 and end 1090 give a diff of 90 >= 80, so the message is
                // logged; this log appears only in debug mode.
                if (diffEnabled && MobileUtil.isDebugMode()) {
                    dispatchEndTime = System.currentTimeMillis();
                    long diff = dispatchEndTime - getStartTime(LooperWatcher.this);
                    if (diff >= diffThreshold) {
                        String msg = message.replace(FINISH_PREFIX, "");
                        AppLog.info(TAG_DIFF, "diff:" + diff + ", msg.target && msg.callback:" + msg);
                    }
                }
                // Clears dispatching, so a checkTask that still runs later finds no open dispatch
                // and skips the dump.
                resetState(LooperWatcher.this);

            }

        }
    }
}

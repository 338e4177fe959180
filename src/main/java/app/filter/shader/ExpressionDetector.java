/*
 * Tracks whether a sticker's expression or hand trigger is active, as a state machine driven by
 * frame timestamps and per-frame detection results. onTimestamp records the first timestamp and
 * derives relativeTime; while running outside trigger mode it evaluates the time window in
 * detectAt. processTriggers and processDetection set or clear the detected flag from expression
 * maps, hand results and trigger state, going through matchType and scheduleCheck. A match either
 * counts at once or, when initDelay has set a delay and handler, posts a DetectTask to a
 * background HandlerThread. Most mutating methods lock the instance, as does DetectTask, and an
 * optional DelayCalculator may rewrite startTime after each evaluation.
 */
package app.filter.shader;

import android.os.Handler;
import android.os.HandlerThread;

import app.effect.FaceData2;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.MaterialItem;
import app.sticker.model.TriggerStateItem;
import app.timing.core.DelayCalculator;
import app.detector.AEDetectors;
import core.detector.DetectorManager;
import app.detector.HandDetectResult;

import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.manager.TriggerStateManager;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

@Deprecated
public class ExpressionDetector {
    public final int mode = 0;
    public boolean running = false;
    public boolean detected = false;
    /**
     * Start of the active window on the relative clock; -1 until a start method or alignStartTime
     * sets it.
     */
    public long startTime = -1;
    /**
     * Window length after startTime; zero or less means detectAt applies no upper bound.
     */
    public long durationLimit = -1;
    public int detectorType = -1;
    public boolean continuous = false;
    /**
     * Grace period after startTime during which a non-continuous detection stays on.
     */
    public long gapTime = 0;
    /**
     * Cap on counter; zero or less means unlimited, otherwise the evaluation methods return early
     * once reached while not detected.
     */
    public int maxCount = 0;
    public long delay = 0;
    public int faceIndex = 0;
    public int maxFaces = 1;
    /**
     * First timestamp seen, -1 until onTimestamp runs; reset moves it forward so the relative
     * clock restarts.
     */
    public long firstTime = -1;
    public long relativeTime = -1;
    public int counter = 0;
    public Handler handler;
    /**
     * Keeps DetectTask from being queued twice; cleared when it runs, on reset and on release.
     */
    public boolean posted = false;
    public Detector detector;
    public DetectTask detectTask;
    public DelayCalculator callback;

    public boolean triggerEnabled = false;
    public ArrayList<String> triggerIds;
    public double triggerMin;
    public double triggerMax;
    public int triggerId;

    // Marks the expression as detected once the configured delay has passed.
    public class DetectTask implements Runnable {
        @Override
        public void run() {
            // Runs on the handler thread, so it takes the same lock as the synchronized methods
            // before touching shared state.
            synchronized (ExpressionDetector.this) {
                alignStartTime();
                detected = true;
                counter++;
                posted = false;
            }
        }
    }

    public void setType(int type) {
        configure(type, true, 0, 1);
    }

    public void setGapTime(long time) {
        this.gapTime = time;
    }

    public synchronized void configure(int type, boolean continuous, int faceIndex, int maxFaces) {
        this.running = false;

        // The ALWAYS type is detected immediately unless a delay and handler exist, in which case
        // detection waits for the posted task.
        if (type == PTFaceAttr.PTExpression.ALWAYS.value) {
            if (detected || delay <= 0 || handler == null) {
                startTime = 0;
                detected = true;
                counter = 1;
            } else {
                postDetectTask();
            }
        }

        this.detectorType = type;
        this.continuous = continuous;
        // Clamps inputs so faceIndex is at least 0 and maxFaces at least 1.
        this.faceIndex = faceIndex <= 0 ? 0 : faceIndex;
        this.maxFaces = maxFaces <= 1 ? 1 : maxFaces;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isTriggerEnabled() {
        return triggerEnabled;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized boolean isDetected() {
        return detected;
    }

    public synchronized void onTimestamp(long timestamp) {
        if (detector != null) {
            detector.setTimestamp(timestamp);
        }

        if (firstTime < 0) {
            firstTime = timestamp;
        }

        relativeTime = toRelative(timestamp);

        // In trigger mode the time window is not evaluated here; processTriggers decides detection
        // instead.
        if (running && !triggerEnabled) {
            detectAt(timestamp);
        }
    }

    private long toRelative(long timestamp) {
        return firstTime >= 0 ? timestamp - firstTime : timestamp;
    }

    private void detectAt(long timestamp) {
        // Example: maxCount 3, counter 3 and not detected returns without change, so no fourth
        // activation starts.
        if (relativeTime <= 0 || (!detected && maxCount > 0 && counter >= maxCount)) {
            return;
        }

        if (detector != null) {
            detector.setTimestamp(timestamp);
        }

        long relativeTimeMs = toRelative(timestamp);
        // Example: startTime 100, durationLimit 50; relative 120 is detected, 160 fails the limit,
        // but with continuous false and gapTime 80 it stays detected since 160 <= 180.
        boolean nowDetected = relativeTimeMs >= startTime && relativeTimeMs >= 0;

        if (!detected && nowDetected) {
            counter++;
        }

        detected = nowDetected;

        if (detected) {
            detected = durationLimit > 0 ? relativeTimeMs < (startTime + durationLimit) : detected;
            detected = detected || (!continuous && relativeTimeMs <= (startTime + gapTime));

            // Once the window closes the per-detector source is stopped and dropped, so later
            // overrides fall back to the caller's data.
            if (!detected && detector != null) {
                detector.stop();
                detector = null;
            }
        }

        applyCallback(relativeTimeMs, detected);
    }

    /**
     * While a detector is attached its results replace the frame's own attributes and face data.
     */
    public PTFaceAttr overrideAttr(PTFaceAttr ptFaceAttr) {
        return detector != null ? detector.getFaceAttr() : ptFaceAttr;
    }

    public FaceData2 overrideFaceData(FaceData2 faceData) {
        return detector != null ? detector.getFaceData() : faceData;
    }

    public void startWithLimit(long startTime, long durationLimit) {
        startWithLimitAndMode(startTime, durationLimit, true);
    }

    public synchronized void startWithLimitAndMode(long startTime, long durationLimit, boolean continuous) {
        this.running = true;
        this.startTime = startTime;
        this.durationLimit = durationLimit;
        this.continuous = continuous;

        // A non-negative delay shifts the window, e.g. startTime 100 with delay 30 becomes 130.
        if (delay >= 0) {
            this.startTime += delay;
        }

        // The early-exit check uses the stored relativeTime, so this evaluation does nothing until
        // onTimestamp has produced a positive value.
        detectAt(0);
    }

    public synchronized void processTriggers(Map<Integer, ExpressionInfo> expressionInfoMap, Set<Integer> triggerHandTypes) {
        if (relativeTime <= 0 || (!detected && maxCount > 0 && counter >= maxCount)) {
            return;
        }

        if (detector != null) {
            detector.setTriggerIds(triggerHandTypes);
        }

        // A trigger matches when the state item accepts triggerIds and, if min < max, its value
        // lies in [min, max); with 0.2 to 0.8 a value of 0.8 fails.
        if (triggerEnabled) {
            boolean match = false;
            TriggerStateItem triggerStateItem = TriggerStateManager.getInstance().getTriggerStateItem(triggerId);
            if (triggerStateItem != null) {
                match = triggerStateItem.matches(triggerIds);

                if (match && triggerMin < triggerMax) {
                    double value = triggerStateItem.getValue();
                    match = value >= triggerMin && value < triggerMax;
                }
            }

            // A nonzero result means matchType already handled the detection for this frame.
            if (match && matchType(detectorType, expressionInfoMap) != 0) {
                return;
            }
        }

        // No match this frame: detection is dropped, then updateDetection may restore it for a
        // non-continuous detector still within its gap.
        if (detected) {
            detected = false;
            updateDetection();
        }
    }

    public synchronized void processDetection(Map<Integer, ExpressionInfo> expressionInfoMap, Set<Integer> triggerHandTypes,
                                 DetectorManager detectorManager) {
        if (relativeTime <= 0 || (!detected && maxCount > 0 && counter >= maxCount)) {
            return;
        }

        if (detector != null) {
            detector.setTriggerIds(triggerHandTypes);
        }

        // When the hand result's type equals detectorType only that type is checked; otherwise
        // each triggered hand type is tried in turn.
        boolean handType = false;
        HandDetectResult handDetectResult = (HandDetectResult) detectorManager.getDetectResult(AEDetectorType.HAND.value);
        if (handDetectResult != null && handDetectResult.getType() == detectorType) {
            handType = true;
        }

        if (handType) {
            if (matchType(detectorType, expressionInfoMap) != 0) {
                return;
            }
        } else {
            if (triggerHandTypes != null) {
                for (int type : triggerHandTypes) {
                    if (matchType(type, expressionInfoMap) != 0) {
                        return;
                    }
                }
            }
        }

        if (detected) {
            detected = false;
            updateDetection();
        }
    }

    // Returns 0 when the type is not the detector's own; any other value means the caller stops here.
    private int matchType(int type, Map<Integer, ExpressionInfo> expressionInfoMap) {
        if (type == detectorType) {
            // With several faces only the configured face may activate: a mismatch while detected
            // drops the detection and returns 2, a mismatch while idle returns 1.
            if (maxFaces > 1) {
                if (!isFaceIndexMatched(expressionInfoMap)) {
                    if (detected) {
                        detected = false;
                        updateDetection();
                    } else {
                        return 1;
                    }
                } else {
                    scheduleCheck();
                }
            } else {
                scheduleCheck();
            }

            return 2;
        }

        return 0;
    }

    private boolean isFaceIndexMatched(Map<Integer, ExpressionInfo> expressionInfoMap) {
        // Example: maxFaces 2, faceIndex 1, target index 3 gives 3 % 2 == 1, a match; the -1
        // fallback gives -1 in Java and never matches.
        return maxFaces <= 1 || getTargetFaceIndex(expressionInfoMap) % maxFaces == faceIndex;
    }

    private int getTargetFaceIndex(Map<Integer, ExpressionInfo> expressionInfoMap) {
        int index = -1;
        // The index comes from the expression map on one branch and from the hand trigger index
        // map on the other, staying -1 when neither has an entry.
        if (VideoMaterialUtil.ˏ(detectorType)) {
            ExpressionInfo info = expressionInfoMap.get(detectorType);
            if (info != null) {
                index = info.index;
            }
        } else {
            Map<Integer, Integer> detectorTriggers = AEDetectors.getTriggerIndexMap(AEDetectorType.HAND);
            if (detectorTriggers != null && detectorTriggers.get(detectorType) != null) {
                index = detectorTriggers.get(detectorType);
            }
        }

        return index;
    }

    private void scheduleCheck() {
        // Nothing is scheduled before the relative clock has advanced past zero.
        if (relativeTime <= 0) {
            return;
        }

        if (!detected) {
            // Without a delay or handler detection happens synchronously; otherwise it is deferred
            // to DetectTask.
            if (delay <= 0 || handler == null) {
                alignStartTime();
                counter++;
                detected = true;
            } else {
                postDetectTask();
            }
        } else {
            detected = true;
        }
    }

    private void postDetectTask() {
        if (posted) {
            return;
        }

        posted = true;
        // DetectTask sets detected after delay on the handler thread; until then detected stays
        // false.
        handler.postDelayed(detectTask, delay);
    }

    private void alignStartTime() {
        // The window and gap are measured from the moment detection begins, not from the
        // configured start.
        this.startTime = relativeTime;
    }

    private void updateDetection() {
        // A continuous detector stays cleared; a non-continuous one is restored while inside its
        // gap period.
        if (!continuous) {
            detected = isDetectedRecently();
        }

        if (!detected && detector != null) {
            detector.stop();
            detector = null;
        }
    }

    private boolean isDetectedRecently() {
        long timestamp = 0;
        if (detector != null) {
            PTFaceAttr faceAttr = detector.getFaceAttr();
            if (faceAttr != null) {
                timestamp = toRelative(faceAttr.ʻʾ());
            }
        }

        // Example: startTime 100, gapTime 50 and a face timestamp of relative 120 gives true; with
        // no detector the timestamp is 0, so any positive startTime plus gapTime keeps it true.
        return gapTime + startTime > timestamp;
    }

    public synchronized void reset() {
        detected = false;
        if (detector != null) {
            detector.stop();
            detector = null;
        }
        counter = 0;
        posted = false;

        // Moves firstTime to the last seen timestamp so relativeTime counts from zero again, e.g.
        // firstTime 1000 plus relativeTime 500 becomes 1500.
        if (firstTime >= 0) {
            firstTime = firstTime + relativeTime;
            relativeTime = 0;
        }

        if (handler != null) {
            // Drops a pending DetectTask so it cannot set detected after the reset.
            handler.removeCallbacks(detectTask);
        }

        // Tells the callback with -1 and false that detection ended; its returned value replaces
        // startTime.
        applyCallback(-1, false);
    }

    public void startDetection(long startTime) {
        startWithLimit(startTime, -1);
    }

    public void setDetector(Detector detector) {
        this.detector = detector;
    }

    public Detector getDetector() {
        return detector;
    }

    public synchronized void initDelay(long delay) {
        this.delay = delay;

        // A detector already running has its window shifted right away; otherwise
        // startWithLimitAndMode adds the delay when it starts.
        if (running && startTime >= 0) {
            startTime += this.delay;
        }

        // Creates the background thread on which DetectTask runs after the delay.
        HandlerThread thread = new HandlerThread("ExpressionDetectThread");
        thread.start();
        handler = new Handler(thread.getLooper());
        detectTask = new DetectTask();
    }

    public void setCallback(DelayCalculator callback) {
        this.callback = callback;
    }

    private void applyCallback(long timeMs, boolean detected) {
        if (callback != null) {
            // The callback's result becomes the new startTime, so it can move the window after
            // each evaluation.
            startTime = callback.computeDelay(timeMs, startTime, detected);
        }
    }

    public synchronized void release() {
        if (detector != null) {
            detector.stop();
            detector = null;
        }
        detected = false;
        counter = 0;
        posted = false;

        if (handler != null) {
            // Quitting the looper ends the background thread and discards tasks still queued on
            // it.
            handler.getLooper().quit();
            handler = null;
        }

        if (callback != null) {
            callback = null;
        }
    }

    public void setTriggerEnabled(boolean enabled) {
        this.triggerEnabled = enabled;
    }

    public void setTriggerState(int triggerId, ArrayList<String> triggerIds, MaterialItem.MaterialInfo materialInfo) {
        this.triggerId = triggerId;
        this.triggerIds = triggerIds;

        // A null materialInfo keeps the previous bounds; the range check in processTriggers only
        // applies when min < max.
        if (materialInfo != null) {
            this.triggerMin = materialInfo.min;
            this.triggerMax = materialInfo.max;
        }
    }
}

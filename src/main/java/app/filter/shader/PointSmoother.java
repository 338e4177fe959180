/*
 * Turns face landmark points into clamped values (smoothness, scale, low, mid, high) and smooths
 * them over recent frames. update advances a ring of windowSize slots and, when points arrive,
 * fills the slot through computeFromPoints. It then averages every valid slot into averageState
 * and publishes that as both currentState and previousState. A null frame clears its slot and, for
 * holdTimeMillis after the last frame with points, republishes previousState. Callers read the
 * result through getCurrentState after an update that returns true.
 */
package app.filter.shader;

import android.graphics.PointF;

/**
 * Derives values from face points and keeps the last result for a while
 * when no points arrive.
 */
public class PointSmoother {

    /**
     * Holds one frame's values. The setters clamp low, mid and high against each other, so they
     * must be written in that order to keep low ≤ mid ≤ high.
     */
    public class SmoothState {
        public float scale;
        public float smoothness;
        public float shift;

        public float low;
        public float mid;
        public float high;

        public SmoothState copy() {
            return new SmoothState(scale, smoothness, shift, low, mid, high);
        }

        /**
         * Leaves shift as it is; shift is also left out of the averaging.
         */
        public void reset() {
            this.low = 0.0f;
            this.mid = 0.0f;
            this.high = 0.0f;
            this.smoothness = 0.0f;
            this.scale = 0.0f;
        }

        public SmoothState() {
        }

        public SmoothState(float scale, float smoothness, float shift,
                           float low, float mid, float high) {
            this.scale = scale;
            this.smoothness = smoothness;
            this.shift = shift;
            this.low = low;
            this.mid = mid;
            this.high = high;
        }
    }

    /**
     * Number of frames averaged. The constructor sizes validFlags and history from this value, so
     * it has to be set before construction.
     */
    public int windowSize = 2;

    public boolean[] validFlags;
    public SmoothState[] history;
    public int writeIndex = 0;

    public SmoothState averageState;
    public SmoothState currentState;
    public SmoothState previousState;

    /**
     * Time of the last frame with points, compared against holdTimeMillis (2000 ms) to decide how
     * long null frames may still republish previousState.
     */
    public long lastUpdateTime;
    public long holdTimeMillis = 2000;
    public boolean hasHistory = false;

    /**
     * LEFT_INDICES[i] and RIGHT_INDICES[i] form one pair; computeFromPoints averages each pair's
     * midpoint and horizontal span over the five pairs.
     */
    public static final int[] LEFT_INDICES = new int[] {13, 14, 15, 16, 17};
    public static final int[] RIGHT_INDICES = new int[] {45, 44, 43, 42, 41};

    /**
     * With every flag false the averaging pass leaves averageState at all zeros. Starting
     * writeIndex at 0 makes the first update write to slot 1.
     */
    public PointSmoother() {
        if (validFlags == null) {
            validFlags = new boolean[windowSize];
            for (int i = 0; i < windowSize; ++i) {
                validFlags[i] = false;
            }
        }
        if (currentState == null) {
            currentState = new SmoothState();
        }
        if (history == null) {
            history = new SmoothState[windowSize];
            for (int i = 0; i < windowSize; ++i) {
                history[i] = new SmoothState();
            }
        }

        if (averageState == null) {
            averageState = new SmoothState();
        }

        averageState.reset();
        int validCount = 0;
        for (int i = 0; i < windowSize; ++i) {
            if (validFlags[i]) {
                ++validCount;

                SmoothState state = history[i];
                averageState.low += state.low;
                averageState.mid += state.mid;
                averageState.high += state.high;
                averageState.smoothness += state.smoothness;
                averageState.scale += state.scale;
            }
        }

        if (validCount > 0) {
            averageState.low /= validCount;
            averageState.mid /= validCount;
            averageState.high /= validCount;
            averageState.smoothness /= validCount;
            averageState.scale /= validCount;
        }

        writeIndex = 0;
        holdTimeMillis = 2000;
        hasHistory = false;
    }

    /**
     * Clamps into 0.1..0.9, so 0.95 becomes 0.9 and 0.05 becomes 0.1.
     */
    public void setSmoothness(float smoothness) {
        if (smoothness < 0.1f) {
            currentState.smoothness = 0.1f;
        } else if (smoothness > 0.9f) {
            currentState.smoothness = 0.9f;
        } else {
            currentState.smoothness = smoothness;
        }
    }

    public void setScale(float scale) {
        if (scale < 0.0f) {
            currentState.scale = 0.0f;
        } else if (scale > 1.0f) {
            currentState.scale = 1.0f;
        } else {
            currentState.scale = scale;
        }
    }

    /**
     * Bounded below by 0 and above by the current mid, so mid must already hold its value.
     */
    public void setLowMin(float y) {
        if (y < 0.0f) {
            currentState.low = 0.0f;
        } else if (y > currentState.mid) {
            currentState.low = currentState.mid;
        } else {
            currentState.low = y;
        }
    }

    /**
     * Writes mid, not low, clamped to the current range from low to high.
     */
    public void setLowMax(float y) {
        if (y > currentState.high) {
            currentState.mid = currentState.high;
        } else if (y < currentState.low) {
            currentState.mid = currentState.low;
        } else {
            currentState.mid = y;
        }
    }

    public void setHighMax(float y) {
        if (y > 1.0f) {
            currentState.high = 1.0f;
        } else if (y < currentState.mid) {
            currentState.high = currentState.mid;
        } else {
            currentState.high = y;
        }
    }

    /**
     * Needs at least 59 points, since it reads index 58. mid is the mean y of the five pair
     * midpoints, scale is the mean span right.x - left.x, low is the midpoint of points 0 and 58,
     * and high is mid + 0.4 × span. For example, mid 0.5 with span 0.2 gives high 0.58 and scale
     * 0.2.
     */
    private void computeFromPoints(PointF[] points) {
        final int count = LEFT_INDICES.length;
        float centerX = 0.0f;
        float centerY = 0.0f;
        float boundWidth = 0.0f;

        for (int i = 0; i < count; ++i) {
            PointF left = points[LEFT_INDICES[i]];
            PointF right = points[RIGHT_INDICES[i]];

            centerX += (left.x + right.x) / 2.0f;
            centerY += (left.y + right.y) / 2.0f;

            boundWidth += right.x - left.x;
        }

        PointF chin = points[0];
        PointF bottom = points[58];
        float low = (chin.y + bottom.y) / 2.0f;

        float meanX = centerX / count;
        float mid = centerY / count;
        float delta = boundWidth / count;

        float smoothness = meanX;
        float min = low;
        float max = mid - 0.0f * delta;
        float scale = delta;
        float high = mid + 0.4f * delta;

        // mid and high are written directly first because setLowMin clamps against mid and
        // setLowMax against high. With mid 0.5, a low of 0.7 is cut to 0.5, then setLowMax(0.5)
        // keeps mid at 0.5 and setHighMax keeps 0.58.
        currentState.mid = max;
        currentState.high = high;
        setSmoothness(smoothness);
        setLowMin(min);
        setLowMax(max);
        setHighMax(high);
        setScale(scale);
    }

    public boolean update(PointF[] points) {
        // The index advances before writing, so with windowSize 2 the slots alternate 1, 0, 1. A
        // null frame also uses a slot: frames A, null, B average A and B, while A, null, null
        // leaves no valid slot.
        writeIndex = writeIndex + 1;
        if (writeIndex >= windowSize) {
            writeIndex = 0;
        }

        boolean needUpdate = false;

        if (points != null) {
            hasHistory = true;

            computeFromPoints(points);

            validFlags[writeIndex] = true;
            // After the first frame with points, currentState, previousState and averageState are
            // the same object. The copy must therefore be taken before computeAverage resets
            // averageState, or the history slot would be zeroed along with it.
            history[writeIndex] = currentState.copy();
            computeAverage();

            previousState = currentState = averageState;
            lastUpdateTime = System.currentTimeMillis();

            needUpdate = true;
        } else {
            // Marking this slot invalid drops its older sample from the next average.
            validFlags[writeIndex] = false;

            // Without points, keep the previous state until the hold time has passed
            if (hasHistory && (System.currentTimeMillis() - lastUpdateTime < holdTimeMillis)) {
                currentState = previousState;
                needUpdate = true;
            }
        }

        // True when currentState holds fresh or held values. False before any points have arrived
        // or after the hold time runs out; in that case currentState keeps its last object.
        return needUpdate;
    }

    /**
     * Divides each sum by the number of valid slots, so two valid scales of 0.2 and 0.4 give 0.3.
     * With no valid slot, averageState stays at zero.
     */
    private void computeAverage() {
        averageState.reset();
        int validCount = 0;
        for (int i = 0; i < windowSize; ++i) {
            if (validFlags[i]) {
                ++validCount;

                SmoothState state = history[i];
                averageState.low += state.low;
                averageState.mid += state.mid;
                averageState.high += state.high;
                averageState.smoothness += state.smoothness;
                averageState.scale += state.scale;
            }
        }

        if (validCount > 0) {
            averageState.low /= validCount;
            averageState.mid /= validCount;
            averageState.high /= validCount;
            averageState.smoothness /= validCount;
            averageState.scale /= validCount;
        }
    }

    /**
     * Returns the live object, not a copy, so later updates change what the caller holds.
     */
    public SmoothState getCurrentState() {
        return currentState;
    }
}

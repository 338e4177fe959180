/*
 * Turns each frame's facial landmark points into a face box, and keeps reporting the last box for
 * a while after the points disappear. trackFrame advances a two-slot ring buffer. On a frame with
 * points, estimateRect derives a box, updateFromRect clamps it into position, width and height,
 * and copies of it go to history, backupRect and currentRect. On frames without points, backupRect
 * is reused until timeoutMs has passed since the last update. The RectF inside FaceRect holds
 * centre x, centre y, width and height rather than edges.
 */
package app.filter.shader;

import android.graphics.PointF;
import android.graphics.RectF;

public class FaceTracker {

    /**
     * updateFromRect reads left as centre x, top as centre y, right as width and bottom as height.
     */
    public class FaceRect {
        public RectF rect;

        public FaceRect(RectF rect) {
            this.rect = rect;
        }

        public FaceRect() {
            this.rect = new RectF(0, 0, 0, 0);
        }

        /**
         * Makes a deep copy, so later changes to rect do not reach the copy.
         */
        public FaceRect copy() {
            return new FaceRect(new RectF(rect));
        }

        public void reset() {
            rect.set(0.0f,0.0f,0.0f,0.0f);
        }
    }

    /**
     * Pairs by position with RIGHT_INDICES, so entry i of each array forms one left/right pair,
     * for example 13 with 45.
     */
    public static final int[] LEFT_INDICES = {13, 14, 15, 16, 17};
    public static final int[] RIGHT_INDICES = {45, 44, 43, 42, 41};

    // 人脸框中心
    public PointF position;
    // 人脸框宽
    public float width;
    // 人脸框高
    public float height;
    // 宽高比
    public float aspectRatio;

    // 追踪状态
    public boolean tracking;
    // 上次追踪时间，追踪到时更新
    public long lastUpdateTime;
    // 追踪丢失超时时间
    public long timeoutMs;
    /**
     * Ring buffer of the last windowSize boxes. validFlags[i] records whether slot i was filled
     * from points on its frame.
     */
    public FaceRect[] history;
    public boolean[] validFlags;
    public int index;
    public int windowSize;
    public FaceRect currentRect;
    public FaceRect latestRect;
    public FaceRect averageRect;
    public FaceRect backupRect;

    public FaceTracker() {
        initDefaults();
        this.windowSize = 2;
        this.index = 0;
        this.timeoutMs = 2000; // 默认超时丢失2S
        tracking = false;
        if (validFlags == null) {
            validFlags = new boolean[windowSize];
            for (int i = 0; i < windowSize; i++) {
                validFlags[i] = false;
            }
        }
        if (currentRect == null) {
            currentRect = new FaceRect();
        }
        if (latestRect == null) {
            latestRect = new FaceRect();
        }
        if (history == null) {
            history = new FaceRect[windowSize];
            for (int i = 0; i < windowSize; i++) {
                history[i] = new FaceRect();
            }
        }
        if (backupRect == null) {
            backupRect = new FaceRect();
        }
        if (averageRect == null) {
            averageRect = new FaceRect();
        }
        // At this point every validFlags entry is still false, so cnt stays 0 and averageRect
        // keeps its all-zero reset box.
        averageRect.reset();
        float avgX = 0;
        float avgY = 0;
        float avgW = 0;
        int cnt = 0;
        for (int i = 0; i < windowSize; i++) {
            if (validFlags[i]) {
                cnt++;
                avgX += history[i].rect.left;
                avgY += history[i].rect.top;
                avgW += history[i].rect.right + history[i].rect.bottom;
            }
        }
        if (cnt > 0) {
            averageRect.rect = new RectF(avgX / cnt, avgY / cnt, avgW / cnt, 0.0f / cnt);
        }
    }

    /**
     * Only position, width and height are clamped to [0, 1]; latestRect keeps the unclamped box.
     */
    public void updateFromRect(FaceRect faceRect) {
        setClampedPosition(new PointF(faceRect.rect.left, faceRect.rect.top));
        setWidth(faceRect.rect.right);
        setHeight(faceRect.rect.bottom);
        latestRect = faceRect;
    }

    public void setAspectRatio(float value) {
        if (value > 2.0f) {
            aspectRatio = 2.0f;
        } else if (value < 0.5f) {
            aspectRatio = 0.5f;
        } else {
            aspectRatio = value;
        }
    }

    /**
     * Clearing tracking makes the next frame without points return false at once. currentRect,
     * backupRect and lastUpdateTime are left unchanged.
     */
    public void reset() {
        tracking = false;
        for (int i = 0; i < windowSize; i++) {
            history[i].reset();
            validFlags[i] = false;
        }
    }

    public void setWidth(float value) {
        if (value > 1) {
            width = 1;
        } else if (value < 0) {
            width = 0;
        } else {
            width = value;
        }
    }

    public void initDefaults() {
        position = new PointF();
        aspectRatio = 0.5625f; // 9:16
    }

    public void setClampedPosition(PointF value) {
        if (value.x < 0) {
            position.x = 0;
        } else if (value.x > 1) {
            position.x = 1;
        } else {
            position.x = value.x;
        }

        if (value.y < 0) {
            position.y = 0;
        } else if (value.y > 1) {
            position.y = 1;
        } else {
            position.y = value.y;
        }
    }

    public boolean trackFrame(PointF[] curPoints) {
        // The slot index advances before it is written, so with windowSize 2 the first frame lands
        // in slot 1, then 0, then 1, and so on.
        index = index + 1;
        if (index >= windowSize) {
            index = 0;
        }
        boolean getFace = true;
        if (curPoints != null) {
            tracking = true;
            estimateRect(curPoints);
            validFlags[index] = true;
            history[index] = latestRect.copy();

            // currentRect and backupRect now refer to the same copy of latestRect.
            backupRect = latestRect.copy();
            currentRect = backupRect;

            lastUpdateTime = System.currentTimeMillis();
        } else {
            // With timeoutMs at 2000, a frame without points 1500 ms after the last update returns
            // true and keeps backupRect, while one 2500 ms after returns false. tracking stays
            // true after the timeout.
            validFlags[index] = false;
            // 追踪持久化：丢点，看时间
            if (tracking && (System.currentTimeMillis() - lastUpdateTime < timeoutMs)) {
                currentRect = backupRect;
            } else {
                getFace = false;
            }
        }
        return getFace;
    }

    public void setHeight(float value) {
        if (value > 1) {
            height = 1;
        } else if (value < 0) {
            height = 0;
        } else {
            height = value;
        }
    }

    /**
     * Needs at least 59 points, since index 58 is read. Each of the five pairs adds its midpoint,
     * its horizontal span, and left.y + right.y minus the y of points 0 and 58 to heightSum. Width
     * is twice the mean span: five spans of 0.1 give 2 * 0.5 / 5 = 0.2. Centre y is raised by 0.05
     * times heightSum, and the height is 0.18 times heightSum.
     */
    public void estimateRect(PointF[] curPoints) {
        float xSum = 0;
        float ySum = 0;
        float widthSum = 0;
        float heightSum = 0;

        final int cnt = LEFT_INDICES.length;
        final PointF topRed = curPoints[0];
        final PointF topBlue = curPoints[58];
        for (int i = 0; i < cnt; i++) {
            final PointF left = curPoints[LEFT_INDICES[i]];
            final PointF right = curPoints[RIGHT_INDICES[i]];
            xSum += (left.x + right.x) / 2;
            ySum += (left.y + right.y) / 2;
            widthSum += right.x - left.x;
            heightSum += ((left.y + right.y - topRed.y) - topBlue.y);
        }

        RectF rect = new RectF(xSum / cnt, ySum / cnt - 0.05f * heightSum, 2 * widthSum / cnt, 0.18f * heightSum);
        updateFromRect(new FaceRect(rect));
    }

    public FaceRect getLatestRect() {
        return latestRect;
    }
}

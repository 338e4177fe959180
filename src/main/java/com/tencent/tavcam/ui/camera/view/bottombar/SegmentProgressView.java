/*
 * Keeps the timeline behind a segmented recording progress bar, in the units of mMax, which are
 * seconds when fed through the millisecond setters. Committed segments sit back to back from 0.
 * mProgress is the end of the last one, mCurrentSegmentStart is where the next one begins, and
 * mPendingProgress is what has been recorded since then but not committed. updateProgress grows
 * the pending part, newSegment turns it into a segment, and the delete and restore methods rewind
 * or rebuild the list. Each change requests a redraw, and the drawing is left to subclasses.
 */
package com.tencent.tavcam.ui.camera.view.bottombar;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * This view divide scale into multiple segments, you can create new segment by calling
 * the {@link #newSegment()} method, selected or deleted on any segment.
 */
public class SegmentProgressView extends View {
    public static final String TAG = "SegmentProgressView";
    /**
     * Boxed; setMax must run before updateProgress, which unboxes it.
     */
    public Float mMax;
    public int mHighLightColor;
    public int mSegColor;
    @NonNull
    public List<Segment> mSegments = new ArrayList<>();
    public float mProgress = 0.0f;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start of the segment newSegment will create next; equals mProgress after every commit,
     * delete or restore.
     */
    public float mCurrentSegmentStart = mProgress;
    /**
     * Length recorded past mProgress and not yet committed.
     */
    public float mPendingProgress = 0.f;
    public boolean mLastSegSelected;
    public boolean mAllSegSelected;
    public final int mScreenWidth = DisplayUtils.getScreenWidth(getContext());
    public ArrayList<Float> mPausePoints = new ArrayList<>();
    /**
     * Set in seconds from milliseconds by setMusicEndPoint.
     */
    public float mMusicEndTime;

    public SegmentProgressView(Context context) {
        this(context, null);
    }

    public SegmentProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends one segment per duration starting at mProgress and advances both progress fields
     * past it, so callers set mProgress to the intended start first.
     */
    private void loadSegFromDurations(List<Float> durations) {
        for (Float duration : durations) {
            Segment segment = new Segment();
            segment.mStart = mProgress;
            segment.mEnd = segment.mStart + duration;
            segment.color = mSegColor;
            mSegments.add(segment);
            mProgress += duration;
            mCurrentSegmentStart = mProgress;
        }
    }

    public void deleteAllSegment() {
        if (mSegments.isEmpty()) {
            return;
        }
        mSegments.clear();
        mPendingProgress = mProgress = mCurrentSegmentStart = 0;
        mLastSegSelected = false;
        postInvalidate();
    }

    public void deleteLastSegment() {
        if (mSegments.isEmpty()) {
            return;
        }
        // Rewinds progress to where the removed segment began and drops any pending part.
        Segment seg = mSegments.remove(mSegments.size() - 1);
        mPendingProgress = 0;
        mCurrentSegmentStart = mProgress = seg.mStart;
        mLastSegSelected = false;
        postInvalidate();
    }

    public int getSegmentCount() {
        return mSegments.size();
    }

    public boolean isAllSegmentSelected() {
        return mAllSegSelected;
    }

    public boolean isLastSegmentSelected() {
        return mLastSegSelected;
    }

    public void newSegment() {
        newSegment(mSegColor, false);
    }

    public void newSegment(boolean clear) {
        newSegment(mSegColor, clear);
    }

    public void newSegment(int color, boolean clear) {
        // Nothing has been recorded since the last commit, so no empty segment is added.
        if (mProgress + mPendingProgress == mCurrentSegmentStart) {
            return;
        }
        List<Float> durations = new ArrayList<>();
        // With clear, the new segment is placed first and the old ones are re-appended after it.
        // Example: segments 0-2 and 2-5 with pending 1 become 0-1, 1-3 and 3-6.
        if (clear) {
            for (Segment seg : mSegments) {
                durations.add(seg.mEnd - seg.mStart);
            }
            mSegments.clear();
            mProgress = mCurrentSegmentStart = 0;
        }

        Segment segment = new Segment();
        segment.mStart = mCurrentSegmentStart;
        segment.mEnd = segment.mStart + mPendingProgress;
        segment.color = color;
        mSegments.add(segment);
        mProgress += mPendingProgress;
        mPendingProgress = 0.f;
        mCurrentSegmentStart = mProgress;
        if (clear) {
            loadSegFromDurations(durations);
        }
        postInvalidate();
    }

    public void resetPendingProgress() {
        mPendingProgress = 0;
        // Uses invalidate, so it must be called on the UI thread, unlike the methods using
        // postInvalidate.
        invalidate();
    }

    public void restoreSegments(List<Float> durations) {
        if (durations == null) {
            return;
        }
        mSegments.clear();
        mPendingProgress = mProgress = mCurrentSegmentStart = 0;
        loadSegFromDurations(durations);
        postInvalidate();
    }

    public void selectAllSegment(boolean select) {
        mAllSegSelected = select;
        postInvalidate();
    }

    public void selectLastSegment(boolean select) {
        mLastSegSelected = select;
        postInvalidate();
    }

    public void setMax(float m) {
        Logger.d("progress_debug", "[setMax] m=" + m);
        mMax = m;
        postInvalidate();
    }

    public void setMusicEndPoint(long endPoint) {
        // Milliseconds to seconds, the unit the drawing compares with mMax.
        mMusicEndTime = (1.0f * endPoint) / 1000f;
        invalidate();
    }

    public void setPausePoint(ArrayList<Float> list) {
        // A null list is ignored and the old points stay; otherwise the entries are copied into
        // the view's own list.
        if (list == null) {
            return;
        }
        mPausePoints.clear();
        mPausePoints.addAll(list);
        invalidate();
    }

    public void updateProgress(long pendingProgress) {
        // The argument is total elapsed milliseconds including committed segments, so mProgress is
        // subtracted, and anything past mMax is capped. Example: mProgress 3 and mMax 15: 5000
        // gives pending 2, 20000 gives 12.
        float newPendingProgress = pendingProgress / 1000f;
        if (newPendingProgress > mMax) {
            mPendingProgress = mMax - mProgress;
        } else {
            mPendingProgress = newPendingProgress - mProgress;
        }
        postInvalidate();
    }

    /**
     * One committed span from mStart to mEnd in mMax's units, with its color.
     */
    public static class Segment {
        public int color;
        public float mStart;
        public float mEnd;
    }
}

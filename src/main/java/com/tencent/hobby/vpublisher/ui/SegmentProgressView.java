/*
 * Keeps the recorded timeline as committed segments plus one pending stretch still being recorded,
 * in seconds, since updateProgress and setMusicEndPoint divide milliseconds by 1000. mProgress is
 * the committed total and mCurrentSegmentStart is where the next segment begins. newSegment moves
 * the pending length into a segment, the delete and restore methods roll these values back, and
 * each change requests a redraw that RingSegmentProgressView paints.
 */
package com.tencent.hobby.vpublisher.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.utils.DisplayUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SegmentProgressView extends View {

    public static final String TAG = "SegmentProgressView";
    public final int mScreenWidth;
    public boolean mAllSegSelected;
    public boolean mLastSegSelected;
    public @NonNull
    List<Segment> mSegments = new ArrayList<>();
    public float mProgress = 0;
    public int mSegColor;
    public int mHighLightColor;
    public Paint mPaint;
    public float mCurrentSegmentStart;
    /**
     * Must be set through setMax before progress updates or drawing, since it is unboxed there.
     */
    public Float mMax; //视频总长度
    public float mPendingProgress;//正在录制的片段时长
    /**
     * Values are compared against mProgress without conversion, so they must use the same seconds
     * unit.
     */
    public ArrayList<Float> mPausePoints;//点集合
    public float mMusicEndTime;//音频的结束时间

    public SegmentProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentProgressView(Context context) {
        this(context, null);
    }

    public SegmentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCurrentSegmentStart = mProgress;
        mPendingProgress = 0;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScreenWidth = DisplayUtils.getScreenWidth(getContext());

        mPausePoints = new ArrayList<>();
    }

    public void updateProgress(long duration) {
        // duration is the whole recorded length in milliseconds; pending is what exceeds the
        // committed total, capped at mMax. Example: mMax 60, mProgress 20: 25000 ms gives 5, 70000
        // ms gives 40.
        float progress = duration/1000f;
        if (progress > mMax) {
            mPendingProgress = mMax - mProgress;
        } else {
            mPendingProgress = progress - mProgress;
        }
        postInvalidate();
    }

    public void setMax(float m) {
        Logger.d("rays","[setMax] m=" + m);
        this.mMax = m;
        postInvalidate();
    }

    /**
     * 片段数量
     */
    public int getSegmentCount() {


        return mSegments.size();
    }

    /**
     * 删除最后一段
     */
    public void deleteLastSegment() {


        if (mSegments.isEmpty()) {


            return;
        }
        // Progress rolls back to the removed segment's start and any pending length is dropped.
        Segment seg = mSegments.remove(mSegments.size() - 1);

        mPendingProgress = 0;
        mProgress = seg.mStart;
        mCurrentSegmentStart = mProgress;
        mLastSegSelected = false;
        postInvalidate();
    }

    /**
     * 删除所有片段
     */
    public void deleteAllSegment() {


        // With no segments it returns before pending progress is cleared.
        if (mSegments.isEmpty()) {


            return;
        }
        mSegments.clear();

        mPendingProgress = 0;
        mProgress = 0;
        mCurrentSegmentStart = 0;
        mLastSegSelected = false;
        postInvalidate();
    }

    /**
     * 选中最后一段
     */
    public void selectLastSegment(boolean show) {


        mLastSegSelected = show;
        postInvalidate();
    }

    /**
     * 选中全部视频片段
     */
    public void selectAllSegment(boolean show) {


        mAllSegSelected = show;
        postInvalidate();
    }

    /**
     * 是否选中了最后一段
     */
    public boolean isLastSegmentSelected() {


        return mLastSegSelected;
    }

    /**
     * 是否全部选中
     */
    public boolean isAllSegmentSelected() {


        return mAllSegSelected;
    }

    public void newSegment() {


        newSegment(mSegColor, false);
    }

    public void newSegment(boolean rebuild) {


        newSegment(mSegColor, rebuild);
    }

    /**
     * Appends segments back to back from the current mProgress, advancing it and
     * mCurrentSegmentStart by each duration.
     */
    private void loadSegFromDurations(List<Float> segs) {


        float start;
        float duration;
        for (Float d : segs) {
            Segment seg = new Segment();
            seg.mStart = start = mProgress;
            duration = d;
            seg.mEnd = start + duration;
            seg.color = mSegColor;
            mSegments.add(seg);
            mProgress += duration;
            mCurrentSegmentStart = mProgress;
        }
    }

    public void newSegment(int color, boolean rebuild) {


        // Nothing pending means nothing to commit, checked by exact float equality.
        if (mProgress + mPendingProgress == mCurrentSegmentStart) {


            return;
        }
        List<Float> durations = new ArrayList<>();
        // Rebuild puts the new segment first and shifts the old ones after it. Example: segments
        // 0-5 and 5-12 with 3 pending become 0-3, 3-8, 8-15.
        if (rebuild) {
            for (Segment segment : mSegments) {
                durations.add(segment.mEnd - segment.mStart);
            }
            mSegments.clear();
            mProgress = 0;
            mCurrentSegmentStart = 0;
        }
        Segment seg = new Segment();
        seg.mStart = mCurrentSegmentStart;
        seg.mEnd = seg.mStart + mPendingProgress;
        seg.color = color;
        mSegments.add(seg);
        mProgress += mPendingProgress;
        mPendingProgress = 0;
        mCurrentSegmentStart = mProgress;
        if (rebuild) {
            loadSegFromDurations(durations);
        }
        postInvalidate();
    }

    /**
     * 重置正在录制的片段时长
     */
    public void resetPendingProgress() {



        mPendingProgress = 0;
        // invalidate, unlike the postInvalidate used elsewhere, must be called on the UI thread;
        // the same holds for setPausePoint and setMusicEndPoint.
        invalidate();
    }

    public void setPausePoint(ArrayList<Float> pause) {

        if (pause == null) {

            return;
        }
        // Contents are copied into this view's own list; null keeps the old points.
        mPausePoints.clear();
        mPausePoints.addAll(pause);
        invalidate();
    }

    public void setMusicEndPoint(long musicEndPoint) {
        this.mMusicEndTime = musicEndPoint * 1f / 1000;
        invalidate();
    }
    /**
     * 恢复视频片段
     *
     * @param durations 视频片段时长集合
     */
    public void restoreSegments(List<Float> durations) {


        // Null is ignored; otherwise all state resets and segments are rebuilt from durations
        // starting at 0.
        if (durations == null) {


            return;
        }
        mSegments.clear();
        mProgress = 0;
        mPendingProgress = 0;
        mCurrentSegmentStart = 0;
        loadSegFromDurations(durations);
        postInvalidate();
    }


    /**
     * mStart and mEnd use the same seconds as mProgress; color comes from mSegColor or the color
     * passed to newSegment.
     */
    public static class Segment {
        public int color;

        public float mEnd;

        public float mStart;
    }
}

/*
 * Draws recorded segments as a ring, mapping progress to angle so that 0 starts at the top and
 * mMax completes one clockwise turn. It reads the timeline state kept by SegmentProgressView.
 * onDraw sizes the ring rect, then paints an optional background ring, pause marks, the music end
 * mark, each committed segment in a sweep gradient closed by a separator, and finally the
 * uncommitted tail.
 */
package com.tencent.hobby.vpublisher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.tencent.light.ui.R;
import app.platform.base.util.CollectionUtils;

public class RingSegmentProgressView extends SegmentProgressView {

    public static final String TAG = "RingSegmentProgressView";

    /**
     * Canvas arcs start at 3 o'clock and run clockwise, so adding 270 degrees moves progress 0 to
     * 12 o'clock.
     */
    public static final int DEGREE_270 = 270;
    public static final int DEGREE_360 = 360;
    /**
     * When true, onDraw paints a full 360-degree ring in mColorBackGround under everything else,
     * even while nothing is recorded.
     */
    public boolean drawBackground = false;

    public SweepGradient mSweepGradient;
    public Matrix mSweepGradientMatrix;
    public Paint mSweepGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF mRectF;
    public int mRadius;
    public int mRingWidth;//圆圈宽度
    public int mSweepGradientRadius;
    public int mColorBackGround;
    public int mColorWhite;

    /**
     * Width of a separator mark in whole degrees, recomputed each draw from mSeparatorLength and
     * the ring size.
     */
    public int mSeparatorAngle = 0;
    public float mSeparatorLength;

    public RingSegmentProgressView(Context context) {
        super(context);
        initColor(context);
    }

    public RingSegmentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor(context);
    }

    public RingSegmentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColor(context);
    }

    /**
     * Both paints are stroke-only with mRingWidth so drawArc gives ring outlines; mPaint is the
     * parent's paint, already built when this runs.
     */
    private void initColor(Context context) {
        mColorWhite = getResources().getColor(R.color.tavcam_a1);
        mColorBackGround = getResources().getColor(R.color.tavcam_color_background);
        mRingWidth = (int) getResources().getDimension(R.dimen.d03P5);
        mSweepGradientRadius = (int) getResources().getDimension(R.dimen.d200);
        mSeparatorLength = getResources().getDimension(R.dimen.d01p4);
        mHighLightColor = getResources().getColor(R.color.tavcam_s1);
        mSegColor = getResources().getColor(R.color.tavcam_camera_record_ring_process);
        int color1 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_0);
        int color2 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_1);
        int color3 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_2);
        int color4 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_3);
        int color5 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_4);
        int color6 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_5);
        int color7 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_6);
        int color8 = getResources().getColor(R.color.tavcam_color_camera_progress_sweep_7);

        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        mSweepGradientPaint.setStrokeWidth(mRingWidth);
        mSweepGradientPaint.setStyle(Paint.Style.STROKE);

        // The color list repeats its first entry at the end so the gradient's end meets its start
        // without a seam; null positions spread the colors evenly.
        mSweepGradient = new SweepGradient(mSweepGradientRadius, mSweepGradientRadius,
                new int[]{color1, color2, color3, color4, color5, color6, color7, color8, color1}, null);
        mSweepGradientMatrix = new Matrix();
    }

    private boolean isMusicEndTimeOut() {
        // True only when the music end lies strictly between 0 and mMax, so its mark falls on the
        // ring.
        return mMusicEndTime > 0 && mMusicEndTime < mMax;
    }

    private boolean isNoNeedDraw() {
        // True when nothing beyond the background is needed: no committed or pending progress, no
        // pause points and no music end mark inside the range.
        return (mProgress == 0 && mPendingProgress == 0)
                && (mPausePoints == null || mPausePoints.isEmpty())
                && (mMusicEndTime <= 0 || mMusicEndTime >= mMax);
    }

    private void updateRingRadius() {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int ringWidth = (int) (mRingWidth / getScaleX());
        // Side of the largest centered square, not a radius; the rect is inset half a stroke so
        // the stroke fits inside. Example: 200x240 view, ring width 10, scale 1: side 200, rect
        // 5,25 to 195,215.
        final int radius = Math.min(width, height);
        final int centerOffset = ringWidth >> 1;
        final int left = ((width - radius) >> 1) + centerOffset;
        final int top = ((height - radius) >> 1) + centerOffset;
        // The rect is rebuilt when that side length changes, or after setRingWidth resets
        // mRadius.
        if (this.mRadius != radius) {
            this.mRadius = radius;
            mRectF = new RectF(left, top,
                    left + this.mRadius - ringWidth,
                    top + this.mRadius - ringWidth);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateRingRadius();

        // The translation moves the gradient center onto the view center, then the 270-degree
        // rotation about it puts the first color at the top where progress 0 starts.
        mSweepGradientMatrix.reset();
        final int cx = getMeasuredWidth() / 2;
        final int cy = getMeasuredHeight() / 2;
        mSweepGradientMatrix.postTranslate(cx - mSweepGradientRadius, cy - mSweepGradientRadius);
        mSweepGradientMatrix.postRotate(DEGREE_270, cx, cy);
        mSweepGradient.setLocalMatrix(mSweepGradientMatrix);
        mSweepGradientPaint.setShader(mSweepGradient);
        if (drawBackground) {
            mPaint.setColor(mColorBackGround);
            canvas.drawArc(mRectF, 0, DEGREE_360, false, mPaint);
        }

        if (isNoNeedDraw()) {
            return;
        }

        // Separator degrees are its length over the circumference times 360, truncated. Example:
        // length 4, mRadius 200, ring width 10 gives 180 times pi, about 565.5, so 2.55, stored as
        // 2.
        int radius = mRadius - mRingWidth * 2;
        if (radius != 0) {
            mSeparatorAngle = (int) (mSeparatorLength / (radius * Math.PI) * 360);
        }
        //画点间隔
        if (!CollectionUtils.isEmpty(mPausePoints)) {
            for (float pausePoint : mPausePoints) {
                mPaint.setColor(mColorWhite);
                // Only pause points ahead of the current progress are marked, so marks vanish as
                // recording passes them.
                if (pausePoint > mProgress + mPendingProgress) {
                    canvas.drawArc(mRectF,
                            (int) (pausePoint / mMax * DEGREE_360 + DEGREE_270),
                            mSeparatorAngle,
                            false,
                            mPaint);

                }
            }
        }
        //音频结束点画线，音频结束时间不在视频长度之内时不需要画线
        if (isMusicEndTimeOut()) {
            mPaint.setColor(mColorWhite);
            canvas.drawArc(mRectF,
                    (int) (mMusicEndTime / mMax * DEGREE_360 + DEGREE_270),
                    mSeparatorAngle,
                    false,
                    mPaint);
        }

        float start;
        float end = 0;
        // Each gradient arc stops mSeparatorAngle short of the segment end, and that gap is filled
        // with mColorWhite. Example: mMax 60, segment 0 to 15, separator 2: gradient from 270
        // sweeping 88, separator from 358 sweeping 2.
        for (int i = 0; i < mSegments.size(); i++) {
            Segment seg = mSegments.get(i);
            start = seg.mStart;
            end = seg.mEnd;
            int startAngle = (int) (start / mMax * DEGREE_360 + DEGREE_270);
            int endAngle = (int) (end / mMax * DEGREE_360 + DEGREE_270);
            int arcDegrees = endAngle - startAngle - mSeparatorAngle;
            // Only the start is wrapped; drawArc also accepts the unwrapped endAngle used for the
            // separator.
            startAngle %= DEGREE_360;
            canvas.drawArc(mRectF, startAngle, arcDegrees, false, mSweepGradientPaint);
            mPaint.setColor(mColorWhite);
            canvas.drawArc(mRectF, endAngle - mSeparatorAngle, mSeparatorAngle, false, mPaint);

        }
        //画最后未完成的片段
        if (end >= mProgress + mPendingProgress) {
            return;
        }

        int startAngle = (int) (end / mMax * DEGREE_360 + DEGREE_270);
        int endAngle = (int) ((mProgress + mPendingProgress) / mMax * DEGREE_360 + DEGREE_270);
        int arcDegrees = endAngle - startAngle;

        startAngle %= DEGREE_360;

        canvas.drawArc(mRectF, startAngle, arcDegrees, false, mSweepGradientPaint);

    }

    /**
     * 是否绘制背景圆环
     */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public void setRingWidth(int ringWidth) {
        this.mRingWidth = ringWidth;
        mPaint.setStrokeWidth(mRingWidth);
        mSweepGradientPaint.setStrokeWidth(mRingWidth);
        // A measured side is never negative, so -1 makes updateRingRadius rebuild mRectF with the
        // new width on the next draw.
        this.mRadius = -1;
        postInvalidate();
    }

}

/*
 * Draws recording progress as a ring on top of the segment bookkeeping inherited from
 * SegmentProgressView. Each committed segment becomes a gradient arc that ends in a short white
 * separator, and the pending progress becomes a gradient arc after them. Pause points and the
 * music end time become white ticks. Colors, ring width and the gradient are loaded once at
 * construction. Each onDraw recomputes the square drawing rect from the measured size, aligns the
 * gradient with the ring's top, then draws; values map to angles as value / mMax * 360 + 270, so 0
 * starts at twelve o'clock and the ring fills clockwise.
 */
package com.tencent.tavcam.ui.camera.view.bottombar;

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
     * When true, onDraw first paints a full circle in the background color underneath everything
     * else.
     */
    public boolean drawBackground = false;
    public static final int DEGREE_270 = 270;
    public static final int DEGREE_360 = 360;
    public Paint mSweepGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public SweepGradient mSweepGradient;
    public Matrix mSweepGradientMatrix;
    public int mSweepGradientRadius;
    public int mColorWhite;
    public int mColorBackGround;
    public int mRadius;
    public int mRingWidth;
    public RectF mRectF;
    /**
     * Whole degrees covered by each separator tick; recomputed in onDraw from mSeparatorLength and
     * stays 0 until the first draw that reaches that step.
     */
    public int mSeparatorAngle = 0;
    public float mSeparatorLength;

    public RingSegmentProgressView(Context context) {
        this(context, null);
    }

    public RingSegmentProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingSegmentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColor(context);
    }

    private void initColor(Context context) {
        mColorWhite = getResources().getColor(R.color.tavcam_a1);
        mColorBackGround = getResources().getColor(R.color.tavcam_color_background);
        mRingWidth = (int) getResources().getDimension(R.dimen.d03P5);
        mSweepGradientRadius = (int) getResources().getDimension(R.dimen.d200);
        mSeparatorLength = getResources().getDimension(R.dimen.d01p4);
        mHighLightColor = getResources().getColor(R.color.tavcam_s1);
        mSegColor = getResources().getColor(R.color.tavcam_camera_record_ring_process);
        // The first color is repeated at the end so the sweep wraps at 360 degrees without a
        // visible seam.
        int[] sweepGradientColorsArray = new int[]{
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_0),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_1),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_2),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_3),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_4),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_5),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_6),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_7),
                getResources().getColor(R.color.tavcam_color_camera_progress_sweep_0)
        };
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mSweepGradientPaint.setStrokeWidth(mRingWidth);
        mSweepGradientPaint.setStyle(Paint.Style.STROKE);

        // The gradient is centered at (mSweepGradientRadius, mSweepGradientRadius); onDraw moves
        // that center onto the view's center through the local matrix.
        mSweepGradient = new SweepGradient(mSweepGradientRadius, mSweepGradientRadius, sweepGradientColorsArray, null);
        mSweepGradientMatrix = new Matrix();
    }

    private boolean isMusicEndTimeOut() {
        // True only when the music end lies strictly inside the recording range, which is when its
        // marker is drawn.
        return mMusicEndTime > 0 && mMusicEndTime < mMax;
    }

    private boolean isNoNeedDraw() {
        // Skips all progress drawing when there is no committed or pending progress, no pause
        // point and no in-range music end.
        return mProgress == 0 && mPendingProgress == 0 &&
                (mPausePoints == null || mPausePoints.isEmpty())
                && (mMusicEndTime <= 0 || mMusicEndTime >= mMax);
    }

    private void updateRingRadius() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 扭转前的mRingWidth
        int modifyRingWidth = (int) (mRingWidth / getScaleX());
        int radius = Math.min(width, height);
        // Parsed as (width - radius) >> 1 because subtraction binds tighter than shift, so the
        // square is centered in the longer side and inset by half the stroke, since a stroke
        // straddles its path. Example: a 200x160 view with ring 10 and scale 1 gives radius 160,
        // left 25, top 5 and rect (25, 5, 175, 155).
        int paddingLeft = (width - radius >> 1) + (modifyRingWidth >> 1);
        int paddingTop = (height - radius >> 1) + (modifyRingWidth >> 1);
        // The rect is rebuilt when the shorter side or its inset position changes.
        if (mRadius != radius || mRectF == null || mRectF.left != paddingLeft || mRectF.top != paddingTop
                || mRectF.right != paddingLeft + radius - modifyRingWidth) {
            mRadius = radius;
            //mRectF是代表绘制的内径
            mRectF = new RectF(paddingLeft, paddingTop, paddingLeft + mRadius - modifyRingWidth, paddingTop + mRadius - modifyRingWidth);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateRingRadius();
        mSweepGradientMatrix.reset();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        // Moves the gradient center onto the view center before the rotation below.
        mSweepGradientMatrix.postTranslate(centerX - mSweepGradientRadius, centerY - mSweepGradientRadius);
        //立着的SweepGradientshader跟圆环的起始点重合
        mSweepGradientMatrix.postRotate(DEGREE_270, centerX, centerY);
        mSweepGradient.setLocalMatrix(mSweepGradientMatrix);
        mSweepGradientPaint.setShader(mSweepGradient);
        if (drawBackground) {
            mPaint.setColor(mColorBackGround);
            canvas.drawArc(mRectF, 0, DEGREE_360, false, mPaint);
        }
        if (isNoNeedDraw()) {
            return;
        }
        // Not a true diameter: the shorter side minus two ring widths, used as the circumference
        // base for the separator angle.
        int diameter = mRadius - mRingWidth * 2;
        // Guarded against dividing by zero. Example: length 4 and diameter 100 give 4 / 314.16 *
        // 360 ≈ 4.58, truncated to 4 degrees.
        if (diameter != 0) {
            //计算每个分割线段所对圆弧的角度度数
            mSeparatorAngle = (int) (mSeparatorLength / (diameter * Math.PI) * DEGREE_360);
        }
        if (!CollectionUtils.isEmpty(mPausePoints)) {
            for (Float pausePoint : mPausePoints) {
                float p = pausePoint;
                mPaint.setColor(mColorWhite);
                if (p > mProgress + mPendingProgress) { //当前进度之后的才画
                    canvas.drawArc(mRectF, (int) (p / mMax * DEGREE_360 + DEGREE_270), mSeparatorAngle, false, mPaint);
                }
            }
        }
        if (isMusicEndTimeOut()) {
            mPaint.setColor(mColorWhite);
            canvas.drawArc(mRectF, (int) (mMusicEndTime / mMax * DEGREE_360 + DEGREE_270), mSeparatorAngle, false, mPaint);
        }

        float lastSegmentStart = 0;
        for (int i = 0; i < mSegments.size(); i++) {
            Segment seg = mSegments.get(i);
            float segStart = seg.mStart;
            float segEnd = seg.mEnd;

            int startAngle = (int) (segStart / mMax * DEGREE_360 + DEGREE_270);
            // Despite its name this is the segment's end angle pulled back by the separator, so
            // the gradient arc stops short and the white tick fills the segment's last separator
            // angle. Example: mMax 10, segment 0 to 5, separator 4: start 270, end 446, gradient
            // sweep 176, tick from 446 to 450.
            int sweepAngle = (int) (segEnd / mMax * DEGREE_360 + DEGREE_270) - mSeparatorAngle;
            // Only the start is reduced modulo 360; the sweep is a difference of unreduced angles,
            // so it stays correct past the wrap.
            canvas.drawArc(mRectF, startAngle % DEGREE_360, sweepAngle - startAngle, false, mSweepGradientPaint);

            mPaint.setColor(mColorWhite);
            canvas.drawArc(mRectF, sweepAngle, mSeparatorAngle, false, mPaint);
            // Ends as the end of the last committed segment, from which the pending arc continues.
            lastSegmentStart = segEnd;
        }

        // Nothing has been recorded beyond the committed segments.
        if (lastSegmentStart >= mProgress + mPendingProgress) {
            return;
        }
        int startAngle = (int) (lastSegmentStart / mMax * DEGREE_360 + DEGREE_270);
        // End angle of the total progress; the pending arc gets no separator tick.
        int sweepAngle = (int) ((mProgress + mPendingProgress) / mMax * DEGREE_360 + DEGREE_270);
        canvas.drawArc(mRectF, startAngle % DEGREE_360, sweepAngle - startAngle, false, mSweepGradientPaint);
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    /**
     * The ring rect follows on the next onDraw, because updateRingRadius compares the inset that
     * depends on this width.
     */
    public void setRingWidth(int ringWidth) {
        this.mRingWidth = ringWidth;
        mPaint.setStrokeWidth(mRingWidth);
        mSweepGradientPaint.setStrokeWidth(mRingWidth);
        postInvalidate();
    }
}

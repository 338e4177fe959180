/*
 * Draws progress as a clockwise arc that starts at twelve o'clock, with the sweep proportional to
 * a percentage. onMeasure fits a square bounds rectangle in the center of the view, inset by half
 * the stroke so the stroke is not clipped. onDraw draws nothing until the view has been measured
 * and progress is above zero. Every setter invalidates so the change shows on the next frame.
 */
package com.tencent.tavcam.ui.common.view.progressbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 自定义圆形进度条
 */
public class CircleProgressView extends View implements ProgressInterface {
    //画笔
    public Paint mPaint;
    //画笔宽度
    public float mStrokeWidth = 12f;
    /**
     * Null until the first measure pass and rebuilt on each later one.
     */
    public RectF mRectF;
    //进度值
    public double mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public double getProgress(){
        return mProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0 || mRectF == null) {
            return;
        }

        canvas.save();
        //顺时针旋转 -90 度
        canvas.rotate(-90, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
        // Rotating the canvas -90 degrees about the center moves angle 0 from three o'clock to
        // twelve; the sweep is 360 * progress / 100, so progress 25 gives 90 degrees, and a sweep
        // of 360 or more draws the full circle.
        canvas.drawArc(mRectF, 0, (float) (360 * mProgress / 100), false, mPaint);
        canvas.restore();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        //根据不同宽高 初始化不同的RectF
        if (width > height) {
            // For a 200 by 100 view with a 12px stroke this gives left 56, top 6, right 144,
            // bottom 94: an 88px square centered horizontally, with the stroke's outer edge
            // touching the top and bottom.
            mRectF = new RectF((width - height + mStrokeWidth) / 2, mStrokeWidth / 2, (width + height - mStrokeWidth) / 2, height - mStrokeWidth / 2);
        } else {
            mRectF = new RectF(mStrokeWidth / 2, (height - width + mStrokeWidth) / 2, width - mStrokeWidth / 2, (height + width - mStrokeWidth) / 2);
        }
    }

    @Override
    public void setProgress(double progress) {
        // The value is read as a percentage and is not clamped.
        mProgress = progress;
        invalidate();
    }

    @Override
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setWidthInDp(float widthInDp) {
        // The rectangle's stroke inset is computed only in onMeasure, so a new width changes the
        // inset only after the next measure pass.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInDp, getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }
}

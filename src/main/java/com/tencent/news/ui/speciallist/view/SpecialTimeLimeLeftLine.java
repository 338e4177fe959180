/*
 * Draws one node of a vertical timeline as a hollow colored ring 5dp from the top, with an
 * optional thin line above it and another running from below it to the bottom of the view. The
 * line and ring paints and the ring's bounds are made once in the constructors; onDraw reads the
 * two flags set by setHasTopLine to decide which lines to draw.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;

import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;

/**
 * @描述 左侧时间线指示条
 */
public class SpecialTimeLimeLeftLine extends View {
    /**
     * Pixel sizes computed once when the class loads, from 5dp, 1dp, 2dp and 3dp.
     */
    public static final int topLineHeight = DeviceConfig.dpToPx(5);
    public static final int thinStrokeWidth = DeviceConfig.dpToPx(1);
    public static final int strokeWidth = DeviceConfig.dpToPx(2);
    public static final int dotRadius = DeviceConfig.dpToPx(3);

    public Paint leftLinePaint;
    public Paint arcPaint;

    public RectF circleRect;

    public boolean hasTopLine;
    public boolean hasBottomLine;

    private void initPaints() {
        createPaints();
    }

    private void createPaints() {
        leftLinePaint = new Paint();
        leftLinePaint.setAntiAlias(true);
        leftLinePaint.setStyle(Paint.Style.STROKE);
        leftLinePaint.setColor(getResources().getColor(R.color.special_time_line_left_line));
        leftLinePaint.setStrokeWidth(thinStrokeWidth);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(getResources().getColor(R.color.text_color_de1c31));
        arcPaint.setStrokeWidth(strokeWidth);

        // The ring's box starts half a stroke in from the left so the 2dp stroke is not clipped.
        // Its centre x is strokeWidth / 2 + dotRadius, which is the x used for both lines, and it
        // spans from topLineHeight to topLineHeight + 2 * dotRadius.
        circleRect = new RectF(
                strokeWidth / 2,
                topLineHeight,
                strokeWidth / 2 + dotRadius * 2,
                topLineHeight + dotRadius * 2
        );
    }

    public SpecialTimeLimeLeftLine(Context context) {
        super(context);
        initPaints();
    }

    public SpecialTimeLimeLeftLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SpecialTimeLimeLeftLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The measured height is where the bottom line ends, so it reaches the view's bottom edge.
        int height = getMeasuredHeight();

        if (hasTopLine) {
            // The top line runs from y 0 down to the top of the ring's box.
            canvas.drawLine(
                    dotRadius + strokeWidth / 2,
                    0,
                    dotRadius + strokeWidth / 2,
                    topLineHeight,
                    leftLinePaint
            );
        }

        // A full 360-degree arc with useCenter false and a stroke paint draws an unfilled ring.
        canvas.drawArc(circleRect, 0, 360, false, arcPaint);

        if (hasBottomLine) {
            // The line starts below the ring's outer stroke edge plus half the thin line's width.
            // If dpToPx gave 2 px per dp (top 10, radius 6, stroke 4, thin 2), it would start at
            // 10 + 12 + 2 + 1 = 25 px.
            canvas.drawLine(
                    dotRadius + strokeWidth / 2,
                    topLineHeight + dotRadius * 2 + strokeWidth / 2 + thinStrokeWidth / 2,
                    dotRadius + strokeWidth / 2,
                    height,
                    leftLinePaint
            );
        }
    }

    /**
     * Both flags are set in one call, and invalidate() redraws the view so the change shows.
     */
    public void setHasTopLine(boolean hasTopLine, boolean hasBottomLine) {
        this.hasTopLine = hasTopLine;
        this.hasBottomLine = hasBottomLine;

        invalidate();
    }
}

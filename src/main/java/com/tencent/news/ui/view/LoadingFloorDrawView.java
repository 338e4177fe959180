/*
 * Draws a skeleton from top to bottom: two title bars, a circle with a bar beside it, one tall
 * block and three pairs of text bars. Sizes are integer reference units against the base class's
 * 320 by 504 space, and updateLayout resets and rescales them on each size change. onDraw calls
 * the rect helpers in a fixed order; each reads and advances currentY, and onDraw resets it to
 * zero at the end.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

public class LoadingFloorDrawView extends LoadingBaseDrawView {

    /**
     * All sizes are ints. In scaleSizes, *= with a float factor truncates the result; for example,
     * row2Height 10 at yFactor 1.35 becomes 13.
     */
    public int titleHeight;
    public int row2Height;
    public int lineHeight;
    public int bottomBlockHeight;

    public int wideWidth;
    public int midWidth;
    public int largeWidth;

    public int spacing;
    public int blockHeight;
    public int circleRadius;
    public int circleX;

    public final float topMargin = DeviceConfig.dpToPx(18);

    public float currentY = 0;

    private RectF getBlockRect(int index) {

        PointF pointF = new PointF();
        pointF.x = padding;

        int width;
        width = (index == 0) ? drawWidth : largeWidth;
        // Index 0 leaves blockHeight above the bar and spans drawWidth; index 1 leaves spacing and
        // spans largeWidth. Both are lineHeight tall.
        pointF.y = currentY + ((index == 0) ? blockHeight : spacing);
        currentY = pointF.y + lineHeight;
        return createRect(pointF, width, lineHeight);

    }


    private RectF getTitleLineRect(int index) {

        PointF pointF = new PointF();

        int width;
        width = drawWidth;
        pointF.x = padding;

        if (index == 0) {
            // The title rows are placed from topMargin directly, not from currentY, so they do not
            // depend on the reset at the end of onDraw.
            pointF.y = (int) topMargin;
        } else {
            width = wideWidth;
            pointF.y = (int) (topMargin + titleHeight + spacing);
        }

        currentY = pointF.y + titleHeight;

        AppLog.debug(LOG_TAG, "getTitleLine " +
                "index=" + index + " currentY=" + currentY +
                " yFactor=" + yFactor +
                " mHeight=" + viewHeight + " ORG_HEIGHT=" + orgHeight +
                " xFactor=" + xFactor +
                " mWidth=" + viewWidth + " ORG_WIDTH=" + orgWidth);


        return createRect(pointF, width, titleHeight);
    }

    private RectF getCircleRect() {

        PointF pointF = new PointF();

        int width;
        width = midWidth;

        pointF.x = padding + circleRadius * 3;
        // Example with radius 10 and row2Height 10: the circle spans currentY + 10 to + 30, the
        // bar sits at + 15 to + 25, centred on it, and currentY ends at + 30. The same halved gap
        // is added and then subtracted, so currentY moves exactly three radii even when the
        // division rounds.
        pointF.y = currentY + (circleRadius * 2 - row2Height) / 2 + circleRadius;
        currentY = pointF.y + circleRadius * 2 - (circleRadius * 2 - row2Height) / 2;
        return createRect(pointF, width, row2Height);

    }

    private RectF getBottomRect() {

        PointF pointF = new PointF();

        int width;
        width = drawWidth;

        pointF.x = padding;
        // The tall block starts one radius below the circle row.
        pointF.y = currentY + circleRadius;
        currentY = pointF.y + bottomBlockHeight;
        return createRect(pointF, width, bottomBlockHeight);

    }

    private void initSizes() {

        // Reset to reference values before each scaling, so repeated size changes do not compound.
        titleHeight = 16;
        row2Height = 10;
        lineHeight = 12;
        bottomBlockHeight = 166;

        wideWidth = 220;
        midWidth = 140;
        largeWidth = 250;

        spacing = 8;
        blockHeight = 15;
        circleRadius = 10;
    }

    private void scaleSizes() {

        titleHeight *= yFactor;
        row2Height *= yFactor;
        lineHeight *= yFactor;
        bottomBlockHeight *= yFactor;

        wideWidth *= xFactor;
        midWidth *= xFactor;
        largeWidth *= xFactor;

        spacing *= yFactor;
        blockHeight *= yFactor;
        // The radius takes the smaller factor, so it grows no more than the tighter axis.
        circleRadius *= Math.min(xFactor, yFactor);
        circleX = padding + circleRadius;
    }

    public LoadingFloorDrawView(Context context) {
        super(context);
    }

    public LoadingFloorDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingFloorDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateLayout() {
        initSizes();
        scaleSizes();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Nothing is drawn until onSizeChanged has set a positive size.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        canvas.drawColor(context.getResources().getColor(foregroundColorRes));
        paint.setColor(context.getResources().getColor(bgColorRes));

        //先画line
        canvas.drawRect(getTitleLineRect(0), paint);
        canvas.drawRect(getTitleLineRect(1), paint);

        // The circle is centred two radii below the end of the second title; getCircleRect then
        // reads the same currentY.
        canvas.drawCircle(circleX, currentY + circleRadius * 2, circleRadius, paint);

        canvas.drawRect(getCircleRect(), paint);
        canvas.drawRect(getBottomRect(), paint);

        // 小块需要循环绘制
        for (int i = 0; i < 2; i++) {
            canvas.drawRect(getBlockRect(i), paint);
        }
        // Repeating the same pair works because getBlockRect starts each bar from currentY, so the
        // three pairs stack downward instead of overlapping.
        for (int i = 0; i < 2; i++) {
            canvas.drawRect(getBlockRect(i), paint);
        }
        for (int i = 0; i < 2; i++) {
            canvas.drawRect(getBlockRect(i), paint);
        }

        // Reset for the next frame; the blocks and the circle row read currentY, the title rows do
        // not.
        currentY = 0;
    }

}

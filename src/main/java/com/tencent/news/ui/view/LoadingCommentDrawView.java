/*
 * Draws a skeleton of two top bars, then four rows, each made of a circle and four stacked bars to
 * its right. Sizes are written in the base class's 320 by 504 reference units; updateLayout resets
 * them and multiplies them by the current factors on every size change. onDraw walks down the
 * canvas with currentY, which each rect helper reads and advances, and resets it to zero once the
 * frame is done.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.core.lib.util.DeviceConfig;

public class LoadingCommentDrawView extends LoadingBaseDrawView {

    public float wideBlockWidth;
    public float lineHeight;

    public float blockWidthA;
    public float blockWidthB;
    public float blockWidthC;
    public float blockWidthD;
    public float smallHeightA;
    public float smallHeightB;
    public float smallHeightC;
    public float smallHeightD;
    public float blockHeightB;
    public float blockHeightA;
    public float blockHeightC;
    public float blockHeightD;
    public final float topMargin = DeviceConfig.dpToPx(18);
    public float circleRadius;
    public float circleX;
    public float rowSpacing;
    public float currentY = 0;

    private RectF getBlockRect(int index) {

        PointF pointF = new PointF();
        // Bars sit three radii right of the padding. Each index first skips its gap below currentY
        // (blockHeightB, A, C or D), then moves currentY past its own height. Unknown indexes
        // reuse the sizes of index 0.
        pointF.x = padding + circleRadius * 3;

        float height;
        float width;

        switch (index) {

            case 0:
                pointF.y = currentY + blockHeightB;
                height = smallHeightA;
                width = blockWidthA;
                break;

            case 1:
                pointF.y = currentY + blockHeightA;
                height = smallHeightB;
                width = blockWidthB;
                break;

            case 2:
                pointF.y = currentY + blockHeightC;
                height = smallHeightC;
                width = blockWidthC;
                break;

            case 3:
                pointF.y = currentY + blockHeightD;
                height = smallHeightD;
                width = blockWidthD;
                break;

            default:
                pointF.y = currentY + blockHeightB;
                height = smallHeightA;
                width = blockWidthA;
                break;
        }

        currentY = pointF.y + height;

        return createRect(pointF, width, height);
    }

    private RectF getLineRect(int index) {

        PointF pointF = new PointF();
        pointF.x = padding;

        pointF.y = currentY + (index == 0 ? topMargin : 0) + index * rowSpacing;
        currentY = pointF.y + lineHeight;

        // The first line spans the full drawWidth, the second the narrower wideBlockWidth.
        final float width = (index == 0) ? drawWidth : wideBlockWidth;
        return createRect(pointF, width, lineHeight);
    }

    private void initSizes() {

        // Reference-unit values, reset on every updateLayout so scaleSizes never multiplies values
        // that are already scaled.
        rowSpacing = 8;
        circleRadius = 12.5f;
        // Twice the unscaled radius; it becomes the gap above the first bar of each row once
        // scaled by yFactor.
        blockHeightB = circleRadius * 2;
        blockHeightA = 6;
        blockHeightC = 9;
        blockHeightD = 6;

        wideBlockWidth = 220;
        lineHeight = 16;

        blockWidthA = 120.0f;
        blockWidthB = 80.0f;
        blockWidthC = 260.0f;
        blockWidthD = 197.0f;

        smallHeightA = 10.0f;
        smallHeightB = 6.0f;
        smallHeightC = 12.0f;
        smallHeightD = 12.0f;
    }

    private void scaleSizes() {

        // Widths follow xFactor and heights yFactor. Example: at 2 and 2, wideBlockWidth 220
        // becomes 440 and lineHeight 16 becomes 32.
        wideBlockWidth *= xFactor;
        blockWidthA *= xFactor;
        blockWidthB *= xFactor;
        blockWidthC *= xFactor;
        blockWidthD *= xFactor;

        rowSpacing *= yFactor;

        blockHeightB *= yFactor;
        blockHeightA *= yFactor;
        blockHeightC *= yFactor;
        blockHeightD *= yFactor;
        lineHeight *= yFactor;
        smallHeightA *= yFactor;
        smallHeightB *= yFactor;
        smallHeightC *= yFactor;
        smallHeightD *= yFactor;

        // The radius uses the smaller factor, so it grows no more than the tighter axis. Example:
        // factors 2 and 1.5 give 12.5 * 1.5 = 18.75; circleX is the centre, one radius in from the
        // padding.
        circleRadius = circleRadius * Math.min(xFactor, yFactor);
        circleX = padding + circleRadius;
    }

    public LoadingCommentDrawView(Context context) {
        super(context);
    }

    public LoadingCommentDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingCommentDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // The whole canvas takes foregroundColorRes, and every shape takes bgColorRes.
        canvas.drawColor(context.getResources().getColor(foregroundColorRes));
        paint.setColor(context.getResources().getColor(bgColorRes));

        // 先绘制line
        final int lineNum = 2;
        for (int i = 0; i < lineNum; i++) {
            canvas.drawRect(getLineRect(i), paint);
        }

        // 小块需要循环绘制
        final int MAX_NUM = 4;
        for (int m = 0; m < MAX_NUM; m++) {
            // Each row's circle is centred three radii below the row start and is drawn before its
            // bars advance currentY. A row spans 46 reference units of gaps plus 40 of bar
            // heights, times yFactor.
            canvas.drawCircle(circleX, currentY + circleRadius * 3, circleRadius, paint);
            for (int i = 0; i < MAX_NUM; i++) {
                canvas.drawRect(getBlockRect(i), paint);
            }
        }

        // Without this reset the next frame would start where this one ended, since every helper
        // adds to currentY.
        currentY = 0;
    }
}

/*
 * Draws a progress value from 0 to 100 as a stroke that grows clockwise around the view's border,
 * starting at the top-left corner and running along the top, right, bottom and left edges. The
 * setters store the color, progress or stroke width and call invalidate. onDraw then turns
 * progress into a length along the border and asks getDrawEnd which edge that length ends on, and
 * where. It draws every full edge before that point plus the partial one, each line inset by half
 * the stroke so the whole stroke stays inside the bounds.
 */
package com.tencent.tavcam.ui.common.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

/**
 * the Square progressbar, provide setColor/setProgress(0~100)/setWidthInDp function<br/>
 * The border width is drawn inside the bounds of this control, so no part of the stroke is clipped.
 *
 */

public class SquareProgressView extends View implements ProgressInterface {

    public Paint progressBarPaint;
    /**
     * Stroke width in pixels, used both by the paint and by the border-length math in getDrawEnd
     * and onDraw, so the two must change together as setWidthInDp does. The default of 12 is raw
     * pixels, not dp.
     */
    public float strokewidth = 12;
    /**
     * Percentage of the border to fill. onDraw draws nothing at 0 or below, and getDrawEnd clamps
     * lengths past the full border to a finished left edge.
     */
    public double progress;
    public static final String TAG  ="SquareProgressView" ;



    public SquareProgressView(Context context) {
        super(context);
        initializePaints(context);
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializePaints(context);
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializePaints(context);
    }

    /**
     * map a length along the border to the side it ends on and the offset on that side <br/>
     * Path : Top->Right->Bottom->Left
     *
     * @param length length drawn along the border
     * @param pathwidth width of stroke
     * @return a structure include a Place an a float offset
     */
    public DrawStop getDrawEnd(float length, float pathwidth) {
        // Each edge end is the running total of drawable length. Corners are shared, so each edge
        // after the top loses one stroke width. Example, width 100, height 50, pathwidth 10:
        // topEnd 100, rightEnd 140, bottomEnd 230, leftEnd 260, which equals the full length
        // onDraw uses.
        DrawStop drawstop = new DrawStop();
        float topEnd = getWidth();
        float rightEnd = getHeight() + topEnd - pathwidth;
        float bottomEnd = getWidth() + rightEnd - pathwidth;
        float leftEnd = getHeight() + bottomEnd - 2 * pathwidth;
        if (length <= topEnd) {
            drawstop.place = Place.TOP;
            drawstop.location = length;
        } else if (length <= rightEnd) {
            drawstop.place = Place.RIGHT;
            // Location is a y coordinate below the top stroke: length 130 in the example gives 10
            // + 30 = 40.
            drawstop.location = pathwidth + (length - topEnd);
        } else if (length <= bottomEnd) {
            drawstop.place = Place.BOTTOM;
            // On the bottom and left the stroke runs backwards, so location counts down: length
            // 140 gives x 90 (width minus stroke) and 230 gives 0.
            drawstop.location = bottomEnd - length;
        } else if (length <= leftEnd) {
            drawstop.place = Place.LEFT;
            // The y coordinate moves up from height minus stroke (40 at length 230) to pathwidth
            // (10 at 260).
            drawstop.location = pathwidth + (leftEnd - length);
        } else {
            drawstop.place = Place.LEFT;
            drawstop.location = pathwidth;
        }
        return drawstop;
    }

    private void initializePaints(Context context) {
        progressBarPaint = new Paint();
        progressBarPaint.setColor(Color.WHITE);
        progressBarPaint.setStrokeWidth(strokewidth);
        progressBarPaint.setAntiAlias(true);
        progressBarPaint.setStyle(Paint.Style.STROKE);
    }

    public double getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Full border length is twice width plus height, minus four strokes for the shared
        // corners. Progress is taken as a percent of it, converted to float through its string
        // form.
        DrawStop strend = getDrawEnd(((width + height) * 2 - strokewidth * 4) / 100
                * Float.valueOf(String.valueOf(progress)), strokewidth);
        switch (strend.place) {
            case TOP:
                canvas.drawLine(0, strokewidth / 2, strend.location, strokewidth / 2, progressBarPaint);
                break;
            case RIGHT:
                // Each case repeats the edges already completed in full, then draws the partial
                // edge up to strend.location. The right and bottom lines start one stroke in, so
                // their ends do not overlap the previous edge at the corner.
                canvas.drawLine(0, strokewidth / 2, width, strokewidth / 2, progressBarPaint);
                canvas.drawLine(width - strokewidth / 2, strokewidth, width - strokewidth / 2, strend.location, progressBarPaint);
                break;
            case BOTTOM:
                canvas.drawLine(0, strokewidth / 2, width, strokewidth / 2, progressBarPaint);
                canvas.drawLine(width - strokewidth / 2, strokewidth, width - strokewidth / 2, height, progressBarPaint);
                canvas.drawLine(width - strokewidth, height - strokewidth / 2, strend.location, height - strokewidth / 2, progressBarPaint);
                break;
            case LEFT:
                canvas.drawLine(0, strokewidth / 2, width, strokewidth / 2, progressBarPaint);
                canvas.drawLine(width - strokewidth / 2, strokewidth, width - strokewidth / 2, height, progressBarPaint);
                canvas.drawLine(width - strokewidth, height - strokewidth / 2, 0, height - strokewidth / 2, progressBarPaint);
                canvas.drawLine(strokewidth / 2, height - strokewidth, strokewidth / 2, strend.location, progressBarPaint);
                break;
            default:
                Log.d(TAG,"onDraw default") ;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setColor(int color) {
        progressBarPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setWidthInDp(float widthInDp) {
        // Converts dp to pixels with DensityUtils and the application context, then updates the
        // paint so drawing and the length math use the same width.
        this.strokewidth = DensityUtils.dp2px(App.getContext(),widthInDp);
        progressBarPaint.setStrokeWidth(strokewidth) ;
        invalidate();
    }

    static public class DrawStop {

        public Place place;

        public float location;
    }

    static public enum Place {
        TOP,
        RIGHT,
        BOTTOM,
        LEFT
    }
}

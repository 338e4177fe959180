/*
 * Draws a light rounded border around its child views, with a small upward arrow on the top edge.
 * The box starts ARROW_HEIGHT pixels down, leaving room above for the arrow. In onDraw, a line in
 * the list-background colour first covers the part of the top border under the arrow, and two
 * diagonal strokes then rise to the apex at (arrowPosition, 0). Colours are looked up through
 * ThemeManager on every draw, so a night theme takes effect on the next redraw. setArrowPosition
 * moves the apex and asks for a new layout and redraw.
 */
package com.tencent.news.ui.topic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;

public class TopicTLUserCommentView extends RelativeLayout {
    /**
     * All three sizes are read from application resources when the class loads, so the Application
     * instance must already exist by then.
     */
    public final static int CORNER_RADIUS = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D2);
    public final static int STROKE_WIDTH = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D1);
    public final static int ARROW_HEIGHT = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D3);
    /**
     * Horizontal pixel position of the arrow apex, relative to this view; it stays 0 until
     * setArrowPosition is called.
     */
    public int arrowPosition;
    public Paint paint;
    public RectF rect;
    public Context context;


    public TopicTLUserCommentView(@NonNull Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public TopicTLUserCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public TopicTLUserCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        // A ViewGroup skips onDraw by default, so without this call neither the border nor the
        // arrow would be drawn.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.color_e7e7e7));
        paint.setStrokeWidth(STROKE_WIDTH);
        rect = new RectF(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        paint.setColor(getResources().getColor(ThemeManager.getInstance().getNightResourceId(context, R.color.color_e7e7e7)));
        // Left, right and bottom are inset by the stroke width so the stroke stays inside the
        // view, while the top edge sits at ARROW_HEIGHT.
        rect.set(STROKE_WIDTH, ARROW_HEIGHT, w - STROKE_WIDTH, h - STROKE_WIDTH);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

        paint.setColor(getResources().getColor(ThemeManager.getInstance().getNightResourceId(context, R.color.global_list_item_background_color)));
        // Covers the top border between arrowPosition ± ARROW_HEIGHT, so the arrow has an open
        // base; with arrowPosition 100 and ARROW_HEIGHT 12 it covers x 88..112 at y 12, and the
        // diagonals then meet at (100, 0).
        canvas.drawLine(arrowPosition - ARROW_HEIGHT, ARROW_HEIGHT, arrowPosition + ARROW_HEIGHT, ARROW_HEIGHT, paint);
        paint.setColor(getResources().getColor(ThemeManager.getInstance().getNightResourceId(context, R.color.color_e7e7e7)));
        //画左边框线
        canvas.drawLine(arrowPosition - ARROW_HEIGHT, ARROW_HEIGHT, arrowPosition, 0, paint);
        //画右边框线
        canvas.drawLine(arrowPosition, 0, arrowPosition + ARROW_HEIGHT, ARROW_HEIGHT, paint);
        super.onDraw(canvas);
    }

    public void setArrowPosition(int position) {
        this.arrowPosition = position;
        // Both a layout request and an invalidate are made, so the arrow is redrawn at the new
        // position.
        requestLayout();
        invalidate();
    }

    public void reset() {

    }
}

/*
 * Arranges children in rows that wrap when the next child would pass the available width, or in
 * columns that wrap on height when the orientation is vertical. onMeasure does all the placement
 * work: it measures each visible child and walks the children in index order, tracking the current
 * line's extent and the offset of earlier lines. It then stores each child's top-left corner in
 * its FlowLayout.LayoutParams. onLayout only reads those stored x and y values, so it depends on a
 * measure pass having run first. Spacing comes from the child's own params when set, else from the
 * layout-wide values read from XML, and a child flagged newLine always starts a fresh line.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.newslist.R;

/**
 * @ClassName FlowLayout
 * @PackageName com.tencent.news.ui.search
 */

public class FlowLayout extends ViewGroup {

    /**
     * Orientation value; any other orientation value is treated as vertical, because the code only
     * tests for equality with HORIZONTAL.
     */
    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    /**
     * Default gap in pixels after each child along a row, used for children whose own params leave
     * horizontal spacing unset.
     */
    public int horizontalSpacing = 0;

    /**
     * Default gap in pixels between lines in a horizontal flow; in a vertical flow onMeasure swaps
     * the roles of the two spacings.
     */
    public int verticalSpacing = 0;

    /**
     * Read from XML in readAttributes; a runtime change is only seen by the next measure pass.
     */
    public int orientation = HORIZONTAL;

    /**
     * When true, drawChild overlays spacing arrows and new-line markers on each child.
     */
    public boolean debugDraw = false;

    /**
     * The child's own value wins unless it equals LayoutParams.NO_SPACING, in which case the
     * layout default applies, so a child value of 0 suppresses the default gap.
     */
    private int getHorizontalSpacing(LayoutParams lp) {
        if (lp.hasHorizontalSpacing()) {
            return LayoutParams.getHorizontalSpacing(lp);
        } else {
            return horizontalSpacing;
        }
    }

    /**
     * Same resolution as getHorizontalSpacing, applied to the gap below a child.
     */
    private int getVerticalSpacing(LayoutParams lp) {
        if (lp.hasVerticalSpacing()) {
            return LayoutParams.getVerticalSpacing(lp);
        } else {
            return verticalSpacing;
        }
    }

    /**
     * Returning false for other params types makes ViewGroup convert them through
     * generateLayoutParams(ViewGroup.LayoutParams), so children end up with
     * FlowLayout.LayoutParams and the casts in onMeasure and onLayout hold.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayout.LayoutParams;
    }

    /**
     * Draws the child normally, then layers the debug lines over it; super's return value is
     * passed through unchanged.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebugLines(canvas, child);
        return more;
    }

    /**
     * Positions come entirely from lp.x and lp.y written during onMeasure; the bounds passed in
     * are ignored and each child gets its last measured width and height.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childLeft = lp.x;
            int childTop = lp.y;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    /**
     * Works in main-axis and cross-axis terms so one loop serves both orientations: "right" values
     * run along the flow direction and "bottom" values across it. With an UNSPECIFIED mode on the
     * main axis, only newLine flags break lines.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space inside the padding, used only as the wrap limit; children are still measured
        // against the parent specs.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = width;
        int sizeHeight = height;
        int modeWidth = widthMode;
        int modeHeight = heightMode;

        int size;
        int mode;
        if (orientation == HORIZONTAL) {
            size = sizeWidth;
            mode = modeWidth;
        } else {
            size = sizeHeight;
            mode = modeHeight;
        }

        // preRowRight is the cross-axis offset where the current line starts, postRowRight the
        // main-axis far edge of the latest child, and thisRowRight that edge plus its trailing
        // gap. thisRowBottom is the current line's depth including its gap, and lineBottom the
        // same depth without the gap.
        int right = 0;
        int bottom = 0;
        int preRowRight = 0;
        int postRowRight = 0;

        int thisRowRight = 0;
        int thisRowBottom = 0;
        int lineBottom = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are neither measured nor given a position, and take no space.
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Children get the parent specs minus padding, so a MATCH_PARENT child fills the
                // whole inner width rather than what is left on its line.
                child.measure(getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width),
                        getChildMeasureSpec(heightMeasureSpec,
                                getPaddingTop() + getPaddingBottom(), lp.height));
                int ws = getHorizontalSpacing(lp);
                int hs = getVerticalSpacing(lp);

                int childRight = child.getMeasuredWidth();
                int childBottom = child.getMeasuredHeight();

                // For a vertical flow, swap the axes so the same line-wrapping logic applies
                if (orientation != HORIZONTAL) {
                    int tempII = childRight;
                    childRight = childBottom;
                    childBottom = tempII;

                    int tempI = ws;
                    ws = hs;
                    hs = tempI;
                }

                // Tentatively appends the child to the current line: postRowRight becomes its far
                // edge and thisRowRight the start of the next child after the gap.
                postRowRight = thisRowRight + childRight;
                thisRowRight = postRowRight + ws;
                // The test uses the edge without the trailing gap, so the last child may end
                // exactly at size. With size 100, gap 10 and three 40-wide children, the edges 40
                // and 90 fit, while the third reaches 140 and moves to a new line at offset 0.
                boolean wrap = LayoutParams.isNewLine(lp)
                        || (mode != MeasureSpec.UNSPECIFIED && postRowRight > size);
                if (wrap) {
                    // Advances the cross offset by the finished line's depth, then restarts the
                    // line state from this child alone. For a first child with newLine set,
                    // thisRowBottom is still 0, so no blank line appears.
                    preRowRight += thisRowBottom;
                    thisRowBottom = childBottom + hs;
                    thisRowRight = childRight + ws;
                    postRowRight = childRight;

                    lineBottom = childBottom;
                } else {
                    // Staying on the line: its depth is the deepest child so far, tracked both
                    // with and without the gap.
                    thisRowBottom = Math.max(thisRowBottom, childBottom + hs);
                    lineBottom = Math.max(lineBottom, childBottom);
                }
                // Records the longest line, measured without its trailing gap.
                right = Math.max(right, postRowRight);

                // The child starts at its far edge minus its own length on the main axis; for a
                // vertical flow the axes are mapped back to x and y.
                int childX, childY;
                if (orientation == HORIZONTAL) {
                    childX = getPaddingLeft() + postRowRight - childRight;
                    childY = getPaddingTop() + preRowRight;
                } else {
                    childX = getPaddingLeft() + preRowRight;
                    childY = getPaddingTop() + postRowRight - childRight;
                }

                // Stored for onLayout, which performs no position calculation of its own.
                lp.setPosition(childX, childY);
                // The line offset plus the line depth without the gap, so no spacing follows the
                // last line. In the 40-wide example with height 20 and gap 5, the second line
                // starts at 25 and bottom becomes 45.
                bottom = preRowRight + lineBottom;
            }
        }

        // Padding follows the axes: in a vertical flow "right" is a height, so it takes the top
        // and bottom padding.
        if (orientation == HORIZONTAL) {
            right += getPaddingLeft() + getPaddingRight();
            bottom += getPaddingBottom() + getPaddingTop();
        } else {
            right += getPaddingBottom() + getPaddingTop();
            bottom += getPaddingLeft() + getPaddingRight();
        }

        // resolveSize returns the spec size for EXACTLY, caps the wanted size for AT_MOST, and
        // passes it through for UNSPECIFIED; a vertical flow swaps the axes back here.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(resolveSize(right, widthMeasureSpec),
                    resolveSize(bottom, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(bottom, widthMeasureSpec),
                    resolveSize(right, heightMeasureSpec));
        }
    }

    /**
     * Children added without params get wrap_content both ways, no spacing overrides and no
     * newLine.
     */
    @Override
    public FlowLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Only width and height carry over; spacing stays NO_SPACING and newLine stays false.
     */
    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Missing attributes leave spacing at 0, orientation horizontal and debug drawing off. The
     * TypedArray is recycled in finally, so it is released even if a read throws.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = ta.getDimensionPixelSize(
                    R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing,
                    0);
            orientation = ta.getInteger(R.styleable.FlowLayout_flow_orientation, 0);
            debugDraw = ta.getBoolean(R.styleable.FlowLayout_debugDraw, false);
        } finally {
            ta.recycle();
        }
    }


    /**
     * Yellow arrows show a child's own spacing, green arrows the layout default used when the
     * child sets none, and a red tick marks the leading edge of a newLine child. Each arrow is a
     * shaft of the spacing length plus two 4-pixel strokes forming its head. New Paint objects are
     * built on every call once debugDraw is on.
     */
    private void drawDebugLines(Canvas canvas, View child) {
        if (!debugDraw) {
            return;
        }
        Paint debugPaintYellow = createPaint(0xFFFFFF00);
        Paint debugPaintGreen = createPaint(0xFF00FF00);
        Paint debugPaintRed = createPaint(0xFFFF0000);

        FlowLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The horizontal arrow starts at the child's right edge, at its vertical midpoint.
        if (LayoutParams.getHorizontalSpacing(lp) > 0) {
            float x = child.getRight();
            float y = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(x, y, x + LayoutParams.getHorizontalSpacing(lp), y, debugPaintYellow);
            canvas.drawLine(x + LayoutParams.getHorizontalSpacing(lp) - 4.0f, y - 4.0f,
                    x + LayoutParams.getHorizontalSpacing(lp), y, debugPaintYellow);
            canvas.drawLine(x + LayoutParams.getHorizontalSpacing(lp) - 4.0f, y + 4.0f,
                    x + LayoutParams.getHorizontalSpacing(lp), y, debugPaintYellow);
        } else if (!lp.hasHorizontalSpacing() && horizontalSpacing > 0) {
            float x = child.getRight();
            float y = child.getTop() + child.getHeight() / 2.0f;
            canvas.drawLine(x, y, x + horizontalSpacing, y, debugPaintGreen);
            canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x + horizontalSpacing, y,
                    debugPaintGreen);
            canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x + horizontalSpacing, y,
                    debugPaintGreen);
        }

        // The vertical arrow starts at the child's bottom edge, at its horizontal midpoint.
        if (LayoutParams.getVerticalSpacing(lp) > 0) {
            float x = child.getLeft() + child.getWidth() / 2.0f;
            float y = child.getBottom();
            canvas.drawLine(x, y, x, y + LayoutParams.getVerticalSpacing(lp), debugPaintYellow);
            canvas.drawLine(x - 4.0f, y + LayoutParams.getVerticalSpacing(lp) - 4.0f, x, y
                    + LayoutParams.getVerticalSpacing(lp), debugPaintYellow);
            canvas.drawLine(x + 4.0f, y + LayoutParams.getVerticalSpacing(lp) - 4.0f, x, y
                    + LayoutParams.getVerticalSpacing(lp), debugPaintYellow);
        } else if (!lp.hasVerticalSpacing() && verticalSpacing > 0) {
            float x = child.getLeft() + child.getWidth() / 2.0f;
            float y = child.getBottom();
            canvas.drawLine(x, y, x, y + verticalSpacing, debugPaintGreen);
            canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing,
                    debugPaintGreen);
            canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing,
                    debugPaintGreen);
        }

        // A 12-pixel tick across the flow: vertical at the left edge for rows, horizontal at the
        // top edge for columns.
        if (LayoutParams.isNewLine(lp)) {
            if (orientation == HORIZONTAL) {
                float x = child.getLeft();
                float y = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(x, y - 6, x, y + 6, debugPaintRed);
            } else {
                float x = child.getLeft() + child.getWidth() / 2.0f;
                float y = child.getTop();
                canvas.drawLine(x - 6, y, x + 6, y, debugPaintRed);
            }
        }
    }

    /**
     * Anti-aliased paint with a 2-pixel stroke in the given ARGB color.
     */
    private Paint createPaint(int color) {
        Paint debugPaint = new Paint();
        debugPaint.setAntiAlias(true);
        debugPaint.setColor(color);
        debugPaint.setStrokeWidth(2.0f);
        return debugPaint;
    }

    /**
     * Per-child settings read from XML, plus the position that FlowLayout.onMeasure computes for
     * the child.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Sentinel meaning the child defers to the layout-wide spacing.
         */
        public static int NO_SPACING = -1;

        public int horizontalSpacing = NO_SPACING;

        public int verticalSpacing = NO_SPACING;

        /**
         * Forces this child to start a new line even when it would fit on the current one.
         */
        public boolean newLine = false;

        /**
         * Top-left corner in the parent's coordinates, padding included; written by setPosition
         * during measure and read by onLayout.
         */
        public int x;
        public int y;

        public static boolean isNewLine(LayoutParams lp) {
            return lp.newLine;
        }

        public static int getVerticalSpacing(LayoutParams lp) {
            return lp.verticalSpacing;
        }

        public static int getHorizontalSpacing(LayoutParams lp) {
            return lp.horizontalSpacing;
        }

        public boolean hasHorizontalSpacing() {
            return horizontalSpacing != NO_SPACING;
        }

        public boolean hasVerticalSpacing() {
            return verticalSpacing != NO_SPACING;
        }

        /**
         * Inflated children read layout_horizontalSpacing, layout_verticalSpacing and
         * layout_newLine; the other constructors leave these at their defaults.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            readAttributes(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Missing spacing attributes default to NO_SPACING so the parent's values apply; the array
         * is recycled in finally.
         */
        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable
                    .FlowLayout_LayoutParams);
            try {
                horizontalSpacing = ta.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing,
                        NO_SPACING);
                verticalSpacing = ta.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, NO_SPACING);
                newLine = ta.getBoolean(
                        R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
            } finally {
                ta.recycle();
            }
        }
    }
}

/*
 * Draws dividers between the rows or columns of a linear RecyclerView list. getItemOffsets
 * reserves a strip of mDividerHeight pixels after each child. onDraw then fills that same strip,
 * which starts at each child's bottom or right edge plus its margin. It fills it with the theme or
 * resource drawable, a solid paint colour, or both. The constructor used decides which of mDivider
 * and mPaint are set and how thick the strip is.
 */
package com.tencent.hobby.pubweibo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public Drawable mDivider;
    public int mOrientation; // 列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    /**
     * Read by getItemOffsets and by both draw methods, so the reserved gap and the painted strip
     * have the same thickness.
     */
    public int mDividerHeight = 1; // 分割线高度，默认为1px
    /**
     * Set only by the six-argument constructor; while it is null, only the drawable is drawn.
     */
    public Paint mPaint;
    /**
     * Insets applied inside the parent's left and right padding, used only by drawVertical.
     */
    public int leftPadding;
    public int rightPadding;

    /**
     * Rejects any orientation other than the two LinearLayoutManager constants, then loads the
     * theme's android:listDivider drawable; mDividerHeight stays 1 whatever that drawable's size
     * is.
     */
    public LinearItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("Illegal argument");
        }
        mOrientation = orientation;

        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        mDivider = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * Replaces the theme divider with the given resource and uses its intrinsic height as the
     * strip thickness; if the resource gives no drawable, the thickness stays 1.
     */
    public LinearItemDecoration(Context context, int orientation, int resId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, resId);
        if (mDivider != null) {
            mDividerHeight = mDivider.getIntrinsicHeight();
        }
    }

    /**
     * The theme drawable loaded by the two-argument constructor is kept, so when it exists both it
     * and the coloured rectangle are drawn, the rectangle last and on top.
     */
    public LinearItemDecoration(Context context, int orientation, int decorationHeight, int decorationColor, int leftPadding, int rightPadding) {
        this(context, orientation);
        mDividerHeight = decorationHeight;

        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(decorationColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever super set and reserves the thickness below (vertical) or to the right
        // of (horizontal) every item, including the last one.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip begins just past the child's right margin and spans the parent's padded
            // height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child with bottom 200, bottomMargin 0 and mDividerHeight 2 gets a
            // strip from y 200 to 202; with parent width 1080, no parent padding and both insets
            // 30, it runs from x 30 to 1050.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left + leftPadding, top, right - rightPadding, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left + leftPadding, top, right - rightPadding, bottom, mPaint);
            }
        }
    }
}

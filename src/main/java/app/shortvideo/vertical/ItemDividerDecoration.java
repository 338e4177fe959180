/*
 * Spaces the items of a multi-column list and paints the gaps once a visible divider color is set.
 * getItemOffsets skips pull-refresh header rows. It gives each column half the shared spacing on
 * its inner sides and a full spacing below every row but the last. onDraw asks getItemOffsets for
 * the same gaps and fills them with the divider paint inside each child's decorated bounds.
 */
package app.shortvideo.vertical;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import app.core.lib.util.DeviceConfig;

import androidx.annotation.ColorInt;

/**
 * Decoration左右间隙统一为ItemDividerDecoration.spacing
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Computed once from the density, with integer division: 3 px per dp gives 3 / 2 × 6 = 6,
     * while 1 px per dp gives 0, which the fallback turns into 2.
     */
    public static int spacing;
    static {
        spacing = DeviceConfig.dpToPx(1) / 2 * 6;
        if (spacing == 0) {
            spacing = 2;
        }
    }

    public ItemDividerDecoration() {
        initPaint();
    }

    public ItemDividerDecoration(int columnCount) {
        this.columnCount = columnCount;
        initPaint();
    }

    /**
     * Must be at least 1, since positions are divided by it. Field initializers run before the
     * constructor bodies, so the one-argument constructor's value replaces the default 2.
     */
    public int columnCount = 2;

    public Paint dividerPaint;
    public final Rect childBounds = new Rect();
    public final Rect insetRect = new Rect();
    /**
     * Stays false until setDividerColor receives a non-transparent color, so by default gaps are
     * made but nothing is drawn.
     */
    public boolean hasDivider = false;



    private void initPaint() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dividerPaint.setColor(0xFFFFFFFF);
        hasDivider = false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Headers are counted only for pull-refresh lists; in any other RecyclerView, every child
        // is treated as a grid item.
        int headerCount = 0;
        if (parent instanceof AbsPullRefreshRecyclerView) {
            AbsPullRefreshRecyclerView pullRefreshRecyclerView = (AbsPullRefreshRecyclerView) parent;
            headerCount = pullRefreshRecyclerView.getHeaderViewsCount();
        }


        // The rect is reset first, so header rows return zero insets.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);

        if (position < headerCount) { // Headers Layout
            return;
        }

        // Positions become relative to the first grid item: with 2 headers, adapter position 5
        // becomes grid position 3, which in 2 columns is the right column.
        position = position-headerCount;

        // The first column gets half spacing on its right, the last column on its left, and middle
        // columns on both sides. With one column, every item counts as first and gets only a right
        // inset.
        if (position % columnCount == 0) { //最左一列
            outRect.right = spacing / 2;
        } else if ((position % columnCount == (columnCount - 1))) {  // 最右一列
            outRect.left = spacing / 2;
        } else {
            outRect.right = spacing / 2;
            outRect.left = spacing / 2;
        }

        // Rounds the adapter's item count up to whole rows: 5 items in 2 columns give 6 / 2 = 3
        // rows, so grid positions 0 to 3 get a bottom gap and position 4, in the last row, does
        // not.
        int totalCount = parent.getAdapter().getItemCount() + columnCount - 1;
        if (totalCount / columnCount > position / columnCount + 1) {
            outRect.bottom = spacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (hasDivider) {
            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(childView, childBounds);

                // Offsets are recomputed for each child, so the drawn strips always match what
                // getItemOffsets currently gives.
                getItemOffsets(insetRect, childView, parent, state);

                int bottom = insetRect.bottom;
                int top = insetRect.top;
                int left = insetRect.left;
                int right = insetRect.right;

                // Each nonzero side is filled as a strip of that width along the matching edge of
                // the child's decorated bounds.
                if (bottom > 0) {
                    c.drawRect(childBounds.left,
                            childBounds.bottom - bottom,
                            childBounds.right,
                            childBounds.bottom, dividerPaint);
                }

                if (top > 0) {
                    c.drawRect(childBounds.left,
                            top,
                            childBounds.right,
                            top + top, dividerPaint);
                }
                if (left > 0) {
                    c.drawRect(childBounds.left,
                            childBounds.top,
                            childBounds.left + left,
                            childBounds.bottom, dividerPaint);
                }

                if (right > 0) {
                    c.drawRect(childBounds.right - right,
                            childBounds.top,
                            childBounds.right,
                            childBounds.bottom, dividerPaint);
                }
            }
        }
    }

    public void setDividerColor(@ColorInt int color) {
        dividerPaint.setColor(color);
        // A transparent color changes the paint but never turns hasDivider back off.
        if (color != Color.TRANSPARENT) {
            hasDivider = true;
        }
    }
}

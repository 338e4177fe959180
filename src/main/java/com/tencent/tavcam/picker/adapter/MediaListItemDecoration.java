/*
 * Gives each grid column an equal share of the spacing by splitting every gap into left and right
 * offsets by column; in edge mode the outer edges and the first row also get the full spacing.
 */
package com.tencent.tavcam.picker.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 间距均分，类似于linearlayout  占比 0.3 0.3 0.3
 */
public class MediaListItemDecoration extends RecyclerView.ItemDecoration {
    public int mSpanCount;
    public int mSpacing;

    public boolean mHasEdge;//是否有边缘

    public MediaListItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, true);
    }

    public MediaListItemDecoration(int spanCount, int spacing, boolean hasEdge) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
        this.mHasEdge = hasEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Despite its name, row holds the column index.
        int row = position % mSpanCount;
        if (mHasEdge) {
            // With 3 columns and a spacing of 9, the left and right offsets are 9/3, 6/6 and 3/9,
            // so each column loses 12.
            outRect.left = mSpacing - row * mSpacing / mSpanCount;
            outRect.right = (row + 1) * mSpacing / mSpanCount;

            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // With 3 columns and a spacing of 9, the offsets are 0/6, 3/3 and 6/0, so each column
            // loses 6 and the outer edges stay flush.
            outRect.left = row * mSpacing / mSpanCount;
            outRect.right = mSpacing - (row + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}

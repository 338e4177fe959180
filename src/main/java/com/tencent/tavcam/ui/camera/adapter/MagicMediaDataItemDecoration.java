/*
 * Adds horizontal spacing between items, using the d02 dimension as the padding. The first item
 * gets padding only on its right, the last item only on its left, and every other item on both
 * sides.
 */
package com.tencent.tavcam.ui.camera.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;

public class MagicMediaDataItemDecoration extends RecyclerView.ItemDecoration {
    private int getItemCount(RecyclerView parent) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            // With no adapter this returns -1, so the last-item check compares the position
            // against -2 and never matches.
            return -1;
        }
        return adapter.getItemCount();
    }


    @Override
    public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view,
            final RecyclerView parent, @NonNull final RecyclerView.State state) {

        final int pos = parent.getChildAdapterPosition(view);
        final int padding = App.getContext().getResources().getDimensionPixelSize(R.dimen.d02);
        // A list with a single item takes this branch, so it gets right padding only.
        if (pos == 0) {
            outRect.left = 0;
            outRect.right = padding;
        } else if (pos == getItemCount(parent) - 1) {
            outRect.left = padding;
            outRect.right = 0;
        } else {
            outRect.left = padding;
            outRect.right = padding;
        }
    }
}

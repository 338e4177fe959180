/*
 * Spaces RecyclerView items by giving each one half of horizontal on the left and on the right,
 * and vertical on top, leaving the bottom untouched.
 */
package com.tencent.tavcam.ui.camera.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CameraMaterialItemDecoration extends RecyclerView.ItemDecoration {
    public int vertical;
    public int horizontal;

    public CameraMaterialItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The halves use integer division, so with horizontal 21 each side gets 10 and
        // neighbouring items end up 20 apart.
        outRect.left = horizontal/2;
        outRect.top = vertical;
        outRect.right = horizontal/2;
    }
}

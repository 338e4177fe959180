/*
 * Adds vertical spacing between album rows: a 12 dp gap above each item and an extra 12 dp below
 * the last one.
 */
package com.tencent.tavcam.picker.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlbumPickerItemDecoration extends RecyclerView.ItemDecoration {
    private int dp2px(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates, so 12 dp at
        // density 2.75 gives 33 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取item与item之间的间距
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = dp2px(view.getContext(), 12);
        // 最后一个item底部空一排
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = dp2px(view.getContext(), 12);
        }
    }
}

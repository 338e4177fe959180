/*
 * Adds horizontal gaps between the items of a one-row list: an edge gap before the first item and
 * after the last one, and an inner gap before every other item. The decoration draws nothing
 * itself.
 */
package news.list.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * list spacing
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int edgeSpacing;//外边距
    public int innerSpacing;//内部间距

    public SpacingItemDecoration(int edgeSpacing, int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // With edge 16 and inner 8 over three items, the offsets are left 16; left 8; then left 8
        // and right 16. A single item takes the first branch, so it gets no right edge gap.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {//第一个
            outRect.set(edgeSpacing, 0, 0, 0);
            return;
        }
        int total = parent.getAdapter().getItemCount();
        if (total - 1 == position) {//最后一个
            outRect.set(innerSpacing, 0, edgeSpacing, 0);
            return;
        }
        outRect.set(innerSpacing, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}

/*
 * Adds a fixed right inset between items of a RecyclerView, given in pixels at construction.
 */
package g.p.e0.t2.spacing;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpaceItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Right spacing for every item except the last one
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items, positions 0 to 3 get spacing on the right and position 4 gets
        // none. A view with no adapter position, -1, gets spacing unless the adapter is empty.
        if (parent.getAdapter().getItemCount() - 1 != position) {
            outRect.set(0, 0, spacing, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}

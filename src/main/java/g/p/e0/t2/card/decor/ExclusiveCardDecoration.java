/*
 * Gives single-span cells in a two-column staggered grid a column-specific card background. It
 * adds no offsets beyond the default; its work is setting exclusive_card_left on the first column
 * and exclusive_card_right on the second. The cell's span size comes from the CellDataHolder
 * attached to the view, and any other layout manager or span count leaves views untouched.
 */
package g.p.e0.t2.card.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;
import app.util.ThemeManager;

public class ExclusiveCardDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Full-width cells and views without a data holder or staggered layout params are left
        // alone.
        if (layoutManager instanceof StaggeredGridLayoutManager
                && 2 == ((StaggeredGridLayoutManager) layoutManager).getSpanCount()) {
            CellDataHolder cardInfo = getCardInfo(view);
            if (cardInfo != null
                    && 1 == cardInfo.getItemSpanSize()
                    && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ThemeManager themeSettingsHelper = ThemeManager.getInstance();
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // The left column gets exclusive_card_left and the right column
                // exclusive_card_right, in either theme.
                if (0 == spanIndex) {
                    if (!themeSettingsHelper.usesAlternateTheme()) {
                        view.setBackgroundResource(R.drawable.exclusive_card_left);

                    } else {
                        view.setBackgroundResource(R.drawable.exclusive_card_left);
                    }
                } else {
                    if (!themeSettingsHelper.usesAlternateTheme()) {
                        view.setBackgroundResource(R.drawable.exclusive_card_right);

                    } else {
                        view.setBackgroundResource(R.drawable.exclusive_card_right);
                    }
                }
            }
        }
    }

    /**
     * Looks up the data holder attached to the child view; null skips the background change.
     */
    public CellDataHolder getCardInfo(View childView) {
        return CellDataHolder.getFromView(childView);
    }
}

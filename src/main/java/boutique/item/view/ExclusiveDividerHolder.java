/*
 * Binds a divider row that spans the full width of a staggered grid and takes its background from
 * a divider color resource.
 */
package boutique.item.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import preview.exclusive.card.ExclusiveDividerItem;
import app.util.ThemeManager;

public class ExclusiveDividerHolder extends BaseViewHolder<ExclusiveDividerItem> {

    public ExclusiveDividerHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void onBindData(ExclusiveDividerItem data) {
        // Without full span the divider would fill only one column of the staggered grid.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public void onApplyTheme(Context context, ExclusiveDividerItem data, ThemeManager manager) {
        // Both theme states set the same divider color, which applies to the row's own background.
        if (!manager.usesAlternateTheme()) {
            itemView.setBackgroundResource(R.color.exclusive_divider_color);
        } else {
            itemView.setBackgroundResource(R.color.exclusive_divider_color);
        }
    }
}

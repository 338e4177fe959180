/*
 * Binds a related-search hint row: a label showing the hint text, and a leading divider that is
 * shown only on even counts.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.search.result.item.RelateHintItem;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class RelateDividerViewHolder extends BaseViewHolder<RelateHintItem> {
    public View dividerView = $(R.id.relate_search_left_divider);
    public TextView labelView = (TextView) $(R.id.relate_search_label);

    public RelateDividerViewHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(RelateHintItem item) {
        // A count of 0 or 2 shows the divider, and a count of 1 or 3 hides it with INVISIBLE,
        // which keeps its space so the label does not shift.
        ViewUtils.setVisibility(dividerView, item.count%2==0 ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.setText(labelView, item.hint);
    }

    @Override
    public void onApplyTheme(Context context, RelateHintItem item, ThemeManager themeManager) {
        // The same color resource is passed for both modes, so the divider and label look alike in
        // either theme.
        themeManager.setViewBackgroundColorForMode(dividerView, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
        themeManager.setTextColorForMode(labelView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
    }
}

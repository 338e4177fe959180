/*
 * Shows a bottom title row: onBindData copies the item's label into the title, and onApplyTheme
 * gives it a fixed text color.
 */
package search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.guide.model.SearchHistoryBottom;

public class HistoryBottomTitleHolder extends BaseViewHolder<SearchHistoryBottom> {
    public TextView titleView;

    public HistoryBottomTitleHolder(View view) {
        super(view);
        this.titleView = (TextView) $(R.id.search_history_bottom_title);
    }

    @Override
    public void onBindData(SearchHistoryBottom searchHistoryBottom) {
        // Each bind replaces any earlier text with this item's label.
        ViewUtils.setText(this.titleView, (CharSequence) searchHistoryBottom.label);
    }

    @Override
    public void onApplyTheme(Context context, SearchHistoryBottom searchHistoryBottom, ThemeManager themeManager) {
        themeManager.setTextColorForMode(this.titleView, com.tencent.R.color.text_color_898989, com.tencent.R.color.text_color_898989);
    }
}

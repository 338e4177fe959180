/*
 * Drives the "more" bar at the bottom of a search result module from its section. The bar is
 * visible only when the section says it has more, and its text is the section's more-title.
 * Missing section data leaves the bar unchanged. The theme pass recolors the text and attaches the
 * more icon.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.BaseViewHolder;
import app.search.result.item.ModuleBottomItem;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class SearchMoreBarHolder extends BaseViewHolder<ModuleBottomItem> {
    public TextView bottomBar =
            (TextView) $(R.id.module_bottom_bar);

    public SearchMoreBarHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(ModuleBottomItem data) {
        NewsSearchSectionData sectionData = data.sectionData;
        if (sectionData != null) {
            NewsSearchResultSection section = sectionData.getSection();
            if (section != null) {
                // Only the exact string "1" shows the bar; null, "0" or any other value hides it.
                ViewUtils.setVisibility(bottomBar, "1".equals(section.getSecHasMore()) ? View.VISIBLE : View.GONE);
                // The text is set even when the bar is hidden, so it is current whenever the bar
                // is shown.
                ViewUtils.setText(bottomBar, (CharSequence) section.getSecMoreTitle());
            }
        }
    }

    @Override
    public void onApplyTheme(Context context, ModuleBottomItem data, ThemeManager helper) {
        helper.setTextColorForMode(bottomBar, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        ViewUtils.setCompoundDrawablesSimple(bottomBar, R.drawable.tl_ic_more_new, 16, 5);
    }
}

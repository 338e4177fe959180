/*
 * Sets the header text of a search result module from its section name. For section type "106",
 * newlines are stripped and the title goes through ListItemHelper.buildTopicLabel; other types
 * show the name as is. When the section data or section is missing, the text is left as it was.
 * The theme pass recolors only the text.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.BaseViewHolder;
import app.search.result.item.ModuleHeaderItem;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class SearchHeaderHolder extends BaseViewHolder<ModuleHeaderItem> {
    public TextView headerView =
            (TextView) $(R.id.search_module_header);

    public SearchHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(ModuleHeaderItem data) {
        NewsSearchSectionData sectionData = data.sectionData;
        if (sectionData != null) {
            NewsSearchResultSection section = sectionData.getSection();
            if (section != null) {
                // Putting the constant first means a null section type falls to the plain branch
                // instead of throwing.
                if ("106".equals(sectionData.getSecType())) {
                    String title = section.getSecName().replace("\n", "");
                    ViewUtils.setText(headerView, ListItemHelper.buildTopicLabel(title));
                } else {
                    ViewUtils.setText(headerView, (CharSequence) section.getSecName());
                }
            }
        }
    }

    @Override
    public void onApplyTheme(Context context, ModuleHeaderItem data, ThemeManager helper) {
        helper.setTextColorForMode(headerView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
    }
}

/*
 * Closes a search module section. It reuses ModuleHeaderItem's section data, padding, span and
 * thick bottom divider settings, while switching the layout, turning the bottom divider on and
 * keeping the top divider at zero height.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

public class ModuleBottomItem extends ModuleHeaderItem {

    public ModuleBottomItem(NewsSearchSectionData sectionData) {
        super(sectionData);
    }

    @Override
    public int getViewType() {
        return R.layout.module_bottom_view;
    }

    @Override
    public int getTopDividerHeight() {
        return 0;
    }

    @Override
    public boolean hasTopDivider() {
        // A has-more value of "1" turns the top divider off, and any other value turns it on. A
        // null sectionData or section also leaves it off.
        if (sectionData != null && sectionData.getSection() != null) {
            return !"1".equals(sectionData.getSection().getSecHasMore());
        }
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }
}

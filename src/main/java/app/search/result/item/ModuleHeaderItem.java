/*
 * Marks the start of a search module section as a cell that carries the section's data for its
 * view. It turns on only the top divider, reports thick divider height and color, skips the global
 * padding and reports a span size of 2. ModuleBottomItem inherits all of these settings.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.CellDataHolder;

public class ModuleHeaderItem extends CellDataHolder {

    public NewsSearchSectionData sectionData;

    public ModuleHeaderItem(NewsSearchSectionData sectionData) {
        this.sectionData = sectionData;
    }

    @Override
    public int getViewType() {
        return R.layout.module_header_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getBottomDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}

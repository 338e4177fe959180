/*
 * Shows the no-result tip for a search tab, choosing its layout and bottom divider from whether
 * the tab is the main tab.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.list.cell.CellDataHolder;

public class NoResultTipItem extends CellDataHolder {
    public NewsSearchSectionData.SectionNoResultTip tip;
    public SearchTabInfo tabInfo;

    public NoResultTipItem(NewsSearchSectionData.SectionNoResultTip tip, SearchTabInfo tabInfo) {
        this.tip = tip;
        this.tabInfo = tabInfo;
    }

    @Override
    public int getViewType() {
        // Only a non-null main tab gets the main layout. A null tabInfo falls through to the tab
        // layout, just like any other tab.
        if (tabInfo != null && tabInfo.isMainTab) {
            return R.layout.search_no_result_tip_view;
        }
        return R.layout.search_no_result_tip_view_tab;
    }

    @Override
    public boolean hasBottomDivider() {
        // A non-main tab never has a bottom divider. The main tab and a null tabInfo both leave
        // this choice to the base class.
        if (tabInfo != null && !tabInfo.isMainTab) {
            return false;
        }
        return super.hasBottomDivider();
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
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}

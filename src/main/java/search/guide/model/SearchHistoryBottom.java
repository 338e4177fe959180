/*
 * Cell closing the search history list, carrying a divider flag and a label;
 * SearchViewHolderFactory builds it as a HistoryBottomTitleHolder.
 */
package search.guide.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

/**
 * Model for Search bottom view
 */
public class SearchHistoryBottom extends CellDataHolder {

    /**
     * The only constructor overwrites both initial values, so label ends up null if the caller
     * passes null.
     */
    public boolean showDivider = true;
    public String label = "";

    public SearchHistoryBottom(boolean showDivider, String label) {
        this.showDivider = showDivider;
        this.label = label;
    }

    /**
     * The height and color both come from the base class's thick divider defaults, so they change
     * with those defaults.
     */
    @Override
    public int getBottomDividerHeight() {
        return sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.search_history_bottom_view;
    }
}

/*
 * One row of search history, holding a keyword, an optional display text and a selected flag. Its
 * layout maps to SearchHistoryItemHolder, whose delete callback is wired in
 * SearchViewHolderFactory.
 */
package search.guide.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;
import app.netutil.StringUtils;

/**
 * Model for Search history item
 */
public class SearchHistoryItem extends CellDataHolder {


    public String displayText;
    public String keyword;
    public boolean selected = false;

    /**
     * Leaves displayText null and selected false.
     */
    public SearchHistoryItem(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Both string getters pass the raw field through StringUtils.safeString, while the public
     * fields give the raw values.
     */
    public String getKeyword() {
        return StringUtils.safeString(keyword);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets all three fields at once; this is the only constructor that takes displayText.
     */
    public SearchHistoryItem(String keyword, boolean selected, String displayText) {
        this.keyword = keyword;
        this.selected = selected;
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return StringUtils.safeString(displayText);
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.search_history_item_view;
    }
}

/*
 * Cell carrying a list of history strings for one hobby_search_history_view row, which
 * SearchViewHolderFactory builds as a HobbyHistoryHolder.
 */
package search.guide.model;

import com.tencent.news.R;

import java.util.List;

import app.list.cell.CellDataHolder;

public class PrivaTroHistoryItem extends CellDataHolder {

    public List<String> historyItems;

    public PrivaTroHistoryItem(List<String> historyItems) {
        // The caller's list is stored by reference, so later changes to it show through
        // getHistoryItems.
        this.historyItems = historyItems;
    }

    public List<String> getHistoryItems() {
        return historyItems;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.hobby_search_history_view;
    }


    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}

package search.guide.model;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.CellDataHolder;

/**
 * Model for Search Daily Hot News item
 */
public class SearchDailyHotItem extends CellDataHolder {
    /**
     * Daily hot news cell spanning one, half of the two-span header cells.
     */
    public int position;
    public int total;
    public SearchDailyHotListView.HotWordItem listener;
    /**
     * The same word and place under the names the hot index cells read them by.
     */
    public SearchDailyHotListView.HotWordItem hotWord;
    public int rank;
    /**
     * False by default, so every item draws a bottom divider until the caller marks the last one.
     */
    public boolean isLastItem = false;
    /**
     * The same word, place and show type under the names the search result page reads them by.
     */
    public SearchDailyHotListView.HotWordItem hotWordItem;
    public int index;
    public int showType;
    /**
     * The show type under the name the search adapter reads it by (the same as showType).
     */
    public int type;

    public SearchDailyHotItem(int position, int total, SearchDailyHotListView.HotWordItem listener) {
        this.position = position;
        this.total = total;
        this.listener = listener;
        this.hotWord = listener;
        this.rank = total;
        this.hotWordItem = listener;
        this.index = total;
        this.showType = position;
        this.type = position;
    }

    @Override
    public int getItemSpanSize() {
        return 1;
    }

    @Override
    public int getViewType() {
        return R.layout.search_daily_hot_item_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return !isLastItem;
    }

}

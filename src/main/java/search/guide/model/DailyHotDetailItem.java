/*
 * Cell for one row of the hot word detail list.
 */
package search.guide.model;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.CellDataHolder;

public class DailyHotDetailItem extends CellDataHolder {

    /**
     * Both fields are set once by the constructor but stay public, so any code can reassign them
     * later.
     */
    public int position;
    public SearchDailyHotListView.HotWordItem listener;

    public DailyHotDetailItem(int position, SearchDailyHotListView.HotWordItem listener) {
        this.position = position;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return R.layout.layout_daily_hot_detail_item_view;
    }
}

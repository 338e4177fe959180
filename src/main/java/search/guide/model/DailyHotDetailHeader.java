/*
 * Header cell with no data of its own; its layout id has no case in SearchViewHolderFactory.
 */
package search.guide.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class DailyHotDetailHeader extends CellDataHolder {

    @Override
    public int getViewType() {
        return R.layout.layout_daily_hot_detail_header;
    }
}

/*
 * An empty-results placeholder cell that carries no data. It has no top or bottom divider, reports
 * a span size of 2 and uses its own no-content layout.
 */
package app.search.result.item;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class NoContentItem extends CellDataHolder {
    @Override
    public int getViewType() {
        return R.layout.news_search_layout_no_content_layout;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}

/*
 * Header cell for the daily hot section, holding a type and a count. Subclasses reuse both fields
 * and only swap the layout; this base layout maps to DailyHotHeaderHolder.
 */
package search.guide.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class SearchDailyHeader extends CellDataHolder {
    /**
     * Meant for type, though the constructors accept any int.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;
    public int type;
    public int count;

    /**
     * count defaults to 1 when only the type is given.
     */
    public SearchDailyHeader(int type) {
        this.type = type;
        this.count = 1;
    }

    public SearchDailyHeader(int type, int count) {
        this.type = type;
        this.count = count;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.search_daily_header_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}

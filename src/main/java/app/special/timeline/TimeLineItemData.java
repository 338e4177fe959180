/*
 * List cell data for one timeline row, holding the entry plus whether it is the first or last row,
 * so the holder can shape the side line and the end mask; it draws no dividers and uses the row
 * layout as its view type.
 */
package app.special.timeline;

import com.tencent.news.R;
import com.tencent.news.ui.speciallist.model.EventTimeLine;

import app.list.cell.CellDataHolder;

public class TimeLineItemData extends CellDataHolder {
    public boolean first;
    public boolean last;

    public EventTimeLine timeLine;

    public EventTimeLine getTimeLine() {
        return timeLine;
    }

    public TimeLineItemData(boolean first, boolean last, EventTimeLine timeLine) {
        this.first = first;
        this.last = last;
        this.timeLine = timeLine;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.view_special_time_line_item;
    }
}

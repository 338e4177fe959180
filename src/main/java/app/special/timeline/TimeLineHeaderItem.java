/*
 * List cell data for the timeline header: it wraps an exposure flag object, exposes it through
 * getHeader, draws no dividers and maps to the header layout as its view type.
 */
package app.special.timeline;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;
import app.news.special.exposure.ExposureFlag;

public class TimeLineHeaderItem extends CellDataHolder {
    public ExposureFlag headerData;

    public TimeLineHeaderItem(ExposureFlag headerString) {
        this.headerData = headerString;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    public ExposureFlag getHeader() {
        return headerData;
    }

    @Override public int getViewType() {
        return R.layout.view_special_time_line_header;
    }
}

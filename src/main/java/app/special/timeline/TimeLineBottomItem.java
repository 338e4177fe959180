/*
 * List cell data for the timeline footer, carrying an exposure flag object and reporting the
 * footer layout id as its view type, with no dividers above or below.
 */
package app.special.timeline;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;
import app.news.special.exposure.ExposureFlagAlt;

public class TimeLineBottomItem extends CellDataHolder {
    public ExposureFlagAlt bottomData;
    public String title;

    public TimeLineBottomItem(ExposureFlagAlt data) {
        this.bottomData = data;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    public ExposureFlagAlt getBottomData() {
        return bottomData;
    }

    @Override
    public int getViewType() {
        // The layout resource id serves as the view type.
        return R.layout.special_time_line_bottom;
    }

    public void setBottomData(ExposureFlagAlt bottomData) {
        this.bottomData = bottomData;
    }
}

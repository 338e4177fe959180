package app.special.timeline;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;
import app.ui.speciallist.data.BottomExposureFlag;

/**
 * Bottom cell of the timeline list, with no dividers. bottomData can be replaced through
 * setBottomData.
 */
public class TimeLineBottomItem extends CellDataHolder {
    public BottomExposureFlag bottomData;
    public String title;

    public TimeLineBottomItem(BottomExposureFlag data) {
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

    public BottomExposureFlag getBottomData() {
        return bottomData;
    }

    @Override
    public int getViewType() {
        return R.layout.special_time_line_bottom;
    }

    public void setBottomData(BottomExposureFlag bottomData) {
        this.bottomData = bottomData;
    }
}

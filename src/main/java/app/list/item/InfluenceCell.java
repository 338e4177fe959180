/*
 * Wraps an InfluenceDataInfo as a list cell that renders with the user influence layout and draws
 * no bottom divider.
 */
package app.list.item;

import app.list.cell.CellDataHolder;

import com.tencent.news.R;
import com.tencent.news.ui.my.model.InfluenceDataInfo;

public class InfluenceCell extends CellDataHolder {

    public InfluenceDataInfo mInfo;
    public InfluenceCell(InfluenceDataInfo info) {
        mInfo = info;
    }

    public InfluenceDataInfo getInfo() {
        return mInfo;
    }

    @Override
    public int getViewType() {
        // The layout resource id is also used as the view type.
        return R.layout.view_user_influence_cell;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}

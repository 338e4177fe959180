/*
 * Holds the interaction info for a hobby user head cell, which has no bottom divider. Its view
 * type is the user-head layout resource.
 */
package app.list.hobby;

import com.tencent.news.R;
import com.tencent.news.model.pojo.InteractItemInfo;

import app.list.cell.CellDataHolder;

public class HobbyUserHeadItem extends CellDataHolder {

    public InteractItemInfo info;

    public HobbyUserHeadItem(InteractItemInfo info) {
        this.info = info;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.view_hobby_user_head;
    }

}

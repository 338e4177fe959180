/*
 * Presenter for a guest list that reuses InteractUserPresenter and only changes how GuestInfo
 * entries become list cells.
 */
package app.usercenter.guest;

import com.tencent.news.model.pojo.GuestInfo;

import app.fans.list.GuestListContract;
import app.fans.list.InteractUserPresenter;
import app.fans.report.FansItemBuilder;
import app.list.cell.CellDataHolder;

import java.util.List;

/**
 * 访客列表
 */
public class GuestListAdapter extends InteractUserPresenter {

    public GuestListAdapter(String userId, boolean isOurSelf, GuestListContract.GuestListView view) {
        super(userId, isOurSelf, view);
    }

    /**
     * Delegates to FansItemBuilder with the presenter's userId and the flags false and true.
     */
    @Override
    public List<CellDataHolder> toAdapterItems(List<GuestInfo> list) {
        return FansItemBuilder.buildItems(list, userId, false, true);
    }

}

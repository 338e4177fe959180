/*
 * Presenter for a user's fans list. It plugs a CommonFocusUserPresenter in as the loader and turns
 * each loaded page of GuestInfo into list cells through FansItemBuilder.
 */
package app.fans.page;

import com.tencent.news.model.pojo.GuestInfo;

import app.fans.list.GuestListContract;
import app.fans.list.InteractUserPresenter;
import app.fans.report.FansItemBuilder;
import app.focus.request.CommonFocusUserPresenter;
import app.list.cell.CellDataHolder;

import java.util.List;

/**
 * 粉丝列表处理模块
 */
public class FansPagePresenter extends InteractUserPresenter {

    public FansPagePresenter(String uid, boolean isMine, GuestListContract.GuestListView view) {
        super(uid, isMine, view);
    }

    /**
     * Fills the inherited loader field. The loader receives this presenter, so its results come
     * back here.
     */
    @Override
    public void createLoader() {
        loader = new CommonFocusUserPresenter(this);
    }

    /**
     * Both flags are false, so fan cells show neither a reason nor a rank. A null result from the
     * builder reaches the caller unchanged.
     */
    @Override
    public List<CellDataHolder> toAdapterItems(List<GuestInfo> data) {
        return FansItemBuilder.buildItems(data, userId, false, false);
    }
}

/*
 * Presents the interact user list. Page requests are forwarded to an InteractUserLoader, and its
 * results become cells on a GuestListView: the first page replaces the list and later pages are
 * appended.
 */
package app.fans.list;

import com.tencent.news.model.pojo.GuestInfo;

import app.fans.report.FansItemBuilder;
import app.list.cell.CellDataHolder;
import app.util.CollectionUtils2;

import java.util.List;

public class InteractUserPresenter implements GuestListContract.LoadPageListener
        ,InteractUserLoader.InteractUserCallback{

    public String userId;
    /**
     * When true, loadPage sends an empty string as the userId in place of the cursor.
     */
    public boolean isSelf = false;
    public GuestListContract.GuestListView view;
    public InteractUserLoader loader;

    public InteractUserPresenter(String userId, boolean isSelf,
                                 GuestListContract.GuestListView guestListView) {
        this.userId = userId;
        this.isSelf = isSelf;
        view = guestListView;

        createLoader();
    }

    /**
     * Replaces the loader with a fresh one whose page count starts again at 1; the constructor
     * calls it once.
     */
    public void createLoader() {
        loader = new InteractUserLoader(this);
    }

    @Override
    public void loadPage(String cursor, int pageSize) {
        if (isSelf) {
            loader.loadPage("", pageSize);
        } else {
            loader.loadPage(cursor, pageSize);
        }
    }

    @Override
    public void onLoadSuccess(List<GuestInfo> guestInfoList) {
        if (CollectionUtils2.isEmpty(guestInfoList)) {
            view.showEmpty();
        } else {
            List<CellDataHolder> adapterItems = toAdapterItems(guestInfoList);
            view.showList();
            view.setAdapterData(adapterItems);
            view.setFooterHaveMore();
        }
    }

    @Override
    public void onLoadFailed(boolean shouldShowError) {
        if (shouldShowError) {
            view.showError();
        } else {
            view.showManualMessage();
        }
    }

    /**
     * userId fills the argument that ArticleLikerPresenter fills with a channel id.
     */
    public List<CellDataHolder> toAdapterItems(List<GuestInfo> guestInfoList) {
        return FansItemBuilder.buildItems(guestInfoList, userId, true, false);
    }

    @Override
    public void onLoadMoreSuccess(List<GuestInfo> guestInfoList) {
        // An empty later page ends paging by switching the footer to no more, and the rows already
        // loaded stay.
        if (CollectionUtils2.isEmpty(guestInfoList)) {
            view.setFooterNoMore();
        } else {
            List<CellDataHolder> adapterItems = toAdapterItems(guestInfoList);
            view.addAdapterData(adapterItems);
            view.setFooterHaveMore();
        }
    }
}

/*
 * Drives a guest-list view for a user's influence records. loadPage shows loading and asks an
 * InfluenceRequest for data, and the callbacks wrap each record in an InfluenceCell and hand the
 * cells to the view. All records arrive in one response, so a non-empty result always sets the
 * footer to no-more.
 */
package app.list.influence;

import app.fans.list.GuestListContract;
import app.list.cell.CellDataHolder;
import app.list.influence.request.InfluenceRequest;
import app.list.item.InfluenceCell;
import app.util.CollectionUtils2;
import com.tencent.news.ui.my.model.InfluenceDataInfo;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

public class InfluencePresenter implements
        GuestListContract.LoadPageListener,
        InfluenceRequest.InfluenceCallback {

    public String userId;
    public boolean firstPage;
    public GuestListContract.GuestListView view;
    public InfluenceRequest request;

    public InfluencePresenter(String userId, boolean firstPage, GuestListContract.GuestListView view) {
        this.userId = userId;
        this.firstPage = firstPage;
        this.view = view;
        createRequest();
    }

    /**
     * Skips null records, so the output can be shorter than the input: 3 records with one null
     * yield 2 cells.
     */
    private List<CellDataHolder> convertToItems(List<InfluenceDataInfo> datalist) {
        List<CellDataHolder> items = new ArrayList<>();
        for (int i = 0; i < datalist.size(); i++) {
            InfluenceDataInfo dataInfo = datalist.get(i);
            if (dataInfo != null) {
                items.add(new InfluenceCell(dataInfo));
            }
        }
        return items;
    }

    public void createRequest() {
        // Binds the request to this presenter, so results come back through onSuccess and onError.
        request = new InfluenceRequest(this);
    }

    @Override
    public void loadPage(String userId, int page) {
        view.showLoading();
        request.loadInfluence(userId, page);
    }

    @Override
    public void onSuccess(List<InfluenceDataInfo> data) {
        // An empty result shows the empty state instead of the list.
        if (CollectionUtils2.isEmpty(data)) {
            view.showEmpty();
        } else {
            List<CellDataHolder> items = convertToItems(data);
            view.showList();
            view.setAdapterData(items);
            view.setFooterNoMore();
        }
    }

    @Override
    public void onError(String err) {
        // The error text goes to a debug tip, and the view shows its error state whichever page
        // was asked for.
        TipsToast2.getInstance().showDebugTips(err);
        view.showError();
    }

}

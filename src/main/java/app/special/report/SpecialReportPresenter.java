/*
 * Connects a SpecialReportView to a SpecialDataLoader. View calls go to the loader: loadData shows
 * the loading state and asks for local data, loadPage requests a page, and onDestroy cancels
 * requests. Loader callbacks then update the view: a report fills the header and then the list or
 * the empty state, loaded items fill the list, and request errors are routed by tag.
 */
package app.special.report;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SpecialReport;

import app.net.request.HttpRequest2;
import app.news.special.list.SpecialReportHelper;
import special.report.loader.SpecialDataLoader;

import java.util.List;

public class SpecialReportPresenter implements SpecialReportContract.Presenter, SpecialDataLoader.Callback {

    public SpecialReportContract.SpecialReportView view;
    public Item item;
    public SpecialDataLoader model;
    public String specialId;
    public boolean emptyOnFailure;

    public SpecialReportPresenter(SpecialReportContract.SpecialReportView v, Item item, String specialId, boolean emptyOnFailure) {
        view = v;
        this.item = item;
        this.specialId = specialId;
        this.emptyOnFailure = emptyOnFailure;
        // The loader gets this presenter as its callback, so results come back through the methods
        // below.
        model = new SpecialDataLoader(item, specialId, this, emptyOnFailure);
    }

    @Override
    public void loadPage(int currentPage) {
        model.requestPage(currentPage);
    }

    @Override
    public void loadData() {
        view.showLoading();
        model.loadDataFromLocal();
    }

    @Override
    public void onDestroy() {
        model.cancelAllRequests();
    }

    @Override
    public void onReportLoaded(SpecialReport report, boolean hasCacheData) {
        view.updateHeaderView(report);
        // The comment count is broadcast only when hasCacheData is true.
        if (hasCacheData) view.broadCastCommentNum(report);

        List<Item> items = SpecialReportHelper.buildSpecialItems(report, model.getPendingPages());

        // With no items, the empty state is shown only if hasCacheData or emptyOnFailure is set;
        // otherwise the view is left in its current state.
        if (items != null && items.size() != 0) {
            view.setAdapterData(items);
            view.showList();
        } else if (hasCacheData || emptyOnFailure) {
            view.showEmpty();
        }
    }

    @Override
    public void onItemsLoaded(List<Item> items) {
        view.setAdapterData(items);
        view.showList();
    }

    @Override
    public void onRequestError(HttpRequest2 request, int statusCode) {
        // The request's extra tag decides the outcome: a special-list failure shows the error
        // page, a news-list failure shows a status message and a network toast, and any other tag
        // is ignored.
        if (request.matchExtraTag("news_list_request_tag",
                "getQQNewsSpecialListItems")) {
            view.showError();
        } else if (request.matchExtraTag("news_list_request_tag",
                "getQQNewsListItems")) {
            view.showManualMessage(statusCode);
            view.toastNetError();
        }
    }

    /**
     * Same path as loadData, so the loading state is shown again.
     */
    public void reload() {
        loadData();
    }
}

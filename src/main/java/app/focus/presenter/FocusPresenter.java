/*
 * Links a QA list view to MyFocusQaDataManager: view actions start, continue or retry loading, and
 * the model's callbacks decide what the view shows. A first page replaces the list or shows the
 * empty or error state; later pages append items and update the footer.
 */
package app.focus.presenter;

import com.tencent.news.model.pojo.Item;

import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.util.List;

/**
 * Connects the focus list view with its data manager.
 */
public class FocusPresenter
        implements MyFocusQaContract.Presenter
                 , MyFocusQaDataManager.DataLoadCallback {

    public MyFocusQaContract.QaListView      view;
    public MyFocusQaDataManager model;


    public FocusPresenter(MyFocusQaContract.QaListView view) {
        this.view  = view;
        // The model gets this presenter as its callback, so its results return through
        // onDataLoaded, onLoadSuccess and onLoadError.
        this.model = new MyFocusQaDataManager(this);
    }

    // show loading and fetch first page, only with a logged-in user
    @Override
    public void onStart() {
        if (StringUtils.isEmpty(UserInfoManager.getQqOrWxUserId())) {
            return;
        }
        view.showLoading();
        view.showFooter();
        model.loadFirstPageAsync();
    }

    // fetch current page
    @Override
    public void onEnd() {
        // Unlike onStart and onRetry, this does not check for a logged-in user.
        model.requestCurrentPage();
    }

    // reload first page, only with a logged-in user
    @Override
    public void onRetry() {
        if (StringUtils.isEmpty(UserInfoManager.getQqOrWxUserId())) {
            return;
        }
        model.requestFirstPage();
    }

    // hand items over to the model
    @Override
    public void onDataLoaded(List<Item> items) {
        model.replaceQaItems(items);
    }

    // page loaded -> update view
    @Override
    public void onLoadSuccess(List<Item> items, int pageIndex, boolean hasMore) {
        // Example: page 0 with no items shows the empty state and leaves the footer untouched;
        // page 2 with no items only marks the footer as having no more.
        if (pageIndex == 0) {
            if (items == null || items.size() == 0) {
                view.showEmpty();
            } else {
                view.setAdapterData(items);
                view.showList();
                if (hasMore) {
                    view.setFooterHaveMore();
                } else {
                    view.setFooterNoMore();
                }
            }
        } else {
            if (items != null && items.size() != 0) {
                view.addAdapterData(items);
                if (hasMore) {
                    view.setFooterHaveMore();
                } else {
                    view.setFooterNoMore();
                }
            } else {
                view.setFooterNoMore();
            }
        }
    }

    // page load failed -> error handling
    @Override
    public void onLoadError(int pageIndex) {
        // A failed first page replaces the screen with the error state; a failed later page keeps
        // the list and shows a message instead.
        if (pageIndex == 0) {
            view.toastError();
            view.showError();
        } else {
            view.showManualMessage();
            view.toastError();
        }
    }
}

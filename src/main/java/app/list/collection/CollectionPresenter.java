/*
 * Connects the collection view to its network request. loadData forwards to a CollectionRequest
 * that has this presenter as its callback, and the three callbacks turn each page of results, or
 * an error, into view state changes. The request keeps the page counter, so repeated loadData
 * calls fetch successive pages.
 */
package app.list.collection;

import com.tencent.news.model.pojo.Item;

import app.list.collection.request.CollectionRequest;
import app.util.CollectionUtils2;
import tips.toast.TipsToast2;

import java.util.List;

public class CollectionPresenter implements
        CollectionContract.DataLoader,
        CollectionRequest.RequestCallback {

    public CollectionContract.CollectionView view;
    public CollectionRequest request;
    public String userId;
    public String title;

    public CollectionPresenter(
            CollectionContract.CollectionView view,
            String userId,
            String title) {
        this.view = view;
        this.userId = userId;
        this.title = title;
        // Passing this means results come back through onFirstPage, onMorePage and onError.
        request = new CollectionRequest(this);
    }

    @Override
    public void loadData(String userId) {
        request.loadCollection(userId);
    }

    @Override
    public void onFirstPage(List<Item> items) {
        // An empty first page shows the empty state. A non-empty one always sets the footer to
        // have-more, because only an empty later page signals the end.
        if (CollectionUtils2.isEmpty(items)) {
            view.showEmpty();
        } else {
            view.setAdapterData(items);
            view.showList();
            view.setFooterHaveMore();
        }
    }

    @Override
    public void onMorePage(List<Item> items) {
        if (CollectionUtils2.isEmpty(items)) {
            // An empty later page is taken as the end of the list.
            view.setFooterNoMore();
        } else {
            view.addAdapterData(items);
            view.setFooterHaveMore();
        }
    }

    @Override
    public void onError(String err, boolean isFirstPage) {
        TipsToast2.getInstance().showDebugTips(err);
        // The flag chooses a full error screen for the first page; a failed later page keeps the
        // list and shows a message instead.
        if (isFirstPage) {
            view.showError();
        } else {
            view.showManualMessage();
        }
    }

}

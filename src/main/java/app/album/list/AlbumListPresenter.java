/*
 * Turns a list view's page requests into UserPageFetcher calls and maps its results to view
 * states. The first page decides between the empty state and the list; later pages only append
 * items. Either kind of page then sets the footer from hasMore.
 */
package app.album.list;

import com.tencent.news.model.pojo.Item;

import tips.toast.TipsToast2;
import app.util.CollectionUtils2;

import java.util.List;

public class AlbumListPresenter implements ListContract.ListPresenter, UserPageFetcher.FetchCallback {

    private UserPageFetcher model;
    private ListContract.ListView2 view;
    private boolean ignoreUserId;

    public AlbumListPresenter(ListContract.ListView2 view, boolean ignoreUserId) {
        this.view = view;
        this.ignoreUserId = ignoreUserId;
        model = new UserPageFetcher(this);
    }

    @Override
    public void requestPage(String index, String tabType) {

    }

    @Override
    public void loadPage(String tabType, String userId) {
        // The view's page id arrives here as tabType.
        if (ignoreUserId) {
            model.fetch(tabType, "");
        } else {
            model.fetch(tabType, userId);
        }
    }

    @Override
    public void onPageLoaded(List<Item> list, boolean isFirst, boolean hasMore) {
        if (isFirst) {
            if (CollectionUtils2.isEmpty(list)) {
                view.showEmpty();
            } else {
                view.setAdapterData(list);
                view.showList();
                if (hasMore) {
                    view.setFooterHaveMore();
                } else {
                    view.setFooterNoMore();
                }
            }
        } else {
            // An empty later page adds nothing and only marks the footer as having no more.
            if (CollectionUtils2.isEmpty(list)) {
                view.setFooterNoMore();
            } else {
                view.addAdapterData(list);
                if (hasMore) {
                    view.setFooterHaveMore();
                } else {
                    view.setFooterNoMore();
                }
            }
        }
    }

    @Override
    public void onLoadFailed(boolean isFirst, String msg) {
        // The failure message is shown only as a debug tip. A failed first page shows the error
        // state; a failed later page switches the footer to manual loading.
        TipsToast2.getInstance().showDebugTips(msg);
        if (isFirst) {
            view.showError();
        } else {
            view.showManualMessage();
        }
    }
}

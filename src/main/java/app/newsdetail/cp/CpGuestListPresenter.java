/*
 * Drives a refreshable list either for a Cp page (isCp) or for the item named by itemId,
 * delegating requests to an RssItemsLoader and rendering the replies on the view. loadChannelPage
 * fetches the first page and loadChannel fetches the next; in Cp mode the loader receives empty
 * ids. Replies come back through onDataLoaded and onRequestFailed, where the HttpTag separates a
 * first-page reply from a load-more reply. onResult copies a count from a GuestInfo or CpInfo onto
 * the loaded items. The loader must be set through setHeaderCallback(RssItemsLoader) before any
 * load call.
 */
package app.newsdetail.cp;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;

import app.util.CollectionUtils2;
import app.list.adapter.ChannelListAdapter;
import album.detail.pager.AlbumDataHost;
import rss.list.RssItemsLoader;
import rss.list.RssListContract;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class CpGuestListPresenter implements RssListContract.Presenter, RssListContract.ResultCallback, RssItemsLoader.ViewCallback {

    public String itemId;
    public String source;
    public boolean isCp;
    /**
     * Load calls and reply callbacks write to this view without a null check; only getItems
     * tolerates a null view.
     */
    public RssListContract.RefreshListView view;
    /**
     * The loader that receives every request; it is set by setHeaderCallback(RssItemsLoader), not
     * by the constructor.
     */
    public RssItemsLoader presenter;

    public CpGuestListPresenter(RssListContract.RefreshListView view, String itemId, boolean isCp,
                                String source) {
        this.view = view;
        this.itemId = itemId;
        this.isCp = isCp;
        this.source = source;
    }

    /**
     * This overload takes the loader; the DataCallback overload further down is a separate method.
     */
    public void setHeaderCallback(RssItemsLoader rssItemsLoader) {
        presenter = rssItemsLoader;
    }

    @Override
    public void attachView(RssListContract.RefreshListView view) {
        //no-op
    }

    @Override
    public ChannelListAdapter getListAdapter() {
        return null;
    }

    public List<Item> getItems() {
        // Falls back to a new empty list when there is no view.
        return (view == null) ? (new ArrayList<Item>()) : (view.getAdapterData());
    }

    @Override
    public void loadChannelPage(final String networkType, final String appVersion, final String
            sName) {
        // A non-Cp list without an item id has nothing to request, so it returns before even
        // showing the loading state.
        if (TextUtils.isEmpty(itemId) && !isCp) {
            return;
        }

        view.showLoading();
        // When offline, the loading state shown above is replaced by the error state after 100 ms
        // on the UI thread.
        if (!NetStatusUtils.isConnected()) {
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    view.showError();
                }
            }, 100);
            return;
        }

        view.showFooter();

        // The Cp branch sends empty id, network type and app version strings, keeping only sName
        // and source.
        if (NetStatusUtils.isConnected()) {
            if (isCp) {
                presenter.loadFirstPageData("", "", "", sName, source);
            } else {
                presenter.loadFirstPageData(itemId, networkType, appVersion, sName, source);
            }
        }
    }

    @Override
    public void setCallback(AlbumDataHost.DataCallback callback) {

    }

    @Override
    public void setHeaderCallback(AlbumDataHost.DataCallback callback) {
        setCallback(callback);
    }

    @Override
    public void loadChannel(String sQuery, String sSelectNum) {
        // Cp mode passes empty strings for both the item id and the query.
        if (isCp) {
            presenter.loadMore("", "", sSelectNum, source);
        } else {
            presenter.loadMore(itemId, sQuery, sSelectNum, source);
        }
    }

    @Override
    public void onShow() {
        //no-op
    }

    @Override
    public void onHide() {
        //no-op
    }

    @Override
    public void onDestroy() {
        //no-op
    }

    @Override
    public void onDataLoaded(HttpTagDispatch.HttpTag httpTag, List<Item> dataList, boolean hasMore) {
        // First-page reply: a non-empty list replaces the adapter data and the footer follows
        // hasMore, while a null or empty list shows the empty state. Replies with any other tag
        // are ignored.
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(httpTag)) {
            if (dataList != null && dataList.size() != 0) {
                view.setAdapterData(dataList);
                view.refreshComplete();
                view.showList();
                if (hasMore) {
                    view.setFooterHaveMore();
                } else {
                    view.setFooterNoMore();
                }
            } else {
                view.showEmpty();
            }
        } else if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(httpTag)) {
            // Load-more reply: items are appended; an empty page only marks the footer as having
            // no more.
            if (dataList != null && dataList.size() != 0) {
                view.addAdapterData(dataList);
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

    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag httpTag) {
        // A failed first page shows the full error state, a failed load-more shows only a manual
        // message, and any other tag changes nothing.
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(httpTag)) {
            view.showError();
        } else if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(httpTag)) {
            view.showManualMessage();
        }
    }

    @Override
    public void onRequestRejected() {
        // A rejected request only scrolls the list to the top.
        view.scrollToTop();
    }

    @Override
    public void onResult(Object o, List<Item> items) {
        // Ignores a null source object or an empty item list; null items inside the list are
        // skipped.
        if (o == null) {
            return;
        }
        if (CollectionUtils2.isEmpty(items)) {
            return;
        }
        for (Item item : items) {
            if (item == null) {
                continue;
            }
            // A GuestInfo copies its fansnum onto items that carry userInfo and sets page type
            // "207"; the continue skips the CpInfo check for those items.
            if (o instanceof GuestInfo) {
                if (item.userInfo != null) {
                    item.userInfo.fansnum = ((GuestInfo) o).fansnum;
                    item.setPageArticleType("207");
                    continue;
                }
            }
            // A CpInfo copies its getSubCount value onto items that carry a card and sets page
            // type "509".
            if (o instanceof CpInfo) {
                if (item.card != null) {
                    item.card.subCount = ((CpInfo) o).getSubCount();
                    item.setPageArticleType("509");
                }
            }
        }
    }
}

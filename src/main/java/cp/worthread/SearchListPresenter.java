/*
 * Presents a search result list. search asks RssListPresenter for the first page and loadMore asks
 * for the next, both with the stored keyword and extraId. Results come back through
 * RssListCallback and are routed by HTTP tag: RSS_INDEX_ANDITEMS_OLD replaces the adapter data as
 * the first page, and RSS_LIST_ITEMS appends a further page. Failures split the same way, into a
 * full error state or a message that keeps the list.
 */
package cp.worthread;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import cp.subscribe.rss.RssContract;

import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchListPresenter implements
        RssContract.Presenter, RssListPresenter.RssListCallback {

    public RssContract.RssListView view;
    public String keyword;
    public RssListPresenter requestSender;
    public boolean isHotWord;
    public String extraId;


    public SearchListPresenter(RssContract.RssListView view, String keyword, boolean isHotword, String extraId) {
        this.view = view;
        this.keyword = keyword;
        this.isHotWord = isHotword;
        this.extraId = extraId;

        requestSender = new RssListPresenter(this, isHotWord);
    }


    /**
     * 搜索
     *
     * @param uin
     * @param loginType
     */
    @Override
    public void search(String uin, String loginType) {
        // An empty keyword is allowed only for hot-word searches.
        if (TextUtils.isEmpty(keyword) && !isHotWord) {
            return;
        }

        view.showLoading();

        if (!NetStatusUtils.isConnected()) {
            // When offline, loading is shown first and the error replaces it 100 ms later on the
            // UI thread.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    view.showError();
                }
            }, 100);
            return;
        }

        view.showFooter();

        // Connectivity is read again, so a drop between the two checks skips the request but
        // leaves the footer shown.
        if (NetStatusUtils.isConnected()) {
            requestSender.loadRssIndex(keyword, uin, extraId, loginType);
        }
    }


    @Override
    public void loadMore(String uin) {
        if (null == requestSender) {
            return;
        }
        requestSender.loadMoreRss(keyword, extraId, uin);
    }


    /************************* RssListCallback *************************/
    @Override
    public void onItemsLoaded(HttpTagDispatch.HttpTag tag, List<Item> items, boolean hasMore) {
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(tag)) {
            // An empty first page shows the empty state and leaves the footer unchanged.
            if (items == null || items.size() == 0) {
                view.showEmpty();
                return;
            }

            view.setAdapterData(items);
            view.showList();
            if (hasMore) {
                view.setFooterHaveMore();
            } else {
                view.setFooterNoMore();
            }
        } else if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(tag)) {
            if (items == null || items.size() == 0) {
                // An empty further page only ends paging; the list already shown stays.
                view.setFooterNoMore();
                return;
            }

            view.addAdapterData(items);
            if (hasMore) {
                view.setFooterHaveMore();
            } else {
                view.setFooterNoMore();
            }
        }
    }


    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag httpTag) {
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(httpTag)) {
            view.showError();
        } else if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(httpTag)) {
            // A failed further page keeps the current list and only shows a message.
            view.showManualMessage();
        }
    }


    @Override
    public void onRefreshFinished() {
        // A finished refresh clears the adapter data.
        view.clearAdapterData();
    }


    public List<Item> getItems() {
        // Without a view, a new empty list is returned rather than null.
        if (null != view)
            return view.getAdapterData();
        else
            return new ArrayList<>();
    }
}

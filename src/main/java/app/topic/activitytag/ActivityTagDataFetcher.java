/*
 * Loads a tag's activity items page by page through GETs with setIgnoreCache(true), parsed into
 * ItemsByLoadMore; refresh restarts at page 0 and loadMore asks for the page held in page. The
 * inner Action1 classes take the RxJava result. On code 0 they stamp each item with the page just
 * fetched, advance page and report success; otherwise they report onError. page is the only state
 * the two paths share, and before any refresh it is 0.
 */
package app.topic.activitytag;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.news.request.NewsRequestFactory;
import app.net.request.TnRequest;

import java.util.Iterator;
import java.util.List;

public final class ActivityTagDataFetcher {

    public interface DataResponseListener {

        void onError(boolean isRefresh, String msg);

        void onRefreshSuccess(List<? extends Item> list, boolean isMore);

        void onLoadMoreSuccess(List<? extends Item> list, boolean isMore);
    }

    public DataResponseListener listener;
    /**
     * Next page to request. Only a successful response advances it, so after an error a retry asks
     * for the same page.
     */
    public int page;

    public ActivityTagDataFetcher(DataResponseListener dataResponseListener) {
        this.listener = dataResponseListener;
    }

    /**
     * For example, after one successful refresh page is 1, so this sends page=1, tags its items
     * with 1 and leaves page at 2.
     */
    public final void loadMore(String str) {
        new TnRequest.GetRequest<ItemsByLoadMore>(NewsRequestFactory.hobbyApiHost +"fentario/newsCenter/news/activityTagList")
                .addUrlParams("tagId", str)
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(LoadMoreItemsParser.instance).setIgnoreCache(true).toObservable().subscribe(new LoadMoreSuccessAction(),
                new LoadMoreErrorAction());
    }

    public final void refresh(String str) {
        page = 0;
        new TnRequest.GetRequest<ItemsByLoadMore>(NewsRequestFactory.hobbyApiHost + ActivityTagUrls.activityTagListUrl)
                .addUrlParams("tagId", str)
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(RefreshItemsParser.instance).setIgnoreCache(true).toObservable().subscribe(new RefreshSuccessAction(),
                new RefreshErrorAction());
    }

    /**
     * Runs before page is incremented, so items carry the number of the page they came from; a
     * null list is skipped.
     */
    private final void setArticlePages(List<? extends Item> list) {
        if (list != null) for (Iterator it = list.iterator(); it.hasNext(); ) {
            ((Item) it.next()).articlePage = page;
        }
    }

    class RefreshSuccessAction implements rx.functions.Action1<ItemsByLoadMore> {

        RefreshSuccessAction() {
        }

        @Override
        public void call(ItemsByLoadMore itemsByLoadMore) {
            // A null result or a nonzero code counts as failure, and the message is passed only
            // when a result exists.
            if (itemsByLoadMore != null && itemsByLoadMore.code == 0) {
                setArticlePages(itemsByLoadMore.getNewsList());
                page++;
                listener.onRefreshSuccess(itemsByLoadMore.getNewsList(), itemsByLoadMore.isHasMore());
            } else {
                listener.onError(true, itemsByLoadMore != null ? itemsByLoadMore.msg : null);
            }
        }
    }

    class RefreshErrorAction implements rx.functions.Action1<Throwable> {
        RefreshErrorAction() {
        }

        @Override
        public void call(Throwable th) {
            // isRefresh is true here and false in the load-more handlers, so the listener can tell
            // which request failed.
            listener.onError(true, th != null ? th.getMessage() : null);
        }
    }

    class LoadMoreSuccessAction implements rx.functions.Action1<ItemsByLoadMore> {
        LoadMoreSuccessAction() {
        }

        @Override
        public void call(ItemsByLoadMore itemsByLoadMore) {
            if (itemsByLoadMore != null && itemsByLoadMore.code == 0) {
                setArticlePages(itemsByLoadMore.getNewsList());
                page++;
                listener.onLoadMoreSuccess(itemsByLoadMore.getNewsList(), itemsByLoadMore.isHasMore());
            } else {
                listener.onError(false, itemsByLoadMore != null ? itemsByLoadMore.msg : null);
            }
        }
    }

    class LoadMoreErrorAction implements rx.functions.Action1<Throwable> {
        LoadMoreErrorAction() {
        }

        @Override
        public void call(Throwable th) {
            listener.onError(false, th != null ? th.getMessage() : null);
        }
    }
}

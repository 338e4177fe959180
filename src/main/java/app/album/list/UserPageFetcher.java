/*
 * Requests pages of list items over HTTP, skipping the cache, and reports each result to a
 * FetchCallback. The page number lives in the fetcher and is shared by every fetch call. isFirst
 * is true while that number is still 0, so a first page that fails is reported as a first page
 * again on retry.
 */
package app.album.list;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import net.braretro.NetGlobals;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import rx.functions.Action1;

import java.util.List;

/**
 * 获取个人页主页一列表数据
 */
public class UserPageFetcher {

    private static final String USER_PAGE_LIST_PATH = "hobby/userPage/list";

    /**
     * Starts at 0 and advances only after a successful response. A failed request is sent again
     * with the same page value.
     */
    private int pageIndex = 0;

    private FetchCallback callback;

    public UserPageFetcher(FetchCallback callback) {
        this.callback = callback;
    }

    public void fetch(String tabType, String userId) {
        new TnRequest.GetRequest<ItemsByLoadMore>(NetGlobals.getHostProvider().getBaseUrl()
                + USER_PAGE_LIST_PATH)
                .addUrlParams("tabType", tabType)
                .addUrlParams("page", String.valueOf(pageIndex))
                .addUrlParams("userId", userId)
                .setResultHandler(new ResponseParser<ItemsByLoadMore>() {
                    @Override
                    public ItemsByLoadMore parser(String response) throws Exception {
                        return GsonProvider.getFullGson().fromJson(response, ItemsByLoadMore.class);
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<ItemsByLoadMore>() {
                    @Override
                    public void call(ItemsByLoadMore response) {
                        // Only code 0 counts as success; any other code reports the response
                        // message as a failure, and the page is not advanced.
                        if (response.code == 0) {
                            if (callback != null) {
                                callback.onPageLoaded(response.getNewsList(), pageIndex == 0, response.isHasMore());
                            }
                            // This runs after the callback, so isFirst reflects the page just
                            // loaded. For example, the first success sends page=0 with isFirst
                            // true, and the next fetch sends page=1.
                            pageIndex++;
                        } else {
                            if (callback != null) {
                                callback.onLoadFailed(pageIndex == 0, response.msg);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // Transport and parsing errors report the exception message.
                            callback.onLoadFailed(pageIndex == 0, throwable.getMessage());
                        }
                    }
                });
    }

    public interface FetchCallback {
        void onPageLoaded(List<Item> list, boolean isFirst, boolean hasMore);

        void onLoadFailed(boolean isFirst, String msg);
    }
}

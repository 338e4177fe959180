/*
 * Runs paged content searches as GET requests to the hobby API host plus ContentUrls.URL_PATH,
 * always bypassing the cache. refresh restarts at page 0, and loadMore asks for whatever page the
 * counter holds, so loadMore depends on an earlier successful refresh. A response counts as
 * success only when it is non-null with code 0; the counter then advances, every item is tagged
 * with a query type derived from the sort field, and the listener gets the list. A null result, a
 * non-zero code or a thrown error all go to onError, flagged by whether the request was a refresh.
 */
package app.hobby.search.fetch;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;

import app.news.request.NewsRequestFactory;
import app.net.request.TnRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.functions.Action1;

public final class SearchContentFetcher {

    /**
     * isFirstRequest in onError is true for failures from refresh and false for failures from
     * loadMore.
     */
    public interface ContentDataListener {

        void onFirstDataLoaded(@Nullable List<? extends Item> articleList, boolean isHasMore);

        void onMoreDataLoaded(@Nullable List<? extends Item> items, boolean isHasMore);

        void onError(boolean isFirstRequest, @Nullable String msg);
    }

    public ContentDataListener listener;
    /**
     * Index of the next page to request. For example, refresh sends page=0 and a success makes it
     * 1; loadMore then sends page=1, and a success makes it 2.
     */
    public int page;

    public SearchContentFetcher(@NotNull ContentDataListener onDataResponseListener) {
        this.listener = onDataResponseListener;
    }

    public void refresh(@Nullable final String keyWord, @Nullable final String sortField) {
        // The reset happens before the URL is built, so the refresh request always carries page=0.
        page = 0;
        new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + ContentUrls.URL_PATH)
                .addUrlParams("key", keyWord)
                .addUrlParams("sortField", sortField)//hotValue:desc,publishTime:asc
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(FirstPageContentParser.instance)
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<ItemsByLoadMore>() {
                    @Override
                    public void call(@Nullable ItemsByLoadMore result) {
                        // A null result means the parser produced nothing; it is reported with a
                        // null message rather than being dereferenced.
                        if (result != null && result.code == 0) {
                            // The counter advances before the listener runs, so a loadMore started
                            // from inside onFirstDataLoaded already asks for the following page.
                            page++;
                            // Tagging happens first so the listener receives items whose queryType
                            // is already set.
                            assignQueryType(result.getNewsList(), sortField);
                            listener.onFirstDataLoaded(result.getNewsList(), result.isHasMore());
                        } else {
                            listener.onError(true, result == null ? null : result.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(@Nullable Throwable throwable) {
                        // Request and parse exceptions take the same onError route as a bad
                        // response code.
                        listener.onError(true, throwable == null ? null : throwable.getMessage());
                    }
                });
    }


    public void loadMore(@Nullable final String keyWord, @Nullable final String sortField) {
        // page is not reset here. The request reuses the value left by the last successful call.
        new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + ContentUrls.URL_PATH)
                .addUrlParams("key", keyWord)
                .addUrlParams("sortField", sortField)
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(MorePageContentParser.instance)
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<ItemsByLoadMore>() {
                    @Override
                    public void call(@Nullable ItemsByLoadMore result) {
                        if (result != null && result.code == 0) {
                            // Only success advances the counter, so after a failure, calling
                            // loadMore again asks for the same page.
                            page++;
                            assignQueryType(result.getNewsList(), sortField);
                            listener.onMoreDataLoaded(result.getNewsList(), result.isHasMore());
                        } else {
                            listener.onError(false, result == null ? null : result.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(@Nullable Throwable throwable) {
                        listener.onError(false, throwable == null ? null : throwable.getMessage());
                    }
                });
    }

    // Maps the sort field to the query type stored on each item.
    @NotNull
    public String convertType(@Nullable String sortField) {
        // "all" is the fallback for null and for any value without a case, so "publishTime:desc"
        // also yields "all".
        String type = "all";
        // The null guard is needed because a switch on a null String throws NullPointerException.
        if (sortField != null) {
            switch (sortField) {
                case "hotValue:desc":
                    type = "hot";
                    break;
                case "publishTime:asc":
                    type = "new";
                    break;
            }
        }
        return type;
    }

    /**
     * Overwrites queryType on each item in place. A null list does nothing, and every item
     * receives the same value for a given sortField.
     */
    public void assignQueryType(@Nullable List<? extends Item> list, @Nullable String sortField) {
        if (list != null) {
            for (Item item : list) {
                item.queryType = convertType(sortField);
            }
        }
    }

}

/*
 * Runs paged user searches as GET requests to the hobby API host plus UserUrls.URL_PATH, with the
 * cache ignored. The flow matches the content search without a sort field: refresh resets the page
 * counter to 0, and loadMore sends the counter's current value. A non-null response with code 0
 * advances the counter and hands getUserList to the listener. Anything else, including thrown
 * errors, becomes onError marked with whether it came from refresh.
 */
package app.hobby.search.fetch;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.search.tab.model.PrivaTroUserInfo;

import app.news.request.NewsRequestFactory;
import app.net.request.TnRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.functions.Action1;

public final class UserSearchFetcher {

    public interface UserDataListener {

        void onFirstDataLoaded(@Nullable List<? extends GuestInfo> list, boolean isHasMore);

        void onMoreDataLoaded(@Nullable List<? extends GuestInfo> items, boolean isHasMore);

        void onError(boolean isFirstRequest, @Nullable String msg);
    }

    public UserDataListener listener;

    /**
     * Next page to request. refresh sets it to 0, and each successful response adds one; a failure
     * leaves it unchanged.
     */
    public int page;

    public UserSearchFetcher(@NotNull UserDataListener onDataResponseListener) {
        this.listener = onDataResponseListener;
    }

    public void refresh(@Nullable final String keyWord) {
        // Set before the request is built, so refresh always asks for page 0 whatever earlier
        // loads reached.
        page = 0;
        new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + UserUrls.URL_PATH)
                .addUrlParams("key", keyWord)
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(FirstPageUserParser.instance)
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<PrivaTroUserInfo>() {
                    @Override
                    public void call(@Nullable PrivaTroUserInfo result) {
                        // Code 0 is the only success value. A null result is turned into onError
                        // with a null message.
                        if (result != null && result.code == 0) {
                            // Incremented before the listener is notified, so a loadMore triggered
                            // from onFirstDataLoaded requests page 1.
                            page++;
                            listener.onFirstDataLoaded(result.getUserList(), result.isHasMore());
                        } else {
                            // Here the error text comes from getMsg on the response object.
                            listener.onError(true, result == null ? null : result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(@Nullable Throwable throwable) {
                        // Exceptions from the request or parser reach the listener as a
                        // first-request error carrying the throwable's message.
                        listener.onError(true, throwable == null ? null : throwable.getMessage());
                    }
                });
    }


    public void loadMore(@Nullable final String keyWord) {
        // Sends the current counter without resetting it. Without a prior successful refresh, this
        // asks for page 0.
        new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + UserUrls.URL_PATH)
                .addUrlParams("key", keyWord)
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(MorePageUserParser.instance)
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<PrivaTroUserInfo>() {
                    @Override
                    public void call(@Nullable PrivaTroUserInfo result) {
                        if (result != null && result.code == 0) {
                            // Failures skip this step, so a retry of loadMore targets the same
                            // page.
                            page++;
                            listener.onMoreDataLoaded(result.getUserList(), result.isHasMore());
                        } else {
                            listener.onError(false, result == null ? null : result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(@Nullable Throwable throwable) {
                        // Load-more exceptions are flagged false so the listener can tell them
                        // apart from refresh failures.
                        listener.onError(false, throwable == null ? null : throwable.getMessage());
                    }
                });
    }
}

/*
 * Fetches the user's collection list ten items per call and reports each result to a
 * RequestCallback. It uses its own page counter to choose between the first-page and more-page
 * callbacks. The counter starts at 0 and advances only after a successful response, so a failed
 * page is requested again on the next call. The body is parsed with Gson into a
 * HobbyFavorDataInfo, whose code decides success.
 */
package app.list.collection.request;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.my.model.HobbyFavorDataInfo;
import net.braretro.NetGlobals;
import rx.functions.Action1;

import java.util.List;

public class CollectionRequest {

    public static final String COLLECTION_URL = "fentario/newsCenter/user/getMyCollectionList";

    /**
     * Zero-based index of the next page to fetch. It is sent as the page parameter and also tells
     * the callback whether a result or error belongs to the first page.
     */
    public int page = 0;

    public interface RequestCallback {
        void onFirstPage(List<Item> list);
        void onMorePage(List<Item> list);
        void onError(String msg, boolean isFirsPage);
    }

    public RequestCallback callback;

    public CollectionRequest(RequestCallback callback) {
        this.callback = callback;
    }

    public void loadCollection(String userId) {
        // The URL is the current host plus COLLECTION_URL, with num fixed at 10. The cache is
        // ignored, so each call reaches the server.
        new TnRequest.GetRequest<>(NetGlobals.getHostProvider().getHost() + COLLECTION_URL)
                .addUrlParams("userId", userId)
                .addUrlParams("num", "10")
                .addUrlParams("page", String.valueOf(page))
                .setResultHandler(new ResponseParser<HobbyFavorDataInfo>() {
                    @Override
                    public HobbyFavorDataInfo parser(String s) throws Exception {
                        return GsonProvider.getFullGson().fromJson(s, HobbyFavorDataInfo.class);
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<HobbyFavorDataInfo>() {
                    @Override
                    public void call(HobbyFavorDataInfo hobbyFavorDataInfo) {
                        // With a null callback the result is dropped and the counter does not
                        // advance.
                        if (callback != null) {
                            // Code 0 marks success; any other code is reported with the server
                            // message. Example: with page at 0, a success calls onFirstPage and
                            // page becomes 1, so the next call requests page 1 and reports through
                            // onMorePage.
                            if (hobbyFavorDataInfo.getCode() == 0) {
                                if (page == 0) {
                                    callback.onFirstPage(hobbyFavorDataInfo.getItems());
                                } else {
                                    callback.onMorePage(hobbyFavorDataInfo.getItems());
                                }
                                page++;
                            } else {
                                callback.onError(hobbyFavorDataInfo.getMsg(), page == 0);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // Network or parse failures land here with page unchanged, so
                            // isFirstPage describes the page that failed.
                            callback.onError(throwable.getMessage(), page == 0);
                        }
                    }
                });
    }

}

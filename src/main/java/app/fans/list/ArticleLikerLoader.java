/*
 * Fetches the paged list of users who liked one article over HTTP and reports each result to an
 * InteractUserCallback. loadFirstPage resets the page counter to 1 and reports through
 * onLoadSuccess. loadNextPage sends the current counter plus the cursor from the previous response
 * and reports through onLoadMoreSuccess. Both parse the JSON body with the shared Gson into a
 * FansResult and count it as a success only when msg equals "0". The page counter and
 * lastUserSubTime are shared state advanced only on success, so loadFirstPage must succeed before
 * loadNextPage has a cursor to send.
 */
package app.fans.list;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.my.msg.model.FansResult;

import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.netutil.StringUtils;

import java.util.List;

public class ArticleLikerLoader {

    public static final String ARTICLE_LIKER_API = "getArticleLiker";
    /**
     * Cursor taken from the last successful response and sent by loadNextPage; it stays null until
     * some page has succeeded.
     */
    public String lastUserSubTime;
    /**
     * Article whose likers are loaded. Its id is read on every request, so it must be non-null
     * before either load method runs, and the one-argument constructor does not set it.
     */
    public Item item;
    public InteractUserLoader.InteractUserCallback listener;
    /**
     * Number of the page the next request asks for. For example, after loadFirstPage succeeds it
     * is 2, so the following loadNextPage asks for page 2. A failed request leaves it unchanged,
     * so a retry asks for the same page.
     */
    public int page = 1;

    public ArticleLikerLoader(InteractUserLoader.InteractUserCallback listener) {
        this.listener = listener;
    }

    public ArticleLikerLoader(InteractUserLoader.InteractUserCallback listener, Item item) {
        this.listener = listener;
        this.item = item;
    }

    public void loadFirstPage() {
        // Restarting resets only the counter; lastUserSubTime is not cleared here but is
        // overwritten when this page succeeds.
        page = 1;
        new TnRequest.GetRequest<FansResult>(NewsRequestFactory.RL_BASE_URL +
                ARTICLE_LIKER_API)
                .addUrlParams("page", page + "")
                .addUrlParams("itemId", StringUtils.encode(item.id))
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<FansResult>() {
                    @Override
                    public FansResult parser(String s) throws Exception {
                        return GsonProvider.getFullGson().fromJson(s, FansResult.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<FansResult>() {
                    @Override
                    public void onSuccess(TnRequest<FansResult> request,
                                          NetworkResponse<FansResult> response) {
                        FansResult data = response.getData();
                        // A missing body or any msg other than "0" counts as a failure. The true
                        // passed on failure makes ArticleLikerPresenter show its full error state,
                        // since nothing is listed yet.
                        if (data != null && "0".equals(data.msg)) {
                            lastUserSubTime = data.getLastSubTime();
                            if (listener != null) {
                                listener.onLoadSuccess(data.getGuestList());
                            }
                            // Incremented only after the listener has been told, so page 1 counts
                            // as done just on success.
                            page++;
                        } else {
                            if (listener != null) {
                                listener.onLoadFailed(true);
                            }
                        }
                    }

                    // Cancellation neither reports to the listener nor advances the page, so the
                    // listener hears nothing at all.
                    @Override
                    public void onCanceled(TnRequest<FansResult> request,
                                           NetworkResponse<FansResult> response) {
                    }

                    @Override
                    public void onError(TnRequest<FansResult> request,
                                        NetworkResponse<FansResult> response) {
                        if (listener != null) {
                            listener.onLoadFailed(true);
                        }
                    }
                })
                .newRequest()
                .execute();
    }

    public void loadNextPage() {
        new TnRequest.GetRequest<FansResult>(NewsRequestFactory.RL_BASE_URL +
                ARTICLE_LIKER_API)
                .addUrlParams("page", page + "")
                .addUrlParams("itemId", StringUtils.encode(item.id))
                .addUrlParams("lastUserSubTime", lastUserSubTime)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<FansResult>() {
                    @Override
                    public FansResult parser(String s) throws Exception {
                        return GsonProvider.getFullGson().fromJson(s, FansResult.class);
                    }
                })
                .setResponseCallback(new ResponseCallback<FansResult>() {
                    @Override
                    public void onSuccess(TnRequest<FansResult> request,
                                          NetworkResponse<FansResult> response) {
                        FansResult data = response.getData();
                        if (data != null && "0".equals(data.msg)) {
                            lastUserSubTime = data.getLastSubTime();
                            handleLikers(data.getGuestList());
                            if (listener != null) {
                                listener.onLoadMoreSuccess(data.getGuestList());
                            }
                            page++;
                        } else {
                            // Later-page failures pass false, which ArticleLikerPresenter maps to
                            // showManualMessage rather than showError.
                            if (listener != null) {
                                listener.onLoadFailed(false);
                            }
                        }
                    }

                    @Override
                    public void onCanceled(TnRequest<FansResult> request,
                                           NetworkResponse<FansResult> response) {
                    }

                    @Override
                    public void onError(TnRequest<FansResult> request,
                                        NetworkResponse<FansResult> response) {
                        if (listener != null) {
                            listener.onLoadFailed(false);
                        }
                    }
                })
                .newRequest()
                .execute();
    }

    private void handleLikers(List<GuestInfo> list) {
    }
}

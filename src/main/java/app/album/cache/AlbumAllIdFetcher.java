/*
 * Requests the full list of album topic entries from the server with the cache ignored, and hands
 * the outcome to one DataCallback. The response body is parsed with Gson into an AlbumAllIdInfo.
 * The success handler accepts it only when it parsed and its ret code is 0, and then passes the
 * topic list on. Any other outcome, including a non-zero ret, reaches the callback's onError with
 * the response message. Each fetch call builds and executes a new request, and results arrive
 * through the callback rather than a return value.
 */
package app.album.cache;

import com.tencent.news.album.bean.AlbumAllIdInfo;
import com.tencent.news.model.GsonProvider;

import app.album.cache.AlbumCacheContract.DataCallback;
import app.news.request.NewsRequestFactory;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;

public class AlbumAllIdFetcher {

    /**
     * May be null; every reporting branch checks it first, so a fetcher without a callback still
     * runs the request but reports nothing.
     */
    public DataCallback callback;

    public AlbumAllIdFetcher(DataCallback callback) {
        this.callback = callback;
    }

    public void fetch() {
        new TnRequest.GetRequest<AlbumAllIdInfo>(NewsRequestFactory.RL_BASE_URL + "taf/bsideUserTopicAll")
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<AlbumAllIdInfo>() {
                    @Override
                    public AlbumAllIdInfo parser(String content) throws Exception {
                        AlbumAllIdInfo info = GsonProvider.getFullGson().fromJson(content, AlbumAllIdInfo.class);
                        return info;
                    }
                })
                .setResponseCallback(new ResponseCallback<AlbumAllIdInfo>() {
                    @Override
                    public void onCanceled(TnRequest<AlbumAllIdInfo> request, NetworkResponse<AlbumAllIdInfo> response) {

                    }

                    @Override
                    public void onError(TnRequest<AlbumAllIdInfo> request, NetworkResponse<AlbumAllIdInfo> response) {
                        if (callback != null) {
                            callback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(TnRequest<AlbumAllIdInfo> request, NetworkResponse<AlbumAllIdInfo> response) {
                        AlbumAllIdInfo info = response.getData();
                        if (info != null && info.getRet() == 0) {
                            AlbumAllIdInfo.AlbumAllId info1 = info.getData();
                            if (callback != null) {
                                callback.onSuccess(info1.getTopicList());
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(response.getMessage());
                            }
                        }
                    }
                })
                .newRequest()
                .execute();
    }
}

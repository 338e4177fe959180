/*
 * Sends one topic-management request per call and reports its outcome to a TopicDispatchListener.
 * Both public entry points go through manageTopic and fill the id field they don't use with an
 * empty string: one serves user operations and the other article operations. manageTopic puts the
 * topic id, article ids, action and user ids into the query string and ignores the cache. A reply
 * that parses into an AlbumInfo with ret 0 goes to onDispatch. Every other reply, and any request
 * error, goes to onDispatched with a message.
 */
package app.album.topic;

import com.tencent.news.album.bean.AlbumInfo;
import com.tencent.news.model.GsonProvider;

import app.album.topic.AlbumTopicContract.TopicDispatchListener;
import app.news.request.NewsRequestFactory;
import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;

public class AlbumItemDataFetcher {

    public static final String TAG = "AlbumItemDataFetcher";

    public TopicDispatchListener callback;


    public AlbumItemDataFetcher(TopicDispatchListener callback) {
        this.callback = callback;
    }

    /**
     * Static accessor that the anonymous response callback uses to reach the listener through the
     * enclosing instance.
     */
    public static TopicDispatchListener callback(AlbumItemDataFetcher fetcher) {
        return fetcher.callback;
    }

    public void manageTopicUsers(String id, String userId, String operate) {
        manageTopic("", id, "", userId, operate);
    }

    public void manageTopicArticles(String from, String id, String articleId, String operate) {
        manageTopic(from, id, articleId, "", operate);
    }

    public void manageTopic(final String from, final String id, final String articleId, final String userId, final String operate) {
        new TnRequest.GetRequest<AlbumInfo>(NewsRequestFactory.RL_BASE_URL + "taf/bsideTopicManage")
                .addUrlParams("topic_id", id)
                .addUrlParams("article_ids", articleId)
                .addUrlParams("action", operate)
                .addUrlParams("user_ids", userId)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<AlbumInfo>() {
                    @Override
                    public AlbumInfo parser(String content) throws Exception {
                        AlbumInfo info = GsonProvider.getFullGson().fromJson(content, AlbumInfo.class);
                        return info;
                    }
                })
                .setResponseCallback(new ResponseCallback<AlbumInfo>() {
                    @Override
                    public void onCanceled(TnRequest<AlbumInfo> request, NetworkResponse<AlbumInfo> response) {

                    }

                    @Override
                    public void onError(TnRequest<AlbumInfo> request, NetworkResponse<AlbumInfo> response) {
                        // A message from a parsed body replaces the transport message. For
                        // example, a reply with ret 2 and a msg field reports that msg, while a
                        // failure with no parsed body reports response.getMessage().
                        String msg = response.getMessage();
                        AlbumInfo info = response.getData();
                        if (info != null) {
                            msg = info.getMsg();
                        }
                        callback(AlbumItemDataFetcher.this).onDispatched(from, id, articleId, userId, operate, msg);
                    }

                    @Override
                    public void onSuccess(TnRequest<AlbumInfo> request, NetworkResponse<AlbumInfo> response) {
                        AlbumInfo info = response.getData();
                        if (info != null && info.getRet() == 0) {
                            callback(AlbumItemDataFetcher.this).onDispatch(from, id, articleId, userId, operate);
                        } else {
                            // Routing a non-zero ret through onError gives rejected replies the
                            // same message choice and the same onDispatched report as transport
                            // failures.
                            onError(request, response);
                        }
                    }
                })
                .newRequest()
                .execute();
    }
}

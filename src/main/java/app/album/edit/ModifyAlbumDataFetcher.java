/*
 * Sends one album edit (add, modify or delete) as a GET to the topic-edit endpoint and reports the
 * outcome to a ResultCallback. The reply body is parsed from JSON into AlbumInfo. A ret of 0 goes
 * to onResult, and anything else goes to onResultWithMessage. The callback key is passed through
 * unchanged so the listener can match each reply to its request.
 */
package app.album.edit;

import com.tencent.news.album.bean.AlbumInfo;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.news.request.NewsRequestFactory;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

public class ModifyAlbumDataFetcher {
    public static final String   TAG  = "ModifyAlbumDataFetcher";
    /**
     * These strings are sent as the action parameter and compared again in
     * EditResultHandler.isValid.
     */
    public static final String   ACTION_ADD     = "add";
    public static final String   ACTION_MODIFY  = "modify";
    public static final String   ACTION_DELETE  = "delete";

    public AlbumCallbacks.ResultCallback listener;

    public ModifyAlbumDataFetcher(AlbumCallbacks.ResultCallback listener) {
        this.listener = listener;
    }

    public void sendTopicEdit(final String callbackKey, final String topicId, final String topicName, final String action) {
        // Fields an action doesn't use arrive as empty strings. For example, addAlbum sends
        // topic_id as "".
        new TnRequest.GetRequest<AlbumInfo>(NewsRequestFactory.BASE_URL + "taf/bsideTopicEdit")
                .addUrlParams("topic_id", topicId)
                .addUrlParams("topic_name", topicName)
                .addUrlParams("action", action)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<AlbumInfo>() {
                    @Override
                    public AlbumInfo parser(String s) throws Exception {
                        // Uses the full Gson setup. A malformed body makes fromJson throw out of
                        // parser.
                        AlbumInfo result = GsonProvider.getFullGson().fromJson(s, AlbumInfo.class);
                        return result;
                    }
                })
                .setResponseCallback(new ResponseCallback<AlbumInfo>() {
                    @Override
                    public void onSuccess(TnRequest<AlbumInfo> request, NetworkResponse<AlbumInfo> response) {
                        final AlbumInfo result = response.getData();
                        if (result != null && result.getRet() == 0) {
                            // When the server echoes the item, its id and name replace the
                            // request's own. For an add made by addAlbum, topic_id was sent empty,
                            // so the echoed tpid is the only id the cache gets.
                            if (result.getData() != null && result.getData().getItem() != null) {
                                final AlbumCacheItem info = result.getData().getItem();
                                listener.onResult(callbackKey, info.getTpid(), info.getTpname(), action);
                            } else {
                                // With no echoed item, the id and name from the request are
                                // reported back.
                                listener.onResult(callbackKey, topicId, topicName, action);
                            }
                        } else {
                            // A null body or a nonzero ret goes through onError, so both failure
                            // paths produce one report.
                            this.onError(request, response);
                        }
                    }

                    @Override
                    public void onError(TnRequest<AlbumInfo> request, NetworkResponse<AlbumInfo> response) {
                        // The transport message is the default, and a parsed body's msg replaces
                        // it even when that msg is null.
                        String rawResult = response.getMessage();

                        final AlbumInfo result = response.getData();
                        if (result != null) {
                            rawResult = result.getMsg();
                        }

                        listener.onResultWithMessage(callbackKey, topicId, topicName, action, rawResult);
                    }

                    // A cancelled request reports nothing, so its registry callback is never
                    // notified.
                    @Override
                    public void onCanceled(TnRequest<AlbumInfo> request, NetworkResponse<AlbumInfo> response) {
                    }
                })
                .newRequest()
                .execute();
    }
}

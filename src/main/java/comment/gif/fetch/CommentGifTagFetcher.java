/*
 * Requests the first page of up to MAX_TAG_COUNT hot-search tags from TAG_PATH and parses the JSON
 * with Gson into CommentGifHotSearchResponse. On success the tag list goes to the Action2 callback
 * and is then saved with CommentGifCache.saveHotSearch. A cancel yields (false, null) and an error
 * yields (true, null); a successful response with an empty or missing list triggers neither a
 * callback nor a cache write.
 */
package comment.gif.fetch;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.module.comment.commentgif.model.CommentGifHotSearchResponse;

import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.news.request.NewsRequestFactory;
import app.util.CollectionUtils2;
import comment.gif.util.CommentGifCache;
import rx.functions.Action2;

import java.util.List;

public class CommentGifTagFetcher {
    public static final String TAG_PATH = "i/getCommentTag";
    public static final int MAX_TAG_COUNT = 20;
    public Action2<Boolean,List<String>> callback;

    public CommentGifTagFetcher(Action2<Boolean,List<String>> callback) {
        this.callback = callback;
    }

    public void fetchTags(){
        // Without a callback the request is skipped entirely.
        if(callback == null){
            return ;
        }

        new TnRequest.GetRequest<CommentGifHotSearchResponse>(NewsRequestFactory.RL_BASE_URL + TAG_PATH)
                .addUrlParams("num" , String.valueOf(MAX_TAG_COUNT))
                .addUrlParams("page" , "1")
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<CommentGifHotSearchResponse>() {
                    @Override
                    public CommentGifHotSearchResponse parser(String data) throws Exception {
                        return GsonProvider.getFullGson().fromJson(data, CommentGifHotSearchResponse.class);
                    }
                }).setResponseCallback(new ResponseCallback<CommentGifHotSearchResponse>() {
            @Override
            public void onCanceled(TnRequest<CommentGifHotSearchResponse> request, NetworkResponse<CommentGifHotSearchResponse> networkResponse) {
                if(callback != null){
                    callback.call(false , null);
                }
            }

            @Override
            public void onError(TnRequest<CommentGifHotSearchResponse> request, NetworkResponse<CommentGifHotSearchResponse> networkResponse) {
                if (callback != null) {
                    callback.call(true , null);
                }
            }

            @Override
            public void onSuccess(TnRequest<CommentGifHotSearchResponse> request, NetworkResponse<CommentGifHotSearchResponse> networkResponse) {
                CommentGifHotSearchResponse resp = networkResponse.getData() ;
                if (!CollectionUtils2.isEmpty(resp.data)) {
                    if (resp.data.size() > MAX_TAG_COUNT) {
                        // With 30 tags, only the first 20 are kept; the list that is delivered and
                        // saved is this truncated view.
                        resp.data = resp.data.subList(0, MAX_TAG_COUNT);
                    }
                    callback.call(false, resp.data);
                    // The save comes after the callback, so the caller gets the tags before they
                    // are persisted.
                    CommentGifCache.saveHotSearch(resp.data);//数据持久化
                }
            }
        }).newRequest().execute();
    }
}

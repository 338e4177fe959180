/*
 * Looks up GIFs related to a piece of text by sending a GET to GIF_PATH with the last five
 * characters of the word and num set to MAX_GIF_COUNT, then parsing the JSON body with Gson into
 * CommentGifFetchResponse. The Action2 receives true only on a network error. Its list is null for
 * an empty word, a cancel, an error or an empty response; otherwise it holds at most MAX_GIF_COUNT
 * items.
 */
package comment.gif.fetch;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;

import app.net.request.TnRequest;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.news.request.NewsRequestFactory;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import rx.functions.Action2;

import java.util.List;

public class CommentGifRelateFetcher {
    public static final String TAG = "CommentGifRelateFetcher" ;
    public static final String GIF_PATH = "i/getCommentGif";
    public static final int MAX_GIF_COUNT = 20;
    public Action2<Boolean,List<CommentGifItem>> callback;

    public CommentGifRelateFetcher(Action2<Boolean,List<CommentGifItem>> callback) {
        this.callback = callback;
    }

    public void fetchGifs(String word){
        // With no callback there is nobody to notify, so no request is sent.
        if(callback  == null){
            return ;
        }
        if(StringUtils.isEmpty(word)){
            // An empty word is answered at once as a non-error empty result, and no request is
            // made.
            callback.call(false , null);
            return ;
        }

        // 取 word 后面 5 个字符
        if(word.length() > 5){
            try{
                // Keeps only the tail: "abcdefgh" (8 characters) becomes "defgh"; a word of 5
                // characters or fewer is sent unchanged.
                word = word.substring(word.length()-5);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        new TnRequest.GetRequest<CommentGifItem.CommentGifFetchResponse>(NewsRequestFactory.RL_BASE_URL + GIF_PATH)
                .addUrlParams("word" , word)
                .addUrlParams("num" , String.valueOf(MAX_GIF_COUNT))
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<CommentGifItem.CommentGifFetchResponse>() {
                    @Override
                    public CommentGifItem.CommentGifFetchResponse parser(String data) throws Exception {
                        return GsonProvider.getFullGson().fromJson(data, CommentGifItem.CommentGifFetchResponse.class);
                    }
                }).setResponseCallback(new ResponseCallback<CommentGifItem.CommentGifFetchResponse>() {
            @Override
            public void onCanceled(TnRequest<CommentGifItem.CommentGifFetchResponse> request, NetworkResponse<CommentGifItem.CommentGifFetchResponse> networkResponse) {
                if(callback != null){
                    // A cancel is reported as empty but not as an error, unlike onError, which
                    // passes true.
                    callback.call(false , null);
                }
            }

            @Override
            public void onError(TnRequest<CommentGifItem.CommentGifFetchResponse> request, NetworkResponse<CommentGifItem.CommentGifFetchResponse> networkResponse) {
                if(callback != null){
                    callback.call(true , null);
                }
            }

            @Override
            public void onSuccess(TnRequest<CommentGifItem.CommentGifFetchResponse> request, NetworkResponse<CommentGifItem.CommentGifFetchResponse> networkResponse) {
                CommentGifItem.CommentGifFetchResponse response = networkResponse.getData();
                if(CollectionUtils2.isEmpty(response.data)){
                    callback.call(false , null);
                }else{
                    if(response.data.size() > MAX_GIF_COUNT){
                        // Trims an oversized reply: 35 items become subList(0, 20), a view of the
                        // first 20 that replaces the response's list.
                        response.data = response.data.subList(0 , MAX_GIF_COUNT);
                    }
                    callback.call(false , response.data);
                }
            }
        }).newRequest().execute();
    }
}

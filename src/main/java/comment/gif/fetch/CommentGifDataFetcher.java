/*
 * Fetches the list of comment GIFs from a local cache or from the network, and reports every
 * outcome through one Callback.onResult call. fetchFromCache reads CommentGifCache on an IO-pool
 * task and falls back to startFetch2("") when the cache is empty. startFetch2 builds the request,
 * stores the word as its extra info and submits it with this object as the HttpCallback. The
 * onHttpRecv methods read that word back, and a successful empty-word result refreshes the cache.
 * cancel acts on the request field, which only the latest startFetch2 call set.
 */
package comment.gif.fetch;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;
import com.tencent.renews.network.base.command.HttpCode;

import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.comment.image.CommentImageHelper;
import comment.gif.util.CommentGifCache;
import g.p.e0.p1.b.request.CommentRequestFactory;

import java.util.List;

public class CommentGifDataFetcher implements HttpCallback {
    public static final String TAG = "CommentGifDataFetcher" ;
    public static final boolean DEBUG_ENABLED = false;
    public Callback callback;
    /**
     * Starts false and setPreloadEnabled leaves it unchanged, so preloadImages runs only if this
     * field is assigned directly.
     */
    public boolean preloadEnabled = false ;
    public HttpRequest request;
    /**
     * When true, preloading skips each item's animated url and loads only its staticUrl.
     */
    public boolean preloadStaticOnly = false;
    public CommentGifDataFetcher(Callback callback){
        this.callback = callback ;

    }

    // The flag is ignored; preloading stays off
    public void setPreloadEnabled(boolean preloadEnabled){
    }

    /**
     * Set by cancel and cleared by startFetch2; the receive callbacks do not read it, so a
     * cancelled fetch still reports through onHttpRecvCancelled.
     */
    public boolean cancelled = false;
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        if (callback != null) {
            // Reports a failure with an empty word and message, without checking the request tag
            // as the other two callbacks do.
            callback.onResult(null, "", true, "", false);
            if (DeviceConfig.isDebugMode()) {
                UploadLog.logInfoAlt(TAG, "onHttpRecvCancelled()") ;
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String failedMsg) {
        // Only responses tagged GET_COMMENT_GIF are handled; anything else is ignored and no
        // callback fires.
        if(httpRequest != null && HttpTagDispatch.HttpTag.GET_COMMENT_GIF.equals(httpRequest.getTag())) {
            logDebug("httpRcvErr");
            if (callback != null) {
                callback.onResult(null, "", true, StringUtils.toSafeString(failedMsg), false);
            }
            if (DeviceConfig.isDebugMode()) {
                UploadLog.logInfoAlt(TAG, "onHttpRecvError() error:" + StringUtils.toSafeString(failedMsg)) ;
            }
        }
    }

    public static final int MAX_PRELOAD_COUNT = 15 ;

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
        if(httpRequest != null && HttpTagDispatch.HttpTag.GET_COMMENT_GIF.equals(httpRequest.getTag())){
            logDebug("httpRcvOk");
            String word = "";
            // startFetch2 stored the search word as extra info, so it comes back here and is
            // passed on so the caller can match the result to its query; it stays "" if the extra
            // info is missing or is not a String.
            if (httpRequest.getExtraInfo() != null && httpRequest.getExtraInfo() instanceof String) {
                word = (String)httpRequest.getExtraInfo();
            }
            if(response != null && response instanceof CommentGifItem.CommentGifFetchResponse){
                CommentGifItem.CommentGifFetchResponse result = (CommentGifItem.CommentGifFetchResponse)response;
                // A non-zero errNo is a server-side failure: no data is delivered, only the
                // server's message.
                if(result.errNo != 0){
                    if(callback != null){
                        callback.onResult(null, word, true, StringUtils.toSafeString(result.errMsg), false);
                    }
                }else{
                    if (callback != null) {
                        // Data reaches the caller before the cache write and the optional preload.
                        callback.onResult(result.data, word, false, "", false);
                    }
                    //将gif缓存
                    if(StringUtils.isEmpty(word) && result.data !=null && result.data.size()>0){
                        // Only the empty-word fetch with at least one item replaces the cache.
                        // Keyword searches never write it.
                        CommentGifCache.saveGifList(result.data);
                    }
                    if(preloadEnabled){
                        preloadImages(result.data) ;
                    }
                }
                if (DeviceConfig.isDebugMode()) {
                    UploadLog.logInfoAlt(TAG, "onHttpRecvOK() ok") ;
                }
            }else{
                // Reached when the response is null or not a CommentGifFetchResponse; the failure
                // carries an empty message.
                if (DeviceConfig.isDebugMode()) {
                    UploadLog.logInfoAlt(TAG, "onHttpRecvOK() error") ;
                }
                if (callback != null) {
                    callback.onResult(null, word, true, "", false);
                }
            }
        }
    }

    public boolean isCancelled(){
        return cancelled ;
    }
    public void fetchFromCache(){
        logDebug("startFetchFromCache()");
        TaskDispatcher.runOnIoPool(new NamedTask("fetch_gif_emo_cache") {
            @Override
            public void run() {
                // Runs inside the IO task, so on a cache hit onResult is called from that task,
                // with fromCache true.
                List<CommentGifItem> items = CommentGifCache.getGifList();
                if (items != null && items.size() > 0) {
                    if (callback != null) {
                        callback.onResult(items, "", false, "", true);
                    }
                    if (DeviceConfig.isDebugMode()) {
                        UploadLog.logInfoAlt(TAG, "fetchGifFromCache size:" + items.size());
                    }
                } else {
                    if (DeviceConfig.isDebugMode()) {
                        UploadLog.logInfoAlt(TAG, "fetchGifFromCache  empty");
                    }
                    // An empty or missing cache falls through to a network fetch for the empty
                    // word, and a non-empty success then refills the cache.
                    startFetch2("");
                }
            }
        });
    }
    public void startFetch2(String word){

        logDebug("startFetch() word:"+(word==null?"":word));

        // Each call replaces the previous request, so cancel can reach only the most recent one.
        request = CommentRequestFactory.createCommentGifRequest(word);
        request.setExtraInfo(word);
        cancelled = false;
        TaskDispatcher.submitRequest(request , this);
    }

    public void cancel(){
        if(request != null){
            cancelled = true;
            TaskDispatcher.cancelRequest(request);
        }
    }
    private void preloadImages(final List<CommentGifItem> data){
        TaskDispatcher.runOnIoPool(new NamedTask("preload gif images") {
            @Override
            public void run() {
                if(data != null && data.size() > 0){
                    // Covers at most the first MAX_PRELOAD_COUNT items: with 40 items, indexes 0
                    // to 14 are loaded (15 items); with 3 items, all 3 are loaded.
                    for(int i=0;i<=data.size()-1 && i < MAX_PRELOAD_COUNT;i++){
                        CommentGifItem item = data.get(i) ;
                        // Items without img160 are skipped because both preload URLs come from it.
                        if(item == null || item.img160 == null){
                            continue;
                        }
                        if(!preloadStaticOnly){
                            CommentImageHelper.preloadImage(item.img160.url) ;
                        }
                        CommentImageHelper.preloadImage(item.img160.staticUrl) ;
                    }
                }
            }
        });
    }
    public interface Callback {
        /**
         * When failed is true, data is null; fromCache is true only on the cache-hit path of
         * fetchFromCache.
         */
        void onResult(List<CommentGifItem> data, String word, boolean failed, String errorMsg, boolean fromCache);
    }
    // Debug logging is disabled
    public static void logDebug(String message){
    }
}

/*
 * Requests the subscriber count for one tag and passes the outcome to a Callback. fetchFocusCount
 * submits the request through TaskDispatcher with this object as the HTTP callback. A reply with
 * the expected tag and an Integer result reaches onGotFocusCount, while errors and cancellations
 * reach onFetchFailed.
 */
package app.related.view;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.SubAndTopicApi;
import app.thread.TaskDispatcher;

public class FocusCountFetcher implements HttpCallback {

    /**
     * May be null; each result method checks it first, so a null callback drops the result.
     */
    public Callback callback;

    public interface Callback {
        void onGotFocusCount(int count);

        void onFetchFailed();
    }

    public FocusCountFetcher(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        // Replies with another tag or a non-Integer result are ignored, and neither callback
        // method runs.
        if (request != null && request.getTag() == HttpTagDispatch.HttpTag.GET_TAG_SUB_COUNT && result instanceof Integer) {
            int count = (Integer) result;
            // A reported count of 0 is passed on as 1; every other value goes through unchanged.
            if (count == 0) {
                count = 1;
            }
            if (callback != null) {
                callback.onGotFocusCount(count);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String error) {
        if (callback != null) {
            callback.onFetchFailed();
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        if (callback != null) {
            callback.onFetchFailed();
        }
    }

    public void fetchFocusCount(String tagId) {
        TaskDispatcher.submitRequest(SubAndTopicApi.getTagSubCount(tagId), this);
    }
}

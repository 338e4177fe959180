/*
 * Fetches CP info for one set of credentials and hands the result to a LoadCallback on the UI
 * thread. load starts the request and registers this object as its response callback. onSuccess
 * checks the tag and the ret code, and sends a non-"0" ret through onError, so both failure paths
 * end in onLoadFailed.
 */
package cp.subscribe;

import android.text.TextUtils;

import app.news.request.SubNewsApi;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;

import com.tencent.news.command.HttpTagDispatch.HttpTag;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.Response4CpInfo;

public class CpInfoLoader implements ResponseCallback<Object> {

    public interface LoadCallback {
        void onLoadSuccess(CpInfo info);
        void onLoadFailed();
    }

    public LoadCallback callback;

    public CpInfoLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public void load(String openId, String accessToken, String cpId) {
        // The call is skipped only when both values are empty; one of them is enough to send the
        // request. On a skip no callback fires, so a view that CpPresenter already set to loading
        // stays in that state.
        if (TextUtils.isEmpty(openId) && TextUtils.isEmpty(accessToken)) {
            return;
        }
        SubNewsApi.getSubItem(openId, accessToken, cpId, this).bindToHandler().execute();
    }

    @Override
    public void onSuccess(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {
        // Responses with any other tag are ignored, so this loader reacts only to its own sub-item
        // request.
        if (HttpTag.GET_RSS_SUB_ITEM.equals(tnRequest.getTag())) {
            Response4CpInfo response = (Response4CpInfo) networkResponse.getData();
            // Only a ret of "0" reports success; any other value reports failure.
            if (response.getRet().equals("0")) {
                final CpInfo info = response.getChannelInfo();
                // The success callback is posted through runOnUIThread, so LoadCallback
                // implementations may update views directly.
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadSuccess(info);
                    }
                });
            } else {
                onError(tnRequest, networkResponse);
            }
        }
    }

    @Override
    public void onError(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {
        if (HttpTag.GET_RSS_SUB_ITEM.equals(tnRequest.getTag())) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadFailed();
                }
            });
        }
    }

    /**
     * A cancelled request calls back neither onLoadSuccess nor onLoadFailed.
     */
    @Override
    public void onCanceled(TnRequest<Object> tnRequest, NetworkResponse<Object> networkResponse) {

    }
}

/*
 * Requests related items for one cpId off the calling thread and passes only the first returned
 * Item to a listener. loadFirstPage queues the request on the network pool with this object as its
 * HttpCallback. onHttpRecvOK filters the result, while errors and cancellations are only logged,
 * and errors also show a toast in debug mode. A listener that is still null when a result arrives
 * means the result is dropped.
 */
package cp.subscribe;

import android.widget.Toast;

import com.tencent.news.model.pojo.Item;
import com.tencent.renews.network.base.command.HttpCode;

import app.news.request.SubNewsApi;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import java.util.List;

public class RecommendPresenter implements HttpCallback {

    public interface RecommendListener {
        void onRecommendLoaded(Item item);
    }

    public String cpId;
    public RecommendListener listener;

    public RecommendPresenter(String cpId) {
        this.cpId = cpId;
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public void loadFirstPage() {
        TaskDispatcher.runOnNetworkPool(new NamedTask("MyCPAllData-loadFirstPageData") {
            @Override
            public void run() {
                TaskDispatcher.submitRequest(SubNewsApi.getRelateItem(cpId), RecommendPresenter.this);
            }
        });
    }

    /**
     * implement of HttpCallBack
     **/

    @Override
    public void onHttpRecvOK(HttpRequest request, Object ret) {
        List<Item> itemList;
        // Anything other than a non-empty List whose first element is an Item is dropped without
        // notice. For example, an empty list or a list of strings reaches no listener.
        if (ret instanceof List) {
            // Only the first element's type is checked; the other elements are never read.
            itemList = (List<Item>) ret;
            if (itemList.size() > 0) {
                Object first = itemList.get(0);
                if (first instanceof Item) {
                    if (listener != null) {
                        Item item = (Item) first;
                        listener.onRecommendLoaded(item);
                        // The log call is inside the listener check, so nothing is logged when no
                        // listener is set.
                        UploadLog.logDebug("cp-recommend", "item : " + item.id + item.title);
                    }
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        // The toast appears only in debug mode; the log line below runs in every build.
        if (DeviceConfig.isDebugMode()) {
            TipsToast2.getInstance().showToast("Debug：" + msg, Toast.LENGTH_SHORT);
        }
        UploadLog.logDebug("cp-recommend", "code : " + code + "  msg : " + msg);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        UploadLog.logDebug("cp-recommend", "Cancelled");
    }

}

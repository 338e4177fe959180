/*
 * Fetches the hot topic list through one shared instance and hands the result to one registered
 * callback. loadData builds a request, submits it with this object as the HTTP callback, and marks
 * a load as in progress. One of the three receive methods later clears that flag. A successful
 * response with a topic list replaces the contents of topicItems and reports the header color.
 * Cancellation, network errors and malformed responses empty the list and report it with a null
 * color. Callers read the same list afterwards through getTopicItems or isEmpty.
 */
package app.hottopic.data;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.hottopic.data.HotTopicData;
import com.tencent.news.ui.hottopic.data.HotTopicDataItems;
import com.tencent.renews.network.base.command.HttpCode;

import app.log.upload.UploadLog;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class HotTopicListDataProvider implements HttpCallback {

    public static final String TAG = "HotTopicListDataProvider";
    public static final boolean DEBUG = false;
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one object.
     */
    public static HotTopicListDataProvider instance;

    /**
     * Only the provider changes this list, and callers get this same instance, so its contents
     * change on every later load or failure.
     */
    public final List<TopicItem> topicItems = new ArrayList<>();

    public HotTopicListCallback listener;
    public boolean isLoading = false;

    public synchronized static HotTopicListDataProvider getInstance() {
        if (instance == null) {
            instance = new HotTopicListDataProvider();
        }
        return instance;
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        isLoading = false;
        topicItems.clear();
        UploadLog.logWarning(TAG, "Fetch Data Cancelled.");
        invokeOnDataLoaded();
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String errorDesc) {
        isLoading = false;
        topicItems.clear();
        UploadLog.logWarning(TAG, "Fetch Data Receive Error: " + errorDesc);
        invokeOnDataLoaded();
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        isLoading = false;

        // A null or non-HotTopicData result, and every failed check below, goes through
        // onHttpRecvError, so the list is emptied and the listener still hears back.
        if (result == null || !(result instanceof HotTopicData)) {
            UploadLog.logWarning(TAG, "Invalid Received Data: Result is Null or Wrong Type.");
            onHttpRecvError(request, HttpCode.STATUS_OK, "Invalid Received Data: Result is Null or Wrong Type.");
            return;
        }
        HotTopicData hotData = (HotTopicData) result;
        HotTopicDataItems data = hotData.idlist;

        if (data == null) {
            UploadLog.logWarning(TAG, "Invalid Received Data: idlist is Null.");
            onHttpRecvError(request, HttpCode.STATUS_OK, "Invalid Received Data: idlist is Null.");
            return;
        }
        List<TopicItem> ctpList = data.topicList;
        if (ctpList == null) {
            UploadLog.logWarning(TAG, "Invalid Received Data: topicList is Null.");
            onHttpRecvError(request, HttpCode.STATUS_OK, "Invalid Received Data: topicList is Null.");
            return;
        }

        // The list is replaced rather than appended to, so a second successful load does not
        // duplicate topics.
        topicItems.clear();
        topicItems.addAll(ctpList);
        invokeOnDataLoaded(hotData.headerColor);
    }

    public void loadData(HotTopicListCallback listener, String request) {
        // While a request is in flight, further calls are dropped along with their listener, which
        // is stored only when a request is actually sent.
        if (isLoading) {
            return;
        }
        this.listener = listener;
        HttpRequest httpRequest = NewsRequestFactory.getHotTopicListRequest(request);
        TaskDispatcher.submitRequest(httpRequest, this);
        isLoading = true;
    }

    public boolean isEmpty() {
        return CollectionUtils2.isEmpty(topicItems);
    }

    public List<TopicItem> getTopicItems() {
        return topicItems;
    }

    private void invokeOnDataLoaded() {
        if (listener != null) {
            listener.onTopicListLoaded(topicItems, null);
        }
    }

    private void invokeOnDataLoaded(String color) {
        if (listener != null) {
            listener.onTopicListLoaded(topicItems, color);
        }
    }

    public interface HotTopicListCallback {
        void onTopicListLoaded(List<TopicItem> topicItems, String color);

        void onHeaderInfo(String title, String title2, String month, String day);
    }
}

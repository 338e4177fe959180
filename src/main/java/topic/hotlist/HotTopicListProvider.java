/*
 * Fetches the selected hot topic list and hands it to one callback. loadData stores the callback
 * and submits the request with this object as the response handler. Each HTTP callback clears
 * isLoading, then either refills topicItems and reports the header info and the list, or empties
 * topicItems and reports failure. Success passes "" as the second argument of onTopicListLoaded,
 * and every failure path passes null.
 */
package topic.hotlist;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.topic.hottopicList.data.SelectedTopicData;
import com.tencent.renews.network.base.command.HttpCode;

import app.hottopic.data.HotTopicListDataProvider;
import app.log.upload.UploadLog;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpRequest;
import app.thread.TaskDispatcher;

import java.util.List;

public class HotTopicListProvider extends HotTopicListDataProvider {

    public static HotTopicListDataProvider instance4;


    /**
     * Lazily created, synchronized singleton, typed as the base provider.
     */
    public static synchronized HotTopicListDataProvider getInstance() {
        if (instance4 == null) {
            instance4 = new HotTopicListProvider();
        }
        return instance4;
    }


    @Override
    public void loadData(HotTopicListCallback hotTopicListCallback, String str) {
        // While a request is in flight, further calls are ignored, including their callback, so
        // the listener stays the one from the first call.
        if (!this.isLoading) {
            this.listener = hotTopicListCallback;
            TaskDispatcher.submitRequest(NewsRequestFactory.getSelectedTopicList(), this);
            this.isLoading = true;
        }
    }

    @Override
    public void onHttpRecvOK(final HttpRequest httpRequest, final Object o) {
        this.isLoading = false;

        if (o != null && o instanceof SelectedTopicData) {
            final SelectedTopicData selectedTopicData = (SelectedTopicData) o;

            final List<TopicItem> list = selectedTopicData.getHotTopics().getTopicList();

            // A response of the right type whose topic list is null is handled as an error and
            // reported with STATUS_OK.
            if (list == null) {
                UploadLog.logWarning("HotTopicListDataProvider", "Invalid Received Data: topicList is Null.");
                this.onHttpRecvError(httpRequest, HttpCode.STATUS_OK, "Invalid Received Data: topicList is Null.");
                return;
            }
            // The shared topicItems list is emptied and refilled in place, so the listener
            // receives the same list object on every call.
            this.topicItems.clear();
            this.topicItems.addAll(list);
            if (this.listener != null) {
                // Header fields are delivered before the list.
                this.listener.onHeaderInfo(selectedTopicData.getHotTopics().getTitle(), selectedTopicData.getHotTopics().getDesc(), selectedTopicData.getHotTopics().getIconUrl(), selectedTopicData.getHotTopics().getBgUrl());
                this.listener.onTopicListLoaded(this.topicItems, "");
            }
            return;
        }
        UploadLog.logWarning("HotTopicListDataProvider", "Invalid Received Data: Result is Null or Wrong Type.");
        this.onHttpRecvError(httpRequest, HttpCode.STATUS_OK, "Invalid Received Data: Result is Null or Wrong Type.");
    }

    @Override
    public void onHttpRecvCancelled(final HttpRequest httpRequest) {
        this.isLoading = false;
        // A cancellation is reported like an error: the items are cleared and null is passed.
        this.topicItems.clear();
        UploadLog.logWarning("HotTopicListDataProvider", "Fetch Data Cancelled.");
        if (this.listener != null) {
            this.listener.onTopicListLoaded(this.topicItems, null);
        }
    }

    @Override
    public void onHttpRecvError(final HttpRequest httpRequest, final HttpCode httpCode, final String s) {
        this.isLoading = false;
        this.topicItems.clear();
        UploadLog.logWarning("HotTopicListDataProvider", "Fetch Data Receive Error: " + s);
        if (this.listener != null) {
            this.listener.onTopicListLoaded(this.topicItems, null);
        }
    }
}

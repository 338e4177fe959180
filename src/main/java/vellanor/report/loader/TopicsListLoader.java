/*
 * Requests the topic list for a channel and topic through the task dispatcher, with this provider
 * receiving the response.
 */
package vellanor.report.loader;

import app.hottopic.data.HotTopicListDataProvider;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;

public class TopicsListLoader extends HotTopicListDataProvider {
    public static final String TAG = "TopicsListDataLoader";

    /**
     * 请求话题列表数据
     */
    public void loadTopics(HotTopicListCallback callback, String channelId, String tpid) {

        // A call made while isLoading is set is dropped, its callback included.
        if(isLoading) {
            return;
        }

        listener = callback;
        TaskDispatcher.submitRequest(NewsRequestFactory.getTopicList(channelId, tpid), this);

        isLoading = true;
    }
}

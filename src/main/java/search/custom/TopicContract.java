/*
 * Groups the view interface a topic screen implements, covering footer, loading, empty, error and
 * list states plus showing a single topic item.
 */
package search.custom;

import com.tencent.news.model.pojo.topic.TopicItem;

public class TopicContract {

    public interface TopicView {
        void setFooterHaveMore();

        void setFooterNoMore();

        void showTopicItem(TopicItem topicItem);

        void showLoading();

        void showEmpty();

        void showError();

        void showList();

        void showManualMessage();
    }
}

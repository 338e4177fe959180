/*
 * Declares the view and presenter interfaces of the topic picker.
 */
package app.topic.search;

import com.tencent.news.model.pojo.topic.TopicItem;

import java.util.List;

/**
 * 专题选择器
 */

public class TopicContract {
    public interface View {
        /**
         * 热门专题接口返回数据
         * @param hotTopics 热门专题
         */
        void onHotTopicDataLoad(List<TopicItem> hotTopics);

        /**
         * Receives the hot topic list kept from the last fetch, which the presenter shows when the
         * search keyword is cleared.
         */
        void onHotTopicDataLoadBack(List<TopicItem> hotTopics);

        /**
         * 搜索接口返回数据
         * @param keyword 搜索关键词
         * @param topics 搜索结果
         */
        void onSearchDataLoad(String keyword, List<TopicItem> topics);

        /**
         * Takes the integer state codes the presenter passes: 3 before fetching hot topics, 2
         * after a failed fetch.
         */
        void updatePullLayoutState(int flag);

    }

    public interface Presenter {
        /**
         * 拉取热门专题
         */
        void loadHotTopics();

        /**
         * 加载cache
         */
        void loadCachedHotTopics();

        /**
         * 根据用户给定关键词搜索专题
         */
        void searchTopics(String keyword);
    }

}

package app.article.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 	话题稿件
@Retention(RetentionPolicy.SOURCE)
public @interface TopicItemTypes {
    // 热榜话题
    String HOT_TOPIC_ITEM = "hotTopicItem";
    // 搜索话题
    String SEARCH_TOPIC_ITEM = "searchTopicItem";
}

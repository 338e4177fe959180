/*
 * String keys for the tabs an interest topic can belong to, each with the topic_ prefix.
 */
package app.topic.constant;

/**
 * 兴趣话题类型
 */
public class TopicTypes {

    // 头条tab 话题
    public static final String NEWS_TAB = "topic_news";

    // 视频tab 话题
    public static final String VIDEO_TAB = "topic_video";

    public static final String SQUARE_TAB = "topic_square";

    public static final String SELECT_TAB = "topic_select";
}

package com.tencent.hobby.alvelia.util;

/**
 * Holds report event keys; traceAlveLiaFromTopicActivity has an empty body.
 */
public class WeiboReporter {

    public static final String BOSS_DELETE_WEIBO_CELL = "boss_delete_weibo_cell";
    public static final String BOSS_WEIBO_END_PUBLISH_CLICK_AT_TOPIC = "boss_weibo_end_publish_click_at_topic";

    /**
     * 从topic list 入口发布微博
     */
    public static void traceAlveLiaFromTopicActivity() {
    }
}

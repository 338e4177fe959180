package com.tencent.news.topic.aggregate;

import android.content.Context;

import app.topic.aggregate.TopicPublishButtonConfig;

/**
 * The publish panel of a topic list screen (picture, video and link posts into the topic). The
 * caller sets topicItem before each openPanel, so a post carries the topic shown on screen.
 */
public class TopicPubWeiboController extends TopicPublishButtonConfig {

    public TopicPubWeiboController(Context context, String channel) {
        super(context, channel);
    }
}

/*
 * Jump target for a topic, carrying topic id, tag, referrer and a topic item; the id and item are
 * set independently.
 */
package news.jump;

import android.content.Context;

import com.tencent.news.model.pojo.topic.TopicItem;

public class TopicJump extends ElraVelBase {
    public TopicJump(Context context, String topicId, String tag, String rfr, TopicItem ti) {
        super(context);
        this.topicId = topicId;
        this.tag = tag;
        this.referrer = rfr;
        this.topicItem = ti;
    }
}

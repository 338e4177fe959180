/*
 * Shared field bag for every jump target. Each subclass constructor sets the context and only the
 * fields its kind of jump uses; the rest keep Java defaults, null for references and 0 for
 * position.
 */
package news.jump;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;

public abstract class ElraVelBase {
    public Context context;

    /**
     * 数据部分
     */
    public Item jumpItem;
    public String tag;
    public String pageSource;

    public String channelId;
    public int position;
    public TopicItem topicItem;
    public String topicId;
    public String referrer;

    public String schemeUrl;

    public Comment comment;

    public ElraVelBase(Context context) {
        this.context = context;
    }
}

package news.app.base.comment.detail;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

/**
 * What a comment list is shown for: the article (or only its id), its channel, and the
 * question comment of a Q&A page, if any.
 */
public class CommentParams {
    public Item item;
    public String channelId;
    public String itemId;
    public Comment qaComment;

    public CommentParams(Item item, String channelId, String itemId, Comment qaComment) {
        this.item = item;
        this.channelId = channelId;
        this.itemId = itemId;
        this.qaComment = qaComment;
    }

    public Item getItem() {
        return item;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getItemId() {
        return itemId;
    }

    public Comment getQaComment() {
        return qaComment;
    }
}

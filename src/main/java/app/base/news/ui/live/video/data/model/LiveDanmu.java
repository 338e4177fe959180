package app.base.news.ui.live.video.data.model;

/**
 * One danmu of a live: a reply (replyId) in the live's comment thread (commentId).
 */
public class LiveDanmu {
    public long commentId;
    public long replyId;

    public long getCommentId() {
        return commentId;
    }
}

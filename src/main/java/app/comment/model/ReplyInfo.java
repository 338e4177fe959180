package app.comment.model;

/**
 * Minimal view of a reply source: its type tag and its reply id.
 */
public interface ReplyInfo {
    int getType();

    String getReplyId();
}

package news.app.base.comment.list.event.draw;

/**
 * Sent once to a comment list's draw callback after the list has been drawn.
 */
public class CommentListDrawnEvent {
    public final long drawnAt = System.currentTimeMillis();
}

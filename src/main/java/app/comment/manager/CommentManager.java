package app.comment.manager;

/**
 * The comment listener under the name the red dot manager uses: a listener that CommentFacade
 * calls back.
 */
public class CommentManager {

    public interface CommentListener extends CommentFacade.CommentListener {
    }
}

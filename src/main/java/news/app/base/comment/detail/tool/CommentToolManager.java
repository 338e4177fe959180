package news.app.base.comment.detail.tool;

/**
 * The detail page's tool bar as the comment list sees it: the display mode it passes with each
 * item click.
 */
public interface CommentToolManager {
    int getDisplayMode();
}

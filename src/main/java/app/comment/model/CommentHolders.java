package app.comment.model;

import comment.model.CommentDetailOpener;

/**
 * The events the detail pages post about their comment holders.
 */
public class CommentHolders {

    /**
     * The reply item event, as CommentView posts it.
     */
    public static class ReplyItemHolder extends CommentDetailOpener.ReplyItemHolder {
    }
}

package app.core.main.comment.base.status;

import comment.constants.CommentCacheKeys;

/**
 * The states a comment of the reader's own can be in while it is sent.
 */
public class CommentStatus {

    /** The comment could not be published; the list shows it with a retry mark. */
    public static final String ERROR_PUBLISH = CommentCacheKeys.ERROR_PUBLISH;
}

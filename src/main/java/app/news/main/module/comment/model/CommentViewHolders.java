package app.news.main.module.comment.model;

import app.news.core.comment.module.model.CommentModel;

/**
 * The sticky events of a shared comment data manager (its ViewHolder and CommentHolder), which
 * the comment list presenter clears by these names.
 */
public class CommentViewHolders extends CommentModel {
}

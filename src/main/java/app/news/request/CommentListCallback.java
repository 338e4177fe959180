package app.news.request;

/**
 * Marks the request holders of this package; it has no members.
 */
public interface CommentListCallback {
}

package comment.model;

/**
 * Comment placeholder class
 */
public class CommentPlaceholder {
}

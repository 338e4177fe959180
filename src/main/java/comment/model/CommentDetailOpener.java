/*
 * Holds three empty static nested classes, which carry no state or behaviour.
 */
package comment.model;

public class CommentDetailOpener {
    public static class ViewHolder {
    }

    public static class CommentHolder {
    }

    public static class ReplyItemHolder {
    }
}

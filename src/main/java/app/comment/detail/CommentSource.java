/*
 * Annotation grouping the comment tags detail, bottom and reply.
 */
package app.comment.detail;

public @interface CommentSource {

    String detailTag = "detail";
    String bottomTag = "bottom";
    String replyTag = "reply";
}

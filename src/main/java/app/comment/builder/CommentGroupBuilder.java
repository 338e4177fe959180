/*
 * Single-method contract: each implementation wraps a comment array into one CommentBatch or
 * declines.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public interface CommentGroupBuilder {
    CommentBatch build(Comment[] comments, int pageType, int type);
}

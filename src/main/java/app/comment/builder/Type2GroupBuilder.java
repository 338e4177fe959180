/*
 * Accepts only a non-empty array with page type 2, but tags it with group id 1, not 2. Anything
 * else yields null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class Type2GroupBuilder implements CommentGroupBuilder {

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType == 2) {
            return new CommentBatch(1, comments, type);
        }
        return null;
    }
}

/*
 * Accepts only a non-empty array with page type 24 and keeps 24 as the group id. Null, empty or
 * other page types yield null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class Type24GroupBuilder implements CommentGroupBuilder {

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType == 24) {
            return new CommentBatch(24, comments, type);
        }
        return null;
    }
}

/*
 * Accepts only a non-empty array with page type 0 and tags it with the fixed group id 104.
 * Anything else yields null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class Type104GroupBuilder implements CommentGroupBuilder {

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType ==0) {
            return new CommentBatch(104, comments, type);
        }
        return null;
    }

}

/*
 * Accepts only a non-empty array with page type 7 and maps it to group id 23. Null, empty or other
 * page types yield null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class Type7GroupBuilder implements CommentGroupBuilder {

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType == 7) {
            return new CommentBatch(23, comments, type);
        }
        return null;
    }
}

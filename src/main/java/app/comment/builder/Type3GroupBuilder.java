/*
 * Accepts only a non-empty array with page type 3 and maps it to group id 6. Null, empty or other
 * page types yield null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class Type3GroupBuilder implements CommentGroupBuilder {

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType ==3) {
            return new CommentBatch(6, comments, type);
        }
        return null;
    }

}

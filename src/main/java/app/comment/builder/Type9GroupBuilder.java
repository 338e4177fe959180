/*
 * Accepts only a non-empty array with page type 9 and maps it to group id 201. Null, empty or
 * other page types yield null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.model.CommentBatch;

public class Type9GroupBuilder implements CommentGroupBuilder {

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType == 9) {
            return new CommentBatch(201, comments, type);
        }
        return null;
    }
}

/*
 * For a non-empty array with page type 0, builds a batch whose group id CommentHelper derives from
 * the seed 107 and the comments. Null, empty or other page types yield null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;

public class FirstGroupBuilder implements CommentGroupBuilder {

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType == 0) {
            return new CommentBatch(CommentHelper.getPageTypeFromArray(107, comments), comments, type);
        }
        return null;
    }
}

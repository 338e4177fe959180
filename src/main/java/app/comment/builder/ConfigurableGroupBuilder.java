/*
 * Wraps a non-empty comment array with page type 0 into a batch whose group id CommentHelper
 * derives from the comments and a seed chosen by the type field. Any other input yields null.
 */
package app.comment.builder;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;

/**
 * 主动设定的评论分组类
 */
public class ConfigurableGroupBuilder implements CommentGroupBuilder {

    /**
     * Public and mutable. Only the value 1001 is passed on as the seed, and any other value makes
     * build use 101.
     */
    public int type;

    public ConfigurableGroupBuilder(int defaultPageType) {
        this.type = defaultPageType;
    }

    @Override
    public CommentBatch build(Comment[] comments, int pageType, int type) {
        if (comments != null && comments.length > 0 && pageType == 0) {
            // The parameter type shadows this field. this.type picks the seed, for example 1001
            // gives 1001 and 5 gives 101, while the parameter is what the batch stores.
            int pageEnum = 1001 == this.type ? this.type : 101;
            return new CommentBatch(CommentHelper.getPageTypeFromArray(pageEnum, comments),
                                    comments, type);
        }
        return null;
    }
}

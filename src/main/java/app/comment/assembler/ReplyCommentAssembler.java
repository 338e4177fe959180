/*
 * Groups reply comments by reusing the main assembler's construction path with a different builder
 * set: Type9, a configurable builder with 1001, and Type24, with no Type3. Its own transform and
 * page helper repeat the parent's loop, appending each non-null batch per page and builder in
 * order.
 */
package app.comment.assembler;

import app.comment.builder.CommentGroupBuilder;
import app.comment.builder.ConfigurableGroupBuilder;
import app.comment.builder.Type24GroupBuilder;
import app.comment.builder.Type9GroupBuilder;
import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理回复评论的数据分组。
 */
public class ReplyCommentAssembler extends MainCommentAssembler {

    /**
     * Separate from the parent's static instance, so getInstance here returns the reply variant
     * while MainCommentAssembler.getInstance still returns a main one.
     */
    public static ReplyCommentAssembler instance5 = new ReplyCommentAssembler();

    public static ReplyCommentAssembler getInstance() {
        return instance5;
    }

    /**
     * The implicit super() runs the parent constructor, which dispatches to the override below;
     * this class declares no instance fields, so nothing is read before it is set.
     */
    public ReplyCommentAssembler() {
    }

    @Override
    public void initBuilders() {
        builders.add(new Type9GroupBuilder());
        builders.add(new ConfigurableGroupBuilder(1001));
        builders.add(new Type24GroupBuilder());
    }

    private void assembleAt2(int index, List<CommentBatch> batches, List<Comment[]> pagesOfComments) {
        Comment[] data = pagesOfComments.get(index);
        for (CommentGroupBuilder builder : builders) {
            if (builder == null) continue;
            CommentBatch batch = builder.build(data, CommentHelper.getSpecialItemType(data), index);
            if (batch != null) batches.add(batch);
        }
    }

    @Override
    public List<CommentBatch> transform(List<Comment[]> pagesOfComments) {
        if (pagesOfComments == null) {
            return new ArrayList<>();
        }
        List<CommentBatch> batches = new ArrayList<>();
        for (int index = 0; index < pagesOfComments.size(); index++) {
            assembleAt2(index, batches, pagesOfComments);
        }
        return batches;
    }

}

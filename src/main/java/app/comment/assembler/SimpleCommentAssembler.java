/*
 * Groups comment pages for the simple display mode with the one Type103 builder, giving at most
 * one batch per page in page order. A null input gives an empty list; otherwise each page goes to
 * the builder with its special item type and index, and null batches are dropped.
 */
package app.comment.assembler;

import app.comment.builder.CommentGroupBuilder;
import app.comment.builder.Type103GroupBuilder;
import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单模式下的评论分组，只使用{@link Type103GroupBuilder}。
 */
public class SimpleCommentAssembler implements Transformer<CommentBatch, Comment[]> {
    /**
     * Public, non-final static field created at class load; every selector made with code 1 shares
     * it and its builder list.
     */
    public static SimpleCommentAssembler instance = new SimpleCommentAssembler();

    public static SimpleCommentAssembler getInstance() {
        return instance;
    }

    public List<CommentGroupBuilder> builders = new ArrayList<>();

    public SimpleCommentAssembler() {
        initBuilders();
    }

    private void initBuilders() {
        builders.add(new Type103GroupBuilder());
    }

    /**
     * 将评论分组
     *
     * @param pagesOfComments 所有待分类的评论集，包含所有页
     */
    @Override
    public List<CommentBatch> transform(List<Comment[]> pagesOfComments) {
        if (pagesOfComments == null) {
            return new ArrayList<>();
        }
        List<CommentBatch> batches = new ArrayList<>();
        for (int index = 0; index < pagesOfComments.size(); index++) {
            assembleAt(index, batches, pagesOfComments);
        }
        return batches;
    }

    private void assembleAt(int index, List<CommentBatch> batches, List<Comment[]> pagesOfComments) {
        // A page the builder declines adds nothing, so batch positions need not match page
        // positions; the index argument carries the page position instead.
        Comment[] data = pagesOfComments.get(index);
        for (CommentGroupBuilder builder : builders) {
            if (builder == null) continue;
            CommentBatch batch = builder.build(data, CommentHelper.getSpecialItemType(data), index);
            if (batch != null) batches.add(batch);
        }
    }
}

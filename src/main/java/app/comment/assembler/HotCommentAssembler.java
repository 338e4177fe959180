/*
 * Groups paged comment arrays into batches for the hottest-comment list by running two builders
 * over every page. The singleton fixes its builder list in the constructor. transform walks the
 * pages in order and, for each page, asks each builder in list order for a batch, keeping only
 * non-null results.
 */
package app.comment.assembler;

import app.comment.builder.CommentGroupBuilder;
import app.comment.builder.Type103GroupBuilder;
import app.comment.builder.Type2GroupBuilder;
import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 将包含所有评论的结果集数据的【最热】评论填充到数据容器中。
 */
public class HotCommentAssembler implements Transformer<CommentBatch, Comment[]> {

    public static HotCommentAssembler instance = new HotCommentAssembler();

    public static HotCommentAssembler getInstance() {
        return instance;
    }

    /**
     * Order here sets output order within a page: the Type2 batch, when present, comes before the
     * Type103 batch.
     */
    public List<CommentGroupBuilder> builders = new ArrayList<>();

    public HotCommentAssembler() {
        initBuilders();
    }

    private void initBuilders() {
        builders.add(new Type2GroupBuilder());
        builders.add(new Type103GroupBuilder());
    }

    /**
     * 将评论分组
     *
     * @param hotCommentsPages 所有待分类的评论集，包含所有页
     */
    @Override
    public List<CommentBatch> transform(List<Comment[]> hotCommentsPages) {
        if (hotCommentsPages == null) {
            return new ArrayList<>();
        }
        List<CommentBatch> batches = new ArrayList<>();
        for (int index = 0; index < hotCommentsPages.size(); ++index) {
            assembleAt(index, batches, hotCommentsPages);
        }
        return batches;
    }

    private void assembleAt(int index, List<CommentBatch> batches, List<Comment[]> hotCommentsPages) {
        Comment[] data = hotCommentsPages.get(index);
        for (CommentGroupBuilder builder : builders) {
            if (builder == null) continue;
            // The index passed is the page's position in the input list; with pages A and B where
            // both builders produce, the output is A-Type2, A-Type103, B-Type2, B-Type103.
            CommentBatch cmSubType = builder.build(data, CommentHelper.getSpecialItemType(data), index);
            if (cmSubType != null) batches.add(cmSubType);
        }
    }
}

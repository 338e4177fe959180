/*
 * Builds the batches for the main comment list from a list of comment pages. Four builders run on
 * every page in a fixed order (Type9, a configurable builder with 101, Type24, Type3), and their
 * non-null batches are appended page by page. initBuilders is public and is called from the
 * constructor, so a subclass can swap in its own builder list by overriding it.
 */
package app.comment.assembler;

import app.comment.builder.CommentGroupBuilder;
import app.comment.builder.ConfigurableGroupBuilder;
import app.comment.builder.Type24GroupBuilder;
import app.comment.builder.Type3GroupBuilder;
import app.comment.builder.Type9GroupBuilder;
import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 将包含所有评论的结果集数据填充到数据容器中。
 */
public class MainCommentAssembler implements Transformer<CommentBatch, Comment[]> {
    public static MainCommentAssembler instance = new MainCommentAssembler();

    public static MainCommentAssembler getInstance() {
        return instance;
    }

    /**
     * Set by the field initializer before the constructor body runs, so the list already exists
     * when an overriding initBuilders is dispatched during construction.
     */
    public List<CommentGroupBuilder> builders = new ArrayList<>();

    public MainCommentAssembler() {
        initBuilders();
    }

    public void initBuilders() {
        builders.add(new Type9GroupBuilder());
        builders.add(new ConfigurableGroupBuilder(101));
        builders.add(new Type24GroupBuilder());
        builders.add(new Type3GroupBuilder());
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
        // Pages are handled strictly in order, so every batch from page 0 comes before any batch
        // from page 1.
        for (int index = 0; index < pagesOfComments.size(); index++) {
            assembleAt(index, batches, pagesOfComments);
        }
        return batches;
    }

    private void assembleAt(int index, List<CommentBatch> batches, List<Comment[]> pagesOfComments) {
        Comment[] data = pagesOfComments.get(index);
        for (CommentGroupBuilder builder : builders) {
            if (builder == null) continue;
            CommentBatch batch = builder.build(data, CommentHelper.getSpecialItemType(data), index);
            if (batch != null) batches.add(batch);
        }
    }

}

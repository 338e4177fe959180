/*
 * Picks one shared comment assembler by an integer type code at construction and forwards every
 * transform call to it, so callers hold a single object whatever the grouping strategy. Codes 0
 * and 9 both map to the main assembler, and 10 maps to the reply one.
 */
package app.comment.assembler;

import app.comment.model.CommentBatch;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 在评论流程进行过程中对数据分类操作的选择器。<br/>
 * 未知类型时没有转换器，返回空列表。<br/>
 */
public class CommentAssemblerSelector implements Transformer<CommentBatch, Comment[]> {
    /**
     * Raw-typed, so the forwarded call is unchecked; it stays null for any code not listed in the
     * switch.
     */
    public Transformer delegate;

    public CommentAssemblerSelector(int type) {
        switch (type) {
            case 0:
            case 9:
                delegate = MainCommentAssembler.getInstance();
                break;
            case 1:
                delegate = SimpleCommentAssembler.getInstance();
                break;
            case 2:
                delegate = ImageCommentAssembler.getInstance();
                break;
            case 3:
                delegate = HotCommentAssembler.getInstance();
                break;
            case 10:
                delegate = ReplyCommentAssembler.getInstance();
                break;
        }
    }

    public static CommentAssemblerSelector create(int type) {
        return new CommentAssemblerSelector(type);
    }


    @Override
    public List<CommentBatch> transform(List<Comment[]> pagesOfComments) {
        // With no delegate a new empty list comes back rather than null, e.g.
        // create(5).transform(pages) returns [].
        if (delegate != null) {
            return delegate.transform(pagesOfComments);
        }
        return new ArrayList<>();
    }
}

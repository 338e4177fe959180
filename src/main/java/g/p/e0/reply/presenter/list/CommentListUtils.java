/*
 * Turns comment batches into list cells for the comment list. buildItems walks the batches in
 * order, builds one cell per batch through buildItem and drops batches that yield none, so the
 * result can be shorter than the input. buildItem chooses the cell from the batch's first comment:
 * an embedded item is handed to CellViewFactory, otherwise the batch's group id selects a comment
 * cell type.
 */
package g.p.e0.reply.presenter.list;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import app.list.cell.CellDataHolder;
import app.feed.holder.CellViewFactory;
import app.comment.model.CommentBatch;
import app.util.CollectionUtils2;
import comment.item.CommentBaseItem;
import comment.item.CommentGroupMapSectionItem;
import comment.item.CommentGroupSectionItem;
import comment.item.CommentStatePlaceholderItem;
import comment.item.DetailBottomCommentPicItem;
import comment.item.DetailBottomGoToMoreItem;
import comment.item.HotCommentDividerItem;
import comment.item.MyCommentPicItem;
import comment.item.NewsDetailCommentPicItem;
import comment.item.ReplyCommentListItem;
import comment.item.ReplyMessageLineBarItem;
import comment.item.ReplyTopSpaceItem;
import comment.item.ReplyTwoBottomBarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment数据集转Item
 */

public class CommentListUtils {
    /**
     * Returns a new empty list, not null, for a null or empty input. The same position is stamped
     * on every cell that is a CommentBaseItem; cells of other types are added untouched.
     */
    public static List<CellDataHolder> buildItems(List<CommentBatch> commentList, int position) {
        List<CellDataHolder> list = new ArrayList<>();
        if (CollectionUtils2.isEmpty(commentList)) {
            return list;
        }

        for (CommentBatch commentBatch : commentList) {
            CellDataHolder item = buildItem(commentBatch);
            if (item != null) {
                if (item instanceof CommentBaseItem) {
                    ((CommentBaseItem) item).setPosition2(position);
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns null for a null batch, an empty comment array, a null first comment or a group id
     * with no case; e.g. group 109 gives a ReplyCommentListItem while group 2 gives null, which
     * buildItems then skips.
     */
    public static CellDataHolder buildItem(CommentBatch commentBatch) {
        if (commentBatch == null) {
            return null;
        }

        Comment[] comments = commentBatch.getComments();
        if (CollectionUtils2.isEmpty(comments)) {
            return null;
        }

        // Only the first comment is inspected; the rest of the batch has no say in which cell is
        // made.
        Comment comment = comments[0];
        if (comment == null) {
            return null;
        }

        final Item innerItem = comment.innerItem;
        if (innerItem != null) {
            // An embedded item wins over the group id, which is then ignored entirely.
            return CellViewFactory.createCellByItem(innerItem);
        } else {
            switch (commentBatch.getGroupId()) {
                case 1:
                    return new CommentGroupSectionItem(commentBatch);
                case 6:
                    return new CommentGroupMapSectionItem(commentBatch);
                case 101:
                    return new MyCommentPicItem(commentBatch);
                case 103:
                    return new NewsDetailCommentPicItem(commentBatch);
                case 1001:
                    return new DetailBottomCommentPicItem(commentBatch);
                case 108:
                    return new ReplyTopSpaceItem(commentBatch);
                case 109:
                    return new ReplyCommentListItem(commentBatch);
                case 110:
                    return new ReplyTwoBottomBarItem(commentBatch);
                case 111:
                    return new ReplyMessageLineBarItem(commentBatch);
                case 1002:
                    return new DetailBottomGoToMoreItem(commentBatch);
                case 201:
                    return new CommentStatePlaceholderItem(commentBatch);
                case 23:
                    return new HotCommentDividerItem(commentBatch);
            }
        }
        return null;
    }
}

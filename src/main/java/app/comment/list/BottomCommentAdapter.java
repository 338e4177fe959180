/*
 * Narrows the parent adapter's comment batches for a bottom comment section. convertToItems lets
 * the parent build the batches. It then keeps up to a configured number of batches whose page type
 * CommentHelper reports as 1001, plus every batch with group id 201. When the cap was exceeded, it
 * appends one "more comments" batch.
 */
package app.comment.list;

import android.content.Context;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.NewsDetailExtraView;

import app.comment.image.CommentHelper;
import app.comment.model.CommentBatch;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 底部评论wrapper
 */
public class BottomCommentAdapter extends CommentListAdapter {
    public NewsDetailExtraView extraView;

    public void setExtraView(NewsDetailExtraView view) {
        extraView = view;
    }

    public BottomCommentAdapter(Context context, PullRefreshRecyclerView listView) {
        super(context, listView, "", 10);
    }

    @Override
    public void preprocessComments(List<Comment[]> data, int from) {
        super.preprocessComments(data, from);
        if (CollectionUtils2.isEmpty((Collection) data)) {
            return;
        }
        Comment[] comment = data.get(0);
        if (data.size() > 0) {
            for (Comment[] array : data) {
            }
        }
    }

    /**
     * Gives the "more" batch one new comment with fixed ids in place of server data.
     */
    private Comment[] createPlaceholderComments() {
        Comment[] comments = new Comment[1];
        comments[0] = new Comment();
        comments[0].reply_id = "cantbeup";
        comments[0].setCommentID("bottom_comment_more_place_holder");
        return comments;
    }

    private CommentBatch createMoreCommentItem() {
        // 1002: "more comments" entry
        CommentBatch item = new CommentBatch(1002, createPlaceholderComments(), 0);
        return item;
    }


    @Override
    public List<CommentBatch> convertToItems(List<Comment[]> data) {
        List<CommentBatch> array = super.convertToItems(data);
        List<CommentBatch> newArray = new ArrayList<>();
        int n = 0;
        // The cap comes from shared config. A negative value becomes 4, while 0 is kept and hides
        // every 1001 batch.
        int showBottomCommentNum = CommonValuesHelper.getShowBottomCommentNum();
        if (showBottomCommentNum < 0) {
            showBottomCommentNum = 4;
        }
        // The parent's order is kept. n counts every 1001 batch, including those past the cap.
        // Every other batch is dropped unless its group id is 201.
        for (CommentBatch item : array) {
            if (1001 == CommentHelper.getPageTypeFromArray(item.getGroupId(), item.getComments())) {
                if (n < showBottomCommentNum) {
                    newArray.add(item);
                }
                n++;
            } else if (201 == item.getGroupId()) {
                newArray.add(item);
            }
        }
        // For example, with a cap of 4 and six 1001 batches, the first four are kept, n ends at 6,
        // and one "more" batch is appended. With exactly four, none is appended.
        if (n > showBottomCommentNum) {
            newArray.add(createMoreCommentItem());
        }
        return newArray;
    }
}

/*
 * Replaces the comment adapter's rows with a placeholder batch that shows the list's state, given
 * an integer state code. setState first adjusts the code: state 0 then removes one error batch,
 * and states 1, 2 and 3 clear the items, prepend a placeholder batch carrying that code and hide
 * the list's footer. Error rows are recognised by the batch group id 201. The last state applied
 * is kept in state.
 */
package comment.detail;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.comment.list.CommentListAdapter;
import app.comment.model.CommentBatch;
import app.list.cell.CellDataHolder;
import comment.item.CommentBaseItem;
import comment.item.DetailBottomGoToMoreItem;

import java.util.ArrayList;
import java.util.List;

public class BottomCommentStateHelper {

    public static final String TAG = "BottomCommentListStateHelper";


    public CommentListAdapter dataManager;
    public PullRefreshRecyclerView listView;
    /**
     * -1 until setState is first called.
     */
    public int state = -1;

    public BottomCommentStateHelper(CommentListAdapter dataManager,
                                    PullRefreshRecyclerView listView) {
        this.dataManager = dataManager;
        this.listView = listView;
    }

    // 正常状态下列表为空或只剩错误项时按没有评论处理
    private int adjustState(int state) {
        if (state == 0) {
            if (isEmpty() || hasOnlyErrorItem()) {
                return 1;
            }
        }
        return state;
    }

    private void clearAllData() {
        dataManager.removeAllData(true);
        listView.setFootVisibility(false);
    }

    public void reset() {
        clearAllData();
    }

    public void clear() {
        clearAllData();
    }

    private boolean isEmpty() {
        return dataManager.getDataCount() == 0;
    }

    private boolean hasOnlyErrorItem() {
        // True only when there is exactly one row and its batch has group id 201.
        if (dataManager.getDataCount() == 1 && dataManager.getItem(0) != null) {
            CommentBatch group = dataManager.findItem(dataManager.getItem(0));
            return group != null && group.getGroupId() == 201;
        }
        return false;
    }

    private void showEmptyState() {
        dataManager.clearItems();
        dataManager.prependComments(createPlaceholder(1));
        listView.setFootVisibility(false);
    }

    private void showErrorState() {
        dataManager.clearItems();
        dataManager.prependComments(createPlaceholder(2));
        listView.setFootVisibility(false);
    }

    private void removeErrorItem() {
        // Removes the first batch with group id 201 and stops; later ones stay.
        for (IteratorReadOnly<CellDataHolder> it = dataManager.getListIterator(); it.hasNext(); ) {
            CellDataHolder cellDataHolder = it.next();
            CommentBatch group = dataManager.findItem(cellDataHolder);
            if (group != null && 201 == group.getGroupId()) {
                dataManager.removeBatch(group);
                break;
            }
        }
    }

    private void showNoMoreState() {
        dataManager.clearItems();
        dataManager.prependComments(createPlaceholder(3));
        listView.setFootVisibility(false);
    }

    /**
     * One batch of two comments: the first holds the placeholder code and fixed ids, the second is
     * empty.
     */
    private List<Comment[]> createPlaceholder(int placeholder) {
        Comment comment = new Comment();
        comment.setCommentID("comment_state_placeholder");
        comment.setReplyId("cantbeup");
        comment.mStatePlaceHolder = placeholder;
        Comment comment1 = new Comment();
        List<Comment[]> comments = new ArrayList<>();
        comments.add(new Comment[]{comment, comment1});
        return comments;
    }

    private CommentBaseItem createLoadingItem() {
        CommentBatch group = new CommentBatch(1002, null, 0);
        DetailBottomGoToMoreItem cell = new DetailBottomGoToMoreItem(group);
        return cell;
    }

    public void setState(int state) {
        // Codes other than 0 to 3 are stored but change no rows.
        this.state = adjustState(state);
        switch (this.state) {
            case 0:
                removeErrorItem();
                break;
            case 1:
                showEmptyState();
                break;
            case 2:
                showErrorState();
                break;
            case 3:
                showNoMoreState();
                break;
        }
    }
}

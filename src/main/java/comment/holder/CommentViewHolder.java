/*
 * Base RecyclerView holder for comment cells that hands all drawing to a BaseItem made by the
 * subclass's createHandler. Binding passes the cell's data type, the list adapter as listener, and
 * the model with its position to that handler. Write-back events are narrowed to thumb-up changes
 * for the cell's first comment before onWriteBack runs.
 */
package comment.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.module.comment.pojo.Comment;

import g.p.e0.reply.presenter.list.CommentListAdapter;
import app.comment.detail2.BaseItem;
import app.comment.model.CommentBatch;
import comment.item.CommentBaseItem;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.OperatorHandler;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public abstract class CommentViewHolder<D extends CommentBaseItem> extends BaseViewHolder<D> {

    public static boolean sEnabled = false;
    public int dataType = 0;
    public BaseItem boundHandler;

    /**
     * createHandler runs here, before any subclass constructor body, while dataType is still 0.
     * The handler is stored as the view's tag so code holding only the view can reach it.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        this.boundHandler = createHandler();
        if (itemView != null) {
            itemView.setTag(boundHandler);
        }
        if (boundHandler != null) {
            boundHandler.setView(itemView);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
    }

    /**
     * Only thumbUpState events whose text equals the reply id of the first comment in the batch
     * reach onWriteBack. Cells without a CommentBaseItem, comments or a first comment are skipped.
     */
    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);

        CellDataHolder dataHolder = getDataHolder();

        if (dataHolder == null || !(dataHolder instanceof CommentBaseItem)) {
            return;
        }

        CommentBaseItem holder = (CommentBaseItem) dataHolder;

        CommentBatch comment = holder.getModel();
        if (comment == null || CollectionUtils2.isEmpty(comment.getComments())) {
            return;
        }

        Comment theComment = comment.getComments()[0];
        if (theComment == null) {
            return;
        }

        if (event.getActionType() == ListWriteBackEvent.ActionType.thumbUpState && StringUtils.isEqual(event
                .getText(), theComment.getReplyId())) {
            onWriteBack(event);
        }
    }

    public void onWriteBack(ListWriteBackEvent event) {

    }

    @Override
    public void onApplyTheme(Context context, D data, ThemeManager theme) {
    }

    /**
     * Without a handler nothing binds. The listener is set only when the operator handler is a
     * CommentListAdapter.
     */
    @Override
    public void onBindData(D data) {
        if (this.boundHandler != null) {
            this.dataType = data.getDataType();
            this.boundHandler.setIndex(data.getDataType());
            CommentListAdapter holder = getCommentOperatorHandler();
            if (holder != null) {
                this.boundHandler.setListener(holder);
            }
            this.boundHandler.bindData(data.getModel(), data.getPosition());
        }
    }

    public CommentListAdapter getCommentOperatorHandler() {
        OperatorHandler handler = getOperatorHandler();
        if (handler != null && handler instanceof CommentListAdapter) {
            return (CommentListAdapter) handler;
        }
        return null;
    }

    public BaseItem getBoundHandler() {
        return boundHandler;
    }

    public abstract BaseItem createHandler();
}

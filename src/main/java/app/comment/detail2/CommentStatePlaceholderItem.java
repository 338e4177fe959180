/*
 * Shows a state placeholder row in the comment list and wires its retry and sofa buttons. The
 * state comes from the first comment in the batch. setListener stores the adapter's hot listener
 * as retry and its delete listener as sofa, and bindData pushes both to the view.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.module.webdetails.CommentStateItemView;

import g.p.e0.reply.presenter.list.CommentListAdapter;
import app.comment.model.CommentBatch;

public class CommentStatePlaceholderItem extends BaseItem {
    public CommentStateItemView stateView;
    public View.OnClickListener retryListener;
    public View.OnClickListener sofaListener;

    public CommentStatePlaceholderItem(Context context, int viewGroupId, int mode) {
        super(context, viewGroupId, mode);
    }

    @Override public int getLayoutId() {
        return R.layout.layout_comment_state_placeholder;
    }

    @Override public void onViewBound() {
        stateView = view.findViewById(R.id.comment_state_item_view);
    }

    @Override public void bindData(CommentBatch batch, int position) {
        super.bindData(batch, position);
        if (batch != null && batch.getComments() != null
                && batch.getComments()[0] != null) {
            stateView.setState(batch.getComments()[0].mStatePlaceHolder);
            stateView.setRetryClickListener(retryListener);
            stateView.setSofaClickListener(sofaListener);
        }
        // The theme is applied even when the batch has no usable first comment.
        stateView.applyTheme();
    }

    @Override public void setListener(CommentListAdapter listener) {
        super.setListener(listener);
        if (listener != null) {
            setRetryClickListener(listener.getHotListener());
            setSofaClickListener(listener.getDeleteListener());
        }
    }

    /**
     * Only stores the listener; it reaches the view on the next bindData. The sofa setter below
     * also updates a view that is already bound.
     */
    public void setRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void setSofaClickListener(View.OnClickListener listener) {
        this.sofaListener = listener;
        if (stateView != null) {
            stateView.setSofaClickListener(sofaListener);
        }
    }
}

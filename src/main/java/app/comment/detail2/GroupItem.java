/*
 * Composite row item that forwards view binding, data binding and adapter attachment to a list of
 * child items, so several BaseItem parts act as one row. Children must be set with setChildren
 * before setView, bindData or setListener, since each call only reaches the children present at
 * that time.
 */
package app.comment.detail2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import g.p.e0.reply.presenter.list.CommentListAdapter;
import app.comment.model.CommentBatch;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupItem extends BaseItem {
    public List<BaseItem> children = new ArrayList<>();

    public GroupItem(Context context, int index, int layoutRes) {
        super(context, index, layoutRes);
    }

    public void setChildren(List<BaseItem> children) {
        this.children = children;
    }

    @Override
    public void onViewBound() {
        for (BaseItem n : children) {
            n.onViewBound();
        }
    }

    @Override
    public void bindData(CommentBatch info, int position) {
        super.bindData(info, position);
        for (CommentItemView n : children) {
            n.bindData(info, position);
        }
    }

    @Override
    public void setView(View v) {
        // The group itself does not call onViewBound here; each child's own setView runs its
        // binding hook instead.
        if (v == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        } else {
            view = v;
        }
        // children share the group's view
        for (BaseItem n : children) {
            n.setView(view);
        }
    }

    @Override
    public void setListener(CommentListAdapter listener) {
        super.setListener(listener);
        for (CommentItemView n : children) {
            n.setListener(listener);
        }
    }
}

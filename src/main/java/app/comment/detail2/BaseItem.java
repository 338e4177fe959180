/*
 * Base for one row of a comment list, holding the context, the owning adapter, the bound
 * CommentBatch, the row's view and its layout resource. The adapter is attached through
 * setListener. setView takes a view or null, and bindData passes in the data. setView then calls
 * the subclass hook onViewBound. Styling comes from the adapter when one is attached, else from
 * the shared ThemeManager.
 */
package app.comment.detail2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import g.p.e0.reply.presenter.list.CommentListAdapter;
import app.comment.model.CommentBatch;
import app.util.ThemeManager;

public abstract class BaseItem implements CommentItemView {
    public Context context;
    public CommentListAdapter parent;
    public CommentBatch itemData;
    public View view;
    public int index = -1;
    public int position;
    /**
     * Also returned by getViewType, so items built with the same layout resource report the same
     * type.
     */
    public int layoutRes = -1;
    public Resources resources;

    public BaseItem(Context context, int index, int layoutRes) {
        this.context = context;
        this.index = index;
        this.layoutRes = layoutRes;
        resources = this.context.getResources();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setView(View v) {
        // With null, a new view is inflated from getLayoutId with no parent; either way
        // onViewBound runs once view is set.
        if (null == v) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        } else {
            view = v;
        }
        onViewBound();
    }

    public abstract void onViewBound();

    public ThemeManager getStyle() {
        if (null != parent) {
            return parent.getBottomBar();
        }
        return ThemeManager.getInstance();
    }


    @Override
    public int getViewType() {
        return layoutRes;
    }

    @Override
    public void bindData(CommentBatch info, int position) {
        itemData = info;
        this.position = position;
    }

    @Override
    public String getTag() {
        // Empty string before any bindData call; otherwise the batch's reply id.
        return itemData == null ? "" : itemData.getReplyId();
    }

    @Override
    public void setListener(CommentListAdapter listener) {
        parent = listener;
    }

    @Override
    public void setPosition(int index) {
        this.index = index;
    }

    @Override
    public void onUpdate(String action, int current, int total) {

    }

    @Override
    public void release() {

    }

    public void setIndex(int index) {
        setPosition(index);
    }
}

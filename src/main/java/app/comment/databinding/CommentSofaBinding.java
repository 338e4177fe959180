/*
 * Concrete binding over the three views of EmptyCommentBinding: the constructor maps them into the
 * inherited emptyLayout, emptyImage and emptyText fields and queues a rebind. The item can be set
 * directly or through setVariable with id 1, but setItem only stores it and marks nothing dirty.
 * The dirty flags therefore come only from invalidateAll, and executeBindings clears them.
 * hasPendingBindings reads those flags alone.
 */
package app.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommentSofaBinding extends EmptyCommentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array that mapBindings builds: comment_sofa_image goes to
        // slot 1 and comment_sofa_txt to slot 2. Slot 0 is the root layout, which is found by its
        // layout tag instead. The constructor's casts index by these slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_sofa_image, 1);
        sViewsWithIds.put(R.id.comment_sofa_txt, 2);
    }

    public CommentSofaBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the slot array, indices 0 to 2. It must exceed the largest slot listed
        // in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CommentSofaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the binding tag that mapBindings read to find the root layout in slot 0.
        this.emptyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll() replaces this -1 with 0x2, so a new binding starts with
     * exactly one pending rebind.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit. executeBindings() only clears the flags, so no view is ever updated
            // from a variable.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        return false;
    }
    @Override
    public void setItem(@Nullable Item Item) {
        this.mItem = Item;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        // Id 1 is the only id accepted. Any other id returns false, so the caller can tell this
        // binding has no such variable.
        if (1 == variableId) {
            setItem((Item) variable);
        }
        else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding for detail_comment_layout that shows the comment's nickname in commentUserName.
 * The constructor maps eleven views into the base fields, clears the tags on the two views found
 * by tag, and calls invalidateAll. setComment, called directly or through setVariable with id 8,
 * stores the comment, sets dirty bit 0x1, notifies listeners and requests a rebind.
 * executeBindings then takes the flags and clears them under the lock. When 0x1 or 0x2 was set, it
 * writes getNick(), or null, to the name view. No other view is written.
 */
package app.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentContent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DetailCommentBindingImpl extends DetailCommentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers for the views found by id. Slots 0 (commentRoot) and 1 (commentUserName)
        // are not listed, so mapBindings fills them from their layout tags instead.
        sViewsWithIds.put(R.id.comment_container, 2);
        sViewsWithIds.put(R.id.comment_user_icon, 3);
        sViewsWithIds.put(R.id.tags_info_layout, 4);
        sViewsWithIds.put(R.id.comment_text, 5);
        sViewsWithIds.put(R.id.comment_info_wrapper, 6);
        sViewsWithIds.put(R.id.comment_time, 7);
        sViewsWithIds.put(R.id.up_icon_area, 8);
        sViewsWithIds.put(R.id.up_icon, 9);
        sViewsWithIds.put(R.id.comment_up_num, 10);
    }

    public DetailCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indices 0 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public DetailCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (CommentContent) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (AsyncImageBroderView) bindings[3]
            , (TextView) bindings[1]
            , (FrameLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[9]
            , (RelativeLayout) bindings[8]
            );
        // Clears the binding tags mapBindings read on the two tag-mapped views, slots 1 and 0.
        this.commentUserName.setTag(null);
        this.commentRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * invalidateAll() in the constructor overwrites this -1 with 0x2.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit and 0x1 is set by setComment. executeBindings() tests 0x3, so either
            // bit refreshes the user name.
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
    public void setComment(@Nullable Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to take and clear the flags. A set
            // that races a bind is either seen by that bind or left as a bit for the next one.
            mDirtyFlags |= 0x1L;
        }
        // 8 is the comment's variable id. It must equal the id tested in setVariable(int, Object).
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        if (8 == variableId) {
            setComment((Comment) variable);
        }
        else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy, then clear, inside the lock. Views are updated outside it from the copy, so a
            // setComment arriving during the update sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Comment comment = this.mComment;
        java.lang.String commentNick = null;

        // Example: after construction dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero, so the name is
        // written. A later setComment gives 0x1, which is also nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null comment leaves commentNick null, so setText empties the name view instead of
            // keeping the old nickname.
            if (comment != null) {
                // read comment.nick
                commentNick = comment.getNick();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.commentUserName, commentNick);
        }
    }
}

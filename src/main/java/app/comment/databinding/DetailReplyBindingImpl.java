/*
 * Concrete binding for detail_reply_layout that maps views but binds no data into them. The
 * constructor builds a twelve-slot array, passes slots 1 to 11 to the base in a fixed order, keeps
 * slot 0 as the root layout mboundView0, and queues a rebind. setComment, called directly or
 * through setVariable with id 8, only stores the comment. So the dirty flags are set only by
 * invalidateAll and are cleared by executeBindings.
 */
package app.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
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

public class DetailReplyBindingImpl extends DetailReplyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Every view except the root is found by id, so slot 0 is the only one filled from a
        // layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_user_icon, 1);
        sViewsWithIds.put(R.id.tags_info_layout, 2);
        sViewsWithIds.put(R.id.comment_user_name, 3);
        sViewsWithIds.put(R.id.comment_text, 4);
        sViewsWithIds.put(R.id.comment_info_wrapper, 5);
        sViewsWithIds.put(R.id.comment_time, 6);
        sViewsWithIds.put(R.id.reply_load_more_layout, 7);
        sViewsWithIds.put(R.id.load_more, 8);
        sViewsWithIds.put(R.id.up_icon_area, 9);
        sViewsWithIds.put(R.id.up_icon, 10);
        sViewsWithIds.put(R.id.comment_up_num, 11);
    }
    // views
    @NonNull
    public final RelativeLayout mboundView0;

    public DetailReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: slot 0 for the root plus the eleven id-mapped slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public DetailReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (CommentContent) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[11]
            , (AsyncImageBroderView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[10]
            , (RelativeLayout) bindings[9]
            );
        // The base constructor takes no root argument, so slot 0 is kept here and its binding tag
        // is cleared.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll() overwrites this -1 with 0x2.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit. executeBindings() only clears the flags, so no view is updated from
            // data.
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
        // Sets no dirty bit and requests no rebind. A comment set after the last bind therefore
        // leaves hasPendingBindings false.
        this.mComment = Comment;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        // Only id 8 is handled. Any other id returns false.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding that wires a click listener and two strings into views of
 * BottomWriteCommentBinding. setClickListener, setSubmitText and setHintText each store their
 * value, set their own dirty bit, notify the property change and request a rebind. They can also
 * be reached through setVariable with ids 9, 7 and 6. executeBindings copies and clears the flags
 * under the lock. It then updates only the views whose own bit or the full-rebind bit is set: the
 * listener goes on leftContainer, submitText into nameView, and hintText to
 * BindingAdaterUtils.setUrl for avatarImage.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class WritingCommentBindingImpl extends BottomWriteCommentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 7 are found by id. Slots 0 to 3 are not listed and are filled from layout
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.writing_comment_top_line, 4);
        sViewsWithIds.put(R.id.writing_comment, 5);
        sViewsWithIds.put(R.id.btn_input_container, 6);
        sViewsWithIds.put(R.id.btn_input_img, 7);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public WritingCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, indices 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public WritingCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go to BottomWriteCommentBinding's constructor by position, so this order must
        // follow its parameter list.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[3]
            , (com.tencent.news.job.image.RoundedAsyncImageView) bindings[1]
            , (RelativeLayout) bindings[5]
            , (View) bindings[4]
            );
        this.leftContainer.setTag(null);
        this.nameView.setTag(null);
        this.avatarImage.setTag(null);
        // Slot 0, the root LinearLayout, is not passed to the base constructor, so it is kept here
        // and its binding tag is cleared.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Setup runs before invalidateAll(), so the full-rebind request is queued against a fully built
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    // one bit per variable (listener, submit text, hint text); 0x8 forces a full rebind
    public long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x8 is set here. Every mask in executeBindings() includes 0x8 (0x9, 0xa, 0xc), so this one
            // bit rebinds all three views.
            mDirtyFlags = 0x8L;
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
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 falls only in the 0x9 mask in executeBindings, so only the listener is
            // rebound.
            mDirtyFlags |= 0x1L;
        }
        // 9 is the variable id for the listener. It must equal the id tested in setVariable(int, Object).
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setSubmitText(@Nullable String SubmitText) {
        this.submitText = SubmitText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 7 must equal the id that setVariable maps to setSubmitText.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setHintText(@Nullable String HintText) {
        this.hintText = HintText;
        synchronized(this) {
            // Bit 0x4 falls only in the 0xc mask, so only avatarImage is refreshed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean ret = true;
        // Returns false for any id other than 9, 7 or 6, so a caller can tell the variable is not
        // part of this binding.
        if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (7 == variableId) {
            setSubmitText((String) variable);
        }
        else if (6 == variableId) {
            setHintText((String) variable);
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
            // Flags are copied and cleared together under the lock. A setter that runs during the
            // view updates sets a new bit and requests its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read into a local once, before any view is touched.
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String submitText = this.submitText;
        java.lang.String hintText = this.hintText;
        if ((dirtyFlags & 0x9L) != 0) {
            this.leftContainer.setOnClickListener(clickListener);
        }
        // Example: after setSubmitText alone, dirtyFlags is 0x2. 0x2 & 0x9 is 0, 0x2 & 0xa is 0x2
        // and 0x2 & 0xc is 0, so only nameView changes.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.nameView, submitText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.tencent.hobby.utils.BindingAdaterUtils.setUrl(this.avatarImage, hintText);
        }
    }
}

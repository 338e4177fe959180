/*
 * Concrete binding for the list item layout, with no observed fields. Only setItem (flag 0x1) or
 * invalidateAll (flag 0x2) can trigger a rebind. executeBindings passes the item to imagePager
 * through BindingAdaterUtils.setItem and writes ItemUtils.getCommentNumFormat of the item's
 * comment count into commentNumText. onFieldChange always returns false, so changes inside an Item
 * are not seen until setItem is called again.
 */
package app.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.hobby.utils.BindingAdaterUtils;
import com.tencent.hobby.utils.ItemUtils;
import com.tencent.hobby.view.ContentListItemBottomBar;
import com.tencent.hobby.view.ContentListItemImagePagerView;
import com.tencent.hobby.view.ContentListItemTopicView;
import com.tencent.hobby.view.ContentProductListView;
import com.tencent.hobby.view.RichTextView;
import com.tencent.news.R;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoWritingCommentView;
import com.tencent.news.model.pojo.Item;

public class AdapterContentDetailBindingImpl extends AdapterContentDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 3 through 9. Slots 0, 1 and 2 (root, imagePager and commentNumText) are
        // not listed, and the constructor clears their tags.
        sViewsWithIds.put(R.id.content_bar_container, 3);
        sViewsWithIds.put(R.id.content_common_bar, 4);
        sViewsWithIds.put(R.id.content_desc, 5);
        sViewsWithIds.put(R.id.hyperlinks, 6);
        sViewsWithIds.put(R.id.topic_list, 7);
        sViewsWithIds.put(R.id.product_list, 8);
        sViewsWithIds.put(R.id.writing_comment, 9);
    }
    // views
    @NonNull
    public final LinearLayout rootContainer;
    @NonNull
    public final TextView commentNumText;

    public AdapterContentDetailBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Ten slots cover indexes 0 through 9.
        this(component, root, mapBindings(component, root, 10, sIncludes, sViewsWithIds));
    }
    public AdapterContentDetailBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. The inherited commentNumView is
        // filled from slot 6, which is mapped from R.id.hyperlinks.
        super(component, root, 0
            , (FrameLayout) bindings[3]
            , (ContentListItemBottomBar) bindings[4]
            , (RichTextView) bindings[5]
            , (TextView) bindings[6]
            , (ContentListItemImagePagerView) bindings[1]
            , (ContentProductListView) bindings[8]
            , (ContentListItemTopicView) bindings[7]
            , (VerticalVideoWritingCommentView) bindings[9]
            );
        this.imagePager.setTag(null);
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        // The formatted comment count is written here (slot 2), not to the inherited
        // commentNumView.
        this.commentNumText = (TextView) bindings[2];
        this.commentNumText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2, replacing the all-ones initial value, so the first pass runs every
            // binding.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 1 is the variable id of item
            if (1 == variableId) {
                setItem((Item) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Item Item) {
        // The field is stored before the flag is raised, so the scheduled executeBindings reads
        // the new item.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        String commentNumGetCommentNumFormatItemGetCommentNum = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.news.model.pojo.Item item = this.item;

        // 0x3 covers both flags. For example, right after construction the mask is 0x2 and the
        // item is still null, so this branch runs with a null item.
        if ((dirtyFlags & 0x3L) != 0) {


                // read ItemUtils.getCommentNumFormat(item.getCommentNum())
                commentNumGetCommentNumFormatItemGetCommentNum = ItemUtils.getCommentNumFormat(item != null ? item.getCommentNum() : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // imagePager receives the item even when it is null.
            BindingAdaterUtils.setItem(this.imagePager, item);
            TextViewBindingAdapter.setText(this.commentNumText, commentNumGetCommentNumFormatItemGetCommentNum);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}

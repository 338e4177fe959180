/*
 * Concrete binding for the content-detail layout. It tracks pending work in a dirty-flag bitmask:
 * flag 0x1 is set when refreshLiveData changes, 0x2 when the view model is replaced, and 0x4 on a
 * full invalidate. executeBindings takes a snapshot of the mask and clears it under the lock,
 * re-registers the observer on the view model's refreshLiveData, and passes the current value to
 * BindingUserView.setItem on userView.
 */
package app.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.tencent.hobby.view.BindingUserView;
import com.tencent.hobby.view.SlideReturnableLayout;
import com.tencent.hobby.viewmodel.ContentDetailViewModel;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import androidx.lifecycle.MutableLiveData;

public class ActivityContentDetailBindingImpl extends ActivityContentDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slot indexes in the bindings array. Slots 0 (root) and 1 (userView)
        // have no entry here, and the constructor clears the tags on those two views after
        // mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_top_container, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.slide_returnable_layout, 4);
        sViewsWithIds.put(R.id.content_container, 5);
        sViewsWithIds.put(R.id.empty_container, 6);
        sViewsWithIds.put(R.id.empty_text_notice, 7);
    }
    // views
    @NonNull
    public final LinearLayout rootContainer;

    public ActivityContentDetailBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Eight slots cover indexes 0 through 7 of the bindings array.
        this(component, root, mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityContentDetailBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // One local field, slot 0, is reserved for refreshLiveData. It matches case 0 in
        // onFieldChange and updateLiveDataRegistration(0, ...) in executeBindings.
        super(component, root, 1
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[5]
            , (RelativeLayout) bindings[2]
            , (BindingUserView) bindings[1]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[7]
            , (SlideReturnableLayout) bindings[4]
            );
        this.userView.setTag(null);
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to run every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. The all-ones initial value of the field is replaced by 0x4,
            // which still falls inside the 0x7 mask.
            mDirtyFlags = 0x4L;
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
        // 5 is the variable id of viewModel
        if (5 == variableId) {
            setViewModel((ContentDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ContentDetailViewModel ViewModel) {
        // The field is stored first and the flag is then raised under the lock.
        // notifyPropertyChanged(5) informs observers of the binding, and requestRebind schedules
        // executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other localFieldId returns false and
                // triggers no rebind.
                return onChangeRefreshLiveData((MutableLiveData<Item>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefreshLiveData(MutableLiveData<Item> ViewModelRefreshLiveData, int fieldId) {
        // 0 is the id for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and clearing it together under the lock means a change arriving
            // mid-binding sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentDetailViewModel viewModel = mViewModel;
        Item viewModelRefreshLiveDataGetValueViewModelRefreshLiveData = null;

        // 0x7 covers all three flags. For example, a call to setViewModel alone gives a mask of
        // 0x2, and 0x2 & 0x7 = 2, so the LiveData is read again.
        if ((dirtyFlags & 0x7L) != 0) {


                // read ViewModelRefreshLiveData
                LiveData ViewModelRefreshLiveData = null;
                if (viewModel != null) {
                    ViewModelRefreshLiveData = viewModel.refreshLiveData;
                }

                // Points slot 0 at the current LiveData, or at null. A replaced view model
                // therefore stops triggering rebinds through its old LiveData.
                updateLiveDataRegistration(0,ViewModelRefreshLiveData);


                if (ViewModelRefreshLiveData != null) {
                    // read ViewModelRefreshLiveData.getValue()
                    viewModelRefreshLiveDataGetValueViewModelRefreshLiveData = (Item) ViewModelRefreshLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // userView receives null whenever the view model, its LiveData or the LiveData's value
            // is null.
            BindingUserView.setItem(this.userView, viewModelRefreshLiveDataGetValueViewModelRefreshLiveData);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.refreshLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Turns Item.hasNext into the footer's state. With more to load, the progress bar is visible;
 * otherwise it is gone and the text switches to the other string. setItem stores the item, sets a
 * dirty bit under the instance lock and asks for a rebind. executeBindings later reads and clears
 * the bits in one locked step and writes both views. Nothing is observed, so only setItem, reached
 * directly or through setVariable, or invalidateAll starts an update.
 */
package app.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

/**
 * Bits: 0x1 item set, 0x2 full rebind. 0x4 to 0x20 appear only in the local copy inside executeBindings and are
 * never stored back.
 */
public class PullViewFooterBindingImpl extends PullViewFooterBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  public final LinearLayout container;

  // bit flags of the bindings that still have to be executed
  public long mDirtyFlags = -1;

  public PullViewFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count of 3 matches the three indices read below: 0 for the container, 1 for the progress
    // bar and 2 for the footer text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public PullViewFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Nothing is observed, so the local field count is 0 and onFieldChange(int, Object, int) always returns
    // false.
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[1]
        , (TextView) bindings[2]
        );
    // Tags on each mapped view are cleared before setRootTag marks the root.
    this.progressBar.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.footerText.setTag(null);
    setRootTag(root);
    // Leaves 0x2 set, so the first executeBindings writes visibility and text even if no item is
    // ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 1 is accepted. Any other id returns false, so the caller knows nothing was
    // set.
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
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean VISIBLEGONE = false;
    Item item = mItem;
    java.lang.String footerText = null;
    int progressBarViewVISIBLEViewGONE = 0;
    boolean itemHasNext = false;

    // 0x3 covers both the item bit and the full-rebind bit, so either one makes the values be
    // recomputed.
    long dirtyFlagsFinalInternalMItemHasNextBooleanFalse = dirtyFlags & 0x3L;
    if ((dirtyFlagsFinalInternalMItemHasNextBooleanFalse) != 0) {

        itemHasNext = false;
      // A null item leaves itemHasNext false. That gives the same result as an item whose hasNext
      // is false: the progress bar is GONE and the first string is shown.
      if (item != null) {
        // read item.hasNext
        itemHasNext = item.hasNext;
      }
      if((dirtyFlagsFinalInternalMItemHasNextBooleanFalse) != 0) {
        if(itemHasNext) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
        }
      }

        // read !item.hasNext
        VISIBLEGONE = !itemHasNext ? true : false;
        // read !item.hasNext ? "已显示全部内容" : "正在努力加载中..."
        footerText = VISIBLEGONE ? ("已显示全部内容") : ("正在努力加载中...");
        // read item.hasNext ? View.VISIBLE : View.GONE
        progressBarViewVISIBLEViewGONE = itemHasNext ? View.VISIBLE : View.GONE;
    }

    // This uses the same 0x3 mask, so the values written here are the ones just computed. If
    // neither bit is set, both views keep their current state and the local defaults are never
    // applied.
    if ((dirtyFlags & 0x3L) != 0) {
          this.progressBar.setVisibility(progressBarViewVISIBLEViewGONE);
          TextViewBindingAdapter.setText(this.footerText, footerText);
    }
  }
}

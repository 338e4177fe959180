package app.comment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.hobby.activity.ContentDetailActivity;
import com.tencent.hobby.adapter.BaseDataBindingAdapter;
import com.tencent.hobby.adapter.ContentDetailAdapter;
import com.tencent.hobby.viewmodel.ContentDetailViewModel;
import com.tencent.news.R;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Dirty bits as read in executeBindings: 0x1 include changed, 0x2 click listener, 0x8 adapter, 0x10 draft, 0x40
 * hint, 0x80 rebind everything.
 */
public class ContentDetailBindingImpl extends ContentDetailBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Four view slots: 0 root container, 1 recycler view, 2 the bottom_write_comment include, 3
    // the swipe layout found by id. The casts in the constructor index these same slots.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] {"bottom_write_comment"}, new int[] {2}, new int[] {R.layout.bottom_write_comment});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipe_refresh_layout, 3);
  }

  // bit flags of the bindings that still have to be executed
  public long mDirtyFlags = -1;

  public ContentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public ContentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 covers the include, observed as localFieldId 0 in onFieldChange(int, Object,
    // int).
    super(bindingComponent, root, 1
        , (BottomWriteCommentBinding) bindings[2]
        , (PullRefreshRecyclerView) bindings[1]
        , (RelativeLayout) bindings[0]
        , (SwipeRefreshLayout) bindings[3]
        );
    this.recyclerView.setTag(null);
    this.container.setTag(null);
    setRootTag(root);
    // Starts with every bit set, so the first executeBindings writes all bound values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is in every mask in executeBindings (0xc0, 0x90, 0x82, 0x88), so all four writes happen. The
        // include is reset the same way.
        mDirtyFlags = 0x80L;
    }
    bottomWriteComment.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (bottomWriteComment.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    bottomWriteComment.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (9 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (4 == variableId) {
      setViewModel((ContentDetailViewModel) variable);
    }
    else if (2 == variableId) {
      setAdapter((ContentDetailAdapter) variable);
    }
    else if (7 == variableId) {
      setCommentDraft((String) variable);
    }
    else if (3 == variableId) {
      setActivity((ContentDetailActivity) variable);
    }
    else if (6 == variableId) {
      setCommentHint((String) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * The field is written before the bit is set under the lock. Once executeBindings sees the bit under the same
   * lock, it reads the new value.
   */
  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable ContentDetailViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  public void setAdapter(@Nullable ContentDetailAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setCommentHint(@Nullable String CommentHint) {
    this.mCommentHint = CommentHint;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void setCommentDraft(@Nullable String CommentDraft) {
    this.mCommentDraft = CommentDraft;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable ContentDetailActivity Activity) {
    this.mActivity = Activity;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBottomWriteComment((BottomWriteCommentBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBottomWriteComment(BottomWriteCommentBinding BottomWriteComment, int fieldId) {
    // Only fieldId 0 from the include sets 0x1. 0x1 is in none of the masks in executeBindings.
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
      // Read and clear happen in one locked step. A setter that runs during executeBindings leaves its bit for
      // the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = mClickListener;
    ContentDetailAdapter adapter = mAdapter;
    String commentDraft = mCommentDraft;
    String commentHint = mCommentHint;

    // Example: after only setCommentHint, dirtyFlags is 0x40. 0x40 & 0xc0 = 0x40, so the hint is
    // written. 0x40 & 0x90 = 0, so the draft is skipped.
    long dirtyFlagsFinalInternalMCommentHintJavaLangStringBottomWriteCommentHintText = dirtyFlags & 0xc0L;
    long dirtyFlagsFinalInternalMCommentDraftJavaLangStringBottomWriteCommentSubmitText = dirtyFlags & 0x90L;
    long dirtyFlagsFinalInternalMBottomWriteCommentClickListenerJavaLangObjectNullDirtyFlags = dirtyFlags & 0x82L;
    long dirtyFlagsFinalInternalMAdapterJavaLangObjectNullDirtyFlags = dirtyFlags & 0x88L;

    if ((dirtyFlagsFinalInternalMBottomWriteCommentClickListenerJavaLangObjectNullDirtyFlags) != 0) {
          bottomWriteComment.setClickListener(clickListener);
    }
    if ((dirtyFlagsFinalInternalMCommentHintJavaLangStringBottomWriteCommentHintText) != 0) {
          bottomWriteComment.setHintText(commentHint);
    }
    if ((dirtyFlagsFinalInternalMCommentDraftJavaLangStringBottomWriteCommentSubmitText) != 0) {
          bottomWriteComment.setSubmitText(commentDraft);
    }
    if ((dirtyFlagsFinalInternalMAdapterJavaLangObjectNullDirtyFlags) != 0) {
          BaseDataBindingAdapter.setAdapter(this.recyclerView, adapter);
    }
    // This runs on every pass, whatever bits were set.
    ViewDataBinding.executeBindingsOn(bottomWriteComment);
  }
}

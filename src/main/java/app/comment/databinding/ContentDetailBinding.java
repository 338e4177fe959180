/*
 * Binds the content-detail layout, fragment_content_detail_layout, to a click listener, view
 * model, adapter, comment hint, comment draft and activity. The views come in through the
 * constructor already resolved and stay final. The six variables are public fields whose setters
 * are abstract, so a subclass decides how a new value reaches the views, while the getters here
 * only return the fields. Static inflate and bind factories get an instance from ViewDataBinding,
 * and the overloads without a component delegate using DataBindingUtil's default component.
 */
package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.hobby.activity.ContentDetailActivity;
import com.tencent.hobby.adapter.ContentDetailAdapter;
import com.tencent.hobby.viewmodel.ContentDetailViewModel;
import com.tencent.news.R;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class ContentDetailBinding extends ViewDataBinding {
  @NonNull
  public final BottomWriteCommentBinding bottomWriteComment;

  @NonNull
  public final PullRefreshRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The bindable variables are plain public fields. In the subclass shown, the setters write them
   * and then schedule a rebind, so assigning a field directly changes what the getter returns
   * without updating any view.
   */
  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public ContentDetailViewModel mViewModel;

  @Bindable
  public ContentDetailAdapter mAdapter;

  @Bindable
  public String mCommentHint;

  @Bindable
  public String mCommentDraft;

  @Bindable
  public ContentDetailActivity mActivity;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The subclass passes 1, which covers
   * observing the included comment bar.
   */
  public ContentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomWriteCommentBinding bottomWriteComment, PullRefreshRecyclerView recyclerView,
      RelativeLayout container, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomWriteComment = bottomWriteComment;
    // The included comment bar goes to setContainedBinding right after it is stored, before the remaining views are
    // assigned.
    setContainedBinding(this.bottomWriteComment);
    this.recyclerView = recyclerView;
    this.container = container;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * The getter below returns mClickListener, so an implementation has to store the new value in
   * that field for the getter to see it. The same holds for every other setter and getter pair
   * here.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setViewModel(@Nullable ContentDetailViewModel viewModel);

  @Nullable
  public ContentDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setAdapter(@Nullable ContentDetailAdapter adapter);

  @Nullable
  public ContentDetailAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setCommentHint(@Nullable String commentHint);

  @Nullable
  public String getCommentHint() {
    return mCommentHint;
  }

  public abstract void setCommentDraft(@Nullable String commentDraft);

  @Nullable
  public String getCommentDraft() {
    return mCommentDraft;
  }

  public abstract void setActivity(@Nullable ContentDetailActivity activity);

  @Nullable
  public ContentDetailActivity getActivity() {
    return mActivity;
  }

  /**
   * Overloads without a component pass DataBindingUtil.getDefaultComponent(). Every path inflates the same layout, and the cast
   * only holds for that layout.
   */
  @NonNull
  public static ContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot reach the inflater unchanged. With attachToRoot true, the inflated
    // tree is added to root.
    return (ContentDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_content_detail_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add the returned root view to
    // a hierarchy itself.
    return (ContentDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_content_detail_layout, null, false, component);
  }

  public static ContentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a fragment_content_detail_layout tree. Otherwise the
    // result is not this type and the cast fails.
    return (ContentDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_content_detail_layout);
  }
}

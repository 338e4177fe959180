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

import e.b.g0;
import e.b.h0;
import e.m.c_2;
import e.m.m_2;

/**
 * Abstract binding for fragment_content_detail_layout. The view fields are final and set once in
 * the constructor. The m-prefixed fields are written only by the subclass setters and read back
 * unchanged by the getters.
 */
public abstract class ContentDetailBinding extends ViewDataBinding {
  @g0
  public final BottomWriteCommentBinding bottomWriteComment;

  @g0
  public final PullRefreshRecyclerView recyclerView;

  @g0
  public final RelativeLayout container;

  @g0
  public final SwipeRefreshLayout swipeRefreshLayout;

  @c_2
  public View.OnClickListener mClickListener;

  @c_2
  public ContentDetailViewModel mViewModel;

  @c_2
  public ContentDetailAdapter mAdapter;

  @c_2
  public String mCommentHint;

  @c_2
  public String mCommentDraft;

  @c_2
  public ContentDetailActivity mActivity;

  public ContentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomWriteCommentBinding bottomWriteComment, PullRefreshRecyclerView recyclerView,
      RelativeLayout container, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomWriteComment = bottomWriteComment;
    // The included comment bar goes to ʻ right after it is stored, before the remaining views are
    // assigned.
    ʻ(this.bottomWriteComment);
    this.recyclerView = recyclerView;
    this.container = container;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setClickListener(@h0 View.OnClickListener clickListener);

  @h0
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * In ContentDetailBindingImpl this setter and setActivity only store the value, so getViewModel
   * and getActivity return it but no view is refreshed from it.
   */
  public abstract void setViewModel(@h0 ContentDetailViewModel viewModel);

  @h0
  public ContentDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setAdapter(@h0 ContentDetailAdapter adapter);

  @h0
  public ContentDetailAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setCommentHint(@h0 String commentHint);

  @h0
  public String getCommentHint() {
    return mCommentHint;
  }

  public abstract void setCommentDraft(@h0 String commentDraft);

  @h0
  public String getCommentDraft() {
    return mCommentDraft;
  }

  public abstract void setActivity(@h0 ContentDetailActivity activity);

  @h0
  public ContentDetailActivity getActivity() {
    return mActivity;
  }

  /**
   * Overloads without a component pass m_2.ʻ(). Every path inflates the same layout, and the cast
   * only holds for that layout.
   */
  @g0
  public static ContentDetailBinding inflate(@g0 LayoutInflater inflater,
      @h0 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, m_2.ʻ());
  }

  @Deprecated
  @g0
  public static ContentDetailBinding inflate(@g0 LayoutInflater inflater,
      @h0 ViewGroup root, boolean attachToRoot, @h0 Object component) {
    return (ContentDetailBinding)ViewDataBinding.ʻ(inflater, R.layout.fragment_content_detail_layout, root, attachToRoot, component);
  }

  @g0
  public static ContentDetailBinding inflate(@g0 LayoutInflater inflater) {
    return inflate(inflater, m_2.ʻ());
  }

  @Deprecated
  @g0
  public static ContentDetailBinding inflate(@g0 LayoutInflater inflater,
      @h0 Object component) {
    // root is null and attachToRoot is false, so the caller must add the returned root view to a
    // parent itself.
    return (ContentDetailBinding)ViewDataBinding.ʻ(inflater, R.layout.fragment_content_detail_layout, null, false, component);
  }

  /**
   * The view must already be the root of fragment_content_detail_layout, or the cast fails.
   */
  public static ContentDetailBinding bind(@g0 View view) {
    return bind(view, m_2.ʻ());
  }

  @Deprecated
  public static ContentDetailBinding bind(@g0 View view, @h0 Object component) {
    return (ContentDetailBinding)ViewDataBinding.ʻ(component, view, R.layout.fragment_content_detail_layout);
  }
}

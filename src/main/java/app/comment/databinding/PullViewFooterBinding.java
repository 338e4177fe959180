/*
 * Binds the pull_view_footer layout, which holds a ProgressBar and a footer TextView, to a single
 * bindable Item. The setter is abstract, and the getter returns mItem, so an implementation must
 * keep that field current. Static inflate and bind factories get an instance from ViewDataBinding
 * for this layout. The overloads that take no component pass DataBindingUtil's default one.
 */
package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class PullViewFooterBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView footerText;

  @Bindable
  public Item mItem;

  /**
   * The two views arrive already looked up from the layout and are kept final, so they cannot be
   * replaced after construction.
   */
  public PullViewFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.footerText = footerText;
  }

  public abstract void setItem(@Nullable Item item);

  @Nullable
  public Item getItem() {
    return mItem;
  }

  @NonNull
  public static PullViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PullViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PullViewFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pull_view_footer, root, attachToRoot, component);
  }

  @NonNull
  public static PullViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PullViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller places the returned root view.
    return (PullViewFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pull_view_footer, null, false, component);
  }

  public static PullViewFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PullViewFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a pull_view_footer tree.
    return (PullViewFooterBinding)ViewDataBinding.bind(component, view, R.layout.pull_view_footer);
  }
}

package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import e.b.g0;
import e.b.h0;
import e.m.c_2;
import e.m.m_2;

/**
 * Abstract binding for pull_view_footer. Its only variable is mItem, which drives the progress bar
 * and the footer text.
 */
public abstract class PullViewFooterBinding extends ViewDataBinding {
  @g0
  public final ProgressBar progressBar;

  @g0
  public final TextView footerText;

  @c_2
  public Item mItem;

  /**
   * This binding has no include, so nothing beyond the two views is stored here.
   */
  public PullViewFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.footerText = footerText;
  }

  /**
   * getItem returns the last value passed here. It is null until setItem is called.
   */
  public abstract void setItem(@h0 Item item);

  @h0
  public Item getItem() {
    return mItem;
  }

  @g0
  public static PullViewFooterBinding inflate(@g0 LayoutInflater inflater,
      @h0 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, m_2.ʻ());
  }

  @Deprecated
  @g0
  public static PullViewFooterBinding inflate(@g0 LayoutInflater inflater,
      @h0 ViewGroup root, boolean attachToRoot, @h0 Object component) {
    return (PullViewFooterBinding)ViewDataBinding.ʻ(inflater, R.layout.pull_view_footer, root, attachToRoot, component);
  }

  @g0
  public static PullViewFooterBinding inflate(@g0 LayoutInflater inflater) {
    return inflate(inflater, m_2.ʻ());
  }

  @Deprecated
  @g0
  public static PullViewFooterBinding inflate(@g0 LayoutInflater inflater,
      @h0 Object component) {
    // The inflated view is never attached to a parent.
    return (PullViewFooterBinding)ViewDataBinding.ʻ(inflater, R.layout.pull_view_footer, null, false, component);
  }

  /**
   * The view must be the root of pull_view_footer, or the cast fails.
   */
  public static PullViewFooterBinding bind(@g0 View view) {
    return bind(view, m_2.ʻ());
  }

  @Deprecated
  public static PullViewFooterBinding bind(@g0 View view, @h0 Object component) {
    return (PullViewFooterBinding)ViewDataBinding.ʻ(component, view, R.layout.pull_view_footer);
  }
}

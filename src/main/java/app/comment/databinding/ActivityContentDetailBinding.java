/*
 * Abstract data-binding class for the content-detail activity layout. It holds final references to
 * the layout's views and a bindable view model, and offers static inflate and bind factories that
 * all resolve to R.layout.activity_content_detail_layout through ViewDataBinding. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The constructor only
 * stores the views that a concrete subclass hands it, and setViewModel is left to that subclass,
 * which also handles dirty flags and rebinding.
 */
package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.hobby.view.BindingUserView;
import com.tencent.hobby.view.SlideReturnableLayout;
import com.tencent.hobby.viewmodel.ContentDetailViewModel;
import com.tencent.news.R;

public abstract class ActivityContentDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RelativeLayout contentTopContainer;

  @NonNull
  public final BindingUserView userView;

  @NonNull
  public final RelativeLayout emptyContainer;

  @NonNull
  public final TextView emptyTextNotice;

  @NonNull
  public final SlideReturnableLayout slideReturnableLayout;

  /**
   * Set by the subclass's setViewModel and read back by getViewModel. Assigning it directly skips
   * the dirty flag and the rebind request.
   */
  @Bindable
  public ContentDetailViewModel mViewModel;

  /**
   * _localFieldCount is forwarded to ViewDataBinding and sets how many observable slots the
   * subclass can register.
   */
  public ActivityContentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, FrameLayout contentContainer, RelativeLayout contentTopContainer,
      BindingUserView userView, RelativeLayout emptyContainer, TextView emptyTextNotice,
      SlideReturnableLayout slideReturnableLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    // backView receives the same instance as back, so both fields name one ImageView and a change
    // through either shows on the same button.
    this.backView = back;
    this.contentContainer = contentContainer;
    this.contentTopContainer = contentTopContainer;
    this.userView = userView;
    this.emptyContainer = emptyContainer;
    this.emptyTextNotice = emptyTextNotice;
    this.slideReturnableLayout = slideReturnableLayout;
  }

  public abstract void setViewModel(@Nullable ContentDetailViewModel viewModel);

  @Nullable
  public ContentDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument overload, which inflates with no parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, or attaches it
    // to root when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_content_detail_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_content_detail_layout, null, false, component);
  }

  public static ActivityContentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of activity_content_detail_layout.
    return (ActivityContentDetailBinding)bind(component, view, R.layout.activity_content_detail_layout);
  }

  /**
   * The back button (the same view as back).
   */
  @NonNull
  public final ImageView backView;
}

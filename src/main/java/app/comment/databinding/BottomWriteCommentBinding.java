/*
 * Abstract data-binding class for the bottom comment-writing bar in R.layout.bottom_write_comment.
 * It stores the bar's views plus three bindable values (submitText, hintText and a click
 * listener), whose setters are abstract and whose getters return the stored fields. Static inflate
 * and bind factories create or attach the binding, using DataBindingUtil.getDefaultComponent()
 * when no component is given. The root view is also kept as layout.
 */
package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;

public abstract class BottomWriteCommentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RoundedAsyncImageView avatarImage;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout inputContainer;

  /**
   * Written by the subclass's setter. A direct assignment here raises no rebind.
   */
  @Bindable
  public String submitText;

  @Bindable
  public String hintText;

  /**
   * Stored as given, so null is allowed.
   */
  @Bindable
  public View.OnClickListener clickListener;

  /**
   * The parameter order differs from the order of the field declarations: nameView comes before
   * avatarImage, and inputContainer before divider. Callers must pass views in this parameter
   * order.
   */
  public BottomWriteCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout leftContainer, LinearLayout rightContainer, ImageView iconView,
      TextView nameView, RoundedAsyncImageView avatarImage, RelativeLayout inputContainer,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.iconView = iconView;
    this.nameView = nameView;
    this.avatarImage = avatarImage;
    this.inputContainer = inputContainer;
    this.divider = divider;
    // _root is cast to LinearLayout, so a root of any other type throws ClassCastException during
    // construction.
    this.layout = (LinearLayout) _root;
  }

  public abstract void setSubmitText(@Nullable String submitText);

  @Nullable
  public String getSubmitText() {
    return submitText;
  }

  public abstract void setHintText(@Nullable String hintText);

  @Nullable
  public String getHintText() {
    return hintText;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  @NonNull
  public static BottomWriteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and delegates to the overload that inflates without a parent and
    // with attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bottom_write_comment, attaching it to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_write_comment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BottomWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_write_comment, null, false, component);
  }

  public static BottomWriteCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomWriteCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view is the root of bottom_write_comment.
    return (BottomWriteCommentBinding)bind(component, view, R.layout.bottom_write_comment);
  }

  /**
   * The root of the bar, a LinearLayout.
   */
  @NonNull
  public final LinearLayout layout;
}

/*
 * Abstract data-binding class for the content-detail list item layout. It keeps eight view
 * references and a bindable Item, leaves setItem to a subclass, and offers static inflate and bind
 * factories that resolve to R.layout.adapter_content_detail_layout. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(), while the deprecated overloads take it
 * explicitly. The concrete subclass decides which views get bound to the item.
 */
package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.hobby.view.ContentListItemBottomBar;
import com.tencent.hobby.view.ContentListItemImagePagerView;
import com.tencent.hobby.view.ContentListItemTopicView;
import com.tencent.hobby.view.ContentProductListView;
import com.tencent.hobby.view.RichTextView;
import com.tencent.news.R;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoWritingCommentView;
import com.tencent.news.model.pojo.Item;

public abstract class AdapterContentDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout barContainer;

  @NonNull
  public final ContentListItemBottomBar bottomBar;

  @NonNull
  public final RichTextView contentDesc;

  @NonNull
  public final TextView commentNumView;

  @NonNull
  public final ContentListItemImagePagerView imagePager;

  @NonNull
  public final ContentProductListView productList;

  @NonNull
  public final ContentListItemTopicView topicList;

  @NonNull
  public final VerticalVideoWritingCommentView writingComment;

  /**
   * Written by the subclass's setItem and returned by getItem. Writing it directly raises no dirty
   * flag and requests no rebind.
   */
  @Bindable
  public Item item;

  /**
   * Stores exactly the views passed in. The subclass decides which inflated view fills each
   * parameter.
   */
  public AdapterContentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout barContainer, ContentListItemBottomBar bottomBar, RichTextView contentDesc,
      TextView commentNumView, ContentListItemImagePagerView imagePager,
      ContentProductListView productList, ContentListItemTopicView topicList,
      VerticalVideoWritingCommentView writingComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barContainer = barContainer;
    this.bottomBar = bottomBar;
    this.contentDesc = contentDesc;
    this.commentNumView = commentNumView;
    this.imagePager = imagePager;
    this.productList = productList;
    this.topicList = topicList;
    this.writingComment = writingComment;
  }

  /**
   * The implementation must store the item and schedule a rebind.
   */
  public abstract void setItem(@Nullable Item item);

  @Nullable
  public Item getItem() {
    return item;
  }

  @NonNull
  public static AdapterContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and delegates to the overload that inflates without a parent and
    // with attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdapterContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates adapter_content_detail_layout and returns its binding, attaching it to root only
    // when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_content_detail_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AdapterContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_content_detail_layout, null, false, component);
  }

  public static AdapterContentDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterContentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view is the root of adapter_content_detail_layout.
    return (AdapterContentDetailBinding)bind(component, view, R.layout.adapter_content_detail_layout);
  }
}

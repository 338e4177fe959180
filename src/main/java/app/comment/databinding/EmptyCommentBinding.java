/*
 * Abstract binding type for comment_empty_layout. It holds the layout, image and text views plus a
 * bindable Item, with static inflate and bind entry points. CommentSofaBinding is a subclass that
 * passes the three views to the constructor and implements setItem. getItem returns the last
 * stored item, or null before one is set.
 */
package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class EmptyCommentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final TextView emptyText;
    /**
     * Stored by the subclass's setItem. In this class only getItem reads it.
     */
    @androidx.databinding.Bindable
    public Item mItem;

    /**
     * The views come in the order layout, image, text. Their types all differ, so a wrong order
     * fails to compile rather than wiring the wrong view.
     */
    public EmptyCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout emptyLayout
        , ImageView emptyImage
        , TextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
    }
    public abstract void setItem(@Nullable Item item);

    @Nullable
    public Item getItem() {
        return mItem;
    }

    @NonNull
    public static EmptyCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component forward to the deprecated ones, passing DataBindingUtil.getDefaultComponent() as
        // the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EmptyCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static EmptyCommentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EmptyCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates comment_empty_layout, attaching it only when attachToRoot is true. The cast
        // requires the binding created for that layout to be an EmptyCommentBinding.
        return (EmptyCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.comment_empty_layout, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static EmptyCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns the root detached.
        return (EmptyCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.comment_empty_layout, null, false, component);
    }
    @Deprecated
    public static EmptyCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a tree inflated from comment_empty_layout.
        return (EmptyCommentBinding)ViewDataBinding.bind(component, view, R.layout.comment_empty_layout);
    }
}

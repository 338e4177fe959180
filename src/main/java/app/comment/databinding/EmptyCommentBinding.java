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

import e.b.g0;
import e.b.h0;

/**
 * Abstract binding for comment_empty_layout. It holds the three views and the item. Subclasses
 * decide what setItem does.
 */
public abstract class EmptyCommentBinding extends ViewDataBinding {
    @g0
    public final LinearLayout emptyLayout;
    @g0
    public final ImageView emptyImage;
    @g0
    public final TextView emptyText;
    @e.m.c_2
    public Item mItem;

    /**
     * The view fields are final and set only here. Subclasses must pass them in this parameter
     * order.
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
    public abstract void setItem(@h0 Item item);

    @h0
    public Item getItem() {
        // Returns whatever was last stored, and may be null.
        return mItem;
    }

    @g0
    public static EmptyCommentBinding inflate(@g0 LayoutInflater inflater, @h0 ViewGroup root, boolean attachToRoot) {
        // The overloads without a component forward to the deprecated ones, passing e.m.m_2.ʻ() as
        // the component.
        return inflate(inflater, root, attachToRoot, e.m.m_2.ʻ());
    }
    @g0
    public static EmptyCommentBinding inflate(@g0 LayoutInflater inflater) {
        return inflate(inflater, e.m.m_2.ʻ());
    }
    public static EmptyCommentBinding bind(@g0 View view) {
        return bind(view, e.m.m_2.ʻ());
    }
    @Deprecated
    @g0
    public static EmptyCommentBinding inflate(@g0 LayoutInflater inflater, @h0 ViewGroup root, boolean attachToRoot, @h0 Object component) {
        // The cast assumes this layout produces a subclass of this type. Otherwise it throws
        // ClassCastException.
        return (EmptyCommentBinding)ViewDataBinding.ʻ(inflater, R.layout.comment_empty_layout, root, attachToRoot, component);
    }
    @Deprecated
    @g0
    public static EmptyCommentBinding inflate(@g0 LayoutInflater inflater, @h0 Object component) {
        // With a null root and false, the inflated view is returned with no parent.
        return (EmptyCommentBinding)ViewDataBinding.ʻ(inflater, R.layout.comment_empty_layout, null, false, component);
    }
    @Deprecated
    public static EmptyCommentBinding bind(@g0 View view, @h0 Object component) {
        return (EmptyCommentBinding)ViewDataBinding.ʻ(component, view, R.layout.comment_empty_layout);
    }
}

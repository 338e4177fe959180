package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentContent;

import e.b.g0;
import e.b.h0;

/**
 * Abstract binding for detail_comment_layout. It holds eleven views and the bound comment.
 * Subclasses decide how setComment updates views.
 */
public abstract class DetailCommentBinding extends ViewDataBinding {
    @g0
    public final RelativeLayout commentContainer;
    @g0
    public final LinearLayout commentInfoWrapper;
    @g0
    public final CommentContent commentText;
    @g0
    public final TextView commentTime;
    @g0
    public final TextView commentUpNum;
    @g0
    public final AsyncImageBroderView commentUserIcon;
    @g0
    public final TextView commentUserName;
    @g0
    public final FrameLayout commentRoot;
    @g0
    public final LinearLayout tagsInfoLayout;
    @g0
    public final ImageView upIcon;
    @g0
    public final RelativeLayout upIconArea;
    /**
     * Written by setComment and read back by getComment. It is null until a comment is set.
     */
    @e.m.c_2
    public Comment mComment;

    /**
     * The eleven view fields are final and assigned only here. Subclasses must pass the views in
     * exactly this order, or the fields receive the wrong widgets.
     */
    public DetailCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout commentContainer
        , LinearLayout commentInfoWrapper
        , CommentContent commentText
        , TextView commentTime
        , TextView commentUpNum
        , AsyncImageBroderView commentUserIcon
        , TextView commentUserName
        , FrameLayout commentRoot
        , LinearLayout tagsInfoLayout
        , ImageView upIcon
        , RelativeLayout upIconArea
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentContainer = commentContainer;
        this.commentInfoWrapper = commentInfoWrapper;
        this.commentText = commentText;
        this.commentTime = commentTime;
        this.commentUpNum = commentUpNum;
        this.commentUserIcon = commentUserIcon;
        this.commentUserName = commentUserName;
        this.commentRoot = commentRoot;
        this.tagsInfoLayout = tagsInfoLayout;
        this.upIcon = upIcon;
        this.upIconArea = upIconArea;
    }
    /**
     * Each implementation chooses whether setting a comment triggers a rebind.
     */
    public abstract void setComment(@h0 Comment comment);

    @h0
    public Comment getComment() {
        return mComment;
    }

    @g0
    public static DetailCommentBinding inflate(@g0 LayoutInflater inflater, @h0 ViewGroup root, boolean attachToRoot) {
        // The overloads without a component forward to the deprecated ones, passing e.m.m_2.ʻ() as
        // the component.
        return inflate(inflater, root, attachToRoot, e.m.m_2.ʻ());
    }
    @g0
    public static DetailCommentBinding inflate(@g0 LayoutInflater inflater) {
        return inflate(inflater, e.m.m_2.ʻ());
    }
    public static DetailCommentBinding bind(@g0 View view) {
        return bind(view, e.m.m_2.ʻ());
    }
    @Deprecated
    @g0
    public static DetailCommentBinding inflate(@g0 LayoutInflater inflater, @h0 ViewGroup root, boolean attachToRoot, @h0 Object component) {
        // The cast assumes detail_comment_layout yields a subclass of this type. Otherwise it
        // throws ClassCastException.
        return (DetailCommentBinding)ViewDataBinding.ʻ(inflater, R.layout.detail_comment_layout, root, attachToRoot, component);
    }
    @Deprecated
    @g0
    public static DetailCommentBinding inflate(@g0 LayoutInflater inflater, @h0 Object component) {
        // With a null root and false, the inflated view is returned unattached.
        return (DetailCommentBinding)ViewDataBinding.ʻ(inflater, R.layout.detail_comment_layout, null, false, component);
    }
    @Deprecated
    public static DetailCommentBinding bind(@g0 View view, @h0 Object component) {
        // Binds an already inflated view instead of inflating a new one.
        return (DetailCommentBinding)ViewDataBinding.ʻ(component, view, R.layout.detail_comment_layout);
    }
}

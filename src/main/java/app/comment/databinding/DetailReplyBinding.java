package app.comment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Abstract binding for detail_reply_layout. It holds eleven views, including the load-more row,
 * and the bound comment.
 */
public abstract class DetailReplyBinding extends ViewDataBinding {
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
    public final TextView loadMore;
    @g0
    public final LinearLayout replyLoadMoreLayout;
    @g0
    public final LinearLayout tagsInfoLayout;
    @g0
    public final ImageView upIcon;
    @g0
    public final RelativeLayout upIconArea;
    /**
     * Written by setComment and returned by getComment. It is null until set.
     */
    @e.m.c_2
    public Comment mComment;

    /**
     * The eleven view fields are final and assigned only here. Subclasses must pass the views in
     * exactly this order, or fields receive the wrong widgets.
     */
    public DetailReplyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout commentInfoWrapper
        , CommentContent commentText
        , TextView commentTime
        , TextView commentUpNum
        , AsyncImageBroderView commentUserIcon
        , TextView commentUserName
        , TextView loadMore
        , LinearLayout replyLoadMoreLayout
        , LinearLayout tagsInfoLayout
        , ImageView upIcon
        , RelativeLayout upIconArea
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentInfoWrapper = commentInfoWrapper;
        this.commentText = commentText;
        this.commentTime = commentTime;
        this.commentUpNum = commentUpNum;
        this.commentUserIcon = commentUserIcon;
        this.commentUserName = commentUserName;
        this.loadMore = loadMore;
        this.replyLoadMoreLayout = replyLoadMoreLayout;
        this.tagsInfoLayout = tagsInfoLayout;
        this.upIcon = upIcon;
        this.upIconArea = upIconArea;
    }
    /**
     * Each implementation chooses whether a new comment triggers any rebind.
     */
    public abstract void setComment(@h0 Comment comment);

    @h0
    public Comment getComment() {
        return mComment;
    }

    @g0
    public static DetailReplyBinding inflate(@g0 LayoutInflater inflater, @h0 ViewGroup root, boolean attachToRoot) {
        // The overloads without a component forward to the deprecated ones, passing e.m.m_2.ʻ() as
        // the component.
        return inflate(inflater, root, attachToRoot, e.m.m_2.ʻ());
    }
    @g0
    public static DetailReplyBinding inflate(@g0 LayoutInflater inflater) {
        return inflate(inflater, e.m.m_2.ʻ());
    }
    public static DetailReplyBinding bind(@g0 View view) {
        return bind(view, e.m.m_2.ʻ());
    }
    @Deprecated
    @g0
    public static DetailReplyBinding inflate(@g0 LayoutInflater inflater, @h0 ViewGroup root, boolean attachToRoot, @h0 Object component) {
        // The cast assumes detail_reply_layout yields a subclass of this type. Otherwise it throws
        // ClassCastException.
        return (DetailReplyBinding)ViewDataBinding.ʻ(inflater, R.layout.detail_reply_layout, root, attachToRoot, component);
    }
    @Deprecated
    @g0
    public static DetailReplyBinding inflate(@g0 LayoutInflater inflater, @h0 Object component) {
        // With a null root and false, the inflated view is returned unattached.
        return (DetailReplyBinding)ViewDataBinding.ʻ(inflater, R.layout.detail_reply_layout, null, false, component);
    }
    @Deprecated
    public static DetailReplyBinding bind(@g0 View view, @h0 Object component) {
        // Binds an existing view of this layout instead of inflating one.
        return (DetailReplyBinding)ViewDataBinding.ʻ(component, view, R.layout.detail_reply_layout);
    }
}

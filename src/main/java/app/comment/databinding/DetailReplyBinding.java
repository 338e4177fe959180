/*
 * Abstract binding type for detail_reply_layout: eleven final view references, including the
 * load-more row, plus the bindable comment, with static inflate and bind entry points.
 * DetailReplyBindingImpl supplies the views through the constructor and implements setComment.
 * getComment returns the last stored comment, or null. The root view is not one of the fields. Use
 * an inflate overload for a new view tree, or bind for a root already inflated from this layout.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DetailReplyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout commentInfoWrapper;
    @NonNull
    public final CommentContent commentText;
    @NonNull
    public final TextView commentTime;
    @NonNull
    public final TextView commentUpNum;
    @NonNull
    public final AsyncImageBroderView commentUserIcon;
    @NonNull
    public final TextView commentUserName;
    @NonNull
    public final TextView loadMore;
    @NonNull
    public final LinearLayout replyLoadMoreLayout;
    @NonNull
    public final LinearLayout tagsInfoLayout;
    @NonNull
    public final ImageView upIcon;
    @NonNull
    public final RelativeLayout upIconArea;
    /**
     * Holds the comment passed to setComment. In this class only getComment reads it.
     */
    @androidx.databinding.Bindable
    public Comment mComment;

    /**
     * Views are matched by position. commentTime, commentUpNum, commentUserName and loadMore are
     * all TextView, so reordering them would still compile but would bind the wrong views.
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
        // The subclass passes 0 for _localFieldCount, so no observable fields are tracked.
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
    public abstract void setComment(@Nullable Comment comment);

    @Nullable
    public Comment getComment() {
        return mComment;
    }

    @NonNull
    public static DetailReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component forward to the deprecated ones, passing DataBindingUtil.getDefaultComponent() as
        // the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailReplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetailReplyBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DetailReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates detail_reply_layout, attaching it to root only when attachToRoot is true. The
        // cast requires the binding created for that layout to be a DetailReplyBinding.
        return (DetailReplyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.detail_reply_layout, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static DetailReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the tree is returned detached and no
        // container layout params are applied.
        return (DetailReplyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.detail_reply_layout, null, false, component);
    }
    @Deprecated
    public static DetailReplyBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a tree inflated from detail_reply_layout. bind returns the
        // binding for that view.
        return (DetailReplyBinding)ViewDataBinding.bind(component, view, R.layout.detail_reply_layout);
    }
}

/*
 * Abstract binding type for detail_comment_layout: it holds final references to eleven views plus
 * the bindable comment, and offers static inflate and bind entry points. DetailCommentBindingImpl
 * fills the views through the constructor and implements setComment. getComment returns whatever
 * was last stored in mComment, which is null before any set. Use an inflate overload to build a
 * new view tree, or bind for a root already inflated from this layout.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DetailCommentBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout commentContainer;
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
    public final FrameLayout commentRoot;
    @NonNull
    public final LinearLayout tagsInfoLayout;
    @NonNull
    public final ImageView upIcon;
    @NonNull
    public final RelativeLayout upIconArea;
    @androidx.databinding.Bindable
    public Comment mComment;

    /**
     * Views are assigned by position, so the order must match the subclass's call. commentTime,
     * commentUpNum and commentUserName are all TextView, so swapping two of them would still
     * compile but would wire the wrong view.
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
        // _localFieldCount is the number of observable fields the binding tracks. The subclass
        // passes 0, so no field changes are observed.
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
    public abstract void setComment(@Nullable Comment comment);

    @Nullable
    public Comment getComment() {
        return mComment;
    }

    @NonNull
    public static DetailCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component forward to the deprecated ones, passing DataBindingUtil.getDefaultComponent() as
        // the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetailCommentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DetailCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates detail_comment_layout into root, attaching it only when
        // attachToRoot is true, and returns the binding created for that layout. The cast requires
        // that binding to be a DetailCommentBinding.
        return (DetailCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.detail_comment_layout, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static DetailCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the root comes back detached, and no layout
        // params from a container are applied to it.
        return (DetailCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.detail_comment_layout, null, false, component);
    }
    @Deprecated
    public static DetailCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of a tree inflated from detail_comment_layout. The result is the
        // binding for that view.
        return (DetailCommentBinding)ViewDataBinding.bind(component, view, R.layout.detail_comment_layout);
    }
}

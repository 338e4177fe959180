/*
 * Plain holder for one comment row: it bundles view references and some per-row state in public
 * fields and has no methods, so callers read and write the fields directly. Every reference field
 * starts null, by explicit initializer or by default, except url, which starts as an empty string.
 * Every int starts at 0 and both booleans at false. Code that reads a field before it is assigned
 * must therefore handle null.
 */
package app.comment.model;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.AsyncImageViewEx;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.module.comment.view.CommentReplyListView;
import com.tencent.news.module.comment.view.ReplyCommentItemView;
import com.tencent.news.ui.view.CustomFocusBtn;

/**
 * 评论列表项的视图持有者
 */

public class CommentViewHolder{

    public AsyncImageBroderView borderImage = null;

    public TextView locationText;

    public TextView dateText;

    public TextView text;

    public LinearLayout actionBar;

    public CustomFocusBtn followBtn;

    /**
     * labelText is a TextView, while label further down is a plain String; the two are separate
     * and both start null.
     */
    public TextView labelText = null;

    public ReplyCommentItemView replyItem = null;

    public IconFontView actionIcon = null;

    /**
     * This is the only reference field with a non-null initial value, so calling String methods on
     * it before assignment does not throw NullPointerException.
     */
    public String url = "";

    /**
     * Unlike url, this starts null.
     */
    public String key = null;

    public int viewType;

    public boolean isExpanded;
    
    /**
     * Separate from CommentBatch.position. Setting one does not change the other, and both start
     * at 0.
     */
    public int position;
    
    public int count;

    public CommentContent commentContent = null;

    public View lineView = null;

    public TextView likeText;

    public View shadowView = null;

    public TextView tipText = null;

    public TextView descText = null;

    public View touchView = null;

    public View divider;

    public View maskView;

    public AsyncImageView backgroundImage = null;

    public TextView infoText = null;

    public TextView markText = null;

    public RelativeLayout mainLayout = null;

    public TextView floorText = null;

    public ImageView arrow;

    public CommentReplyListView replyList;

    public LinearLayout contentLayout;

    public AsyncImageView bigImage = null;

    public View cornerView = null;

    public View overlayView = null;

    public String label = null;

    public RelativeLayout infoLayout = null;

    public AsyncImageView smallImage = null;

    /**
     * Null until assigned, so start or stop calls on it need a prior null check.
     */
    public AnimationDrawable loadingAnim = null;

    /**
     * The explicit 0 matches the int default, so a fresh holder and one reset to 0 look the same.
     */
    public int loadingState = 0;

    public View placeholderView = null;

    public TextView sourceText = null;

    public TextView sourceTag = null;

    public AsyncImageView headImage = null;

    public AsyncImageView sideImage = null;

    public AsyncImageView iconImage = null;

    public AsyncImageView thumbImage = null;

    public AsyncImageViewEx extImage = null;

    public RelativeLayout bottomBar = null;

    public TextView dotText = null;

    public TextView adText = null;

    public TextView timeTag = null;

    public TextView rankText;

    public TextView numberText = null;

    public TextView badgeText = null;

    public View spacerView = null;

    public IconFontView replyIcon;

    public TextView replyText;

    public LinearLayout quoteLayout = null;

    public TextView quoteText = null;

    public LinearLayout replyLayout = null;

    public LinearLayout subLayout = null;

    public LinearLayout footerLayout = null;

    public RelativeLayout topLayout = null;

    public ImageView flagIcon = null;

    public TextView extraTag = null;

    public ImageView hotIcon = null;

    public View separatorView = null;

    public ImageView starIcon = null;

    public ImageView medalIcon = null;

    public TextView statusText = null;

    public TextView subtitleText = null;

    /**
     * One of three separate avatar references: this AsyncImageView, roundAvatar as
     * RoundedAsyncImageView and avatar as ImageView. Each is assigned on its own.
     */
    public AsyncImageView avatarImage;

    public AsyncImageView coverImage;

    /**
     * Typed ViewGroup, so it can take child views, whereas rootLayout below is only a View.
     */
    public ViewGroup rootView;

    public ViewGroup container = null;

    public RoundedAsyncImageView roundAvatar;

    public TextView titleText = null;

    public TextView footerText = null;

    public TextView contentText = null;

    public TextView timeText = null;

    public TextView summaryText;

    public TextView extraText;

    public TextView nameText;

    public IconFontView likeIcon;

    public ImageView avatar;

    public ImageView vipIcon;

    public ProgressBar progressBar;

    public ImageView icon;

    public ImageView thumbnail;

    public LinearLayout headerLayout;

    public TextView articleLinkText;

    public AsyncImageView authorTipImage;

    public View bgView;

    public View bottomDivider;

    public ImageView dividerImage;

    public TextView gifTag;

    public RelativeLayout itemLayout;

    public ImageView lineLeftIcon;

    public AsyncImageView logoImage;

    public LinearLayout mapLayout;

    public TextView moreText;

    /**
     * Starts false, so a new holder counts as not in night mode until this is set.
     */
    public boolean nightMode;

    public TextView noteText;

    public LinearLayout replyContainer;

    public TextView replyCountText;

    public View replyDivider;

    /**
     * A String, null by default. In contrast, CommentBatch.getReplyId returns an empty string when
     * it finds no last comment.
     */
    public String replyId;

    public TextView replyTimeView;

    public View rootLayout;

    public View sectionMark;

    public TextView sectionSubtitle;

    public TextView sectionTitle;

    /**
     * A String, not a TextView, despite the Text suffix; it starts null.
     */
    public String sexText;

    /**
     * Two TextView fields, showAllReply and showAllReplyText, sit beside showAllReplyLayout. They
     * are distinct references and may point to different views.
     */
    public TextView showAllReply;

    public LinearLayout showAllReplyLayout;

    public TextView showAllReplyText;

    public TextView subText;

    public LinearLayout tagLayout;

    public TextView vipDescText;
}

/*
 * Binds one reply row under a comment, taking the reply view's listeners, delegate and like
 * handling from the parent adapter. The constructor reads the text-size dimensions and onViewBound
 * finds the views. bindData then sets expand style, text colour, listeners, reply content, like
 * state and position tags, in that order. It returns early when there is no last comment, no reply
 * view or no parent, leaving the row as previously bound. Subclasses pick the layout, the expand
 * style and whether the like icon is clickable through getLayoutId, bindViews and
 * isUpIconClickable.
 */
package app.comment.detail2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.module.comment.view.ReplyCommentItemView;
import com.tencent.news.system.Application;

import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.model.CommentBatch;
import app.comment.model.CommentViewHolder;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

public class ReplyCommentBinder extends BaseItem {
    /**
     * Shared by all instances; each constructor reads it again from its own context in initDimens.
     */
    public static int replyTextSize = Application.getInstance().getResources()
                                                 .getDimensionPixelSize(R.dimen.comment_list_item_content_reply_text_size);
    /**
     * Cached from the parent in bindListeners so the root-layout click can forward to it.
     */
    public View.OnClickListener replyClickListener = null;

    public ReplyCommentItemView replyCommentView = null;

    public LinearLayout replyRootLayout;

    /**
     * Name text size in pixels before the user text scale is applied.
     */
    public int replyNameTextSize;

    public RelativeLayout upIconArea = null;
    public ImageView upIcon = null;
    public TextView upNumText = null;

    public ReplyCommentBinder(Context context, int type, int screen)
    {
        super(context, type, screen);
        initDimens(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId()
    {
        return R.layout.reply_comment_list_item_layout;
    }

    @Override
    public void onViewBound()
    {
        bindViews(view);
    }

    public Item getItem() {
        return parent!=null ? parent.getReplyItem() : null;
    }

    @Override
    public void bindData(CommentBatch batch, int position)
    {
        super.bindData(batch, position);
        Comment comment = CommentHelper.getLastComment(batch);
        if (comment == null || replyCommentView == null) {
            return;
        }

        Item item = null;
        String id = "";
        String commentId = "";
        int maxReplyContentWidth = 0;

        if (parent == null) {
            return;
        }

        item = parent.getReplyItem();

        // ReplyCommentTwoBinder fixes its expand style in bindViews, so only other binders set it
        // here from the item's isCommentWeiBo flag.
        if(!(this instanceof ReplyCommentTwoBinder)) {
            if (item != null && item.isCommentWeiBo()) {
                replyCommentView.setExpandSyple(true);
            } else {
                replyCommentView.setExpandSyple(false);
            }
        }
        updateReplyTextColor();
        // Width budget for reply content: configured text width minus left padding and one more
        // dimension, e.g. 1000 - 30 - 20 = 950 pixels.
        maxReplyContentWidth = CommentContent.getTextWidthForSetting()
                - context.getResources()
                               .getDimensionPixelSize(R.dimen.comment_reply_content_continer_padding_left)
                - context.getResources()
                               .getDimensionPixelSize(com.tencent.R.dimen.D2);

        // Article and comment ids come from the reply item when there is one, otherwise from the
        // comment itself.
        if (item != null) {
            id = item.getId();
            commentId = item.getCommentid();
        } else {
            id = comment.getArticleID();
            commentId = comment.getCommentID();
        }
        bindListeners();
        bindReplyItem(position, comment, maxReplyContentWidth, id, commentId);
        bindCommentData(comment);
        setViewTags(position);
    }

    public void bindViews(View rootView)
    {
        replyCommentView = (ReplyCommentItemView) rootView.findViewById(R.id.reply_comment_view);

        replyRootLayout = (LinearLayout) rootView.findViewById(R.id.comment_reply_root);
        upIconArea = (RelativeLayout) rootView.findViewById(R.id.reply_up_icon_area);
        upNumText = (TextView) rootView.findViewById(R.id.reply_comment_up_num);
        upIcon = (ImageView) rootView.findViewById(R.id.reply_up_icon);

    }

    private void updateTouchListeners(Comment comment)
    {

        if (comment == null) {
            return;
        }

        // Type 5 comments get no touch listeners and a hidden like area; other types use the
        // parent's touch listener.
        if (5 != comment.getCommentType()) {
            if (parent != null) {
                upIcon.setOnTouchListener(parent.getTouchListener());
                upIconArea.setOnTouchListener(parent.getTouchListener());
            } else {
                upIcon.setOnTouchListener(null);
                upIconArea.setOnTouchListener(null);
            }
        } else {
            upIcon.setOnTouchListener(null);
            upIconArea.setOnTouchListener(null);
        }

        // Like count and icon state are bound for every type, including rows whose area is then
        // hidden.
        CommentListHelper.bindLikeState(context, comment, upNumText, upIcon, index,getItem(), getStyle());

        if (5 == comment.getCommentType()) {
            upIconArea.setVisibility(View.GONE);
        } else {
            upIconArea.setVisibility(View.VISIBLE);
        }

    }

    private void setViewTags(int pos)
    {
        ViewUtils.setTag(upNumText, pos);

        ViewUtils.setTag(upIconArea, pos);

        ViewUtils.setTag(upIcon, pos);
    }

    private void updateReplyTextColor()
    {
        if(getStyle().isExpanded() && replyCommentView!=null)
        {
            replyCommentView.setReplyTextColor(context.getResources().getColor(com.tencent.R.color.color_191b32));
        }
    }

    private void bindCommentData(Comment comment)
    {
        updateTouchListeners(comment);
    }

    private void bindListeners()
    {
        // Uses parent without a check; bindData returns before this when parent is null.
        replyClickListener = parent.getClickListener2();
        replyRootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is forwarded with the reply view as its source, so the handler sees
                // the same view as a direct click on the reply.
                getReplyClickListener(ReplyCommentBinder.this).onClick(replyCommentView);
                ClickReporter.getInstance().report(v);
            }
        });

        replyRootLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long clicks pass the root layout itself, unlike the click path.
                return parent.getLongClickListener().onLongClick(v);
            }
        });
    }

    private void bindReplyItem(int position, Comment comment, int maxReplyContentWidth, String id, String commentId)
    {
        replyCommentView.setOnClickListener(parent.getClickListener2());
        replyCommentView.setOnLongClickListener(parent.getLongClickListener());
        replyCommentView.setCommentAdapterHelper(parent.getReplyDelegate());
        replyCommentView.setThemeSettingsHelper(getStyle());
        // Both sizes are scaled by the user text setting, e.g. 42 px times 1.2 gives 50.4 px, set
        // as raw pixels.
        replyCommentView.setReplyTextSize(replyTextSize * CommentContent.getTextScaleForSetting());
        float replyNameTextSize2 = replyNameTextSize * CommentContent.getTextScaleForSetting();
        replyCommentView.setReplyNameTextSize(TypedValue.COMPLEX_UNIT_PX, replyNameTextSize2);
        replyCommentView.setReplyInitData(id, commentId);
        replyCommentView.setReplyComment(comment, maxReplyContentWidth, position, parent.getReplyItem());
        /** 设置倾踩数据 */
        bindUpIcon(comment, replyCommentView.getReplyHolder(), replyCommentView);
        replyCommentView.setVisibility(View.VISIBLE);
    }

    private void bindUpIcon(Comment comment, CommentViewHolder holder, ReplyCommentItemView replyCommentItemView)
    {
        // Base rows keep the like icon unclickable; ReplyCommentTwoBinder overrides this to true.
        replyCommentItemView.setUpIconCanClick(isUpIconClickable());
        CommentListHelper.bindCommentHolder(this.context, comment, holder, this.index,parent.getReplyItem(), getStyle());
    }



    private void initDimens(Context context)
    {
        replyNameTextSize = this.context.getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_reply_name_text_size);
        // Writes the static size, so the context of the most recently built binder sets it for
        // every row.
        replyTextSize = context.getResources().getDimensionPixelSize(R.dimen.comment_list_item_content_reply_text_size);
    }

    public boolean isUpIconClickable() {
        return false;
    }

    public static View.OnClickListener getReplyClickListener(ReplyCommentBinder binder){
        return binder.replyClickListener;
    }
}

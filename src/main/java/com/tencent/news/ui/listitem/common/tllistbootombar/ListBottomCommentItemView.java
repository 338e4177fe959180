/*
 * Renders one comment as a single row: the commenter's name, or a "name 回复 reply-name" label for a
 * reply, followed by the formatted content in a one-line CellTextView. initView inflates the
 * layout and caches both child views before setData or the listener setter can use them.
 */
package com.tencent.news.ui.listitem.common.tllistbootombar;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.hobby.celltext.CellTextView;
import com.tencent.hobby.celltext.TextCellLayout;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.newslist.R;

import app.netutil.StringUtils;

public class ListBottomCommentItemView extends RelativeLayout {
    public Context context;
    public TextView userNameView;
    public CellTextView contentView;

    public ListBottomCommentItemView(Context context) {
        super(context);
        initView(context);
    }

    public ListBottomCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListBottomCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.list_bottom_comment_item_view, this, true);
        userNameView = (TextView) findViewById(R.id.comment_user_name);
        contentView = (CellTextView) findViewById(R.id.comment_content);
        contentView.setMaxLine(1);
    }

    public void setCommentOnCellClickListener(TextCellLayout.OnCellClickListener onCellClickListener) {
        // Guards against a layout that has no comment_content view.
        if (contentView != null) {
            contentView.setOnCellClickListener(onCellClickListener);
        }
    }

    public void setData(Comment comment) {
        // A null comment hides the row. A non-null one makes it visible again, which matters
        // because ListBottomCommentView reuses row instances.
        if (comment == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        String userName = comment.getUserNickNameForShow();
        userNameView.setText(userName + ": ");
        // For a reply, the plain label is replaced. The span covers the two characters of 回复: with
        // userName "Ann" (length 3), the text is "Ann 回复 Bob: " and the span runs from index 4 to
        // 6, so only 回复 is coloured grey.
        if (comment.getWrapperComment() != null) {
            String replyName = comment.getWrapperComment().getUserNickNameForShow();
            String nameText = userName + " " + "回复" + " " + replyName + ": ";
            SpannableString spannableString = new SpannableString(nameText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff5e5e5e);
            spannableString.setSpan(colorSpan, userName.length() + 1, userName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNameView.setText(spannableString);
        }

        // 内容
        String content = StringUtils.formatContent(comment.getReplyContent());
        contentView.setRichText(content);

    }

    private boolean hasPicture(Comment comment) {
        return comment != null && comment.isHasPic();
    }
}

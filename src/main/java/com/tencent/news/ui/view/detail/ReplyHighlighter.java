/*
 * Runnable that SimpleCommentView.setCommentContent posts to the comment text view, so it runs
 * after that view has been laid out. It first hides the “全文” label. It shows the label again, with
 * a HighlightClickListener attached, only when the lowercased reply content differs from the text
 * the layout actually holds. The package-private view and comment fields are what the listener
 * reads back when it is tapped.
 */
package com.tencent.news.ui.view.detail;

import android.text.TextUtils;
import android.view.View;

import com.tencent.news.module.comment.pojo.Comment;

public class  ReplyHighlighter implements Runnable {

    final SimpleCommentView view;
    final Comment comment;

    public ReplyHighlighter(SimpleCommentView view, Comment comment) {
        this.view = view;
        this.comment = comment;
    }

    @Override
    public void run() {
        // Returns quietly if the inflated layout has no full_text view.
        if (SimpleCommentView.getFullTextView(view) == null) {
            return;
        }

        SimpleCommentView.getFullTextView(view).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(comment.getReplyContent())) {
            String commentContentLow  = comment.getReplyContent().toLowerCase();
            String replyMarkLow       = SimpleCommentView.readLayoutText(view);
            if (SimpleCommentView.checkContentTruncated(view, commentContentLow, replyMarkLow)) {
                //内容被截断时显示“全文”，点击进入评论详情
                SimpleCommentView.getFullTextView(view).setVisibility(View.VISIBLE);
                SimpleCommentView.getFullTextView(view).setOnClickListener(new HighlightClickListener(this));
            }
        }
    }

}

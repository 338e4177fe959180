/*
 * CommentContent variant for answers that only overrides isCommentDetail to return true; its three
 * constructors delegate to the parent's matching ones.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.module.comment.view.CommentContent;

public class AnswerCommentContent extends CommentContent {
    public AnswerCommentContent(Context context) {
        super(context);
    }

    public AnswerCommentContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCommentContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isCommentDetail() {
        return true;
    }
}

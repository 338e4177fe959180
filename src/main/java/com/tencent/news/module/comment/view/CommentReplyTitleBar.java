package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.view.titlebar.TitleBarType1;

/**
 * Adds no behavior to TitleBarType1; all three constructors only pass through.
 */
public class CommentReplyTitleBar extends TitleBarType1{

    public CommentReplyTitleBar(Context context) {
        super(context);
    }

    public CommentReplyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentReplyTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

/**
 * The title bar of the replies page: TitleBarType1 with the comment page title.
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

    /**
     * Shows the page title; the page was opened from schemeFrom for the given article.
     */
    public void bindData(String schemeFrom, Item item) {
        setTitleText(R.string.comment_page_title);
    }
}

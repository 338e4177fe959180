/*
 * Sets up the comment GIF input panel for Weibo: it uses a single result row and sets the
 * adapter's image size to CommentGifHelper.LIST_ICON_SIZE.
 */
package com.tencent.news.module.comment.commentgif;

import android.content.Context;
import android.util.AttributeSet;

import comment.gif.util.CommentGifHelper;

public class CommentGifInputPannelWeibo extends CommentGifInputPannel {

    public CommentGifInputPannelWeibo(Context context) {
        super(context);
    }

    public CommentGifInputPannelWeibo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentGifInputPannelWeibo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentGifInputPannelWeibo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAdapter() {
        // Runs inside the base constructor, so only the adapter created by super is available
        // here.
        super.initAdapter();
        if (adapter != null) {
            adapter.setImageSize(CommentGifHelper.LIST_ICON_SIZE);
        }
    }

    @Override
    public int getSpanCount() {
        //单条模式
        return 1;
    }
}

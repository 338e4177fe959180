/*
 * Reply item view that inflates the two-level reply layout and sets top and bottom padding from
 * dimension resources, with no horizontal padding.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;

public class ReplyTwoCommentItemView extends ReplyCommentItemView {

    public ReplyTwoCommentItemView(Context context) {
        // Chains to the three-argument constructor, which applies the padding once.
        this(context, null);
    }

    public ReplyTwoCommentItemView(Context context, boolean isQA) {
        super(context, isQA);
        // Padding is applied here too because this constructor does not route through the others.
        applyPadding();
    }

    public ReplyTwoCommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyTwoCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPadding();
    }

    @Override
    public int getLayoutId() {
        return R.layout.reply_two_comment_item_view_layout;
    }

    private void applyPadding(){
        setPadding(0,DeviceConfig.getDimensionPixelSize2(R.dimen.comment_reply_content_text_padding_top),
                0,DeviceConfig.getDimensionPixelSize2(R.dimen.comment_reply_content_text_padding_bottom));
    }
}

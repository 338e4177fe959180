/*
 * A row on the reply list page that holds a user-name text view. Every constructor stores the
 * context, centres children vertically, and inflates the row layout into this view. The name
 * TextView is then kept in nameView for callers to fill.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.Nullable;

/**
 * 回复列表页 用户信息 ui
 */
public class ReplyCommentUserNameView extends LinearLayout {

    public Context context;

    public TextView nameView = null;

    public ReplyCommentUserNameView(Context context) {
        super(context);
        initWithContext(context);
    }

    public ReplyCommentUserNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public ReplyCommentUserNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Set before inflating, so the inflated children are centred vertically inside this
        // layout.
        this.setGravity(Gravity.CENTER_VERTICAL);
        // With attachToRoot true, view is this layout, so the lookup below searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.reply_comment_user_name_view_layout, this, true);

        nameView = (TextView) view.findViewById(R.id.reply_item_comment_user_name);
    }

    public void setReplyIndex(int textSize) {

    }

}

/*
 * A clickable bar that shows a comment's reply count and opens the reply page for that comment.
 * Construction inflates the layout into this frame, finds and colours the text view, then installs
 * the click listener. setData later stores the comment that the click handler passes on, so a tap
 * uses whichever comment was last set, and mComment stays null until setData receives a non-null
 * comment.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.module.comment.pojo.Comment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;
import app.comment.image.CommentAdapterHelper;
import report.api.click.ClickReporter;

public class CommentDialogBottomBar extends FrameLayout {

    public Context mContext;
    public TextView mReplyCountTextView;
    public Comment mComment;

    public CommentDialogBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public CommentDialogBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentDialogBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before init(), because initView and the click listener both read
        // it.
        mContext = context;
        init();
    }

    private void init() {
        initView();
        setupClickListener();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children become children of this frame and
        // findViewById on this view finds them.
        LayoutInflater.from(mContext).inflate(R.layout.view_comment_dialog_bottom_bar, this, true);
        mReplyCountTextView = (TextView)findViewById(R.id.text);

        applyTheme();
    }

    public void setData(Comment comment) {
        // A null comment is ignored, leaving the previous comment and text in place.
        if(comment == null) {
            return;
        }
        mComment = comment;
        // For example, a comment with 12 replies shows 查看全部12条回复>.
        mReplyCountTextView.setText(String.format("查看全部%d条回复>", comment.getIntReply_num()));
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reply page for the comment stored by the latest setData, with fixed
                // values for the boolean flags.
                CommentAdapterHelper.startReplyActivity(mContext, mComment, null, false, false, false, false, true);
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    /**
     * Public, so callers can reapply the colour; initView also calls it once.
     */
    public void applyTheme() {
        ThemeManager.getInstance().setTextColor(mContext, mReplyCountTextView, R.color.text_color_c8c8c8);
    }
}

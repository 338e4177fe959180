package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;

public class RightCommentWritingCommentView extends WritingCommentView {

    public RightCommentWritingCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTransitionProgress(boolean commentEdit, boolean animate, float touchY) {
        super.applyTransitionProgress(commentEdit, animate, touchY);
        commentNumText.setAlpha(1f);
        articleText.setAlpha(0f);
    }

}

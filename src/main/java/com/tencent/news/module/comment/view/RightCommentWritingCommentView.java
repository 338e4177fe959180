/*
 * Writing-comment view that, right after the base alpha update, makes the shown view fully opaque
 * and the hidden view fully transparent, whatever the arguments.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;

public class RightCommentWritingCommentView extends WritingCommentView {

    public RightCommentWritingCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateAlphaState(boolean commentEdit, boolean animate, float touchY) {
        super.updateAlphaState(commentEdit, animate, touchY);
        shownView.setAlpha(1f);
        hiddenView.setAlpha(0f);
    }

}

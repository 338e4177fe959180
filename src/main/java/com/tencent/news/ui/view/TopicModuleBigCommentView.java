/*
 * Comment view that differs from TopicModuleCommentView only in its layout,
 * topic_module_big_comment_view; all other behavior is inherited unchanged.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.news.R;

public class TopicModuleBigCommentView extends TopicModuleCommentView {
    public TopicModuleBigCommentView(Context context) {
        super(context);
    }

    public TopicModuleBigCommentView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TopicModuleBigCommentView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.topic_module_big_comment_view;
    }
}

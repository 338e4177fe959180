/*
 * Marquee variant whose only change is the comment view it builds: createCommentView returns a
 * TopicModuleBigCommentView, so each comment uses the big layout.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TopicModuleBigMarqueeView extends TopicModuleMarqueeView {
    public TopicModuleBigMarqueeView(@NonNull Context context) {
        super(context);
    }

    public TopicModuleBigMarqueeView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TopicModuleBigMarqueeView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int i) {
        super(context, attributeSet, i);
    }

    @Override
    public TopicModuleCommentView createCommentView() {
        // Makes a new view on every call, built with this view's context.
        return new TopicModuleBigCommentView(getContext());
    }
}

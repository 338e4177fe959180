/*
 * Comment-writing view for the image gallery that, once its context is bound, makes that context
 * the snapshot source of the inherited snapshot target when the context implements
 * SnapshotProvider.
 */
package com.tencent.news.ui.imagedetail;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.module.comment.view.WritingCommentView;

import app.dislike.SnapshotProvider;

public class GalleryImageCommentView extends WritingCommentView {
    public GalleryImageCommentView(Context context) {
        super(context);
    }

    public GalleryImageCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onContextBound() {
        super.onContextBound();
        Context cxt = this.mContext;
        // Any other context leaves the snapshot target as the superclass configured it.
        if (cxt instanceof SnapshotProvider) {
            this.snapShotTarget.setSnapShotMethod((SnapshotProvider)cxt);
        }

    }
}

package com.tencent.news.ui.imagedetail;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.module.comment.view.WritingCommentView;

import app.dislike.SnapshotProvider;

/**
 * The comment bar of the image gallery. When the gallery can supply snapshots, the bar's share
 * dialog takes them from it.
 */
public class GalleryImageCommentView extends WritingCommentView {
    public GalleryImageCommentView(Context context) {
        super(context);
        bindSnapshotProvider(context);
    }

    public GalleryImageCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindSnapshotProvider(context);
    }

    private void bindSnapshotProvider(Context context) {
        if (context instanceof SnapshotProvider && this.shareDialog != null) {
            this.shareDialog.setSnapShotMethod((SnapshotProvider) context);
        }
    }
}

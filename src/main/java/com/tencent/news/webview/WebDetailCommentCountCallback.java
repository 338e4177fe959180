package com.tencent.news.webview;

import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.view.NewsDetailExtraView;

/**
 * Passes comment count changes of a web detail page to the module list under the page, whose
 * comment items then show the new count.
 */
public class WebDetailCommentCountCallback implements RefreshCommentNumBroadcastReceiver.CommentCountListener {

    public NewsDetailExtraView mExtraView;
    public long mCommentCount = -1;

    public void setExtraView(NewsDetailExtraView extraView) {
        this.mExtraView = extraView;
    }

    @Override
    public void refreshCommentCount(String itemId, String mediaId, long commentCount) {
        if (commentCount == mCommentCount) {
            return;
        }
        mCommentCount = commentCount;
        if (mExtraView != null) {
            mExtraView.notifyAdapterChanged();
        }
    }
}

/*
 * Comment list for a guest page. It adds a one-time extra bottom padding to the loading view and
 * forwards page requests to the presenter through sendReply. It also gives the empty ("sofa")
 * state its own image and text colour.
 */
package com.tencent.news.ui.guest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentlist.CommentListView;

import comment.list.CommentListContract;

import app.image.util.ImageUtils2;

public class GuestCommentListView extends CommentListView {
    public GuestCommentListView(Context context) {
        super(context);
    }

    public GuestCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuestCommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int loadingLayoutPadding;
    /**
     * paddingApplied records that the extra bottom padding has been added, so repeated showState
     * calls do not stack it.
     */
    public boolean shouldPadBottom, paddingApplied;

    public void setLoadingLayoutPadding(int padding, boolean shouldAdd) {
        loadingLayoutPadding = padding;
        shouldPadBottom = shouldAdd;
    }

    @Override
    public void showState(int state) {
        // The padding is added after the base state change, on the first call while
        // shouldPadBottom is set. For example, an existing bottom of 16 px with a padding of 50
        // becomes 66 px and stays 66 px on later calls.
        super.showState(state);
        if (shouldPadBottom && !paddingApplied) {
            ViewGroup contentView = mFrameLayout.getLoadingView();
            contentView.setPadding(
                    contentView.getPaddingLeft(),
                    contentView.getPaddingTop(),
                    contentView.getPaddingRight(),
                    contentView.getPaddingBottom() + loadingLayoutPadding);
            contentView.requestLayout();
            paddingApplied = true;
        }
    }

    /**
     * Requests a page of a user's comments. An empty replyId with a rankReplyId continues from a
     * ranking; page 1 restarts the list.
     */
    public void sendReply(String uid, String uin, String replyId, String rankReplyId, int page) {
        // The request is silently dropped when no presenter is attached.
        CommentListContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.sendCommentExtended(uid, uin, replyId, rankReplyId, page);
        }
    }

    @Override
    public void applySofaTheme() {
        // The empty state uses the guest "no comment" image and text colour c8c8c8.
        ImageUtils2.loadImageIntoViewDefault(mContext, mSofaImage,
                R.drawable.user_page_icon_guest_no_comment, null);
        mThemeManager.setTextColor(mContext, mSofaText, R.color.text_color_c8c8c8);
    }
}

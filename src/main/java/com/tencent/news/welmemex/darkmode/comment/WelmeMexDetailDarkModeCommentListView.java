/*
 * A comment list for the dark-mode detail page, built on CommentListView. It installs a
 * DarkModeCommentListAdapter tagged "half_replylist", starts with its header hidden, and uses its
 * own layout and list background. Two flags pick the empty-state image: showForbidView sets
 * noSofa, while setCommentProhibited and setSofaLoneLyView clear it. The prohibit image appears
 * only when noSofa and commentProhibited are both true. commentProhibited also decides whether
 * updateHeader keeps the placeholder header in the list.
 */
package com.tencent.news.welmemex.darkmode.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentlist.CommentListView;

import app.comment.detail.DarkModeCommentAdapter;
import app.comment.detail.DarkModeCommentListAdapter;
import app.comment.list.CommentListAdapter;
import app.image.util.ImageUtils2;
import app.core.lib.util.DeviceConfig;

public class WelmeMexDetailDarkModeCommentListView extends CommentListView {

    public WelmeMexDetailDarkModeCommentListView(Context context) {
        this(context, null);
    }

    /**
     * The two- and three-argument constructors do the same setup; the one-argument form goes
     * through this one.
     */
    public WelmeMexDetailDarkModeCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentListHelper = new DarkModeCommentListAdapter(context, mCommentListType, "half_replylist");
        setCommentListHelper(commentListHelper);
        mHeaderHidden = true;
    }

    public WelmeMexDetailDarkModeCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commentListHelper = new DarkModeCommentListAdapter(context, mCommentListType, "half_replylist");
        setCommentListHelper(commentListHelper);
        mHeaderHidden = true;
    }

    public void setIsNewStyle(boolean isNewStyle) {
        this.isNewStyle = isNewStyle;
    }

    @Override
    public void setPlaceholderHeader(View header) {
        // The old placeholder is removed before the parent stores the new one, so replacing it
        // never leaves two headers in the list.
        if (mPlaceholderHeader != null) {
            removeHeaderView(mPlaceholderHeader);
        }
        super.setPlaceholderHeader(header);
    }

    @Override
    public void setSofaLoneLyView() {
        noSofa = false;
        super.setSofaLoneLyView();
    }

    /**
     * The prohibit image shows only when showForbidView set noSofa and commentProhibited is
     * true. setSofaLoneLyView and setCommentProhibited clear noSofa.
     */
    @Override
    public void applySofaTheme() {
        if (noSofa && commentProhibited) {
            ImageUtils2.loadImageIntoViewDefault(mContext, mSofaImage, R.drawable.live_ic_default_prohibit_comment, null);
        }
        else {
            super.applySofaTheme();
        }
    }

    @Override
    public void showForbidView() {
        super.showForbidView();
        // The flag is set only after the parent has built the forbid view.
        noSofa = true;
    }

    @Override
    public boolean isAtTop(){
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_view_commentlistview;
    }

    public void setCommentProhibited(boolean commentProhibited) {
        this.commentProhibited = commentProhibited;
        // Clearing noSofa means the prohibit image appears only after showForbidView runs again.
        noSofa = false;
    }

    public boolean noSofa = false;
    public boolean isNewStyle;
    public boolean commentProhibited = false;
    public DarkModeCommentListAdapter commentListHelper;

    @Override
    public void updateHeader(boolean isHot) {
        super.updateHeader(isHot);
        // The placeholder is removed and then added again, so it is in the list exactly once
        // whatever state the parent left it in.
        if (commentProhibited) {
            if (mPlaceholderHeader != null) {
                removeHeaderView(mPlaceholderHeader);
                addHeaderView(mPlaceholderHeader);
            }
        }
        else {
            removeHeaderView(mPlaceholderHeader);
        }
    }

    public boolean isNewStyle() {
        return isNewStyle;
    }

    public DarkModeCommentListAdapter getCommentListHelper2() {
        return commentListHelper;
    }

    @Override
    public int getSofaTopOffset(int placeholderFastSofaHeight) {
        int commentHeaderMargin = getResources().getDimensionPixelSize(R.dimen.kk_video_detail_comment_header_margin);
        if (mPlaceholderHeader != null) {
            return DeviceConfig.dpToPx(30);
        }
        else {
            return getHeight() / 2 - placeholderFastSofaHeight / 2;
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (mListView != null) {
            // The list background follows whether the theme manager uses its alternate theme, not
            // the night-mode check used elsewhere.
            if (mThemeManager.usesAlternateTheme()) {
                mListView.setBackgroundResource(R.color.video_details_list_item_background_color);
            } else {
                mListView.setBackgroundResource(R.color.video_details_list_item_background_color_white_mode);

            }
        }
    }

    @Override
    public CommentListAdapter createDefaultAdapter() {
        // The operator handler is built from the adapter it is attached to, so each adapter gets
        // its own handler.
        DarkModeCommentAdapter adapter = new DarkModeCommentAdapter(getContext(), getRecyclerView());
        adapter.setOperatorHandler(createOperatorHandler(adapter));
        return adapter;
    }

}

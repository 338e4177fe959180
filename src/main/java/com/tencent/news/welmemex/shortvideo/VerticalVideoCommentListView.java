/*
 * Comment list used inside the vertical video comment panel, with its own layout and adapter and
 * the header suppressed. The constructors set the theme helper and the comment list helper after
 * the base constructor, then set both header flags. getSofaTopOffset vertically centres the
 * empty-list sofa view, using dimension resources when the view has not been measured yet.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentlist.CommentListView;

import app.comment.detail.DarkModeCommentListAdapter;
import app.shortvideo.vertical.CommentDetailAdapter;
import app.shortvideo.vertical.ThemedVerticalAdapter;
import app.util.ThemeManager;
import app.comment.list.CommentListAdapter;

public class VerticalVideoCommentListView extends CommentListView {

    /**
     * Always reports not at top.
     */
    @Override
    public boolean isAtTop() {
        return false;
    }

    @Override
    public CommentListAdapter createDefaultAdapter() {
        // The adapter receives an operator handler built from itself, so it is wired before being
        // returned.
        CommentDetailAdapter commentDetailAdapter = new CommentDetailAdapter(getContext(), getNeedPullRecyclerView(), mThemeHelper);
        commentDetailAdapter.setOperatorHandler(createHelper(commentDetailAdapter));
        return commentDetailAdapter;
    }

    @Override
    public void applyTheme() {
        // The base theme runs first and the list background is cleared afterwards, so the panel's
        // own background shows through.
        super.applyTheme();
        ViewGroup viewGroup = this.mListView;
        if (viewGroup != null) {
            viewGroup.setBackgroundDrawable(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.kuaishou_view_commentlistview;
    }

    @Override
    public int getSofaTopOffset(int sofaHeight) {
        // Before measurement the height is zero, so it is estimated as container height - header
        // margin - writing-comment height; for example 800 - 40 - 100 = 660, and a sofa 200 tall
        // gives 330 - 100 = 230.
        int height = getHeight();
        if (height == 0) {
            int headerMargin = getResources().getDimensionPixelSize(R.dimen.kk_video_detail_comment_header_margin);
            int writingCommentHeight = getResources().getDimensionPixelSize(R.dimen.view_writing_comment_height);
            height = getResources().getDimensionPixelSize(R.dimen.kuaishou_comment_container_height) - headerMargin - writingCommentHeight;
        }
        return height / 2 - sofaHeight / 2;
    }

    public VerticalVideoCommentListView(Context context) {
        this(context, null);
    }

    /**
     * The two-argument form installs ThemedVerticalAdapter, whereas the three-argument form
     * installs DarkModeCommentListAdapter.
     */
    public VerticalVideoCommentListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mThemeHelper = ThemeManager.getInstance();
        setCommentListHelper(new ThemedVerticalAdapter(context, mCommentListType, "commentlist"));
        mHeaderSuppressed = true;
        mHeaderHidden = true;
    }

    public VerticalVideoCommentListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mThemeHelper = ThemeManager.getInstance();
        setCommentListHelper(new DarkModeCommentListAdapter(context, mCommentListType, "commentlist"));
        mHeaderSuppressed = true;
        mHeaderHidden = true;
    }
}

/*
 * A bottom comment bar for the dark-mode detail page, built on WritingCommentView. Its send action
 * sends input to whichever overlay is open: the comment dialog, the reply panel, or the default
 * behaviour of the parent class. The overlays' wrapper views and panels are handed in through
 * setCommentDialogView and setReplyCommentView, and KkCommentViewHelper blocks sending while it
 * animates. showShareViews and hideShareViews switch the bar between a share layout and an empty
 * state by toggling the views that findShareViews collected at construction.
 */
package com.tencent.news.welmemex.darkmode.comment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.module.comment.view.WritingCommentView;

import app.comment.detail.KkCommentViewHelper;
import app.dislike.ShareDialog;
import app.dislike.SnapshotProvider;
import app.guest.focus.CommentPublishDialog;
import app.report2.NewsListBossHelper;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class KkDarkModeWritingCommentView extends WritingCommentView {

    public KkDarkModeWritingCommentView(Context context) {
        this(context, null);
    }

    public void setSnapShotMethod(SnapshotProvider snapShotMethod) {
        this.snapShotMethod = snapShotMethod;
    }

    /**
     * findShareViews runs right after the superclass constructor, so it can only find views that
     * constructor already added.
     */
    public KkDarkModeWritingCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeManager = ThemeManager.getInstance();
        findShareViews();
    }

    /**
     * The views the share state switches between: the share row and panel, the toolbar and its
     * three action slots.
     */
    private void findShareViews() {
        shareLayout = findViewById(R.id.share_layout);
        sharePanel = findViewById(R.id.share_panel);
        toolbarView = findViewById(R.id.toolbar_view);
        leftActionView = findViewById(R.id.left_action_view);
        middleActionView = findViewById(R.id.middle_action_view);
        rightActionView = findViewById(R.id.right_action_view);
    }

    @Override
    public void sendOrReply(boolean ckickToSendBtnWhenNoContent) {
        if (commentHelp != null && commentHelp.isAnimating()) {
            return;
        }
        if (commentDialogWrapper != null && commentDialogWrapper.getVisibility() == View.VISIBLE) {
            if (commentDialogView != null) {
                commentDialogView.jumpToWriteComment();
                return;
            }
        }
        if (replyCommentWrapper != null && replyCommentWrapper.getVisibility() == View.VISIBLE) {
            if (replyCommentView != null) {
                // The reply intent is built once and used both to start the reply and, through its
                // extras, to fill the publish dialog.
                Intent intent = replyCommentView.buildIntent();
                startReply(intent);
                CommentPublishDialog.showDialog(getContext(), intent.getExtras());
                return;
            }
        }
        super.sendOrReply(ckickToSendBtnWhenNoContent);
    }

    public void setOnlyShowInputBtn(boolean only) {
        this.onlyShowInputBtn = only;
    }

    public void setArticleText(String text) {
        // The grey text colour is applied on every call before the text is set.
        articleText.setTextColor(getResources().getColor(R.color.color_989898));
        articleText.setText(text);
    }

    public ShareDialog getCommentListHelper() {
        return shareDialog;
    }

    public void resetWriting() {
        reset();
    }

    @Override
    public void refreshButtonState() {
        // The button is forced to disabled first, so the parent's refresh starts from that state.
        super.setButtonEnabled(false);
        super.refreshButtonState();
    }

    public void setCommentViewHelp(KkCommentViewHelper commentHelp) {
        this.commentHelp = commentHelp;
    }

    public void initCommentInput() {
        setMode("comment");
        resetSnapshot();
    }

    @Override
    public void setBottomStatus() {
        super.setBottomStatus();
        if (ThemeManager.getInstance().isNightMode()) {
            // Both branches pass the same drawable and arguments, so the write button looks the
            // same in night and day mode.
            ViewUtils.setCompoundDrawablesSimple(writeButton, R.drawable.comment_toolbar_icon_write, 0x1000, 5);
        } else {
            ViewUtils.setCompoundDrawablesSimple(writeButton, R.drawable.comment_toolbar_icon_write, 0x1000, 5);
        }

    }

    private void resetSnapshot() {
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
    }

    /**
     * 点击分享面板
     */
    @Override
    public void onMoreClick() {
        // The whole action, including the report, is skipped when no share dialog exists. The
        // snapshot provider is attached only after the parent has opened the dialog.
        if (shareDialog != null) {
            super.onMoreClick();
            shareDialog.setSnapShotMethod(snapShotMethod);
            NewsListBossHelper.reportWithExtras("detailBottomMoreClick", channel, item, null);
        }
    }

    @Override
    public void setInputVisibility(int visibility) {
        // Only the article text is toggled; the parent implementation is not called.
        articleText.setVisibility(visibility);
    }

    public void showShareViews() {
        // Shows the share row and quick-share buttons and hides the coin, favourite, toolbar,
        // article text, share panel and the left and middle slots. The right slot is left as it
        // was.
        findViewById(R.id.layoutShare).setVisibility(View.VISIBLE);
        findViewById(R.id.btns_qucik_and_share).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_coin).setVisibility(View.GONE);
        findViewById(R.id.ll_favor).setVisibility(View.GONE);
        shareLayout.setVisibility(View.VISIBLE);
        toolbarView.setVisibility(GONE);
        articleText.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        leftActionView.setVisibility(View.GONE);
        middleActionView.setVisibility(View.GONE);
    }

    public void hideShareViews() {
        // Unlike showShareViews, this also hides the right action slot, so after this call no
        // share or toolbar view is visible.
        shareLayout.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        leftActionView.setVisibility(View.GONE);
        middleActionView.setVisibility(View.GONE);
        rightActionView.setVisibility(View.GONE);
        findViewById(R.id.layoutShare).setVisibility(View.GONE);
        findViewById(R.id.btns_qucik_and_share).setVisibility(View.GONE);
        toolbarView.setVisibility(GONE);
        articleText.setVisibility(View.GONE);

    }

    @Override
    public void onExtraAction() {
    }

    public void onEmptyAction() {
    }

    /**
     * sendOrReply reads both fields to decide whether the comment dialog is open. Passing null for
     * either one turns that route off.
     */
    public void setCommentDialogView(View commentDialogWrapper, KkDarkModeCommentDialogView commentDialogView) {
        this.commentDialogWrapper = commentDialogWrapper;
        this.commentDialogView = commentDialogView;
    }

    public void setReplyCommentView(View replyCommentWrapper, WelmeMexDetailDarkModeReplyCommentView replyCommentView) {
        this.replyCommentWrapper = replyCommentWrapper;
        this.replyCommentView = replyCommentView;
    }

    /**
     * Handed to the share dialog each time onMoreClick opens it.
     */
    public SnapshotProvider snapShotMethod;
    public WelmeMexDetailDarkModeReplyCommentView replyCommentView;
    public View replyCommentWrapper;
    public View commentDialogWrapper;
    public KkDarkModeCommentDialogView commentDialogView;
    public KkCommentViewHelper commentHelp;
    public View shareLayout;
    public View sharePanel;
    public View toolbarView;
    public View leftActionView;
    public View middleActionView;
    public View rightActionView;

    public ShareDialog getShareDialog() {
        return shareDialog;
    }

    public void resetInput() {
        reset();
    }

    /**
     * Recomputes the comment count and the input hint of the bar.
     */
    public void resetCommentState() {
        refreshBottomState();
    }

    /**
     * Lets the user write and open comments or not (input, count, share button).
     */
    public void setCommentEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void updateCommentVisibility() {
        refreshLayout();
    }

    public void refreshFavor() {
        refreshFavorState();
    }
}

/*
 * A comment view for the dark-mode detail page, built on CommentView. During setup it swaps the
 * inherited list for a WelmeMexDetailDarkModeCommentListView inflated from a ViewStub. It
 * subscribes to two StickyEventBus streams, list write-backs and comment groups, and acts only on
 * events whose id matches the current item, ignoring case. Both streams end in updateTitleCount,
 * which finds the VideoDetailCommentHeader in the host Activity and writes the count into its
 * title. unsubscribeEvents ends both subscriptions and clears them, so subscribeEvents can
 * subscribe again later.
 */
package com.tencent.news.welmemex.darkmode.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentView;

import app.comment.detail.CommentGroup;
import app.rx.StickyEventBus;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import rx.Subscription;
import rx.functions.Action1;

public class WelmeMexDetailDarkModeCommentView extends CommentView {

    /**
     * Non-null only while subscribed; the null checks in subscribeEvents and unsubscribeEvents
     * rely on this.
     */
    public Subscription listWriteBackSubscription;
    public Subscription commentListSubscription;

    public boolean newStyle = false;

    public WelmeMexDetailDarkModeCommentView(Context context) {
        // The chained constructors each call setupEvents, so it can run up to three times; the
        // null guards in subscribeEvents keep just one subscription per stream.
        this(context, null);
        setupEvents();
    }

    public WelmeMexDetailDarkModeCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setupEvents();
    }

    public WelmeMexDetailDarkModeCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupEvents();
        applyBackground();
    }

    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
        // Only the dark-mode list subclass gets the flag; any other list type keeps only this
        // view's copy.
        if (commentListView instanceof WelmeMexDetailDarkModeCommentListView) {
            ((WelmeMexDetailDarkModeCommentListView) commentListView).setIsNewStyle(newStyle);
        }
    }


    public interface CommentCheckCallback {
        boolean check();
    }

    @Override
    public void refreshLoading() {
        // Applies only the dark theme to the loading view; the parent's refresh is not called.
        if (loadingView != null) {
            loadingView.applyDarkTheme();
        }
    }

    @Override
    public void updateCommentState() {
        applyBackground();
        super.updateCommentState();
    }
    private void applyBackground() {
        if (tipsText != null) {
            // Night mode changes the tips text colour, while day mode changes its background
            // colour.
            if (themeHelper.isNightMode()) {
                ThemeManager.getInstance().setTextColor(context, tipsText, R.color.video_details_text_white);
            } else {
                themeHelper.setViewBackgroundColor(context, tipsText, R.color.video_details_list_item_background_color);
            }
        }
    }

    public boolean canHandleTouch(View v) {
        return true;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // After the first inflate the stub is replaced in the hierarchy, so later lookups return
        // null and it is not inflated twice.
        ViewStub commentListViewStub = (ViewStub)findViewById(R.id.darkmode_comment_list_stub);
        if (commentListViewStub != null) {
            commentListViewStub.inflate();
        }
        // The cast assumes this id always holds the dark-mode list. If the id is missing,
        // commentListView becomes null.
        WelmeMexDetailDarkModeCommentListView viewInflate = (WelmeMexDetailDarkModeCommentListView)findViewById(R.id.kk_darkmode_comment_list);
        if (commentListView != null) {
            // The inherited list is hidden before the field points at the new one, so only the
            // dark-mode list stays visible.
            commentListView.setVisibility(GONE);
        }
        commentListView = viewInflate;
    }

    @Override
    public void showTips(String tips) {
        // In the new style no tip is shown; the list stays visible with a non-hot header and its
        // forbid view.
        if (!newStyle) {
            super.showTips(tips);
        }
        else {
            setCommentListViewVisibility(VISIBLE);
            if (getCommentListView() != null) {
                getCommentListView().updateHeader(false);
                getCommentListView().setForbidViewWithPost();
            }
        }

    }


    /**
     * 更新评论列表的标题，显示评论数量
     * @param commentCount
     */
    private void updateTitleCount(int commentCount) {
        // The header is looked up in the whole Activity window, not in this view, so a context
        // that is not an Activity leaves the title unchanged.
        if (getContext() == null || !(getContext() instanceof Activity)) {
            return;
        }
        View titleView = ((Activity)getContext()).findViewById(R.id.kk_dark_mode_commentview_header);
        if (titleView != null && titleView instanceof VideoDetailCommentHeader) {
            // Example: a count of 12 gives the title followed by "(12)"; zero or a negative count
            // gives the bare title.
            if (commentCount > 0) {
                ((VideoDetailCommentHeader) titleView).setTitle(String.format("全部评论(%s)", String.valueOf(commentCount)));
            }
            else {
                ((VideoDetailCommentHeader) titleView).setTitle("全部评论");
            }
        }
    }

    private void setupEvents() {
        subscribeEvents();
    }

    public void subscribeEvents() {
        if (listWriteBackSubscription == null) {
            listWriteBackSubscription = StickyEventBus.getInstance()
                    .observe(ListWriteBackEvent.class)
                    .subscribe(new Action1<ListWriteBackEvent>() {
                        @Override
                        public void call(ListWriteBackEvent listWriteBackEvent) {
                            if (listWriteBackEvent == null) {
                                return;
                            }
                            // Only comment-count write-backs are used; the event text must equal
                            // the current item's id, ignoring case.
                            if (listWriteBackEvent.getActionType() == ListWriteBackEvent.ActionType.commentNum) {
                                if (listWriteBackEvent.getText() == null) {
                                    return;
                                }
                                if (listWriteBackEvent.getText().equalsIgnoreCase(Item.safeGetId(getCurrentItem()))) {
                                    setCommentCount(WelmeMexDetailDarkModeCommentView.this, listWriteBackEvent.getCount());
                                }
                            }
                        }

                    });
        }
        if (commentListSubscription == null) {
            commentListSubscription = StickyEventBus.getInstance()
                    .observe(CommentGroup.class)
                    .subscribe(new Action1<CommentGroup>() {
                        @Override
                        public void call(CommentGroup commentGroup) {
                            if (commentGroup == null) {
                                return;
                            }
                            if (commentGroup.groupId == null) {
                                return;
                            }
                            if (commentGroup.groupId.equalsIgnoreCase(Item.safeGetId(getCurrentItem()))) {
                                Comment[] comments = commentGroup.comments;
                                // A group with no first comment leaves the title unchanged.
                                if (comments == null || comments.length < 1 || comments[0] == null) {
                                    return;
                                }
                                // The count shown comes from the first comment's agree count, with
                                // 0 as the fallback.
                                int hotCommentCount = StringUtils.valueOrDefault(comments[0].getAgreeCount(), 0);
                                setCommentCount(WelmeMexDetailDarkModeCommentView.this, hotCommentCount);
                            }
                        }
                    });
        }
    }

    public void unsubscribeEvents() {
        if( listWriteBackSubscription != null){
            listWriteBackSubscription.unsubscribe();
            listWriteBackSubscription = null;
        }
        if (commentListSubscription != null) {
            commentListSubscription.unsubscribe();
            commentListSubscription = null;
        }
    }

    /**
     * A static entry point, so the anonymous subscribers above can reach the private title update.
     */
    public static void setCommentCount(WelmeMexDetailDarkModeCommentView commentView, int commentCount) {
        commentView.updateTitleCount(commentCount);
    }


}

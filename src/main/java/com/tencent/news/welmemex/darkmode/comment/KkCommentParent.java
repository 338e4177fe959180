/*
 * Hosts the dark-mode comment panel, its reply panel and its comment dialog, and decides from raw
 * touches whether a gesture should close the panel. While showComment is true, every touch goes
 * first through handleSwipeTouch, which records the down point and whether the visible list was at
 * its top, and on up or cancel compares that with the release point. A long enough pull-down that
 * started and ended at the list top, or a mostly horizontal right swipe, counts as a close gesture
 * and notifies scrollTopListener. The child views are looked up lazily by initViews, so
 * bindCommentList, the show methods and isListAtTop can be called in any order once the layout is
 * inflated. The show methods open a panel at once but load its data 300 ms later on the UI thread.
 */
package com.tencent.news.welmemex.darkmode.comment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.comment.detail.KkCommentViewHelper;
import app.player.detail.anim.MotionInterceptor;
import app.core.lib.util.DeviceConfig;
import math.MathUtils2;

public class KkCommentParent extends FrameLayout implements MotionInterceptor {

    public PullRefreshRecyclerView commentRecyclerView;

    /**
     * 是否展示评论区域
     */
    public boolean showComment;

    /**
     * 滑动拦截标识
     */
    public boolean swipeTriggered = false;

    /**
     * 按下时列表是否位于顶端
     */
    public boolean wasAtTop = false;

    /**
     * Must be set before showCommentDialog or showReplyComment, which call it without a null
     * check; while it reports an animation, dispatchTouchEvent swallows every event.
     */
    public KkCommentViewHelper commentHelp;
    public WelmeMexDetailDarkModeCommentView commentView;
    public FrameLayout replyCommentWrapper;
    public WelmeMexDetailDarkModeReplyCommentView replyCommentView;
    public FrameLayout commentDialogWrapper;
    public KkDarkModeCommentDialogView commentDialogView;
    /**
     * Raw screen position of the last ACTION_DOWN; handleSwipeTouch measures the release against
     * it.
     */
    public float downRawX;
    public float downRawY;

    public int touchSlop;
    public KkCommentParent(Context context) {
        this(context, null);
    }
    public KkCommentParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public KkCommentParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The scaled touch slop is read from the application context, so it does not depend on the
        // theme of the context passed in.
        this.touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
    }

    public void setCommentHelp(KkCommentViewHelper commentHelp) {
        this.commentHelp = commentHelp;
    }

    /**
     * Each lookup runs only while its field is still null, so repeated calls are cheap and keep
     * the first view found. findViewById searches this view's subtree, so the result is null until
     * the children are inflated.
     */
    private void initViews() {
        if (this.commentView == null) {
            this.commentView = findViewById(R.id.kk_dark_mode_commentview);
        }
        if (this.replyCommentWrapper == null) {
            this.replyCommentWrapper = findViewById(R.id.kk_reply_comment_wrapper);
        }
        if (this.replyCommentView == null) {
            this.replyCommentView = findViewById(R.id.kk_dark_mode_reply_commentview);
        }
        if (this.commentDialogWrapper == null) {
            this.commentDialogWrapper = findViewById(R.id.kk_comment_dialog_wrapper);
        }
        if (this.commentDialogView == null) {
            this.commentDialogView = findViewById(R.id.kk_dark_mode_comment_dialog_view);
        }
    }

    /**
     * If the comment view has no list view, commentRecyclerView keeps its earlier value (null on
     * first use), and isListAtTop then reports false for the main list.
     */
    public void bindCommentList() {
        initViews();
        CommentListView commentListView = this.commentView.getCommentListView();
        if (commentListView != null) {
            commentRecyclerView = commentListView.getRecyclerView();
        }
    }

    public void showCommentDialog(Intent intent) {
        initViews();
        // The wrapper becomes visible before the data request, so isListAtTop already checks the
        // dialog's list for gestures made during the 300 ms wait.
        commentDialogWrapper.setVisibility(View.VISIBLE);
        commentHelp.showReplyDialog(true, true, intent);
        commentDialogView.loadIntent(intent);
        commentDialogView.showState(3);
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                // The dialog view is read through the static getter when the task runs, not when
                // it is posted, so it uses whatever view the field holds after the delay.
                getCommentDialogView(KkCommentParent.this).requestComments();
            }
        }, 300);
    }

    /**
     * Same order as showCommentDialog, but for the reply panel. requestReplyList gets an empty
     * string.
     */
    public void showReplyComment(Intent intent) {
        initViews();
        replyCommentWrapper.setVisibility(View.VISIBLE);
        commentHelp.showReplyPanel(true, true, intent);
        replyCommentView.loadIntent(intent);
        replyCommentView.showState(3);
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                getReplyCommentView(KkCommentParent.this).requestComments("");
            }
        }, 300);
    }

    /**
     * Both fields are null-checked because initViews may never have run. The reply view is
     * released and the dialog view destroyed.
     */
    public void refreshCommentViews() {
        if (replyCommentView != null) replyCommentView.release();
        if (commentDialogView != null) commentDialogView.destroy();
    }

    /**
     * 处理点击事件回退
     * @param event 触摸事件
     * @return 是否处理了此事件流
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true here consumes the whole gesture while the helper animates, so children
        // get no events until it finishes.
        if (commentHelp != null && commentHelp.isAnimating()) {
            return true;
        }
        if (showComment) {
            // Swipe detection runs before the children see the event, so the down point and the
            // at-top state are recorded even when a child later consumes the gesture.
            boolean swiped = handleSwipeTouch(event);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                // An up or cancel counts as handled if either a swipe fired or a child took it.
                // Example: a right swipe over a list that ignores the release still returns true.
                if (!swiped && !super.dispatchTouchEvent(event)) {
                    return false;
                }
                return true;
            }
            return super.dispatchTouchEvent(event);
        }
        // With the panel hidden, events are never passed to the children and the stream is
        // refused.
        return false;
    }

    /**
     * 实现滑动回退功能
     * @param event 触摸事件
     * @return 是否触发回退
     */
    public boolean handleSwipeTouch(MotionEvent event) {
        if (showComment) {
            if (getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        else {
            return false;
        }
        // The flag is cleared on every event, so only an up or cancel that passes one of the tests
        // below can return true. ACTION_MOVE always returns false.
        swipeTriggered = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean isAtTop = isListAtTop();
                float deltaX = event.getRawX() - downRawX;
                float deltaY = event.getRawY() - downRawY;
                // Example: at density 2, 25 dp is 50 px. Down at y=100 and release at y=200 gives
                // deltaY=100, so this counts as a pull-down.
                final boolean isPullDown = deltaY > 0 && deltaY > DeviceConfig.dpToPx(25);
                // The list must have been at its top both at down and at release, so a drag that
                // first scrolls the list back to its top does not close the panel.
                if (isAtTop == wasAtTop && wasAtTop && isPullDown) {
                    if (scrollTopListener != null) {
                        scrollTopListener.onScrollToTop();
                    }
                    swipeTriggered = true;
                }
                else if (deltaX > 0 &&    // 右滑说明想关闭评论，但不能斜着滑，否则与list冲突
                        deltaX > DeviceConfig.dpToPx(25) &&
                        MathUtils2.abs(deltaX) > MathUtils2.abs(deltaY)) {
                    if (scrollTopListener != null) {
                        // The listener's boolean result is ignored; the gesture counts as a swipe
                        // either way.
                        scrollTopListener.onScrollToTop();
                    }
                    swipeTriggered = true;
                }
                else {
                    swipeTriggered = false;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The at-top state is sampled at down, because scrolling during the gesture
                // changes it before the release.
                wasAtTop = isListAtTop();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            }
        }
        return swipeTriggered;
    }

    /**
     * Lets an outside touch coordinator feed events through the same swipe and dispatch logic.
     */
    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        return dispatchTouchEvent(ev);
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    /**
     * Checks the topmost visible panel first: the comment dialog, then the reply panel, then the
     * main comment list. A list counts as at top when its first item is the first visible one and
     * that child's top is 0, or when it has no children. A missing list view counts as not at top.
     * The two wrappers must exist in the layout, because their visibility is read without a null
     * check.
     */
    private boolean isListAtTop() {
        initViews();
        if (commentDialogWrapper.getVisibility() == VISIBLE) {
            ListView listView = commentDialogView.getListView();
            return (listView != null && listView.getFirstVisiblePosition() == 0 && (listView.getChildAt(0) == null || listView.getChildAt(0).getTop() == 0));
        }
        else if (replyCommentWrapper.getVisibility() == VISIBLE) {
            ListView listView = replyCommentView.getListView();
            return (listView != null && listView.getFirstVisiblePosition() == 0 && (listView.getChildAt(0) == null || listView.getChildAt(0).getTop() == 0));
        }
        else {
            RecyclerViewEx recyclerViewEx = commentRecyclerView;
            return (recyclerViewEx != null && recyclerViewEx.getFirstVisiblePosition() == 0 && (commentRecyclerView.getChildAt(0) == null || commentRecyclerView.getChildAt(0).getTop() == 0));
        }
    }

    public static WelmeMexDetailDarkModeReplyCommentView getReplyCommentView(KkCommentParent kkCommentParent) {
        return kkCommentParent.replyCommentView;
    }

    public static KkDarkModeCommentDialogView getCommentDialogView(KkCommentParent kkCommentParent) {
        return kkCommentParent.commentDialogView;
    }

    public interface ScrollTopListener {
        boolean onScrollToTop();
    }

    /**
     * 滚回顶端的监听者
     */
    public ScrollTopListener scrollTopListener;

    public void setOnScrollTopListener(ScrollTopListener listener) {
        this.scrollTopListener = listener;
    }
}

/*
 * Turns messages posted to its Handler into actions on a CommentListView2. These actions are
 * result toasts, refreshing or clearing the list, hiding the first-page UI, and marking the
 * current article as closed to comments. WeakHandler reaches its owner only through a
 * WeakReference, so queued messages do not keep the owner alive. It drops messages once the owner
 * is collected or cancel has been called. cancel also empties the queue, and resume lets later
 * messages through again.
 */
package app.album.comment.request;

import android.os.Handler;
import android.os.Message;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ForbidCommentEvent;
import com.tencent.news.system.Application;

import app.rx.StickyEventBus;
import app.prefs.ForbiddenCommentNewsStore;
import tips.toast.TipsToast2;
import app.album.detail.CommentListView2;

import java.lang.ref.WeakReference;

public class CommentHandler {
    public Handler handler;
    public boolean cancelled = false;
    public CommentListView2 view;

    /**
     * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that creates
     * the CommentHandler and runs messages there.
     */
    public static final class WeakHandler extends Handler {
        public WeakReference<CommentHandler> outerRef;

        /**
         * With a null owner outerRef stays null, and every message is then dropped.
         */
        public WeakHandler(CommentHandler commentHandler) {
            if (commentHandler != null) {
                this.outerRef = new WeakReference<>(commentHandler);
            }
        }

        // Messages are dropped once the owner is cancelled or collected.
        @Override
        public void dispatchMessage(Message message) {
            WeakReference<CommentHandler> weakReference = this.outerRef;
            if (weakReference == null) {
                return;
            }
            CommentHandler commentHandler = weakReference.get();
            if (commentHandler != null && !CommentHandler.isCancelled(commentHandler)) {
                // -1 closes the article to comments, 1 to 5 show result toasts, 9 hides the sofa
                // view, 10 refreshes the list and toasts, 100 runs the cancel hook, 200 hides
                // first-page UI and 310 clears comments. The other listed codes do nothing here.
                switch (message.what) {
                    case -1:
                        CommentHandler.handleDeleteComment(commentHandler);
                        break;
                    case 0:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    case 1:
                        TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getResources().getString(R.string.del_failed));
                        break;
                    case 2:
                        TipsToast2.getInstance().showLegacyTips(Application.getInstance().getResources().getString(R.string.set_hot_ok));
                        break;
                    case 3:
                        TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getResources().getString(R.string.set_hot_failed));
                        break;
                    case 4:
                        TipsToast2.getInstance().showLegacyTips(Application.getInstance().getResources().getString(R.string.set_normal_ok));
                        break;
                    case 5:
                        TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getResources().getString(R.string.set_normal_failed));
                        break;
                    case 9:
                        CommentHandler.handleRefreshUI(commentHandler);
                        break;
                    case 10:
                        // The list is refreshed before the success toast is shown.
                        commentHandler.refreshList();
                        TipsToast2.getInstance().showLegacyTips(Application.getInstance().getResources().getString(R.string.del_ok));
                        break;
                    case 100:
                        CommentHandler.handleCancelCallback(commentHandler);
                        break;
                    case 200:
                        CommentHandler.handleHideFirstPage(commentHandler);
                        break;
                    case 300:
                    case 301:
                    case 2048:
                        break;
                    case 310:
                        commentHandler.loadMore();
                        break;
                    case 999:
                        TipsToast2.getInstance().showGatedDefaultTips("");
                        break;
                    default:
                        break;
                }
                // Runs after the switch, so a posted Runnable or handleMessage still runs, but
                // only for an owner that is alive and not cancelled.
                super.dispatchMessage(message);
            }
        }
    }

    public CommentHandler(CommentListView2 commentListView2) {
        this.view = commentListView2;
        this.handler = new WeakHandler(this);
    }

    public static boolean isCancelled(CommentHandler commentHandler) {
        return commentHandler.cancelled;
    }

    public static void handleCancelCallback(CommentHandler commentHandler) {
        commentHandler.onCancel();
    }

    public static void handleDeleteComment(CommentHandler commentHandler) {
        commentHandler.deleteComment();
    }

    public static void handleHideFirstPage(CommentHandler commentHandler) {
        commentHandler.hideFirstPageUI();
    }

    public static void handleRefreshUI(CommentHandler commentHandler) {
        commentHandler.setLoadingVisible();
    }

    private void onCancel() {
    }

    private void setLoadingVisible() {
        this.view.setSofaVisible(false);
    }

    private void hideFirstPageUI() {
        CommentListView2 commentListView2 = this.view;
        if (commentListView2 != null) {
            commentListView2.setFirstPageCommentUI(false);
        }
    }

    /**
     * Saves the current item's id as forbidden, posts a ForbidCommentEvent for it, logs the item's
     * delete list, comment id, id and debug title, and then notifies the view. The view and its
     * current item must both be non-null.
     */
    private void deleteComment() {
        ForbiddenCommentNewsStore.saveForbiddenCommentNews(this.view.getCurrentItem().getId());
        StickyEventBus.getInstance().post(new ForbidCommentEvent(this.view.getCurrentItem().getId()));
        ForbiddenCommentNewsStore.logFormatted("文章被禁止评论，delete：%s，commentId：%s，[%s: %s]", this.view.getCurrentItem().is_delete_list, this.view.getCurrentItem().getCommentid(), this.view.getCurrentItem().getId(), this.view.getCurrentItem().getTitleForDebug());
        this.view.onCommentForbidden();
    }

    public void cancel() {
        this.cancelled = true;
        // A null token removes every pending message and Runnable, not only those of one type.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        // Only reopens the handler. Messages removed by cancel are not restored.
        this.cancelled = false;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void loadMore() {
        CommentListView2 commentListView2 = this.view;
        if (commentListView2 != null) {
            commentListView2.clearComments();
        }
    }

    public void refreshList() {
        CommentListView2 commentListView2 = this.view;
        if (commentListView2 != null) {
            commentListView2.refreshView();
        }
    }
}

/*
 * Groups the two sides of the comment list's presenter-view pair as nested interfaces. Presenter
 * takes lifecycle, visibility, offline and item calls from the host and exposes its handler and
 * title-bar state. View2 is what the presenter drives: state switches such as loading, retry,
 * forbidden and empty, plus title bar and bottom bar control. A View2 is handed its Presenter
 * through setPresenter, which ReplyContentPresenter calls from its own constructor, so the pair is
 * wired as soon as the presenter exists.
 */
package g.p.e0.reply.presenter.list;

import android.content.Context;
import android.os.Handler;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import java.util.List;

/**
 * 所有的跟评论列表相关的接口都声明在这里
 */
public interface CommentListContract {

    interface Presenter {

        void reset();

        Handler getHandler();

        void loadComments();

        void onResume();

        void onPause();

        boolean sendEmptyMessage(int msg);

        void setVisible(boolean visible);

        void removeFromCache();


        boolean refreshOffline();

        void sendWhat(int what);

        void reportStayDuration();

        void reportShowOut();

        void setOffline(boolean offline);

        /**
         * The comments are shown offline.
         */
        default void setOffline() {
            // Shortcut for setOffline(true); what that does is up to the implementation, e.g.
            // ReplyContentPresenter then hides the list.
            setOffline(true);
        }

        boolean isTitleShowing();

        void tryResumeTitleBar();


        /**
         * Get the item sets by {@see setItemWithTitle} or {@see setItem}.
         * @return item
         */
        Item getItem();

        String getTitle();

        String getIconUrl();

        String getFontColor();

        int getDefaultImage();

        void hideComments();

        /**
         * Release the resource holds by CommentListPresenter.
         * Be sure release the resource correctly when exit the fragment.
         */
        void release();

        boolean isVisible();

        void setItem(Item item);

        void setItemWithTitle(String NewsId, Item item);

        /**
         * Replaces any earlier callback; ReplyContentPresenter passes null here when it is
         * released.
         */
        void setCallback(ReplyContentPresenter.Callback callback);
    }

    interface View2 extends app.news.core.mvp.Presenter<CommentListContract.Presenter> {

        void setEmptyState(boolean show);

        void setCommentListViewIsOffline(boolean isOffline);

        void setCommentListViewVisibility(int visibility);

        void showLoading();

        void showToast(String message);

        void setLocationMapBgClickAble(boolean clickable);

        void showCommentsLoaded();

        void setAdapterAdSofaLonely(boolean adSofaLonely);

        void hideLoading();

        void showNoComment();

        void setFirstPageCommentUI();

        /**
         * Returns whether the title bar was applied; ReplyContentPresenter stores the title, icon,
         * color and image only on true.
         */
        boolean updateTitleBar(String title, String iconUrl, String fontColor, int defaultImage);

        /**
         * A true result lets ReplyContentPresenter clear its title-bar flag, so the next title
         * update is applied even if unchanged.
         */
        boolean resumeTitleBar();

        Context getContext();

        /**
         * Polled by ReplyContentPresenter.tryResumeTitleBar until it first returns true for the
         * current item.
         */
        boolean hasFirstPage();

        void setCommentNum(int wx_num);

        void showBottomBar();

        void hideBottomBar();

        void showForbidden();

        List<Comment[]> getCommentList();

        void showReplyBox();

        void showRetry();

        void showPendingState();

        void showEmptyList();

        // The comment view's own controls, which its hosts call through this type.
        void applyTheme();

        List<Comment[]> getOldRankList();

        void loadFirstPage();

        void showClosedTip();

        void hideTipsImage();

        void onUpComment();

        void resetLoadingState();

        void onPageRefresh();

        void checkLoadState();

        void release();
    }

}

package comment.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.tencent.news.model.pojo.CommentSectionTitleItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import comment.model.CommentWrapper;
import app.comment.list.CommentListAdapter;
import app.comment.image.CommentListHelper;
import app.comment.manager.CommentFacade;
import app.comment.model.CommentBatch;
import app.rx.StickyEventBus;
import app.net.request.HttpCallback;

import java.util.List;

/**
 * Pairs the comment list presenter with its view; the view receives its presenter through
 * setPresenter.
 */
public interface CommentListContract {

    /**
     * Comment pages are passed as List<Comment[]>, and each Comment[] is handled as one group.
     * What CommentListPresenter does for the list views; nothing calls it through this type
     * but the presenter itself.
     */
    interface Presenter {
        void reloadFirstPage();

        void onResume();

        void onPause();

        boolean isWritingMode();

        void setNeedRefresh(boolean vState);

        boolean isNeedRefresh();

        void init();

        boolean isSendingComment();

        void showSofaView();

        void release();

        Item getArticleItem();

        boolean isCommentOpen();

        void popWritingCommentWindow();

        void setClickedReplyItemData(int i, Comment replyUserInfo, View view);

        void setLocationMapBgClickAble(boolean clickable);

        void upComment();

        void downComment();

        void showOriginalArticle();

        void sendReply(String title, String original_reply_id, String s2, int flag);

        void refreshComments();

        void loadMoreComments();

        void sendComment(String comment, String replyId, int mode);

        void setSofaVisible(boolean flag);

        void setRequesting(boolean flag);

        boolean isRequesting();

        void onPageIdChanged(String main_channel);

        void onSearchWordChanged(String vInput);

        void setTitleText(String cpTitle);

        void onKeywordChanged(String search);

        void setReplyTarget(String listData);

        CommentFacade.CommentListener getCommentHelper();

        String getCommentId();

        void onPageChanged(int pageId);

        void onTabSelected(int tab);

        void onListTypeChanged(int num);

        void onPullRefresh();

        void showCommentDialog(Context comment, int w, String commentId);

        void clearCache();

        void setEmptyViewVisible(boolean selected);

        void setShowOriginal(boolean visible);

        int getPageIndex();

        void setFooterVisible(boolean commentsByState);

        void onStop();

        void onStart();

        void onLoadSuccess();

        void onBackPressed();

        void onDestroy();

        List<Comment[]> getCommentList();

        CommentList getCommentListData();

        int getGroupCount();

        boolean isInitialized();

        int getSendingType();

        boolean loadNewComments(HttpCallback listener);

        void retryRequest();

        void onReplyItemClick(int pos, Comment[] comment, View item);

        void clearComments();

        boolean isSofaShown();

        boolean isReplyMode();

        boolean isLoadingMore();

        boolean isListEmpty();

        boolean hasNoComments();

        void setItem(Item comment);

        void initCommentNum();

        int getCommentCount();

        boolean isDataEmpty();

        void removeCommentAt(int idx);

        void setAssociatedKeyword(boolean show_or_hide);

        void onCommentsAppended(Comment[] comment);

        void setReplyComment(Comment comment);

        int getCommentTotal();

        void reloadComments();

        void reloadHotComments();

        Comment getFirstComment();

        boolean isLoggedIn();

        void showRetryView();

        void hideRetryView();

        void updateUi();

        CommentListHelper getListHelper();

        void setListHelper(CommentListHelper helper);

        void setHandler(Handler handler);

        void setCpInfo(CpInfo info);

        void loadMediaHelper();

        void sendCommentExtended(String param2, String param3, String param3_2, String param2_2, int param4);

        void submitComment();

        void onItemViewClick(int itemPos, View itemView);

        void onItemLongClick(int itemPos, View itemView);

        void onCommentChanged(Comment c);

        CommentSectionTitleItem getSectionTitle(int type);

        String getCommentText(Comment f);

        boolean isCommentDeletable(Comment comment);

        void onCommentsLoaded(List<Comment[]> object);

        void onLoadFailed();

        boolean isFirstPage();

        boolean isCustomMode();

        void onReplyListLoaded(String s, ReplyCommentList res);
    }

    interface CommentView {
        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();

        boolean isAtTop();

        void setTopVisible(boolean visible);

        List<CommentWrapper> getCommentWrappers();

        // The list's display mode (see CommentListAdapter.getDisplayMode); 2 and 3 show no
        // comment that is still being sent.
        int getViewMode();

        CommentListAdapter getCommentHeaderView();

        void updateAgreeCount(String replyId, String agreeCount);

        // 获取当前显示的评论列表类型
        int getCommentListType();

        Context getInputContext();

        void initListener();

        void initView();

        void setAdapterCpChilid(String cpChlid);

        void setAdapterItem(Item item);

        void setAdapterItemInflater(boolean inflater);

        void setAdapterSofaLonely(boolean b);

        void setAdapterUidAndUin(String userId, String userKey);

        void setFirstPageCommentUI(boolean isFirst);

        void setFootViewLonely(boolean isGif);

        void setFootViewShortText(int reason);

        /**
         * The three flags select the footer state: no more data, load failure, or refresh error.
         */
        void setListViewFootViewAddMore(boolean neednoMore, boolean loadFail, boolean refreshError);

        void setListViewFootVisibility(boolean b);

        void setListViewSelection(int commentCount);

        void setOnRetryClickListener(View.OnClickListener listener);

        void setSofaLoneLyView();

        void setTipsText(String text);

        void showState(int state);

        /**
         * Overload that also sets a visibility and a text resource along with the state.
         */
        void showState(int state, int visibility, int textRes);

        CommentListAdapter getCommentListAdapter();

        void setCommentCount(int count);

        void showCommentList(CommentList comment);

        void showDialog(StickyEventBus rxBus);

        void setUserInfo(String value, String icon);

        void showSendTip(String prompt, String shareWbTip, int duration);

        /**
         * showComments replaces the shown groups; appendComments adds groups after them.
         */
        void showComments(List<Comment[]> comments);

        void showCommentsWithFlag(List<Comment[]> comments, boolean flag);

        void hideEmpty();

        void setTitleAndTip(String tip, String shareWbTip);

        void appendComments(List<Comment[]> comments);

        void setFooterVisible(boolean visible);

        List<CommentBatch> getAdapterItems();

        void resetScroll();

        void showEmpty();

        void disableRefresh();

        int getFirstVisiblePosition();

        void enableRefresh();

        PullRefreshRecyclerView getRecyclerView();

        List<Comment[]> getCommentsInView();

        void refreshAdapter();

        void scrollToEnd();

        void scrollToTop();

        int getListHeight();

        boolean isScrolling();

        int getScrollY();

        int getLastVisiblePosition();

        void showFooter();

        boolean isDataReady();

        void updateCommentList();

        int getViewState();
    }
}

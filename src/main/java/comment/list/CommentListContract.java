/*
 * Declares the two sides of the comment list as nested interfaces. Presenter covers list state,
 * paging, sending, replies and lifecycle calls. View2 is what a presenter may ask of the screen,
 * and CommentPage widens View2 with list, header and adapter controls. View2 passes Presenter as
 * its BaseView type argument, which ties each view to this contract's presenter. The interfaces
 * declare no default methods, so every rule about call order or state lives in the implementing
 * classes. A concrete class implementing Presenter or CommentPage must supply every method listed,
 * overloads included.
 */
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

import app.news.core.module.BaseView;
import news.app.base.comment.list.pager.CommentPager;
import news.app.base.draw.DrawCallback;

import comment.model.CommentWrapper;
import app.comment.list.CommentListAdapter;
import app.comment.image.CommentListHelper;
import app.comment.manager.CommentFacade;
import app.comment.model.CommentBatch;
import app.rx.StickyEventBus;
import app.net.request.HttpCallback;

import java.util.List;

public interface CommentListContract {

    /**
     * A concrete implementation must supply well over a hundred methods, so adding a declaration
     * here breaks every concrete implementer until it writes that method.
     */
    interface Presenter {

        /**
         * Takes no arguments, unlike the init(Context, int, String) overload further down. An
         * implementer owes both.
         */
        void init();

        /**
         * Whether the comment list shows its first row at the top.
         */
        boolean checkIsFirstViewTop();

        void popWritingCommentWindow();

        void release();

        /**
         * Takes a single Comment, whereas setClickedItemData takes a whole Comment[] group for the
         * clicked position.
         */
        void setClickedReplyItemData(int position, Comment item, View v);

        void setLocationMapBgClickAble(boolean b);

        void showOriginalArticle();

        void upComment();

        /**
         * The list type is a plain int, and the contract defines no constants for it. Callers and
         * implementers have to agree on the values outside this interface.
         */
        int getListType();

        void onListTypeChanged(int listType);

        void onItemViewClick(int position, View view);

        /**
         * Comment groups throughout the contract are Comment[] arrays, matching the element type
         * of the List<Comment[]> collections below.
         */
        void onCommentGroupClick(int position, Comment[] comments, View view);

        void showCommentDialog(Context context, int type, String shareWeiboContent);

        /**
         * Separate from setHandler further down. Both take an android Handler, and an implementer
         * must provide each one.
         */
        void setUiHandler(Handler handler);

        void onItemLoaded(Item item);

        void onCommentChanged(Comment commentItem);

        void onCpInfoLoaded(CpInfo cpInfo);

        void setCommentSection(CommentListHelper commentListHelper);

        void setReplyTarget(String commentId);

        void onReplyListLoaded(String commentId, ReplyCommentList replyList);

        /**
         * count is a plain int, and the contract sets no range for it.
         */
        void onCommentSent(String commentId, String replyId, int count);

        void loadReplies(String articleId, String commentId, String replyId, int page);

        /**
         * Takes the same arguments, in the same order, as CommentListRequester.requestComments,
         * minus the callback.
         */
        void loadCommentPage(String replyId, String commentId, String cpName, String requestKey, int page);

        void onCommentsLoaded(List<Comment[]> comments);

        void setLoading(boolean flag);

        void onCommentsAppended(Comment[] comments);

        /**
         * The boolean result is part of the contract, so an implementer must return a value for
         * every callback it receives.
         */
        boolean handleHttpCallback(HttpCallback callback);

        void loadMoreComments();

        void onBackPressed();

        boolean isSofaShown();

        boolean isWritingMode();

        void clearComments();

        void onResume();

        boolean isHotListEmpty();

        boolean isReplyMode();

        boolean isLoadingMore();

        boolean isInitialized();

        int getSendingType();

        void retryRequest();

        void onPullRefresh();

        /**
         * Declared apart from getItem further down. Both return an Item, and nothing here makes
         * them return the same one.
         */
        Item getArticleItem();

        boolean isDataEmpty();

        void submitComment();

        void onHeaderCountChanged(int newCount);

        void onSubItemClick(int position, View view);

        void onCommentLiked(Comment comment);

        void onSearchWordChanged(String searchWord);

        void setShowOriginal(boolean show);

        void refreshComments();

        void onDetach();

        void onPageChanged(int page);

        void setChannelId(String channelId);

        void setEmptyViewVisible(boolean b);

        boolean isCommentDeletable(Comment comment);

        void reloadHotComments();

        String getCommentText(Comment comment);

        void onDestroy();

        void scrollToPosition(int position);

        void setTraceId(String traceId);

        void setNeedRefresh(boolean b);

        boolean hasMoreComments();

        /**
         * Returns the same type as getSectionTitle(int) below; both take an int argument.
         */
        CommentSectionTitleItem getSectionTitleItem(int position);

        void onCommentDeleted(String commentId);

        void setRefreshing(boolean b);

        boolean isFirstPage();

        void loadCachedComments();

        CommentFacade.CommentListener getCommentHelper();

        void setSofaVisible(boolean visible);

        void showRetryView();

        int getCommentTotal();

        void setLoadMoreEnabled(boolean enabled);

        boolean isNeedRefresh();

        /**
         * Same name, parameters and return type as CommentPage.getCommentList. A class
         * implementing both interfaces satisfies the two with one method.
         */
        List<Comment[]> getCommentList();

        boolean isSendingComment();

        boolean isCommentOpen();

        int getPageIndex();

        void hideRetryView();

        boolean isLoggedIn();

        int getCommentPosition();

        void reportExpose();

        void onStart();

        Comment getFirstComment();

        String getCommentId();

        void onPause();

        void showSofaView();

        void upData();

        CommentList getCommentListData();

        /**
         * Same signature as View2.showLoading, and hideLoading matches View2.hideLoading. One
         * class implementing both sides would serve both with a single method.
         */
        void showLoading();

        void hideLoading();

        CommentListHelper getCommentSection();

        boolean isLandingPage();

        /**
         * Same signature as CommentPage.refreshList, so a class implementing both interfaces has
         * one shared method for both.
         */
        void refreshList();

        void resetState();

        void onShow();

        void onHide();

        // What CommentListPresenter also does for its callers.
        void reloadFirstPage();

        void downComment();

        /**
         * Overloads sendReply(String, String, int) further down. Java picks the overload by
         * argument count: three strings and an int select this one.
         */
        void sendReply(String title, String original_reply_id, String s2, int flag);

        void sendComment(String comment, String replyId, int mode);

        void setRequesting(boolean flag);

        boolean isRequesting();

        void onPageIdChanged(String main_channel);

        void setTitleText(String cpTitle);

        void onKeywordChanged(String search);

        void onTabSelected(int tab);

        void clearCache();

        /**
         * Matches View2.setFooterVisible exactly, so one method serves both in a class
         * implementing both interfaces.
         */
        void setFooterVisible(boolean commentsByState);

        void onStop();

        void onLoadSuccess();

        int getGroupCount();

        /**
         * Unlike the void loaders, this one returns a boolean that callers can branch on.
         */
        boolean loadNewComments(HttpCallback listener);

        void onReplyItemClick(int pos, Comment[] comment, View item);

        boolean isListEmpty();

        boolean hasNoComments();

        void setItem(Item comment);

        void initCommentNum();

        /**
         * One of several int count getters, together with getCommentTotal, getCommentNum and
         * getTotalCount. The contract does not link their values.
         */
        int getCommentCount();

        void removeCommentAt(int idx);

        void setAssociatedKeyword(boolean show_or_hide);

        void setReplyComment(Comment comment);

        void reloadComments();

        void updateUi();

        CommentListHelper getListHelper();

        void setListHelper(CommentListHelper helper);

        void setHandler(Handler handler);

        void setCpInfo(CpInfo info);

        void loadMediaHelper();

        /**
         * Four String parameters share one type, so swapping two of them still compiles. Argument
         * order is the only thing tying them to their meaning.
         */
        void sendCommentExtended(String param2, String param3, String param3_2, String param2_2, int param4);

        void onItemLongClick(int itemPos, View itemView);

        /**
         * Overloads getSectionTitle(Comment) with a different return type, which Java allows
         * because the parameter types differ. An int argument returns a CommentSectionTitleItem,
         * and a Comment returns a String. A literal null resolves to the Comment version, since an
         * int cannot be null.
         */
        CommentSectionTitleItem getSectionTitle(int type);

        void onLoadFailed();

        boolean isCustomMode();

        // What CommentListView calls on its presenter.
        void init(Context context, int listType, String sourcePage);

        Item getItem();

        String getChannelId();

        void setCommentId(String commentId);

        CommentListHelper getCommentListHelper();

        void setCommentListHelper(CommentListHelper helper);

        boolean isReleased();

        boolean isRoseMode();

        void setRoseSlideShow(boolean show);

        void startLoad();

        void loadFirstPage();

        void resume();

        void resumeComments();

        void destroy();

        /**
         * Declared alongside onDetach. The two names differ only in tense, and an implementer must
         * write each one.
         */
        void onDetached();

        boolean isDataLoaded();

        boolean isFirstPageLoaded();

        boolean hasNoMoreData();

        boolean needRetry();

        void showNetworkError();

        void onFirstPageShown();

        void onMyCommentViewCreated();

        void loadAtMeComments();

        void loadMoreAtMe();

        void loadUserComments();

        void loadMoreUserComments();

        void loadMoreGuestComments();

        void preloadNextPage();

        int getCommentNum();

        int getTotalCount();

        /**
         * Paging state is exposed as CommentPager.PageInfo, separate from the int returned by
         * getPageIndex.
         */
        CommentPager.PageInfo getPageInfo();

        List<Comment[]> getOldRankList();

        /**
         * Works with getOldRankList to let callers hand an earlier ranked list back to the
         * presenter as List<Comment[]>.
         */
        void setOldRankList(List<Comment[]> list);

        void setFromGuest(boolean fromGuest);

        void setFromRank(boolean fromRank);

        void setImgUrl(String url);

        void setVid(String vid);

        void setOpenFrom(String openFrom);

        void setIsOffline(boolean offline);

        void setOperationType(int type);

        void setQaComment(Comment comment);

        void setShowFive(boolean showFive);

        void setAutoLoad(boolean autoLoad);

        void setSelectedComments(Comment[] comments);

        void setDisplayMode(int displayMode);

        void setClickedItemData(int position, Comment[] comments, View view);

        void onItemClicked(int position, View view);

        void onItemLongClicked(int position, View view);

        void onSourceClick();

        void onTouchY(int rawY);

        void onSofaShown();

        void onMediaIconHidden();

        void prepareUpComment();

        void requestCommentCount();

        boolean shouldShowSofa();

        boolean shouldKeepData();

        boolean isCommentEnabled();

        boolean isSectionTitleDisabled();

        boolean shouldSkipSectionTitle(Comment comment);

        String getSectionTitle(Comment comment);

        void hideSectionTitle();

        /**
         * Every text argument is a String and defaultIcon is an int, so a swapped title, topIcon
         * or fontColor still compiles.
         */
        void updateSectionTitle(String title, String topIcon, String fontColor, int defaultIcon);

        void updateTitleBar(String title, String icon, String fontColor, String channel, int defaultIcon);

        boolean isAdvertRated();

        void setAdvertVisible(boolean visible);

        /**
         * The three-argument sendReply. A call with two strings and an int binds here rather than
         * to the four-argument version.
         */
        void sendReply(String commentId, String replyId, int type);

        void onNewComment(Comment comment);

        void onReplyListUpdated(String replyId, ReplyCommentList list);
    }

    /**
     * Besides these methods, an implementer also owes whatever BaseView<Presenter> declares.
     */
    interface View2 extends BaseView<Presenter> {
        void showLoading();

        void hideLoading();

        boolean isAtTop();

        void setTopVisible(boolean visible);

        List<CommentWrapper> getCommentWrappers();

        // The list's display mode (see CommentListAdapter.getDisplayMode); 2 and 3 show no
        // comment that is still being sent.
        int getViewMode();

        CommentListAdapter getCommentHeaderView();

        /**
         * Takes the same (replyId, agreeCount) pair that CommentPage.onCommentUp and
         * onCommentUpCanceled take.
         */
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

        /**
         * Both identifiers are Strings, so passing them in the wrong order compiles silently.
         */
        void setAdapterUidAndUin(String userId, String userKey);

        void setFirstPageCommentUI(boolean isFirst);

        void setFootViewLonely(boolean isGif);

        void setFootViewShortText(int reason);

        /**
         * Three booleans in a fixed order: neednoMore, loadFail, refreshError. A swapped pair
         * still compiles, so callers have to follow this order.
         */
        void setListViewFootViewAddMore(boolean neednoMore, boolean loadFail, boolean refreshError);

        void setListViewFootVisibility(boolean b);

        void setListViewSelection(int commentCount);

        void setOnRetryClickListener(View.OnClickListener listener);

        void setSofaLoneLyView();

        void setTipsText(String text);

        void showState(int state);

        /**
         * Overloads showState(int). The three-argument form also takes a visibility and a text
         * resource id, both ints.
         */
        void showState(int state, int visibility, int textRes);

        /**
         * Returns the same CommentListAdapter type as getCommentHeaderView and
         * CommentPage.getCommentAdapter; the contract does not say whether they share an instance.
         */
        CommentListAdapter getCommentListAdapter();

        void setCommentCount(int count);

        void showCommentList(CommentList comment);

        void showDialog(StickyEventBus rxBus);

        void setUserInfo(String value, String icon);

        void showSendTip(String prompt, String shareWbTip, int duration);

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

        /**
         * Returns the same type as CommentPage.getListView.
         */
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

    /**
     * The comment list view as CommentListView implements it: View2 plus its list,
     * header and detail-manager controls.
     */
    interface CommentPage extends View2 {
        /**
         * Has the same return type as View2.getAdapterItems, which a CommentPage implementer must
         * also supply.
         */
        List<CommentBatch> getCommentBatches();

        List<Comment[]> getCommentList();

        void setComments(List<Comment[]> list);

        /**
         * The boolean lets one call replace the list and also choose whether to refresh; resetList
         * below takes no data.
         */
        void resetComments(List<Comment[]> list, boolean refresh);

        void resetList();

        void removeSofaHeader();

        void refreshSectionTitle();

        void showEmptyFooter();

        void setDefaultRetryListener();

        boolean hasAdapter();

        int getShowState();

        void refreshVisibleItems();

        void checkAdvertInScreen();

        int getDataCount();

        void clearFootView();

        int getHeaderViewsCount();

        PullRefreshRecyclerView getListView();

        void updateReplyInfo(String replyId, String title, int type);

        void onRefreshComplete(boolean success);

        void initMyCommentView();

        /**
         * Mirrors onCommentUpCanceled with the same parameters, so the method name alone separates
         * the two cases.
         */
        void onCommentUp(String replyId, String agreeCount);

        void onCommentUpCanceled(String replyId, String agreeCount);

        void refreshList();

        CommentListAdapter getCommentAdapter();

        void setDrawCallback(DrawCallback callback);

        void onCommentListLoaded(CommentList list);

        boolean isSimpleMode();
    }
}

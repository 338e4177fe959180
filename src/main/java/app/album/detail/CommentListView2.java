/*
 * Implements the comment list's View2 contract as a bridge. Data calls go to a CommentListAdapter,
 * footer and header calls go to a PullRefreshRecyclerView, and page-level calls go to a
 * DetailPageCallback host. The list presenter receives click, load-more, pause and refresh
 * signals, while the BaseCommentPresenter receives loaded comments, load states and agree counts.
 * Many contract methods have empty bodies. Once showEmpty clears commentCallback, every call that
 * needs it is dropped until one of its setters runs again.
 */
package app.album.detail;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ForbidCommentEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.album.comment.request.BaseCommentPresenter;
import app.album.comment.request.CommentListAdapter;
import comment.list.CommentListContract;
import comment.list.CommentListPresenter;
import app.comment.model.CommentBatch;
import comment.model.CommentWrapper;
import app.prefs.ForbiddenCommentNewsStore;
import app.rx.StickyEventBus;
import app.user.session.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListView2 implements CommentListContract.View2 {

    /**
     * Host used for the comment count, the forbid UI, the input context and the list type. It is
     * called without null checks, so it must be set.
     */
    public DetailPageCallback commentHost;
    public Item currentItem;
    public CommentListAdapter dataAdapter;
    /**
     * Removed and cleared by scrollToEnd; nothing in this class assigns it.
     */
    public View headerView;
    public PullRefreshRecyclerView listView;
    /**
     * Holds the last state passed to showState or setListType and starts at 3. getListHeight
     * returns it.
     */
    public int listType = 3;
    public boolean loadingFlag = false;
    /**
     * Set by setListPresenter. While it is null, the click, load-more and refresh calls do
     * nothing.
     */
    public CommentListPresenter listPresenter;
    /**
     * Receives loaded comments and load states. showEmpty sets it back to null.
     */
    public BaseCommentPresenter commentCallback;


    /**
     * The presenter and commentCallback are not taken here. Until setListPresenter and
     * setCommentPresenter are called, most methods do nothing.
     */
    public CommentListView2(CommentListAdapter adapter, DetailPageCallback host, PullRefreshRecyclerView listView) {
        this.dataAdapter = adapter;
        commentHost = host;
        this.listView = listView;
    }

    @Override
    public void refreshAdapter() {
    }

    @Override
    public int getCommentListType() {
        // The list type and the input context both come from the host.
        return commentHost.getCommentListType();
    }

    @Override
    public void showCommentList(CommentList commentList) {
    }

    @Override
    public void showDialog(StickyEventBus shareDialog) {
    }

    @Override
    public Context getInputContext() {
        return commentHost.getInputContext();
    }

    @Override
    public void setPresenter(CommentListContract.Presenter presenter) {
    }

    @Override
    public void initListener() {
        commentHost.initListener();
    }

    @Override
    public void setSofaLoneLyView() {
    }

    @Override
    public void setTipsText(String str) {
    }

    @Override
    public void initView() {
        // The footer starts hidden; showComments and setListViewFootViewAddMore turn it on.
        this.listView.setHasFooter(false);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void setAdapterCpChilid(String pageId) {
        CommentListAdapter adapter = this.dataAdapter;
        if (adapter != null) {
            adapter.setPageId(pageId);
        }
    }

    @Override
    public void setAdapterItem(Item item) {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            // The host's channel id is sent along with the item.
            commentListAdapter.setItem(item, this.commentHost.getChlid());
        }
    }

    @Override
    public void setAdapterItemInflater(boolean z) {
    }

    @Override
    public void setAdapterSofaLonely(boolean sofaLonely) {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setSofaLonely(sofaLonely);
        }
    }

    @Override
    public void setAdapterUidAndUin(String uid, String uin) {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setUidAndUin(uid, uin);
        }
    }

    @Override
    public void setFirstPageCommentUI(boolean z) {
        CommentListPresenter commentListPresenter = this.listPresenter;
        // Nothing here runs while a comment is being sent.
        if (commentListPresenter != null && !commentListPresenter.isSendingComment()) {
            setSofaLoneLyView();
            this.listPresenter.loadMoreComments();
            // The footer text changes only when the presenter reports replies.
            if (this.listPresenter.hasReplies()) {
                setFootViewShortText(R.string.i_am_longly);
            }
            BaseCommentPresenter baseCommentPresenter = this.commentCallback;
            if (baseCommentPresenter != null) {
                // The comment presenter is told the data is ready last, after the load request and
                // the footer text.
                baseCommentPresenter.onDataReady();
            }
        }
    }

    @Override
    public void setFootViewLonely(boolean lonely) {
        // Only a true value acts: the footer is hidden and the adapter is marked sofa-lonely.
        // false changes nothing.
        if (this.listPresenter != null && lonely) {
            setListViewFootVisibility(false);
            setAdapterSofaLonely(true);
        }
    }

    @Override
    public void setFootViewShortText(int resId) {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        // Every link of the footer chain is checked. resId is a string resource id, not text.
        if (pullRefreshRecyclerView != null && pullRefreshRecyclerView.getmFooterImpl() != null && this.listView.getmFooterImpl().getShortText() != null) {
            this.listView.getmFooterImpl().getShortText().setText(resId);
        }
    }

    @Override
    public void setListViewFootViewAddMore(boolean z, boolean z2, boolean z3) {
        // listView is used here without a null check, unlike most footer methods.
        this.listView.setHasFooter(true);
        BaseCommentPresenter baseCommentPresenter = this.commentCallback;
        if (baseCommentPresenter != null) {
            // The three flags go unchanged to the comment presenter's load-more state.
            baseCommentPresenter.setLoadMoreState(z, z2, z3);
        }
    }

    @Override
    public void setListViewFootVisibility(boolean visible) {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.setFootVisibility(visible);
        }
    }

    @Override
    public void setListViewSelection(int i) {
    }

    @Override
    public void setOnRetryClickListener(View.OnClickListener onClickListener) {
        CommentListPresenter commentListPresenter = this.listPresenter;
        if (commentListPresenter != null) {
            commentListPresenter.isSendingComment();
        }
    }

    @Override
    public void showState(int state) {
        // The state is kept in listType before it is forwarded, and it is kept even with no
        // comment presenter.
        setListType(state);
        BaseCommentPresenter baseCommentPresenter = this.commentCallback;
        if (baseCommentPresenter != null) {
            baseCommentPresenter.showLoadState(state);
        }
    }

    public void setListPresenter(CommentListPresenter commentListPresenter) {
        this.listPresenter = commentListPresenter;
    }

    public void setCommentPresenter(BaseCommentPresenter commentPresenter) {
        this.commentCallback = commentPresenter;
    }

    public void clearComments() {
        BaseCommentPresenter baseCommentPresenter = this.commentCallback;
        if (baseCommentPresenter != null) {
            baseCommentPresenter.showEndState();
            // The host's count is reset to 0 only when a comment presenter exists.
            this.commentHost.notifyCommentNum(0);
        }
    }

    public void bindCommentItem(View view, int position) {
        if (this.listPresenter != null) {
            try {
                // If reading the row at position throws, the stack trace is printed and the header
                // count and click are skipped.
                this.listPresenter.onCommentsAppended(this.dataAdapter.getItemData(position));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            this.listPresenter.onHeaderCountChanged(0);
            // The click is sent only after the presenter has been given that row's data and a
            // header count of 0.
            this.listPresenter.onItemViewClick(position, view);
        }
    }

    @Override
    public List<CommentBatch> getAdapterItems() {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            return commentListAdapter.getItemList();
        }
        // Returns a new empty list, not null, when no adapter is set.
        return new ArrayList();
    }

    public Item getCurrentItem() {
        return this.currentItem;
    }

    @Override
    public void hideEmpty() {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.clearFootView();
        }
    }

    @Override
    public void showEmpty() {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            // The footer is set to add-more, hidden and then cleared, in that order.
            pullRefreshRecyclerView.setFootViewAddMore(true, false, false);
            this.listView.setFootVisibility(false);
            this.listView.clearFootView();
        }
        // Dropping the presenter here stops later showComments, showState and updateAgreeCount
        // calls from reaching it.
        this.commentCallback = null;
    }

    @Override
    public int getScrollY() {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            // Returns the number of header views, not a pixel offset.
            return pullRefreshRecyclerView.getHeaderViewsCount();
        }
        return 0;
    }

    @Override
    public void scrollToEnd() {
        // headerView is cleared only when it was actually removed from the list.
        if (this.listView != null && removeHeaderIfPresent(this.headerView)) {
            this.headerView = null;
        }
    }

    @Override
    public PullRefreshRecyclerView getRecyclerView() {
        return this.listView;
    }

    @Override
    public List<Comment[]> getCommentsInView() {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            // Comment groups come straight from the adapter, and getCommentWrappers reads them
            // through this method.
            return commentListAdapter.getCommentGroups();
        }
        return new ArrayList();
    }

    @Override
    public List<CommentWrapper> getCommentWrappers() {
        List<CommentWrapper> wrappers = new ArrayList<>();
        for (Comment[] group : getCommentsInView()) {
            // Null and empty groups are skipped and each other group gives its first comment, so
            // groups of 3, 0 and 2 comments give 2 wrappers.
            if (group != null && group.length > 0) {
                wrappers.add(new CommentWrapper(group[0]));
            }
        }
        return wrappers;
    }

    @Override
    public int getViewMode() {
        // 0 when no adapter is set.
        return this.dataAdapter != null ? this.dataAdapter.getDisplayMode() : 0;
    }

    @Override
    public int getFirstVisiblePosition() {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            return pullRefreshRecyclerView.getFirstVisiblePosition();
        }
        return 0;
    }

    @Override
    public boolean isAtTop() {
        return false;
    }

    @Override
    public boolean isScrolling() {
        return this.dataAdapter != null;
    }

    @Override
    public int getLastVisiblePosition() {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            return pullRefreshRecyclerView.getLastVisiblePosition();
        }
        return 0;
    }

    @Override
    public int getListHeight() {
        return this.listType;
    }

    @Override
    public void resetScroll() {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.onDestroy();
        }
    }

    public void onCommentForbidden() {
        // With an item set, its id is stored as forbidden, a ForbidCommentEvent is posted and the
        // item's details are logged.
        if (getCurrentItem() != null) {
            ForbiddenCommentNewsStore.saveForbiddenCommentNews(getCurrentItem().getId());
            StickyEventBus.getInstance().post(new ForbidCommentEvent(getCurrentItem().getId()));
            ForbiddenCommentNewsStore.logFormatted("文章被禁止评论，delete：%s，commentId：%s，[%s: %s]", new Object[]{getCurrentItem().is_delete_list, getCurrentItem().getCommentid(), getCurrentItem().getId(), getCurrentItem().getTitleForDebug()});
        }
        BaseCommentPresenter baseCommentPresenter = this.commentCallback;
        if (baseCommentPresenter != null) {
            baseCommentPresenter.release();
        }
        // The host shows the forbid UI even when no item is set.
        this.commentHost.showForbidUI();
    }

    @Override
    public int getViewState() {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            // Reports the adapter's data count, or 0 with no adapter.
            return commentListAdapter.getDataCount();
        }
        return 0;
    }

    public void refreshView() {
        CommentListPresenter commentListPresenter = this.listPresenter;
        if (commentListPresenter != null) {
            commentListPresenter.onPause();
        }
    }

    /**
     * This and setCommentPresenter assign the same field, and either one restores the presenter
     * after showEmpty.
     */
    public void setCommentCallback(BaseCommentPresenter baseCommentPresenter) {
        this.commentCallback = baseCommentPresenter;
    }

    public void setCurrentItem(Item item) {
        this.currentItem = item;
    }

    @Override
    public void showState(int i, int i2, int i3) {
        // Only the first argument is kept, and unlike the one-argument showState it does not reach
        // the comment presenter.
        setListType(i);
    }

    public void setSofaVisible(boolean visible) {
        CommentListPresenter commentListPresenter = this.listPresenter;
        if (commentListPresenter != null) {
            // The sofa visibility is passed to the presenter as its refreshing flag.
            commentListPresenter.setRefreshing(visible);
        }
    }

    public void onCommentItemAction(View view, int position) {
        if (this.listPresenter != null) {
            try {
                this.listPresenter.onCommentsAppended(this.dataAdapter.getItemData(position));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            this.listPresenter.onHeaderCountChanged(0);
            // Same sequence as bindCommentItem, ending in a sub-item click instead of an item
            // click.
            this.listPresenter.onSubItemClick(position, view);
        }
    }

    @Override
    public void appendComments(List<Comment[]> list) {
        CommentListAdapter commentListAdapter = this.dataAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.appendComments(list);
        }
    }

    @Override
    public void setTopVisible(boolean visible) {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.onRefreshComplete(visible);
        }
    }

    @Override
    public void enableRefresh() {
    }

    @Override
    public void disableRefresh() {
    }

    public void setListType(int type) {
        this.listType = type;
    }

    @Override
    public void showFooter() {
    }


    @Override
    public void showSendTip(final String str, final String str2, final int i) {
        // Both ids must be non-empty. Looper.myQueue() then uses the calling thread's queue, so
        // this must run on a thread with a looper.
        if (this.dataAdapter != null && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            // Defer the adapter update until the main looper is idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (CommentListView2.this.dataAdapter != null) {
                        CommentListView2.this.dataAdapter.updateReplyCount(str, str2, i);
                    }
                    // Returning false removes the handler after its single run. The adapter is
                    // checked again because the field may have changed by then.
                    return false;
                }
            });
        }
    }

    @Override
    public void setUserInfo(final String replyId, String pokeCount) {
        // Unlike the other adapter calls, this needs dataAdapter to be non-null. Only the batch's
        // last comment is updated, and only when its reply id equals replyId. It gets
        // setHadDown(true), the poke count and the current user's cache key.
        CommentBatch findItem = this.dataAdapter.findItem(replyId);
        // When findItem finds no batch, nothing is changed.
        if (findItem != null) {
            Comment[] comments = findItem.getComments();
            if (comments != null && comments.length > 0) {
                if (replyId.equals(comments[comments.length - 1].getReplyId())) {
                    comments[comments.length - 1].setHadDown(true);
                    comments[comments.length - 1].setPokeCount(pokeCount);
                    comments[comments.length - 1].setUserCacheKey(UserInfoManager.getUserInfo().getUserCacheKey());
                }
                this.dataAdapter.getListViewOf(findItem);
            }
        }
    }

    @Override
    public void showComments(List<Comment[]> list) {
        BaseCommentPresenter baseCommentPresenter = this.commentCallback;
        if (baseCommentPresenter != null) {
            baseCommentPresenter.setCommentList(list);
            // The footer is turned on only after the list has been handed over, and only when a
            // comment presenter exists.
            this.listView.setHasFooter(true);
            this.commentHost.afterDataInit(true);
        }
    }

    @Override
    public void showCommentsWithFlag(List<Comment[]> list, boolean z) {
        BaseCommentPresenter baseCommentPresenter = this.commentCallback;
        if (baseCommentPresenter != null) {
            baseCommentPresenter.setCommentsWithFlag(list, z);
            // Unlike showComments, this leaves the footer flag as it is.
            this.commentHost.afterDataInit(true);
        }
    }

    @Override
    public void hideLoading() {
        CommentListPresenter commentListPresenter = this.listPresenter;
        if (commentListPresenter != null) {
            // hideLoading triggers the presenter's pull-refresh handling.
            commentListPresenter.onPullRefresh();
        }
    }

    @Override
    public CommentListAdapter getCommentHeaderView() {
        return this.dataAdapter;
    }

    public boolean removeHeaderIfPresent(View view) {
        // Short-circuits, so a null view or a null list returns false without touching the list.
        return view != null && this.listView != null && this.listView.removeHeaderView(view);
    }

    @Override
    public void setCommentCount(int count) {
        // Passes the count on without checks.
        this.commentHost.notifyCommentNum(count);
    }

    @Override
    public void updateAgreeCount(String replyId, String agreeCount) {
        BaseCommentPresenter baseCommentPresenter = this.commentCallback;
        if (baseCommentPresenter != null) {
            // Agree counts change only through the comment presenter; without one the call is
            // dropped.
            baseCommentPresenter.updateAgreeCount(replyId, agreeCount);
        }
    }

    @Override
    public CommentListAdapter getCommentListAdapter() {
        return this.dataAdapter;
    }

    @Override
    public boolean isDataReady() {
        // Ready means at least one data item, so an empty adapter counts as not ready.
        return this.dataAdapter != null && this.dataAdapter.getDataCount() > 0;
    }

    @Override
    public void scrollToTop() {
        setListViewSelection(0);
    }

    @Override
    public void setFooterVisible(boolean visible) {
        setListViewFootVisibility(visible);
    }

    @Override
    public void setTitleAndTip(String tip, String shareWbTip) {
        setTipsText(tip);
    }

    @Override
    public void updateCommentList() {
        if (this.dataAdapter != null) {
            // Redraws every row, since no item-level change is reported.
            this.dataAdapter.notifyDataSetChanged();
        }
    }
}

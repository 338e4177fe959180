/*
 * Drives the comment list shown under an article body and mirrors into it the comment tab's
 * CommentListView. It holds the page context, the controller, a pull-refresh RecyclerView, a merge
 * adapter and the comment adapter inside it. initViews first calls the subclass's initData and
 * continues only if the views, adapters and controller are then set: it refreshes, registers
 * itself with the CommentListView, builds the state helper and the reporter, wires listeners and
 * shows state 3. Later calls from CommentListView arrive through the interface methods at the end,
 * which forward to the null-guarded methods above, so they do nothing before setup or after
 * release.
 */
package comment.detail;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.comment.list.BottomCommentAdapter;
import app.comment.manager.CommentPageController;
import app.comment.model.CommentBatch;
import app.list.adapter.MergeAdapter;
import app.util.CollectionUtils2;
import news.app.base.comment.detail.DetailContentCommentListManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommentListManager implements DetailContentCommentListManager {
    public static final String TAG = "BaseDetailBCommentListMgr";

    // 本分页Context
    public Context context;
    // 本分页Holder
    public CommentPageController dataProvider;
    /**
     * Set by startLoading and cleared by release.
     */
    public boolean started;
    /**
     * When true, the next onVisible calls loadCache and then clears it; release also clears it.
     */
    public boolean pendingUpdate;
    /**
     * Set by onVisible and cleared by release; nothing in this class reads it.
     */
    public boolean resumed;

    /**
     * Built in initViews, so setState and resetState are no-ops until then.
     */
    public BottomCommentStateHelper stateHelper;

    /**
     * Holds the adapters the list shows; dataAdapter is registered inside it for the click
     * listeners, and getFooterPosition reads its adapter at index 0.
     */
    public MergeAdapter adapterHelper;
    public PullRefreshRecyclerView recyclerView;
    public BottomCommentAdapter dataAdapter;


    /**
     * Created in initViews and bound to the list's article; release uses it to report stay time
     * and the visit.
     */
    public BottomCommentBossReporter bossUtils;

    /**
     * Taken from the controller's comment view in initViews; pull-to-refresh and long presses are
     * handed to it.
     */
    public CommentListView commentListView;

    public BaseCommentListManager(Context context, CommentPageController dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

    public void setDataProvider(CommentPageController dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * 设置评论列表
     *
     * @param commentList 要显示的评论列表
     */

    public void setCommentList(List<Comment[]> commentList) {
        if (dataAdapter != null) {
            dataAdapter.setComments(commentList);
        }
        // Only an empty or null list changes the state, to 1, which replaces the rows with the
        // no-comment placeholder; a non-empty list leaves the state rows alone.
        if (CollectionUtils2.isEmpty(commentList)) {
            setState(1);
        }
    }

    public abstract void initData();

    public abstract void initListeners();

    public void notifyDataChanged() {
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }


    public abstract void bindView();

    /**
     * Marks the manager started, then clears state rows, hides the footer and drops the old list.
     * Pull-to-refresh is re-enabled last.
     */
    public void startLoading() {
        started = true;

        if (stateHelper != null) {
            stateHelper.clear();
        }

        setFootVisible(false);
        setPendingUpdate();

        setRefreshEnabled(true);
    }

    /**
     * The footer follows every row of the first merged adapter. For example, with 7 rows there it
     * returns 8; with no adapters, or a null first adapter, the result is 1.
     */
    public int getFooterPosition() {
        if (adapterHelper != null && adapterHelper.getAdapterCount() > 0) {
            RecyclerView.Adapter wrapperAdapter = adapterHelper.getAdapterAt(0);
            return (wrapperAdapter != null ? wrapperAdapter.getItemCount() : 0) + 1;
        }
        return 1;
    }

    public abstract boolean hasData();

    public abstract void onDestroy();


    public boolean isStarted() {
        return started;
    }

    public abstract boolean canLoadMore();

    public abstract void setFootVisible(boolean visible);


    /**
     * initData runs before the null check; if the RecyclerView, either adapter or the controller
     * is still null, setup stops and stateHelper and bossUtils stay unset.
     */
    public void initViews() {
        initData();
        if (recyclerView == null || adapterHelper == null || dataAdapter == null
            || dataProvider == null) {
            return;
        }
        // On the first call stateHelper does not exist yet, so any state set during refresh is
        // dropped.
        refresh();
        commentListView = dataProvider.getCommentView().getCommentListView();
        commentListView.setDetailContentCommentListManager(this);
        dataAdapter.setCommentListHelper(commentListView.getCommentListHelper());
        stateHelper = new BottomCommentStateHelper(dataAdapter, recyclerView);
        bossUtils = new BottomCommentBossReporter();
        // The page key becomes the reporter's channel, which is sent with the stay-time report.
        bossUtils.bindItem(commentListView.getItem(), getPageKey());
        bindListeners();
        // Ends setup on state 3, which clears the adapter's items and prepends placeholder 3.
        setState(3);
    }

    /**
     * Pull-to-refresh is delegated to the CommentListView, item clicks are reported, long presses
     * are forwarded, and the subclass's initListeners runs last.
     */
    private void bindListeners() {
        recyclerView.setOnRefreshListener(new AbsPullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (commentListView != null) {
                    commentListView.onRefreshAction();
                }
            }
        });

        adapterHelper.setItemClickListener(
                dataAdapter, new RecyclerViewEx.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // With 3 or more rows the last row is reported as comment_more; e.g. with
                        // 4 rows, position 3 gives comment_more and positions 0 to 2 give
                        // comment_list. With fewer than 3 rows every click is comment_list.
                        if (position == dataAdapter.getDataCount() - 1 && dataAdapter
                            .getDataCount() >= 3) {
                            reportComment("comment_more");
                        } else {
                            reportComment("comment_list");
                        }
                    }
                });
        adapterHelper.setItemLongClickListener(
                dataAdapter, new RecyclerViewEx.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(View v, int position) {
                        if (commentListView != null) {
                            // With fewer than 3 rows every row takes a long press; otherwise the
                            // last row does not. For example, with 5 rows positions 0 to 3 are
                            // forwarded and position 4 returns false so the press is not consumed.
                            if (dataAdapter.getDataCount() < 3) {
                                commentListView.onItemLongPress(v, position);
                                return true;
                            } else if (position != dataAdapter.getDataCount() - 1) {
                                commentListView.onItemLongPress(v, position);
                                return true;
                            }
                        }
                        return false;
                    }
                });

        initListeners();
    }

    public void reportComment(String id) {

    }
    public abstract void setRefreshEnabled(boolean isEnabled);
    public abstract void setMode(int mode);

    public void resetState() {
        if (stateHelper != null) {
            stateHelper.clear();
        }
    }

    public void pauseBossTimer() {
        if (bossUtils != null) {
            bossUtils.pauseTimer();
        }
    }

    public void resumeBossTimer() {
        if (bossUtils != null) {
            bossUtils.resumeTimer();
        }
    }

    /**
     * References are dropped first, then stay time and the visit are reported, flags reset, image
     * loads cancelled and the adapter emptied before it is dropped. stateHelper and bossUtils are
     * not cleared here.
     */
    public void release() {
        context = null;
        adapterHelper = null;
        recyclerView = null;
        dataProvider = null;
        if (bossUtils != null) {
            // Stay time is stopped and sent before the visit; reportVisit sends only if the
            // reporter was made visible.
            bossUtils.reportStayDuration();
            bossUtils.reportVisit();
        }
        started = false;
        resumed = false;
        pendingUpdate = false;
        // Image loads are cancelled before the rows are removed.
        clearDataManager();
        if (dataAdapter != null) {
            dataAdapter.onStart();
        }
        clearAdapterData();
        dataAdapter = null;
    }

    private void clearAdapterData() {
        if (dataAdapter != null) {
            dataAdapter.removeAllData(true);
        }
    }

    private void clearDataManager() {
        if (dataAdapter != null) {
            dataAdapter.cancelImageLoads();
        }
    }

    public void onVisible() {
        resumed = true;
        // loadCache runs once per pending mark; the flag is cleared after it, so a mark set inside
        // loadCache is overwritten.
        if (pendingUpdate) {
            loadCache();
            pendingUpdate = false;
        }
    }

    public abstract void refresh();

    /**
     * 设置评论列表 替换原有数据, 此方法会过滤特殊评论
     */
    public void setCommentListFiltered(List<Comment[]> list, boolean expand) {
        // Builds a new list, so the caller's list is not changed; a null list becomes empty and
        // leads to state 1.
        List<Comment[]> comments = new ArrayList<>();
        if (list != null) {
            for (Comment[] comment : list) {
                if (!isHiddenComment(comment)) {
                    comments.add(comment);
                }
            }
        }
        if (dataAdapter != null) {
            dataAdapter.resetComments(comments, expand);
        }
        if (CollectionUtils2.isEmpty(comments)) {
            setState(1);
        }
    }

    public abstract void loadCache();

    public void setState(int state) {
        if (stateHelper != null) {
            stateHelper.setState(state);
        }
    }

    /**
     * 设置评论点赞数据
     */
    public void setCommentUp(String commentId, String upCount) {
        if (dataAdapter == null) {
            return;
        }
        // Nothing happens if there is no adapter or no batch matches the id.
        CommentBatch group = dataAdapter.findItem(commentId);
        if (group == null) {
            return;
        }
        Comment[] comments = group.getComments();
        if (comments != null && comments.length > 0) {
            // Only the last comment in the batch array gets the liked flag and the new count, then
            // the batch is redrawn.
            comments[comments.length - 1].setHadUp(true);
            comments[comments.length - 1].setAgreeCount(upCount);
            dataAdapter.refreshBatch(group);
        }
    }

    public abstract String getPageKey();

    /**
     * 标记下次onVisible时是否需要加载缓存
     */
    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }


    /**
     * 判断是否是隐藏特定评论的评论
     */
    private boolean isHiddenComment(Comment[] comment) {
        // Null or empty arrays are dropped as hidden, so the code below can read element 0.
        if (comment == null || comment.length == 0) {
            return true;
        }
        Comment mainComment = comment[0];
        if (mainComment.isShowReplyTypeCommentPage()) {
            return true;
        }
        // Only the first comment of the array decides; comment types 12 and 14 are hidden.
        if (12 == mainComment.getCommentType()) {
            return true;
        }
        return 14 == mainComment.getCommentType();
    }

    /**
     * 页面是否获取和失去焦点
     */
    public void onVisibilityChanged(boolean isSelect) {
        if (started) {
        }
    }

    /**
     * 更新列表
     */
    public void updateCommentList(List<Comment[]> comments) {
        if (dataAdapter != null) {
            dataAdapter.appendComments(comments);
        }
    }

    // 登录状态切换
    public void onLoginStatusChanged(boolean isLogin) {
        if (dataProvider != null && dataProvider.getCommentView() != null) {
            // setMode runs only when the login state differs from the comment view's parameter: 1
            // after login, 0 after logout.
            if (isLogin != dataProvider.getCommentView().getCommentParam()) {
                setMode(isLogin ? 1 : 0);
            }
        }
    }

    public void updateCommentItem(String commentId, String replyMsg, int hotAction) {
        if (dataAdapter != null) {
            dataAdapter.updateReplyCount(commentId, replyMsg, hotAction);
        }
    }

    public void setFootLoadMore(boolean loading, boolean isLoading, boolean forceLoading) {
        if (recyclerView != null) {
            // The three flags are passed on in the order received.
            recyclerView.setFootViewAddMore(loading, isLoading, forceLoading);
        }
    }

    public void insertArticleComment(Item item, String articleReportKey) {
        if (dataAdapter != null) {
            dataAdapter.setArticle(item, articleReportKey);
            dataAdapter.notifyArticleChanged(item);
        }
    }

    /**
     * Same lookup as setCommentUp, but clears the liked flag on the last comment of the batch
     * before setting the count.
     */
    public void cancelCommentUp(String commentId, String upCount) {
        if (dataAdapter == null) {
            return;
        }
        CommentBatch group = dataAdapter.findItem(commentId);
        if (group == null) {
            return;
        }
        Comment[] comments = group.getComments();
        if (comments != null && comments.length > 0) {
            comments[comments.length - 1].setHadUp(false);
            comments[comments.length - 1].setAgreeCount(upCount);
            dataAdapter.refreshBatch(group);
        }
    }

    public void setExtraItemCount(int count) {
        // Does nothing when the adapter has no callback.
        if (dataAdapter != null && dataAdapter.getCallback() != null) {
            dataAdapter.getCallback().setCount(count);
        }
    }

    public void setFootClickListener(View.OnClickListener clickListener) {
        if (dataAdapter != null) {
            // The given listener is installed as the adapter's avatar click listener;
            // setRetryClickListener routes its listener here.
            dataAdapter.setAvatarClickListener(clickListener);
        }
    }

    // ---- The comment tab's CommentListView mirrors its list here ----

    @Override
    public void setItem(Item item, String channelId) {
        insertArticleComment(item, channelId);
    }

    @Override
    public void setRetryClickListener(View.OnClickListener listener) {
        setFootClickListener(listener);
    }

    /**
     * The list's first page is shown (its rows are already set here): the normal state, which
     * drops an error row, or the no-comment row when the page is empty.
     */
    @Override
    public void onFirstPageShown() {
        setState(0);
    }

    @Override
    public void setFootViewAddMore(boolean addMore, boolean hasMore, boolean forceRefresh) {
        setFootLoadMore(addMore, hasMore, forceRefresh);
    }

    @Override
    public void showState(int state) {
        setState(state);
    }

    @Override
    public void updateReplyInfo(String replyId, String title, int type) {
        updateCommentItem(replyId, title, type);
    }

    /**
     * The full list's next pages stay in it: the list under the body keeps its first page's newest
     * comments and 查看更多, after which the adapter would put each further page.
     */
    @Override
    public void appendComments(List<Comment[]> list) {
    }

    @Override
    public void setComments(List<Comment[]> list) {
        setCommentList(list);
    }

    @Override
    public void resetComments(List<Comment[]> list, boolean refresh) {
        setCommentListFiltered(list, refresh);
    }

    @Override
    public void onCommentUp(String replyId, String agreeCount) {
        setCommentUp(replyId, agreeCount);
    }

    @Override
    public void onCommentUpCanceled(String replyId, String agreeCount) {
        cancelCommentUp(replyId, agreeCount);
    }

    @Override
    public void onTextSizeChanged() {
        notifyDataChanged();
    }

    /**
     * Called when the list is cleared for another start: a subclass drops what its page shows of
     * the old list.
     */
    public abstract void setPendingUpdate();
}

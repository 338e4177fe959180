/*
 * Drives a page's comment list by holding the list view, the merge adapter that hosts it and a
 * CommentListAdapter, and forwarding data, click handling and load states to them. init must run
 * first: it gets the media id and comment callback from the subclass, then builds the state helper
 * and scroll tracker. Until init runs, showLoadState, stopTimer and the tracking calls do nothing.
 * Comment data arrives through setCommentsWithFlag, setCommentList and setHotList, and most
 * methods skip their work when the adapter or view they need is null. release marks the list
 * finished and adds a footer, and destroy reports, clears and drops the references.
 */
package app.album.comment.request;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.welmemex.darkmode.view.CannotCommentItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import g.p.l0.a.netstatus.NetStatusUtils;
import comment.detail.BottomCommentStateHelper;
import comment.detail.BottomCommentBossReporter;
import app.comment.image.CommentListHelper;
import app.comment.model.CommentBatch;
import app.guest.focus.CommentPublishDialog;
import app.list.adapter.MergeAdapter;
import app.user.session.UserInfoManager;
import app.core.news.utils.CollectionUtil;
import app.core.news.utils.StringUtil;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseCommentPresenter {
    public CannotCommentItemView cannotCommentView;
    public Context context;
    public CommentListAdapter commentAdapter;
    public MergeAdapter pageAdapter;
    public BottomCommentStateHelper pageHelper;
    public BottomCommentBossReporter scrollTracker;
    /**
     * Set by release, cleared by destroy and read through isReleased.
     */
    public boolean released = false;
    /**
     * Set by onDataReady and cleared by destroy.
     */
    public boolean dataReady = false;
    /**
     * When this is true at onDataReady, a deferred task is posted and the flag is cleared, so each
     * request is consumed once.
     */
    public boolean waitingForRefresh = false;
    public PullRefreshRecyclerView listView = null;

    /**
     * Only stores references. No listener, callback or state helper exists until init runs.
     */
    public BaseCommentPresenter(Context context, CommentListAdapter commentListAdapter, PullRefreshRecyclerView pullRefreshRecyclerView, MergeAdapter mergeAdapter) {
        this.context = context;
        this.listView = pullRefreshRecyclerView;
        this.pageAdapter = mergeAdapter;
        this.commentAdapter = commentListAdapter;
    }

    /**
     * Called only from init, after init has checked that the adapter is non-null.
     */
    private void bindListeners() {
        bindCommentClickListener();
        bindRetryListener();
    }

    // True for a null or empty comment group, which is then skipped.
    public boolean isValidComment(Comment[] commentArr) {
        if (commentArr != null && commentArr.length != 0) {
            Comment comment = commentArr[0];
            return false;
        }
        return true;
    }

    /**
     * Keeps only the groups for which isValidComment is false, which are the non-null, non-empty
     * arrays. For example, [null, [], [c1]] passes just [c1] to the adapter along with the flag.
     * If nothing survives, the method shows load state 1 and hides the list footer.
     */
    public void setCommentsWithFlag(List<Comment[]> list, boolean z) {
        ArrayList validComments = new ArrayList();
        if (list != null) {
            for (Comment[] commentArr : list) {
                if (!isValidComment(commentArr)) {
                    validComments.add(commentArr);
                }
            }
        }
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setComments(validComments, z);
        }
        if (CollectionUtil.isEmpty((Collection) validComments)) {
            // listView must be set here whenever no group survives the filter.
            showLoadState(1);
            this.listView.setFootVisibility(false);
        }
    }

    public abstract void bindMediaId();

    public void runDeferred() {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
            }
        }, 50L);
    }

    public void setWaitingForRefresh(boolean waiting) {
        this.waitingForRefresh = waiting;
    }

    /**
     * Shows a no-network toast and returns false when offline, so callers can skip work that needs
     * the network.
     */
    public boolean checkNetworkAvailable() {
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt("无法连接到网络,请稍后再试");
            return false;
        }
        return true;
    }

    /**
     * The listener is registered through setAvatarClickListener. A click reloads only when the
     * network is up, and the click is reported either way. setRetryListener later replaces this
     * same listener.
     */
    public void bindRetryListener() {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setAvatarClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseCommentPresenter.this.checkNetworkAvailable()) {
                        BaseCommentPresenter.this.reload();
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    public abstract void reload();

    /** The article whose comments the list shows, with its channel. */
    public void bindItem(Item item, String chlid) {
        if (this.commentAdapter != null) {
            this.commentAdapter.setArticle(item, chlid);
        }
    }

    public void clearData() {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.removeAllData(true);
        }
    }

    /**
     * Posts the deferred task only if a refresh was requested through setWaitingForRefresh before
     * the data arrived.
     */
    public void onDataReady() {
        this.dataReady = true;
        if (this.waitingForRefresh) {
            runDeferred();
            this.waitingForRefresh = false;
        }
    }

    public void notifyDataChanged() {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cannot-comment view is created once and reused on later calls. It is added as a footer
     * of the merge adapter's recycler view, which is then notified so the footer appears.
     */
    public void addFootView() {
        if (this.cannotCommentView == null) {
            this.cannotCommentView = new CannotCommentItemView(this.context);
        }
        MergeAdapter mergeAdapter = this.pageAdapter;
        if (mergeAdapter != null) {
            mergeAdapter.getRecyclerView().addFooterView(this.cannotCommentView);
            this.pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The publish dialog opens only when the subclass returns an article and a non-empty topic id,
     * and it receives the current theme flag. The click is reported either way.
     */
    public void bindCommentClickListener() {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseCommentPresenter.this.getArticleItem() != null && !StringUtil.isEmpty((CharSequence) BaseCommentPresenter.this.getTopicId())) {
                        CommentPublishDialog.newInstance(BaseCommentPresenter.this.context, BaseCommentPresenter.this.getArticleItem(), BaseCommentPresenter.this.getTopicId(), ThemeManager.getInstance().usesAlternateTheme());
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    /**
     * Turns off the list footer and shows load state 1, the same state used for an empty list.
     */
    public void showEndState() {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.setHasFooter(false);
        }
        showLoadState(1);
    }

    /**
     * Resets the state helper before adding the footer, and has no effect on the helper if init
     * never built one.
     */
    public void release() {
        this.released = true;
        BottomCommentStateHelper loadStateHelper = this.pageHelper;
        if (loadStateHelper != null) {
            loadStateHelper.reset();
        }
        addFootView();
    }

    /**
     * Counts the first adapter in the merge adapter plus one. For example, 20 comments give 21,
     * and with no adapter or a null first adapter the result is 1.
     */
    public int getItemCountWithFooter() {
        MergeAdapter mergeAdapter = this.pageAdapter;
        if (mergeAdapter != null && mergeAdapter.getAdapterCount() > 0) {
            RecyclerView.Adapter adapterAt = this.pageAdapter.getAdapterAt(0);
            if (adapterAt != null) {
                return adapterAt.getItemCount() + 1;
            }
            return 1;
        }
        return 1;
    }

    public boolean isReleased() {
        return this.released;
    }

    /**
     * Needs the list, the merge adapter and the comment adapter all set. Otherwise nothing is
     * initialised, and pageHelper stays null, so showLoadState does nothing. The media id and
     * callback are set before the BottomCommentStateHelper is built, and state 3 is set only once the
     * helper exists.
     */
    public void init() {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null && this.pageAdapter != null && this.commentAdapter != null) {
            bindMediaId();
            this.commentAdapter.setCallback(getCommentInfo());
            this.pageHelper = new BottomCommentStateHelper(this.commentAdapter, this.listView);
            this.scrollTracker = new BottomCommentBossReporter();
            // Listeners are bound only after the callback is set and the helper exists, so a click
            // handled right after init finds both.
            bindListeners();
            showLoadState(3);
        }
    }

    /**
     * Performs the same helper reset as release, without adding the footer.
     */
    public void stopTimer() {
        BottomCommentStateHelper loadStateHelper = this.pageHelper;
        if (loadStateHelper != null) {
            loadStateHelper.reset();
        }
    }

    public void pauseTracking() {
        BottomCommentBossReporter stayTimeTracker = this.scrollTracker;
        if (stayTimeTracker != null) {
            stayTimeTracker.pauseTimer();
        }
    }

    public void resumeTracking() {
        BottomCommentBossReporter stayTimeTracker = this.scrollTracker;
        if (stayTimeTracker != null) {
            stayTimeTracker.resumeTimer();
        }
    }

    public void notifyEmpty() {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.cancelImageLoads();
        }
    }

    /**
     * The order matters here. The footer is removed while listView is still set, the tracker
     * reports stay duration and then the visit, and the adapter is cleared before its reference is
     * dropped. pageHelper and scrollTracker are kept.
     */
    public void destroy() {
        this.context = null;
        this.pageAdapter = null;
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.removeFooterView(this.cannotCommentView);
            this.listView = null;
        }
        BottomCommentBossReporter stayTimeTracker = this.scrollTracker;
        if (stayTimeTracker != null) {
            stayTimeTracker.reportStayDuration();
            this.scrollTracker.reportVisit();
        }
        this.released = false;
        this.dataReady = false;
        this.waitingForRefresh = false;
        notifyEmpty();
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.onStart();
        }
        // clearData reads commentAdapter, so it has to run before the next line sets it to null.
        clearData();
        this.commentAdapter = null;
    }

    public void setCommentList(List<Comment[]> list) {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setCommentList(list);
        }
    }

    public void showLoadState(int state) {
        BottomCommentStateHelper loadStateHelper = this.pageHelper;
        if (loadStateHelper != null) {
            loadStateHelper.setState(state);
        }
    }

    public void setHotList(List<Comment[]> list) {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.appendComments(list);
        }
    }

    public void updateReplyCount(String str, String str2, int i2) {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.updateReplyCount(str, str2, i2);
        }
    }

    /**
     * Forwards the three flags unchanged to the list's footer.
     */
    public void setLoadMoreState(boolean z, boolean z2, boolean z3) {
        PullRefreshRecyclerView pullRefreshRecyclerView = this.listView;
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.setFootViewAddMore(z, z2, z3);
        }
    }

    /**
     * Unlike bindItem, this also tells the adapter the article changed so it can refresh rows that
     * depend on it.
     */
    public void insertItem(Item item, String str) {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setArticle(item, str);
            this.commentAdapter.notifyArticleChanged(item);
        }
    }

    /**
     * Looks up the batch by the given key and updates only its last comment. For a batch of three
     * comments that is comments[2]: it is marked as liked, given the new count and tagged with the
     * current user's cache key, then the batch is pushed back to the adapter.
     */
    public void updateAgreeCount(String str, String agreeCount) {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter == null) {
            return;
        }
        CommentBatch findItem = commentListAdapter.findItem(str);
        if (findItem == null) {
            return;
        }
        Comment[] comments = findItem.getComments();
        if (comments != null && comments.length > 0) {
            comments[comments.length - 1].setHadUp(true);
            comments[comments.length - 1].setAgreeCount(agreeCount);
            comments[comments.length - 1].setUserCacheKey(UserInfoManager.getUserInfo().getUserCacheKey());
            this.commentAdapter.changeBatch(findItem);
        }
    }

    /**
     * The position goes to the adapter's callback, which init set from getCommentInfo. Nothing
     * happens if init never set it.
     */
    public void updateFooterCount(int position) {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null && commentListAdapter.getCallback() != null) {
            this.commentAdapter.getCallback().notifyPosition(position);
        }
    }

    public void setRetryListener(View.OnClickListener onClickListener) {
        CommentListAdapter commentListAdapter = this.commentAdapter;
        if (commentListAdapter != null) {
            commentListAdapter.setAvatarClickListener(onClickListener);
        }
    }

    public void onVisibilityChanged(boolean z) {
        if (this.released) {
        }
    }

    public abstract CommentListHelper getCommentInfo();

    public abstract Item getArticleItem();

    public abstract String getTopicId();
}

/*
 * Drives a comment list screen. It holds the loaded CommentList, the rows grouped from it
 * (commentGroups) and a paging cursor (last pub time, reply id, score and comment), and tells a
 * CommentListContract.View2 what to draw. Every network call goes through CommentListRequester
 * with one shared CommentHttpListener, whose onHttpRecvOK routes each response by tag to
 * setCommentList, handleHobbyResult, handleThirdComment or the vote and delete branches. A first
 * page passes through loadStep and handler messages before it is shown. Local edits such as new
 * comments, replies, deletions and top toggles change the CommentList, then rebuild commentGroups
 * before redrawing. Responses with an old traceId are dropped, and release() resets paging,
 * cancels requests and unregisters the reply-count receiver.
 */
package comment.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.CommentSectionTitleItem;
import com.tencent.news.model.pojo.DisLikeInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.LikeInfo;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.model.pojo.ReplyThirdCommentList;
import com.tencent.news.model.pojo.Vexpr;
import com.tencent.news.model.pojo.VexprList;
import com.tencent.news.module.comment.event.CommentReplyNumReceiver;
import com.tencent.news.module.comment.manager.CommentDataManager;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentDeleteResEntity;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.module.comment.pojo.CommentListHobby;
import com.tencent.news.module.comment.pojo.CommentListHobbyRes;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListViewHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.ReLoginActivity;
import com.tencent.news.ui.UserCommentActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import app.report2.BossReport;
import app.device.BroadcastUtil;
import app.rx.StickyEventBus;
import app.prefs.ForbiddenCommentNewsStore;
import app.image.manager.ImageManager;
import location.LocationHelper;
import app.log.upload.UploadLog;
import app.list.item.MediaDataHelper;
import app.comment.cache.CommentCache;
import comment.callback.CommentTitleBarView;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.image.CommentViewHelper;
import app.comment.manager.CommentFacade;
import app.comment.manager.GlobalCommentManager;
import app.news.main.module.comment.model.CommentDeleteEvent;
import app.news.main.module.comment.model.CommentViewHolders;
import comment.model.CommentWrapper;
import app.valtalio.CommonParams;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import app.album.detail.CommentListView2;
import news.app.base.comment.list.pager.CommentPager;
import news.app.base.exposure.CommentExposureReporter;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

public class CommentListPresenter implements CommentListContract.Presenter {
    /**
     * Handler message code that loadStep posts after grouping a first page, used when the view is
     * not a CommentListView2 (that view is updated directly instead).
     */
    public static final int MSG_LOAD_LIMIT = 200;
    @NonNull
    public final CommentListRequester requester;
    /**
     * Rows as the view receives them: each array is one group whose element 0 is the head comment
     * (addReplyToParent and reportExpose rely on that). Rebuilt from commentList after every
     * change.
     */
    public List<Comment[]> commentGroups;
    /**
     * Model behind the rows: replaced whole by setCommentList, created empty by the local-add
     * paths when missing, and replaced by an empty list in release().
     */
    public CommentList commentList;
    /**
     * Passed into every first-page and detail request; getCommentPosition looks for the group
     * headed by this comment.
     */
    public Comment replyComment;
    public Item item;
    public String channelId;
    /**
     * Set through setHandler; most paths post message codes to it without a null check, so it must
     * be set before any load completes.
     */
    public Handler handler;
    /**
     * Helper created by showCommentDialog or set by setListHelper; delegating methods skip their
     * work while it is null, but onHttpRecvOK calls it unchecked, so it must exist before a
     * response arrives.
     */
    public CommentListHelper ui;
    /**
     * Reused by onBackPressed so the same CpInfo object is refilled rather than a new one made
     * each call.
     */
    public CpInfo cpInfoCache;
    /**
     * Selects the branch of loadStep(): setCommentList stores 0 after a first page arrives, a
     * first-page error stores 1.
     */
    public int loadStep;

    public static final int MODE_NORMAL = 0;

    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;

    /**
     * Stored by setSofaVisible and forwarded to the helper as its detail-page flag.
     */
    public boolean footerVisible = false;

    /**
     * When true, onLoadFailed pages by lastRankReplyId instead of lastReplyId, and
     * refreshViewState skips the adapter refresh.
     */
    public boolean requesting = false;

    /**
     * True while no first page is held (start, after a first-page error, after release or
     * resetState); setCommentList clears it. isLoadingMore, needRetry and isFirstPageLoaded read
     * it.
     */
    public boolean needShowEmpty;

    /**
     * Written by setShowOriginal; both isNeedRefresh and isSofaShown return it.
     */
    public boolean noMoreData = false;

    /**
     * Set by release() and cleared by showSofaView; onHttpRecvOK ignores every response while it
     * is true.
     */
    public boolean released = false;
    /**
     * Set by init(); loadStep does nothing until it is true, and showSofaView and startLoad call
     * init() only while it is false.
     */
    public boolean initialized;

    /**
     * The article's comment id, trimmed; passed to grouping, cache lookups and isSameArticle.
     */
    public String commentId = "";
    /**
     * Stamp of the newest first-page request; first-page and get-more responses whose trace id
     * differs are dropped. Emptied by init, showSofaView and a switch to another article.
     */
    public String traceId;
    /**
     * "1" means the server reported another page; onHttpRecvOK empties it on every response and
     * loadMoreComments or handleHobbyResult set it again.
     */
    public String hasMoreFlag = "";
    /**
     * lastPubTime, lastReplyId, coralScore and lastFullComment form the paging cursor:
     * setLastCommentInfo fills all four from one comment and clearLastReplyInfo empties all four,
     * so they never mix two comments.
     */
    public String lastPubTime = "";
    public String commentModule = "comment";
    public String lastReplyId = "";
    public String coralScore = "";

    /**
     * Taken from an original-reply response, sent with the count broadcast, and emptied by
     * loadNewComments.
     */
    public String origReplyId;
    /**
     * Stored by setTitleText and sent as the open-from value when the media page opens;
     * loadMediaHelper turns null into "".
     */
    public String mediaOpenFrom;
    public String sectionLabel;
    public String sourceText;
    public String commentModule2 = "";
    public String replyIdCache = "";
    /**
     * Cursor for rank paging: onLoadFailed sends it when requesting is true and
     * openUserCommentPage passes it on; release() empties it.
     */
    public String lastRankReplyId = "";

    /**
     * uid and uin are stored by sendCommentExtended with null turned into "", then used for the
     * user page and later page requests.
     */
    public String uid;
    public String uin;
    public CpInfo cpInfo;
    /**
     * loadStep acts only while this and initialized are both true; setCommentList and the
     * first-page error path set it before calling loadStep.
     */
    public boolean loading;
    /**
     * Guards toggleReplyReceiver so the receiver is registered at most once and unregistered only
     * when registered.
     */
    public boolean receiverRegistered = false;
    /**
     * True while a request started here is in flight; every response, error or cancel sets it
     * false, and preloadNextPage uses it to avoid a second request.
     */
    public boolean loadingMore = false;
    public boolean hasNext = false;
    /**
     * Filled from the item's comment number by initCommentNum only while it is still 0.
     */
    public int commentCount = 0;
    /**
     * Last displayed count read from commentList; getListCount keeps the old value when no list is
     * present.
     */
    public int listCount = 0;
    /**
     * When non-null, loadStep asks the grouping for the hot tab on the first page.
     */
    public Comment firstCommentInUi;
    public String replyIdCache2 = "";
    public boolean stateFlag = false;

    /**
     * Number of groups held: set to the new-list size in loadMoreComments and raised by each
     * appended page in handleHobbyResult; onDestroy and the guest and user error branches choose
     * state 2 when it is 0.
     */
    public int totalCount = 0;
    public boolean updateFlag = false;
    public int initHeaderCount;
    /**
     * Last count broadcast; getSendingType broadcasts only when the count differs from it.
     */
    public int lastNum = 0;
    public String lastRefreshCount = "0";

    /**
     * Set by onCommentsAppended; onPause drops its last comment, and item clicks pass the array to
     * the helper.
     */
    public Comment[] selectedComments;
    public Comment lastFullComment;
    /**
     * Written by setNeedRefresh and returned by isLoggedIn.
     */
    public boolean showAll = false;

    /**
     * When true, every rebuild turns the reply-list type off on commentList; set by
     * setEmptyViewVisible and returned by isWritingMode.
     */
    public boolean forceReload = false;
    /**
     * Lets only one detail request run at a time; cleared by the OK, error and cancel branches for
     * that request's tag.
     */
    public boolean commentPending = false;
    /**
     * Page number handed to appendRepliesToReplyList when the requested reply page arrives in
     * handleThirdComment.
     */
    public int pendingPage = 0;
    /**
     * The one CommentHttpListener built in the constructor and passed to every request except a
     * caller-supplied listener in loadNewComments.
     */
    public HttpCallback httpCallback = null;

    /**
     * Created on first call of getCommentHelper so every caller gets the same listener.
     */
    public CommentFacade.CommentListener vSofaListener;
    public CommentReplyNumReceiver replyNumReceiver;
    public List<Comment[]> vCommData;
    /**
     * Running sum built by compareComments; only release() sets it back to 0, so successive
     * compares add onto it.
     */
    public int totalReplies = 0;
    /**
     * List type sent with first-page requests: 1 at start and after release, changed by
     * removeCommentAt, returned by getPageIndex.
     */
    public int listType = 1;
    /**
     * Latest compare task posted to the network pool; release() drops the reference.
     */
    public NamedTask compareTask;

    public CommentListContract.View2 view;

    /**
     * List type 0 is the only one treated as plain here; isSameArticle and addNewCommentsHelper
     * check it.
     */
    public boolean isPlainListType() {
        return view.getCommentListType() == 0;
    }

    /**
     * Runs when the helper reports a top toggle: vAdd puts the comments on top of the list,
     * otherwise they leave the hot list. The new list is then reset from all-news and regrouped,
     * and the view is redrawn only while it reports scrolling and groups are non-empty; the
     * callback in showCommentDialog posts message 2 right after.
     */
    private void applyCommentsToList(Comment[] vComms, boolean vAdd) {
        CommentList commentList = this.commentList;
        if (commentList != null) {
            if (vAdd) {
                commentList.addTopComments(vComms, 0);
            } else {
                commentList.removeFromHotList(vComms);
            }
            commentList.setNewList(commentList.getAllNewsList());
            this.commentGroups = loadCommentGroups(this.commentId, getEmptyTag(), false, this.view.isAtTop());
        }
        if (this.view.isScrolling()) {
            List<Comment[]> commData = this.commentGroups;
            if (commData != null && commData.size() > 0) {
                this.view.showComments(commentGroups);
            }
        }
    }

    // counts the comments flagged as top comments in the view
    private int countTopComments() {
        CommentListContract.View2 view = this.view;
        if (view != null && view.getCommentWrappers() != null) {
            int count = 0;
            for (CommentWrapper wrapper : this.view.getCommentWrappers()) {
                // Only the first comment of each wrapper decides whether that row counts as a top
                // comment.
                if (wrapper != null && wrapper.getComments() != null && wrapper.getComments().length > 0
                        && wrapper.getComments()[0].isTopComment) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Exceptions from the view calls in loadStep are printed and swallowed so they do not escape
     * into the HTTP callback that triggered the step.
     */
    private void safeLoadStep() {
        try {
            this.loadStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second half of a first-page load: setCommentList (step 0) or a first-page error (step 1)
     * sets loadStep and loading, then calls this. Both steps make the top visible and log the
     * result; both end by posting message 308.
     */
    private void loadStep() {
        if (this.initialized && this.loading) {

            if (this.loadStep == 0) {
                this.view.setTopVisible(true);
                logLoadResult(0, "0");
                if (this.commentList != null) {
                    // All-news is rebuilt from this page's new list before grouping.
                    this.commentList.setAllNewsList((List) null);
                    this.commentList.appendAllNews(this.commentList.getNewList());
                    this.commentGroups = loadCommentGroups(this.commentId, getEmptyTag(), this.firstCommentInUi != null, this.view.isAtTop());
                    // CommentListView2 gets its first-page UI set directly; other views are
                    // updated later through message 200.
                    if (view instanceof CommentListView2){
                        view.setFirstPageCommentUI(false);
                    }else{
                        this.handler.sendEmptyMessage(MSG_LOAD_LIMIT);
                    }
                } else {
                    // Step 0 with no list at all shows state 2 and marks the screen as needing its
                    // empty view.
                    this.needShowEmpty = true;
                    this.view.showState(2);
                }
            }

            if (this.loadStep == 1) {
                logLoadResult(0, "1");
                this.view.setTopVisible(true);
                // Compares the view state with the list's tag count. Example: view state 3 and 2
                // tags gives 1, so state 2 is shown; view state 5 and 2 tags gives 3, so state 0.
                if (this.view.getViewState() - (commentList != null ? commentList.getTagNum() : 0) <= 1) {
                    this.needShowEmpty = true;
                    this.view.showState(2);
                } else {
                    this.view.showState(0);
                }
            }

            this.handler.sendEmptyMessage(308);
        }
    }

    @Override
    public void reloadFirstPage() {
        this.onResume();
    }

    @Override
    public void onResume() {
        // A fresh traceId is stored before the request so only this request's first-page response
        // passes the stale check.
        this.traceId = "getQQNewsComment_" + System.currentTimeMillis();
        // The stored coral score goes to the requester as its key, and the request continues from
        // the current cursor rather than from the start.
        requester.setRequestKey(coralScore);
        requester.loadComments(item, lastReplyId, traceId, channelId, lastPubTime, lastFullComment, replyComment, listType, httpCallback);
        CommonParams.reportEvent(Application.getInstance(),"itil_load_comment_time", createProperties(requester.getPageIndex()));

        // Fetches the article's vote counts alongside the comment page.
        clearComments();
    }

    @Override
    public void onPause() {
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showLegacyTipsAlt(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
            return;
        }
        if (this.commentList != null && this.selectedComments != null && this.selectedComments.length > 0) {

            Comment lastComment = this.selectedComments[this.selectedComments.length - 1];
            if (lastComment != null && lastComment.getReplyId().length() > 0) {
                this.commentList.addDeletedId(lastComment.getReplyId());
                this.commentList.setNewList(this.commentList.getAllNewsList());

                // Action list types regroup; type 2 merges local comments with an empty key, type
                // 1 with "all_cached". Any other type keeps the previous groups.
                if (CommentListHelper.canShowActions(this.view.getCommentListType())) {
                    if (this.forceReload) {
                        this.commentList.setReplyListType(false);
                    }
                    this.commentGroups = this.loadCommentGroups(this.commentId, getEmptyTag(), false, this.view.isAtTop());
                } else if (this.view.getCommentListType() == 2) {
                    this.commentGroups = this.commentList.mergeWithLocalComments("", false);
                } else if (this.view.getCommentListType() == 1) {
                    this.commentGroups = this.commentList.mergeWithLocalComments("all_cached", true);
                }
            }

            if (this.commentGroups != null && this.commentGroups.size() > 0) {
                this.view.showComments(this.commentGroups);
            }
            // An empty group list shows state 1. Otherwise, including when groups are null, a list
            // with no cached, loaded or nearby comments gets the lonely footer text.
            if (this.commentGroups != null && this.commentGroups.size() == 0) {
                this.view.showState(1);
            } else if (this.commentList.getTotalWithCache() + this.commentList.getNearbysList().size() == 0) {
                this.view.setFootViewShortText(com.tencent.news.R.string.i_am_longly);
            }
        }
    }

    @Override
    public boolean isWritingMode() {
        return this.forceReload;
    }

    @Override
    public void setNeedRefresh(boolean vState) {
        this.showAll = vState;
    }

    @Override
    public boolean isNeedRefresh() {
        return this.noMoreData;
    }

    @Override
    public void init() {
        this.traceId = "";
        this.initialized = true;
        if (CommentListHelper.canShowActions(view.getCommentListType())) {
            this.view.initView();
        } else {
            this.view.showLoading();
        }
        if (this.ui != null) {
            this.ui.setAdapterHelper(view.getCommentHeaderView());
            this.ui.setViewHelper((IBaseListViewHelper) view.getRecyclerView());
        }

        if (Application.getInstance().isAppInitSuccess) {
            LocationHelper.getInstance().getLocation();
        }

        this.view.initListener();
        this.registerReplyReceiver();
    }

    @Override
    public boolean isSendingComment() {
        return this.released;
    }

    @Override
    public void showSofaView() {
        if (!this.initialized) {
            this.init();
        } else {
            this.traceId = "";
            this.view.disableRefresh();
            if (!this.isFirstPage()) {
                this.view.showState(3);
            }
            this.registerReplyReceiver();
            this.view.setListViewFootViewAddMore(true, false, false);
            this.view.setListViewFootVisibility(false);
        }
        this.released = false;
    }

    private int getListCount() {
        if (this.commentList != null) {
            this.listCount = this.commentList.getDisplayCommentCount();
        }
        return this.listCount;
    }

    @Override
    public void release() {

        this.lastNum = 0;

        loadingMore = false;
        this.released = true;
        if (DeviceConfig.isDebugMode()) {
            if (this.item != null) {
                UploadLog.logInfoAlt("CommentListView", "release() commentID:" + commentId + " :: " + this.item.getCommentid() + " id:" + this.item.getId());
            } else {
                UploadLog.logInfoAlt("CommentListView", "release() commentID:" + commentId);
            }
        }

        this.hideRetryView();

        this.loading = false;

        if (view!=null) view.setAdapterItemInflater(false);
        this.setLocationMapBgClickAble(true);
        if (view!=null) this.view.showEmpty();
        this.onPullRefresh();
        this.totalCount = 0;
        this.commentId = "";
        this.hasMoreFlag = "";
        this.clearLastReplyInfo();
        this.replyIdCache2 = "";
        this.lastRankReplyId = "";
        requester.cancelAll();
        commentList = new CommentList();

        if (this.commentGroups != null) {
            this.commentGroups.clear();
        }

        if (view!=null) this.view.setOnRetryClickListener(null);
        this.totalReplies = 0;

        compareTask = null;

        this.needShowEmpty = true;

        this.listType = 1;
    }

    @Override
    public Item getArticleItem() {
        if (this.item == null) {
            this.item = new Item();
            if (this.ui != null) {
                this.ui.setItem(this.item);
            }
        }
        return this.item;
    }

    /**
     * Empties the whole cursor at once so the next request starts from the first page.
     */
    private void clearLastReplyInfo() {
        this.lastPubTime = "";
        this.lastReplyId = "";
        this.coralScore = "";
        this.lastFullComment = null;
    }

    @Override
    public boolean isCommentOpen() {
        if (this.hasReplies2()) {
            this.handler.sendEmptyMessage(6);
            return true;
        }
        return false;
    }

    // true unless the only group shown is a placeholder section header
    private boolean hasReplies2() {
        if (this.commentGroups != null && this.commentGroups.size() != 0) {
            // Example: a single group whose head has uin "hot" and reply id "cantbeup" gives
            // false; any two groups give true without checking their heads.
            return 1 != this.commentGroups.size() || !isCommentDeletable(this.commentGroups.get(0)[0]);
        }
        return false;
    }

    @Override
    public void popWritingCommentWindow() {
        if (this.ui != null) {
            this.ui.openWriteActivity(false);
        }
    }

    @Override
    public void setClickedReplyItemData(int i, Comment replyUserInfo, View view) {
        if (this.ui != null) {
            this.ui.setSingleComment(i, replyUserInfo, view);
        }
    }

    @Override
    public void setLocationMapBgClickAble(boolean clickable) {
        if (this.ui != null) {
            this.ui.setMapBgClickable(clickable);
        }
    }

    @Override
    public void upComment() {
        if (this.ui != null) {
            this.ui.toggleVote(true);
        }
    }

    @Override
    public void downComment() {
        if (this.ui != null) {
            this.ui.toggleVote(false);
        }
    }

    @Override
    public void showOriginalArticle() {
        if (this.ui != null) {
            this.ui.openArticleComments();
        }
    }

    @Override
    public void sendReply(String title, String original_reply_id, String s2, int flag) {
        Message m = this.handler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("icon_url", original_reply_id);
        b.putString("font_color", s2);
        b.putInt("defaultImage", flag);
        m.setData(b);
        m.what = 306;
        this.handler.sendMessage(m);
    }

    @Override
    public void refreshComments() {

        this.loadingMore = true;
        CommonParams.reportEvent(Application.getInstance(), "itil_load_comment_time", createProperties(0));
        requester.requestItemComments(item, channelId, this.httpCallback);
    }

    @Override
    public void loadMoreComments() {

        if (this.commentList != null && this.commentList.getFrdsSize() > 0) {
            CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_get_friends_reply");
        }

        boolean vShowFooter=false;
        if (this.commentList != null) {
            this.hasMoreFlag = this.commentList.getTrimmedNext();
            // Both conditions are needed: a page whose last comment equals the stored cursor would
            // request the same page again, so it gets the no-more footer.
            if (this.hasMoreFlag.equalsIgnoreCase("1") && this.updateLastComment(this.commentGroups)) {
                vShowFooter = true;
            }
        }

        if (this.commentGroups != null && this.commentGroups.size() > 0) {
            if (this.commentGroups != null && this.commentGroups.size() > 0) {
                if (this.commentList != null){
                    this.listCount = this.commentList.getDisplayCommentCount();
                }
                if (this.listCount >= 0) {
                    broadcastCommentCount(this.listCount);
                }
                view.showCommentsWithFlag(commentGroups, true);
                if (vShowFooter) {
                    view.setListViewFootViewAddMore(true, true, false);
                } else {
                    view.setListViewFootViewAddMore(true, false, false);
                    // The compare runs on the network pool and reads the comments from the view
                    // there.
                    compareTask = new NamedTask("compareComments") {
                        @Override
                        public void run() {
                            compareComments(view.getCommentsInView());
                        }
                    };
                    TaskDispatcher.runOnNetworkPool(compareTask);
                }
                this.view.showState(0);
            } else {
                this.view.showState(0);
                this.view.setListViewFootViewAddMore(true, false, false);
                this.view.setListViewFootVisibility(false);
                this.view.hideEmpty();
            }
            this.handler.sendEmptyMessage(100);
            if (item != null && ForbiddenCommentNewsStore.isForbiddenCommentNews(item.getId())) {// 看看这篇文章有没有被禁止评论
                // Comments arrived for an article marked as forbidden to comment, so the mark is
                // removed and the removal logged.
                ForbiddenCommentNewsStore.removeForbiddenCommentNews(item.getId());
                ForbiddenCommentNewsStore.logFormatted("文章禁止评论被解除，delete：%s，commentId：%s，[%s: %s]", item.is_delete_list, item.getCommentid(), item.getId(), item.getTitleForDebug());
            }
            // totalCount here counts the groups in the new list, which onDestroy uses to pick
            // between a list state and state 2.
            if (commentList != null) this.totalCount = commentList.getNewListSize();
        } else {
            this.view.showState(0);
            this.view.setListViewFootViewAddMore(true, false, false);
            this.view.setListViewFootVisibility(false);
            this.view.hideEmpty();

            // CommentListView2 is cleared directly; other views are cleared through message 310.
            if (view instanceof  CommentListView2){
                ((CommentListView2)view).clearComments();
            }else {
                this.handler.sendEmptyMessage(310);
            }
        }
        String.valueOf(this.listCount);
    }

    private void registerReplyReceiver() {
        this.toggleReplyReceiver(true);
    }

    @Override
    public void sendComment(String comment, String replyId, int mode) {
        if (this.item == null || this.commentPending) {
            return;
        }

        this.commentPending = true;
        this.pendingPage = mode;

        requester.requestCommentDetail(item.getId(),
                item.getCommentid(),
                comment,
                replyId,
                replyComment,
                httpCallback);
    }

    @Override
    public void setSofaVisible(boolean flag) {
        this.footerVisible = flag;
        if (this.ui != null) {
            this.ui.setDetailPage(flag);
        }
    }

    @Override
    public void setRequesting(boolean flag) {
        this.requesting = flag;
    }

    @Override
    public boolean isRequesting() {
        return this.requesting;
    }

    @Override
    public void onPageIdChanged(String main_channel) {
        this.channelId = main_channel;
        if (this.ui != null) {
            this.ui.setChannelId(main_channel);
        }
    }

    @Override
    public void onSearchWordChanged(String vInput) {
        if (this.ui != null) {
            this.ui.setSearchWord(vInput);
        }
    }

    @Override
    public void setTitleText(String cpTitle) {
        this.mediaOpenFrom = cpTitle;
    }

    @Override
    public void onKeywordChanged(String search) {
        this.sourceText = search;
        if (this.ui != null) {
            this.ui.setVideoId(search);
        }
    }

    @Override
    public void setReplyTarget(String listData) {
        this.sectionLabel = listData;
        if (this.ui != null) {
            this.ui.setImageUrl(listData);
        }
    }

    @Override
    @NonNull
    public CommentFacade.CommentListener getCommentHelper() {
        if (this.vSofaListener == null) {
            this.vSofaListener = new ListItemListener();
        }
        return this.vSofaListener;
    }

    @Override
    public String getCommentId() {
        return this.channelId;
    }

    @Override
    public void onPageChanged(int pageId) {
        if (this.ui != null) {
            this.ui.setListHeight(pageId);
        }
    }

    @Override
    public void onTabSelected(int tab) {
        if (this.ui != null) {
            this.ui.selectTab(tab);
        }
    }

    @Override
    public void onListTypeChanged(int num) {
        if (this.ui != null) {
            this.ui.dispatchDismissAction(num);
        }
    }

    @Override
    public void onPullRefresh() {
        if (this.ui != null) {
            this.ui.dismissAll();
        }
    }

    @Override
    public void showCommentDialog(Context comment, int w, String commentId) {
        this.ui = new CommentListHelper(comment, w, "commentlist");
        this.ui.setCallback(new CommentListHelper.CommentListCallback() {
            @Override
            public void sendEmptyMessage(int what) {
                CommentListPresenter.this.handler.sendEmptyMessage(what);
            }

            @Override
            public void onTopStateChanged(Comment[] vComms, boolean vAdd) {
                CommentListPresenter.this.applyCommentsToList(vComms, vAdd);
                CommentListPresenter.this.handler.sendEmptyMessage(2);
            }

            @Override
            public int getTopCount() {
                // Without a list the helper is told there are 0 top comments.
                return CommentListPresenter.this.commentList != null ? CommentListPresenter.this.commentList.getHotList().size() : 0;
            }

            @Override
            public void onLocationReady() {
                CommentListPresenter.this.refreshComments();
            }

            @Override
            public void sendDelayedMessage(int what, long delay) {
                CommentListPresenter.this.handler.sendEmptyMessageDelayed(what, delay);
            }

            @Override
            public void onSpecialCommentClick() {
                CommentListPresenter.this.openUserCommentPage();
            }
        });
    }

    @Override
    public void clearCache() {
        this.listCount = 0;
        if (this.commentList != null) {
            this.commentList.setCommentTotal(this.listCount);
        }
        if (this.listCount >= 0) {
            broadcastCommentCount(this.listCount);
        }
    }

    @Override
    public void setEmptyViewVisible(boolean selected) {
        this.forceReload = selected;
    }

    @Override
    public void setShowOriginal(boolean visible) {
        this.noMoreData = visible;
    }

    @Override
    public int getPageIndex() {
        // Returns listType, the list type sent with requests, not the requester's page number.
        return this.listType;
    }

    @Override
    public void setFooterVisible(boolean commentsByState) {
        this.stateFlag = commentsByState;
    }

    @Override
    public void onStop() {
        this.requestComments(false);
    }

    @Override
    public void onStart() {
        if (this.ui != null) {
            this.ui.dismissPopupDelayed();
        }
    }

    @Override
    public void onLoadSuccess() {
        this.handler.sendEmptyMessage(307);
    }

    @Override
    public void onBackPressed() {

        if (!StringUtils.isEmpty((CharSequence) this.item.getMedia_id())) {
            if (this.cpInfoCache == null) {
                this.cpInfoCache = new CpInfo();
            }
            this.cpInfoCache.setChlname(this.item.getSource());
            this.cpInfoCache.setChlid(this.item.getMedia_id());
            this.cpInfo = this.cpInfoCache;
            this.view.setAdapterCpChilid(this.item.getMedia_id());
        } else {
            this.cpInfo = null;
            this.view.setAdapterCpChilid(null);
        }
    }

    @Override
    public void onDestroy() {
        this.view.setTopVisible(true);

        if (this.totalCount > 0) {
            this.view.showState(0);
            if (this.hasMoreFlag != null && this.hasMoreFlag.trim().equalsIgnoreCase("1")) {
                this.view.setListViewFootViewAddMore(false, true, true);
            } else {
                this.view.setListViewFootViewAddMore(false, false, true);
            }
        } else {
            this.view.showState(2);
        }

    }

    @Override
    public List<Comment[]> getCommentList() {
        return this.commentGroups;
    }

    @Override
    public CommentList getCommentListData() {
        return this.commentList;
    }

    @Override
    public int getGroupCount() {
        if (this.commentGroups != null) {
            return this.commentGroups.size();
        }
        return 0;
    }

    @Override
    public boolean isInitialized() {
        return this.loadNewComments(null);
    }

    @Override
    public int getSendingType() {
        int curNum = this.getListCount();
        if (this.lastNum != curNum) {
            broadcastCommentCount(curNum);
            this.lastNum = curNum;
        }
        String.valueOf(curNum);

        return curNum;

    }

    @Override
    public boolean loadNewComments(HttpCallback listener) {
        return this.loadNewComments(listener, true);
    }

    /**
     * Starts a first-page load from scratch. Offline it only warns, and the request still goes
     * out. The cursor and origReplyId are emptied and a new traceId stored before any request; the
     * view, when present, also fetches vote counts. A given listener gets its own request and its
     * responses skip httpCallback. Otherwise a shared CommentDataManager with a pending request
     * receives httpCallback instead of a duplicate request. Always returns true.
     */
    public boolean loadNewComments(HttpCallback listener, boolean scrollToTop) {
        if (!NetStatusUtils.isNetworkAvailable(true)) {
            TipsToast2.getInstance().showLegacyTipsAlt(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
        }
        this.loadingMore = true;
        this.lastNum = 0;
        String module = "";
        this.origReplyId = "";
        if (this.view != null && scrollToTop) {
            this.view.setListViewSelection(0);
        }
        this.clearLastReplyInfo();
        CommonParams.reportEvent(Application.getInstance(), "itil_load_comment_time", createProperties(0));
        this.traceId = "getQQNewsComment_" + System.currentTimeMillis();
        if (this.view != null) {
            this.clearComments();
        }
        if (listener != null) {
            CommentDataManager.log(" enter proxy getNewComment");
            requester.requestNewComments(item, lastReplyId, traceId, channelId, lastPubTime, lastFullComment, replyComment, listType, listener);
        } else {
            CommentDataManager.log("enter normal getNewComment");
            // The manager key uses the hosting activity's string: the real activity behind a
            // ProxyActivity, the activity itself otherwise, or "" without one; isDataEmpty builds
            // the same key so both find the same manager.
            if (this.view != null && this.view.getInputContext() != null) {
                if (this.view.getInputContext() instanceof ProxyActivity) {
                    Activity r = ((ProxyActivity) this.view.getInputContext()).getRealActivity();
                    if (r != null) module = r.toString();
                } else if (this.view.getInputContext() instanceof Activity) {
                    module = this.view.getInputContext().toString();
                }
            }
            CommentDataManager manager = GlobalCommentManager.getCommentManager().findManager(item, replyComment, module);
            if (manager != null && manager.getPendingRequest() != null) {
                manager.attachCallback(httpCallback, view);
            } else {
                CommentDataManager.log("start normal request...");
                requester.requestNewComments(item, lastReplyId, traceId, channelId, lastPubTime, lastFullComment, replyComment, listType, httpCallback);
            }
        }
        return true;
    }

    @Override
    public void retryRequest() {
        if (this.commentGroups != null && this.commentGroups.size() > 0) {
            this.view.showState(0);
        }

        if (this.commentList != null && this.commentList.getTotalWithCache() == 0) {
            this.view.setFootViewLonely(true);
        }

        if (this.view.isScrolling() && this.commentGroups != null) {
            this.view.showComments(commentGroups);
        }
    }

    @Override
    public void onReplyItemClick(int pos, Comment[] comment, View item) {
        if (this.ui != null) {
            this.ui.showCommentActions(pos, comment, item);
        }
    }

    public void showComments(Comment[] reply, boolean vAdd) {
        // Rebuilds rows after local additions. A missing list is created with the view's type;
        // forceReload then overrides the reply-list type. Only action types and type 1 regroup,
        // other types keep the previous groups. With vAdd the virtual reply counts rise for the
        // added comments. The footer follows the same next-flag and cursor rule as
        // loadMoreComments.
        this.view.scrollToEnd();
        if (this.commentList == null) {
            this.commentList = new CommentList();
            this.commentList.setCommentListType(this.view.getCommentListType());
            if (CommentListHelper.canShowActions(this.view.getCommentListType())) {
                this.commentList.setReplyListType(true);
            }
        }

        if (this.forceReload) {
            this.commentList.setReplyListType(false);
        }

        this.commentList.setNewList(this.commentList.getAllNewsList());

        if (CommentListHelper.canShowActions(this.view.getCommentListType())) {
            this.commentGroups = this.loadCommentGroups(this.commentId, getEmptyTag(), false, this.view.isAtTop());
        } else if (this.view.getCommentListType() == 1) {
            this.commentGroups = this.commentList.mergeWithLocalComments("all_cached", false);
        }

        if (vAdd) {
            this.commentList.increaseVirtualReplyNum(reply, this.commentGroups);
        }
        // The only message post in this class that checks the handler for null.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(8);
        }
        this.view.showState(0);

        if (this.commentList.getTrimmedNext().equals("1") && this.updateLastComment(this.commentGroups)) {
            this.view.setListViewFootViewAddMore(true, true, false);
        } else {
            this.view.setListViewFootViewAddMore(true, false, false);
        }

    }

    @Override
    public void clearComments() {
        requester.requestExprList(item, channelId, this.httpCallback);
    }

    @Override
    public boolean isSofaShown() {
        return this.noMoreData;
    }

    @Override
    public boolean isReplyMode() {
        return this.loadingMore;
    }

    @Override
    public boolean isLoadingMore() {
        // True only when nothing is loading and no first page is held. Example: loadingMore false
        // and needShowEmpty true gives true; a load in flight gives false.
        return !this.loadingMore && this.needShowEmpty;
    }

    @Override
    public boolean isListEmpty() {
        if (this.commentList != null) {
            if (this.commentGroups != null && this.commentGroups.size() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasNoComments() {
        return this.commentList != null && this.commentList.getTotalWithCache() + this.commentList.getNearbysList().size() == 0;
    }

    @Override
    public void setItem(Item comment) {
        if (this.item != null && comment != null && !this.item.getId().equals(comment.getId())) {
            this.traceId = "";
            this.loadingMore = false;
        }
        this.item = comment;
        if (this.ui != null) {
            this.ui.setItem(comment);
        }

        if (comment != null && comment.getCommentid() != null) {
            this.commentId = comment.getCommentid().trim();
        }

        if (this.view != null) {
            this.view.setAdapterItem(comment);
        }

        this.initCommentNum();
    }

    @Override
    public void initCommentNum() {
        int parseInt;
        if (this.item != null && this.item.getCommentNum() != null) {
            try {
                parseInt = Integer.parseInt(this.item.getCommentNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                parseInt = 0;
            }
        } else {
            parseInt = 0;
        }
        if (parseInt > 0 && this.commentCount == 0) {
            this.commentCount = parseInt;
        }
    }

    @Override
    public int getCommentCount() {
        return this.commentCount;
    }

    @Override
    public boolean isDataEmpty() {
        String module="";
        if(this.view!=null&&this.view.getInputContext()!=null){
            if(this.view.getInputContext() instanceof ProxyActivity){
                Activity r = ((ProxyActivity) this.view.getInputContext()).getRealActivity();
                if (r!=null) module = r.toString();
            }else if(this.view.getInputContext() instanceof  Activity){
                module = this.view.getInputContext().toString();
            }
        }
        CommentDataManager manager = GlobalCommentManager.getCommentManager().findManager(item, replyComment, module);
        if (manager != null){
            manager.getRxBus().remove(CommentViewHolders.ViewHolder.class);
            return manager.startRequest();
        }
        return this.loadNewComments(null);
    }

    @Override
    public void removeCommentAt(int idx) {
        this.listType = idx;
        this.view.getCommentHeaderView().setListType(idx);
    }

    /**
     * Receives comment events from CommentFacade and applies them to this presenter's list.
     */
    public class ListItemListener implements CommentFacade.CommentListener {

        @Override
        public void onRefresh() {
            if (CommentListPresenter.this.commentGroups != null && CommentListPresenter.this.commentGroups.size() > 0) {
                CommentListPresenter.this.view.showCommentsWithFlag(CommentListPresenter.this.commentGroups, true);
            }

        }

        @Override
        public boolean isSameArticle(String vInput) {
            if (CommentListPresenter.this.view.getCommentListType() != 1 && CommentListPresenter.this.view.getCommentListType() != 2
                && CommentListPresenter.this.view.getCommentListType() != 3 && CommentListPresenter.this.view.getCommentListType() != 9) {
                return CommentListPresenter.this.isPlainListType() && vInput != null && vInput.equals(CommentListPresenter.this.commentId);
            } else {
                return true;
            }
        }

        @Override
        public void onReplyAdded(String s1, String s2, String vPubTime) {

        }

        @Override
        public void onReplyRemoved(String vPubtime, String vPubTime) {
            CommentListPresenter.this.view.setUserInfo(vPubtime, vPubTime);
        }

        @Override
        public void onReplyChanged(String message, String vPubTime) {
            CommentListPresenter.this.view.setTitleAndTip(message, vPubTime);
        }

        @Override
        public void onCommentsLoaded(Comment[] reply, boolean vAdapter) {
            if (vAdapter || CommentListPresenter.this.view.getCommentListType() == 1) {
                CommentListPresenter.this.addNewCommentsHelper(reply);
            }
        }

        @Override
        public void onCommentChanged(Comment originComment,boolean vNeedSync) {
            if (CommentListPresenter.this.commentList == null) {
                return;
            }
            CommentListPresenter.this.onCommentChanged(originComment);
        }
    }

    /**
     * Builds report properties: newsId and channelId only when present, page always. Example: page
     * 0 with no item gives channelId and page "0".
     */
    private Properties createProperties(int page) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        if (item != null && item.getId() != null) {
            properties.setProperty("newsId", "" + item.getId());
        }
        if (channelId != null) properties.setProperty("channelId", "" + channelId);
        properties.setProperty("page", "" + page);
        return properties;
    }

    @Override
    public void setAssociatedKeyword(boolean show_or_hide) {
        if (this.ui != null) {
            this.ui.setKeywordId(show_or_hide);
        }
    }

    @Override
    public void onCommentsAppended(Comment[] comment) {
        this.selectedComments = comment;
    }

    @Override
    public void setReplyComment(Comment comment) {
        this.replyComment = comment;
    }

    /**
     * Registers itself with the view. The callback comes from the overridable createHttpCallback,
     * which runs during construction, so an override must not use fields its own subclass sets
     * later.
     */
    public CommentListPresenter(@NonNull CommentListContract.View2 view,@NonNull CommentListRequester requester){
        this.view = view;
        this.requester = requester;

        view.setPresenter(this);

        httpCallback = createHttpCallback();
    }

    /**
     * Leaves view null, while most methods use it without a check, so the public view field must
     * be assigned before use.
     */
    public CommentListPresenter(@NonNull CommentListRequester requester){
        this.requester = requester;

        httpCallback = createHttpCallback();
    }

    public HttpCallback createHttpCallback(){
        return new CommentHttpListener();
    }

    @Override
    public int getCommentTotal(){
        return totalCount;
    }

    private Context getContext(){
        return this.view.getInputContext();
    }

    @Override
    public void reloadComments() {
        this.requestComments(true);
    }

    /**
     * A refresh empties the cursor, scrolls to the top and sends an empty reply id and time;
     * otherwise the stored cursor asks for the following page.
     */
    private void requestComments(boolean isRefresh) {
        String curReplyId = "";
        String curPubTime;
        if (isRefresh) {
            this.loadingMore = true;
            this.clearLastReplyInfo();
            this.view.setListViewSelection(0);
            curPubTime = "";
        } else {
            curReplyId = this.lastReplyId;
            curPubTime = this.lastPubTime;
        }
        requester.requestMyComments(curReplyId, curPubTime, isRefresh, this.httpCallback);
    }

    @Override
    public void reloadHotComments() {
        this.loadAtMeComments(true);
    }

    @Override
    public Comment getFirstComment() {
        return replyComment;
    }

    @Override
    public boolean isLoggedIn() {
        return this.showAll;
    }

    @Override
    public void showRetryView() {
        this.loadAtMeComments(false);
    }

    @Override
    public void hideRetryView() {
        this.toggleReplyReceiver(false);
    }

    @Override
    public void updateUi() {
        if (this.ui != null) {
            this.ui.clearPendingReplyId();
        }
    }

    @Override
    public CommentListHelper getListHelper() {
        return this.ui;
    }

    @Override
    public void setListHelper(CommentListHelper helper) {
        this.ui = helper;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setCpInfo(CpInfo info) {
        this.cpInfo = info;
    }

    @Override
    public void loadMediaHelper(){
        if(cpInfo == null){
            return;
        }
        if (this.mediaOpenFrom == null) {
            this.mediaOpenFrom = "";
        }

        Bundle b = new Bundle();
        b.putString("RSS_MEDIA_OPEN_FROM", mediaOpenFrom);
        b.putString("selected_tab", "om_all");
        MediaDataHelper.openCp(view.getInputContext(), cpInfo, channelId, "", b);

        BossReport.reportCpInfoEvent("boss_comment_page_media_click", cpInfo);
    }

    @Override
    public void sendCommentExtended(String param2, String param3, String param3_2, String param2_2, int param4) {
        this.uid = param2;
        this.uin = param3;
        if (this.uid == null) {
            this.uid = "";
        }
        if (this.uin == null) {
            this.uin = "";
        }
        this.view.setAdapterUidAndUin(uid, uin);
        if (param4 == 1) {
            this.loadingMore = true;
            this.clearLastReplyInfo();
            this.view.setListViewSelection(0);
        }
        requester.requestComments(param3_2, param2_2, uid, uin, param4, this.httpCallback);
    }

    @Override
    public void submitComment() {
        if (this.item != null) {
            this.view.setAdapterItem(this.item);
        }
    }

    @Override
    public void onItemViewClick(int itemPos, View itemView) {
        if (this.ui != null) {
            this.ui.showCommentList(itemPos, this.selectedComments, itemView);
        }
    }

    @Override
    public void onItemLongClick(int itemPos, View itemView) {
        if (this.ui != null) {
            this.ui.showCommentMenu(itemPos, this.selectedComments, itemView);
        }
    }

    /**
     * Broadcasts the article's vote counts under the number-refresh action; either count is null
     * when the server sent no like or dislike info. item must be non-null.
     */
    private void sendVoteUpdate(String upNumber, String downNumber) {
        Intent i = new Intent();
        i.setAction("refresh.comment.number.action");
        i.putExtra("REFRESH_VOTE_ITEM_ID", this.item.getId());
        i.putExtra("REFRESH_VOTE_UP_NUMBER", upNumber);
        i.putExtra("REFRESH_VOTE_DOWN_NUMBER", downNumber);
        BroadcastUtil.sendPermissionBroadcast(this.view.getInputContext(), i);
    }

    /**
     * Negative counts are ignored. The view's count is updated, the broadcast carries item,
     * comment and reply ids only when an item is set, and lastNum records the sent value.
     */
    public void broadcastCommentCount(int listCount) {
        if (listCount >= 0) {
            this.view.setCommentCount(listCount);
            Intent intent = new Intent();
            intent.setAction("refresh.comment.number.action");
            intent.putExtra("refresh_comment_number", listCount);
            if (this.item != null) {
                intent.putExtra("refresh_comment_item_id", this.item.getId());
                intent.putExtra("refresh_comment_id", this.item.getCommentid());
                intent.putExtra("refresh_reply_id", this.origReplyId);
            }

            BroadcastUtil.sendPermissionBroadcast(this.view.getInputContext(), intent);
            this.lastNum = listCount;
        }
    }

    /**
     * Broadcasts the at-count with action "update" under its own action.
     */
    private void broadcastAtCount(int atCount) {
        Intent i = new Intent();
        i.setAction("update_mail_and_at_count");
        i.putExtra("atCount", atCount);
        i.putExtra("action", "update");
        BroadcastUtil.sendPermissionBroadcast(this.view.getInputContext(), i);
    }

    @Override
    public void onCommentChanged(Comment c) {
        if (this.commentList == null) {
            return;
        }
        if (c == null) {
            c = new Comment();
        }
        String replyId = c.getReplyId();
        if (!TextUtils.isEmpty(replyId)) {
            this.commentList.addDeletedId(replyId);
        }
        this.commentList.setNewList(this.commentList.getAllNewsList());

        int cType = this.view.getCommentListType();
        if (CommentListHelper.canShowActions(cType)) {
            this.commentGroups = this.loadCommentGroups(this.commentId, getEmptyTag(), true, this.view.isAtTop());
        } else if (cType == 2) {
            this.commentGroups = this.commentList.mergeWithLocalComments("", true);
        } else if (cType == 1) {
            this.commentGroups = this.commentList.mergeWithLocalComments("all_cached", true);
        }

        if (!TextUtils.isEmpty(replyId) || c.getCommentType() == 5) {
            this.commentList.removeVirtualReply(c, this.commentGroups);
        }
        this.getSendingType();
        StickyEventBus.getInstance().post(new CommentDeleteEvent(c));

        if (this.commentGroups != null) {
            // An empty result redraws at once; a non-empty one redraws after 200 ms and reads
            // commentGroups at that moment.
            if (CollectionUtils2.isEmpty((Collection) this.commentGroups)) {
                this.view.showCommentsWithFlag(this.commentGroups, true);
            } else {
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        CommentListPresenter.this.view.showCommentsWithFlag(CommentListPresenter.this.commentGroups, true);
                    }
                }, 200L);
            }
            TaskDispatcher.runOnNetworkPool(new NamedTask("CommentListView#deleteComment") {
                @Override
                public void run() {
                    refreshViewState();
                }
            });
        }

        // Types other than 1 and 2 stop here after choosing the lonely footer text or the lonely
        // view when nothing is left.
        if (this.view.getCommentListType() != 2 && this.view.getCommentListType() != 1) {
            if (this.commentList.getTotalWithCache() == 0) {
                if (this.commentGroups != null && this.commentGroups.size() != 0) {
                    this.view.setFootViewShortText(com.tencent.news.R.string.i_am_longly);
                } else {
                    this.view.setListViewFootVisibility(false);
                    this.view.setSofaLoneLyView();
                    this.view.hideEmpty();
                }
            }
            return;
        }

        if (this.commentList != null) {
            // Example: 3 loaded groups, 1 cached comment and 4 hidden gives 0, so the no-comment
            // state is shown.
            int cachedSize = CommentCache.getInstance().getComments(c.getCommentID()).size();
            if (this.commentList.getAllNewsList().size() + cachedSize - this.commentList.getHiddenList().size() == 0) {
                this.view.setListViewFootVisibility(false);
                this.view.setListViewFootViewAddMore(true, false, false);
                this.view.showState(1, 0, com.tencent.news.R.string.no_comment);
            }
        }
    }

    @Override
    public CommentSectionTitleItem getSectionTitle(int type) {
        if (this.commentList != null) {
            return (CommentSectionTitleItem) this.commentList.getTitleItemMap().get(type);
        }
        return null;
    }

    @Override
    public String getCommentText(Comment f) {

        String s = null;
        if (f != null && this.commentList != null) {
            if ("advert_large".equals(f.getUin())) {
                return null;
            }

            CommentSectionTitleItem cat = (CommentSectionTitleItem) this.commentList.getTitleItemMap().get(f.getCommentType());
            if (cat != null) {
                s = cat.getTitle();
                if ("".equals(s)) {
                    switch (f.getCommentType()) {
                        case 0:
                            s = Application.getInstance().getResources().getString(com.tencent.news.R.string.comment_new);
                            break;
                        case 1:
                            s = Application.getInstance().getResources().getString(com.tencent.news.R.string.comment_hot);
                            break;
                        case 2:
                            s = Application.getInstance().getResources().getString(com.tencent.news.R.string.comment_friend);
                            break;
                        case 3:
                            s = Application.getInstance().getResources().getString(com.tencent.news.R.string.comment_local);
                            break;
                        case 4:
                            s = Application.getInstance().getResources().getString(com.tencent.news.R.string.comment_nearby);
                            break;
                        case 5:
                            s = Application.getInstance().getResources().getString(com.tencent.news.R.string.comment_new);
                            break;
                        case 6:
                            s = Application.getInstance().getResources().getString(com.tencent.news.R.string.comment_hot_pic);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return s;
    }

    @Override
    public boolean isCommentDeletable(Comment comment) {
        if (comment == null) {
            return false;
        }

        return ("hot".equals(comment.getUin()) || "newslocalte".equals(comment.getUin()) || "nearby".equals(comment.getUin()) || "oriCmtList".equals(comment.getUin()) || "hotpic".equals(comment.getUin()) || "friends".equals(comment.getUin()) || "ranking".equals(comment.getUin())) && "cantbeup".equals(comment.getReplyId());
    }

    /**
     * Opens the detail page for the current item, which onHttpRecvOK has just replaced with the
     * first fetched list item.
     */
    private void showItemActions() {
        Intent detailIntent = ListItemHelper.createDetailIntent(getContext(),item,"", DeviceConfig.getAppName(),0);
        ListItemHelper.startActivitySafely(getContext(),detailIntent);
    }

    /**
     * Packs each rank-list group into the bundle as "rank0", "rank1" and so on, with the rank
     * cursor and user ids. commentList must be non-null, and the context must be a
     * UserCommentActivity for the nickname cast.
     */
    private void openUserCommentPage() {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        List rankList = this.commentList.getRankList();
        if (rankList != null) {
            for (int j = 0; j < rankList.size(); ++j) {
                mBundle.putParcelableArray("rank" + j, (Parcelable[]) rankList.get(j));
            }
        }

        mBundle.putString("lastRankReplyId", this.lastRankReplyId);
        intent.putExtras(mBundle);
        intent.putExtra("uid", this.uid);
        intent.putExtra("uin", this.uin);
        intent.putExtra("nick", ((UserCommentActivity) this.view.getInputContext()).getNickName());
        intent.setClass(this.view.getInputContext(), UserCommentActivity.class);
        this.view.getInputContext().startActivity(intent);
    }


    /**
     * Opens the re-login screen, bringing an existing one to the front.
     */
    private void openReLogin() {
        Intent intent = new Intent();
        intent.setClass(this.view.getInputContext(), ReLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.view.getInputContext().startActivity(intent);
    }

    /**
     * Moves the cursor to the last comment of the last real group, only when its pub time and
     * reply id are both non-empty and not both equal to the stored pair. Example: stored
     * ("100","r9") and last ("100","r9") gives false; last ("120","r12") stores it and gives true.
     */
    private boolean updateLastComment(List<Comment[]> vNewComms) {
        if (vNewComms != null && vNewComms.size() != 0) {
            Comment[] last = this.findLastValidComments(vNewComms);
            if (last != null && last.length > 0) {
                Comment lastComment = last[last.length - 1];
                String pubTime = lastComment.getPubTime() == null ? "" : lastComment.getPubTime();
                String replyId = lastComment.getReplyId() == null ? "" : lastComment.getReplyId();
                if (!pubTime.equals("") && !replyId.equals("") && (!pubTime.equals(this.lastPubTime) || !replyId.equals(this.lastReplyId))) {
                    this.setLastCommentInfo(lastComment);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the reply id of the last comment in the last group.
     */
    private void updateLastRankReplyId(List<Comment[]> list) {
        if (list != null && list.size() != 0) {
            int size = list.size();
            if (size == 0) {
                return;
            }
            size--;
            Comment[] comments = list.get(size);
            if (comments != null && comments.length > 0) {
                this.lastRankReplyId = comments[comments.length - 1].getReplyId();
            }
        }
    }

    private void setLastCommentInfo(Comment c) {
        this.lastPubTime = c.getPubTime();
        this.lastReplyId = c.getReplyId();
        this.lastFullComment = c;
        this.coralScore = c.getCoralScore();
    }

    /**
     * Scans from the end for the last group usable as a cursor, skipping null and empty groups and
     * groups whose last comment has a page type other than -1 or is a "cantbeup" placeholder.
     * Example: [real, real, placeholder] returns the second group; all placeholders return null.
     */
    private Comment[] findLastValidComments(List<Comment[]> comments){
        if (comments == null || comments.size() == 0) {
            return null;
        }

        for (int i = comments.size() - 1; i >= 0; --i) {
            Comment[] t = comments.get(i);
            if (t != null && t.length > 0) {
                Comment last = t[t.length - 1];
                if (CommentHelper.getPageType(-1, last) != -1 || "cantbeup".equals(last.getReplyId())) {
                    continue;
                }
                return t;
            }
        }

        return null;
    }

    // adds a reply under its parent comment in the new-comment list
    private void addReplyToParent(Comment comment) {
        if (comment != null) {
            comment.setCommentType(5);
            if (this.commentList == null) {
                this.commentList = new CommentList();
            }
            if (this.commentList.getAllNewsList().size() > 0) {
                List list = this.commentList.getAllNewsList();
                for (int i = 0; i < list.size(); i++) {
                    Comment[] comments = (Comment[]) list.get(i);
                    if (comments != null && comments.length > 0 && comments[0] != null
                            && !StringUtils.isEmpty((CharSequence) comment.getParentid()) && comments[0] != null
                            && comment.getParentid().equals(comments[0].getReplyId())) {
                        comments[0].setReply_num(String.valueOf(comments[0].getIntReply_num() + 1));
                        ArrayList<ArrayList<Comment>> replyList = comments[0].getReplyList();
                        if (replyList != null) {
                            ArrayList<Comment> replies = new ArrayList<>();
                            replies.add(comment);
                            replyList.add(0, replies);
                        }
                        break;
                    }
                }
            }
            this.commentGroups = this.commentList.getAllNewsList();
            this.view.showCommentsWithFlag(this.commentGroups, true);
            this.view.showState(0);
            this.view.setTopVisible(true);
        }
    }

    // inserts a new comment at the first hot group, or at the top
    private void insertNewComment(Comment comment) {
        if (comment != null) {
            comment.setCommentType(5);
            if (this.commentList == null) {
                this.commentList = new CommentList();
            }
            // Example: heads [plain, plain, hot] give index 2, so the new comment goes before the
            // first hot group; no hot head keeps 0. The scan runs only when the new list is
            // non-empty.
            int insertIndex = 0;
            if (this.commentList.getNewList().size() > 0) {
                List list = this.commentList.getAllNewsList();
                for (int i = 0; i < list.size(); i++) {
                    Comment[] comments = (Comment[]) list.get(i);
                    if (comments != null && comments.length > 0 && comments[0] != null && comments[0].isHot) {
                        insertIndex = i;
                        break;
                    }
                }
            } else {
                // With an empty new list the view scrolls to its end and the footer is turned off
                // before the comment is added at index 0.
                this.view.scrollToEnd();
                this.view.setListViewFootViewAddMore(false, false, false);
            }
            Comment[] comments = {comment};
            this.commentList.getAllNewsList().add(insertIndex, comments);
            // commentGroups becomes the all-news list object itself, so later changes to either
            // show in both.
            this.commentGroups = this.commentList.getAllNewsList();
            this.view.showCommentsWithFlag(this.commentGroups, true);
            this.view.showState(0);
            this.view.setTopVisible(true);
        }
    }

    @Override
    public void onCommentsLoaded(List<Comment[]> object) {
        this.vCommData = object;
    }

    /**
     * Shared callback for every request; each branch picks its work by the request's tag.
     */
    public class CommentHttpListener implements HttpCallback {
        @Override
        public void onHttpRecvCancelled(HttpRequest vRequest) {
            CommentListPresenter.this.loadingMore = false;
            requester.addRequest(vRequest);
            if (DeviceConfig.isDebugMode()) {
                UploadLog.logInfoAlt("CommentListView", "onHttpRecvCancelled HttpTag:" + vRequest.getTag());
            }
            if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
                CommentListPresenter.this.commentPending = false;
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest vRequest, HttpCode vHttpCode, String vMsg) {
            CommentListPresenter.this.loadingMore = false;
            if (DeviceConfig.isDebugMode()) {
                UploadLog.logInfoAlt("CommentListView", "onHttpRecvError HttpTag:" + vRequest.getTag() + " HttpCode:" + vHttpCode + " msg;" + vMsg);
            }

            // Example: a non-proxy first-page error stamped t1 after onResume stored t2 returns
            // here; a proxy first-page error always continues, while get-more errors are checked
            // even for proxies.
            if (vRequest != null && vRequest.getTag() != null
                    && (!CommentDataManager.isProxyRequest(vRequest) && vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT)
                    || vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE))
                    && !vRequest.getTraceId().equals(CommentListPresenter.this.traceId)) {
                return;
            }

            if (vRequest != null && vRequest.getTag() != null) {

                if (!vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT) && !vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
                    if (!vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE) &&
                            !vRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_MYCOMMENTS_MORE) &&
                            !vRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ATCOMMENTS_MORE) &&
                            !vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                        if (!vRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_MYCOMMENTS) &&
                                !vRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ATCOMMENTS)) {
                            if (!vRequest.getTag().equals(HttpTagDispatch.HttpTag.UP_ONE_COMMENT) &&
                                    !vRequest.getTag().equals(HttpTagDispatch.HttpTag.DEL_ONE_COMMENT)) {
                                if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.NEWS_LIST_ITEMS)) {
                                    TipsToast2.getInstance().showTips("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                                } else if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.GUEST_GET_USER_COMMENT)) {
                                    CommentListPresenter.this.view.setTopVisible(true);
                                    if (CommentListPresenter.this.totalCount == 0) {
                                        CommentListPresenter.this.view.showState(2);
                                    }
                                } else if (!vRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ARTICLE_EXPRLIST)
                                        && vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
                                    CommentListPresenter.this.commentPending = false;
                                    TipsToast2.getInstance().showGatedDefaultTips(vMsg);
                                }
                            }
                        } else {
                            UploadLog.logDebug("MessageFragment", "on http error");
                            CommentListPresenter.this.logLoadResult(0, "1");
                            CommentListPresenter.this.view.setTopVisible(true);
                            if (CommentListPresenter.this.totalCount == 0) {
                                CommentListPresenter.this.view.showState(2);
                            }
                        }
                    } else {
                        // The requester's index has already moved past the failed page, so the
                        // report subtracts 1.
                        CommentListPresenter.this.logLoadResult(requester.getPageIndex() - 1, "1");
                        CommentListPresenter.this.view.setListViewFootViewAddMore(true, true, true);
                        TipsToast2.getInstance().showGatedDefaultTips(vMsg);
                    }
                } else {
                    CommentListPresenter.this.needShowEmpty = true;
                    CommentDataManager.log("enter onHttpRecvError");
                    CommentListPresenter.this.logLoadResult(0, "1");
                    CommentListPresenter.this.loadStep = 1;
                    CommentListPresenter.this.loading = true;
                    CommentListPresenter.this.safeLoadStep();
                }
            }

            // The request is handed back after handling; a stale one returned earlier without
            // this.
            requester.addRequest(vRequest);
        }

        @Override
        public void onHttpRecvOK(HttpRequest vRequest, Object vData) {
            CommentListPresenter.this.loadingMore = false;
            CommentListPresenter.this.hasMoreFlag = "";
            if (!CommentListPresenter.this.released && vRequest != null && vData != null && vRequest.getTag() != null) {
                requester.addRequest(vRequest);
                // The same stale rule as the error branch, applied after the request was handed
                // back.
                if ((!CommentDataManager.isProxyRequest(vRequest) && vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT) ||
                        vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE))
                        && !vRequest.getTraceId().equals(CommentListPresenter.this.traceId)) {
                    return;
                }
                if (DeviceConfig.isDebugMode()) {
                    UploadLog.logInfoAlt("CommentListView", "onHttpRecvOK HttpTag:" + vRequest.getTag());
                }

                if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
                    ReplyCommentList item = (ReplyCommentList)vData;
                    CommentListPresenter.this.origReplyId = item.getOrigReplyId();
                    CommentListPresenter.this.setCommentList(CommentViewHelper.buildCommentList(item));

                }else if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                    ReplyCommentList comments = (ReplyCommentList)vData;
                } else if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT)) {
                    CommentListPresenter.this.setCommentList((CommentList)vData);
                } else if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.GUEST_GET_USER_COMMENT)) {
                    CommentListPresenter.this.setCommentList((CommentList)vData);
                } else if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_GET_MORE)) {
                    CommentListPresenter.this.handleHobbyResult((CommentListHobbyRes)vData,vRequest);
                }

                boolean isExprList = vRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_ARTICLE_EXPRLIST);
                CommentDeleteResEntity delEntity = null;
                if (isExprList) {
                    VexprList vexprList = (VexprList)vData;
                    if ("0".equals(vexprList.getRet())) {
                        Vexpr vexpr = vexprList.getVexpr();
                        if (CommentListPresenter.this.item != null && CommentListPresenter.this.item.getId().equals(vexpr.getEgid())) {
                            LikeInfo like = vexprList.like_info;
                            DisLikeInfo dislikeInfo = vexprList.dislike_info;
                            String curUpVotes = null;
                            if (like != null) {
                                curUpVotes = like.getCount();
                                CommentListPresenter.this.item.voteUpNum = curUpVotes;
                            }

                            String curDownVotes = null;
                            if (dislikeInfo != null) {
                                curDownVotes = dislikeInfo.getCount();
                                CommentListPresenter.this.item.voteDownNum = curDownVotes;
                            }

                            CommentListPresenter.this.sendVoteUpdate(curUpVotes, curDownVotes);
                        }
                    }
                }

                if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.DEL_ONE_COMMENT)) {
                    if (vData instanceof CommentDeleteResEntity) {
                        delEntity = (CommentDeleteResEntity) vData;
                    }
                    if (delEntity != null && delEntity.getCode() == 0) {
                        if (CommentListPresenter.this.view instanceof CommentListView2){
                            ((CommentListView2)CommentListPresenter.this.view).refreshView();
                        }else {
                            CommentListPresenter.this.handler.sendEmptyMessage(10);
                        }
                    } else {
                        CommentListPresenter.this.handler.sendEmptyMessage(1);
                    }
                }

                if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
                    CommentListPresenter.this.commentPending = false;
                    CommentListPresenter.this.handleThirdComment(vRequest, vData);
                }

                CommentListPresenter.this.ui.handleHttpResponse(vRequest, vData);

                if (vRequest.getTag().equals(HttpTagDispatch.HttpTag.NEWS_LIST_ITEMS)) {
                    ItemsByLoadMore itemListData = (ItemsByLoadMore)vData;
                    if (itemListData != null && itemListData.getNewslist() != null && itemListData.getNewslist().size() > 0) {
                        // The first fetched item replaces the presenter's item before its detail
                        // page opens.
                        CommentListPresenter.this.item = (Item) itemListData.getNewslist().get(0);
                        CommentListPresenter.this.showItemActions();
                    } else {
                        TipsToast2.getInstance().showTips("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                    }
                }
            }
        }
    }

    // counts all pulled comments and replies and logs when the shown total is larger
    private void compareComments(List<Comment[]> list) {
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.totalReplies++;
                Comment[] comments = list.get(i);
                if (comments != null) {
                    int length = comments.length;
                    for (int j = 0; j < length; j++) {
                        // Each group counts 1 plus the shown reply number of each of its comments.
                        // Example: [[a(2)], [b(0), c(1)]] adds 1+2 + 1+0+1 = 5 to the running sum.
                        this.totalReplies += comments[j].showreplyNum();
                    }
                }
            }
        }
        // Only a shown count larger than the pulled count is logged.
        if (this.getListCount() > this.totalReplies) {
            UploadLog.logDebug("compareComments",
                    "article id:" + getArticleItem().getId() + " comment id:" + getArticleItem().getCommentid()
                    + " comments num are not agree,show:" + getListCount() + " pull:" + this.totalReplies);
        }
    }

    /**
     * Adds comments sent locally: the list is created if missing, the comments added as virtual,
     * and in view modes other than 2 and 3 the rows rebuilt with raised reply counts, the count
     * rebroadcast and the view redrawn while scrolling.
     */
    private void addNewCommentsHelper(Comment[] result) {
        if (this.commentList == null) {
            this.commentList = new CommentList();
            this.commentList.setCommentListType(this.view.getCommentListType());
            if (this.isPlainListType()) {
                this.commentList.setReplyListType(true);
            }
        }

        if (this.forceReload) {
            this.commentList.setReplyListType(false);
        }

        this.commentList.addVirtualComment(result);

        if (this.view.getViewMode() != 3 && this.view.getViewMode() != 2) {
            this.showComments(result, true);
            this.getSendingType();
            if (this.view.isScrolling() && this.commentGroups != null && this.commentGroups.size() > 0) {
                this.view.showCommentsWithFlag(this.commentGroups, true);
                TaskDispatcher.runOnNetworkPool(new NamedTask("CommentListView#onSend") {
                    @Override
                    public void run() {
                        refreshViewState();
                    }
                });
            }
        }
    }

    /**
     * The adapter refreshes only when not requesting and the context implements
     * CommentTitleBarView; the footer is shown in every case.
     */
    public void refreshViewState() {
        if (!this.requesting && this.view.getInputContext() != null && this.view.getInputContext() instanceof CommentTitleBarView) {
            this.view.refreshAdapter();
        }
        this.view.showFooter();
    }

    @Override
    public void onLoadFailed() {
        int page=requester.getPageIndex();

        page++;
        if (this.requesting) {
            this.sendCommentExtended(this.uid, this.uin, "", this.lastRankReplyId, page);
        } else {
            this.sendCommentExtended(this.uid, this.uin, this.lastReplyId, "", page);
        }
    }

    /**
     * Synchronized so two callers cannot both register. Registering while registered or
     * unregistering while not registered does nothing; unregistering drops the receiver, so the
     * next registration creates a new one on the view's context.
     */
    private synchronized void toggleReplyReceiver(boolean state) {
        if(state) {
            if(this.receiverRegistered) {
                return;
            }

            if(this.replyNumReceiver == null) {
                this.replyNumReceiver = new CommentReplyNumReceiver(this.view);
            }
            IntentFilter replyNumFilter = new IntentFilter("refresh.comment.reply.number.action");
            this.view.getInputContext().registerReceiver(this.replyNumReceiver, replyNumFilter);
            this.receiverRegistered = true;

        }else if(this.receiverRegistered) {
            if(this.replyNumReceiver != null) {
                BroadcastUtil.unregisterSafely(this.view.getInputContext(), this.replyNumReceiver);
            }
            this.replyNumReceiver = null;
            this.receiverRegistered = false;
        }
    }

    @Override
    public boolean isFirstPage() {
        return false;
    }

    @Override
    public boolean isCustomMode() {
        return false;
    }

    /**
     * Passed as the day argument of every grouping call; public so a subclass can supply another
     * value.
     */
    public String getEmptyTag() {
        return "";
    }

    /**
     * Same cursor rule as requestComments, for the at-me list through requestNextPage.
     */
    private void loadAtMeComments(boolean isRefresh) {
        UploadLog.logDebug("MessageFragment", "enter getAtMeComments");
        String curReplyId = "";
        String curPubTime;

        if (isRefresh) {
            this.loadingMore = true;
            this.clearLastReplyInfo();
            this.view.setListViewSelection(0);
            curPubTime = "";
        } else {
            curReplyId = this.lastReplyId;
            curPubTime = this.lastPubTime;
        }

        requester.requestNextPage(curReplyId, curPubTime, isRefresh, this.httpCallback);
    }

    /**
     * Applies a get-more page. Code "0": new groups join all-news and applyFilteredCount returns
     * the rows to append; a filtered report count rebroadcasts the count. Rows are appended only
     * if the cursor moved, then image cache trimmed, up to 6 groups preloaded, totalCount raised
     * and the footer set from hasNext. Otherwise the footer depends on hasNext alone. A non-zero
     * code, missing data or missing comments give the retry footer.
     */
    private void handleHobbyResult(CommentListHobbyRes res, HttpRequest response) {
        if (res != null && res.getData() != null) {
            if ("0".equals("" + res.getCode())) {
                this.logLoadResult(this.requester.getPageIndex()-1, "0");
                CommentListHobby hobby = res.getData();
                if (hobby != null && hobby.getComments() != null) {
                    CommentList newComments = hobby.getComments();
                    List<Comment[]> result = null;
                    if (newComments.getNewList().size() > 0) {
                        if (this.commentList == null) {
                            this.commentList = new CommentList();
                        }

                        this.commentList.appendAllNews(newComments.getNewList());
                        result = this.commentList.applyFilteredCount(newComments.getNewList(), this.commentId, newComments.getRetHasFilteredReportNum());
                        if (newComments.getRetHasFilteredReportNum() > 0) {
                            this.getSendingType();
                        }
                    }

                    if (result != null && result.size() > 0 && this.updateLastComment(result)) {
                        ImageManager.getInstance().getCacheManager().trimAllToSize();
                        if (ListItemImagePreLoader.getInstance().isPreloadEnabled()) {
                            // Example: 4 groups preload 4; 10 groups preload 6.
                            int num = Math.min(6, result.size());
                            for (int i = 0; i < num; ++i) {
                                Comment[] vblog = result.get(i);
                                ListItemImagePreLoader.getInstance().preloadComments(vblog);
                            }
                        }
                        this.totalCount += result.size();
                        this.view.appendComments(result);
                        this.view.showState(0);
                        // A false hasNext leaves null, which hasMoreComments treats like any value
                        // other than "1".
                        this.hasMoreFlag = hobby.getHasNext().booleanValue() ? "1" : null;
                        if (this.hasMoreFlag != null && this.hasMoreFlag.trim().equalsIgnoreCase("1")) {
                            this.view.setListViewFootViewAddMore(true, true, false);
                        } else {
                            this.view.setListViewFootViewAddMore(true, false, false);
                            compareTask = new NamedTask("compareComments"){
                                @Override
                                public void run() {
                                    CommentListPresenter.this.compareComments(view.getCommentsInView());
                                }
                            };
                            TaskDispatcher.runOnNetworkPool(compareTask);
                        }

                        this.handler.sendEmptyMessage(100);
                    }
                    else if ("1".equals(hobby.getHasNext().booleanValue() ? "1" : null)) {
                        this.view.setListViewFootViewAddMore(false, true, false);
                    } else {
                        this.handler.sendEmptyMessage(2048);
                        this.view.setListViewFootViewAddMore(false, false, false);
                    }
                } else {
                    this.view.setListViewFootViewAddMore(true, true, true);
                }
            } else {
                this.logLoadResult(this.requester.getPageIndex()-1, "" + res.getCode());
                this.view.setListViewFootViewAddMore(true, true, true);
            }
        } else {
            // With no body at all the result is logged as "9999" and the list ends with message
            // 2048.
            this.logLoadResult(this.requester.getPageIndex()-1, "9999");
            this.view.setTopVisible(true);
            this.view.showState(0);
            this.handler.sendEmptyMessage(2048);
            this.view.setListViewFootViewAddMore(false, false, false);
        }
    }

    @Override
    public void onReplyListLoaded(String s, ReplyCommentList res) {
        this.commentList.appendRepliesToReplyList(s, 0, res.hasNext(), res.getReplyList());
        this.showComments(res.getReplyList().toArray(new Comment[0]), false);
        this.getSendingType();
        if (this.view.isScrolling() && this.commentGroups != null && this.commentGroups.size() > 0) {
            this.view.showCommentsWithFlag(this.commentGroups, true);
            TaskDispatcher.runOnNetworkPool(new NamedTask("CommentListView#onSend") {
                @Override
                public void run() {
                    refreshViewState();
                }
            });
        }

    }
    /**
     * Without a list the current groups are returned unchanged, so callers keep what is shown.
     */
    private List<Comment[]> loadCommentGroups(String articleId,String currentDay, boolean forceUseHotTab, boolean isAtTop){
        if(commentList==null) return commentGroups;
        return commentList.buildCommentGroups(articleId, currentDay, forceUseHotTab, isAtTop);
    }

    /**
     * Applies a page of replies only when the request had an orig_id and a list exists. A null ret
     * counts as "9999", and only "0" proceeds. The next flag comes from the comments; an empty
     * page with an empty flag becomes "0" so that reply list stops asking. Example: ret "0", no
     * replies, flag "" gives "0". Replies go in at pendingPage, then rows are rebuilt and redrawn
     * if non-empty.
     */
    private void handleThirdComment(HttpRequest s, Object object) {
        String originId = s.getUrlParams("orig_id");
        if (!TextUtils.isEmpty(originId) && this.commentList != null) {
            ReplyThirdCommentList res = (ReplyThirdCommentList) object;
            String hasNext, ret = res.getRet();
            if (ret == null) {
                hasNext = "9999";
            } else {
                hasNext = ret;
            }

            ret = res.getComments().hasNext();

            if (hasNext.trim().equalsIgnoreCase("0")) {
                List<Comment> list = res.getComments().getReply_list();
                hasNext = ret;
                if (list.size() == 0 && TextUtils.isEmpty(ret)) {
                    hasNext = "0";
                }

                this.commentList.appendRepliesToReplyList(originId, this.pendingPage, hasNext, list);

                this.commentList.setNewList(this.commentList.getAllNewsList());
                this.commentGroups = this.loadCommentGroups(this.commentId,getEmptyTag(), false,this.view.isAtTop());
                if (this.commentGroups != null && this.commentGroups.size() > 0) {
                    this.view.showCommentsWithFlag(this.commentGroups, true);
                }

            }
        }
    }

    /**
     * Installs a new first page. needShowEmpty, loadStep and loading are set before safeLoadStep
     * because loadStep runs only while initialized and loading are true and picks its branch from
     * loadStep. The list takes the view's type and the item, and reply-list type follows the same
     * rule as other rebuilds. The adapter then gets the cp id: cpInfo's chlid, else the item's
     * media id.
     */
    private void setCommentList(CommentList vResult){
        this.needShowEmpty = false;
        this.loadStep = 0;
        this.loading = true;
        this.commentList = vResult;
        this.commentList.setCommentListType(this.view.getCommentListType());
        this.commentList.setBindItem(item);
        CommentDataManager.log("enter onHttpRecvOK");

        if (CommentListHelper.canShowActions(this.view.getCommentListType())) {
            this.commentList.setReplyListType(true);
        }

        if (this.forceReload) {
            this.commentList.setReplyListType(false);
        }
        this.safeLoadStep();

        String cpChildId = null;
        if (this.cpInfo != null) {
            cpChildId = this.cpInfo.getChlid();
        }

        if (TextUtils.isEmpty(cpChildId) && this.item != null) {
            cpChildId = this.item.getMedia_id();
        }

        this.view.setAdapterCpChilid(cpChildId);
    }

    /**
     * Sends two events: the timing event with the page, and a result event that also carries
     * resCode. The clone keeps resCode out of the timing event. Example: page 0 with "1" sends
     * page "0", then page "0" with resCode "1".
     */
    private void logLoadResult(int page, String status) {
        Properties logProperties = this.createProperties(page);
        Properties resultProperties = (Properties)logProperties.clone();
        CommonParams.reportEventDirect(Application.getInstance(),"itil_load_comment_time", logProperties);
        resultProperties.setProperty("resCode", "" + status);
        CommonParams.reportEventForced(Application.getInstance(),"itil_load_comment_time_result", resultProperties);
    }

    // ---- The rest of CommentListContract.Presenter: what the list views call ----

    // Set by the view: rose (live) layout, guest and rank lists, automatic loading, offline
    // article, advert state and the last touch.
    public boolean roseMode = false;
    /**
     * Stored for the views; fromGuest is also passed to the list held at the time it is set.
     */
    public boolean fromGuest = false;
    public List<Comment[]> oldRankList;
    public boolean autoLoad = true;
    public boolean offline = false;
    public boolean advertRated = false;
    public boolean advertVisible = false;
    public boolean sofaShown = false;
    public int lastTouchY;

    @Override
    public int getListType() {
        // Uses the view's type when a view exists, otherwise the stored request type.
        return this.view != null ? this.view.getCommentListType() : this.listType;
    }

    @Override
    public void onCommentGroupClick(int position, Comment[] comments, View view) {
        this.onReplyItemClick(position, comments, view);
    }

    @Override
    public void setUiHandler(Handler handler) {
        this.setHandler(handler);
    }

    @Override
    public void onItemLoaded(Item item) {
        this.setItem(item);
    }

    @Override
    public void onCpInfoLoaded(CpInfo cpInfo) {
        this.setCpInfo(cpInfo);
    }

    @Override
    public void setCommentSection(CommentListHelper commentListHelper) {
        this.setListHelper(commentListHelper);
    }

    @Override
    public CommentListHelper getCommentSection() {
        return this.getListHelper();
    }

    @Override
    public void onCommentSent(String commentId, String replyId, int count) {
        if (this.view != null) {
            this.view.showSendTip(commentId, replyId, count);
        }
    }

    @Override
    public void loadReplies(String articleId, String commentId, String replyId, int page) {
        // One reply page at a time, as in sendComment.
        if (this.commentPending) {
            return;
        }
        this.commentPending = true;
        this.pendingPage = page;
        requester.requestCommentDetail(articleId, commentId, replyId, "", replyComment, httpCallback);
    }

    @Override
    public void loadCommentPage(String replyId, String commentId, String cpName, String requestKey, int page) {
        requester.requestComments(replyId, commentId, cpName, requestKey, page, this.httpCallback);
    }

    @Override
    public void setLoading(boolean flag) {
        this.loading = flag;
    }

    @Override
    public boolean handleHttpCallback(HttpCallback callback) {
        return this.loadNewComments(callback);
    }

    @Override
    public boolean isHotListEmpty() {
        return this.commentList == null || this.commentList.getHotList().isEmpty();
    }

    @Override
    public void onHeaderCountChanged(int newCount) {
        this.initHeaderCount = newCount;
    }

    @Override
    public void onSubItemClick(int position, View view) {
        this.onItemLongClick(position, view);
    }

    @Override
    public void onCommentLiked(Comment comment) {
        CommentListHelper.voteComment(comment, true);
    }

    @Override
    public void onDetach() {
        this.hideRetryView();
    }

    @Override
    public void setChannelId(String channelId) {
        this.onPageIdChanged(channelId);
    }

    @Override
    public String getChannelId() {
        return this.channelId;
    }

    @Override
    public void scrollToPosition(int position) {
        if (this.view != null) {
            this.view.setListViewSelection(position);
        }
    }

    @Override
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public boolean hasMoreComments() {
        return "1".equals(this.hasMoreFlag)
                || (this.commentList != null && "1".equals(this.commentList.getTrimmedNext()));
    }

    @Override
    public CommentSectionTitleItem getSectionTitleItem(int position) {
        return this.getSectionTitle(position);
    }

    @Override
    public void onCommentDeleted(String commentId) {
        // commentId is the deleted comment's reply id.
        if (this.commentGroups == null || TextUtils.isEmpty(commentId)) {
            return;
        }
        // Searches every comment of every group, not only heads; the first match goes through
        // onCommentChanged and later duplicates are left alone.
        for (Comment[] group : this.commentGroups) {
            if (group == null) {
                continue;
            }
            for (Comment c : group) {
                if (c != null && commentId.equals(c.getReplyId())) {
                    this.onCommentChanged(c);
                    return;
                }
            }
        }
    }

    @Override
    public void setRefreshing(boolean b) {
        this.setSofaVisible(b);
    }

    @Override
    public void loadCachedComments() {
        // Comments this user sent that the server has not returned yet.
        List<Comment[]> cached = CommentCache.getInstance().getCachedComments(this.commentId);
        // Each cached group goes through addNewCommentsHelper, so each one rebuilds and redraws
        // the rows.
        if (cached != null) {
            for (Comment[] comments : cached) {
                this.addNewCommentsHelper(comments);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (this.view != null) {
            this.view.setListViewFootViewAddMore(true, enabled, false);
        }
    }

    @Override
    public int getCommentPosition() {
        // Index of the group holding the comment this list was opened for, -1 without one.
        if (this.replyComment != null && this.commentGroups != null) {
            // Matches group heads by reply id. Example: heads r1, r2, r3 and reply comment r2
            // gives 1.
            for (int i = 0; i < this.commentGroups.size(); i++) {
                Comment[] group = this.commentGroups.get(i);
                if (group != null && group.length > 0 && group[0] != null
                        && TextUtils.equals(group[0].getReplyId(), this.replyComment.getReplyId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void reportExpose() {
        if (this.view == null) {
            return;
        }
        // Reports the head comment of each group currently visible.
        for (Comment[] group : this.view.getCommentsInView()) {
            if (group != null && group.length > 0) {
                CommentExposureReporter.report(group[0]);
            }
        }
    }

    @Override
    public void upData() {
        if (this.view != null && this.commentGroups != null) {
            this.view.showComments(this.commentGroups);
        }
    }

    @Override
    public void showLoading() {
        if (this.view != null) {
            this.view.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (this.view != null) {
            this.view.hideLoading();
        }
    }

    @Override
    public boolean isLandingPage() {
        return this.isCustomMode();
    }

    @Override
    public void refreshList() {
        if (this.view != null && this.commentGroups != null) {
            this.view.showCommentsWithFlag(this.commentGroups, true);
        }
    }

    @Override
    public void resetState() {
        this.needShowEmpty = true;
        this.loading = false;
        this.loadStep = 0;
    }

    @Override
    public void onShow() {
        this.registerReplyReceiver();
    }

    @Override
    public void onHide() {
        this.hideRetryView();
    }

    @Override
    public void init(Context context, int listType, String sourcePage) {
        this.showCommentDialog(context, listType, sourcePage);
    }

    @Override
    public Item getItem() {
        return this.item;
    }

    @Override
    public void setCommentId(String commentId) {
        this.commentId = commentId == null ? "" : commentId.trim();
    }

    @Override
    public CommentListHelper getCommentListHelper() {
        return this.getListHelper();
    }

    @Override
    public void setCommentListHelper(CommentListHelper helper) {
        this.setListHelper(helper);
    }

    @Override
    public boolean isReleased() {
        return this.released;
    }

    @Override
    public boolean isRoseMode() {
        return this.roseMode;
    }

    @Override
    public void setRoseSlideShow(boolean show) {
        this.roseMode = show;
    }

    @Override
    public void startLoad() {
        if (!this.initialized) {
            this.init();
        }
        this.isDataEmpty();
    }

    @Override
    public void loadFirstPage() {
        this.loadNewComments(null);
    }

    @Override
    public void resume() {
        this.onStart();
    }

    @Override
    public void resumeComments() {
        this.retryRequest();
    }

    @Override
    public void destroy() {
        this.release();
    }

    @Override
    public void onDetached() {
        this.hideRetryView();
    }

    @Override
    public boolean isDataLoaded() {
        return !this.isListEmpty();
    }

    @Override
    public boolean isFirstPageLoaded() {
        // True once a list is held and setCommentList has cleared needShowEmpty.
        return this.commentList != null && !this.needShowEmpty;
    }

    @Override
    public boolean hasNoMoreData() {
        return this.hasNoComments();
    }

    // The album's list asks the same before showing its lonely footer text.
    public boolean hasReplies() {
        return this.hasNoComments();
    }

    @Override
    public boolean needRetry() {
        // True only when no first page arrived and nothing is shown.
        return this.needShowEmpty && this.isListEmpty();
    }

    @Override
    public void showNetworkError() {
        TipsToast2.getInstance().showLegacyTipsAlt(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
        if (this.view != null) {
            this.view.setTopVisible(false);
        }
    }

    @Override
    public void onFirstPageShown() {
        // Shows the first page that setCommentList stored, with its footer and count.
        this.loadMoreComments();
    }

    @Override
    public void onMyCommentViewCreated() {
        if (this.ui != null && this.view != null) {
            this.ui.setAdapterHelper(this.view.getCommentHeaderView());
            this.ui.setViewHelper((IBaseListViewHelper) this.view.getRecyclerView());
        }
    }

    @Override
    public void loadAtMeComments() {
        this.loadAtMeComments(true);
    }

    @Override
    public void loadMoreAtMe() {
        this.loadAtMeComments(false);
    }

    @Override
    public void loadUserComments() {
        this.requestComments(true);
    }

    @Override
    public void loadMoreUserComments() {
        this.requestComments(false);
    }

    @Override
    public void loadMoreGuestComments() {
        this.onLoadFailed();
    }

    @Override
    public void preloadNextPage() {
        // The next page of the article's comments, once per page while one is in flight.
        if (!this.loadingMore && this.hasMoreComments()) {
            this.loadingMore = true;
            this.onResume();
        }
    }

    @Override
    public int getCommentNum() {
        return this.getCommentCount();
    }

    @Override
    public int getTotalCount() {
        return this.getCommentTotal();
    }

    @Override
    public CommentPager.PageInfo getPageInfo() {
        // Bundles the requester's page index, the more flag and the cursor's reply id and pub
        // time.
        return new CommentPager.PageInfo(requester.getPageIndex(), this.hasMoreComments(), this.lastReplyId, this.lastPubTime);
    }

    @Override
    public List<Comment[]> getOldRankList() {
        return this.oldRankList;
    }

    @Override
    public void setOldRankList(List<Comment[]> list) {
        this.oldRankList = list;
    }

    @Override
    public void setFromGuest(boolean fromGuest) {
        this.fromGuest = fromGuest;
        if (this.commentList != null) {
            this.commentList.setFromGuest(fromGuest);
        }
    }

    @Override
    public void setFromRank(boolean fromRank) {
        this.setRequesting(fromRank);
    }

    @Override
    public void setImgUrl(String url) {
        this.setReplyTarget(url);
    }

    @Override
    public void setVid(String vid) {
        this.onKeywordChanged(vid);
    }

    @Override
    public void setOpenFrom(String openFrom) {
        this.setTitleText(openFrom);
    }

    @Override
    public void setIsOffline(boolean offline) {
        this.offline = offline;
    }

    @Override
    public void setOperationType(int type) {
        this.onTabSelected(type);
    }

    @Override
    public void setQaComment(Comment comment) {
        this.setReplyComment(comment);
    }

    @Override
    public void setShowFive(boolean showFive) {
        this.setNeedRefresh(showFive);
    }

    @Override
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public void setSelectedComments(Comment[] comments) {
        this.onCommentsAppended(comments);
    }

    @Override
    public void setDisplayMode(int displayMode) {
        this.onHeaderCountChanged(displayMode);
    }

    @Override
    public void setClickedItemData(int position, Comment[] comments, View view) {
        if (this.ui != null) {
            this.ui.setClickedItemData(position, comments, view);
        }
    }

    @Override
    public void onItemClicked(int position, View view) {
        this.onItemViewClick(position, view);
    }

    @Override
    public void onItemLongClicked(int position, View view) {
        this.onItemLongClick(position, view);
    }

    @Override
    public void onSourceClick() {
        this.loadMediaHelper();
    }

    @Override
    public void onTouchY(int rawY) {
        this.lastTouchY = rawY;
    }

    @Override
    public void onSofaShown() {
        this.sofaShown = true;
    }

    @Override
    public void onMediaIconHidden() {
        // Without an icon the source text still opens the media page, so the cp comes from the
        // item.
        if (this.item != null) {
            this.onBackPressed();
        }
    }

    @Override
    public void prepareUpComment() {
        if (this.ui != null && this.selectedComments != null) {
            this.ui.setCommentData(-1, this.selectedComments, null);
        }
    }

    @Override
    public void requestCommentCount() {
        this.initCommentNum();
    }

    @Override
    public boolean shouldShowSofa() {
        return this.isListEmpty();
    }

    @Override
    public boolean shouldKeepData() {
        // A newly shown article always starts from an empty list.
        return false;
    }

    @Override
    public boolean isCommentEnabled() {
        return this.item != null && !ForbiddenCommentNewsStore.isForbiddenCommentNews(this.item.getId());
    }

    @Override
    public boolean isSectionTitleDisabled() {
        return this.view == null || !this.isPlainListType();
    }

    @Override
    public boolean shouldSkipSectionTitle(Comment comment) {
        return comment == null || this.isCommentDeletable(comment) || "advert_large".equals(comment.getUin());
    }

    @Override
    public String getSectionTitle(Comment comment) {
        return this.getCommentText(comment);
    }

    @Override
    public void hideSectionTitle() {
        this.onLoadSuccess();
    }

    @Override
    public void updateSectionTitle(String title, String topIcon, String fontColor, int defaultIcon) {
        this.sendReply(title, topIcon, fontColor, defaultIcon);
    }

    @Override
    public void updateTitleBar(String title, String icon, String fontColor, String channel, int defaultIcon) {
        this.sendReply(title, icon, fontColor, defaultIcon);
    }

    @Override
    public boolean isAdvertRated() {
        return this.advertRated;
    }

    @Override
    public void setAdvertVisible(boolean visible) {
        this.advertVisible = visible;
        if (visible) {
            this.advertRated = true;
        }
    }

    @Override
    public void sendReply(String commentId, String replyId, int type) {
        this.sendComment(commentId, replyId, type);
    }

    @Override
    public void onNewComment(Comment comment) {
        if (comment == null || TextUtils.isEmpty(comment.getReplyId())) {
            return;
        }
        if (!TextUtils.isEmpty(comment.getParentid())) {
            this.addReplyToParent(comment);
        } else {
            this.insertNewComment(comment);
        }
    }

    @Override
    public void onReplyListUpdated(String replyId, ReplyCommentList list) {
        this.onReplyListLoaded(replyId, list);
    }

    @Override
    public boolean checkIsFirstViewTop() {
        return this.view.getRecyclerView().checkIsFirstViewTop();
    }

    public boolean handleShareResult(HttpCallback callback) {
        // Starts a first-page load with the given callback, as handleHttpCallback does.
        return handleHttpCallback(callback);
    }

    /**
     * The callback of the list's comment requests; presenters of other lists override it.
     */
    public HttpCallback createHttpTask() {
        return createHttpCallback();
    }

    /**
     * The helper that locates and loads the comments of this list.
     */
    public CommentListHelper locateAndLoadComments() {
        return this.getListHelper();
    }
}

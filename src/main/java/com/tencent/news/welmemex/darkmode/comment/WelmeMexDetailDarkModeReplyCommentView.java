/*
 * Loads, lists and updates the replies under one original comment inside a dark-mode
 * pull-to-refresh panel. initWithIntent must run first: it reads the ids, creates the helper and
 * then the adapter, and wires the click and footer listeners. Requests go out with this view as
 * callback, and onHttpRecvOK routes each response by its tag: a first page replaces
 * replyCommentList, a further page is appended, and a third-level reply list is merged in. Each
 * path rebuilds the adapter data as origComment followed by allComments. show and hide attach and
 * detach the event listeners, and resetState clears everything, broadcasting the final reply
 * count.
 */
package com.tencent.news.welmemex.darkmode.comment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.welmemex.darkmode.view.PullRefreshListViewDarkMode;
import com.tencent.news.welmemex.darkmode.view.PullToRefreshFrameLayoutDarkMode;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.model.pojo.ReplyThirdCommentList;
import com.tencent.news.model.pojo.UpdateAgreeCountEvent;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentReplyOriginalArticleBar;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListViewHelper;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.renews.network.base.command.HttpCode;

import app.cache.UserFocusCache;
import app.comment.detail.ConditionalTitleBarStyle;
import app.comment.detail.DarkModeCommentListAdapter;
import app.comment.event.CommentEventManager;
import app.comment.manager.CommentFacade;
import app.comment.image.CommentListHelper;
import app.comment.list.BottomCommentListener;
import app.comment.list.ReplyContentListAdapter;
import app.device.BroadcastUtil;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.rx.StickyEventBus;
import app.user.session.UserInfoManager;
import rx.Subscription;
import rx.functions.Action1;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复列表view
 * 完成：请求、构建cell数据、显示、评论相关操作，
 * 不完成:显示原文
 */
public class WelmeMexDetailDarkModeReplyCommentView extends PullToRefreshFrameLayoutDarkMode implements HttpCallback, BottomCommentListener, AbsTopicTagCpCache.ChannelChangeListener {

    public static final String TAG = "WelmeMexDetailDarkModeReplyCommentView";
    /**
     * The pull-refresh list owned by the parent layout, cast once in initListAndCache.
     */
    public PullRefreshListViewDarkMode listView;

    /**
     * The comment under the last tap or long press on the list, looked up through the adapter.
     */
    public Comment clickedComment;
    /**
     * Copied from every page response; "1" keeps the footer offering more, and "0" marks all
     * replies as fetched.
     */
    public String hasNext = "";
    /**
     * The pub time, reply id and coral score of the last accepted reply form the paging cursor
     * kept by updateLastCursor; lastCoralScore is sent when the footer asks for the next page.
     */
    public String lastPubTime = "";
    public String lastReplyId = "";
    public String lastCoralScore = "";
    /**
     * Size of the rebuilt reply list, which leaves out origComment.
     */
    public int replyCount = 0;
    /**
     * Count broadcast by resetState when above zero: set from server totals, one more per
     * added-comments event and one less per deletion.
     */
    public int totalReplyCount = 0;

    public String articleId;
    public String commentId;
    public String origId;
    public String cpChildId;

    /**
     * Reply to scroll to and force-expand after the first page loads; empty means no scroll.
     */
    public String replyId;
    /**
     * Reply count carried in the intent; the server total replaces totalReplyCount only when it
     * reaches this number.
     */
    public int replyNum;
    /**
     * Root comment shown at adapter position 0, ahead of every reply.
     */
    public Comment origComment;
    /**
     * Comment from the intent whose agree and poke counts replace the server's on origComment.
     */
    public Comment commentKey;
    public Item item;

    public ReplyCommentList replyCommentList;//管理评论列表的对象,添加新闻,过滤新闻的方法
    /**
     * Built reply list taken from replyCommentList, without origComment.
     */
    public List<Comment> allComments;
    public ReplyContentListAdapter adapter;
    public DarkModeCommentListAdapter commentListHelper;//评论管理类，
    /**
     * Last reply-list request; resetState cancels it. Third-level requests are never stored here.
     */
    public HttpRequest request;
    /**
     * Non-null only while subscribed, which keeps subscribeAgreeCountUpdate from subscribing
     * twice.
     */
    public Subscription updateSubscription;
    public CommentReplyOriginalArticleBar originalArticleBar;

    /**
     * True from initWithIntent until resetState; filterData and onHttpRecvOK do nothing while it
     * is false, so late responses cannot refill a cleared panel.
     */
    public boolean intentReady;

    /**
     * 回复评论请求是否正在进行
     */
    public boolean isThirdRequesting = false;

    /**
     * Registered with CommentFacade only between show and hide; each callback rebuilds or redraws
     * the adapter data.
     */
    public CommentEventManager.Listener commentEventListener = new CommentEventManager.Listener() {
        @Override
        public void onRefresh() {
            // Rebuilds only when replies exist; with no replies the current adapter data is kept.
            if (adapter != null && allComments != null && allComments.size() > 0) {
                List<Comment> listSource = new ArrayList<Comment>();
                if (origComment != null) {
                    listSource.add(origComment);
                }
                listSource.addAll(allComments);
                adapter.setDataList(listSource);
                adapter.bindReplyList(origComment, allComments);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCommentsAdded(Comment[] comments, boolean z) {
            // A reply posted before the first page arrives still needs a list, so one is created
            // and loaded from the cache for commentId.
            if (replyCommentList == null) {
                replyCommentList = new ReplyCommentList();
                replyCommentList.getCachedComments(commentId, "", false);
            }
            replyCommentList.addVirtualComment(comments);
            filterData();
            showState(0);
            if (listView != null) {
                // The footer state follows the list's own hasNext, so a locally added reply leaves
                // paging as it was.
                if (replyCommentList.hasNext().equals("1")) {
                    listView.setFootViewAddMore(true, true, false);
                } else {
                    listView.setFootViewAddMore(true, false, false);
                }
            }
            // Raised once per call, however many comments the array holds.
            totalReplyCount++;
        }

        @Override
        public void onCommentDown(String replyId, String pokeCount) {
            // Only origComment is updated here; replies change through the agree-count event in
            // updateAgreeCount.
            if (origComment != null && replyId.equals(origComment.getReplyId())) {
                origComment.setHadDown(true);
                origComment.setPokeCount(pokeCount);
                origComment.setUserCacheKey(UserInfoManager.getUserInfo().getUserCacheKey());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCommentDeleted(Comment comment, boolean z) {
            if (replyCommentList == null) {
                return;
            }
            // After the delete, virtual replies are filtered again and the list is rebuilt, so
            // replyCount and the adapter match what remains.
            replyCommentList.deleteComment(comment, origId);
            replyCommentList.filterVirtualReplyComment(commentId, origId);
            replyCommentList.buildAllReplyList();
            allComments = replyCommentList.getAllReplyList();
            replyCount = allComments.size();
            List<Comment> listSource = new ArrayList<Comment>();
            if (origComment != null) {
                listSource.add(origComment);
                adapter.bindReplyList(origComment, allComments);
            }
            listSource.addAll(allComments);
            // The broadcast count drops by one per deletion, to match the increment in
            // onCommentsAdded.
            totalReplyCount--;
            adapter.setDataList(listSource);
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean isCurrentComment(String id) {
            // Matches on commentId alone; a null id never matches.
            return id != null && id.equals(commentId);
        }

        @Override
        public void onCommentUp(String replyId, String agreeCount) {
            if (origComment != null && replyId.equals(origComment.getReplyId())) {
                origComment.setHadUp(true);
                origComment.setAgreeCount(agreeCount);
                origComment.setUserCacheKey(UserInfoManager.getUserInfo().getUserCacheKey());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReplyUpdated(String first, String second, String third) {
        }
    };

    public WelmeMexDetailDarkModeReplyCommentView(Context context) {
        this(context, null);
    }

    public WelmeMexDetailDarkModeReplyCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the list is always fetched and the focus-cache
     * listener always added.
     */
    public WelmeMexDetailDarkModeReplyCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListAndCache();
    }

    /**
     * Expands the reply whose id matches replyId and scrolls it to a third of the view's height.
     * The position gets +1 because origComment occupies row 0: a match at index 4 selects row 5.
     * The loop does not stop at a match, so if several comments match, the scroll lands on the
     * last one.
     */
    private void scrollToReply() {
        List<Comment> comments = allComments;
        if (comments == null) {
            return;
        }
        for (Comment c : comments) {
            if (c == null) {
                continue;
            }
            if (!TextUtils.isEmpty(replyId) && replyId.equals(c.reply_id)) {
                c.forceExpand = true;
                int position = allComments.indexOf(c);
                listView.setSelectionFromTop(position + 1, getHeight() / 3);//+1是因为第一项是原评论主体
            }
        }
    }

    /**
     * Registering with UserFocusCache is what routes onChannelChange here.
     */
    private void initListAndCache() {
        listView = (PullRefreshListViewDarkMode) getPullRefreshListView();
        UserFocusCache.getInstance().addListener(this);
    }

    @Override
    public void applyEmptyLayoutTheme() {
        // Uses the same color as the list background and the loading view, so the empty state
        // blends in.
        Resources resources = mContext.getResources();
        if (emptyLayout != null) {
            emptyLayout.setBackgroundColor(resources.getColor(R.color.video_details_list_item_background_color_white_mode));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes its raw Y to the helper before normal dispatch, so the helper has it
        // even when a child consumes the event.
        if (null != commentListHelper) {
            commentListHelper.setListHeight((int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 过滤原评论和回复列表.
     */
    @Override
    public void filterData() {

        // Without an intent the adapter may not exist yet, so nothing is built.
        if (!intentReady) {
            return;
        }

        if(replyCommentList == null) {
            return;
        }
        List<Comment> listSource = new ArrayList<Comment>();

        if (null != origComment) {
            listSource.add(origComment);
        }

        // Starts from the plain reply list size and is replaced by the full built size below when
        // any replies exist.
        replyCount = replyCommentList.getReplyList().size();

        // 过滤已发表的回复列表中本地已经存在的回复评论
        replyCommentList.filterVirtualReplyComment(commentId, origId);

        allComments = replyCommentList.getAllReplyList();

        if (allComments != null && allComments.size() > 0) {
            // The adapter gets the number of hot replies as its highlight position, for example 3
            // for three hot replies, and 0 when there are no replies.
            int heightLightPos = replyCommentList.getReplyHotList().size();
            int replySize = allComments.size();
            for (int index = replySize - 1; index >= 0; index--) {
                Comment replyComment = allComments.get(index);
            }
            adapter.setHighlightPosition(heightLightPos);
            listSource.addAll(allComments);
            replyCount = replySize;
        } else {
            adapter.setHighlightPosition(0);
        }


        // The adapter links the root comment with its replies only when there is a root.
        if (origComment != null) {
            adapter.bindReplyList(origComment, allComments);
        }

        adapter.setDataList(listSource);
        adapter.notifyDataSetChanged();
    }

    /**
     * Blocks a second third-level request while one is running. Only the cancel, error and OK
     * callbacks for the QQNEWS_COMMENT_THIRD tag clear the flag again.
     */
    @Override
    public void getQQNewsCommentThird(String targetCommentId, String replyId) {
        // 防止重复请求(极端情况下可能存在用户多点)
        if (isThirdRequesting) {
            return;
        }

        isThirdRequesting = true;

        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance()
                .buildThirdPartyCommentsRequest(articleId, commentId, targetCommentId, replyId, (Comment) null), this);
    }

    @Override
    public void moreClick(int index, Comment[] comments, View view) {
        if (null != commentListHelper) {
            commentListHelper.refreshCommentsOrReply(index, comments, view);
        }
    }

    /**
     * Called through the UserFocusCache listener; it frees the adapter's resources but keeps its
     * data.
     */
    @Override
    public void onChannelChange() {
        if (null != adapter) {
            adapter.releaseResources();
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

        // A cancelled third-level request only clears its flag; any other cancelled request shows
        // state 2, the same state as a failed first page.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
            isThirdRequesting = false;
            return;
        }
        showState(2);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errorMsg) {

        // 获取原评论回复列表
        if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
            showState(2);
            // 获取更多回复评论列表
        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
            // A failed further page also shows the error message as a toast, so the list itself
            // stays as it was.
            listView.setFootViewAddMore(true, true, true);
            TipsToast2.getInstance().showGatedDefaultTips(errorMsg);
            // 回复一条回复
        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
            // The flag is cleared first so the user can try the same reply again.
            isThirdRequesting = false;
            TipsToast2.getInstance().showGatedDefaultTips(errorMsg);
        }
    }


    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
        // Drops responses with no tag and every response that arrives after resetState.
        if (httpRequest == null || httpRequest.getTag() == null || !intentReady) {
            return;
        }

        // Stays "9999" when the server gives no ret, so only an explicit "0" counts as success.
        String ret = "9999";

        // 获取原评论回复列表
        if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
            // A first page replaces the whole list; a null response becomes an empty list so the
            // calls below do not throw.
            replyCommentList = (ReplyCommentList) response;

            if (replyCommentList == null) {
                replyCommentList = new ReplyCommentList();
            }

            ret = replyCommentList.getRet();
            ret = ret == null ? "9999" : ret;
            hasNext = replyCommentList.hasNext();

            // The pull indicator stops before the branch, so it ends on success and on failure
            // alike.
            listView.onRefreshComplete(true);

            if (ret.trim().equalsIgnoreCase("0")) {
                if (replyCommentList != null && replyCommentList.getOrigComment() != null) {
                    origComment = replyCommentList.getOrigComment();

                    // Counts from the intent win only when commentKey has a reply id.
                    if (commentKey != null) {
                        if (!TextUtils.isEmpty(commentKey.getReplyId())) {
                            origComment.setAgreeCount(commentKey.getAgreeCount());
                            origComment.setPokeCount(commentKey.getPokeCount());
                        }
                    }
                }

                // 评论列表为空的时候
                if (replyCommentList.getReplyList().size() <= 0
                        && replyCommentList.getReplyHotList().size() <= 0
                        && replyCommentList.getOrigComment() == null) {
                    // Both branches show state 0; only when nothing was counted before is the
                    // footer set to its no-more form.
                    if (replyCount > 0) {
                        showState(0);
                    } else {
                        showState(0);
                        listView.setFootViewAddMore(true, false, false);
                    }
                }
                // 要把新返回的数据加入列表中
                else {

                    // Tags hot and normal replies with origId so each one knows its base comment.
                    setBaseReplyIds(replyCommentList.getReplyHotList());
                    List<Comment> newsList = replyCommentList.getReplyList();
                    setBaseReplyIds(newsList);
                    preloadImages(newsList);
                    // 因为这里加载完之后就需要显示，所以需要将内存中已保存的列表直接追加
                    replyCommentList.setAllNewsList(null);
                    replyCommentList.appendToAllNewsList(newsList);

                    // filterData must come first: scrollToReply searches the rebuilt allComments.
                    filterData();
                    // 滚要滚动到该评论处
                    scrollToReply();
                    showState(0);

                    // Server total plus local virtual replies; with total 20, virtual 2 and
                    // replyNum 15, totalReplyCount becomes 22, and with replyNum 0 it is left
                    // alone.
                    int interval = replyCommentList.getCommentTotal() + replyCommentList.getVirtualCommentCount();
                    // 通过是否返回了remark信息来判断是否需要多点加载
                    if (hasNext != null && hasNext.trim().equalsIgnoreCase("1") && updateLastCursor(newsList)) {
                        listView.setFootViewAddMore(true, true, false);
                        if (replyNum > 0 && interval >= replyNum) {
                            totalReplyCount = interval;
                        }
                    } else if (hasNext != null && hasNext.trim().equalsIgnoreCase("1")) {
                        listView.setFootViewAddMore(false, true, false);
                        if (replyNum > 0 && interval >= replyNum) {
                            totalReplyCount = interval;
                        }
                    } else {
                        listView.setFootViewAddMore(true, false, false);
                        replyCommentList.hasGetAllData();
                        totalReplyCount = replyCommentList.getAllReplyList().size();
                    }
                }

            } else {
                showState(2);
            }

            // 获取更多回复评论列表
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
            // A further page is merged into the existing list rather than replacing it.
            ReplyCommentList newsList = (ReplyCommentList) response;

            ret = newsList.getRet();
            ret = ret == null ? "9999" : ret;
            hasNext = newsList.hasNext();

            listView.onRefreshComplete(true);

            if (ret.trim().equalsIgnoreCase("0")) {
                showState(0);

            /*
             * 	更多判断
        	 */
                List<Comment> replyList = newsList
                        .getReplyList();

                setBaseReplyIds(replyList);
                // A page is appended only when its last reply moves the cursor, so the same page
                // arriving twice is not added again.
                if (null != replyCommentList && null != replyList && replyList.size() > 0 && updateLastCursor(replyList)) {

                    // Drops replies already held before appending, then rebuilds so allComments
                    // includes the new page.
                    replyCommentList.filterMoreNewCommments(replyList);
                    replyCommentList.appendToAllNewsList(replyList);
                    replyCommentList.buildAllReplyList();
                    preloadImages(replyList);

                    allComments = replyCommentList.getAllReplyList();

                    replyCount = allComments.size();

                    List<Comment> listSource = new ArrayList<Comment>();
                    if (null != origComment) {
                        listSource.add(origComment);
                        adapter.bindReplyList(origComment, allComments);
                    }

                    listSource.addAll(allComments);

                    adapter.setDataList(listSource);

                    // 说明还有没加载的评论
                    if (hasNext != null && hasNext.trim().equalsIgnoreCase("1")) {
                        listView.setFootViewAddMore(true, true, false);
                    } else {
                        listView.setFootViewAddMore(true, false, false);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // No usable page: the footer keeps offering more when hasNext is "1";
                    // otherwise it switches to its no-more form.
                    if (hasNext != null && hasNext.trim().equalsIgnoreCase("1")) {
                        listView.setFootViewAddMore(false, true, false);
                    } else {
                        adapter.notifyDataSetChanged();
                        listView.setFootViewAddMore(true, false, false);
                    }
                }

                // 如果是最新的一页
                if (null != replyCommentList
                        && hasNext != null
                        && hasNext.trim().equalsIgnoreCase("0")) {
                    replyCommentList.hasGetAllData();
                    totalReplyCount = replyCommentList.getAllReplyList().size();
                }

            } else {
                // A failed further page leaves the list untouched and resets only the footer.
                listView.setFootViewAddMore(false, true, false);
            }

            // 回复一条回复
        } else if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
            // Cleared before handling, so a response that cannot be merged still unblocks later
            // requests.
            isThirdRequesting = false;
            handleThirdCommentResponse(httpRequest, response);
        }

    }


    /**
     * 点击评论详情内div
     */
    @Override
    public void popWritingCommentWindow() {
        if (null != commentListHelper) {
            commentListHelper.openWriteActivity(false);
        }
    }

    /**
     * @param clickedItem 当前被点击的item
     */
    @Override
    public void setClickedItemData(int position, Comment clickedItem, View view) {

        if (null != commentListHelper) {
            // The helper takes an array, so the single tapped comment is wrapped.
            Comment[] comment = {clickedItem};
            commentListHelper.setCommentsFromView(position, comment, view);
        }
    }

    @Override
    public void setClickedReplyItemData(int position, Comment replyItem, View view) {

        if (null != commentListHelper) {
            commentListHelper.setSingleComment(position, replyItem, view);
        }
    }

    /**
     * 点击分享
     */
    @Override
    public void shareComment() {

        if (null != commentListHelper) {
            commentListHelper.shareCurrentComments();
        }
    }

    /**
     * 点击/长按 通知listItem弹框原文
     */
    @Override
    public void showOriginalArticle() {

        if (null != commentListHelper) {
            commentListHelper.openArticleComments();
        }
    }

    /**
     * 点击赞
     */
    @Override
    public void upComment() {
        if (null != commentListHelper) {
            commentListHelper.toggleVote(true);
        }
    }

    /**
     * adapter使用
     */
    public void setCommentListHelper(DarkModeCommentListAdapter commentListHelper) {
        // Must be called before initWithIntent to take effect; otherwise ensureCommentListHelper
        // creates a default helper.
        this.commentListHelper = commentListHelper;
    }

    public Intent buildWriteIntent() {
        Intent intent = new Intent();

        // The item extra is always put, even when null; the channel is added only for a non-null
        // item.
        intent.putExtra("com.tencent.news.write", (Parcelable) item);
        if (item != null) {
            intent.putExtra("com.tencent.news.write.channel", item.getChannel());
        }

        // The tran extra is added only for a root whose msg type is not "3" and whose support flag
        // is not "1"; the orig extra below is always put, even when null.
        if (origComment != null
                && !origComment.getMsgType().equals("3")
                && !origComment.getIsSupportMsg().equals("1")) {
            intent.putExtra("com.tencent.news.write.tran", (Parcelable) origComment);
        }

        intent.putExtra("com.tencent.news.write.orig", (Parcelable) origComment);

        return intent;
    }

    public void ensureCommentListHelper() {
        if (commentListHelper == null) {
            // Runs only when no helper was set, so a helper from setCommentListHelper is kept.
            commentListHelper = new DarkModeCommentListAdapter(getContext(), 6, "half_replylist");
        }
    }

    public void subscribeAgreeCountUpdate() {

        if (null == updateSubscription) {
            updateSubscription =
                    StickyEventBus.getInstance().observe(UpdateAgreeCountEvent.class)
                            .subscribe(new Action1<UpdateAgreeCountEvent>() {
                                @Override
                                public void call(final UpdateAgreeCountEvent event) {
                                    if (null != event) {
                                        updateAgreeCount(event);
                                    }
                                }
                            });
        }
    }

    public void unsubscribeAgreeUpdate() {
        // The field is nulled even when already unsubscribed, so the next
        // subscribeAgreeCountUpdate creates a new subscription.
        if (null != updateSubscription && !updateSubscription.isUnsubscribed()) {
            updateSubscription.unsubscribe();
        }
        updateSubscription = null;
    }

    public CommentListHelper getCommentListHelper() {
        return commentListHelper;
    }

    /**
     * The reply panel opens: comment events and agree-count updates reach this view from now on.
     */
    public void show() {
        // hide undoes both registrations, so each show should be paired with one hide.
        CommentFacade.getInstance().addListener(commentEventListener);
        subscribeAgreeCountUpdate();
    }

    /**
     * The reply panel closes: the listeners of show are dropped and open popups close.
     */
    public void hide() {
        CommentFacade.getInstance().removeListener(commentEventListener);
        unsubscribeAgreeUpdate();
        dismissAllPopups();
    }

    public CommentListHelper getPresenter() {
        return getCommentListHelper();
    }

    /**
     * Clears the replies of the closed panel once its slide-out has ended.
     */
    public void clearContent() {
        // Like resetState, this also broadcasts the pending reply count.
        resetState();
    }

    // 预加载评论中的图片
    private void preloadImages(List<Comment> objs) {
        // A null or empty list, or a disabled preloader, skips the loop.
        if (null != objs) {
            final int size = objs.size();
            if (size == 0) {
                return;
            }

            if (ListItemImagePreLoader.getInstance().isPreloadEnabled()) {
                for (int i = 0; i < size; ++i) {
                    Comment e = objs.get(i);
                    ListItemImagePreLoader.getInstance().preloadComment(e);
                }
            }
        }
    }


    /**
     * Sets origId as the base reply id on every comment, so it must run after initWithIntent has
     * read origId.
     */
    private void setBaseReplyIds(List<Comment> comments) {
        if (null == comments) {
            return;
        }
        final int size = comments.size();
        for (int i = 0; i < size; i++) {
            comments.get(i).setBaseReplyId(origId);
        }
    }


    /**
     * Reads commentListHelper's theme, so ensureCommentListHelper must run first. The ids are
     * fixed when the adapter is created; resetState nulls the adapter so the next panel gets a new
     * one.
     */
    public void createAdapterIfNeeded() {

        if (adapter == null) {
            adapter = new ConditionalTitleBarStyle(getContext(), this, "", commentListHelper.getTheme(), "half_replylist");
            adapter.setReplyInitData(articleId, "", commentId, origId, replyId);
        }
    }

    /**
     * 设置用于popup命中thirdItem时会修改的参数
     *
     * @param intent
     */
    public void initWithIntent(Intent intent) {

        // Set first so responses and filterData are accepted from here on.
        intentReady = true;

        cpChildId = intent.getStringExtra("cp_chilid");
        articleId = intent.getStringExtra("article_id");
        commentId = intent.getStringExtra("comment_id");
        origId = intent.getStringExtra("orig_id");
        item = intent.getParcelableExtra("com.tencent.news.write");
        replyId = intent.getStringExtra("reply_id");
        replyNum = intent.getIntExtra("reply_num", 0);
        commentKey = (Comment) intent.getParcelableExtra("comment_key");

        // The helper has to exist before the adapter, because the adapter takes its theme.
        ensureCommentListHelper();


        createAdapterIfNeeded();
        adapter.setMediaId(cpChildId);
        adapter.setItem(item);


        if (listView != null) {
            listView.setAdapter(adapter);
        }

        if (item != null) {
            commentListHelper.setItem(item);
            commentListHelper.setChannelId(item.getChannel());
        }
        // Links the helper to the adapter and the list so the helper's actions reach this panel.
        commentListHelper.setAdapterHelper(adapter);
        commentListHelper.setViewHelper((IBaseListViewHelper) listView);

        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentListHelper != null) {
                    commentListHelper.onCommentViewClick(view);
                }
                ClickReporter.getInstance().report(view);
            }
        });

        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (commentListHelper != null) {
                    return commentListHelper.selectReplyView(view);
                } else {
                    return false;
                }
            }
        });

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Headers are subtracted so index 0 is origComment: with one header, position
                    // 1 gives index 0. The comment list opens only for index 0 or below; if
                    // getItemAt throws, showList stays false and only the click is reported.
                    int index = position - listView.getHeaderViewsCount();
                    boolean showList = false;
                    try {
                        clickedComment = adapter.getItemAt(index);
                        showList = index <= 0;
                    } catch (Exception e) {
                        // 取不到对应条目时不弹出列表
                    }

                    if (showList && commentListHelper != null) {
                        Comment[] comment = {clickedComment};
                        commentListHelper.showCommentList(index, comment, view);
                    }
                    ClickReporter.getInstance().report(parent, view, position, id);
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Long presses always return true. A reply row (index above 0) and a failed
                    // lookup consume the press with no action; only the root row opens the comment
                    // actions.
                    int index = position - listView.getHeaderViewsCount();
                    try {
                        clickedComment = adapter.getItemAt(index);
                        if (index > 0) {
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }

                    if (null != commentListHelper) {
                        Comment[] comment = {clickedComment};
                        commentListHelper.showCommentActions(index, comment, view);
                    }
                    return true;
                }
            });

            listView.setOnClickFootViewListener(new AbsPullRefreshListView.OnClickFootViewListener() {

                @Override
                public boolean onClickFootView(int status) {

                    // Status 12 is handed back unhandled; any other status requests the next page
                    // from the saved coral score.
                    if (12 == status) {
                        return false;
                    }

                    requestReplyList(lastCoralScore);

                    return true;
                }
            });

            listView.setBackgroundResource(getBackgroundResId());
        }

        // Retry reloads the first page with an empty score and shows state 3 while it loads.
        setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReplyList("");
                showState(3);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * Sends the count with commentId and origId through BroadcastUtil's permission broadcast, so
     * receivers can update that comment's reply number.
     */
    private void sendReplyNumberBroadcast(int number) {
        Intent newIntent = new Intent();
        newIntent.setAction("refresh.comment.reply.number.action");
        newIntent.putExtra("refresh_comment_number", number);
        newIntent.putExtra("refresh_comment_id", commentId);
        newIntent.putExtra("refresh_comment_reply_id", origId);
        BroadcastUtil.sendPermissionBroadcast(mContext, newIntent);
    }

    public void resetState() {
        // Broadcast before zeroing so receivers get the final count; nothing is sent when no
        // replies were counted.
        if (totalReplyCount > 0) {
            sendReplyNumberBroadcast(totalReplyCount);
            totalReplyCount = 0;
        }
        intentReady = false;
        articleId = "";
        commentId = "";
        origId = "";
        cpChildId = "";
        hasNext = "";
        lastPubTime = "";
        lastReplyId = "";
        lastCoralScore = "";
        replyCommentList = null;
        origComment = null;
        commentKey = null;
        item = null;
        replyCount = 0;
        if (allComments != null) {
            allComments.clear();
            allComments = null;
        }
        // Dropping the adapter makes the next initWithIntent build one with fresh ids.
        if (adapter != null) {
            adapter.resetPending();
            adapter = null;
        }

        replyId = "";
        replyNum = 0;

        // Cancels the pending reply-list request; intentReady is already false, so a response that
        // still arrives is ignored.
        if (request != null && !request.isCancelled()) {
            request.setCancelled(true);
        }
        request = null;
    }

    public void dismissAllPopups() {
        if (commentListHelper != null) {
            commentListHelper.dismissAll();
        }
    }


    @Override
    public void startOrStopLoading(boolean start) {

        // Draws only the loading circle, tinted with the list background color.
        if (loadingAnimView != null) {
            loadingAnimView.showLoadingCircleOnly(R.color.video_details_list_item_background_color_white_mode);
        }
    }

    /**
     * An empty score asks for the first page and lastCoralScore for the next; the request is
     * stored so resetState can cancel it.
     */
    public void requestReplyList(String coralScore) {
        request = NewsRequestFactory.getInstance()
                .commentReplyRequest(articleId, commentId, origId, coralScore);
        TaskDispatcher.submitRequest(request, this);
    }

    private void handleThirdCommentResponse(HttpRequest httpRequest, Object response) {
        // The orig_id URL parameter of the request names the reply that receives the third-level
        // list; without it, or without a loaded list, the response is ignored.
        String reply_id = httpRequest.getUrlParams("orig_id");
        if (TextUtils.isEmpty(reply_id) || replyCommentList == null) {
            return;
        }

        ReplyThirdCommentList newsList = (ReplyThirdCommentList) response;

        String ret = newsList.getRet();
        ret = ret == null ? "9999" : ret;
        String remark = newsList.getComments().hasNext();

        if (ret.trim().equalsIgnoreCase("0")) {

            List<Comment> listReplay = newsList.getComments().getReply_list();
            // An empty page with no hasNext is recorded as "0", like a last page.
            if (listReplay.size() == 0 && TextUtils.isEmpty(remark)) {
                remark = "0";
            }

            // Merges the nested replies under reply_id, then rebuilds so they appear in
            // allComments.
            replyCommentList.addReplyTwoComment(reply_id, remark, listReplay);

            replyCommentList.buildAllReplyList();
            allComments = replyCommentList.getAllReplyList();
            replyCount = allComments.size();
            List<Comment> listSource = new ArrayList<Comment>();
            if (null != origComment) {
                listSource.add(origComment);
                adapter.bindReplyList(origComment, allComments);
            }
            listSource.addAll(allComments);
            adapter.setDataList(listSource);
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Returns true only when the last comment has both a pub time and a reply id and that pair
     * differs from the saved cursor. If the saved cursor is ("100", "a"), a page ending in ("100",
     * "a") returns false and nothing changes, while one ending in ("120", "b") returns true and
     * saves the new time, id and coral score.
     */
    private boolean updateLastCursor(List<Comment> items) {

        if (items == null || items.size() == 0) {
            return false;
        }

        String lastTime = "", replyId = "";
        Comment lastComment = items.get(items.size() - 1);
        if (lastComment != null) {
            lastTime = lastComment.getPubTime() == null ? "" : lastComment.getPubTime();
            replyId = lastComment.getReplyId() == null ? "" : lastComment.getReplyId();
            if (!lastTime.equals("") && !replyId.equals("")) {
                if (lastTime.equals(lastPubTime) && replyId.equals(lastReplyId)) { // 保证lastTime/replyId不相同
                    return false;
                }

                lastPubTime = lastComment.getPubTime();
                lastReplyId = lastComment.getReplyId();
                lastCoralScore = lastComment.getCoralScore();

                return true;
            }
        }

        return false;

    }

    //监听赞的事件
    private void updateAgreeCount(UpdateAgreeCountEvent e) {

        // Walks the adapter data, origComment included, so index matches the adapter position. The
        // first comment with the event's reply id takes either the down count or the agree count;
        // it is replaced at that index and redrawn. An event with an empty reply id is ignored.
        if (null == e || null == adapter) {
            return;
        }

        String agreeCount = e.getAgreeCount();
        IteratorReadOnly<Comment> comments = adapter.getDataListIterator();
        String replyId = e.getReplyId();
        String count = e.getDownCount();
        boolean down = e.isDown();
        if (TextUtils.isEmpty(replyId)) {
            return;
        }

        int index = -1;
        while (comments.hasNext()) {
            Comment comment = comments.next();
            index++;
            if (comment != null && replyId.equals(comment.getReplyId())) {
                if (down) {
                    comment.setPokeCount(count);
                    comment.setHadDown(true);
                } else {
                    comment.setAgreeCount(agreeCount);
                    comment.setHadUp(true);
                }

                comment.setUserCacheKey(UserInfoManager.getUserInfo().getUserCacheKey());
                adapter.replaceItem(comment, index);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Shared by the list background so it matches the empty layout and the loading view.
     */
    public int getBackgroundResId() {
        return R.color.video_details_list_item_background_color_white_mode;
    }

    /**
     * The methods from here down are plain aliases, each handing its call straight to one method
     * above.
     */
    public Intent buildIntent() {
        return buildWriteIntent();
    }

    public void loadIntent(Intent intent) {
        initWithIntent(intent);
    }

    public void requestComments(String coralScore) {
        requestReplyList(coralScore);
    }

    /**
     * Same as clearContent: resets state and broadcasts the pending count.
     */
    public void release() {
        resetState();
    }

    public PullRefreshListView getListView() {
        return getPullRefreshListView();
    }
}

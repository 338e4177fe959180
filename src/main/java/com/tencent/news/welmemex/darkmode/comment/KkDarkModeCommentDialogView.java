/*
 * Shows one comment's conversation thread in a dark-mode pull-to-refresh list inside a dialog.
 * loadIntent must run first: it reads the comment and article from an Intent, derives the request
 * keys and builds the adapter and presenter. It also wires the click, footer and retry listeners.
 * requestComments and the footer then send conversation requests whose results come back to
 * onHttpRecvOK, which tells the first page from a later page by the request tag. The response is
 * kept in commentList, and its undeleted groups become commentGroups, the adapter's data.
 * refreshListener's callbacks and filterData rebuild that same pair. reset clears the state so the
 * view can be loaded again, while destroy only dismisses the presenter's popups.
 */
package com.tencent.news.welmemex.darkmode.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.welmemex.darkmode.view.PullRefreshListViewDarkMode;
import com.tencent.news.welmemex.darkmode.view.PullToRefreshFrameLayoutDarkMode;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListViewHelper;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.ui.view.LoadingAnimView;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.list.BottomCommentListener;
import app.comment.manager.CommentFacade;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.guest.focus.CommentPublishDialog;
import app.user.session.UserInfoManager;
import app.platform.base.util.CollectionUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.comment.detail.DarkModeCommentListAdapter;
import app.comment.detail.LightTitleBarStyle;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the results of its own requests through HttpCallback; most BottomCommentListener
 * callbacks are passed to the presenter and do nothing while no presenter exists.
 */
public class KkDarkModeCommentDialogView extends PullToRefreshFrameLayoutDarkMode implements HttpCallback, BottomCommentListener {
    public static final String TAG = "KkDarkModeCommentDialogView";
    /**
     * Created lazily by initAdapter and set to null by reset, so each loadIntent after a reset
     * builds a fresh one; its data list is always the current commentGroups.
     */
    public LightTitleBarStyle adapter;
    public String channel;
    public String commentKey;
    /**
     * Each element is one group of comments; the group's last comment is the one matched by reply
     * id in markUp and markDown and by request id in appendComments.
     */
    public List<Comment[]> commentGroups;
    /**
     * Holds the pages received so far plus the ids marked deleted; getNetCommentsNotDeleted on it
     * is the only source of commentGroups.
     */
    public CommentList commentList;
    public Comment comment;
    /**
     * Trimmed next flag of the latest response; only the value "1" selects the footer setup that
     * offers more.
     */
    public String hasMore = "";
    public Item item;
    public PullRefreshListViewDarkMode listView;
    public HttpRequest request;
    public Comment[] selectedComments;
    public String replyId;
    public String secondKey;
    /**
     * Paging cursor passed as the fourth request argument by the footer; requestComments and the
     * retry button pass an empty string instead.
     */
    public String listKey;
    public DarkModeCommentListAdapter presenter;
    /**
     * Set by loadIntent and cleared by reset; filterData does nothing while it is false.
     */
    public boolean initialized = false;
    /**
     * Keeps commentList and commentGroups in step with comment changes reported from elsewhere;
     * each handler returns early when nothing has been loaded yet.
     */
    public CommentFacade.CommentListener refreshListener = new CommentFacade.CommentListener() {
        @Override
        public boolean isSameArticle(String articleId) {
            // Matches on secondKey, the comment id resolved in loadIntent, not on commentKey; a
            // null id never matches.
            return articleId != null && articleId.equals(KkDarkModeCommentDialogView.this.secondKey);
        }

        @Override
        public void onRefresh() {
            // Re-sends the existing groups to the adapter without touching commentList.
            if (KkDarkModeCommentDialogView.this.adapter == null || CollectionUtils.isEmpty(KkDarkModeCommentDialogView.this.commentGroups)) {
                return;
            }
            KkDarkModeCommentDialogView.this.adapter.setDataList(KkDarkModeCommentDialogView.this.commentGroups);
            KkDarkModeCommentDialogView.this.adapter.notifyDataSetChanged();
        }

        @Override
        public void onCommentChanged(Comment currentItem, boolean isAdded) {
            // The isAdded flag is not read; the comment's reply id is marked deleted and the list
            // rebuilt.
            if (KkDarkModeCommentDialogView.this.commentList == null) {
                return;
            }
            KkDarkModeCommentDialogView.this.removeComment(currentItem);
        }

        @Override
        public void onCommentsLoaded(Comment[] commentGroup, boolean isSort) {
            // Creates an empty list when no page has arrived yet, so appendComments can add the
            // group to it.
            if (KkDarkModeCommentDialogView.this.commentList == null) {
                KkDarkModeCommentDialogView.this.commentList = new CommentList();
            }
            KkDarkModeCommentDialogView.this.appendComments(commentGroup);
            KkDarkModeCommentDialogView.this.filterData();
            KkDarkModeCommentDialogView.this.showState(0);
            // Same footer choice as after a network page: "1" keeps the second flag true, any
            // other value sets it false.
            if (KkDarkModeCommentDialogView.this.commentList.getTrimmedNext().equals("1")) {
                KkDarkModeCommentDialogView.this.listView.setFootViewAddMore(true, true, false);
            } else {
                KkDarkModeCommentDialogView.this.listView.setFootViewAddMore(true, false, false);
            }
        }

        @Override
        public void onReplyAdded(String mainReplyId, String subReplyId, String replyContext) {
        }

        @Override
        public void onReplyChanged(String replyId, String damp) {
            // The adapter is redrawn only when markUp actually changed a comment.
            if (!CollectionUtils.isEmpty(KkDarkModeCommentDialogView.this.commentGroups) && KkDarkModeCommentDialogView.this.markUp(KkDarkModeCommentDialogView.this.commentGroups, replyId, damp)) {
                KkDarkModeCommentDialogView.this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReplyRemoved(String mainReplyId, String subReplyId) {
            // The group whose last comment carries mainReplyId is marked; the adapter is redrawn
            // only on a match.
            if (!CollectionUtils.isEmpty(KkDarkModeCommentDialogView.this.commentGroups) && KkDarkModeCommentDialogView.this.markDown(KkDarkModeCommentDialogView.this.commentGroups, mainReplyId, subReplyId)) {
                KkDarkModeCommentDialogView.this.adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Used for the list background in loadIntent; startOrStopLoading passes the same colour to the
     * loading circle.
     */
    public int getBackgroundColorRes() {
        return R.color.video_tag_merge_activity_dark_mode_title_bar_background_color;
    }

    public KkDarkModeCommentDialogView(Context context) {
        this(context, null);
    }

    public KkDarkModeCommentDialogView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * initDialogViews runs after super so the list view built by the parent layout already exists.
     */
    public KkDarkModeCommentDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDialogViews();
    }

    private void initDialogViews() {
        // The parent's list view is cast to the dark-mode type; getListView returns this same view
        // with the wider type.
        this.listView = (PullRefreshListViewDarkMode) getPullRefreshListView();
    }

    @Override
    public void startOrStopLoading(boolean pStartLoadingAnim) {
        LoadingAnimView view = this.loadingAnimView;
        if (view != null) {
            view.showLoadingCircleOnly(R.color.video_tag_merge_activity_dark_mode_title_bar_background_color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent pEvent) {
        // Every touch passes its raw screen Y to the presenter before normal dispatch; nothing is
        // passed until loadIntent has created the presenter.
        if (this.presenter != null) {
            this.presenter.setListHeight((int) pEvent.getRawY());
        }
        return super.dispatchTouchEvent(pEvent);
    }

    /**
     * initialized is set before the comment check, so with no "comment_key" extra it returns with
     * the flag true but no keys, adapter or presenter.
     */
    public void loadIntent(Intent pIntent) {
        this.initialized = true;
        this.comment = (Comment) pIntent.getParcelableExtra("comment_key");
        if (this.comment == null) {
            return;
        }
        if (pIntent.hasExtra("com.tencent.news.write")) {
            this.item = (Item) pIntent.getParcelableExtra("com.tencent.news.write");
        }
        if (this.item == null) {
            this.item = new Item();
            this.item.setUrl(this.comment.getUrl());
            this.item.setTitle(this.comment.getArticleTitle());
            this.item.setId(this.comment.getArticleID());
            this.item.setCommentid(this.comment.getCommentID());
        }
        if (pIntent.hasExtra("cp_chilid")) {
            this.channel = pIntent.getStringExtra("cp_chilid");
        }
        // The channel comes from the extra when that is non-empty, else from the item.
        if (TextUtils.isEmpty(this.channel)) {
            this.channel = this.item.getChannel();
        }
        this.commentKey = CommentHelper.resolveArticleId(this.item, this.comment);
        this.secondKey = CommentHelper.resolveCommentId(this.item, this.comment);
        this.replyId = this.comment.getReplyId();
        // The adapter is built after the channel is resolved, since its constructor takes the
        // channel.
        initAdapter();
        this.adapter.setItemAndComment(this.item, this.comment);
        this.listView.setAdapter(this.adapter);
        // The presenter survives reset, so a reused view keeps it and only refreshes its item,
        // channel and helpers below.
        if (this.presenter == null) {
            this.presenter = new DarkModeCommentListAdapter(getContext(), 8, "dialoglist");
        }
        this.presenter.setItem(this.item);
        this.presenter.setChannelId(this.channel);
        this.presenter.setAdapterHelper(this.adapter);
        this.presenter.setViewHelper((IBaseListViewHelper) this.listView);
        this.adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KkDarkModeCommentDialogView.this.presenter != null) {
                    KkDarkModeCommentDialogView.this.presenter.onCommentViewClick(view);
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });
        this.adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (KkDarkModeCommentDialogView.this.presenter != null) {
                    return KkDarkModeCommentDialogView.this.presenter.selectReplyView(v);
                }
                return false;
            }
        });
        this.listView.setOnClickFootViewListener(new AbsPullRefreshListView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int state) {
                // A footer in state 12 does not handle the click and sends no request; any other
                // state loads the next page from listKey.
                if (12 == state) {
                    return false;
                }
                KkDarkModeCommentDialogView.this.requestData(KkDarkModeCommentDialogView.this.commentKey, KkDarkModeCommentDialogView.this.secondKey, KkDarkModeCommentDialogView.this.replyId, KkDarkModeCommentDialogView.this.listKey);
                return true;
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter and getItemAt both get the header-adjusted index. If getItemAt
                // throws, the click is still reported but the presenter is not called.
                int listPosition = position - KkDarkModeCommentDialogView.this.listView.getHeaderViewsCount();
                try {
                    // Stored for the presenter; a failing lookup leaves the previous selection in
                    // place.
                    KkDarkModeCommentDialogView.this.selectedComments = KkDarkModeCommentDialogView.this.adapter.getItemAt(listPosition);
                } catch (Throwable t) {
                    ClickReporter.getInstance().reportItemClick(parent, view, position, id);
                    return;
                }
                // No null check here: the presenter is always set earlier in loadIntent.
                KkDarkModeCommentDialogView.this.presenter.showCommentList(listPosition, KkDarkModeCommentDialogView.this.selectedComments, view);
                ClickReporter.getInstance().reportItemClick(parent, view, position, id);
            }
        });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int listPosition = position - KkDarkModeCommentDialogView.this.listView.getHeaderViewsCount();
                try {
                    KkDarkModeCommentDialogView.this.selectedComments = KkDarkModeCommentDialogView.this.adapter.getItemAt(listPosition);
                } catch (Throwable t) {
                    // The long press is still consumed when the row lookup fails.
                    return true;
                }
                KkDarkModeCommentDialogView.this.presenter.showCommentActions(listPosition, KkDarkModeCommentDialogView.this.selectedComments, view);
                return true;
            }
        });
        this.listView.setBackgroundResource(getBackgroundColorRes());
        // Retry reloads the first page with an empty cursor and then switches to state 3.
        setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KkDarkModeCommentDialogView.this.requestData(KkDarkModeCommentDialogView.this.commentKey, KkDarkModeCommentDialogView.this.secondKey, KkDarkModeCommentDialogView.this.replyId, "");
                KkDarkModeCommentDialogView.this.showState(3);
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    /**
     * Must follow loadIntent, which sets the keys and the adapter the response handler writes
     * into.
     */
    public void requestComments() {
        requestData(this.commentKey, this.secondKey, this.replyId, "");
    }

    private void requestData(String pItemId, String commentId, String replyId, String pId) {
        // Offline, a toast is shown, the view goes to state 2 and no request is sent.
        if (!NetStatusUtils.isConnected()) {
            TipsToast.getInstance().showLegacyTipsAlt(getResources().getString(R.string.string_http_data_nonet));
            showState(2);
            return;
        }
        // Kept in request so reset can mark it cancelled; its results come back to this view.
        this.request = NewsRequestFactory.getInstance().createConversationCommentRequest(pItemId, commentId, replyId, pId);
        TaskDispatcher.submitRequest(this.request, this);
    }

    public void initAdapter() {
        if (this.adapter == null) {
            // Reused when present; a new one is built only after reset or on the first load.
            this.adapter = new LightTitleBarStyle(getContext(), this, this.channel);
        }
    }

    /**
     * Only dismisses the presenter's popups; list data and keys stay until reset.
     */
    public void destroy() {
        if (this.presenter != null) {
            this.presenter.dismissAll();
        }
    }

    public void reset() {
        this.initialized = false;
        this.commentKey = "";
        this.secondKey = "";
        this.replyId = "";
        this.listKey = "";
        this.channel = "";
        this.hasMore = "";
        this.commentList = null;
        this.comment = null;
        this.selectedComments = null;
        this.item = null;
        // The list is cleared before the field is dropped.
        if (this.commentGroups != null) {
            this.commentGroups.clear();
            this.commentGroups = null;
        }
        // resetPending runs before the adapter is dropped, so the next loadIntent builds a new
        // one.
        if (this.adapter != null) {
            this.adapter.resetPending();
            this.adapter = null;
        }
        // A request still in flight is marked cancelled; the reference is dropped either way.
        if (this.request != null && !this.request.isCancelled()) {
            this.request.setCancelled(true);
        }
        this.request = null;
    }

    @Override
    public void getQQNewsCommentThird(String data, String re) {
    }

    @Override
    public void moreClick(int index, Comment[] currentComment, View view) {
        if (this.presenter != null) {
            this.presenter.refreshCommentsOrReply(index, currentComment, view);
        }
    }

    /**
     * Exposes the presenter through the CommentListHelper type.
     */
    public CommentListHelper getPresenter() {
        return this.presenter;
    }

    @Override
    public void upComment() {
        if (this.presenter != null) {
            this.presenter.toggleVote(true);
        }
    }

    public void jumpToWriteComment() {
        Intent intent = new Intent();
        intent.putExtra("com.tencent.news.write", (Parcelable) this.item);
        intent.putExtra("com.tencent.news.write.channel", this.channel);
        // The "tran" extra is added only when the message type is not "3" and support-message is
        // not "1"; the item and "orig" extras are always added.
        if (this.comment != null && !this.comment.getMsgType().equals("3") && !this.comment.getIsSupportMsg().equals("1")) {
            intent.putExtra("com.tencent.news.write.tran", (Parcelable) this.comment);
        }
        intent.putExtra("com.tencent.news.write.orig", (Parcelable) this.comment);
        CommentPublishDialog.showDialog(getContext(), intent.getExtras());
    }

    @Override
    public void popWritingCommentWindow() {
        if (this.presenter != null) {
            this.presenter.openWriteActivity(false);
        }
    }

    @Override
    public void showOriginalArticle() {
        if (this.presenter != null) {
            this.presenter.openArticleComments();
        }
    }

    @Override
    public void shareComment() {
        if (this.presenter != null) {
            this.presenter.shareCurrentComments();
        }
    }

    @Override
    public void setClickedItemData(int index, Comment comment, View view) {
        // Wraps the single comment in a one-element group, since the presenter takes groups.
        Comment[] comments = {comment};
        if (this.presenter != null) {
            this.presenter.setCommentsFromView(index, comments, view);
        }
    }

    @Override
    public void setClickedReplyItemData(int index, Comment comment, View view) {
        if (this.presenter != null) {
            this.presenter.setSingleComment(index, comment, view);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object data) {
        // Responses with any other tag are ignored.
        if (request != null && request.getTag() != null) {
            if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT)) {
                // A first page replaces the whole list, including any deleted ids recorded before.
                this.commentList = (CommentList) data;
                if (this.commentList == null) {
                    this.commentList = new CommentList();
                }
                // A missing ret falls back to a value other than "0", so it ends in state 2.
                String ret = "9999";
                if (this.commentList.getRet() != null) {
                    ret = this.commentList.getRet();
                }
                this.hasMore = this.commentList.getTrimmedNext();
                // The pull-refresh header is closed before the result is checked, so every outcome
                // of this tag stops it.
                this.listView.onRefreshComplete(true);
                if (ret.trim().equals("0")) {
                    // A successful but empty page shows state 1 and a footer with all three flags
                    // false.
                    if (this.commentList.getNewList().size() > 0) {
                        // Sets the cursor to the page's last reply id; the return value is not
                        // needed on a first page.
                        updateListKey(this.commentList.getNewList());
                        // The undeleted groups are written back so commentList keeps only what the
                        // adapter shows.
                        this.commentGroups = this.commentList.getNetCommentsNotDeleted();
                        this.commentList.setNewList(this.commentGroups);
                        CommentHelper.preloadImages(this.commentGroups);
                        showState(0);
                        this.adapter.setDataList(this.commentGroups);
                        this.adapter.notifyDataSetChanged();
                        // For example, next "1" gives the footer (true, true, false), while null
                        // or "0" gives (true, false, false).
                        if (this.hasMore == null || !this.hasMore.trim().equals("1")) {
                            this.listView.setFootViewAddMore(true, false, false);
                            return;
                        } else {
                            this.listView.setFootViewAddMore(true, true, false);
                            return;
                        }
                    }
                    showState(1);
                    this.listView.setFootViewAddMore(false, false, false);
                    return;
                }
                // A non-zero ret leaves the list as it was and shows state 2.
                showState(2);
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT_MORE)) {
                CommentList pCommentList = (CommentList) data;
                // As in the first-page branch, null data is replaced by an empty list.
                if (pCommentList == null) {
                    pCommentList = new CommentList();
                }
                String ret = "9999";
                if (pCommentList.getRet() != null) {
                    ret = pCommentList.getRet();
                }
                // As on the first page, the refresh header is closed before the result is checked.
                this.hasMore = pCommentList.getTrimmedNext();
                this.listView.onRefreshComplete(true);
                if (ret.trim().equals("0")) {
                    showState(0);
                    List<Comment[]> newList = pCommentList.getNewList();
                    // A page is skipped when it is empty or its last reply id gives no new cursor;
                    // with listKey "r20" and a page ending in "r20", nothing is appended. The
                    // footer is then (false, true, false) if more remains, else (true, false,
                    // false).
                    if (newList.size() <= 0 || !updateListKey(newList)) {
                        if (this.hasMore != null && this.hasMore.trim().equals("1")) {
                            this.listView.setFootViewAddMore(false, true, false);
                            return;
                        } else {
                            this.listView.setFootViewAddMore(true, false, false);
                            return;
                        }
                    }
                    // The page is appended to the existing list and then filtered again, so
                    // deleted ids recorded earlier still apply.
                    this.commentList.appendNewList(newList);
                    this.commentGroups = this.commentList.getNetCommentsNotDeleted();
                    this.commentList.setNewList(this.commentGroups);
                    // Only the new page's images are preloaded; earlier pages were preloaded when
                    // they arrived.
                    CommentHelper.preloadImages(newList);
                    this.adapter.setDataList(this.commentGroups);
                    this.adapter.notifyDataSetChanged();
                    if (this.hasMore == null || !this.hasMore.trim().equals("1")) {
                        this.listView.setFootViewAddMore(true, false, false);
                        return;
                    } else {
                        this.listView.setFootViewAddMore(true, true, false);
                        return;
                    }
                }
                // A non-zero ret on a later page keeps the list and sets the footer to (false,
                // true, false).
                this.listView.setFootViewAddMore(false, true, false);
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode pCode, String errorDesc) {
        // A failed first page shows state 2; a failed later page sets the footer to (true, true,
        // true) and shows the error text.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT)) {
            showState(2);
        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT_MORE)) {
            this.listView.setFootViewAddMore(true, true, true);
            TipsToast.getInstance().showGatedDefaultTips(errorDesc);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        // Shows state 2 whatever the request's tag.
        showState(2);
    }

    @Override
    public void filterData() {
        // Needs both a loaded view and a list; before the first page arrives it does nothing.
        if (!this.initialized || this.commentList == null) {
            return;
        }
        this.commentGroups = this.commentList.getNetCommentsNotDeleted();
        this.commentList.setNewList(this.commentGroups);
        this.adapter.setDataList(this.commentGroups);
        this.adapter.notifyDataSetChanged();
    }

    // Keeps the last reply id as the paging cursor; false when the page brought no new cursor.
    private boolean updateListKey(List<Comment[]> pComments) {
        String pId = CommentHelper.getLastReplyId(pComments);
        if (!TextUtils.isEmpty(pId) && !pId.equals(this.listKey)) {
            this.listKey = pId;
            return true;
        }
        return false;
    }

    private void removeComment(Comment currentItem) {
        String replyId = "";
        if (currentItem != null) {
            replyId = currentItem.getReplyId();
        }
        // A null comment or empty reply id marks nothing, but the list is still rebuilt and
        // redrawn.
        if (!TextUtils.isEmpty(replyId)) {
            this.commentList.addDeletedId(replyId);
        }
        this.commentGroups = this.commentList.getNetCommentsNotDeleted();
        this.commentList.setNewList(this.commentGroups);
        this.adapter.setDataList(this.commentGroups);
        this.adapter.notifyDataSetChanged();
    }

    // Drops groups whose last comment has the same request id, then appends the new group.
    private void appendComments(Comment[] comments) {
        // A null or empty group, or one whose last comment is null, is ignored.
        if (comments != null && comments.length != 0) {
            Comment lastComment = comments[comments.length - 1];
            if (lastComment == null) {
                return;
            }
            String replyId = lastComment.getRequestId();
            if (!CollectionUtils.isEmpty(this.commentList.getNewList())) {
                // Walks from the end so removing an entry does not shift the indexes still to
                // visit; every matching group is removed, not just the first.
                for (int i = this.commentList.getNewList().size() - 1; i >= 0; i--) {
                    Comment[] tempComments = (Comment[]) this.commentList.getNewList().get(i);
                    if (tempComments != null && tempComments.length > 0) {
                        Comment tempComment = tempComments[tempComments.length - 1];
                        if (tempComment != null && tempComment.getRequestId().equals(replyId)) {
                            this.commentList.getNewList().remove(i);
                        }
                    }
                }
            }
            // The new group goes to the end of the list through the same append used for pages.
            List<Comment[]> pNewComment = new ArrayList<>();
            pNewComment.add(comments);
            this.commentList.appendNewList(pNewComment);
        }
    }

    /**
     * Searches from the end and updates only the first group whose last comment has the reply id,
     * setting its up flag, agree count and the current user's cache key. For example, with groups
     * A, B and C, where only C's last comment has reply id "r7", only C is changed and the method
     * returns true.
     */
    private boolean markUp(List<Comment[]> pComments, String replyId, String agree) {
        if (CollectionUtils.isEmpty(pComments) || TextUtils.isEmpty(replyId)) {
            return false;
        }
        for (int i = pComments.size() - 1; i >= 0; i--) {
            Comment[] tempComments = pComments.get(i);
            if (tempComments != null && tempComments.length > 0) {
                Comment tempComment = tempComments[tempComments.length - 1];
                if (tempComment != null && tempComment.getReplyId().equals(replyId)) {
                    tempComment.setHadUp(true);
                    tempComment.setAgreeCount(agree);
                    tempComment.setUserCacheKey(UserInfoManager.getInstance().getUserCacheKey());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works like markUp, but sets the down flag and the poke count instead.
     */
    private boolean markDown(List<Comment[]> pComments, String replyId, String damp) {
        if (CollectionUtils.isEmpty(pComments) || TextUtils.isEmpty(replyId)) {
            return false;
        }
        for (int i = pComments.size() - 1; i >= 0; i--) {
            Comment[] tempComments = pComments.get(i);
            if (tempComments != null && tempComments.length > 0) {
                Comment tempComment = tempComments[tempComments.length - 1];
                if (tempComment != null && tempComment.getReplyId().equals(replyId)) {
                    tempComment.setHadDown(true);
                    tempComment.setPokeCount(damp);
                    tempComment.setUserCacheKey(UserInfoManager.getInstance().getUserCacheKey());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the same view as listView, typed as the parent's list class.
     */
    public PullRefreshListView getListView() {
        return getPullRefreshListView();
    }
}

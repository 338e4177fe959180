/*
 * Shows the reply thread under one comment: the original comment is the first list row, followed
 * by its hot and regular replies, which are loaded page by page and can expand into deeper reply
 * levels. onCreate reads the launch intent, builds the views and adapter, wires listeners,
 * requests the first page and subscribes to comment events. Network replies come back through
 * onHttpRecvOK, onHttpRecvError and onHttpRecvCancelled, keyed by request tag. Each response folds
 * into the shared replyCommentList, and the flat list handed to the adapter is rebuilt as
 * origComment plus allComments. When the page finishes, the reply count it has worked out may be
 * broadcast back to the caller.
 */
package com.tencent.news.module.comment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.model.pojo.ReplyThirdCommentList;
import com.tencent.news.model.pojo.UpdateAgreeCountEvent;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentReplyOriginalArticleBar;
import com.tencent.news.module.comment.view.CommentReplyTitleBar;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListViewHelper;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.ChatPreviewActivity;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;
import com.tencent.renews.network.base.command.HttpCode;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.cache.UserFocusCache;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.list.BottomCommentListener;
import app.comment.list.ReplyContentListAdapter;
import app.comment.manager.CommentFacade;
import app.device.BroadcastUtil;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.report2.BossReport;
import app.report2.CommentStayReporter;
import app.news.request.NewsRequestFactory;
import app.news.request.UrlParamHelper;
import app.valtalio.CommonParams;
import app.thread.TaskDispatcher;
import app.guest.focus.CommentPublishDialog;
import emoji.network.EmojiTextHelper;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import tips.toast.TipsToast2;
import app.net.request.HttpRequest;
import report.api.click.ClickReporter;

import javax.annotation.Nullable;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for a comment's reply page; it also receives bottom-bar actions and channel-change
 * callbacks, and passes most per-comment actions to commentPresenter.
 */
public class ReplyContentListActivity extends NavActivity implements BottomCommentListener, AbsTopicTagCpCache.ChannelChangeListener {
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_URL = "article_url";
    public static final String BLACK = "black";
    public static final String COMMENT_ID = "comment_id";
    public static final String COMMENT_KEY = "comment_key";
    public static final String CP_CHILID = "cp_chilid";
    public static final String FIRST_COMMENT_SHOW_ORG_IMAGE = "first_cmt_show_org_img";
    public static final String FIRST_COMMENT_SHOW_ORG_LINK = "first_cmt_show_org_link";
    public static final String ORIG_ID = "orig_id";
    public static final String REPLY_ID = "reply_id";
    public static final String REPLY_NUM = "reply_num";
    public static final String REQUEST_REPLY_ORDER = "new";
    public static final String SHOW_COMMENT_WRITEING_UI = "show_comment_writing_ui";
    public static final String SHOW_ORIG_ARTICLE = "shouldShowOriginalArticle";
    public static final String TAG = "ReplyContentListActivity";
    public View maskView;
    public PullToRefreshFrameLayout pullToRefreshLayout;
    public ReplyContentListAdapter commentAdapter;
    /**
     * Passed to the CommentListHelper constructor in onCreate; its meaning is defined there.
     */
    public int presenterType = 6;
    public LinearLayout inputButton;
    public LinearLayout inputContainer;
    public ImageView inputImage;
    /**
     * Number of entries in allComments after the last rebuild; updated by filterData, the
     * load-more path, third-level responses and comment deletions.
     */
    public int listSize = 0;
    public CommentListHelper    commentPresenter;
    public CommentReplyTitleBar titleBar;
    public PullRefreshListView  listView;
    public RelativeLayout writingCommentLayout;
    public TextView inputText;
    public View writingTopLine;
    public ViewGroup rootView;
    public String channel;
    public Context mContext;
    /**
     * Flat reply list taken from replyCommentList.getAllReplyList(); the adapter always receives
     * origComment (when present) followed by this list.
     */
    public List<Comment> allComments;
    /**
     * Paging flag from the last response; "1" means another page exists, and "0" triggers the
     * final recount.
     */
    public String hasNextPage = "";
    /**
     * Cursor for the next page, taken from the response's last field; the footer passes it to
     * requestReplyComments, and refresh or retry pass "" instead.
     */
    public String lastId = "";
    /**
     * Holds every loaded page and virtual comment; created from the first-page response, or lazily
     * in onCommentsLoaded when a virtual comment arrives first.
     */
    public ReplyCommentList replyCommentList;
    public String cpChildId;
    public String articleId;
    public String commentId;
    public String articleType;
    public String origId;
    public String replyId;
    /**
     * Original comment shown in row 0; set only after a successful first-page response that
     * carries one.
     */
    public Comment origComment;
    /**
     * Comment passed in the intent; injected into every first-page response as its original
     * comment, and its agree/poke counts override the server's.
     */
    public Comment intentComment;
    public Comment selectedComment;
    /**
     * Reply count the caller passed in, or -1 when the extra is absent; finish compares it with
     * refreshCount.
     */
    public int replyNum;
    public boolean isBlack = false;
    /**
     * Article item from the intent; when it is null, originalItem (built from the original
     * comment) is used instead for the adapter, presenter and writer.
     */
    public Item item = null;
    public int     pendingCount;
    public Item originalItem;
    public String unusedText;
    public CommentReplyOriginalArticleBar originalArticleBar;
    /**
     * Keeps at most one third-level reply request in flight; cleared on success, error and cancel
     * of that request.
     */
    public boolean thirdRequesting = false;
    /**
     * Reply total reported to the caller on finish; starts at 0, moves by one for each virtual
     * comment added or comment deleted, and is replaced by calculateTotalCount once the last page
     * is known.
     */
    public int refreshCount = 0;
    public boolean showArticleLink = false;
    public boolean showArticleImage = false;
    public String  unusedTextValue = "";
    public String  unusedCursorValue = "";
    public boolean showWritingUi = false;
    public boolean showOriginalArticle = false;
    /**
     * Receives comment events from CommentFacade; registered in registerBroadReceiver and removed
     * in onDestroy, so it is active only between onCreate and onDestroy.
     */
    public CommentFacade.CommentListener commentListener = new CommentFacade.CommentListener() {
        @Override
        public boolean isSameArticle(String str) {
            // Events are matched against this page's commentId, not articleId.
            return str != null && str.equals(ReplyContentListActivity.this.commentId);
        }

        @Override
        public void onRefresh() {
            // Re-binds only when at least one reply exists; an empty list leaves the adapter
            // untouched.
            if (commentAdapter != null && allComments != null && allComments.size() > 0) {
                commentAdapter.setDataList(allComments);
                commentAdapter.bindReplyList(origComment, allComments);
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCommentsLoaded(Comment[] commentArr, boolean z) {
            // A virtual comment can arrive before the first page loads, so the holder is created
            // on demand and primed from the cache for this commentId.
            if (replyCommentList == null) {
                replyCommentList = new ReplyCommentList();
                replyCommentList.getCachedComments(commentId, "", false);
            }
            replyCommentList.addVirtualComment(commentArr);
            // Rebuilds the visible list so that the new virtual comment appears with the
            // origComment row still first.
            ReplyContentListActivity.this.filterData();
            pullToRefreshLayout.showState(0);
            if (listView != null) {
                // Only a literal "1" keeps the load-more footer active; any other value closes it.
                if (replyCommentList.hasNext().equals("1")) {
                    listView.setFootViewAddMore(false, true, false);
                } else {
                    listView.setFootViewAddMore(false, false, false);
                }
            }
            // One more reply than the caller knows of; finish will broadcast the new total.
            refreshCount++;
        }

        @Override
        public void onCommentChanged(Comment comment, boolean z) {
            // The page's own original comment is gone, so the page closes
            if (StringUtils.isEqual(comment.getCommentID(), commentId) && StringUtils.isEqual(comment.getReplyId(), origId)) {
                // Closing returns before any list rebuild, and finish still runs its broadcast
                // check.
                quitActivity();
                return;
            } else if (replyCommentList == null) {
            } else {
                // Removes the comment, re-filters virtual replies for this thread, and rebuilds
                // the flat list before the adapter gets a fresh copy with origComment in front.
                replyCommentList.deleteComment(comment, origId);
                replyCommentList.filterVirtualReplyComment(commentId, origId);
                replyCommentList.buildAllReplyList();
                allComments = replyCommentList.getAllReplyList();
                listSize = allComments.size();
                List<Comment> dataList = new ArrayList<>();
                if (origComment != null) {
                    dataList.add(origComment);
                    commentAdapter.bindReplyList(origComment, allComments);
                }
                dataList.addAll(allComments);
                // Mirrors the increment in onCommentsLoaded, so a deleted reply lowers the count
                // sent back on finish.
                refreshCount--;
                commentAdapter.setDataList(dataList);
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReplyChanged(String replyId, String agreeCount) {
            // Only the original comment's vote state is changed here; the other rows refresh
            // through notifyDataSetChanged and the adapter's own data.
            if (origComment != null && replyId.equals(origComment.getReplyId())) {
                origComment.setHadUp(true);
                origComment.setAgreeCount(agreeCount);
                // Marks which user the vote state belongs to, so that a different signed-in user
                // does not see it as their own.
                origComment.setUserCacheKey(UserInfoManager.getInstance().getUserCacheKey());
            }
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReplyAdded(String str, String s2, String str3) {
        }

        @Override
        public void onReplyRemoved(String removedReplyId, String pokeCount) {
            // Same as onReplyChanged, but for the down vote: it records the poke count and the
            // had-down flag on the original comment.
            if (origComment != null && removedReplyId.equals(origComment.getReplyId())) {
                origComment.setHadDown(true);
                origComment.setPokeCount(pokeCount);
                origComment.setUserCacheKey(UserInfoManager.getInstance().getUserCacheKey());
            }
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns a new Comment that carries only the ID, vote-count, share and type fields of the
     * source; a null source gives an empty Comment rather than null.
     */
    public static Comment getCopyComment(Comment comment) {
        Comment copy = new Comment();
        if (comment != null) {
            copy.setReplyId(comment.getReplyId());
            copy.setAgreeCount(comment.getAgreeCount());
            copy.setPokeCount(comment.getPokeCount());
            copy.setCommentShareEnable(comment.getCommentShareEnable());
            copy.setCommentType(comment.getCommentType());
            copy.rootid = comment.rootid;
            copy.parentid = comment.parentid;
            copy.commentid = comment.commentid;
            copy.article_id = comment.article_id;
        }
        return copy;
    }

    /**
     * Copies launch extras into fields; an extra that is absent leaves its field at its default,
     * except replyNum, which becomes -1.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any exception while reading extras, for example a bad parcelable cast, closes the
            // page.
            try {
                if (intent.hasExtra(CP_CHILID)) {
                    this.cpChildId = intent.getStringExtra(CP_CHILID);
                }
                if (intent.hasExtra("article_id")) {
                    this.articleId = intent.getStringExtra("article_id");
                }
                if (intent.hasExtra("comment_id")) {
                    this.commentId = intent.getStringExtra("comment_id");
                }
                if (intent.hasExtra(REPLY_NUM)) {
                    this.replyNum = intent.getIntExtra(REPLY_NUM, -1);
                } else {
                    this.replyNum = -1;
                }
                if (intent.hasExtra("orig_id")) {
                    this.origId = intent.getStringExtra("orig_id");
                }
                if (intent.hasExtra("comment_key")) {
                    this.intentComment = (Comment) intent.getParcelableExtra("comment_key");
                }
                if (intent.hasExtra(SHOW_ORIG_ARTICLE)) {
                    this.showOriginalArticle = intent.getBooleanExtra(SHOW_ORIG_ARTICLE, false);
                }
                if (intent.hasExtra("com.tencent.news.write")) {
                    this.item = (Item) intent.getParcelableExtra("com.tencent.news.write");
                    // commentPresenter is created before this method runs in onCreate, so it
                    // receives the item and its channel here.
                    if (this.commentPresenter != null) {
                        this.commentPresenter.setItem(this.item);
                        if (this.item != null) {
                            this.commentPresenter.setChannelId(this.item.getChannel());
                        }
                    }
                    if (this.item != null) {
                        this.channel = this.item.getChannel();
                    }
                }
                if (intent.hasCategory(BLACK)) {
                    this.isBlack = intent.getBooleanExtra(BLACK, false);
                }
                if (intent.hasExtra("reply_id")) {
                    this.replyId = intent.getStringExtra("reply_id");
                }
                if (intent.hasExtra("scheme_from")) {
                    this.mSchemeFrom = intent.getStringExtra("scheme_from");
                }
                if (intent.hasExtra(FIRST_COMMENT_SHOW_ORG_LINK)) {
                    this.showArticleLink = intent.getBooleanExtra(FIRST_COMMENT_SHOW_ORG_LINK, false);
                }
                if (intent.hasExtra(FIRST_COMMENT_SHOW_ORG_IMAGE)) {
                    this.showArticleImage = intent.getBooleanExtra(FIRST_COMMENT_SHOW_ORG_IMAGE, false);
                }
                if (intent.hasExtra(SHOW_COMMENT_WRITEING_UI)) {
                    this.showWritingUi = intent.getBooleanExtra(SHOW_COMMENT_WRITEING_UI, false);
                }
            } catch (Exception e) {
                // After quitActivity the remaining onCreate steps still run with whatever fields
                // were already read.
                quitActivity();
            }
        }
    }

    /**
     * Needs titleBar, listView, pullToRefreshLayout and commentAdapter, so it must run after
     * initViews.
     */
    private void initListener() {
        this.titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ReplyContentListActivity.this.listView != null) {
                    // A zero-distance smooth scroll stops any fling in progress, so
                    // setSelection(0) is not overridden by leftover scrolling.
                    ReplyContentListActivity.this.listView.smoothScrollBy(0, 0);
                    ReplyContentListActivity.this.listView.setSelection(0);
                }
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
        this.listView.setOnClickFootViewListener(new AbsPullRefreshListView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int pos) {
                // For footer position code 12 the tap is not handled and no request is sent; every
                // other code loads the next page from lastId.
                if (12 == pos) {
                    return false;
                }
                ReplyContentListActivity.this.requestReplyComments(ReplyContentListActivity.this.lastId);
                return true;
            }
        });
        this.listView.setOnRefreshListener(new AbsPullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from the first page with an empty cursor.
                ReplyContentListActivity.this.requestReplyComments("");
            }
        });
        this.pullToRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplyContentListActivity.this.requestReplyComments("");
                // State 3 is also the initial state set in initViews, shown while the retried
                // request runs.
                ReplyContentListActivity.this.pullToRefreshLayout.showState(3);
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
        this.commentAdapter.setOnItemViewLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (ReplyContentListActivity.this.commentPresenter != null) {
                    return ReplyContentListActivity.this.commentPresenter.handleLongClick(view);
                }
                return false;
            }
        });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Converts the list position into an adapter index; with one header view, a press
                // at position 1 gives index 0, the original comment.
                int headerViewsCount = i - ReplyContentListActivity.this.listView.getHeaderViewsCount();
                try {
                    // selectedComment is updated even for reply rows, which then return true
                    // (consumed) without opening a menu.
                    ReplyContentListActivity.this.selectedComment = ReplyContentListActivity.this.commentAdapter.getCommentAt(headerViewsCount);
                    // Only the first row (the original comment) gets the long-click menu here
                    if (headerViewsCount > 0) {
                        return true;
                    }
                } catch (Exception e) {
                    // An index that the adapter cannot resolve, such as a header row, is consumed
                    // silently.
                    return true;
                }
                if (ReplyContentListActivity.this.commentPresenter != null) {
                    ReplyContentListActivity.this.commentPresenter.handleItemLongClick(headerViewsCount, new Comment[]{ReplyContentListActivity.this.selectedComment}, view);
                    return true;
                }
                return true;
            }
        });
        // The matching onChannelChange only releases adapter resources; no removal of this
        // listener appears in this class.
        UserFocusCache.getInstance().addChannelChangeListener(this);
    }

    private void initViews() {
        this.rootView = (ViewGroup) findViewById(R.id.activity_root);
        this.maskView = findViewById(R.id.mask_view);
        this.pullToRefreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.my_frame_layout);
        // Shown until the first response arrives or fails.
        this.pullToRefreshLayout.showState(3);
        this.writingTopLine = findViewById(R.id.writing_comment_top_line);
        this.writingCommentLayout = (RelativeLayout) findViewById(R.id.writing_comment);
        this.inputButton = (LinearLayout) findViewById(R.id.btn_input);
        this.inputImage = (ImageView) findViewById(R.id.btn_input_img);
        this.inputText = (TextView) findViewById(R.id.btn_input_txt);
        this.inputContainer = (LinearLayout) findViewById(R.id.btn_input_container);
        this.titleBar = (CommentReplyTitleBar) findViewById(R.id.title_bar_outside);
        this.titleBar.setTitleText(getResources().getString(R.string.comment_detail));
        // Uses mSchemeFrom and item, so getIntentData must have run first.
        this.titleBar.bindData(this.mSchemeFrom, this.item);
        this.listView = (PullRefreshListView) findViewById(R.id.timeline_list);
        this.listView.setSelector(R.drawable.translucent_background);
        // The adapter is built with cpChildId and, below, the article, comment and reply IDs read
        // from the intent.
        this.commentAdapter = new ReplyContentListAdapter(this.rootView.getContext(), this, this.cpChildId, "commentlist");
        this.commentAdapter.setItem(this.item);
        this.commentAdapter.setReplyInitData(this.articleId, this.articleType, this.commentId, this.origId, this.replyId);
        this.listView.setAdapter(this.commentAdapter);
        // Lets the presenter drive the adapter and list directly for its menus and popups.
        if (this.commentPresenter != null) {
            this.commentPresenter.setAdapterHelper(this.commentAdapter);
            this.commentPresenter.setViewHelper((IBaseListViewHelper) this.listView);
        }
    }

    private void openWriteCommentDefault() {
        openWriteComment((String) null, (Bundle) null);
    }

    /**
     * When the permission is already granted, the picker opens at once; otherwise the callback
     * calls this method again after the grant, which re-checks and then opens it.
     */
    private void requestPhotoPicker() {
        PermissionFeature.PermissionCallback callback = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int featureId) {
                ReplyContentListActivity.this.requestPhotoPicker();
            }
        };
        if (PermissionRequests.request(getActivity(), PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, callback)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ChatPreviewActivity.class);
            intent.putExtra("action", "select_photo");
            // Request code 134 is matched in onActivityResult, which turns the picked photo into a
            // quick-publish comment.
            startActivityForResult(intent, 134);
        }
    }

    @Override
    public void applyTheme() {
        // Depends on the views from initViews; the original-article bar exists only after a
        // first-page response added it.
        super.applyTheme();
        this.titleBar.applyTheme();
        this.pullToRefreshLayout.applyFrameLayoutTheme();
        this.maskView.setBackgroundResource(R.color.mask_page_color);
        this.rootView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
        this.listView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
        this.writingCommentLayout.setBackgroundResource(R.color.text_color_ffffff);
        this.writingTopLine.setBackgroundResource(R.color.global_list_item_divider_color);
        this.inputImage.setImageResource(R.drawable.comment_toolbar_icon_write);
        this.inputText.setTextColor(getResources().getColor(R.color.writing_comment_hit_color));
        this.inputContainer.setBackgroundResource(R.drawable.bg_corner_write_comment_tv);
        if (this.commentAdapter != null) {
            this.commentAdapter.notifyDataSetChanged();
        }
        if (this.originalArticleBar != null) {
            this.originalArticleBar.applyTheme();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reported both before dispatch and after it, with the handled result, so click tracking
        // sees the whole event.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        if (this.commentPresenter != null) {
            // Gives the presenter the raw screen Y of every touch, which it uses to place popups
            // near the finger.
            this.commentPresenter.setListHeight((int) event.getRawY());
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public void filterData() {
        if (this.replyCommentList == null) {
            return;
        }
        List<Comment> dataList = new ArrayList<>();
        if (this.origComment != null) {
            dataList.add(this.origComment);
        }
        // Provisional count from the regular reply list; it is replaced with the full flat size
        // when any replies remain after filtering.
        this.listSize = this.replyCommentList.getReplyList().size();
        this.replyCommentList.filterVirtualReplyComment(this.commentId, this.origId);
        this.allComments = this.replyCommentList.getAllReplyList();
        if (this.allComments != null && this.allComments.size() > 0) {
            int hotSize = this.replyCommentList.getReplyHotList().size();
            int allSize = this.allComments.size();
            for (int i = allSize - 1; i >= 0; i--) {
                Comment comment = this.allComments.get(i);
            }
            // Highlight position equals the number of hot replies, so with 3 hot replies the
            // highlight index is 3.
            this.commentAdapter.setHighlightPosition(hotSize);
            dataList.addAll(this.allComments);
            this.listSize = allSize;
        } else {
            this.commentAdapter.setHighlightPosition(0);
        }
        if (this.origComment != null) {
            // The adapter links the reply rows to the original comment so that they can render
            // against it.
            this.commentAdapter.bindReplyList(this.origComment, this.allComments);
        }
        this.commentAdapter.setDataList(dataList);
        this.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // super.finish runs first; the broadcast below is sent on every finish path, including
        // back-key and delete-driven quits.
        super.finish();
        // With replyNum 5 from the caller and refreshCount 7 after loading, 7 is broadcast; when
        // both are 5, nothing is sent, and a negative refreshCount is never sent.
        if (this.refreshCount >= 0 && this.replyNum != this.refreshCount) {
            sendRefreshBroadcast(this.refreshCount);
        }
    }

    @Override
    public void getQQNewsCommentThird(String lastId, String order) {
        // Calls made while a third-level request is pending are dropped, not queued.
        if (!this.thirdRequesting) {
            this.thirdRequesting = true;
            // The request is keyed to this article and comment; lastId and order page within the
            // deeper thread.
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildThirdPartyCommentsRequest(this.articleId, this.commentId, lastId, order, (Comment) null), this);
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void moreClick(int flag, Comment[] comments, View view) {
        if (this.commentPresenter != null) {
            this.commentPresenter.onMoreClick(flag, comments, view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; data is read without a null check, so this path relies on the
        // picker always returning an intent.
        if (resultCode == -1 && requestCode == 134) {
            Bundle bundle = new Bundle();
            bundle.putString("key_photo_path", data.getStringExtra("path"));
            bundle.putString("key_photo_src_path", data.getStringExtra("src_path"));
            openWriteComment("quick_publish_from_gallery", bundle);
        }
    }

    @Override
    public void onChannelChange() {
        if (this.commentAdapter != null) {
            // A focus-channel change only frees the adapter's cached resources; the list itself is
            // not reloaded.
            this.commentAdapter.releaseResources();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The order below matters: the presenter must exist before getIntentData, the intent
        // before initViews, and the views before theme and listeners.
        setContentView(R.layout.reply_comment_list_activity_layout);
        this.mContext = this;
        this.commentPresenter = new CommentListHelper(this.mContext, this.presenterType, "commentlist");
        getIntentData();
        initViews();
        applyTheme();
        initListener();
        // The first page is requested only after the listeners are in place, so the retry and
        // refresh handlers are ready for the response.
        requestReplyComments("");
        registerBroadReceiver();
        trackPageEnter();
        try {
            // Visit event carrying the three thread IDs plus the comment bucket ID; a failure here
            // is logged and does not stop the page.
            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("articleId", this.articleId);
            propertiesSafeWrapper.put("commentId", this.commentId);
            propertiesSafeWrapper.put("origId", this.origId);
            UrlParamHelper.putCommentBucketId(propertiesSafeWrapper);
            CommonParams.reportEventForced(Application.getInstance(), "comment_reply_page_visit", propertiesSafeWrapper);
        } catch (Exception e) {
            UploadLog.error(TAG, "error", e);
        }
        if (this.showWritingUi) {
            // Waits 300 ms after create so that the window and layout are up before the writing
            // dialog opens.
            this.rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReplyContentListActivity.this.openWriteCommentDefault();
                }
            }, 300L);
        }
    }

    @Override
    public void onDestroy() {
        if (this.commentPresenter != null) {
            // Closes presenter popups before the window goes away.
            this.commentPresenter.dismissAll();
        }
        CommentFacade.getInstance().removeListener(this.commentListener);
        try {
            String timerKey = getTimerKey();
            // Removing the timer both ends it and yields its total; the duration is divided by
            // 1000 and rounded, so 12600 reports as 13.
            TimerPool.TimeHolder timeHolder = TimerPool.getInstance().removeTimer(timerKey);
            if (timeHolder != null) {
                float duration = timeHolder.duration;
                CommentStayReporter.reportStayTime(this.item, this.channel, Math.round(duration / 1000.0f), this.origId);
            }
        } catch (Exception e) {
            UploadLog.error(TAG, "error", e);
        }
        if (this.commentAdapter != null) {
            this.commentAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        // A cancelled third-level request only clears its flag; any other cancelled request
        // switches the frame to the error state 2.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
            this.thirdRequesting = false;
        } else {
            this.pullToRefreshLayout.showState(2);
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode retCode, String msg) {
        // A failed first page replaces the list with the error state, while a failed load-more
        // keeps the list, re-arms the footer and shows the message as a toast.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
            this.pullToRefreshLayout.showState(2);
        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
            this.listView.setFootViewAddMore(false, true, true);
            TipsToast2.getInstance().showTip(msg);
        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
            // Clears the in-flight flag so that the next third-level request can be sent.
            this.thirdRequesting = false;
            TipsToast2.getInstance().showTip(msg);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object data) {
        String ret;
        if (request != null && request.getTag() != null) {
            // First-page response: it replaces replyCommentList, resets the visible list and
            // decides the footer state.
            if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT)) {
                this.replyCommentList = (ReplyCommentList) data;
                // A null payload becomes an empty holder, which has no ret and so falls into the
                // error state below.
                if (this.replyCommentList == null) {
                    this.replyCommentList = new ReplyCommentList();
                }
                List<Comment> replyList = this.replyCommentList.getReplyList();
                if (replyList != null && replyList.size() > 0) {
                    for (Comment comment : replyList) {
                        if (comment != null) {
                            // Resets the nested reply count on each first-level reply in the page.
                            comment.setReply_num("0");
                        }
                    }
                }
                // The original comment from the intent always replaces whatever the server sent.
                this.replyCommentList.setOrigComment(this.intentComment);
                addOriginalArticleHeader(this.replyCommentList.getOrigComment());
                if (this.replyCommentList.getRet() != null) {
                    ret = this.replyCommentList.getRet();
                } else {
                    // A missing ret is treated as a failure code, so only an explicit "0" counts
                    // as success.
                    ret = "9999";
                }
                this.hasNextPage = this.replyCommentList.hasNext();
                this.listView.onRefreshComplete(true);
                if (ret.trim().equalsIgnoreCase("0")) {
                    if (this.replyCommentList != null && this.replyCommentList.getOrigComment() != null) {
                        this.origComment = this.replyCommentList.getOrigComment();
                        this.origComment.showArticleLink = this.showArticleLink;
                        this.origComment.showArticleImage = this.showArticleImage;
                        // Counts carried in from the caller's screen take precedence, so both
                        // screens show the same vote totals.
                        if (this.intentComment != null && !TextUtils.isEmpty(this.intentComment.getReplyId())) {
                            this.origComment.setAgreeCount(this.intentComment.getAgreeCount());
                            this.origComment.setPokeCount(this.intentComment.getPokeCount());
                        }
                        this.originalItem = CommentHelper.buildItemFromComment(this.item, this.origComment);
                        // Without an intent item, the adapter and presenter use the item derived
                        // from the original comment, so share and open actions still have an
                        // article.
                        if (this.item == null) {
                            this.commentAdapter.setItem(this.originalItem);
                            this.commentPresenter.setItem(this.originalItem);
                        }
                    }
                    // Nothing at all came back: no hot replies, no regular replies and no original
                    // comment.
                    if (this.replyCommentList.getReplyList().size() <= 0 && this.replyCommentList.getReplyHotList().size() <= 0 && this.replyCommentList.getOrigComment() == null) {
                        if (this.listSize > 0) {
                            this.pullToRefreshLayout.showState(0);
                        } else {
                            this.pullToRefreshLayout.showState(0);
                            this.listView.setFootViewAddMore(false, false, false);
                        }
                    } else {
                        // Every hot and regular reply is tagged with origId as its base reply
                        // before display.
                        setBaseReplyIds(this.replyCommentList.getReplyHotList());
                        List<Comment> replies = this.replyCommentList.getReplyList();
                        setBaseReplyIds(replies);
                        preloadImages(replies);
                        // Clears the accumulated regular replies so that a pull-to-refresh starts
                        // from this page alone.
                        this.replyCommentList.setAllNewsList(null);
                        this.replyCommentList.appendToAllNewsList(replies);
                        filterData();
                        // Runs after filterData so that allComments holds this page when the
                        // target reply is searched for.
                        scrollToTargetReply();
                        this.pullToRefreshLayout.showState(0);
                        int calculateTotalCount = calculateTotalCount();
                        if (this.hasNextPage != null && this.hasNextPage.trim().equalsIgnoreCase("1")) {
                            // lastId advances only when the server reports another page.
                            this.lastId = this.replyCommentList.last;
                            this.listView.setFootViewAddMore(false, true, false);
                            if (this.replyNum >= 0 && calculateTotalCount >= 0) {
                                this.refreshCount = calculateTotalCount;
                            }
                        } else if (this.hasNextPage != null && this.hasNextPage.trim().equalsIgnoreCase("1")) {
                            this.listView.setFootViewAddMore(false, true, false);
                            if (this.replyNum >= 0 && calculateTotalCount >= 0) {
                                this.refreshCount = calculateTotalCount;
                            }
                        } else {
                            this.listView.setFootViewAddMore(false, false, false);
                            // Marks the thread as fully loaded before the total is computed.
                            this.replyCommentList.hasGetAllData();
                            if (this.replyNum >= 0 && calculateTotalCount >= 0) {
                                this.refreshCount = calculateTotalCount;
                            }
                        }
                    }
                } else {
                    this.pullToRefreshLayout.showState(2);
                }
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) {
                // Load-more response; this local holds only the new page, and the field keeps the
                // accumulated list.
                ReplyCommentList replyCommentList = (ReplyCommentList) data;
                if (replyCommentList.getRet() != null) {
                    ret = replyCommentList.getRet();
                } else {
                    ret = "9999";
                }
                this.hasNextPage = replyCommentList.hasNext();
                this.listView.onRefreshComplete(true);
                if (ret.trim().equalsIgnoreCase("0")) {
                    this.pullToRefreshLayout.showState(0);
                    List<Comment> replies = replyCommentList.getReplyList();
                    setBaseReplyIds(replies);
                    if (replies != null && replies.size() > 0) {
                        this.lastId = replyCommentList.last;
                        // The new page is filtered against the held list before it is appended.
                        this.replyCommentList.filterMoreNewCommments(replies);
                        this.replyCommentList.appendToAllNewsList(replies);
                        this.replyCommentList.buildAllReplyList();
                        preloadImages(replies);
                        // After the rebuild, the adapter gets a new list with origComment first,
                        // so the original row stays at index 0.
                        this.allComments = this.replyCommentList.getAllReplyList();
                        this.listSize = this.allComments.size();
                        List<Comment> dataList = new ArrayList<>();
                        if (this.origComment != null) {
                            dataList.add(this.origComment);
                            this.commentAdapter.bindReplyList(this.origComment, this.allComments);
                        }
                        dataList.addAll(this.allComments);
                        this.commentAdapter.setDataList(dataList);
                        if (this.hasNextPage == null || !this.hasNextPage.trim().equalsIgnoreCase("1")) {
                            this.listView.setFootViewAddMore(false, false, false);
                        } else {
                            this.listView.setFootViewAddMore(false, true, false);
                        }
                        this.commentAdapter.notifyDataSetChanged();
                    } else if (this.hasNextPage == null || !this.hasNextPage.trim().equalsIgnoreCase("1")) {
                        this.commentAdapter.notifyDataSetChanged();
                        this.listView.setFootViewAddMore(false, false, false);
                    } else {
                        this.listView.setFootViewAddMore(false, true, false);
                    }
                    // Only an explicit "0" triggers the final recount; a null or other value
                    // leaves refreshCount as it is.
                    if (this.hasNextPage != null && this.hasNextPage.trim().equalsIgnoreCase("0")) {
                        this.replyCommentList.hasGetAllData();
                        int totalCount = calculateTotalCount();
                        if (this.replyNum >= 0 && totalCount >= 0) {
                            this.refreshCount = totalCount;
                        }
                    }
                } else {
                    // A failed page keeps the footer able to load more, so tapping it retries with
                    // the same lastId.
                    this.listView.setFootViewAddMore(false, true, false);
                }
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_COMMENT_THIRD)) {
                this.thirdRequesting = false;
                handleThirdCommentResponse(request, data);
            } else {
                // Other tags, such as vote, delete or report requests the presenter sends, are
                // handled by the presenter.
                this.commentPresenter.handleHttpResponse(request, data);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; it is routed through quitActivity and consumed, and other
        // keys go to the default handling.
        if (event.getKeyCode() != 4) {
            return super.onKeyUp(keyCode, event);
        }
        quitActivity();
        return true;
    }

    /**
     * Pauses the stay-time timer under the same key used in onResume and onDestroy, so background
     * time is not counted.
     */
    @Override
    public void onPause() {
        super.onPause();
        String timerKey = getTimerKey();
        TimerPool.getInstance().pauseTimer(timerKey);
        EmojiTextHelper.onPause(this.listView);
        if (this.commentAdapter != null) {
            this.commentAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String timerKey = getTimerKey();
        // The first resume starts the timer and later resumes continue it, so one page visit
        // accumulates a single duration.
        if (TimerPool.getInstance().hasTimer(timerKey)) {
            TimerPool.getInstance().resumeTimer(timerKey);
        } else {
            TimerPool.getInstance().startTimer(timerKey);
        }
        EmojiTextHelper.onResume(this.listView);
        if (this.commentAdapter != null) {
            this.commentAdapter.onResume();
        }
    }

    @Override
    public void popWritingCommentWindow() {
        if (this.commentPresenter != null) {
            this.commentPresenter.openWriteActivity(false);
        }
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
    }

    public void registerBroadReceiver() {
        // The subscription ends at DESTROY through bindUntilEvent, so it never outlives this
        // activity.
        StickyEventBus.getInstance().toObservable(UpdateAgreeCountEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<UpdateAgreeCountEvent>() {
            @Override
            public void call(UpdateAgreeCountEvent updateAgreeCountEvent) {
                if (updateAgreeCountEvent != null) {
                    ReplyContentListActivity.this.updateAgreeCount(updateAgreeCountEvent);
                }
            }
        });
        CommentFacade.getInstance().addListener(this.commentListener);
    }

    @Override
    public void setClickedItemData(int position, Comment data, View view) {
        if (this.commentPresenter != null) {
            this.commentPresenter.setCommentsFromView(position, new Comment[]{data}, view);
        }
    }

    @Override
    public void setClickedReplyItemData(int position, Comment data, View view) {
        if (this.commentPresenter != null) {
            this.commentPresenter.setSingleComment(position, data, view);
        }
    }

    @Override
    public void shareComment() {
        if (this.commentPresenter != null) {
            this.commentPresenter.shareCurrentComments();
        }
    }

    @Override
    public void showOriginalArticle() {
        if (this.commentPresenter != null) {
            this.commentPresenter.openArticleComments();
        }
    }

    @Override
    public void upComment() {
        if (this.commentPresenter != null) {
            this.commentPresenter.toggleVote(true);
        }
    }

    /**
     * Tells list screens the new reply total for this comment, keyed by commentId and origId.
     */
    private void sendRefreshBroadcast(int firstCommentTotal) {
        Intent intent = new Intent();
        intent.setAction("refresh.comment.reply.number.action");
        intent.putExtra("refresh_comment_number", firstCommentTotal);
        intent.putExtra("refresh_comment_id", this.commentId);
        intent.putExtra("refresh_comment_reply_id", this.origId);
        BroadcastUtil.sendPermissionBroadcast(this.mContext, intent);
    }

    private void trackPageEnter() {
        BossReport.reportEmojiExposure("comment");
        BossReport.reportDetailPhotoExposure("comment");
    }

    /**
     * Uses the instance hash, so every lifecycle callback of this activity uses one key and two
     * open reply pages never share a timer.
     */
    private String getTimerKey() {
        return "" + hashCode();
    }

    /**
     * Returns -1 until an original comment exists; otherwise the parsed reply count plus the
     * virtual comments, so a parse of 10 with 2 virtual comments gives 12.
     */
    private int calculateTotalCount() {
        if (this.replyCommentList == null || this.replyCommentList.getOrigComment() == null) {
            return -1;
        }
        return StringUtils.parseCount(this.replyCommentList.getOrigComment().getReply_num(), this.replyCommentList.getCommentTotal()) + this.replyCommentList.getVirtualCommentCount();
    }

    /**
     * Forces the matching reply to expand and scrolls it to one third of the space between the
     * title bar and the writing bar.
     */
    private void scrollToTargetReply() {
        if (this.allComments != null) {
            for (Comment comment : this.allComments) {
                if (comment != null && !TextUtils.isEmpty(this.replyId) && this.replyId.equals(comment.reply_id)) {
                    comment.forceExpand = true;
                    // +1 skips the original comment row at the top of the list
                    this.listView.setSelectionFromTop(this.allComments.indexOf(comment) + 1, (DeviceConfig.getScreenHeight() - this.titleBar.getHeight() - this.writingCommentLayout.getHeight()) / 3);
                }
            }
        }
    }

    /**
     * Builds the extras for the publish dialog; the intent is never started and only its extras
     * are passed on.
     */
    private void openWriteComment(@Nullable String quickPublishFrom, @Nullable Bundle bundle) {
        Intent intent = new Intent();
        if (this.item != null) {
            intent.putExtra("com.tencent.news.write", (Parcelable) this.item);
            intent.putExtra("com.tencent.news.write.channel", this.item.getChannel());
        } else if (this.originalItem != null) {
            intent.putExtra("com.tencent.news.write", (Parcelable) this.originalItem);
            intent.putExtra("com.tencent.news.write.channel", this.originalItem.getChannel());
        }
        // The original comment is attached as a repost source only when it exists, its message
        // type is not "3" and its support flag is not "1".
        if (!(this.origComment == null || this.origComment.getMsgType().equals("3") || this.origComment.getIsSupportMsg().equals("1"))) {
            intent.putExtra("com.tencent.news.write.tran", (Parcelable) this.origComment);
        }
        // Always put as the reply target, even when origComment is still null.
        intent.putExtra("com.tencent.news.write.orig", (Parcelable) this.origComment);
        if (bundle != null) {
            // Caller extras such as photo paths are merged after the fixed keys, so a key present
            // in both takes the bundle's value.
            intent.putExtras(bundle);
        }
        if (!TextUtils.isEmpty(quickPublishFrom)) {
            intent.putExtra("key_quick_publish_from", quickPublishFrom);
        }
        CommentPublishDialog.showDialog(this, intent.getExtras());
    }

    /**
     * Each element is dereferenced, so the list must not contain nulls.
     */
    private void setBaseReplyIds(List<Comment> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setBaseReplyId(this.origId);
            }
        }
    }

    /**
     * An empty cursor asks for the first page and lastId asks for the next one; the response tag
     * then decides which branch of onHttpRecvOK handles it.
     */
    private void requestReplyComments(String str) {
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().commentReplyRequest(this.articleId, this.commentId, this.origId, str), this);
    }

    /**
     * The bar is created once and reused, and is added as a list header only when setData accepts
     * the comment.
     */
    private void addOriginalArticleHeader(Comment comment) {
        if (this.showOriginalArticle) {
            if (this.originalArticleBar == null) {
                this.originalArticleBar = new CommentReplyOriginalArticleBar(this);
            }
            if (this.originalArticleBar.setData(comment)) {
                this.listView.addHeaderView(this.originalArticleBar);
            }
        }
    }

    /**
     * The orig_id URL parameter names the reply whose deeper thread was fetched; the response is
     * ignored without it or before the first page has built replyCommentList.
     */
    private void handleThirdCommentResponse(HttpRequest httpRequest, Object data) {
        List<Comment> list;
        String urlParams = httpRequest.getUrlParams("orig_id");
        if (!TextUtils.isEmpty(urlParams) && this.replyCommentList != null) {
            ReplyThirdCommentList replyThirdCommentList = (ReplyThirdCommentList) data;
            String ret = replyThirdCommentList.getRet() == null ? "9999" : replyThirdCommentList.getRet();
            String hasNext = replyThirdCommentList.getComments().hasNext();
            if (ret.trim().equalsIgnoreCase("0")) {
                List<Comment> reply_list = replyThirdCommentList.getComments().getReply_list();
                // An empty page with no hasNext value is stored as "0", which marks that deeper
                // thread as complete.
                if (reply_list.size() == 0 && TextUtils.isEmpty(hasNext)) {
                    list = reply_list;
                    hasNext = "0";
                } else {
                    list = reply_list;
                }
                // The deeper replies are merged under their parent, and the flat list is then
                // rebuilt in full.
                this.replyCommentList.addReplyTwoComment(urlParams, hasNext, list);
                this.replyCommentList.buildAllReplyList();
                this.allComments = this.replyCommentList.getAllReplyList();
                this.listSize = this.allComments.size();
                List<Comment> dataList = new ArrayList<>();
                if (this.origComment != null) {
                    dataList.add(this.origComment);
                    this.commentAdapter.bindReplyList(this.origComment, this.allComments);
                }
                dataList.addAll(this.allComments);
                this.commentAdapter.setDataList(dataList);
                this.commentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void preloadImages(List<Comment> list) {
        if (!(list == null || list.size() == 0)) {
            // Does nothing when the preloader is disabled, so callers can pass any page.
            if (ListItemImagePreLoader.getInstance().isEnabled()) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Comment comment = list.get(i);
                    ListItemImagePreLoader.getInstance().preload(comment);
                }
            }
        }
    }

    private void updateAgreeCount(UpdateAgreeCountEvent event) {
        if (event != null) {
            // Walks the adapter's own rows, so the index i matches the position that updateItem
            // expects, with the original comment at 0.
            IteratorReadOnly<Comment> dataListIterator = this.commentAdapter.getDataListIterator();
            String agreeCount = event.getAgreeCount();
            String replyId = event.getReplyId();
            String downCount = event.getDownCount();
            boolean isDown = event.isDown();
            if (!TextUtils.isEmpty(replyId)) {
                int i = -1;
                while (dataListIterator.hasNext()) {
                    Comment current = dataListIterator.next();
                    i++;
                    if (current != null) {
                        if (replyId.equals(current.getReplyId())) {
                            // A down-vote event updates the poke count, and an up-vote event
                            // updates the agree count; only the first row with a matching replyId
                            // changes before the method returns.
                            if (isDown) {
                                current.setPokeCount(downCount);
                                current.setHadDown(true);
                            } else {
                                current.setAgreeCount(agreeCount);
                                current.setHadUp(true);
                            }
                            current.setUserCacheKey(UserInfoManager.getInstance().getUserCacheKey());
                            this.commentAdapter.updateItem(current, i);
                            this.commentAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getOperationPageType() {
        // Identifies this screen as the reply-detail page to the base class's operation handling.
        return "ReplyDetail";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps click reporting in step with rotation and other configuration changes.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}

/*
 * Shows one comment's reply thread as a dialog-style screen. The launching intent supplies the
 * comment, and optionally an article item and a channel, from which the article, comment and reply
 * ids are worked out and used to request the reply list. Responses arrive in onHttpRecvOK, which
 * fills the shared commentList and the commentData display rows handed to the adapter; footer
 * clicks request further pages with lastCacheKey, which also rejects a page whose key repeats the
 * previous one. A CommentFacade listener, added in onCreate and removed in onDestroy, applies
 * reply, agree and poke events from elsewhere to the same rows. A page visit is reported, and so
 * is stay time, measured by TimerPool under a per-instance key across resume, pause and destroy.
 */
package com.tencent.news.module.comment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.module.comment.view.CommentDialogBottomBar;
import com.tencent.news.module.comment.view.CommentReplyOriginalArticleBar;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListViewHelper;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.NavActivity;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.renews.network.base.command.HttpCode;

import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.list.BottomCommentListener;
import app.comment.list.CommentDialogListAdapter;
import app.comment.manager.CommentFacade;
import app.guest.focus.CommentPublishDialog;
import app.news.request.NewsRequestFactory;
import app.news.request.UrlParamHelper;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import tips.toast.TipsToast2;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BottomCommentListener so the adapter's per-row actions call back here; most of them
 * are forwarded to commentListHelper.
 */
public class CommentDialogActivity extends NavActivity implements BottomCommentListener {
    public static final String TAG = "CommentDialogActivity";
    public View rootView;
    public View maskView;
    public PullToRefreshFrameLayout pullToRefreshLayout;
    public PullRefreshListView listView;
    public TitleBarType1 titleBar;
    public RelativeLayout writingCommentLayout;
    public LinearLayout inputButton;
    public ImageView inputImage;
    public TextView inputText;
    public View writingCommentTopLine;
    public CommentDialogListAdapter adapter;
    public CommentListHelper commentListHelper;
    public Item item;
    public Comment currentComment;
    public ImageView shareImage;
    public CommentList commentList;
    public LinearLayout inputContainer;
    public String articleId;
    public String commentId;
    public String replyId;
    public String channel;

    public CommentReplyOriginalArticleBar originalArticleBar;
    public CommentDialogBottomBar bottomBar;
    // 是否需要展示原评论
    public boolean shouldShowOriginalArticle;
    /**
     * First comment of the first row from the latest first-page load; showBottomBar reads its
     * reply count.
     */
    public Comment firstComment;

    /**
     * The extra keys written here are the ones getIntentData reads back; the comment is cast to
     * Parcelable so it can travel in the intent.
     */
    public static Intent getGotoCommentDialogIntent(Context context, Comment comment, boolean shouldShowOriginalArticle) {
        Intent intent = new Intent();
        intent.putExtra("comment_key", (Parcelable) comment);
        intent.setClass(context, CommentDialogActivity.class);
        intent.putExtra("shouldShowOriginalArticle", shouldShowOriginalArticle);
        return intent;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.comment_dialog_activity_layout);
        // The helper must exist before getIntentData, which calls setItem and setChannel on it.
        commentListHelper = new CommentListHelper(this, commentListType, "dialoglist");
        getIntentData();
        // getIntentData has already called quitActivity for a missing comment; returning here
        // skips all view setup, since initViews never ran.
        if (currentComment == null) {
            return;
        }
        initViews();
        initListeners();
        // The first page is requested with an empty last-key argument; later pages pass
        // lastCacheKey instead.
        requestComments(articleId, commentId, replyId, "");
        applyTheme();
        // Registered only once views exist, because the listener's callbacks touch
        // pullToRefreshLayout, listView and adapter.
        CommentFacade.getInstance().addListener(commentListener);
        // Reporting is wrapped so a failure is only logged and never stops the screen from
        // opening.
        try {
            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
            props.put("articleId", articleId);
            props.put("commentId", commentId);
            props.put("replyId", replyId);
            UrlParamHelper.addCommonParams(props);
            CommonParams.reportEvent(Application.getInstance(), "comment_dialog_page_visit", props);
        } catch (Exception e) {
            UploadLog.error(TAG, "error", e);
        }
    }

    /**
     * Reads the launch extras into fields; currentComment is the only required one, and everything
     * else falls back to values taken from it.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("comment_key")) {
            currentComment = (Comment) intent.getParcelableExtra("comment_key");
        }
        if (intent.hasExtra("shouldShowOriginalArticle")) {
            shouldShowOriginalArticle = intent.getBooleanExtra("shouldShowOriginalArticle", false);
        }
        if (currentComment == null) {
            quitActivity();
            return;
        }
        if (intent.hasExtra("com.tencent.news.write")) {
            item = (Item) intent.getParcelableExtra("com.tencent.news.write");
        }
        // With no item extra, a minimal Item is built from the comment's URL, article title,
        // article id and comment id, so the helper and the writing dialog still get an article.
        if (item == null) {
            item = new Item();
            item.setUrl(currentComment.getUrl());
            item.setTitle(currentComment.getArticleTitle());
            item.setId(currentComment.getArticleID());
            item.setCommentid(currentComment.getCommentID());
        }
        commentListHelper.setItem(item);
        // A channel passed in the intent wins; an empty or missing one falls back to the item's
        // own channel.
        if (intent.hasExtra("cp_chilid")) {
            channel = intent.getStringExtra("cp_chilid");
        }
        if (TextUtils.isEmpty(channel)) {
            channel = item.getChannel();
        }
        commentListHelper.setChannel(channel);
        // Both ids come from CommentHelper using the item and the comment together; replyId always
        // comes from the comment.
        articleId = CommentHelper.getArticleId(item, currentComment);
        commentId = CommentHelper.getCommentId(item, currentComment);
        replyId = currentComment.getReplyId();
    }

    private void initViews() {
        rootView = findViewById(R.id.activity_root);
        maskView = findViewById(R.id.mask_view);
        pullToRefreshLayout = (PullToRefreshFrameLayout) findViewById(R.id.my_frame_layout);
        // Puts the frame into state 3 while the first request runs, the same state the retry
        // handler sets before re-requesting.
        pullToRefreshLayout.showState(3);
        listView = (PullRefreshListView) findViewById(R.id.timeline_list);
        listView.setSelector(R.drawable.translucent_background);
        adapter = new CommentDialogListAdapter(this, this, channel);
        adapter.setItemData(item, currentComment);
        listView.setAdapter(adapter);
        titleBar = (TitleBarType1) findViewById(R.id.comment_dialog_title);
        titleBar.setTitleText(R.string.comment_dialog_title);
        writingCommentLayout = (RelativeLayout) findViewById(R.id.writing_comment);
        writingCommentTopLine = findViewById(R.id.writing_comment_top_line);
        inputButton = (LinearLayout) findViewById(R.id.btn_input);
        inputImage = (ImageView) findViewById(R.id.btn_input_img);
        inputText = (TextView) findViewById(R.id.btn_input_txt);
        // The input hint reads as the reply string followed directly by the nickname of the
        // comment's author.
        String hintWithPersonName = getString(R.string.reply) + currentComment.getUserNickNameForShow();
        inputText.setText(hintWithPersonName);
        shareImage = (ImageView) findViewById(R.id.share_img);
        shareImage.setVisibility(View.GONE);
        inputContainer = (LinearLayout) findViewById(R.id.btn_input_container);
        if (commentListHelper != null) {
            commentListHelper.setAdapter(adapter);
            commentListHelper.setListViewHelper((IBaseListViewHelper) listView);
        }
    }

    /**
     * Re-applies colours and drawables to every view this screen owns; it relies on initViews
     * having run.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyStyle();
        pullToRefreshLayout.applyFrameLayoutTheme();
        rootView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
        maskView.setBackgroundResource(R.color.mask_page_color);
        listView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
        writingCommentLayout.setBackgroundResource(R.color.text_color_ffffff);
        writingCommentTopLine.setBackgroundResource(R.color.global_list_item_divider_color);
        inputImage.setImageResource(R.drawable.comment_toolbar_icon_write);
        inputText.setTextColor(getResources().getColor(R.color.writing_comment_hit_color));
        shareImage.setImageResource(R.drawable.comment_icon_share);
        inputContainer.setBackgroundResource(R.drawable.bg_corner_write_comment_tv);
        // The original-article bar is created lazily after a response, and only when
        // shouldShowOriginalArticle is set, so it may not exist yet.
        if (originalArticleBar != null) {
            originalArticleBar.applyTheme();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    private void initListeners() {
        titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero-distance smooth scroll halts any scroll in progress, so the jump to the
                // first row is not overridden by a running fling.
                listView.smoothScrollBy(0, 0);
                listView.setSelection(0);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });

        listView.setOnClickFootViewListener(new AbsPullRefreshListView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int which) {
                // Any footer click other than value 12 loads the next page from lastCacheKey and
                // consumes the click; for 12 it returns false and leaves the click to the list.
                if (12 != which) {
                    requestComments(articleId, commentId, replyId, lastCacheKey);
                    return true;
                }
                return false;
            }
        });

        pullToRefreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over from the first page (empty key) and shows state 3 again.
                requestComments(articleId, commentId, replyId, "");
                pullToRefreshLayout.showState(3);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWritingCommentWindow();
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentListHelper.onItemClick(v);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return commentListHelper.onItemLongClick(v);
            }
        });
    }

    /**
     * Packs the item, the channel and the comment as extras and passes that bundle to
     * CommentPublishDialog.show.
     */
    private void openWritingCommentWindow() {
        Intent writeIntent = new Intent();
        writeIntent.putExtra("com.tencent.news.write", (Parcelable) item);
        writeIntent.putExtra("com.tencent.news.write.channel", channel);
        // The comment goes under the ".tran" key only when its message type is not "3" and its
        // support-message flag is not "1"; it is always added under ".orig".
        if (currentComment != null && !currentComment.getMsgType().equals("3") && !currentComment.getIsSupportMsg().equals("1")) {
            writeIntent.putExtra("com.tencent.news.write.tran", (Parcelable) currentComment);
        }
        writeIntent.putExtra("com.tencent.news.write.orig", (Parcelable) currentComment);
        CommentPublishDialog.show(this, writeIntent.getExtras());
    }

    /**
     * The key is this instance's hash code as a string, so each open activity keeps its own timer
     * in the shared TimerPool.
     */
    private String getTimerKey() {
        return hashCode() + "";
    }

    @Override
    public void onDestroy() {
        commentListHelper.destroy();
        CommentFacade.getInstance().removeListener(commentListener);
        try {
            String time = getTimerKey();
            // end returns the accumulated holder, or null when no timer was started, in which case
            // nothing is reported.
            TimerPool.TimeHolder timeHolder = TimerPool.getInstance().end(time);
            if (timeHolder != null) {
                // Milliseconds are turned into whole seconds with rounding: for example 2600 ms
                // gives 2.6, which rounds to 3.
                float duration = (float) timeHolder.duration;
                float timeInSecond = duration / 1000.0f;
                long stayTime = (long) Math.round(timeInSecond);
                PropertiesSafeWrapper props = new PropertiesSafeWrapper();
                props.put("articleId", articleId);
                props.put("commentId", commentId);
                props.put("replyId", replyId);
                props.put("key_duration", Long.valueOf(stayTime));
                UrlParamHelper.addCommonParams(props);
                CommonParams.reportEvent(Application.getInstance(), "comment_dialog_page_stay_duration", props);
            }
        } catch (Throwable e) {
            UploadLog.error(TAG, "exception", e);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        String time = getTimerKey();
        // Pausing the timer keeps time spent in the background out of the stay duration.
        TimerPool.getInstance().pause(time);
    }

    @Override
    public void onResume() {
        super.onResume();
        String time = getTimerKey();
        // The first resume starts the timer; later resumes continue the same timer instead of
        // restarting it.
        if (TimerPool.getInstance().hasTimer(time)) {
            TimerPool.getInstance().resume(time);
        } else {
            TimerPool.getInstance().start(time);
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        if (request != null && request.getTag() != null) {
            if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT)) {
                commentList = (CommentList) response;
                // A null response is replaced by an empty CommentList so the getters below can
                // run.
                if (commentList == null) {
                    commentList = new CommentList();
                }
                // The original-article header is first fed from the server's original comment,
                // before the result code is checked.
                showOriginalArticleBar(commentList.getOriginalComment());

                String ret = ""; // 服务器返回结果
                if (commentList.getRet() != null) {
                    ret = commentList.getRet();
                } else {
                    // A missing result code becomes "9999", which is not "0", so the response
                    // takes the failure branch and shows state 2.
                    ret = "9999";
                }
                // hasNext is kept in the field; the value "1" (after trimming) means more pages
                // can be requested.
                hasNext = commentList.getHasNext();
                boolean isForceRefresh = true;
                // Refresh is completed before branching, so the pull indicator stops whatever the
                // outcome.
                listView.onRefreshComplete(isForceRefresh);
                if (ret.trim().equals("0")) {
                    if (commentList.getNewList().size() > 0) {
                        showOriginalArticleBar(commentList.getNewList());
                        // On the first page this records the page's cache key for the next
                        // load-more request; the boolean result is not used here.
                        checkCacheKeyChanged(commentList.getNewList());
                        // The display list is derived from commentList and written back, so
                        // commentList and commentData stay the same list.
                        commentData = commentList.getDisplayList();
                        commentList.setDisplayList(commentData);
                        CommentHelper.preprocessComments(commentData);
                        pullToRefreshLayout.showState(0);
                        adapter.setCommentData(commentData);
                        adapter.notifyDataSetChanged();
                        // Rows are non-empty arrays here because the list size was checked above;
                        // element 0 of row 0 becomes firstComment.
                        firstComment = commentData.get(0)[0];
                        // With more pages the footer offers loading more; otherwise the footer is
                        // shown in its end form and the bottom bar may be appended.
                        if (hasNext != null && hasNext.trim().equals("1")) {
                            listView.setFootViewAddMore(true, true, false);
                        } else {
                            listView.setFootViewAddMore(true, false, false);
                            showBottomBar();
                        }
                    } else {
                        // A successful result with no rows shows state 1 and hides the load-more
                        // footer.
                        pullToRefreshLayout.showState(1);
                        listView.setFootViewAddMore(false, false, false);
                    }
                } else {
                    pullToRefreshLayout.showState(2);
                }
            } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT_MORE)) {
                CommentList responseData = (CommentList) response;
                if (responseData == null) {
                    responseData = new CommentList();
                }
                String ret = ""; // 服务器返回结果
                if (responseData.getRet() != null) {
                    ret = responseData.getRet();
                } else {
                    ret = "9999";
                }
                hasNext = responseData.getHasNext();
                boolean isForceRefresh = true;
                listView.onRefreshComplete(isForceRefresh);
                if (ret.trim().equals("0")) {
                    pullToRefreshLayout.showState(0);
                    List<Comment[]> list = responseData.getNewList();
                    // A page is appended only when it has rows and its cache key differs from the
                    // previous one; for example, if both keys are "k2", checkCacheKeyChanged
                    // returns false and the footer is updated as if nothing arrived.
                    if (list.size() > 0 && checkCacheKeyChanged(list)) {
                        commentList.addComments(list);
                        commentData = commentList.getDisplayList();
                        commentList.setDisplayList(commentData);
                        // Only the newly appended rows are preprocessed, whereas the first-page
                        // path processes the whole display list.
                        CommentHelper.preprocessComments(list);
                        adapter.setCommentData(commentData);
                        adapter.notifyDataSetChanged();
                        if (hasNext != null && hasNext.trim().equals("1")) {
                            listView.setFootViewAddMore(true, true, false);
                        } else {
                            listView.setFootViewAddMore(true, false, false);
                            showBottomBar();
                        }
                    } else {
                        if (hasNext != null && hasNext.trim().equals("1")) {
                            listView.setFootViewAddMore(false, true, false);
                        } else {
                            listView.setFootViewAddMore(true, false, false);
                        }
                    }

                } else {
                    // A non-zero result on load-more leaves the existing rows and only resets the
                    // footer flags.
                    listView.setFootViewAddMore(false, true, false);
                }
            }
        }
    }

    /**
     * Returns true and stores the key only when the new key is non-empty and differs from
     * lastCacheKey; an empty key never replaces the stored one.
     */
    private boolean checkCacheKeyChanged(List<Comment[]> data) {
        String newCacheKey = CommentHelper.getCacheKey(data);
        if (TextUtils.isEmpty(newCacheKey) || newCacheKey.equals(lastCacheKey)) {
            return false;
        }
        lastCacheKey = newCacheKey;
        return true;
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        pullToRefreshLayout.showState(2);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode returnCode, String errMsg) {
        // A first-page error shows state 2, like a failed result code; a load-more error keeps the
        // rows, sets the footer's third flag and shows the error message as a toast.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT)) {
            pullToRefreshLayout.showState(2);
        } else if (request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_CONVERSATION_COMMENT_MORE)) {
            listView.setFootViewAddMore(true, true, true);
            TipsToast2.getInstance().showError(errMsg);
        }
    }

    @Override
    public void popWritingCommentWindow() {
        if (commentListHelper != null) {
            commentListHelper.popWritingCommentWindow(false);
        }
    }

    @Override
    public void getQQNewsCommentThird(String articleID, String replyId) {
    }

    @Override
    public void setClickedReplyItemData(int position, Comment data, View view) {
        commentListHelper.setClickedReplyItemData(position, data, view);
    }

    @Override
    public void setClickedItemData(int position, Comment data, View view) {
        // The helper takes a row array, so the single comment is wrapped in a one-element array.
        Comment[] tmpData = new Comment[1];
        tmpData[0] = data;
        commentListHelper.setClickedItemData(position, tmpData, view);
    }

    @Override
    public void moreClick(int position, Comment[] data, View view) {
        if (commentListHelper != null) {
            commentListHelper.moreClick(position, data, view);
        }
    }

    @Override
    public void showOriginalArticle() {
        commentListHelper.showOriginalArticle();
    }

    @Override
    public void upComment() {
        commentListHelper.upComment(true);
    }

    @Override
    public void shareComment() {
        if (commentListHelper != null) {
            commentListHelper.shareComment();
        }
    }

    @Override
    public void filterData() {
        if (commentList == null) {
            return;
        }

        commentData = commentList.getDisplayList();
        commentList.setDisplayList(commentData);
        adapter.setCommentData(commentData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        // The raw Y of every touch is passed to the helper before the event is dispatched;
        // ClickReporter is told once before dispatch and once after with the result.
        commentListHelper.setListHeight((int) ev.getRawY());
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    /******************************
     * 请求评论列表逻辑
     *****************************/
    public final int commentListType = 8;
    public String hasNext = "";

    /**
     * 上一次加载更多返回数据的缓存键，用于判断是否为重复数据
     */
    public String lastCacheKey = "";
    /**
     * Each row is a Comment array; the listener code matches rows by the last element's reply id
     * or request id, and the first row's element 0 drives the header and bottom bar.
     */
    public List<Comment[]> commentData = new ArrayList<Comment[]>();

    /**
     * Keeps the thread in step with comment events from CommentFacade; isSameArticle limits them
     * to this screen's commentId.
     */
    public CommentFacade.CommentListener commentListener = new CommentFacade.CommentListener() {
        @Override
        public void onCommentsLoaded(Comment[] comments, boolean isLocal) {
            // An event can arrive before any response, so an empty CommentList is created for the
            // merge to work on.
            if (commentList == null) {
                commentList = new CommentList();
            }
            mergeComments(comments);
            filterData();

            pullToRefreshLayout.showState(0);
            if (commentList.getHasNext().equals("1")) {
                listView.setFootViewAddMore(true, true, false);
            } else {
                listView.setFootViewAddMore(true, false, false);
            }
        }

        @Override
        public boolean isSameArticle(String commentId) {
            return commentId != null && commentId.equals(CommentDialogActivity.this.commentId);
        }

        @Override
        public void onCommentChanged(Comment comment, boolean isLocal) {
            if (commentList == null) {
                return;
            }
            // Removes the comment's reply from commentList and redraws; nothing happens before the
            // first response sets commentList.
            removeCommentAndRefresh(comment);

        }

        @Override
        public void onReplyAdded(String replyId, String commentId, String articleId) {
        }

        // Marks the matching row as agreed with the new count, and redraws only if a row matched.
        @Override
        public void onReplyChanged(String replyId, String agreeCount) {
            if (!CollectionUtils2.isEmpty(commentData)) {
                if (markAgreed(commentData, replyId, agreeCount)) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Updates the matching row's poke state and count through markPoked, and redraws only if a
        // row matched.
        @Override
        public void onReplyRemoved(String replyId, String pokeCount) {
            if (!CollectionUtils2.isEmpty(commentData)) {
                if (markPoked(commentData, replyId, pokeCount)) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onRefresh() {
            // Only re-binds the existing rows; it does not reload anything.
            if (adapter != null && !CollectionUtils2.isEmpty(commentData)) {
                adapter.setCommentData(commentData);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * A null comment or one with an empty reply id skips the removal, but the display list is
     * still rebuilt and redrawn.
     */
    private void removeCommentAndRefresh(Comment comment) {
        String commentInfo = "";
        if (comment != null) {
            commentInfo = comment.getReplyId();
        }
        if (!TextUtils.isEmpty(commentInfo)) {
            commentList.removeReply(commentInfo);
        }
        commentData = commentList.getDisplayList();
        commentList.setDisplayList(commentData);
        adapter.setCommentData(commentData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces existing rows that share the incoming row's request id, then appends the incoming
     * row.
     */
    private void mergeComments(Comment[] comments) {
        if (comments == null || comments.length == 0) {
            return;
        }
        // The last element of the incoming array is the one compared; a null last element aborts
        // the merge.
        Comment curComment = comments[comments.length - 1];
        if (curComment == null) {
            return;
        }
        String mRequestId = curComment.getRequestId();
        if (!CollectionUtils2.isEmpty(commentList.getNewList())) {
            // Iterating from the end means that removing index i shifts only rows already visited;
            // for rows [A, B, C] where C's last comment has the same request id, C is removed and
            // the new row is appended.
            for (int i = commentList.getNewList().size() - 1; i >= 0; i--) {
                Comment[] mComments = (Comment[]) commentList.getNewList().get(i);
                if (mComments != null && mComments.length > 0) {
                    Comment mComment = mComments[mComments.length - 1];
                    if (mComment != null && mComment.getRequestId().equals(mRequestId)) {
                        commentList.getNewList().remove(i);
                    }
                }
            }
        }
        List<Comment[]> mlist = new ArrayList<Comment[]>();
        mlist.add(comments);
        commentList.addComments(mlist);

    }


    /**
     * Scans rows from the end and updates only the first row whose last comment has the reply id:
     * it sets the agreed flag, the count and the current user's cache key. Returns whether any row
     * matched.
     */
    private boolean markAgreed(List<Comment[]> commentListList, String replyId, String count) {
        if (CollectionUtils2.isEmpty(commentListList) || TextUtils.isEmpty(replyId)) {
            return false;
        }

        boolean ret = false;
        for (int i = commentListList.size() - 1; i >= 0; i--) {
            Comment[] mComments = commentListList.get(i);
            if (mComments != null && mComments.length > 0) {
                Comment mComment = mComments[mComments.length - 1];
                if (mComment != null && mComment.getReplyId().equals(replyId)) {
                    mComment.setHadUp(true);
                    mComment.setAgreeCount(count);
                    mComment.setUserCacheKey(UserInfoManager.getCurrentUser().getUserCacheKey());
                    ret = true;
                    break;
                }
            }

        }
        return ret;
    }

    /**
     * Same scan as markAgreed, but it sets the poked flag and poke count on the first matching row
     * from the end.
     */
    private boolean markPoked(List<Comment[]> commentListList, String replyId, String count) {
        if (CollectionUtils2.isEmpty(commentListList) || TextUtils.isEmpty(replyId)) {
            return false;
        }

        boolean ret = false;
        for (int i = commentListList.size() - 1; i >= 0; i--) {
            Comment[] mComments = commentListList.get(i);
            if (mComments != null && mComments.length > 0) {
                Comment mComment = mComments[mComments.length - 1];
                if (mComment != null && mComment.getReplyId().equals(replyId)) {
                    mComment.setHadDown(true);
                    mComment.setPokeCount(count);
                    mComment.setUserCacheKey(UserInfoManager.getCurrentUser().getUserCacheKey());
                    ret = true;
                    break;
                }
            }

        }
        return ret;
    }

    /**
     * Without network it shows a warning toast and state 2 and sends nothing; otherwise this
     * activity receives the result through the onHttpRecv callbacks.
     */
    private void requestComments(String articleId, String replyId, String lastCommentID, String lastCommentInfo) {
        if (!NetStatusUtils.isNetAvailable()) {
            TipsToast2.getInstance().showWarning(getResources().getString(R.string.string_http_data_nonet));
            pullToRefreshLayout.showState(2);
        } else {
            TaskDispatcher.send(NewsRequestFactory.getInstance().getCommentReplyRequest(articleId, replyId, lastCommentID, lastCommentInfo), this);
        }

    }

    /**
     * Does nothing unless shouldShowOriginalArticle is set; the bar is created once and reused.
     */
    private void showBottomBar() {
        if (!shouldShowOriginalArticle) {
            return;
        }
        if (bottomBar == null) {
            bottomBar = new CommentDialogBottomBar(this);
        }
        // The bar is added as a list footer only when firstComment reports more than one reply;
        // the list's own footer flag is then cleared.
        if (firstComment != null && firstComment.getIntReply_num() > 1) {
            listView.addFooterView(bottomBar);
            bottomBar.setData(firstComment);
            listView.setHasFooter(false);
        }
    }

    /**
     * 展示评论的原型文章
     */
    private void showOriginalArticleBar(Comment comment) {
        // Does nothing unless shouldShowOriginalArticle is set; the bar is created once, and a
        // header is added only when setData accepts the comment.
        if (!shouldShowOriginalArticle) {
            return;
        }
        if (originalArticleBar == null) {
            originalArticleBar = new CommentReplyOriginalArticleBar(this);
        }
        if (originalArticleBar.setData(comment)) {
            listView.addHeaderView(originalArticleBar);
        }

    }

    /**
     * The bar shows the original article of the first comment of the list.
     */
    private void showOriginalArticleBar(List<Comment[]> list) {
        // Reads element 0 of row 0; the caller calls this only after checking that the list has
        // rows.
        showOriginalArticleBar(list.get(0)[0]);
    }
}

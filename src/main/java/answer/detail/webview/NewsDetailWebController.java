/*
 * Runs the web view of an article detail page. It builds the detail view, creates and wires the
 * web view with its script bridges and clients, loads the generated HTML, and relays scroll,
 * audio, comment and lifecycle events between the page, the host, the extra view and the
 * presenter. The constructor starts a worker task that loads the saved scroll offset, builds the
 * detail view and registers the comment listeners. bindWebView then creates the web view;
 * page-finished posts onPageUrlReady, which builds the voice player and asks the presenter to load
 * data. The web view counts as dead only when both liveness flags are cleared.
 */
package answer.detail.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CountEventInDetailPage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.Voice;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.view.CollapsibleNewsDetailView;
import com.tencent.news.ui.view.NewsDetailExtraView;
import com.tencent.news.ui.view.NewsDetailView;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.jsapi.DataStorageInterface;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.NativeStorageInterface;
import com.tencent.news.webview.jsapi.NewsDetailScriptInterface;
import com.tencent.news.webview.selection.TextSelectionSupport;
import com.tencent.news.webview.webchromeclient.AbsNewsActivityWebChromeClient;
import com.tencent.news.webview.webviewclient.AbsNewsActivityWebViewClient;

import app.adrequest.JsonUtil;
import app.audio.player.DetailAudioManager;
import app.audio.player.DetailVoicePlayer;
import app.report2.BossReporter;
import app.comment.image.CommentViewHelper;
import app.comment.manager.CommentFacade;
import app.detail.simple.callback.DetailViewListener;
import app.detail.simple.cache.DetailPrefetcher;
import app.device.BroadcastUtil;
import app.guest.focus.KeyEventListener;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.prefs.DataSp;
import app.prefs.NewsExpandSp;
import app.prefs.NewsReadSp;
import app.rx.StickyEventBus;
import app.textsize.TextSizeHelper;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import comment.detail.PageHost;
import comment.detail.PageScrollListener;
import comment.detail.RelatedItemParams;
import news.detail.content.AbsContentManager;
import news.detail.content.NewsDetailExtraManager;
import news.webview.bridge.ActivitySelectionListener;
import search.follow.FollowParams;
import app.base.core.ui.support.voice.VoicePlayer;

import report.api.click.ClickReporter;
import report.api.WebPageMonitor;

import java.lang.ref.WeakReference;
import java.util.List;

// 控制WebView，处理与JS交互，控制DetailView显示
public class NewsDetailWebController implements KeyEventListener, PageScrollListener, DetailViewListener {

    /**
     * Gives the item, stats, uid key and channel. bindWebView, loadArticlePosition,
     * saveScrollPosition and syncFadCid use it without a null check, so it must be set for those
     * paths.
     */
    public RelatedItemParams pageParams;
    public AbsNewsActivity activity;
    public AbsContentManager contentManager;
    public AbsNewsActivityWebChromeClient webChromeClient;
    public PageHost pageHost;

    /**
     * Set through attachPageGenerator. onDestroy calls into both this and pageGenerator without
     * null checks, so attachPageGenerator must have run before the page is destroyed.
     */
    public SimpleDetailData dataProvider;
    public NewsContentBuilder pageGenerator;

    public NewsDetailView detailView;
    public NewsDetailExtraView extraView;
    public NewsDetailExtraManager extraManager;

    /**
     * Null until bindWebView creates it and again after onDestroy; every script call below checks
     * it first.
     */
    public NewsWebView webView;
    public NativeStorageInterface nativeStorage;
    public DataStorageInterface dataStorage;
    /**
     * Created in setupWebView, so it stays null until the web view exists.
     */
    public NewsDetailScriptInterface scriptInterface;

    /**
     * Created lazily by getController from the fields as they are at that moment; use
     * getController rather than this field when it must exist.
     */
    public AnswerDetailPresenter presenter;
    public AbsNewsActivityWebViewClient webViewClient;

    /**
     * Set first in onDestroy; the video cover calls check it so no script runs into a page being
     * torn down.
     */
    public boolean destroyed = false;
    public VoicePlayer voicePlayer;


    /**
     * Records in onPause whether audio was playing, so onResume restarts only playback that the
     * pause interrupted, then clears it.
     */
    public boolean resumeAudio = false;

    /**
     * Parsed from the stored read value in onPause (0 when unparsable) and reported as
     * has_read_pos in appendReadInfo.
     */
    public int readPosition;
    /**
     * Selects which of the two scroll paths forwards deltas: the web view callback before it is
     * set, onScrolled after.
     */
    public boolean scrollReady = false;
    /**
     * Offset to restore when the page opens. A worker thread writes it and the UI thread reads it.
     * It drops to 0 once the jump is made or the user scrolls to a different offset.
     */
    public volatile int savedScrollY = 0;
    /**
     * Becomes true only after the worker task has written savedScrollY, including the failure case
     * where it wrote 0.
     */
    public volatile boolean positionLoaded = false;

    public ScrollListener scrollListener;

    /**
     * detailLoaded makes onGlobalLoaded restore the position and show content at most once per
     * controller.
     */
    public SimpleNewsDetail newsDetail = null;
    public boolean detailLoaded = false;

    public TextSelectionSupport textSelection;

    /**
     * Kept so refreshAfterResume can hand the same comments to the presenter once its answer is
     * ready; cleared in setupDetailView and onDestroy.
     */
    public List<Comment[]> pendingComments;
    public String pendingCommentsId;

    /**
     * Taken from the page host in the constructor; receiver registration and the isFinishing check
     * use it rather than activity.
     */
    public Activity hostContext;

    public interface ScrollListener {

        void onTopReached(Boolean top);

        /**
         * Fed by the web view's bottom-reached listener set up in setupWebView.
         */
        void onBottomReached2(Boolean bottom);

        /**
         * Called by restoreScrollPosition when there is no positive saved offset to restore.
         */
        void onReset();

        /**
         * Gets the saved offset before the web view is scrolled to it.
         */
        void onPositionChanged(int scrollY);

        void onScrollEnabled(boolean enabled);

        /**
         * Receives deltas from onScrollChangedInternal, whichever of the two scroll paths
         * delivered them.
         */
        void onScrolled2(int dx, int dy);

        /**
         * The bottom and scroll reports under the content managers' names; implementations that
         * take them hand them over from onBottomReached2 and onScrolled2.
         */
        default void onBottomReached(Boolean bottom) {
        }

        default void onWebScrolled(int dx, int dy) {
        }

        /**
         * Scrolling of the page was turned on or off; implementations that take it under this
         * name hand it over from onScrollEnabled.
         */
        default void onStatusChanged(boolean enabled) {
        }

    }

    /**
     * The order matters. The position load starts first so the worker task runs while the view is
     * built, and registerCommentReceiver needs hostContext, which is assigned just above it.
     * pageParams and pageHost must be non-null.
     */
    public NewsDetailWebController(AbsNewsActivity activity, AbsContentManager contentManager, RelatedItemParams params, PageHost pageHost) {
        this.activity = activity;
        this.contentManager = contentManager;
        this.pageParams = params;
        this.pageHost = pageHost;
        hostContext = pageHost.getContext();
        loadArticlePosition();
        setupDetailView();
        registerCommentReceiver();
    }

    /**
     * Receives the reply-count broadcast registered in registerCommentReceiver and removed in
     * unregisterCommentReceiver.
     */
    public BroadcastReceiver commentReplyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCommentRefreshIntent(intent);
        }
    };

    /**
     * Only onCommentsLoaded acts; isSameArticle answers true for any id, so this listener never
     * filters comments by article.
     */
    public CommentFacade.CommentListener commentListener = new CommentFacade.CommentListener() {
        @Override
        public void onCommentsLoaded(Comment[] comments, boolean isLoadMore) {
            onCommentAdded(comments);
        }

        @Override
        public void onCommentChanged(Comment comment, boolean isBeforeExecute) {
        }

        @Override
        public void onReplyChanged(String commentId, String replyId) {
        }

        @Override
        public void onReplyRemoved(String commentId, String replyId) {
        }

        @Override
        public void onReplyAdded(String commentId, String replyId, String replyCount) {
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public boolean isSameArticle(String id) {
            return true;
        }
    };

    /**
     * The duration passed in is replaced by the formatted duration stored for onlyTag when
     * dataProvider has an entry for it; otherwise it goes to the page unchanged. dataProvider must
     * be set whenever scriptInterface is.
     */
    public void updateAudioProgress(String onlyTag, String vid, String songTitle, String playState, String duration) {
        if (scriptInterface != null) {
            AudioChannelAudioInfo audioInfo = dataProvider.getAudioInfoMap().get(onlyTag);
            if (audioInfo != null) {
                duration = StringUtils.formatDuration(audioInfo.duration);
            }
            scriptInterface.updateProgress(onlyTag, vid, songTitle, playState, duration);
        }
    }

    /**
     * Uses the collapsible variant of the detail view when isCollapseDetail holds. A retry tap
     * marks the view to load immediately and hands over to the content manager's back handling.
     * The final block only logs the stored read position and read flags for the item.
     */
    private void setupDetailView() {
        pendingComments = null;
        pendingCommentsId = null;
        if (isCollapseDetail()) {
            detailView = new CollapsibleNewsDetailView(activity);
        } else {
            detailView = new NewsDetailView(activity);
        }

        detailView.setVisibility(View.VISIBLE);
        detailView.setOnRetryClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailView.setToLoadImmediate(true);
                contentManager.handleBackPressed();
                ClickReporter.getInstance().report(v);
            }
        }, "onClick", null, 1000));

        if (pageParams != null && pageParams.getItem() != null) {
            UploadLog.logDebug("WebPagePosition", "lastPosition : " + StringUtils.parseIntOrDefault(NewsReadSp.getItemId(pageParams.getItem().id), 0) + "  isRead_id : " + NewsReadSp.isRead(pageParams.getItem().id) + "  isRead_item" + " : " + NewsReadSp.isItemRead(pageParams.getItem()));
        }
    }

    /**
     * Registers on two channels, the comment facade listener and a broadcast receiver;
     * unregisterCommentReceiver removes both.
     */
    private void registerCommentReceiver() {
        CommentFacade.getInstance().addListener(commentListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh.comment.reply.number.action");
        hostContext.registerReceiver(commentReplyReceiver, filter);
    }

    /**
     * Only the first comment counts, and it needs a reply id. The shown count is one more than
     * showreplyNum: showreplyNum 4 shows 5. That reply id keys both the extra view text and the
     * sticky event.
     */
    public void onCommentAdded(Comment[] comments) {
        if (comments != null && comments.length > 0 && comments[0] != null) {
            Comment comment = comments[0];
            if (comment != null && !TextUtils.isEmpty(comment.getReplyId())) {
                int count = 1 + comment.showreplyNum();
                final String commentId = comment.getReplyId();

                if (extraView != null) {
                    extraView.setOperatorText(commentId, "" + count);
                }
                StickyEventBus.getInstance().post(new CountEventInDetailPage(2, commentId, count));

            }
        }
    }

    /**
     * Both the comment id and the reply id are required, or nothing changes. A missing number
     * extra leaves the count at 0. The reply id, not the comment id, keys the extra view text and
     * the event. Any exception is printed and swallowed.
     */
    public void onCommentRefreshIntent(Intent intent) {
        try {
            String commentId = null;
            String commentPos = null;
            int commentNum = 0;
            if (intent.hasExtra("refresh_comment_id")) {
                commentId = intent.getStringExtra("refresh_comment_id");
            }
            if (intent.hasExtra("refresh_comment_reply_id")) {
                commentPos = intent.getStringExtra("refresh_comment_reply_id");
            }
            if (intent.hasExtra("refresh_comment_number")) {
                commentNum = intent.getIntExtra("refresh_comment_number", 0);
            }
            if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(commentPos)) {
                return;
            }
            // 更新Extra View里的评论数
            if (extraView != null) {
                extraView.setOperatorText(commentPos, "" + commentNum);
            }
            StickyEventBus.getInstance().post(new CountEventInDetailPage(2, commentPos, commentNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extra view gets the value as text. The sticky event gets it cast to int, so values
     * beyond the int range wrap.
     */
    public void reportAudioProgress(String onlyTag, long playTme) {
        if (extraView != null) {
            extraView.setOperatorLabel(onlyTag, "" + playTme);
        }
        StickyEventBus.getInstance().post(new CountEventInDetailPage(1, onlyTag, (int) playTme));
    }

    /**
     * Item fields go into the event only when an item exists, but read info is appended either
     * way. from is empty unless hostContext is an AbsNewsActivity.
     */
    private void reportReadPercent() {
        Item item;
        if (pageParams != null) {
            item = pageParams.getItem();
        } else {
            item = null;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        if (item != null) {
            String schemeFrom = hostContext != null && hostContext instanceof AbsNewsActivity
                    ? StringUtils.emptyIfNull(((AbsNewsActivity) hostContext).mSchemeFrom) : "";
            properties.mergeFrom(CommonParams.fromItem(item));
            properties.put("newsId", item.id);
            properties.put("channelId", item.getChlid());
            properties.put("chlid", pageParams.getChannel());
            properties.put("from", schemeFrom);
            properties.put("article_type", item.getArticletype());
        }
        appendReadInfo(properties);
        BossReporter.reportEvent(hostContext, "boss_news_detail_read_percent_event", properties);
        BossSearchHelper.reportDetailRead(Item.safeGetId(item), new FollowParams(properties, true));
    }

    private void unregisterCommentReceiver() {
        CommentFacade.getInstance().removeListener(commentListener);
        BroadcastUtil.unregisterSafely(hostContext, commentReplyReceiver);
    }

    /**
     * True whenever the current page is not page 1 (the comments page).
     */
    private boolean isNotMainMode() {
        return 1 != contentManager.currentPageIndex;
    }

    /**
     * Copies the detail's FadCid onto the item so code that reads the item sees the value from the
     * loaded detail.
     */
    private void syncFadCid() {
        if (newsDetail == null || pageParams.getItem() == null) {
            return;
        }
        pageParams.getItem().FadCid = newsDetail.FadCid;
    }

    /**
     * Restarts only audio that onPause paused.
     */
    @Override
    public void onResume() {
        if (this.voicePlayer != null && this.resumeAudio) {
            this.voicePlayer.start();
            this.resumeAudio = false;
        }
        if (extraView != null) {
            extraView.enableRecyclerBehavior();
        }
    }

    /**
     * Marks the extra view closed only when the item is judged invalid; it never reopens it.
     */
    public void refreshExtraView() {
        if (pageParams != null && CommentViewHelper.isInvalidArticle(pageParams.getItem())) {
            if (extraView != null) {
                extraView.markDetailClosed();
            }
        }
    }

    /**
     * The extra view comes from the manager, not from a constructor here. detailClosed is set only
     * when an item exists, and related news is shown exactly in collapse mode.
     */
    public void initExtraView() {
        extraManager = new NewsDetailExtraManager(activity);
        extraView = extraManager.getExtraView();
        NewsExpandSp.logExpand("initNewsDetailExtraView, params:" + (pageParams == null));
        if (pageParams != null && pageParams.getItem() != null) {
            extraView.detailClosed = CommentViewHelper.isInvalidArticle(pageParams.getItem());
        }
        extraView.setShowRelatedNews(isCollapseDetail());
        NewsExpandSp.logExpand("initNewsDetailExtraView, showRelated:" + isCollapseDetail());
    }

    /**
     * Makes the detail view load immediately and schedules its scroll back.
     */
    public void refreshDetailView() {
        if (detailView != null) {
            detailView.setToLoadImmediate(true);
            detailView.scheduleScrollBack();
        }
    }

    /**
     * Returns early when the detail view already holds a web view, so repeated calls create only
     * one. The page-start and page-ready stats bracket web view creation, and the ready event is
     * posted last so its listeners see a fully wired web view.
     */
    public void bindWebView() {
        if (detailView.getWebView() != null) {
            return;
        }
        pageParams.getStats().markPageStart();
        detailView.initWebView();
        pageParams.getStats().markPageReady();
        webView = detailView.getWebView();
        if (pageGenerator != null) {
            pageGenerator.bindView(webView, pageHost);
        }
        setupSizeListener();

        // A presenter created before this point got a null web view from getController; this gives
        // it the real one.
        if (presenter != null && !presenter.hasWebView()) {
            presenter.setWebView(webView);
        }

        // Network images stay blocked at this stage; header items also switch the web view
        // offline.
        webView.getSettings().setBlockNetworkImage(true);
        // 离线
        if (pageParams.isHeader()) {
            webView.setOffline();
        }

        setupWebView();

        pageHost.getRxBus().post(new AbsContentManager.WebViewUiReadyEvent());
    }

    /**
     * Every height change of the web view triggers a fresh content-height measurement run through
     * runOnUIThread.
     */
    private void setupSizeListener() {
        webView.enableAdjustWebViewHeight(true);
        webView.addOnSizeChangedListener(new NewsWebView.SizeChanged() {
            @Override
            public void onHeightChanged() {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        measureContentHeight();
                    }
                });
            }
        });
    }

    /**
     * Asks the page's script to measure its content height; nothing happens once the web view
     * reports it is destroyed.
     */
    public void measureContentHeight() {
        if (webView != null && webView.isNotDestroy()) {
            webView.loadUrl("javascript:measureWebViewContentHeight()");
        }
    }

    public boolean isFullScreenCover() {
        if (pageParams != null) {
            return Item.needShowFullScreenCover(pageParams.getItem());
        }
        return false;
    }

    /**
     * Runs once per controller, and only for an item with a non-empty id. The worker parses the
     * stored value for the item id: "350" gives 350, and a missing or non-numeric value gives 0.
     * positionLoaded is set after savedScrollY, so a reader that sees it true also sees the
     * offset.
     */
    public void loadArticlePosition() {
        if (!positionLoaded && pageParams.getItem() != null && !"".equals(pageParams.getItem().getId())) {
            TaskDispatcher.runOnNetworkPool(new NamedTask("AbsNewsActivity_loadPos", 1) {
                @Override
                public void run() {
                    try {
                        DataSp.getData(pageParams.getUid3());
                        savedScrollY = Integer.parseInt(NewsReadSp.getItemId(pageParams.getItem().id));
                    } catch (Exception e) {
                        savedScrollY = 0;
                    }
                    positionLoaded = true;
                }
            });
        }
    }

    /**
     * Both liveness flags start true. jsAlive is cleared by deadCheckTask and restored by
     * onWebPageReady; progressAlive is cleared by onProgressDied.
     */
    public boolean jsAlive = true;
    public boolean progressAlive = true;

    /**
     * A death is counted only when both flags are down; either one alone only logs.
     */
    private void checkWebViewDead() {
        if (!progressAlive && !jsAlive) {
            UploadLog.logVerbose(WEBVIEW_DEAD_TAG, "Confirm WebView is dead!");
            countWebViewDead();
        }
    }

    /**
     * The counter is static on BaseWebView, so it is shared across pages; onPageFinished in
     * setupWebView resets it to 0.
     */
    private void countWebViewDead() {
        BaseWebView.gWebViewIsDeadTimes ++;
    }

    public void onProgressDied() {
        progressAlive = false;
        UploadLog.logVerbose(WEBVIEW_DEAD_TAG, "onProgressDied received");
        checkWebViewDead();
    }

    /**
     * Clears the native voice player and tells the page to stop its audio.
     */
    public void stopMedia() {
        if (voicePlayer != null) {
            voicePlayer.clear();
        }
        if (scriptInterface != null) {
            scriptInterface.stopAudio();
        }
    }

    /**
     * Scheduled in setupWebView. onWebPageReady cancels it, so if it fires first the page never
     * finished within the delay and jsAlive drops.
     */
    public Runnable deadCheckTask = new Runnable() {
        @Override
        public void run() {
            jsAlive = false;
            UploadLog.logVerbose(WEBVIEW_DEAD_TAG, "mCheckWebViewDead received");
            checkWebViewDead();
        }
    };

    /**
     * True only when the source URL is non-empty and the remote collapse flag equals 1.
     */
    public boolean isCollapseDetail() {
        if (pageParams == null) {
            return false;
        }
        String sourceUrl = pageParams.getSourceUrl();
        return !StringUtils.isEmpty(sourceUrl)
                && RemoteValuesHelper.get("collapse_detail_scheme_page", 1) == 1;
    }

    /**
     * Re-queries layout values from the page, refreshes the presenter, and replays any pending top
     * comments once the answer is ready.
     */
    public void refreshAfterResume() {
        queryTransitionDivHeight();
        queryAnswerCountBottom();
        if (presenter != null) {
            presenter.refresh();
        }
        if (presenter != null && presenter.isAnswerReady()) {
            presenter.showTopComments(pendingComments, pendingCommentsId);
        }
    }


    /**
     * Portrait puts the web view back into the detail view; any other orientation takes it out.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (detailView != null) {
                detailView.attachWebView();
            }
        } else {
            if (detailView != null) {
                detailView.removeWebView();
            }
        }
    }

    /**
     * The size is the base dimension in pixels times the font scale: 18 px × 1.2 gives 21.6 px.
     * The positions queried after 1000 ms depend on the new text layout.
     */
    public void applyFontSize() {
        final float maxTextSize = activity.getResources().getDimension(R.dimen.news_detail_font_size);
        final float textSize = maxTextSize * TextSizeHelper.getContentFontScale();
        String js = "javascript:var elements = document.getElementsByTagName(\"body\");if(elements && elements.length > 0){elements[0].style.fontSize = \"" + textSize + "px\";}";
        // On one device model, found by its user agent, a different script is used. It skips the
        // change when the size is already present, and it keeps the reader's place by scrolling
        // back to the same fraction of the body scroll height.
        if (webView != null && webView.getSettings().getUserAgentString().contains("Lenovo K900")) {
            js = "javascript:var elements = document.getElementsByTagName(\"body\");"
                    + "if(elements && elements.length > 0){"
                    + "if (elements[0].style.fontSize && elements[0].style.fontSize.indexOf(" + textSize + ") >= 0) {return;}; "
                    + "var percent = 0; if (elements[0].scrollHeight > 0) {percent = new Number(elements[0].scrollTop/elements[0].scrollHeight);percent.toFixed(2);};"
                    + "elements[0].style.fontSize = \"" + textSize + "px\";};"
                    + "window.scrollTo(0, document.body.scrollHeight * percent);";
        }
        if (webView != null) {
            webView.loadUrl(js);
        }

        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                queryTransitionDivHeight();
                queryMediaIconBottom();
                queryAnswerCountBottom();
            }
        }, 1000);

        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                measureContentHeight();
            }
        });

        if (extraView != null) {
            extraView.applyTextSize();
        }
    }

    /**
     * Clears the in-memory offset and the stored value under the uid key.
     */
    public void resetScrollPosition() {
        savedScrollY = 0;
        if (pageParams != null) {
            DataSp.putData(pageParams.getUid3(), "0");
        }
    }

    /**
     * Deleted articles are flagged every time. The restore and show step runs once, and only after
     * the global load flag is set.
     */
    public void onGlobalLoaded() {
        if (RelatedItemParams.isDeletedArticle(pageParams)) {
            String message = this.getWeiboDeletedText();
            this.detailView.setIsDeletedArticle(true, message);
        }
        if (!this.detailLoaded && AbsNewsActivity.isGlobalLoaded) {
            this.restoreScrollPosition();
            this.detailView.showContent();
            this.detailLoaded = true;
        }
    }

    /**
     * getController creates a presenter if none exists, so this can build one only to destroy it.
     */
    public void releaseHelper() {
        this.getController().onDestroy();
    }

    /**
     * The listener hears the offset even when the jump is skipped: full-screen cover items skip it
     * if remote config forbids remembering positions. The scroll is posted to the host handler,
     * and the web view is checked again when it runs.
     */
    public void restoreScrollPosition() {
        if (this.positionLoaded && this.savedScrollY > 0) {
            if (this.scrollListener != null) {
                this.scrollListener.onPositionChanged(this.savedScrollY);
            }

            if (this.isFullScreenCover() && RemoteValuesHelper.getForbidExclusiveRememberPosition()) {
                return;
            }

            this.pageHost.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (NewsDetailWebController.this.webView != null) {
                        NewsDetailWebController.this.webView.scrollTo(0, NewsDetailWebController.this.savedScrollY);
                    }

                }
            });
        } else {
            this.scrollListener.onReset();
        }

    }

    public String getWeiboDeletedText() {
        Resources res = Application.getInstance().getResources();
        String text = res.getString(R.string.weibo_deleted);
        return text;
    }

    /**
     * Only schedules the detail view's scroll back; the content is not reloaded.
     */
    public void reloadDetailView() {
        this.detailView.scheduleScrollBack();
    }

    public NewsDetailExtraView getExtraView() {
        return this.extraView;
    }

    /**
     * The width attribute is written before the page resizes its images, so the resize uses the
     * current screen width.
     */
    public void adjustImageSizes() {
        if (webView != null) {
            setWebViewWidth();
            webView.loadUrl("javascript:tna.adjustAllImageSize();");
        }
    }

    public NewsDetailView getDetailView() {
        return this.detailView;
    }

    /**
     * Despite the name, this switches the detail view to its deleted state.
     */
    public void releaseDetailView() {
        this.detailView.showDeletedState();
    }

    public NewsWebView getWebView() {
        return this.webView;
    }

    /**
     * Builds the presenter from the current fields. Fields that are null at that point, such as
     * webView before bindWebView, stay null inside it apart from the web view setter used by
     * bindWebView.
     */
    public AnswerDetailPresenter getController() {
        if (this.presenter == null) {
            this.presenter = new AnswerDetailPresenter(this.pageParams, this.webView, this.extraView, this.pageGenerator, this.pageHost, this.dataProvider);
        }

        return this.presenter;
    }

    public NewsContentBuilder getPageGenerator() {
        return this.pageGenerator;
    }

    public H5JsApiScriptInterface getJsApiInterface() {
        return this.scriptInterface;
    }

    /**
     * Clears the prefetcher cache and gives the client the modules the builder loaded before the
     * HTML is loaded. The asset base URL lets the HTML's relative references resolve against the
     * app's bundled assets. webView must exist whenever pageGenerator is set.
     */
    public void loadPageContent() {
        this.pageParams.getStats().markPageDone();
        DetailPrefetcher.getInstance().detailCache.clear();
        if (this.webViewClient != null && this.pageGenerator != null) {
            this.webViewClient.setModules(this.pageGenerator.loadedModules);
        }

        if (this.pageGenerator != null) {
            this.webView.loadDataWithBaseURL("file:///android_asset/", this.pageGenerator.contentHtml, "text/html", "UTF-8", null);
        }

    }

    /**
     * Cancels the pending dead check and marks scripts alive.
     */
    @Override
    public void onWebPageReady() {
        Application.getInstance().cancelRunnableOnUIThread(this.deadCheckTask);
        this.jsAlive = true;
    }

    @Override
    public void onPageHidden() {

    }

    /**
     * The audio state is refreshed as soon as the page is visible, not on the next script event.
     */
    @Override
    public void onPageShow() {
        if (this.detailView != null) {
            this.detailView.attachWebView();
        }

        // 页面可见立即更新音频状态
        if (scriptInterface != null) {
            scriptInterface.updatePlayState();
        }
    }

    /**
     * Does nothing if the host is finishing. Controller setup is posted to the host handler. After
     * 100 ms the page is asked to detect its video containers, once the content has had time to
     * lay out.
     */
    private void onPageUrlReady(String currentUrl) {
        if (this.hostContext != null && this.hostContext.isFinishing()) {
            return;
        }

        this.pageHost.getHandler().post(new Runnable() {
            @Override
            public void run() {
                NewsDetailWebController.this.setupController();
            }
        });

        if (this.contentManager != null) {
            this.contentManager.onPageLoadComplete();
        }
        if (this.scriptInterface != null) {
            this.scriptInterface.setCurrentUrl(currentUrl);
        }

        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:tna.detectVideoContainer(1)");
                    }
                }
            }, 100);
        }
    }

    /**
     * Only takes the web view out of the detail view; it is destroyed later in onDestroy.
     */
    @Override
    public void onPageDestroy() {

        if (this.detailView != null) {
            this.detailView.removeWebView();
        }
    }

    @Override
    public void onPageRefresh() {
        if (this.pageGenerator != null) {
            pageGenerator.onDestroyCheck();
        }
    }

    /**
     * Ignored until initExtraView has created the extra view.
     */
    public void setCollapse(boolean collapse) {
        if (extraView != null) {
            extraView.setCollapse(collapse);
        }
    }

    /**
     * A positive comment count is passed on to reportAudioProgress with the detail id as the tag.
     * A new voice player is built on each call, and the content manager listens for its play
     * state. The presenter loads data last.
     */
    private void setupController() {
        if (newsDetail != null) {
            long count = newsDetail.commentNums;
            if (count > 0L) {
                this.reportAudioProgress(newsDetail.id, count);
            }
        }

        this.voicePlayer = new DetailVoicePlayer(this.pageHost, this.webView);
        this.voicePlayer.setPlayStateListener(this.contentManager);

        if (this.pageGenerator != null) {
            this.pageGenerator.onPause();
        }

        this.getController().loadData();
    }

    /**
     * After the scroll and bottom callbacks, this builds the script interface, exposes three
     * native objects to the page's scripts, adds text selection where supported, and installs both
     * clients. It then pings the page and schedules the dead check.
     */
    private void setupWebView() {
        if (this.webView != null) {
            // Ignored while page 1 is current. Before scrollReady, scroll deltas reach the
            // listener through this callback. After it, they go through onScrolled instead, so
            // only one path forwards at a time.
            this.webView.setOnScrollChangedCallback(new NewsWebView.OnScrollChangedCallback() {
                @Override
                public void onScroll(int dx, int dy) {

                    if (!NewsDetailWebController.this.isNotMainMode()) {
                        return;
                    }
                    if (!NewsDetailWebController.this.scrollReady) {
                        NewsDetailWebController.this.onScrollChangedInternal(dx, dy);
                    }

                    // The delta goes in as curScrollY. A zero delta while a saved offset is
                    // pending triggers the restore jump in saveScrollPosition.
                    NewsDetailWebController.this.saveScrollPosition(dy);
                    if (NewsDetailWebController.this.scriptInterface != null) {
                        NewsDetailWebController.this.scriptInterface.onScrollChanged(dx, dy);
                    }

                }
            });
            this.webView.setOnBottomReachedListener(new NewsWebView.OnBottomReachedListener() {
                @Override
                public void onBottomReached(Boolean bottom) {
                    if (NewsDetailWebController.this.scrollListener != null) {
                        NewsDetailWebController.this.scrollListener.onBottomReached2(bottom);
                    }

                }
            }, 0);
        }

        if (this.webView != null) {
            // The script interface gets the activity's share dialog, this controller for page
            // callbacks, and whichever builder and data provider already exist;
            // attachPageGenerator supplies them later otherwise.
            this.scriptInterface = new NewsDetailScriptInterface(this.activity, this.webView, this.pageParams);
            if (this.activity != null) {
                this.scriptInterface.setShareDialog(this.activity.getShareDialog());
            }

            this.scriptInterface.setWebPageScriptCallback(this);
            this.scriptInterface.setToolScriptCallback(this.contentManager.getJsItemMapSafe());
            if (this.pageGenerator != null) {
                this.scriptInterface.setPageGenerator(this.pageGenerator);
            }

            if (this.dataProvider != null) {
                this.scriptInterface.setDataProvider(this.dataProvider);
            }

            this.nativeStorage = new NativeStorageInterface(this.activity);
            this.dataStorage = new DataStorageInterface(this.activity);
            this.webView.addJavascriptInterface(this.scriptInterface, "TencentNews");
            this.webView.addJavascriptInterface(this.nativeStorage, "nativeStorage");
            this.webView.addJavascriptInterface(this.dataStorage, "dataStorage");
            this.webView.setPictureListener(new WebView.PictureListener() {
                @Override
                public void onNewPicture(WebView view, Picture picture) {

                }
            });
            if (TextSelectionSupport.isSupport()) {
                this.textSelection = TextSelectionSupport.support(this.activity, this.webView, this.pageParams.getItem());
                this.textSelection.setSelectionListener(new ActivitySelectionListener(this.activity));
            }

            this.webChromeClient = new AbsNewsActivityWebChromeClient(this,this.pageParams);
            this.webView.setWebChromeClient(this.webChromeClient);
            // On page finish it cancels the dead check, resets the shared dead counter, records
            // the finish stat, and after 100 ms runs onPageUrlReady.
            this.webViewClient = new AbsNewsActivityWebViewClient(NewsDetailWebController.this.scriptInterface, NewsDetailWebController.this.activity, NewsDetailWebController.this.webView, this, pageParams, pageHost) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    NewsDetailWebController.this.onWebPageReady();
                    BaseWebView.gWebViewIsDeadTimes = 0;
                    pageParams.getStats().markPageFinished();
                    pageHost.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NewsDetailWebController.this.onPageUrlReady(url);
                        }
                    }, 100);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The start time is recorded before the superclass handles the event; the
                    // script interface then follows the URL being loaded.
                    WebPageMonitor.getInstance().recordPageStart(view);
                    super.onPageStarted(view, url, favicon);
                    if (NewsDetailWebController.this.scriptInterface != null) {
                        NewsDetailWebController.this.scriptInterface.setCurrentUrl(url);
                        if (DeviceConfig.isDebugMode()) {
                            UploadLog.logInfoAlt("jsapi_wx", "AbsNewsActivityWebViewClient url:" + (url == null ? "null" : url));
                        }

                    }
                }
            };

            if (this.dataProvider != null) {
                this.webViewClient.attachPageData(this.dataProvider);
            }
            this.webView.setWebViewClient(this.webViewClient);
            if (this.webView != null) {
                // Pings the page's scripts. The dead check scheduled next fires unless
                // onWebPageReady cancels it first. Its delay comes from remote config, 2000 ms by
                // default.
                this.webView.loadUrl("javascript:TencentNews.onJsNotDie()");
            }

            Application.getInstance().runOnUIThreadDelay(this.deadCheckTask, RemoteValuesHelper.get("check_webview_die_time", 2000L));
        }
    }

    public void setScrollReady(boolean ready2) {
        this.scrollReady = ready2;
    }

    /**
     * Example: saved 400 and curScrollY 0 jumps to 400 and clears the saved value. Otherwise the
     * web view's actual offset, for example 120, is stored under the uid key and the item id. Any
     * offset other than the saved one clears it, so later zero deltas do not jump back.
     */
    public void saveScrollPosition(int curScrollY) {
        Item item = this.pageParams.getItem();
        if (item != null && !"".equals(item.getId()) && this.webView != null) {
            if (curScrollY == 0 && this.savedScrollY > 0) {
                if (this.webView != null) {
                    this.webView.scrollTo(0, this.savedScrollY);
                }

                this.savedScrollY = 0;
            } else {
                this.saveDataValue(this.pageParams.getUid3(), "" + this.webView.getScrollY());
                if (this.webView.getScrollY() != this.savedScrollY) {
                    this.savedScrollY = 0;
                }

            }
        }
    }

    /**
     * The value goes to the storage the page's scripts read and to the read prefs keyed by item
     * id; the item must be non-null.
     */
    public void saveDataValue(String key, String value) {
        if (this.dataStorage != null) {
            this.dataStorage.setValue(key, value);
        }

        NewsReadSp.putItemId(this.pageParams.getItem().id, value);
    }

    private void queryTransitionDivHeight() {
        if (this.webView != null) {
            this.webView.loadUrl("javascript:tna.passTransitionDivHeightToNative()");
        }

    }

    private void queryMediaIconBottom() {
        if (this.webView != null) {
            this.webView.loadUrl("javascript:tna.measureMediaIconBottom()");
        }

    }

    /**
     * Asked only when the web view is adjusting its height to the content.
     */
    private void queryAnswerCountBottom() {
        if (this.webView != null && this.webView.isEnableAdjustWebViewHeight()) {
            this.webView.loadUrl("javascript:tna.passAnswerCountBottomToNative()");
        }

    }

    /**
     * Returns 5 when the builder's image mode is 1. Otherwise it returns 1 only when picShowType
     * is 0 and the first thumbnail is non-empty; picShowType 0 with thumbnails ["a"] gives 1, and
     * an empty thumbnail array gives 5.
     */
    public int getPicShowMode(Item item) {
        if (this.pageGenerator != null && 1 == this.pageGenerator.getImageMode()) {
            return 5;
        } else {
            boolean noImg = item != null && item.picShowType == 0
                    && item.thumbnails != null
                    && item.thumbnails.length > 0
                    && !TextUtils.isEmpty(item.thumbnails[0]);
            return noImg
                    ? 1
                    : 5;
        }
    }

    /**
     * Reapplies the theme to both views.
     */
    public void refreshDetailViews() {
        if (this.detailView != null) {
            this.detailView.applyTheme();
        }

        if (this.extraView != null) {
            this.extraView.applyTheme();
        }

    }

    /**
     * id and desc are placed inside single-quoted script string literals as given.
     */
    public void updateVideoDesc(String id, String desc) {
        if (this.webView != null) {
            this.webView.loadUrl("javascript:changeDetailVideoDesc('" + id + "','" + desc + "');");
        }
    }

    /**
     * Skipped once the controller is destroyed.
     */
    public void hideVideoCover2(String id) {
        if (this.webView != null && !this.destroyed) {
            this.webView.loadUrl("javascript:hideVideoCover('" + id + "')");
        }

    }

    /**
     * Forwards the id to the presenter's showCommentImages; nothing happens before the presenter
     * exists.
     */
    @Override
    public void showVideoCover(String id) {
        if (this.presenter != null) {
            this.presenter.showCommentImages(id);
        }
    }

    public void restoreVideoCover(String id) {
        if (this.webView != null && !this.destroyed) {
            this.webView.loadUrl("javascript:restoreVideoCover('" + id + "')");
        }

    }

    /**
     * Only the hidden case runs onGlobalLoaded.
     */
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            this.onGlobalLoaded();
        }
    }

    /**
     * The presenter sees every result first. Request 1024 also turns GIF detection back on in the
     * page, on the UI thread.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 1024:
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:gifController.enableDetect()");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Binds the builder to the current web view, which is null before bindWebView; bindWebView
     * binds it again. The script interface and client are updated only if they exist, and
     * setupWebView otherwise takes these fields when it runs.
     */
    public void attachPageGenerator(NewsContentBuilder pageGen, SimpleDetailData dataProvider) {
        this.pageGenerator = pageGen;
        this.dataProvider = dataProvider;
        this.pageGenerator.bindView(this.webView, this.pageHost);
        if (this.scriptInterface != null) {
            this.scriptInterface.setPageGenerator(this.pageGenerator);
            this.scriptInterface.setDataProvider(this.dataProvider);
        }

        if (this.webViewClient != null) {
            this.webViewClient.attachPageData(this.dataProvider);
        }

    }

    /**
     * voicePlayer is created in setupController, so it is null until the page has finished
     * loading.
     */
    public void playVoice(Voice voice) {
        this.voicePlayer.setVoice(voice);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * FadCid is synced onto the item before the presenter receives the detail.
     */
    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        this.newsDetail = newsDetail;
        this.syncFadCid();
        this.getController().setNewsDetail(newsDetail);
    }

    /**
     * An empty list or a missing id is ignored. Otherwise the comments are kept, and shown at once
     * when the answer is ready; refreshAfterResume replays them later.
     */
    public void setPendingComments(List<Comment[]> comments, String commentId) {
        if (comments != null && comments.size() > 0 && !TextUtils.isEmpty(commentId)) {
            this.pendingComments = comments;
            this.pendingCommentsId = commentId;
            if (this.presenter != null && this.presenter.isAnswerReady()) {
                this.presenter.showTopComments(comments, commentId);
            }

        }
    }

    /**
     * The screen width is written into the body's data-webview-width attribute for the page's
     * image sizing.
     */
    private void setWebViewWidth() {
        if (this.webView != null) {
            this.webView.loadUrl("javascript:document.body.attributes['data-webview-width'].nodeValue = " + DeviceConfig.getScreenWidth() + ";");
        }

    }

    public void onAudioSelected(String onlyTag) {
        this.getController().checkMidasLoaded(onlyTag);
    }

    /**
     * The content height comes from the web view in dp and is converted to pixels: 1000 dp at
     * density 3 gives 3000 px. The view height is already in pixels. Both are 0 when there is no
     * web view.
     */
    public void appendReadInfo(PropertiesSafeWrapper properties) {
        if (properties != null) {
            int contentHeight = 0;
            int webViewHeight;
            if (this.webView != null) {
                contentHeight = DeviceConfig.dpToPx(this.webView.getContentHeight());
                webViewHeight = this.webView.getHeight();
            } else {
                webViewHeight = 0;
            }
            properties.put("has_read_pos", this.readPosition);
            properties.put("total_content_height", contentHeight);
            properties.put("web_view_height", webViewHeight);
            if (this.newsDetail != null) {
                properties.put("relateBucket", this.newsDetail.getRelateBucket());
            }
        }
    }

    /**
     * Audio that was playing is paused and flagged for onResume. An active text selection is torn
     * down. The read name and value from page storage are persisted, and readPosition is parsed
     * from them.
     */
    @Override
    public void onPause() {
        if (this.voicePlayer != null) {
            this.resumeAudio = this.voicePlayer.isPlaying();
            if (this.resumeAudio) {
                this.voicePlayer.pause();
            }
        }

        if (this.textSelection != null && this.textSelection.isInSelectionMode()) {
            this.textSelection.onDestroy();
            this.textSelection = null;
        }

        if (this.dataStorage != null && this.dataStorage.getReadName() != null && this.dataStorage.getReadValue() != null) {
            DataSp.putData(this.dataStorage.getReadName(), this.dataStorage.getReadValue());
            this.readPosition = StringUtils.parseIntOrDefault(this.dataStorage.getReadValue(), 0);
        }

        if (this.extraView != null) {
            this.extraView.applyRecyclerEffects();
        }

    }

    /**
     * The read percent is reported before the web view is destroyed, because appendReadInfo
     * measures it. Errors while tearing down the web view are swallowed. pageGenerator and
     * dataProvider must be set by then.
     */
    @Override
    public void onDestroy() {
        this.destroyed = true;
        this.pendingComments = null;
        this.pendingCommentsId = null;
        this.reportReadPercent();
        if (this.voicePlayer != null) {
            this.voicePlayer.release();
            this.voicePlayer = null;
        }

        this.getController().removeListener();
        if (this.webViewClient != null) {
            this.webViewClient.onDestroy();
        }

        if (this.detailView != null) {
            this.detailView.cancelPendingWork();
        }

        if (this.extraManager != null) {
            this.extraManager.destroy();
        }

        if (this.webView != null) {
            try {
                this.webView.stopLoading();
                if (this.detailView != null) {
                    this.detailView.getWebContainer().removeView(this.webView);
                }

                this.webView.removeAllViews();
                // The argument is true unless the SDK is above 24 and remote config disables
                // destroying there: on SDK 26 with the flag off it is false.
                this.webView.destroy(!(Build.VERSION.SDK_INT > 24 && !RemoteValuesHelper.enableDestroyWebViewOnAndroidO()));
                this.webView = null;
            } catch (Throwable ignored) {
            }
        }

        if (this.scriptInterface != null) {
            this.scriptInterface.destory();
        }

        if (this.textSelection != null && this.textSelection.isInSelectionMode()) {
            this.textSelection.onDestroy();
            this.textSelection = null;
        }

        this.pageGenerator.onDestroy();
        this.dataProvider.clearAll();
        this.unregisterCommentReceiver();
        if (this.webChromeClient != null) {
            this.webChromeClient.onDestroy();
        }

        Application.getInstance().cancelRunnableOnUIThread(this.deadCheckTask);
    }

    /**
     * Returns false, so key events are never consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Selecting another page makes text selection reposition its handles.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.textSelection != null) {
            this.textSelection.onScrollChanged();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPageLoadFinish() {
    }

    public void onScrolled(int dx, int dy) {
        if (DeviceConfig.isDebugMode()) {
            if (this.pageParams != null && this.pageParams.getItem() != null) {
                this.pageParams.getItem().getId();
                String title = this.pageParams.getItem().title;
            }
        }

        // This is the counterpart of the web view callback: deltas are forwarded only once
        // scrollReady is set and page 1 is not current.
        if (this.isNotMainMode() && this.scrollReady) {
            this.onScrollChangedInternal(dx, dy);
        }

    }

    /**
     * Both scroll paths end here, so the listener and the text selection handles see each delta
     * once.
     */
    private void onScrollChangedInternal(int dx, int dy) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled2(dx, dy);
        }

        if (this.textSelection != null) {
            this.textSelection.onScrollChanged();
        }

    }

    /**
     * Text selection rescales its handles with the page zoom.
     */
    public void onWebScaleChanged(WebView view, float oldScale, float newScale) {
        if (textSelection != null) {
            textSelection.onScaleChanged(oldScale, newScale);
        }
    }


    public void refreshController() {
        this.getController().followCp();
    }

    /**
     * Posted to the UI thread. Tags with no stored audio info are ignored, and the builder
     * converts the info into the item the audio manager plays.
     */
    @Override
    public void onAudioPlay(final String onlyTag) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AudioChannelAudioInfo audioInfo = dataProvider.getAudioInfoMap().get(onlyTag);
                if (audioInfo != null) {
                    DetailAudioManager.playItem(pageHost.getContext(), pageGenerator.toAudioItem(audioInfo));
                }
            }
        });
    }

    /**
     * Pausing from the page clears the native voice player rather than pausing it.
     */
    @Override
    public void onAudioPause() {
        if (this.voicePlayer != null) {
            this.voicePlayer.clear();
        }

    }

    /**
     * The URL lets the builder mark the matching audio item.
     */
    @Override
    public void onOpenUrl(String url) {
        if (pageGenerator != null) {
            pageGenerator.markAudioItem(url);
        }

    }

    /**
     * Fold positions apply only when the detail view is the collapsible variant.
     */
    @Override
    public void onCollapseTitle(String topIds) {
        if(detailView instanceof CollapsibleNewsDetailView) {
            ((CollapsibleNewsDetailView) detailView).onFoldPositionsReceived(topIds);
        }

    }

    /**
     * Tells the presenter the vid of the loaded video; ignored before the presenter exists.
     */
    @Override
    public void onVideoLoaded(String vid) {
        if (this.presenter != null) {
            this.presenter.onAnswerChanged(vid);
        }
    }

    /**
     * Holds the extra view through a weak reference, so this holder does not keep the view alive.
     * Ad detail data is applied only while the view still exists.
     */
    public static class ExtraViewRef {
        public WeakReference<NewsDetailExtraView> extraViewRef;

        public ExtraViewRef(NewsDetailExtraView extraView) {
            this.extraViewRef = new WeakReference<>(extraView);
        }

        public boolean isAttached() {
            return false;
        }

        public void onAdDetailReceived(Bundle data) {
            NewsDetailExtraView extraView = null;
            if (this.extraViewRef != null) {
                extraView = this.extraViewRef.get();
            }

            // The bundle must carry the request key. Its string value is parsed as JSON into the
            // view's pending items.
            if (extraView != null && data != null && data.containsKey("onAdArticleDetailReq")) {
                extraView.setPendingItems(JsonUtil.parse(data.getString("onAdArticleDetailReq")));
            }

        }

        public void onAdLoaded(String url) {

        }

        public void onAdError(String url, Throwable t) {

        }
    }

    /**
     * Log tag shared by every web view liveness message.
     */
    public static final String WEBVIEW_DEAD_TAG = "WebView_May_Dead";

    /**
     * The description of the video now playing in the page (its index in the page's video list):
     * the page shows it under that video.
     */
    public void setIndexAndDesc(String index, String desc) {
        updateVideoDesc(index, desc);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The window size changed, so the page measures its content height again.
     */
    public void updateLayoutParams() {
        // Reuses measureContentHeight, so it also does nothing without a live web view.
        measureContentHeight();
    }
}

/*
 * Coordinates one article detail page: it holds the web controller (commentController), the pager
 * and title-bar view (pageView), the presenter (dataState) and an optional floating video, and
 * routes scroll, key, lifecycle and page callbacks among them. initPage builds the controllers and
 * wires sticky bus observers. When the presenter reports onDetailReady it posts NewsRefreshEvent.
 * Once that event, a FlagHolder and a WebViewUiReadyEvent are all on the bus, the zipped render
 * stream calls loadWebPage, but only after subscribeWebViewRendering has subscribed to it.
 * Lifecycle calls are mirrored into the page script through javascript: URLs on webView. pageView
 * must be set through setPageView before initPage, and dataState through setDataState before
 * rendering starts, because both are dereferenced without null checks.
 */
package news.detail.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.audio.player.VoicePlayer;
import app.device.BroadcastUtil;
import app.article.meta.ItemReadBroadcast;
import app.article.meta.RemoteConfigHelper;
import app.rx.ActivityBoundAction;
import app.rx.StickyEventBus;
import app.crashreport.AppStartup;
import app.log.upload.UploadLog;
import app.comment.manager.CommentPageController;
import comment.detail.IntentResolver;
import comment.detail.PageCallback;
import comment.detail.PageHost;
import comment.detail.PageScrollListener;
import comment.detail.RelatedItemParams;
import app.detail.comment.DetailPagerController;
import app.detail.simple.cache.DetailPrefetcher;
import answer.detail.webview.NewsDetailWebController;
import app.report.pagereport.PageReportManager;
import app.report2.PageNames;
import app.player.bridge.MuteController;
import app.player.bridge.VideoPlayController;
import app.prefs.NewsReadSp;
import app.guest.focus.KeyEventListener;
import app.video.detail.recommend.SlideUpVideoController;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.core.news.ui.article.ArticleTypeHelper;
import report.api.click.ClickReporter;

import com.tencent.news.model.AppDialogElement;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.model.pojo.video.MobVideoNews;
import com.tencent.news.module.comment.manager.CommentDataManager;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.module.webdetails.CustomDrawerLayout;
import com.tencent.news.system.Application;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;
import com.tencent.news.ui.videopage.floatvideo.SlideUpFloatVideoContainer;
import com.tencent.news.ui.videopage.newsdetail.DetailPageFloatVideoContainer;
import com.tencent.news.webview.NewsWebView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles title bar, content view, comment, etc.
 */
public abstract class AbsContentManager implements KeyEventListener, PageScrollListener,
        BaseNewsDetailPresenter.DetailReadyListener, PageCallback, VoicePlayer.PlaybackListener,
        NewsDetailWebController.ScrollListener, RefreshCommentNumBroadcastReceiver.CommentCountListener {

    public static final int REQUEST_CODE_PICK = 0x2711;

    public PageHost pageContainer;
    public NewsDetailWebController commentController;
    public DetailPagerController pageView;
    public BaseNewsDetailPresenter dataState;
    public SlideUpFloatVideoContainer floatVideoContainer;
    public NewsWebView webView;

    public Activity context;
    public String logTag = "AbsContentManager";

    /**
     * Not read or written anywhere in this class.
     */
    public boolean firstLoadPending = false;

    /**
     * Set by onPause only when the app has gone to the background. onResume clears it, so each
     * onInBackground script call is matched by exactly one onInReception call.
     */
    public boolean pausedInBackground = false;
    public boolean destroyed = false;
    /**
     * Set by every onKeyDown and consumed by the next onKeyUp. That onKeyUp only does its normal
     * handling when a key-down came first.
     */
    public boolean volumeKeyPressed = false;
    /**
     * Starts at the intent's page index when that index is 1 or more, otherwise 0. onPageSelected
     * then keeps it equal to the selected pager position.
     */
    public int currentPageIndex = 0;
    /**
     * Mirrors the hasError value of the most recent onPageLoadComplete.
     */
    public boolean pageLoadError = false;


    public AbsNewsActivity activity;
    public SimpleNewsDetail newsDetail = null;
    public IntentResolver newsHolder;
    public RelatedItemParams newsData;

    public CommentDataManager commentDataManager;
    public AppDialogElement dialogElement;
    public SlideUpVideoController videoManager;
    public StickyEventBus rxBus;
    public com.trello.rxlifecycle.LifecycleProvider<ActivityEvent> lifecycleProvider;

    public rx.Observable<?> baseDataReadySubscription;
    public rx.Observable<?> webViewRenderSubscription;
    public rx.Observable<?> webUiReadySubscription;
    public rx.Observable<?> htmlAppendSubscription;
    public rx.Observable<?> webVisibleSubscription;
    /**
     * The page's subscriptions to the bus; unsubscribeAll ends them, e.g. before the page is
     * loaded again with another article.
     */
    public rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Leaves every reference null. The callbacks below dereference pageView, commentController and
     * rxBus without checks, so an instance built this way must have them assigned before use.
     */
    public AbsContentManager() {

    }

    /**
     * The assignment order matters: activity and newsData are set before the last statement,
     * because isFullScreenCover reads newsData and getArticleType reads activity.
     */
    public AbsContentManager(AbsNewsActivity activity, IntentResolver newsHolder, PageHost pageContainer) {
        this.activity = activity;
        this.newsHolder = newsHolder;
        this.newsData = this.newsHolder.getParams();
        // For example, a page index of 2 opens on page 2, while 0 or a negative index leaves the
        // default page 0.
        if (newsData.getPageIndex() >= 1) {
            currentPageIndex = newsData.getPageIndex();
        }
        this.pageContainer = pageContainer;
        this.context = this.pageContainer.getContext();
        this.rxBus = pageContainer.getRxBus();
        this.lifecycleProvider = pageContainer.getLifecycleProvider();
        // Full screen covers and some article types do not use the normal layout
        newsData.setNormalLayout(!(isFullScreenCover() || ArticleTypeHelper.isSpecialArticle(getArticleType())));
    }

    public abstract boolean isDataReady();

    public void onDataRefresh() {
    }

    public CommentPageController getCommentBar() {
        return null;
    }

    /**
     * A sticky bus event that carries a flag. bindReadyObservers treats the first FlagHolder
     * posted as the signal that the page html has been appended.
     */
    public static class FlagHolder {
        public boolean enabled = false;
    }

    public static class ConfigHolder {
        public boolean enabled = false;
    }

    /**
     * The empty classes below are marker events. Only their type matters, because the bus is
     * observed by class.
     */
    public static class ActionNewsEvent {

    }

    public static class WebViewUiReadyEvent {

    }

    public static class NewsRefreshEvent {

    }

    public static class DataReadyEvent {

    }

    public static class DataProcessEvent {

    }

    public static class PageLoadCompleteEvent {

    }

    public static class EmptyEvent {

    }

    /**
     * Builds an Rx side-effect that logs a fixed message under logTag. bindReadyObservers attaches
     * one to each ready stream, so the log shows the order in which the signals arrived.
     */
    public rx.functions.Action1<Object> createLogAction(final String logMessage) {
        return new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                UploadLog.logVerbose(logTag, logMessage);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Set first, so the flag is already true while the rest of the teardown runs.
        destroyed = true;
        if (webView != null) {
            // Tells the page script the activity is being destroyed. The same javascript: call
            // pattern is used for pause, resume, background, foreground and stop.
            webView.loadUrl("javascript:activityLifeFunction.onDestroy()");
        }

        if (newsData.getItem() != null) {
            // Hands this article's cache key back to the prefetcher, but only when the page has an
            // item.
            DetailPrefetcher.getInstance().takeRequest(newsData.getCacheKey());
        }
        commentController.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press sets the flag that onKeyUp checks, not only the volume keys.
        volumeKeyPressed = true;

        // A volume key pressed while the floating video's output is muted records a global muted
        // state in MuteController. checkVolumeAndShowMute returns early when that state is set.
        if (videoManager != null && videoManager.getPlayer() != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && videoManager.getPlayer().isOutputMute()) {
            MuteController.setMuted(true);
        }

        // Returning false leaves the key to normal handling, so the system volume still changes.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (volumeKeyPressed) {
            volumeKeyPressed = false;

        } else {
            // Without a preceding onKeyDown the key-up is consumed here, and the back-key check
            // below is skipped.
            return true;
        }
        // Back closes an open share dialog first, and that key-up is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && pageContainer.getShareDialog() != null && pageContainer.getShareDialog().isShowing()) {
            pageContainer.getShareDialog().dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pageView.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pageView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPositionChanged(int position) {
        pageView.onPositionChanged(position);
    }

    @Override
    public void onPageSelected(int position) {
        currentPageIndex = position;
        // The container may only be slid on the first page. On any other page its slide gesture is
        // disabled, presumably so it does not compete with the pager swipe.
        if (position == 0) {
            pageContainer.disableSlide(false);
        } else {
            pageContainer.disableSlide(true);
        }
        pageView.onPageSelected(position);
    }

    @Override
    public void onPageOffset(int position, int positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPause() {
        // Unlike onResume, this does not check commentController for null, so
        // initCommentController must have run.
        commentController.onPause();
        if (webView != null) {
            webView.loadUrl("javascript:activityLifeFunction.onPause()");

            // The background check runs only after onPause has been sent to the page, and only
            // when a web view exists.
            if (AppStartup.isAppInBackground(context)) {
                pausedInBackground = true;
                webView.loadUrl("javascript:activityLifeFunction.onInBackground()");
            }
        }
    }

    @Override
    public void onResume() {
        if (commentController != null) {
            commentController.onResume();
        }
        if (webView != null) {
            webView.loadUrl("javascript:activityLifeFunction.onResume()");

            if (pausedInBackground) {
                pausedInBackground = false;
                webView.loadUrl("javascript:activityLifeFunction.onInReception()");
            }
        }
    }

    public void onReportEvent(String type, String page, String item, String position, String inimage) {
    }

    public void onShareEvent(String type, String medium, String page, int viewcount) {
    }

    public void onVideoEvent(String page, String refer, String url, String from, String logo, String id, String vid) {
    }

    public void onOverScroll(float positionX, float positionY, float velocityX, float velocityY, float threshold) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void refreshCommentCount(String id, String result, long commentCount) {
        if (commentController != null) {
            commentController.reportAudioProgress(id, commentCount);
        }
    }

    public abstract void initLayout();

    public abstract void initEvents();

    public abstract void initListener();

    public abstract void initDataLoad();

    public void onDetailShow() {

    }

    public void onPrepareShow() {

    }

    public void onAfterShow() {

    }

    /**
     * Registers this manager as the presenter's detail listener, so the presenter's ready signal
     * arrives in onDetailReady.
     */
    public void setDataState(BaseNewsDetailPresenter p) {
        this.dataState = p;
        this.dataState.setDetailListener(this);
    }

    public boolean canSlide() {
        return false;
    }

    public CustomDrawerLayout getDrawerLayout() {
        return activity.getDrawerLayout();
    }

    public boolean isFullScreenCover() {
        // A full-screen cover is decided from the item alone. getTitleBarOffset and the
        // constructor's layout choice both depend on it.
        return newsData != null && Item.needShowFullScreenCover(newsData.getItem());
    }

    public boolean isVideoPlaying() {
        return false;
    }

    public boolean isOutputMuted() {
        if (videoManager != null && videoManager.getPlayer() != null) {
            return videoManager.getPlayer().isOutputMute();
        }

        return false;
    }

    public NewsWebView getWebView() {
        // Reads through the web controller's detail view and not through the webView field, so the
        // two references can differ.
        return commentController.getDetailView().getWebView();
    }

    public void onPageLoadComplete() {
        boolean hasError = false;
        // With no presenter, the load counts as successful.
        if (dataState != null) {
            hasError = dataState.loadFailed;
        }
        UploadLog.logVerbose(logTag, "page load complete has error：" + hasError);
        // Passes hasError to commentController.onVisibilityChanged.
        commentController.onVisibilityChanged(hasError);
        pageView.bindCpTitle();

        if (pageContainer.getRxBus() != null) {
            // Posted as a sticky event, so observers of PageLoadCompleteEvent that subscribe later
            // still receive it.
            pageContainer.getRxBus().postSticky(new PageLoadCompleteEvent());
        }

        // After a page finishes loading, the shared prefetch cache is emptied and the item's
        // collected stats are reported.
        DetailPrefetcher.getInstance().detailCache.clear();
        newsData.getStats().report();

        pageLoadError = hasError;
        if (!hasError) {
            // Render timing is recorded only for a successful load. loadWebPage also records it
            // when it starts loading content.
            PageReportManager.getInstance().onWebViewRendered(context.toString());
        }
    }

    @Override
    public void onPageLoadFinish() {
    }

    @Override
    public void onPageLoadStart() {
    }

    @Override
    public void onPageError(String url) {
        // A load error for a url hands that url to restoreVideoCover.
        commentController.restoreVideoCover(url);
    }

    /**
     * The page script sends its scroll and gesture settings (AbsNewsActivity.setScrollableAndGesture);
     * content managers that show pages with their own scroll areas override this.
     */
    public void onUrlChanged(String config) {
    }

    public boolean isKeyEnabled(int keyCode) {
        return true;
    }

    @Override
    public void onBottomReached(Boolean isBottom) {
        pageView.onBottomReached(isBottom);
    }

    @Override
    public void onTopReached(Boolean isTop) {
        pageView.onTopReached(isTop);
    }

    @Override
    public void onWebScrolled(int l, int t) {
        pageView.onWebScrolled(l, t);
        if (videoManager != null) {
            // The video overlay follows the web content and is shifted up by the title bar offset.
            // Say the base offset were 120 on a full-screen cover: a scroll top of 500 places the
            // video at 380, while on a normal page it stays at 500.
            int top = t - getTitleBarOffset();
            videoManager.setLayoutPosition(l, top);
        }
    }

    public int getTitleBarOffset() {
        // Only full-screen covers reserve the base top offset, because only there does the title
        // bar lie over the content.
        return isFullScreenCover() ? DetailPagerController.getBaseTopOffset() : 0;
    }

    @Override
    public void onPageEnd() {
        // Reaching the end of the page stops any media the web controller is playing.
        commentController.stopMedia();
    }

    @Override
    public void onDetailReady() {
        // The full detail is optional. When present, its item replaces the activity's item and the
        // comment item before the simple detail is applied.
        if (dataState.getFullDetail() != null) {
            activity.mItem = dataState.getFullDetail().getmItem();
            updateItem(dataState.getFullDetail().getmItem());
        }
        setNewsDetail(dataState.getSimpleDetail());
        // This sticky event is the base-data signal that bindReadyObservers feeds into the render
        // zip.
        rxBus.postSticky(new NewsRefreshEvent());
    }

    @Override
    public void onScrollEnabled(boolean enabled) {
        pageView.onScrollEnabled(enabled);
    }

    @Override
    public void onPageDestroy() {
        // While the page is torn down, the container's slide gesture stays disabled. onPageRecover
        // re-enables it after the view is restored.
        pageContainer.disableSlide(true);
        pageView.onPageDestroy();
    }

    @Override
    public void onPageRecover() {
        pageView.onPageRecover();
        pageContainer.disableSlide(false);
        // Immersive mode is set up again on a delay after recovery, but only on the device brand
        // that DeviceConfig checks for.
        applyImmersiveDelayed();
    }

    @Override
    public void onPageShow() {
        pageView.onPageShow();
    }

    public void initPage() {
        // The web controller is created first, because releaseResources calls commentController.
        // releaseResources also needs pageView to be set already.
        initCommentController();
        initLayout();
        releaseResources();
        initEvents();
        // bindReadyObservers must run before subscribeWebViewRendering, which subscribes to the
        // stream built there. initPage itself does not subscribe to that stream.
        bindReadyObservers();
        initListener();
        initDataLoad();
    }

    /**
     * Subscribes to the sticky ready events posted on the bus and builds the render trigger from
     * them.
     */
    private void bindReadyObservers() {
        // Unlike the streams built below, this one is subscribed right away and added to
        // subscriptions.
        subscribeDataReady();
        // Each stream is sticky and takes one event. An event posted before this point is still
        // seen, and each stream completes after its first value.
        baseDataReadySubscription = rxBus.observeSticky(NewsRefreshEvent.class)
                .take(1)
                .doOnNext(createLogAction("BaseData is ready"));

        htmlAppendSubscription = rxBus.observeSticky(FlagHolder.class)
                .take(1)
                .doOnNext(createLogAction("html append is ready"));

        webUiReadySubscription = rxBus.observeSticky(WebViewUiReadyEvent.class)
                .take(1)
                .doOnNext(createLogAction("WebView ui is ready"));

        webVisibleSubscription = rxBus.observeSticky(PageLoadCompleteEvent.class)
                .take(1)
                .doOnNext(createLogAction("WebView is visible"));

        // The page is rendered once the base data, the built html and the web view's UI are all
        // there, in whatever order they come.
        webViewRenderSubscription = rx.Observable.zip(baseDataReadySubscription, htmlAppendSubscription,
                webUiReadySubscription, new rx.functions.Func3<Object, Object, Object, Object>() {
                    @Override
                    public Object call(Object baseData, Object html, Object webUi) {
                        return baseData;
                    }
                });
    }

    public void unsubscribeAll() {
        // clear() unsubscribes everything added so far but leaves the composite usable, so the
        // subscribe methods can add to it again afterwards.
        subscriptions.clear();
    }

    public void onReadyToPlay() {

    }

    public boolean isPageNotReady() {
        // Without a container the page counts as ready.
        if (pageContainer != null) {
            // The page is not ready until the global load flag is set, and not while a data
            // manager exists that still has no simple detail.
            if (!AbsNewsActivity.isGlobalLoaded) {
                return true;
            }

            if (pageContainer.getPageDataManager() != null && pageContainer.getPageDataManager().getSimpleDetail() == null) {
                return true;
            }
        }
        return false;
    }

    public int getPageType() {
        return 0;
    }

    public String getPageTag() {
        return "";
    }

    public void initCommentController() {
        // The root background is cleared before the web controller is created.
        clearRootBackground();
        commentController = createCommentController();
        // The manager receives the controller's scroll callbacks, which arrive through
        // onBottomReached2 and onScrolled2.
        commentController.setScrollListener(this);
    }

    public void setDeferShareInfo(String deferShareInfo) {
    }

    public NewsDetailWebController createCommentController() {
        NewsDetailWebController detail = new NewsDetailWebController(activity, this, newsData, pageContainer);
        return detail;
    }

    public void clearRootBackground() {
        // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            pageContainer.getRootView().setBackgroundDrawable(null);
        } else {
            pageContainer.getRootView().setBackground(null);
        }
    }

    public void refreshVideoFrame() {
        if (videoManager != null) {
            VideoPlayController player = (VideoPlayController) videoManager.getPlayer();
            if (player != null) {
                // Asks the player for its current frame. The returned value is not used here.
                player.getVideoFrame();
            }
        }
    }

    public void refreshCommentPage() {
        commentController.refreshAfterResume();
    }

    private void applyImmersiveDelayed() {
        if (DeviceConfig.isMeizuBrand()) {
            // The call is posted with a 1000 ms delay, so it runs after the recovered view has
            // been laid out.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    ImmersiveHelper.enableImmersiveMode(context);
                }
            }, 1000);
        }
    }

    public void onStopWebView() {
        if (webView != null) {
            webView.loadUrl("javascript:activityLifeFunction.onStop()");
        }
    }

    /**
     * Subscribes to the ready events again if the presenter cancelled a pending load.
     *
     * @return true if it did.
     */
    public boolean handleBackPressed() {
        // On true, both ready observers are subscribed again. The render subscription needs the
        // stream that bindReadyObservers built earlier.
        if (dataState.cancelIfPending()) {
            subscribeDataReady();
            subscribeWebViewRendering();
            return true;
        }

        return false;
    }

    public SlideUpFloatVideoContainer getFloatVideoContainer() {
        return floatVideoContainer;
    }

    public void sendNewsReadBroadcast() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The first broadcast carries the item as a parcelable and the source name.
        RelatedItemParams data = newsHolder.getParams();
        bundle.putParcelable("news_id", data.getItem());
        bundle.putString("com.tencent_news_list_item", newsHolder.getParams().getSourceName());
        intent.putExtras(bundle);
        final String readBroadcastId = ItemReadBroadcast.getReadBroadcastId(pageContainer.getContext().getIntent());
        // The caller's intent can name its own read-broadcast action. Otherwise the action is the
        // fixed prefix plus the session id, so session "abc" gives "news_had_read_broadcastabc".
        if (readBroadcastId != null) {

            intent.setAction(readBroadcastId);
        } else {
            intent.setAction("news_had_read_broadcast" + data.getSessionId());
        }
        BroadcastUtil.sendPermissionBroadcast(pageContainer.getContext(), intent);

        // A second broadcast reuses the same bundle under a fixed action for offline reading.
        Intent readIntent = new Intent();
        readIntent.setAction("news_had_read_for_offline_action");
        readIntent.putExtras(bundle);
        BroadcastUtil.sendPermissionBroadcast(pageContainer.getContext(), readIntent);
    }

    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        // The detail is stored before the controllers receive it. The float-video lookups read
        // this field.
        this.newsDetail = newsDetail;
        commentController.setNewsDetail(newsDetail);
        pageView.setNewsDetail(newsDetail);
        // Every applied detail marks the item read and sends both read broadcasts, so a repeated
        // call sends them again.
        NewsReadSp.markItemRead(newsData.getItem());
        sendNewsReadBroadcast();
    }

    private List<MobVideoNews> getMobVideoNewsList() {
        List<MobVideoNews> list = new ArrayList<MobVideoNews>();
        // Collects every attr value whose key starts with MOBVIDEONEWS_ and which is a
        // MobVideoNews, in the map's iteration order. Without a detail or attr map the list is
        // empty.
        if (newsDetail != null && newsDetail.attr != null && newsDetail.attr.keySet() != null) {
            Iterator<String> keyIt = newsDetail.attr.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                if (key.startsWith("MOBVIDEONEWS_")) {
                    Object value = newsDetail.attr.get(key);
                    if (value != null && value instanceof MobVideoNews) {
                        MobVideoNews mvn = (MobVideoNews) value;
                        list.add(mvn);
                    }
                }
            }
        }
        return list;
    }

    private VideoValue findVideoValueByVid(String vid) {
        // Returns the first VideoValue in attr whose vid equals the given one, or null for an
        // empty vid or when nothing matches.
        if (StringUtils.isEmpty(vid) || newsDetail == null || newsDetail.attr == null) {
            return null;
        }
        Iterator<Object> valueIt = newsDetail.attr.values().iterator();
        while (valueIt.hasNext()) {
            Object value = valueIt.next();
            if (value == null || !(value instanceof VideoValue)) {
                continue;
            }
            VideoValue vv = (VideoValue) value;
            if (vv.vid != null && vv.vid.equals(vid)) {
                return vv;
            }
        }
        return null;
    }

    public void showFloatVideo(VideoInfo vInfo, String src, boolean auto, String reportImp, long duration) {
        // Without a web view nothing is shown, because the overlay is sized from webView.
        if (this.webView == null)
            return;
        // Any existing container is torn down, so each call builds a fresh overlay.
        if (floatVideoContainer != null) {
            floatVideoContainer.hidePlayer();
            pageContainer.getRootView().removeView(floatVideoContainer);
            floatVideoContainer = null;
        }

        if (floatVideoContainer == null) {
            floatVideoContainer = new DetailPageFloatVideoContainer(this.context, 2);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The overlay fills the root view but sits above the comment view.
            rp.addRule(RelativeLayout.ABOVE, pageView.commentView.getId());
            pageContainer.getRootView().addView(floatVideoContainer, rp);
        }
        // Non-empty title, desc and id from the matching article VideoValue overwrite the caller's
        // VideoInfo in place.
        VideoValue vv = findVideoValueByVid(vInfo.vid);
        if (vv != null) {
            if (!StringUtils.isEmpty(vv.title)) {
                vInfo.title = vv.title;
            }
            if (!StringUtils.isEmpty(vv.desc)) {
                vInfo.desc = vv.desc;
            }
            if (!StringUtils.isEmpty(vv.id)) {
                vInfo.id = vv.id;
            }
        }
        floatVideoContainer.setData(new FloatVideoContainer.VideoData(vInfo, newsData.getItem()), getMobVideoNewsList());
        floatVideoContainer.setAbsContentManager(this);
        floatVideoContainer.setTitleBar(pageView.titleBar);
        floatVideoContainer.setChlid(newsData.getSessionId());
        floatVideoContainer.setActivity(activity);
        floatVideoContainer.setTitleBarOffset(DetailPagerController.getBaseTopOffset());
        // Keep the title bar above the float video
        pageView.titleBar.bringToFront();

        activity.setFloatVideoContainer(floatVideoContainer);

        // The controller is created once and reused. Each call re-attaches it to the new
        // container, sized to the web view.
        if (videoManager == null) {

            videoManager = new SlideUpVideoController();
        }
        videoManager.attach(floatVideoContainer, webView.getWidth(), webView.getHeight(), this, pageContainer, newsData);
        startVideoPlay(vInfo, src, auto, reportImp, duration);

    }

    public void startVideoPlay(VideoInfo videoInfo, String src, boolean auto, String reportImp, long duration) {
        // The video is started only when the page has an item, but the mute check and showAndPlay
        // always run. videoManager must already exist, as showFloatVideo ensures.
        if (newsData.getItem() != null) {
            RemoteConfigHelper.getInstance().getConfig();

            // auto selects the value 6002, otherwise 6001.
            videoManager.play(videoInfo, videoInfo.vid, src, videoInfo.pid, auto ? 6002 : 6001, reportImp, videoInfo.getExt_broadcast(),
                    videoInfo.img, false, false);
            videoManager.setReportInfo(newsData.getItem(), newsData.getSessionId(), PageNames.getCurrentPage());
        }
        checkVolumeAndShowMute();
        videoManager.showAndPlay(duration);
    }

    public boolean isAutoPlay() {
        return false;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (commentController != null) {
            commentController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void checkVolumeAndShowMute() {
        // Once the user has muted, nothing more is checked.
        if (MuteController.isMuted()) {
            return;
        }

        boolean muteFlag = false;
        // Only an AbsNewsActivity context is checked. If any one of the music, ring or system
        // streams is at 0, the video starts muted; for example, music at 5 with the ringer at 0
        // still mutes.
        if (context != null && context instanceof AbsNewsActivity) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            int ringerVolume = am.getStreamVolume(AudioManager.STREAM_RING);
            int bellVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
            if (curVolume <= 0 || ringerVolume <= 0 || bellVolume <= 0) {
                muteFlag = true;
            }
        }
        if (muteFlag && videoManager != null) {
            videoManager.setMute(true);
            videoManager.setMuteClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the mute control records the global muted state, so later calls
                    // return at the first check.
                    MuteController.setMuted(true);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    public int getHeaderHeight() {
        return 0;
    }

    public void setCommentImage(String resp) {
        // The local variable hides the commentController field. The base getCommentBar returns
        // null, so this method does nothing unless a subclass overrides getCommentBar.
        CommentPageController commentController = getCommentBar();
        if (commentController != null) {
            CommentView cv = commentController.getCommentView();
            if (cv != null) {
                cv.setImg(resp);
            }
        }
    }

    public int getArticleType() {
        // Without an activity the type is -1.
        return activity != null ? activity.getPageArticleType() : -1;
    }

    public SlideUpVideoController getVideoManager() {
        return videoManager;
    }

    public RelatedItemParams getNewsData() {
        return newsData;
    }

    public void updateItem(Item item) {
        // A new item only updates the comment item on the page view.
        pageView.setCommentItem(item);
    }

    /**
     * The page script's title bar calls (answer count, transition block height) go to the page
     * view's title bar.
     */
    public app.detail.simple.callback.DetailCallbacks.TitleBarListener getJsItemMapSafe() {
        return pageView;
    }

    public DetailPagerController getDetailPageView() {
        return pageView;
    }

    public SimpleNewsDetail getNewsDetail() {
        return newsDetail;
    }

    public NewsDetailWebController getCommentManager() {
        return commentController;
    }

    public void releaseResources() {
        // The refresh covers the web controller, the page view and the float video.
        commentController.refreshDetailViews();

        pageView.refreshView();

        if (floatVideoContainer != null) {
            floatVideoContainer.updateTheme();
        }
    }

    public void loadWebPage() {
        if (dataState.loadFailed) {
            // A failed load skips rendering: the detail view is released and completion is
            // reported at once, with hasError true.
            commentController.releaseDetailView();
            onPageLoadComplete();
        } else {
            PageReportManager.getInstance().onWebViewRendered(context.toString());
            commentController.loadPageContent();
        }
    }

    public void setPageView(DetailPagerController pageDetail) {
        this.pageView = pageDetail;
        // The page view gets this manager as its host listener.
        this.pageView.setHostListener(this);
    }

    public void setCommentDataManager(CommentDataManager commentDataManager) {
        this.commentDataManager = commentDataManager;
    }

    public AppDialogElement getDialogElement() {
        return dialogElement;
    }


    public void subscribeWebViewRendering() {
        // webViewRenderSubscription is built by bindReadyObservers, which initPage runs first. The
        // chain is bound until the activity's DESTROY event.
        subscriptions.add(webViewRenderSubscription
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ActivityBoundAction<Object>(activity) {

                    @Override
                    public void execute(Object o) {
                        UploadLog.logVerbose(logTag, "webview rendering");
                        loadWebPage();

                        // The network timestamp is recorded only when one was set, that is, when
                        // it is greater than 0.
                        if (newsData != null) {
                            long recordTime = newsData.getTimestamp();
                            if (recordTime > 0) {
                                PageReportManager.getInstance().recordNetResult(context.toString(), recordTime);
                            }
                        }
                    }
                }));
    }

    public void subscribeDataReady() {
        // Like the render stream, this subscription ends on the activity's DESTROY and delivers on
        // the main thread.
        subscriptions.add(rxBus.observeSticky(DataReadyEvent.class)
                .take(1)
                .doOnNext(new rx.functions.Action1<DataReadyEvent>() {
                    @Override
                    public void call(DataReadyEvent dataReadyEvent) {
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ActivityBoundAction<Object>(activity) {
                    @Override
                    public void execute(Object o) {
                        UploadLog.logVerbose(logTag, "loading data from server call");
                        // Once data arrives, the detail view is reloaded and the onReadyToPlay
                        // hook runs.
                        commentController.reloadDetailView();
                        onReadyToPlay();
                    }
                }));
    }

    public void setPageDataManager(BaseNewsDetailPresenter p) {
        // Same as setDataState.
        setDataState(p);
    }

    /**
     * The web controller reports the bottom under its own name; it lands in onBottomReached.
     */
    @Override
    public void onBottomReached2(Boolean isBottom) {
        onBottomReached(isBottom);
    }

    @Override
    public void onScrolled2(int l, int t) {
        // The controller's own scroll callback is handled like any other web scroll.
        onWebScrolled(l, t);
    }

    @Override
    public void onPageResume() {
        // Resuming the page follows the same path as recovering it.
        onPageRecover();
    }

    public void captureVideoScreen() {
        refreshVideoFrame();
    }

    public void applyTheme() {
        // Re-theming reuses the refresh path, which also updates the float video's theme.
        releaseResources();
    }

    public void setToolBarManager(DetailPagerController pageDetail) {
        // Same as setPageView.
        setPageView(pageDetail);
    }
}

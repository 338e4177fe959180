/*
 * Detail page opened from a push notification or a link. It parses article parameters from the
 * intent, reuses prefetched detail data when present or starts a new presenter, and reports
 * launch, click and view-time statistics. Timing marks go to the PushTraceInfo shared with
 * DetailPrefetcher around onCreate and the data request. dispatchTouchEvent splits gestures
 * between a floating video container and the sliding page. Horizontal drags in the video area go
 * to the player and block page sliding, while a vertical drag over a video in view state 3001
 * restarts the gesture on the page. resumeTimeMillis and pauseTimeMillis bracket each visible
 * period for the view-time report.
 */
package com.tencent.news.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.detailpage.SlidingToNextPageBaseActivity;

import app.netutil.StringUtils;
import app.landing.tracking.LandingPageReporter;
import app.valtalio.CommonParams;
import app.launch.source.IconSource;
import app.launch.source.LaunchState;
import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import app.detail.simple.cache.DetailPrefetcher;
import app.comment.manager.GlobalCommentManager;
import app.elravel.ElraVelUtil;
import pushback.PushBackHelper;
import report.api.click.ClickReporter;

import comment.detail.RelatedItemParams;
import news.detail.content.AbsContentManager;
import news.detail.content.BaseNewsDetailPresenter;
import news.detail.content.DefaultNewsDetailPresenter;
import news.detail.content.DetailContentManager;
import news.detail.content.PushNewsDetailManager;
import app.detail.push.PushTraceInfo;

import java.util.List;
import java.util.Properties;

public class PushDetailActivity extends SlidingToNextPageBaseActivity {
    /**
     * Set in onResume; onPause subtracts it from pauseTimeMillis to get the visible time.
     */
    public long resumeTimeMillis;
    public long pauseTimeMillis;

    public DetailContentManager contentManager3;
    public Item operationItem;

    /**
     * Read from DetailPrefetcher once, when the activity object is built, so creation and
     * data-request marks land on the prefetcher's trace.
     */
    public PushTraceInfo detailStat = DetailPrefetcher.getInstance().detailCache;

    /**
     * Touch position of the last ACTION_DOWN.
     */
    public float downX3;
    public float downY3;

    /**
     * Origin of the current gesture; ACTION_MOVE measures drag distances from it against
     * touchSlop.
     */
    public float startX;
    public float startY;

    public float moveX;
    public float moveY;

    /**
     * True once the current gesture has moved past touchSlop or been taken by the video. While it
     * is true, ACTION_UP is not treated as a tap on the video. It is cleared when the gesture
     * ends.
     */
    public boolean videoSwiping = false;
    /**
     * Set to 1 by setSourceType, which AbsNewsActivity calls as it creates the page; nothing reads
     * it.
     */
    public int mSourceType = 0;
    /**
     * Cleared when the page was opened by a push notification's extras rather than a link.
     */
    public boolean mIsFromScheme = true;
    /**
     * Set when a vertical drag over the video was handed to the page. It then blocks the
     * horizontal hand-off to the video for the rest of the gesture.
     */
    public boolean videoHorizontalHandled = false;

    public boolean isInterceptEnabled = false;
    /**
     * Reused buffer for the video container's global visible bounds, used to shift event copies
     * into its coordinates.
     */
    public Rect visibleRect3 = new Rect();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);

    }

    /**
     * Returns copies made with MotionEvent.obtain to the pool. A failure is only printed, so touch
     * handling goes on.
     */
    private void recycleMotionEvent(MotionEvent event) {
        if(null != event) {
            try {
                event.recycle();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:

                moveX = ev.getX();
                moveY = ev.getY();

                // Distances from the gesture origin. For example, start (100,200) and current
                // (110,260) give deltaX2 10 and deltaY2 60, a vertical drag once 60 exceeds
                // touchSlop.
                float deltaX2 = Math.abs(moveX - startX);
                float deltaY2 = Math.abs(moveY - startY);

                if(null != floatVideoContainer) {
                    // The copy is shifted by the container's visible origin so the video checks
                    // see container-relative points; the original ev still goes to the page.
                    MotionEvent event = MotionEvent.obtain(ev);
                    floatVideoContainer.getGlobalVisibleRect(visibleRect3);

                    event.offsetLocation(-visibleRect3.left, -visibleRect3.top);

                    if (shouldHandleVideoHorizontal(event)) {
                        if (deltaY2 > deltaX2 && deltaY2 > touchSlop) {
                            if (!videoSwiping && null != mCleanEvent) {
                                if (floatVideoContainer.getVideoController().getPlayerState().getViewState() == 3001) {
                                    // 竖直滑动时以当前位置重新发起按下事件，交给页面处理
                                    mCleanEvent.setAction(MotionEvent.ACTION_DOWN);
                                    mCleanEvent.setLocation(ev.getX(), ev.getY());

                                    // Setting both flags shuts off the horizontal branch below and
                                    // the ACTION_UP tap path for this gesture; the !videoSwiping
                                    // check makes this re-dispatch happen at most once.
                                    videoSwiping = true;
                                    videoHorizontalHandled = true;
                                    floatVideoContainer.setHorizontalScrolling(true);
                                    super.dispatchTouchEvent(mCleanEvent);
                                }
                            }
                        }
                        // A mainly horizontal drag past touchSlop goes only to the video, with
                        // page sliding disabled until the gesture ends; this move never reaches
                        // super.
                        if (deltaX2 > deltaY2 && deltaX2 > touchSlop && !videoHorizontalHandled) {
                            videoSwiping = true;
                            disableSlide(true);
                            floatVideoContainer.setHorizontalScrolling(false);
                            ret = floatVideoContainer.dispatchTouchEvent(event);
                            recycleMotionEvent(event);
                            break;
                        }
                    }
                    recycleMotionEvent(event);
                }
                // Both branches dispatch to the page. Movement past touchSlop on either axis only
                // marks the gesture as a swipe, so its ACTION_UP is not a tap.
                if(deltaX2 > touchSlop || deltaY2 > touchSlop){
                    videoSwiping = true;
                    ret = super.dispatchTouchEvent(ev);
                } else {
                    ret = super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX3 = ev.getX();
                downY3 = ev.getY();

                startX = ev.getX();
                startY = ev.getY();

                moveX = ev.getX();
                moveY = ev.getY();
                // Kept so a later vertical drag over the video can replay it as a fresh
                // ACTION_DOWN.
                mCleanEvent = MotionEvent.obtain(ev);
                if (null != floatVideoContainer && null != floatVideoContainer.getVideoController()) {
                    // Whether the video view intercepts touches for this gesture is fixed at
                    // ACTION_DOWN: on only when the player's view state equals 3002.
                    if (floatVideoContainer.getVideoController().getPlayerState().getViewState() == 3002) {
                        floatVideoContainer.getVideoController().getVideoView().setInterceptTouch(true);
                    } else {
                        floatVideoContainer.getVideoController().getVideoView().setInterceptTouch(false);
                    }
                }
                ret = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Sliding and other gestures are restored first, so the next gesture starts
                // unblocked even when the video consumes this one.
                enableOtherGestureWhenVideoReleaseHorMove();
                disableSlide(false);
                if (null != floatVideoContainer) {
                    MotionEvent event = MotionEvent.obtain(ev);
                    floatVideoContainer.getGlobalVisibleRect(visibleRect3);
                    event.offsetLocation(-visibleRect3.left, -visibleRect3.top);
                    floatVideoContainer.setHorizontalScrolling(false);
                    // A gesture that never passed touchSlop and ends in the video area is offered
                    // to the container first. If the container declines and the point is on the
                    // video, the event becomes a single tap on the video view and then falls
                    // through.
                    if (!videoSwiping && floatVideoContainer.isInVideoArea(event)) {
                        if ((ret = floatVideoContainer.dispatchTouchEvent(event))) {
                            recycleMotionEvent(event);
                            break;
                        } else {
                            if (floatVideoContainer.isClickOnVideo(event)) {
                                floatVideoContainer.getVideoController().getVideoView().onSingleTap();
                            }
                        }
                    }
                    // A horizontal video gesture that the page did not take ends in the video. The
                    // flags are reset here because the break skips the reset below.
                    if (shouldHandleVideoHorizontal(event) && !videoHorizontalHandled) {
                        videoHorizontalHandled = false;
                        videoSwiping = false;
                        ret = floatVideoContainer.dispatchTouchEvent(event);
                        recycleMotionEvent(event);
                        break;
                    }
                    recycleMotionEvent(event);
                }
                // Per-gesture flags are cleared so the next ACTION_DOWN starts fresh.
                videoHorizontalHandled = false;
                videoSwiping = false;
                ret = super.dispatchTouchEvent(ev);
                break;
            default:
                ret = super.dispatchTouchEvent(ev);
                break;
        }
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public String getOperationPageType() {
        return "PushDetail";
    }

    @Override
    public String iAmWhich() {
        return "push";
    }

    @Override
    public void resetStartFrom() {
        // Resets the start source only when a content manager exists and does not ask to keep it;
        // with no manager, nothing is reset.
        if (contentManager3 != null) {
            if (!contentManager3.isKeepStartFrom()) {
                super.resetStartFrom();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public AbsContentManager createContentManager() {
        // Built once and kept in contentManager3, which adjustWebViewContentHeight and
        // getNestedScrollWebTranslationY read.
        if (contentManager3 == null) {
            contentManager3 = new PushNewsDetailManager(this, pageComponent, this);
        }
        return contentManager3;
    }




    @Override
    public void getData() {
        // Without an article id the page quits. Prefetched data from pageComponent is reused
        // together with its event bus; otherwise the request start is marked and a new presenter
        // is started. Either branch leaves rxBus set before the comment manager is obtained, and
        // that happens only for non-header params.
        if (pageComponent.getParams().getArticleId() == null) {
            this.quitActivity();
            return;
        }
        if (pageComponent.getCachedDataManager() != null) {
            pageDataManager = pageComponent.getCachedDataManager();
            rxBus = pageDataManager.getEventBus();
        } else {
            detailStat.markDataRequestStart();
            pageDataManager = createDataManager();
            pageDataManager.start();
        }

        if (pageStateHelper != null && !pageStateHelper.isHeader()) {
            commentDataManager = GlobalCommentManager.getInstance().obtainManager(pageStateHelper, rxBus, 0);
        }
        super.getData();
    }

    @Override
    public void getIntentData(Intent newIntent) {
        // Every parse failure shows the error toast and leaves the page. A link intent (with a
        // scheme) reports a click only when an article id exists, then stops. A notification
        // intent reports the click only when the push extra is empty, clears mIsFromScheme and
        // records the article id as the push id.
        if(newIntent == null){
            UploadLog.logWarning("PushDetailActivity",
                    "push msg get empty intent");
            showParseError();
            return;
        }
        if (!pageComponent.resolvePushIntent(newIntent)) {
            showParseError();
            return;
        }

        pageStateHelper = pageComponent.getParams();
        if (pageStateHelper == null) {
            showParseError();
            return;
        } else {
            pageStateHelper.headline = toString();
        }

        this.mSchemeFrom = pageStateHelper.getSourceUrl();
        this.mChlid = pageStateHelper.getChannelId();

        if (pageStateHelper != null) {
            LaunchState.recordLaunch("push", pageStateHelper.getArticleId(), pageStateHelper.getCommentUid());
            IconSource.setSource(pageStateHelper.getSourceUrl());
        }
        LaunchState.setLaunchFlag("push", true);
        if (newIntent.getScheme() != null) {
            if (!TextUtils.isEmpty(pageStateHelper.getArticleId())){
                CommonParams.reportWithProperties(Application.getInstance(), "boss_push_click_notification", getPts());
            }
            return;
        }

        try {
            Bundle extraBundle = newIntent.getExtras();
            if (extraBundle != null) {
                if (pageStateHelper.getPushExtra().length() <= 0) {
                    CommonParams.reportWithProperties(Application.getInstance(), "boss_push_click_notification", getPts());
                }
                mIsFromScheme = false;
                this.setPushSeqNum(newIntent.getExtras().getString("push_seq_num"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        detailStat.setPushId(pageStateHelper.getArticleId());
    }

    private void showParseError() {
        // Shows a toast, jumps to the hobby square page and finishes this page.
        Toast.makeText(this, "PUSH参数解析失败！", Toast.LENGTH_SHORT).show();
        ElraVelUtil.jumpToHobbySquare(this, true);
        this.finish();
    }

    @Override
    public BaseNewsDetailPresenter createDataManager() {
        // rxBus is created first so the presenter and the comment manager share one bus. An
        // existing pageDataManager is returned instead of making a second one.
        if (rxBus == null) {
            rxBus = new StickyEventBus();
        }

        return pageDataManager == null ? new DefaultNewsDetailPresenter(
                pageComponent.getParams(), rxBus)
                : pageDataManager;
    }

    @Override
    public void setSourceType() {
        mSourceType = 1;
    }

    @Override
    public boolean disAllowDispatch() {
        return true;
    }

    @Override
    public Properties getPts() {
        // Builds the properties shared by the push click and view-time reports; they stay empty
        // when there are no params or no article id.
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();

        RelatedItemParams param = pageComponent.getParams();
        if(null == param) {
            return prop;
        }

        String newsId = null;

        if(param != null &&
                param.getItem() != null &&
                param.getItem().getId() != null) {
            // newsId prefers the item's id and falls back to the article id. For example, with no
            // item id and article id A, both seq and newsId become A.
            newsId = param.getItem().getId();
        } else if(param != null) {
            newsId = (param.getArticleId() == null) ? "" : param.getArticleId();
        }

        if(newsId == null || param.getArticleId() == null) {
            return prop;
        }

        prop.setProperty("seq",param.getArticleId());

        prop.setProperty("newsId", newsId);

        // The concatenation writes the text null when mChlid is unset.
        prop.setProperty("channelId", mChlid + "");

        prop.setProperty("detailType",this.iAmWhich());
        prop.setProperty("pushSystem",param.getListType() + "");
        if(!StringUtils.isEmpty((CharSequence) param.getModuleName())) {
            prop.setProperty("boss_push_seq", param.getModuleName());
        }

        prop.setProperty("isHasPic", param.isRecommend() ? "1" : "0");

        // The three assist keys are added only when extra info is present.
        if(!TextUtils.isEmpty(param.getExtraInfo())) {
            prop.setProperty("assistApp", param.getExtraInfo());
            prop.setProperty("assistID", param.getModule());
            prop.setProperty("assistStartProc", param.isAdvertised() ? "1":"0");
        }
        prop.setProperty("isAppFirstLaunchToday", Application.isAppFirstLaunchToday ? "1" : "0");
        return prop;
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void setViewPagerCurrentItem(int currentItem) {
        //do nothing.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the application did not initialise, the activity finishes and the process exits
        // before anything else runs.
        if (!Application.getInstance().isAppInitSuccess()) {
            finish();
            System.exit(0);
        }
        // The start mark, launch report and testType reset come before super.onCreate and the end
        // mark after it, so the two marks span the inherited creation.
        detailStat.markPushDetailCreateStart();
        UploadLog.logInfoAlt("--app--", "PushDetailActivity-->onCreate()");
        initPushDetail();
        CommonParams.reportEvent(Application.getInstance(), "boss_app_start_from_push");
        LandingPageReporter.testType = 0;
        super.onCreate(savedInstanceState);
        createMiniBarHelper();
        detailStat.markPushDetailCreateEnd();
    }

    private void initPushDetail() {
    }

    private void setPushSeqNum(String pushSeqNum) {
    }

    public void checkShowMiniBar() {

    }

    @Override
    public void setCreatePendingTransition() {
        this.overridePendingTransition(R.anim.push_left_in, R.anim.none);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared after the inherited destroy has run.
        PushBackHelper.vibrateEnabled = false;
    }

    @Override
    public void onDetailNewsItemReceived(Item item) {
        LaunchState.setReferrer(Item.safeGetArticleType(item));
    }

    @Override
    public int getPageArticleType() {
        return 5;
    }

    private void createMiniBarHelper() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void adjustWebViewContentHeight() {
        // With no content manager, only an error event is reported and no height is adjusted.
        if (contentManager3 != null) {
            contentManager3.adjustContentHeight();
        } else {
            CommonParams.getSharedInstance();
            CommonParams.reportEvent(mContext, "check_content_manager_is_null_error");
        }
    }


    @Override
    public Item getOperationArticle() {
        // Prefers the loaded mItem. Otherwise an Item is built from the article id once and kept;
        // the result is null when neither exists.
        if (mItem != null)
            return mItem;
        if (operationItem == null && pageStateHelper != null) {
            operationItem = new Item(pageStateHelper.getArticleId());
        }
        return operationItem;
    }

    @Override
    public float getNestedScrollWebTranslationY() {
        return contentManager3 != null ? contentManager3.getNestedScrollTranslationY() : 0;
    }

    public boolean shouldHandleVideoHorizontal(MotionEvent event) {
        // Expects an event already shifted into container coordinates. It is true only when a
        // container exists, its player state allows horizontal handling and the point is in the
        // video area.
        return floatVideoContainer != null &&
                floatVideoContainer.getVideoController().getPlayerState().shouldHandleHorizontal() &&
                floatVideoContainer.isInVideoArea(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pauseTimeMillis = System.currentTimeMillis();
        // getPts is cloned so the time keys go on a copy. timePeriod is pause minus the last
        // resume; for example, a resume at 10000 ms and a pause at 25000 ms gives 15000.
        Properties prop = (Properties) getPts().clone();
        prop.setProperty("timePeriod", this.pauseTimeMillis - this.resumeTimeMillis + "");
        prop.setProperty("from", this.mSchemeFrom != null ? this.mSchemeFrom : "");
        CommonParams.reportWithProperties(Application.getInstance(), "boss_view_detail_time", prop);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void quitActivity() {
        if (mContext != null) {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks up the top running task; on every path super.quitActivity runs exactly once.
            List<ActivityManager.RunningTaskInfo> activityList = am.getRunningTasks(1);
            if (activityList != null && activityList.size() >= 1) {
                ActivityManager.RunningTaskInfo currentActivity = activityList.get(0);
                if (currentActivity.numActivities > 1) {
                    super.quitActivity();
                    return;
                }
            }


        }
        super.quitActivity();

    }
}

/*
 * Base detail-page activity that times how long an item is viewed, reports reads, stay time and
 * push-detail events, and routes touch events between the page and a floating video container.
 * onCreate reads intent extras and posts a read write-back. onStart and onStop keep the first
 * start time and mark visits split by stops. onResume starts a timer keyed by item and activity,
 * which onPause stops and reports, and onDestroy sends the overall use time. Every touch passes
 * through dispatchTouchEvent, where handleDispatchTouchEvent decides whether the float video or
 * the page receives it.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SearchedNewsClickUploadParams;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;
import com.tencent.news.ui.videopage.floatvideo.SlideUpFloatVideoContainer;
import com.tencent.news.webview.NewsDetailHelper;

import app.valtalio.ScreenCaptureReporter;
import app.valtalio.stay.ItemStayTimeReporter;
import app.valtalio.stay.StayTimeReporter;
import app.log.upload.UploadLog;
import app.launch.source.IconSource;
import app.report2.PushDetailReporter;
import search.dailyhot.SearchHotReport;
import app.base.news.page.detail.track.DetailActivityTracker;
import app.core.lib.util.DeviceConfig;
import app.player.bridge.VideoPlayController;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.HashMap;

public abstract class AbsDetailActivity extends NavActivity {
    /**
     * When null, every touch goes straight to the page.
     */
    public SlideUpFloatVideoContainer floatVideoContainer;
    public SearchedNewsClickUploadParams searchedNewsClickUploadParams;
    /**
     * Copy of the latest ACTION_DOWN, used as the origin for move distances and later rewritten
     * into a synthetic down for the page.
     */
    public MotionEvent mCleanEvent;
    public String mChlid;
    public Item mItem;
    /**
     * Counts onStop calls; onStart records start times only while this is zero, and a second stop
     * marks the visit as segmented.
     */
    public int mStopCount;
    public String mPageJumpType;
    public boolean mIsSegment = false;
    public long mStartTime = 0;
    public long mTimeFromBoot = 0;
    /**
     * Set once a vertical drag is handed to the page, so later moves skip the video branch;
     * cleared on up or cancel.
     */
    public boolean mBlockVideoTouch = false;
    /**
     * Reused on each move to receive the container's on-screen bounds.
     */
    public Rect mRect = new Rect();
    public boolean isFromRelatedNews = false;
    public boolean mFirstApplyTheme = true;
    public String mFromSearchDailyHotWord = "";
    public String mSearchDailyHotWordDirectIntoNewsID = "";
    /**
     * When false, onResume and onPause do no timer work.
     */
    public boolean autoRecordUseTime = true;

    public void showRecommendWindow() {
    }

    /**
     * Returns true if the super dispatch throws, so the exception is swallowed and the event
     * counts as consumed.
     */
    private boolean callActSuperDispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Changes the tracker counter only while its debug flag is on.
     */
    private void trackDetailActivity() {
        if (DetailActivityTracker.debugEnabled) {
            DetailActivityTracker.pushEnabled++;
        }
    }

    /**
     * Posts a newsClick write-back carrying the item id, and does nothing without an item.
     */
    public void broadcastReadCountPlusOne() {
        if (this.mItem == null) {
            return;
        }
        ListWriteBackEvent.create(ListWriteBackEvent.ActionType.newsClick).withText(Item.safeGetId(this.mItem)).post();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called once before handling and once after, the second time with the
        // actual result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = handleDispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    private boolean handleDispatchTouchEvent(MotionEvent ev) {
        if (disAllowDispatch()) {
            return callActSuperDispatchTouchEvent(ev);
        }
        FloatVideoContainer container = this.floatVideoContainer;
        if (container == null) {
            return callActSuperDispatchTouchEvent(ev);
        }
        VideoPlayController controller = container.getVideoPageLogic().getPlayController();
        // Without a play controller, or while the controller reports an ad mid page, the page
        // handles the event.
        if (controller == null || controller.isAdMidPagePresent()) {
            return callActSuperDispatchTouchEvent(ev);
        }
        int viewState = controller.getViewState();
        int action = ev.getAction();
        // In view state 3002 the float video receives every event
        if (viewState == 3002) {
            return this.floatVideoContainer.dispatchTouchEvent(ev);
        }
        // Outside state 3002 a down always goes to the page, and its copy becomes the origin for
        // later moves.
        if (action == MotionEvent.ACTION_DOWN) {
            this.mCleanEvent = MotionEvent.obtain(ev);
            return callActSuperDispatchTouchEvent(ev);
        }
        // Only moves in state 3001 are offered to the video, and only while it is visible, not
        // blocked and an origin exists.
        if (viewState == 3001 && !this.mBlockVideoTouch && this.floatVideoContainer.getVisibility() == View.VISIBLE
                && this.mCleanEvent != null && action == MotionEvent.ACTION_MOVE) {
            // Example: origin (100, 200) and current (130, 205) give dx 30 and dy 5.
            int dy = (int) Math.abs(this.mCleanEvent.getY() - ev.getY());
            int dx = (int) Math.abs(this.mCleanEvent.getX() - ev.getX());
            // Same event in the float video's own coordinates
            MotionEvent videoEvent = MotionEvent.obtain(ev);
            this.floatVideoContainer.getGlobalVisibleRect(this.mRect);
            // Shifts by the container's top-left on screen; with top 300, a y of 450 becomes 150
            // inside the video.
            videoEvent.offsetLocation(-this.mRect.left, -this.mRect.top);
            boolean handled = this.floatVideoContainer.dispatchTouchEvent(videoEvent);
            // The video keeps the gesture if it consumed the event, or if movement is mostly
            // horizontal and it reports a horizontal drag; with dx 30 and dy 5 the second test
            // applies.
            boolean keepForVideo = handled || (dx > dy && this.floatVideoContainer.isHorizontalDrag(videoEvent));
            videoEvent.recycle();
            if (keepForVideo) {
                // Page sliding and other gestures stay off while the video owns the move; the up
                // or cancel branch turns them back on.
                disableSlide(true);
                disableOtherGestureWhenVideoCatchHorMove();
                return handled;
            }
            if (dy > DeviceConfig.getTouchSlop() && !isSliding()) {
                // Vertical drag: stop feeding the video and restart the gesture on the page
                this.mCleanEvent.setAction(MotionEvent.ACTION_DOWN);
                this.mCleanEvent.setLocation(ev.getX(), ev.getY());
                // Together with the container block, this keeps later moves out of the video
                // branch until up or cancel.
                this.mBlockVideoTouch = true;
                this.floatVideoContainer.setTouchBlocked(true);
                super.dispatchTouchEvent(this.mCleanEvent);
            }
            // The move itself is then passed to the page whether or not the slop was passed.
            return callActSuperDispatchTouchEvent(ev);
        }
        // Ending a gesture undoes all blocking and gesture disabling, even if none was applied.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.mBlockVideoTouch = false;
            this.floatVideoContainer.setTouchBlocked(false);
            disableSlide(false);
            enableOtherGestureWhenVideoReleaseHorMove();
        }
        return callActSuperDispatchTouchEvent(ev);
    }

    /**
     * Hook; returning true sends every event straight to the page.
     */
    public boolean disAllowDispatch() {
        return false;
    }

    public int getVideoContentScrollX() {
        return 0;
    }

    public int getVideoContentScrollY() {
        return 0;
    }

    public void disableOtherGestureWhenVideoCatchHorMove() {
    }

    public void enableOtherGestureWhenVideoReleaseHorMove() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * getStringExtra may return null, which TextUtils.isEmpty treats as empty. The news id is only
     * read when a hot word is present. Any failure is printed and the fields keep what was already
     * assigned.
     */
    private void checkSearchDailyHotWord(Intent intent) {
        try {
            this.mFromSearchDailyHotWord = intent.getStringExtra("from_search_daily_hot_word");
            if (!TextUtils.isEmpty(this.mFromSearchDailyHotWord)) {
                this.mSearchDailyHotWordDirectIntoNewsID = intent.getStringExtra("daily_hot_word_direct_into_newsid");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportSearchDailyHotWordArticleRead() {
        if (!shouldReportSearchDailyHotWordArticle()) {
            return;
        }
        SearchHotReport.reportArticleRead(this.mFromSearchDailyHotWord, this.mItem.getId(), this.mSearchDailyHotWordDirectIntoNewsID);
    }

    private void reportSearchDailyHotWordArticleStayTime(long stayTimeMs) {
        if (!shouldReportSearchDailyHotWordArticle()) {
            return;
        }
        SearchHotReport.reportArticleStayTime(this.mFromSearchDailyHotWord, this.mItem.getId(), this.mSearchDailyHotWordDirectIntoNewsID, stayTimeMs);
    }

    /**
     * Needs both a non-empty hot word and an item.
     */
    private boolean shouldReportSearchDailyHotWordArticle() {
        return (TextUtils.isEmpty(this.mFromSearchDailyHotWord) || this.mItem == null) ? false : true;
    }

    /**
     * A failure while reading extras shows a tip, logs and quits. The hot word check sits outside
     * the try, so it still runs afterwards.
     */
    public void getIntentData(Intent intent) {
        if (intent != null) {
            try {
                // A value of another type throws a ClassCastException, which the catch handles.
                this.searchedNewsClickUploadParams = (SearchedNewsClickUploadParams) intent.getSerializableExtra("com.tencent_news_list_item_upload_params");
                this.isFromRelatedNews = intent.getBooleanExtra("is_related_news", false);
                this.mSchemeFrom = intent.getStringExtra("scheme_from");
                // The source set here is reset in onDestroy through resetStartFrom.
                IconSource.setSource(this.mSchemeFrom);
            } catch (Throwable e) {
                TipsToast2.getInstance().showGatedDefaultTips("\u6570\u636e\u5f02\u5e38\n\u52a0\u8f7d\u6587\u7ae0\u5931\u8d25");
                UploadLog.logWarning("AbsNewsActivity", "bundle\u6570\u636e\u89e3\u6790\u5f02\u5e38", e);
                quitActivity();
            }
            checkSearchDailyHotWord(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData(getIntent());
        // Reset before onStart runs, so the first start always records times.
        this.mStopCount = 0;
        // Cleared on create and set again after each onStop report.
        PushDetailReporter.setReported(false);
        trackDetailActivity();
        broadcastReadCountPlusOne();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mItem != null) {
            if (this.autoRecordUseTime) {
                // The key comes from item and activity, so onPause rebuilds the same key to stop
                // this timer.
                ItemStayTimeReporter reporter = new ItemStayTimeReporter(this.mItem, this.mChlid, this.mSchemeFrom, getOperationPageType());
                TimerPool.getInstance().startTiming(TimerPool.detailKey(this.mItem, this), (HashMap) reporter.getExtraParams());
            }
            reportSearchDailyHotWordArticleRead();
            // Exposes the current article id to screen capture reporting.
            ScreenCaptureReporter.articleId = this.mItem.getId();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.mStopCount == 0) {
            this.mStartTime = System.currentTimeMillis();
            this.mTimeFromBoot = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        int i = this.mStopCount + 1;
        this.mStopCount = i;
        if (i > 1) {
            this.mIsSegment = true;
        }
        PushDetailReporter.reportPushDetail(this.mSchemeFrom, this.mItem, "enterBackground");
        PushDetailReporter.setReported(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mItem != null && this.autoRecordUseTime) {
            // A null holder means no timer ran under this key. Only the lifecycle start times then
            // go to the reporter, and no durations are reported.
            TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(TimerPool.detailKey(this.mItem, this));
            StayTimeReporter reporter = new ItemStayTimeReporter(this.mItem, this.mChlid, this.mSchemeFrom, getOperationPageType());
            if (holder == null) {
                reporter.setStartTimes(this.mStartTime, this.mTimeFromBoot);
                return;
            }
            // Browse duration and hot word stay time both use the holder's duration.
            reporter.setAllTimes(holder.begin, holder.beginBoot, holder.duration, holder.durationBoot);
            BossSearchHelper.reportBrowseDuration(Item.safeGetId(this.mItem), holder.duration);
            reportSearchDailyHotWordArticleStayTime(holder.duration);
        }
    }

    @Override
    public void onDestroy() {
        if (this.mItem != null) {
            if (this.mItem.getIsRss()) {
                // For RSS items in channel 88888, the item's open id is sent as the column instead
                // of the channel id.
                String column = "88888".equals(this.mChlid) ? this.mItem.getOpenid() : this.mChlid;
                NewsDetailHelper.sendRssDetailUseTime(this.mIsSegment, this.mStartTime, column, this.mItem.getId(), this.mItem.getAlg_version(), this.mItem.getSeq_no(), this.mSchemeFrom);
            } else {
                NewsDetailHelper.sendDetailUseTime(this.mIsSegment, this.mStartTime, this.mChlid, this.mItem.getSpecialID(), this.mItem.getId(), this.mItem.getAlg_version(), this.mItem.getSeq_no(), this.mSchemeFrom);
            }
        }
        // Runs before super.onDestroy, while mSchemeFrom is still set.
        resetStartFrom();
        super.onDestroy();
    }

    public void resetStartFrom() {
        // Leaves the icon source alone when scheme_from is "icon", empty or null.
        if (!"icon".equals(this.mSchemeFrom) && !TextUtils.isEmpty(this.mSchemeFrom)) {
            IconSource.resetSource();
        }
    }

    public Item getItem() {
        return this.mItem;
    }

    @Override
    public void quitActivity() {
        superQuitActivity();
    }

    /**
     * Final, so it always reports backToSuperLevel and then closes through the base class, even
     * when a subclass overrides quitActivity.
     */
    public final void superQuitActivity() {
        PushDetailReporter.reportPushDetail(this.mSchemeFrom, this.mItem, "backToSuperLevel");
        super.quitActivity();
    }

    public void setViewPagerCanScroll(boolean viewPagerCanScroll) {
    }

    @Override
    public Item getOperationArticle() {
        return this.mItem;
    }

    @Override
    public String getOperationChannelId() {
        return this.mChlid;
    }
}

/*
 * Base activity for the live video detail page. It forwards lifecycle, key, multi-window and
 * configuration events to videoPresenter when one is set. It measures time on the page with a
 * TimerPool timer keyed by this instance's hash code: started or resumed in onResume, paused in
 * onPause, stopped and reported in onDestroy. It keeps the share dialog it creates so
 * configuration changes and destruction can dismiss or unregister it, and getType classifies mItem
 * into one of the TYPE_ constants.
 */
package com.tencent.news.ui.videopage.livevideo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;

import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.video.livereport.LiveVideoHttpListener;
import app.video.livereport.LiveVideoPlayController;
import app.video.livereport.LiveVideoReporter;
import app.live.util.LiveItemHelper;
import app.util.MobileUtil;
import app.report2.PageNames;
import report.api.click.ClickReporter;

public class LiveVideoBaseActivity extends AbsDetailActivity {
    /**
     * Type codes are not listed in value order; getType returns only TYPE_LIVING, TYPE_LIVE_END or
     * TYPE_NOT_LIVE.
     */
    public static final int TYPE_LIVING = 1;
    public static final int TYPE_LIVE_END = 2;
    public static final int TYPE_LIVE_NOT_STARTED_NO_FORECAST = 6;//未开播并且无预告
    public static final int TYPE_LIVE_END_NO_PLAYBACK = 8;//直播结束并且无回看
    public static final int TYPE_LIVE_NOT_STARTED_FORECAST = 7;//未开播并且有预告
    public static final int TYPE_NOT_LIVE = 3;
    public static final int TYPE_ROSE_LIVE = 4;
    public static final int TYPE_ROSE_LIVE_END_PLAYBACK = 5;
    public static final int TYPE_LIVE_NOT_START = 9;//未开播

    /**
     * Every use in this class checks it for null first, so the page still works without a player
     * controller.
     */
    public LiveVideoPlayController videoPresenter;
    public boolean isOrientationLocked;
    // 当前是否横屏
    public boolean isLandscape;
    // 分享弹窗
    public WelmeMexShareDialog shareDialog;
    // 是否已开始退出流程
    public boolean isQuitting;
    public LiveVideoHttpListener liveHelper;

    private String getTimerKey() {
        // The same instance always yields the same key, which ties the resume, pause and stop
        // calls to one timer.
        return hashCode() + "";
    }

    private void initData() {
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    private void reportLandscape() {
        LiveVideoReporter.reportLandscapeVideo(this, mItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getIntentData() {
    }

    private void initView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoPresenter != null) {
            // The controller returns a Boolean that may be null; only an explicit true consumes
            // the key.
            Boolean b = videoPresenter.onKeyDown(keyCode, event);
            if (b != null && b) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (videoPresenter != null) {
            videoPresenter.setFullScreenState(isInMultiWindowMode);
        }
    }

    public void onSnapShot() {
        if (videoPresenter != null) {
            videoPresenter.getVideoFrame();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPresenter != null) {
            videoPresenter.onResume();
        }
        PageNames.setCurrentPage("PAGE_LIVE_DETAIL");

        String key = getTimerKey();

        // The first resume starts a timer, and later resumes continue the one already held for
        // this key.
        if (TimerPool.getInstance().hasHolder(key))
            TimerPool.getInstance().resume(key);
        else
            TimerPool.getInstance().start(key);
    }

    @Override
    public void onPause() {
        super.onPause();
        // In multi-window mode the activity can stay visible while paused, so playback is left
        // running; the stay timer is paused either way.
        if (!MobileUtil.isInMultiWindow(this))
            pausePlayer();

        String key = getTimerKey();
        TimerPool.getInstance().pause(key);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPresenter != null) {
            videoPresenter.refreshCoverAgain();
        }
    }

    @Override
    public void onDestroy() {
        String key = getTimerKey();
        TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(key);
        if (holder != null) {
            // Duration is in milliseconds and is rounded to whole seconds: 12600 ms gives 12.6,
            // reported as 13.
            long seconds = Math.round(holder.duration / 1000f);

            PropertiesSafeWrapper p = new PropertiesSafeWrapper();
            p.put("key_duration", seconds);
            p.put("live_from_tab", LiveVideoReporter.resolveFromTab(mChlid));
            LiveItemHelper.reportLiveVideo(this, "boss_key_live_detail_stay_duration", mChlid, mItem, p);
        }

        super.onDestroy();

        // quitActivity sets isQuitting after destroying the controller itself, so this check
        // avoids destroying it twice.
        if (videoPresenter != null && !isQuitting) {
            videoPresenter.onDestroy();
        }
        shareDialog.unRegister();
    }

    private void pausePlayer() {
        if (videoPresenter != null) {
            videoPresenter.onPause();
        }
    }

    @Override
    public ShareDialog createShareDialog() {
        // Kept in a field so onConfigurationChanged can dismiss it and onDestroy can unregister
        // it.
        shareDialog = new WelmeMexShareDialog(this);
        return shareDialog;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The reporter is called both before and after dispatch. The first call passes result
        // false and the before-flag true; the second passes the actual result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean result = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = isLandScape(newConfig);

        if (videoPresenter != null) {
            videoPresenter.onConfigurationChanged(newConfig);
        }

        // Any open share dialog is closed on every configuration change, such as a rotation.
        shareDialog.dismiss();
        if (isLandscape) {
            reportLandscape();
        }
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    public void onVideoStart(boolean isSilenced) {
    }


    public void onVideoComplete(boolean isSilenced) {

    }

    public void onCoverClick() {
    }

    public void onVideoStop() {

    }

    public void fullscreen() {
        MobileUtil.setFullScreen(this, true);
        // Slide is disabled while in full screen and enabled again by innerScreen.
        disableSlide(true);
    }

    public void innerScreen() {
        MobileUtil.setFullScreen(this, false);
        disableSlide(false);
    }

    public VideoParams getVideoParams() {
        return videoPresenter != null ? videoPresenter.getVideoParams() : null;
    }

    public void setPvNum(String pvNum) {
        if (videoPresenter != null) {
            videoPresenter.updatePvCount(pvNum);
        }
    }

    public boolean playingAd() {
        return videoPresenter != null && videoPresenter.isPlayingAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result returns early without reaching the base handler. Exceptions thrown by the
        // base handler are printed rather than propagated.
        if (data == null)
            return;

        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAndroidNActivityLeave() {
        if (videoPresenter != null) {
            // Pauses only a player that exists and is currently playing.
            if (videoPresenter.getPlayer() != null && videoPresenter.getPlayer().isPlaying()) {
                pausePlayer();
            }
        }
    }

    /**
     * 获取直播详情的类型
     */
    public int getType() {
        // Items that are not live video or that lack live_info fall through to TYPE_NOT_LIVE.
        if (mItem != null
                && mItem.isVideoLive()
                && mItem.live_info != null) {

            // The ended check runs first. An item with live_status 3 and a non-empty vid returns
            // TYPE_LIVE_END even when it also has a broadcast progid; with live_status 1 and a
            // progid it falls through to TYPE_LIVING.
            if (mItem.live_info.live_status == 3 && mItem.video_channel != null &&
                    mItem.video_channel.video != null && !TextUtils.isEmpty(mItem.video_channel.video.vid)) {
                return TYPE_LIVE_END;// 直播结束
            }

            if( mItem.video_channel != null && mItem.video_channel.video != null
                    && mItem.video_channel.video.broadcast != null
                    && !TextUtils.isEmpty(mItem.video_channel.video.broadcast.progid) ) {//正在直播
                return TYPE_LIVING;
            }

        }

        return TYPE_NOT_LIVE;// 非直播频道
    }

    @Override
    public void quitActivity() {
        // isQuitting is set only when a controller was destroyed here, and onDestroy reads it to
        // skip its own destroy call.
        if (videoPresenter != null) {
            videoPresenter.onDestroy();
            isQuitting = true;
        }
        super.quitActivity();
    }

    public void onCpHeadClick(final View clickView) {

    }
}

/*
 * Wraps the ad manager API behind one switchable delegate: the constructor builds a real manager
 * through the factory and makes it current, and onEvent may swap the current delegate when an
 * event carries new video info. Other API calls forward straight to whichever manager is current
 * at that moment, so their results change after a switch. Managers are built lazily and cached,
 * and release reaches every one that exists.
 */
package app.ad.impl;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import androidx.annotation.NonNull;

import app.ad.api.AdDefs;
import app.ad.api.AdListener;
import app.ad.api.AdManagerApi;
import app.ad.api.AdManagerFactory;
import app.player.wrapper2.ContextLogger;
import app.player.wrapper2.LogContext;
import app.player.event.PlaybackInfo;
import app.download.config.Logger2;

/**
 * Delegates every call to a real or a no-ad manager, chosen by the video's "ad_close" config.
 */
public class AdManager implements AdManagerApi, ContextLogger {

    /**
     * Created only the first time ad_close is true, then reused for later switches.
     */
    public AdManagerApi noAdManager;
    /**
     * Replaced by logContext; the Logger2 calls in onEvent use the latest value.
     */
    public String logTag = "TVKPlayer-AD[TVKAdManager.java]";
    public Context context;
    public ITVKVideoViewBase videoView;
    public AdListener adListener;
    public Looper looper;
    public AdManagerApi realAdManager;
    /**
     * Set in the constructor and reassigned only in onEvent; forwarding calls read it fresh each
     * time, so a switch affects the very next call.
     */
    public AdManagerApi currentManager;

    public AdManager(@NonNull Context context, @NonNull ITVKVideoViewBase videoView, @NonNull AdListener adListener, @NonNull Looper looper) {
        this.context = context;
        this.videoView = videoView;
        this.adListener = adListener;
        this.looper = looper;

        // The real manager is made eagerly so calls made before any video-info event still have a
        // delegate.
        realAdManager = AdManagerFactory.createAdManager(context, videoView, adListener, looper, true);
        currentManager = realAdManager;
    }

    @Override
    public long getCurrentPosition() {
        return currentManager.getCurrentPosition();
    }

    @Override
    public boolean isContinuePlaying() {
        return currentManager.isContinuePlaying();
    }

    @Override
    public boolean isPausing() {
        return currentManager.isPausing();
    }

    @Override
    public boolean isPlaying() {
        return currentManager.isPlaying();
    }

    @Override
    public boolean isRunning() {
        return currentManager.isRunning();
    }

    @Override
    public void logContext(LogContext logContext) {
        // Builds the tag from prefix, life id and task id so later log lines carry this playback
        // context.
        logTag = LogContext.formatTag(logContext.getTagPrefix(), logContext.getLifeId(), logContext.getTaskId(), "TVKAdManager");
    }

    @Override
    public void onEvent(int eventId, int errorCode, int extraCode, String extraInfo, Object extraParam) {
        // event whose parameter carries the updated video info
        if (eventId == 10005) {
            // extraParam must be a PlaybackInfo here; anything else throws ClassCastException, and
            // null throws NullPointerException on the field read.
            TVKPlayerVideoInfo videoInfo = ((PlaybackInfo) extraParam).playerVideoInfo;
            // 设置广告开关
            boolean isClosed = videoInfo != null && "true".equalsIgnoreCase(videoInfo.getConfigMapValue("ad_close", "false"));
            if (isClosed) {
                // Built on first need with is_real false, then kept, so switching back and forth
                // reuses the same instances and their state.
                if (noAdManager == null) {
                    Logger2.info(logTag, "create NoAdManager");
                    noAdManager = AdManagerFactory.createAdManager(context, videoView, adListener, looper, false);
                }
                currentManager = noAdManager;
            } else {
                if (realAdManager == null) {
                    Logger2.info(logTag, "create RealAdManager");
                    realAdManager = AdManagerFactory.createAdManager(context, videoView, adListener, looper, true);
                }
                currentManager = realAdManager;
            }
        }

        // Forwarding after the switch means the video-info event itself reaches the newly chosen
        // manager, not the old one.
        currentManager.onEvent(eventId, errorCode, extraCode, extraInfo, extraParam);
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return currentManager.onKeyEvent(keyEvent);
    }

    @Override
    public void onRealTimeInfoChange(int what, Object infoParam) {
        currentManager.onRealTimeInfoChange(what, infoParam);
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        return currentManager.onTouchEvent(view, motionEvent);
    }

    /**
     * Every manager that was built is released, including one switched away from.
     */
    @Override
    public void release() {
        // Neither field is cleared here, so currentManager still points at one of the released
        // managers afterwards.
        if (realAdManager != null) {
            realAdManager.release();
        }
        if (noAdManager != null) {
            noAdManager.release();
        }
    }

    @Override
    public void setAudioGainRatio(float volumeRatio) {
        currentManager.setAudioGainRatio(volumeRatio);
    }

    @Override
    public void setOutputMute(boolean bMute) {
        currentManager.setOutputMute(bMute);
    }

    @Override
    public void updateUserInfo(TVKUserInfo tvkUserInfo) {
        currentManager.updateUserInfo(tvkUserInfo);
    }

    @Override
    public void setVideoInfo(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
        currentManager.setVideoInfo(tvkPlayerVideoInfo);
    }

    @Override
    public AdDefs.AdStatus getStatus() {
        return currentManager.getStatus();
    }

    @Override
    public boolean isAdShowing() {
        return currentManager.isAdShowing();
    }

    @Override
    public void pauseAd() {
        currentManager.pauseAd();
    }

    @Override
    public boolean isAdPlaying() {
        return currentManager.isAdPlaying();
    }

    @Override
    public int getAdState() {
        return currentManager.getAdState();
    }

    @Override
    public void setAdConfig(String adConfig) {
        currentManager.setAdConfig(adConfig);
    }

    @Override
    public boolean hasAdType(int type) {
        return currentManager.hasAdType(type);
    }

    @Override
    public void setAdMode(int mode) {
        currentManager.setAdMode(mode);
    }

    @Override
    public void setVideoView(ITVKVideoViewBase videoView) {
        // Only the current delegate gets the new view; the other cached manager and the videoView
        // field, which later factory calls use, keep the old one.
        currentManager.setVideoView(videoView);
    }

    @Override
    public long getAdTime(int type) {
        return currentManager.getAdTime(type);
    }

    @Override
    public int getState() {
        return currentManager.getState();
    }
}

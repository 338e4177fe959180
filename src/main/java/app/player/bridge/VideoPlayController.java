/*
 * Sits between a page's player view, a playback manager and a UI view. Most calls check that the
 * manager is non-null and forward to it; without a manager they fall back to 0, "" or false. The
 * manager is created lazily in setVideoParams, swapped in by setVideoPlayManager, or handed out by
 * getPlayerHolder, which leaves the field null until another is attached. Player callbacks pass
 * through innerPlayListener to whatever listener the page set last. The uiManager field is set
 * only by setUiManager, and many methods dereference it unchecked, so setUiManager has to run
 * before them. Starting on a mobile network can be held back by NetworkTipsController prompts, for
 * which the controller passes itself as starter and listener.
 */
package app.player.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.model.pojo.kk.VideoFormat;
import com.tencent.news.system.Application;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.ui.videopage.livevideo.view.RoseMultiVideoView;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.VideoAudioManager;
import com.tencent.news.video.VideoPlayManager;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.article.meta.RemoteConfigHelper;
import app.audio.player.AudioPlayManager;
import app.news.core.video.floatvideo.danmu.BaseDanmuPublisher;
import app.log.upload.UploadLog;
import app.video.player.VideoPlayer;
import g.p.e0.r2.callback.VideoPlayerListener;
import g.p.e0.r2.callback.ViewClickListener;
import g.p.e0.r2.callback.VisibilityListener;
import player.sdk.PlayerSdk;
import video.playback.listener.ListenerRegistry;
import app.video.ui.VideoUiView;
import app.player.tips.PlayErrorMessages;
import app.player.tips.SquareVideoJudge;
import app.player.tips.VideoReportHelper;
import video.playback.tips.NetworkTipsController;
import video.playback.tips.TipsContainer;
import app.video.player.ui.config.ViewConfig;
import g.p.e0.videopage.VideoPageHost;
import app.player.detail.anim.VideoPageLogic;
import app.welmemex.WatchRecordUtils;
import app.player.detail.report.ReportService;
import video.store.MobileNetworkPlayStore;
import app.torralix.VideoSoManager2;
import app.util.DialogUtils;
import app.util.MobileUtil;
import app.permission.PermissionFeature;
import app.permission.PermissionRequests;
import tips.toast.TipsToast2;

import g.p.l0.a.netstatus.NetStatusMonitor;

import java.util.HashMap;

/**
 * The controller hands itself to VideoAudioManager.create as the volume callback, to the UI as its
 * listener, and to NetworkTipsController builders as both play starter and tips listener, so calls
 * from all three arrive back here.
 */
public class VideoPlayController implements LivePlayerView, VideoAudioManager.VolumeCallback,
        NetworkTipsController.PlayStarter, NetworkTipsController.TipsListener2 {

    public static final String TAG = "VideoPlayController";

    /**
     * Only MODE_NONE is ever compared, in onKeyDown. playingMode starts at -1, not MODE_NONE, so a
     * volume key can unmute output even before switchPlayingMode has set a mode.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * Static, so it is shared by every controller. onKeyDown sets it to false once a volume key
     * has lifted the mute, and nothing in this class sets it back to true.
     */
    public static boolean sAutoUnmuteOnVolumeKey = true;
    public static boolean sEnabledFlag = true;

    /**
     * Copied from viewConfig.viewClickListener by each setViewConfig call, which may set it to
     * null. Until then notifyViewAttached has no one to tell.
     */
    public ViewClickListener viewAttachListener;

    /** 控制器 */
    @Nullable
    public VideoPlayManager playManager;

    /** 行为层 */
    public VideoUiView uiManager;

    /**
     * Created in the constructor through initAudioManager, so it is non-null for the controller's
     * whole life, and the audio helpers below call it without checks.
     */
    public VideoAudioManager audioManager;

    /**
     * Built on first use by getVideoProgressManager, so it stays null until that getter runs.
     */
    public ListenerRegistry progressManager;

    public String vid;

    /**
     * Holds the last position passed to open or openByUrl, and it is stored even when no manager
     * exists to receive it.
     */
    public long openPosition;

    /**
     * While true, isShowing reports the back key as taken before the manager or the UI are asked.
     */
    public boolean backKeyConsumed;

    public ViewConfig viewConfig;

    public TNVideoView videoView;

    public VideoParams videoParams;

    /**
     * Set to true by onPlayClick and back to false by onDismiss2. While it is true,
     * shouldSkipStart makes start return early unless reminder mode 1 matches.
     */
    public boolean networkTipsShowing;

    public ITVKVideoViewBase.IVideoExtraInfo extraInfo;

    /** 播放监听 */
    public VideoPlayerListener playListener;

    public DoubleTapListener doubleTapListener;

    /**
     * This is a local copy, written by setViewState and updateViewState; getViewState reads the UI
     * instead. shouldHandleHorizontal and onPlayStateChanged compare this copy with 3002, the
     * full-screen state.
     */
    public int viewState = 3001;

    /** 静音标志 true为静音 */
    public boolean outputMuted = false;

    /**
     * Every manager attached in setVideoParams or setVideoPlayManager receives this value, so a
     * swapped-in manager keeps the axis already chosen.
     */
    public int xyAxis = 0;

    /**
     * Written only by switchPlayingMode; onKeyDown reads it.
     */
    public int playingMode = -1;

    /**
     * 转发播放回调给外部设置的 playListener
     */
    public VideoPlayerListener innerPlayListener = new VideoPlayerListener() {
        // Every forwarder reads playListener at call time, so the manager and UI can hold this one
        // object while the page replaces or clears its listener. Events that arrive while no
        // listener is set are dropped.
        @Override
        public void onStart() {
            if (playListener != null) {
                playListener.onStart();
            }
        }

        @Override
        public void onPause2() {
            if (playListener != null) {
                playListener.onPause2();
            }
        }

        @Override
        public void onCompletion(boolean isForce) {
            if (playListener != null) {
                playListener.onCompletion(isForce);
            }
        }

        @Override
        public void onError(int what, int extra, String messageInfo) {
            if (playListener != null) {
                playListener.onError(what, extra, messageInfo);
            }
        }

        @Override
        public void onStop() {
            if (playListener != null) {
                playListener.onStop();
            }
        }

        @Override
        public void onCoverLoaded(Bitmap bmp) {
            if (playListener != null) {
                playListener.onCoverLoaded(bmp);
            }
        }

        @Override
        public void onProgress(int currentTime) {
            if (playListener != null) {
                playListener.onProgress(currentTime);
            }
        }

        @Override
        public boolean onPlayerReady(VideoPlayer event) {
            // Reports false while no page listener is set, as if the listener had not handled the
            // ready event.
            return playListener != null && playListener.onPlayerReady(event);
        }

        @Override
        public void onViewConfigChanged(ViewConfig config) {
            if (playListener != null) {
                playListener.onViewConfigChanged(config);
            }
        }

        // VideoPlayerListener's calls, under the names this listener forwards them by.

        @Override
        public void onDanmuReady(ViewConfig config) {
            if (playListener != null) {
                playListener.onDanmuReady(config);
            }
        }

    };

    /**
     * This one Rect is refilled by isTouchInHitRect on every touch, so checking a touch allocates
     * nothing.
     */
    public final Rect hitRect = new Rect();

    /** surface 未就绪时记录，待 surface 创建后再恢复播放 */
    public boolean needsResumeOnSurface = false;

    public Context context;

    /**
     * initController registers the audio receiver here, and only release unregisters it.
     */
    public VideoPlayController(Context context) {
        this.context = context;
        initController();
    }

    /**
     * Logs the big-card play event, then asks NetworkTipsController, non-cached and keyed by the
     * current vid, whether playing may go on. retryPlayOnNetwork and checkNetworkAndPlay act on
     * the boolean that execute returns.
     */
    private boolean showVideoBigCard() {
        ReportService.reportEvent("videoBigCard", "playBtn");

        return new NetworkTipsController.Builder(context)
                .setPlayStarter(this)
                .setListener(this)
                .setSource(vid)
                .setFromCache(false)
                .execute();
    }

    /**
     * Runs only when the remote switch reads 1 and the device is on API 24 or later. If the screen
     * is already off, it stops playback with false passed to the manager, resets the UI without a
     * recommendation and returns true. A missing PowerManager or a screen that is on gives false.
     */
    private boolean handleScreenOff() {
        boolean stopped = false;
        if (RemoteValuesHelper.get("check_stop_after_screen_off", 0) == 1 && Build.VERSION.SDK_INT >= 24) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isScreenOn()) {
                stopPlayback(false);
                openRecommendation(false);
                stopped = true;
            }
        }

        return stopped;
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Changes state only while the UI's player type is 3002. Full-screen-only in landscape, or not
     * full-screen-only in portrait, sets 3002 again. The other two pairings leave the state as it
     * is. With viewConfig null the flag reads false, so in portrait the state is set to 3002.
     */
    private void updateViewStateByOrientation() {
        boolean autoOrientationFull = viewConfig != null && viewConfig.fullScreenOnly;

        if (getPlayerType() == 3002) {
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (autoOrientationFull && isLandscape) {
                setViewState(3002);
            }
            if (!autoOrientationFull && !isLandscape) {
                setViewState(3002);
            }
        }
    }

    /**
     * The receiver is registered right after creation; release is the only place it is
     * unregistered.
     */
    private void initAudioManager() {
        audioManager = VideoAudioManager.create(this);
        registerAudioListener();
    }

    /**
     * 获取播放多点清晰度
     */
    private String getCurrentDefinition() {
        return playManager != null ? playManager.getDefinition() : "";
    }

    /**
     * Only switches the UI to its buffering display. start and openAndPlay call it after they have
     * handed the manager its start or open.
     */
    private void notifyUiPlaying(){
        uiManager.showBuffering();
    }

    private boolean isLandscape() {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * muteOutput returns early when this is true, so the player output is muted only while the
     * audio manager reports itself unmuted.
     */
    private boolean isMuteAllowed() {
        return audioManager.isMuted();
    }

    private void registerAudioListener() {
        audioManager.registerReceiver2();
    }

    private void unregisterAudioListener() {
        audioManager.unregisterReceiver();
    }

    private void setMiniView(boolean isMiniView){
        if (playManager != null){
            playManager.setMiniView(isMiniView);
        }
    }

    /**
     * The rotate tip is shown in every case. The manager's stop is skipped when there is no
     * manager or when status 6 (completed) is reported. The flag goes to the manager's stop
     * unchanged.
     */
    private void stopPlayer(boolean showRotateTip) {
        uiManager.showRotateTip();
        if (playManager != null && !isCompleted()) {
            playManager.stop(showRotateTip);
        }
    }

    @Override
    public void addDanmuContent(String text, String openId, String nickName, String head, boolean sameRoom) {
        if (playManager != null) {
            playManager.addDanmuContent(text, openId, nickName, head, sameRoom);
        }
    }

    @Override
    public boolean canPause() {
        // With no manager this returns true, while most other forwarders report false.
        return playManager == null || playManager.canPause();
    }

    @Override
    public long getCurrentPosition(){
        return playManager == null ? 0 : playManager.getCurrentPosition();
    }

    @Override
    public String getDumpInfo() {
        return playManager != null ? playManager.getDumpInfo() : "";
    }

    @Override
    public long getDuration() {
        long result;
        if (playManager != null) {
            result = playManager.getDuration();
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public int getPlayerStatus() {
        return playManager != null ? playManager.getPlayerStatus() : 0;
    }

    @Override
    public String getPluginVid() {
        return playManager != null ? playManager.getPluginVid() : "";
    }

    @Override
    public ITVKVRControl getVRControl(){
        return playManager == null ? null : playManager.getVRControl();
    }

    /**
     * With no manager the cover callback still fires, with a null bitmap, so a listener waiting
     * for a frame is not left hanging.
     */
    @Override
    public void getVideoFrame() {
        if (playManager != null) {
            playManager.getVideoFrame();
        } else {
            innerPlayListener.onCoverLoaded(null);
        }
    }

    @Override
    public ListenerRegistry getVideoProgressManager() {
        if (progressManager == null) {
            progressManager = new ListenerRegistry();
        }
        return progressManager;
    }

    @Override
    public boolean isAdMidPagePresent(){
        return playManager != null && playManager.isAdMidPagePresent();
    }

    /**
     * A manager's answer overwrites the cached flag. Without a manager the value last stored by
     * setOutputMute comes back.
     */
    @Override
    public boolean isOutputMute() {
        if (playManager != null) {
            outputMuted = playManager.isOutputMute();
        }
        return outputMuted;
    }

    /**
     * 是否在播放视频
     */
    @Override
    public boolean isPlaying() {
        boolean result;

        if (playManager != null) {
            result = playManager.isPlaying();
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean isPlayingAD() {
        return playManager != null && playManager.isPlayingAD();
    }

    @Override
    public boolean isReleased() {
        return playManager != null && playManager.isReleased();
    }

    @Override
    public boolean isVideoPausedForAudioFocusLose(){
        return playManager != null && playManager.isVideoPausedForAudioFocusLose();
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent motionEvent, boolean isPerformClick, int offsetX, int offsetY) {
        return playManager != null && playManager.onTouchEvent(view, motionEvent, isPerformClick, offsetX, offsetY);
    }

    /**
     * The position is recorded before the null check, so it is kept even when there is no manager
     * to open.
     */
    @Override
    public void open(long position){
        openPosition = position;
        if (playManager != null){
            playManager.open(position);
        }
    }

    @Override
    public void openByUrl(String videoUrl, long position){
        openPosition = position;
        if (playManager != null){
            playManager.openByUrl(videoUrl, openPosition);
        }
    }

    /**
     * Progress is saved before the pause and only while playing, as the code orders it. The log
     * reads getVid5, so a null vid prints as an empty string.
     */
    @Override
    public void pause(){
        if (isPlaying()) {
            WatchRecordUtils.recordWatchProgress(false, playManager, vid);
        }
        if (playManager != null){
            playManager.pause();
        }
        UploadLog.logDebug("VerticalVideo","pause video: " + getVid5());
    }

    /**
     * handleScreenOff may stop playback first. The UI and the manager pause their views in either
     * case, and the caller learns whether playback was stopped.
     */
    @Override
    public boolean pauseView() {
        boolean stopped = handleScreenOff();

        uiManager.pauseView();

        if (playManager != null){
            playManager.pauseView();
        }

        return stopped;
    }

    /**
     * Unregisters the audio receiver that the constructor registered, even when there is no
     * manager to release.
     */
    @Override
    public void release() {
        if (playManager != null){
            playManager.release();
        }

        unregisterAudioListener();
    }

    @Override
    public void resumeView() {
        uiManager.resumeView();

        if (playManager != null){
            playManager.resumeView();
        }
    }

    @Override
    public void seekTo(int pos) {
        if (playManager != null) {
            playManager.seekTo(pos);
        }
    }

    @Override
    public void seekToAccurate(int pos){
        if (playManager != null){
            playManager.seekToAccurate(pos);
        }
    }

    @Override
    public void setAdConfig(boolean isNeed) {

        if (playManager != null) {
            playManager.setAdConfig(isNeed);
        }
    }

    @Override
    public void setAdOn(boolean isAdOn) {
        if (playManager != null) {
            playManager.setAdOn(isAdOn);
        }
    }

    @Override
    public void setBossInfo(VideoReportInfo bossInfo){
        if (playManager != null) {
            playManager.setBossInfo(bossInfo);
        }
    }

    @Override
    public void setDanmuSubscriber(BaseDanmuPublisher.DanmuListener subscriber) {
        if (playManager != null) {
            playManager.setDanmuSubscriber(subscriber);
        }
    }

    /**
     * reportNum is used twice: as the bubble count and, as text, as the like count. For example,
     * 12 reaches the UI as 12 and as "12".
     */
    @Override
    public void setLiveBubbleInfo(LiveUpData upData, String roomId, int reportNum) {

        uiManager.setLiveBubbleInfo(upData, roomId, reportNum);
        uiManager.setZanCount(roomId, String.valueOf(reportNum));

    }

    @Override
    public void setMuteState(boolean isMute, int keyCode, int mode) {
        audioManager.applyVolumeState(isMute, keyCode, mode);
    }

    @Override
    public void setOnChangeListener(RoseMultiVideoView.VideoSelectListener listener) {

        if (playManager != null) {
            playManager.setOnChangeListener(listener);
        }

    }

    @Override
    public void setOutputMute(boolean outputMute){
        this.outputMuted = outputMute;

        if (playManager != null){
            playManager.setOutputMute(outputMute);
        }
    }

    /**
     * The manager and the UI receive innerPlayListener, not the page's listener. Passing null
     * therefore silences forwarding without detaching anything.
     */
    @Override
    public void setPlayListener(VideoPlayerListener playListener) {
        this.playListener = playListener;

        if (playManager != null) {
            playManager.setPlayListener(innerPlayListener);
        }

        if (uiManager != null) {
            uiManager.setPlayerListener(innerPlayListener);
        }
    }

    @Override
    public void setRemoteConfig(boolean okKanEnable, boolean downAdEnable){
        if (playManager != null){
            playManager.setRemoteConfig(okKanEnable, downAdEnable);
        }
    }

    @Override
    public void setShouldMute(boolean value) {
        if (playManager != null) {
            playManager.setShouldMute(value);
        }
    }

    /**
     * Null params are ignored and nothing changes. Otherwise mobile-play permission is reset to
     * false, so a grant from showNetStatusDialog does not carry over to new params. A missing
     * manager is created here and wired up like one passed to setVideoPlayManager, with a stack
     * trace logged to record where it happened. uiManager must already be set.
     */
    @Override
    public void setVideoParams(VideoParams videoParams) {
        if (videoParams == null) return;
        VideoReportHelper.sMobilePlayAllowed = false;
        this.videoParams = videoParams;
        vid = videoParams.getVid();
        //新建的时候防止是null的
        if (playManager == null) {
            playManager = VideoPlayManager.createManager();
            UploadLog.logWarning("PlayerRecycler", "setVideoParams", new Exception("PlayerRecycler"));
            PlayerRecycler.log("create play manager at setVideoParams, %s", playManager.getTAG());
            playManager.attachVideoPlayController(this);
            playManager.setPlayListener(innerPlayListener);
            playManager.setXYaxis(xyAxis);
        }

        playManager.setVideoParams(videoParams);
        uiManager.setVideoParams(videoParams);
    }

    /**
     * A null config is replaced by a default ViewConfig, so after any call viewConfig is non-null.
     * onPlayStateChanged relies on that when it writes fullScreenOnly. viewAttachListener is reset
     * from the config each time.
     */
    @Override
    public void setViewConfig(ViewConfig viewConfig) {

        this.viewConfig = viewConfig;

        if (this.viewConfig == null) {
            this.viewConfig = new ViewConfig();
        }

        uiManager.setViewConfig(this.viewConfig);

        viewAttachListener = this.viewConfig.viewClickListener;

    }

    /**
     * The log shows the old state before the field is overwritten, and then the UI is told.
     */
    @Override
    public void setViewState(int newState) {
        UploadLog.logInfo("VideoPlayController", "preState: " + viewState + "  changing state:" + newState);
        viewState = newState;
        uiManager.setViewState(newState);
    }

    @Override
    public void setXYaxis(int xy){
        xyAxis = xy;
        if (playManager != null) {
            playManager.setXYaxis(xy);
        }
    }

    /**
     * True as soon as any of the three agree: the manager, the local full-screen state 3002, or
     * the UI.
     */
    @Override
    public boolean shouldHandleHorizontal() {
        return (playManager != null && playManager.shouldHandleHorizontal()) || viewState == 3002 ||
                (uiManager != null && uiManager.shouldHandleHorizontal());
    }

    @Override
    public boolean shouldHandleTouch() {
        return (playManager != null && playManager.shouldHandleTouch()) ||
                uiManager.shouldHandleTouch();
    }

    /**
     * Does nothing while network tips block starting, or when there is no manager. Any audio
     * playback is stopped first. The manager starts only if it is not already playing, but the
     * orientation check runs either way.
     */
    @Override
    public void start() {

        if (shouldSkipStart()) {
            return;
        }

        if (playManager != null) {
            UploadLog.logDebug("VerticalVideo","start play video");
            AudioPlayManager.getInstance().stop();

            if (!isPlaying()) {

                playManager.start();

                notifyUiPlaying();

            }

            updateViewStateByOrientation();
        }

    }

    /**
     * A true argument turns output mute off before opening; false leaves the mute state as it is.
     */
    @Override
    public void startPlay(boolean muted) {

        if (muted) {
            setOutputMute(false);
        }

        openAndPlay();
    }

    /**
     * Saves progress as not finished, which differs from stopVideo, and then stops with the rotate
     * flag true.
     */
    @Override
    public void stop() {
        WatchRecordUtils.recordWatchProgress(false, playManager, vid);
        stopPlayer(true);
    }

    @Override
    public void subscribDanmuDataChanged(BaseDanmuPublisher publisher) {
        if (playManager != null) {
            playManager.subscribDanmuDataChanged(publisher);
        }
    }

    @Override
    public void switchDefinition(String definition) {
        if (playManager != null) {
            playManager.switchDefinition(definition);
        }
    }

    @Override
    public void switchPlayingMode(int mode, Boolean isTitleBack, Boolean userOperate, boolean isEpisodeSetShow, boolean withPraiseAnamitor) {
        playingMode = mode;

        if (playManager != null) {
            playManager.switchPlayingMode(mode, isTitleBack, userOperate, isEpisodeSetShow, withPraiseAnamitor);
        }

        uiManager.switchPlayingMode(mode, isTitleBack, userOperate, isEpisodeSetShow, withPraiseAnamitor);

    }

    /**
     * An empty or null progid is ignored. The UI and manager switch first, then vid and the
     * params' vid are updated, so later progress records use the new id.
     */
    @Override
    public void switchVideo(BroadCast broadCast) {
        if (TextUtils.isEmpty(broadCast.progid)) {
            return;
        }

        uiManager.switchVideo(broadCast);

        if (playManager != null) {
            playManager.switchVideo(broadCast);
        }

        vid = broadCast.progid;

        if (videoParams != null) {
            videoParams.setVid(broadCast.progid);
        }
    }

    public String getVid5() {
        return vid == null ? "" : vid;
    }

    /**
     * With no manager the status reads 0, so the result is false.
     */
    public boolean isPreparingWithoutAutoStart() {
        return getPlayerStatus() == 5 && (playManager == null || !playManager.getStartWhenPrepared());
    }

    public boolean isPausedByAudioFocus(){
        return playManager != null && playManager.isPausedByAudioFocusLoss();
    }

    public boolean isPlayingState() {
        return getPlayerStatus() == 3;
    }

    /**
     * Statuses 5, 3 and 2 count as active; InActivePlaybackState adds 4 to these.
     */
    public boolean isActiveState() {
        return isPreparing() || getPlayerStatus() == 3
                || getPlayerStatus() == 2;
    }

    public boolean isSeeking(){
        return playManager != null && playManager.isSeeking();
    }

    public boolean isCompleted() {
        return getPlayerStatus() == 6;
    }

    public boolean isSurfaceReady() {
        return uiManager.isSurfaceReady();
    }

    /**
     * Resumes from the saved watch time for vid. For example, a saved 42000 opens at 42000, while
     * 0 or a negative value opens at 0. The UI shows buffering, and start is sent only if the
     * manager is not already playing.
     */
    public void openAndPlay() {
        if (playManager == null) {
            return;
        }
        AudioPlayManager.getInstance().stop();

        long watchTime = 0;
        if (playManager != null) {
            watchTime = WatchRecordUtils.getWatchTime(vid);
        }

        if (watchTime > 0) {
            playManager.open(watchTime);
        } else {
            playManager.open(0);
        }

        notifyUiPlaying();

        if (!isPlaying()) {
            playManager.start();
        }
    }

    public void muteOutput() {

        if (isMuteAllowed()){
            return;
        }

        if (playManager != null) {
            playManager.setOutputMute(true);
        }
    }

    public void onUiResumed() {
        uiManager.onUiResumed();
    }

    public void onUiPaused() {
        uiManager.onUiPaused();
    }

    public void onUiStop() {
        uiManager.onStop();
    }

    /**
     * When resumePlay had deferred a resume, a manager already at status 4 and playing only gets
     * its controls and play state refreshed; anything else is started. The flag is then cleared so
     * the next surface does not resume again. With no deferred resume, the manager handles surface
     * creation itself.
     */
    public void handleSurfaceCreated() {
        if (playManager == null) {
            return;
        }
        int status = (playManager != null ? playManager.getMediaPlayerStatus() : 0);
        if (needsResumeOnSurface) {
            if (status == 4 && playManager.isPlaying()) {
                setControlsVisible(true, false);
                onPlayStateChanged(true, false, false);
            } else {
                start();
            }

            needsResumeOnSurface = false;
        } else {
            playManager.onSurfaceCreated();
        }
    }

    public void onDanmuWriting() {
        if (playManager != null) {
            playManager.onWrittingDanmu();
        }
    }

    /**
     * The audio manager unmutes device audio before the player output is unmuted. The cached
     * outputMuted stays as it was until isOutputMute reads the manager again.
     */
    public void unmuteOutput(){
        audioManager.unmuteAudio();

        if (playManager != null) {
            playManager.setOutputMute(false);
        }
    }

    public void showNextVideo() {
        uiManager.onNextVideo();
    }

    public void onUiReset() {
        uiManager.onUiReset();
    }

    public void resetTitle() {
        if(uiManager != null) {
            uiManager.setTitle("");
        }
    }

    /**
     * Three gates must pass: the remote switch, no ad playing, and VideoReportHelper allowing a
     * report now. Only then is the reporter's state reset and the like animation shown.
     */
    public void onDoubleTapLike() {
        if (!RemoteValuesHelper.getEnableDoubleTapLikeVideo()) {
            return;
        }

        if (isPlayingAD()) {
            return;
        }

        if (!VideoReportHelper.canReportNow()) {
            return;
        }

        VideoReportHelper.resetPlayerState();
        uiManager.showDoubleTapLike();
    }

    /**
     * Off the main thread nothing happens, since Android views may only be touched from the main
     * thread.
     */
    public void onMainThreadResume() {
        if (isMainThread()) {
            uiManager.showLoading();
        }
    }

    /**
     * 移动网络下的播放提示对话框
     */
    public void showNetStatusDialog() {
        // The dialog cannot be cancelled, so the user must choose a button. Stop sets the state to
        // 3001 and goes through the page's VideoPageLogic when the host supplies one, otherwise
        // stops the manager. Continue allows mobile play, turns further tips off, records the
        // choice and starts. If building or showing the dialog throws, mobile play is allowed and
        // started as if the user had agreed.
        try {
            DialogUtils.createDialog(context)
                    .setTitle(context.getResources().getString(R.string.video_net_status_tips))
                    .setMessage(context.getResources().getString(R.string.video_net_status_message))
                    .setCancelable(false)
                    .setNegativeButton(context.getResources().getString(R.string.video_stop_play),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VideoPlayController.this.setViewState(3001);

                            Activity activity = (Activity) context;

                            if (activity != null) {
                                VideoPageLogic logic = null;

                                if (activity instanceof VideoPageHost) {
                                    if (((VideoPageHost) activity).getVideoPageLogic() instanceof VideoPageLogic) {
                                        logic = (VideoPageLogic) ((VideoPageHost) activity).getVideoPageLogic();
                                    }
                                }

                                if (logic != null) {
                                    logic.stopPlay();
                                } else if (playManager != null) {
                                    playManager.stop();
                                }

                            } else if (playManager != null) {
                                playManager.stop();
                            }
                        }
                    })
                    .setPositiveButton(context.getResources().getString(R.string.video_continue_play),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VideoReportHelper.sMobilePlayAllowed = true;
                            NetworkTipsController.allowTips = false;
                            MobileNetworkPlayStore.recordMobileNetworkPlay();

                            if (playManager != null) {
                                playManager.start();
                            }
                        }
                    })
                    .create()
                    .show();
        } catch (Throwable e) {
            VideoReportHelper.sMobilePlayAllowed = true;
            if (playManager != null) {
                playManager.start();
            }
        }
    }

    /**
     * Only asks the manager to skip its ad; nothing else is reset here.
     */
    public void resetPlayer() {
        if (playManager != null){
            playManager.skipAd();
        }
    }

    public VideoParams getPlayerVideoParams() {
        return playManager == null ? null : playManager.getVideoParams();
    }

    /**
     * If VideoReportHelper says the SDK is not ready, the no-network string is removed from its
     * cache and playback stops. Otherwise play goes ahead at once when isNotJalmeRex is true, or
     * when the big-card check allows it.
     */
    public void retryPlayOnNetwork() {

        if (!VideoReportHelper.isSdkReady()) {
            VideoReportHelper.removeFromCache(context.getResources().getString(com.tencent.R.string.string_http_data_nonet));
            stop();
            return;
        }

        // showVideoBigCard is only consulted when isNotJalmeRex() is false, and its result decides
        // whether to play.
        if (NetworkTipsController.isNotJalmeRex() || showVideoBigCard()) {
            openAndPlay();
        }
    }

    public void startDanmu() {
        if (playManager != null) {
            playManager.startPlayDanmu();
        }
    }

    public void stopDanmu() {
        if (playManager != null) {
            playManager.stopPlayDanmu();
        }
    }

    public boolean isNetworkTipsShowing() {
        return uiManager.isNetworkTipsShowing();
    }

    /**
     * Uses the same gate as retryPlayOnNetwork but leaves playing to the caller. When the SDK is
     * not ready, playback is stopped and false comes back.
     */
    public boolean checkNetworkAndPlay() {

        if (!VideoReportHelper.isSdkReady()) {
            VideoReportHelper.removeFromCache(context.getResources().getString(com.tencent.R.string.string_http_data_nonet));
            stop();
            return false;
        }

        boolean notJalmeRex = NetworkTipsController.isNotJalmeRex();

        // Returns true right away when isNotJalmeRex() is true. Otherwise the result comes from
        // showVideoBigCard.
        if (!notJalmeRex) {
            notJalmeRex = showVideoBigCard();
        }

        return notJalmeRex;
    }

    public void refreshUserInfo() {
        if (playManager != null) {
            playManager.updateUserInfo();
        }
    }

    public ITVKVideoViewBase.IVideoExtraInfo getExtraInfo(){
        return extraInfo;
    }

    public ViewConfig getViewConfig(){
        return viewConfig;
    }

    public VideoUiView getVideoUi() {
        return uiManager;
    }

    public int getXYAxis(){
        return xyAxis;
    }

    public void hideUiForStop() {
        uiManager.hideFloating();
    }

    /**
     * Blocks start only between onPlayClick and onDismiss2, and even then not when reminder mode 1
     * matches.
     */
    public boolean shouldSkipStart() {
        return networkTipsShowing && !NetworkTipsController.isReminderModeMatch(1);
    }

    public void resetUiLayout() {
        uiManager.showUiControls();
    }

    public void updateVrControl(boolean form) {
        getVRControl();
    }

    public void onIdleCallback() {
        uiManager.onIdleCallback();
    }

    public VideoReportInfo getBossInfo() {
        VideoReportInfo bossInfo = null;
        if (playManager != null) {
            bossInfo = playManager.getBossInfo();
        }
        return bossInfo;
    }

    public boolean isInBlackList() {
        return playManager != null && playManager.inBlackList();
    }

    public int getBufferPercent() {
        return playManager == null ? 0 : playManager.getBufferPercentage();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The audio manager comes first, so its receiver is live before the library version is loaded
     * and the player SDK is reset.
     */
    public void initController() {
        initAudioManager();
        VideoSoManager2.getInstance().loadVersion();
        PlayerSdk.onReset();
    }

    /**
     * Saves progress as unfinished, then stops. releasePlayer goes to the manager's stop as its
     * flag.
     */
    public void stopPlayback(boolean releasePlayer) {
        WatchRecordUtils.recordWatchProgress(false, playManager, vid);
        stopPlayer(releasePlayer);
    }

    public boolean isInPlaybackState() {
        return playManager != null && playManager.isInPlayBackState();
    }

    public int getAudioVolume() {
        return audioManager.getVolume();
    }

    public float getAudioVolumeRatio() {
        return audioManager.getVolumeRatio();
    }

    public int getMaxAudioVolume() {
        return audioManager.getMaxVolume();
    }

    public int getMediaPlayerStatus(){
        return playManager != null ? playManager.getMediaPlayerStatus() : 0;
    }

    public boolean isLive(){
        return playManager != null && playManager.isLive();
    }

    /**
     * Reads the UI's player type, not the local viewState field.
     */
    public boolean isFullScreenState() {
        return uiManager.getPlayerType() == 3002;
    }

    public boolean isPreparing(){
        return getPlayerStatus() == 5;
    }

    /**
     * A null or released manager is replaced by a fresh one; a released one is also reported as
     * logic error 100 at step "2", and strict debug builds show a toast. The old current manager
     * is detached, its controller and listener cleared, and released before the replacement. The
     * new manager gets this controller, the forwarder and xyAxis. A manager at status 6 or 0 then
     * reports completion, so the page treats the reused player as finished or idle.
     */
    @Override
    public void setVideoPlayManager(VideoPlayManager manager) {
        if (manager == null || manager.isReleased()) {
            if (manager != null) {
                PlayErrorMessages.reportLogicError(100, 100, new Pair<>("step", "2"));
            }
            UploadLog.logWarning("PlayerRecycler", "player is null or released");
            if (MobileUtil.isStrictDebugMode()) {
                TipsToast2.getInstance().showToast("播放器复用失败", 0);
            }

            if (playManager != null) {
                playManager.attachVideoPlayController(null);
                playManager.setPlayListener(null);
                playManager.release();
            }

            manager = VideoPlayManager.createManager();

            PlayerRecycler.log("create play manager at attachPlayer, %s", manager.getTAG());
        }

        playManager = manager;
        playManager.attachVideoPlayController(this);
        playManager.setPlayListener(innerPlayListener);
        playManager.setXYaxis(xyAxis);

        if (playManager.getPlayerStatus() == 6
                || playManager.getPlayerStatus() == 0) {
            innerPlayListener.onCompletion(false);
        }
    }

    /**
     * Clears the flag that shouldSkipStart reads, then lets the UI decide from the dismissed view.
     */
    @Override
    public boolean onDismiss2(BaseNetworkTipsView view) {
        networkTipsShowing = false;
        return uiManager.checkNetworkTips(view);
    }

    public void setAudioMuted(boolean muted) {
        audioManager.adjustVolume(muted);
    }

    /**
     * resume false opens from 0 without reading the saved time. A saved time above 0 is used only
     * when resume is true.
     */
    public void openWithResume(boolean resume) {
        if(playManager == null) {
            return;
        }

        long watchTime = resume ? WatchRecordUtils.getWatchTime(vid) : 0;

        if(watchTime > 0) {
            playManager.open(watchTime, false);
        } else {
            playManager.open(0, false);
        }
    }

    /**
     * forceOpen becomes the resume flag of openWithResume, and the manager is pre-started after
     * the open.
     */
    public void preStartPlay(boolean forceOpen){
        if(playManager == null) {
            return;
        }

        openWithResume(forceOpen);
        playManager.preStart();
    }

    @Override
    public int getViewState() {
        return uiManager.getViewState();
    }

    @Override
    public int getPlayerType() {
        return uiManager.getPlayerType();
    }

    /**
     * The view state the detail pages read at the start of a touch (3002 full screen).
     */
    public int getPlayType() {
        return getViewState();
    }

    /**
     * Set by the detail page at the start of each touch: whether this gesture belongs to the
     * player (full screen) rather than to the page.
     */
    public boolean horizontalGesture;

    public void setHorizontalGesture(boolean enabled) {
        horizontalGesture = enabled;
    }

    /**
     * Writes the same horizontalGesture flag as setHorizontalGesture.
     */
    public void setInterceptTouch(boolean intercept) {
        setHorizontalGesture(intercept);
    }

    /**
     * The UI's live-end handling runs only when a manager exists and reports that no touch was
     * handled.
     */
    @Override
    public void release4() {
        if (playManager != null && !playManager.isTouchHandled()) {
            uiManager.onLiveEnd();
        }
    }

    /**
     * Saves progress as finished (true), unlike stop and stopPlayback, then stops with the rotate
     * flag.
     */
    public void stopVideo() {
        UploadLog.logDebug("VerticalVideo","stop video: " + getVid5());
        WatchRecordUtils.recordWatchProgress(true, playManager, vid);
        stopPlayer(true);
    }

    /**
     * Status 2 only shows the next-video UI. With a ready surface, a manager already at status 4
     * and playing just refreshes its controls; any other status starts. Without a surface the
     * resume waits for handleSurfaceCreated, and a player that is not playing meanwhile goes
     * through onPlayStateChanged(false, false, false), which shows the next-video UI.
     */
    public void resumePlay() {
        if (playManager == null) {
            return;
        }
        int status = playManager.getMediaPlayerStatus();
        if (status == 2) {
            uiManager.onNextVideo();
        } else if (isSurfaceReady()) {
            if (status == 4 && playManager.isPlaying()) {
                setControlsVisible(true, false);
                onPlayStateChanged(true, false, false);
            } else {
                start();
            }
        } else {
            needsResumeOnSurface = true;
            if (status != 4 || !playManager.isPlaying()) {
                setControlsVisible(true, false);
                onPlayStateChanged(false, false, false);
            }
        }
    }

    public void onFullScreenChanged(boolean isFullScreen) {
        uiManager.onFullScreenChanged2(isFullScreen);
    }

    public void setLoopback(boolean loopback) {
        if (playManager != null) {
            playManager.setLoopback(loopback);
        }
    }

    public void setAudioMode(int audioMode) {
        audioManager.setVolume(audioMode);
    }

    /**
     * Reads the manager's playerStatus field directly. A ready surface at any status but 2 shows
     * the paused UI only for 4. Otherwise, playFlag true shows loading and false shows the
     * next-video UI. For example, status 2 with playFlag true shows loading.
     */
    public void handleRecoverState(boolean playFlag) {

        int status = playManager != null ? playManager.playerStatus : 0;

        if (status != 2 && isSurfaceReady()) {
            if (status == 4) {
                uiManager.onPaused();
            }
        } else if (playFlag) {
            uiManager.showLoading();
        } else {
            uiManager.onNextVideo();
        }
    }

    public void setUiVisibility(boolean visible) {
        uiManager.setVisible(visible);
    }

    public void setBackKeyConsumed(boolean consumed) {
        backKeyConsumed = consumed;
    }

    public CoverView getCoverView() {
        if (uiManager != null) {
            return uiManager.getCoverView();
        }
        return null;
    }

    public ITVKVideoViewBase getPlayerView() {
        return uiManager.getPlayerView();
    }

    /**
     * Acts only when both a manager and a view exist. The view is hidden only for state 3003 while
     * nothing is playing; every other case shows it.
     */
    @Override
    public void updateVideoViewVisibility(int newState) {
        if (playManager != null && videoView != null) {
            if (!isPlaying() && newState == 3003) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCurrentVid(String vid) {
        uiManager.setCurrentVid(vid);
    }

    /**
     * The recommendation shows only when asked for and the params allow it. Any other case,
     * including null params, resets the UI.
     */
    public void openRecommendation(boolean showRecommend) {
        boolean allowRecommend = videoParams != null && videoParams.getAllowRecommend();
        if (showRecommend && allowRecommend) {
            uiManager.showRecommend();
        } else {
            uiManager.onReset();
        }
    }

    public boolean isUiActive() {
        return uiManager.isUiActive();
    }

    @Override
    public TNVideoView getVideoView(){
        return uiManager.getVideoView();
    }

    public void reportPlayState(boolean isFinished) {
        WatchRecordUtils.recordWatchProgress(isFinished, playManager, vid);
    }

    /**
     * Checked in order: the local back-key flag, then the manager's back-key handling, which may
     * act on the key itself, then any tips the UI is showing.
     */
    @Override
    public boolean isShowing() {

        if (backKeyConsumed) {
            return true;
        }

        if (playManager != null && playManager.dealBackKeyUp()) {
            return true;
        }

        return uiManager.isShowingTips();
    }

    /**
     * The back key was released: true when the player took it (see {@link #isShowing()}).
     */
    public boolean handleBackKey() {
        // Same chain as isShowing, so asking has the manager's back-key side effects.
        return isShowing();
    }

    public void onSizeChanged(int width, int height) {
        uiManager.setVideoSize(width, height);
    }

    public void setTitle2(String text) {
        uiManager.setSubtitle(text);
    }

    /**
     * 更新播放状态
     */
    public void updateViewState(int newState) {

        // States 3002 and 3001 put the manager in mini view, and any other state takes it out. The
        // UI gets setPlayState rather than setViewState, and the change is not logged.
        viewState = newState;

        if (viewState == 3002 || viewState == 3001) {
            setMiniView(true);
        } else {
            setMiniView(false);
        }

        uiManager.setPlayState(newState);

    }

    public void setControlsVisible(boolean visible, boolean fullScreen) {
        uiManager.setLockState(visible, fullScreen);
    }

    /**
     * Statuses 5, 4, 2 and 3 count as active playback here.
     */
    public boolean InActivePlaybackState() {
        return isPreparing() || getPlayerStatus() == 4
                || getPlayerStatus() == 2
                || getPlayerStatus() == 3;
    }

    /**
     * Bit 1 hands the manager to the holder and nulls the field, so later forwarding calls do
     * nothing until setVideoPlayManager or setVideoParams attaches another. Bit 0x10 adds the UI's
     * player container and UI params. For example, a flag of 0x11 takes both, and 0x10 leaves the
     * manager attached.
     */
    @Override
    public PlayerRecycler.PlayerHolder getPlayerHolder(int flag) {
        PlayerRecycler.log("detachPlayer, type = %d", flag);

        PlayerRecycler.PlayerHolder playerHolder = new PlayerRecycler.PlayerHolder();

        if ((flag & 1) == 1) {
            PlayerRecycler.log("detachPlayer, player = %s", playManager == null ? "null" : playManager.getTAG());
            playerHolder.setPlayer(playManager);
            playManager = null;

        }

        if ((flag & 0x10) == 16) {
            playerHolder.setVideoView(uiManager.getPlayerContainer());
            playerHolder.setVideoUiData(uiManager.getUiParams());
        }

        return playerHolder;
    }

    /**
     * The tips flag is set before the null check, so a null view still blocks start until
     * onDismiss2. The shown size is the file size of the current definition; without params the
     * format list is null and the definition is "".
     */
    @Override
    public boolean onPlayClick(BaseNetworkTipsView view) {
        networkTipsShowing = true;
        if (view != null) {
            view.setVideoSize(VideoFormat.getFileSize(videoParams == null ? null : videoParams.getFormatList(), videoParams == null ? "" : getCurrentDefinition()));
            return uiManager.handleNetworkTips(view);
        }

        return false;
    }

    /**
     * A null view throws in debug builds and is otherwise ignored, keeping the old UI. The UI gets
     * this controller as its listener before initView, and its video view is cached for key,
     * hit-test and visibility handling.
     */
    public void setUiManager(VideoUiView uiManager) {
        if (uiManager == null) {
            if (MobileUtil.isDebugMode()) {
                throw new NullPointerException("videoUiManager is null");
            }
            return;
        }
        this.uiManager = uiManager;
        this.uiManager.setUiListener(this);
        this.uiManager.initView();
        videoView = this.uiManager.getVideoView();
    }

    public void setVideoInfo(String title, String vid) {
        uiManager.setInfo(title, vid);
    }

    public void setExtraInfo(ITVKVideoViewBase.IVideoExtraInfo videoExtraInfo) {
        this.extraInfo = videoExtraInfo;
    }

    /**
     * Offsets are added before truncating to int. For example, x 10.7 with offsetX 5 tests 15.
     * With no video view, the rect keeps its last contents, empty at first.
     */
    public boolean isTouchInHitRect(MotionEvent event, int offsetX, int offsetY) {

        getHitRect(hitRect);

        float x = event.getX();
        float y = event.getY();

        return hitRect.contains((int) (x + offsetX), (int) (y + offsetY));
    }

    @Override
    public void onVolumeChanged(boolean muted, int keyCode, int mode) {
        uiManager.setLandscapeState(muted, keyCode, mode);
    }

    /**
     * @return 有处理返回true，没处理返回false
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The audio manager sees every key first. Volume up or down while output is muted and a
        // playing mode is set unmutes the output and clears the shared static flag. The key then
        // goes to the video view, and without one it is reported as not handled.
        audioManager.onVolumeKey(keyCode);

        boolean volumeAction = false;
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {

            volumeAction = true;
        }

        // 播放器静音后操作音量键，则切换为不静音状态
        if (isOutputMute() && volumeAction && playingMode != MODE_NONE) {
            sAutoUnmuteOnVolumeKey = false;
            setOutputMute(false);
        }

        if (videoView != null) {

            return videoView.onKeyDown(keyCode, event);
        }

        return false;
    }

    public void onPlayerError(int what, int extra) {
        uiManager.onError(what, extra);
    }

    public void getHitRect(Rect rect) {
        if (videoView != null) {
            videoView.getHitRect(rect);
        }
    }

    /**
     * Danmu may be forced on only when the params allow it, and with no params it counts as
     * allowed. For example, forceSwitch true with getAllowDanmu false passes false.
     */
    public void setDanmuVisible(boolean landscape, boolean forceSwitch) {
        boolean show = videoParams == null || videoParams.getAllowDanmu();
        uiManager.setFullScreenFlags(landscape, forceSwitch && show);
    }

    public boolean isInitedState(){
        return playManager != null && playManager.InInitedState();
    }

    public void notifyViewAttached(View view) {
        if (viewAttachListener != null) {
            viewAttachListener.onViewClicked(view);
        }
    }

    public void sendEventToBoss(String event, HashMap<String, String> params) {
        if (playManager != null) {
            playManager.sendEventToBoss(event, params);
        }
    }

    /**
     * When the state changed, a 0-delay UI-thread task sets rotation from isCompletion, then
     * returns early when there are no params, the remote switch is 0 or a screen type other than
     * -1 is already set. Height over width above 1.2 marks the video portrait: 720x1280 gives 1.78
     * and sets fullScreenOnly, while 1920x1080 gives 0.56 and does not. Width 0 never does. In
     * full screen, a non-portrait video in portrait reapplies config and state, and a portrait one
     * in landscape only clears the flag. Outside full screen the config is reapplied. viewConfig
     * must have been set.
     */
    public void onPlayStateChanged(boolean playStateChanged, final boolean isCompletion, final boolean completionOfLivePlay) {

        if (playStateChanged) {

            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    uiManager.setRotateEnabled(isCompletion);

                    final RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();

                    if (videoParams == null) {
                        return;
                    }

                    if (config.useNativeVideoScreenType == 0
                            || videoParams.getScreenType() != -1) {
                        return;
                    }

                    final float width = uiManager.getPlayerView() != null ?
                            uiManager.getPlayerView().getVideoFrameWidth() : 0;

                    final float height = uiManager.getPlayerView() != null ?
                            uiManager.getPlayerView().getVideoFrameHeight() : 0;

                    viewConfig.fullScreenOnly = false;

                    // 高宽比超过 1.2 视为竖屏视频
                    if (width != 0
                            && height / width > 1.2f) {
                        viewConfig.fullScreenOnly = true;
                        SquareVideoJudge.addLocalVideo(videoParams.getVid());
                    }

                    if (viewState == 3002) {
                        if (!viewConfig.fullScreenOnly
                                && !isLandscape()) {
                            viewConfig.fullScreenOnly = false;

                            setViewConfig(viewConfig);

                            setViewState(viewState);
                        }

                        if (viewConfig.fullScreenOnly
                                && isLandscape()) {
                            viewConfig.fullScreenOnly = false;
                        }

                    } else {
                        setViewConfig(viewConfig);
                    }

                    if (innerPlayListener != null) {
                        innerPlayListener.onViewConfigChanged(viewConfig);
                    }
                }
            }, 0);


        } else if(!completionOfLivePlay){
            uiManager.onNextVideo();
        } else {
            uiManager.showLoading();
        }
    }

    public void setUiCallback(VisibilityListener visibilityCallback) {
        uiManager.setLoadingListener(visibilityCallback);
    }

    public void setUiInteractionListener(NetworkTipsController.TipsListener2 listener){
        uiManager.setTipsListener(listener);
    }

    public void setCoverBitmap(Bitmap bitmap) {
        uiManager.setCoverBitmap(bitmap);
    }

    /**
     * A negative current index or null titles are ignored, and the UI keeps its old options.
     */
    public void setDefinitionList(int cur, String[] titles) {
        if (cur >= 0 && titles != null) {
            uiManager.setOptions(cur, titles);
        }
    }

    /**
     * Acts only on a mobile network. A mode-2 tip is built with the reported size as its position
     * and the file size of the current definition as its duration; with no params that duration is
     * 0.
     */
    public void reportFileSize(long size) {
        BaseNetworkTipsView.logDebug("file size = %d", size);

        if (NetStatusMonitor.getInstance().getStatusInfo().isMobileNetwork()) {
            long fileSize = videoParams != null ? VideoFormat.getFileSize(videoParams.getFormatList(), getCurrentDefinition()) : 0;

            new NetworkTipsController.Builder(getContext())
                    .setMode(2)
                    .setSource(getVid5())
                    .setPositionMs(size)
                    .setDurationMs(fileSize)
                    .execute();
        }
    }

    public void setSpeedLevel(boolean show, float level) {
        uiManager.setAlpha(show, level);
    }

    public void setRatio(float ratio) {
        uiManager.setProgress(ratio);
    }

    public void rotateView(float pivotXValue, float pivotYValue, float angleValue) {
        if(uiManager != null) {
            uiManager.doRotate(pivotXValue, pivotYValue, angleValue);
        }
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /**
     * Uses the same remote-switch and ad gates as onDoubleTapLike, without the report check, and
     * only tells the listener when one is set.
     */
    public void notifyDoubleTapLike(@Nullable String like) {
        if (!RemoteValuesHelper.getEnableDoubleTapLikeVideo()) {
            return;
        }

        if (isPlayingAD()) {
            return;
        }

        if (doubleTapListener != null) {
            doubleTapListener.onDoubleTap();
        }
    }

    public void setTipsContainer(TipsContainer panelListener){
        if (uiManager != null) {
            uiManager.setPanelListener(panelListener);
        }
    }

    public void setVideoView(TNVideoView videoView){
        if (uiManager != null) {
            uiManager.setVideoView(videoView);
        }
    }

    /**
     * Unlike showVideoBigCard, this uses mode 3, allows cached tips and takes the caller's play
     * starter; this controller is still the listener.
     */
    public boolean showPlayTips(String source, NetworkTipsController.PlayStarter playStarter) {
        return new NetworkTipsController.Builder(context)
                .setMode(3)
                .setPlayStarter(playStarter)
                .setListener(this)
                .setSource(source)
                .setFromCache(true)
                .execute();
    }

    public boolean requestAccess(PermissionFeature feature, PermissionFeature.PermissionCallback callback) {
        return PermissionRequests.request(context, feature, callback);
    }

    @Override
    public void showBroadCast(BroadCast current, BroadCast previous, BroadCast next) {
    }

    @WorkerThread
    public void onDataChanged(Object data) {
    }

    @Override
    public void showVideoTip(String errorMsg, int retType, int ex) {
    }

    @Override
    public void setViewPlaying() {
    }

    /**
     * The live bubble is cleared by giving the UI no bubble info.
     */
    @Override
    public void hideBubble() {
        uiManager.setLiveBubbleInfo(null, null, 0);
    }

    public void onReCalculate() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /** Whether the player loops the current video (look-back videos do). */
    public boolean loopPlay;
    /** Set while the definition is being switched, so the UI keeps its state. */
    public boolean definitionChanging;
    /** The player controls are locked to their mini form. */
    public boolean uiMiniMode;
    /** The player view is being resized by an animation. */
    public boolean animating;
    public int playState;
    /** Whether the action button should resume playback, read when it is clicked. */
    public boolean resumeOnAction;

    public ITVKVideoViewBase getVideoViewBase() {
        return getPlayerView();
    }

    public VideoReportInfo getReportInfo() {
        return getBossInfo();
    }

    public String getFirstVideoVid() {
        return vid;
    }

    public boolean showSwitchDialog(String source, NetworkTipsController.PlayStarter playStarter) {
        return showPlayTips(source, playStarter);
    }

    public void onScreenCaptured(Bitmap bitmap) {
        setCoverBitmap(bitmap);
    }

    public void onUiUpdate() {
        if (uiManager != null) {
            uiManager.onPlayResume();
        }
    }

    public void stopUi() {
        if (uiManager != null) {
            uiManager.onStop();
        }
    }

    public void onPlayerReleased() {
        if (uiManager != null) {
            uiManager.onReset();
        }
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    public void setUiFlag(boolean definitionChanging) {
        this.definitionChanging = definitionChanging;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Reports uiMiniMode, the flag that setUiMiniMode writes.
     */
    public boolean isUiOverlayShown() {
        return uiMiniMode;
    }

    /**
     * The flag is stored even without a UI; with one, the UI's controls are locked to match.
     */
    public void setUiMiniMode(boolean miniMode) {
        this.uiMiniMode = miniMode;
        if (uiManager != null) {
            uiManager.setControlsLocked(miniMode);
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * A panel over the player (definition, speed...) pauses the video while it shows.
     */
    public void onPanelShow() {
        // Only a playing video is paused, so a paused one keeps its saved progress untouched.
        if (isPlaying()) {
            pause();
        }
    }

    /**
     * Takes a snapshot at press time, so onActionClick acts on the state as it was then. For
     * example, a video paused at press time gets start on click, even if it began playing between
     * the two calls.
     */
    public void prepareActionClick() {
        resumeOnAction = !isPlaying();
    }

    /**
     * The play/pause button: resumes a paused video, pauses a playing one.
     */
    public void onActionClick(View v) {
        // resumeOnAction is false until prepareActionClick runs, so a click without it pauses.
        if (resumeOnAction) {
            start();
        } else {
            pause();
        }
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    /**
     * A tap on the player: pauses while playing, otherwise plays.
     */
    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void sendBossEvent(String event, HashMap<String, String> params) {
        sendEventToBoss(event, params);
    }

    public int getAudioMaxVolume() {
        return getMaxAudioVolume();
    }

    public boolean isFullScreen() {
        return isFullScreenState();
    }

    /**
     * Lets the play button of the player's UI answer taps or not.
     */
    public void setEnablePlayBtn(boolean enable) {
        if (uiManager != null) {
            uiManager.setInteractive(enable);
        }
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    /** Stops the video and leaves playback, as at the end of a live video. */
    public void exitPlayback() {
        stopVideo();
    }

    public void mute() {
        muteOutput();
    }

    /** Starts the video the page opened, as its auto-play does. */
    public void autoStart() {
        openAndPlay();
    }

    /** Player status 5 is paused. */
    public boolean isPaused() {
        // Reads the same status code as isPreparing, so both report true together.
        return getPlayerStatus() == 5;
    }

    /**
     * Turns the danmu on or off; the second flag is the page's wish to show it, which the danmu
     * layer follows by itself.
     */
    public void setDanmuSwitch(boolean on, boolean show) {
        if (on) {
            startDanmu();
        } else {
            stopDanmu();
        }
    }

    public VideoUiView getVideoInfoView() {
        return getVideoUi();
    }

    public boolean onBackPressed() {
        return isShowing();
    }

    /**
     * A single tap on the video (see togglePlayback).
     */
    public void onSingleTap() {
        togglePlayback();
    }

    /**
     * The player's own video view (the one that draws the frames).
     */
    public ITVKVideoViewBase getVideoPlayerView() {
        return getPlayerView();
    }
}

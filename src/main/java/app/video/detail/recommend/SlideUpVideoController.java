/*
 * Drives a floating video player inside a slide-up container on a detail page and relays the
 * player's events back to the page. attach() has to run first: it binds the page callback, host
 * and data provider, takes the player from the container's session, and builds the position
 * tracker, screenshot helper, tap listener and thumbnail reporter. Most later methods use these
 * without null checks. play() builds the view config and video params and stores vid, and
 * showAndPlay() then opens and starts playback. Player callbacks move the container between modes
 * and visibility and notify the page, while savePlaybackState() and restorePlaybackState() share
 * wasPlaying so that pauseView() and resume() bring playback back to how it was.
 */
package app.video.detail.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;
import com.tencent.news.ui.videopage.floatvideo.SlideUpFloatVideoContainer;
import com.tencent.news.video.view.BaseNetworkTipsView;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.dislike.ShareDialog;
import app.news.core.video.floatvideo.FloatPositionTracker;
import app.news.core.video.floatvideo.ScreenShotController;
import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import app.video.player.VideoPlayer;
import app.video.player.ui.config.ViewConfig;
import comment.detail.PageCallback;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import g.p.e0.r2.callback.VideoPlayerListener;
import g.p.l0.a.netstatus.NetStatusHelper;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;
import video.playback.tips.NetworkTipsController;
import video.playback.tips.NetworkTipsController.PlayStarter;
import video.playback.tips.NetworkTipsController.TipsListener2;

import java.util.List;

/**
 * The player reports to this object because attach() registers it with setPlayListener(this).
 * showAndPlay() also passes it as the tips listener, so network-tip dismiss and play clicks are
 * forwarded to the player.
 */
public class SlideUpVideoController implements VideoPlayerListener, TipsListener2 {
    public PageCallback callback;
    public RelatedItemParams dataProvider;
    public SlideUpFloatVideoContainer videoContainer;
    public View containerView;
    public VideoController playerSession;

    public VideoPlayController player;

    public ScreenShotController coverHelper;
    /**
     * Set by play() from the video's screen type; onCompletion() reads it to decide whether to
     * leave the container out of normal mode.
     */
    public boolean verticalVideo;
    public FloatPositionTracker layoutHelper;
    public PageHost host;
    public ShareDialog shareDialog;
    public ThumbnailReporter reporter;
    public FloatVideoContainer.VideoControllerListener controllerListener;
    /**
     * Set by play(). While it is null or empty, notifyVidStop() and dispatchVid() do nothing.
     */
    public String vid;
    /**
     * Written only by savePlaybackState() and read only by restorePlaybackState().
     */
    public boolean wasPlaying;

    private void bindDependencies(PageCallback callback, PageHost host, RelatedItemParams dataProvider) {
        this.callback = callback;
        this.host = host;
        this.dataProvider = dataProvider;
    }

    public void setLayoutOffset(int offset) {
        layoutHelper.onAnchorChanged(offset);
    }

    public void setMute(boolean muted) {
        if (player != null) {
            player.setOutputMute(muted);
        }
    }

    /**
     * Consumes the back key only while a container is bound and the player reports isShowing().
     * Any other key, or a call before attach(), returns false.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoContainer != null && player != null) {
                if (player.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null container returns at once, leaving every field unbound, so later calls that
     * dereference player or layoutHelper would throw.
     */
    public void attach(SlideUpFloatVideoContainer container, int width, int height, PageCallback callback, PageHost host,
            RelatedItemParams dataProvider) {
        if (container == null) {
            return;
        }
        bindDependencies(callback, host, dataProvider);
        shareDialog = host.getShareDialog();
        videoContainer = container;
        if (videoContainer != null) {
            containerView = videoContainer.getVideoView();
        }
        layoutHelper = new FloatPositionTracker(videoContainer);
        coverHelper = new ScreenShotController(host, videoContainer);
        videoContainer.setContentSize(width, height);
        // The player view comes from the container's session, so the same session later receives
        // the video list, the next video and the mute callback.
        playerSession = videoContainer.getPlayerManager();
        player = playerSession.getView();
        player.setPlayListener(this);
        videoContainer.setModeShowController(1, true);
        videoContainer.setModeTouchListener(1, new TouchToggleListener());
        // The reporter gets the provider's session id as its channel. Its vid stays null until
        // play() calls setVid2().
        reporter = new ThumbnailReporter(dataProvider.getItem(), host.getContext(), dataProvider.getSessionId());
        videoContainer.setOnViewModeChangedListener(reporter);
        // The container intercepts touches only while the player is playing; with no player it
        // returns false.
        controllerListener = new FloatVideoContainer.VideoControllerListener() {
            @Override
            public boolean onTouchIntercept() {
                if (player != null) {
                    return player.isPlaying();
                }
                return false;
            }
        };
        videoContainer.setVideoControllerListener(controllerListener);
    }

    /**
     * Tells the page that playback of vid failed or ended, through onPageError().
     */
    public void notifyVidStop() {
        if (StringUtils.isEmpty((CharSequence) vid)) {
            return;
        }

        callback.onPageError(vid);
    }

    @Override
    public void onStart() {
        if (videoContainer != null) {
            videoContainer.onDetach();
        }
    }

    @Override
    public void onPause2() {
        // Ends the page's play time before the container is told to show.
        callback.onPageEnd();
        if (videoContainer != null) {
            videoContainer.onShow();
        }
    }

    @Override
    public void onResume() {
    }

    /**
     * A stopped video ends the page's play time like a pause does.
     */
    @Override
    public void onStop() {
        onPause2();
    }

    /**
     * A next video handled by playNextVideo() ends the method at once. Otherwise the page is
     * notified, and a slide-enabled container in mode 0 or 1 stays as it is. For example, with
     * autoSeek false, slide disabled and a horizontal video, the container is hidden, put into
     * normal mode, and the player state is set to 3001.
     */
    @Override
    public void onCompletion(boolean autoSeek) {
        if (videoContainer != null) {
            videoContainer.onAttach();
            if (videoContainer.playNextVideo()) {
                return;
            }
        }
        notifyVidStop();
        if (videoContainer != null
                && videoContainer.isSlideEnabled()
                && (videoContainer.getMode() == 0 || videoContainer.getMode() == 1)) {
            return;
        }
        if (!autoSeek) {
            if ((videoContainer != null && !videoContainer.isSlideEnabled())) {
                videoContainer.setVisibility(View.GONE);
            }
        }
        if (videoContainer != null) {
            // Only a vertical video whose player type is 3002 skips normal mode.
            if (!isVerticalVideo() || player.getPlayerType() != 3002) {
                videoContainer.enterNormalMode();
            }
        }
        // This runs even when no container is bound, so player must already be set.
        player.setViewState(3001);
    }

    @Override
    public boolean onDismiss2(BaseNetworkTipsView view) {
        // With no player the tip is reported as not handled.
        return player != null && player.onDismiss2(view);
    }

    @Override
    public boolean onPlayClick(BaseNetworkTipsView view) {
        return player != null && player.onPlayClick(view);
    }


    /**
     * Treats a down-then-up as a tap only if the finger never moved more than the touch slop on
     * either axis. For example, with a slop of 8, a down at (100,100) followed by a move to
     * (105,110) cancels the tap because dy is 10. It returns true for every event, so it consumes
     * all touches on the container.
     */
    public class TouchToggleListener implements View.OnTouchListener {
        public int downX = 0;
        public int downY = 0;
        public boolean clickCandidate = false;
        public int touchSlop;

        public TouchToggleListener() {
            touchSlop = DeviceConfig.getTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    clickCandidate = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(downX - event.getX()) > touchSlop ||
                            Math.abs(downY - event.getY()) > touchSlop) {
                        clickCandidate = false;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (clickCandidate) {
                        videoContainer.togglePlayback();
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Sends three forced report events that carry the same four properties. Each one reads the
     * current network type when it fires.
     */
    public static class ThumbnailReporter implements FloatVideoContainer.ViewModeListener {
        public static String visibleEvent = "thumbnal_visible";
        public static String clickEvent = "thumbnal_click";
        public static String closeEvent = "thumbnal_close";
        public Context context;
        public String channel;
        public Item item;
        public String vid;

        public ThumbnailReporter(Item item, Context context, String channel) {
            this.item = item;
            this.context = context;
            this.channel = channel;
        }

        public void setVid2(String vid) {
            this.vid = vid;
        }

        public void reportClick() {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("channel", channel);
            properties.put("vid", vid);
            properties.put("articleid", item.id);
            properties.put("netstate", NetStatusHelper.getCurrentNetType());
            CommonParams.reportEventForced(context, clickEvent, properties);
        }

        @Override
        public void onModeChanged(int mode) {
            // Only mode 1 counts as the thumbnail becoming visible; other modes report nothing.
            if (mode == 1) {
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("channel", channel);
                properties.put("vid", vid);
                properties.put("articleid", item.id);
                properties.put("netstate", NetStatusHelper.getCurrentNetType());
                CommonParams.reportEventForced(context, visibleEvent, properties);
            }
        }

        @Override
        public void onHidden() {
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("channel", channel);
            properties.put("vid", vid);
            properties.put("articleid", item.id);
            properties.put("netstate", NetStatusHelper.getCurrentNetType());
            CommonParams.reportEventForced(context, closeEvent, properties);
        }
    }

    /**
     * Updates only the container's flag; the verticalVideo field keeps the value play() gave it.
     */
    @Override
    public void onConfigChanged(ViewConfig config) {
        if (videoContainer != null && config != null) {
            videoContainer.setIsVerticalVideo(config.verticalVideo);
        }
    }

    @Override
    public boolean onDanmuReady(VideoPlayer player) {
        return false;
    }

    /**
     * Type 3002 maps to onPageShow() and type 3001 to onPageDestroy(). Other values, or a null
     * callback, do nothing.
     */
    @Override
    public void onProgress(int playerTypeProgress) {
        if (callback == null) {
            return;
        }
        if (playerTypeProgress == 3002) {
            if (callback != null) {
                callback.onPageShow();
            }
        } else if (playerTypeProgress == 3001) {
            if (callback != null) {
                callback.onPageDestroy();
            }
        }
    }

    @Override
    public void onError(int errorCode1, int errorCode2, String message) {
        // The toast appears only when the second error code is non-zero. Hiding and the 3001 state
        // apply in every case where a container is bound.
        if (errorCode2 != 0) {
            TipsToast2.getInstance().showGatedDefaultTips(message);
        }
        notifyVidStop();
        if (videoContainer != null) {
            videoContainer.onAfterHide();
            videoContainer.setVisibility(View.GONE);
            player.setViewState(3001);
        }
    }

    @Override
    public void onCoverLoaded(Bitmap bitmap) {
        // coverHelper exists only after attach(), so a cover arriving earlier would throw.
        coverHelper.shareScreenShot(bitmap);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /**
     * The layout methods swap axes: setLayoutPosition(x, y) stores x as translateY and y as
     * translateX. Reading back gives getLayoutWidth() == x and getLayoutHeight() == y.
     */
    public int getLayoutWidth() {
        return layoutHelper.getTranslateY();
    }

    public int getLayoutHeight() {
        return layoutHelper.getTranslateX();
    }

    public void pauseContainer() {
        videoContainer.hidePlayer();
    }

    public void releaseContainer() {
        videoContainer.restoreMode();
    }

    public void dispatchVid() {
        if (StringUtils.isEmpty((CharSequence) vid)) {
            return;
        }
        callback.onPageTitle(vid);
    }

    public boolean isCompleted() {
        // Both status checks return false before a player is bound.
        return player != null ? player.getPlayerStatus() == 5 : false;
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public boolean isPaused() {
        return player != null ? player.getPlayerStatus() == 2 : false;
    }

    public boolean isVerticalVideo() {
        return verticalVideo;
    }

    /**
     * Stops before releasing. Nothing happens before attach().
     */
    public void stopAndRelease() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * savePlaybackState() already pauses the player. The tips dismiss is passed a null view.
     */
    public void pauseView() {
        savePlaybackState();
        player.pauseView();
        player.onDismiss2(null);
    }

    /**
     * After pauseView(), this starts playback again only if the video was playing when it was
     * paused.
     */
    public void resume() {
        restorePlaybackState();
        player.resumeView();
    }


    public void savePlaybackState() {
        final int status = player.getPlayerStatus();
        // Statuses 0 and 1 always count as not playing. In every case the player ends up paused.
        if (status != 0 && status != 1) {
            wasPlaying = player.isPlaying();
        } else {
            wasPlaying = false;
        }
        player.pause();
    }

    public void restorePlaybackState() {
        if (wasPlaying) {
            player.start();
        } else {
            player.pause();
        }
    }

    public void setLayoutPosition(int x, int y) {
        layoutHelper.setTranslateX(y);
        layoutHelper.setTranslateY(x);
    }

    /**
     * Only the first and third offsets reach the tracker; offset2 is ignored.
     */
    public void onSlideOffset(int offset1, float offset2, int offset3) {
        layoutHelper.setTranslateYForAnchor(offset1, offset3);
    }

    // A width beyond the smaller screen side plus a margin is treated as bad data from JS.
    private boolean isDirtyData(float width) {
        float maxWidth = Math.min(DeviceConfig.getScreenWidth(), DeviceConfig.getDisplayHeight()) + 10;
        if (width > maxWidth) {
            return true;
        }
        return false;
    }

    /**
     * @param force true 视频超出需要重置
     */
    public void updateVideoPositionAndSize(float x, float y, float width, float height, int translateY, int translateX, boolean force) {
        // A dirty width is logged and dropped unless force is set, and then nothing is moved.
        if (isDirtyData(width) && !force) {
            UploadLog.logInfoAlt("updateVideoPositionAndSize", "isDirtyDataFromJs w:" + width);
            return;
        }
        // The box grows by one pixel on each side: x and y shift by -1, width by +1 and height by
        // +2. For example, (20, 300, 360, 202.5) becomes offset (19, 299) and size (361, 204).
        layoutHelper.setOffset(((int) x - 1), (int) y - 1);
        layoutHelper.setSize((int) width + 1, (int) height + 2);
        layoutHelper.setTranslateX(translateX);
        layoutHelper.setTranslateY(translateY);
        // Forced, player type 3001 resizes mode 0 and restores the mode, and type 3002 resizes
        // mode 2. Any other type resizes nothing. Unforced calls always resize mode 0.
        if (force) {
            if (player.getPlayerType() == 3001) {
                videoContainer.setModeSize(0, (int) width + 1, (int) height + 2);
                videoContainer.restoreMode();
            } else if (player.getPlayerType() == 3002) {
                videoContainer.setModeSize(2, (int) width + 1, (int) height + 2);
            }
        } else {
            videoContainer.setModeSize(0, (int) width + 1, (int) height + 2);
        }
    }


    /**
     * Needs attach() first, since it uses player, reporter, playerSession and dataProvider. A null
     * video returns before anything changes, including vid.
     */
    public void play(VideoInfo video, String vid, String originVid, String cover,
            int mode, String videoFormat, List<BroadCast> listVid, String nextVid,
            boolean isAutoDanmuOn, boolean isAutoNextOn) {
        if (video == null) {
            return;
        }
        ViewConfig config = new ViewConfig();
        // Mode 6002 sets full-screen-only in the view config and also passes it into setVid().
        final boolean onlyFullScreen = mode == 6002;
        if (onlyFullScreen) {
            // mannually set only full screen
            config.fullScreenOnly = true;
        }

        config.showBackButton = false;
        config.showShareButton = false;
        // The clicked view's tag must be an Integer share index, or the cast throws. The click is
        // reported even when no share happens.
        config.shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() != null) {
                    int dialogIndex = (Integer) v.getTag();
                    if (shareDialog != null) {
                        shareDialog.setCtx(host.getContext());
                        shareDialog.doShare(dialogIndex);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };
        // Screen type 1 marks the video as vertical. The same value goes to the player config, the
        // container and the verticalVideo field.
        config.verticalVideo = video.screenType == 1;
        player.setViewConfig(config);
        this.vid = vid;
        VideoParams videoParams = new VideoParams.Builder()
                .setVid(vid, originVid, onlyFullScreen, videoFormat)
                .setPid(cover)
                .setAdOn(false)
                .setAllowDanmu(isAutoDanmuOn)
                .setAllowRecommend(isAutoNextOn)
                .setFormatList(video.getFormatList())
                .setScreenType(video.getScreenType())
                .setItem(dataProvider.getItem())
                .setChannel(dataProvider.getSessionId())
                .create();
        player.setVideoParams(videoParams);
        reporter.setVid2(vid);
        playerSession.getViewConfig().setVideoList(listVid);
        playerSession.getViewConfig().setNextVideo(nextVid, null);
        videoContainer.setIsVerticalVideo(config.verticalVideo);
        verticalVideo = config.verticalVideo;
    }

    public void setReportInfo(Item item, String reportPath, String reportKey) {
        // Wraps the item and report path and key into one object and hands it to the player.
        VideoReportInfo reportInfo = new VideoReportInfo(item, reportPath, reportKey);
        player.setBossInfo(reportInfo);
    }

    /**
     * The container becomes visible before playback starts.
     */
    public void showAndPlay(long pos) {
        videoContainer.setVisibility(View.VISIBLE);
        // When not roaming, the network tips controller calls startPlay(), which unmutes, opens at
        // the saved position and starts. When roaming, playback opens and starts directly and the
        // mute state is not changed.
        if (!NetStatusUtils.isRoaming()) {
            final long positionMs = pos;

            new NetworkTipsController(host.getContext())
                    .setPlayStarter(new PlayStarter() {
                        @Override
                        public void startPlay(boolean autoPlay) {
                            player.setOutputMute(false);
                            player.open(positionMs);
                            player.start();
                        }
                    })
                    .setListener(this)
                    .setSource(vid)
                    .execute();
        } else {
            player.open(pos);
            player.start();
        }
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Returns true only when the player handles the key itself.
        if (videoContainer != null && player != null) {
            if (player.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public void fetchVideoFrame() {
        player.getVideoFrame();
    }

    public void setMuteClickListener(View.OnClickListener muteBtnListener) {
        // Calls before attach() are ignored because there is no session yet.
        if (null != playerSession) {
            playerSession.getViewConfig().setMuteClickCallBack(muteBtnListener);
        }
    }

    /**
     * Moves the video to position (ms); nothing happens before the player is made.
     */
    public void seekTo(long position) {
        if (player != null) {
            // The position is cast to int, so values above Integer.MAX_VALUE milliseconds wrap
            // around.
            player.seekTo((int) position);
        }
    }

    // VideoPlayerListener's calls, under the names this controller handles them by.

    @Override
    public void onDanmuReady(ViewConfig config) {
        onConfigChanged(config);
    }

    @Override
    public boolean onPlayerReady(VideoPlayer player) {
        return onDanmuReady(player);
    }
}

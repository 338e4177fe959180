/*
 * Hosts one vertical short-video player inside a RelativeLayout and drives it from a per-item
 * stream of lifecycle states. The constructor builds the player, its view config and listeners.
 * setItem then opens a fresh ReplaySubject for the new item, emits ACTIVE into it and publishes
 * it; onAttached, onDetached, onPaused, startPlayWhenReady and release emit further states into
 * that same subject. observeEvents debounces the item streams and follows only the newest one,
 * turning each state into player calls. A mobile-network tips dialog can hold playback back, and
 * its callbacks and network-change events lead back into startPlay and startPlayWhenReady.
 */
package com.tencent.news.welmemex.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.model.pojo.video.VideoSize;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.detail.anim.ItemTypeUtils;
import app.shortvideo.vertical.VideoShareConfig;
import app.shortvideo.vertical.VerticalVideoPagerAdapter;
import g.p.e0.videopage.VideoSwitchHelper;
import app.prefs.AppPreferences;
import app.log.upload.UploadLog;
import app.integral.task.VideoWatchTracker;
import app.util.SdkVersion;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import app.player.tips.VideoCoverFetcher;
import app.player.tips.VideoReportHelper;
import app.video.ui.VideoUiFactory;
import app.video.ui.VideoUiView;
import app.video.player.VideoPlayer;
import app.video.player.ui.config.ViewConfig;
import g.p.e0.r2.callback.VideoPlayerListener;
import g.p.e0.r2.callback.VisibilityListener;
import video.playback.listener.PlaybackListener;
import video.playback.tips.NetworkTipsController;
import app.core.base.network.netstatus.NetStatusListener;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;
import g.p.l0.a.netstatus.NetStatusInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;

/**
 * Serves as the start hook and tips listener for NetworkTipsController, receives network status
 * changes, and gets progress callbacks from the player's progress manager.
 */
public class VerticalVideoContainer extends RelativeLayout implements NetworkTipsController.PlayStarter, NetworkTipsController.TipsListener, NetStatusListener, PlaybackListener {
    private static final String TAG = "VerticalVideoContainer";
    /**
     * State codes emitted into stateSubject and dispatched in observeEvents. They are boxed
     * Integers compared with equals, so matching is by value.
     */
    private static final Integer STATE_ACTIVE = 0;
    private static final Integer STATE_PAUSE = 1;
    private static final Integer STATE_DETACH = 2;
    private static final Integer STATE_ATTACH = 3;
    private static final Integer STATE_START = 4;
    private static final Integer STATE_RELEASE = 5;
    private VideoPlayController player;
    private VideoController playerManager;
    private VideoParams videoParams;
    private VerticalVideoPagerAdapter pagerAdapter;
    private Item item;
    private ViewConfig viewConfig;
    private int pageType;
    private boolean resumeLast = false;
    /**
     * Carries one state stream per item, and observeEvents subscribes only to the latest stream it
     * emits.
     */
    private PublishSubject<Observable<Integer>> itemSubject;
    /**
     * State stream of the current item, replaced on every setItem. Until the first setItem, the
     * subject made in the constructor is never passed to itemSubject, so states sent to it reach
     * no observer.
     */
    private ReplaySubject<Integer> stateSubject;
    private boolean isAttached = false;
    private VideoWatchTracker coverHelper;
    /**
     * Set by setItem and cleared by onPaused. It picks the fixed definition in setupPlayer and the
     * continuePlay flag written into the report info.
     */
    private boolean continuePlay;
    @Nullable
    private PlaybackListener progressCallBack;
    /**
     * Decides whether an advert item restarts after completion; every onAttached resets it to
     * false.
     */
    private boolean hasShowFinishCover;
    /**
     * Set true when the tips view's play click arrives, and false on dismiss or on a roaming
     * change. While it is true, isPlaybackBlocked returns true.
     */
    private boolean networkTipsShown;
    private String channel;
    private PlayerViewBridge playerViewBridge;
    /**
     * Lets the player ask for the visible video rect and the cut thresholds on demand. Each call
     * reads the current item, so one instance stays valid across setItem calls.
     */
    private ITVKVideoViewBase.IVideoExtraInfo videoExtraInfo = new ITVKVideoViewBase.IVideoExtraInfo() {
        @Override
        public RectF getRealArea() {
            return VerticalVideoContainer.this.getVideoArea();
        }

        @Override
        public Pair<Float, Float> getCutThresholdPair() {
            return VerticalVideoContainer.this.getCutThresholdPair();
        }
    };

    /**
     * 继续 onResume， 暂停 onPause, 完成onComplete
     */
    private PlayStateListener playListener;
    private VideoInfo videoInfo;

    /**
     * Both subjects must exist before initPlayer, because initPlayer ends in observeEvents, which
     * subscribes to itemSubject.
     */
    public VerticalVideoContainer(@NonNull Context context, String channel, int pageType) {
        super(context);
        this.itemSubject = PublishSubject.create();
        this.stateSubject = ReplaySubject.create();
        this.channel = channel;
        this.pageType = pageType;
        initPlayer();
    }

    /**
     * 是否使用整屏适配
     *
     * @return 为 true 代表使用整屏适配，为 false 代表完全适配或者拉伸完全
     */
    private boolean isVerticalFullCut() {
        // True only when item is non-null, is not an advert, has its cut switch set to 1, and the
        // remote flag enables full cut. A null item yields false.
        return !(item != null && item.isAdvert()) && (item != null && item.verticalVideoCutSwitcher == 1 && RemoteValuesHelper.enableVerticalFullCut());
    }

    @Nullable
    private Pair<Float, Float> getCutThresholdPair() {
        if (player == null) {
            return null;
        }
        //如果为完全适配则使用默认适配区间
        if (item == null || !isVerticalFullCut()) {
            return null;
        }
        //如果为整屏适配 ，首先判断 Item 中是否存有此数值
        if (item.verticalVideoCutBigT != -1 && item.verticalVideoCutSmallT != -1) {
            // Item values are percentages and are used only when neither is -1. For example, small
            // 20 and big 85 give (0.20, 0.85), with small first; otherwise the remote defaults are
            // scaled the same way.
            return new Pair<>(item.verticalVideoCutSmallT * 1.0f / 100, item.verticalVideoCutBigT * 1.0f / 100);
        }
        //如果都没有，进行默认配置
        return new Pair<>(RemoteValuesHelper.getVerticalFullCutSmallT() * 1.0f / 100, RemoteValuesHelper.getVerticalFullCutBigT() * 1.0f / 100);
    }

    /**
     * Assumes the view was built with an Activity context, since any other Context makes this cast
     * throw.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }

    private RectF getVideoArea() {
        VideoSize videoSize = item == null ? null : item.getVideoChannel().getVideo().getVideoSize();
        UploadLog.logDebug(TAG, "videoSize = " + videoSize);
        // An illegal or missing size returns null, so no real area is reported to the player.
        if (!VideoSize.isVideoSizeLegal(videoSize)) {
            return null;
        }
        return new RectF(videoSize.getLeft(), videoSize.getTop(), videoSize.getRight(), videoSize.getBottom());
    }

    /**
     * Runs on start so the watch tracker follows the current item; resetHelper flushes it on
     * pause, completion and error.
     */
    private void updateHelper() {
        if (coverHelper != null) {
            this.coverHelper.bindItem(item);
        }
    }

    private void resetHelper() {
        if (coverHelper != null) {
            this.coverHelper.flush();
        }
    }

    /**
     * The player comes from the controller, so the tracker, UI config, view, listeners and event
     * subscription are all attached after it. observeEvents runs last.
     */
    private void initPlayer() {
        playerManager = new VideoController(getContext());
        player = playerManager.getView();
        coverHelper = new VideoWatchTracker(getContext(), player);
        TNVideoView uiView = new TNVideoView(getContext());
        VideoUiView videoUiView = VideoUiFactory.createVideoUi(getContext(), 31, uiView);

        playerManager.setViewConfig(videoUiView);
        if (player.getCoverView() != null) {
            player.getCoverView().setNeedAnimation(false);
        }
        // Both dimensions fill the parent. In debug mode, two preferences shrink the view to half
        // the screen width or to half the display height.
        LayoutParams videoLayoutParams = new LayoutParams(-1, -1);
        if (DeviceConfig.isDebugMode()) {
            if (AppPreferences.getBooleanPreference("sp_key_vertical_video_long_phone", false))
                videoLayoutParams = new LayoutParams((DeviceConfig.getScreenWidth()) / 2, -1);
            //for 短屏适配
            else if (AppPreferences.getBooleanPreference("sp_key_vertical_video_short_phone", false))
                videoLayoutParams = new LayoutParams(-1, (DeviceConfig.getDisplayHeight()) / 2);
        }

        addView(player.getVideoView(), videoLayoutParams);
        if (player.getVideoView() != null) {
            player.getVideoView().setPlayerBackground(ViewUtils.getColor(R.color.vertical_video_background));
        }
        setupPlayer();
        // Registered here and removed only by the RELEASE event, so release must be called for the
        // container to stop getting network changes.
        NetStatusMonitor.getInstance().addStatusListener(this);
        if (player.getVideoProgressManager() != null) {
            player.getVideoProgressManager().addListener(this);
        }
        observeEvents();

    }

    /**
     * Returns -1 when full cut is off. Otherwise every page type, including 2, ends with the
     * display height, because that is the starting value and no branch assigns anything else.
     */
    private int getPlayHeight() {
        if (!isVerticalFullCut()) {
            return -1;
        }
        int height = DeviceConfig.getDisplayHeight();
        switch (pageType) {
            case 1:
                height = DeviceConfig.getDisplayHeight();
                break;
            case 2:
                if (getActivity() instanceof SplashActivity) {
                }
                break;
            default:
                height = DeviceConfig.getDisplayHeight();
        }
        return height;
    }

    /**
     * Only a VerticalVideoCover receives the height and thresholds, and only when
     * getCutThresholdPair yields a pair, which requires full cut.
     */
    private void updateCutThreshold() {
        if (player == null) {
            return;
        }

        Pair<Float, Float> pair = getCutThresholdPair();

        if (pair == null) {
            return;
        }

        CoverView coverView = player.getCoverView();
        if (coverView instanceof VerticalVideoCover) {
            VerticalVideoCover videoCover = (VerticalVideoCover) coverView;
            videoCover.setPlayHeight(getPlayHeight());
            videoCover.setCutThreshold(pair.first, pair.second);
        }
    }

    /**
     * Returns 8 only for full cut on page type 1 or 2, and 7 otherwise. setItem and startPlay pass
     * the result to setXYaxis.
     */
    private int getXYAxis() {
        if (!isVerticalFullCut()) {
            return 7;
        }
        switch (pageType) {
            case 1:
                return 8;
            case 2:
                return 8;
            default:
                return 7;
        }
    }

    private void setupPlayer() {
        // Runs from the constructor while item is still null and continuePlay is false, so the
        // params start with no item and with the share key as the fixed definition. The ACTIVE
        // event later fills in the item, vid and formats.
        this.videoParams = new VideoParams.Builder()
                .setTitle("")
                .setVideoType(false)
                .setCpInfo(null)
                .setZanCount("")
                .setPvCount("")
                .setAllowRecommend(false)
                .setAdOn(false)
                .setAllowDanmu(false)
                .setItem(item)
                .setChannel(channel)
                .setFixedDefinition(continuePlay ? "" : VideoShareConfig.shareKey)
                .create();
        viewConfig = new ViewConfig();
        viewConfig.showCover = true;
        viewConfig.showPlayButton = true;
        viewConfig.showTitle = false;
        viewConfig.showBackButton = false;
        viewConfig.showShareButton = false;
        viewConfig.showMoreButton = false;
        viewConfig.showDanmuSwitch = false;
        viewConfig.showFullScreenButton = false;
        viewConfig.showSeekBar = false;
        player.setViewConfig(viewConfig);
        player.setOutputMute(false);
        // Sound, seek, lock and buffer settings go on the controller's view config, which is
        // separate from the ViewConfig given to the player above.
        playerManager.getViewConfig().setSoundEnabled(false);
        playerManager.getViewConfig().setBufferProgress(8);
        playerManager.getViewConfig().setScreenLocked(false);
        playerManager.getViewConfig().setSeekEnabled(false);
        player.setPlayListener(new VideoPlayerListener() {

            @Override
            public void onStart() {
                // Binds the tracker, reports the start position to the listener, then marks the
                // bridge as playing.
                VerticalVideoContainer.this.updateHelper();
                if (playListener != null) {
                    playListener.onResume(player.getCurrentPosition());
                }

                if (playerViewBridge != null) {
                    playerViewBridge.setPlaying(true);
                }
            }

            @Override
            public boolean shouldIntercept(VideoPlayer videoPlayer) {
                return false;
            }

            @Override
            public void onPause() {
                VerticalVideoContainer.this.resetHelper();
                if (playerViewBridge != null) {
                    playerViewBridge.setPaused(true);
                }
                if (playListener != null) {
                    playListener.onPause(player.getCurrentPosition());
                }
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onCompletion(boolean autoPlayNext) {
                // Completion restarts rather than ends playback. A non-advert local item with play
                // info reopens its URL, other non-adverts restart through startPlay(false), and an
                // advert restarts only when hasShowFinishCover is true. onComplete is called last,
                // after the restart request, and item must be set by then.
                VerticalVideoContainer.this.resetHelper();
                if (playerViewBridge != null) {
                    playerViewBridge.setPlaying(true);
                }
                player.stopVideo();
                //播放完成 恢复Cover播放按钮状态
                if (player.getCoverView() != null) {
                    player.getCoverView().setPlayButtonState(false, 3002);
                }
                if (!item.isAdvert()) {
                    if (item.isLocalVideo() && item.getWeiBoPlayVideoInfo() != null) {
                        player.openByUrl((item.getWeiBoPlayVideoInfo()).getPlayUrl(), -1L);
                        player.start();
                    } else {
                        player.startPlay(false);
                    }
                } else {
                    if (hasShowFinishCover) {
                        player.startPlay(false);
                    }
                }
                if (playListener != null) {
                    playListener.onComplete(player.getCurrentPosition());
                }
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onCoverLoaded(Bitmap bitmap) {

            }

            @Override
            public void onError(int errType, int errCode, String errInfo) {
                VerticalVideoContainer.this.resetHelper();
                if (playerViewBridge != null) {
                    playerViewBridge.setPlaying(true);
                }
                // A toast is shown only for a non-zero error code while attached; otherwise only
                // the tracker flush and the bridge update happen.
                if (errCode != 0 && isAttached) {
                    TipsToast.getInstance().showGatedDefaultTips(errInfo);
                }
            }

            @Override
            public void onViewConfigChanged(ViewConfig viewConfig) {

            }

            // VideoPlayerListener's calls, under the names this listener handles them by.

            @Override
            public boolean onPlayerReady(VideoPlayer videoPlayer) {
                return shouldIntercept(videoPlayer);
            }

            @Override
            public void onPause2() {
                onPause();
            }

            @Override
            public void onDanmuReady(ViewConfig viewConfig) {
                onViewConfigChanged(viewConfig);
            }
        });
        // Player UI show and hide map to the bridge's loading view, and nothing happens before
        // setPlayerViewBridge.
        player.setUiCallback(new VisibilityListener() {
            @Override
            public void onShow() {
                if (null != playerViewBridge) {
                    playerViewBridge.showLoadingView();
                }
            }

            @Override
            public void onHide() {
                if (null != playerViewBridge) {
                    playerViewBridge.hideLoadingView();
                }
            }
        });
    }

    /**
     * Prefers a locally cached cover for the item's vid. With no path or a null item, it falls
     * back to ItemTypeUtils.getItemTag, passing the same possibly null item.
     */
    private String getCoverUrl(Item item) {
        if (item != null) {
            String vid = item.getVideoVid();
            String imgPath = VideoCoverFetcher.getInstance().getCoverPath(vid, "");
            if (!TextUtils.isEmpty(imgPath)) {
                return imgPath;
            }
        }
        return ItemTypeUtils.getItemTag(item);
    }

    public void onAttached() {
        setVisibility(VISIBLE);
        if (SdkVersion.isAtLeastApi11()) {
            // The soft input mode is changed only on API 11 and above.
            this.getActivity().getWindow().setSoftInputMode(48);
        }
        // ATTACH is recorded, but the dispatcher in observeEvents has no branch for it. The
        // finish-cover flag and isAttached reset right after.
        stateSubject.onNext(STATE_ATTACH);
        hasShowFinishCover = false;
        isAttached = true;
    }

    public void onDetached() {
        // DETACH makes the dispatcher seek to 0 and pause. isAttached false also suppresses error
        // toasts and the reconnect restart in OnNetStatusChanged.
        stateSubject.onNext(STATE_DETACH);
        isAttached = false;
    }

    /**
     * Clears continuePlay both locally and in the player's current report info, so later reports
     * carry continuePlay 0.
     */
    public void onPaused() {
        stateSubject.onNext(STATE_PAUSE);
        continuePlay = false;
        if (player != null) {
            VideoReportInfo reportInfo = player.getReportInfo();
            if (reportInfo != null) {
                reportInfo.continuePlay = 0;
            }
        }
    }

    /**
     * RELEASE reaches the dispatcher before both subjects complete. Once itemSubject is completed,
     * later setItem calls publish nothing, so the container cannot be reused.
     */
    public void release() {
        stateSubject.onNext(STATE_RELEASE);
        stateSubject.onCompleted();
        itemSubject.onCompleted();
    }

    public void setPlayerViewBridge(PlayerViewBridge playerViewBridge) {
        this.playerViewBridge = playerViewBridge;
    }

    /**
     * A null or unparsable count is treated as 0. For example, "41" becomes "42" and "abc" becomes
     * "1".
     */
    public void increasePlayCount() {
        if (item != null && item.getPlayVideoInfo() != null) {
            int num = 0;
            try {
                num = Integer.valueOf(item.getPlayVideoInfo().playcount);
            } catch (Exception e) {
            }
            item.getPlayVideoInfo().playcount = String.valueOf(num + 1);
        }
    }

    /**
     * Reads fields of item directly, so item must be non-null here; continuePlay is encoded as 1
     * or 0.
     */
    private void sendVideoReport(Item item) {
        VideoReportInfo videoReportInfo = new VideoReportInfo(item, channel, "portrait_video_detail");
        videoReportInfo.alginfo = Item.safeGetAlgInfo(item);
        videoReportInfo.alg_version = item.getAlg_version();
        videoReportInfo.reasonInfo = item.getReasonInfo();
        videoReportInfo.continuePlay = continuePlay ? 1 : 0;
        player.setBossInfo(videoReportInfo);
    }

    public boolean shouldShowCover() {
        return false;
    }


    /**
     * Pauses only when the player is actually playing, leaving a preparing player alone.
     */
    public void pauseOnLeave() {
        if (player != null && player.isPlaying()) {
            UploadLog.logInfoAlt(TAG, "N leave pause" + Item.getVideoSimpleDebugStr(item) + "\n" +
                    "  container = " + this);
            player.pause();
        }
    }

    /**
     * Starts only while the player is preparing or reports status 2, and never while
     * isPlaybackBlocked is true. Looping is switched off first.
     */
    public void resumePlay() {
        if (isPlaybackBlocked()) {
            return;
        }
        if (player != null && (player.isPreparing() || player.getPlayerStatus() == 2) && !isPlaybackBlocked()) {
            player.setLoopPlay(false);
            player.start();
        }
    }

    /**
     * Does not start playback directly. It hides the cover play button until showPlayButton and
     * emits START, which the dispatcher turns into a real start after the SDK and network checks.
     */
    public void startPlayWhenReady() {
        UploadLog.logDebug(TAG, "ready to start play video");
        if (isPlaybackBlocked()) {
            UploadLog.logDebug(TAG, "return start play video");
            return;
        }

        player.getCoverView().setAwaysHidePlayButton(true);
        stateSubject.onNext(STATE_START);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (player != null) {
            return player.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 是否已处理播放逻辑
     *
     * @return true 已拦截
     */
    public boolean isPlaybackBlocked() {
        // With no player, only the tips flag counts; with a player, its own shouldSkipStart can
        // also block.
        if (player == null) {
            return networkTipsShown;
        }
        if (networkTipsShown || player.shouldSkipStart()) {
            //已经显示为移动网络等需要用户点击
            return true;
        }
        return false;
    }

    /**
     * Unknown codes fall back to their number, so 9 logs as "9".
     */
    private static String getStateName(int eventType) {
        if (STATE_ACTIVE.equals(eventType)) {
            return "ACTIVE";
        } else if (STATE_PAUSE.equals(eventType)) {
            return "PAUSE";
        } else if (STATE_DETACH.equals(eventType)) {
            return "DETACH";
        } else if (STATE_ATTACH.equals(eventType)) {
            return "ATTACH";
        } else if (STATE_START.equals(eventType)) {
            return "START";
        } else if (STATE_RELEASE.equals(eventType)) {
            return "RELEASE";
        }
        return String.valueOf(eventType);
    }

    private void observeEvents() {
        // Each inner stream is emitted only after 500 ms without a newer setItem, so fast paging
        // skips intermediate items, and switchOnNext drops the previous item's stream. Because
        // each inner stream is a ReplaySubject, states sent during the wait are replayed in order
        // on subscription. observeOn moves only that outer emission to the main thread; states
        // sent later run on the caller's thread.
        Observable.switchOnNext(itemSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())).onBackpressureLatest().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                UploadLog.logInfoAlt(TAG, "onEvent " + getStateName(integer) + "， " + Item.getVideoSimpleDebugStr(item) + "\n" +
                        "  container = " + VerticalVideoContainer.this);

                if (STATE_DETACH.equals(integer)) {
                    //移出重置进度
                    player.seekTo(0);
                    player.pause();

                } else if (STATE_START.equals(integer)) {
                    // Without the SDK the start is dropped, and the cover play button is reset to
                    // the same state used after completion.
                    if (!VideoReportHelper.isSdkReady()) {
                        player.stop();
                        if (player.getCoverView() != null) {
                            player.getCoverView().setPlayButtonState(false, 3002);
                        }
                        return;
                    }

                    // for 移动网络流量提示
                    if (NetStatusUtils.isMobile() && !item.isLocalVideo()) {
                        player.setUiInteractionListener(playerViewBridge);
                        if (!NetworkTipsController.isDialogShowing()) {
                            new NetworkTipsController.Builder(getContext()).setPlayStarter(VerticalVideoContainer.this).setListener(VerticalVideoContainer.this).setSource(videoParams == null ? "" : videoParams.getVid()).execute();
                        }
                    } else if (item.isLocalVideo() && item.getWeiBoPlayVideoInfo() != null) {
                        player.setLoopPlay(false);
                        player.openByUrl(item.getWeiBoPlayVideoInfo().getPlayUrl(), -1L);
                        player.start();
                    } else {
                        VerticalVideoContainer.this.startPlay(false);
                    }
                } else if (STATE_RELEASE.equals(integer)) {
                    if (player != null) {
                        // Releases the player and removes both listeners that initPlayer
                        // registered.
                        player.release();
                        if (player.getVideoProgressManager() != null) {
                            player.getVideoProgressManager().removeListener(VerticalVideoContainer.this);
                        }
                    }
                    NetStatusMonitor.getInstance().removeStatusListener(VerticalVideoContainer.this);
                } else if (STATE_PAUSE.equals(integer)) {
                    if (player != null) {
                        player.pause();
                    }
                } else if (STATE_ACTIVE.equals(integer)) {
                    // ACTIVE loads the new item into the shared videoParams, and nothing is set
                    // when the item has no play info. Preloading happens only when allowed, either
                    // as a pre-start or as an open with resumeLast, so actual playback still waits
                    // for START.
                    videoInfo = item.getPlayVideoInfo();
                    if (videoInfo != null) {
                        videoParams.setItem(item);
                        videoParams.setVid(videoInfo.getVid());
                        videoParams.setFormatList(videoInfo.getFormatList());
                        videoParams.setLookBack(false);
                        player.setVideoParams(videoParams);
                        if (VideoSwitchHelper.isPlayerPreloadAllowed()) {
                            if (VideoSwitchHelper.isPreStartInVerticalEnabled()) {
                                player.preStartPlay(resumeLast);
                            } else {
                                player.openWithResume(resumeLast);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Read when the next ACTIVE event preloads.
     */
    public void setResumeLast(boolean resumeLast) {
        this.resumeLast = resumeLast;
    }

    @Override
    public void OnNetStatusChanged(NetStatusInfo oldStatusInfo, NetStatusInfo newStatusInfo) {
        // Going from mobile to roaming while blocked clears the tips flag and retries.
        // Reconnecting after being offline retries only when attached and not already preparing.
        if (oldStatusInfo.isMobile() && NetStatusUtils.isRoaming() && isPlaybackBlocked()) {
            networkTipsShown = false;
            startPlayWhenReady();
        } else if (!oldStatusInfo.isConnected() && NetStatusUtils.isConnected() && !player.isPreparing() && isAttached) {
            startPlayWhenReady();
        }
    }

    public void togglePlayback() {
        if (player != null) {
            if (player.isPlaying()) {
                UploadLog.logInfoAlt(TAG, "toggle pause" + Item.getVideoSimpleDebugStr(item) + "\n" +
                        "  container = " + this);
                player.pause();
            } else {
                UploadLog.logInfoAlt(TAG, "toggle start" + Item.getVideoSimpleDebugStr(item) + "\n" +
                        "  container = " + this);
                player.start();
                if (null != playerViewBridge) {
                    playerViewBridge.setPlaying(true);
                }
            }
        }
    }

    public void setVerticalVideoPagerAdapter(VerticalVideoPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Also the PlayStarter entry used by the tips dialog. The stream is opened only if the player
     * is not already active, so after an ACTIVE preload it just starts. Each call raises the local
     * play count by one.
     */
    @Override
    public void startPlay(boolean autoPlay) {
        player.setLoopPlay(false);
        player.setXYaxis(getXYAxis());
        player.setExtraInfo(videoExtraInfo);
        player.getCoverView().setPlayButtonState(false, 3002);
        if (autoPlay) {
            player.setOutputMute(false);
        }
        if (!player.isActiveState()) {
            player.openWithResume(false);
        }
        player.start();

        this.increasePlayCount();
    }

    /**
     * item is assigned first because getXYAxis, the extra-info callbacks and sendVideoReport read
     * it. The old stream is completed before the new one is published, and ACTIVE is queued on the
     * new ReplaySubject so it replays once the debounce lets it through.
     */
    public void setItem(Item item, boolean isContinuePlay) {
        this.item = item;
        player.setXYaxis(getXYAxis());
        player.setExtraInfo(videoExtraInfo);
        continuePlay = isContinuePlay;
        //结束旧的事件流
        stateSubject.onCompleted();
        //新建ReplaySubject 并执行act
        stateSubject = ReplaySubject.create();
        itemSubject.onNext(stateSubject);
        stateSubject.onNext(STATE_ACTIVE);
        sendVideoReport(item);
        setCover(item);
    }

    /**
     * Cut thresholds are refreshed only when a cover view exists, but the cover URL is set on the
     * controller's view config either way.
     */
    public void setCover(Item item) {

        if (player.getCoverView() != null) {
            updateCutThreshold();
            player.getCoverView().setNeedAnimation(false);
        }
        playerManager.getViewConfig().setInfo(getCoverUrl(item), "");
    }


    /**
     * Marks playback as held by the tips and resets the cover's progress bar and play button
     * before delegating. Returns false when there is no player.
     */
    @Override
    public boolean onPlayClick(BaseNetworkTipsView tipsView) {
        networkTipsShown = true;
        //更新cover界面状态
        if (player != null && player.getCoverView() != null) {
            player.getCoverView().setProgressBarState(false);
            player.getCoverView().setPlayButtonState(false, 3002);
        }
        return player != null && player.onPlayClick(tipsView);

    }

    @Override
    public boolean onDismiss(BaseNetworkTipsView tipsView) {
        // Clearing the flag lets isPlaybackBlocked pass again, unless the player itself still
        // skips the start.
        networkTipsShown = false;
        return player != null && player.onDismiss(tipsView);
    }


    public void setHasShowFinishCover(boolean hasShowFinishCover) {
        this.hasShowFinishCover = hasShowFinishCover;
    }

    /**
     * Undoes the hide set by startPlayWhenReady and shows the cover with its play button.
     */
    public void showPlayButton() {
        if (player.getCoverView() != null) {
            player.getCoverView().setAwaysHidePlayButton(false);
            player.getCoverView().setPlayButtonState(true, 3002);
            player.getCoverView().setVisibility(VISIBLE);
        }
    }

    public void setPlayListener(PlayStateListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onProgress(long mLastPosition, long mDuration, int percent) {
        // Zero or negative durations are dropped, so the callback only ever sees a positive
        // duration.
        if (mDuration <= 0) {
            return;
        }
        if (progressCallBack != null) {
            progressCallBack.onProgress(mLastPosition, mDuration, percent);
        }
    }

    public void seekTo(int time) {
        if (player != null)
            player.seekTo(time);
    }

    public void refreshPlayer() {
        if (player != null) {
            player.stopVideo();
        }
    }

    public void setProgressCallBack(@Nullable PlaybackListener progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /**
     * Each callback gets the player's position at that moment: onResume on start, onPause on
     * pause, and onComplete after the restart request on completion.
     */
    public interface PlayStateListener {
        void onResume(long currentPostion);

        void onPause(long currentPostion);

        void onComplete(long currentPostion);
    }

    /**
     * Extends TipsListener and is passed to setUiInteractionListener when a non-local item starts
     * on mobile data.
     */
    public interface PlayerViewBridge extends NetworkTipsController.TipsListener {
        void showLoadingView();

        void hideLoadingView();

        void setPlaying(boolean playing);

        void setPaused(boolean playStatusPaused);
    }

    @Override
    public boolean onDismiss2(BaseNetworkTipsView tipsView) {
        // Shares onDismiss's handling, so both names clear the tips flag.
        return onDismiss(tipsView);
    }

    public void resumePlayback() {
        // Same checks as resumePlay, including the playback block.
        resumePlay();
    }
}

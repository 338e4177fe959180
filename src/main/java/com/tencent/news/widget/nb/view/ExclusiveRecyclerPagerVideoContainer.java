/*
 * Holds one video player with an ExclusivePagerVideoBottomView pinned to its bottom edge. setItem2
 * is the entry point: it hides the container, records currentItem and then branches on the item
 * type. For a normal video it plays only when autoplay is allowed and the item is not paid; it
 * builds the params, report info and a muted view config, shows the container and starts the
 * bottom view's hide timer. When playback completes, the same item is played again. Normal live
 * items send a live-content request, and rose live items are not started here. release sets
 * videoPlayer to null, and setCover and setItem2 rebuild it through initPlayer.
 */
package com.tencent.news.widget.nb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.video.TNVideoView;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.p.e0.videopage.VideoSwitchHelper;
import app.video.report2.VideoPageState;
import app.log.upload.UploadLog;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.TaskDispatcher;
import app.player.bridge.VideoController;
import app.player.bridge.VideoPlayController;
import app.video.player.VideoPlayer;
import app.video.player.ui.config.ViewConfig;
import app.video.ui.VideoUiFactory;
import app.video.ui.VideoUiView;
import app.welmemex.KkSyncCache;
import g.p.e0.r2.callback.VideoPlayerListener;

public class ExclusiveRecyclerPagerVideoContainer extends FrameLayout {
    public static final String TAG = "ExclusiveRecyclerPagerVideoContainer";
    /**
     * Taken from videoManager in initPlayer; it is null after release until it is rebuilt.
     */
    public VideoPlayController videoPlayer;
    public VideoController videoManager;
    /**
     * pause sets this only when the player was actually playing; resume reads it and then always
     * clears it.
     */
    public boolean wasPlayingBeforePause;
    public ExclusivePagerVideoBottomView bottomView;
    /**
     * The item last passed to setItem2; the callbacks compare against it so late events for an
     * older item are ignored.
     */
    public Item currentItem;
    public ExclusiveRecyclerPagerVideoContainer(@NonNull Context context) {
        super(context);
        initPlayer();
    }

    public ExclusiveRecyclerPagerVideoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public ExclusiveRecyclerPagerVideoContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }
    /**
     * Clears all children, then adds the player's video view at full size (-1 is MATCH_PARENT) and
     * a new bottom view with wrap height and bottom gravity. Added second, the bottom view draws
     * over the video. Each call replaces bottomView with a new instance.
     */
    private void initPlayer() {
        videoManager = new VideoController(getContext());
        videoPlayer = videoManager.getView();
        TNVideoView videoView = new TNVideoView(getContext());
        VideoUiView enhanceUiView = VideoUiFactory.createVideoUi(getContext(), 3, videoView);
        videoManager.setViewConfig(enhanceUiView);
        removeAllViews();
        addView(videoPlayer.getVideoView(), -1, -1);
        bottomView = new ExclusivePagerVideoBottomView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        addView(bottomView, layoutParams);
    }

    /**
     * Rebuilds the player if it was released, even for a null item. It then shows the cover and
     * gives the item's single image URL to the view config.
     */
    public void setCover(Item item) {
        if (videoPlayer == null) {
            initPlayer();
        }
        if (item == null) {
            return;
        }
        if (videoPlayer.getCoverView() != null) {
            videoPlayer.getCoverView().setVisibility(View.VISIBLE);
        }
        videoManager.getViewConfig().setInfo(item.getSingleImageUrl(), null);
    }

    /**
     * 直播刷新之前先判断是否在播放，在播放的话就不刷新
     */
    public void refresh(){
        // Only live items on an attached container with a player are refreshed. A live item that
        // is already playing is skipped so it does not restart; otherwise setItem2 runs again with
        // the same item.
        if (currentItem != null && getParent() != null && (currentItem.isRoseLive() || currentItem.isNormalLive()) && videoPlayer != null) {
            if(videoPlayer.isPlaying()) {
                UploadLog.logDebug(TAG, "isPlaying" + currentItem.getTitle());
                return;
            }
            UploadLog.logDebug(TAG, "doRefresh" + currentItem.getTitle());
            setItem2(currentItem);
        } else {
            UploadLog.logDebug(TAG, "not need refresh");
        }
    }

    /**
     * Only a pause of real playback is remembered; the tip animation is stopped either way.
     */
    public void pause() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pauseView();
            videoPlayer.pause();
            wasPlayingBeforePause = true;
        }
        if (bottomView != null) {
            bottomView.stopTip();
        }
    }

    /**
     * Acts only if the last pause interrupted playback. A player that is still preparing is
     * restarted in place.
     */
    public void resume() {
        if (videoPlayer != null && wasPlayingBeforePause) {
            if (videoPlayer.isPreparing()) {
                videoPlayer.resumeView();
                videoPlayer.start();
                if (bottomView != null) {
                    bottomView.resumeTip();
                }
            }
            // Checked separately from the preparing case. A completed player is started again
            // through setItem2, which runs the full setup.
            if (videoPlayer.isCompleted() && currentItem != null) {
                setItem2(currentItem);
                if (bottomView != null) {
                    bottomView.resumeTip();
                }
            }
        }
        wasPlayingBeforePause = false;
    }

    /**
     * The bottom view's hide task is cancelled and it is removed as a progress listener before the
     * player stops. Nulling videoPlayer then makes the next setItem2 or setCover call initPlayer.
     */
    public void release() {
        if (bottomView != null) {
            bottomView.release();
        }
        if (videoPlayer != null) {
            if (bottomView != null && videoPlayer.getVideoProgressManager() != null) {
                videoPlayer.getVideoProgressManager().removeListener(bottomView);
            }
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * Empty; nothing is released here, so callers use release for cleanup.
     */
    public void onDestroy() {

    }

    /**
     * A null item only hides the container and leaves currentItem unchanged.
     */
    public void setItem2(final Item item) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        if (videoPlayer == null) {
            initPlayer();
        }
        UploadLog.logDebug(TAG, " localAutoPlayOn:" + VideoSwitchHelper.isAutoPlayAllowed());
        // Both switches are evaluated (the non-short-circuit &), and both must allow autoplay; a
        // paid item, where isPay is 1, turns it off regardless.
        boolean localAutoPlayOn = VideoSwitchHelper.isAutoPlayAllowed() & VideoSwitchHelper.isAutoPlayAllowedInChannel("news_news_orignal");
        if (1 == item.isPay) {// 付费视频
            localAutoPlayOn = false;
            UploadLog.logDebug(TAG, "playVideo is pay video");
        }
        // The container is hidden first; for normal videos only playNormalVideo makes it visible
        // again, so a normal video with autoplay off stays GONE.
        setVisibility(GONE);
        if (videoPlayer != null && videoPlayer.getCoverView() != null) {
            videoPlayer.getCoverView().setVisibility(View.GONE);
        }
        currentItem = item;
        if (bottomView != null) {
            bottomView.setIsLive(item.isRoseLive() || item.isNormalLive());
        }
        if (item.isRoseLive()) {// 观察直播不在此处播放
        } else if (item.isNormalLive()) {// 普通直播
            playLiveVideo(item, localAutoPlayOn);
        } else {// 普通视频
            // Returning here skips both the progress listener and playback.
            if (!localAutoPlayOn) {
                return;
            }
            //底部view接收播放进度
            if (videoPlayer != null && videoPlayer.getVideoProgressManager() != null) {
                videoPlayer.getVideoProgressManager().addListener(bottomView);
            }
            playNormalVideo(item);
        }
    }

    /**
     * Needs a non-empty id and play video info; otherwise it logs a warning and leaves the
     * container hidden.
     */
    private void playNormalVideo(final Item item) {
        if (TextUtils.isEmpty(item.getId())) {
            UploadLog.logWarning(TAG, "playNormalVideo newsId is null or empty");
            return;
        }
        VideoInfo videoInfo = item.getPlayVideoInfo();
        if (videoInfo == null) {
            UploadLog.logWarning(TAG, "playNormalVideo videoinfo is null");
            return;
        }
        // Ads are off, and danmu is allowed only when forbid_barrage is 0. The channel matches the
        // one checked for autoplay in setItem2.
        VideoParams videoParams = new VideoParams.Builder()
                .setVid(videoInfo.getVid(), item.FadCid, false, item.getTitle())
                .setSupportVR(videoInfo.isSupportVR())
                .setAdOn(false)
                .setTitle(item.getTitle())
                .setFormatList(videoInfo.getFormatList())
                .setAllowDanmu(item.forbid_barrage == 0)
                .setVideoNum(item.videoNum)
                .setItem(currentItem)
                .setChannel("news_news_orignal")
                .setScreenType(videoInfo.getScreenType()).create();
        if (videoPlayer != null) {
            videoPlayer.setVideoParams(videoParams);
        }
        String alginfo = Item.safeGetAlgInfo(item);
        //设置上报数据
        VideoReportInfo videoReportInfo = new VideoReportInfo(item,
                                                              "news_news_orignal",
                                                              VideoPageState.getCurrentPage());
        videoReportInfo.alginfo = alginfo;
        // Marks the report as an automatic play.
        videoReportInfo.isAutoPlay = 1;
        videoReportInfo.alg_version = item.getAlg_version();
        videoReportInfo.reasonInfo = item.getReasonInfo();
        videoPlayer.setBossInfo(videoReportInfo);
        // The view config plays without sound and the player is muted. verticalVideo is true only
        // when screenType is 1, and the play button is hidden.
        videoManager.getViewConfig().setSoundEnabled(false);
        final ViewConfig viewConfig = new ViewConfig();
        viewConfig.verticalVideo = (1 == videoInfo.screenType);
        viewConfig.showPlayButton = false;
        if (videoPlayer != null) {
            videoPlayer.setViewConfig(viewConfig);
            videoPlayer.setShouldMute(true);
            if (videoPlayer.getCoverView() != null) {
                videoPlayer.getCoverView().setVisibility(View.VISIBLE);
            }
        }
        // Made visible before startPlay so the cover can show while the player starts.
        setVisibility(VISIBLE);
        if (videoPlayer != null) {
            videoPlayer.startPlay(false);
            // The overlay is bound and its hide countdown starts when play is requested, not when
            // the first frame appears.
            bottomView.onVideoStart(item);
            videoPlayer.setPlayListener(new VideoPlayerListener() {
                @Override
                public void onCoverLoaded(Bitmap bitmap) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onPause2() {
                    // Looks up the video count for currentItem in the sync cache whenever playback
                    // pauses.
                    KkSyncCache.getInstance().getVideoCountForItem(currentItem);
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onCompletion(boolean b) {
                    // Only the item that is still current replays. After reporting the finished
                    // play, playNormalVideo rebuilds the params and sets a new listener, so the
                    // video loops.
                    if (currentItem == item) {
                        // 视频播放完毕后上报
                        if (videoPlayer != null) {
                            videoPlayer.reportPlayState(true);
                        }

                        playNormalVideo(item);
                    }
                }

                @Override
                public void onError(int media_err_type, int i1, String s) {

                }

                @Override
                public boolean onInterceptPlay(VideoPlayer videoPlayer) {
                    return false;
                }

                @Override
                public boolean onPlayerReady(VideoPlayer videoPlayer) {
                    // Gives the same answer as onInterceptPlay, which is false.
                    return onInterceptPlay(videoPlayer);
                }

                @Override
                public void onDanmuReady(ViewConfig panelConfig) {

                }
            });
        }
    }

    /** 根据观察直播状态决定是否播放 */
    private void onRoseLiveStatusChanged(Item item, int status) {
        // Ignores status for items that are no longer current and stores the status on the item as
        // text.
        if (currentItem != item) {
            return;
        }
        item.setRoseLiveStatus("" + status);
        // Status 2 starts muted autoplay with a reduced control panel (full-screen button only, no
        // progress, time or duration) unless the player is already playing. Status 1 and every
        // other status hide the container and release the bottom view.
        if (2 == status) {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                return;
            }
            // 视频控制面板设置
            ViewConfig viewConfig = new ViewConfig();
            viewConfig.openListOnClick = false;
            viewConfig.openWebOnComplete = true;
            viewConfig.showFullScreenButton = true;
            viewConfig.showDefinitionButton = false;
            viewConfig.showStreamButton = false;
            viewConfig.showProgressBar = false;
            viewConfig.showCurrentTime = false;
            viewConfig.showDuration = false;
            viewConfig.autoPlay = true;
            viewConfig.showPlayButton = false;
            if (videoPlayer != null) {
                videoPlayer.setViewConfig(viewConfig);
                videoPlayer.setShouldMute(true);
            }
            if (videoPlayer != null && videoPlayer.getCoverView() != null) {
                videoPlayer.getCoverView().setVisibility(View.VISIBLE);
            }
            if (videoPlayer != null) {
                videoPlayer.startPlay(false);
            }
            setVisibility(View.VISIBLE);

            // 视频开始
            bottomView.onVideoStart(item);
        } else if (1 == status) {
            setVisibility(View.GONE);
            bottomView.release();
        } else {
            setVisibility(View.GONE);
            bottomView.release();
        }
    }

    /**
     * Needs a non-empty id; it then builds the live-content request for the item and submits it
     * through the task dispatcher.
     */
    private void playLiveVideo(final Item item, final boolean localAutoPlayOn) {
        if (TextUtils.isEmpty(item.getId())) {
            UploadLog.logWarning(TAG, "playLiveVideo newsId is null");
            return;
        }
        HttpRequest request = NewsRequestFactory.getInstance().buildLiveNewsContent(item);
        TaskDispatcher.submitRequest(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object obj) {
                if (videoPlayer == null) {
                    return;
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String errMsg) {
                return;
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
            }
        });
    }

    /**
     * Unlike release, the player is kept and stays registered for progress. Releasing the bottom
     * view cancels its pending hide.
     */
    public void stop() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (bottomView != null) {
            bottomView.release();
        }
    }


}

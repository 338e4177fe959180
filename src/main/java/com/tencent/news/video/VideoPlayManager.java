/*
 * Wraps one ITVKMediaPlayer and moves it through an integer status. setVideoParams or switchVideo
 * stores the vid and sets 1. open sends the request and sets 2. The prepared callback sets 3 or 5,
 * start sets 4, pause goes back to 5, stop, completion and errors land on 6, and release ends at
 * 7. Most player callbacks are re-posted to the UI thread and first check that the reporting
 * player is still the current one. UI work goes to the attached VideoPlayController and outcomes
 * go to the VideoPlayerListener. Timing and format data collect in a per-vid VideoTraceReport, and
 * the manager also owns the wake lock, audio focus, mute state, definition switching and a network
 * listener.
 */
package com.tencent.news.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.autoreport.TNVideoContentType;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.rose.view.LiveOverView;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.videopage.livevideo.view.RoseMultiVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.activity.hierarchy.ActivityHierarchyManager;
import app.common.utils.CommonUtils2;
import app.news.core.video.floatvideo.danmu.BaseDanmuPublisher;
import app.news.core.video.floatvideo.danmu.BaseDanmuPublisher.DanmuListener;
import app.rx.StickyEventBus;
import download.state.DownloadFlags;
import app.log.upload.UploadLog;
import app.log.upload.VideoSdkLogListener;
import g.p.e0.videopage.VideoSwitchHelper;
import app.welmemex.WatchRecordUtils;
import app.report.VideoEntity;
import app.report.VideoReportManagerKt;
import app.torralix.TorraLixManager;
import app.torralix.VideoSoManager2;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.util.SdkCheck;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import tips.toast.TipsToast2;
import app.player.bridge.PlayerHostImpl;
import app.player.bridge.UserDefStore;
import app.player.bridge.VideoPlayController;
import app.player.tips.PlayErrorMessages;
import app.player.tips.SportsErrorReporter;
import app.player.tips.VideoDefnReporter;
import app.player.tips.VideoReportHelper;
import g.p.e0.r2.callback.VideoPlayerListener;
import app.video.metrics.VideoBlockLogger;
import app.video.metrics.VideoPerformance;
import app.video.metrics.VideoTraceReport;
import app.video.player.ScreenCaptureHelper;
import app.video.player.VideoPlayer;
import app.preload.PreloadManager2;
import video.playback.listener.ListenerRegistry;
import player.sdk.PlayerSdk;
import video.playback.tips.NetworkTipsController;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every player listener interface is bound to this same instance in bindPlayerListeners, which
 * runs on each open, so prepared, error, info, seek, frame and permission callbacks all arrive
 * here.
 */
public class VideoPlayManager
        implements ITVKMediaPlayer.OnCompletionListener,
        ITVKMediaPlayer.OnVideoPreparedListener,
        ITVKMediaPlayer.OnErrorListener,
        VideoPlayer,
        ITVKMediaPlayer.OnInfoListener,
        ITVKMediaPlayer.OnNetVideoInfoListener,
        ITVKMediaPlayer.OnVideoPreparingListener,
        ITVKMediaPlayer.OnSeekCompleteListener,
        ScreenCaptureHelper.ScreenCaptureListener,
        ITVKMediaPlayer.OnPermissionTimeoutListener,
        ITVKMediaPlayer.OnVideoOutputFrameListener {
    public static final String TAG = "VideoPlayManager";
    /**
     * Starts at 1 and each constructor call increments it, giving every instance its own log tag
     * such as VideoPlayManager-1, then VideoPlayManager-2.
     */
    public static int instanceCount = 1;
    public static final int INIT_STATUS = 0;
    /**
     * Becomes true after the first construction through preload or createManager, so only that
     * first creation is reported to VideoPerformance as a first one.
     */
    public static boolean hasCreatedBefore;

    /**
     * Matches a URL that contains a word, a dot, digits and .ts.m3u8, e.g. clip.20.ts.m3u8;
     * onNetVideoInfo reports such primary URLs as hls_new instead of hls.
     */
    public static Pattern HLS_URL_PATTERN = Pattern.compile(".*\\w+\\.\\d+\\.ts\\.m3u8.*");
    /**
     * Error code given to the listener when one retried open still finds the manager in a status
     * that cannot be opened.
     */
    private static final int STAUS_RETRY_OPEN = 112056;

    public String tag = "VideoPlayManager";
    public Context mContext;
    public VideoParams videoParams;
    public ITVKMediaPlayer mediaPlayer;
    public ITVKVRControl vrControl;
    public VideoPlayController videoController;
    public RoseMultiVideoView.VideoSelectListener changeListener;

    public String vid;
    public String cid;
    public String title;
    public String pid;
    public TVKPlayerVideoInfo playerVideoInfo;
    public TVKUserInfo userInfo;

    @Nullable
    public String currentDefinition;
    /**
     * Maps each definition's display name from getShowOutName to its definition code; rebuilt on
     * every net video info callback and read by switchDefinition.
     */
    public HashMap<String, String> definitionMap;
    public boolean isLive = false;
    /**
     * Reusable task that completes a start after the first frame; startInternal creates it once
     * and afterwards only re-arms it with setParams.
     */
    public PendingStartTask startRunnable;
    /**
     * True while a start has been asked for; onVideoPrepared reads it to choose status 3 and start
     * at once, and pause, stop and resetState clear it.
     */
    public boolean startWhenPrepared = false;
    /**
     * Set when start is called in status 5 before the surface exists; onSurfaceCreated then starts
     * and clears it.
     */
    public boolean startOnSurfaceCreated = false;
    /**
     * Status values as this class uses them: 0 new, 1 vid set, 2 opening, 3 prepared with a start
     * pending, 4 playing, 5 prepared or paused, 6 stopped or finished, 7 released.
     */
    public int playerStatus = INIT_STATUS;
    public String extraInfo;

    /**
     * Ranking read by definitionComparator; a definition with no entry compares as equal to any
     * other.
     */
    public final HashMap<String, Integer> definitionWeights = new HashMap<>();
    /**
     * Keys are upper-cased device model names, looked up by inBlackList.
     */
    public final HashMap<String, String> blackList = new HashMap<>();
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public VideoPlayerListener playListener;
    public String definition = "";
    /**
     * Definition most recently requested by switchDefinition or autoSwitchDefinition; it names the
     * switching toast and is checked by checkFhdDefinition.
     */
    public String pendingDefinition = "";
    public VideoReportInfo bossInfo = new VideoReportInfo();
    /**
     * Armed by reportOpenBoss on each open and cleared by reportBossPrepared, so the newer
     * play-time report goes out at most once per open.
     */
    public boolean bossPending = false;

    /**
     * When preloading is enabled, builds a throwaway instance and releases it at once so the
     * player SDK is set up ahead of real playback, and reports the build time as a creation.
     * initPlayer is not called on this instance.
     */
    @WorkerThread
    public static void preload() {
        if (VideoPerformance.isPreloadEnabled()) {
            long t = System.currentTimeMillis();
            new VideoPlayManager().release();
            VideoPerformance.reportCreate(System.currentTimeMillis() - t, !hasCreatedBefore, true);
            if (!hasCreatedBefore) {
                hasCreatedBefore = true;
            }
        }
    }

    /**
     * Builds, reports the construction time, then runs initPlayer for the wake lock, network
     * listener and audio manager; the caller gets a manager in status 0 that still needs
     * setVideoParams and open.
     */
    public static VideoPlayManager createManager() {
        long t = System.currentTimeMillis();
        VideoPlayManager manager = new VideoPlayManager();
        VideoPerformance.reportCreate(System.currentTimeMillis() - t, !hasCreatedBefore, true);
        if (!hasCreatedBefore) {
            hasCreatedBefore = true;
        }
        manager.initPlayer();
        return manager;
    }

    public long preparedStartTime = 0;

    /**
     * Sends the legacy play-time report when a video is set, and arms bossPending so that
     * reportBossPrepared later sends the newer report once.
     */
    private void reportOpenBoss() {
        if (playerVideoInfo != null) {
            VideoReportHelper.reportPlayTimeLegacy(bossInfo.channelId, playerVideoInfo.getCid(),
                    bossInfo.specialID, bossInfo.newsId,
                    playerVideoInfo.getVid(), isLive());
        }
        bossPending = true;
    }

    /**
     * Reached from error handling, completion and stop; because it clears bossPending, only the
     * first of these after an open produces a report.
     */
    private void reportBossPrepared() {
        if (bossPending && null != playerVideoInfo) {
            if (null != bossInfo) {
                VideoReportHelper.reportPlayTime(bossInfo.channelId, playerVideoInfo.getCid(),
                        bossInfo.specialID, bossInfo.newsId,
                        playerVideoInfo.getVid(), isLive());
            }
            bossPending = false;
        }
    }

    /**
     * Creates the SDK player against the application context; listeners are bound on each open
     * rather than here.
     */
    public VideoPlayManager() {
        tag = "VideoPlayManager-" + instanceCount++;
        mContext = Application.getInstance();
        this.mediaPlayer = TVKSDKMgr.getProxyFactory().createMediaPlayer(mContext, null);
        playerStatus = INIT_STATUS;

        frameGrabber = new ScreenCaptureHelper(false, this);
        // The SDK config flag is set from the hardware-decode black-list check before the SDK is
        // attached to the application.
        PlayerSdk.ConfigSetter.sEnabled = VideoReportHelper.isInHardwareDecBlackList();
        PlayerSdk.onAttach(Application.getInstance());
    }

    /**
     * Openable when a vid has been set (status 1), or in status 6 while video info is still held,
     * as after stop(false). resetState nulls the info, so after an error, completion or stop(true)
     * only setVideoParams makes the manager openable again.
     */
    public boolean InInitedState() {
        return playerStatus == 1 || (playerStatus == 6 && playerVideoInfo != null);
    }

    /**
     * 播放倍数
     * @param paramFloat
     */
    public void setplayRadio(float paramFloat) {
        if (this.mediaPlayer != null)
            this.mediaPlayer.setPlaySpeedRatio(paramFloat);
    }

    @Override
    public void switchPlayingMode(int paramInt, Boolean paramBoolean1, Boolean paramBoolean2, boolean isNeedSoundWhenGyroscope, boolean paramBoolean4) {
        // A non-zero mode without gyroscope sound unmutes; mode 0, or a mode where gyroscope sound
        // is wanted, mutes. The mode is kept so applyMuteOnStart mutes again on every start while
        // it is 0.
        playingMode = paramInt;
        if ((paramInt != 0) && (!isNeedSoundWhenGyroscope)) {
            outputMute = false;
            applyOutputMute(false);
            return;
        } else {
            outputMute = true;
            applyOutputMute(true);
        }
    }

    @Override
    public void switchVideo(BroadCast model) {
        // A broadcast without a programme id, or a manager with no params yet, is ignored.
        if (TextUtils.isEmpty(model.progid)) {
            return;
        }
        if (this.videoParams == null) {
            return;
        }
        boolean isLive = this.isLive;
        this.videoParams.setFormatList(model.getFormatList());
        this.videoParams.setSupportVR(model.supportVR());
        this.videoController.setTitle2(model.getPic2());
        // Progress of the outgoing vid is saved only if it had got as far as opening, i.e. status
        // 2 to 5.
        if (playerStatus != 0 && playerStatus != 1 && playerStatus != 6 && playerStatus != 7) {
            WatchRecordUtils.recordWatchProgress(false, this, vid);
        }
        // setVidInternal builds this info again from the same vid, pid and cid and keeps the live
        // flag saved above.
        this.playerVideoInfo = new TVKPlayerVideoInfo();
        this.isLive = isLive;
        if (isLive) {
            this.playerVideoInfo.setPlayType(1);
        } else {
            this.playerVideoInfo.setPlayType(2);
        }
        this.playerVideoInfo.setVid(model.progid);
        this.playerVideoInfo.setPid(this.pid);
        this.playerVideoInfo.setCid(this.cid);
        setVidInternal(model.progid, this.cid, this.pid, isLive, this.title);
        // Opening starts only if the controller's network check allows it; otherwise nothing is
        // opened here.
        if (videoController.checkNetworkAndPlay()) {
            switchVideoToStart();
        }
    }

    /**
     * Resumes from the saved watch position when there is one, e.g. 45000, else from 0, then asks
     * for start; while the open is still preparing, start only marks startWhenPrepared.
     */
    public void switchVideoToStart() {
        long staTime = WatchRecordUtils.getWatchTime(this.vid);
        if (staTime > 0) {
            open(staTime, true);
        } else {
            open(0, true);
        }
        this.start();
    }

    public boolean getStartWhenPrepared() {
        return startWhenPrepared;
    }

    public String getTAG() {
        return tag;
    }

    public boolean isLive() {
        return isLive;
    }

    public String getVid() {
        // Returns an empty string instead of null once resetState or release has dropped the info.
        if (playerVideoInfo != null) {
            return playerVideoInfo.getVid();
        }
        return "";
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean seeking = false;

    @Override
    public boolean onError(final ITVKMediaPlayer player, final int what, final int errCode, final int errPosition, final
    String msg, final Object extra) {
        // The trace report is updated on the player's callback thread, before the UI-thread
        // handling below.
        if (videoReport != null) {
            videoReport.reportRenderStart();
        }
        // Codes are normalised here on the callback thread so the posted task only reads final
        // values.
        final int model = PlayErrorMessages.getModel(what);
        final int exem = PlayErrorMessages.getExem2(msg, extra);
        Application.getInstance().runOnUIThread(new Runnable() {
            private void reportErrorToBoss(int model, int errCode, int errPosition, int
                    exem) {
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("boss_video_code", "" + model);
                errorMap.put("boss_video_error_code", "" + errCode);
                errorMap.put("boss_video_error_code_position", "" + errPosition);
                errorMap.put("boss_video_sub_error_code", "" + exem);
                // The prepared time is added only when a start time was recorded, and resetting it
                // to 0 keeps stop and onVideoPrepared from sending it again.
                if (preparedStartTime != 0) {
                    long diff = System.currentTimeMillis() - preparedStartTime;
                    preparedStartTime = 0;
                    errorMap.put("boss_video_prepared_time", "" + diff);
                }
                sendEventToBoss("boss_video_error", errorMap);
                reportBossPrepared();
            }

            @Override
            public void run() {
                // Errors from a player that has since been replaced are ignored.
                if (player == mediaPlayer) {
                    reportErrorToBoss(model, errCode, errPosition, exem);
                    String matchId = getMatchId();
                    VideoReportHelper
                            .logInfo(tag, "onError: what:" + model + " " + "errCode:" + errCode + " errPosition:" + errPosition
                                    + "  msg:" + msg + " def " + definition + " vid:" + vid
                                    + " title:" + title + " cid:" + cid + " pid:"
                                    + pid + " matchId:" + matchId);
                    // Clears the vid and video info and sets status 6, so the next open must go
                    // through setVideoParams again.
                    resetState(false);
                    boolean shouldNotify = true;
                    String des = PlayErrorMessages.getErrorMessage(model, errCode, exem);

                    LiveOverView.logError("[@VideoPlayManager.onError]what:" + model + "/errcode:" + errCode);
                    if (isLive()) {
                        // For live streams, a generic error message goes to onSizeChanged instead
                        // of onPlayerError, and the listener is not told about it.
                        if (PlayErrorMessages.isGenericError(des)) {
                            shouldNotify = false;
                            videoController.onSizeChanged(model, errCode);
                        }

                        if (shouldNotify) {
                            videoController.onPlayerError(model, errCode);
                        }
                        SportsErrorReporter.report(model, errCode, vid);
                    }
                    if (playListener != null && shouldNotify) {
                        playListener.onError(model, errCode, des);
                    }
                    updateMediaState();
                }
            }
        });

        return false;
    }

    @Override
    public boolean onInfo(final ITVKMediaPlayer player, final int what, final Object object) {
        // Report-only codes are handled here on the calling thread; codes that touch the UI are
        // handled in the runnable below.
        switch (what) {
            case 34:
                if (this.videoReport != null) {
                    this.videoReport.endStage("cgi");
                    break;
                }
                break;
            case 33:
                if (this.videoReport != null) {
                    this.videoReport.startStage("cgi");
                    break;
                }
                break;
            case -1002:
                if (this.videoReport != null) {
                    this.videoReport.putParam("get_frame_time", String.valueOf(object));
                    break;
                }
                break;
            case -1001:
                if (this.videoReport != null) {
                    this.videoReport.putParam("get_stream_time", String.valueOf(object));
                    break;
                }
                break;
            case 53:
                if (this.videoController != null) {
                    this.videoController.onDataChanged(object);
                    break;
                }
                break;

        }

        VideoBlockLogger.logPlayerInfo(what);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (player == mediaPlayer) {
                    switch (what) {
                        case 21:
                            // For code 21 the controller resumes its UI only while the player is
                            // playing and not seeking, and on-demand video also starts the
                            // buffering timer.
                            if (mediaPlayer.isPlaying() && !seeking) {
                                videoController.onMainThreadResume();
                                if (!isLive() && videoReport != null) {
                                    videoReport.startBuffering();
                                }
                            }
                            if (isLive()) {
                                SportsErrorReporter.countRepeatedError(getVid());
                            }
                            // If the SDK is not ready, playback is stopped and turned into an
                            // error with fixed codes, which then takes the same path as a player
                            // error.
                            if (!VideoReportHelper.isSdkReady()) {
                                stop();
                                onError(player, 10200, 112003, 0, "", null);
                            }
                            break;
                        case 22:
                            if (videoReport != null) {
                                videoReport.endBuffering();
                            }
                            // Code 22 ends the buffering timer, then refreshes the UI in status 4
                            // or 5 and resets it otherwise.
                            if (isInPlayBackState()) {
                                videoController.onUiUpdate();
                            } else {
                                videoController.onUiReset();
                            }
                            break;
                        case 23:
                            // Code 23 completes the pending start without waiting for an output
                            // frame.
                            runStartRunnable();
                            break;
                        case 40:
                            videoController.onMainThreadResume();
                            break;
                        case 41:
                            if (isInPlayBackState()) {
                                videoController.onUiUpdate();
                            } else {
                                videoController.onUiReset();
                            }
                            break;
                        case 33:
                        case 34:
                            break;
                        case 46: {
                            // The payload is an Integer. A value of 0 puts the UI in its paused
                            // state; any other value shows a toast naming the pending definition,
                            // or a generic message when its display name is empty.
                            int code = (Integer) object;
                            boolean fail = code == 0;
                            if (fail) {
                                videoController.onUiPaused();
                            } else {
                                String name = getShowOutName(pendingDefinition);
                                String tips = TextUtils.isEmpty(name)
                                        ? "正在切换清晰度，请稍候" : String.format(Locale.CHINA, "正切换为%s，请稍候", name);
                                TipsToast2.getInstance().showToast(tips, 0);
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        };

        // Runs at once when already on the main thread, so the UI update is not delayed by a post.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            runnable.run();
        } else {
            Application.getInstance().runOnUIThread(runnable);
        }
        // The info is always reported as handled.
        return true;
    }

    @Override
    public void onNetVideoInfo(final ITVKMediaPlayer player, final TVKNetVideoInfo videoInfo) {
        boolean isMultiHls;
        int downloadType;
        String[] urls;
        String primaryUrl;
        // On-demand info gives download type, backup URLs and the primary URL. Live info has no
        // download type, so it is treated as 0 and reported as hls or hls_new.
        if (videoInfo instanceof TVKVideoInfo) {
            TVKVideoInfo info = (TVKVideoInfo) videoInfo;
            isMultiHls = info.ˊ() == 8;
            downloadType = info.ˊ();
            urls = info.ʽ();
            primaryUrl = info.ˎˎ();
        } else {
            TVKLiveVideoInfo liveInfo = (TVKLiveVideoInfo) videoInfo;
            urls = liveInfo.ʻ();
            primaryUrl = liveInfo.ٴ();
            isMultiHls = false;
            downloadType = 0;
        }
        UploadLog.logDebug(tag, "vid: " + vid + "url: " + primaryUrl);
        if (urls != null) {
            UploadLog.logDebug(tag, "vid: " + vid + " backup url " + TextUtils.join(",", urls));
        }
        // download types 1, 4 and 5 are reported as mp4, everything else as hls
        if (1 != downloadType && 4 != downloadType && 5 != downloadType) {
            // Non-mp4 streams are hls_new when the primary URL matches HLS_URL_PATTERN and hls
            // otherwise, and download type 8 overrides both with hls_multi.
            if (!TextUtils.isEmpty(primaryUrl) && HLS_URL_PATTERN.matcher(primaryUrl).matches()) {
                videoReport.putParam("format", "hls_new");
            } else {
                videoReport.putParam("format", "hls");
            }
            if (isMultiHls) {
                videoReport.putParam("format", "hls_multi");
            }
        } else {
            videoReport.putParam("format", "mp4");
        }

        VideoDefnReporter.report(bossInfo, videoInfo, this.definition);

        // The preload lookup runs as a posted task; a preloaded size above 0 flags the play as
        // preloaded.
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null) {
                    String preloadDef = "";
                    if (videoInfo.getCurDefinition() != null) {
                        preloadDef = videoInfo.getCurDefinition().getDefn();
                    }
                    long prealoadSize = PreloadManager2.getInstance().getPreloadProgress(vid, preloadDef);
                    if (videoReport != null) {
                        videoReport.putFlag("preload", prealoadSize > 0);
                        videoReport.putParam("preloadSize", String.valueOf(prealoadSize));
                    }
                }
            }
        });

        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Definition handling runs on the UI thread and only for the current player.
                if (player == mediaPlayer && videoInfo != null) {
                    if (videoController != null) {
                        videoController.reportFileSize(videoInfo.getFileSize());
                    }

                    long prePlayTime = videoInfo.getPrePlayTime();
                    UploadLog.logInfoAlt(tag, "prePlayTime = " + prePlayTime + " ; " + "matchId = " + getMatchId());
                    ArrayList<TVKNetVideoInfo.DefnInfo> defnList = videoInfo.getDefinitionList();
                    if (defnList == null) {
                        return;
                    }
                    // Sorted by definitionWeights so the controller lists definitions in weight
                    // order.
                    Collections.sort(defnList, definitionComparator);
                    definitionMap = new HashMap<>();
                    int findDefIndex = -1;
                    String findDef = null;
                    int currentIndex = 0;
                    ArrayList<String> defns = new ArrayList<>();
                    boolean tagalot = false;
                    // Each non-empty display name is added in order. The current index is the
                    // position of the entry whose id matches the player's current definition, with
                    // a name match as fallback; e.g. the list sd, hd, shd with the current id
                    // matching hd gives index 1 and currentDefinition hd.
                    for (int i = 0; i < defnList.size(); i++) {
                        TVKNetVideoInfo.DefnInfo item = defnList.get(i);
                        if (!isDefinitionValid(item)) {
                            continue;
                        }

                        String outName = getShowOutName(item);
                        if (!TextUtils.isEmpty(outName)) {
                            defns.add(outName);
                        }
                        boolean isCurDefnId = videoInfo.getCurDefinition().getDefnId() == item.getDefnId();
                        if (isCurDefnId) {
                            currentDefinition = item.getDefn();
                            currentIndex = defns.size() - 1;
                            tagalot = true;
                        }
                        boolean isCurDef = videoInfo.getCurDefinition().getDefn().equals(item.getDefn());
                        if (isCurDef) {
                            findDef = item.getDefn();
                            findDefIndex = defns.size() - 1;
                        }

                        definitionMap.put(outName, item.getDefn());
                    }

                    // The name match is used only when no definition id matched.
                    if (!tagalot && findDefIndex >= 0) {
                        currentDefinition = findDef;
                        currentIndex = findDefIndex;
                    }

                    // Runs after currentDefinition is settled, so an fhd request the player did
                    // not apply can be detected.
                    checkFhdDefinition();
                    videoController.setDefinitionList(currentIndex, defns.toArray(new String[defns.size()]));
                }

                if (videoReport != null) {
                    videoReport.putParam("defn", currentDefinition);
                }
                // The stored axis is pushed to the player again, since setXYaxis may have been
                // called before this player opened.
                if (mediaPlayer != null) {
                    mediaPlayer.setXYaxis(xyAxis);
                }
            }

            private boolean isDefinitionValid(TVKNetVideoInfo.DefnInfo info) {
                return true;
            }
        });
    }

    /**
     * Orders by ascending weight; e.g. sd weighted 1 and hd weighted 2 give -1, so sd sorts first.
     * If either name is empty or has no weight, the result is 0.
     */
    public Comparator<TVKNetVideoInfo.DefnInfo> definitionComparator = new Comparator<TVKNetVideoInfo.DefnInfo>() {
        @Override
        public int compare(TVKNetVideoInfo.DefnInfo lhs, TVKNetVideoInfo.DefnInfo rhs) {
            if (!(TextUtils.isEmpty(lhs.getDefn())) && !(TextUtils.isEmpty(rhs.getDefn())) && definitionWeights
                    .get(lhs.getDefn()) != null && definitionWeights.get(rhs.getDefn()) != null) {
                return definitionWeights.get(lhs.getDefn()) - definitionWeights.get(rhs.getDefn());
            }
            return 0;
        }
    };

    /**
     * Acts only when fhd was requested, the player's current definition is something else, and the
     * video has a match id: it shows a tip, drops the request and logs it.
     */
    private void checkFhdDefinition() {
        if (pendingDefinition.equals("fhd") && !pendingDefinition.equals(currentDefinition) && !TextUtils.isEmpty(getMatchId())) {
            TipsToast2.getInstance().showTips("蓝光为星河会员专享");
            pendingDefinition = "";
            UploadLog.logVerbose(tag, "Change to FHD failure. match id : " + getMatchId());
        }
    }

    @Override
    public void onVideoPreparing(final ITVKMediaPlayer player) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (player == mediaPlayer) {
                    playerStatus = 2;
                }
                if (player == mediaPlayer) {
                    if (!definitionChanging) {
                        videoController.onUiPaused();
                    } else {
                        videoController.onMainThreadResume();
                    }
                }
            }
        });
    }

    @Override
    public void OnVideoOutputFrame(byte[] bytes, int width, int height, int size, int fps, long
            time) {
        // Only the first output frame after an open or stop posts the start task; openInternal and
        // stop set awaitingFirstFrame again, and runStartRunnable clears it.
        if (awaitingFirstFrame && startRunnable != null) {
            awaitingFirstFrame = false;
            mainHandler.post(startRunnable);
        }
    }

    /**
     * Rebuilds userInfo from the login cookie and the main account. Depending on the account
     * string, either the uin or the open id is filled and the matching login type set; other
     * accounts fill neither, and a logged-out user also gets an empty cookie. The openid value in
     * the cookie is then passed to setOpenApi.
     */
    private TVKUserInfo buildUserInfo() {
        userInfo = new TVKUserInfo();
        String cookies = VideoReportHelper.getCookie();
        userInfo.setLoginCookie(cookies);
        UserInfo user = UserInfoManager.getUserInfo();
        if (user.isMainAvailable()) {
            if ("QQ".equals(MainAccountStore.getMainAccount())) {
                userInfo.setUin(user.getQQUin());
                userInfo.setWx_openID("");
                userInfo.setLoginType(TVKUserInfo.LoginType.LOGIN_QQ);
            } else if ("WX".equals(MainAccountStore.getMainAccount())) {
                userInfo.setUin("");
                userInfo.setWx_openID(WeixinSp.getUserInfo().getOpenid());
                userInfo.setLoginType(TVKUserInfo.LoginType.LOGIN_WX);
            } else {
                userInfo.setUin("");
                userInfo.setWx_openID("");
                userInfo.setLoginType(TVKUserInfo.LoginType.OTHERS);
            }
        } else {
            userInfo.setLoginCookie("");
            userInfo.setUin("");
            userInfo.setWx_openID("");
            userInfo.setLoginType(TVKUserInfo.LoginType.OTHERS);

        }
        String openid = "";
        // Example: the cookie a=1; openid=XYZ; b=2 is cut to openid=XYZ; b=2, the first ; is at
        // index 10, and characters 7 to 10 give XYZ; with no ; the rest of the string is used.
        if (cookies.indexOf("openid=") > -1) {
            cookies = cookies.substring(cookies.indexOf("openid="));
            int end = cookies.indexOf(";");
            openid = cookies.substring(7, end > -1 ? end : cookies.length());
        }
        userInfo.setOpenApi(openid, "", "", "");
        return userInfo;
    }

    /**
     * Completes a start that was asked for in status 5 before the surface existed.
     */
    public void onSurfaceCreated() {
        if (startOnSurfaceCreated) {
            start();
            startOnSurfaceCreated = false;
        }
    }

    @Override
    public void addDanmuContent(String content, String day, String color, String startTime, boolean
            top) {
    }

    @Override
    public void onVideoPrepared(final ITVKMediaPlayer player) {
        if (videoReport != null) {
            videoReport.endStage("open");
        }
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                UploadLog.logDebug(tag, "onprepared impl " + vid);
                if (player == mediaPlayer) {
                    // Status 3 means a start was pending, and startInternal moves it on to 4
                    // straight away; status 5 waits for a later start.
                    if (!startWhenPrepared) {
                        playerStatus = 5;
                    } else {
                        playerStatus = 3;
                    }
                    // The second flag is true when no start is pending or the start is silent.
                    videoController.setControlsVisible(!definitionChanging,
                            !startWhenPrepared || silentStart);
                    // The frame grabber gets the current user and video info so that a cover frame
                    // can be captured later.
                    frameGrabber.start(player, userInfo, playerVideoInfo, definition, isLive());

                    if (startWhenPrepared) {
                        startInternal(silentStart);
                    }
                    if (preparedStartTime != 0) {
                        long diff = System.currentTimeMillis() - preparedStartTime;
                        preparedStartTime = 0;
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("boss_video_prepared_time", "" + diff);
                        sendEventToBoss("boss_video_prepared", paramsMap);
                    }
                }
            }
        });
        // Cleared on the callback thread, before the posted UI work runs.
        seeking = false;
    }

    @Override
    public void onCompletion(final ITVKMediaPlayer player) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (player == mediaPlayer) {
                    reportBossPrepared();
                    resetState(false);
                    // Completion ends in status 6 with the video info cleared, so replaying needs
                    // the params set again.
                    playerStatus = 6;

                    if (playListener != null) {
                        playListener.onCompletion(false);
                    }
                    updateMediaState();
                }
            }
        });
    }

    @Override
    public void onPermissionTimeout(ITVKMediaPlayer player) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A permission timeout stops playback with a full reset.
                String matchId = getMatchId();
                UploadLog.logWarning(tag, "!!!!!!!!!!onPermissionTimeout, mid = " + matchId);
                stop();
            }
        });
    }

    @Override
    public void onScreenCaptureFail(final ITVKMediaPlayer player) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A null player is accepted as well. The UI is resumed and the listener gets a
                // null cover only when a capture was pending, and in status 4 the stop UI is
                // hidden again.
                if ((player == mediaPlayer || player == null) && playListener != null && captureFramePending) {
                    videoController.onUiResumed();
                    playListener.onCoverLoaded((Bitmap) null);
                    if (playerStatus == 4) {
                        videoController.hideUiForStop();
                    }
                    captureFramePending = false;
                }
            }
        });
    }

    @Override
    public void onScreenCaptureSucess(final ITVKMediaPlayer player, final Bitmap bitmap) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The controller receives every captured bitmap; the listener receives one only
                // while a capture is pending, and only once.
                if (player == mediaPlayer) {
                    videoController.onScreenCaptured(bitmap);
                    if (playListener != null && captureFramePending) {
                        captureFramePending = false;
                        playListener.onCoverLoaded(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void onSeekComplete(ITVKMediaPlayer player) {
        if (player == mediaPlayer) {
            seeking = false;
        }
    }

    /**
     * Returns true on API 14 and above, which makes canPause return false there.
     */
    public boolean fixTextureBug() {
        if (SdkCheck.isAtLeastApi14()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only below API 14 and on a device model that is not black-listed.
     */
    @Override
    public boolean canPause() {
        if (fixTextureBug()) {
            return false;
        }

        if (inBlackList()) {
            return false;
        }

        return true;
    }

    public void attachVideoPlayController(VideoPlayController videoViewController) {
        this.videoController = videoViewController;
    }

    public int xyAxis = 0;

    @Override
    public void setXYaxis(int paramInt) {
        xyAxis = paramInt;
        if (mediaPlayer != null)
            mediaPlayer.setXYaxis(xyAxis);
    }

    /**
     * Runs after the first frame. It records render time once per trace report, then either pauses
     * a silent prestart or tells the controller playback started, with pausing saying whether the
     * player was paused before the start.
     */
    public class PendingStartTask implements Runnable {
        public boolean pausing;
        public VideoPlayController controller;

        public PendingStartTask(Boolean pausing, VideoPlayController controller) {
            setParams(pausing, controller);
        }

        public void setParams(boolean pausing, VideoPlayController controller) {
            this.pausing = pausing;
            this.controller = controller;
        }

        @Override
        public void run() {
            // loaded is cleared after the first report, so only the first render report of this
            // manager passes true.
            if (videoReport != null && !videoReport.isReported()) {
                videoReport.reportRender(loaded);
                loaded = false;
            }

            // A preStart plays silently up to the first frame and then pauses, leaving the player
            // in status 5.
            if (silentStart) {
                silentStart = false;
                pause();
                return;
            }
            controller.onPlayStateChanged(true, pausing, false);
        }
    }

    public ScreenCaptureHelper frameGrabber = null;

    /**
     * Looks up the upper-cased Build.MODEL, so a model reported as abc1 is checked as ABC1.
     */
    public boolean inBlackList() {
        if (android.os.Build.MODEL != null
                && blackList != null
                && blackList.containsKey(android.os.Build.MODEL.toUpperCase())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent evt, boolean varLeftOrRight, int
            actionType, int mode) {
        if (mediaPlayer != null) {
            return mediaPlayer.onTouchEvent(view, evt);
        }

        return false;
    }

    public boolean handleTouch = false;
    public int playingMode = -1;

    public void stopPlayDanmu() {

    }

    public void startPlayDanmu() {

    }

    public void onWrittingDanmu() {
        if (playListener != null) {
            playListener.onStop();
        }
    }

    @Override
    public void subscribDanmuDataChanged(BaseDanmuPublisher dmPublisher) {

    }

    @Override
    public void setDanmuSubscriber(DanmuListener danmuSubscriber) {

    }

    @Override
    public void setMuteState(boolean outMute, int y, int arg3) {

    }

    public boolean isTouchHandled() {
        return handleTouch;
    }

    public boolean miniView = true;

    public void setMiniView(boolean isMini) {
        miniView = isMini;
        ITVKMediaPlayer player = mediaPlayer;
    }

    /**
     * Marks the view paused and closes the trace report; a later pause closes it again while the
     * view is still paused. Always returns false.
     */
    @Override
    public boolean pauseView() {
        viewPaused = true;
        if (videoReport != null) {
            videoReport.close();
        }
        return false;
    }

    @Override
    public void resumeView() {
        viewPaused = false;
    }

    @Override
    public boolean isReleased() {
        return playerStatus == 7;
    }

    @Override
    public int getPlayerStatus() {
        return playerStatus;
    }

    public String getShowOutName(TVKNetVideoInfo.DefnInfo defn) {
        return getShowOutName(defn.getDefn());
    }

    /**
     * Maps a definition code to its display string; null or an unlisted code gives an empty
     * string, which callers treat as having no name.
     */
    public String getShowOutName(String defn) {
        Resources resources = Application.getInstance().getResources();
        String name = "";
        if (defn == null) {
            return "";
        }
        if (defn.equals("shd")) {
            name = resources.getString(R.string.shd);
        } else if (defn.equals("fhd")) {
            name = resources.getString(R.string.fhd);
        } else if (defn.equals("hd")) {
            name = resources.getString(R.string.hd);
        } else if (defn.equals("mp4")) {
            name = resources.getString(R.string.mp4);
        } else if (defn.equals("msd")) {
            name = resources.getString(R.string.msd);
        } else if (defn.equals("sd")) {
            name = resources.getString(R.string.sd);
        }
        return name;
    }

    public long startPosition = 0;

    @UiThread
    private void initPlayer() {
        initWakeLock(mContext);
        initNetListener();
        this.audioManager = (AudioManager) Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Bound on each open rather than in the constructor; the SDK log listener is set through a
     * static call each time as well.
     */
    private void bindPlayerListeners() {
        mediaPlayer.setOnVideoPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoPreparingListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnNetVideoInfoListener(this);
        mediaPlayer.setOnPermissionTimeoutListener(this);
        mediaPlayer.setOnVideoOutputFrameListener(this);
        TVKSDKMgr.setOnLogListener(VideoSdkLogListener.getInstance());
    }

    public boolean awaitingFirstFrame = true;
    public boolean captureFramePending = false;
    public VideoTraceReport videoReport;
    public boolean viewPaused = false;

    @Override
    public void open(long startPosition) {
        openInternal(startPosition, false, true);
    }

    /**
     * Does nothing until a vid is set. It fills the trace report, checks the native player library
     * and loader, gives the player the controller's view and adds ad request parameters. It then
     * applies mute and user info and finally opens the stream at startPosition with the current
     * definition.
     */
    public void perfomOpenVideo() {
        silentStart = false;
        if (null != playerVideoInfo) {
            if (null != videoReport) {
                videoReport.putParam("defn", currentDefinition);
                videoReport.putParam("startPos", String.valueOf(startPosition));
                videoReport.startStage("open");
            }


            // Asks for the player library to be updated when it is not installed.
            if (!VideoSoManager2.getInstance().isInstalled()) {

                VideoSoManager2.getInstance().updateSo();
            }
            TorraLixManager.getInstance().tryLoad();

            if (videoParams.isLookBack()) {
                videoController.setLoopPlay(true);
            }
            videoController.setUiFlag(definitionChanging);

            VideoPerformance.recordTraceEvent(vid, "update", false);
            mediaPlayer.updatePlayerVideoView(videoController.getVideoViewBase());
            VideoPerformance.recordTraceEvent(vid, "update", true);

            if (null != bossInfo) {
                // A field holding - counts as no value and is left out of the ad request.
                if (!"-".equals(bossInfo.channelId)) {
                    playerVideoInfo.addAdRequestParamMap("channelId", bossInfo.channelId);
                }
                if (!"-".equals(bossInfo.specialID)) {
                    playerVideoInfo.addAdRequestParamMap("specialId", bossInfo.specialID);
                }
                if (!"-".equals(bossInfo.newsId)) {
                    playerVideoInfo.addAdRequestParamMap("articleId", bossInfo.newsId);
                }
                playerVideoInfo.addAdRequestParamMap("page", bossInfo.page_type);
                if (null != videoReport) {
                    videoReport.putParam("itemId", bossInfo.newsId);
                    videoReport.putParam("channelId", bossInfo.channel_id);
                    videoReport.putParam("specialId", bossInfo.specialID);
                    videoReport.putParam("articleType", bossInfo.articleType);
                }
            }

            // Live video on a device with CPU level 0, 1 or 2 sets player_forcetype to 1 in the
            // config map.
            if (videoParams.getIsLive() && !isHighCpuLevel()) {
                VideoReportHelper.logInfo(tag, "force use system player because of live in x86");
                playerVideoInfo.addConfigMap("player_forcetype", String.valueOf(1));
            }

            PlayerSdk.onNetworkChange(NetStatusUtils.isRoaming(), NetStatusUtils.isMobile());

            if (mContext != null) {
                PlayerSdk.ConfigSetter.setAdOn(!VideoReportHelper.isVideoSdkAdsDisabled());
                VideoPerformance.recordTraceEvent(vid, "mute", false);
                // Mute is applied before opening, so in mode 0 the video is already muted when it
                // opens.
                applyMuteOnStart();
                VideoPerformance.recordTraceEvent(vid, "mute", true);
                buildUserInfo();

                VideoPerformance.recordTraceEvent(vid, "open", false);
                mediaPlayer.openMediaPlayer(mContext, userInfo, playerVideoInfo, definition, startPosition, 0);
                VideoPerformance.recordTraceEvent(vid, "open", true);
            }
        }
    }

    // cpu levels 0, 1 and 2 count as low-end devices
    private boolean isHighCpuLevel() {
        int level = DeviceConfig.getCpuLevel();
        return level != 0 && level != 2 && level != 1;
    }

    /**
     * Holds the manager only weakly, so being registered with NetStatusMonitor does not on its own
     * keep a discarded manager reachable.
     */
    public NetStatusListener2 netStatusListener = new NetwrokChangeHandler(this);
    /**
     * Runs the delayed start task; stop removes it with removeCallbacks.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class NetwrokChangeHandler implements NetStatusListener2 {
        public WeakReference<VideoPlayManager> managerRef;

        public NetwrokChangeHandler(VideoPlayManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void OnNetStatusChanged(NetStatusInfo old, final NetStatusInfo based) {
            if (managerRef == null) {
                return;
            }
            final VideoPlayManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            // Acts on a switch to mobile data while playing, when the reminder mode and its
            // setting do not allow mobile playback. Player type 3003 pauses and shows the
            // net-status dialog; other types try a switch dialog and pause only if
            // showSwitchDialog returns false.
            if (manager.mediaPlayer.isPlaying() && based.isMobile() && ((NetworkTipsController.getReminderMode() == 1 &&
                            !VideoSwitchHelper.isAutoPlayAllowed()
                    )
                    || (NetworkTipsController.getReminderMode() == 0 && !VideoReportHelper.sMobilePlayAllowed))
                    ) {
                if (manager.videoController.getPlayerType() == 3003) {
                    manager.videoController.getCoverView().setAwaysHidePlayButton(false);
                    manager.pause();
                    manager.videoController.showNetStatusDialog();
                } else if (!manager.videoController.showSwitchDialog(manager.getVid(), new NetworkTipsController.PlayStarter() {
                    @Override
                    public void startPlay(boolean start) {
                        // If the user accepts while still on mobile data, the user's definition is
                        // switched to and started; on other networks the controller opens and
                        // plays.
                        if (NetStatusUtils.isMobile()) {
                            manager.autoSwitchDefinition(manager.getDefinition());
                        } else {
                            manager.videoController.openAndPlay();
                        }
                    }
                })) {
                    manager.videoController.getCoverView().setAwaysHidePlayButton(false);
                    manager.pause();
                }
            }

            // Back on wifi, playback is reopened when onDismiss2 returns true and the player is
            // not playing.
            if (based.isWifi() && manager.videoController.onDismiss2((BaseNetworkTipsView) null)
                    && !manager.mediaPlayer.isPlaying()) {
                manager.videoController.openAndPlay();
            }

            // With no connection, and only when onDismiss2 returns true, a no-network tip is shown
            // and playback stops with a full reset.
            if (!NetStatusUtils.isConnected()
                    && manager.videoController.onDismiss2((BaseNetworkTipsView) null)) {
                TipsToast2.getInstance().showGatedTips("无法连接到网络");
                manager.stop();
            }

            // Once a live manager has been found, the SDK is told the new roaming and mobile
            // state.
            PlayerSdk.onNetworkChange(NetStatusUtils.isRoaming(), based.isMobile());
            UploadLog.logInfoAlt("VideoPlayManager", "networkChanged, new is = " + based.toString());
        }

    }

    private void registerNetListener() {
        NetStatusMonitor.getInstance().addStatusListener(netStatusListener);
    }

    private void unregisterNetListener() {
        NetStatusMonitor.getInstance().removeStatusListener(this.netStatusListener);
    }

    private void initNetListener() {
        registerNetListener();
    }

    /**
     * Acquires the wake lock once the permission is granted.
     */
    public PermissionFeature.PermissionCallback permissionCallback = new PermissionFeature.PermissionCallback() {
        @Override
        public void onPermissionGrant(int requestCode) {
            acquireWakeLock();
        }
    };
    /**
     * True until the first render report is made by PendingStartTask.
     */
    public boolean loaded = true;
    /**
     * Marks a silent prestart; isPlaying does not count it as playing, and PendingStartTask pauses
     * the player and clears it at the first frame.
     */
    public boolean silentStart = false;

    /**
     * Set when a transient focus loss paused playback; the next focus gain restarts only while it
     * is set.
     */
    public boolean videoPausedForAudioFocus = false;
    /**
     * Set when a permanent focus loss paused content; startInternal, requestAudioFocus and
     * resetState clear it.
     */
    public boolean pausedByAudioFocus = false;

    /**
     * True from a definition switch or ad skip until the next real start; it changes how
     * preparing, prepared and pause update the UI.
     */
    public boolean definitionChanging = false;
    public boolean adEnabled = true;

    /**
     * Counts retried opens; it is reset to 0 once an open is actually sent, and one retry is the
     * limit.
     */
    public int retryCount = 0;
    public boolean urlPlayed = true;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public boolean outputMute = false;

    /**
     * Marks a pending cover capture when asked, then captures at the current position using the
     * view's size. Any exception is treated as a failed capture, the same way as
     * onScreenCaptureFail.
     */
    public void getVideoFrame(boolean pending) {
        try {
            if (pending) {
                this.captureFramePending = pending;
            }

            View videoView = videoController.getVideoView();
            int videoWidth = videoView.getWidth();
            int videoHeight = videoView.getHeight();
            frameGrabber.captureScreen(getCurrentPosition(), videoController.getXYAxis(), videoWidth, videoHeight);
        } catch (Exception e) {
            e.printStackTrace();
            if (playListener != null && captureFramePending) {
                captureFramePending = false;
                // The UI is resumed only while no touch is being handled.
                if (!handleTouch) {
                    videoController.onUiResumed();
                }
                playListener.onCoverLoaded((Bitmap) null);
                if (playerStatus == 4) {
                    videoController.hideUiForStop();
                }
            }
        }
    }

    @Override
    public void getVideoFrame() {
        getVideoFrame(true);
    }

    public void open(long startPosition, boolean startOnRetry) {
        openInternal(startPosition, false, startOnRetry);
    }

    /**
     * closeAd forces ads off for this open, otherwise configAdSwitch decides. In an openable
     * status it opens; if not, it retries once: setVideoParams makes the manager openable, open
     * calls back in, and a second failure sends STAUS_RETRY_OPEN to the listener. Example: after
     * an error the status is 6 with no info, so the first call retries, setVideoParams sets 1 and
     * the nested open succeeds.
     */
    private void openInternal(long startPosition, boolean closeAd, boolean startOnRetry) {
        UploadLog.logInfoAlt(tag, "open startPos:" + startPosition + " closeAd:" + closeAd);
        // A new open waits for a first frame again before the start task runs.
        awaitingFirstFrame = true;
        if (closeAd) {
            PlayerSdk.ConfigSetter.setAdOn(false);
        } else {
            configAdSwitch();
        }
        if (InInitedState()) {
            long pos = startPosition;
            // Negative positions such as -1, and every live start, open at 0.
            if (startPosition < 0 || isLive) {
                pos = 0;
            }
            reportOpenBoss();
            bindPlayerListeners();
            this.startPosition = pos;
            this.playerStatus = 2;
            perfomOpenVideo();
            // The retry budget is restored only after an open has really been sent.
            retryCount = 0;
            sendEventToBoss("boss_video_open", null);
        } else {
            UploadLog.logWarning(tag, "onError: InInitedState: false, mMediaPlayerStatus=" + playerStatus);
            if (retryCount >= 1) {
                // With params set but no listener, a failed retry reports nothing.
                if (playListener == null && videoParams != null) {
                    return;
                }
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playListener != null) {
                            playListener.onError(
                                    STAUS_RETRY_OPEN, STAUS_RETRY_OPEN, "视频播放错误，请重试");
                        }
                    }
                });
            } else if (videoParams != null) {
                setVideoParams(videoParams);
                retryCount++;
                if (startPosition < 0 || isLive) {
                    startPosition = 0;
                }
                // setVideoParams cannot revive a released manager, so no reopen is tried in status
                // 7.
                if (playerStatus != 7) {
                    open(startPosition);
                }
                if (startOnRetry) {
                    start();
                }
            }
        }
    }

    @Override
    public void openByUrl(final String url, long startPosition) {
        // Any session that has left status 0 is stopped without a reset, and the UI is shown
        // paused before the URL is opened.
        if (playerStatus != 0) {
            stop(false);
            videoController.onUiPaused();
        }
        if (!TextUtils.isEmpty(url)) {
            UploadLog.logWarning(tag, "play video by url:" + url);
            // Same position rule as openInternal: negative or live becomes 0.
            final long pos = startPosition < 0 || isLive ? 0 : startPosition;
            configAdSwitch();
            reportOpenBoss();
            bindPlayerListeners();
            playerStatus = 2;
            // The view update and the URL open run on the UI thread, after the status has already
            // moved to 2.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    videoController.setUiFlag(definitionChanging);
                    mediaPlayer.updatePlayerVideoView(videoController.getVideoViewBase());
                    if (mContext != null) {
                        mediaPlayer.openMediaPlayerByUrl(mContext, url, "", pos, 0L, null, playerVideoInfo);
                    }
                    urlPlayed = false;
                }
            });
        } else {
            UploadLog.logWarning(tag, "video url is empty");
        }
    }

    /**
     * Builds multi-line text holding the error codes, plus the video and user info when they are
     * present.
     */
    private String buildErrorDump(int model, int errCode, int extra, String detailInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("=====================================\n").append("Video error dump:\n");
        sb.append("model: ").append(model).append("; errcode: ").append(errCode).append("; " + "extra: ").append(extra)
                .append("; " + "detailInfo: ").append(detailInfo).append("\n");

        if (playerVideoInfo != null) {
            sb.append("video info: \n").append("vid: ").append(playerVideoInfo.getVid()).append("\n").append("play " +
                    "type: ").append(playerVideoInfo.getPlayType()).append("\n").append("definition: ").append
                    (definition).append("\n").append("state: ")
                    .append(playerStatus).append("\n").append("\n");
        }
        if (userInfo != null) {

            sb.append("user info: \n").append("uin: ").append(userInfo.getUin()).append("\n").append("cookie: ").append
                    (userInfo.getLoginCookie()).append("\n").append("\n");
        }

        return sb.toString();
    }

    @Override
    public void setShouldMute(boolean shouldMute) {
        // Only stores the flag; it takes effect at the next applyMuteOnStart or applyOutputMute.
        outputMute = shouldMute;
    }


    @Override
    public void start() {
        startInternal(false);
    }

    /**
     * Allowed only in status 2 to 5. It marks a start as wanted, then starts the player in status
     * 3, or in 5 once the surface is ready, and moves to 4. In status 2 the prepared callback
     * comes back here; in 5 without a surface onSurfaceCreated does. silent plays until the first
     * frame and is then paused.
     */
    private void startInternal(boolean silent) {
        if (playerStatus != 3 && playerStatus != 5 && playerStatus != 2 && playerStatus != 4) {
            UploadLog.logWarning(tag, "mediaplayer start in illegal state: " + playerStatus);
            return;
        }

        silentStart = silent;
        pausedByAudioFocus = false;
        updateUserInfo();
        startWhenPrepared = true;
        // Example: status 5 with the surface not ready sets this to true and skips the start
        // branch below.
        startOnSurfaceCreated = (playerStatus == 5 && !videoController.isSurfaceReady());
        if (videoReport != null) {
            videoReport.startStage("start_action");
        }
        if (playerStatus == 3 || (playerStatus == 5 && videoController.isSurfaceReady())) {

            playerStatus = 4;
            if (videoReport != null) {
                videoReport.startStage("start");
            }
            UploadLog.logDebug(tag, "open impl " + vid);
            // Whether the player was paused before this start is passed to the start task for the
            // controller.
            boolean wasPausing = mediaPlayer.isPausing();
            // The controller's view is attached here only when the download proxy is off.
            if (!PlayerHostImpl.isDownloadProxyEnabled()) {
                ITVKVideoViewBase base = videoController.getVideoViewBase();
                if (base != null) {
                    mediaPlayer.updatePlayerVideoView(base);
                } else {
                    UploadLog.logWarning(tag, "updatePlayerVideoView is null");
                }
            }
            reportVideoEntity(silent);
            mediaPlayer.start(silent);
            NetworkTipsController.resetTipsState();
            // A silent start leaves mute and audio focus unchanged; a normal start applies the
            // mode mute and asks for focus unless output is muted or auto-unmute-on-volume-key is
            // on.
            if (!silent) {
                applyMuteOnStart();
                if (!outputMute && !VideoPlayController.sAutoUnmuteOnVolumeKey) {
                    requestAudioFocus();
                }
            }
            if (startRunnable == null) {
                startRunnable = new PendingStartTask(wasPausing, videoController);
            } else {
                startRunnable.setParams(wasPausing, videoController);
            }

            // If the first frame has already arrived, the controller is told now; otherwise, when
            // the player library is not loaded, the start task is also posted after 200 ms instead
            // of waiting only for the frame or info callback.
            if (!awaitingFirstFrame) {
                videoController.onPlayStateChanged(true, true, definitionChanging);
            } else if (!PlayerSdk.isLibLoaded(Application.getInstance())) {
                mainHandler.postDelayed(startRunnable, 200);
            }
            definitionChanging = false;
            handleTouch = false;
            captureFramePending = false;
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onStart();
                    }
                }
            });
            // The wake lock is taken now if requestAccess returns true; otherwise
            // permissionCallback takes it once the permission is granted.
            if (videoController != null &&
                    videoController.requestAccess(PermissionPrompts.WAKE_LOCK_PROMPT, permissionCallback)) {
                acquireWakeLock();
            }
        } else if (playerStatus != 4 || !mediaPlayer.isPlaying()) {
            videoController.onPlayStateChanged(false, false, definitionChanging);
        }
        UploadLog.logDebug(tag, "wait for start " + vid);
    }

    /**
     * Reports the video to the exposure reporter with vid, page, ad or video type, duration and
     * item params; skipped when no params are set.
     */
    private void reportVideoEntity(boolean silent) {
        if (videoParams == null) {
            return;
        }
        TNVideoContentType type = getVideoParams() != null && getVideoParams().getItem().isAdvert()
                ? TNVideoContentType.AD : TNVideoContentType.VIDEO;
        VideoEntity entity = new VideoEntity(mediaPlayer).setVid(getVid()).setPage(ActivityHierarchyManager.getCurrentPage())
                .setContentType(type).setDuration(getDuration());
        VideoReportInfo info = bossInfo;
        VideoReportManagerKt.reportVideo(entity.setItemParams(info != null ? info.dtItemParams : null)
                .addParam("video_vid", videoParams.getVid())
                .addParam("video_pid", videoParams.getPid()).setSilent(silent));
    }

    /**
     * Adds pid to params, which changes the caller's map, and copies it into a properties object.
     * The event is reported with the current definition as stream type, or an empty string when
     * unknown, and only when video info and report info are both present.
     */
    public void sendEventToBoss(final String bossEventId, final HashMap<String, String> params) {

        PropertiesSafeWrapper stat = new PropertiesSafeWrapper();
        if (null != params) {
            params.put("pid", videoParams == null ? "" : videoParams.getPid());
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    stat.setProperty(entry.getKey(), (String) entry.getValue());
                }
            }
        }

        String streamStatus;
        String streamType;
        if (currentDefinition != null) {
            streamStatus = currentDefinition;
            streamType = streamStatus;
        } else {
            streamStatus = "";
            streamType = streamStatus;
        }

        if (playerVideoInfo != null && bossInfo != null) {

            VideoReportHelper.reportVideoEvent(
                    bossEventId,
                    params,
                    bossInfo.channelId, playerVideoInfo.getCid(), bossInfo.specialID,
                    bossInfo.newsId, playerVideoInfo.getVid(), isLive(), streamType);
        }
    }

    /**
     * With auto-unmute-on-volume-key on, output stays muted whatever mute says and focus is given
     * up. Otherwise audio focus follows mute, but only while playing. In both cases the resulting
     * mute and playing state are posted as a sticky event.
     */
    private void applyOutputMute(boolean mute) {

        if (mediaPlayer != null) {
            if (VideoPlayController.sAutoUnmuteOnVolumeKey) {
                mediaPlayer.setOutputMute(true);
                abandonAudioFocus();
            } else {
                mediaPlayer.setOutputMute(mute);
                if (mediaPlayer.isPlaying()) {
                    if (!mute) {
                        requestAudioFocus();
                    } else {
                        abandonAudioFocus();
                    }
                }
            }

            StickyEventBus.getInstance().post(new DownloadFlags(mediaPlayer.getOutputMute(), mediaPlayer.isPlaying()));
        }
    }

    public void requestAudioFocus() {
        UploadLog.logDebug(tag, "requestAudioFocus by video");
        // The focus listener is created once and reused, so abandonAudioFocus removes the same
        // object that was registered.
        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // A transient loss pauses and saves progress, and the flag lets the next focus
                    // gain restart playback unless auto resume is blocked in config.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (isPlaying()) {
                            videoPausedForAudioFocus = true;
                            WatchRecordUtils.recordWatchProgress(false, videoController, vid);
                            pause();
                        } else {
                            videoPausedForAudioFocus = false;
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        if (videoPausedForAudioFocus && !CommonUtils2.getConfig().isAutoResumeBlocked()) {
                            start();
                        }
                        videoPausedForAudioFocus = false;
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (isPlaying()) {
                            abandonAudioFocus();
                            if (isPlayingAD()) {
                                videoController.stop();
                            } else {
                                pausedByAudioFocus = true;
                                videoController.pause();
                                videoController.pauseView();
                                videoController.getVideoUi().showPauseTips();
                            }
                        } else {
                            videoPausedForAudioFocus = false;
                        }
                    }
                }
            };
        }
        pausedByAudioFocus = false;
        this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean isPausedByAudioFocusLoss() {
        return pausedByAudioFocus;
    }

    @Override
    public boolean isVideoPausedForAudioFocusLose() {
        return videoPausedForAudioFocus;
    }

    /**
     * Ads are on only if the SDK ad switch is not disabled, the app has not forced ads off, and
     * setAdOn has not turned them off.
     */
    private void configAdSwitch() {
        if (!VideoReportHelper.isVideoSdkAdsDisabled()
                && !Application.getInstance().mForceCloseAD && adEnabled) {
            PlayerSdk.ConfigSetter.setAdOn(true);
        } else {
            PlayerSdk.ConfigSetter.setAdOn(false);
        }

    }

    @Override
    public void pause() {
        if (videoReport != null) {
            videoReport.markStartAction();
            // If pauseView already ran, the trace report is closed as well.
            if (viewPaused) {
                videoReport.close();
            }
        }
        if (playerStatus == 2 || playerStatus == 4 || playerStatus == 5 || playerStatus == 3) {
            UploadLog.logDebug(tag, "video paused " + vid);
            updateUserInfo();
            startWhenPrepared = false;
            videoController.handleRecoverState(definitionChanging);
            if (playerStatus == 4) {
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                mediaPlayer.pause();
                playerStatus = 5;
                if (playListener != null) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            playListener.onPause();
                        }
                    });
                }
            }

            updateMediaState();
        } else
            UploadLog.logWarning(tag, "mediaplayer pause in illegalstate: " + playerStatus);
    }

    public VideoReportInfo getBossInfo() {
        return bossInfo;
    }

    @Override
    public void setBossInfo(VideoReportInfo info) {
        // A null info is replaced with an empty one, so later reads of its fields need no null
        // check.
        bossInfo = info;
        if (bossInfo == null) {
            bossInfo = new VideoReportInfo();
        }
        if (videoReport != null) {
            videoReport.putParam("itemId", bossInfo.newsId);
            videoReport.putParam("channelId", bossInfo.channel_id);
            videoReport.putParam("specialId", bossInfo.specialID);
        }
    }

    @Override
    public void seekTo(int msec) {
        seekInternal(msec, true);
    }

    /**
     * Negative positions are clamped to 0; seeking stays true until onSeekComplete,
     * onVideoPrepared or stop clears it.
     */
    private void seekInternal(int msec, boolean accurate) {
        if (mediaPlayer != null) {
            if (msec < 0) {
                msec = 0;
            }
            seeking = true;
            if (accurate) {
                mediaPlayer.seekToAccuratePos(msec);
            } else {
                mediaPlayer.seekTo(msec);
            }
        }
    }

    @Override
    public void seekToAccurate(int msec) {
        seekInternal(msec, true);
    }

    @Override
    public void stop() {
        this.stop(true);
    }

    /**
     * Does nothing in status -1, 0 or 7. Otherwise it reports the start and buffer stages, stops
     * the player, sets status 6 and clears the start, seek and silent flags. With resetState it
     * also clears the vid and info and calls the listener's onError with codes 0 and an empty
     * message.
     */
    public void stop(boolean resetState) {
        UploadLog.logWarning(tag, "mediaplayer stop");
        abandonAudioFocus();
        // Removes a delayed start task so it cannot run after the stop.
        mainHandler.removeCallbacks(startRunnable);

        if (playerStatus != -1 && playerStatus != 7 && playerStatus != INIT_STATUS) {
            if (videoReport != null) {
                videoReport.reportStart();
                videoReport.reportBuffer();
            }
            reportBossPrepared();
            mediaPlayer.stop();
            playerStatus = 6;
            frameGrabber.release();
            if (videoController != null) {
                videoController.stopUi();
            }

            seeking = false;
            // The next open waits for a new first frame.
            awaitingFirstFrame = true;
            silentStart = false;
            if (preparedStartTime != 0) {
                long diff = System.currentTimeMillis() - preparedStartTime;
                preparedStartTime = 0;
                HashMap<String, String> errorMap = new HashMap<>();
                errorMap.put("boss_video_prepared_time", "" + diff);
                sendEventToBoss("boss_video_prepared", errorMap);
            }
            startWhenPrepared = false;
            startOnSurfaceCreated = false;
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (resetState) {
                resetState(false);
                if (playListener != null) {
                    playListener.onError(0, 0, "");
                }
            }
            updateMediaState();
        }

    }

    /**
     * Stops first unless already in status 6 or -1, then frees the grabber and player, unregisters
     * the network listener, drops the wake lock and context, and sets the final status 7; a second
     * call does nothing.
     */
    @Override
    public void release() {
        if (playerStatus != 7) {
            if (playerStatus != 6 && playerStatus != -1) {
                stop(true);
            }
            frameGrabber.onDetach();
            mediaPlayer.release();
            if (videoController != null) {
                videoController.onPlayerReleased();
            }
            unregisterNetListener();
            powerManager = null;
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
            playerVideoInfo = null;
            userInfo = null;
            mContext = null;
            playerStatus = 7;
        }
    }

    /**
     * Tells the player the ad was skipped and starts with definitionChanging set, so the preparing
     * callback keeps the UI resumed.
     */
    public void onAdSkipped() {
        mediaPlayer.onSkipAdResult(true);
        definitionChanging = true;
        start();
    }

    @Override
    public void setVideoParams(final VideoParams params) {
        // Stores the params and, when present, sets the vid, which moves a manager that is not
        // released to status 1.
        videoParams = params;

        if (videoParams != null) {
            setRemoteConfig(videoParams.getAllowDanmu(), videoParams.getAllowRecommend());
            setVidInternal(videoParams.getVid(), params.getCid(), params.getPid(), params.getIsLive(), params.getTitle());
        }
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    @Override
    public void setRemoteConfig(boolean allowDanmu, boolean allowRecommend) {
        VideoReportHelper.logInfo(tag, "allowDanmu: " + allowDanmu + "  allowRecommend:" +
                allowRecommend);
    }

    /**
     * Ignored for an empty vid or a released manager. Otherwise it stops any session in status 2
     * to 5, starts a new trace report, rebuilds video and user info, resolves the definition and
     * sets status 1.
     */
    private void setVidInternal(String vid, String cid, String pid, boolean live, String
            title) {
        UploadLog.logInfoAlt("CVideoViewController", "setVid vid:" + vid + " cid:" + cid + " isLive:" + live + " title:" +
                title);
        if (!TextUtils.isEmpty(vid) && 7 != playerStatus) {
            this.cid = cid;
            this.title = title;
            this.pid = pid;
            this.vid = vid;
            playerVideoInfo = new TVKPlayerVideoInfo();

            isLive = live;
            if (isLive) {
                playerVideoInfo.setPlayType(1);
            } else {
                playerVideoInfo.setPlayType(2);
            }
            videoController.setCurrentVid(vid);
            if (playerStatus != 0 && playerStatus != 1 && playerStatus != 6) {
                stop(false);
                videoController.onUiPaused();
            }
            // Each vid gets a new trace report, tagged p2p when the download proxy is loaded and
            // p2p is enabled for live or on-demand as fits, and url otherwise.
            videoReport = new VideoTraceReport(vid, live, cid, pid, vid);
            if (live) {
                if (VideoSwitchHelper.isLiveP2p() && PlayerSdk.isDownloadProxyLoaded()) {
                    videoReport.putParam("preloadType", "p2p");
                } else {
                    videoReport.putParam("preloadType", "url");
                }
            } else {
                if (VideoSwitchHelper.isVodP2p() && PlayerSdk.isDownloadProxyLoaded()) {
                    videoReport.putParam("preloadType", "p2p");
                } else {
                    videoReport.putParam("preloadType", "url");
                }
            }

            videoReport.putParam("player", VideoSoManager2.getInstance().isInstalled() ? "self" : "system");
            buildUserInfo();
            this.definitionChanging = false;
            playerVideoInfo.setVid(vid);
            playerVideoInfo.setPid(pid);
            // A null cid, or the text null, falls back to the vid as cid.
            if (cid != null && !"null".equals(cid)) {
                playerVideoInfo.setCid(cid);
            } else {
                playerVideoInfo.setCid(vid);
            }
            if (videoParams != null) {
                UploadLog.logInfoAlt("VideoParams", "supportVR:" + videoParams.getSupportVR());
            }
            // With ads off in the params, or VR support, the play mode is taken from mode 2;
            // otherwise it is left empty.
            if (mediaPlayer != null && videoParams != null && (!videoParams.getIsAdOn() || videoParams.getSupportVR())) {
                VideoReportHelper.logInfo(tag, "ad remote config videoAdSwitch is off");
                playerVideoInfo.setPlayMode(PlayerSdk.getModeName(2));
            } else {
                playerVideoInfo.setPlayMode("");
            }
            definition = getDefinition();
            playerStatus = 1;
            if (changeListener != null) {
                changeListener.onVideoSelected(vid, pid);
            }
        }
    }

    @Override
    public void setOnChangeListener(RoseMultiVideoView.VideoSelectListener listener) {
        this.changeListener = listener;
    }

    @Override
    public long getDuration() {
        // Live streams report a duration of 0.
        if (mediaPlayer != null && !isLive) {
            return mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public boolean isPlaying() {
        // A pending non-silent start counts as playing, so callers see playing while the stream is
        // still preparing.
        return playerStatus == 4 || (startWhenPrepared && !silentStart);
    }

    public boolean isInPlayBackState() {
        return playerStatus == 5 || playerStatus == 4;
    }

    @Override
    public boolean isOutputMute() {
        return mediaPlayer != null && mediaPlayer.getOutputMute();
    }

    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return mediaPlayer.getBufferPercent();
        }

        return 0;
    }

    @Override
    public void setAdConfig(boolean adOn) {
        if (mediaPlayer != null) {
            PlayerSdk.onFlag(adOn);
        }

    }

    @Override
    public void setAdOn(boolean adset) {
        this.adEnabled = adset;
    }

    @Override
    public void setOutputMute(boolean mute) {
        // Unlike setShouldMute, this applies at once and updates the controller's volume UI.
        this.outputMute = mute;
        applyOutputMute(outputMute);
        videoController.onVolumeChanged(mute, -1, -1);
    }

    public String getMatchId() {
        if (videoParams == null) {
            return "";
        }
        return videoParams.getMatchId();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // When video debug is enabled, a manager collected without release throws.
        if (VideoReportHelper.isVideoDebugEnabled() && playerStatus != 7) {
            throw new IllegalStateException("videoPlayManager finalize with out release");
        }
    }

    public int getMediaPlayerStatus() {
        return playerStatus;
    }

    public void preStart() {
        UploadLog.logDebug(tag, "preStart vid =" + vid);
        // Starts silently: the player runs until its first frame and is then paused, which leaves
        // it prepared.
        startInternal(true);
    }

    @Override
    public String getPluginVid() {
        return getVid();
    }

    public String getDefinition() {
        // A fixed definition in the params wins and is not stored; otherwise the user's saved
        // definition is kept in definition and returned.
        if (videoParams != null && !TextUtils.isEmpty(videoParams.getFixedDefinition())) {
            return videoParams.getFixedDefinition();
        }
        definition = UserDefStore.getUserDefinition();
        return definition;
    }

    @Override
    public boolean shouldHandleTouch() {
        return handleTouch;
    }

    @Override
    public boolean shouldHandleHorizontal() {
        return isTouchHandled();
    }

    @Nullable
    public String getHlsTagInfo(String tag) {
        if (mediaPlayer != null) {
            return mediaPlayer.getHlsTagInfo(tag);
        }
        return "";
    }

    @Override
    public void switchDefinition(String outName) {
        // Takes a display name, maps it to its code, and switches only when that code differs from
        // the current one. The choice is saved as the user's definition, and an
        // IllegalStateException from the player is dropped, leaving the switching flags set.
        if (outName != null && definitionMap.containsKey(outName)
                && !TextUtils.equals(definitionMap.get(outName), currentDefinition)) {
            definition = definitionMap.get(outName);
            pendingDefinition = definition;
            definitionChanging = true;
            UserDefStore.setUserDefFlagged(definition, isLive());
            if (videoController != null && videoController.getVideoViewBase() != null) {
                videoController.getVideoViewBase().enableViewCallback();
            }
            try {
                mediaPlayer.switchDefinition(definition);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Unlike switchDefinition, this takes a code, does not save it as the user's choice, and calls
     * start afterwards.
     */
    public void autoSwitchDefinition(String defn) {
        if (defn != null) {
            definition = defn;
            pendingDefinition = definition;
            definitionChanging = true;
            try {
                mediaPlayer.switchDefinition(definition);
            } catch (IllegalStateException e) {
            }
            start();
        }
    }

    @Override
    public void setPlayListener(VideoPlayerListener playListener) {
        this.playListener = playListener;

    }

    /**
     * Sets status 6 and clears the vid, video info, start position, pending start, mute and focus
     * flags, releasing the wake lock; recommend is passed to the controller.
     */
    private void resetState(boolean recommend) {
        if (videoController != null) {
            videoController.openRecommendation(recommend);
        }
        startWhenPrepared = false;
        startOnSurfaceCreated = false;
        definitionChanging = false;
        startPosition = 0;
        vid = null;
        playerVideoInfo = null;
        outputMute = false;
        pausedByAudioFocus = false;
        playerStatus = 6;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public boolean isAdMidPagePresent() {
        if (mediaPlayer != null) {
            return mediaPlayer.isAdMidPagePresent();
        }

        return false;
    }

    public boolean dealBackKeyUp() {
        // The back key closes an ad mid page when one is shown and reports the key as consumed.
        if (mediaPlayer != null && mediaPlayer.isAdMidPagePresent()) {
            mediaPlayer.removeAdMidPagePresent();
            return true;
        }
        return false;
    }

    @Override
    public ITVKVRControl getVRControl() {
        return vrControl;
    }

    @Override
    public boolean isPlayingAD() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlayingAD();
        }

        return false;
    }

    @Override
    public ListenerRegistry getVideoProgressManager() {
        return null;
    }

    @Deprecated
    public void skipAd() {
        if (mediaPlayer != null) {
            mediaPlayer.skipAd();
        }
    }

    public void updateUserInfo() {
        if (mediaPlayer != null) {
            // Rebuilds the user info and pushes it into the player; the log shows the cookie only
            // as *** when it is present.
            mediaPlayer.updateUserInfo(buildUserInfo());
            VideoReportHelper.logInfo(tag, "update userinfo cookies:"
                    + (TextUtils.isEmpty(userInfo.getLoginCookie()) ? "" : "***") + " uin:" + userInfo.getUin()
                    + " available:" + VideoReportHelper.isUserLoggedIn());
        }
    }

    public void setLoopback(boolean isLoopback) {
        if (mediaPlayer != null) {
            mediaPlayer.setLoopback(isLoopback);
        }
    }

    private void applyMuteOnStart() {
        // Mode 0 adds mute on top of any mute already set; this step never unmutes.
        outputMute = outputMute | (playingMode == 0);
        applyOutputMute(outputMute);
    }

    private void initWakeLock(Context context) {
        try {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // Creates a screen-bright lock with ON_AFTER_RELEASE, which resets the screen
                // timeout when the lock is released; failures are printed and leave wakeLock null.
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager
                        .ON_AFTER_RELEASE, "com.example.player:videoWakeLock");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void acquireWakeLock() {
        // Acquires only when the lock exists and is not held; failures are logged.
        if (wakeLock != null && !wakeLock.isHeld()) {
            try {
                wakeLock.acquire();
            } catch (Exception e) {
                UploadLog.logWarning(tag, "acquireLock error");
            }
        }
    }

    private void abandonAudioFocus() {
        // Acts only once a focus listener has been created by requestAudioFocus.
        if (this.audioManager != null && this.audioFocusListener != null) {
            this.audioManager.abandonAudioFocus(this.audioFocusListener);
        }
    }

    @Override
    public String getDumpInfo() {
        // Returns null when there is no player.
        if (mediaPlayer != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("\r\n#video record: \r\n");
            sb.append(videoReport != null ? videoReport.describeParams() : "");
            sb.append("\r\n");
            sb.append("use clip: " + VideoSwitchHelper.isClipEnabled() + "\r\n");
            sb.append(mediaPlayer.getStreamDumpInfo());
            return sb.toString();
        }

        return null;
    }

    private void updateMediaState() {
        // Called after pause, stop, completion and errors, so the exposure reporter closes this
        // player's current video.
        VideoReportManagerKt.releaseVideo(mediaPlayer);
    }

    private void runStartRunnable() {
        // Clears awaitingFirstFrame before running the task, so a later output frame does not post
        // it again.
        awaitingFirstFrame = false;
        PendingStartTask task = startRunnable;
        if (task != null) {
            task.run();
        }
    }

    private Map<String, String> buildAlveRexMap() {
        // Single-entry map holding the alverex value.
        HashMap<String, String> map = new HashMap<>();
        map.put("alverex", VideoReportHelper.getAlveRex());
        return map;
    }

    private String getReportInfoString() {
        // Report info string built from the current bossInfo.
        return VideoReportHelper.getReportInfo(bossInfo);
    }
}

/*
 * Drives the player area and the barrage (chat) list of a live-video detail page for the
 * LiveVideoBaseActivity passed to the constructor. The constructor finds the views. bindVideoData
 * stores the item and detail data and runs setupLiveUi, which builds the share, card and comment
 * listeners, starts barrage polling and lets setupPlayer choose a preview, replay or live set-up.
 * Each set-up fills the shared playerConfig and videoParams and pushes them into the player.
 * Barrage lists arrive through BarrageLoader as prepare, forward and backward requests, told apart
 * by the request's extra info. Live status comes from the cover's poll through statusListener or
 * from a one-off request handled by LiveStatusCallback, and either path may start, stop or switch
 * playback. The activity must forward pause, resume and destroy so that polling and the player are
 * stopped, restarted and released.
 */
package app.video.livereport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.BarrageResult;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LiveStatus;
import com.tencent.news.model.pojo.LiveTime;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.model.pojo.video.LiveInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;
import com.tencent.news.ui.videopage.livevideo.LiveVideoBaseActivity;
import com.tencent.news.ui.videopage.livevideo.controller.LiveVideoDanmuAdapter;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideoDetailData;
import com.tencent.news.ui.videopage.livevideo.model.LiveVideos;
import com.tencent.news.ui.videopage.livevideo.view.DanmuDialogFragment;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoAboutView;
import com.tencent.news.ui.videopage.livevideo.view.LiveVideoPeopleSayView;
import com.tencent.news.ui.videopage.livevideo.view.RoseCommentFootTips;
import com.tencent.news.ui.videopage.livevideo.view.RoseVideoCover;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.download.config.NetworkStatus;
import app.report2.BossReporter;
import app.base.news.broadcast.BroadcastHelper;
import app.comment.manager.CommentPublisher;
import app.comment.image.CommentViewHelper;
import app.base.news.config.RemoteConfigManager;
import app.base.news.debug.DanmuDebugSettings;
import app.base.news.debug.LiveDebugSettings;
import app.base.news.feedback.DanmuReportHelper;
import app.base.news.http.HttpSender;
import app.base.news.log.LiveLog;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.base.news.network.DataPlanManager;
import app.base.news.player.MuteSettings;
import app.player.bridge.VideoPlayController;
import app.player.bridge.VideoController;
import app.video.player.VideoPlayer;
import app.base.news.player.helper.PlayerErrorHelper;
import app.base.news.player.helper.PlayerHelper;
import g.p.e0.r2.callback.ResultListener;
import app.base.news.player.listener.VideoPlayListener;
import g.p.e0.r2.callback.ViewClickListener;
import app.video.ui.VideoUiView;
import app.base.news.player.widget.config.PlayerViewConfig;
import video.playback.tips.NetworkTipsController;
import video.playback.tips.NetworkTipsController.PlayStarter;
import app.base.news.report.ReportConstants;
import app.base.news.request.RequestFactory;
import app.dislike.ShareDialog;
import app.dislike.SnapshotProvider;
import app.base.news.share.helper.ShareDataCache;
import app.base.news.share.helper.ShareImageHelper;
import app.thread.NamedTask;
import app.util.TaskExecutor;
import app.download.config.TaskScheduler;
import app.guest.focus.KeyEventListener;
import app.news.core.video.floatvideo.danmu.BaseDanmuPublisher;
import app.news.core.video.floatvideo.danmu.LiveDanmuPublisher;
import app.base.news.ui.live.video.data.model.LiveDanmu;
import app.tab.model.video.VideoEntry;
import app.base.news.ui.live.video.helper.LiveCoverHelper;
import app.base.news.ui.live.video.helper.LiveStatusHelper;
import app.base.news.ui.media.MediaPageNavigator;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import lib.app.news.utils.DeviceUtil;
import app.util.FileUtil;
import app.core.news.utils.StringUtil;
import app.util.ThemeManager;
import app.base.news.utils.TimeUtil;
import app.storage.StoragePaths;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import report.api.click.ClickReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 直播视频页的播放器与弹幕控制
 */
public class LiveVideoPlayController extends LiveVideoPlaceholder implements KeyEventListener, VideoPlayListener,
        BaseDanmuPublisher.DanmuListener, AbsPullRefreshListView.OnClickFootViewListener, NetworkTipsController.TipsListener2 {
    /**
     * 直播图片视频高宽比
     */
    public static final float videoHeightRatio = 0.5660377F;
    /**
     * Computed once when the class loads, from the screen width at that moment: on a
     * 1080-pixel-wide screen it is (int)(1080 × 0.5660377) = 611. setupLiveUi uses it as the top
     * margin of the bottom container so the panel starts below the video area; being static, it is
     * not recomputed on rotation.
     */
    public static int videoHeight = (int) (DeviceUtil.getScreenWidth() * videoHeightRatio);
    /**
     * Static, so the muted-playback toast in tryAutoPlay appears at most once per process across
     * all controller instances; tryAutoPlay clears it after showing the toast the first time.
     */
    public static boolean showMuteHint = true;
    public Item newsItem;
    public String channelName;
    /**
     * Only written by setupLiveBroadcast, where it starts from the current videoParams and its
     * create() result replaces videoParams.
     */
    public VideoParams.Builder paramsBuilder;
    public FloatVideoContainer floatContainer;
    public RelativeLayout bottomContainer;
    public ImageView writeDanmuButton;
    /**
     * 对于播放器部分的控制
     */
    public VideoPlayController player;
    /**
     * Taken from the float container in initViews; the player field and the cover layer that
     * receives the first RoseVideoCover both come from it.
     */
    public VideoController playerLayer;
    /**
     * 视频信息
     */
    public VideoUiView videoInfoView;
    /**
     * The container's video view; showTipDelayed reads its height to place the tip near its bottom
     * edge, and onVideoFrameReady uses its left and top to place the captured frame in view state
     * 3003.
     */
    public View playerView;
    /**
     * 封皮
     */
    public RoseVideoCover roseCover;
    /**
     * These four are filled only by bindDanmuView and stay null until then; toggleDanmu returns
     * early for opening while danmuLayout is null, and BarrageLoader's reply handling uses the
     * list and adapter directly.
     */
    public PullToRefreshFrameLayout danmuLayout;
    public PullRefreshListView danmuListView;
    public LiveVideoDanmuAdapter danmuAdapter;
    public RoseCommentFootTips footTips;
    /**
     * Barrage publisher, created as a LiveDanmuPublisher with this controller as its callback by
     * the preview and live branches of setupPlayer and by setupLiveBroadcast. Forward poll results
     * are handed to it, onDanmuReady receives the entries it emits, onPause stops it and onResume
     * restarts it with commentDelayMs.
     */
    public BaseDanmuPublisher companion;
    /**
     * Created in startBarrageLoop; it is the callback for the prepare, forward and backward
     * barrage requests, and toggleDanmu checks it for null before starting or cancelling the
     * welcome task.
     */
    public BarrageLoader barrageLoader;
    /**
     * Id of the repeating forward poll in TaskScheduler; it is cancelled before each reschedule,
     * in onPause, and by the task itself once the live video type becomes 2 or 3.
     */
    public String forwardTaskId;
    /**
     * Set in setupLiveUi; it receives the text typed in DanmuDialogFragment and publishes it as a
     * comment on the bound item through CommentPublisher.
     */
    public ResultListener coverCallback;
    /**
     * liveDetail, liveInfo and liveVideos are set together by bindVideoData from one detail
     * response; applyLiveStatus later replaces the videos inside liveDetail only, so liveInfo and
     * liveVideos keep the values from bind time.
     */
    public LiveVideoDetailData liveDetail;
    public LiveInfo liveInfo;
    public LiveVideos liveVideos;
    public TextView tipText;
    public View.OnClickListener shareListener;
    public View.OnClickListener shareItemListener;
    /**
     * 视频卡头被点中的回调
     */
    public View.OnClickListener cpDetailListener;
    public String pageTitle;
    public String cachedTitle;
    /**
     * Created once in initViews and passed as the callback of every request sent by
     * sendLiveStatusRequest.
     */
    public LiveStatusCallback liveHttpCallback;
    public LiveVideoAboutView aboutView;
    /**
     * Read by dismissListener when a popup closes: 2 opens the barrage dialog with dialogBundle, 9
     * reports the selected barrage, and both reset it to 0.
     */
    public int popupState;
    public Bundle dialogBundle;
    public LiveDanmu selectedDanmu;
    public View popupAnchor;
    public final String TAG = "LiveVideoPlayController";
    /**
     * Current play parameters. Each setup path replaces the object, while updateTitle,
     * updatePvCount and toggleDanmu change it in place and push it to the player or the info view.
     */
    public VideoParams videoParams = new VideoParams();
    /**
     * True only while the replay branch, the live branch or setupLiveBroadcast shows a video with
     * screen type 1. While it is true, setFullScreenState, onVideoStop, statusListener and
     * onViewStateChanged keep or treat the player as full screen rather than returning it to 3001.
     */
    public boolean isVertical = false;
    /**
     * Latches the first status-1 callback so that tryAutoPlay runs once per controller, not on
     * every later poll that reports the live as started.
     */
    public boolean isLiveStarted = false;
    /**
     * Forward poll period in milliseconds. Each barrage reply overwrites it with a 3000 ms floor,
     * and a change reschedules the forward poll.
     */
    public int barrageIntervalMs = 3000;
    public int commentDelayMs = 500;
    /**
     * Reply id (videoId) of the newest barrage seen in a prepare or forward reply, sent as the
     * cursor of the next forward request; it stays empty until the first non-empty list arrives.
     */
    public String lastBarrageId = "";
    public String channelId = "";
    /**
     * Copied from liveInfo in bindVideoData and used as the play count in all three setupPlayer
     * branches.
     */
    public long onlineTotal = 0;
    /**
     * Read through isLiveAvailable(). setupPlayer sets it true and clears it only in the preview
     * branch; applyLiveStatus sets it false while the server clock is before the start time and
     * true once the start time is reached.
     */
    public boolean isLiveAvailable = false;
    public View.OnClickListener cpHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.onCpHeadClick(v);
            ClickReporter.getInstance().reportClick(v);
        }
    };
    /**
     * setupPlayer sets 1, 3 or 2 for its preview, replay and in-progress branches; getLiveType
     * returns it. It is kept apart from LiveStatusHelper.getLiveVideoType, which the barrage code
     * uses instead.
     */
    public int liveType = 0;
    /**
     * Remembers whether the tap-to-watch tip is due, so that showInnerScreen and showFullScreen
     * re-show it 1 s after a screen-mode switch.
     */
    public boolean isTipVisible = false;
    /**
     * Set true by the replay and live branches and by setupLiveBroadcast, and false by the preview
     * branch; showFullScreen swaps the title to the card name only while it is true.
     */
    public boolean isReplaying = false;
    /**
     * Cleared by clearForwardFlag, which runs when the adapter reports a state change and in
     * onDestroy.
     */
    public boolean isForwardQuerying = false;
    public LiveVideoDanmuAdapter.OnDanmuStateListener danmuStateListener =
            new LiveVideoDanmuAdapter.OnDanmuStateListener() {
        @Override
        public void onStateChanged(int type) {
            clearForwardFlag();
        }
    };
    /**
     * After any popup closes, the anchor's pressed background is cleared; popupState 2 shows the
     * barrage dialog with the saved bundle, 9 goes through reportOrLogin, and other values add
     * nothing.
     */
    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            int state = popupState;
            if (state != 2) {
                if (state == 9) {
                    reportOrLogin();
                    popupState = 0;
                }
            } else {
                DanmuDialogFragment.show(activity, dialogBundle, coverCallback);
                popupState = 0;
            }
            setViewBackground(popupAnchor, false);
        }
    };
    /**
     * Receives results of the cover's status poll. Status 1 auto-plays once. Status -4 leaves
     * playback alone. Every other status stops the player and returns a non-vertical video to
     * 3001, and status 0 also broadcasts the live end. Every status, -4 included, is passed on to
     * whenLivingStateChanged.
     */
    public RoseVideoCover.LiveStatusListener statusListener = new RoseVideoCover.LiveStatusListener() {
        @Override
        public void onStatusChanged(int status, String text) {
            LiveStatusHelper.logStatus("[@LiveVideoPlayController.onStatusReceive]code:" + status +
                    "/msg:" + StringUtil.emptyIfNull(text));
            if (status == 1) {// 直播开始
                if (!isLiveStarted) {
                    tryAutoPlay();
                    isLiveStarted = true;
                }
            } else if (status != -4) {
                if (player != null) {
                    player.stop();
                    if (player.getViewState() != 3001 && !isVertical) {
                        player.setViewState(3001);
                    }
                }
                if (status == 0) {
                    // 播放过程中收到了直播结束的消息
                    sendLiveEndBroadcast();
                }
            }
            if (DeviceUtil.isDebug() && status == 0) {
                LiveStatusHelper.logStatus("Living Over From mOnLiveVideoStatusListener");
            }
            whenLivingStateChanged(status);
        }
    };
    /**
     * Program id of the live stream. Status polling starts only when it is non-empty, which
     * happens after the live branch of setupPlayer or setupLiveBroadcast has set it; the preview
     * and replay branches leave it unchanged.
     */
    public String broadcastProgid = "";
    /**
     * Guards toggleDanmu(true), so that barrage replies arriving every few seconds do not repeat
     * the opening steps; isDanmuEnabled reports it.
     */
    public boolean isDanmuOpened = false;
    /**
     * Decided by updatePlayingState in onPause, before the player is paused, and read in onResume
     * to decide whether to resume and start.
     */
    public boolean shouldResumePlay = false;
    /**
     * Cleared only by the preview branch when no preview video exists; updatePlayingState requires
     * it before a finished player is allowed to resume.
     */
    public boolean isLiveActive = true;
    /**
     * One config object that every setup path mutates and hands to the player. Fields a path does
     * not set keep earlier values; for example, setupLiveBroadcast leaves showAdLayer and
     * showCover as they were, and setupPlayerFromItem leaves verticalVideo unchanged.
     */
    public PlayerViewConfig playerConfig = new PlayerViewConfig();
    /**
     * Counts whenLivingStateChanged calls, but only while the debug mock for live end is enabled.
     */
    public int debugCount = 0;
    /**
     * 所在Activity
     */
    public LiveVideoBaseActivity activity;
    public ShareDialog shareDialog;

    /**
     * The activity's content view must already be set, because initViews looks views up by id at
     * once; the share dialog object is the one the activity holds.
     */
    public LiveVideoPlayController(LiveVideoBaseActivity activity) {
        this.activity = activity;
        shareDialog = activity.getShareDialog();
        initViews();
    }

    /**
     * Wires the chain float container, player layer, player, info view; it hides the bottom panel
     * and the tip until setupLiveUi and showTipDelayed show them, and installs one RoseVideoCover
     * on both the info view and the cover layer. Covers created later by the live paths go on the
     * info view only.
     */
    private void initViews() {
        floatContainer = (FloatVideoContainer) activity.findViewById(R.id.float_video_container);
        playerView = floatContainer.getVideoView();
        playerLayer = floatContainer.getPlayerLayer();
        player = playerLayer.getPlayer();
        videoInfoView = player.getVideoInfoView();
        bottomContainer = (RelativeLayout) activity.findViewById(R.id.bottom_container);
        bottomContainer.setVisibility(View.GONE);
        writeDanmuButton = (ImageView) activity.findViewById(R.id.live_video_write_danmu);
        tipText = (TextView) activity.findViewById(R.id.tip_text);
        tipText.setVisibility(View.GONE);
        roseCover = new RoseVideoCover(activity);
        videoInfoView.setCoverView(roseCover);
        playerLayer.getCoverLayer().setCoverView(roseCover);
        liveHttpCallback = new LiveStatusCallback();
    }

    /**
     * True only when the remote config is loaded and liveTabAutoPlay is 1; with no config loaded,
     * auto-play stays off.
     */
    private boolean isAutoPlayEnabled() {
        RemoteConfig config = RemoteConfigManager.getInstance().getConfig();
        return config != null && config.liveTabAutoPlay == 1;
    }

    /**
     * Treats the device as muted when the audio service is missing or any of the music, ring or
     * system streams is at 0; music at 5 with ring at 0 still gives true.
     */
    private boolean isSystemMuted() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return true;
        }
        int musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int ringVolume = am.getStreamVolume(AudioManager.STREAM_RING);
        int systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);

        return musicVolume <= 0 || ringVolume <= 0 || systemVolume <= 0;
    }

    /**
     * Asks for barrages older than the adapter's earliest reply id, tagged "backward" so that
     * BarrageLoader prepends them and updates the footer. It reads danmuAdapter and newsItem
     * directly, so both bindVideoData and bindDanmuView must have run.
     */
    private void requestBackwardBarrage() {
        String backwardId = danmuAdapter.getEarliestReplyId();
        HttpRequest requestItem = RequestFactory
                .getInstance().buildBarrageListRequest("news_live_main", newsItem.getCommentid(),
                        newsItem.getId(), newsItem.getVideoPid(), "", backwardId);
        requestItem.setExtraInfo("backward");
        HttpSender.send(requestItem, barrageLoader);
        PlayerHelper.log("wiz_danmu", "query backward: " + backwardId, null);
    }

    /**
     * The list footer's click loads older barrages; returning true claims the click.
     */
    @Override
    public boolean onClickFootView(int type) {
        requestBackwardBarrage();
        return true;
    }

    private void clearForwardFlag() {
        isForwardQuerying = false;
    }

    /**
     * Both ids are sent as strings; with no selected barrage, the comment id and the barrage id
     * are both empty.
     */
    private void reportSelectedDanmu() {
        String danmuId = "";
        String commentId;
        if (selectedDanmu != null) {
            commentId = "" + selectedDanmu.getCommentId();
            danmuId = "" + selectedDanmu.replyId;
        } else {
            commentId = "";
        }
        DanmuReportHelper.reportDanmu(activity, commentId, danmuId);
    }

    /**
     * Reports at once when a main account is logged in; otherwise it opens login and reports from
     * the success callback, so a login that does not succeed reports nothing.
     */
    private void reportOrLogin() {
        if (UserInfoManager.getUserInfo() != null && UserInfoManager.getUserInfo().isMainAvailable()) {
            reportSelectedDanmu();
            return;
        }
        requestLogin(activity, new LoginSuccessCallback() {
            @Override
            public void onSuccess() {
                reportSelectedDanmu();
            }
        });
    }

    // 通知列表页直播已结束
    private void sendLiveEndBroadcast() {
        // Sends flag "3" with the item id and the parcelled item; nothing is sent when no item is
        // bound.
        if (newsItem != null) {
            Intent intent = new Intent();
            intent.setAction("rose_live_list_flag_change");
            intent.putExtra("rose_live_flag", "3");
            intent.putExtra("rose_live_item_id", newsItem.getId());
            intent.putExtra("rose_live_item", (Parcelable) newsItem);
            BroadcastHelper.sendBroadcast(activity, intent);
        }
    }

    private void clearLiveTimer() {
    }

    public void noOpHook() {
    }

    /**
     * The player is stopped, released and nulled, so every later callback that checks player does
     * nothing; the cover is released and its status poll stopped.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player.setAdOn(true);
            player.setAdConfig(true);
            player = null;
        }
        if (roseCover != null) {
            roseCover.release();
            roseCover.stopStatusQuery();
        }
        clearForwardFlag();
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig) {
    }

    /**
     * Key presses go to the player while it exists; without a player the key is not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (player != null) {
            boolean flag = player.handleKeyDown(keyCode, event);
            return flag;
        }
        return false;
    }

    /**
     * Only the first, non-repeated release of BACK is offered to the player; true means the player
     * consumed it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean backPressed = event.getAction() == KeyEvent.ACTION_UP &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        return backPressed && player != null && player.handleBackKey();
    }

    /**
     * updatePlayingState must run before pause(), since it reads isPlaying and would see a paused
     * player afterwards. The forward poll and the publisher are then stopped, and onResume
     * restarts both.
     */
    @Override
    public void onPause() {
        if (player != null) {
            updatePlayingState();
            player.pause();
            player.pauseView();
        }
        if (forwardTaskId != null) {
            TaskScheduler.getInstance().cancel(forwardTaskId);
        }
        if (companion != null) {
            companion.stop();
        }
    }

    /**
     * For a player status other than 0 or 1, the decision is whether it was playing. For 0 or 1,
     * it falls back to the auto-play rule: remote auto-play on, Wi-Fi, and isLiveActive all true.
     */
    private void updatePlayingState() {
        if (player == null) {
            return;
        }
        int playerStatus = player.getPlayerStatus();

        if (playerStatus != 0 && playerStatus != 1) {
            // 正常播放中退出
            shouldResumePlay = player.isPlaying();
        } else {
            // 播完之后退出取自动播放配置
            shouldResumePlay = isAutoPlayEnabled() && PlayerHelper.isWifi() && isLiveActive;
        }
    }

    /**
     * Stops barrage publishing, leaves playback, asks for portrait (orientation value 1 is
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) and lets the activity react to completion.
     */
    @Override
    public void onVideoComplete(boolean isFullVideo) {
        if (companion != null) {
            companion.stop();
        }
        if (player != null) {
            player.exitPlayback();
        }
        if (activity != null) {
            activity.setRequestedOrientation(1);
            activity.onVideoComplete(isFullVideo);
        }
    }

    /**
     * Resumes and starts the player only if onPause decided so; the forward poll restarts with a
     * first delay of one full interval, and startOnlineForwardQuery itself does nothing when the
     * item forbids barrages or the player is gone.
     */
    @Override
    public void onResume() {
        if (player != null && shouldResumePlay) {
            player.resumeView();
            player.start();
        }
        startOnlineForwardQuery(barrageIntervalMs);
        if (companion != null) {
            companion.start(commentDelayMs);
        }
        // 对视频直播状态的轮询
        resumeLiveStatusQuery();
    }

    /**
     * true moves the player to 3002. false forces portrait when the player is already in 3001;
     * otherwise it returns a non-vertical video to 3001 and leaves a vertical one in its current
     * state.
     */
    public void setFullScreenState(boolean fullScreen) {
        if (player == null) {
            return;
        }
        if (fullScreen) {
            player.setViewState(3002);
        } else {
            if (player.getViewState() == 3001) {
                activity.setRequestedOrientation(1);
            } else {
                if (!isVertical) {
                    player.setViewState(3001);
                }
            }
        }
    }

    /**
     * Replaces any earlier forward poll with one that first fires after interval ms and then
     * repeats every barrageIntervalMs, as read at scheduling time. Each run asks for barrages
     * newer than lastBarrageId while the live video type is neither 2 nor 3, and cancels itself
     * otherwise.
     */
    private void startOnlineForwardQuery(final long interval) {
        if (newsItem == null || newsItem.forbid_barrage == 1) {
            return;
        }
        if (player == null) {
            return;
        }

        PlayerHelper.log("wiz_danmu",
                "startOnlineForwardQuery: " + interval + " | " + barrageIntervalMs, null);
        // Cancelling first keeps at most one forward poll alive, because onResume,
        // startBarrageLoop and an interval change all call this again.
        TaskScheduler.getInstance().cancel(forwardTaskId);
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if (player != null && newsItem != null && LiveStatusHelper.getLiveVideoType(newsItem, liveDetail) != 2
                        && LiveStatusHelper.getLiveVideoType(newsItem, liveDetail) != 3) {
                    HttpRequest requestItem = RequestFactory.getInstance()
                            .buildBarrageListRequest("news_live_main", newsItem.getCommentid(),
                                    newsItem.getId(), newsItem.getVideoPid(), lastBarrageId, "");
                    requestItem.setExtraInfo("forward");
                    HttpSender.send(requestItem, barrageLoader);
                    String count = danmuAdapter != null ? String.valueOf(danmuAdapter.getCount()) : "";
                    PlayerHelper.log("wiz_danmu", "query forward: " + lastBarrageId + " | " + count, null);
                    return;
                }
                // Runs when the player is released, the item is gone, or the type has become 2 or
                // 3: the task cancels itself through the stored id.
                TaskScheduler.getInstance().cancel(forwardTaskId);
            }
        };

        // The period is fixed when the task is scheduled, so a new barrageIntervalMs takes effect
        // only through the reschedule in BarrageLoader.
        forwardTaskId = TaskScheduler.getInstance().scheduleAtFixedRate(myRunnable, interval, barrageIntervalMs);
    }

    /**
     * Sets the player's barrage switch for live types: off when the item forbids barrages and on
     * otherwise, while types 2 and 3 keep whatever the player already had.
     */
    private void updateBarrageVisibility() {
        if (player == null || newsItem == null) {
            return;
        }
        if (2 == LiveStatusHelper.getLiveVideoType(newsItem, liveDetail)) {
            return;
        }
        if (3 == LiveStatusHelper.getLiveVideoType(newsItem, liveDetail)) {
            // 回放
            return;
        }
        if (newsItem == null || newsItem.forbid_barrage == 1) {
            if (player != null) {
                // 禁止弹幕
                player.setDanmuSwitch(false, false);
                return;
            }
        }
        if (player != null) {
            player.setDanmuSwitch(true, true);
        }
    }

    /**
     * Makes a new barrage callback and, when forbid_barrage is 0, starts the forward poll and the
     * publisher. setupLiveUi calls this before setupPlayer, so on the first bind the publisher
     * does not exist yet and is first started by onResume.
     */
    public void startBarrageLoop() {
        barrageLoader = new BarrageLoader();
        if (newsItem != null && newsItem.forbid_barrage == 0) {
            // 没有被禁止弹幕
            startOnlineForwardQuery(barrageIntervalMs);
            if (companion != null) {
                companion.start(commentDelayMs);
            }
        }
    }

    /**
     * Mutes only when the user has not unmuted, the screen is not landscape, and any of the remote
     * detail-page mute, the live default-mute value or a muted system stream is set.
     */
    private boolean shouldMute() {
        return !MuteSettings.isUserUnmuted() &&
                !DeviceUtil.isLandscape(activity) && (RemoteConfigManager.getInstance().getConfig().enableDetailPageMute() ||
                RemoteValuesHelper.livePlayDefaultMute() || isSystemMuted());
    }

    /**
     * Called from bindVideoData once newsItem, liveInfo and liveVideos are set. It places the
     * bottom panel under the video and prepares the tip text, then starts barrage polling. The
     * share, card and comment listeners must be built before setupPlayer, which copies them into
     * playerConfig. Share data is refreshed last.
     */
    public void setupLiveUi() {
        playerConfig.type = "LIVE";
        RelativeLayout.LayoutParams marginLp = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        marginLp.setMargins(0, videoHeight, 0, 0);
        bottomContainer.setVisibility(View.VISIBLE);
        // 设置文字提示 点击立即观看
        tipText.setTextColor(activity.getResources().getColor(
                com.tencent.R.color.white));
        String tips = "直播开始了，";
        SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
        // start is the length of the first phrase (6 characters), so the underline runs over the
        // appended phrase only, characters 6 to 12.
        int start = ssb.length();
        tips = "点击立即观看";
        ssb.append(tips);
        ssb.setSpan(new UnderlineSpan(), start, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(ssb);

        startBarrageLoop();

        // Expects the clicked view's tag to hold the share channel as an Integer; a view with no
        // tag only gets the click report.
        shareItemListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() != null) {
                    int shareChannel = (Integer) v.getTag();
                    if (activity != null && newsItem != null) {
                        shareDialog.setContext(activity, newsItem, channelName);
                        shareDialog.doShare(shareChannel);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };

        // Opens the share list with code 101; the snapshot provider asks the activity to take the
        // screenshot that feeds the share.
        shareListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    shareDialog.showShareList(activity, 101, v, new SnapshotProvider() {
                        @Override
                        public void getSnapshot() {
                            if (activity != null) {
                                activity.onSnapShot();
                            }
                        }
                    });
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };

        // 跳转到卡片对应的媒体页
        cpDetailListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newsItem != null && newsItem.card != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("RSS_MEDIA_ITEM", newsItem.card);
                    MediaPageNavigator.openMediaPage(activity, newsItem.card, channelId, "", bundle);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };

        coverCallback = new ResultListener() {

            @Override
            public void onResult(String result, boolean isSend) {
                CommentPublisher.getInstance().publish(buildCommentPublishObj(result), activity);
            }
        };

        // The write button opens the barrage dialog with no bundle, so its text is published as a
        // new comment through coverCallback.
        writeDanmuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanmuDialogFragment.show(activity, null, coverCallback);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // Registers this controller for the player's callbacks before setupPlayer configures the
        // player.
        if (player != null) {
            player.setPlayListener(this);
        }
        // Logs only when both the list item and the detail carry live info; liveDetail is then
        // set, because bindVideoData stores it together with liveInfo.
        if (newsItem != null && newsItem.live_info != null && liveInfo != null) {
            LiveLog.log("LiveVideoPlayController",
                    "普通直播状态，列表页:" +
                            newsItem.live_info.getLive_status() +
                            " 底层页:" + liveInfo.getLive_status() +
                            " getLiveNewsContent返回的服务器当前时间：" +
                            TimeUtil.formatTime(liveDetail.getServerTime()) +
                            " 服务器直播开始时间：" +
                            TimeUtil.formatTime(liveInfo.getStart_time()) +
                            " 服务器直播结束时间：" +
                            TimeUtil.formatTime(liveInfo.getEnd_time())
            );
        }
        setupPlayer(liveInfo, liveVideos, shareListener, shareItemListener);

        new ViewClickListener() {
            @Override
            public void onViewClicked(View view) {
                activity.quitActivity();
            }
        };

        bottomContainer.setBackgroundResource(com.tencent.R.color.color_fafafa);

        updateShareData();
    }

    /**
     * Loads the share dialog with the item, images and channel, then picks the vid used in share
     * reports: the replay vid when the item is replayable, otherwise the live program id,
     * otherwise empty. isReplayable reads newsItem's fields, so an item must be bound.
     */
    public void updateShareData() {
        String[] shareImages = ShareImageHelper.getShareImages(newsItem, null);
        shareDialog.setNewsItem(newsItem, channelName);
        shareDialog.setImageWeiXinQQUrls(shareImages);
        shareDialog.setImageWeiBoQZoneUrls(shareImages);
        shareDialog.setChannelId(channelId);
        String vid = "";
        if (isReplayable(newsItem, liveVideos, liveInfo)) {
            if (liveVideos != null && liveVideos.getReplayVideo() != null
                    && !TextUtils.isEmpty(liveVideos.getReplayVideo().vid)) {
                vid = liveVideos.getReplayVideo().vid;
            }
        } else if (liveVideos != null && liveVideos.getLiveVideo() != null
                && liveVideos.getLiveVideo().broadcast != null && !TextUtils
                .isEmpty(liveVideos.getLiveVideo().broadcast.progid)) {
            vid = liveVideos.getLiveVideo().broadcast.progid;

        }
        // The vid and the activity type are captured now, so later stream switches do not change
        // what the share callback reports until this method runs again.
        final String finalVid = vid;
        final int cacheLiveType = activity.getType();
        // Each share result is reported with vid, news id, pid, target and activity type;
        // intercept returns false, so the dialog completes every share itself.
        ShareDialog.ShareCallback shareCallback = new ShareDialog.ShareCallback() {
            @Override
            public void onShareResult(int result, String shareTo) {
                PropertiesSafeWrapper params = new PropertiesSafeWrapper();
                params.put("vid", finalVid);
                if (newsItem != null) {
                    params.put("newsId", newsItem.id);
                } else {
                    params.put("newsId", "");
                }
                params.put("pid",
                        activity.getVideoParams() != null ? activity.getVideoParams().getPid() : "");
                params.put("boss_share_dialog_click_share_to", shareTo);
                params.put("live_video_type", cacheLiveType);
                BossReporter.reportEvent(Application.getInstance(), "live_share_click", params);
            }

            @Override
            public boolean intercept(int shareItemId) {
                return false;
            }
        };
        shareDialog.setParams(vid, null, newsItem, channelName, channelId, shareCallback);
    }

    /**
     * The activity must be an AbsDetailActivity, since the cast reads its channel id.
     */
    public VideoReportInfo buildReportInfo() {
        VideoReportInfo mVideoReportInfo = new VideoReportInfo(newsItem, ((AbsDetailActivity) activity).mChlid,
                ReportConstants.LIVE_PAGE);
        mVideoReportInfo.live_video_type = LiveStatusHelper.getLiveVideoType(newsItem, liveDetail);
        return mVideoReportInfo;
    }

    /**
     * Restores the page around the small player: it shows the bottom panel, jumps the barrage list
     * to its end, re-shows a due tip after 1 s, puts back the item title, clears the full-screen
     * flag and re-enables slide-back.
     */
    public void showInnerScreen() {
        if (floatContainer != null) {
            floatContainer.onInnerScreen();
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        if (danmuListView != null && danmuAdapter != null) {
            danmuListView.setSelection(danmuAdapter.getCount());
        }
        showTipDelayed(isTipVisible, 1000);
        if (newsItem != null) {
            updateTitle(newsItem.getTitle());
        }
        DeviceUtil.setFullScreenFlag(activity, false);
        activity.disableSlide(false);
    }

    /**
     * Hides the bottom panel and re-shows a due tip. A replaying item with a card is titled with
     * the card name. A paused player resumes when the current config allows resume on show. The
     * full-screen flag is set and slide-back is disabled.
     */
    public void showFullScreen() {
        if (floatContainer != null) {
            floatContainer.onFullScreen();
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
        showTipDelayed(isTipVisible, 1000);
        if (newsItem != null) {
            CpInfo card = newsItem.card;
            if (card != null && isReplaying) {
                updateTitle(card.getName());
            }
        }
        if (player.isPaused() && playerConfig.showOnResume) {
            player.resumeView();
            player.start();
        }
        DeviceUtil.setFullScreenFlag(activity, true);
        activity.disableSlide(true);
    }

    public void refreshCoverAgain() {
        refreshCover();
    }

    /**
     * Only stops the cover's status poll; resumeLiveStatusQuery starts it again.
     */
    public void refreshCover() {
        if (roseCover != null) {
            roseCover.stopStatusQuery();
        }
    }

    public void getVideoFrame() {
        if (player != null) {
            player.getVideoFrame();
        }
    }

    public boolean isPlayingAd() {
        if (player != null) {
            return player.isPlayingAD();
        }
        return false;
    }

    /**
     * Runs on the UI thread whichever thread calls it. With auto-play enabled, Wi-Fi or a
     * free-data plan mutes first when shouldMute says so and then auto-starts; another available
     * network shows the mobile-data tip, whose play action goes to the player; with no network,
     * nothing happens.
     */
    public void tryAutoPlay() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!isAutoPlayEnabled() || player == null) {
                    return;
                }
                if (PlayerHelper.isWifi() || DataPlanManager.getInstance().isFreeData()) {
                    if (shouldMute()) {
                        player.mute();
                        if (showMuteHint) {
                            TipsToast.getInstance().showTip("默认为你静音播放");
                            showMuteHint = false;
                        }
                    }
                    player.autoStart();

                } else if (NetworkStatus.isAvailable()) {
                    // The player must also implement PlayStarter, or this cast throws
                    // ClassCastException.
                    new NetworkTipsController.Builder(activity)
                            .setPlayStarter((PlayStarter) player)
                            .setListener(LiveVideoPlayController.this)
                            .setSource(pageTitle)
                            .execute();
                }
            }
        });
    }

    public void resetControlView() {
        if (videoInfoView != null) {
            videoInfoView.reset();
        }
    }

    /**
     * Switches the player to the live stream. It does nothing unless the data has live info and a
     * live video with a broadcast. It stops playback and creates a new publisher and a new cover,
     * the cover going on the info view only. It then rebuilds videoParams with the live vid, pid
     * and like count, starts status polling and handles screen type 1. It does not start playback
     * itself.
     */
    private void setupLiveBroadcast(LiveVideoDetailData fetchData) {
        if (player == null) {
            return;
        }
        if (fetchData == null || fetchData.getLiveInfo() == null
                || fetchData.getLiveVideos() == null || fetchData.getLiveVideos().getLiveVideo() == null
                || fetchData.getLiveVideos().getLiveVideo().broadcast == null) {
            // 获取不到直播相关的视频信息
            return;
        }

        isReplaying = true;
        isLiveActive = true;

        player.stop();
        companion = new LiveDanmuPublisher();
        roseCover = new RoseVideoCover(activity);
        videoInfoView.setCoverView(roseCover);
        // Screen type 1 makes the video vertical: it opens in 3002 with ads off, while other types
        // keep ads on and update the container's vertical flag.
        boolean isVertical = 1 == fetchData.getLiveVideos()
                .getLiveVideo().getScreenType();
        this.isVertical = isVertical;

        playerConfig.verticalVideo = isVertical;
        playerConfig.fullScreen = isVertical;
        playerConfig.controlsVisible = true;
        playerConfig.showOnResume = true;
        playerConfig.showTitleBar = true;
        playerConfig.showProgressBar = true;
        playerConfig.shareListener = shareListener;
        playerConfig.fullscreenShareClickListener = shareItemListener;
        playerConfig.cpClickListener = cpDetailListener;
        playerConfig.cpHeadClickListener = cpHeadClickListener;
        if (!playerConfig.fullScreen) {
            floatContainer.setIsVerticalVideo(playerConfig.verticalVideo);
        }

        paramsBuilder = new VideoParams.Builder().createBuilder(videoParams);
        paramsBuilder.setVid(fetchData.getLiveVideos().getLiveVideo().broadcast.getProgid());
        paramsBuilder.setPid(fetchData.getLiveVideos().getLiveVideo().getPid());
        paramsBuilder.setVideoType(true);
        paramsBuilder.setZanCount(String.valueOf(fetchData.getLiveInfo().getUpNum()));
        if (newsItem != null) {
            if (!TextUtils.isEmpty(newsItem.title)) {
                paramsBuilder.setTitle(newsItem.title);
            }
            paramsBuilder.setAllowDanmu(newsItem.forbid_barrage == 0);
        }
        paramsBuilder.setAdOn(false);
        paramsBuilder.setSupportVR(fetchData.getLiveVideos().getLiveVideo().isSupportVR());
        paramsBuilder.setFormatList(fetchData.getLiveVideos().getLiveVideo().getFormatList());
        paramsBuilder.setScreenType(fetchData.getLiveVideos().getLiveVideo().getScreenType());
        paramsBuilder.setItem(newsItem).setChannel(channelId);
        videoParams = paramsBuilder.create();
        if (newsItem != null) {
            // Polling is keyed by the item's id and chlid, so it starts only when an item is
            // bound.
            broadcastProgid = fetchData.getLiveVideos().getLiveVideo().broadcast.getProgid();
            startLiveStatusPolling();
        }

        if (isVertical) {
            player.setViewState(3002);
            player.setAdConfig(false);
        } else {
            player.setAdConfig(true);
        }
        videoInfoView.setCoverImage(fetchData.getLiveVideos().getLiveVideo().getImg(), "");

        if (companion != null) {
            companion.setCallback(this);
        }

        new VideoReportInfo(newsItem, ((AbsDetailActivity) activity).mChlid, ReportConstants.LIVE_PAGE).live_video_type =
                LiveStatusHelper.getLiveVideoType(newsItem, fetchData);
        player.setVideoParams(videoParams);
        player.setViewConfig(playerConfig);
        LiveLog.log("LiveVideoPlayController",
                "更新后普通直播播放的vid:" + fetchData.getProgid() + " pid:" + fetchData.getPid());
    }

    // 已结束的直播是否可以回放
    private boolean isReplayable(Item newsItem, LiveVideos liveVideos, LiveInfo mLiveInfo) {
        // Article type "111" counts as replayable by itself; otherwise the item must be a video
        // live with live_status 3 and a replay video. newsItem must not be null here.
        return "111".equals(newsItem.articletype) ||
                (newsItem.isVideoLive() && mLiveInfo != null && 3 == mLiveInfo.live_status && liveVideos != null
                        && liveVideos.getReplayVideo() != null
                );
    }

    /**
     * True for a video live with live_status 1 whose live video has a non-empty broadcast program
     * id; setupPlayer tests it first and, when true, shows a preview video or a cover rather than
     * the stream.
     */
    private boolean isBroadcastLive(Item newsItem, LiveInfo liveInfo, LiveVideos liveVideos) {
        return newsItem != null && newsItem.isVideoLive() && liveVideos != null &&
               liveVideos.getLiveVideo() != null && liveVideos.getLiveVideo().broadcast != null &&
               !TextUtils.isEmpty(liveVideos.getLiveVideo().broadcast.progid) && liveInfo != null
                && 1 == liveInfo.live_status;
    }

    /**
     * Sends one live-status request; its reply reaches applyLiveStatus through LiveStatusCallback.
     */
    public void setupItemPreview(LiveVideoDetailData fetchData, Item newsItem) {
        if (fetchData == null || newsItem == null) {
            return;
        }
        sendLiveStatusRequest(fetchData, newsItem);
    }

    /**
     * Keeps the params and the visible title in step; each part is skipped while null.
     */
    public void updateTitle(String title) {
        if (videoParams != null) {
            videoParams.updateTitle(title);
        }
        if (videoInfoView != null) {
            videoInfoView.setTitle(title);
        }
    }

    public void updatePvCount(String pvCount) {
        if (videoParams != null) {
            videoParams.updatePvCount(pvCount);
        }
        if (videoInfoView != null) {
            videoInfoView.setPvCount(pvCount);
        }
    }

    public void updateZanCount(String count, String iconStyle) {
        if (videoInfoView != null) {
            videoInfoView.setZanCount(count, iconStyle);
        }
    }

    /**
     * 发送直播状态的请求
     */
    private void sendLiveStatusRequest(LiveVideoDetailData fetchData, Item newsItem) {
        // The request is keyed by the detail's program id plus the item's id and channel, and its
        // reply goes to liveHttpCallback.
        if (fetchData == null || newsItem == null) {
            return;
        }

        HttpRequest requestItem = RequestFactory.getInstance().buildVideoLiveStatusRequest(fetchData
                .getProgid(), newsItem.getId(), newsItem.getChlid());
        HttpSender.send(requestItem, liveHttpCallback);
    }

    public void setBroadcastList(List<BroadCast> broadcastLists) {

        // A null or empty list leaves the info view's video list as it was.
        if (broadcastLists == null || broadcastLists.isEmpty() || videoInfoView == null) {
            return;
        }

        videoInfoView.setVideoList(broadcastLists);

    }

    public void setCoverUrl(String life_img) {

        if (videoInfoView != null) {
            videoInfoView.setCoverUrl(life_img);
        }
    }

    /**
     * 切换播放的地址
     */
    public void setupBroadcastCast(BroadCast broadCast) {
        if (player != null) {
            player.switchVideo(broadCast);
        }
    }

    /**
     * Sets up the player for a bare item with no stream data. Title and counts are blank, ads,
     * barrages and recommendations are off, and controls, title bar and progress bar are hidden.
     * The item's cover is shown with a play button in place of a spinner.
     * playerConfig.verticalVideo keeps its earlier value.
     */
    public void setupPlayerFromItem(Item mItem) {
        if (mItem == null) {
            return;
        }
        videoParams = new VideoParams.Builder()
                .setTitle("")
                .setVideoType(false)
                .setCpInfo(null)
                .setZanCount("")
                .setPvCount("")
                .setAllowRecommend(false)
                .setAdOn(false)
                .setAllowDanmu(false)
                .setItem(mItem)
                .setChannel(channelId).create();

        playerConfig.fullScreen = false;
        playerConfig.controlsVisible = false;
        playerConfig.showOnResume = false;
        playerConfig.showTitleBar = false;
        playerConfig.showProgressBar = false;
        playerConfig.cpHeadClickListener = cpHeadClickListener;
        if (player != null) {
            player.setVideoParams(videoParams);
            player.setViewConfig(playerConfig);
            floatContainer.setIsVerticalVideo(playerConfig.verticalVideo);
            // 用最新的封面图
            videoInfoView.setCoverImage(LiveCoverHelper.getCoverUrl(mItem), "");

            // The spinner is hidden and the play button shown only when the player's cover is a
            // RoseVideoCover.
            if (player.getCoverView() instanceof RoseVideoCover) {
                player.getCoverView().setProgressBarState(false);
                ((RoseVideoCover) player.getCoverView()).showPlayButton();
            }

        }
    }

    /**
     * Checks three cases in order: live status 1 with a broadcast shows the preview video, or a
     * cover with start-time text when there is none; then a replayable item plays its replay;
     * otherwise the in-progress stream plays when it has a program id. Each branch sets liveType,
     * isVertical, playerConfig and videoParams and hands them to the player. The first and third
     * branches create the publisher, and only the third starts status polling.
     */
    private void setupPlayer(LiveInfo broadcastInfo, LiveVideos liveVideos,
                             View.OnClickListener onClickListener,
                             View.OnClickListener onItemClickListener) {
        if (player == null) {
            return;
        }
        isLiveAvailable = true;
        playerConfig.shareListener = onClickListener;
        // 正在直播
        if (isBroadcastLive(newsItem, broadcastInfo, liveVideos)) {

            isReplaying = false;
            liveType = 1;
            isLiveAvailable = false;
            if (liveVideos != null && liveVideos.getPreviewVideo() != null) {
                isLiveActive = true;
                boolean isVertical = 1 == liveVideos.getPreviewVideo().getScreenType();
                // This flag stays false for the preview even when the preview is vertical.
                // setFullScreenState and onVideoStop then treat it as horizontal, while
                // playerConfig.verticalVideo follows the preview.
                this.isVertical = false;

                playerConfig.verticalVideo = isVertical;
                playerConfig.fullScreen = false;
                playerConfig.controlsVisible = false;
                playerConfig.showOnResume = false;
                playerConfig.showTitleBar = false;
                playerConfig.showProgressBar = true;
                playerConfig.showAdLayer = true;
                playerConfig.shareListener = onClickListener;
                playerConfig.fullscreenShareClickListener = onItemClickListener;
                playerConfig.cpClickListener = cpDetailListener;
                playerConfig.cpHeadClickListener = cpHeadClickListener;
                playerConfig.showCover = true;
                floatContainer.setIsVerticalVideo(playerConfig.verticalVideo);

                // The fourth setVid argument, which the other branches fill with the item title,
                // is a fixed preview label here.
                videoParams = new VideoParams.Builder().
                        setVid(liveVideos.getPreviewVideo().getVid(), newsItem.FadCid,
                                false, "直播预告片")
                        .setCpInfo(newsItem.card)
                        .setSupportVR(liveVideos.getPreviewVideo().isSupportVR())
                        .setFormatList(liveVideos.getPreviewVideo().getFormatList())
                        .setPvCount("" + onlineTotal)
                        .setAdOn(false)
                        .setAllowDanmu(false)
                        .setScreenType(liveVideos.getPreviewVideo().getScreenType())
                        .setItem(newsItem)
                        .setChannel(channelId)
                        .create();
                player.setVideoParams(videoParams);
                player.setViewConfig(playerConfig);

                roseCover.setReplayStatus();
                videoInfoView.setCoverImage(liveVideos.getPreviewVideo().getImg(), "");
                player.setAdConfig(false);
                tryAutoPlay();
                LiveLog.log("LiveVideoPlayController",
                        "普通直播预告片vid:" + liveVideos.getPreviewVideo().getVid());
            } else {
                // With no preview, isLiveActive false keeps onPause from requesting resume after
                // playback ends, and the cover shows the start time from getPreviewText.
                isLiveActive = false;
                // 预览图
                playerConfig.verticalVideo = false;
                playerConfig.fullScreen = false;
                playerConfig.controlsVisible = false;
                playerConfig.showOnResume = false;
                playerConfig.showTitleBar = false;
                playerConfig.showProgressBar = false;
                playerConfig.showAdLayer = false;
                playerConfig.shareListener = onClickListener;
                playerConfig.fullscreenShareClickListener = onItemClickListener;
                playerConfig.cpClickListener = cpDetailListener;
                playerConfig.cpHeadClickListener = cpHeadClickListener;
                player.setViewConfig(playerConfig);
                floatContainer.setIsVerticalVideo(playerConfig.verticalVideo);
                this.isVertical = false;


                roseCover.setPreViewText(getPreviewText());
                player.setAdConfig(false);
                if (liveVideos.getLiveVideo() != null) {
                    videoInfoView.setCoverImage(liveVideos.getLiveVideo().getImg(), "");
                }
                LiveLog.log("LiveVideoPlayController",
                        "普通直播没有预告片");

            }
            // The publisher exists in both preview cases, so onResume can start it and forward
            // results have somewhere to go before the stream starts.
            companion = new LiveDanmuPublisher();
            companion.setCallback(this);
        }
        // 回放
        else if (isReplayable(newsItem, liveVideos, broadcastInfo)) {
            liveType = 3;
            // isReplayable can be true from article type alone, so the replay video is checked
            // again; without one, the branch stops with only liveType changed.
            if (null == liveVideos || liveVideos.getReplayVideo() == null) {
                return;
            }
            clearLiveTimer();
            isReplaying = true;
            isLiveActive = true;
            boolean isVertical = 1 ==
                    liveVideos.getReplayVideo().getScreenType();
            this.isVertical = isVertical;

            playerConfig.verticalVideo = isVertical;
            playerConfig.fullScreen = isVertical;
            playerConfig.controlsVisible = true;
            playerConfig.showOnResume = false;
            playerConfig.showAdLayer = true;
            playerConfig.showTitleBar = true;
            playerConfig.showProgressBar = true;
            playerConfig.shareListener = onClickListener;
            playerConfig.fullscreenShareClickListener = onItemClickListener;
            playerConfig.cpClickListener = cpDetailListener;
            playerConfig.cpHeadClickListener = cpHeadClickListener;
            if (!playerConfig.fullScreen) {
                floatContainer.setIsVerticalVideo(playerConfig.verticalVideo);
            }
            videoParams = new VideoParams.Builder()
                    .setVid(liveVideos.getReplayVideo().vid, newsItem.FadCid,
                            false, newsItem.title)
                    .setCpInfo(newsItem.card)
                    .setPvCount("" + onlineTotal)
                    .setAdOn(false)
                    .setSupportVR(liveVideos.getReplayVideo().isSupportVR())
                    .setFormatList(liveVideos.getReplayVideo().getFormatList())
                    .setAllowDanmu(newsItem.forbid_barrage == 0)
                    .setZanCount(broadcastInfo == null ? "" : String.valueOf(broadcastInfo.getUpNum()))
                    .setScreenType(liveVideos.getReplayVideo().getScreenType())
                    .setItem(newsItem)
                    .create();
            player.setVideoParams(videoParams);
            player.setViewConfig(playerConfig);
            roseCover.setReplayStatus();
            videoInfoView.setCoverImage(liveVideos.getReplayVideo().getImg(), "");
            if (isVertical) {
                player.setViewState(3002);
                player.setAdConfig(false);
            } else {
                player.setAdConfig(true);
            }

            tryAutoPlay();
            LiveLog.log("LiveVideoPlayController",
                    "回放或者点播的vid:" + liveVideos.getReplayVideo().getVid());

            // 调试模式下模拟直播结束
            if (DeviceUtil.isDebug() && LiveDebugSettings.isMockLiveEnd()) {
                // Calls whenLivingStateChanged(0) 3000 ms later, as if the live had ended.
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        whenLivingStateChanged(0);
                    }
                }, 3000L);
            }
        }
        // 直播中
        else {
            // Requires live info and a non-empty broadcast program id; otherwise only liveType is
            // set and the player keeps its earlier configuration.
            liveType = 2;
            if (broadcastInfo != null && liveVideos != null
                    && liveVideos.getLiveVideo() != null && liveVideos.getLiveVideo().broadcast != null
                    && !TextUtils.isEmpty(liveVideos.getLiveVideo().broadcast.progid)) {
                clearLiveTimer();
                isReplaying = true;
                isLiveActive = true;
                companion = new LiveDanmuPublisher();
                roseCover = new RoseVideoCover(activity);
                videoInfoView.setCoverView(roseCover);
                boolean isVertical = 1 ==
                        liveVideos.getLiveVideo().getScreenType();
                this.isVertical = isVertical;

                playerConfig.verticalVideo = isVertical;
                playerConfig.fullScreen = isVertical;
                playerConfig.controlsVisible = true;
                playerConfig.showOnResume = true;
                playerConfig.showTitleBar = true;
                playerConfig.showProgressBar = true;
                playerConfig.shareListener = onClickListener;
                playerConfig.fullscreenShareClickListener = onItemClickListener;
                playerConfig.cpClickListener = cpDetailListener;
                playerConfig.cpHeadClickListener = cpHeadClickListener;
                if (!playerConfig.fullScreen) {
                    floatContainer.setIsVerticalVideo(playerConfig.verticalVideo);
                }
                videoParams = new VideoParams.Builder().
                        setVid(liveVideos.getLiveVideo().broadcast.progid, newsItem.FadCid,
                                true, newsItem.title)
                        .setCpInfo(newsItem.card)
                        .setPid(liveVideos.getLiveVideo().pid)
                        .setPvCount("" + onlineTotal)
                        .setAdOn(false)
                        .setAllowDanmu(newsItem.forbid_barrage == 0)
                        .setZanCount(String.valueOf(broadcastInfo.getUpNum()))
                        .setSupportVR(liveVideos.getLiveVideo().isSupportVR())
                        .setFormatList(liveVideos.getLiveVideo().getFormatList())
                        .setScreenType(liveVideos.getLiveVideo().getScreenType())
                        .setItem(newsItem)
                        .create();
                broadcastProgid = liveVideos.getLiveVideo().broadcast.getProgid();
                startLiveStatusPolling();
                if (companion != null) {
                    companion.setCallback(this);
                }
                if (isVertical) {
                    player.setViewState(3002);
                    player.setAdConfig(false);
                } else {
                    player.setAdConfig(true);
                }
                player.setVideoParams(videoParams);
                player.setViewConfig(playerConfig);
                // The cover label is the list item's total viewer count, or empty when the item
                // has no live info.
                videoInfoView.setCoverImage(liveVideos.getLiveVideo().getImg(),
                        newsItem.live_info != null ? "" +
                                newsItem.live_info.total_viewers : "");
                LiveLog.log("LiveVideoPlayController",
                        "普通直播直播中的vid:" + liveVideos.getLiveVideo().broadcast.progid
                                + " pid:" + liveVideos.getLiveVideo().pid);
            }
        }
    }

    /**
     * Merges a status reply into liveDetail and decides from the server clock. With current 1000,
     * start 900 and end 2000 the live is on: with no preview and no vertical live video it
     * switches to the stream at once, otherwise it shows the tip and waits for a tap. With start
     * 1100 and current 1000 the live is marked unavailable. A current time past the end marks it
     * available when liveDetail is bound.
     */
    private void applyLiveStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }

        com.tencent.news.model.pojo.LiveInfo broadcastInfo = liveStatus.getLiveInfo();
        LiveVideos liveVideos = liveStatus.getVideos();
        // Only a reply carrying a live video replaces liveDetail's videos; otherwise the old ones
        // stay and the gap is logged.
        if (liveVideos != null) {
            if (liveVideos.getLiveVideo() != null) {
                if (liveDetail != null) {
                    liveDetail.setLiveVideos(liveVideos);
                    LiveLog.log("LiveVideoPlayController",
                            "更新后直播的vid:" + liveDetail.getProgid() + " 直播的pid:" + liveDetail.getPid());
                }
            } else {
                LiveLog.log("LiveVideoPlayController",
                        "getVideoLiveStatus返回的videos中live为空");
            }
        } else {
            LiveLog.log("LiveVideoPlayController",
                    "getVideoLiveStatus返回的videos为空");
        }

        if (broadcastInfo != null) {
            LiveTime mLiveTime = broadcastInfo.getLiveTime();

            long currTime = StringUtil.parseLong(mLiveTime.getTimeCurr());
            long startTime = StringUtil.parseLong(mLiveTime.getTimeStart());
            long endTime = StringUtil.parseLong(mLiveTime.getTimeEnd());
            LiveLog.log("LiveVideoPlayController",
                    "getVideoLiveStatus更新后服务器当前时间：" +
                            mLiveTime.getTimeCurr() +
                            " 服务器直播开始时间：" +
                            mLiveTime.getTimeStart() +
                            " 服务器直播结束时间：" +
                            mLiveTime.getTimeEnd());

            // The start time written here is what getPreviewText later reads and multiplies by
            // 1000, so that method takes it as seconds.
            if (liveDetail != null && liveDetail.getLiveInfo() != null) {
                liveDetail.getLiveInfo().setStart_time(startTime);
                liveDetail.setServerTime(currTime);
            }

            if (currTime >= startTime && currTime <= endTime) { // 正在直播的

                if (liveDetail != null && liveDetail.getLiveVideos() != null) {
                    if (liveDetail.getLiveVideos().getPreviewVideo() == null
                            && (liveDetail.getLiveVideos().getLiveVideo() == null
                            || 1 != liveDetail.getLiveVideos().getLiveVideo()
                            .getScreenType())) {
                        setupLiveBroadcast(liveDetail);
                    } else {
                        // 有预告片或竖屏直播时，提示用户点击观看
                        isTipVisible = true;

                        showTipDelayed(isTipVisible, 0);

                        // On a tap, the tip hides and the player switches to the stream from
                        // liveDetail as it is at tap time.
                        tipText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                tipText.setVisibility(View.GONE);
                                isTipVisible = false;
                                setupLiveBroadcast(liveDetail);
                                ClickReporter.getInstance().reportClick(v);
                            }
                        });
                    }
                    clearLiveTimer();

                    isLiveAvailable = true;
                }
                LiveLog.log("LiveVideoPlayController",
                        "getVideoLiveStatus直播已开始");
            } else if (startTime > currTime) {

                int compared = (startTime - currTime < 10 ? -1 : (startTime
                        - currTime == 10 ? 0 : 1));

                isLiveAvailable = false;
                LiveLog.log("LiveVideoPlayController",
                        "getVideoLiveStatus直播未开始");
            } else {
                if (liveDetail != null) {
                    clearLiveTimer();
                    isLiveAvailable = true;
                }
            }
        }
    }

    /**
     * Takes epoch milliseconds. Past times, and future times later than tomorrow, use the
     * month-day hour:minute pattern in the China locale. A future time today shows only hour and
     * minute. A time that lands today after subtracting 24 h gets the "tomorrow" prefix. With now
     * at 10:00, today at 20:00 gives just the time, and tomorrow at 09:00 gives the prefix plus
     * the time.
     */
    public static String formatLiveDate(long date) {
        String timeString = (new SimpleDateFormat("M月dd日 HH:mm", Locale.CHINA))
                .format(date);
        if (date < System.currentTimeMillis()) {
            return timeString;
        } else {
            if (DateUtils.isToday(date)) {
                return StringUtil.formatHourMinute(date);
            } else if (DateUtils.isToday(date - 1000 * 60 * 60
                    * 24)) {
                return "明天 " + StringUtil.formatHourMinute(date);
            } else {
                return timeString;
            }
        }
    }

    /**
     * Always hides the tip first. When it is requested and playerView exists, a task posted for
     * delay ms sets its top margin to the player view's height minus 30 dp, brings it to front and
     * shows it; the height is read inside that task, not at call time.
     */
    private void showTipDelayed(final boolean isTipVisible, int delay) {
        if (tipText != null) {

            tipText.setVisibility(View.GONE);
            if (playerView != null && isTipVisible) {
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        ((RelativeLayout.LayoutParams) tipText.getLayoutParams()).topMargin = playerView
                                .getHeight() - DeviceUtil.dp2px(30);
                        tipText.bringToFront();
                        tipText.setVisibility(View.VISIBLE);
                    }
                }, delay);
            }
        }
    }

    private String getShareChannelName(int result) {
        String shareChannel = "";
        switch (result) {
            case 0:
                shareChannel = "sina";
                break;
            case 1:
                shareChannel = "qq_zone";
                break;
            case 3:
                shareChannel = "wx_friend";
                break;
            case 4:
                shareChannel = "wx_circle";
                break;
            case 5:
                shareChannel = "qq";
                break;
        }
        return shareChannel;
    }

    /**
     * requestLogin invokes it only from a successful login.
     */
    public interface LoginSuccessCallback {
        void onSuccess();
    }

    /**
     * Starts the cover's status poll, whose results go to statusListener; it needs a program id, a
     * bound item and a cover.
     */
    private void startLiveStatusPolling() {
        LiveStatusHelper.log("@LiveVideoPlayController, startGetVideoLiveStatus()");
        if (!TextUtils.isEmpty(broadcastProgid) && newsItem != null && roseCover != null) {
            roseCover.startStatusQuery(broadcastProgid,
                    newsItem.getId(), newsItem.getChlid(), false, statusListener);
        }
    }

    /**
     * Same start conditions as startLiveStatusPolling; onResume calls it so that polling stopped
     * by refreshCover or onDestroy runs again on return.
     */
    public void resumeLiveStatusQuery() {
        if (!TextUtils.isEmpty(broadcastProgid) && newsItem != null && roseCover != null) {
            roseCover.startStatusQuery(broadcastProgid,
                    newsItem.getId(), newsItem.getChlid(), false, statusListener);
        }
    }

    public boolean isLiveAvailable() {
        return isLiveAvailable;
    }

    /**
     * Entry point for page data. A missing item, detail, live info or video set shows an error
     * toast and closes the activity. Otherwise it stores everything, takes the online count, sets
     * the player's barrage switch and runs setupLiveUi. bindDanmuView must come after, since it
     * closes the activity while newsItem is null.
     */
    public void bindVideoData(Item item, String channelName, String channelId, LiveVideoDetailData data) {
        if (item == null || data == null || data.getLiveInfo() == null || data.getLiveVideos() == null) {
            TipsToast.getInstance().showTip("视频数据错误，请稍后重试");
            activity.quitActivity();
            return;
        }
        this.newsItem = item;
        this.channelName = channelName;
        this.liveDetail = data;
        this.liveInfo = data.getLiveInfo();
        this.liveVideos = data.getLiveVideos();
        if (liveInfo != null) {
            onlineTotal = liveInfo.getOnline_total();
        }
        this.channelId = channelId;
        updateBarrageVisibility();
        setupLiveUi();
    }

    /**
     * Finds the list and footer tips inside the given view, makes them transparent, and builds the
     * adapter with reply and footer handlers. Barrages are then opened or shown as forbidden from
     * the item's forbid flag. Opening starts the welcome/prepare query only if bindVideoData has
     * already created barrageLoader.
     */
    public void bindDanmuView(LiveVideoPeopleSayView peopleSayView) {
        if (newsItem == null || peopleSayView == null) {
            TipsToast.getInstance().showTip("视频数据错误，请稍后重试");
            activity.quitActivity();
            return;
        }
        this.danmuLayout = (PullToRefreshFrameLayout) peopleSayView
                .findViewById(R.id.danmu_list_layout);
        this.footTips = (RoseCommentFootTips) peopleSayView.findViewById(R.id.scroll_bottom);
        danmuLayout.applyFrameLayoutTheme();
        danmuLayout.setTransparentBg();
        danmuListView = danmuLayout.getPullRefreshListView();
        danmuListView.setCacheColorHint(0);
        danmuListView.setSelector(com.tencent.R.drawable.transparent_pic);
        danmuListView.setOnClickFootViewListener(this);
        danmuAdapter = getDanmuAdapterNew();
        danmuAdapter.setOnDanmuStateListener(danmuStateListener);
        danmuAdapter.setCommentType(1);
        danmuListView.setAdapter(danmuAdapter);
        danmuListView.setOnScrollPositionListener(danmuAdapter);

        danmuAdapter.setReplyListener(new LiveVideoDanmuAdapter.ReplyListener() {
            @Override
            public void onReply(View replyButton, Bundle bundle, VideoEntry d) {
                DanmuDialogFragment.show(activity, bundle, coverCallback);
            }

            @Override
            public void onReplyLongClick(View replyButton, Bundle bundle, VideoEntry d) {

            }
        });
        footTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                danmuListView.setSelection(danmuAdapter.getCount());
                footTips.setVisibility(View.GONE);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        danmuLayout.setBackgroundResource(com.tencent.R.color.color_fafafa);
        PlayerHelper.log("wiz_danmu",
                "init: forbid_barrage= " + newsItem.forbid_barrage
                        + " | id= " + newsItem.getId() + " | title= " + newsItem.getTitle(), null);
        toggleDanmu(newsItem.forbid_barrage == 0);
    }

    /**
     * Opening happens once, through isDanmuOpened, and only after bindDanmuView has made the
     * views. It shows the list, load-more footer and write button, starts the prepare query and
     * turns barrages on in params, player and info view. Closing shows the forbidden state, hides
     * the button, cancels the welcome task and turns barrages off, and it runs on every call.
     */
    private void toggleDanmu(boolean toEnable) {
        if (toEnable) {
            if (isDanmuOpened) {
                return;
            }
            if (danmuLayout == null) {
                return;
            }
            isDanmuOpened = true;
            danmuLayout.showState(0);
            danmuListView.setFootViewAddMore(true, false, false);
            writeDanmuButton.setVisibility(View.VISIBLE);
            if (barrageLoader != null) {
                barrageLoader.startPrepareQuery();
            }
            if (videoParams != null) {
                videoParams.setAllowDanmuDirect(true);
                videoParams.setAllowDanmuLogic();
                if (player != null) {
                    player.setRemoteConfig(videoParams.getAllowDanmu(), videoParams.getAllowRecommend());
                }
                if (videoInfoView != null) {
                    videoInfoView.setVideoParams(videoParams);
                }
            }
        } else {
            isDanmuOpened = false;
            danmuLayout.showForbidState(R.drawable.live_ic_forbid, "无声胜有声");
            danmuListView.setFootViewAddMore(false, false, false);
            writeDanmuButton.setVisibility(View.GONE);
            if (barrageLoader != null) {
                barrageLoader.cancelPrepareTask();
            }
            if (videoParams != null) {
                videoParams.setAllowDanmuDirect(false);
                if (player != null) {
                    player.setRemoteConfig(false, videoParams.getAllowRecommend());
                }
                if (videoInfoView != null) {
                    videoInfoView.setVideoParams(videoParams);
                }
            }
        }

    }

    /**
     * Reads danmuListView, footTips and newsItem, so bindDanmuView calls it only after finding
     * those views.
     */
    public LiveVideoDanmuAdapter getDanmuAdapterNew() {
        return new LiveVideoDanmuAdapter(activity, danmuListView, footTips, false, newsItem);
    }

    public VideoUiView getVideoInfoView() {
        return videoInfoView;
    }

    /**
     * Gives 0 once the player has been released.
     */
    public int getViewState() {
        return player != null ? player.getViewState() : 0;
    }

    /**
     * Raises the container only when it is attached and visible.
     */
    public void bringPlayerToFront() {
        if (floatContainer != null && floatContainer.getParent() != null
                && floatContainer.getVisibility() == View.VISIBLE) {
            floatContainer.bringToFront();
        }
    }

    public long getCurrentPosition() {
        if (videoInfoView != null) {
            return videoInfoView.getCurrentPosition();
        }
        return 0L;
    }

    /**
     * Stays false until the info view exists, then reports the open flag.
     */
    public boolean isDanmuEnabled() {
        if (videoInfoView != null) {
            return isDanmuOpened;
        }
        return false;
    }

    public void setAboutView(LiveVideoAboutView aboutView) {
        this.aboutView = aboutView;
    }

    public int getLiveType() {
        return liveType;
    }

    public View getPlayerView() {
        return playerView;
    }

    public String getCachedTitle() {
        return StringUtil.emptyIfNull(cachedTitle);
    }

    public String getPluginVid() {
        return player != null ? player.getPluginVid() : "";
    }

    /**
     * start_time is taken in seconds and turned into milliseconds (3600 becomes 3600000) before
     * formatting. A negative value, or any Throwable thrown while formatting, gives the generic
     * not-started text.
     */
    public String getPreviewText() {
        if (liveDetail != null && liveDetail.getLiveInfo() != null) {
            try {
                new SimpleDateFormat("MM-dd HH:mm");
                long startTime = liveDetail.getLiveInfo().start_time;
                if (startTime >= 0L) {
                    return "直播将于" + formatLiveDate(startTime * 1000L) + "开始";
                }
            } catch (Throwable e) {
            }
        }
        return "直播未开始";
    }

    public String getPageTitle() {
        return StringUtil.emptyIfNull(pageTitle);
    }

    public FloatVideoContainer getFloatContainer() {
        return floatContainer;
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public VideoPlayController getPlayer() {
        return player;
    }

    /**
     * Reapplies the fixed colours used at set-up to whichever views are bound, and redraws the
     * barrage rows.
     */
    public void applyTheme() {
        if (tipText != null) {
            tipText.setTextColor(activity.getResources().getColor(com.tencent.R.color.white));
        }
        if (bottomContainer != null) {
            bottomContainer.setBackgroundResource(com.tencent.R.color.color_fafafa);
        }
        if (danmuLayout != null) {
            danmuLayout.setBackgroundResource(com.tencent.R.color.color_fafafa);
        }
        if (danmuAdapter != null) {
            danmuAdapter.notifyDataSetChanged();
        }
    }

    public void resetState() {
    }

    /**
     * @param whichPlayer 1为主 2为副
     */
    @Override
    public void onVideoStop(int whichPlayer, int errorCode, String errorMsg) {
        LiveStatusHelper.logStatus("[@LiveVideoPlayController.onVideoStop]errWhat:" + whichPlayer
                + "/errCode:" + errorCode + "/errMsg" + StringUtil.emptyIfNull(errorMsg)
                + "/vertical:" + isVertical);
        if (0 != errorCode) {
            TipsToast.getInstance().showError(errorMsg);
            if (player != null) {
                if (isVertical) {
                    player.setViewState(3002);
                } else {
                    player.setViewState(3001);
                }
            }
        }
        if (activity != null) {
            activity.onVideoStop();
        }
        if (PlayerErrorHelper.isLiveOver(whichPlayer, errorCode)) {
            LiveStatusHelper.logStatus("Live Over From errWhat and errCode");
            whenLivingStateChanged(0);
        }
    }

    /**
     * Builds the share screenshot. The window is drawn below the status bar on a theme-coloured
     * bitmap the size of the screen minus the status bar. The video frame is painted on top, moved
     * by the container scroll in 3001, by the player view's position in 3003, or left at 0,0
     * otherwise. The bitmap goes to the share dialog and capture helper and is saved as PNG on a
     * background task. Any exception shows an error toast.
     */
    @Override
    public void onVideoFrameReady(Bitmap coverBitmap) {
        if (activity == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        if (decorView == null || player == null) {
            return;
        }
        try {
            int statusHeight = DeviceUtil.getStatusBarHeight(activity);
            // With a 1080×2340 screen and a 72-pixel status bar, the bitmap is 1080×2268 and the
            // decor view is drawn moved up 72 pixels.
            final Bitmap decorViewReady = Bitmap.createBitmap(DeviceUtil.getScreenWidth(),
                    DeviceUtil.getScreenHeight() - statusHeight, Bitmap.Config.ARGB_8888);
            Canvas decorViewCanvas = new Canvas(decorViewReady);
            decorViewCanvas.drawColor(ThemeManager.getInstance().getColor(activity, R.color.timeline_home_bg_color));
            // Save and restore confine the upward shift to the decor drawing, so the frame is
            // placed in unshifted bitmap coordinates.
            int saveCount = decorViewCanvas.save();
            decorViewCanvas.translate(0, -statusHeight);
            decorView.draw(decorViewCanvas);
            decorViewCanvas.restoreToCount(saveCount);
            if (coverBitmap != null) {
                int targetX = 0;
                int targetY = 0;
                int playerState = player.getViewState();
                if (playerState == 3001) {
                    targetY = -floatContainer.getScrollY();
                } else if (player.getViewState() == 3003) {
                    targetX = playerView.getLeft();
                    targetY = playerView.getTop();
                }
                Matrix localMatrix = new Matrix();
                localMatrix.postTranslate(targetX, targetY);
                decorViewCanvas.drawBitmap(coverBitmap, localMatrix, null);
            }
            shareDialog.setDoodle(decorViewReady);
            TaskExecutor.execute(new NamedTask("LiveVideoPlayController#saveBitmapPNG") {
                @Override
                public void run() {
                    FileUtil.saveBitmapPng(decorViewReady, StoragePaths.dooImageFile, 100);
                }
            });
            ShareDataCache.put("share_data_doodle", shareDialog.mShareData);

            if (activity.getScreenCaptureHelper() != null) {
                activity.getScreenCaptureHelper().setCapturedBitmap(decorViewReady);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            TipsToast.getInstance().showError("截图失败\n请稍后再试");
        }
    }

    /**
     * A vertical video always takes the full-screen path whatever state is reported; for other
     * videos only 3002 and 3001 change the page.
     */
    @Override
    public void onViewStateChanged(int viewState) {
        if (viewState == 3002 || isVertical) {
            activity.fullscreen();
            showFullScreen();
        } else if (viewState == 3001) {
            activity.innerScreen();
            showInnerScreen();
        }
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public boolean shouldIntercept(VideoPlayer video) {
        return false;
    }

    /**
     * Keeps the container's vertical flag in step with whatever config the player reports.
     */
    @Override
    public void onViewConfigChanged(PlayerViewConfig config) {
        if (floatContainer != null && config != null) {
            floatContainer.setIsVerticalVideo(config.verticalVideo);
        }
    }

    /**
     * Entries released by the publisher are appended to the list once bindDanmuView has made the
     * adapter.
     */
    @Override
    public void onDanmuReady(VideoEntry danmu) {
        if (danmuAdapter != null) {
            danmuAdapter.addDanmu(danmu);
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        PlayerHelper.log("wiz_danmu", "onDanmuStateChanged: " + enabled + " | " + newsItem.getId()
                + " | " + newsItem.getTitle(), null);
    }

    @Override
    public boolean onDismiss2(BaseNetworkTipsView commonTipsView) {
        return player != null && player.onDismiss2(commonTipsView);
    }

    @Override
    public boolean onPlayClick(BaseNetworkTipsView commonTipsView) {
        return player != null && player.onPlayClick(commonTipsView);
    }

    /**
     * Tells the activity that playback started and whether it is an ad; nothing is sent after the
     * player is released.
     */
    @Override
    public void onVideoStart() {
        if (player != null) {
            activity.onVideoStart(isPlayingAd());
        }
    }

    /**
     * Hands the living state and the bound item to the info view; debugCount rises only while the
     * debug mock for live end is enabled.
     */
    private void whenLivingStateChanged(int livingState) {
        LiveStatusHelper.logStatus("@LiveVideoPlayController#whenLivingStateChanged(" + livingState
                + ") / debugcount:" + debugCount);
        // 调试模式下第三次回调时模拟直播结束
        if (DeviceUtil.isDebug() && LiveDebugSettings.isMockLiveEnd()) {
            ++debugCount;
            if (debugCount == 3) {
                livingState = 0;
                LiveStatusHelper.log("@LiveVideoPlayController,debugCount bingo. change to 0");
            }
        }
        if (videoInfoView != null) {
            videoInfoView.setLivingStateChanged(livingState, newsItem);
        }
    }

    /**
     * Handles the one-off status reply: only a VIDEO_LIVE tag with a LiveStatus body is applied to
     * the page.
     */
    public class LiveStatusCallback implements HttpCallback {
        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {
            clearLiveTimer();
        }

        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String statusCode) {
            clearLiveTimer();
        }

        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, Object response) {
            if (null == httpRequest || null == response) {
                return;
            }
            HttpTagDispatch.HttpTag type = (HttpTagDispatch.HttpTag) httpRequest.getTag();
            if (HttpTagDispatch.HttpTag.VIDEO_LIVE.equals(type) && (response instanceof LiveStatus)) {
                applyLiveStatus((LiveStatus) response);
            }
        }
    }

    /**
     * A single callback for all barrage requests, told apart by extra info: "prepare" fills an
     * empty list, "forward" feeds new barrages to the publisher and may reschedule the poll, and
     * any other value is treated as backward and prepends older rows.
     */
    public class BarrageLoader implements HttpCallback {
        public String prepareTaskId;

        /**
         * An empty id means no welcome task was scheduled, so there is nothing to cancel.
         */
        public void cancelPrepareTask() {
            if (StringUtil.isNullOrEmpty(prepareTaskId)) {
                return;
            }
            TaskScheduler.getInstance().cancel(prepareTaskId);
        }

        /**
         * Runs only while the list is empty. It schedules two welcome lines after 1 s, added only
         * if the list is still empty then, and sends the first barrage request. A non-empty reply
         * cancels the welcome task and replaces what is listed; tip rows here and in that reply
         * carry videoId -2.
         */
        public void startPrepareQuery() {
            if (danmuAdapter.getCount() != 0) {
                return;
            }

            // 弹幕为空时先显示欢迎语
            prepareTaskId = TaskScheduler.getInstance().runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (danmuAdapter.getCount() != 0) {
                        return;
                    }
                    VideoEntry message = new VideoEntry();
                    message.desc = "欢迎来到聊天室...";
                    message.videoId = -2;
                    danmuAdapter.addTipDanmu(message);

                    message = new VideoEntry();
                    message.desc = "大家正在陆续进场中...";
                    message.videoId = -2;
                    danmuAdapter.addTipDanmu(message);
                    danmuAdapter.notifyDataSetChanged();
                }
            }, 1000);

            HttpRequest requestItem = RequestFactory
                    .getInstance().buildBarrageListRequest("news_live_main", newsItem.getCommentid(),
                            newsItem.getId(), newsItem.getVideoPid(), "", "");
            requestItem.setExtraInfo("prepare");
            HttpSender.send(requestItem, this);
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {

        }

        /**
         * Only backward failures touch the footer: no connection, access or timeout errors call
         * setFootViewAddMore(false, true, false), and other errors call (true, false, false).
         * Prepare and forward failures leave the list alone, and the forward poll keeps running.
         */
        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String httpErrMsg) {
            if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_BARRAGE_LIST)) {
                String extraInfo = (String) httpRequest.getExtraInfo();
                if ("backward".equals(extraInfo)) {
                    if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)
                            || HttpCode.ERROR_NET_ACCESS.equals(httpCode)
                            || HttpCode.ERROR_NET_TIMEOUT.equals(httpCode)) {
                        danmuListView.setFootViewAddMore(false, true, false);
                    } else {
                        danmuListView.setFootViewAddMore(true, false, false);
                    }
                }
            }
        }

        /**
         * Every barrage reply first decides whether barrages are allowed: a forbid flag, or the
         * debug switch, closes the panel and stops; otherwise the panel opens. The interval
         * follows: update_interval 5 gives 5000 ms, while 2 or 0 gives the 3000 ms floor.
         */
        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, Object httpData) {
            if (httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_BARRAGE_LIST)) {
                BarrageResult result = (BarrageResult) httpData;
                if (result == null) {
                    return;
                }

                if (result.isForbidBarrage() || (DeviceUtil.isDebug() && DanmuDebugSettings.isDanmuForbidden())) {
                    toggleDanmu(false);
                    return;
                }

                toggleDanmu(true);

                int processedInterval = Math.max(result.update_interval * 1000, 3000);
                boolean intervalChanged = barrageIntervalMs != processedInterval;
                if (intervalChanged) {
                    PlayerHelper.log("wiz_danmu",
                            "intervalChanged: " + barrageIntervalMs + " | " + processedInterval, null);
                }
                barrageIntervalMs = processedInterval;

                ArrayList<VideoEntry> newList = new ArrayList<VideoEntry>();
                if (result.comments != null) {
                    ArrayList<VideoEntry> fromServer = parseComments(result.comments.barrage);
                    if (fromServer != null) {
                        newList.addAll(fromServer);
                    }
                }

                String extraInfo = (String) httpRequest.getExtraInfo();
                if ("prepare".equals(extraInfo)) {
                    PlayerHelper.log("wiz_danmu",
                            "received prepare: " + newList.size() + " | " + intervalChanged, null);

                    if (!newList.isEmpty()) {
                        TaskScheduler.getInstance().cancel(prepareTaskId);

                        danmuAdapter.clearAll();
                        if (!StringUtil.isEmpty(result.default_barrage)) {
                            VideoEntry empty = new VideoEntry();
                            empty.desc = result.default_barrage;
                            empty.videoId = -2;
                            danmuAdapter.addTipDanmu(empty);
                        }
                        danmuAdapter.addDanmuList(newList);
                        danmuAdapter.notifyDataSetChanged();
                        // The newest barrage is the last element, so its reply id becomes the
                        // forward cursor.
                        lastBarrageId = String.valueOf(newList.get(newList.size() - 1).videoId);
                        danmuListView.setSelection(danmuAdapter.getCount());
                        danmuListView.setFootViewAddMore(true, true, false);
                    }
                } else if ("forward".equals(extraInfo)) {
                    PlayerHelper.log("wiz_danmu",
                            "received forward: " + newList.size() + " | " + intervalChanged, null);

                    if (!newList.isEmpty()) {
                        lastBarrageId = String.valueOf(newList.get(newList.size() - 1).videoId);
                        if (companion != null) {
                            companion.addPending(newList);
                            companion.onDanmuListChanged(newList);
                        }
                    }
                    // The new interval is also the first delay, so the next forward request comes
                    // one new period later.
                    if (intervalChanged) {
                        TaskScheduler.getInstance().cancel(forwardTaskId);
                        startOnlineForwardQuery(barrageIntervalMs);
                    }
                } else {
                    // has_more_old equal to 1 keeps the load-more footer active. After prepending
                    // n rows, selecting position n plus the header count, offset by the more-bar
                    // height, keeps the previous top row in view; 20 older rows with 1 header
                    // select position 21.
                    boolean more = result.comments != null && result.comments.has_more_old == 1;
                    PlayerHelper.log("wiz_danmu",
                            "received backward: " + newList.size() + " | " + more, null);

                    if (!newList.isEmpty()) {
                        danmuAdapter.insertDanmuList(0, newList);
                        danmuAdapter.notifyDataSetChanged();
                        danmuListView.setFootViewAddMore(true, more, false);
                        danmuListView
                                .setSelectionFromTop(newList.size()
                                                + danmuListView.getHeaderViewsCount(),
                                        danmuListView
                                                .getMoreBarHeight());
                    } else {
                        danmuListView.setFootViewAddMore(true, false, false);
                    }
                }
            }
        }

        /**
         * Skips null entries and those missing a comment id, reply id or content. Both ids must be
         * decimal numbers, as Long.parseLong throws NumberFormatException otherwise. The comment
         * id is stored in updateTime, the reply id in videoId, the head URL in title and the nick
         * in cover, and valid marks rows owned by the logged-in user.
         */
        private ArrayList<VideoEntry> parseComments(Comment[] comments) {
            if (comments == null) {
                return null;
            }

            UserInfo loginInfo = UserInfoManager.getUserInfo();
            ArrayList<VideoEntry> newList = new ArrayList<VideoEntry>();
            for (Comment comment : comments) {
                // 忽略无效的评论
                if (comment != null && !StringUtil.isEmpty(comment.commentid)
                        && !StringUtil.isEmpty(comment.reply_id)
                        && !StringUtil.isEmpty(comment.reply_content)) {
                    VideoEntry data = new VideoEntry();
                    data.updateTime = Long.parseLong(comment.commentid);
                    data.videoId = Long.parseLong(comment.reply_id);
                    data.desc = comment.reply_content;
                    data.valid = CommentViewHelper.isCommentOwner(comment, loginInfo);
                    data.title = comment.getHeadUrl();
                    data.cover = comment.getNick();
                    newList.add(data);
                }
            }
            return newList;
        }
    }

    /**
     * The request id is "request_publish" plus the current millisecond time; the comment goes to
     * the item's comment id with the page title, and newsItem is read directly, so an item must be
     * bound.
     */
    private CommentPublishObj buildCommentPublishObj(String content) {
        return new CommentPublishObj("request_publish"
                + System.currentTimeMillis(), 1, 0, false,
                false, false, false, false, "", "news_live_main",
                "qqcomment", content, "", "",
                newsItem.getCommentid(), "", pageTitle, "", "", "",
                "", "", "", "", "", "", "", "", "", "", new LocationItem(),
                null, newsItem, "");
    }

    /**
     * Starts login with CLEAR_TOP and the tips screen turned off; the callback runs only from
     * onLoginSuccess.
     */
    private void requestLogin(Context context, final LoginSuccessCallback callback) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("com.tencent.news.login_is_show_tips", false);

        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {

            @Override
            public void onLoginSuccess(String sInfo) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        }).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setContext(context).setExtras(bundle));

    }

    /**
     * Uses the pressed colour when on and the no-colour resource otherwise; a null view is
     * ignored.
     */
    private void setViewBackground(View v, boolean isOn) {
        if (v == null) {
            return;
        }
        ThemeManager.getInstance().setBackgroundColor(activity, v, isOn ?
                R.color.comment_text_pressed_color : com.tencent.R.color.none_color);
    }

    /**
     * The view that holds the player on the page.
     */
    public View getContentView() {
        return getFloatContainer();
    }

    /**
     * Unlike the two-argument overload, it sends no status request and only configures the player
     * from the item.
     */
    public void setupItemPreview(Item item) {
        setupPlayerFromItem(item);
    }
}

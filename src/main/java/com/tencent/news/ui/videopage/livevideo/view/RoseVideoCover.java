/*
 * Runs the cover of a live video. loadVideo or startStatusQuery starts a repeating TaskScheduler
 * job that requests the live status at once and then every 30 seconds. Each response passes
 * through httpListener into updateLiveStatus, which branches on the retcode; for "0",
 * checkLiveTime compares the server's current time with the start and end times. The outcome sets
 * the status text, the enabled state and visibility of the play buttons, and the cover opacity,
 * and is reported as a code to CoverStatusListener. The polling callbacks and the public setters
 * share liveRunning, replayable, autoPlay and errorTipEnabled. Polling stops through
 * cancelPendingFetch on detach, on an ended live, or through stopStatusQuery.
 */
package com.tencent.news.ui.videopage.livevideo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.LiveStatus;
import com.tencent.news.model.pojo.LiveTime;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.system.Application;
import com.tencent.news.video.view.PlayButtonView;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.renews.network.base.command.HttpCode;

import app.log.upload.UploadLog;
import app.article.meta.RemoteConfigHelper;
import tips.toast.TipsToast2;
import app.util.DateUtils2;
import app.netutil.StringUtils;
import app.news.request.NewsRequestFactory;
import app.player.tips.VideoReportHelper;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;
import app.net.config.RequestHelper;
import app.download.config.TaskScheduler;
import report.api.click.ClickReporter;

import java.sql.Timestamp;

public class RoseVideoCover extends CoverView {

    public static final String TAG = "RoseVideoCover";
    public ImageButton floatSmallButton;
    public ImageButton playSmallButton;
    public TextView statusText;
    public PlayButtonView playButton2;
    public LinearLayout floatCover;
    /**
     * Set by onCoverStateComplete and cleared by onCoverStateLoading; resetState reads it to
     * decide whether the float cover is shown again.
     */
    public boolean floatCoverShown = false;
    public boolean liveAvailable = true;
    /**
     * Consumed once: the first in-range response that finds a play listener clears it and
     * simulates a click.
     */
    public boolean autoPlay = false;

    public Long liveTime;
    public String liveInfo;

    public View.OnClickListener playClickListener = null;
    /**
     * Read by resetState to decide whether the big play button comes back after a reset.
     */
    public boolean liveRunning = false;

    /**
     * The request built by the most recent poll, kept so that cancelPendingFetch and
     * scheduleVideoFetch can mark it cancelled.
     */
    public HttpRequest liveCommand;

    public boolean errorTipEnabled = true;

    /**
     * Token returned by scheduleRepeating; a non-null value means a polling job is active.
     */
    public String pendingFetchToken;

    public CoverStatusListener statusListener;

    public String coverImageUrl;

    public LiveCountDownTimer liveTimer;
    /**
     * Cleared after the first valid status response, so checkLiveTime can reveal the play button
     * only on that first response.
     */
    public boolean replayable = true;

    /**
     * Codes sent to onStatusChanged. loadVideo also sends -1 for an empty vid, and that value has
     * no constant here.
     */
    public interface CoverStatusListener {

        int STATUS_END = 0;
        int STATUS_RUNNING = 1;
        int STATUS_LIMIT = -2;
        int STATUS_NOT_EXIST = -3;
        int STATUS_ERROR = -4;

        void onStatusChanged(int status, String subStatus);
    }

    public RoseVideoCover(Context context) {
        super(context);
    }

    /**
     * True only when a remote config exists and its liveTabAutoPlay equals 1; a missing config
     * means no auto play.
     */
    private boolean isAutoPlayEnabled() {
        boolean result = false;
        RemoteConfig conf = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (conf != null) {
            int liveTabAutoPlay = conf.liveTabAutoPlay;
            if (liveTabAutoPlay == 1) {
                result = true;
            }
        }
        return result;
    }

    public class LiveCountDownTimer extends CountDownTimer {

        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // do nothing
        }

        /**
         * When the countdown ends, switches the cover to the running state: hides the status text,
         * enables both play controls and reports STATUS_RUNNING. Ticks do nothing.
         */
        @Override
        public void onFinish() {
            statusText.setText(R.string.live_video_running);
            statusText.setVisibility(View.GONE);
            liveRunning = true;
            playSmallButton.setEnabled(true);
            playButton2.setEnabled(true);
            playButton2.setVisibility(View.VISIBLE);
            if (statusListener != null) {
                statusListener.onStatusChanged(CoverStatusListener.STATUS_RUNNING, "");
            }
        }
    }

    /**
     * Timestamp.valueOf accepts only the JDBC "yyyy-[m]m-[d]d hh:mm:ss[.f]" form and throws
     * IllegalArgumentException otherwise. It reads the time in the device's default zone and
     * returns epoch milliseconds.
     */
    private Long parseTimestamp(String timestamp) {
        return Timestamp.valueOf(timestamp).getTime();
    }

    // 更新直播状态
    private void updateLiveStatus(LiveStatus liveStatus) {
        // getRetCode is not null-checked here; httpListener calls this only after it has filtered
        // out null and empty retcodes.
        if (liveStatus == null) {
            return;
        }
        UploadLog.logVerbose("rose cover", "@RoseVideoCover.setVideoLiveStatus, retcode:" + liveStatus.getRetCode());

        // "0" goes to the time-window check. "-1" means the live does not exist, and "-2" or "-3"
        // means a limit. Any other code leaves the UI unchanged.
        if (liveStatus.getRetCode().equals("0")) {
            checkLiveTime(liveStatus);
        }

        if (liveStatus.getRetCode().equals("-1")) {
            liveAvailable = false;
            statusText.setText(R.string.live_video_not_exist);
            statusText.setVisibility(View.VISIBLE);
            liveRunning = false;
            playSmallButton.setEnabled(false);
            playButton2.setEnabled(false);
            playButton2.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            if (statusListener != null) {
                statusListener.onStatusChanged(CoverStatusListener.STATUS_NOT_EXIST,
                        getResources().getString(R.string.live_video_not_exist));
            }
        }
        if (liveStatus.getRetCode().equals("-3") || liveStatus.getRetCode().equals("-2")) {
            liveAvailable = false;
            statusText.setText(R.string.live_video_limit);
            statusText.setVisibility(View.VISIBLE);
            liveRunning = false;
            playSmallButton.setEnabled(false);
            playButton2.setEnabled(false);
            playButton2.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            if (statusListener != null) {
                statusListener.onStatusChanged(CoverStatusListener.STATUS_LIMIT,
                        getResources().getString(R.string.live_video_limit));
            }
            TipsToast2.getInstance().showTips(Application.getInstance().getResources().getString(R.string.live_video_limit_tips));
        }
    }

    @Override
    public void initViews(Context context) {
        // Inflates the cover and binds the inherited views (loadingProgress, coverImage) along
        // with this class's own controls.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rose_video_cover, this);
        loadingProgress = findViewById(R.id.video_load_progress);
        coverImage = (AsyncImageView) findViewById(R.id.video_cover);
        floatCover = (LinearLayout) findViewById(R.id.video_float_cover);
        floatSmallButton = (ImageButton) findViewById(R.id.video_float_small);
        playSmallButton = (ImageButton) findViewById(R.id.video_play_small);
        statusText = (TextView) findViewById(R.id.video_status);
        playButton2 = (PlayButtonView) findViewById(R.id.video_play_btn);
        playButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // The big play button starts hidden; a status response, setPlayButtonState, resetState or
        // setReplayStatus reveals it.
        playButton2.setVisibility(View.GONE);
        isLoadingHidden = true;
        setLoadingAnimated(true);

    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the poll and the timer before detaching, so no later response updates a view
        // that is off the window.
        cancelPendingFetch();
        cancelLiveTimer();
        super.onDetachedFromWindow();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        return;
    }

    /**
     * Any exception, such as missing live info or a badly formatted timestamp, is caught and
     * printed, and the UI stays as it was.
     */
    private void checkLiveTime(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }

        try {
            LiveTime liveTime = liveStatus.getLiveInfo().getLiveTime();
            final long timeStart = parseTimestamp(liveTime.getTimeStart());
            final long timeEnd = parseTimestamp(liveTime.getTimeEnd());
            final long timeCurr = parseTimestamp(liveTime.getTimeCurr());
            UploadLog.logVerbose("rosecover", "[@RoseVideoCover.code0]now:" + timeCurr + "/start:" + timeStart + "/end:" +
                    timeEnd + "/mListener:" + (statusListener == null ? "null" : ""));
            boolean isOutOfTimeRange = true;
            // 在直播时间范围内
            if (timeCurr >= timeStart && timeCurr <= timeEnd) {
                liveAvailable = true;
                statusText.setText(R.string.live_video_running);
                statusText.setVisibility(View.GONE);
                liveRunning = true;
                // The button is shown only if replayable is set and alwaysHidePlayButton is not.
                // With hardware acceleration on and remote auto play enabled, the button and the
                // progress view are left as they are.
                if (replayable && (!alwaysHidePlayButton)) {
                    if(!VideoReportHelper.isHardwareAccelerated()) {
                        playButton2.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                    }else if (!isAutoPlayEnabled()) {
                        playButton2.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
                //自动播放时点击直接进入播放，不自动播放使能点击状态
                if (autoPlay &&(playClickListener != null)) {
                    autoPlay = false;
                    playClickListener.onClick(playSmallButton);
                } else {
                    playButton2.setEnabled(true);
                    playSmallButton.setEnabled(true);
                }
                isOutOfTimeRange = false;
                if (statusListener != null) {
                    statusListener.onStatusChanged(CoverStatusListener.STATUS_RUNNING, "");
                }
                // 当前时间大于开始时间, 但大于结束时间
            } else if (timeStart <= timeCurr) {
                liveAvailable = false;
                statusText.setText(R.string.live_video_end);
                liveRunning = false;
                cancelPendingFetch();
                statusText.setVisibility(View.VISIBLE);
                playSmallButton.setEnabled(false);
                playButton2.setEnabled(false);
                playButton2.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                if (statusListener != null) {
                    statusListener.onStatusChanged(CoverStatusListener.STATUS_END,
                            getResources().getString(R.string.live_video_end));
                }
                if (autoPlay) {
                    TipsToast2.getInstance().showTips(Application.getInstance().getResources().getString(R.string.live_video_end));
                }
                // 直播未开始
            } else {
                liveAvailable = true;
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("直播将于" + DateUtils2.parseShanghaiTime(timeStart + "") + "开始");
                playButton2.setEnabled(false);
                playButton2.setVisibility(View.GONE);
                liveRunning = false;
                playSmallButton.setEnabled(false);

                loadingProgress.setVisibility(View.GONE);
            }
            // The ended and not-started branches leave this true and dim the cover to 0.6 opacity;
            // the running branch sets it back to full opacity.
            if (isOutOfTimeRange) {
                // 将封面压暗
                if (coverImage != null) {
                    coverImage.setAlpha(0.6f);
                }
            } else {
                if (coverImage != null) {
                    coverImage.setAlpha(1f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayButtonState(boolean show, int detailPageOrderAll) {
        playButtonVisible = show;
        if (show) {
            floatSmallButton.setVisibility(View.VISIBLE);
            playButton2.setVisibility(View.VISIBLE);
            playSmallButton.setVisibility(View.VISIBLE);
            // Only the value 3003 also reveals the float cover. Hiding hides the float cover and
            // the big button, but leaves both small buttons as they were.
            if (detailPageOrderAll == 3003) {
                floatCover.setVisibility(View.VISIBLE);
            }
        } else {
            floatCover.setVisibility(View.GONE);
            playButton2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCoverImage(String url) {
        // The URL is stored only when the image view exists; setCoverImage(Bitmap) reuses it when
        // it is given a null bitmap.
        if (coverImage != null) {
            coverImageUrl = url;
            coverImage.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.transparent);
        }
    }

    @Override
    public void setCoverImage(Bitmap bitmap) {
        // A null bitmap reloads the last URL stored. Unlike the URL overload, this does not check
        // coverImage, so the view must already be bound.
        if (bitmap == null) {
            coverImage.setUrl(coverImageUrl, ImageType.SMALL_IMAGE, R.drawable.transparent);
        } else {
            coverImage.setBitmapWithResetUrl(bitmap);
        }
    }

    /**
     * Resets the per-load flags and the listener on each call. A non-empty vid starts polling; an
     * empty vid shows an error tip and reports status -1.
     */
    public void loadVideo(final String vid, String roomId, String liveId, boolean autoPlay, CoverStatusListener
            statusListener) {
        this.autoPlay = autoPlay;
        this.statusListener = statusListener;
        errorTipEnabled = true;
        replayable = true;
        if (!StringUtils.isEmpty(vid)) {
            liveAvailable = true;
            // scheduleVideoFetch replaces any job already running, so calling loadVideo again does
            // not stack pollers.
            scheduleVideoFetch(vid, roomId, liveId);

            if (autoPlay) {
                statusText.setText(getResources().getText(R.string.live_video_fetching));
                statusText.setVisibility(View.VISIBLE);
            }
        } else {
            TipsToast2.getInstance().showErrorTips("抱歉，该视频暂时无法获取");
            if (statusListener != null) {
                statusListener.onStatusChanged(-1, "vid is null or empty");
            }
        }

    }

    /**
     * Clears the token so the next scheduleVideoFetch sees no active job. It flags the in-flight
     * request as cancelled but keeps the liveCommand reference.
     */
    public void cancelPendingFetch() {
        final TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.cancel(pendingFetchToken);
        if (TextUtils.isEmpty(pendingFetchToken)) {
            // do nothing.
        }
        pendingFetchToken = null;
        if (liveCommand != null) {
            liveCommand.setCancelled(true);
        }
    }

    /**
     * A job that already exists is cancelled and its request dropped before the new one starts, so
     * each cover runs one poll at a time.
     */
    private void scheduleVideoFetch(final String vid, final String roomId, final String liveId) {
        if (pendingFetchToken != null) {
            TaskScheduler.getInstance().cancel(pendingFetchToken);
            if (liveCommand != null) {
                liveCommand.setCancelled(true);
                liveCommand = null;
            }
        }
        final TaskScheduler scheduler = TaskScheduler.getInstance();
        // 每30秒重新请求一次直播状态
        pendingFetchToken = scheduler.scheduleRepeating(new Runnable() {
            @Override
            public void run() {
                liveCommand = NewsRequestFactory.getInstance().createLiveStatusRequest(vid, roomId, liveId);
                RequestHelper.sendRequest(liveCommand, httpListener);
            }
        }, 0L, 30000L);
    }

    @Override
    public void setDuration(String duration) {
        if (durationButton != null && !StringUtils.isEmpty(duration)) {
            durationButton.setText(duration);
        }
    }

    @Override
    public void resetState() {
        super.resetState();

        floatSmallButton.setVisibility(View.VISIBLE);

        if (liveRunning && !alwaysHidePlayButton) {
            playButton2.setVisibility(View.VISIBLE);
        } else {
            playButton2.setVisibility(View.GONE);
        }

        setCoverImageState(true);

        playSmallButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        playButtonVisible = true;

        if (floatCoverShown) {
            floatCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnPlayClickListener(View.OnClickListener listener) {
        this.playClickListener = listener;
        setOnRetryClickListener(listener);
    }

    @Override
    public void onCoverStateComplete() {
        floatCover.setVisibility(View.VISIBLE);
        floatCoverShown = true;

    }

    @Override
    public void onCoverStateLoading() {
        if (floatCover.getVisibility() == View.VISIBLE) {
            floatCover.setVisibility(View.GONE);
        }
        floatCoverShown = false;
    }

    @Override
    public void onCoverStateError() {
        return;
    }

    /**
     * Handles only responses tagged VIDEO_LIVE. A null or empty retcode skips the status update
     * but still stops the loading animation.
     */
    public final HttpCallback httpListener = new HttpCallback() {

        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, Object data) {
            if (httpRequest != null) {
                switch ((HttpTagDispatch.HttpTag)httpRequest.getTag()) {
                case VIDEO_LIVE:
                    LiveStatus liveStatus = (LiveStatus) data;
                    if (liveStatus != null && liveStatus.getRetCode() != null && liveStatus.getRetCode().length() >
                            0) {
                        if (liveStatus.getRetCode().equals("-3") || liveStatus
                                .getRetCode().equals("-2")) {
                            if (errorTipEnabled) {
                                TipsToast2.getInstance().showTips("由于版权限制\n您无法观看该视频");
                            }
                        }
                        errorTipEnabled = false;
                        updateLiveStatus(liveStatus);
                        // Set false only after updateLiveStatus has run, so checkLiveTime on the
                        // first response still sees replayable as true.
                        replayable = false;
                    }
                    setLoadingAnimated(false);
                    break;
                default:
                    break;
                }
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {
            if (errorTipEnabled) {
                TipsToast2.getInstance().showTips("网络发生问题\n请您稍后再试");
            }
            loadingProgress.setVisibility(View.GONE);
            errorTipEnabled = false;
            if (statusListener != null) {
                statusListener.onStatusChanged(CoverStatusListener.STATUS_ERROR, msg);
            }
            setLoadingAnimated(false);
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {
            if (errorTipEnabled) {
                TipsToast2.getInstance().showTips("网络发生问题\n请您稍后再试");
            }
            loadingProgress.setVisibility(View.GONE);
            errorTipEnabled = false;
            if (statusListener != null) {
                statusListener.onStatusChanged(CoverStatusListener.STATUS_ERROR, "");
            }
            setLoadingAnimated(false);
        }
    };

    @Override
    public boolean canShowCover() {
        return true;
    }

    /**
     * 多路直播相关
     */
    public void setStatusFinish() {
        statusText.setText(R.string.live_video_end);
        liveRunning = false;
        cancelPendingFetch();
        statusText.setVisibility(View.VISIBLE);
        playSmallButton.setEnabled(false);
        playButton2.setEnabled(false);
        playButton2.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        if (statusListener != null) {
            statusListener.onStatusChanged(CoverStatusListener.STATUS_END,
                    getResources().getString(R.string.live_video_end));
        }
    }

    /**
     * Stops checkLiveTime from revealing the play button on later responses.
     */
    public void disableReplay() {
        replayable = false;
        loadingProgress.setVisibility(GONE);
    }

    public void cancelLiveTimer() {
        if (liveTimer != null) {
            liveTimer.cancel();
            liveTimer = null;
        }
    }

    /**
     * Switches the cover to replay: it drops the listener so later responses notify no one, sets
     * full opacity and shows the play button. Polling is not cancelled here.
     */
    public void setReplayStatus() {
        errorTipEnabled = true;
        replayable = true;
        statusListener = null;
        if (coverImage != null) {
            coverImage.setAlpha(1f);
        }
        statusText.setText(R.string.live_replay_text);
        statusText.setVisibility(View.GONE);
        liveRunning = true;
        playButton2.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    public void setCoverImageResid(int resid) {
        if (coverImage != null) {
            coverImage.setImageResource(resid);
        }
    }

    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_COVER_LIVE;
    }

    /**
     * Shows the given text in the status line; a later status response can overwrite it.
     */
    public void setPreViewText(String text) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(text);
    }

    /**
     * The live's countdown stops with the page.
     */
    public void release() {
        cancelLiveTimer();
    }

    public void stopStatusQuery() {
        cancelPendingFetch();
    }

    /**
     * Same as loadVideo, including the polling restart and the flag reset.
     */
    public void startStatusQuery(final String vid, String roomId, String liveId, boolean autoPlay, CoverStatusListener listener) {
        loadVideo(vid, roomId, liveId, autoPlay, listener);
    }

    public void showPlayButton() {
        setReplayStatus();
    }

    /**
     * The live page's listener of the cover's live status.
     */
    public interface LiveStatusListener extends CoverStatusListener {
    }
}

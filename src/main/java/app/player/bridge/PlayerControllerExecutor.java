/*
 * Connects a video player to its on-screen controller view. It builds the controller through
 * ControllerFactory, gives it one set of listeners, and turns taps, drags and seek-bar moves into
 * calls on VideoPlayController. A Handler runs two loops: message 1 refreshes the seek bar about
 * once per playback second while the controller is requested, and message 0 hides the controller
 * after a delay while playback runs. Touch handling keeps shared gesture state in fields (down
 * point, last point, gesture mode, seek target); ACTION_DOWN resets it, and ACTION_UP or
 * ACTION_CANCEL commits and clears it. setVideoPlayer must run before touches arrive, and
 * updateDuration before progress math, because durationMs stays -1 until then.
 */
package app.player.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.tencent.news.R;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.view.controllerview.BaseNormalVideoControllerView;
import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;

import androidx.annotation.Nullable;

import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import app.video.report2.VideoEventReporter;
import g.p.e0.r2.callback.ChangeListener;
import g.p.e0.r2.callback.ResultListener;
import app.video.ui.ControllerFactory;
import app.player.tips.VideoReportHelper;
import app.video.player.ui.config.ViewConfig;
import video.playback.tips.NetworkTipsController;
import video.playback.tips.NetworkTipsController.PlayStarter;
import player.toast.ProgressToast;
import player.toast.VolumeToast;
import app.video.player.ui.view.PlayerView;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handler's messages run on the Looper of the thread that called the constructor. They read
 * and write the same unsynchronized fields as the listeners, so construct this on the thread that
 * delivers the view's events.
 */
public class PlayerControllerExecutor {

    public static final String TAG = "PlayerControllerExecutor";

    /**
     * Handler message: hide the controller.
     */
    public static final int STATE_HIDDEN = 0;
    /**
     * Handler message: refresh the progress while the controller is shown.
     */
    public static final int STATE_VISIBLE = 1;

    /**
     * Values of gestureMode. The touch code compares against the literals 0 to 3 rather than these
     * names, so keep both in step. Mode 3 takes the velocity path on ACTION_UP.
     */
    public static final int GESTURE_NONE = 0;
    public static final int GESTURE_VERTICAL = 1;
    public static final int GESTURE_SEEK = 2;
    public static final int GESTURE_FLING = 3;

    /**
     * Measured in pixels per second, because computeXVelocity asks the tracker for units of 1000
     * ms.
     */
    public static final int FLING_THRESHOLD_VELOCITY = 800;

    /**
     * Auto-hide delay. Several places write the literal 2400 instead of this name.
     */
    public static final long CONTROLLER_HIDE_DELAY_MS = 2400L;
    /**
     * Same factor as the literal 0.125 that scales finger movement into view rotation in
     * ACTION_MOVE. For example, a 40 px drag rotates by -5.
     */
    public static final float SWIPE_RATIO = 0.125F;
    /**
     * Window for the double-tap check in handleTapEvent, and also the delay before a single tap's
     * action runs.
     */
    public static final long DOUBLE_TAP_INTERVAL_MS = 200L;

    /**
     * Read once at class load from the Application instance, so Application.getInstance() must
     * already return a context when this class is first used.
     */
    public static final float TOUCH_SLOP = ViewConfiguration.get(
            Application.getInstance()).getScaledTouchSlop();

    /**
     * Formatted duration text shown next to the current position.
     */
    public String currentVid;
    /**
     * Player status saved when the panel is opened.
     */
    public int statusBeforePanel;
    /**
     * Set by setViewConfig. handleTapEvent and applyPlayerConfig read this copy, while
     * isLiveConfig and isVerticalConfig read the player's own view config.
     */
    public ViewConfig viewConfig;
    public VideoPlayController videoPlayer;
    /**
     * Obtained lazily by addVelocityMovement and recycled at the end of each gesture, so it is
     * null between gestures.
     */
    public VelocityTracker velocityTracker;
    /**
     * Progress toast shown during a horizontal seek drag. refreshHelpers fills it, so it stays
     * null until setVideoPlayer runs with a controller view.
     */
    public ProgressToast screenSwitchHelper;
    /**
     * Finger-down point. ACTION_UP compares the last point with it against TOUCH_SLOP to decide
     * whether the gesture was a tap.
     */
    public float downX;
    /**
     * Movement threshold in pixels for ACTION_MOVE. A move counts only once the finger is this far
     * from the down point on either axis.
     */
    public int panelHeightPx;
    public float downY;
    public VolumeToast volumeHelper;
    /**
     * Also set only on ACTION_DOWN, so prevX/prevY stay the gesture origin. The move threshold,
     * the seek axis test and the fling distance all measure from here.
     */
    public float prevX;
    public float prevY;
    /**
     * Last state passed to onViewStateChanged. 3002 is the value isLargeViewState tests for.
     */
    public int viewState;
    /**
     * Latest pointer position. ACTION_MOVE saves it as the previous point before overwriting it,
     * and rewinds it when a move is too small so that small steps add up.
     */
    public float touchX;
    public float touchY;
    /**
     * Receives true or false whenever the controller's shown state is pushed out.
     */
    public ChangeListener controllerCallback;
    /**
     * Whether the controller is treated as shown. showControllerWithDelay sets it,
     * refreshControlState clears it, and position text is only drawn while it is true.
     */
    public boolean controllerShowing = false;
    /**
     * True while a seek-bar drag or a horizontal seek gesture is in progress. While it is set,
     * updateProgress skips its work and the handler stops rescheduling, so the thumb is not
     * overwritten.
     */
    public boolean seeking = false;
    /**
     * Shared buffer behind formatTime. The Formatter below writes into this builder, and
     * formatTime empties it before each use.
     */
    public StringBuilder timeBuilder = new StringBuilder();
    public Formatter timeFormatter = new Formatter(this.timeBuilder);
    /**
     * Playback position read on ACTION_DOWN.
     */
    public long seekDeltaMs = 0L;
    public PlayerView controllerView = null;
    /**
     * Copied from ViewConfig.gestureEnabled. When false, touches are refused unless the player
     * type is 3002.
     */
    public boolean controlsEnabled = true;
    /**
     * Set when a vertical drag has acted on the audio state. It stops ACTION_UP from treating the
     * gesture as a tap.
     */
    public boolean active = false;
    /**
     * Current gesture mode (see the GESTURE_ constants). It is decided once per gesture, on the
     * first move past TOUCH_SLOP, and reset to 0 on ACTION_UP or ACTION_CANCEL.
     */
    public int gestureMode = 0;
    /**
     * Seek target in ms. Horizontal drags build it up from the position at ACTION_DOWN, it is
     * clamped to 0..durationMs, and ACTION_UP seeks to it.
     */
    public long seekTargetMs = Long.MIN_VALUE;
    /**
     * -1 means no duration yet. updateDuration sets it and onStop resets it; progress math divides
     * by it only when it is positive.
     */
    public long durationMs = -1L;
    /**
     * Tracks whether danmu is shown. The play/pause listener toggles it, setDanmuState seeds it,
     * hideControllerView clears it, and it is passed to setFullScreen.
     */
    public boolean pendingPlay = false;
    /**
     * Flipped by playPauseClickListener and handed to controllerView.setLiveMode.
     */
    public boolean autoHideEnabled = true;
    /**
     * Flipped by screenSwitchClickListener. When true, taps in large live view toggle the
     * controller.
     */
    public boolean forceScreenSwitch = false;
    /**
     * Records 3003 when viewStateToggleListener leaves that player type; read through
     * getLastViewState.
     */
    public int lastViewState = 3001;
    /**
     * Set by onActivityResume. resumeControllerIfNeeded re-shows the controller only after this is
     * set.
     */
    public boolean resumed = false;
    public final float completionRatio = 0.8F;

    /**
     * The seek bar uses a 0..1000 scale: progress p maps to duration * p / 1000. For a 200,000 ms
     * video, p = 250 gives 50,000 ms.
     */
    public SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        public int lastProgress = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setSeekBarProgress calls also arrive here, so only user drags update
            // the preview text.
            if (!fromUser || videoPlayer == null) {
                return;
            }

            this.lastProgress = progress;

            if (controllerView != null && controllerShowing) {
                // Previews the position under the thumb, paired with the formatted duration in
                // currentVid. The player itself does not move until the drag ends.
                long playPosition = videoPlayer.getDuration() * this.lastProgress / 1000L;
                controllerView.setDisplayText(
                        PlayerControllerExecutor.this.formatTime(playPosition),
                        PlayerControllerExecutor.this.currentVid);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A one-hour delay keeps auto-hide from firing mid-drag. This call also sends progress
            // message 1, which the removeMessages below cancels once seeking is set.
            showControllerWithDelay(3600000L);

            seeking = true;

            controllerHandler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared first so that updateProgress below is not skipped by its seeking guard.
            seeking = false;

            // Reads the thumb on the same 0..1000 scale and seeks there; the long is cast to int
            // for seekToAccurate.
            long targetPosition = PlayerControllerExecutor.this.videoPlayer.getDuration()
                    * seekBar.getProgress() / 1000L;
            PlayerControllerExecutor.this.videoPlayer
                    .seekToAccurate((int) targetPosition);

            if (controllerView != null) {
                controllerView.setDisplayText(
                        PlayerControllerExecutor.this.formatTime((int) targetPosition),
                        PlayerControllerExecutor.this.currentVid);
            }
            // updateProgress still returns early if the player itself reports that it is seeking.
            updateProgress();

            updatePlayButton();

            // Re-arms the normal auto-hide and restarts the once-per-second progress loop that
            // onStartTrackingTouch stopped.
            showControllerWithDelay(CONTROLLER_HIDE_DELAY_MS);

            controllerHandler.sendEmptyMessage(1);

            ClickReporter.getInstance().report(seekBar);
        }
    };
    public SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every progress value goes straight to setAudioMode, so each step of the drag takes
            // effect.
            if (videoPlayer != null) {
                videoPlayer.setAudioMode(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controller on screen while the volume bar is held.
            PlayerControllerExecutor.this.controllerHandler.removeMessages(0);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Re-posts the hide message 2400 ms out, dropping any older one first so that only one
            // hide is pending.
            Message message = PlayerControllerExecutor.this.controllerHandler.obtainMessage(0);

            PlayerControllerExecutor.this.controllerHandler.removeMessages(0);

            PlayerControllerExecutor.this.controllerHandler
                    .sendMessageDelayed(message, 2400L);

            ClickReporter.getInstance().report(seekBar);
        }
    };
    /**
     * isPlaying is read after togglePlayPause returns, so the notice carries the state at that
     * moment: "0" when playing, "1" otherwise.
     */
    public View.OnClickListener playButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PlayerControllerExecutor.this.togglePlayPause();

            VideoReportHelper.postNotice(PlayerControllerExecutor.this.videoPlayer.getVid5(),
                    PlayerControllerExecutor.this.videoPlayer.isPlaying() ? "0" : "1");

            ClickReporter.getInstance().report(view);
        }
    };
    public View.OnClickListener viewStateToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Player type 3003 moves to view state 3002 and records 3003 in lastViewState, and
            // 3001 moves to 3003. Any other type changes nothing, but the click is still reported.
            if (PlayerControllerExecutor.this.videoPlayer.getPlayerType() == 3003) {
                PlayerControllerExecutor.this.lastViewState = 3003;
                PlayerControllerExecutor.this.videoPlayer.setViewState(3002);
                VideoReportHelper.postNotice(PlayerControllerExecutor.this.videoPlayer.getVid5(), "2");
            } else if (PlayerControllerExecutor.this.videoPlayer.getPlayerType() == 3001) {
                PlayerControllerExecutor.this.videoPlayer.setViewState(3003);
            }

            ClickReporter.getInstance().report(v);
        }
    };
    public View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Player type 3002 goes back to 3001. Type 3001 first reports a full-screen event,
            // including screen and show type when video params exist, then switches to 3002.
            if (PlayerControllerExecutor.this.videoPlayer.getPlayerType() == 3002) {
                PlayerControllerExecutor.this.videoPlayer.setViewState(3001);
            } else if (PlayerControllerExecutor.this.videoPlayer.getPlayerType() == 3001) {
                Map<String, String> resultMap = new HashMap<>();
                VideoPlayController videoPlayController = PlayerControllerExecutor.this.videoPlayer;
                if ((videoPlayController != null) && (videoPlayController.getPlayerVideoParams() != null)) {
                    resultMap.put("videoScreenType",
                            String.valueOf(PlayerControllerExecutor.this.videoPlayer.getPlayerVideoParams().getScreenType()));
                    resultMap.put("videoShowType",
                            String.valueOf(PlayerControllerExecutor.this.videoPlayer.getPlayerVideoParams().getShowType()));
                }
                VideoEventReporter.reportFullScreenWithMap(PlayerControllerExecutor.this.videoPlayer.getVid5(), resultMap);

                PlayerControllerExecutor.this.videoPlayer.setViewState(3002);
            }

            ClickReporter.getInstance().report(v);
        }
    };
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Leaves the host screen: quitActivity for a BaseActivity, plain finish for any other
            // Activity, and nothing for a non-Activity context.
            Context context = PlayerControllerExecutor.this.videoPlayer.getContext();
            if ((context instanceof BaseActivity)) {
                ((BaseActivity) context).quitActivity();
            } else if ((context instanceof Activity)) {
                ((Activity) context).finish();
            }

            ClickReporter.getInstance().report(view);
        }
    };
    public View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new mini-mode state is the negation of whether the overlay is shown, and the
            // lock button mirrors that value.
            boolean isUiMiniMode = PlayerControllerExecutor.this.videoPlayer.isUiOverlayShown();

            PlayerControllerExecutor.this.videoPlayer.setUiMiniMode(!isUiMiniMode);

            PlayerView playerView = PlayerControllerExecutor.this.controllerView;
            if (playerView != null) {
                playerView.setLockScreenBtnState(!isUiMiniMode);
            }

            ClickReporter.getInstance().report(v);
        }
    };
    public boolean controllerRequested = false;
    /**
     * Called by NetworkTipsController once playing may go ahead, or directly by togglePlayPause.
     * It sets 7002, the same button value updatePlayButton uses for normal playback.
     */
    public PlayStarter startPlayListener = new PlayStarter() {
        @Override
        public void startPlay(boolean fakeVideo) {
            PlayerControllerExecutor.this.videoPlayer.start();

            PlayerControllerExecutor.this.controllerView.setPlayButton(7002);
        }
    };
    /**
     * A whole gesture runs through this listener. ACTION_DOWN records points. ACTION_MOVE either
     * rotates the view when controls are visible or picks a volume or seek mode. ACTION_UP commits
     * a seek, resolves mode 3, or treats an unmoved touch as a tap.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = true;

            // Action 0 is ACTION_DOWN. The points are recorded before the checks below, which may
            // return early.
            if (event.getAction() == 0) {
                PlayerControllerExecutor.this.downX = event.getX();
                PlayerControllerExecutor.this.downY = event.getY();
                PlayerControllerExecutor.this.prevX = event.getX();
                PlayerControllerExecutor.this.prevY = event.getY();
                PlayerControllerExecutor.this.touchX = event.getX();
                PlayerControllerExecutor.this.touchY = event.getY();
                PlayerControllerExecutor.this.seekDeltaMs = PlayerControllerExecutor.this.videoPlayer.getCurrentPosition();
                PlayerControllerExecutor.this.active = false;
            }

            // Gestures are refused while disabled, except for player type 3002.
            if (!PlayerControllerExecutor.this.controlsEnabled &&
                    PlayerControllerExecutor.this.videoPlayer.getPlayerType() != 3002) {
                return false;
            }

            if (PlayerControllerExecutor.this.videoPlayer != null) {
                // The player sees the event first. If it consumes the event, none of the
                // controller logic below runs.
                boolean handled = PlayerControllerExecutor.this.videoPlayer.onTouchEvent(v, event, false, 0, 0);
                if (handled) {
                    return handled;
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    PlayerControllerExecutor.this.downX = event.getX();
                    PlayerControllerExecutor.this.downY = event.getY();
                    PlayerControllerExecutor.this.prevX = event.getX();
                    PlayerControllerExecutor.this.prevY = event.getY();

                    PlayerControllerExecutor.this.touchX = event.getX();
                    PlayerControllerExecutor.this.touchY = event.getY();

                    PlayerControllerExecutor.this.seekDeltaMs = PlayerControllerExecutor.this.videoPlayer.getCurrentPosition();

                    // The seek target starts at the current position, so a horizontal drag moves
                    // relative to where playback was at touch-down.
                    PlayerControllerExecutor.this.seekTargetMs = PlayerControllerExecutor.this.seekDeltaMs;

                    PlayerControllerExecutor.this.active = false;

                    // The tracker receives the down event so that later velocity reads span the
                    // whole gesture.
                    PlayerControllerExecutor.this.addVelocityMovement(event);

                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Previous pointer position, kept so the distance of this move can be measured
                    // after touchX/touchY are overwritten.
                    float beforeMoveY = PlayerControllerExecutor.this.touchY;
                    float beforeMoveX = PlayerControllerExecutor.this.touchX;
                    PlayerControllerExecutor.this.touchX = event.getX();
                    PlayerControllerExecutor.this.touchY = event.getY();

                    // Ignores moves until the finger leaves a box of panelHeightPx around the down
                    // point on either axis.
                    if ((Math.abs(PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX) < PlayerControllerExecutor.this.panelHeightPx) && (Math.abs(PlayerControllerExecutor.this.touchY - PlayerControllerExecutor.this.prevY) < PlayerControllerExecutor.this.panelHeightPx)) {
                        break;
                    }

                    PlayerControllerExecutor.this.addVelocityMovement(event);
                    // With controls visible, drags rotate the view by an eighth of each move,
                    // negated: moving 40 px right gives deltaX -5.
                    if (PlayerControllerExecutor.this.controllerView.isVisibleControls()) {
                        // rotate Player view
                        float deltaX = -(PlayerControllerExecutor.this.touchX - beforeMoveX) * 0.125F;
                        float deltaY = -(PlayerControllerExecutor.this.touchY - beforeMoveY) * 0.125F;
                        float deltaZ = 0.0F;
                        PlayerControllerExecutor.this.videoPlayer.rotateView(deltaX, deltaY, deltaZ);
                    } else if ((PlayerControllerExecutor.this.videoPlayer.getPlayerType() == 3002) || ((PlayerControllerExecutor.this.videoPlayer.getPlayerType() == 3001) && (PlayerControllerExecutor.this.controllerView.isMuted())) || (PlayerControllerExecutor.this.controllerView.isAdPlaying())) {
                        // Horizontal distance is measured from the down point, but vertical
                        // distance only from the previous move, so the two axes are not compared
                        // on equal terms.
                        float deltaX = Math.abs(PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                        float deltaY = Math.abs(PlayerControllerExecutor.this.touchY - beforeMoveY);

                        // The mode is locked on the first move past TOUCH_SLOP. Horizontal wins
                        // seek (2) unless the stream is live; vertical or a tie gives volume (1).
                        // A horizontal move on a live stream leaves the mode at 0.
                        if (PlayerControllerExecutor.this.gestureMode == 0) {
                            if ((deltaX <= PlayerControllerExecutor.TOUCH_SLOP) && (deltaY <= PlayerControllerExecutor.TOUCH_SLOP)) {
                                // Still inside the slop: touchY is pulled back to the origin so
                                // the next move is measured from there, and the event is consumed.
                                PlayerControllerExecutor.this.touchY = PlayerControllerExecutor.this.prevY;
                                return true;
                            }
                            if ((deltaX > deltaY) && (!PlayerControllerExecutor.this.videoPlayer.isLive())) {
                                PlayerControllerExecutor.this.gestureMode = 2;
                            } else if (deltaY >= deltaX) {
                                PlayerControllerExecutor.this.gestureMode = 1;
                            }
                        }

                        if (PlayerControllerExecutor.this.gestureMode == 1) {
                            if (PlayerControllerExecutor.this.videoPlayer.getVideoView() == null) {
                                return true;
                            }
                            // Fraction of the video height covered by this move. For example, 5 px
                            // on a 600 px view is 0.0083, under the 0.01 step, so touchY is
                            // rewound; a following 4 px move then counts as 9 px, or 0.015.
                            float volumeFactor = Math.abs(PlayerControllerExecutor.this.touchY - beforeMoveY)
                                    / PlayerControllerExecutor.this.videoPlayer.getVideoView().getHeight();
                            if (volumeFactor > 0.01D) {
                                // Upward movement (smaller y) sets audio muted to true and
                                // downward sets it to false. In every case active is set, so
                                // ACTION_UP will not treat the touch as a tap.
                                if (PlayerControllerExecutor.this.touchY < beforeMoveY) {
                                    PlayerControllerExecutor.this.videoPlayer.setAudioMuted(true);
                                    PlayerControllerExecutor.this.active = true;
                                } else if (PlayerControllerExecutor.this.touchY > beforeMoveY) {
                                    PlayerControllerExecutor.this.videoPlayer.setAudioMuted(false);
                                    PlayerControllerExecutor.this.active = true;
                                } else if (PlayerControllerExecutor.this.touchY == beforeMoveY) {
                                    PlayerControllerExecutor.this.active = true;
                                }
                                // If output is muted, auto-unmute on the volume key is turned off
                                // and the output mute cleared. When globalMuteEnabled is set, the
                                // global mute is then set to true.
                                if (PlayerControllerExecutor.this.videoPlayer.isOutputMute()) {
                                    VideoPlayController.sAutoUnmuteOnVolumeKey = false;
                                    PlayerControllerExecutor.this.videoPlayer.setOutputMute(false);
                                    if (PlayerControllerExecutor.this.globalMuteEnabled) {
                                        MuteController.setMuted(true);
                                    }
                                }
                                // Shows the volume toast as a 0..100 percentage of the player's
                                // volume ratio, and hides the seek toast so only one overlay is
                                // up.
                                PlayerControllerExecutor.this.volumeHelper.show((int) (PlayerControllerExecutor.this.videoPlayer.getAudioVolumeRatio() * 100.0F));
                                PlayerControllerExecutor.this.screenSwitchHelper.hide();
                            } else {
                                PlayerControllerExecutor.this.touchY = beforeMoveY;
                            }
                            return true;
                        }
                        // Seeking also sets the seeking flag and stops the progress loop, so the
                        // preview is not overwritten.
                        if ((PlayerControllerExecutor.this.gestureMode == 2) && (deltaX > 0.0F)) {
                            PlayerControllerExecutor.this.controllerHandler.removeMessages(1);
                            PlayerControllerExecutor.this.seeking = true;
                            // Seek step is duration * (move / screen width) * 0.3, tripled when
                            // the move exceeds 1% of the width. With 600,000 ms on a 1080 px
                            // screen, a 10 px move adds about 1,667 ms; a 20 px move gives about
                            // 3,333 ms, tripled to 10,000 ms.
                            float changeRatio = Math.abs(PlayerControllerExecutor.this.touchX - beforeMoveX) / VideoReportHelper.getScreenWidth();
                            float secondsDiff = PlayerControllerExecutor.this.durationMs * changeRatio * 0.3F;
                            if (changeRatio > 0.01D) {
                                secondsDiff *= 3.0F;
                            }
                            // Leftward movement seeks backward. The target is then clamped to
                            // 0..durationMs.
                            if (beforeMoveX > PlayerControllerExecutor.this.touchX) {
                                secondsDiff = -secondsDiff;
                            }
                            PlayerControllerExecutor.this.seekTargetMs = (long) (PlayerControllerExecutor.this.seekTargetMs + secondsDiff);
                            if (PlayerControllerExecutor.this.seekTargetMs < 0L) {
                                PlayerControllerExecutor.this.seekTargetMs = 0L;
                            } else if (PlayerControllerExecutor.this.seekTargetMs > PlayerControllerExecutor.this.durationMs) {
                                PlayerControllerExecutor.this.seekTargetMs = PlayerControllerExecutor.this.durationMs;
                            }

                            // Converts the target to the 0..1000 seek-bar scale, leaving it at 0
                            // while the duration is unknown. The buffer percent is scaled the same
                            // way, by 10.
                            long seekPos = 0L;
                            if (PlayerControllerExecutor.this.durationMs > 0L) {
                                seekPos = PlayerControllerExecutor.this.seekTargetMs * 1000L / PlayerControllerExecutor.this.durationMs;
                            }
                            int playerPercent = PlayerControllerExecutor.this.videoPlayer.getBufferPercent();
                            String seekToTime = PlayerControllerExecutor.this.formatTime(PlayerControllerExecutor.this.seekTargetMs);
                            if (PlayerControllerExecutor.this.controllerView != null) {
                                PlayerControllerExecutor.this.controllerView.setSeekBarProgress(seekPos,
                                        playerPercent * 10);
                                if (PlayerControllerExecutor.this.controllerShowing) {
                                    PlayerControllerExecutor.this.controllerView.setDisplayText(seekToTime, PlayerControllerExecutor.this.currentVid);
                                }
                            }

                            // The preview also goes to the progress manager and the seek toast,
                            // and the volume toast is hidden.
                            VideoPlayController videoPlayController = PlayerControllerExecutor.this.videoPlayer;
                            if (videoPlayController != null) {
                                videoPlayController.getVideoProgressManager().updateProgress(
                                        PlayerControllerExecutor.this.seekTargetMs, PlayerControllerExecutor.this.durationMs, playerPercent);
                            }
                            PlayerControllerExecutor.this.screenSwitchHelper.show(PlayerControllerExecutor.this.seekTargetMs,
                                    PlayerControllerExecutor.this.durationMs);
                            PlayerControllerExecutor.this.volumeHelper.hide();
                            return true;
                        }
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                    // Each mode closes its own toast.
                    if (PlayerControllerExecutor.this.gestureMode == 1) {
                        PlayerControllerExecutor.this.volumeHelper.stop();
                    }

                    if (PlayerControllerExecutor.this.gestureMode == 2) {
                        PlayerControllerExecutor.this.screenSwitchHelper.stop();
                    }

                    // Mode 3 turns horizontal travel into a speed change through adjustPlayback.
                    // Under 80 px the direction is inverted: right passes false. Otherwise a
                    // velocity beyond ±800 px/s decides. Failing that, travel beyond a third of
                    // the screen width (a fifth for player type 3002) maps right to true, and
                    // shorter travel maps right to false.
                    if (PlayerControllerExecutor.this.gestureMode == 3) {
                        int velocity = PlayerControllerExecutor.this.computeXVelocity();
                        if (Math.abs(PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX) < 80.0F) {
                            if ((PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX) > 0.0F) {
                                PlayerControllerExecutor.this.adjustPlayback(false, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                            } else {
                                PlayerControllerExecutor.this.adjustPlayback(true, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                            }
                        } else {
                            if (velocity > FLING_THRESHOLD_VELOCITY) {
                                PlayerControllerExecutor.this.adjustPlayback(true, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                            } else if (velocity < -FLING_THRESHOLD_VELOCITY) {
                                PlayerControllerExecutor.this.adjustPlayback(false, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                            } else {
                                // minimum swipe distance, shorter in the large view state
                                float minSwipeDistance = VideoReportHelper.getScreenWidth() / 3.0F;

                                if (PlayerControllerExecutor.this.videoPlayer.getPlayerType() == 3002) {
                                    minSwipeDistance = VideoReportHelper.getScreenWidth() / 5.0F;
                                }

                                if (Math.abs(PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX) > minSwipeDistance) {
                                    if ((PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX) > 0.0F) {
                                        PlayerControllerExecutor.this.adjustPlayback(true, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                                    } else {
                                        PlayerControllerExecutor.this.adjustPlayback(false, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                                    }
                                } else {
                                    if ((PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX) > 0.0F) {
                                        PlayerControllerExecutor.this.adjustPlayback(false, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                                    } else {
                                        PlayerControllerExecutor.this.adjustPlayback(true, PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.prevX);
                                    }
                                }
                            }
                        }
                    }

                    // The tracker and mode are reset before the tap check, so the next gesture
                    // starts clean.
                    PlayerControllerExecutor.this.recycleVelocityTracker();
                    PlayerControllerExecutor.this.gestureMode = 0;

                    // A seek drag is committed only here, with the accumulated target, and then
                    // the progress loop restarts.
                    if (PlayerControllerExecutor.this.seeking) {
                        PlayerControllerExecutor.this.seeking = false;

                        PlayerControllerExecutor.this.videoPlayer.seekTo((int) PlayerControllerExecutor.this.seekTargetMs);
                        PlayerControllerExecutor.this.controllerHandler.removeMessages(1);
                        PlayerControllerExecutor.this.controllerHandler.sendEmptyMessage(1);
                    }

                    // only a tap without movement toggles the controller
                    if ((Math.abs(PlayerControllerExecutor.this.touchY - PlayerControllerExecutor.this.downY) > PlayerControllerExecutor.TOUCH_SLOP)
                            || (Math.abs(PlayerControllerExecutor.this.touchX - PlayerControllerExecutor.this.downX) > PlayerControllerExecutor.TOUCH_SLOP) || (PlayerControllerExecutor.this.active)) {
                        break;
                    }
                    DeviceConfig.isDebugMode();
                    // Large view with live config has its own rules. Vertical layouts toggle only
                    // when forceScreenSwitch is set; horizontal ones toggle on forceScreenSwitch
                    // or in the default branch. Every other case goes through handleTapEvent and
                    // its double-tap check.
                    if (isLargeViewState()) {
                        if (isLiveConfig()) {
                            if (isVerticalConfig()) {
                                if (PlayerControllerExecutor.this.forceScreenSwitch) {
                                    PlayerControllerExecutor.this.toggleControllerVisibility();
                                } else if (PlayerControllerExecutor.this.checkPlaybackLocked()) {
                                    PlayerControllerExecutor.this.controllerView.hideControls();
                                }
                            } else if (PlayerControllerExecutor.this.forceScreenSwitch) {
                                PlayerControllerExecutor.this.toggleControllerVisibility();
                            } else if (PlayerControllerExecutor.this.checkPlaybackLocked()) {
                                if (PlayerControllerExecutor.this.touchX >= (int) (DeviceConfig.getScreenWidth() * 0.8F)) {
                                    PlayerControllerExecutor.this.controllerView.hideControls();
                                } else {
                                    PlayerControllerExecutor.this.toggleControllerVisibility();
                                }
                            } else {
                                PlayerControllerExecutor.this.toggleControllerVisibility();
                            }
                        } else {
                            PlayerControllerExecutor.this.handleTapEvent();
                        }
                    } else {
                        PlayerControllerExecutor.this.handleTapEvent();
                    }
                    break;
                // Cancel drops a pending seek without performing it: it only clears the flag and
                // restarts the progress loop.
                case MotionEvent.ACTION_CANCEL:
                    if (PlayerControllerExecutor.this.gestureMode == 2) {
                        PlayerControllerExecutor.this.screenSwitchHelper.stop();
                    }
                    PlayerControllerExecutor.this.recycleVelocityTracker();
                    PlayerControllerExecutor.this.gestureMode = 0;
                    if (PlayerControllerExecutor.this.seeking) {
                        PlayerControllerExecutor.this.seeking = false;
                        PlayerControllerExecutor.this.controllerHandler.removeMessages(1);
                        PlayerControllerExecutor.this.controllerHandler.sendEmptyMessage(1);
                    }
                    break;
                default:
                    break;
            }
            // With consumeTouchUp false, ACTION_DOWN returns false, so the view's own touch
            // handling also gets the event. The early returns above bypass this step.
            if ((event.getAction() == 0) && (!PlayerControllerExecutor.this.consumeTouchUp)) {
                result = false;
            }
            return result;
        }
    };
    /**
     * Time of the last tap that scheduled autoHideRunnable. It is reset to 0 after a double tap,
     * so a third quick tap starts a new pair.
     */
    public long lastTapTimeMillis = 0L;
    /**
     * Runs the single-tap action. Vertical config, forceScreenSwitch and the default case all
     * toggle controller visibility.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (PlayerControllerExecutor.this.isVerticalConfig()) {
                PlayerControllerExecutor.this.toggleControllerVisibility();
            } else if (PlayerControllerExecutor.this.forceScreenSwitch) {
                PlayerControllerExecutor.this.toggleControllerVisibility();
            } else if (PlayerControllerExecutor.this.checkPlaybackLocked()) {
                if (PlayerControllerExecutor.this.touchX >= (int) (DeviceConfig.getScreenWidth() * 0.8F)) {
                    PlayerControllerExecutor.this.controllerView.hideControls();
                } else {
                    PlayerControllerExecutor.this.toggleControllerVisibility();
                }
            } else {
                PlayerControllerExecutor.this.toggleControllerVisibility();
            }
        }
    };
    /**
     * Flips autoHideEnabled on every click. Only while the media status is 4 or 5 does it also
     * toggle danmu through pendingPlay and report the new state. Both flags are then pushed to the
     * view.
     */
    public View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerControllerExecutor.this.videoPlayer != null) {
                PlayerControllerExecutor.this.videoPlayer.refreshUserInfo();
            }

            PlayerControllerExecutor.this.autoHideEnabled =
                    !PlayerControllerExecutor.this.autoHideEnabled;
            int playerState = PlayerControllerExecutor.this.videoPlayer.getMediaPlayerStatus();
            if ((playerState == 4) || (playerState == 5)) {
                if (PlayerControllerExecutor.this.pendingPlay) {
                    PlayerControllerExecutor.this.videoPlayer.stopDanmu();
                    PlayerControllerExecutor.this.pendingPlay = false;
                } else {
                    PlayerControllerExecutor.this.videoPlayer.startDanmu();
                    PlayerControllerExecutor.this.pendingPlay = true;
                }
                PlayerControllerExecutor.this.reportDanmuClick(PlayerControllerExecutor.this.pendingPlay);
            }

            if (PlayerControllerExecutor.this.controllerView != null) {
                PlayerControllerExecutor.this.controllerView
                        .setLiveMode(PlayerControllerExecutor.this.autoHideEnabled);
                PlayerControllerExecutor.this.controllerView
                        .setFullScreen(PlayerControllerExecutor.this.pendingPlay);
            }

            ClickReporter.getInstance().report(v);
        }
    };
    public View.OnClickListener screenSwitchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips forceScreenSwitch, then runs the play/pause click logic. Every click here
            // therefore also flips autoHideEnabled and may toggle danmu.
            PlayerControllerExecutor.this.forceScreenSwitch = !PlayerControllerExecutor.this.forceScreenSwitch;

            PlayerControllerExecutor.this.playPauseClickListener.onClick(v);

            if (PlayerControllerExecutor.this.controllerView != null) {
                PlayerControllerExecutor.this.controllerView
                        .setPauseVisible(PlayerControllerExecutor.this.forceScreenSwitch);
            }

            ClickReporter.getInstance().report(v);
        }
    };
    public View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Remembers the media status as the panel opens, and shows the panel 100 ms later through a
     * runnable that holds the view weakly.
     */
    public View.OnClickListener showPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerControllerExecutor.this.videoPlayer != null) {
                PlayerControllerExecutor.this.videoPlayer.onPanelShow();
                PlayerControllerExecutor.this.statusBeforePanel =
                        PlayerControllerExecutor.this.videoPlayer.getMediaPlayerStatus();
            }
            ShowPanelRunnable showPanel = new ShowPanelRunnable(PlayerControllerExecutor.this.controllerView);
            PlayerControllerExecutor.this.controllerHandler.postDelayed(showPanel, 100L);

            ClickReporter.getInstance().report(v);
        }
    };
    public View.OnClickListener hidePanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerControllerExecutor.this.controllerView != null) {
                PlayerControllerExecutor.this.controllerView.setPanelVisible(false);
            }

            ClickReporter.getInstance().report(v);
        }
    };
    public ResultListener resultListener = new ResultListener() {
        @Override
        public void onResult(String result, boolean success) {
        }
    };
    /**
     * The two calls are null-checked separately, and prepareActionClick runs before onActionClick.
     */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerControllerExecutor.this.videoPlayer != null) {
                PlayerControllerExecutor.this.videoPlayer.prepareActionClick();
            }
            if (PlayerControllerExecutor.this.videoPlayer != null) {
                PlayerControllerExecutor.this.videoPlayer.onActionClick(v);
            }

            ClickReporter.getInstance().report(v);
        }
    };
    /**
     * When false, ACTION_DOWN events are not consumed.
     */
    public boolean consumeTouchUp = true;
    public int layerOrder = 1;
    public boolean globalMuteEnabled = false;
    public Handler controllerHandler;

    /**
     * The handler is created first, on the calling thread's Looper. videoPlayer is still null when
     * bindControllerListeners attaches it; setVideoPlayer attaches the real player later.
     */
    public PlayerControllerExecutor(Context context, BaseVideoTitleBar titleBar, int controllerType) {
        this.controllerHandler = new ControllerHandler(this);
        this.controllerView = ControllerFactory.createController(context, titleBar, controllerType);
        this.controllerView.setTitleBar(titleBar);

        bindControllerListeners();
    }

    /**
     * Reads the player's own view config rather than this.viewConfig, and treats a missing config
     * as false. videoPlayer must be set.
     */
    private boolean isLiveConfig() {
        if (this.videoPlayer.getViewConfig() != null) {
            return this.videoPlayer.getViewConfig().isLive;
        }
        return false;
    }

    private boolean isVerticalConfig() {
        if (this.videoPlayer.getViewConfig() != null) {
            return this.videoPlayer.getViewConfig().isVertical;
        }
        return false;
    }

    /**
     * Passes the stored config's extraInfo to the player, or null when there is no config. This is
     * the double-tap action.
     */
    private void applyPlayerConfig() {
        if (this.videoPlayer != null) {
            ViewConfig localViewConfig = this.viewConfig;
            this.videoPlayer.setExtraInfo(localViewConfig == null ? null : localViewConfig.extraInfo);
        }
    }

    /**
     * Single tap runs the tap action after a short delay; a second tap within the
     * interval cancels it and applies the player config instead.
     */
    private void handleTapEvent() {
        // A visible checker swallows the tap entirely. While the view plays, the first tap is
        // delayed 200 ms: taps at t=0 and t=150 cancel the pending action and apply the config,
        // while a tap at t=250 finds the first action already run and schedules a new one. When
        // not playing, the action runs at once.
        ViewConfig config = this.viewConfig;
        if (config != null) {
            ViewConfig.VisibilityChecker checker = config.visibilityChecker;
            if (checker != null && checker.isVisible()) {
                return;
            }
        }
        PlayerView playerView = this.controllerView;
        if (playerView != null && playerView.isPlaying()) {
            if (System.currentTimeMillis() - this.lastTapTimeMillis < DOUBLE_TAP_INTERVAL_MS) {
                Application.getInstance().cancelRunnableOnUIThread(this.autoHideRunnable);
                this.lastTapTimeMillis = 0L;
                applyPlayerConfig();
            } else {
                Application.getInstance().runOnUIThreadDelay(this.autoHideRunnable, DOUBLE_TAP_INTERVAL_MS);
                this.lastTapTimeMillis = System.currentTimeMillis();
            }
        } else {
            this.autoHideRunnable.run();
        }
    }

    /**
     * Returns the tracker to the pool. Nulling the field makes addVelocityMovement obtain a fresh
     * one for the next gesture.
     */
    private void recycleVelocityTracker() {
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Sets both flags, then calls the click listener, which flips them back and runs the
     * play/pause logic. Afterwards forceScreenSwitch is false and autoHideEnabled is true.
     */
    private void forceScreenSwitch() {
        this.forceScreenSwitch = true;
        this.autoHideEnabled = false;
        this.screenSwitchClickListener.onClick(null);
    }

    /**
     * If hidden, shows the controller with the 2400 ms auto-hide; if shown, hides it through
     * refreshControlState.
     */
    private void toggleControllerVisibility() {
        if (!this.controllerShowing) {
            showControllerAutoHide();
        } else {
            refreshControlState();
        }
    }

    /**
     * Acts only in large view state and after onActivityResume. It drops a pending hide and shows
     * the controller again, and under a live config also pauses the view.
     */
    private void resumeControllerIfNeeded() {
        if ((isLargeViewState()) && (this.resumed)) {
            if (this.controllerHandler != null) {
                this.controllerHandler.removeMessages(0);
            }
            showControllerAutoHide();
            if (isLiveConfig()) {
                this.controllerView.onPause();
            }
        }
    }

    /**
     * Threshold for ACTION_MOVE, refreshed whenever a player is attached.
     */
    private void refreshPanelHeight() {
        this.panelHeightPx = this.controllerView.getPlayerLayoutHeight();
    }

    /**
     * The controller view supplies both toasts the gestures use; they stay null until this runs.
     */
    private void refreshHelpers() {
        this.screenSwitchHelper = this.controllerView.getPlayerLayout();
        this.volumeHelper = this.controllerView.getPlayerContext();
    }

    /**
     * Units of 1000 give pixels per second, the scale FLING_THRESHOLD_VELOCITY uses. Returns 0
     * without a tracker.
     */
    private int computeXVelocity() {
        if (this.velocityTracker != null) {
            this.velocityTracker.computeCurrentVelocity(1000);
            return (int) this.velocityTracker.getXVelocity();
        }
        return 0;
    }

    private boolean isLargeViewState() {
        return this.viewState == 3002;
    }

    /**
     * Attaches the current player (null when called from the constructor) and registers every
     * listener in the order setListener takes them.
     */
    public void bindControllerListeners() {
        if (this.controllerView != null) {
            this.controllerView.attachPlayer(this.videoPlayer);
            this.controllerView.setListener(playButtonListener, viewStateToggleListener, reportClickListener,
                    lockClickListener, progressListener, volumeListener, backClickListener, touchListener,
                    playPauseClickListener, showPanelClickListener, hidePanelClickListener, resultListener,
                    actionClickListener, noOpClickListener, screenSwitchClickListener);
        }
    }

    /**
     * True while seeking, while shown, in player type 3002, or while an ad plays.
     */
    public boolean shouldKeepControllerVisible() {
        return (this.seeking) || (this.controllerShowing) || (this.videoPlayer.getPlayerType() == 3002) || (this.videoPlayer.isPlayingAD());
    }

    /**
     * Returns 0 without touching the view while the player or the user is seeking. Otherwise the
     * position is clamped to the duration and scaled to 0..1000: 45,000 ms of 180,000 ms gives
     * 250. The returned position sets the timing of the next progress tick.
     */
    public long updateProgress() {
        if ((this.videoPlayer == null) || (this.videoPlayer.isSeeking()) || (this.seeking)) {
            return 0L;
        }

        long currentPosition = this.videoPlayer.getCurrentPosition();
        long currentProgress = 0L;

        if (currentPosition > this.durationMs) {
            currentPosition = this.durationMs;
        }

        if (this.durationMs > 0L) {
            // the seek bar ranges from 0 to 1000
            currentProgress = 1000L * currentPosition / this.durationMs;
        }

        // Buffer percent (0..100) times 10 matches the seek bar's 0..1000 scale.
        int bufferPercent = this.videoPlayer.getBufferPercent();
        if (this.controllerView != null) {

            this.controllerView.setSeekBarProgress(currentProgress,
                    bufferPercent * 10);

            // Position text updates only while shown and playing, so a paused display keeps its
            // last text.
            if (this.controllerShowing) {
                if (this.videoPlayer.isPlaying()) {
                    this.controllerView.setDisplayText(formatTime(currentPosition),
                            this.currentVid);
                }
            }
        }

        this.videoPlayer.getVideoProgressManager().updateProgress(
                currentPosition, this.durationMs, bufferPercent);

        return currentPosition;
    }

    public void resetControllerView() {
        if (this.controllerView != null) {
            this.controllerView.resetView();
        }
    }

    public final void showControllerAutoHide() {
        showControllerWithDelay(2400L);
    }

    public void onPlayStart() {
        if (this.controllerView != null) {
            this.controllerView.onPlayStart();
        }
    }

    /**
     * In large view with live, vertical config, the controller is left as it is. Otherwise it is
     * marked hidden, the seek flag cleared, the state pushed to the view and callback, and any
     * pending hide dropped.
     */
    public void refreshControlState() {
        if ((isLargeViewState()) && (isLiveConfig()) && (isVerticalConfig())) {
            return;
        }
        if (this.videoPlayer != null) {
            if (this.controllerShowing) {
                this.controllerShowing = false;
                this.seeking = false;
            }
            updateProgressBar(this.videoPlayer.getPlayerType(), this.videoPlayer.getViewState());
            if (this.controllerCallback != null) {
                this.controllerCallback.onChanged(false);
            }
            this.controllerHandler.removeMessages(0);
        }
    }

    /**
     * Null clears every message and posted runnable, including the progress loop and
     * ShowPanelRunnable.
     */
    public void removeAllMessages() {
        this.controllerHandler.removeCallbacksAndMessages(null);
    }

    public void setLastScreenBufferLoading(boolean visible) {
        if (this.controllerView != null) {
            this.controllerView.setLastScreenBuffer(visible);
        }
    }

    public void onPreparingView() {
        if (this.controllerView != null) {
            this.controllerView.hideErrorView();
        }
    }

    /**
     * Marks the progress loop as wanted, restarts it, and shows loading. Only if already shown
     * does it notify the callback and queue a hide, either now or in 1 s; the hide message acts
     * only while playing.
     */
    public void showController(boolean refreshProgress) {
        this.controllerRequested = true;
        this.controllerHandler.removeMessages(1);
        this.controllerHandler.sendEmptyMessage(1);

        if (this.controllerView != null) {
            this.controllerView.showLoading();
        }

        if (this.controllerShowing) {
            if (this.controllerCallback != null) {
                this.controllerCallback.onChanged(true);
            }

            if (refreshProgress) {
                this.controllerHandler.removeMessages(0);
                this.controllerHandler.sendEmptyMessage(0);
            } else {
                this.controllerHandler.removeMessages(0);
                this.controllerHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }

    public void onDestroyView() {
        this.controllerView.onDestroyView();
    }

    /**
     * Keeps controllerShowing in step with the view.
     */
    public void hideAllControls() {
        if (this.controllerView != null) {
            this.controllerView.hideAll();
            setShowing(false);
        }
    }

    /**
     * Clearing the flag stops the handler from rescheduling, and removing message 1 drops the tick
     * already queued.
     */
    public void stopProgressUpdate() {
        this.controllerRequested = false;
        this.controllerHandler.removeMessages(1);
    }

    public void onPlayComplete() {
        if (this.controllerView != null) {
            this.controllerView.onPlayComplete();
        }
    }

    public boolean isSeekingActive() {
        return this.seeking;
    }

    /**
     * Sets 7002 when playing, 7003 when playing and blacklisted, and 7001 otherwise — the same
     * values togglePlayPause sets.
     */
    public final void updatePlayButton() {
        if ((this.videoPlayer == null) || (this.controllerView == null)) {
            return;
        }

        if (this.videoPlayer.isPlaying()) {
            if (this.videoPlayer.isInBlackList()) {
                this.controllerView.setPlayButton(7003);
            } else {
                this.controllerView.setPlayButton(7002);
            }
        } else {
            this.controllerView.setPlayButton(7001);
        }
    }

    public boolean isControllerShowing() {
        return controllerShowing;
    }

    public void onBufferingStart() {
        if (this.controllerView != null) {
            this.controllerView.onBufferingStart();
        }
    }

    public void cancelProgressUpdate() {
        stopProgressUpdate();
    }

    public void showAllControls() {
        if (this.controllerView != null) {
            this.controllerView.showAll();
            setShowing(true);
        }
    }

    /**
     * resumed stays true afterward, and later view-state changes also call
     * resumeControllerIfNeeded.
     */
    public void onActivityResume() {
        this.resumed = true;
        resumeControllerIfNeeded();
    }

    /**
     * Resets per-video state: durationMs goes back to -1 and the duration text to null, so
     * updateDuration must run before the next video's progress or seek math.
     */
    public void onStop() {
        if (this.controllerView != null) {
            this.controllerView.onStop();
        }
        stopProgressUpdate();
        this.durationMs = -1L;
        this.currentVid = null;
        this.seeking = false;
    }

    public void release() {
        if (this.controllerView != null) {
            this.controllerView.release();
        }
    }

    /**
     * Hides the view, stops it, clears the danmu flag both here and in the view, and stops the
     * progress loop.
     */
    public void hideControllerView() {
        if (this.controllerView != null) {
            ((View) this.controllerView).setVisibility(View.GONE);
            this.controllerView.onStop();
            this.pendingPlay = false;
            this.controllerView.setFullScreen(this.pendingPlay);
        }
        stopProgressUpdate();
    }

    /**
     * Sets this flag and the view's flag together. Unlike showControllerWithDelay, it schedules
     * nothing.
     */
    public void setShowing(boolean showing) {
        this.controllerShowing = showing;
        if (this.controllerView != null) {
            this.controllerView.setShowing(showing);
        }
    }

    public void setVideoTitle(String title) {
        this.controllerView.setVideoTitle(title);
    }

    public void onPlayerStateChanged() {
        if (this.controllerView != null) {
            this.controllerView.onPlayerStateChanged();
        }
    }

    /**
     * Sends "1" when danmu was just opened and "2" when closed, under the danmu_botton_click key.
     */
    private void reportDanmuClick(boolean opened) {
        HashMap<String, String> tempHashMap = new HashMap<>();
        String clickValue;

        if (opened) {
            clickValue = "1";
        } else {
            clickValue = "2";
        }

        tempHashMap.put("danmu_botton_click", clickValue);
        this.videoPlayer.sendBossEvent("danmu_botton_click", tempHashMap);
    }

    /**
     * Needs both the view and the player. When playing, blacklisted videos stop (7003) and others
     * pause (7001). When not playing on a mobile network with a context, NetworkTipsController
     * decides and calls startPlayListener; the player must implement TipsListener2 or the cast
     * throws. Without a context, a tip is shown and play starts anyway. Otherwise play starts
     * directly.
     */
    public void togglePlayPause() {
        if (this.controllerView == null) {
            return;
        }
        if (this.videoPlayer == null) {
            return;
        }

        if (this.videoPlayer.isPlaying()) {
            if (this.videoPlayer.isInBlackList()) {
                this.videoPlayer.stop();
                this.controllerView.setPlayButton(7003);
            } else {
                this.videoPlayer.pause();
                this.controllerView.setPlayButton(7001);
            }
        } else if ((!this.videoPlayer.isPlaying()) && (NetStatusUtils.isMobile())) {
            Context context = this.videoPlayer.getContext();
            if (context != null) {
                // ask before playing on a mobile network
                new NetworkTipsController(context).setPlayStarter(startPlayListener)
                        .setListener((NetworkTipsController.TipsListener2) this.videoPlayer)
                        .setSource(this.videoPlayer.getVid5()).execute();
            } else {
                // A failure loading or showing the tip is only logged, so playback still starts
                // below.
                try {
                    String tips = Application.getInstance().getResources()
                            .getString(R.string.mobile_network_play_video_tips);
                    TipsToast2.getInstance().showTipsIfEnabled(tips, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startPlayListener.startPlay(false);
            }
        } else {
            startPlayListener.startPlay(false);
        }
    }

    public long getBufferedPosition() {
        return this.controllerView.getDuration();
    }

    /**
     * Whole seconds are split into hours, minutes and seconds, and hours appear only when nonzero:
     * 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05". A -1 duration truncates to 0
     * seconds, giving "00:00".
     */
    private String formatTime(long timeMillis) {
        // The builder is shared, so it is emptied first. toString copies the text out, so earlier
        // results stay intact.
        this.timeBuilder.setLength(0);

        long totalSeconds = timeMillis / 1000L;
        long secondsPart = totalSeconds % 60L;
        long minutesPart = totalSeconds / 60L % 60L;
        long hoursPart = totalSeconds / 3600L;

        if (hoursPart > 0L) {
            this.timeFormatter.format("%d:%02d:%02d",
                    Long.valueOf(hoursPart), Long.valueOf(minutesPart), Long.valueOf(secondsPart));
        } else {
            this.timeFormatter.format("%02d:%02d", Long.valueOf(minutesPart), Long.valueOf(secondsPart));
        }

        return this.timeBuilder.toString();
    }

    /**
     * Wraps the given listener. A null view hides the controller instead of forwarding, and with a
     * null listener real clicks are only reported.
     */
    public void setShareClickHandler(View.OnClickListener clickListener) {
        if (this.controllerView != null)
            this.controllerView.setOnShareClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == null) {
                        PlayerControllerExecutor.this.refreshControlState();
                    } else if (clickListener != null) {
                        clickListener.onClick(view);
                    }

                    ClickReporter.getInstance().report(view);
                }

            });
    }

    public void setGlobalMuteEnabled(boolean muteEnabled) {
        this.globalMuteEnabled = muteEnabled;
    }

    public void setTitle(String title) {
        this.controllerView.setTitle(title);
    }

    public void setControllerCallback(ChangeListener call) {
        this.controllerCallback = call;
    }

    public boolean isControlsVisible() {
        return this.controllerView.isCompleted();
    }

    public int getLastViewState() {
        return this.lastViewState;
    }

    /**
     * Pushes the player and view modes, with the current shown flag, to the view, and repeats the
     * flag to the callback.
     */
    public void updateProgressBar(int playerMode, int viewMode) {
        if (this.controllerView != null) {
            this.controllerView.updateProgress(playerMode, viewMode, this.controllerShowing);
        }
        if (this.controllerCallback != null)
            this.controllerCallback.onChanged(this.controllerShowing);
    }

    public void setMatchInfo(String matchInfo) {
        this.controllerView.setMatchInfo(matchInfo);
    }

    /**
     * The stored value also gates bringToFront: 0 means the view is never raised.
     */
    public void setLayerOrder(int barOrder) {
        this.layerOrder = barOrder;
        this.controllerView.setProgressMax(barOrder);
    }

    public void setShareOfCommentLayoutVisibility(int visibility) {
        if (this.controllerView != null)
            this.controllerView.setSharePanelViewVisibility(visibility);
    }

    /**
     * Only affects the return value for ACTION_DOWN at the end of the touch listener.
     */
    public void setConsumeTouchUp(boolean consume) {
        this.consumeTouchUp = consume;
    }

    public void setCanShowGlobalMuteTip(boolean canShow) {
        if (this.controllerView != null)
            this.controllerView.setCanShowGlobalMuteTip(canShow);
    }

    public void showData(@Nullable String number) {
        if (this.controllerView != null) {
            this.controllerView.showData(number);
        }
    }

    /**
     * Refreshes progress first so the controller appears with current text, marks it shown, and
     * restarts the progress loop. It then queues a hide after the delay, but only while playing
     * and outside large view with live, vertical config, so a paused controller stays up.
     */
    private void showControllerWithDelay(long delay) {
        updateProgress();
        if (!this.controllerShowing) {
            this.controllerShowing = true;
        }

        updateProgressBar(this.videoPlayer.getPlayerType(), this.videoPlayer.getViewState());

        if (this.controllerHandler != null) {
            this.controllerHandler.removeMessages(1);
            this.controllerHandler.sendEmptyMessage(1);
        }

        if ((!isLargeViewState()) || (!
                isLiveConfig())
                || (!isVerticalConfig())) {
            if (this.controllerHandler != null) {
                // The message is obtained before the remove, but only queued messages are removed,
                // so it survives and becomes the sole pending hide.
                Message handlerMessage = this.controllerHandler.obtainMessage(0);
                this.controllerHandler.removeMessages(0);

                if (this.videoPlayer.isPlaying()) {
                    this.controllerHandler.sendMessageDelayed(handlerMessage, delay);
                }
            }
        }

        if (this.controllerCallback != null) {
            this.controllerCallback.onChanged(true);
        }
    }

    public void setPlayButton(int state) {
        if (this.controllerView != null) {
            this.controllerView.setPlayButton(state);
        }
    }

    public void onBufferingEnd() {
        if (this.controllerView != null) {
            this.controllerView.onBufferingEnd();
        }
    }

    public void setCurrentVid(String vid) {
        if (this.controllerView != null)
            this.controllerView.setCurrentVid(vid);
    }

    public void setupVolumeBar(int volumeLevel, int maxVolume) {
        if (this.controllerView != null)
            this.controllerView.setupVolumeBar(volumeLevel, maxVolume);
    }

    /**
     * Reads the duration from the player and keeps its formatted text in currentVid, the second
     * string passed to setDisplayText. For example, 125,000 ms becomes "02:05".
     */
    public void updateDuration(boolean forceReset) {
        this.durationMs = this.videoPlayer.getDuration();
        this.currentVid = formatTime(this.durationMs);
        if (this.controllerView != null) {
            this.controllerView.setTitleBarVisible(forceReset);
        }
    }

    public void setRemoteConfig(boolean first, boolean second) {
        if (this.controllerView != null) {
            this.controllerView.setRemoteConfig(first, second);
        }
    }

    public void setLockScreenBtnState(boolean locked) {
        if (this.controllerView != null) {
            this.controllerView.setLockScreenBtnState(locked);
        }
    }

    public void setOnCpClickListener(View.OnClickListener listener) {
        this.controllerView.setOnCpClickListener(listener);
    }

    public void showTitleBar() {
        this.controllerView.showTitleBar();
    }

    public void setControllerVisibility(int visibility) {
        if (this.controllerView != null && this.controllerView instanceof View) {
            ((View) this.controllerView).setVisibility(visibility);
        }
    }

    /**
     * The direction flag and the raw travel in pixels go to the player as a speed-level change.
     */
    private void adjustPlayback(boolean forward, float distance) {
        this.videoPlayer.setSpeedLevel(forward, distance);
    }

    private void addVelocityMovement(MotionEvent motionEvent) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
    }

    public void setPvCount(String pvCount) {
        this.controllerView.setPvCount(pvCount);
    }

    public void setShareListener(View.OnClickListener listener) {
        if (this.controllerView != null) {
            this.controllerView.setShareListener(listener);
        }
    }

    public void bringToFront() {
        if (this.controllerView != null && this.layerOrder != 0) {
            ((View) this.controllerView).bringToFront();
        }
    }

    public void setVideoList(List<BroadCast> list) {
        if (this.controllerView != null) {
            this.controllerView.setVideoList(list);
        }
    }

    public void setDefList(int current, String[] defs) {
        if (this.controllerView != null) {
            this.controllerView.setDefList(current, defs);
        }
    }

    /**
     * Attaching a player also refreshes the toasts and the move threshold the touch listener
     * needs. With no controller view, the player is only stored.
     */
    public void setVideoPlayer(VideoPlayController player) {
        this.videoPlayer = player;
        if (this.controllerView == null) {
            return;
        }
        this.controllerView.attachPlayer(this.videoPlayer);
        refreshHelpers();
        refreshPanelHeight();
    }

    public void setVideoParams(VideoParams params) {
        if (this.controllerView != null) {
            this.controllerView.setVideoParams(params);
        }
    }

    /**
     * Seeds pendingPlay from the open state, so the next play/pause click toggles from there.
     * Without a view nothing changes.
     */
    public void setDanmuState(boolean hasDanmu, boolean danmuOpened) {
        if (this.controllerView != null) {
            this.controllerView.setHasDanmu(hasDanmu);
            this.pendingPlay = danmuOpened;
            this.controllerView.setFullScreen(danmuOpened);
        }
    }

    public void setMuteState(boolean muted, int volume, int maxVolume) {
        if (this.controllerView != null)
            this.controllerView.setMuteState(muted, volume, maxVolume);
    }

    public void setZanCountText(String zanCountText, String adBubble) {
        this.controllerView.setZanCount(zanCountText, adBubble);
    }

    public void setBroadcastId(String broadCastId) {
        this.controllerView.setBroadcastId(broadCastId);
    }

    public void setMuteClickCallBack(View.OnClickListener listener) {
        if (this.controllerView != null) {
            this.controllerView.setMuteClickCallBack(listener);
        }
    }

    /**
     * config must not be null. Its listeners are installed first, then the view gets the config,
     * and gestureEnabled sets controlsEnabled.
     */
    public void setViewConfig(ViewConfig config) {
        setOnCpClickListener(config.cpClickListener);
        setShareClickHandler(config.shareClickListener);
        setShareListener(config.shareListener);
        if (this.controllerView != null) {
            this.controllerView.setViewConfig(config);
        }
        this.viewConfig = config;
        this.controlsEnabled = config.gestureEnabled;
    }

    /**
     * viewState is stored before resumeControllerIfNeeded, which reads it. Entering large state
     * hides all controls for a BaseNormalVideoControllerView and runs forceScreenSwitch for other
     * views. Any other state exits large mode and hides the controller. The view then lays out
     * again.
     */
    public void onViewStateChanged(int state) {
        if (DeviceConfig.isDebugMode()) {
            ViewConfig config = this.videoPlayer.getViewConfig();
            if (config != null) {
                String debugInfo = "viewConfig.isLive:" + config.isLive + "/cfg.isVertical:" + config.isVertical + "/";
            } else {
                String debugInfo = new StringBuilder().append("").append("viewConfig:null/").toString();
            }
        }
        this.viewState = state;
        resumeControllerIfNeeded();
        if (isLargeViewState()) {
            if (this.controllerView instanceof BaseNormalVideoControllerView) {
                hideAllControls();
            } else {
                forceScreenSwitch();
            }
        } else {
            this.controllerView.onExitLargeMode();
            refreshControlState();
        }
        this.controllerView.refreshLayout();
        this.controllerView.onViewStateChanged(state);
    }

    public void setLivingStateChanged(int livingState, Item item) {
        this.controllerView.setLivingStateChanged(livingState, item);
    }

    public void showScreenSmallOrBig(boolean big) {
        if (this.controllerView != null)
            this.controllerView.showScreenSmallOrBig(big);
    }

    public void setLiveBubbleInfo(LiveUpData model, String videoName, int illegalType) {
        if (this.controllerView != null) {
            this.controllerView.setLiveBubbleInfo(model, videoName, illegalType);
        }
    }

    private boolean checkPlaybackLocked() {
        return false;
    }

    public void setComment(Comment comment) {
    }

    public void onPause() {
        if (this.controllerView != null) {
            this.controllerView.onPause();
        }
    }

    public void setReplayVisible(boolean visible) {
        if (this.controllerView != null) {
            this.controllerView.setReplayVisible(visible);
        }
    }

    public void setSeekBarVisible(boolean visible) {
        if (this.controllerView != null) {
            this.controllerView.setSeekEnabled(visible);
        }
    }

    public void setLiveMode(boolean liveMode) {
        if (this.controllerView != null) {
            this.controllerView.setLiveMode(liveMode);
        }
    }

    public void setSubtitle(String subtitle) {
        if (this.controllerView != null) {
            this.controllerView.setSubTitle(subtitle);
        }
    }

    /**
     * Locked controls take no touches until unlocked.
     */
    public void setControlsLocked(boolean locked) {
        if (this.controllerView != null) {
            this.controllerView.setControlsEnabled(!locked);
        }
    }

    /**
     * Shows the panel of the controller view, if it is still alive.
     */
    public static class ShowPanelRunnable implements Runnable {
        /**
         * Null when built with a null view, in which case run does nothing.
         */
        public WeakReference<PlayerView> viewRef;

        public ShowPanelRunnable(PlayerView playerView) {
            if (playerView != null) {
                this.viewRef = new WeakReference<>(playerView);
            }
        }

        /**
         * The weak reference lets a delayed post run after the view is gone without keeping it
         * alive; a cleared reference is a no-op.
         */
        @Override
        public void run() {
            WeakReference<PlayerView> reference = this.viewRef;
            if (reference != null) {
                PlayerView playerView = reference.get();
                if (playerView != null) {
                    playerView.setPanelVisible(true);
                }
            }
        }
    }

    /**
     * Holds the executor weakly so queued messages do not keep it alive. It is built with the
     * no-argument Handler constructor, so it runs on the Looper of the thread that creates it.
     */
    public static class ControllerHandler
            extends Handler {
        public WeakReference<PlayerControllerExecutor> controllerRef;

        public ControllerHandler(PlayerControllerExecutor controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case STATE_HIDDEN: {
                    WeakReference<PlayerControllerExecutor> localWeakReference = this.controllerRef;
                    if (localWeakReference != null) {
                        PlayerControllerExecutor playerControllerExecutor = localWeakReference.get();
                        // Hides only while playing, so a paused controller stays up even when the
                        // hide message arrives.
                        if ((playerControllerExecutor != null) && (playerControllerExecutor.videoPlayer != null) && (playerControllerExecutor.videoPlayer.isPlaying())) {
                            playerControllerExecutor.refreshControlState();
                        }
                    }
                    break;
                }
                case STATE_VISIBLE: {
                    WeakReference<PlayerControllerExecutor> localWeakReference = this.controllerRef;
                    if (localWeakReference != null) {
                        PlayerControllerExecutor playerControllerExecutor = localWeakReference.get();
                        if (playerControllerExecutor != null) {
                            // Reschedules only while not seeking and still requested, landing on
                            // the next full second. At 12,345 ms the delay is 655 ms; at an exact
                            // second, including the 0 returned when progress is skipped, it is a
                            // full 1000 ms.
                            long pos = playerControllerExecutor.updateProgress();
                            if ((!playerControllerExecutor.seeking) && (playerControllerExecutor.controllerRequested)) {
                                // next refresh on the next full second of playback
                                sendMessageDelayed(obtainMessage(1), 1000L - pos % 1000L);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    // VideoUiManager's names for these calls.

    public void hideControllerImmediately() {
        // Hides through refreshControlState, so nothing changes in large view with live, vertical
        // config.
        refreshControlState();
    }

    public void bringControlsToFront() {
        bringToFront();
    }

    public void setPlayerControls(boolean needWifiText, boolean disableVideoRotateButton) {
        setRemoteConfig(needWifiText, disableVideoRotateButton);
    }

    /**
     * The screen turned: the controls lay out again for it.
     */
    public void onScreenRotated() {
        if (this.controllerView != null) {
            this.controllerView.refreshLayout();
        }
    }

    /**
     * The volume bar for the player's maximum and current volume.
     */
    public void setDanmuState(int maxVolume, int volumeLevel) {
        // Parameters arrive as (max, level) and are passed on swapped, in setupVolumeBar's (level,
        // max) order.
        setupVolumeBar(volumeLevel, maxVolume);
    }

    public void setPlayButtonState(int state) {
        setPlayButton(state);
    }

    public void setControllerShowing(boolean showing) {
        setShowing(showing);
    }

    public void onStopPlayback() {
        onStop();
    }

    /**
     * Sets resumed and may re-show the controller in large view state, as onActivityResume does.
     */
    public void onVideoEnded() {
        onActivityResume();
    }

    public void setLivingState(int livingState, Item item) {
        setLivingStateChanged(livingState, item);
    }

    public void setMuteClickListener(View.OnClickListener listener) {
        setMuteClickCallBack(listener);
    }

    public void setPlayingMode(int mode) {
        this.controllerView.setPlayLogicMode(mode);
    }

    /**
     * Hides every control and marks the controller as not shown.
     */
    public void onVideoLoaded() {
        hideAllControls();
    }

    public void hideLoadingState() {
        onBufferingEnd();
    }

    public void updateLayout() {
        onPlayStart();
    }

    public void onBuffering() {
        onBufferingEnd();
    }

    public void resetViews() {
        resetControllerView();
    }

    public void hideBufferingIndicator() {
        onBufferingEnd();
    }

    public void setScreenLocked(boolean locked) {
        setLockScreenBtnState(locked);
    }

    /**
     * Shows the controller with the 2400 ms auto-hide.
     */
    public void activate() {
        showControllerAutoHide();
    }

    public void releaseVideoView() {
        onDestroyView();
    }

    public int getViewState() {
        return viewState;
    }

    public void setOverlayVisibility(int visibility) {
        setShareOfCommentLayoutVisibility(visibility);
    }

    public void setVisibility(int playerMode, int viewMode) {
        updateProgressBar(playerMode, viewMode);
    }

    /**
     * Re-applies the stored layerOrder as the view's progress maximum.
     */
    public void setLayerOrder() {
        setLayerOrder(layerOrder);
    }

    public void setSecondaryTitle(String title) {
        setVideoTitle(title);
    }

    public void setDefinitionList(int current, String[] defs) {
        setDefList(current, defs);
    }

    /**
     * Controls only whether ACTION_DOWN is consumed; whether gestures run is still decided by
     * controlsEnabled.
     */
    public void setTouchEnabled(boolean enabled) {
        setConsumeTouchUp(enabled);
    }

    /**
     * Arguments reach the view as (progress, max, show), in the slots that updateProgressBar fills
     * with player mode, view mode and the shown flag.
     */
    public void updateProgress(boolean show, int progress, int max) {
        if (this.controllerView != null) {
            this.controllerView.updateProgress(progress, max, show);
        }
    }

    /**
     * Clears every message and runnable on the handler.
     */
    public void clearPendingMessages() {
        removeAllMessages();
    }

    public void releaseResources() {
        release();
    }
}

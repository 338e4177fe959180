package app.player.wrapper2;

import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.player.render.RenderSurface;
import app.player.util.HandlerThreadManager2;
import app.player.util.Logger2;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper2.PlayerDebugLogger;
import app.player.wrapper2.PlayerWrapperUtil;
import app.vr.render.VrControl;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.thumbplayer.api.TPPropertyID;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;
import richmedia.process.RichMediaWorker;

/**
 * Bridges player, surface and rich media callbacks into wrapper state changes and listener events.
 */
public class GuestConverter implements ContextLogger, PlayerPropertyAccess, CommentListCallback {
    public RichMediaWorker adsManager;
    public PlayerWrapperListeners eventDispatcher;
    public TVKTPPlayer mediaPlayer;
    public TPMonetPlayerProcess monetProcess;
    public PlayerSession playbackInfo;
    public PlayerState playerState;
    public TVKPlayerWrapperParam wrapperParam;
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * Holds the looper the wrapper runs on. ownsLooper is true only when this class started the
     * thread itself, so recycle() quits that looper and leaves a caller's looper running.
     */
    public class WrapperLooper implements Recyclable {
        public Looper looper;
        public boolean ownsLooper;

        public WrapperLooper(Looper looper) {
            // The main looper is never used; a dedicated thread is started and owned instead.
            if (looper == null || looper == Looper.getMainLooper()) {
                HandlerThread obtainThread = HandlerThreadManager2.getInstance().obtainThread("TVK-PlayerWrapper");
                // The thread is started before getLooper(), because HandlerThread.getLooper()
                // returns null for a thread that has not been started.
                obtainThread.start();
                this.looper = obtainThread.getLooper();
                this.ownsLooper = true;
                return;
            }
            this.looper = looper;
            this.ownsLooper = false;
        }

        private Looper getLooper() {
            return this.looper;
        }

        @Override
        public void recycle() {
            // Only a looper this class started is quit. Quitting a caller's looper would stop
            // everything else posted to it.
            if (this.ownsLooper) {
                this.looper.quit();
            }
            Logger2.debug(getTag(GuestConverter.this), "wrapper models recycle : wrapper looper model recycled");
        }
    }

    /**
     * Forwards surface events to the shared handlers of the outer wrapper.
     */
    public class RenderSurfaceCallback implements RenderSurface.RenderCallback {
        public RenderSurfaceCallback() {
        }

        @Override
        public void onSurfaceCreated(Object obj) {
            handleSurfaceCreated(obj);
        }

        @Override
        public void onSurfaceDestroy(Object obj) {
            onSurfaceDestroyed(obj);
        }

        @Override
        public void onSurfaceChanged(Object obj, int i, int i2) {
            handleSurfaceChanged(obj, i, i2);
        }
    }

    /**
     * Routes to the same handlers as RenderSurfaceCallback, so either callback drives identical
     * behaviour.
     */
    public class SurfaceCallback implements RenderSurface.RenderCallback {
        public SurfaceCallback() {
        }

        @Override
        public void onSurfaceCreated(Object obj) {
            handleSurfaceCreated(obj);
        }

        @Override
        public void onSurfaceDestroy(Object obj) {
            onSurfaceDestroyed(obj);
        }

        @Override
        public void onSurfaceChanged(Object obj, int i, int i2) {
            handleSurfaceChanged(obj, i, i2);
        }
    }

    private void handleSurfaceCreated(Object obj) {
        // A true result drops the callback. Each handler below follows the same pattern, keyed by
        // its own callback code.
        if (checkCallbackState(110, "onSurfaceCreated")) {
            return;
        }
        PlayerWrapperListeners playerWrapperListeners = this.eventDispatcher;
        if (playerWrapperListeners != null) {
            playerWrapperListeners.notifyEvent(this, 518, 0L, 0L, null);
        }
        PlayerDebugLogger.logPlayerCallback(110);
        // A VR control takes precedence and gets the player surface. The render surface goes to
        // the player directly only when no monet process exists, because the monet process
        // receives that surface below.
        if (this.wrapperParam.vrControl() != null && this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(((RenderSurface) this.wrapperParam.vrControl()).getSurface());
            ((VrControl) this.wrapperParam.vrControl()).setListener(this.wrapperParam.renderSurface());
        } else if (this.monetProcess == null && this.mediaPlayer != null && this.wrapperParam.renderSurface() != null) {
            this.mediaPlayer.setSurface(this.wrapperParam.renderSurface().getSurface());
        }
        // Extra state 1001 is cleared only when a surface is created while the current state is 7
        // or 6.
        if (this.playerState.isCurrentStateIn(7, 6) && this.playerState.hasExtraState(1001)) {
            this.playerState.removeExtraState(1001);
        }
        if (this.monetProcess != null && this.wrapperParam.renderSurface() != null) {
            this.monetProcess.ʻ(this.wrapperParam.renderSurface().getSurface());
        }
        if (this.wrapperParam.vrControl() != null) {
            ((RenderSurface.RenderCallback) this.wrapperParam.vrControl()).onSurfaceCreated(obj);
        }
    }

    private void handleSurfaceChanged(Object obj, int i, int i2) {
        if (checkCallbackState(111, "onSurfaceChanged")) {
            return;
        }
        PlayerDebugLogger.logPlayerCallback(111);
        this.eventDispatcher.notifySurfaceChanged(this, i, i2);
        this.adsManager.setViewWidthAndHeight(i, i2);
        if (this.wrapperParam.vrControl() != null) {
            ((RenderSurface.RenderCallback) this.wrapperParam.vrControl()).onSurfaceChanged(obj, i, i2);
        }
        // The surface is reset on every size change only when the config flag is on. Only a
        // Surface or a SurfaceHolder is accepted, and any other object is ignored.
        if (this.mediaPlayer != null
                && TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange.getValue().booleanValue()) {
            if (obj instanceof Surface) {
                this.mediaPlayer.setSurface((Surface) obj);
            } else if (obj instanceof SurfaceHolder) {
                this.mediaPlayer.setSurface(((SurfaceHolder) obj).getSurface());
            }
        }
    }

    /**
     * Gives the rich media worker the wrapper's current playback position.
     */
    public class PositionListener implements RichMediaWorker.InnerListener {
        public PositionListener() {
        }

        @Override
        public long getPosition(RichMediaWorker richMediaWorker) {
            return GuestConverter.this.getCurrentPosition();
        }
    }

    /**
     * Supplies the remaining ad time from the wrapper's report state.
     */
    public class AdvProxyListener implements ITPPlayerProxyListener {
        public AdvProxyListener() {
        }

        @Override
        public long getAdvRemainTimeMs() {
            return getReportState(GuestConverter.this).getAdvRemainTimeMs();
        }
    }

    public interface PlayerInfoCallback {
        void onPlayerInfo(int what, long arg1, long arg2, Object extra);
    }

    /**
     * Updates download speed and progress from download info messages, then forwards every message
     * to the listeners.
     */
    private void handlePlayerInfo(int i, long j, long j2, Object obj) {
        if (obj instanceof TPPlayerMsg.TPDownLoadProgressInfo) {
            TPPlayerMsg.TPDownLoadProgressInfo tPDownLoadProgressInfo = (TPPlayerMsg.TPDownLoadProgressInfo) obj;
            this.playbackInfo.setDownloadSpeed(tPDownLoadProgressInfo.downloadSpeedKBps);
            if (getDuration() > 0) {
                // Progress comes from the downloaded bytes when known, else from the playable duration.
                float f;
                float f2;
                // Worked example: with playableDurationMS 29000 and duration 60000, the estimate
                // is (29000 + 1000) / 60000 = 50%. With 25 of 100 bytes downloaded, it is 25%. The
                // byte count is used only when both sizes are positive.
                if (tPDownLoadProgressInfo.currentDownloadSize <= 0 || tPDownLoadProgressInfo.totalFileSize <= 0) {
                    f = (tPDownLoadProgressInfo.playableDurationMS + 1000) * 1.0f;
                    f2 = (float) getDuration();
                } else {
                    f = 1.0f * ((float) tPDownLoadProgressInfo.currentDownloadSize);
                    f2 = (float) tPDownLoadProgressInfo.totalFileSize;
                }
                int i2 = (int) (f / f2 * 100.0f);
                // The added 1000 ms can push the estimate past the duration, so the result is
                // clamped to 0..100.
                if (i2 <= 0) {
                    i2 = 0;
                }
                if (i2 >= 100) {
                    i2 = 100;
                }
                this.playbackInfo.setDownloadProgress(i2);
            } else if (tPDownLoadProgressInfo.totalFileSize > 0) {
                int i4 = (int) (((((float) tPDownLoadProgressInfo.currentDownloadSize) * 1.0f) / ((float) tPDownLoadProgressInfo.totalFileSize)) * 100.0f);
                if (i4 >= 0 && i4 <= 100) {
                    this.playbackInfo.setDownloadProgress(i4);
                } else {
                    Logger2.warn(this.logTag, "file dowload progress is invalid:" + i4);
                }
            }
            // Download progress must never trail playback. Example: progress 40 of a 60000 ms
            // duration covers 24000 ms, so at position 30000 it is raised to 50.
            if (getDuration() > 0 && (this.playbackInfo.getDownloadProgress() / 100.0f) * ((float) getDuration()) < ((float) getCurrentPosition())) {
                this.playbackInfo.setDownloadProgress((int) (((((float) getCurrentPosition()) * 1.0f) / ((float) getDuration())) * 100.0f));
            }
        }
        // The event is forwarded for every info message, progress or not, after any progress
        // update.
        this.eventDispatcher.notifyEvent(this, i, j, j2, obj);
    }

    public class PlayerEventListener implements VideoPlayerListeners.CombinedListener {
        public PlayerEventListener() {
        }

        public void onVideoInfoReady(TVKNetVideoInfo tVKNetVideoInfo) {
            if (checkCallbackState(109, "onVideoCGIED")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(109);
            getReportState(GuestConverter.this).notifyVideoInfoReady(GuestConverter.this, tVKNetVideoInfo);
        }

        @Override
        public void onVideoFrame(VideoPlayer videoPlayer, TPVideoFrameBuffer tPVideoFrameBuffer) {
            if (checkCallbackState(107, "onVideoFrameOut")) {
                return;
            }
            // Only the first data plane is forwarded, together with size, rotation and timestamp.
            getReportState(GuestConverter.this).notifyVideoFrame(tPVideoFrameBuffer.data[0], tPVideoFrameBuffer.srcWidth, tPVideoFrameBuffer.srcHeight, tPVideoFrameBuffer.rotation, 0, tPVideoFrameBuffer.ptsMs);
        }

        @Override
        public void onAudioFrame(VideoPlayer videoPlayer, TPAudioFrameBuffer tPAudioFrameBuffer) {
            // Audio frames are only checked against the callback state, and nothing is forwarded.
            if (checkCallbackState(107, "onAudioFrameOut")) {
                return;
            }
        }

        @Override
        public void onPrepared(VideoPlayer videoPlayer) {
            // The callback check is skipped while a suspended operation is pending.
            if (!(getStateMachine(GuestConverter.this).isSuspendStateIn(102) || getStateMachine(GuestConverter.this).isSuspendStateIn(105)
                    || getStateMachine(GuestConverter.this).isSuspendStateIn(104) || getStateMachine(GuestConverter.this).isSuspendStateIn(106))
                    && checkCallbackState(101, "onPrepared")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(101);
            // A pending seek is applied once after prepare. It is then cleared, so a later prepare
            // does not repeat it.
            if (getPlayerModel(GuestConverter.this).getSeekPosition() > 0) {
                seekTo((int) getPlayerModel(GuestConverter.this).getSeekPosition(), getPlayerModel(GuestConverter.this).getSeekMode());
                getPlayerModel(GuestConverter.this).setSeekPosition(0L);
                getPlayerModel(GuestConverter.this).setSeekMode(0);
            }
            String internalAudioTrackName = PlayerWrapperUtil.getInternalAudioTrackName(getMediaPlayer(GuestConverter.this).getTrackInfo());
            String selectedAudioTrackName = PlayerWrapperUtil.getSelectedAudioTrackName(getMediaPlayer(GuestConverter.this).getTrackInfo());
            String propertyString = videoPlayer.getPropertyString(TPPropertyID.STRING_MEDIA_INFO);
            if (propertyString != null) {
                getPlayerModel(GuestConverter.this).getMediaTrack().setMediaInfo(propertyString);
            }
            getPlayerModel(GuestConverter.this).getMediaTrack().setVideoWidth(videoPlayer.getVideoWidth());
            getPlayerModel(GuestConverter.this).getMediaTrack().setVideoHeight(videoPlayer.getVideoHeight());
            getPlayerModel(GuestConverter.this).getMediaTrack().setAudioTrackName(internalAudioTrackName);
            getPlayerModel(GuestConverter.this).setSubtitleTrackName(selectedAudioTrackName);
            PlayerWrapperUtil.updatePlaybackPosition(getPlayerModel(GuestConverter.this), videoPlayer.getDurationMs());
            PlayerDebugLogger.logMediaInfo(getPlayerModel(GuestConverter.this).getMediaTrack());
            if (getWrapperParam(GuestConverter.this).isLoopback()) {
                // The loop runs from startPosition to the media duration minus skipEndPosition.
                // Example: duration 600000 with skipEndPosition 10000 ends the loop at 590000.
                getMediaPlayer(GuestConverter.this).setLoopback(getWrapperParam(GuestConverter.this).isLoopback(), getWrapperParam(GuestConverter.this).startPosition(), getPlayerModel(GuestConverter.this).getMediaTrack().getDurationMs() - getWrapperParam(GuestConverter.this).skipEndPosition());
            }
            // The surfaces are sized from the media track only after the track's width and height
            // have been set above.
            if (getWrapperParam(GuestConverter.this).renderSurface() != null) {
                getWrapperParam(GuestConverter.this).renderSurface().setFixedSize(getPlayerModel(GuestConverter.this).getMediaTrack().getWidth(), getPlayerModel(GuestConverter.this).getMediaTrack().getHeight());
            }
            if (getWrapperParam(GuestConverter.this).vrControl() != null) {
                ((RenderSurface) getWrapperParam(GuestConverter.this).vrControl()).setFixedSize(getPlayerModel(GuestConverter.this).getMediaTrack().getWidth(), getPlayerModel(GuestConverter.this).getMediaTrack().getHeight());
            }
            if (getMonetProcess(GuestConverter.this) != null) {
                getMonetProcess(GuestConverter.this).ʻ(getPlayerModel(GuestConverter.this).getMediaTrack().getWidth(), getPlayerModel(GuestConverter.this).getMediaTrack().getHeight());
            }
            Logger2.debug(getTag(GuestConverter.this), "LONG_PLAYER_ADDRESS=====");
            // The value read here is passed on as the payload of event 530.
            long j = GuestConverter.this.getPropertyLong(TPPropertyID.LONG_PLAYER_ADDRESS);
            Logger2.debug(getTag(GuestConverter.this), "LONG_PLAYER_ADDRESS2=====");
            getReportState(GuestConverter.this).notifyEvent(GuestConverter.this, 530, 0L, 0L, Long.valueOf(j));
            handleStateTransition();
        }

        /**
         * Moves the state machine out of its suspend state once preparation finishes. The branches
         * are tested in order, and most end by setting state 5, resetting the suspend state to 100
         * and notifying ready.
         */
        private void handleStateTransition() {
            if (getStateMachine(GuestConverter.this).isSuspendStateIn(104, 106) && getStateMachine(GuestConverter.this).isStateBefore(5)) {
                getStateMachine(GuestConverter.this).setState(5);
                getStateMachine(GuestConverter.this).setSuspendState(100);
                getReportState(GuestConverter.this).notifyReady(GuestConverter.this);
                return;
            }
            if (getStateMachine(GuestConverter.this).isSuspendStateIn(106) && getStateMachine(GuestConverter.this).isStateBefore(5)) {
                getStateMachine(GuestConverter.this).setState(5);
                getStateMachine(GuestConverter.this).setSuspendState(100);
                getReportState(GuestConverter.this).notifyReady(GuestConverter.this);
                getReportState(GuestConverter.this).notifyEvent(GuestConverter.this, 529, 0L, 0L, null);
                return;
            }
            if (getStateMachine(GuestConverter.this).isSuspendStateIn(102)) {
                getStateMachine(GuestConverter.this).setState(5);
                getStateMachine(GuestConverter.this).setSuspendState(100);
                applyPendingAction(111, 2);
                getReportState(GuestConverter.this).notifyReady(GuestConverter.this);
            }
            if (getStateMachine(GuestConverter.this).isSuspendStateIn(105)) {
                getStateMachine(GuestConverter.this).setState(5);
                getStateMachine(GuestConverter.this).setSuspendState(100);
                getReportState(GuestConverter.this).notifyReady(GuestConverter.this);
                return;
            }
            if (getStateMachine(GuestConverter.this).isSuspendStateIn(100, 101, 103)) {
                getStateMachine(GuestConverter.this).setState(5);
                getStateMachine(GuestConverter.this).setSuspendState(100);
                getReportState(GuestConverter.this).notifyReady(GuestConverter.this);
                return;
            }
            // When the state is already 5 or 6, suspend state 104 or 106 resumes playback instead
            // of notifying ready again.
            if (getStateMachine(GuestConverter.this).isSuspendStateIn(104) && (getStateMachine(GuestConverter.this).isCurrentStateIn(5) || getStateMachine(GuestConverter.this).isCurrentStateIn(6))) {
                getStateMachine(GuestConverter.this).setSuspendState(100);
                startPlayback(GuestConverter.this);
                return;
            }
            if (getStateMachine(GuestConverter.this).isSuspendStateIn(106) && (getStateMachine(GuestConverter.this).isCurrentStateIn(5) || getStateMachine(GuestConverter.this).isCurrentStateIn(6))) {
                getStateMachine(GuestConverter.this).setSuspendState(100);
                startPlayback(GuestConverter.this);
                getReportState(GuestConverter.this).notifyEvent(GuestConverter.this, 529, 0L, 0L, null);
            }
        }

        @Override
        public void onInfo(VideoPlayer videoPlayer, int i, long j, long j2, Object obj) {
            if (checkCallbackState(103, "onInfo")) {
                return;
            }
            handlePlayerInfo(i, j, j2, obj);
        }

        @Override
        public void onCompletion(VideoPlayer videoPlayer) {
            if (checkCallbackState(102, "onCompletion")) {
                return;
            }
            // The switchers are cleared and the player is reset before state 8 is set. Listeners
            // notified afterwards therefore see a stopped player.
            getEventStateHolder(GuestConverter.this).clearSwitchers(new int[]{0, 1, 2});
            getMediaPlayer(GuestConverter.this).reset();
            getStateMachine(GuestConverter.this).setSuspendState(100);
            getStateMachine(GuestConverter.this).setState(8);
            // A preview timeout is reported as error 111012 in place of completion. The return
            // skips the completion notification.
            if (getPlayerModel(GuestConverter.this).isPreviewTimeout()) {
                TVKPlayerWrapperException tVKPlayerWrapperException = new TVKPlayerWrapperException();
                tVKPlayerWrapperException.commInfo.ʼ = getStateMachine(GuestConverter.this).copy();
                tVKPlayerWrapperException.commInfo.ʾ = 2;
                tVKPlayerWrapperException.errInfo.ʼ = 111012;
                tVKPlayerWrapperException.errInfo.ʽ = 111012;
                tVKPlayerWrapperException.errInfo.ʻ = 200;
                tVKPlayerWrapperException.commInfo.ʻ = "player completion [preview permission timeout] error";
                handleError(tVKPlayerWrapperException);
                return;
            }
            PlayerDebugLogger.logPlayerCallback(102);
            getReportState(GuestConverter.this).notifyCompletion(GuestConverter.this);
        }

        @Override
        public void onSeekComplete(VideoPlayer videoPlayer) {
            if (checkCallbackState(105, "onSeekComplete")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(105);
            getReportState(GuestConverter.this).notifySeekComplete(GuestConverter.this);
        }

        @Override
        public void onVideoSizeChanged(VideoPlayer videoPlayer, long j, long j2) {
            if (checkCallbackState(106, "onVideoSizeChanged")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(106);
            // The long sizes are narrowed to int before they are reported.
            getReportState(GuestConverter.this).notifyVideoSize(GuestConverter.this, (int) j, (int) j2);
            getRichMediaProcess3(GuestConverter.this).setVideoWidthAndHeight((int) j, (int) j2);
            getPlayerModel(GuestConverter.this).getMediaTrack().setVideoWidth(videoPlayer.getVideoWidth());
            getPlayerModel(GuestConverter.this).getMediaTrack().setVideoHeight(videoPlayer.getVideoHeight());
            if (getWrapperParam(GuestConverter.this).renderSurface() != null) {
                getWrapperParam(GuestConverter.this).renderSurface().setFixedSize(getPlayerModel(GuestConverter.this).getMediaTrack().getWidth(), getPlayerModel(GuestConverter.this).getMediaTrack().getHeight());
            }
            if (getWrapperParam(GuestConverter.this).vrControl() != null) {
                ((RenderSurface) getWrapperParam(GuestConverter.this).vrControl()).setFixedSize(getPlayerModel(GuestConverter.this).getMediaTrack().getWidth(), getPlayerModel(GuestConverter.this).getMediaTrack().getHeight());
            }
            if (getMonetProcess(GuestConverter.this) != null) {
                getMonetProcess(GuestConverter.this).ʻ((int) j, (int) j2);
            }
        }

        @Override
        public void onSubtitleData(VideoPlayer videoPlayer, TPSubtitleData tPSubtitleData) {
            if (checkCallbackState(107, "onSubtitleData")) {
                return;
            }
            getReportState(GuestConverter.this).onSubtitleData(tPSubtitleData);
        }

        @Override
        public void onError(VideoPlayer videoPlayer, int i, int i2, long j, long j2) {
            if (checkCallbackState(104, "onError")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(104);
            handleSourceError(i, i2);
        }

        /**
         * Capture failure is reported with the given error code and a fixed 0 in the second
         * argument.
         */
        @Override
        public void onCaptureVideoFailed(int i) {
            Logger2.debug(getTag(GuestConverter.this), "video onCaptureVideoFailed！");
            getReportState(GuestConverter.this).notifyCaptureFailed(GuestConverter.this, 0, i);
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            Logger2.debug(getTag(GuestConverter.this), "video onCaptureVideoSuccess");
            // The bitmap's own width and height are reported with it.
            getReportState(GuestConverter.this).notifyCaptureSuccess(GuestConverter.this, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        }
    }

    /**
     * Maps 1, 2 and 3 to themselves and every other value to 0.
     */
    private int mapStateCode(int i) {
        if (i != 1) {
            if (i != 2) {
                return i != 3 ? 0 : 3;
            }
            return 2;
        }
        return 1;
    }

    private void ignoreEvent(int i) {
    }
}

package app.player.wrapper2;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import tvk.monet.adaptor.MonetPlayerProcess;
import tvk.monet.adaptor.MonetUtils;
import app.player.wrapper2.capability.HardwareCapability;
import app.player.wrapper2.PlayerDebugLogger;
import app.player.wrapper2.ReportBuilder;
import app.player.wrapper.PlayerPropertyAccess;
import richmedia.process.RichMediaWorker;
import app.tools.common.Constants2;
import app.tools.common.HandlerThreadManager2;
import app.tools.common.Logger2;
import app.view.RenderSurface;
import app.vr.render.VrRenderControl;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerStateStrategy;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.view.TVKPlayerVideoView;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：wrapper播放器
 * 作用：对外提供播放管理接口
 */
public class PlayerWrapper implements CommentListCallback, PlayerPropertyAccess, ContextLogger {
    public WrapperLooper looperHolder;
    public TVKTPPlayer mediaPlayer;
    public PlayerState playerState;
    public TVKPlayerWrapperParam wrapperParam;
    public PlayerEventListener eventListener;
    public PlayerSession playbackInfo;
    public MonetPlayerProcess postProcessor;
    public TPMonetPlayerProcess monetProcess;
    public RichMediaWorker adsManager;
    public Map<Integer, InfoListener> callbacks = new HashMap<>();
    public ActionHandler actionHandler;
    public RenderSurfaceCallback renderCallback;
    public PlayerWrapperListeners eventDispatcher;
    public ReportBuilder infoReporter;
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * 播放器消息事件监听接口
     */
    public interface InfoListener {
        /**
         * what is the message code the listener was registered under; the meaning of extra1,
         * extra2 and obj depends on that code.
         */
        void onPlayerInfo(int what, long extra1, long extra2, Object obj);
    }

    /**
     * 独立于上下文的线程
     */
    public class WrapperLooper implements Recyclable {
        public Looper looper;
        public boolean ownsLooper;

        public WrapperLooper(Looper looper) {
            // A null or main looper is replaced by a dedicated handler thread, so player work
            // never runs on the UI thread.
            if (looper == null || looper == Looper.getMainLooper()) {
                HandlerThread handlerThread = HandlerThreadManager2.getInstance().createThread("TVK-PlayerWrapper");
                handlerThread.start();
                this.looper = handlerThread.getLooper();
                // Only a looper created here is owned; recycle quits owned loopers and leaves a
                // caller's looper running.
                this.ownsLooper = true;
                return;
            }
            this.looper = looper;
            this.ownsLooper = false;
        }

        public static Looper looperOf(WrapperLooper holder) {
            return holder.getLooper();
        }

        @Override
        public void recycle() {
            if (this.ownsLooper) {
                this.looper.quit();
            }
            Logger2.info(PlayerWrapper.logTagOf(PlayerWrapper.this), "wrapper models recycle : wrapper looper model recycled");
        }

        private Looper getLooper() {
            return this.looper;
        }
    }

    /**
     * 设置静音状态, true是静音
     *
     * @return 错误时返回false
     */
    @Override
    public boolean setOutputMute(boolean isMute) {
        // Every rejected call builds an exception with a copy of the current state, marks it with
        // 1 and a message, then dispatches it instead of throwing.
        if (isStateInvalid(15)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setOutputMute, error state";
            dispatchError(exception);
            return false;
        }

        PlayerDebugLogger.runApiAction(15);
        wrapperParam.outputMute(isMute);
        // The player gets the value read back from wrapperParam, so player and stored param always
        // agree.
        mediaPlayer.setOutputMute(wrapperParam.isOutputMute());
        return true;
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        if (isStateInvalid(6)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setPlaySpeedRatio, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(6);
        wrapperParam.speedRatio(speedRatio);
        // The ratio passed to the player is the one read back from wrapperParam, not the raw
        // argument.
        mediaPlayer.setPlaySpeedRatio(wrapperParam.speedRato());
    }

    /**
     * 设置播放器参数，key小于500的参数留作初始化参数，其余直接设置给播放器
     */
    @Override
    public void setPlayerOptionalParam(TPOptionalParam param) {
        // Only param type 1 is handled; any other type is dropped without an error.
        if (param.getParamType() != 1) {
            return;
        }
        // Keys below 500 are held for player initialisation and keys from 500 up go to the player
        // at once, e.g. key 499 is stored and key 500 is applied now.
        if (param.getKey() < 500) {
            wrapperParam.addInitTPOptionalParam(param);
        } else {
            mediaPlayer.setPlayerOptionalParam(param);
        }
    }

    @Override
    public void setVideoScaleParam(float scaleParam) {
        if (isStateInvalid(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            Logger2.info(logTag, "monet release surface for player");
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setVideoScaleParam, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(5);
        wrapperParam.viewScaleParam(scaleParam);
        // The scale is stored even without a view; only an existing view is updated now.
        if (wrapperParam.videoView() != null) {
            wrapperParam.videoView().setScaleParam(scaleParam);
        }

    }

    @Override
    public void setXYaxis(int xYaxis) {
        if (isStateInvalid(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setXYaxis, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(5);
        wrapperParam.viewXYaxis(xYaxis);
        if (wrapperParam.videoView() != null) {
            wrapperParam.videoView().setXYaxis(wrapperParam.viewXYaxis());
        }
        // The ads manager gets the new axis even when there is no video view.
        adsManager.setXYaxis(xYaxis);
    }

    @Override
    public void start() {
        // Start is refused in suspend state 102 or 104, each reported as an error-state failure,
        // before the general state check for action 7.
        if (playerState.isSuspendStateIn(new int[]{102})) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "start, error state";
            dispatchError(exception);
            return;
        }
        if (playerState.isSuspendStateIn(new int[]{104})) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "start, error state";
            dispatchError(exception);
            return;
        }
        if (isStateInvalid(7)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "start, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(7);
        startInner();
    }

    @Override
    public void stop() {
        if (isStateInvalid(9)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "stop, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(9);
        // State 9 is set before any teardown and state 10 only after it, so code running inside
        // stopInner still sees state 9.
        playerState.setState(9);

        stopInner();

        // The VR control is stopped and dropped, so the next playback has to attach a new one.
        if (wrapperParam.vrControl() != null) {
            ((VrRenderControl) wrapperParam.vrControl()).stop();
            wrapperParam.vrControl(null);
        }
        // Monet is stopped before its engine is detached from the post processor, and the field is
        // nulled so a later stop or reopen skips it.
        TPMonetPlayerProcess process = monetProcess;
        if (process != null) {
            process.stop();
            monetProcess = null;
            postProcessor.setMonetEngine(null);
        }

        wrapperParam.clear(1);
        playerState.setState(10);
        // After stop, the suspend state is reset to 100 and extra state 1001 is cleared, whatever
        // they were before.
        playerState.setSuspendState(100);
        playerState.removeExtraState(1001);
    }

    @Override
    public void switchDefinition(String definition) throws IllegalStateException, IllegalArgumentException {
        if (isStateInvalid(11)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, error state";
            commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }
        // A null definition is rejected only after the state check, and it is reported with its
        // own message.
        if (definition == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, definition null";
            commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }

        // The switch reuses the stored user and video info.
        switchDefinition(wrapperParam.userInfo(), wrapperParam.videoInfo(), definition);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo tvkUserInfo, TVKPlayerVideoInfo tvkPlayerVideoInfo, String definition) throws IllegalStateException, IllegalArgumentException {
        if (isStateInvalid(11)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, error state";
            dispatchError(exception);
            return;
        }
        if (definition == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, definition null";
            dispatchError(exception);
            return;
        }

        // Monet is stopped before the reopen, so the new player starts rendering without post
        // processing.
        if (monetProcess != null) {
            Logger2.info("TPMonetPlayerProcess", "reopen player, stop monet");
            monetProcess.stop();
            monetProcess = null;
            postProcessor.setMonetEngine(null);
        }

        // A null user or video info falls back to the values already stored in wrapperParam.
        TVKUserInfo userInfo = (tvkUserInfo == null) ? wrapperParam.userInfo() : tvkUserInfo;
        TVKPlayerVideoInfo videoInfo = (tvkPlayerVideoInfo == null) ? wrapperParam.videoInfo() : tvkPlayerVideoInfo;

        PlayerDebugLogger.runApiAction(11);
        switchDefinitionInner(userInfo, videoInfo, definition, true);
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase playerView) {
        if (isStateInvalid(3)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "updatePlayerVideoView, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(3);
        // Reference comparison: the same view object is ignored, but the API action is still
        // recorded first.
        if (wrapperParam.playerView() == playerView) {
            Logger2.info(logTag, "updatePlayerVideoView: same view , so return");
            return;
        }

        TVKPlayerVideoView videoView = null;
        // A view that is not a TVKPlayerVideoView is stored as null, as if the view were removed.
        if (playerView instanceof TVKPlayerVideoView) {
            videoView = (TVKPlayerVideoView) playerView;
            videoView.setXYaxis(wrapperParam.viewXYaxis());
        }

        wrapperParam.playerView(videoView);
        wrapperParam.videoView(videoView);
        wrapperParam.renderSurface(videoView, WrapperLooper.looperOf(looperHolder), renderCallback);

        if (videoView != null) {
            adsManager.setViewWidthAndHeight(videoView.getWidth(), videoView.getHeight());
        }
        // The fixed size from the session is reapplied to every new view.
        if (videoView != null && playbackInfo.getFixedSize() != null) {
            videoView.setFixedSize(playbackInfo.getFixedSize().getWidth(), playbackInfo.getFixedSize().getHeight());
        }

        // Surface routing order: VR render first, then monet, otherwise straight to the player.
        // The first two apply only to non-live playback with render type -1.
        if (wrapperParam.vrControl() != null && !playbackInfo.isLive() && playbackInfo.getRenderType() == -1) {
            ((VrRenderControl) wrapperParam.vrControl()).setListener(wrapperParam.renderSurface());
        } else if (monetProcess != null && !playbackInfo.isLive() && playbackInfo.getRenderType() == -1) {
            if (wrapperParam.renderSurface() != null) {
                monetProcess.ʻ(wrapperParam.renderSurface().getSurface());
            } else {
                monetProcess.ʻ((Surface) null);
            }
        } else {
            // A view whose surface is not ready yet leaves the player surface untouched; the
            // surface is cleared only when there is no view at all.
            if (wrapperParam.renderSurface() == null || !wrapperParam.renderSurface().isSurfaceReady()) {
                if (videoView == null) {
                    mediaPlayer.setSurface(null);
                }
            } else {
                mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
            }
        }
    }

    @Override
    public void updateUserInfo(TVKUserInfo tvkUserInfo) {
        if (isStateInvalid(4)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "updateUserInfo, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(4);
        wrapperParam.userInfo(tvkUserInfo);
    }

    /**
     * Static accessors let the anonymous listeners and inner classes reach wrapper members.
     */
    public static TVKPlayerWrapperParam wrapperParamOf(PlayerWrapper wrapper) {
        return wrapper.wrapperParam;
    }

    public static void forwardSessionInfo(PlayerWrapper wrapper, PlayerSession.SessionInfo sessionInfo) {
        wrapper.applySessionInfo(sessionInfo);
    }

    public static void forwardErrorCode(PlayerWrapper wrapper, int first, int second) {
        wrapper.handleErrorCode(first, second);
    }

    public static void forwardInfoWithValue(PlayerWrapper wrapper, int what, int value) {
        wrapper.handleInfoWithValue(what, value);
    }

    public static void forwardInfoValue(PlayerWrapper wrapper, int value) {
        wrapper.onInfoValue(value);
    }

    public static void forwardExtraInfoValue(PlayerWrapper wrapper, int value) {
        wrapper.onExtraInfoValue(value);
    }

    private void dispatchPendingAction() {
        // State 3 is set before the pending action runs, so the handler sees state 3.
        playerState.setState(3);
        actionHandler.handle(playbackInfo.getPendingAction());
    }

    /**
     * 当前状态下是否不允许调用该接口
     */
    private boolean isStateInvalid(int apiAction) {
        // True when the state strategy rejects this API action in the current player state.
        return !TVKPlayerStateStrategy.validStateCall(apiAction, playerState);
    }

    /**
     * Order: state listeners first, then info 520 to the event listener, then the report.
     */
    private void notifyEvent(int event) {
        eventDispatcher.onStateChanged(event, wrapperParam, playbackInfo);
        eventListener.onInfo(this, 520, 0L, 0L, null);
        infoReporter.report();
    }

    private void applyPlayInfo() {
        if (playbackInfo.getNetVideoInfo() != null) {
            mediaPlayer.updatePlayInfo(playbackInfo.getNetVideoInfo().getPlayInfo());
        }
        // "exttag" is removed on every call, even when there is no net video info to apply.
        wrapperParam.videoInfo().getExtraRequestParamsMap().remove("exttag");
    }

    /**
     * 根据设备能力开启或关闭超分后处理
     */
    private void updateSuperResolution() {
        // Capture mode, a missing session, super resolution being off or a render type other than
        // -1 all lead to the removal branch below.
        if (!wrapperParam.isVideoCaptureMode()) {
            PlayerSession session = playbackInfo;
            if (session != null && session.isSuperResolutionEnabled() && playbackInfo.getRenderType() == -1) {
                int glesVersion = MonetUtils.getGlesVersion();
                int sdkVersion = Build.VERSION.SDK_INT;
                // 需要GLES 3.1及以上、Android 7.0及以上且设备支持超分
                if (glesVersion >= 196609 && sdkVersion >= 24 && HardwareCapability.supportsSuperResolution()) {
                    if (playbackInfo.isSuperResolutionEnabled()) {
                        MonetPlayerProcess processor = ensurePostProcessor();
                        if (processor != null) {
                            processor.addEffect(new TVKPlayerEffect(2));
                            Logger2.info(logTag, "Monet: running super resolution enhance post processing");
                        }
                    }
                    return;
                }
                // An unsupported device only logs and returns, so any effect already on the post
                // processor is left as it is. The GLES version is logged in hex.
                Logger2.warn(logTag,
                        "The phone dont support SuperResolution: (GLES-Version): " + Integer.toHexString(glesVersion));
                return;
            }
        }
        if (postProcessor != null) {
            TVKPlayerEffect effect = new TVKPlayerEffect(2);
            postProcessor.removeEffect(effect);
            Logger2.info(logTag, "Monet: close super resolution enhance post processing");
            // 没有其他后处理效果时停止monet，画面直接渲染到播放器
            if (!postProcessor.hasEffect()) {
                TPMonetPlayerProcess process = monetProcess;
                if (process != null) {
                    process.stop();
                    monetProcess = null;
                    postProcessor.setMonetEngine(null);
                    TVKPlayerWrapperParam param = wrapperParam;
                    param.renderSurface((RenderSurface) param.videoView(), WrapperLooper.looperOf(looperHolder), renderCallback);
                    // The player surface is replaced only when the rebuilt surface is ready.
                    if (wrapperParam.renderSurface() != null && wrapperParam.renderSurface().isSurfaceReady()) {
                        mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
                    }
                }
            }
        }
    }

    /**
     * 注册各播放器消息的处理
     */
    private void initInfoListeners() {
        callbacks.put(111, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoObject(PlayerWrapper.this, extra1, obj);
            }
        });
        callbacks.put(130, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchExtraInfoObject(PlayerWrapper.this, extra1, obj);
            }
        });
        callbacks.put(112, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(113, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(114, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                // extra1 is narrowed from long to int here and in the other handlers, so values
                // outside int range wrap.
                PlayerWrapper.forwardInfoWithValue(PlayerWrapper.this, what, (int) extra1);
            }
        });
        callbacks.put(115, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.forwardInfoWithValue(PlayerWrapper.this, what, (int) extra1);
            }
        });
        callbacks.put(116, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(117, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(118, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(119, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(121, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchIntValue(PlayerWrapper.this, (int) extra1);
            }
        });
        callbacks.put(122, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                // Casts of obj throw ClassCastException if a message carries a payload of another
                // type.
                PlayerWrapper.dispatchVideoCropInfo(PlayerWrapper.this, (TPPlayerMsg.TPVideoCropInfo) obj);
            }
        });
        callbacks.put(123, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoString(PlayerWrapper.this, (String) obj);
            }
        });
        callbacks.put(124, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.forwardInfoValue(PlayerWrapper.this, (int) extra1);
            }
        });
        callbacks.put(207, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchFullInfo(PlayerWrapper.this, what, extra1, extra2, obj);
            }
        });
        callbacks.put(526, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                // 526 and 527 ignore their payload and report a fixed error code as both values.
                PlayerWrapper wrapper = PlayerWrapper.this;
                int code = Constants2.PRIMARY_ERROR_CODE;
                PlayerWrapper.forwardErrorCode(wrapper, code, code);
            }
        });
        callbacks.put(527, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper wrapper = PlayerWrapper.this;
                int code = Constants2.SECONDARY_ERROR_CODE;
                PlayerWrapper.forwardErrorCode(wrapper, code, code);
            }
        });
        callbacks.put(208, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoMap(PlayerWrapper.this, (Map) obj);
            }
        });
        callbacks.put(209, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchExtraInfoMap(PlayerWrapper.this, (Map) obj);
            }
        });
        callbacks.put(211, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.forwardExtraInfoValue(PlayerWrapper.this, (int) extra1);
            }
        });
    }
}

package app.player.wrapper2;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.view.TVKPlayerVideoView;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;

import app.player.wrapper.PlayerPropertyAccess;
import tvk.monet.adaptor.MonetPlayerProcess;
import app.player.richmedia.TVKAdvRichMediaProcess;
import app.player.richmedia.TVKAdvRichMediaWorker;
import app.player.tools.utils.HandlerThreadManager;
import app.player.tools.utils.Logger;
import app.player.view.IRenderView;
import app.player.wrapper2.tools.PreviewChecker;
import app.player.wrapper2.ReportBuilder;
import app.player.wrapper2.tools.WrapperTools;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuestConverter implements IPlayerWrapper, PlayerPropertyAccess, IPlayerWrapperInner {
    public String TAG = "TVKPlayer[TVKPlayerWrapper]";

    public TPMonetPlayerProcess mMonetPlayerProcess;

    // 播放工具类
    public TVKPlayerUtils mPlayerUtils;

    // 生命周期逻辑执行线程
    public WrapperHandler mWorkHandler;//Wrapper内部自定义线程

    // 维护播放器播放状态机
    public TVKStateMachine mStateMachine;

    public TVKPlayerFlags mPlayerFlags;

    public TVKPlayerWrapperParam mPlayerParams;
    public RenderSurfaceCallback mRenderCallback;
    public SurfaceCallBack mSurfaceCallBack;

    //统一管理组件，方便释放资源
    public List<TVKPlayerWrapperComp> mComps;

    public TVKTPPlayer mITVKPlayer;
    public ITPPlayerProxy mPlayerProxy;

    public TVKPlayerController mPlayerController;

    public Map<Integer, PlayerBaseInfoListener> mInnerListenerMap;

    public TVKPlayerWrapperListeners mPlayerWrapperListener;

    // 监听TPPlayer相关事件
    public TVKPlayerEventListener mTPPlayerEventListener;
    public TVKAdvRichMediaWorker mAdsManager;

    public MonetPlayerProcess mMonetProcessor;

    public ReportBuilder mWrapperReportBase;

    public GuestConverter(Context context, TVKPlayerVideoView videoView, @Nullable Looper looper) {
        mInnerListenerMap = new HashMap<>();
        initNetVideoCallback();

        // Must come before every later getLooper() call. The render surface, player utils, the TP
        // kernel and the rich media process are all bound to this looper.
        mWorkHandler = new WrapperHandler(looper);

        mPlayerWrapperListener = new TVKPlayerWrapperListeners();
        mStateMachine = new TVKStateMachine(mPlayerWrapperListener);
        mPlayerController = new TVKPlayerController();
        mPlayerParams = new TVKPlayerWrapperParam();
        mRenderCallback = new RenderSurfaceCallback();
        mPlayerParams.context(context);
        mPlayerParams.playerView(videoView);
        mPlayerParams.videoView(videoView);
        mPlayerParams.renderSurface(videoView, mWorkHandler.getLooper(), mRenderCallback);

        mPlayerUtils = new TVKPlayerUtils(mWorkHandler.getLooper(), new TVKPlayerListeners());

        mPlayerFlags = new TVKPlayerFlags();
        // 初始化内核
        mITVKPlayer = new TVKTPPlayer(context, mWorkHandler.getLooper());
        // A single listener receives every kernel callback registered below, as well as capture
        // results.
        mTPPlayerEventListener = new TVKPlayerEventListener();
        // 设置Seek事件监听函数
        mITVKPlayer.setSeekCompleteListener(mTPPlayerEventListener);
        // 设置视频播放完毕监听函数
        mITVKPlayer.setCompletionListener(mTPPlayerEventListener);
        // 设置错误事件监听函数
        mITVKPlayer.setEventListener(mTPPlayerEventListener);
        // 设置消息监听函数
        mITVKPlayer.setInfoListener(mTPPlayerEventListener);
        // 设置视频预加载监听函数
        mITVKPlayer.setPrepareListener(mTPPlayerEventListener);
        // 设置视频size改变监听函数
        mITVKPlayer.setVideoSizeListener(mTPPlayerEventListener);
        // 设置字幕数据监听函数
        mITVKPlayer.setSubtitleListener(mTPPlayerEventListener);
        // 设置视频帧监听函数
        mITVKPlayer.setVideoFrameListener(mTPPlayerEventListener);
        // 设置音频帧监听函数
        mITVKPlayer.setAudioFrameListener(mTPPlayerEventListener);
        mMonetProcessor = new MonetPlayerProcess();

        mSurfaceCallBack = new SurfaceCallBack();

        mPlayerProxy = mITVKPlayer.getPlayerProxy();
        // The proxy asks this wrapper for the remaining ad time through AdvProxyListener.
        mPlayerProxy.setTPPlayerProxyListener(new AdvProxyListener());

        // These six components are kept together so they can be released as a group. The capacity
        // matches the six adds.
        mComps = new ArrayList<>(6);
        mComps.add(mPlayerParams);
        mComps.add(mPlayerController);
        mComps.add(mPlayerUtils);
        mComps.add(mPlayerFlags);
        mComps.add(mPlayerWrapperListener);
        mComps.add(mWorkHandler);

        mWrapperReportBase = new ReportBuilder(mITVKPlayer.getReportManager());
        mAdsManager = new TVKAdvRichMediaProcess(mWorkHandler.getLooper());
        mAdsManager.setInnerListener(new RichMediaLifeCycle());
        // A null video view is tolerated. In that case the rich media process gets no initial
        // size.
        if (videoView != null) {
            mAdsManager.setViewWidthAndHeight(videoView.getWidth(), videoView.getHeight());
        }
    }

    private void startInner() throws TVKPlayerWrapperException {
        // resuming from background: mark the option as important for the player
        if (mStateMachine.isSubState(new int[]{1001}) && mStateMachine.isState(6, 7)) {
            Logger.i(TAG, "start player , back stage resume , set important option id");
            mITVKPlayer.setPlayerOptionalParam(new TPOptionalParam().buildLong(501, 1L));
        }
        try {
            mITVKPlayer.start();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.state = mStateMachine.state();
            exception.commInfo.msg = "start inner, tp player occur exception, " + e.getMessage();
            handleException(exception);
        }
        // Reached whenever start() returns. If handleException returns instead of throwing, the
        // state still moves to 6 after a failed start.
        mStateMachine.changeState(6);
    }

    private void stopInner() throws TVKPlayerWrapperException {
        try {
            // The position is saved before stop() and reset() so it survives them.
            // getCurrentPosition later returns this cached value in wrapper states 102, 104 and
            // 105.
            mPlayerController.setCurrentPosition(mITVKPlayer.getCurrentPositionMs());
            WrapperTools.logPlayInfo(TAG, mPlayerController, mStateMachine);
            mITVKPlayer.stop();
            mITVKPlayer.reset();
            mPlayerUtils.reset();
            // mMonetPlayerProcess may be null, so the event is sent only when it is set.
            if (mMonetPlayerProcess != null) {
                mMonetPlayerProcess.sendEvent(2, 0, 0);
            }
            // Re-registers surface callbacks after reset(), so surface create, change and destroy
            // events are forwarded again. The render surface may be null here, so it is checked
            // first.
            if (mPlayerParams.renderSurface() != null) {
                mPlayerParams.renderSurface().addSurfaceCallback(mSurfaceCallBack);
            }
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.type = 1;
            exception.commInfo.state = mStateMachine.state();
            exception.commInfo.msg = "stop inner, tp player occur exception, " + e.getMessage();
            handleException(exception);
            return;
        } finally {
            if (mStateMachine.isWrapperState(101, 103)) {
                mStateMachine.changeWrapperState(100);
            }
            mPlayerFlags.clearFlags(new int[]{0, 1, 2});
        }
    }

    //region Overload TVKPlayer API
    @Override
    public int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException {
        // The wrapper-state check runs before the per-API check. In states 102, 104 and 105 the
        // call fails even if API 31 would be allowed.
        if (mStateMachine.isWrapperState(102, 105, 104)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "captureImageInTime, error state";
            handleException(exception);
            return -1;
        }
        if (isApiCallInvalid(31)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "captureImageInTime, error state";
            handleException(exception);
            return -1;
        }
        // Zero width or height passes this check; only negative values are rejected.
        if (width >= 0 && height >= 0) {
            TPCaptureParams params = new TPCaptureParams();
            params.width = width;
            params.height = height;
            params.format = 37;
            // Negative config values are clamped to 0. For example, -5 becomes 0 and 200 stays
            // 200.
            long toleranceBefore = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() > 0
                    ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() : 0L;
            long toleranceAfter = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() > 0
                    ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() : 0L;
            params.requestedTimeMsToleranceBefore = toleranceBefore;
            params.requestedTimeMsToleranceAfter = toleranceAfter;
            // A return of 0 only means the request was submitted. The captured image is delivered
            // later to mTPPlayerEventListener.
            mITVKPlayer.captureVideo(params, mTPPlayerEventListener);
            return 0;
        }
        TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
        exception.commInfo.state = mStateMachine.state();
        TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
        commInfo.type = 1;
        commInfo.msg = "captureImageInTime, width, height less 0";
        handleException(exception);
        return -1;
    }

    @Override
    public void deselectTrack(int index) {
        if (isApiCallInvalid(39)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "deselectTrack, error state";
            handleException(exception);
            return;
        }
        // toArray copies references only. Setting isSelected on an element below changes the same
        // object that the controller's list holds.
        TVKTrackInfo[] trackInfos = mPlayerController.trackInfoList().toArray(new TVKTrackInfo[0]);
        // Index checks happen before any logging or track access. An out-of-range index goes to
        // handleException instead of throwing ArrayIndexOutOfBoundsException.
        if (index < trackInfos.length && index >= 0) {
            WrapperTools.logApiCall(39);
            // Deselecting a track that is already deselected is a logged no-op, not an error.
            if (!trackInfos[index].isSelected) {
                Logger.i(TAG, "the media track has been deselected.");
                return;
            }
            // only subtitle tracks can be deselected
            if (trackInfos[index].trackType == 3) {
                trackInfos[index].isSelected = false;
                deselectTrackInner(trackInfos[index]);
            } else {
                Logger.i(TAG, "the media track not supported.");
            }
            return;
        }
        TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
        exception.commInfo.state = mStateMachine.state();
        TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
        commInfo.type = 1;
        commInfo.msg = "selectTrack, index out of range.";
        handleException(exception);
    }

    @Override
    public int getBufferPercent() {
        // An invalid state yields 0, indistinguishable from an empty buffer.
        if (isApiCallInvalid(20)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getBufferPercent, error state";
            commInfo.logLevel = 3;
            handleException(exception);
            return 0;
        }
        return mPlayerController.bufferPercent();
    }

    @Override
    public int getSelectedTrack(int trackType) {
        if (isApiCallInvalid(38)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "selectTrack, error state";
            handleException(exception);
            return -1;
        }
        // The returned index is a position in the full track list, not within the given type. The
        // first selected match wins, and -1 means none was found or the state was invalid.
        TVKTrackInfo[] trackInfos = mPlayerController.trackInfoList().toArray(new TVKTrackInfo[0]);
        for (int i = 0; i < trackInfos.length; i++) {
            if (trackInfos[i].trackType == trackType && trackInfos[i].isSelected) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        // An invalid state yields null.
        if (isApiCallInvalid(27)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getCurNetVideoInfo, error state";
            handleException(exception);
            return null;
        }
        return mPlayerController.netVideoInfo();
    }

    @Override
    public long getCurrentPosition() {
        if (isApiCallInvalid(23)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getCurrentPosition, error state";
            commInfo.logLevel = 3;
            handleException(exception);
            return 0L;
        }
        // In wrapper states 102, 104 and 105 the cached position is returned without querying the
        // kernel and without the preview check below.
        if (mStateMachine.isWrapperState(new int[]{102})) {
            return mPlayerController.currentPosition();
        }
        if (mStateMachine.isWrapperState(new int[]{104})) {
            return mPlayerController.currentPosition();
        }
        if (mStateMachine.isWrapperState(new int[]{105})) {
            return mPlayerController.currentPosition();
        }
        // Only states 6 and 7 refresh the position from the kernel. Any other state returns the
        // last cached value.
        if (mStateMachine.isState(6, 7)) {
            mPlayerController.setCurrentPosition(mITVKPlayer.getCurrentPositionMs());
        }
        TVKPlayerController controller = mPlayerController;
        // playback went past the allowed preview range
        if (PreviewChecker.isPreviewTimeout(controller, controller.currentPosition())) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 2;
            TVKPlayerWrapperException.ErrInfo errInfo = exception.errInfo;
            errInfo.what = 111012;
            errInfo.code = 111012;
            errInfo.model = 200;
            commInfo.msg = "player position [preview permission timeout] error";
            handleException(exception);
            return mPlayerController.currentPosition();
        }
        return mPlayerController.currentPosition();
    }

    @Override
    public int getDownloadSpeed(int format) {
        // Unlike the other getters, this one throws IllegalStateException directly instead of
        // going through handleException.
        if (isApiCallInvalid(22)) {
            throw new IllegalStateException("getDownloadSpeed, error state :" + mStateMachine);
        }
        return mPlayerController.downloadSpeed();
    }

    @Override
    public long getDuration() {
        if (isApiCallInvalid(21)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getDurationMs, error state";
            commInfo.logLevel = 3;
            handleException(exception);
            return 0L;
        }
        return mPlayerController.mediaInfo().durationMs();
    }

    @Override
    public boolean getOutputMute() {
        if (isApiCallInvalid(25)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getOutputMute, error state";
            handleException(exception);
            return false;
        }
        return mPlayerParams.isOutputMute();
    }

    @Override
    public long getPlayedTime() {
        if (isApiCallInvalid(26)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getPlayedTime, error state";
            handleException(exception);
            return 0L;
        }
        return mPlayerController.playedTime();
    }

    @Override
    public long getPropertyLong(int id) throws IllegalStateException {
        long propertyLong = mITVKPlayer.getPropertyLong(id);
        Logger.i(TAG, "paramId=" + id + ", propertyLong=" + propertyLong);
        return propertyLong;
    }

    @Override
    public String getPropertyString(int id) throws IllegalStateException {
        return mITVKPlayer.getPropertyString(id);
    }

    @Override
    public ITVKRichMediaProcess getRichMediaProcess() {
        TVKAdvRichMediaWorker worker = mAdsManager;
        // Returns null when the worker does not implement ITVKRichMediaProcess, so callers must
        // handle null.
        if (worker instanceof ITVKRichMediaProcess) {
            return (ITVKRichMediaProcess) worker;
        }
        Logger.w(TAG, "rich media process  is null");
        return null;
    }

    /**
     * Registered at construction with the render surface. It forwards surface events to the
     * wrapper's handlers.
     */
    public class RenderSurfaceCallback implements IRenderView.IRenderCallback {
        @Override
        public void onSurfaceCreated(Object holder) {
            GuestConverter.this.handleSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroy(Object holder) {
            GuestConverter.this.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(Object holder, int width, int height) {
            GuestConverter.this.handleSurfaceChanged(holder, width, height);
        }
    }

    // Runs on the given looper, or on an own handler thread when none or the main looper is given
    public class WrapperHandler implements TVKPlayerWrapperComp {
        public Looper mLooper;
        public boolean mOwnLooper;

        /**
         * The caller's looper is used only when it is non-null and not the main looper. Otherwise
         * a handler thread is obtained and started here, and mOwnLooper records that this wrapper
         * must quit it.
         */
        public WrapperHandler(Looper looper) {
            if (looper != null && looper != Looper.getMainLooper()) {
                mLooper = looper;
                mOwnLooper = false;
            } else {
                HandlerThread thread = HandlerThreadManager.getInstance().obtainHandleThread("TVK-PlayerWrapper");
                thread.start();
                mLooper = thread.getLooper();
                mOwnLooper = true;
            }
        }

        @Override
        public void recycle() {
            // Only a looper this wrapper started is quit. Quitting a looper passed in by the
            // caller would stop the caller's own thread.
            if (mOwnLooper) {
                mLooper.quit();
            }
            Logger.i(TAG, "wrapper models recycle : wrapper looper model recycled");
        }

        private Looper getLooper() {
            return mLooper;
        }
    }

    /**
     * Forwards the same events as RenderSurfaceCallback. It is added to the render surface each
     * time the player is stopped.
     */
    public class SurfaceCallBack implements IRenderView.IRenderCallback {
        @Override
        public void onSurfaceCreated(Object holder) {
            GuestConverter.this.handleSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroy(Object holder) {
            GuestConverter.this.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(Object holder, int width, int height) {
            GuestConverter.this.handleSurfaceChanged(holder, width, height);
        }
    }

    /**
     * Listeners are stored in mInnerListenerMap under an integer key.
     */
    public interface PlayerBaseInfoListener {
        void onEvent(int what, long param1, long param2, Object obj);
    }

    public class AdvProxyListener implements ITPPlayerProxyListener {
        @Override
        public long getAdvRemainTimeMs() {
            return mPlayerWrapperListener.getAdvRemainTimeMs();
        }
    }

    public class RichMediaLifeCycle implements TVKAdvRichMediaWorker.ITVKPlayerLifeCycle {
        @Override
        public long getPosition(TVKAdvRichMediaWorker worker) {
            // Goes through getCurrentPosition, so state checks and preview checks apply to rich
            // media queries as well.
            return GuestConverter.this.getCurrentPosition();
        }
    }
}

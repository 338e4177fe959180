/*
 * Fans player callbacks out to one replaceable listener per event kind. The class implements the
 * callback interfaces itself, and each callback method hands its arguments to the matching field.
 * The constructor, the setters and recycle never leave a field null: each falls back to the shared
 * EmptyListener, which only writes a log line and returns a neutral value, so dispatch needs no
 * null checks. logContext sets the log tag that both this object and EmptyListener read, and
 * recycle drops every caller listener so a reused instance starts from the empty state.
 */
package app.player.wrapper2;

import android.graphics.Bitmap;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.thumbplayer.api.TPSubtitleData;

import app.download.config.Logger2;

/**
 * Implements the same interfaces it stores in its fields, so the player can hold this single
 * object as every kind of listener while the real receivers change underneath it.
 */
public class PlayerWrapperListeners implements CommentListCallback.CgiListener,
        CommentListCallback.PreparingListener,
        CommentListCallback.PreparedListener,
        CommentListCallback.NetVideoInfoListener,
        CommentListCallback.CompletionListener,
        CommentListCallback.LoopBackListener,
        CommentListCallback.PermissionTimeoutListener,
        CommentListCallback.SeekListener,
        CommentListCallback.CaptureListener,
        CommentListCallback.ErrorListener,
        CommentListCallback.InfoListener,
        CommentListCallback.UserInfoListener,
        CommentListCallback.LogoPositionListener,
        CommentListCallback.VideoSizeListener,
        CommentListCallback.ViewListener,
        CommentListCallback.OutputFrameListener,
        CommentListCallback.AudioListener,
        CommentListCallback.SubtitleListener,
        CommentListCallback.AdvListener,
        PlayerState.StateListener,
        Recyclable,
        ContextLogger {


    /**
     * Default tag used until logContext replaces it; EmptyListener is an inner class and reads
     * this field on each call, so its log lines pick up a tag set later.
     */
    public String logTag = "TVKPlayer[TVKPlayerWrapperListeners]";

    /**
     * One delegate per event kind, all public; writing a field directly skips the
     * null-to-emptyListener substitution the setters make, and the dispatch methods below call
     * these fields without checking.
     */
    public CommentListCallback.AdvListener advListener;
    public CommentListCallback.AudioListener audioListener;
    public CommentListCallback.CgiListener cgiListener;
    public CommentListCallback.CaptureListener captureListener;
    public CommentListCallback.CompletionListener completionListener;
    public CommentListCallback.UserInfoListener userInfoListener;
    public CommentListCallback.PreparingListener preparingListener;
    public CommentListCallback.PreparedListener preparedListener;
    public CommentListCallback.LoopBackListener loopBackListener;
    public CommentListCallback.PermissionTimeoutListener permissionTimeoutListener;
    public CommentListCallback.SeekListener seekListener;
    public CommentListCallback.NetVideoInfoListener netVideoInfoListener;
    public CommentListCallback.VideoSizeListener videoSizeListener;
    public CommentListCallback.ViewListener viewListener;
    public CommentListCallback.OutputFrameListener outputFrameListener;
    public CommentListCallback.SubtitleListener subtitleListener;
    public CommentListCallback.ErrorListener errorListener;
    public CommentListCallback.InfoListener infoListener;
    public CommentListCallback.LogoPositionListener logoPositionListener;
    /**
     * Serves only onVideoOutputFrame(PlayerState); its type is not among the interfaces
     * CombinedListener extends.
     */
    public CommentListCallback.VideoFrameListener videoFrameListener;

    /**
     * Single fallback shared by all twenty listener fields; it is created in a field initializer,
     * which runs before the constructor body, so the assignments there never see null.
     */
    public EmptyListener emptyListener = new EmptyListener();

    /**
     * Points all twenty fields at emptyListener, so a callback arriving before any setter runs is
     * logged instead of failing.
     */
    public PlayerWrapperListeners() {
        cgiListener = emptyListener;
        preparingListener = emptyListener;
        preparedListener = emptyListener;
        netVideoInfoListener = emptyListener;
        completionListener = emptyListener;
        loopBackListener = emptyListener;
        seekListener = emptyListener;
        permissionTimeoutListener = emptyListener;
        captureListener = emptyListener;
        errorListener = emptyListener;
        infoListener = emptyListener;
        userInfoListener = emptyListener;
        logoPositionListener = emptyListener;
        videoSizeListener = emptyListener;
        viewListener = emptyListener;
        outputFrameListener = emptyListener;
        audioListener = emptyListener;
        subtitleListener = emptyListener;
        videoFrameListener = emptyListener;
        advListener = emptyListener;
    }

    @Override
    public void logContext(LogContext logContext) {
        // Replaces the tag for this object and, through the outer reference, for emptyListener's
        // log lines too.
        this.logTag = LogContext.buildTag(logContext);
    }

    /**
     * Each setter maps null to emptyListener, so passing null is how a caller unregisters; a later
     * call replaces the earlier listener instead of adding a second one.
     */
    public void setCgiListener(CommentListCallback.CgiListener cgiListener) {
        this.cgiListener = cgiListener != null ? cgiListener : emptyListener;
    }

    public void setPreparingListener(CommentListCallback.PreparingListener preparingListener) {
        this.preparingListener = preparingListener != null ? preparingListener : emptyListener;
    }

    public void setPreparedListener(CommentListCallback.PreparedListener preparedListener) {
        this.preparedListener = preparedListener != null ? preparedListener : emptyListener;
    }

    public void setNetVideoInfoListener(CommentListCallback.NetVideoInfoListener netVideoInfoListener) {
        this.netVideoInfoListener = netVideoInfoListener != null ? netVideoInfoListener : emptyListener;
    }

    public void setCompletionListener(CommentListCallback.CompletionListener completionListener) {
        this.completionListener = completionListener != null ? completionListener : emptyListener;
    }

    public void setLoopBackListener(CommentListCallback.LoopBackListener loopBackListener) {
        this.loopBackListener = loopBackListener != null ? loopBackListener : emptyListener;
    }

    public void setPermissionTimeoutListener(CommentListCallback.PermissionTimeoutListener permissionTimeoutListener) {
        this.permissionTimeoutListener = permissionTimeoutListener != null ? permissionTimeoutListener : emptyListener;
    }

    public void setSeekListener(CommentListCallback.SeekListener seekListener) {
        this.seekListener = seekListener != null ? seekListener : emptyListener;
    }

    public void setCaptureListener(CommentListCallback.CaptureListener captureListener) {
        this.captureListener = captureListener != null ? captureListener : emptyListener;
    }

    /**
     * A new error listener takes effect on the next onError call; a dispatch already running keeps
     * the listener it read from the field.
     */
    public void setErrorListener(CommentListCallback.ErrorListener errorListener) {
        this.errorListener = errorListener != null ? errorListener : emptyListener;
    }

    public void setInfoListener(CommentListCallback.InfoListener infoListener) {
        this.infoListener = infoListener != null ? infoListener : emptyListener;
    }

    public void setUserInfoListener(CommentListCallback.UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener != null ? userInfoListener : emptyListener;
    }

    public void setLogoPositionListener(CommentListCallback.LogoPositionListener logoPositionListener) {
        this.logoPositionListener = logoPositionListener != null ? logoPositionListener : emptyListener;
    }

    public void setVideoSizeListener(CommentListCallback.VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener != null ? videoSizeListener : emptyListener;
    }

    public void setViewListener(CommentListCallback.ViewListener viewListener) {
        this.viewListener = viewListener != null ? viewListener : emptyListener;
    }

    public void setOutputFrameListener(CommentListCallback.OutputFrameListener outputFrameListener) {
        this.outputFrameListener = outputFrameListener != null ? outputFrameListener : emptyListener;
    }

    public void setAudioListener(CommentListCallback.AudioListener audioListener) {
        this.audioListener = audioListener != null ? audioListener : emptyListener;
    }

    public void setSubtitleListener(CommentListCallback.SubtitleListener subtitleListener) {
        this.subtitleListener = subtitleListener != null ? subtitleListener : emptyListener;
    }

    /**
     * The adv listener also answers getAdvRemainTimeMs, so clearing it makes that query report -1.
     */
    public void setAdvListener(CommentListCallback.AdvListener advListener) {
        this.advListener = advListener != null ? advListener : emptyListener;
    }

    public void setVideoFrameListener(CommentListCallback.VideoFrameListener videoFrameListener) {
        this.videoFrameListener = videoFrameListener != null ? videoFrameListener : emptyListener;
    }

    /**
     * Resets the listeners assigned below to emptyListener, so this object no longer refers to the
     * caller's listeners. Every listener field is assigned here.
     */
    @Override
    public void recycle() {
        // Keeps emptyListener itself, so the fallback survives reuse; logTag is not reset, so a
        // reused instance keeps logging under the last context.
        EmptyListener el = emptyListener;
        preparingListener = el;
        preparedListener = el;
        netVideoInfoListener = el;
        completionListener = el;
        seekListener = el;
        permissionTimeoutListener = el;
        captureListener = el;
        errorListener = el;
        infoListener = el;
        userInfoListener = el;
        logoPositionListener = el;
        loopBackListener = el;
        videoSizeListener = el;
        outputFrameListener = el;
        audioListener = el;
        cgiListener = el;
        viewListener = el;
        advListener = el;
        videoFrameListener = el;
        subtitleListener = el;
        // Logs after the reset, using whatever tag logContext last set.
        Logger2.i(logTag, "wrapper models recycle : wrapper listeners model recycled");
    }

    @Override
    public void onVideoCGIed(CommentListCallback callback, TVKNetVideoInfo tvkNetVideoInfo) {
        // Each callback method hands off to the matching field in a single call; which listener
        // receives it depends on the last setter call or recycle, and this class adds no locking
        // or thread switching of its own.
        cgiListener.onVideoCGIed(callback, tvkNetVideoInfo);
    }

    @Override
    public void onVideoPreparing(CommentListCallback callback) {
        // Preparing and prepared go to separate fields, so a caller may watch one without the
        // other.
        preparingListener.onVideoPreparing(callback);
    }

    @Override
    public void onVideoPrepared(CommentListCallback callback) {
        preparedListener.onVideoPrepared(callback);
    }

    @Override
    public void onNetVideoInfo(CommentListCallback callback, TVKNetVideoInfo tvkNetVideoInfo) {
        netVideoInfoListener.onNetVideoInfo(callback, tvkNetVideoInfo);
    }

    @Override
    public void onLoopBackChanged(CommentListCallback callback) {
        loopBackListener.onLoopBackChanged(callback);
    }

    @Override
    public void onPermissionTimeout(CommentListCallback callback) {
        permissionTimeoutListener.onPermissionTimeout(callback);
    }

    @Override
    public boolean onError(CommentListCallback callback, int level, int model, int what, String errorInfo, Object extraInfo) {
        // The delegate's boolean is discarded and false is always returned, so a listener
        // reporting the error as handled does not change what the caller of this wrapper sees.
        this.errorListener.onError(callback, level, model, what, errorInfo, extraInfo);
        return false;
    }

    @Override
    public void onVideoSizeChanged(CommentListCallback callback, int width, int height) {
        // Width and height are forwarded untouched, with no check or scaling here.
        videoSizeListener.onVideoSizeChanged(callback, width, height);
    }

    @Override
    public void onCompletion(CommentListCallback callback) {
        completionListener.onCompletion(callback);
    }

    @Override
    public long getAdvRemainTimeMs() {
        // Returns the delegate's value unchanged; with no adv listener registered the empty
        // fallback answers -1.
        return advListener.getAdvRemainTimeMs();
    }

    @Override
    public void onCaptureImageFailed(CommentListCallback callback, int what, int captureId) {
        captureListener.onCaptureImageFailed(callback, what, captureId);
    }

    @Override
    public boolean onInfo(CommentListCallback callback, int infoType, long extraValue, long extraValue1, Object extraInfo) {
        // As with onError, the delegate's return value is dropped and the result is always false.
        infoListener.onInfo(callback, infoType, extraValue, extraValue1, extraInfo);
        return false;
    }

    @Override
    public void onCaptureImageSucceed(CommentListCallback callback, int width, int height, int captureId, Bitmap bmp) {
        captureListener.onCaptureImageSucceed(callback, width, height, captureId, bmp);
    }

    @Override
    public void onAudioPcmData(byte[] data, int sizeBytes, int samplingRate, long duration) {
        // Passes the same PCM array reference it received, so the audio listener reads the
        // caller's buffer directly.
        audioListener.onAudioPcmData(data, sizeBytes, samplingRate, duration);
    }

    @Override
    public void onOriginalLogoPosition(CommentListCallback callback, int x, int y, int width, int height, boolean isOriginVideo) {
        logoPositionListener.onOriginalLogoPosition(callback, x, y, width, height, isOriginVideo);
    }

    @Override
    public void onSeekComplete(CommentListCallback callback) {
        seekListener.onSeekComplete(callback);
    }

    @Override
    public void onSubtitleData(TPSubtitleData tpSubtitleData) {
        // Subtitle, audio and raw-frame callbacks carry no CommentListCallback argument, unlike
        // most of the others.
        subtitleListener.onSubtitleData(tpSubtitleData);
    }

    @Override
    public TVKUserInfo onGetUserInfo(CommentListCallback callback) {
        // Returns whatever the delegate gives; with no listener set this is null from
        // EmptyListener, so the caller must handle a null TVKUserInfo.
        return userInfoListener.onGetUserInfo(callback);
    }

    @Override
    public void onVideoOutputFrame(byte[] buffer, int width, int height, int videoFormat, int angle, long frameIndex) {
        // The two onVideoOutputFrame overloads go to different fields: this raw-buffer form to
        // outputFrameListener, the PlayerState form to videoFrameListener.
        outputFrameListener.onVideoOutputFrame(buffer, width, height, videoFormat, angle, frameIndex);
    }

    @Override
    public void onVideoOutputFrame(PlayerState playerState) {
        // Comes from the PlayerState side rather than with a CommentListCallback, and is the only
        // dispatch through videoFrameListener.
        videoFrameListener.onVideoOutputFrame(playerState);
    }

    @Override
    public void onVideoViewChanged(CommentListCallback callback, int width, int height) {
        // viewListener receives three callbacks: view changed, created and destroyed.
        viewListener.onVideoViewChanged(callback, width, height);
    }

    @Override
    public void onVideoViewCreated() {
        viewListener.onVideoViewCreated();
    }

    @Override
    public void onVideoViewDestroyed() {
        viewListener.onVideoViewDestroyed();
    }

    /**
     * Null-object fallback implementing every listener interface, VideoFrameListener included;
     * each method writes one info log line and returns a neutral value (false, -1 or null). Being
     * non-static, it logs with the outer object's current logTag.
     */
    public class EmptyListener implements CommentListCallback.CgiListener,
            CommentListCallback.PreparingListener,
            CommentListCallback.PreparedListener,
            CommentListCallback.NetVideoInfoListener,
            CommentListCallback.CompletionListener,
            CommentListCallback.LoopBackListener,
            CommentListCallback.SeekListener,
            CommentListCallback.PermissionTimeoutListener,
            CommentListCallback.CaptureListener,
            CommentListCallback.ErrorListener,
            CommentListCallback.InfoListener,
            CommentListCallback.UserInfoListener,
            CommentListCallback.LogoPositionListener,
            CommentListCallback.VideoSizeListener,
            CommentListCallback.ViewListener,
            CommentListCallback.OutputFrameListener,
            CommentListCallback.AudioListener,
            CommentListCallback.SubtitleListener,
            CommentListCallback.AdvListener,
            CommentListCallback.VideoFrameListener {

        @Override
        public void onVideoCGIed(CommentListCallback video, TVKNetVideoInfo tvkNetVideoInfo) {
            // Arguments are ignored throughout this class; only the event name reaches the log.
            Logger2.i(logTag, "empty wrapper listener , onVideoCGIed");
        }

        @Override
        public void onVideoPreparing(CommentListCallback video) {
            Logger2.i(logTag, "empty wrapper listener , onVideoPreparing");
        }

        @Override
        public void onVideoPrepared(CommentListCallback video) {
            Logger2.i(logTag, "empty wrapper listener , onVideoPrepared");
        }

        @Override
        public void onNetVideoInfo(CommentListCallback video, TVKNetVideoInfo tvkNetVideoInfo) {
            Logger2.i(logTag, "empty wrapper listener , onNetVideoInfo");
        }

        @Override
        public void onLoopBackChanged(CommentListCallback video) {
            Logger2.i(logTag, "empty wrapper listener , onLoopBackChanged");
        }

        @Override
        public void onPermissionTimeout(CommentListCallback video) {
            Logger2.i(logTag, "empty wrapper listener , onPermissionTimeout");
        }

        @Override
        public boolean onError(CommentListCallback video, int level, int model, int what, String errorInfo, Object extraInfo) {
            Logger2.i(logTag, "empty wrapper listener , onError");
            return false;
        }

        @Override
        public void onVideoSizeChanged(CommentListCallback video, int width, int height) {
            Logger2.i(logTag, "empty wrapper listener , onVideoSizeChanged");
        }


        @Override
        public void onCompletion(CommentListCallback video) {
            Logger2.i(logTag, "empty wrapper listener , onCompletion");
        }

        @Override
        public void onSeekComplete(CommentListCallback video) {
            Logger2.i(logTag, "empty wrapper listener , onSeekComplete");
        }

        @Override
        public long getAdvRemainTimeMs() {
            Logger2.i(logTag, "empty wrapper listener , getAdvRemainTimeMs");
            // -1 is what getAdvRemainTimeMs reports while no adv listener is set, so callers can
            // test for it.
            return -1;
        }

        @Override
        public void onCaptureImageFailed(CommentListCallback video, int what, int captureImageType) {
            Logger2.i(logTag, "empty wrapper listener , onCaptureImageFailed");
        }

        @Override
        public boolean onInfo(CommentListCallback video, int infoType, long arg1, long arg2, Object obj) {
            Logger2.i(logTag, "empty wrapper listener , onInfo");
            return false;
        }

        @Override
        public void onCaptureImageSucceed(CommentListCallback video, int width, int height, int captureImageType, Bitmap bmp) {
            Logger2.i(logTag, "empty wrapper listener , onCaptureImageSucceed");
        }

        @Override
        public void onAudioPcmData(byte[] data, int sizeBytes, int samplingRate, long duration) {
            // Logs on every call, so with no audio listener each PCM delivery adds one log line.
            Logger2.i(logTag, "empty wrapper listener , onAudioPcmData");
        }

        @Override
        public void onOriginalLogoPosition(CommentListCallback video, int left, int top, int right, int bottom, boolean isOriginVideo) {
            Logger2.i(logTag, "empty wrapper listener , onOriginalLogoPosition");
        }

        @Override
        public void onSubtitleData(TPSubtitleData subtitleData) {
            Logger2.i(logTag, "empty wrapper listener , onSubtitleData");
        }

        @Override
        public TVKUserInfo onGetUserInfo(CommentListCallback video) {
            Logger2.i(logTag, "empty wrapper listener , onGetUserInfo");
            // null is what onGetUserInfo returns while no user-info listener is set.
            return null;
        }

        @Override
        public void onVideoOutputFrame(byte[] buffer, int width, int height, int videoFormat, int angle, long frameIndex) {
            Logger2.i(logTag, "empty wrapper listener , onVideoOutputFrame");
        }

        @Override
        public void onVideoOutputFrame(PlayerState playerState) {
            Logger2.i(logTag, "empty wrapper listener , onVideoOutputFrame");
        }

        @Override
        public void onVideoViewDestroyed() {
            Logger2.i(logTag, "empty wrapper listener , onVideoViewDestroyed");
        }

        @Override
        public void onVideoViewChanged(CommentListCallback video, int width, int height) {
            Logger2.i(logTag, "empty wrapper listener , onVideoViewChanged");
        }

        @Override
        public void onVideoViewCreated() {
            Logger2.i(logTag, "empty wrapper listener , onVideoViewCreated");
        }
    }


    /**
     * Groups the same event interfaces the outer class implements, minus Recyclable and
     * ContextLogger, so one object can be handed to each typed setter; it does not extend
     * VideoFrameListener, so setVideoFrameListener takes such an object only if it also implements
     * that interface.
     */
    public interface CombinedListener extends CommentListCallback.CgiListener,
            CommentListCallback.PreparingListener,
            CommentListCallback.PreparedListener,
            CommentListCallback.NetVideoInfoListener,
            CommentListCallback.CompletionListener,
            CommentListCallback.LoopBackListener,
            CommentListCallback.SeekListener,
            CommentListCallback.PermissionTimeoutListener,
            CommentListCallback.CaptureListener,
            CommentListCallback.ErrorListener,
            CommentListCallback.InfoListener,
            CommentListCallback.UserInfoListener,
            CommentListCallback.LogoPositionListener,
            CommentListCallback.VideoSizeListener,
            CommentListCallback.ViewListener,
            CommentListCallback.OutputFrameListener,
            CommentListCallback.AudioListener,
            CommentListCallback.AdvListener,
            CommentListCallback.SubtitleListener,
            PlayerState.StateListener {
    }

}

/*
 * Fans player callbacks out to one replaceable listener per callback kind. The class implements
 * every VideoPlayer callback interface, and each implemented method forwards its arguments
 * unchanged to the matching field. The constructor points every field at one shared EmptyListener
 * that only logs, so a callback that arrives before any setter has run still has a target. Each
 * setter swaps a single field, and resetListeners puts the no-op back. The log tag is a static
 * shared by all instances, and EmptyListener reads it through getTag.
 */
package app.player.wrapper2;

import android.graphics.Bitmap;

import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.utils.TPLogUtil;

/**
 * 此类的主要功能是作为TVKPlayer与用户之间的观察者模式的监听器的包装类
 */

public class TVKPlayerListeners implements VideoPlayer.SeekCompleteListener, VideoPlayer.CompletionListener, VideoPlayer.EventListener, VideoPlayer.InfoListener, VideoPlayer.PrepareListener, VideoPlayer.VideoSizeListener, VideoPlayer.SubtitleListener, VideoPlayer.VideoFrameListener, VideoPlayer.AudioFrameListener, VideoPlayer.CaptureCallback {

    /**
     * EmptyListener is static and has no owning instance, so it can only reach the tag through
     * this static field via getTag.
     */
    public static String logTag = "TVKPlayer[TVKPlayerListeners]";
    public VideoPlayer.CompletionListener completionListener;
    public VideoPlayer.SeekCompleteListener seekCompleteListener;
    /**
     * Typed EventListener: onEvent dispatches here, and setInfoListener is the setter that writes
     * it.
     */
    public VideoPlayer.EventListener infoListener;
    /**
     * Typed InfoListener: onInfo, whose arguments are named errType and errCode, dispatches here,
     * and setErrorListener is the setter that writes it.
     */
    public VideoPlayer.InfoListener errorListener;
    public VideoPlayer.PrepareListener prepareListener;
    public VideoPlayer.VideoSizeListener videoSizeListener;
    public VideoPlayer.SubtitleListener subtitleListener;
    public VideoPlayer.VideoFrameListener videoFrameListener;
    public VideoPlayer.AudioFrameListener audioFrameListener;
    public VideoPlayer.CaptureCallback captureListener;
    /**
     * One no-op instance is shared by all ten listener fields and kept, so resetListeners can
     * restore it without allocating.
     */
    public TVKPlayerListeners.EmptyListener emptyListener;

    public TVKPlayerListeners(String logTag) {

        // 日志标签是静态的，由最近创建的实例覆盖
        this.logTag = logTag;

        // The no-op is created before the assignments below so that every field starts non-null. A
        // callback that arrives before its setter is called is logged and then dropped.
        this.emptyListener = new TVKPlayerListeners.EmptyListener();
        this.prepareListener = emptyListener;
        this.completionListener = emptyListener;
        this.infoListener = emptyListener;
        this.errorListener = emptyListener;
        this.seekCompleteListener = emptyListener;
        this.videoSizeListener = emptyListener;
        this.subtitleListener = emptyListener;
        this.videoFrameListener = emptyListener;
        this.audioFrameListener = emptyListener;
        this.captureListener = emptyListener;

    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Each setter replaces exactly one field. The new value takes effect at the next dispatch of
     * that callback kind, because the dispatch methods read the field at call time.
     */
    public void setPreparedListener(VideoPlayer.PrepareListener listener) {
        this.prepareListener = listener;
    }

    public void setCompletionListener(VideoPlayer.CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setInfoListener(VideoPlayer.EventListener listener) {
        this.infoListener = listener;
    }

    public void setErrorListener(VideoPlayer.InfoListener listener) {
        this.errorListener = listener;
    }

    public void setSeekCompleteListener(VideoPlayer.SeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setVideoSizeListener(VideoPlayer.VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    public void setSubtitleListener(VideoPlayer.SubtitleListener listener) {
        this.subtitleListener = listener;
    }

    public void setVideoFrameListener(VideoPlayer.VideoFrameListener listener) {
        this.videoFrameListener = listener;
    }

    public void setAudioFrameListener(VideoPlayer.AudioFrameListener listener) {
        this.audioFrameListener = listener;
    }

    public void setCaptureListener(VideoPlayer.CaptureCallback listener) {
        this.captureListener = listener;
    }

    /**
     * Points the prepare, completion, event, info, seek, size, subtitle, video-frame and
     * audio-frame fields back at the shared no-op. Later callbacks of those kinds are then only
     * logged.
     */
    public void resetListeners() {
        this.prepareListener = emptyListener;
        this.completionListener = emptyListener;
        this.infoListener = emptyListener;
        this.errorListener = emptyListener;
        this.seekCompleteListener = emptyListener;
        this.videoSizeListener = emptyListener;
        this.subtitleListener = emptyListener;
        this.videoFrameListener = emptyListener;
        this.audioFrameListener = emptyListener;
    }

    /**
     * Joins every callback interface into one type, so a single object can be handed to all of the
     * setters.
     */
    public interface CombinedListener extends VideoPlayer.SeekCompleteListener, VideoPlayer.CompletionListener, VideoPlayer.EventListener, VideoPlayer.InfoListener, VideoPlayer.PrepareListener, VideoPlayer.VideoSizeListener, VideoPlayer.SubtitleListener, VideoPlayer.VideoFrameListener, VideoPlayer.AudioFrameListener, VideoPlayer.CaptureCallback {
    }

    /**
     * Fallback target for every field. Each method writes one info-level line through TPLogUtil
     * with the static tag and ignores its arguments. While the frame listeners are unset, this
     * means one log line for every video or audio frame delivered.
     */
    public static class EmptyListener implements VideoPlayer.PrepareListener, VideoPlayer.CompletionListener, VideoPlayer.EventListener, VideoPlayer.InfoListener, VideoPlayer.SeekCompleteListener, VideoPlayer.VideoSizeListener, VideoPlayer.SubtitleListener, VideoPlayer.VideoFrameListener, VideoPlayer.AudioFrameListener, VideoPlayer.CaptureCallback {
        public EmptyListener() {
        }

        @Override
        public void onCompletion(VideoPlayer player) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onCompletion" );
        }

        @Override
        public void onEvent(VideoPlayer player, int arg1, long arg2, long arg3, Object obj) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onInfo");
        }

        @Override
        public void onInfo(VideoPlayer player, int errType, int errCode, long arg3, long arg4) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onError");
        }

        @Override
        public void onPrepared(VideoPlayer player) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onPrepared");
        }

        @Override
        public void onSeekComplete(VideoPlayer player) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onSeekComplete");
        }

        @Override
        public void onVideoSizeChanged(VideoPlayer player, long width, long height) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onVideoSizeChanged");
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bmp) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onCaptureVideoSuccess");
        }

        @Override
        public void onCaptureVideoFailed(int retCode) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onCaptureVideoFailed");
        }

        @Override
        public void onSubtitleData2(VideoPlayer player, TPSubtitleData subtitleData) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onSubtitleData");
        }

        @Override
        public void onVideoFrame(VideoPlayer player, TPVideoFrameBuffer tpVideoFrameBuffer) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onVideoFrameOut");
        }

        @Override
        public void onAudioFrame(VideoPlayer player, TPAudioFrameBuffer tpAudioFrameBuffer) {
            TPLogUtil.i(TVKPlayerListeners.getTag(), " empty player listener, notify, onAudioFrameOut");
        }
    }

    /**
     * Dispatch methods look up the field on each call, so a setter call between two callbacks
     * changes who receives the second one. Arguments pass through untouched.
     */
    @Override
    public void onCompletion(VideoPlayer player) {
        this.completionListener.onCompletion(player);
    }

    @Override
    public void onEvent(VideoPlayer player, int arg1, long arg2, long arg3, Object obj) {
        this.infoListener.onEvent(player, arg1, arg2, arg3, obj);
    }

    @Override
    public void onInfo(VideoPlayer player, int errType, int errCode, long arg3, long arg4) {
        this.errorListener.onInfo(player, errType, errCode, arg3, arg4);
    }

    @Override
    public void onPrepared(VideoPlayer player) {
        this.prepareListener.onPrepared(player);
    }

    @Override
    public void onSeekComplete(VideoPlayer player) {
        this.seekCompleteListener.onSeekComplete(player);
    }

    @Override
    public void onVideoSizeChanged(VideoPlayer player, long width, long height) {
        this.videoSizeListener.onVideoSizeChanged(player, width, height);
    }

    /**
     * Success and failure both go to the same captureListener. TVKTPPlayer.captureVideo stores
     * that listener just before it starts a capture.
     */
    @Override
    public void onCaptureVideoSuccess(Bitmap bmp) {
        this.captureListener.onCaptureVideoSuccess(bmp);
    }

    @Override
    public void onCaptureVideoFailed(int retCode) {
        this.captureListener.onCaptureVideoFailed(retCode);
    }

    @Override
    public void onSubtitleData2(VideoPlayer player, TPSubtitleData subtitleData) {
        this.subtitleListener.onSubtitleData2(player, subtitleData);
    }

    @Override
    public void onVideoFrame(VideoPlayer player, TPVideoFrameBuffer tpVideoFrameBuffer) {
        this.videoFrameListener.onVideoFrame(player, tpVideoFrameBuffer);
    }

    @Override
    public void onAudioFrame(VideoPlayer player, TPAudioFrameBuffer tpAudioFrameBuffer) {
        this.audioFrameListener.onAudioFrame(player, tpAudioFrameBuffer);
    }
}

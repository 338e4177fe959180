/*
 * Adapts an ITPPlayer to the VideoPlayer interface: most methods forward straight to the wrapped
 * player, while callbacks flow back through two layers. The inner PlayerCallbackRelay is
 * registered on the TP player in prepareAsync and in captureVideo. For completion, error, info and
 * prepared events it first notifies the CommentDetailRouteOpener singleton, then passes each event
 * to the TVKPlayerListeners fan-out with this wrapper in place of the TP player. Both constructors
 * create the player first and then call initComponents, which must run before any setter or
 * callback because listeners and relay start out null.
 */
package app.player.wrapper2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerFactory;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;

import androidx.annotation.NonNull;

import report.api.player.tp.monitor.CommentDetailRouteOpener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * TVKPlayer的TPPlayer多态包装代理类
 */

public class TVKTPPlayer implements VideoPlayer {

    /**
     * TVKPlayer TAG
     */

    public String logTag = "TVKPlayer[TVKTPPlayer]";

    /**
     * TPPlayer实例
     */

    public ITPPlayer player;

    /**
     * 封装的收到TPPlayer播放器回调，统一进行回调转换
     */

    public TVKTPPlayer.PlayerCallbackRelay relay;

    /**
     * 上层观察者模式listeners的集合包装器
     */

    public TVKPlayerListeners listeners;


    /**
     * Builds the TP player from the context alone, then creates the fan-out and the relay.
     */
    public TVKTPPlayer(Context context){
        player = TPPlayerFactory.createTPPlayer(context);
        initComponents();
    }

    public TVKTPPlayer(Context context, Looper callBackLooper) {
        // The config flag is read on every construction. When it is true, the same Looper is
        // passed twice to the three-argument factory overload; otherwise the two-argument overload
        // receives it once.
        if (TVKMediaPlayerConfig.PlayerConfig.is_support_tpplayer_callbackloop.getValue().booleanValue()) {
            player = TPPlayerFactory.createTPPlayer(context, callBackLooper, callBackLooper);
        } else {
            player = TPPlayerFactory.createTPPlayer(context, callBackLooper);
        }
        initComponents();
    }

    /**
     * Listener setters only write a field in the fan-out and never touch the TP player. A listener
     * may therefore be set before or after prepareAsync and still receive later callbacks.
     */
    @Override
    public void setPrepareListener(VideoPlayer.PrepareListener listener) {
        this.listeners.setPreparedListener(listener);
    }

    /**
     * Stores a CompletionListener, so the listener set here is the one that receives onCompletion.
     */
    @Override
    public void setRecycleListener(VideoPlayer.CompletionListener listener) {
        this.listeners.setCompletionListener(listener);
    }

    /**
     * Lands in the fan-out's infoListener field. The TP player's onInfo reaches it through the
     * relay, which calls listeners.onEvent.
     */
    @Override
    public void setEventListener(VideoPlayer.EventListener listener) {
        this.listeners.setInfoListener(listener);
    }

    /**
     * Lands in the fan-out's errorListener field. The TP player's onError reaches it as
     * onInfo(wrapper, what, extra, arg3, arg4).
     */
    @Override
    public void setInfoListener(VideoPlayer.InfoListener listener) {
        this.listeners.setErrorListener(listener);
    }

    @Override
    public void setSeekCompleteListener(VideoPlayer.SeekCompleteListener listener) {
        this.listeners.setSeekCompleteListener(listener);
    }

    @Override
    public void setVideoSizeListener(VideoPlayer.VideoSizeListener listener) {
        this.listeners.setVideoSizeListener(listener);
    }

    @Override
    public void setSubtitleListener(VideoPlayer.SubtitleListener listener) {
        this.listeners.setSubtitleListener(listener);
    }

    /**
     * Frames only arrive after prepareAsync has registered the relay as the frame output listener.
     */
    @Override
    public void setVideoFrameListener(VideoPlayer.VideoFrameListener listener) throws IllegalStateException {
        this.listeners.setVideoFrameListener(listener);
    }

    @Override
    public void setAudioFrameListener(VideoPlayer.AudioFrameListener listener) throws IllegalStateException {
        this.listeners.setAudioFrameListener(listener);
    }

    @Override
    public void setCurrentVideoInfo(TPVideoInfo videoInfo) {
        this.player.setVideoInfo(videoInfo);
    }

    @Override
    public void setNextVideoInfo(TPVideoInfo videoInfo) {
        this.player.setVideoInfo(videoInfo);
    }

    @Override
    public void startDownload(String[] urlArray, String filePath, TPDownloadParamData encryptedDownLoadParam) {
        // Only the first URL is used. An empty array throws ArrayIndexOutOfBoundsException before
        // the player is called.
        this.player.addAudioTrackSource(urlArray[0], filePath, encryptedDownLoadParam);
    }

    @Override
    public void startKeyedDownload(String[] urlArray, String filePath, String cryptedString) {
        // As above, only urlArray[0] is read, so the array must hold at least one element.
        this.player.addSubtitleSource(urlArray[0], filePath, cryptedString);
    }

    /**
     * 开始截图
     */
    @Override
    public void captureVideo(TPCaptureParams captureParams, VideoPlayer.CaptureCallback callback) {
        // The callback is stored before the capture starts, so a result delivered through the
        // relay finds it. A second capture issued before the first reports replaces the stored
        // callback, and both results then reach the newer one.
        this.listeners.setCaptureListener(callback);
        // The relay serves as the TPCaptureCallBack, and its two capture methods forward to the
        // fan-out's captureListener.
        this.player.captureVideo(captureParams, this.relay);
    }

    /**
     * Passes this wrapper's tag to the fan-out, whose static tag is then used by every
     * TVKPlayerListeners instance.
     */
    private void initComponents() {
        this.listeners = new TVKPlayerListeners(this.logTag);
        this.relay = new TVKTPPlayer.PlayerCallbackRelay();
    }

    /**
     * Returns an empty string for null input. Otherwise the URL is ˊˊ() when that is non-empty,
     * else ʼʿ() + "." + ʻˉ(). The suffix ".hls" is appended only when ˋ() is 3 or 8. Example: with
     * ˋ() = 3, ˊˊ() empty, ʼʿ() = "a" and ʻˉ() = "b", the result is "a.b.hls"; with ˋ() = 2 and
     * ˊˊ() = "x", it is "x".
     */
    private String buildUrl(TVKCGIVideoInfo cgiVideoInfo) {
        if (cgiVideoInfo == null) {
            return "";
        } else {
            StringBuffer urlBuffer = new StringBuffer();
            if (cgiVideoInfo.ˋ() != 3 && cgiVideoInfo.ˋ() != 8) {
                if (TextUtils.isEmpty(cgiVideoInfo.ˊˊ())) {
                    urlBuffer.append(cgiVideoInfo.ʼʿ());
                    urlBuffer.append(".");
                    urlBuffer.append(cgiVideoInfo.ʻˉ());
                } else {
                    urlBuffer.append(cgiVideoInfo.ˊˊ());
                }
            } else if (TextUtils.isEmpty(cgiVideoInfo.ˊˊ())) {
                urlBuffer.append(cgiVideoInfo.ʼʿ());
                urlBuffer.append(".");
                urlBuffer.append(cgiVideoInfo.ʻˉ());
                urlBuffer.append(".hls");
            } else {
                urlBuffer.append(cgiVideoInfo.ˊˊ());
                urlBuffer.append(".hls");
            }

            return urlBuffer.toString();
        }
    }

    private ArrayList<TPDownloadParamData> buildDownloadParams(TVKCGIVideoInfo cgiVideoInfo) {
        if (cgiVideoInfo == null) {
            return null;
        } else {
            ArrayList<TPDownloadParamData> downloadParams = new ArrayList();
            if (cgiVideoInfo.ˋ() != 3 && cgiVideoInfo.ˋ() != 8) {
                if (cgiVideoInfo.ˋ() == 1 && cgiVideoInfo.ˑˑ().size() > 0) {
                    // Every entry gets the same clip count. Three clips give three entries, each
                    // with clip count 3 and its own clip number from ʽ().
                    int total = cgiVideoInfo.ˑˑ().size();

                    TPDownloadParamData downloadParam;
                    for(Iterator clipIterator = cgiVideoInfo.ˑˑ().iterator(); clipIterator.hasNext(); downloadParams.add(downloadParam)) {
                        TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo mp4ClipInfo = (TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo)clipIterator.next();
                        downloadParam = this.toDownloadParam(cgiVideoInfo);
                        downloadParam.setDlType(2);
                        downloadParam.setFileSize(mp4ClipInfo.ʿ());
                        // The double is scaled by 1000 and truncated, so 12.3456 becomes 12345.
                        downloadParam.setFileDuration((long)(mp4ClipInfo.ʼ() * 1000.0D));
                        downloadParam.setClipNo(mp4ClipInfo.ʽ());
                        downloadParam.setClipCount(total);
                        downloadParam.setFileMD5(mp4ClipInfo.ʻ());
                        downloadParam.setDownloadFileID(mp4ClipInfo.ʾ());
                    }
                } else {
                    TPDownloadParamData downloadParam = this.toDownloadParam(cgiVideoInfo);
                    downloadParam.setDlType(1);
                    downloadParams.add(downloadParam);
                }
            } else {
                TPDownloadParamData downloadParam = this.toDownloadParam(cgiVideoInfo);
                downloadParam.setDlType(3);
                downloadParams.add(downloadParam);
            }

            return downloadParams;
        }
    }

    @Override
    public void deselectTrack(int index, long ptsMs) {
        this.player.deselectTrack(index, ptsMs);
    }

    @Override
    public int getBufferPercent() {
        return this.player.getBufferPercent();
    }

    @Override
    public long getCurrentPositionMs() {
        return this.player.getCurrentPositionMs();
    }

    @Override
    public long getDurationMs() {
        return this.player.getDurationMs();
    }

    @Override
    public ITPPlayerProxy getPlayerProxy() {
        return this.player.getPlayerProxy();
    }

    @Override
    public long getPropertyLong(int propertyId) throws IllegalStateException {
        return this.player.getPropertyLong(propertyId);
    }

    @Override
    public String getPropertyString(int propertyId) throws IllegalStateException {
        return this.player.getPropertyString(propertyId);
    }

    @Override
    public ITPBusinessReportManager getReportManager() {
        return this.player.getReportManager();
    }

    @Override
    public TPTrackInfo[] getTrackInfo() {
        return this.player.getTrackInfo();
    }

    @Override
    public int getVideoHeight() {
        return this.player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return this.player.getVideoWidth();
    }

    @Override
    public void pause() throws IllegalStateException {
        this.player.pause();
    }

    @Override
    public void pauseDownload() {
        this.player.pauseDownload();
    }

    @Override
    public void prepareAsync() throws IllegalStateException, IOException {
        // Registers the relay for all nine TP callback kinds on every call, before the TP player's
        // own prepareAsync. The relay is therefore in place when preparation begins.
        this.player.setOnPreparedListener(this.relay);
        this.player.setOnCompletionListener(this.relay);
        this.player.setOnInfoListener(this.relay);
        this.player.setOnErrorListener(this.relay);
        this.player.setOnSeekCompleteListener(this.relay);
        this.player.setOnVideoSizeChangedListener(this.relay);
        this.player.setOnSubtitleDataListener(this.relay);
        this.player.setOnVideoFrameOutListener(this.relay);
        this.player.setOnAudioFrameOutputListener(this.relay);
        this.player.prepareAsync();
    }

    @Override
    public void release() {
        this.player.release();
    }

    @Override
    public void reset() throws IllegalStateException {
        this.player.reset();
    }

    @Override
    public void resumeDownload() {
        this.player.resumeDownload();
    }

    @Override
    public void seekTo(int positionMs) throws IllegalStateException {
        this.player.seekTo(positionMs);
    }

    @Override
    public void selectTrack(int index, long ptsMs) {
        this.player.selectTrack(index, ptsMs);
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        this.player.setAudioGainRatio(ratio);
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.player.setDataSource(url);
    }

    @Override
    public void setLoopback(boolean isLooping) {
        this.player.setLoopback(isLooping);
    }

    @Override
    public void setOutputMute(boolean isMute) {
        this.player.setOutputMute(isMute);
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        this.player.setPlaySpeedRatio(ratio);
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam optionalParam) {
        this.player.setPlayerOptionalParam(optionalParam);
    }

    @Override
    public void setSurface(Surface surface) {
        this.player.setSurface(surface);
    }

    @Override
    public void start() throws IllegalStateException {
        this.player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        this.player.stop();
    }

    @Override
    public void switchDefinition(String filePath, long startPosition, TPVideoInfo videoInfo) throws IllegalStateException {
        this.player.switchDefinition(filePath, startPosition, videoInfo);
    }

    /**
     * Copies whole-video fields into a fresh TPDownloadParamData. Callers then set the download
     * type and, for clips, overwrite several of the fields.
     */
    private TPDownloadParamData toDownloadParam(TVKCGIVideoInfo cgiVideoInfo) {
        TPDownloadParamData downloadParam = new TPDownloadParamData();
        downloadParam.setCurrentFormat(cgiVideoInfo.ʻˈ());
        downloadParam.setDownloadFileID(cgiVideoInfo.ˊˊ());
        downloadParam.setFileSize(cgiVideoInfo.ʻˆ());
        // The float is multiplied by 1000 and truncated to long, so 7.5 gives 7500.
        downloadParam.setFileDuration((long)(cgiVideoInfo.ʻـ() * 1000.0F));
        downloadParam.setUrlExpireTime(cgiVideoInfo.ˊ());
        downloadParam.setBase(cgiVideoInfo.ʿ());
        downloadParam.setM3u8(cgiVideoInfo.ˎˎ());
        downloadParam.setLinkVid(cgiVideoInfo.ˏˏ());
        downloadParam.setFp2p(cgiVideoInfo.ʽʽ());
        downloadParam.setTestid(cgiVideoInfo.ʻᵎ());
        downloadParam.setTm(cgiVideoInfo.ʻᴵ());
        return downloadParam;
    }

    @Override
    public void seekTo(int positionMs, int mode) throws IllegalStateException {
        this.player.seekTo(positionMs, mode);
    }

    @Override
    public void setDataSource(ITPMediaAsset mediaAsset) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.player.setDataSource(mediaAsset);
    }

    @Override
    public void setLoopback(boolean isLooping, long loopStartTimeMS, long loopEndTimeMS) throws IllegalStateException, IllegalArgumentException {
        this.player.setLoopback(isLooping, loopStartTimeMS, loopEndTimeMS);
    }

    @Override
    public void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long startPosition, TPVideoInfo videoInfo) throws IllegalStateException {
        this.player.switchDefinition(mediaAsset, startPosition, videoInfo);
    }

    @Override
    public void setDataSource(ParcelFileDescriptor fileDescriptor) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.player.setDataSource(fileDescriptor);
    }

    @Override
    public void switchDefinition(String filePath, long startPosition, TPVideoInfo videoInfo, int reserved) throws IllegalStateException {
        this.player.switchDefinition(filePath, startPosition, videoInfo, reserved);
    }

    @Override
    public void switchDefinition(@NonNull ITPMediaAsset mediaAsset, long startPosition, TPVideoInfo videoInfo, int reserved) throws IllegalStateException {
        this.player.switchDefinition(mediaAsset, startPosition, videoInfo, reserved);
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.player.setDataSource(url, headers);
    }

    /**
     * Converts TP player callbacks into VideoPlayer ones by substituting the enclosing wrapper for
     * the ITPPlayer argument. Completion, error, info and prepared events go to the
     * CommentDetailRouteOpener singleton first and to the fan-out second.
     */
    public class PlayerCallbackRelay implements ITPPlayerListener.IOnPreparedListener, ITPPlayerListener.IOnCompletionListener, ITPPlayerListener.IOnErrorListener, ITPPlayerListener.IOnInfoListener, ITPPlayerListener.IOnSeekCompleteListener, ITPPlayerListener.IOnVideoSizeChangedListener, TPCaptureCallBack, ITPPlayerListener.IOnSubtitleDataListener, ITPPlayerListener.IOnVideoFrameOutListener, ITPPlayerListener.IOnAudioFrameOutputListener {
        public PlayerCallbackRelay() {
        }

        @Override
        public void onCompletion(ITPPlayer tpPlayer) {
            // 先通知全局单例，再回调上层监听
            CommentDetailRouteOpener.getInstance().onCompletion(tpPlayer);
            TVKTPPlayer.this.listeners.onCompletion(TVKTPPlayer.this);
        }

        @Override
        public void onError(ITPPlayer tpPlayer, int what, int extra, long arg3, long arg4) {
            // The singleton receives only what and extra. The fan-out receives arg3 and arg4 as
            // well, delivered as onInfo to the listener set through setInfoListener.
            CommentDetailRouteOpener.getInstance().onError(tpPlayer, what, extra);
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            TVKTPPlayer.this.listeners.onInfo(wrapper, what, extra, arg3, arg4);
        }

        @Override
        public void onInfo(ITPPlayer tpPlayer, int what, long arg, long arg3, Object obj) {
            // The singleton receives what, arg and arg3 but not obj. The fan-out receives all of
            // them, delivered as onEvent.
            CommentDetailRouteOpener.getInstance().onInfo(tpPlayer, what, arg, arg3);
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            TVKTPPlayer.this.listeners.onEvent(wrapper, what, arg, arg3, obj);
        }

        @Override
        public void onPrepared(ITPPlayer tpPlayer) {
            CommentDetailRouteOpener.getInstance().onPrepared(tpPlayer);
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            TVKTPPlayer.this.listeners.onPrepared(wrapper);
        }

        @Override
        public void onSeekComplete(ITPPlayer tpPlayer) {
            // Seek, size, capture, subtitle and frame callbacks skip the singleton and go straight
            // to the fan-out.
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            TVKTPPlayer.this.listeners.onSeekComplete(wrapper);
        }

        @Override
        public void onVideoSizeChanged(ITPPlayer tpPlayer, long width, long height) {
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            TVKTPPlayer.this.listeners.onVideoSizeChanged(wrapper, width, height);
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bm) {
            TVKTPPlayer.this.listeners.onCaptureVideoSuccess(bm);
        }

        @Override
        public void onCaptureVideoFailed(int retCode) {
            TVKTPPlayer.this.listeners.onCaptureVideoFailed(retCode);
        }

        @Override
        public void onSubtitleData(ITPPlayer tpPlayer, TPSubtitleData subtitleData) {
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            // The subtitle callback is forwarded under the VideoPlayer name onSubtitleData2.
            TVKTPPlayer.this.listeners.onSubtitleData2(wrapper, subtitleData);
        }

        @Override
        public void onVideoFrameOut(ITPPlayer tpPlayer, TPVideoFrameBuffer tpVideoFrameBuffer) {
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            // Runs once for every frame the TP player outputs. A slow listener here stalls the
            // frame path, and with no listener set each frame produces one log line.
            TVKTPPlayer.this.listeners.onVideoFrame(wrapper, tpVideoFrameBuffer);
        }

        @Override
        public void onAudioFrameOut(ITPPlayer tpPlayer, TPAudioFrameBuffer tpAudioFrameBuffer) {
            TVKTPPlayer wrapper = TVKTPPlayer.this;
            TVKTPPlayer.this.listeners.onAudioFrame(wrapper, tpAudioFrameBuffer);
        }
    }

}

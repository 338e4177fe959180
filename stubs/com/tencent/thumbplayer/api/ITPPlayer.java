/* Stand-in for the ThumbPlayer SDK (not served by any registry): the player interface; TPPlayerFactory creates a plain player that keeps state and calls back, decoding nothing. */
package com.tencent.thumbplayer.api;

import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;

import java.io.IOException;
import java.util.Map;

public interface ITPPlayer {

    void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(String url, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(ParcelFileDescriptor fileDescriptor) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(ITPMediaAsset mediaAsset) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setVideoInfo(TPVideoInfo videoInfo);

    void setPlayerOptionalParam(TPOptionalParam optionalParam);

    void setSurface(Surface surface);

    void prepareAsync() throws IllegalStateException, IOException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset() throws IllegalStateException;

    void release();

    void seekTo(int positionMs) throws IllegalStateException;

    void seekTo(int positionMs, int mode) throws IllegalStateException;

    void setLoopback(boolean isLoopback);

    void setLoopback(boolean isLoopback, long loopStartPositionMs, long loopEndPositionMs) throws IllegalStateException, IllegalArgumentException;

    void setOutputMute(boolean isMute);

    void setAudioGainRatio(float ratio);

    void setPlaySpeedRatio(float ratio);

    long getCurrentPositionMs();

    long getDurationMs();

    int getBufferPercent();

    int getVideoWidth();

    int getVideoHeight();

    long getPropertyLong(int propertyId) throws IllegalStateException;

    String getPropertyString(int propertyId) throws IllegalStateException;

    TPTrackInfo[] getTrackInfo();

    void selectTrack(int trackIndex, long opaque);

    void deselectTrack(int trackIndex, long opaque);

    void addAudioTrackSource(String url, String name, TPDownloadParamData downloadParamData);

    void addSubtitleSource(String url, String mimeType, String name);

    void switchDefinition(String url, long defId, TPVideoInfo videoInfo) throws IllegalStateException;

    void switchDefinition(String url, long defId, TPVideoInfo videoInfo, int mode) throws IllegalStateException;

    void switchDefinition(ITPMediaAsset mediaAsset, long defId, TPVideoInfo videoInfo) throws IllegalStateException;

    void switchDefinition(ITPMediaAsset mediaAsset, long defId, TPVideoInfo videoInfo, int mode) throws IllegalStateException;

    void pauseDownload();

    void resumeDownload();

    void captureVideo(TPCaptureParams params, TPCaptureCallBack callBack);

    ITPPlayerProxy getPlayerProxy();

    ITPBusinessReportManager getReportManager();

    void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener);

    void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener);

    void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener);

    void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener);

    void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener);

    void setOnSubtitleDataListener(ITPPlayerListener.IOnSubtitleDataListener listener);

    void setOnVideoFrameOutListener(ITPPlayerListener.IOnVideoFrameOutListener listener);

    void setOnAudioFrameOutputListener(ITPPlayerListener.IOnAudioFrameOutputListener listener);
}

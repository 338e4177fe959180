/* Stand-in for the TVK video player SDK (not served by any registry): the player interface and its listeners; TVKSDKMgr's proxy factory creates a plain player that keeps state and calls back, decoding nothing. */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;

public interface ITVKMediaPlayer {

    interface OnVideoPreparingListener {
        void onVideoPreparing(ITVKMediaPlayer player);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(ITVKMediaPlayer player);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(ITVKMediaPlayer player, TVKNetVideoInfo videoInfo);
    }

    interface OnCompletionListener {
        void onCompletion(ITVKMediaPlayer player);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(ITVKMediaPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITVKMediaPlayer player);
    }

    interface OnCaptureImageListener {
        void onCaptureImageSucceed(ITVKMediaPlayer player, int width, int height, int id, Bitmap bitmap);

        void onCaptureImageFailed(ITVKMediaPlayer player, int id, int errCode);
    }

    interface OnErrorListener {
        boolean onError(ITVKMediaPlayer player, int model, int what, int position, String detailInfo, Object info);
    }

    interface OnInfoListener {
        boolean onInfo(ITVKMediaPlayer player, int what, Object extra);
    }

    interface OnVideoOutputFrameListener {
        void OnVideoOutputFrame(byte[] data, int width, int height, int size, int fps, long timeMs);
    }

    interface OnPreAdListener {
    }

    interface OnMidAdListener {
    }

    interface OnPostRollAdListener {
    }

    interface OnAdClickedListener {
    }

    interface OnLoopBackChangedListener {
    }

    interface OnGetUserInfoListener {
    }

    interface OnLogoPositionListener {
    }

    interface OnVideoSizeChangedListener {
    }

    interface OnScrollAdListener {
    }

    interface OnAdCustomCommandListener {
    }

    interface onAudioPcmDataListener {
    }

    interface OnAnchorAdListener {
    }

    boolean isContinuePlaying();

    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, long startPositionMs, long skipEndPositionMs);

    void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs, long skipEndPositionMs);

    void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs, long skipEndPositionMs, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

    void openMediaPlayerByPfd(Context context, ParcelFileDescriptor descriptor, long startPositionMs, long skipEndPositionMs);

    void refreshPlayer();

    void updatePlayerVideoView(ITVKVideoViewBase videoView);

    void updateReportParam(TVKProperties properties);

    void updateVrReportParam(TVKProperties properties);

    void updateUserInfo(TVKUserInfo userInfo);

    void setVideoScaleParam(float scale);

    void setXYaxis(int type);

    void setPlaySpeedRatio(float speedRatio);

    void onClickPause(ViewGroup viewGroup);

    void onClickPause();

    void start();

    void start(boolean withProgress);

    void pause();

    void stop();

    void release();

    void switchDefinition(String definition) throws IllegalStateException, IllegalArgumentException;

    void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) throws IllegalStateException, IllegalArgumentException;

    void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) throws IllegalStateException, IllegalArgumentException;

    void skipAd();

    void seekTo(int positionMs);

    void seekToAccuratePos(int positionMs);

    void seekToAccuratePosFast(int positionMs);

    void seekForLive(long progressMs);

    void setLoopback(boolean isLoopback);

    void setLoopback(boolean isLoopback, long loopStartPositionMs, long loopEndPositionMs);

    void setAudioGainRatio(float audioGainRatio);

    boolean setOutputMute(boolean isMute);

    boolean getOutputMute();

    long getCurrentPosition();

    long getAdCurrentPosition();

    void onSkipAdResult(boolean sendAdReport);

    boolean onTouchEvent(View view, MotionEvent event);

    boolean onKeyEvent(KeyEvent event);

    int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException, IllegalAccessException;

    void pauseDownload();

    void resumeDownload();

    int getBufferPercent();

    long getDuration();

    int getDownloadSpeed(int mode);

    int getSelectedTrack(int trackType);

    String getHlsTagInfo(String tagName);

    int getVideoWidth();

    int getVideoHeight();

    ITVKVRControl applyVRControl(boolean enable);

    int getVideoRotation();

    long getPlayedTime();

    TVKNetVideoInfo getCurNetVideoInfo();

    boolean isADRunning();

    boolean isPlayingAD();

    boolean isPlaying();

    boolean isPausing();

    boolean isAdMidPagePresent();

    void removeAdMidPagePresent();

    boolean isNeedPlayPostRollAd();

    boolean isLoopBack();

    void saveReport();

    String getStreamDumpInfo();

    ITVKPlayerProcess getProcess();

    void addTrack(int trackType, String name, String url) throws IllegalArgumentException;

    void addTrack(int trackType, String name, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException;

    void removeTrack(TVKTrackInfo track);

    TVKTrackInfo[] getTrackInfo();

    void selectTrack(int trackIndex);

    void selectTrack(TVKTrackInfo track);

    void deselectTrack(int trackIndex);

    void deselectTrack(TVKTrackInfo track);

    void setNextPlayerVideoInfo(TVKPlayerVideoInfo videoInfo);

    void setNextLoopVideoInfo(TVKPlayerVideoInfo videoInfo, String lastDefinition);

    void setOnPreAdListener(OnPreAdListener listener);

    void setOnMidAdListener(OnMidAdListener listener);

    void setOnPostRollAdListener(OnPostRollAdListener listener);

    void setOnAdClickedListener(OnAdClickedListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnLoopbackChangedListener(OnLoopBackChangedListener listener);

    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnCaptureImageListener(OnCaptureImageListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnGetUserInfoListener(OnGetUserInfoListener listener);

    void setOnLogoPositionListener(OnLogoPositionListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnScrollAdListener(OnScrollAdListener listener);

    void setOnAdCustomCommandListener(OnAdCustomCommandListener listener);

    void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener);

    void setOnAudioPcmDataListener(onAudioPcmDataListener listener);

    void onRealTimeInfoChange(int infoKey, Object info) throws IllegalArgumentException;

    void setOnAnchorAdListener(OnAnchorAdListener listener);

    ITVKRichMediaProcess getRichMediaProcess();
}

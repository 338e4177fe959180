/*
 * Declares the operations the video UI calls on a player: opening by timeout or URL, starting,
 * pausing, seeking, stopping and releasing, mute and output-mute control, ad and definition
 * settings, danmu feeds and subscribers, touch handling, VR control and status or position
 * queries. Implementations are supplied elsewhere, and callers work through this interface only.
 */
package app.video.player;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.news.ui.videopage.livevideo.view.RoseMultiVideoView;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;

import app.news.core.video.floatvideo.danmu.BaseDanmuPublisher;

import g.p.e0.r2.callback.VideoPlayerListener;

import video.playback.listener.ListenerRegistry;

public interface VideoPlayer {

    /**
     * Status codes are plain ints, 0 through 7 plus -1 for unknown, so any int compiles where one
     * is expected; compare against these names, not literals.
     */
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_COMPLETED = 5;
    int STATE_STOPPED = 6;
    int STATE_ERROR = 7;
    int STATE_UNKNOWN = -1;

    void setBossInfo(VideoReportInfo videoReportInfo);

    void switchDefinition(String definition);

    void start();

    void release();

    long getCurrentPosition();

    long getDuration();

    boolean pauseView();

    String getPluginVid();

    boolean isAdMidPagePresent();

    boolean isPlayingAD();

    void seekToAccurate(int msec);

    void setVideoParams(VideoParams videoParams);

    void setAdOn(boolean isAdOn);

    boolean isPlaying();

    void setAdConfig(boolean isForcePreAd);

    boolean isVideoPausedForAudioFocusLose();

    void setShouldMute(boolean shouldMute);

    void setPlayListener(VideoPlayerListener videoPlayListener);

    void resumeView();

    void addDanmuContent(final String vid, final String id, final String content, final String userId, final boolean isMe);

    boolean shouldHandleTouch();

    void setMuteState(boolean isMute, int eventType, int extra);

    boolean canPause();

    boolean isOutputMute();

    void setOutputMute(boolean isMute);

    ITVKVRControl getVRControl();

    int getPlayerStatus();

    boolean shouldHandleHorizontal();

    /**
     * The previous touch coordinates are passed in on each call, so the caller keeps them between
     * events.
     */
    boolean onTouchEvent(View view, MotionEvent event, boolean isTouchEventAfterErrorStatus, int lastX, int lastY);

    void stop();

    void openByUrl(String playUrl, long timeout);

    String getDumpInfo();

    void setRemoteConfig(boolean enableVideoNewLoader, boolean enableMp4Sdk);

    void open(long timeout);

    void pause();

    void seekTo(int pos);

    ListenerRegistry getVideoProgressManager();

    void subscribDanmuDataChanged(BaseDanmuPublisher publisher);

    void switchVideo(BroadCast model);

    boolean isReleased();

    void setDanmuSubscriber(BaseDanmuPublisher.DanmuListener danmuListener);

    void setXYaxis(int xAxis);

    /**
     * The two boxed Boolean flags can be passed as null, unlike the primitive flags beside them.
     */
    void switchPlayingMode(int mode, Boolean is3DVideo, Boolean isOpheoVideo, boolean needSetDefinition, boolean isAutoPlay);

    void getVideoFrame();

    void setOnChangeListener(RoseMultiVideoView.VideoSelectListener videoSelectListener);


}

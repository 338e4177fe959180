/*
 * Adapts an ExoPlayer SimpleExoPlayer to the IMediaPlayer interface, so code written against that
 * interface can play media through ExoPlayer. The constructor builds the player with default
 * renderers and track selection and registers this object for its events. Setting a data source
 * only builds a MediaSource; prepareAsync hands it to the player, and ExoPlayer events are mapped
 * back onto the stored prepared, completion, seek-complete and error listeners. start and pause
 * toggle playWhenReady. release drops the player, after which the null-checked methods do nothing
 * or return 0. Many interface methods have empty bodies or return fixed values.
 */
package com.tencent.tavcam.music.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;

import java.io.FileDescriptor;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ExoPlayerProxy implements Player.EventListener, IMediaPlayer {

    public static final String TAG = "ExoPlayerProxy";
    /**
     * Null after release; most methods check for this before using it.
     */
    public SimpleExoPlayer mPlayer;
    public Context mContext;
    /**
     * Built by either setDataSource overload and used by prepareAsync; it stays set, so
     * prepareAsync can prepare it again.
     */
    public MediaSource mMediaSource;
    public OnCompletionListener mOnCompletionListener;
    public OnSeekCompleteListener mOnSeekCompleteListener;
    public OnPreparedListener mOnPreparedListener;
    public OnErrorListener mOnErrorListener;
    /**
     * Set again by each prepareAsync and cleared once its prepared callback has been delivered.
     */
    public boolean mFirst = true;
    /**
     * Path from setDataSource(String); reset by setDataSource(MediaSource).
     */
    public String mDataPath;

    public ExoPlayerProxy() {
        // Kept for the data source factory, which also takes its package name.
        mContext = App.getContext();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        mPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(App.getContext()), trackSelector);
        // Registering this proxy routes the Player.EventListener callbacks below to the stored
        // listeners.
        mPlayer.addListener(this);
    }

    public void addAudioDebugListener(AudioRendererEventListener audioDebugListener) {
        mPlayer.addAudioDebugListener(audioDebugListener);
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public tv.danmaku.ijk.media.player.MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        // Read straight from ExoPlayer; returns 0 after release.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public String getDataSource() {
        return mDataPath;
    }

    @Override
    public long getDuration() {

        // Passes ExoPlayer's value through unchanged, including its unset marker while the
        // duration is not yet known.
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoHeight() {
        // Taken from the current video format; 0 when no video format is present, for example for
        // an audio-only source.
        Format videoFormat = mPlayer.getVideoFormat();
        if (videoFormat != null) {
            return videoFormat.height;
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        Format videoFormat = mPlayer.getVideoFormat();
        if (videoFormat != null) {
            return videoFormat.width;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        // Reports the requested play flag, not actual output, so it stays true while buffering or
        // after the end until pause is called.
        return mPlayer != null ? mPlayer.getPlayWhenReady() : false;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.i(TAG, "onLoadingChanged,isLoading=" + isLoading);
        // Prepared fires once per prepareAsync, the first time loading stops while a listener is
        // set; if none is set then, a later stop can still fire it.
        if (mFirst && !isLoading && mOnPreparedListener != null) {
            mFirst = false;
            mOnPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Logger.i(TAG, "onPlaybackParametersChanged:speed=" + playbackParameters.speed + ",pitch=" + playbackParameters.pitch);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Logger.e(TAG, "onPlayerError", error);
        if (mOnErrorListener != null) {
            // No error codes are derived from the ExoPlaybackException, so both what and extra are
            // passed as -1.
            mOnErrorListener.onError(this, -1, -1);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String playStateStr = "";
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                playStateStr = "Buffering";
                break;
            case Player.STATE_ENDED:
                playStateStr = "Ended";
                // Runs on every state callback that reports ENDED, including ones caused by a
                // playWhenReady change while already ended.
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(this);
                }
                break;
            case Player.STATE_IDLE:
                playStateStr = "Idle";
                break;
            case Player.STATE_READY:
                playStateStr = "Ready";
                break;
            default:
                break;
        }
        Logger.i(TAG, "onPlayerStateChanged,playWhenReady=" + playWhenReady + ",playbackState:" + playStateStr);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Logger.i(TAG, "onRepeatModeChanged,repeatMode=" + repeatMode);
    }

    @Override
    public void onSeekProcessed() {
        // Each seek ExoPlayer has processed is reported as a completed seek.
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Logger.i(TAG, "onTimelineChanged");
        // Seek completion is signalled from timeline changes as well as from onSeekProcessed.
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Logger.i(TAG, "onTracksChanged");
    }


    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            Logger.i(TAG, "pause,curPos:" + mPlayer.getCurrentPosition());
        }

    }

    @Override
    public void prepareAsync() {
        if (mPlayer != null && mMediaSource != null) {
            Logger.i(TAG, "prepare");
            // Reset so that the next stop in loading counts as prepared for this preparation;
            // without a data source the call does nothing.
            mFirst = true;
            mPlayer.prepare(mMediaSource);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            Logger.i(TAG, "release");
            // Nulling the reference turns later null-checked calls into no-ops, and prepareAsync
            // can no longer prepare anything.
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void removeAudioDebugListener(AudioRendererEventListener audioDebugListener) {
        mPlayer.removeAudioDebugListener(audioDebugListener);
    }

    @Override
    public void reset() {

    }

    @Override
    public void seekTo(long msec) {
        if (mPlayer != null) {
            Logger.i(TAG, "seekTo,pos:" + msec);
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setDataSource(Context context, Uri uri) {

    }

    @Override
    public void setDataSource(String path) {
        Logger.i(TAG, "setDataSource");
        mDataPath = path;
        // The package name is used as the user agent for any network request the factory makes.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                mContext.getPackageName());
        // Only builds the source; nothing is loaded until prepareAsync passes it to the player.
        mMediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(path), null, null);
    }


    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {

    }

    @Override
    public void setDataSource(FileDescriptor fd) {

    }

    @Override
    public void setDataSource(tv.danmaku.ijk.media.player.misc.IMediaDataSource mediaDataSource) {

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {

    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setNextMediaPlayer(IMediaPlayer mp) {

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {

    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {

    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {

    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {

    }

    public void setSpeed(float speed) {
        if (mPlayer != null) {
            Logger.i(TAG, "setSpeed:" + speed);
            // Speed and pitch change together, for example 2.0 plays twice as fast and an octave
            // higher.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, speed);
            mPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    public void setSpeedWithNormalPitch(float speed) {
        if (mPlayer != null) {
            Logger.i(TAG, "setSpeedWithNormalPitch:" + speed);
            // Pitch stays at 1, so 2.0 plays twice as fast at the original pitch.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1);
            mPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setVideoSurface(surface);
    }

    public void setTextureView(TextureView textureView) {
        if (mPlayer != null) {
            mPlayer.setVideoTextureView(textureView);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer != null) {
            // ExoPlayer takes a single volume, so the two channels are averaged; for example 1.0
            // and 0.4 give 0.7.
            mPlayer.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void start() {
        Logger.i(TAG, "start");
        if (mPlayer != null) {
            // Playback begins once the player is ready; before prepareAsync this only sets the
            // flag.
            mPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() {
        Logger.i(TAG, "stop");
        if (mPlayer != null) {
            // Stops loading and playback while keeping mMediaSource, so a later prepareAsync can
            // prepare the same source again.
            mPlayer.stop();
        }
    }

    @Override
    public int getScore() {
        return 0;
    }

    @Override
    public tv.danmaku.ijk.media.player.misc.ITrackInfo[] getTrackInfo() {
        // Returns an empty array, not null.
        return new tv.danmaku.ijk.media.player.misc.ITrackInfo[0];
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (mPlayer != null) {
            Logger.i(TAG, "seekTo,windowIndex:" + windowIndex + ",positionMs:" + positionMs);
            // Seeks within one window of the timeline, for sources that hold more than one window.
            mPlayer.seekTo(windowIndex, positionMs);
        }
    }

    public void setDataSource(MediaSource mediaSource) {
        Logger.i(TAG, "setDataSource mediaSource");
        // Cleared so getDataSource does not report the path from an earlier setDataSource(String)
        // call.
        mDataPath = "";
        mMediaSource = mediaSource;
    }

}

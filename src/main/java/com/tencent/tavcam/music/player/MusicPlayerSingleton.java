/*
 * Plays music through a player wrapper, either one source or a list of clipped segments joined end
 * to end, and reports state and progress to one MPlayerCallback. Instances are kept in a static
 * map by key, so callers using the same key share one player. Each prepare stops and releases the
 * old player, builds a fresh one in newPlayer, and starts async preparation. The player's listener
 * events are posted to the main thread, where they move mCurrentState and apply any seek or start
 * that callers asked for before the player was ready (kept in mTargetSeekTime and mTargetState).
 * While monitoring is on, a background loop posts progress every 40 ms.
 */
package com.tencent.tavcam.music.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.DynamicConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FloatUtils;
import com.tencent.tavcam.music.listener.MPlayerCallback;
import com.tencent.tavcam.music.model.MusicData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MusicPlayerSingleton {
    public static final String TAG = "MusicPlayerSingleton";
    public static final String DEFAULT_KEY = TAG;
    /**
     * mCurrentState is what the player has actually reached, while mTargetState is what callers
     * last asked for, so a start issued during PREPARING is carried out later in onPrepared.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final float SPEED_NORMAL = 1f;
    public static final int PROGRESS_CALLBACK_INTERVAL = 40;
    /**
     * -1 means no pending seek, so a seek to -1 itself cannot be queued.
     */
    public static final int DEFAULT_SEEK_TIME = -1;
    /**
     * Entries are added by getInstance and never removed in this class, so release stops a player
     * but leaves its instance registered.
     */
    public static Map<String, MusicPlayerSingleton> mMusicPlayerMap = new HashMap<>();
    public int mCurrentState = STATE_IDLE;
    public int mTargetState = STATE_IDLE;
    public long mTargetSeekTime = DEFAULT_SEEK_TIME;
    public boolean mLooping = false;
    public boolean mIsMute = false;
    /**
     * Volume, mute and looping are kept on the instance and re-applied to every new player that
     * prepare builds.
     */
    public float mVolume = TAVCamConfig.DEFAULT_AUDIO_MUSIC_VOLUME;

    /**
     * stop sets this to null, but mLastDataSource survives stop so setAudioSpeed can rebuild from
     * it; a list prepare sets both to "".
     */
    public String mCurrentDataSource;
    /**
     * Running end times in ms, one per segment in list order, filled only by the list prepare; for
     * segments of 3000 and 5000 ms it holds [3000, 8000].
     */
    public ArrayList<Long> mDuration = new ArrayList<>();
    /**
     * Listener events and progress reports are posted here, so they reach the callback on the main
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public IMediaPlayer mPlayerProxy;
    public MPlayerCallback mMPlayerCallback;
    public float mCurSpeed = SPEED_NORMAL;
    public float mTargetSpeed = SPEED_NORMAL;

    public String mLastDataSource;
    public ExecutorService mExecutor;
    /**
     * While true, the background loop keeps polling; cleared by stopProgressMonitor.
     */
    public boolean mProgressMonitor;

    /**
     * Same as getInstance(DEFAULT_KEY); synchronized on the class so two threads cannot create two
     * instances for one key.
     */
    public static synchronized MusicPlayerSingleton getInstance() {
        MusicPlayerSingleton instance = mMusicPlayerMap.get(DEFAULT_KEY);
        if (instance == null) {
            instance = new MusicPlayerSingleton();
            mMusicPlayerMap.put(DEFAULT_KEY, instance);
        }
        return instance;
    }

    public static synchronized MusicPlayerSingleton getInstance(String key) {
        MusicPlayerSingleton instance = mMusicPlayerMap.get(key);
        if (instance == null) {
            instance = new MusicPlayerSingleton();
            mMusicPlayerMap.put(key, instance);
        }
        return instance;
    }

    /**
     * Prepares at normal speed; an IOException is printed and not passed on.
     */
    public void prepare(String dataSource) {
        try {
            prepare(dataSource, SPEED_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void prepare(String dataSource, float speed) throws IOException {
        // An empty source returns before stop, so a player that is already playing keeps playing.
        if (TextUtils.isEmpty(dataSource)) {
            Logger.e(TAG, "prepare null");
            return;
        }

        // Clearing the segment table makes seekTo use a plain seek for this single source.
        mDuration.clear();
        mTargetSeekTime = DEFAULT_SEEK_TIME;
        Logger.i(TAG, "prepare:" + dataSource);
        // Releases the old player and its audio focus before newPlayer replaces the reference;
        // when a player existed this also resets mTargetState to IDLE, so a start requested
        // earlier is dropped.
        stop();
        newPlayer();

        mLastDataSource = dataSource;
        mCurrentDataSource = mLastDataSource;

        if (mPlayerProxy != null) {
            mPlayerProxy.setLooping(mLooping);
            mPlayerProxy.setDataSource(mLastDataSource);
            mPlayerProxy.prepareAsync();
            // onPrepared is posted to the main handler, so when prepare runs on the main thread
            // PREPARING is always reported before PREPARED.
            setCurrentState(STATE_PREPARING);
            if (mPlayerProxy instanceof ExoPlayerProxy) {
                // Just for call "setSpeed" to start playing at target speed
                ((ExoPlayerProxy) mPlayerProxy).setSpeed(speed);
            }
        }

        // Recorded so setAudioSpeed can tell whether the speed really changes.
        mCurSpeed = speed;
    }

    public void prepare(ArrayList<MusicData> musicLists) {
        prepare(musicLists, SPEED_NORMAL);
    }

    public void prepare(ArrayList<MusicData> musicLists, float speed) {
        // Unlike the single-source prepare, stop runs first, so an empty or null list leaves the
        // player stopped.
        stop();
        if (musicLists == null || musicLists.isEmpty()) {
            Logger.w(TAG, "prepare: musicLists is empty");
            return;
        }
        Logger.i(TAG, "prepare: musicLists size"+musicLists.size());

        mDuration.clear();
        long duration = 0;
        DynamicConcatenatingMediaSource dynamicConcatenatingMediaSource = new DynamicConcatenatingMediaSource();
        final DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(App.getContext(), App.getContext().getPackageName());
        for (MusicData musicData : musicLists) {
            if (musicData == null || musicData.getPath() == null || musicData.getPath().isEmpty()) {
                Logger.w(TAG, "prepare musicLists error, music null or path empty");
                continue;
            }
            // ClippingMediaSource takes microseconds, so the ms start is multiplied by 1000; a
            // negative start is clamped to 0.
            long startTime = musicData.getStartTime() * 1000L;
            if (startTime < 0) {
                startTime = 0;
            }
            long duration0 = 0L;
            // A positive segment duration wins; otherwise the whole audio duration is used.
            if (musicData.getSegDuration() > 0) {
                duration0 = musicData.getSegDuration();
            } else {
                duration0 = musicData.getAudioDuration();
            }

            long endTime = startTime + duration0 * 1000;
            Logger.i(TAG, "prepare musicLists:" + musicData.getPath()+",start time:"+startTime+",end time:"+endTime);
            // Entries with zero or negative length are skipped before being added, so mDuration
            // index i always matches the window index i of the concatenated source.
            if (endTime <= startTime) {
                Logger.e(TAG, "prepare musicLists error:" + musicData.getPath()+",start time:"+startTime+",end time:"+endTime);
                continue;
            } else {
                // Back to ms and accumulated: segments of 3000 and 5000 ms give entries 3000 then
                // 8000.
                duration += (endTime - startTime) / 1000;
                mDuration.add(duration);
            }
            // Each entry gets its own extractor source, with its events delivered on the main
            // looper and no event listener.
            final ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(musicData.getPath()), new Handler(Looper.getMainLooper()), null); // 添加媒体
            dynamicConcatenatingMediaSource.addMediaSource(new ClippingMediaSource(audioSource, startTime, endTime));
        }

        mTargetSeekTime = DEFAULT_SEEK_TIME;
        newPlayer();
        // Only the ExoPlayerProxy overload of setDataSource accepts a concatenated media source.
        if (!(mPlayerProxy instanceof ExoPlayerProxy)) {
            Logger.e(TAG, "prepare: musicLists error: not supported");
            return;
        }

        // An empty last source marks list playback, so setAudioSpeed changes speed in place
        // instead of rebuilding from a path.
        mCurrentDataSource = mLastDataSource = "";
        try {
            mPlayerProxy.setLooping(mLooping);
            ((ExoPlayerProxy)mPlayerProxy).setDataSource(dynamicConcatenatingMediaSource);
            mPlayerProxy.prepareAsync();
            setCurrentState(STATE_PREPARING);
            // Just call "setSpeed" to start playing at target speed
            ((ExoPlayerProxy) mPlayerProxy).setSpeed(speed);
            mCurSpeed = speed;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMPlayerCallback(MPlayerCallback callback) {
        mMPlayerCallback = callback;
    }

    /**
     * Stored as well as applied, so the next prepare keeps the same looping setting.
     */
    public void setLooping(boolean loop) {
        mLooping = loop;
        if (mPlayerProxy != null) {
            mPlayerProxy.setLooping(loop);
        }
    }

    /**
     * Replaces the reference without releasing the previous player; both prepare methods call stop
     * first for that reason. Shares its monitor with stop.
     */
    private synchronized void newPlayer() {
        mPlayerProxy = new ExoPlayerProxy();
        // Mute or the stored volume is re-applied because each prepare builds a fresh player.
        setVolume(mVolume);

        // Focus is requested with no listener, so focus changes from other apps are not reported
        // to this class; stop abandons it.
        AudioManager am = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        mPlayerProxy.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "MusicPlayerSingleton PreparedListener!");
                        setCurrentState(STATE_PREPARED);
                        // A pending seek is applied before start so playback begins at the
                        // requested spot.
                        if (mTargetSeekTime != DEFAULT_SEEK_TIME) {
                            seekTo(mTargetSeekTime);
                            mTargetSeekTime = DEFAULT_SEEK_TIME;
                        }
                        // Carries out a start() that arrived while the player was preparing.
                        if (mTargetState == STATE_PLAYING) {
                            start();
                        }
                    }
                });
            }
        });

        // Setting mTargetState to ERROR stops a later onPrepared from starting playback.
        mPlayerProxy.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, final int what, final int extra) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e(TAG, "MusicPlayerSingleton ErrorListener! what = " + what + ", extra = " + extra);
                        // setCurrentState already calls onError(0), so the callback then receives
                        // a second onError with the real code.
                        setCurrentState(STATE_ERROR);
                        mTargetState = STATE_ERROR;
                        mTargetSeekTime = DEFAULT_SEEK_TIME;
                        if (mMPlayerCallback != null) {
                            mMPlayerCallback.onError(what);
                        }
                    }
                });
                return false;
            }
        });

        // Each buffering percent is forwarded on the main thread.
        mPlayerProxy.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e(TAG, "MusicPlayerSingleton Buffering percent = " + percent);
                        if (mMPlayerCallback != null) {
                            mMPlayerCallback.onBuffering(percent);
                        }
                    }
                });
            }
        });

        // COMPLETED still counts as a playback state, so start() can replay without a new prepare.
        mPlayerProxy.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.v(TAG, "MusicPlayerSingleton CompletionListener");
                        stopProgressMonitor();
                        setCurrentState(STATE_PLAYBACK_COMPLETED);
                        mTargetState = STATE_PLAYBACK_COMPLETED;
                        mTargetSeekTime = DEFAULT_SEEK_TIME;
                    }
                });
            }
        });

        // Seek completion is only logged; no callback is made.
        mPlayerProxy.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.v(TAG, "MusicPlayerSingleton SeekCompleteListener");
                    }
                });
            }
        });
    }

    /**
     * Called from the polling thread; position and duration are read later on the main thread, and
     * the duration is cast to int ms.
     */
    private void progressCallback() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMPlayerCallback != null) {
                    mMPlayerCallback.onProgress(getCurrentPosition(), (int) getDuration());
                }
            }
        });
    }

    /**
     * Maps each state to its callback method; IDLE and PREPARING... IDLE has no callback. Runs on
     * whichever thread changes the state, main for listener events, the caller's thread for start,
     * pause and stop.
     */
    private void setCurrentState(int state) {
        mCurrentState = state;
        if (mMPlayerCallback == null) return;

        if (mCurrentState == STATE_PREPARING) {
            mMPlayerCallback.onPreparing();
        } else if (mCurrentState == STATE_PREPARED) {
            mMPlayerCallback.onPrepared((int) (getDuration()));
        } else if (mCurrentState == STATE_PLAYING) {
            mMPlayerCallback.onPlayStart();
        } else if (mCurrentState == STATE_PAUSED) {
            mMPlayerCallback.onPaused();
        } else if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
            mMPlayerCallback.onCompleted();
        } else if (mCurrentState == STATE_ERROR) {
            mMPlayerCallback.onError(0);
        }
    }

    public String getDataSource() {
        return mCurrentDataSource;
    }

    /**
     * Returns 0 while idle, preparing, in error or with no player.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mPlayerProxy.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Reads the player even while it is preparing, so the value may not be final yet; 0 with no
     * player.
     */
    public double getDuration() {
        return mPlayerProxy != null ? mPlayerProxy.getDuration() : 0;
    }

    /**
     * Outside a playback state only the target is recorded, and onPrepared will call start again.
     */
    public void start() {
        Logger.d(TAG, "start,mCurrentState:" + mCurrentState);
        if (isInPlaybackState()) {
            try {
                mTargetSeekTime = DEFAULT_SEEK_TIME;
                mPlayerProxy.start();
                setCurrentState(STATE_PLAYING);
            } catch (IMediaPlayer.InternalOperationException e) {
                Logger.e(TAG, e);
            }
        }
        mTargetState = STATE_PLAYING;
        // Runs in both cases, so progress callbacks (position 0) begin while the player is still
        // preparing.
        startProgressMonitor();
    }

    public void pause() {
        Logger.d(TAG, "pause,mCurrentState:" + mCurrentState);
        // Pauses only a player that is really playing, but the target is always recorded, so a
        // pause during preparing cancels an earlier start request.
        if (isInPlaybackState() && mPlayerProxy.isPlaying()) {
            try {
                mPlayerProxy.pause();
                setCurrentState(STATE_PAUSED);
            } catch (IMediaPlayer.InternalOperationException e) {
                Logger.e(TAG, e);
            }
        }
        mTargetState = STATE_PAUSED;
        // Also drops a seek queued during preparing.
        mTargetSeekTime = DEFAULT_SEEK_TIME;

        Logger.d(TAG, "pause,mTargetState:" + mTargetState);
    }

    /**
     * Synchronized with newPlayer so a player is not released while another is being built.
     */
    public synchronized void stop() {
        Logger.d(TAG, "stop,mCurrentState:" + mCurrentState);
        stopProgressMonitor();
        if (mPlayerProxy != null) {
            mPlayerProxy.stop();
            mPlayerProxy.release();
            mPlayerProxy = null;
            setCurrentState(STATE_IDLE);
            mTargetState = STATE_IDLE;
            mTargetSeekTime = DEFAULT_SEEK_TIME;
            AudioManager am = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
        // Cleared even when no player existed.
        mCurrentDataSource = null;
    }

    /**
     * Also detaches the callback; the instance stays in the static map.
     */
    public void release() {
        stop();
        setMPlayerCallback(null);
    }

    /**
     * True only for PREPARED or PAUSED, not while playing or after completion.
     */
    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayerProxy.isPlaying();
    }

    public boolean isPausing() {
        return mCurrentState == STATE_PAUSED;
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED.
     */
    private boolean isInPlaybackState() {
        return (mPlayerProxy != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * Starts progress polling even when the player is not playing.
     */
    public void seekTo(long msec) {
        Logger.i(TAG, "seekTo:" + msec+",mCurrentState:"+mCurrentState);
        startProgressMonitor();
        if (isInPlaybackState()) {
            // The segment mapping is used only for two or more segments; with one, its window
            // starts at 0 so a plain seek gives the same position.
            if (mDuration != null && mDuration.size() > 1
                    && mPlayerProxy instanceof ExoPlayerProxy) {
                // mDuration holds cumulative end times; seek inside the first segment that ends after msec
                for (int i = 0; i < mDuration.size(); i++) {
                    // With [3000, 8000], seekTo(4500) fails at i=0, matches at i=1 and seeks
                    // window 1 to 4500 - 3000 = 1500 ms; a position at or past 8000 matches no
                    // segment and issues no seek.
                    if (msec < getLong(mDuration, i)) {
                        long positionMs = 0L;
                        if (i == 0) {
                            positionMs = msec;
                        } else {
                            positionMs = msec - getLong(mDuration, i - 1);
                        }
                        ((ExoPlayerProxy) mPlayerProxy).seekTo(i, positionMs);
                        Logger.i(TAG, "seekTo:" + msec + ",windowIndex:" + i+",positionMs:"+positionMs);
                        break;
                    }
                }
            } else {
                mPlayerProxy.seekTo(msec);
            }
            mTargetSeekTime = DEFAULT_SEEK_TIME;
        } else {
            // Queued until onPrepared applies it.
            mTargetSeekTime = msec;
        }
    }

    /**
     * Index must be in range; a null element counts as 0.
     */
    public long getLong(ArrayList<Long> durationList, int pos) {
        Long number = durationList.get(pos);
        return number == null ? 0L : number;
    }

    /**
     * Attaches only to the current player; newPlayer does not carry listeners over, so they must
     * be added again after each prepare.
     */
    public void addAudioDebugListener(AudioRendererEventListener listener) {
        if (mPlayerProxy != null) {
            if (mPlayerProxy instanceof ExoPlayerProxy) {
                ((ExoPlayerProxy)mPlayerProxy).addAudioDebugListener(listener);
            }
        }
    }

    public void removeAudioDebugListener(AudioRendererEventListener listener) {
        if (mPlayerProxy != null) {
            if (mPlayerProxy instanceof ExoPlayerProxy) {
                ((ExoPlayerProxy)mPlayerProxy).removeAudioDebugListener(listener);
            }
        }
    }

    /**
     * The value is stored only when a player exists, so a volume set before the first prepare is
     * not kept; mute wins over the stored volume.
     */
    public void setVolume(float volume) {
        if (mPlayerProxy != null) {
            mVolume = volume;
            if (!mIsMute) {
                mPlayerProxy.setVolume(volume, volume);
            } else {
                mPlayerProxy.setVolume(0, 0);
            }
        }
    }

    /**
     * The flag is stored even with no player, and unmuting re-applies mVolume through setVolume.
     */
    public void setMute(boolean mute) {
        mIsMute = mute;
        if (!mIsMute) {
            setVolume(mVolume);
        } else {
            if (mPlayerProxy != null) {
                mPlayerProxy.setVolume(0, 0);
            }
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    /**
     * Speeds equal within FloatUtils' tolerance do nothing to the player.
     */
    public void setAudioSpeed(float speed) {
        mTargetSpeed = speed;
        try {
            if (!FloatUtils.isEquals(mTargetSpeed, mCurSpeed)) {
                Logger.i(TAG, "setAudioSpeed from: " + mCurSpeed + ",to:" + mTargetSpeed);
                // A speed change on a single source rebuilds the player from mLastDataSource, so
                // position and play state reset to a fresh prepare.
                if (TextUtils.isEmpty(mLastDataSource) && mPlayerProxy instanceof ExoPlayerProxy) {
                    ((ExoPlayerProxy) mPlayerProxy).setSpeed(speed);
                } else {
                    // prepare would stop again; the repeat finds no player and only clears the
                    // data source.
                    stop();
                    prepare(mLastDataSource, speed);
                }
            }
            // Set even when the rebuild branch ran, matching what prepare already stored.
            mCurSpeed = mTargetSpeed;
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }

    private void startProgressMonitor() {
        // One polling loop runs until stopProgressMonitor clears the flag.
        if (mProgressMonitor) {
            return;
        }
        mProgressMonitor = true;
        // stopProgressMonitor shuts the executor down and drops it, so a fresh pool is needed
        // after every stop.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newCachedThreadPool();
        }
        // The running loop checks mProgressMonitor before sleeping again.
        mExecutor.submit(new Runnable() {

            @Override
            public void run() {
                while (mProgressMonitor) {
                    try {
                        Thread.currentThread();
                        // One report every 40 ms, about 25 a second.
                        Thread.sleep(PROGRESS_CALLBACK_INTERVAL);
                        progressCallback();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void stopProgressMonitor() {
        // The flag is cleared before shutdownNow so the interrupted loop sees false and ends
        // instead of sleeping again.
        mProgressMonitor = false;

        if (mExecutor != null && !mExecutor.isShutdown()) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}

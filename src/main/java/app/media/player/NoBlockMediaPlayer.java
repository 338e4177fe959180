/*
 * Wraps an Android MediaPlayer so callers never block on it. Public control methods only put
 * command codes into a bounded queue, and a daemon PlayerThread takes them and runs the matching
 * private method on its own thread. When no command arrives within 200 ms, the worker applies a
 * pending seek or copies the player's position and playing flag into fields that the getters read.
 * State changes go through setState and are relayed to the registered listeners on the UI thread.
 * destroy queues a release, after which the worker frees the MediaPlayer and ends its loop.
 */
package app.media.player;

import android.media.MediaPlayer;
import android.view.SurfaceView;

import com.tencent.news.system.Application;

import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import tips.toast.TipsToast2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NoBlockMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * State strings handed to StateListener; after onCompletion the state is also the literal
     * "completion".
     */
    public static final String STATE_ERROR = "error";
    public static final String STATE_IDLE = "";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PREPARED = "prepared";
    public static final String STATE_START = "start";
    public static final String STATE_STOP = "stop";
    /**
     * Codes read by the worker's switch; seeks do not pass through the queue but through
     * seekPosition.
     */
    public static final int CMD_PREPARE = 0x00;
    public static final int CMD_START = 0x01;
    public static final int CMD_PAUSE = 0x02;
    public static final int CMD_STOP = 0x03;
    public static final int CMD_RELEASE = 0x04;
    public static final int CMD_SEEK = 0x05;

    public String threadName = "NoBlockMediaPlayer";
    public PlayerThread playerThread;
    public BlockingQueue<Integer> commandQueue;
    public MediaPlayer mediaPlayer;
    public String dataSource;
    public String state = STATE_IDLE;
    /**
     * -1 means no stream type is set during prepareSource.
     */
    public int audioStreamType = -1;
    public SurfaceView surfaceView;
    /**
     * Set to -1 by setDataSource and read from the player only when startPlayer runs.
     */
    public int duration;
    public boolean playing = false;
    /**
     * Cached playback position, refreshed by the worker on each idle poll and set directly by
     * seekTo.
     */
    public int position;
    /**
     * -1 means no seek is pending; any other value is applied once and then reset to -1.
     */
    public int seekPosition = -1;
    public Object lock = new Object();
    public boolean looping = false;

    public boolean showErrorToast = true;

    public NoBlockMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);

        // Capacity 100: put blocks the caller once that many commands are waiting.
        commandQueue = new LinkedBlockingQueue<>(100);
        ensurePlayerThread();
    }

    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    public int getDuration() {
        return duration;
    }

    public String getState() {
        return state;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void pause() {
        if (playerThread == null || !playerThread.isAlive()) {
            return;
        }
        try {
            // The interrupt makes a waiting poll return at once. The command stays queued and is
            // taken on the next pass.
            commandQueue.put(CMD_PAUSE);
            playerThread.interrupt();
        } catch (Exception e) {
        }
    }

    public void start() {
        // Commands are dropped without notice when the worker is not running.
        if (playerThread == null || !playerThread.isAlive()) {
            return;
        }

        new Throwable();
        try {
            commandQueue.put(CMD_START);
        } catch (Exception e) {
        }
    }

    public void stop() {
        if (playerThread == null || !playerThread.isAlive()) {
            return;
        }
        try {
            commandQueue.put(CMD_STOP);
        } catch (Exception e) {
        }
    }

    public void setDataSource(String dataSource) {
        if (dataSource == null || "".equals(dataSource)) {
            return;
        }
        this.dataSource = dataSource;
        // Resetting these means a seek or position from the previous source never carries over to
        // the new one.
        this.position = 0;
        this.seekPosition = -1;
        this.duration = -1;
        try {
            // Listeners see STATE_START before the worker has begun preparing.
            setState(STATE_START);
            notifyStateChanged();
            // Clearing drops commands queued for the old source, so a start issued before this
            // call is lost; one issued after it runs after the prepare.
            commandQueue.clear();
            commandQueue.put(CMD_PREPARE);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setStateListener(StateListener l) {
        this.stateListener = l;
    }

    public MediaPlayer.OnCompletionListener completionListener;

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    public MediaPlayer.OnErrorListener errorListener;

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    public MediaPlayer.OnPreparedListener preparedListener;

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    public void setDataSourceLooping(String dataSource, boolean loop) {
        // Set before the prepare is queued, because prepareSource reads looping on the worker
        // thread.
        this.looping = loop;
        this.setDataSource(dataSource);
    }

    /**
     * Only fields change here. The worker applies the seek on its next idle poll or in
     * startPlayer, and getCurrentPosition reports the target before the seek happens.
     */
    public void seekTo(int position) {
        this.position = position;
        this.seekPosition = position;
    }

    public void destroy() {
        // Clearing first leaves room for the release, so put does not wait on a full queue.
        // The worker ends its loop once it has released the player, and interrupt cuts short its
        // poll wait.
        TaskDispatcher.runOnNetworkPool(new NamedTask("NoBlockMediaPlayer#destroy") {
            @Override
            public void run() {
                // Runs off the caller's thread so a put on a full queue cannot block it.
                if (playerThread == null || !playerThread.isAlive()) {
                    return;
                }
                commandQueue.clear();
                try {
                    commandQueue.put(CMD_RELEASE);
                } catch (Exception e) {
                }
                playerThread.interrupt();
            }
        });
    }

    public void setDisplay(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Clearing the surface detaches it at once; a new surface takes effect only at the next
        // prepareSource.
        if (surfaceView == null && mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Any other state, such as stop, completion or error, reports 0.
     */
    public int getCurrentPosition() {
        if (isStatePlaying()) {
            return position;
        } else if (mediaPlayer != null && STATE_PAUSE.equals(state)) {
            return position;
        } else {
            return 0;
        }
    }

    private boolean isStatePlaying() {
        return mediaPlayer != null && STATE_PLAYING.equals(state);
    }

    /**
     * Notified on the UI thread with the state read when the runnable runs, so quick transitions
     * can deliver the latest state more than once.
     */
    public StateListener stateListener;

    public interface StateListener {
        void onStateChanged(String state);
    }

    private void showErrorToastMessage() {
        if (!showErrorToast) {
            return;
        }
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                TipsToast2.getInstance().showTips("很抱歉，音频播放出错");
            }
        });
    }

    private void notifyStateChanged() {
        if (stateListener == null) {
            return;
        }
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                stateListener.onStateChanged(state);
            }
        });
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // "completion" is none of the constants, so getCurrentPosition returns 0 afterwards, while
        // the worker keeps polling position.
        setState("completion");
        notifyStateChanged();
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
            }
        });
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        setState(STATE_ERROR);
        notifyStateChanged();
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(mp, what, extra);
                }
            }
        });
        // Returning false tells MediaPlayer the error was not handled, so its completion callback
        // also runs and the state ends as "completion".
        return false;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        // Only preparedListener hears of this; StateListener is not notified.
        setState(STATE_PREPARED);
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mediaPlayer);
                }
            }
        });
    }

    public void setState(String newstate) {
        synchronized (lock) {
            if (STATE_ERROR.equals(newstate)) {
            } else if ("completion".equals(newstate)) {
            }
            this.state = newstate;
            // playing is cleared whenever the state leaves playing; only the worker's idle poll
            // sets it back to true.
            if (!STATE_PLAYING.equals(this.state)) {
                playing = false;
            }
        }
    }

    /**
     * 警告！！！ 只能在mediaPlayer线程调用
     */
    private void prepareSource() {
        // Does nothing without a source or after the player has been released.
        if (dataSource == null || "".equals(dataSource)) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }

        try {
            // stop is called only in states where MediaPlayer accepts it, and any exception is
            // swallowed, since reset follows regardless.
            if (mediaPlayer.isPlaying() || STATE_PREPARED.equals(state) || STATE_START.equals(state)) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
        }

        // reset returns the player to its idle state so the setters below and prepareAsync are
        // legal.
        mediaPlayer.reset();
        try {
            if (audioStreamType >= 0) {
                mediaPlayer.setAudioStreamType(audioStreamType);
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.setDataSource(dataSource);

            // The surface holder is attached before prepareAsync so video output is bound when
            // preparation starts.
            if (surfaceView != null) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.setScreenOnWhilePlaying(true);
            } else {
                mediaPlayer.setDisplay(null);
            }
            mediaPlayer.prepareAsync();
            setState(STATE_START);
            notifyStateChanged();
        } catch (IllegalArgumentException e) {
            // Each failure is handled the same way: error state, listener notice and an optional
            // toast.
            setState(STATE_ERROR);
            notifyStateChanged();
            e.printStackTrace();
            showErrorToastMessage();
        } catch (SecurityException e) {
            setState(STATE_ERROR);
            notifyStateChanged();
            e.printStackTrace();
            showErrorToastMessage();
        } catch (IllegalStateException e) {
            setState(STATE_ERROR);
            notifyStateChanged();
            e.printStackTrace();
            showErrorToastMessage();
        } catch (IOException e) {
            setState(STATE_ERROR);
            notifyStateChanged();
            e.printStackTrace();
            showErrorToastMessage();
        }
    }

    /**
     * 警告！！！ 只能在mediaPlayer线程调用
     */
    private void startPlayer() {
        if (mediaPlayer != null) {
            // Starting applies a seek that has not yet been applied.
            if (this.seekPosition != -1) {
                applySeek();
            }
            mediaPlayer.start();
            duration = mediaPlayer.getDuration();
            setState(STATE_PLAYING);
            notifyStateChanged();
        }
    }

    /**
     * 警告！！！ 只能在mediaPlayer线程调用
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying() || STATE_PREPARED.equals(state) || STATE_START.equals(state)) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
            }
            // The state becomes stop even when the stop call was skipped or failed.
            setState(STATE_STOP);
            notifyStateChanged();
        }
    }

    /**
     * 警告！！！ 只能在mediaPlayer线程调用
     */
    private void pausePlayer() {
        if (mediaPlayer != null) {
            // The state changes before the pause, so the worker's next poll no longer marks the
            // player as playing.
            setState(STATE_PAUSE);
            mediaPlayer.pause();
            notifyStateChanged();
        }
    }

    /**
     * 警告！！！ 只能在mediaPlayer线程调用
     */
    private void releasePlayer() {
        // Commands still queued are discarded, since none can run after the release.
        commandQueue.clear();
        if (mediaPlayer != null) {
            // The state is set to idle first, so the stop check below depends on isPlaying alone.
            setState(STATE_IDLE);

            try {
                if (mediaPlayer.isPlaying() || STATE_PREPARED.equals(state) || STATE_START.equals(state)) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            // With mediaPlayer null, every private player method and the worker's idle poll skip
            // their work.
            mediaPlayer = null;
        }
        // The loop stops only when the release runs on the worker itself; a call from another
        // thread leaves the worker polling.
        Thread current = Thread.currentThread();
        if (current instanceof PlayerThread) {
            ((PlayerThread) current).requestStop();
        }
    }

    /**
     * Needs a non-null mediaPlayer; the worker calls it only after checking for one.
     */
    public void applySeek() {
        mediaPlayer.seekTo(seekPosition);
        seekPosition = -1;
    }

    private void ensurePlayerThread() {
        if (playerThread == null || !playerThread.isAlive()) {
            playerThread = new PlayerThread(this, threadName);
            playerThread.setDaemon(true);
            // A crash of the current worker while the player is still live starts a replacement;
            // the queue is kept, so pending commands survive.
            playerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (playerThread == t) {
                        if (mediaPlayer != null && !(e instanceof InterruptedException)) {
                            playerThread = null;
                            ensurePlayerThread();
                        }
                    }
                }
            });
            playerThread.start();
        } else {
            // A live worker is only interrupted, which cuts short its poll wait.
            playerThread.interrupt();
        }
    }

    public static class PlayerThread extends Thread {
        /**
         * Holds the wrapper weakly, so the thread does not keep it alive; once it is collected,
         * run returns.
         */
        public WeakReference<NoBlockMediaPlayer> playerRef;
        public boolean stopRequested = false;

        public PlayerThread(NoBlockMediaPlayer player, String threadName) {
            super(threadName);
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void run() {
            while (!stopRequested) {
                Integer target = null;
                NoBlockMediaPlayer player = null;
                synchronized (this) {
                    if (playerRef != null) {
                        player = playerRef.get();
                    }
                }
                if (player == null) {
                    return;
                }

                try {
                    // An interrupt ends the wait early with target left null, so that pass takes
                    // the idle branch.
                    target = player.commandQueue.poll(200, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }

                if (target != null) {
                    switch (target) {
                    case CMD_PREPARE:
                        player.prepareSource();
                        break;
                    case CMD_START:
                        player.startPlayer();
                        break;
                    case CMD_STOP:
                        player.stopPlayer();
                        break;
                    case CMD_PAUSE:
                        player.pausePlayer();
                        break;
                    case CMD_RELEASE:
                        player.releasePlayer();
                        break;
                    }
                } else {
                    // Nothing is polled once the player has been released, or while it is idle or
                    // in error.
                    if (player.mediaPlayer == null) {
                        continue;
                    }
                    String state = player.getState();
                    if ("".equals(state) || STATE_ERROR.equals(state)) {
                        continue;
                    }
                    // A pending seek uses up this idle pass; the position refresh waits for the
                    // next one.
                    if (player.seekPosition != -1) {
                        player.applySeek();
                        continue;
                    }
                    try {
                        // playing is true only when both the wrapper state and the real player say
                        // playing.
                        player.position = player.mediaPlayer.getCurrentPosition();
                        player.playing = player.isStatePlaying() && player.mediaPlayer.isPlaying();
                    } catch (Exception e) {
                        player.position = 0;
                    }
                }
            }
        }

        /**
         * Synchronized with the read in run, so the loop sees the cleared reference and exits.
         */
        public synchronized void requestStop() {
            this.playerRef = null;
            this.stopRequested = true;
        }
    }
}

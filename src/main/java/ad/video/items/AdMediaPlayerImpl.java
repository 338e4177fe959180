/*
 * Turns calls on the ad media player interface, and callbacks from a VideoPlayer, into Android
 * Messages posted to one Handler, so every PlayerListener method runs on the thread of the Looper
 * given to the constructor. Most commands are fire-and-forget and return as soon as the message is
 * queued. The five calls that send MSG_STOP, MSG_GET_POSITION, MSG_IS_PAUSING, MSG_IS_PLAYING or
 * MSG_SET_OUTPUT_MUTE block instead. Each tags its message with a fresh requestSeq and waits up to
 * TIMEOUT_MS for the handler to echo that number into completedSeq, then returns a field the
 * handler filled in. The TVKReadWriteLock's read lock is held while a message is built and posted,
 * and its other calls bracket this wait and wake handshake between the two threads.
 */
package ad.video.items;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.playerinterface.IQAdMediaPlayer;
import com.tencent.qqlive.playerinterface.IQAdPlayerView;
import com.tencent.qqlive.playerinterface.QAdUserInfo;
import com.tencent.qqlive.playerinterface.QAdVideoItem;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;

import app.player.wrapper2.VideoPlayer;

import app.download.config.Logger2;

import java.util.List;

public class AdMediaPlayerImpl implements IQAdMediaPlayer,
        VideoPlayer.EventListener,
        VideoPlayer.CompletionListener,
        VideoPlayer.VideoSizeListener,
        VideoPlayer.InfoListener,
        VideoPlayer.SeekCompleteListener,
        VideoPlayer.PrepareListener {
    public static final boolean LOG_ENABLED = false;
    public static final int TIMEOUT_MS = 500;

    /**
     * Values carried in Message.what; the handler's switch maps each to one PlayerListener method
     * and ignores any code it doesn't list.
     */
    public static final int MSG_NONE = 0;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_SET_CALLBACK = 13;
    public static final int MSG_SET_OUTPUT_MUTE = 12;
    public static final int MSG_SET_USER_INFO = 11;
    public static final int MSG_SET_VIEW = 10;
    public static final int MSG_SET_AUDIO_GAIN = 9;
    public static final int MSG_SET_LOOPBACK = 14;
    public static final int MSG_START = 1;
    public static final int MSG_RESUME = 8;
    public static final int MSG_STOP = 2;
    public static final int MSG_GET_POSITION = 5;
    public static final int MSG_IS_PAUSING = 6;
    public static final int MSG_IS_PLAYING = 7;
    public static final int MSG_SET_PLAYLIST = 4;
    /**
     * Codes 15 to 20 relay VideoPlayer callbacks to the looper thread: 15 completion, 16 seek
     * complete, 17 info, 18 event, 19 video size change, 20 prepared.
     */
    public static final int MSG_ADD_ITEM_LISTENER = 15;
    public static final int MSG_REMOVE_ITEM_LISTENER = 16;
    public static final int MSG_EVENT_PROGRESS = 17;
    public static final int MSG_EVENT_CALLBACK = 18;
    public static final int MSG_EVENT_TIME = 19;
    public static final int MSG_EVENT_ITEM = 20;

    public String tag;
    /**
     * Results of the blocking calls: the handler thread writes each one before setting
     * completedSeq, and the caller reads it once its wait ends, so after a timeout the caller gets
     * whatever an earlier call left.
     */
    public long positionMs;
    public boolean playing;
    public boolean paused;
    public boolean outputMuted;
    public boolean loopEnabled;
    /**
     * requestSeq is bumped on the calling thread for each blocking call and sent as arg1, and the
     * handler copies the arg1 it just served into completedSeq. For example, requestSeq goes from
     * 4 to 5 and the wait ends only once the handler writes 5. Only equality is tested, so int
     * wraparound after many calls does no harm.
     */
    private int requestSeq;
    private volatile int completedSeq;

    public Looper looper;
    public MessageHandler handler;

    public PlayerListener listener;
    public TVKReadWriteLock lock;

    /**
     * The Handler is bound to the given looper here; if listener is null, handleMessage drops
     * every message posted later.
     */
    public AdMediaPlayerImpl(String tag, Looper looper, AdMediaPlayerImpl.PlayerListener listener) {
        this.looper = looper;
        this.listener = listener;
        this.tag = tag;
        this.looper = looper;
        this.lock = new TVKReadWriteLock();
        this.handler = new MessageHandler(looper);
    }

    // Wakes the caller that is waiting for the handler thread's result.
    private void syncStatus() {
        // Called on the handler thread only after the result field and completedSeq are written,
        // so the woken caller finds the new sequence on its next loop check.
        lock.ʾ();
        lock.ˆ();
        lock.ʽ();
    }

    private void sendMessage(int what, Object obj) {
        dispatchMessage(what, 0, 0, obj, false, false, 0L);
    }

    /**
     * Every path releases the read lock taken at the top. A null handler, or a null obj when
     * requireObj is set, logs and drops the message, and a blocking caller then waits out its full
     * timeout. The callers shown pass false, false and 0, so each message is appended at once and
     * earlier ones with the same code are kept.
     */
    private void dispatchMessage(int what, int arg1, int arg2, Object obj, boolean requireObj, boolean replaceExisting, long delay) {
        lock.readLock().lock();
        if (handler == null) {
            Logger2.info(tag, describeMessage(what) + " , send failed , handler null");
            lock.readLock().unlock();
            return;
        }
        if (requireObj && obj == null) {
            Logger2.info(tag, describeMessage(what) + ", send failed , params null");
            lock.readLock().unlock();
            return;
        }
        if (replaceExisting) {
            handler.removeMessages(what);
        }
        // obtainMessage takes a pooled Message bound to this handler, and a delay of 0 queues it
        // behind any messages already pending.
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessageDelayed(message, delay);
        lock.readLock().unlock();
    }

    private String describeMessage(int what) {
        return null;
    }

    /**
     * The setters below post their argument and return at once, and the listener receives the
     * value later on the looper thread.
     */
    public void ʻ(IQAdMediaPlayer.IQAdMediaPlayerCallBack callBack) {
        sendMessage(MSG_SET_CALLBACK, callBack);
    }

    public void ʻ(QAdUserInfo info) {
        sendMessage(MSG_SET_USER_INFO, info);
    }

    public void ʻ(IQAdPlayerView view) {
        sendMessage(MSG_SET_VIEW, view);
    }

    /**
     * The gain is boxed to Float here and unboxed by the cast in handleMessage; loopback and
     * output mute travel as Boolean the same way.
     */
    public void ʻ(float gain) {
        sendMessage(MSG_SET_AUDIO_GAIN, gain);
    }

    /**
     * Returns true without waiting; the listener's answer lands in loopEnabled afterwards on the
     * looper thread.
     */
    public boolean ʻ(boolean loopback) {
        sendMessage(MSG_SET_LOOPBACK, loopback);
        return true;
    }

    /**
     * Blocking: bumps requestSeq, posts it as arg1, waits up to TIMEOUT_MS, then returns
     * outputMuted. Calling this on the looper's own thread always times out: the handler can't run
     * while that thread waits, so it spends the full 500 ms and returns the previous value.
     */
    public boolean ʼ(boolean outputMute) {
        lock.ʾ();
        dispatchMessage(MSG_SET_OUTPUT_MUTE, ++requestSeq, 0, outputMute, false, false, 0L);
        logAndWait("setOutputMute", TIMEOUT_MS);
        lock.ʽ();
        return outputMuted;
    }

    /**
     * A Message holds a single obj, so the list and start position travel together in one
     * PlaylistMessage; the list reference itself is passed, not copied.
     */
    public void ʻ(List<QAdVideoItem> items, long startPositionMs) {
        AdMessages.PlaylistMessage playlistMessage = new AdMessages.PlaylistMessage();
        playlistMessage.items = items;
        playlistMessage.startPositionMs = startPositionMs;
        sendMessage(MSG_SET_PLAYLIST, playlistMessage);
    }

    /**
     * Same handshake as the output-mute call; positionMs keeps its last value, initially 0, if the
     * wait times out.
     */
    public long ʻ() {
        lock.ʾ();
        dispatchMessage(MSG_GET_POSITION, ++requestSeq, 0, null, false, false, 0L);
        logAndWait("getCurrentPositionMs", TIMEOUT_MS);
        lock.ʽ();
        return positionMs;
    }

    /**
     * Start here, and pause and resume below, are queued without waiting, so a following query may
     * still see the state from before they ran.
     */
    public void ˆ() {
        sendMessage(MSG_START, null);
    }

    /**
     * Waits up to TIMEOUT_MS for handleStop to finish; of the void calls, this is the only one
     * that blocks.
     */
    public void ˈ() {
        lock.ʾ();
        dispatchMessage(MSG_STOP, ++requestSeq, 0, null, false, false, 0L);
        logAndWait("stop", TIMEOUT_MS);
        lock.ʽ();
    }

    public void ʾ() {
        sendMessage(MSG_PAUSE, null);
    }

    public void ʿ() {
        sendMessage(MSG_RESUME, null);
    }

    /**
     * Returns paused as set by handleIsPausing for this sequence, or the earlier answer, initially
     * false, after a timeout.
     */
    public boolean ʼ() {
        lock.ʾ();
        dispatchMessage(MSG_IS_PAUSING, ++requestSeq, 0, null, false, false, 0L);
        logAndWait("isPausing", TIMEOUT_MS);
        lock.ʽ();
        return paused;
    }

    /**
     * Returns playing, with the same timeout behaviour as the pausing query.
     */
    public boolean ʽ() {
        lock.ʾ();
        dispatchMessage(MSG_IS_PLAYING, ++requestSeq, 0, null, false, false, 0L);
        logAndWait("isPlaying", TIMEOUT_MS);
        lock.ʽ();
        return playing;
    }

    // Measures how long the wait took and logs whether it timed out.
    private void awaitWithTiming(String api, long timeOut) {
        long startTime = System.currentTimeMillis();
        boolean notified = lock.ʼ(timeOut);
        long costTime = System.currentTimeMillis() - startTime;
        Logger2.info(tag, "api \uff1a" + api + " , notified , coast time : " + costTime + ", is timeout :'" + !notified);
    }

    /**
     * The deadline is fixed once so early wakes don't restart the clock: with timeOut 500, a wake
     * at 120 ms with a mismatched sequence leaves remaining at 380. If the handler already
     * finished before this runs, the loop never waits.
     */
    private void logAndWait(String methodName, long timeOut) {
        long deadline = System.currentTimeMillis() + timeOut;
        long remaining = timeOut;
        while (completedSeq != requestSeq && remaining > 0) {
            awaitLock(remaining);
            remaining = deadline - System.currentTimeMillis();
        }
    }

    private void awaitLock(long timeOut) {
        lock.ʼ(timeOut);
    }

    /**
     * Each case calls one listener method. The blocking cases store the result, then set
     * completedSeq from arg1, then call syncStatus, in that order, so the result is visible before
     * the waiter sees the matching sequence.
     */
    public class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener, blocking messages are dropped too, so their callers wait until
            // their deadline.
            if (listener == null) {
                Logger2.warn(tag, "handle listener is null, return");
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    listener.handleStart();
                    break;
                case MSG_STOP:
                    listener.handleStop();
                    completedSeq = msg.arg1;
                    syncStatus();
                    break;
                case MSG_PAUSE:
                    listener.handlePause();
                    break;
                case MSG_SET_PLAYLIST:
                    AdMessages.PlaylistMessage playlist = (AdMessages.PlaylistMessage) msg.obj;
                    listener.handleSetPlaylist(playlist.items, playlist.startPositionMs);
                    break;
                case MSG_GET_POSITION:
                    positionMs = listener.handleGetCurrentPositionMs();
                    completedSeq = msg.arg1;
                    syncStatus();
                    break;
                case MSG_IS_PAUSING:
                    paused = listener.handleIsPausing();
                    completedSeq = msg.arg1;
                    syncStatus();
                    break;
                case MSG_IS_PLAYING:
                    playing = listener.handleIsPlaying();
                    completedSeq = msg.arg1;
                    syncStatus();
                    break;
                case MSG_RESUME:
                    listener.handleResume();
                    break;
                case MSG_SET_AUDIO_GAIN:
                    listener.handleSetAudioGainRatio((Float) msg.obj);
                    break;
                case MSG_SET_VIEW:
                    listener.handleSetPlayerView((IQAdPlayerView) msg.obj);
                    break;
                case MSG_SET_USER_INFO:
                    listener.handleSetUserInfo((QAdUserInfo) msg.obj);
                    break;
                case MSG_SET_OUTPUT_MUTE:
                    outputMuted = listener.handleSetOutputMute((Boolean) msg.obj);
                    completedSeq = msg.arg1;
                    syncStatus();
                    break;
                case MSG_SET_CALLBACK:
                    listener.handleSetCallback((IQAdMediaPlayer.IQAdMediaPlayerCallBack) msg.obj);
                    break;
                case MSG_SET_LOOPBACK:
                    // Loopback stores its result but doesn't touch completedSeq, since its caller
                    // doesn't wait.
                    loopEnabled = listener.handleSetLoopback((Boolean) msg.obj);
                    break;
                case MSG_ADD_ITEM_LISTENER:
                    listener.handleCompletion((VideoPlayer) msg.obj);
                    break;
                case MSG_REMOVE_ITEM_LISTENER:
                    listener.handleSeekComplete((VideoPlayer) msg.obj);
                    break;
                case MSG_EVENT_PROGRESS:
                    AdMessages.ItemProgressMessage progress = (AdMessages.ItemProgressMessage) msg.obj;
                    listener.handleInfo(progress.player, progress.arg1, progress.arg2, progress.position, progress.duration);
                    break;
                case MSG_EVENT_CALLBACK:
                    AdMessages.ItemCallbackMessage callback = (AdMessages.ItemCallbackMessage) msg.obj;
                    listener.handleEvent(callback.player, callback.event, callback.arg1, callback.arg2, callback.extra);
                    break;
                case MSG_EVENT_TIME:
                    AdMessages.ItemTimeMessage time = (AdMessages.ItemTimeMessage) msg.obj;
                    listener.handleVideoSizeChanged(time.player, time.width, time.height);
                    break;
                case MSG_EVENT_ITEM:
                    listener.handlePrepared((VideoPlayer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every method is called on the handler's looper thread, one at a time in posting order. The
     * boolean and long results reach blocking callers through the outer class's fields.
     */
    public interface PlayerListener {
        void handleStart();

        void handleStop();

        void handlePause();

        void handleSetPlaylist(List<QAdVideoItem> playlist, long startPositionMs);

        void handleSetPlayerView(IQAdPlayerView playerView);

        long handleGetCurrentPositionMs();

        boolean handleIsPausing();

        boolean handleIsPlaying();

        void handleResume();

        void handleSetAudioGainRatio(float gain);

        void handleSetUserInfo(QAdUserInfo userInfo);

        boolean handleSetOutputMute(boolean outputMute);

        void handleSetCallback(IQAdMediaPlayer.IQAdMediaPlayerCallBack callBack);

        boolean handleSetLoopback(boolean loopback);

        void handleCompletion(VideoPlayer player);

        void handleSeekComplete(VideoPlayer player);

        void handleEvent(VideoPlayer player, int event, long arg1, long arg2, Object extra);

        void handleInfo(VideoPlayer player, int arg1, int arg2, long position, long duration);

        void handleVideoSizeChanged(VideoPlayer player, long width, long height);

        void handlePrepared(VideoPlayer player);


    }

    /**
     * The VideoPlayer callbacks below copy their arguments into an AdMessages holder, or pass the
     * player alone, and post it so the listener handles them on the looper thread in arrival
     * order.
     */
    @Override
    public void onEvent(VideoPlayer player, int event, long arg1, long arg2, Object extra) {
        final AdMessages.ItemCallbackMessage message = new AdMessages.ItemCallbackMessage();
        message.player = player;
        message.event = event;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.extra = extra;
        sendMessage(MSG_EVENT_CALLBACK, message);
    }

    @Override
    public void onInfo(VideoPlayer player, int arg1, int arg2, long position, long duration) {
        final AdMessages.ItemProgressMessage message = new AdMessages.ItemProgressMessage();
        message.player = player;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.position = position;
        message.duration = duration;
        sendMessage(MSG_EVENT_PROGRESS, message);
    }

    @Override
    public void onVideoSizeChanged(VideoPlayer player, long width, long height) {
        final AdMessages.ItemTimeMessage message = new AdMessages.ItemTimeMessage();
        message.player = player;
        message.width = width;
        message.height = height;
        sendMessage(MSG_EVENT_TIME, message);
    }

    @Override
    public void onPrepared(VideoPlayer player) {
        sendMessage(MSG_EVENT_ITEM, player);
    }

    @Override
    public void onCompletion(VideoPlayer player) {
        sendMessage(MSG_ADD_ITEM_LISTENER, player);
    }

    @Override
    public void onSeekComplete(VideoPlayer player) {
        sendMessage(MSG_REMOVE_ITEM_LISTENER, player);
    }
}

/*
 * Plays one Voice clip for a web view page and mirrors its state into the page through
 * voiceController JavaScript calls. setVoice is the entry point: it stops any earlier clip, builds
 * a NoBlockMediaPlayer through initPlayer when needed, requests audio focus and sets the data
 * source. The prepared callback then calls start while the voice is still in "start" state. The
 * voice's play-state strings drive isPlaying and progress reporting. A handler ticks every 300 ms
 * while playing and calls prepare to push the percent. Starting also pauses a current
 * AudioPlayManager item that is in play state 0.
 */
package app.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;

import com.tencent.news.model.pojo.Voice;
import com.tencent.news.system.Application;
import com.tencent.news.webview.BaseWebView;

import app.media.player.NoBlockMediaPlayer;
import comment.detail.PageHost;
import tips.toast.TipsToast2;

public class VoicePlayer implements app.base.core.ui.support.voice.VoicePlayer {

    public static final int MSG_PROGRESS_UPDATE = 999;
    public BaseWebView webView;
    public NoBlockMediaPlayer player;
    public Voice voice;
    public PlaybackListener mPlaybackListener;
    public AudioManager audioManager;
    public PageHost pageHost;

    public VoicePlayer(PageHost pageHost, BaseWebView webView) {
        this.webView = webView;
        this.pageHost = pageHost;
        audioManager = (AudioManager) Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setPlayStateListener(PlaybackListener listener) {
        mPlaybackListener = listener;
    }


    /**
     * Used on permanent focus loss. stop already marks the voice and notifies the page, and the
     * page is then told again before focus is abandoned.
     */
    private void stopAndRelease() {
        stop();
        if (webView != null && voice != null) {
            voice.setPlayState("stop");
            webView.loadUrl("javascript:voiceController.showStop('" + voice.getId() + "')");
        }

        abandonAudioFocus();
    }

    private void abandonAudioFocus() {
        if (null != audioManager) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Calls pauseByUser on AudioPlayManager only when it has a current item in play state 0.
     */
    private void syncAudioItem() {
        if (AudioPlayManager.getInstance().getCurrentItem() != null
                && AudioPlayManager.getInstance().getPlayState() == 0) {
            AudioPlayManager.getInstance().pauseByUser();
        }
    }

    @Override
    public boolean isPlaying() {
        // Also true in "start" state, which setVoice sets before the player has prepared, so the
        // tick loop keeps running during preparation.
        return !(player == null || voice == null) && (player.isPlaying()
                || voice.getPlayState().equals("start")
                || voice.getPlayState().equals("playing"));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. Each tick
     * pushes progress and stops rescheduling once isPlaying is false.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS_UPDATE) {
                removeMessages(MSG_PROGRESS_UPDATE);
                prepare();
                if (!VoicePlayer.this.isPlaying()) {
                    return;
                }

                // 300 ms between progress pushes while playing.
                sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 300);
            }
        }
    };

    public OnAudioFocusChangeListener focusListener = new OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss stops playback; transient focus losses are ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {    // 完全失去焦点
                stopAndRelease();
            }
        }
    };

    @Override
    public void pause() {
        if (player != null && voice != null) {
            player.pause();
            voice.setPlayState("pause");
        }
    }

    @Override
    public void release() {
        // Pending ticks are removed first so that no later tick calls prepare, which reads player.
        progressHandler.removeCallbacksAndMessages(null);
        if (null != player) {
            player.destroy();
            player = null;
        }
    }

    @Override
    public void start() {
        // Only player is checked here, and voice is expected to have been set by setVoice.
        if (player != null) {
            player.start();
            voice.setPlayState("playing");
            progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
            progressHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);

            syncAudioItem();
        }
    }

    @Override
    public void stop() {
        if (player != null && voice != null) {
            player.stop();
            voice.setPlayState("stop");
            if (webView != null) {
                webView.loadUrl("javascript:voiceController.showStop('" + voice.getId() + "')");
            }
        }
        // The listener is notified even when there was no player or voice to stop.
        mPlaybackListener.onPlaybackStopped();
        abandonAudioFocus();
    }

    @Override
    public void clear() {
        // Stops the player without changing the voice state or telling the page or listener.
        if (null != player) {
            player.stop();
        }
    }

    public void initPlayer() {
        player = new NoBlockMediaPlayer();

        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Auto-starts only if the voice is still in "start"; a voice paused or stopped
                // before preparing ends, or a voice in error, stays silent.
                if (voice != null && "start".equals(voice.getPlayState())) {
                    start();
                }
            }
        });

        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (webView != null && voice != null) {
                    voice.setPlayState("stop");
                    webView.loadUrl("javascript:voiceController.showStop('" + voice.getId() + "')");
                }
                mPlaybackListener.onPlaybackStopped();
            }
        });

        player.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!pageHost.getContext().isFinishing()) {
                    TipsToast2.getInstance().showTips("无法连接到网络，请稍后重试");
                }
                stop();
                if (webView != null && voice != null) {
                    voice.setPlayState("error");
                    webView.loadUrl("javascript:voiceController.showStop('" + voice.getId() + "')");
                }
                return false;
            }
        });

    }

    @Override
    public void setVoice(Voice voice) {
        if (voice == null) {
            return;
        }

        // A repeat request for the same id while it is starting or playing is ignored; any other
        // previous voice is marked stop.
        if (this.voice != null) {
            if ((this.voice.getPlayState().equals("start")
                    || this.voice.getPlayState().equals("playing"))
                    && this.voice.getId().equals(voice.getId())) {
                return;
            }

            this.voice.setPlayState("stop");
        }

        if (this.player != null) {
            // If stop throws, the player is destroyed and a fresh one is built below.
            try {
                this.player.stop();
            } catch (Exception e) {
                this.player.destroy();
                this.player = null;
            }
        }

        this.voice = voice;

        if (player == null) {
            initPlayer();
        }

        try {
            // The source is set and the state becomes "start" only if focus is granted.
            // onPlaybackStarted fires either way, and any exception marks the voice as error.
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                this.player.setDataSource(voice.getPlayurl());
                voice.setPlayState("start");

                syncAudioItem();
            }
            mPlaybackListener.onPlaybackStarted();
        } catch (Exception e) {
            voice.setPlayState("error");
        }
        // The tick loop is restarted on every path; its first tick ends it unless isPlaying is
        // true.
        progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
        progressHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
    }

    @Override
    public void prepare() {
        if (webView != null) {
            int currentPosition = player.getCurrentPosition();
            int totalDuration = player.getDuration();
            String playState = voice.getPlayState();
            // A zero duration is skipped to avoid dividing by zero. Integer math gives 45000 ms of
            // 180000 as 25.
            if (("playing".equals(playState) || "start".equals(playState)) && totalDuration != 0) {
                int percent = currentPosition * 100 / totalDuration;
                webView.loadUrl("javascript:voiceController.showProgress('" + voice.getId() + "'," + percent + ")");
            }
        }
    }

    public interface PlaybackListener {
        void onPlaybackStopped();

        void onPlaybackStarted();
    }
}

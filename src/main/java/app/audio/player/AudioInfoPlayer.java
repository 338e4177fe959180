/*
 * Wraps NoBlockMediaPlayer so that prepared events are matched against the URL most recently
 * requested. setDataSource and playUrl record that URL in currentUrl before handing it to the
 * parent player. onPrepared then compares it with the path the TrackingMediaPlayer recorded, and
 * drops any mismatch, so preparedListener only hears about the current source. audioInfo is
 * carried alongside for callers and has no effect on playback.
 */
package app.audio.player;

import android.media.MediaPlayer;

import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.system.Application;

import app.media.player.NoBlockMediaPlayer;

public class AudioInfoPlayer extends NoBlockMediaPlayer {
    public final static String TAG = "NoBlockMediaPlayerEx";
    public AudioChannelAudioInfo audioInfo;
    public String currentUrl;

    public AudioInfoPlayer() {
        super();
        // Replaces the inherited player with a TrackingMediaPlayer, because onPrepared needs its
        // recorded data source; this object is registered again as listener on the new instance.
        mediaPlayer = new TrackingMediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        super.onError(mp, what, extra);
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        if (mp != null && mp instanceof TrackingMediaPlayer) {
            if (mp != null && mp instanceof TrackingMediaPlayer) {
                String dataSource = ((TrackingMediaPlayer) mp).getDataSource();
                // A prepared event with no recorded source, or one that differs from currentUrl,
                // returns without setting the state or calling the listener.
                if (dataSource == null || !dataSource.equals(currentUrl)) {
                    return;
                }
            }
            super.setState("prepared");
            // The listener call is posted to the UI thread, and preparedListener is read when the
            // runnable runs, not when it is posted.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            });
        }
    }

    public AudioChannelAudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void resetUrl(String newUrl) {
        setDataSource(newUrl);
    }

    public void playUrl(String newUrl, String sourUrl) {
        // currentUrl is set before delegating, so the URL check in onPrepared already sees the new
        // value.
        currentUrl = newUrl;
        super.setDataSource(newUrl);
        ((TrackingMediaPlayer) mediaPlayer).setOriginalUrl(newUrl);
    }

    @Override
    public void setDataSource(String path) {
        currentUrl = path;
        super.setDataSource(path);
    }

    /**
     * audioInfo is stored even when null; playback starts only for non-null info, using its url.
     */
    public void playAudioInfo(AudioChannelAudioInfo info) {
        audioInfo = info;
        if (info != null) {
            playUrl(info.getUrl(), info.getSource_url());
        }
    }

    public void setAudioInfo(AudioChannelAudioInfo info) {
        audioInfo = info;
    }
}

/*
 * A MediaPlayer that remembers the last path passed to setDataSource, plus a separately set
 * original URL, so callers can tell which source a callback belongs to.
 */
package app.audio.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class TrackingMediaPlayer extends MediaPlayer {
    public String dataSource;
    public String originalUrl;

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Exception e) {
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        // The path is recorded only after super returns, so a call that throws keeps the previous
        // value.
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
}

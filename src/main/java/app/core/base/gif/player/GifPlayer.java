package app.core.base.gif.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.news.system.Application;

import app.player.frame.DecodedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF. It can be driven two ways: by the caller, which takes the current frame
 * with getFrame and moves on with nextFrame (the frame delay says when), or by playFile /
 * playResource, which post each frame to the FrameCallback on the main thread themselves. A player
 * that is not animated shows only the first frame.
 */
public class GifPlayer {
    public static final int MIN_DELAY_MS = 20;
    public static final int DEFAULT_DELAY_MS = 100;

    /**
     * Told about each frame shown by playFile / playResource.
     */
    public interface FrameCallback {
        void onNextBitmapReady(Bitmap nextFrame, int idxInFrameList, int totalFrame);

        void onLoop(int loop);

        void onPlayFinish();
    }

    public StandardGifDecoder decoder;
    public FrameCallback frameCallback;
    public boolean animated = true;
    public boolean playOnce;
    public boolean loopPlay = true;
    public boolean prepared;
    public boolean finished;
    public boolean playing;
    public int loop;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
        }
    };

    public GifPlayer() {
    }

    /**
     * Reads and decodes the gif file at path; isPrepared tells whether it decoded.
     */
    public GifPlayer(String path) throws FileNotFoundException {
        if (path == null || !new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        prepared = load(readFile(path));
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setPlayOnce(boolean playOnce) {
        this.playOnce = playOnce;
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * GIF playback needs nothing beyond the decoder, so the player is always ready.
     */
    public boolean isReady() {
        return true;
    }

    private static byte[] readFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private boolean load(byte[] data) {
        releaseDecoder();
        finished = false;
        loop = 0;
        if (data == null || data.length == 0) {
            return false;
        }
        StandardGifDecoder gifDecoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        if (gifDecoder.read(data) != GifDecoder.STATUS_OK || gifDecoder.getFrameCount() <= 0) {
            gifDecoder.clear();
            return false;
        }
        gifDecoder.advance();
        decoder = gifDecoder;
        return true;
    }

    /**
     * The current frame and how long it stays; null once a play-once GIF has ended or when
     * nothing is loaded.
     */
    public DecodedImage getFrame() {
        if (decoder == null || finished) {
            return null;
        }
        Bitmap bitmap = decoder.getNextFrame();
        if (bitmap == null) {
            return null;
        }
        return new DecodedImage(bitmap, Math.max(MIN_DELAY_MS, decoder.getNextDelay()));
    }

    /**
     * Moves to the next frame. After the last frame a play-once GIF ends, any other starts over.
     */
    public void nextFrame() {
        if (decoder == null || finished) {
            return;
        }
        boolean last = decoder.getCurrentFrameIndex() >= decoder.getFrameCount() - 1;
        if (last && (playOnce || !animated)) {
            finished = true;
            return;
        }
        if (last) {
            loop++;
        }
        decoder.advance();
    }

    public boolean playFile(String path, boolean loopPlay) {
        return play(readFile(path), loopPlay);
    }

    public boolean playResource(int resId, boolean loopPlay, ImageFormat imageFormat) {
        try {
            return play(readStream(Application.getInstance().getResources().openRawResource(resId)), loopPlay);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean play(byte[] data, boolean loopPlay) {
        stop();
        this.loopPlay = loopPlay;
        prepared = load(data);
        if (!prepared) {
            return false;
        }
        playing = true;
        handler.post(frameTask);
        return true;
    }

    private void showNextFrame() {
        if (!playing || decoder == null) {
            return;
        }
        int index = decoder.getCurrentFrameIndex();
        int total = decoder.getFrameCount();
        DecodedImage frame = getFrame();
        if (frame == null) {
            playing = false;
            return;
        }
        if (frameCallback != null) {
            frameCallback.onNextBitmapReady(frame.bitmap, index, total);
        }
        if (!animated || total <= 1) {
            playing = false;
            return;
        }
        if (index >= total - 1) {
            if (!loopPlay || playOnce) {
                playing = false;
                if (frameCallback != null) {
                    frameCallback.onPlayFinish();
                }
                return;
            }
            if (frameCallback != null) {
                frameCallback.onLoop(loop + 1);
            }
        }
        nextFrame();
        handler.postDelayed(frameTask, frame.delayMs);
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(frameTask);
    }

    private void releaseDecoder() {
        if (decoder != null) {
            decoder.clear();
            decoder = null;
        }
    }

    public void onDestroy() {
        stop();
        releaseDecoder();
        prepared = false;
    }
}

/*
 * Wraps a SharpP decoder as an animated frame source. Either constructor parses the header and
 * starts decoding, then caches the frame count and size. The resource constructor first reads a
 * raw resource fully into memory; the other works from a file path. isReady decodes the frame at
 * frameIndex ahead of time into cachedFrame, and getNextFrame hands that frame out and advances
 * the index, or decodes directly when nothing is cached. The index wraps to 0 at frameCount only
 * while looping and after a first frame has been produced.
 */
package app.player.sharpp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tencent.sharpP.SharpPDecoder;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import app.player.CommentListCallback;
import app.player.frame.DecodedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解码SharpP逻辑
 */
public class SharpPAnimDecoder extends SharpPDecoder implements CommentListCallback {

    /**
     * Frame decoded by isReady and held until getNextFrame returns it; null means nothing is
     * waiting.
     */
    public DecodedImage cachedFrame = null;
    public boolean looping = true;
    public boolean started = false;
    /**
     * Set by isReady when it got a frame; with looping off, a true value makes isReady return true
     * without decoding again, until reset clears it.
     */
    public boolean hasFrame = false;
    public int frameCount = 0;
    /**
     * Index of the frame decodeFrame will decode next; only getNextFrame and nextFrame advance it.
     */
    public int frameIndex = 0;
    public Paint paint = new Paint();
    public int width, height;
    public int resourceId;
    public boolean fromResource;
    /**
     * Stream opened by the resource constructor and kept so onDestroy can close it; stays null for
     * the file constructor.
     */
    public InputStream inputStream;


    public SharpPAnimDecoder(boolean fromResource, int resourceId) {
        this.fromResource = fromResource;
        this.resourceId = resourceId;
        // The header is parsed and decoding started before frame count and size are read from the
        // decoder.
        parseHeader(readStream(openRawResource2()));
        startDecode();
        this.frameCount = getFrameCount();
        this.width = getWidth();
        this.height = getHeight();
        setupDebugPaint();
    }

    public SharpPAnimDecoder(String sharPFile) {
        parseHeader(sharPFile);
        startDecode2(sharPFile);
        this.frameCount = getFrameCount();
        this.width = getWidth();
        this.height = getHeight();
        setupDebugPaint();
    }

    private void setupDebugPaint() {
        if (DeviceConfig.isDebugMode()) {
            paint.setColor(Color.BLUE);
            paint.setTextSize(30);
        }
    }

    /**
     * Copies the stream into memory 1024 bytes at a time until read returns 0 or -1; on an
     * IOException the result stays the empty array. The source stream is not closed here but in
     * onDestroy.
     */
    private byte[] readStream(InputStream inputStream) {
        byte[] buffer = new byte[1024];
        int len;
        byte[] bytes = {};
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((len = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            bytes = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public synchronized boolean isReady() {
        if (!looping && hasFrame)
            return true;
        // Decodes at the current index without advancing it; the index moves only when
        // getNextFrame hands this frame out.
        cachedFrame = fetchFrame();
        hasFrame = cachedFrame != null;
        return hasFrame;
    }

    @Override
    public synchronized DecodedImage getNextFrame() {
        if (cachedFrame == null)
            return nextFrame(looping);
        DecodedImage returnFrame = cachedFrame;
        cachedFrame = null;
        this.frameIndex++;
        return returnFrame;
    }

    /**
     * Decodes the current index, then increments it. With frameCount 10 and frameIndex 9: frame 9
     * is decoded, the index becomes 10, and if looping and started it resets to 0; if frame 9 came
     * back null, frame 0 is decoded instead. Before the first non-null frame, started is false and
     * the index never wraps.
     */
    private DecodedImage nextFrame(boolean isLooping) {
        DecodedImage frame = decodeFrame();
        frameIndex++;
        if (frameIndex >= frameCount && isLooping && started) {
            resetFrameIndex();
            if (frame == null) {
                frame = decodeFrame();
            }
        }
        if (!started && frame != null) {
            started = true;
        }
        return frame;
    }

    private DecodedImage fetchFrame() {
        // Wraps before decoding, so with frameCount 10 and frameIndex 10 the frame decoded is
        // frame 0.
        if (frameIndex >= frameCount && looping && started) {
            resetFrameIndex();
        }
        DecodedImage nextFrame = decodeFrame();
        return nextFrame;
    }

    private void resetFrameIndex() {
        frameIndex = 0;
    }

    private DecodedImage decodeFrame() {
        int result;
        // A new ARGB_8888 bitmap at the decoder's size is allocated for every frame.
        Bitmap bitmap = createBitmap(this.width, this.height);
        DecodedImage decodedImage = null;
        try {
            int delayTime;
            // The decoder's per-frame delay is multiplied by 10; the same value goes to the decode
            // call and into the returned frame.
            delayTime = getDelayTime2(frameIndex)*10;
            result = decodeOneFrame2(frameIndex, bitmap, delayTime);
            // Only a result of 0 yields a frame; any other result or an exception returns null,
            // which callers treat as no frame.
            if (result == 0) {
                if (DeviceConfig.isDebugMode()) {
                    drawWatermark(bitmap);
                }
                decodedImage = new DecodedImage(bitmap, delayTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedImage;
    }

    private InputStream openRawResource2() {
        inputStream = CommonUtils2.getApplication().getResources().openRawResource(resourceId);
        return inputStream;
    }

    /**
     * Draws the text "sharpP" at the bitmap's centre with the debug paint; decodeFrame calls it
     * only in debug mode.
     */
    public void drawWatermark(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        int textW = bitmap.getWidth();
        int textH = bitmap.getHeight();
        canvas.save();
        canvas.translate(textW / 2, textH / 2);
        canvas.drawText("sharpP", 0, 0, paint);
    }

    public synchronized Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    public synchronized void onDestroy() {
        started = false;
        cachedFrame = null;
        closeDecode2();
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {

            }
        }
    }

    @Override
    public synchronized void reset() {
        hasFrame = false;
    }
}

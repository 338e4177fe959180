package app.cache.gif.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a GIF and gives its first frame as a bitmap (the platform decoder shows a GIF by its first
 * frame).
 */
public class GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    public byte[] data;
    public int status = STATUS_OPEN_ERROR;
    public Bitmap firstFrame;

    /**
     * Reads the whole stream and closes it.
     */
    public int read(InputStream is) {
        if (is == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
            status = isGif(data) ? STATUS_OK : STATUS_FORMAT_ERROR;
        } catch (IOException e) {
            status = STATUS_OPEN_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        firstFrame = null;
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getFrameCount() {
        return status == STATUS_OK ? 1 : 0;
    }

    /**
     * The first frame (index 0); null for any other index or when nothing could be read.
     */
    public Bitmap getFrame(int index) {
        if (index != 0 || data == null || status != STATUS_OK) {
            return null;
        }
        if (firstFrame == null) {
            try {
                firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
        return firstFrame;
    }

    /**
     * The display time of a frame in milliseconds, from the first graphic control extension of the
     * GIF (100 ms when it gives none); -1 for an index that is not a frame.
     */
    public int getDelay(int index) {
        if (index < 0 || index >= getFrameCount()) {
            return -1;
        }
        for (int i = 0; i + 5 < data.length; i++) {
            if ((data[i] & 0xff) == 0x21 && (data[i + 1] & 0xff) == 0xF9 && data[i + 2] == 4) {
                int delay = ((data[i + 4] & 0xff) | ((data[i + 5] & 0xff) << 8)) * 10;
                return delay > 0 ? delay : 100;
            }
        }
        return 100;
    }

    public static boolean isGif(byte[] bytes) {
        return bytes != null && bytes.length >= 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
    }
}

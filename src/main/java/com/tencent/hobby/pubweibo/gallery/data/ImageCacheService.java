package com.tencent.hobby.pubweibo.gallery.data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Disk cache of encoded thumbnails, keyed by file path and thumbnail type. Each entry starts with
 * its key, so entries whose names collide are told apart.
 */
public class ImageCacheService {
    public static final String IMAGE_CACHE_DIR = "gallery_imgcache";

    public final File mCacheDir;

    public ImageCacheService(Context context) {
        mCacheDir = new File(context.getCacheDir(), IMAGE_CACHE_DIR);
        mCacheDir.mkdirs();
    }

    /**
     * Fills the buffer with the cached bytes (offset past the key) and returns whether the entry
     * was found.
     */
    public boolean getImageData(String path, int type, BytesBufferPool.BytesBuffer buffer) {
        byte[] key = makeKey(path, type);
        File file = cacheFile(key);
        if (!file.exists()) {
            return false;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            int size = (int) file.length();
            if (buffer.data.length < size) {
                buffer.data = new byte[size];
            }
            int read = 0;
            while (read < size) {
                int n = in.read(buffer.data, read, size - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read < key.length || !startsWith(buffer.data, key)) {
                return false;
            }
            buffer.offset = key.length;
            buffer.length = read - key.length;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void putImageData(String path, int type, byte[] value) {
        byte[] key = makeKey(path, type);
        try (FileOutputStream out = new FileOutputStream(cacheFile(key))) {
            out.write(key);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File cacheFile(byte[] key) {
        CRC32 crc = new CRC32();
        crc.update(key);
        return new File(mCacheDir, Long.toHexString(crc.getValue()) + "_" + key.length);
    }

    private static byte[] makeKey(String path, int type) {
        return (path + "+" + type).getBytes(StandardCharsets.UTF_8);
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}

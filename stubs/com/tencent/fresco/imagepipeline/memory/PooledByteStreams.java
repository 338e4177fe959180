/* Replacement for the image pipeline library's PooledByteStreams: copies streams through a pooled buffer. */
package com.tencent.fresco.imagepipeline.memory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PooledByteStreams {

    public static final int BUFFER_SIZE = 16 * 1024;

    public final ByteArrayPool mByteArrayPool;

    public PooledByteStreams(ByteArrayPool byteArrayPool) {
        mByteArrayPool = byteArrayPool;
    }

    /** Bytes copied. */
    public long copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = mByteArrayPool.get(BUFFER_SIZE);
        try {
            long count = 0;
            int read;
            while ((read = from.read(buffer)) >= 0) {
                to.write(buffer, 0, read);
                count += read;
            }
            return count;
        } finally {
            mByteArrayPool.release(buffer);
        }
    }
}

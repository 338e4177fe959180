/* Replacement for the image pipeline library's PooledByteBufferFactory: makes byte buffers from streams and output streams that end in buffers. */
package com.tencent.fresco.imagepipeline.memory;

import java.io.IOException;
import java.io.InputStream;

public class PooledByteBufferFactory {

    /** Start size of an output stream whose final size is unknown. */
    public static final int DEFAULT_CAPACITY = 16 * 1024;

    public final PooledByteStreams mPooledByteStreams;

    public PooledByteBufferFactory(PooledByteStreams pooledByteStreams) {
        mPooledByteStreams = pooledByteStreams;
    }

    /** Reads the stream to its end; the caller closes the stream. */
    public PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
        PooledByteBufferOutputStream out = newOutputStream();
        try {
            mPooledByteStreams.copy(inputStream, out);
            return out.toByteBuffer();
        } finally {
            out.close();
        }
    }

    public PooledByteBufferOutputStream newOutputStream() {
        return new PooledByteBufferOutputStream(DEFAULT_CAPACITY);
    }

    public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
        return new PooledByteBufferOutputStream(initialCapacity);
    }
}

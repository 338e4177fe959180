/* Replacement for the image pipeline library's PooledByteBufferInputStream: reads a PooledByteBuffer as a stream. */
package com.tencent.fresco.imagepipeline.memory;

import java.io.InputStream;

public class PooledByteBufferInputStream extends InputStream {

    public final PooledByteBuffer mPooledByteBuffer;
    private int mOffset;
    private int mMark;

    public PooledByteBufferInputStream(PooledByteBuffer pooledByteBuffer) {
        mPooledByteBuffer = pooledByteBuffer;
    }

    @Override
    public int available() {
        return mPooledByteBuffer.size() - mOffset;
    }

    @Override
    public int read() {
        if (available() <= 0) {
            return -1;
        }
        return mPooledByteBuffer.read(mOffset++) & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (length == 0) {
            return 0;
        }
        int available = available();
        if (available <= 0) {
            return -1;
        }
        int count = mPooledByteBuffer.read(mOffset, buffer, offset, Math.min(available, length));
        mOffset += count;
        return count;
    }

    @Override
    public long skip(long n) {
        int count = (int) Math.max(0, Math.min(n, available()));
        mOffset += count;
        return count;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public void mark(int readLimit) {
        mMark = mOffset;
    }

    @Override
    public void reset() {
        mOffset = mMark;
    }
}

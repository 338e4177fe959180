/* Replacement for the image pipeline library's PooledByteBufferOutputStream: collects bytes into a growing buffer. */
package com.tencent.fresco.imagepipeline.memory;

import java.io.OutputStream;
import java.util.Arrays;

public class PooledByteBufferOutputStream extends OutputStream {

    private byte[] mBuffer;
    private int mCount;
    private boolean mClosed;

    public PooledByteBufferOutputStream(int initialCapacity) {
        mBuffer = new byte[Math.max(initialCapacity, 16)];
    }

    private void ensureCapacity(int needed) {
        if (mClosed) {
            throw new IllegalStateException("stream closed");
        }
        if (needed > mBuffer.length) {
            mBuffer = Arrays.copyOf(mBuffer, Math.max(needed, mBuffer.length * 2));
        }
    }

    @Override
    public synchronized void write(int b) {
        ensureCapacity(mCount + 1);
        mBuffer[mCount++] = (byte) b;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int length) {
        ensureCapacity(mCount + length);
        System.arraycopy(buffer, offset, mBuffer, mCount, length);
        mCount += length;
    }

    /** A copy of the bytes written so far; the stream can keep growing afterwards. */
    public synchronized PooledByteBuffer toByteBuffer() {
        ensureCapacity(0);
        return new PooledByteBuffer(Arrays.copyOf(mBuffer, mCount), mCount, true);
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }
}

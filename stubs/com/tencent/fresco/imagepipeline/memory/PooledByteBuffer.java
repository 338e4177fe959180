/* Replacement for the image pipeline library's PooledByteBuffer: the encoded bytes of an image, with the full size of a download they are part of. */
package com.tencent.fresco.imagepipeline.memory;

import java.io.Closeable;

public class PooledByteBuffer implements Closeable {

    private byte[] mData;
    private final int mSize;
    private int mTotalSize;
    private boolean mFinished;

    /**
     * @param data     holds the bytes, at least size of them
     * @param size     bytes held
     * @param finished whether these are all the bytes of the source
     */
    public PooledByteBuffer(byte[] data, int size, boolean finished) {
        mData = data;
        mSize = size;
        mTotalSize = size;
        mFinished = finished;
    }

    public synchronized int size() {
        ensureValid();
        return mSize;
    }

    public synchronized byte read(int offset) {
        ensureValid();
        if (offset < 0 || offset >= mSize) {
            throw new ArrayIndexOutOfBoundsException(offset);
        }
        return mData[offset];
    }

    /** Copies up to length bytes from offset; returns how many were copied. */
    public synchronized int read(int offset, byte[] buffer, int bufferOffset, int length) {
        ensureValid();
        int count = Math.min(length, mSize - offset);
        if (count <= 0) {
            return 0;
        }
        System.arraycopy(mData, offset, buffer, bufferOffset, count);
        return count;
    }

    /** The full size of the source, e.g. a response's content length; negative when unknown. */
    public synchronized int getTotalSize() {
        return mTotalSize;
    }

    public synchronized void setTotalSize(int totalSize) {
        mTotalSize = totalSize;
    }

    /** True when the bytes are the complete source. */
    public synchronized boolean isFinished() {
        return mFinished;
    }

    public synchronized void setFinished(boolean finished) {
        mFinished = finished;
    }

    @Override
    public synchronized void close() {
        mData = null;
    }

    private void ensureValid() {
        if (mData == null) {
            throw new IllegalStateException("buffer closed");
        }
    }
}

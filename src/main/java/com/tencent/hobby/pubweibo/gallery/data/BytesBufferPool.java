package com.tencent.hobby.pubweibo.gallery.data;

import java.util.ArrayList;

/**
 * Byte buffers for cached thumbnail data, lent out and handed back.
 */
public class BytesBufferPool {

    public static class BytesBuffer {
        public byte[] data;
        public int offset;
        public int length;

        public BytesBuffer(int capacity) {
            data = new byte[capacity];
        }
    }

    public final int mPoolSize;
    public final int mBufferSize;
    public final ArrayList<BytesBuffer> mList;

    public BytesBufferPool(int poolSize, int bufferSize) {
        mList = new ArrayList<BytesBuffer>(poolSize);
        mPoolSize = poolSize;
        mBufferSize = bufferSize;
    }

    public synchronized BytesBuffer get() {
        int n = mList.size();
        return n > 0 ? mList.remove(n - 1) : new BytesBuffer(mBufferSize);
    }

    public synchronized void recycle(BytesBuffer buffer) {
        if (buffer.data.length != mBufferSize) {
            return;
        }
        if (mList.size() < mPoolSize) {
            buffer.offset = 0;
            buffer.length = 0;
            mList.add(buffer);
        }
    }

    public synchronized void clear() {
        mList.clear();
    }
}

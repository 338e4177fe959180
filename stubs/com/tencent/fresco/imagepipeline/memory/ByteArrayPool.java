/* Replacement for the image pipeline library's ByteArrayPool: reuses a few read buffers instead of allocating one per read. */
package com.tencent.fresco.imagepipeline.memory;

import java.util.ArrayDeque;
import java.util.Iterator;

public class ByteArrayPool {

    /** Buffers kept for reuse at most. */
    public static final int MAX_FREE_BUFFERS = 8;

    private final ArrayDeque<byte[]> mFree = new ArrayDeque<>();

    /** A buffer of at least size bytes; give it back with release. */
    public synchronized byte[] get(int size) {
        Iterator<byte[]> it = mFree.iterator();
        while (it.hasNext()) {
            byte[] buffer = it.next();
            if (buffer.length >= size) {
                it.remove();
                return buffer;
            }
        }
        return new byte[size];
    }

    public synchronized void release(byte[] buffer) {
        if (buffer != null && mFree.size() < MAX_FREE_BUFFERS) {
            mFree.push(buffer);
        }
    }
}

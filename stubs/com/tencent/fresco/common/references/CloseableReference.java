/* Replacement for the image pipeline library's CloseableReference: a reference-counted handle that closes its value when the last handle is closed. */
package com.tencent.fresco.common.references;

import com.tencent.fresco.common.logging.FLog;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableReference<T> implements Cloneable, Closeable {

    private static final String TAG = "CloseableReference";

    /** The value and its count, shared by all handles cloned from one another. */
    private static final class Shared<T> {
        T value;
        int count = 1;

        Shared(T value) {
            this.value = value;
        }

        synchronized boolean addRef() {
            if (count <= 0) {
                return false;
            }
            count++;
            return true;
        }

        void release() {
            T toClose = null;
            synchronized (this) {
                if (count <= 0) {
                    return;
                }
                count--;
                if (count == 0) {
                    toClose = value;
                    value = null;
                }
            }
            if (toClose instanceof Closeable) {
                try {
                    ((Closeable) toClose).close();
                } catch (IOException e) {
                    FLog.w(TAG, "close failed: %s", e);
                }
            }
        }
    }

    private final Shared<T> mShared;
    private boolean mIsClosed;

    private CloseableReference(Shared<T> shared) {
        mShared = shared;
    }

    /** Wraps a value; null gives null. */
    public static <T extends Closeable> CloseableReference<T> of(T value) {
        if (value == null) {
            return null;
        }
        return new CloseableReference<T>(new Shared<T>(value));
    }

    public synchronized T get() {
        return mIsClosed ? null : mShared.value;
    }

    public synchronized boolean isValid() {
        return !mIsClosed && mShared.value != null;
    }

    /** A new handle on the same value; the value stays open until every handle is closed. */
    @Override
    public synchronized CloseableReference<T> clone() {
        CloseableReference<T> copy = cloneOrNull();
        if (copy == null) {
            throw new IllegalStateException("reference already closed");
        }
        return copy;
    }

    public synchronized CloseableReference<T> cloneOrNull() {
        if (mIsClosed || !mShared.addRef()) {
            return null;
        }
        return new CloseableReference<T>(mShared);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (mIsClosed) {
                return;
            }
            mIsClosed = true;
        }
        mShared.release();
    }

    public static boolean isValid(CloseableReference<?> ref) {
        return ref != null && ref.isValid();
    }

    public static <T> CloseableReference<T> cloneOrNull(CloseableReference<T> ref) {
        return ref != null ? ref.cloneOrNull() : null;
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}

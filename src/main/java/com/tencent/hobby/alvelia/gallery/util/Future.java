package com.tencent.hobby.alvelia.gallery.util;

/**
 * The pending result of a job: it can be cancelled, and get() waits for it.
 */
public interface Future<T> {
    public void cancel();

    public boolean isCancelled();

    public boolean isDone();

    public T get();
}

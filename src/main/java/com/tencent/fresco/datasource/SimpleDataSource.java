/*
 * Wraps AbstractDataSource so that callers can push results, progress and failures into it
 * directly, with null checks on results and failures before the base class sees them.
 */
package com.tencent.fresco.datasource;

import com.tencent.fresco.common.internal.Preconditions;

public class SimpleDataSource<T> extends AbstractDataSource<T> {

    public static <T> SimpleDataSource<T> create() {
        return new SimpleDataSource<>();
    }

    /**
     * Single-argument form always marks the result as final.
     */
    public boolean setResult(T result) {
        return super.setResult(Preconditions.checkNotNull(result), true);
    }

    /**
     * Only delegates; exposed here as public so producers can report progress, distance and
     * remaining time.
     */
    @Override
    public boolean setProgress(float progress, int distance, int leftTime) {
        return super.setProgress(progress, distance, leftTime);
    }

    @Override
    public boolean setResult(T result, boolean isFinal) {
        return super.setResult(Preconditions.checkNotNull(result), isFinal);
    }

    @Override
    public boolean setFailure(Throwable throwable) {
        return super.setFailure(Preconditions.checkNotNull(throwable));
    }
}

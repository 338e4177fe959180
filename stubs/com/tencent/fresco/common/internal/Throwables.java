/* Replacement for the image pipeline library's Throwables: rethrows unchecked throwables. */
package com.tencent.fresco.common.internal;

public final class Throwables {

    private Throwables() {
    }

    /**
     * Rethrows the throwable when it is a RuntimeException or an Error; returns for checked ones
     * and for null.
     */
    public static void propagateIfPossible(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
    }
}

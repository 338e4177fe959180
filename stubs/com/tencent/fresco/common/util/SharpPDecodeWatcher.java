/* Replacement for the image pipeline library's SharpPDecodeWatcher: counts SharpP decode failures and switches SharpP off when they pile up. */
package com.tencent.fresco.common.util;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.producers.NetworkFetchProducer;

public final class SharpPDecodeWatcher {

    /** Failures in a row, without a success between them, after which SharpP is switched off. */
    public static final int MAX_ERRORS_IN_A_ROW = 3;

    private static int sErrorsInARow;
    private static boolean sClosed;

    private SharpPDecodeWatcher() {
    }

    /**
     * Reports the failure; a fatal one (such as a missing native library) switches SharpP off at
     * once, others after MAX_ERRORS_IN_A_ROW in a row.
     */
    public static void signalError(Throwable throwable, boolean fatal) {
        Fresco.bossSharpPFail(throwable);
        boolean close;
        synchronized (SharpPDecodeWatcher.class) {
            sErrorsInARow++;
            close = !sClosed && (fatal || sErrorsInARow >= MAX_ERRORS_IN_A_ROW);
            if (close) {
                sClosed = true;
            }
        }
        if (close) {
            NetworkFetchProducer.mEnableSharpP = false;
            Fresco.bossSharpPFailAndClose();
        }
    }

    public static synchronized void signalSuccess() {
        sErrorsInARow = 0;
    }

    /** Told when SharpP is switched off. */
    public interface WatcherCallback {
        void onCloseSharpP();
    }
}

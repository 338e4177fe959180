/*
 * Sends a log level for the native AR library, one of the LogLevel constants 0 to 7, to native
 * code once the library is loaded.
 */
package com.tencent.tav.lightgame;

import gpu.decoder.DecoderFacade;
import log.Logger2;

/**
 * AR框架公共设置
 */
public final class ARCoreConfig {
    public static final String TAG = "ARCoreConfig";

    /**
     * ar lib log level
     */
    public class LogLevel {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;
        public static final int LEVEL_6 = 6;
        public static final int LEVEL_7 = 7;
    }

    /**
     * 设置AR Lib的log级别
     */
    public static void setLogLevel(int level) {
        // Calling a native method before its library loads throws UnsatisfiedLinkError, so the
        // level is dropped with an error log instead.
        if (!DecoderFacade.isLibraryLoaded()) {
            Logger2.error(TAG, "create failed, not load liblightgame.so");
            return;
        }
        nativeSetLogLevel(level);
    }

    public static native void nativeSetLogLevel(int level);

}

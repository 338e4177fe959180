/*
 * Classifies SharpP images by passing their raw bytes to a native header parser that fills a
 * SharpPFeature, then testing its imageMode and frameCount. The native libraries load once, in a
 * static block, when Fresco reports SharpP support. If loading fails, sIsLoadLibSuccess is
 * cleared; every public check then returns a negative answer and, when
 * NetworkFetchProducer.mEnableSharpP is set, reports a "loadLibFail" error to SharpPDecodeWatcher.
 * Callers reach the shared instance through getInstance.
 */
package com.tencent.fresco.imageformat;

import com.tencent.fresco.common.soloader.SoLoaderShim;
import com.tencent.fresco.common.util.SharpPDecodeWatcher;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.producers.NetworkFetchProducer;

public final class SharpPFormatChecker {
    public class SharpPFeature {
        public int frameCount;
        public int layerNum;
        public int level;
        /**
         * Starts at -1 (emMode_Unknown), so a header that leaves this field unchanged is classed
         * as neither static nor animated.
         */
        public int imageMode = -1;
        public int width;
        public int height;
        public int headerSize;
        public int colorCount;
        public int version;
    }

    public class SharpPOutFrame {
        public int[] pOutBuf;
        public int fmt;
        public int delayTime;
        public int dstWidth;
        public int dstHeight;
        public int bufsize;

        public SharpPOutFrame() {
        }
    }

    /**
     * Values that SharpPFeature.imageMode is compared against; only modes 3 and 4 can count as
     * animated.
     */
    public static final int emMode_Animation = 3;
    public static final int emMode_Animation_Alpha = 4;
    public static final int emMode_BlendAlpha = 2;
    public static final int emMode_EncodeAlpha = 1;
    public static final int emMode_Normal = 0;
    public static final int emMode_Unknown = -1;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile SharpPFormatChecker mInstance = null;
    /**
     * Stays true when SharpP support is off and no library was loaded, so it means "no load
     * failure" rather than "loaded".
     */
    public static boolean sIsLoadLibSuccess = true;

    static {
        try {
            if (Fresco.isSupportSharpP()) {
                SoLoaderShim.loadLibrary("SharpPDec");
                SoLoaderShim.loadLibrary("sharppanimate");
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            SharpPDecodeWatcher.signalError(e, true);
            sIsLoadLibSuccess = false;
        }
    }

    public static SharpPFormatChecker getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (SharpPFormatChecker.class) {
                if (mInstance == null) {
                    mInstance = new SharpPFormatChecker();
                }
            }
        }
        return mInstance;
    }

    public boolean isStaticSharpP(byte[] drawableData) {
        if (sIsLoadLibSuccess) {
            try {
                SharpPFeature feature = new SharpPFeature();
                nativeParseHeader(drawableData, feature);
                // Modes 0, 1 and 2 are static. Modes 3 and 4 are static only with fewer than two
                // frames: mode 3 with frameCount 1 gives true, and with 5 gives false. Any other
                // mode, including -1, gives false.
                if (feature.imageMode != 0 && emMode_EncodeAlpha != feature.imageMode) {
                    if (emMode_BlendAlpha == feature.imageMode) {
                        return true;
                    }
                    if (3 != feature.imageMode && 4 != feature.imageMode) {
                        return false;
                    }
                    if (feature.frameCount < 2) {
                        return true;
                    }
                    return false;
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                if (NetworkFetchProducer.mEnableSharpP) {
                    SharpPDecodeWatcher.signalError(e, true);
                }
                return false;
            }
        } else if (NetworkFetchProducer.mEnableSharpP) {
            SharpPDecodeWatcher.signalError(new Throwable("loadLibFail"), true);
            return false;
        } else {
            return false;
        }
    }

    public boolean isAnimateSharpP(byte[] drawableData) {
        if (sIsLoadLibSuccess) {
            try {
                SharpPFeature feature = new SharpPFeature();
                nativeParseHeader(drawableData, feature);
                boolean isAnimateSharpP = false;
                // Mode 4 with frameCount 1 gives false. For modes 3 and 4 this is therefore the
                // opposite of isStaticSharpP, and every other mode is false in both.
                if ((3 == feature.imageMode || 4 == feature.imageMode) && feature.frameCount > 1) {
                    isAnimateSharpP = true;
                }
                return isAnimateSharpP;
            } catch (Throwable e) {
                e.printStackTrace();
                if (NetworkFetchProducer.mEnableSharpP) {
                    SharpPDecodeWatcher.signalError(e, true);
                }
                return false;
            }
        } else if (NetworkFetchProducer.mEnableSharpP) {
            SharpPDecodeWatcher.signalError(new Throwable("loadLibFail"), true);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the native parser's result, or -1 when the library failed to load, SharpP is
     * unsupported, or parsing threw.
     */
    public int parseHeader(byte[] drawableData, SharpPFeature feature) {
        if (sIsLoadLibSuccess) {
            try {
                // Unlike the two classifiers, this checks Fresco's SharpP support again before
                // calling native code.
                if (Fresco.isSupportSharpP()) {
                    return nativeParseHeader(drawableData, feature);
                }
                return -1;
            } catch (Throwable e) {
                e.printStackTrace();
                if (NetworkFetchProducer.mEnableSharpP) {
                    SharpPDecodeWatcher.signalError(e, true);
                }
                return -1;
            }
        } else if (NetworkFetchProducer.mEnableSharpP) {
            SharpPDecodeWatcher.signalError(new Throwable("loadLibFail"), true);
            return -1;
        } else {
            return -1;
        }
    }

    // Fills the given feature from the image header; implemented in the native SharpP decoder.
    public native int nativeParseHeader(byte[] drawableData, SharpPFeature feature);
}

package gpu.decoder.utils;

import zenvono.core.util.NativeLoader;

/**
 * Loads the decoder's native library from an absolute path (as NativeLoader does).
 */
public class NativeDecoderLoader {

    /**
     * False when the library cannot be loaded.
     */
    public static boolean loadLibrary(String libPath) {
        return NativeLoader.loadLibrary(libPath);
    }
}

package app.monet.sdk;

/**
 * Lets the host load Monet's native library its own way (for example from a downloaded folder).
 * Set through TPMonetNativeLibraryLoader.setLibLoader; it is used instead of System.loadLibrary.
 */
public interface LibraryLoader {
    /**
     * @param libName library name without "lib" and ".so", e.g. "tpmonet".
     * @return true when the library is loaded.
     */
    boolean loadLibrary(String libName);
}

package player.callback;

/**
 * Loads a native library for the request-key generator.
 */
public interface LibraryLoadListener {

    /**
     * @param libName the library's name without "lib" and ".so"
     * @return whether it is loaded
     */
    boolean loadLibrary(String libName);
}

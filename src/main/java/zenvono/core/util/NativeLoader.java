/*
 * Loads a native library from a full file path with System.load; on any Throwable it prints the
 * error and returns false.
 */
package zenvono.core.util;

public class NativeLoader {

    public static boolean loadLibrary(String libPath) {
        boolean isLoadLibrary = false;
        try {
            System.load(libPath);
            isLoadLibrary = true;
        } catch (final Throwable e) {
            e.printStackTrace();
            isLoadLibrary = false;
        }
        return isLoadLibrary;
    }
}

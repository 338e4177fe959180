package app.util;

import java.io.Closeable;

import app.download.config.FileUtils2;

/**
 * Closing of streams whose close failures do not matter (see FileUtils2).
 */
public class FileUtil2 {

    /**
     * Closes the stream, if any, and ignores a failure to close it.
     */
    public static void closeQuietly(Closeable closeable) {
        FileUtils2.closeQuietly(closeable);
    }
}

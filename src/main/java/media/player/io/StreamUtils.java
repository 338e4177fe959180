/*
 * Byte-stream helpers: one reads an InputStream fully into memory, the other closes a stream while
 * ignoring errors.
 */
package media.player.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Reads in 4096-byte chunks until end of stream; it does not close the stream, so pair it with
     * closeQuietly.
     */
    public static byte[] readStreamBytes(InputStream result) throws IOException {
        byte[] b = new byte[4096];
        int bytesRead = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((bytesRead = result.read(b)) != -1) {
            baos.write(b, 0, bytesRead);
        }
        return baos.toByteArray();
    }

    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}

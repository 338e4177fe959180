// Stand-in for the camera SDK's com.tencent.ttpic.baseutils.io.IOUtils: stream helpers.
package com.tencent.ttpic.baseutils.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing is best effort
        }
    }
}

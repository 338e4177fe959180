/* Replacement for the image pipeline library's WriterCallback: writes an entry's bytes into the cache file. */
package com.tencent.fresco.cache.common;

import java.io.IOException;
import java.io.OutputStream;

public interface WriterCallback {
    void write(OutputStream os) throws IOException;
}

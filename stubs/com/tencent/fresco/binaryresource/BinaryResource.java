/* Replacement for the image pipeline library's BinaryResource: bytes kept somewhere that can be read back. */
package com.tencent.fresco.binaryresource;

import java.io.IOException;
import java.io.InputStream;

public interface BinaryResource {
    InputStream openStream() throws IOException;

    long size();
}

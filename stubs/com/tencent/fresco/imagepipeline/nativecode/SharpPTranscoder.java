/* Replacement for the image pipeline library's SharpP transcoder: re-encodes an image as JPEG. */
package com.tencent.fresco.imagepipeline.nativecode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SharpPTranscoder {

    /** Reads the encoded image and writes it to the output as JPEG of the given quality (0 to 100). */
    void transcodeSharpPToJpeg(InputStream inputStream, OutputStream outputStream, int quality) throws IOException;
}

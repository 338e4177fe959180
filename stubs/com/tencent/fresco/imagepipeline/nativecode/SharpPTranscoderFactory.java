/* Replacement for the image pipeline library's SharpPTranscoderFactory: the transcoder SharpP images go through. */
package com.tencent.fresco.imagepipeline.nativecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SharpPTranscoderFactory {

    /**
     * Decodes with the platform decoder and re-encodes as JPEG; SharpP bytes the platform cannot
     * read fail with an IOException, which the SharpP watcher counts.
     */
    private static final SharpPTranscoder TRANSCODER = new SharpPTranscoder() {
        @Override
        public void transcodeSharpPToJpeg(InputStream inputStream, OutputStream outputStream, int quality)
                throws IOException {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                throw new IOException("no decoder for this SharpP image");
            }
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                throw new IOException("JPEG encoding failed");
            }
        }
    };

    private SharpPTranscoderFactory() {
    }

    public static SharpPTranscoder getSharpPTranscoder() {
        return TRANSCODER;
    }
}

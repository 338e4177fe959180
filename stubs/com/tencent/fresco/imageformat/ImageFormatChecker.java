/* Replacement for the image pipeline library's ImageFormatChecker: tells an image's format from its first bytes. */
package com.tencent.fresco.imageformat;

import com.tencent.fresco.common.util.StreamUtil;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ImageFormatChecker {

    /** Bytes read to tell the format. */
    public static final int HEADER_SIZE = 64;

    private ImageFormatChecker() {
    }

    /** UNKNOWN also when the file cannot be read. */
    public static ImageFormat getImageFormat(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            return getImageFormat(in);
        } catch (IOException e) {
            return ImageFormat.UNKNOWN;
        } finally {
            StreamUtil.safeClose(in);
        }
    }

    /** Like getImageFormat(InputStream), with read errors giving UNKNOWN. */
    public static ImageFormat getImageFormat_WrapIOException(InputStream is) {
        try {
            return getImageFormat(is);
        } catch (IOException e) {
            return ImageFormat.UNKNOWN;
        }
    }

    /**
     * Reads the header; a stream that supports mark is put back at its start, so the same stream
     * can be decoded afterwards.
     */
    public static ImageFormat getImageFormat(InputStream is) throws IOException {
        if (is == null) {
            return ImageFormat.UNKNOWN;
        }
        byte[] header = new byte[HEADER_SIZE];
        boolean marked = is.markSupported();
        if (marked) {
            is.mark(HEADER_SIZE);
        }
        int length = 0;
        try {
            int read;
            while (length < HEADER_SIZE && (read = is.read(header, length, HEADER_SIZE - length)) > 0) {
                length += read;
            }
        } finally {
            if (marked) {
                is.reset();
            }
        }
        return getImageFormat(Arrays.copyOf(header, length));
    }

    private static ImageFormat getImageFormat(byte[] header) {
        int n = header.length;
        if (n >= 3 && (header[0] & 0xff) == 0xff && (header[1] & 0xff) == 0xd8 && (header[2] & 0xff) == 0xff) {
            return ImageFormat.JPEG;
        }
        if (n >= 8 && (header[0] & 0xff) == 0x89 && startsWith(header, 1, "PNG\r\n")
                && header[6] == 0x1a && header[7] == '\n') {
            return ImageFormat.PNG;
        }
        if (startsWith(header, 0, "GIF87a") || startsWith(header, 0, "GIF89a")) {
            return ImageFormat.GIF;
        }
        if (startsWith(header, 0, "RIFF") && startsWith(header, 8, "WEBP")) {
            return ImageFormat.WEBP;
        }
        if (startsWith(header, 0, "BM") && n >= 14) {
            return ImageFormat.BMP;
        }
        // SharpP is told by its native parser, which is there only where SharpP is supported
        if (n > 0 && Fresco.isSupportSharpP()) {
            SharpPFormatChecker checker = SharpPFormatChecker.getInstance();
            if (checker.isAnimateSharpP(header)) {
                return ImageFormat.SHARPP_ANIMATE;
            }
            if (checker.isStaticSharpP(header)) {
                return ImageFormat.SHARPP;
            }
        }
        return ImageFormat.UNKNOWN;
    }

    private static boolean startsWith(byte[] data, int offset, String ascii) {
        if (data.length < offset + ascii.length()) {
            return false;
        }
        for (int i = 0; i < ascii.length(); i++) {
            if (data[offset + i] != (byte) ascii.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}

/* Replacement for the image pipeline library's FileUtils: reads small text files such as the resume size records. */
package com.tencent.fresco.common.file;

import com.tencent.fresco.common.util.StreamUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    private FileUtils() {
    }

    /** The whole file as UTF-8 text, trimmed; null when it cannot be read. */
    public static String readString(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return new String(StreamUtil.readFully(in), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.safeClose(in);
        }
    }
}

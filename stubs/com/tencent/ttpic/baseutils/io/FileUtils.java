// Stand-in for the camera SDK's com.tencent.ttpic.baseutils.io.FileUtils: file helpers.
package com.tencent.ttpic.baseutils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies a file, creating the target's folder. False when the source is missing or the copy fails.
     */
    public static boolean copyFile(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

package com.tencent.tavcam.uibusiness.common.download.utils;

import com.tencent.tavcam.base.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Checks and unpacking of downloaded resource packages.
 */
public class DynamicResUtils {

    public static final String TAG = "DynamicResUtils";

    /**
     * The file's digest (e.g. "MD5") as lower-case hex, null when it cannot be read.
     */
    public static String encrypt(File file, String algorithm) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.e(TAG, "digest failed: " + e);
            return null;
        }
    }

    /**
     * Unpacks the zip into the folder; entries pointing outside it are refused.
     */
    public static boolean unzip(String zipPath, String targetDir) {
        File target = new File(targetDir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int len;
                    while ((len = zip.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "unzip failed: " + e);
            return false;
        }
    }
}

package com.tencent.tavcam.base.common.utils;

import android.content.Context;
import android.net.Uri;

import app.download.config.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers of the camera and player modules; the general ones are FileUtils2's.
 */
public class FileUtils extends FileUtils2 {

    /** Video definitions from lowest to highest quality. */
    private static final List<String> DEFINITION_ORDER = Arrays.asList("msd", "sd", "hd", "shd", "fhd", "uhd");

    /**
     * Copies the file at srcPath into the content URI (e.g. a new entry of the media store).
     */
    public static boolean copyFile(Context context, String srcPath, Uri dest) {
        if (context == null || srcPath == null || dest == null || !new File(srcPath).isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = context.getContentResolver().openOutputStream(dest);
            if (out == null) {
                return false;
            }
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeSilently(in);
            closeSilently(out);
        }
    }

    /**
     * Writes the stream into dest (replacing it only with overwrite) and closes the stream.
     */
    public static boolean copyFile(InputStream in, File dest, boolean overwrite) {
        if (dest == null || (dest.exists() && !overwrite)) {
            closeSilently(in);
            return false;
        }
        return writeStreamToFile(in, dest);
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkdir(String path) {
        return path != null && mkDirs(new File(path));
    }

    /**
     * Orders two video definitions by quality ("mp4" counts as "hd"): positive when the first
     * is higher, negative when lower, 0 when equal or either is unknown.
     */
    public static int compare(String definition1, String definition2) {
        int a = DEFINITION_ORDER.indexOf(normalizeDefinition(definition1));
        int b = DEFINITION_ORDER.indexOf(normalizeDefinition(definition2));
        if (a < 0 || b < 0) {
            return 0;
        }
        return Integer.compare(a, b);
    }

    private static String normalizeDefinition(String definition) {
        if (definition == null) {
            return "";
        }
        String d = definition.trim().toLowerCase();
        return "mp4".equals(d) ? "hd" : d;
    }
}

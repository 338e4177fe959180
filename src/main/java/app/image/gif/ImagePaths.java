/*
 * Builds save paths in a SampleReader folder under the public Pictures directory, naming each file
 * from a URL or the current time with a .gif or .jpg suffix.
 */
package app.image.gif;

import android.os.Environment;

import app.netutil.StringUtils;

public class ImagePaths {

    public static String getSavePath(String url, boolean isGif) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SampleReader/";
        String extension = isGif ? ".gif" : ".jpg";
        return dir + StringUtils.toFileName(url) + extension;
    }

    /**
     * Uses the current time in milliseconds as the name source.
     */
    public static String getTimestampSavePath(boolean isGif) {
        return getSavePath(String.valueOf(System.currentTimeMillis()), isGif);
    }
}

/*
 * Maps MIME types to file extensions through one static table filled when the class loads.
 * extensionFor joins a primary and a sub part into a key and looks it up. For image, video or
 * audio types not in the table, it falls back to a default extension for that kind; isMediaType
 * tests the same three primary parts.
 */
package app.util;

import app.netutil.StringUtils;

import java.util.HashMap;

public class MimeTypes {
    /**
     * Public and mutable, so entries added elsewhere at runtime change what extensionFor returns;
     * several types share one extension, such as xml, so the map cannot be read in reverse.
     */
    public static HashMap<String, String> MIME_TO_EXTENSION = new HashMap<String, String>();

    /**
     * Mapping from mime type to file extension.
     *
     * <li>application only</li>
     * <li>text only</li>
     * <li>audio only</li>
     * <li>video only</li>
     * <li>image only</li>
     */
    static {
        MIME_TO_EXTENSION.put("application/pdf", "pdf");
        MIME_TO_EXTENSION.put("application/atom+xml", "xml");
        MIME_TO_EXTENSION.put("application/ecmascript", "js");
        MIME_TO_EXTENSION.put("application/json", "json");
        MIME_TO_EXTENSION.put("application/javascript", "js");
        MIME_TO_EXTENSION.put("application/ogg", "ogg");
        MIME_TO_EXTENSION.put("application/rss+xml", "xml");
        MIME_TO_EXTENSION.put("application/soap+xml", "xml");
        MIME_TO_EXTENSION.put("application/xml", "xml");
        MIME_TO_EXTENSION.put("application/zip", "zip");
        MIME_TO_EXTENSION.put("application/gzip", "gzip");
        MIME_TO_EXTENSION.put("application/x-xls", "xls");
        MIME_TO_EXTENSION.put("application/x-png", "png");
        MIME_TO_EXTENSION.put("application/x-ppt", "ppt");
        MIME_TO_EXTENSION.put("application/vnd.rn-realmedia-vbr", "rmvb");
        MIME_TO_EXTENSION.put("application/vnd.ms-excel", "xls");
        MIME_TO_EXTENSION.put("application/vnd.iphone", "ipa");
        MIME_TO_EXTENSION.put("application/vnd.android.package-archive", "apk");

        MIME_TO_EXTENSION.put("text/css", "css");
        MIME_TO_EXTENSION.put("text/csv", "csv");
        MIME_TO_EXTENSION.put("text/html", "html");
        MIME_TO_EXTENSION.put("text/plain", "txt");
        MIME_TO_EXTENSION.put("text/xml", "xml");

        MIME_TO_EXTENSION.put("audio/mpegurl", "m3u");
        MIME_TO_EXTENSION.put("audio/mp3", "mp3");
        MIME_TO_EXTENSION.put("audio/mp4", "mp4");
        MIME_TO_EXTENSION.put("audio/wav", "wav");

        MIME_TO_EXTENSION.put("video/avi", "avi");
        MIME_TO_EXTENSION.put("video/mpeg4", "mp4");
        MIME_TO_EXTENSION.put("video/x-ms-wm", "wmv");

        MIME_TO_EXTENSION.put("image/gif", "gif");
        MIME_TO_EXTENSION.put("image/x-icon", "ico");
        MIME_TO_EXTENSION.put("image/jpeg", "jpg");
        MIME_TO_EXTENSION.put("image/png", "png");
    }

    /**
     * @param primaryMime Primary part of the mime type, e.g. "image".
     * @param subMime Sub part of the mime type, e.g. "png".
     * @return An extension for the given mime type.
     */
    public static String extensionFor(String primaryMime, String subMime) {
        // Either part null or empty gives an empty string, not null.
        if (StringUtils.isEmpty(primaryMime) || StringUtils.isEmpty(subMime)) {
            return "";
        }
        String mime = primaryMime + '/' + subMime;
        String ext = MIME_TO_EXTENSION.get(mime);
        // The fallback applies only when the lookup found nothing usable; e.g. image/webp is not
        // in the table and becomes jpg, while application/foo gets no fallback.
        if (StringUtils.isEmpty(ext)) {
            if ("image".equals(primaryMime)) {
                ext = "jpg";
            } else if ("video".equals(primaryMime)) {
                ext = "mp4";
            } else if ("audio".equals(primaryMime)) {
                ext = "mp3";
            }
        }
        // Can be null for an unknown type whose primary part is not image, video or audio, e.g.
        // application/foo, so callers must handle null as well as empty.
        return ext;
    }

    /**
     * @param mime Primary part of the mime type.
     * @return Whether it is "image", "video" or "audio".
     */
    public static boolean isMediaType(String mime) {
        // Compares exact lowercase strings, so Image or a full type such as image/png gives false.
        return "image".equals(mime) || "video".equals(mime) || "audio".equals(mime);
    }
}

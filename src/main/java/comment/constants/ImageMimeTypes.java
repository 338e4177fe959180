package comment.constants;

/**
 * Image-related status strings and MIME types for comment images
 */
public class ImageMimeTypes {
    // Image status strings
    public static final String STATUS_SENT = "\u5df2\u53d1\u9001";
    /**
     * This holds the same escaped text as STATUS_SENT, so the two compare equal.
     */
    public static final String STATUS_SENT_ALT = "\u5df2\u53d1\u9001";

    // MIME types for image handling
    public static final String MIME_GIF = "image/gif";
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_PNG = "image/png";
}

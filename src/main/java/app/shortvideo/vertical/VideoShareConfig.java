package app.shortvideo.vertical;

public class VideoShareConfig {

    /**
     * This is a mutable static, so any caller can change the key used for every share.
     */
    public static String shareKey = "shd";

    /**
     * The key the preloads of share videos ask for; it starts as shareKey.
     */
    public static final String SHARE_KEY = shareKey;
}

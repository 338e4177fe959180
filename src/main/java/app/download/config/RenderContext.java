package app.download.config;

/**
 * Error log of the resource config requests; written through the download log (Logger2).
 */
public class RenderContext {

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}

/*
 * String tags for HTTP request kinds and their connections, plus the reject tag that
 * RunnableThreadPool passes as the name for its fallback pool.
 */
package app.task.pool;

public class HttpTags {
    //http请求标记
    public static final String HTTP_GENERAL = "http_general";
    public static final String HTTP_IMAGE = "http_image";
    public static final String HTTP_IMPORT = "http_import";
    public static final String HTTP_PRELOAD = "http_preload";
    public static final String REJECT = "reject";
    public static final String HTTP_GENERAL_CONN = "http_general_conn";
    public static final String HTTP_IMPORT_CONN = "http_import_conn";
}

/*
 * Holds the string keys used when reporting video and live library download, install, load and
 * player-type events, together with two integer status codes.
 */
package app.torralix;

/**
 * 事件 key
 */
public class SoEventKeys {
    /**
     * Keys beginning with boss_ are event names. The lowercase keys without that prefix are
     * property names or error-type values attached to those events.
     */
    public static final String DOWNLOAD = "boss_video_so_download";
    public static final String COPY_ERROR = "copy_error";// 拷贝apk失败
    public static final String ZIP_FILE_ERROR = "zip_file_error";// apk包坏了
    public static final String VERIFY_ERROR = "verify_error";
    public static final String DOWNLOAD_SUCCESS = "boss_video_so_download_success";
    public static final String DOWNLOAD_ERROR_EVENT = "boss_video_so_download_error";
    public static final String UNZIP_ERROR = "unzip_error";// 解压so失败
    public static final String INSTALL = "boss_video_so_install";
    public static final String INSTALL_SUCCESS = "boss_video_so_install_success";
    public static final String INSTALL_ERROR = "boss_video_so_install_error";
    public static final String LOAD_SUCCESS = "boss_video_so_load_success";
    public static final String LOAD_ERROR = "boss_video_so_load_error";
    /**
     * PlayerTypeReporter uses this as the event name and sets its player_type property to system,
     * self or unknown.
     */
    public static final String PLAYER_TYPE = "boss_video_so_player_type";
    public static final String ERROR_CODE = "error_code";// 错误码
    public static final String ERROR_TYPE = "error_type";
    public static final String FETCH_CONFIG_ERROR = "boss_video_so_fetch_config_error";
    public static final String SO_VERSION = "so_version";
    public static final String LIVE_LOAD_EVENT = "boss_live_so_load_event";
    public static final String HTTPPROXY_LOAD_EVENT = "boss_httpproxy_so_load_event";
    public static final String SO_NAME = "so_name";
    public static final String DOWNLOAD_CANCEL = "download_cancel";

    // so下载错误
    public static final String DOWNLOAD_ERROR_TYPE = "download_error";

    // 无失败错误
    public static final int STATUS_NONE = 0;

    // 失败
    public static final int STATUS_FAILED = 2;
}

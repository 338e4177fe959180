/*
 * Holds the string field names that report events are keyed by, in three nested groups:
 * ElraRixKeys for HTTP request telemetry, DeviceReportKeys for device and app data, and
 * ProgramReportKeys for playback fields. HttpReporter writes its request fields under ElraRixKeys,
 * and ReportParams.buildCommonParams writes the shared device fields under DeviceReportKeys.
 * Several constants, within one group or across groups, hold the same string and so name one
 * field, while some look-alikes differ in spelling.
 */
package tvk.report.params;

public class ReportKeys {

    /**
     * These are the field names HttpReporter uses for its boss_cgi_duration and boss_cgi_exception
     * events; the shared device fields in those events come from DeviceReportKeys.
     */
    public final static class ElraRixKeys {

        /**
         * 模块ID
         */
        public static final String MODULE_ID = "module_id";

        /**
         * 单连接时长
         */
        public static final String CONN_TIME = "conn_time";

        /**
         * 请求时长
         */
        public static final String REQ_DURATION = "req_duration";

        /**
         * 请求串
         */
        public static final String REQ_URL = "req_url";

        /**
         * 服务器IP
         */
        public static final String SVR_IP = "svr_ip";

        /**
         * 重试次数
         */
        public static final String RETRY_TIMES = "retry_times";

        public static final String ACTIVE_TIME = "active_time";

        public static final String ACTION_TYPE = "action_type";

        public static final String CALL_TYPE = "call_type";

        /**
         * CKEY may be written with a null value, because the ckey-free HttpReporter overloads pass
         * null.
         */
        public static final String CKEY = "ckey";

        /**
         * BIZ_TYPE has the same value as DeviceReportKeys.BIZ_TYPE_ALT, which buildCommonParams
         * already fills with the channel id.
         */
        public static final String BIZ_TYPE = "biz_type";

        /**
         * MODULE_ID_ALT, REQ_URL_ALT and RETRY_TIMES_ALT hold the same strings as MODULE_ID,
         * REQ_URL and RETRY_TIMES, so either constant names the same field.
         */
        public static final String MODULE_ID_ALT = "module_id";

        /**
         * 错误码
         */
        public static final String ERR_CODE = "err_code";

        public static final String REQ_URL_ALT = "req_url";

        /**
         * 异常描述
         */
        public static final String EXCEPTION_DESC = "exception_desc";

        public static final String RETRY_TIMES_ALT = "retry_times";
    }

    /**
     * buildCommonParams fills sixteen of these keys: IMEI, IMSI, MAC, MCC, MNC, APP_VER, PLAY_VER,
     * DEVID, BIZ_TYPE_ALT, QQ, DEV_TYPE_ALT, OS_VER, OS_VER_INT, CURRENT_TIME, GUID and
     * APP_PACKAGE; it sets none of the others.
     */
    public final static class DeviceReportKeys {

        public static final String IMEI = "imei";

        /**
         * ACTIVATE_TIME_JNI and STICK_JNI differ from ACTIVATE_TIME and STICK by their suffix, so
         * each pair names two separate fields.
         */
        public static final String ACTIVATE_TIME_JNI = "activate_time_jni";

        public static final String CPU_CORE_NUM = "cpu_core_num";

        public static final String CPU_MAX_FREQ = "cpu_max_freq";

        public static final String CPU_CURRENT_FREQ = "cpu_current_freq";

        public static final String MEM_AVAILABLE = "mem_available";

        public static final String MEM_TOTAL = "mem_total";

        public static final String DISK_ROOT_TOTAL = "disk_root_total";

        public static final String DISK_ROOT_AVAILABLE = "disk_root_available";

        public static final String DISK_EXTERNAL_TOTAL = "disk_external_total";

        public static final String DISK_EXTERNAL_AVAILABLE = "disk_external_available";

        public static final String DISK_INTERNAL_TOTAL = "disk_internal_total";

        public static final String DISK_INTERNAL_AVAILABLE = "disk_internal_available";

        public static final String P2P_DOWNLOAD_AVG_SPEED = "p2p_download_avg_speed";

        public static final String DRM = "drm";

        public static final String ENC = "enc";

        public static final String OS_BUILD_DISPLAY = "os_build_display";

        public static final String IMSI = "imsi";

        public static final String MOBILE_NETWORK_TYPE = "mobile_network_type";

        public static final String MAC = "mac";

        /**
         * EVENT_TIME and CURRENT_TIME are distinct fields, and buildCommonParams sets only
         * CURRENT_TIME.
         */
        public static final String EVENT_TIME = "event_time";

        public static final String DEVID = "devid";

        public static final String PLAY_VER = "play_ver";

        public static final String MCC = "mcc";

        public static final String REPORT_SEQUENCE = "report_sequence";

        public static final String MNC = "mnc";

        public static final String OPENID = "openid";

        /**
         * NET_TYPE is "net_type" here but "nettype" in ProgramReportKeys, so the two groups use
         * different fields for it.
         */
        public static final String NET_TYPE = "net_type";

        public static final String CURRENT_TIME = "current_time";

        public static final String RSLT = "rslt";

        public static final String OS_VER_INT = "os_ver_int";

        public static final String DEV_MODEL = "dev_model";

        /**
         * EXTRA_INFO and EXTRA_INFO_ALT share the camel-case value "extraInfo", the same as
         * ProgramReportKeys.EXTRA_INFO, while every other device key is all lower case.
         */
        public static final String EXTRA_INFO = "extraInfo";

        /**
         * buildCommonParams puts SdkConfigHelper.getSdkKey() under QQ.
         */
        public static final String QQ = "qq";

        public static final String USER_IP = "user_ip";

        /**
         * DEV_TYPE_ALT has the same "devtype" value as ProgramReportKeys.DEV_TYPE;
         * buildCommonParams writes ReportParams.DEV_TYPE, which is 2, under it.
         */
        public static final String DEV_TYPE_ALT = "devtype";

        public static final String EXTRA_INFO_ALT = "extraInfo";

        public static final String INSTALL_TIME = "install_time";

        public static final String PLAY_SERIAL_NUMBER = "play_serial_number";

        public static final String GUID = "guid";

        public static final String APP_PACKAGE = "app_package";

        public static final String MARKET_ID = "market_id";

        /**
         * 是否付费
         */
        public static final String PAY_TYPE = "pay_type";

        /**
         * APP_VER is "app_ver" here but "appver" in ProgramReportKeys, so the two are separate
         * fields.
         */
        public static final String APP_VER = "app_ver";

        /**
         * BIZ_TYPE_ALT carries PlayerVersion.getChannelId() in the common parameters.
         */
        public static final String BIZ_TYPE_ALT = "biz_type";

        /**
         * 系统版本
         **/
        public static final String OS_VER = "os_ver";

        public static final String STICK = "stick";

        public static final String STICK_JNI = "stick_jni";

        /**
         * 终端激活时间
         */
        public static final String ACTIVATE_TIME = "activate_time";

        public static final String VUSERID = "vuserid";

        /***重试类型字段*/
        public static final String RETRY_TYPE = "retry_type";

        public static final String MAIN_LOGIN = "main_login";
    }

    /**
     * Most playback values are lower case with no separator, such as "loadingtime", but some, such
     * as "live_type" and "use_p2p", keep an underscore, so check the value rather than guess it
     * from the constant's name.
     */
    public final static class ProgramReportKeys {

        public static final String SEQ = "seq";

        public static final String CMD = "cmd";

        public static final String FULLECODE = "fullecode";

        public static final String XSERVER_IP = "xserverip";

        public static final String CLIENT_IP = "clientip";

        public static final String LIVE_TYPE = "live_type";

        public static final String LOOKBACK = "lookback";

        public static final String P2P_PLAY = "p2p_play";

        public static final String P2P_VER = "p2pver";

        public static final String PLAYER_TYPE = "playertype";

        public static final String LIVE_DELAY = "live_delay";

        public static final String PROG_ID = "progid";

        public static final String NET_TYPE = "nettype";

        public static final String SDT_FROM = "sdtfrom";

        public static final String DEV_TYPE = "devtype";

        public static final String PLAY_NO = "playno";

        public static final String DURL = "durl";

        public static final String CDN = "cdn";

        public static final String FREE_TYPE = "freetype";

        public static final String LOADING_TIME = "loadingtime";

        public static final String APP_VER = "appver";

        public static final String BLOCK_COUNT = "blockcount";

        public static final String EXTRA_INFO = "extraInfo";

        public static final String BLOCK_TIME = "blocktime";

        public static final String BIZ = "biz";

        public static final String ERROR_CODE = "errorcode";

        public static final String PLAY_TIME = "playtime";

        public static final String PRD_LENGTH = "prdlength";

        /**
         * APP_PACKAGE, like EXTRA_INFO and GUID in this group, has the same value as its
         * DeviceReportKeys namesake.
         */
        public static final String APP_PACKAGE = "app_package";

        public static final String DOWN_SPEED = "downspeed";

        //是否付费
        public static final String IS_USER_PAY = "isuserpay";

        //是否是广告
        public static final String PLAY_AD = "playad";

        /**
         * IS_PAY ("ispay") and IS_USER_PAY ("isuserpay") are separate fields, and both differ from
         * DeviceReportKeys.PAY_TYPE.
         */
        public static final String IS_PAY = "ispay";

        public static final String MAX_SPEED = "maxspeed";

        public static final String SWITCH = "switch";

        /**
         * Differs from ElraRixKeys.CONN_TIME ("cnntime" vs "conn_time").
         */
        public static final String CNN_TIME = "cnntime";

        public static final String LIVE_PID = "livepid";

        public static final String RECNN_COUNT = "recnncount";

        public static final String WX_OPENID = "wx_openid";

        public static final String GET_URL_TIME = "geturltime";

        public static final String FPLAYER_VER = "fplayerver";

        public static final String GUID = "guid";

        public static final String PROG_URL = "progurl";

        public static final String VIEW_ID = "viewid";

        /**
         * 是否使用了p2p播放
         */
        public static final String USE_P2P = "use_p2p";

        public static final String GET_SYNC_FRAME_DURATION = "get_sync_frame_duration";

        public static final String GET_STREAM_DATA_DURATION = "get_stream_data_duration";

        public static final String IQQ = "iqq";

        public static final String DSIP = "dsip";
    }
}

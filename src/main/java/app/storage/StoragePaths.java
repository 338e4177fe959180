/*
 * Builds the app's cache path table when the class loads. initPaths takes a root from
 * StorageUtils.resetCachePath and derives most directory and file paths from it by string
 * concatenation. The ol group depends on cellDir and userDataDir and is filled by initOlPaths only
 * when CommonUtils2.isLogEnabled() is true; otherwise those fields stay null until initOlPaths is
 * called. Upper-case fields mirror some of these values under other names and are reassigned
 * whenever initPaths or initOlPaths runs again, except LOTTIE_DOWNLOAD_DIR, which is fixed at
 * class load.
 */
package app.storage;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.StorageUtils;

/**
 * Constant variables for cache path.
 */
public class StoragePaths {

    // fileProvider
    public static final String fileProviderAuthority = "com.example.acmereader.lite.fileprovider";

    /**
     * These match the online log folder names that initPaths appends to rootDir, minus the
     * trailing slash.
     */
    public static final String onlineLog4VideoName = "onlinelog4video";
    public static final String onlineLog4UploadSdkName = "onlinelog4UploadSDK";
    public static final String onlineLog4AdName = "onlinelog4Ad";
    public static final String onlineLog4ChannelName = "onlinelog4Channel";

    // video cache dir，由 initPaths 在 dataDir 之后赋值
    public static String videoDir;

    public static String appName = "AcmeReader";

    public static String rootDir;              // 根目录
    public static String logDir;               // 日志目录
    public static String log4LogDir;           // log4log目录
    public static String readerDir;            // 阅读目录
    public static String syncDir;              // 同步目录
    public static String favorDir;             // 收藏目录
    public static String favorBackupDir;       // 收藏备份目录
    public static String cellDir;              // cell目录
    public static String webViewScreenShotDir; // WebView截屏图缓存目录
    public static String downloadDir;          // 下载目录
    public static String dataDir;              // 基础数据目录
    public static String newsLogDir;           // 新闻Log目录
    public static String onlineLogDir;         // 在线log目录
    public static String onlineLog4AdDir;      // 在线广告log目录
    public static String onlineLog4VideoDir;   // 在线视频log目录
    public static String onlineLog4ChannelDir; // 在线频道log目录
    public static String onlineLog4UploadSdkDir; // UploadSDK的log目录
    public static String olDir;                // ol目录
    public static String olLsFile;             // ol.ls文件
    public static String compressLogFile;      // 压缩文件
    public static String marketDir;            // market目录
    public static String shellLogDir;          // shell log目录
    public static String pushDir;              // 推送目录

    public static String channelBarSkinDir;    // 频道栏皮肤保存目录
    public static String h5DownloadDir;        // H5下载目录
    public static String userDataDir;          // 数据子目录
    public static String lottieDownloadDir;    // lottie动画下载目录
    public static String userActionTraceDir;   // 埋点数据存放目录
    public static String olDetailDir;

    public static String detailDir;            // 缓存的详情页数据
    public static String uzDir;                // uz目录
    public static String olSpecialReportDir;   // ol专题目录
    public static String gzDir;                // gz目录
    public static String tempDir;              // 临时文件目录
    public static String dolfDir;              // dolf目录
    public static String requestDir;           // 请求数据目录

    public static String read24hoursDir;       // 24小时内阅读
    public static String videoFirstFrameDir;   // 视频首帧图目录
    public static String newsMsgDir;           // 本地新闻消息目录

    public static String rssDir;               // rss目录
    public static String rssMediaDir;          // 媒体订阅目录
    public static String audioChannelDir;      // 音频频道目录
    public static String tmpFile;              // 临时文件
    public static String stampListFile;        // stamp列表文件
    public static String textMoreListFile;     // textmore列表文件
    public static String imageMoreListFile;    // imagemore列表文件
    public static String historyListFile;      // 历史列表文件
    public static String faceHistoryListFile;  // 表情历史列表文件
    public static String dooImageFile;         // doo图片文件
    public static String cardImageFile;        // 卡片图片文件
    public static String specialReportDir;     // 专题目录
    public static String roseCellImageFile;    // rosecell图片文件

    public static String spareDir;

    static {
        // Static initializers run in source order, so this fills the paths before
        // LOTTIE_DOWNLOAD_DIR below reads lottieDownloadDir. The upper-case fields declared later
        // have no initializer, so the values set here are kept.
        initPaths();
    }

    /**
     * 初始化存储路径
     */
    public static void initPaths() {
        // resetCachePath is called on every run, so a later initPaths rebuilds all derived paths
        // from whatever root it returns then.
        rootDir = StorageUtils.resetCachePath();
        ROOT_DIR = rootDir;
        BASE_DIR = rootDir;
        logDir = rootDir + "log/";
        compressLogFile = rootDir + "compressLog.zip";
        readerDir = rootDir + "reader/";
        syncDir = rootDir + "sync/";
        favorDir = rootDir + "favor/";
        favorBackupDir = rootDir + "favorBackup/";
        cellDir = rootDir + "cell/";
        downloadDir = rootDir + "download/";
        // dataDir must be set before videoDir, pushDir, tempDir and userDataDir, which are built
        // from it.
        dataDir = rootDir + "data/";
        DATA_DIR = dataDir;
        videoDir = dataDir + "video";

        newsLogDir = rootDir + "NewsLog/";
        NEWS_LOG_DIR = newsLogDir;
        onlineLogDir = rootDir + "onlinelog/";
        log4LogDir = rootDir + "log4log/";
        onlineLog4AdDir = rootDir + "onlinelog4Ad/";
        onlineLog4VideoDir = rootDir + "onlinelog4video/";
        onlineLog4ChannelDir = rootDir + "onlinelog4Channel/";
        onlineLog4UploadSdkDir = rootDir + "onlinelog4UploadSDK/";
        shellLogDir = rootDir + "shell_log/";
        userActionTraceDir = rootDir + "UserActionTrace/";

        pushDir = dataDir + "push/";
        tempDir = dataDir + "temp/";
        audioChannelDir = rootDir + "audiochannel/";

        channelBarSkinDir = rootDir + "channelBarSkin/";
        lottieDownloadDir = rootDir + "lottiedownload/";
        h5DownloadDir = rootDir + "H5Download/";

        // User data sits in a folder per device level. For example, with a root of /r/ and device
        // level 2, userDataDir is /r/data/2/ and read24hoursDir is /r/data/2/read24hours/.
        userDataDir = dataDir + DeviceConfig.getDeviceLevel() + "/";
        USER_DATA_DIR = userDataDir;
        read24hoursDir = userDataDir + "read24hours/";

        // The ol paths need cellDir and userDataDir, so initOlPaths can only run after initPaths
        // has set them; here it runs only when logging is enabled.
        if (CommonUtils2.isLogEnabled()) {
            initOlPaths();
        }
    }

    /**
     * 初始化所有存储变量(ol)
     */
    public static void initOlPaths() {
        // 更新 webViewScreenShotDir
        webViewScreenShotDir = cellDir + DeviceConfig.getDeviceLevel() + "/WebViewScreenShot/";
        olDir = userDataDir + "ol/";
        olLsFile = olDir + "ol.ls";
        uzDir = olDir + "uz/";
        gzDir = olDir + "gz/";
        olSpecialReportDir = olDir + "specialreport/";
        olDetailDir = olDir + "detail/";
        detailDir = userDataDir + "detail/";
        requestDir = userDataDir + "reqs/";
        tmpFile = userDataDir + "do/tmp";
        stampListFile = userDataDir + "do/stamp.list";
        textMoreListFile = userDataDir + "do/textmore.list";
        imageMoreListFile = userDataDir + "do/imagemore.list";
        historyListFile = userDataDir + "do/history.list";
        faceHistoryListFile = userDataDir + "do/facehistory.list";
        dooImageFile = userDataDir + "do/doo.png";
        cardImageFile = userDataDir + "uc/card.png";
        DOODLE_IMAGE_PATH = dooImageFile;
        // CAPTURE_IMAGE_PATH depends on webViewScreenShotDir, which is set at the top of this
        // method.
        CAPTURE_IMAGE_PATH = webViewScreenShotDir + "share_capture.png";
        SHARE_IMAGE_PATH = cardImageFile;
        rssDir = userDataDir + "rss/";
        rssMediaDir = rssDir + "media/";
        newsMsgDir = userDataDir + "newsmsg/";
        specialReportDir = userDataDir + "specialreport/";
        videoFirstFrameDir = rootDir + "video_first_frame/";
        marketDir = rootDir + "market/";
        // dolfDir is the one path in this method based on StorageUtils.getCachePath() rather than
        // rootDir.
        dolfDir = StorageUtils.getCachePath() + "dolf/";
        roseCellImageFile = userDataDir + "do/rosecell.jpg";
        // shareImagePath takes the rose cell image, while SHARE_IMAGE_PATH above takes the card
        // image.
        shareImagePath = roseCellImageFile;
        AppLog.verbose("Constants", "初始化存储变量 " + dataDir);
    }

    /**
     * The lottie download folder as the static block above set it.
     */
    public static final String LOTTIE_DOWNLOAD_DIR = lottieDownloadDir;

    /**
     * dataDir, userDataDir, dooImageFile, cardImageFile and roseCellImageFile as some pages name
     * them, set with them.
     */
    public static String DATA_DIR;
    public static String USER_DATA_DIR;
    public static String DOODLE_IMAGE_PATH;
    public static String SHARE_IMAGE_PATH;
    public static String shareImagePath;

    /**
     * The file a shared page capture is written to, in webViewScreenShotDir.
     */
    public static String CAPTURE_IMAGE_PATH;

    /**
     * rootDir and newsLogDir as the player, notification and log code name them, set with them.
     */
    public static String ROOT_DIR;
    public static String BASE_DIR;
    public static String NEWS_LOG_DIR;
}

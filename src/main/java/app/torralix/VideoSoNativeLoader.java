/*
 * Loads older-rule video libraries for the player SDK through test: it rejects when local loading
 * is switched off, the name is not a video library, an earlier load failed, or the configured
 * version is below minVersion. Otherwise it calls System.load on the configured directory plus the
 * name and sends a success or error event. checkVersion compares dot-separated numeric segments
 * left to right. getInstance creates the instance lazily without locking.
 */
package app.torralix;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.news.so.VideoSoConfig;
import com.tencent.news.so.VideoSoException;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.crash.BuglyManager;
import app.log.upload.UploadLog;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import player.sdk.StringPredicate;

import java.util.Properties;

/**
 * 视频点播so库加载接口的默认实现。
 * 加载前对so版本进行比较，只允许不低于当前配置的最小版本的so文件被加载;
 * 加载错误会上报bugly
 **/
public class VideoSoNativeLoader implements StringPredicate {

    /**
     * checkVersion results: -1 for a malformed or missing version, -2 when a segment of the
     * library version is below the minimum, 0 otherwise.
     */
    public static final int VERSION_INVALID = -1;
    public static final int VERSION_TOO_NEW = -2;
    public static final int VERSION_OK = 0;

    public static final String TAG = "VideoSoNativeLoader";

    public static VideoSoNativeLoader instance;
    /**
     * Minimum accepted version; debug builds replace it with the debug value from VideoSoManager.
     */
    public static String minVersion = "1.1.0";

    static {
        if (MobileUtil.isDebugMode()) {
            minVersion = VideoSoManager.getDebugMinVer();
        }
    }

    public static VideoSoNativeLoader getInstance() {
        if (instance == null) {
            instance = new VideoSoNativeLoader();
        }
        return instance;
    }

    /**
     * Once set by a failed load, test refuses every later name; nothing here resets it.
     */
    public boolean loadFailed = false;

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    @Override
    public boolean test(String name) {
        //关闭本地so加载
        if (VideoSoManager.getInstance().isDebugDisabled()) {
            return false;
        }
        if (!VideoSoManager.isSoFileName(name)) {
            UploadLog.logWarning(TAG, "is not dynamic video so, ignore");
            return false;
        }
        if (loadFailed) {
            UploadLog.logDebug(TAG, "so has been loaded error last time, do not load any more");
            return false;
        }
        VideoSoConfig config = VideoSoManager.getInstance().getConfig();
        // Any non-zero result, whether malformed or too old, rejects the load.
        if (checkVersion(config) != VERSION_OK) {
            UploadLog.logWarning(TAG, "so version check failure："
                    + "minVersion is " + minVersion
                    + ", current is " + (config == null ? "null" : config.getVersion()));
            return false;
        }
        try {
            // The path is plain string concatenation, so the directory string from getSoDir must
            // end with a separator.
            System.load(VideoSoManager.getInstance().getSoDir(config) + name);
            UploadLog.logInfoAlt(TAG, name + " load success");
            Properties properties = new PropertiesSafeWrapper();
            properties.put("so_version", config.getVersion());
            properties.put("so_name", name);
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_load_success", properties);
            return true;
        } catch (Throwable e) {
            loadFailed = true;
            UploadLog.logWarning(TAG, name + " load failure", e);
            e.printStackTrace();
            Properties properties = new PropertiesSafeWrapper();
            properties.put("so_version", config.getVersion());
            properties.put("so_name", name);
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_load_error", properties);
            String msg = "load error. name: " + name
                    + ". version: " + config.getVersion();
            BuglyManager.getInstance().reportException(new VideoSoException(msg, e));
            return false;
        }
    }

    /**
     * 检查下载的视频so版本是否符合最小版本的要求。
     * 版本格式是以点分隔的数字，至少三段，且段数需与最小版本一致。
     * 每一段依次比较，前面的段相等时才比较下一段。
     *
     * @param config 下载的so配置。
     * @return 版本发规则有问题时返回-1；新版本so比配置的最小版本低时返回-2；
     * 否则返回0，表示so版本不低于配置的最小版本。
     */
    private int checkVersion(VideoSoConfig config) {
        // An invalid config or empty minimum gives -1 before any parsing.
        if (!VideoSoManager.isConfigValid(config) || TextUtils.isEmpty(minVersion)) {
            return VERSION_INVALID;
        }
        String[] soVersion = config.getVersion().split("\\.");
        String[] minVersion = VideoSoNativeLoader.minVersion.split("\\.");
        int soVerDigitLen = soVersion.length;
        int minVerDigitLen = minVersion.length;
        if (soVerDigitLen < 3 || soVerDigitLen != minVerDigitLen) {
            return VERSION_INVALID;
        }
        // First unequal segment decides: "1.2.0" vs "1.1.0" returns 0 at segment two; "1.0.9" vs
        // "1.1.0" returns -2 there; all equal returns 0; a non-number gives -1.
        for (int i = 0; i < soVersion.length; i++) {
            int soV = StringUtils.toIntOrDefault(soVersion[i], -1);
            int minV = StringUtils.toIntOrDefault(minVersion[i], -1);
            if (minV == -1 || soV == -1) {
                return VERSION_INVALID;
            }
            if (minV > soV) {
                return VERSION_TOO_NEW;
            }
            if (minV < soV) {
                return VERSION_OK;
            }
        }
        return VERSION_OK;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }
}

/*
 * Downloads, unpacks and records the P2P native library, and exposes the recorded path, version
 * and architecture to the loader. tryLoad checks the remote switch, asks the SDK to check the
 * library when a valid install exists, and starts a download whenever no valid path is recorded. A
 * finished download goes to unzipSo, which extracts the archive asynchronously into a folder for
 * that version. On success, doInstall saves the path, version and architecture to preferences, and
 * getValidSoPath, getSoVersion and getSoArch read them back. The preferences file name and the
 * expected library file name both depend on whether the download proxy is enabled.
 */
package app.torralix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.so.DownloadInfoException;
import com.tencent.news.system.Application;

import app.common.log.Log2;
import app.crash.BuglyManager;
import app.device.ZipExtractor;
import app.download.config.DownloadManager;
import app.download.config.DownloadTask;
import app.plugin2.PluginDownloadManager;
import app.plugin2.PluginManager;
import app.player.bridge.PlayerHostImpl;
import app.prefs.AppPreferences;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import player.sdk.PlayerSdk;
import g.p.e0.videopage.VideoSwitchHelper;

import java.io.File;

/**
 * p2p so 下载 + 安装
 */
public class TorraLixManager {

    public static final String TAG = "P2PSoManager";

    // sp key
    public static final String PREFS_NAME = "live_so";
    public static final String KEY_SO_VERSION = "so_version";
    public static final String KEY_SO_ARCH = "so_arch";
    public static final String KEY_PATH_CACHE = "path_cache";
    public static final String KEY_DEBUG_DISABLE_P2P = "key_debug_disable_p2p";
    public static final String KEY_LAST_MIN_VER = "key_last_min_ver";

    public final Object lock = new Object();

    /**
     * Chosen once in the constructor. isSoFileName compares requested names against it, and
     * doInstall looks for this file inside the extracted folder.
     */
    public String soFileName;// 完整so文件名
    public PluginDownloadManager soDownloader;

    public static class TorraLixManagerHolder {
        public static TorraLixManager INSTANCE = new TorraLixManager();

        public static TorraLixManager getInstance() {
            return INSTANCE;
        }
    }

    public static void enableP2p() {
        PlayerSdk.postStartEvent();
    }

    public static void disableP2p() {
        PlayerSdk.postStopEvent();
    }

    private void clearInstallRecord() {
        SharedPreferences p = getPrefs();
        SharedPreferences.Editor e = p.edit();
        e.remove(KEY_SO_VERSION);
        e.remove(KEY_PATH_CACHE);
        AppPreferences.applyEditor(e);
    }

    /**
     * The stored flag counts only in debug mode. In other builds this method returns false
     * whatever was stored.
     */
    public static boolean isP2pDisabled() {
        return DeviceConfig.isDebugMode()
                && getPrefs().getBoolean(KEY_DEBUG_DISABLE_P2P, false);
    }

    public TorraLixManager() {
        if (PlayerHostImpl.isDownloadProxyEnabled()) {
            soFileName = "libDownloadProxy.so";
        } else {
            soFileName = "libp2pproxy.so";
        }
    }

    public static TorraLixManager getInstance() {
        return TorraLixManagerHolder.getInstance();
    }

    /**
     * With the download proxy enabled the file is "live_so_tvk", otherwise "live_so", so the two
     * modes keep separate install records.
     */
    public static SharedPreferences getPrefs() {
        String name = PREFS_NAME;
        if (PlayerHostImpl.isDownloadProxyEnabled()) {
            name += "_tvk";
        }
        return Application.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getLastMinVersion() {
        return getPrefs().getInt(KEY_LAST_MIN_VER, 0);
    }

    public static void saveLastMinVersion() {
        SharedPreferences p = getPrefs();
        SharedPreferences.Editor e = p.edit();
        e.putInt(KEY_LAST_MIN_VER, PluginManager.getMinVersion("com.tencent.news.p2p"));
        AppPreferences.applyEditor(e);
    }

    /**
     * Returns "" unless the recorded version reaches the configured minimum, a path is recorded,
     * and that path names an existing file. With nothing installed the version defaults to 0, so
     * the version check passes only when the minimum is 0 or less, and the empty path still fails
     * the next check.
     */
    public String getValidSoPath() {
        String path = getPrefs().getString(KEY_PATH_CACHE, "");
        long version = getPrefs().getLong(KEY_SO_VERSION, 0);
        boolean isVersionOk = SoUtils.isVersionAtLeast((int) version,
                PlayerHostImpl.getDownloadPackageName());
        if (!isVersionOk) {
            return "";
        }
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return "";
        }
        return path;
    }

    /**
     * doInstall stores the version as a long, and it is narrowed to int here. It is 0 when nothing
     * is installed.
     */
    public int getSoVersion() {
        return (int) getPrefs().getLong(KEY_SO_VERSION, 0);
    }

    public void tryLoad() {
        UploadLog.logDebug(TAG, "#try load p2p so");

        boolean isDownloadEnabled = VideoSwitchHelper.isP2pDownloadEnabled();
        if (!isDownloadEnabled) {
            UploadLog.logWarning(TAG, "load p2p so failure, because: unable by remote config");
            return;
        }

        int soVersion = getSoVersion();
        int expectSoArch = getSoArch();
        boolean isArchMismatch = SoUtils.isArchMismatch(PlayerHostImpl.getDownloadPackageName(),
                soVersion, expectSoArch);

        // 检查本地如果已经加载过 so 了
        boolean isSoLoaded = PlayerSdk.isDownloadProxyLoaded();
        // If the library is already loaded, only a log line is written. Otherwise the SDK check
        // runs only when the architecture matches and a valid path exists.
        if (isSoLoaded) {
            UploadLog.logDebug(TAG, "so has installed");
        } else if (!isArchMismatch && !TextUtils.isEmpty(getValidSoPath())) {
            PlayerSdk.checkDownloadProxy();
        }

        // 重新下载
        String soPath = getValidSoPath();
        // The path is read again after the check, so a missing or outdated install always leads to
        // an immediate download.
        if (StringUtils.isEmpty(soPath)) {
            download(false);
        }
    }

    /**
     * Requests the download package name, with the _64 suffix where it applies. shouldDelay
     * selects start() instead of startAsap().
     */
    public void download(boolean shouldDelay) {
        int soVersion = getSoVersion();
        int expectSoArch = getSoArch();
        if (SoUtils.isArchMismatch(PlayerHostImpl.getDownloadPackageName(),
                soVersion, expectSoArch)) {
            // The installed version is passed to setPriority. A mismatched architecture replaces
            // it with -1.
            soVersion = -1; // 强更新本地 so，使本地版本号变为负数
        }

        DownloadManager.Builder builder = new DownloadManager.Builder(
                SoUtils.withArchSuffix(PlayerHostImpl.getDownloadPackageName()), null)
                .setSilent(true)
                .setAutoDownload(true)
                .setPriority(soVersion)
                .setCallback(new DownloadManager.EmptyCallback() {

                    @Override
                    public void onDownloadSuccess(DownloadTask task) {
                        // Runs when the download manager reports success. All install work
                        // continues from the downloaded patch file.
                        unzipSo(task);
                    }
                });

        if (shouldDelay) {
            DownloadManager.create(builder).start();
        } else {
            DownloadManager.create(builder).startAsap();
        }
    }

    private void unzipSo(final DownloadTask task) {
        // Without a local file there is nothing to extract, so the problem goes to the crash
        // reporter and the install stops.
        if (task.getLocalPatch() == null) {
            Log2.e2(TAG, "downloadInfo localpatch is null");
            BuglyManager.getInstance()
                    .reportException(new DownloadInfoException("downloadInfo localpatch is null"));
            return;
        }

        final File patchFile = new File(task.getLocalPatch());

        // 创建apk解压路径
        File tempFile = SoUtils.getSoDir(task);
        // getSoDir tries to create the folder. If that failed, nothing is extracted.
        if (tempFile.exists() && tempFile.isDirectory()) {
            final File soDir = tempFile;
            ZipExtractor.unzipAsync(patchFile, soDir, new ZipExtractor.UnzipCallback() {

                @Override
                public boolean shouldUnzip(File zipFile, File outputDir) {
                    // 已经超过当前版本再解压
                    int soVersion = getSoVersion();
                    int ver = soVersion;
                    boolean isArchMismatch = SoUtils.isArchMismatch(
                            PlayerHostImpl.getDownloadPackageName(),
                            ver, getSoArch());
                    // The installed version is read again at extraction time. A package whose
                    // version is not above it is skipped, e.g. installed 12 and downloaded 12
                    // gives isOld. A mismatched recorded architecture still forces the extraction.
                    boolean isOld = task.getVersion() <= ver;
                    if (isOld && !isArchMismatch) {
                        UploadLog.logWarning(TAG, "installed version is higher than or equals with "
                                        + "remote version, ignore");
                        return false;
                    }
                    return ZipExtractor.extractSoLibs(patchFile, soDir);
                }

                @Override
                public void onSkipped() {
                    UploadLog.logWarning(TAG, "unzip apk fail");
                }

                @Override
                public void onSuccess(File dir) {
                    UploadLog.logWarning(TAG, "unzip apk success");
                    // Passes the downloaded package's version, which doInstall records as the
                    // installed version.
                    doInstall(soDir, task.getVersion());
                }

                @Override
                public void onComplete() {
                    // Removes the downloaded archive once the unzip finishes.
                    patchFile.delete();
                    UploadLog.logWarning(TAG, "unzip apk finished");
                }
            });
        } else {
            UploadLog.logWarning(TAG, "create soDir fail");
        }
    }

    private void doInstall(File soDir, int version) {
        if (soDir == null || !soDir.exists() || !soDir.isDirectory()) {
            return;
        }
        UploadLog.logDebug(TAG, "doInstall. soDir: "
                + soDir.getAbsolutePath() + ", version: " + version);

        // The expected name comes from soFileName. If the archive does not contain that file,
        // nothing is recorded and getValidSoPath keeps returning "".
        File soFile = new File(soDir.getAbsolutePath(), soFileName);
        if (!soFile.exists() || !soFile.isFile()) {
            UploadLog.logWarning(TAG, soFile.getAbsolutePath() + "is not exits or is not File");
            return;
        }
        SharedPreferences.Editor e = getPrefs().edit();
        e.putString(KEY_PATH_CACHE, soFile.getAbsolutePath());
        e.putLong(KEY_SO_VERSION, version);
        // Records the device architecture at install time. getSoArch reads it back, defaulting to
        // 32 when it is absent, and isArchMismatch compares it with the current device.
        e.putInt(KEY_SO_ARCH, SoUtils.getSystemArch());

        AppPreferences.applyEditor(e);
    }

    public boolean isSoFileName(String name) {
        return soFileName.equals(name);
    }

    public int getSoArch() {
        return getPrefs().getInt(KEY_SO_ARCH, ArchWidth.BITS_32);
    }
}

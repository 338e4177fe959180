/*
 * Manages download, install and loading of the native video player libraries, and answers the
 * player SDK's per-library "load this?" question through test. The constructor picks one set of
 * resource id, library file names and prefs type, depending on whether the download proxy is on,
 * then starts an md5 check. loadVersion reads installed version and arch from VideoSoPrefs, loads
 * what is usable and always queues a silent download. A finished download is unzipped, recorded by
 * installAndLoad and loaded through PlayerSdk. Three atomic flags carry state between these paths
 * and the SDK callback: loadFailed, loadPending and md5Checked.
 */
package app.torralix;

import com.tencent.news.so.DownloadInfoException;
import com.tencent.news.system.Application;

import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.device.ZipExtractor;
import app.player.wrapper2.DeviceCapabilityUtil;
import app.download.config.DownloadManager;
import app.download.config.DownloadManager.Builder;
import app.download.config.DownloadManager.EmptyCallback;
import app.download.config.DownloadTask;
import app.valtalio.BossReportBuilder;
import app.common.log.Log2;
import app.log.upload.UploadLog;
import app.crash.BuglyManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.task.handler.HandlerRegistry;
import app.proxy.ExternalLibraryLoader;
import app.player.bridge.PlayerHostImpl;
import player.sdk.PlayerSdk;
import player.sdk.StringPredicate;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理视频点播相关so的下载与安装，兼容新旧so规则，包括：
 * <ul>
 * <li>兼容新旧so包</li>
 * <li>新so包，时使用新so加载规则;</li>
 * <li>旧so包，则使用旧so加载规则.</li>
 * </ul>
 */
public class VideoSoManager2 implements StringPredicate {

    /**
     * Once true it stays true, because test returns before it reaches the line that sets it; after
     * that every library is refused and both install paths skip loading.
     */
    public AtomicBoolean loadFailed = new AtomicBoolean(false);
    /**
     * Set when libraries installed under the older rules are loaded; test then takes the directory
     * from getSoDirIfReady and passes FALLBACK_VERSION instead of the prefs values. installAndLoad
     * clears it.
     */
    public AtomicBoolean loadPending = new AtomicBoolean(false);
    /**
     * 文件md5是否已经校验过
     */
    public AtomicBoolean md5Checked = new AtomicBoolean(false);
    /**
     * 资源id
     */
    public String resourceId;
    /**
     * Only these file names are accepted by test; any other name gets false.
     */
    public final Set<String> libNames = new HashSet<>();
    /**
     * Chooses the key prefix in VideoSoPrefs: 1 uses "tvk_", DEFAULT_TYPE uses none, so each type
     * keeps its own dir, version and arch.
     */
    public int type;

    public static final String TAG = "VideoSoManagerNew";

    public static final int DEFAULT_TYPE = 0;

    /**
     * Only a stored version equal to this one is md5-verified; every other version is marked
     * checked at once in verifyMd5Async.
     */
    public static final int TARGET_VERSION = 58670;

    /**
     * Version handed to ExternalLibraryLoader when loadPending routes loading through the older
     * install directory.
     */
    public static final int FALLBACK_VERSION = 111;

    /**
     * The holder class is initialized on first call, so the single instance, and its constructor's
     * md5 task, are created then.
     */
    public static VideoSoManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static VideoSoManager2 INSTANCE = new VideoSoManager2();
    }

    /**
     * The branch decides the resource id, the library names test accepts and the prefs type for
     * every later call.
     */
    public VideoSoManager2() {
        // 是否在下载代理中
        boolean inDownloadProxy = PlayerHostImpl.isDownloadProxyEnabled();
        if (inDownloadProxy) {
            resourceId = "com.tencent.news.tvkplayer";
            libNames.add("libTPCore-master.so");
            type = 1;
        } else {
            resourceId = "com.tencent.news.videoso";
            libNames.add("libTxCodec_neon_news.so");
            libNames.add("libPlayerCore_neon_news.so");
            type = DEFAULT_TYPE;
        }

        // 新so包，需要进行md5校验
        verifyMd5Async();
    }

    // 其他类方法 ---------->

    public boolean isInstalled() {
        // All three must hold: stored version meets the minimum, stored arch matches the device,
        // and ExternalLibraryLoader accepts the libraries in the stored directory.
        return SoUtils.isVersionAtLeast(VideoSoPrefs.getVersion(type), SoUtils.withArchSuffix(resourceId))
            && SoUtils.isArchMatch(VideoSoPrefs.getArch(type))
            && ExternalLibraryLoader.verifyLibraries(VideoSoPrefs.getSoDir(type), libNames);
    }

    public boolean isLoadFailed() {
        return loadFailed.get();
    }

    /**
     * 静默下载视频so
     */
    public void updateSo() {
        // If the stored arch differs from the device, the version passed on becomes -1, so the
        // download is treated as a fresh install.
        int installedVer = VideoSoPrefs.getVersion(type);
        int installedArch = VideoSoPrefs.getArch(type);
        // 架构不匹配，将版本号置为-1，强制更新
        int targetVer = SoUtils.isArchMismatch(resourceId, installedVer, installedArch)
            ? -1 : installedVer;
        // The version becomes the download priority; see downloadSo.
        downloadSo(targetVer);
    }

    /**
     * 检查本地so：已安装则加载，需要更新时版本置为-1；随后下载so
     *
     * @return 本地so版本，需要更新时返回-1
     */
    public int loadVersion() {
        // The result is discarded.
        MobileUtil.isDebugMode();
        int installedVer = VideoSoPrefs.getVersion(type);
        int installedArch = VideoSoPrefs.getArch(type);
        File soDir = VideoSoPrefs.getSoDir(type);
        // An update is needed on arch mismatch or when the stored version is below the minimum,
        // e.g. a cleared prefs entry with version 0.
        boolean needUpdate = SoUtils.isArchMismatch(resourceId, installedVer, installedArch)
            || !SoUtils.isVersionAtLeast(installedVer, resourceId);
        // Three outcomes: usable install loads from the stored dir; needed update reports -1;
        // version and arch fine but isInstalled false (e.g. files missing) falls back to the
        // older-rule install.
        if (!needUpdate && isInstalled()) {
            installAndLoad(soDir, installedVer);
        } else if (needUpdate) {
            installedVer = -1;
        } else {
            loadInstalledSo();
        }
        // A download is requested in every branch, so a newer remote package can replace even a
        // working install.
        downloadSo(installedVer);
        return installedVer;
    }

    public String getInstallInfo() {
        int soId = VideoSoPrefs.getVersion(type);
        // The path part is empty when no directory is stored.
        return String.format(Locale.CHINA, "Installed version: %d, local path: %s", soId,
                VideoSoPrefs.getSoDir(type) != null ? VideoSoPrefs.getSoDir(type).getAbsolutePath() : "");
    }

    // load相关的操作 ----->

    /**
     * 判断so没有加载错误 {@link #loadFailed} 且md5校验已通过后，从安装目录加载so
     */
    @Override
    public boolean test(String soName) {
        // The SDK passes a library name; it is turned into a file name before matching libNames.
        String soFileName = SoUtils.toSoFileName(soName);
        if (!libNames.contains(soFileName)) {
            return false;
        }

        //关闭本地so加载
        if (VideoSoManager.getInstance().isDebugDisabled()) {
            return false;
        }

        Log2.d2(TAG, "try load lib: " + soFileName);

        File soDir = VideoSoPrefs.getSoDir(type);
        int ver = VideoSoPrefs.getVersion(type);

        // Checked before the pending branch, so even the older-rule path needs a stored version
        // meeting the minimum.
        if (!SoUtils.isVersionAtLeast(ver, resourceId)) {
            Log2.d2(TAG, "current version is lower than min ver, ver = " + ver);
            return false;
        }

        // Pending loads use the older-rule directory, which may be null if that install is not
        // ready.
        if (loadPending.get()) {
            soDir = VideoSoPrefs.getSoDirIfReady();
            ver = FALLBACK_VERSION;
        } else if (!isSoDirValid(soDir)) {
            return false;
        }

        if (loadFailed.get()) {
            Log2.d2(TAG, "One of the video so libs has loaded failed!");
            return false;
        }

        // md5 尚未校验通过时不加载
        if (!md5Checked.get()) {
            new BossReportBuilder("video_so_md5_check_failed_before_load_event").send();
            Log2.d2(TAG, "Md5 check尚未通过，不加载so");
            return false;
        }

        // One failed library sets loadFailed and blocks the remaining ones; a success leaves it
        // false.
        boolean res = ExternalLibraryLoader.loadLibrary(new File(soDir, soFileName), ver, VideoSoPrefs.getArch(type));
        Log2.d2(TAG, String.format(Locale.CHINA,"VideoSo 【%s】 load result 【%b】", soFileName, res));
        loadFailed.set(!res);
        return res;
    }

    /**
     * The return value of PlayerSdk.isLibLoaded is not used; synchronized keeps the install paths
     * from calling it concurrently.
     */
    private synchronized void loadLibrary() {
        PlayerSdk.isLibLoaded(Application.getInstance());
    }

    // so下载及安装 -------->

    /**
     * 旧so已安装但尚未加载时，标记 {@link #loadPending} 并触发加载
     */
    private void loadInstalledSo() {
        // Loads only when the older-rule install exists, is not yet loaded and no earlier load
        // failed; loadPending makes test use that install's directory.
        boolean isInstalled = VideoSoManager.getInstance().isSoInstalled();
        boolean isLoaded = DeviceCapabilityUtil.isSoLoaded(Application.getInstance());
        if (isInstalled && !isLoaded && !loadFailed.get()) {
            UploadLog.logDebug(TAG, "installOld: so has installed but not load, do loadLib");
            loadPending.set(true);
            loadLibrary();
        } else {
            UploadLog.logDebug(TAG, "installOld: so has installed and loaded or has been loaded error");
        }
    }

    /**
     * 安装失败 或 加载失败的处理
     */
    private void onLoadFailed() {
        // 清除已保存的so信息
        VideoSoPrefs.saveSoInfo(null, type, 0, 0);
        UploadLog.logWarning(TAG, String.format(Locale.CHINA, "视频播放器So加载失败，资源Id为：%s", SoUtils.withArchSuffix(resourceId)));
    }

    private void verifyMd5Async() {
        // So的md5一致性校验，跳过不需要md5的so
        if (VideoSoPrefs.getVersion(type) != TARGET_VERSION) {
            md5Checked.set(true);
            return;
        }

        //避免重复md5
        if (VideoSoPrefs.isMd5Checked()) {
            // A pass stored in prefs from an earlier run skips rehashing.
            md5Checked.set(true);
            return;
        }
        // Hashing runs on the network pool to keep file reads off the caller's thread.
        TaskDispatcher.runOnNetworkPool(new NamedTask() {
            @Override
            public void run() {
                File dir = VideoSoPrefs.getSoDir(type);
                // Returns without touching md5Checked, so test keeps refusing until a download and
                // unzip set it.
                if (dir == null || !dir.exists()) {
                    return;
                }
                final File libTxCodecFile = new File(dir, "libTxCodec_neon_news.so");
                final File libPlayerCoreFile = new File(dir, "libPlayerCore_neon_news.so");
                // The second file is hashed only if the first matches; both must match.
                final boolean md5Ok = checkFileMd5(libTxCodecFile, "c1c619afe74e0faf0a8aa63a9b7b033d")
                    && checkFileMd5(libPlayerCoreFile, "bdb13f111a6c48271fa654f06362533b");
                if (md5Ok) {
                    UploadLog.logInfoAlt(TAG, "Md5 check success");
                    md5Checked.set(true);
                    VideoSoPrefs.setMd5Checked(true);
                    // 校验通过，检查并加载so
                    HandlerRegistry.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            loadVersion();
                        }
                    });
                } else {
                    new BossReportBuilder("video_so_md5_exception_event").send();
                    UploadLog.logWarning(TAG, "Md5 check failed");
                    // On a mismatch both files are deleted, the flag is cleared in memory and
                    // prefs, and onLoadFailed erases the stored install so the next check
                    // downloads again.
                    FileUtils2.deleteFile(libTxCodecFile);
                    FileUtils2.deleteFile(libPlayerCoreFile);
                    md5Checked.set(false);
                    VideoSoPrefs.setMd5Checked(false);
                    onLoadFailed();
                }
            }
        });

    }

    private boolean checkFileMd5(File file, String expectedMd5) {
        // A missing file or an empty expected value counts as a mismatch rather than an error.
        if (file == null || !file.exists() || StringUtils.isEmpty(expectedMd5)) {
            return false;
        }
        String realMd5 = FileUtils2.getMd5(file.getAbsolutePath());
        UploadLog.logWarning(TAG, file.getName() + "，realMd5：" + realMd5 + ", expectedMd5: " + expectedMd5);
        // Comparison ignores case, so upper- and lower-case hex digests both match.
        return expectedMd5.equalsIgnoreCase(realMd5);
    }

    private void saveInstallInfo(File soDir, int version) {
        // Records the current device arch, which later isArchMatch and isArchMismatch checks
        // compare against.
        VideoSoPrefs.saveSoInfo(soDir, type, version, SoUtils.getSystemArch());
        UploadLog.logInfoAlt(TAG, String.format(Locale.CHINA, "视频播放器So加载成功，资源Id为：%s，版本为：%d，下载位置：%s",
                SoUtils.withArchSuffix(resourceId), version, soDir.getAbsolutePath()));
    }

    /**
     * 下载so.
     */
    private void downloadSo(final int installedVer) {
        String downloadId = SoUtils.withArchSuffix(resourceId);
        // The download id carries an arch suffix, so each arch fetches its own package.
        DownloadManager.create(new Builder(downloadId, null)
                .setPriority(installedVer)
                .setSilent(true)
                .setAutoDownload(true)
                .setCallback(new EmptyCallback() {
                    @Override
                    public void onDownloadSuccess(DownloadTask task) {
                        Log2.i2(TAG, "VideoSo downloaded");
                        // Runs only on success; other outcomes fall to EmptyCallback and nothing
                        // is installed.
                        unzipDownload(task);
                    }
                })).startAsap();
    }

    private void unzipDownload(final DownloadTask task) {
        if (task == null) {
            return;
        }
        // A finished task without a local file is reported as an exception and dropped.
        if (task.getLocalPatch() == null) {
            Log2.e2(TAG, "downloadInfo localpatch is null");
            BuglyManager.getInstance().reportException(new DownloadInfoException("downloadInfo localpatch is null"));
            return;
        }
        // 文件系统的 apk
        final File apkFile = new File(task.getLocalPatch());
        // The target directory comes from the task; unzipping is abandoned if it does not exist as
        // a directory.
        final File soDir = SoUtils.getSoDir(task);
        Log2.d2(TAG, String.format("apkFile: %s；soDir: %s", apkFile.getAbsolutePath(), soDir.getAbsolutePath()));

        if (!soDir.exists() || !soDir.isDirectory()) {
            Log2.e2(TAG, "create soDir fail");
            return;
        }
        ZipExtractor.unzipAsync(apkFile, soDir, new ZipExtractor.UnzipCallback() {
            @Override
            public boolean shouldUnzip(File zipFile, File targetDir) {
                // Extracts only on arch change or newer remote: installed 5, remote 6 extracts;
                // remote 5 or 4 logs and skips.
                int installedVer = VideoSoPrefs.getVersion(type);

                // 本地安装信息与云端版本比较
                // 1.架构变更, 2.版本变更
                if (SoUtils.isArchMismatch(resourceId, installedVer, VideoSoPrefs.getArch(type))
                    || task.getRemoteVersion() > installedVer) {
                    return ZipExtractor.extractSoLibs(apkFile, soDir);
                } else {
                    Log2.e2(TAG, String.format(Locale.CHINA, "installed version: %d is higher than remote version %d", installedVer, task.getRemoteVersion()));
                    return false;
                }
            }

            @Override
            public void onComplete() {
                // The downloaded archive is deleted once the unzip attempt ends.
                apkFile.delete();
            }

            @Override
            public void onSuccess(File dir) {
                Log2.e2(TAG, "unzip apk success");
                // Freshly extracted files count as verified, so test may load them without the md5
                // pass.
                md5Checked.set(true);
                // The remote version is stored as the installed version.
                installAndLoad(soDir, task.getRemoteVersion());
            }

            @Override
            public void onSkipped() {
                Log2.e2(TAG, "unzip apk fail");
            }
        });
    }

    /**
     * 下载好的so文件安装
     */
    private void installAndLoad(final File soDir, final int installedVer) {
        // An invalid directory clears stored info through onLoadFailed and stops here.
        if (!isSoDirValid(soDir)) {
            return;
        }
        // Prefs are written before loading so test reads the new directory and version.
        saveInstallInfo(soDir, installedVer);
        //判断so是否已经加载
        if (!DeviceCapabilityUtil.isSoLoaded(Application.getInstance()) && !loadFailed.get()) {
            UploadLog.logDebug(TAG, " so has installed but not load, do loadLib");
            // Cleared so test uses the new directory instead of the older-rule one.
            loadPending.set(false);
            loadLibrary();
        } else {
            UploadLog.logDebug(TAG, " so has installed and loaded or has been loaded error");
        }
    }

    private boolean isSoDirValid(File soDir) {
        // Null, missing or non-directory paths all count as failed installs and erase the saved
        // info.
        if (null == soDir || !soDir.exists() || !soDir.isDirectory()) {
            Log2.e2(TAG, "so file is not exits or is not File");
            onLoadFailed();
            return false;
        }
        return true;
    }
}

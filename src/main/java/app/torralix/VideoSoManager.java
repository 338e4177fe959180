/*
 * Downloads, verifies, unpacks and records the native video player libraries, kept as one lazily
 * created shared instance. fetchConfig asks the server for a config, or installs a local debug
 * archive when the debug switch is on. onHttpRecvOK checks the reply and calls download when the
 * fetched version is newer than the installed one. A successful download is checked by MD5 and
 * passed to install, which extracts the libraries into a per-MD5 private directory and then saves
 * the config as the installed one. The in-memory config and the "video_so" preferences file hold
 * shared state across these steps.
 */
package app.torralix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.so.VideoSoConfig;
import com.tencent.news.so.VideoSoException;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.utils.FileMd5Exception;
import com.tencent.renews.network.base.command.HttpCode;

import app.storage.StoragePaths;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.util.ResourceLoader;
import app.netutil.StringUtils;
import app.device.ZipExtractor;
import app.valtalio.CommonParams;
import app.crash.BuglyManager;
import app.prefs.AppPreferences;
import app.log.upload.UploadLog;
import app.thread.TaskDispatcher;
import app.news.request.NewsRequestFactory;
import app.autodownload.DownloadManager;
import app.download.install.ApkFileUtils;
import download.model.DownloadRequest;
import download.listener.DownloadStateListener;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;

/**
 * Registered as the HTTP callback for its own config request, so each callback outcome also clears
 * the in-flight flag.
 */
public class VideoSoManager implements HttpCallback{

    public static final String TAG = "VideoSoManager";
    public static final String DIR_NAME = "video_so";

    public static final String KEY_REMOTE_CONFIG = "key_remote_config";
    public static final String KEY_LOCAL_CONFIG = "key_local_config";
    public static final String KEY_SHOW_PLAYER_TYPE = "key_show_player_type";

    public static final String KEY_DEBUG_MIN_VER = "key_debug_min_ver";
    public static final String KEY_USE_LOCAL_DEBUG = "key_use_local_debug";
    public static final String KEY_DEBUG_DISABLE = "key_debug_disable";
    public static final String KEY_LAST_MIN_VER = "key_last_min_ver";

    /**
     * The preferences are opened with MODE_MULTI_PROCESS, so other processes of the app read the
     * same installed and remote configs.
     */
    public static final String PREFS_NAME = "video_so";

    // min version
    public static final String MIN_VER = "1.1.0";

    /**
     * compareVersion returns this for empty or malformed input; being negative, it never counts as
     * newer in needsUpdate.
     */
    public static final int INVALID_VERSION = -2;
    public static final int VERSION_PARTS = 3;

    public static final int RESULT_EQUAL = 0;
    public static final int RESULT_GREATER = 1;
    public static final int RESULT_LESS = -1;
    /**
     * Downloaded archives are stored here under names built from their MD5 (see getSoPath).
     */
    public static final String SO_DIR = StoragePaths.ROOT_DIR + "so/";
    public static final String DEBUG_SO_DIR = StoragePaths.ROOT_DIR + "so/debug";
    /**
     * Resolved once at class load from the app-private directory; each installed version gets its
     * own subfolder named by MD5.
     */
    public static final String INSTALL_DIR = Application.getInstance().getDir(DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
    /**
     * These are the libraries an archive must contain; extraction keeps only entries with these
     * names, and installation fails unless that many were accepted.
     */
    public static Set<String> SO_FILE_NAMES = new HashSet<>();
    public VideoSoNativeLoader soState;
    public VideoSoConfig config;

    static {
        SO_FILE_NAMES.add("libTxCodec_neon_news.so");
        SO_FILE_NAMES.add("libPlayerCore_neon_news.so");
    }

    public boolean allowMobileDownload = false;
    /**
     * Reset at the start of every extraction and raised by the entry filter for each accepted
     * library.
     */
    public int zipEntryCount;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile VideoSoManager instance;
    /**
     * Set while a config request is in flight, so fetchConfig starts at most one request at a
     * time.
     */
    public AtomicBoolean fetching = new AtomicBoolean(false);
    public VideoSoManager() {
        loadConfig();
        soState = VideoSoNativeLoader.getInstance();
    }

    public static boolean isShowPlayerType() {
        return getInstance().getPrefs().getBoolean(KEY_SHOW_PLAYER_TYPE, false);
    }

    /**
     * Set by the extractor's error callback so installFromZip can fail once extraction returns.
     */
    public boolean unzipError =false;
    /**
     * Synchronized because zipEntryCount and unzipError are instance fields shared with the
     * extractor callbacks, and two installs at once would mix their counts. On any failure the
     * whole per-MD5 install directory is deleted, so a half-built folder is never left for
     * isSoInstalled to find.
     */
    private synchronized boolean installFromZip(final VideoSoConfig config) {
        // A local debug config points its url at a file on disk; a downloaded one is read from the
        // cache path derived from its MD5. Both are copied into the install directory under the
        // name DIR_NAME.
        boolean ret = FileUtils2.copyFile(config.isLocal ? config.getUrl() : getSoPath(config.getMd5()) ,getSoDir(config) + DIR_NAME);
        if (!ret) {
            UploadLog.logWarning(TAG, " copy zip error");

            Properties properties = new PropertiesSafeWrapper();
            properties.put("error_type", "copy_error");
            properties.put("so_version", config.getVersion());
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_install_error", properties);

            FileUtils2.deleteFile(new File(getSoDir(config)), false);
            return false;
        }
        File f = new File(getSoDir(config) + DIR_NAME);
        // The copy is verified again against the config MD5, so a file changed between download
        // and install is rejected.
        if (!f.exists() || !checkMd5(config.getMd5(), f)) {
            UploadLog.logWarning(TAG, " verify zip error");

            Properties properties = new PropertiesSafeWrapper();
            properties.put("error_type", "verify_error");
            properties.put("so_version", config.getVersion());
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_install_error", properties);

            FileUtils2.deleteFile(new File(getSoDir(config)), false);
            return false;
        }
        try {
            // Counters must be cleared before extracting, since earlier installs leave their
            // values behind.
            zipEntryCount = 0;
            unzipError =false;
            ZipExtractor.extractZip(f, getSoDir(config), new ZipExtractor.ZipExtractFilter() {
                @Override
                public boolean needsExtract(ZipEntry run, String name) throws FileMd5Exception {
                    return true;
                }

                @Override
                public String getTargetPath(ResourceLoader helper, ZipEntry e) {
                    return null;
                }

                @Override
                public boolean accept(ResourceLoader helper, ZipEntry ze) {
                    UploadLog.logDebug(TAG, " try unzip: " + ZipExtractor.checkFileName(ze.getName()));
                    // Only the file name part of the entry is checked against the required set;
                    // other entries are rejected and not counted.
                    boolean accept = getSoFileNames().contains(ZipExtractor.checkFileName(ze.getName()));
                    if (accept) {
                        getAndIncrementZipCount(VideoSoManager.this);
                    }
                    return accept;
                }

                @Override
                public boolean onError(ResourceLoader helper, ZipEntry ze, Exception ex) {
                    UploadLog.logWarning(TAG, " unzip: " + ZipExtractor.checkFileName(ze.getName()) + " error: " + ex.getMessage());
                    setUnzipError(VideoSoManager.this, true);

                    Properties props = new PropertiesSafeWrapper();
                    props.put("error_type", "unzip_error");
                    props.put("so_name", ZipExtractor.checkFileName(ze.getName()));
                    props.put("so_version", config.getVersion());
                    CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_install_error", props);

                    return true;
                }
            });
        } catch (IOException e) {
            UploadLog.logWarning(TAG, " install error: " + e.getMessage());

            Properties properties = new PropertiesSafeWrapper();
            properties.put("error_type", "unzip_error");
            properties.put("so_version", config.getVersion());
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_install_error", properties);

            String errorMessage = "unzip error. version: " + config.getVersion();
            BuglyManager.getInstance().reportException(new VideoSoException(errorMessage, e));

            FileUtils2.deleteFile(new File(getSoDir(config)), false);
            return false;
        }
        // Any entry error aborts the install even if extraction itself returned normally.
        if (unzipError) {
            FileUtils2.deleteFile(new File(getSoDir(config)), false);
            return false;
        }
        // With the two required names, an archive holding only libTxCodec_neon_news.so gives a
        // count of 1, which is less than 2, so the install fails.
        if (zipEntryCount < getSoFileNames().size()) {
            UploadLog.logWarning(TAG, " zip file error");

            Properties properties = new PropertiesSafeWrapper();
            properties.put("error_type", "zip_file_error");
            properties.put("so_version", config.getVersion());
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_install_error", properties);

            FileUtils2.deleteFile(new File(getSoDir(config)), false);
            return false;
        }
        UploadLog.logDebug(TAG, " install so success");
        // After a full install only the copied archive is removed; the extracted libraries stay.
        FileUtils2.deleteFile(new File(getSoDir(config) + DIR_NAME), true);
        return true;
    }

    /**
     * The download callback verifies the file at this path, and installFromZip copies it from
     * here.
     */
    public static String getSoPath(String md5) {
        return SO_DIR + DIR_NAME + "_" + md5;
    }
    public static String getTempPath(String md5) {
        return SO_DIR + DIR_NAME + "_" + md5 + ".tmp";
    }
    /**
     * Starts at most one download task for the config; nothing is installed here, the listener
     * does that after an MD5 check.
     */
    private void download(final VideoSoConfig config) {
        UploadLog.logDebug(TAG, "#download");

        // Returns without downloading when mobile download is off and NetStatusUtils.isRoaming()
        // returns false.
        if (!allowMobileDownload && !NetStatusUtils.isRoaming()) {
            UploadLog.logDebug(TAG, " do not download, because can not download in 4G and current network is not wifi");
            return;
        }
        DownloadRequest info = ApkFileUtils.buildTaskInfo(config.getUrl(),config.getMd5());
        // addTask returning false is logged as an existing task, so only the first call reports
        // the download event.
        if (DownloadManager.getInstance().addTask(info, new DownloadStateListener() {
                    @Override
                    public void downloadStateChanged(String id, int state, long p, long total) {
                        // In the branch logged as success, the file at getSoPath is checked
                        // against the config MD5, and only a match goes on to install; a mismatch
                        // is reported and the file is left uninstalled.
                        if (state == 772) {
                            UploadLog.logDebug(TAG, " download success");
                            if (verifySo(VideoSoManager.this,config.getMd5(), new File(VideoSoManager.getSoPath(config.md5)))) {

                                Properties properties = new PropertiesSafeWrapper();
                                properties.put("so_version", config.getVersion());
                                properties.put("error_code", 1);
                                CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_download_success", properties);

                                Properties and = new PropertiesSafeWrapper();
                                and.put("so_version", config.getVersion());
                                and.put("error_code", 1);
                                CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_download_error", and);

                                // md5 pass
                                doInstall(VideoSoManager.this, config);
                            } else {
                                Properties properties = new PropertiesSafeWrapper();
                                properties.put("so_version", config.getVersion());
                                properties.put("error_type", "verify_error");
                                properties.put("error_code", 41);
                                CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_download_error", properties);
                            }
                        } else if (776 == state) {
                            UploadLog.logDebug(TAG, " download error");

                            Properties properties = new PropertiesSafeWrapper();
                            properties.put("so_version", config.getVersion());
                            properties.put("error_type", "download_error");
                            properties.put("error_code", info.getResultCode());
                            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_download_error", properties);

                        } else if (770 == state) {
                            UploadLog.logDebug(TAG, "download cancel");
                            Properties properties = new PropertiesSafeWrapper();
                            properties.put("so_version", config.getVersion());
                            properties.put("error_type", "download_cancel");
                            properties.put("error_code", 2);// 2 为错误码直接说明是被取消
                            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_download_error", properties);
                        }
                    }
            } )) {// first download
            UploadLog.logDebug(TAG, " first download");


            Properties p = new PropertiesSafeWrapper();
            p.put("so_version", config.getVersion());
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_download", p);
        } else {
            UploadLog.logDebug(TAG, " download task exist, ignore");
        }
    }

    /**
     * Local debug archives are used only in debug builds and only when the preference switch is
     * on.
     */
    private boolean isUseLocalDebug() {
        return DeviceConfig.isDebugMode() && getInstance().getPrefs().getBoolean(KEY_USE_LOCAL_DEBUG, false);
    }

    public static boolean verifySo(VideoSoManager manager, String md5, File file) {
        return manager.checkMd5(md5, file);
    }

    /**
     * Keyed by MD5, so two configs with the same MD5 share one folder and different versions never
     * overwrite each other's files.
     */
    public String getSoDir(VideoSoConfig config) {
        return INSTALL_DIR + config.getMd5() + File.separator;
    }

    /**
     * An empty MD5 or a null file always fails; otherwise the file's computed MD5 must equal the
     * expected one exactly.
     */
    private boolean checkMd5(String md5, File file) {
        return !TextUtils.isEmpty(md5) && file != null && md5.equals(FileUtils2.computeMd5(file.getAbsolutePath()));
    }

    public static String describeConfig(VideoSoConfig config) {
        if (config == null) {
            return "null";
        }
        return "[ " + config.getVersion() + " | " + config.getUrl() + " | " + config.getMd5() +" ]";
    }

    public static Set getSoFileNames() {
        return SO_FILE_NAMES;
    }

    /**
     * Does nothing until a config with an MD5 is loaded, because the cache path is derived from
     * it.
     */
    private void deleteDownloadCache() {
        UploadLog.logDebug(TAG, " try delete download cache");

        if (config != null && !TextUtils.isEmpty(config.md5)) {
            FileUtils2.deleteFile(new File(getSoPath(config.md5)), true);
        }
    }

    public static void doInstall(VideoSoManager manager, VideoSoConfig config) {
        manager.install(config);
    }

    public static String getDebugMinVer() {
        return getInstance().getPrefs().getString(KEY_DEBUG_MIN_VER, MIN_VER);
    }

    /**
     * Builds a config from the archive in the debug folder, with its own computed MD5 as the
     * expected value, so the MD5 checks in installFromZip pass for whatever file is there. It
     * returns true once install is attempted, even if the install itself fails.
     */
    private boolean loadDebugConfig() {
        File localSo = new File(DEBUG_SO_DIR, DIR_NAME);
        if (!localSo.exists()) {
            return false;
        }
        String md5 = FileUtils2.computeMd5(localSo.getAbsolutePath());
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        VideoSoConfig cfg = new VideoSoConfig();
        cfg.md5 = md5;
        cfg.url = localSo.getAbsolutePath();
        cfg.isLocal = true;
        cfg.version = MIN_VER; // local debug so is treated as min version
        install(cfg);
        return true;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static VideoSoManager getInstance() {
        if (instance == null) {
            synchronized (VideoSoManager.class) {
                if (instance == null) {
                    instance = new VideoSoManager();
                }
            }
        }
        return instance;
    }

    /**
     * A valid config counts as an update when nothing is installed, or when its version is newer.
     * For example, fetched "1.2.0" against installed "1.1.9" compares as greater, so it is an
     * update; an installed config without a version gives INVALID_VERSION, so it is not.
     */
    private boolean needsUpdate(VideoSoConfig config) {
        if (!isConfigValid(config)) {
            return false;
        }
        if (!isSoInstalled()) {
            return true;
        }
        String oldVer = "";
        VideoSoConfig old = getConfig();
        if (old != null) {
            oldVer = old.getVersion();
        }
        return compareVersion(config.getVersion(), oldVer) > 0;
    }

    private SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * When the stored minimum version differs from MIN_VER, the saved installed config is removed
     * and MIN_VER is recorded, so an install saved under an older minimum is no longer used.
     */
    private VideoSoConfig readLocalConfig() {
        // check min ver changed
        String lastMinVer = getPrefs().getString(KEY_LAST_MIN_VER, "");
        if (!MIN_VER.equals(lastMinVer)) {
            UploadLog.logDebug(TAG, "min ver changed, remove local config");
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.remove(KEY_LOCAL_CONFIG);
            editor.putString(KEY_LAST_MIN_VER, MIN_VER);
            AppPreferences.applyEditor(editor);
        }

        String json = getPrefs().getString(KEY_LOCAL_CONFIG, "");
        VideoSoConfig config;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            config = GsonProvider.getFullGson().fromJson(json, VideoSoConfig.class);
            return config;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private void loadInstalledConfig() {
        config = readLocalConfig();
        logConfig(config, "load installed config: ");
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
        fetching.set(false);
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String s) {
        fetching.set(false);
    }

    /**
     * Only replies tagged as the video config request are handled. A missing, wrong-typed or
     * incomplete config is reported as a fetch error, and a valid but not newer one is ignored.
     */
    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object data) {
        fetching.set(false);
        if (httpRequest != null && httpRequest.getTag() != null && httpRequest.getTag().equals(HttpTagDispatch.HttpTag.GET_VIDEO_SO_CONFIG)) {
            if (data != null && data instanceof VideoSoConfig) {
                final VideoSoConfig config = (VideoSoConfig) data;
                logConfig(config, " fetched config: ");
                if (isConfigValid(config)) {
                    if (needsUpdate(config)) {
                        UploadLog.logDebug(TAG, " so has update, try download");
                        // The remote config is stored before the download starts, so it is kept
                        // even if the download never completes.
                        saveRemoteConfig(config);
                        download(config);
                    } else {
                        UploadLog.logDebug(TAG, " so has not update, do not download");
                    }
                } else {
                    CommonParams.reportEventNoPropsForced(Application.getInstance(),"boss_video_so_fetch_config_error");
                }
            } else {
                CommonParams.reportEventNoPropsForced(Application.getInstance(),"boss_video_so_fetch_config_error");
            }
        }
    }

    /**
     * In debug mode, a present local archive replaces the network fetch; otherwise the
     * compare-and-set lets only one request run until a callback clears the flag.
     */
    public void fetchConfig() {
        UploadLog.logDebug(TAG, "#fetchConfig");

        if (isUseLocalDebug()) {
            if (loadDebugConfig()) {
                return;
            }
        }
        if (fetching.compareAndSet(false, true)) {
            String channel = DeviceConfig.getAppChannel();
            TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().getVideoSo(channel), this);
        } else {
            UploadLog.logDebug(TAG, " in fetching, ignore this request");
        }
    }

    /**
     * Reads from preferences lazily and caches the result; it stays null while nothing valid is
     * stored.
     */
    public VideoSoConfig getConfig() {
        if (config == null) {
            config = readLocalConfig();
        }
        return config;
    }

    public String getRemoteConfigString() {
        return getPrefs().getString(KEY_REMOTE_CONFIG, "");
    }

    /**
     * get so loader state,see @{VideoSoNativeLoader}
     * @return VideoSoNativeLoader
     */
    public VideoSoNativeLoader getSoState() {
        return soState;
    }

    public void loadConfig() {
        loadInstalledConfig();
    }

    /**
     * Needs a valid current config and every required library file present in that config's
     * install folder.
     */
    public boolean isSoInstalled() {
        if (!isConfigValid(config)) {
            return false;
        }
        for (String name : SO_FILE_NAMES) {
            if (!new File(getSoDir(config) + name).exists()) {
                return false;
            }
        }
        return true;
    }

    public boolean isSoReady() {
        return !soState.isLoadFailed();
    }

    /**
     * An invalid config is dropped before any event is reported or file is touched.
     */
    private void install(final VideoSoConfig config) {
        UploadLog.logDebug(TAG, "#install");
        if (!isConfigValid(config)) {
            UploadLog.logDebug(TAG, " install error, because config illegal");
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("so_version", config.getVersion());
        CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_install", properties);
        if (installFromZip(config)) {
            Properties suc = new PropertiesSafeWrapper();
            suc.put("so_version", config.getVersion());
            CommonParams.reportEventForced(Application.getInstance(), "boss_video_so_install_success", suc);
            // The config is saved only after a full install, so a failed install keeps the
            // previous installed config in place.
            saveLocalConfig(config);
        }
    }

    private void saveRemoteConfig(VideoSoConfig config) {
        if (config == null) {
            return;
        }
        logConfig(config, "save remote config: ");
        String json = GsonProvider.getFullGson().toJson(config);
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(KEY_REMOTE_CONFIG, json);
        AppPreferences.applyEditor(editor);
    }

    /**
     * Updates the in-memory config as well as preferences, so isSoInstalled and needsUpdate see
     * the new install at once.
     */
    private void saveLocalConfig(VideoSoConfig config) {
        if (config == null) {
            return;
        }
        logConfig(config, "save install config: ");
        String json = GsonProvider.getFullGson().toJson(config);
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(KEY_LOCAL_CONFIG, json);
        AppPreferences.applyEditor(editor);
        this.config = config;
    }
    /**
     * Post-increment: it returns the count before the increase.
     */
    public static int getAndIncrementZipCount(VideoSoManager manager) {
        return manager.zipEntryCount++;
    }

    public static void saveDebugMinVer(String ver) {
        SharedPreferences.Editor editor = getInstance().getPrefs().edit();
        editor.putString(KEY_DEBUG_MIN_VER, ver);
        AppPreferences.applyEditor(editor);
    }

    public static boolean setUnzipError(VideoSoManager manager, boolean unzipError) {
        manager.unzipError = unzipError;
        return unzipError;
    }

    /**
     * A config needs a non-empty version, url and MD5; any one missing makes it invalid everywhere
     * it is checked.
     */
    public static boolean isConfigValid(VideoSoConfig config) {
        return config != null && !TextUtils.isEmpty(config.getVersion()) && !TextUtils.isEmpty(config.getUrl()) &&!TextUtils.isEmpty(config.getMd5());
    }

    /**
     * Returns RESULT_GREATER when ver1 is newer. For example, "1.2.0" against "1.1.5": the first
     * parts are equal and 2 is greater than 1, so it returns 1.
     */
    public static int compareVersion(String ver1, String ver2) {
        if (TextUtils.isEmpty(ver1) || TextUtils.isEmpty(ver2)) {
            return INVALID_VERSION;
        }

        String[] parts1 = ver1.split("\\.");
        String[] parts2 = ver2.split("\\.");

        // Both strings must have exactly three dot-separated parts; "1.2" against "1.2.0" gives
        // INVALID_VERSION.
        if (parts1.length != VERSION_PARTS ||  (parts1.length != parts2.length)) {
            return INVALID_VERSION;
        }
        for (int i = 0; i < parts1.length; ++i) {
            int part1 = StringUtils.parseIntOrDefault(parts1[i], -1);
            int part2 = StringUtils.parseIntOrDefault(parts2[i], -1);
            // A part that does not parse as an integer makes the whole comparison invalid, not
            // just that part.
            if (part2 == -1 || part1 == -1) {
                return INVALID_VERSION;
            }
            if (part2 > part1) {
                return RESULT_LESS;
            } else if (part2 < part1) {
                return RESULT_GREATER;
            }
        }
        return RESULT_EQUAL;
    }

    /**
     * Configs are logged only in debug mode, at warning level.
     */
    public static void logConfig(VideoSoConfig config, String prefix) {
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logWarning(TAG, prefix + describeConfig(config));
        }
    }

    public static boolean isSoFileName(String name) {
        return SO_FILE_NAMES.contains(name);
    }

    public void setAllowMobileDownload(boolean allow) {
        allowMobileDownload = allow;
    }

    /**
     * The disable switch takes effect only in debug builds; in release builds this always returns
     * false.
     */
    public boolean isDebugDisabled() {
        return DeviceConfig.isDebugMode() && getPrefs().getBoolean(KEY_DEBUG_DISABLE, false);
    }

}

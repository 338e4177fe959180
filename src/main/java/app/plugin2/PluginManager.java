/*
 * Keeps a registry of plugin configurations keyed by package name. It merges four sources: the
 * JSON map saved in shared preferences, a bundled asset file, remote diffs passed to
 * applyRemoteConfigs, and, in debug builds only, APK files found in a fixed external directory.
 * The constructor runs the loading steps in a fixed order, and the singleton holder builds one
 * instance that later callers share through packageConfigs. Most changes end in savePackages,
 * which writes the whole map back to one preferences key. Static helpers handle per-package
 * minimum versions, with debug overrides, and queue plugin files for deletion at the next start.
 */
package app.plugin2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.dynamicload.internal.ApkFileConfig;
import com.tencent.news.dynamicload.internal.AssetPluginConfig;
import com.tencent.news.dynamicload.internal.MinVerException;
import com.tencent.news.dynamicload.internal.PackageConfig;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.device.DeviceUtils2;
import app.valtalio.CommonParams;
import app.crash.BuglyManager;
import app.channel2.ChannelCellHelper;
import app.log.upload.UploadLog;
import tips.toast.TipsToast2;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginManager {

    public static final String PLUGIN_CONFIG_TAG = "PluginConfig";

    public static final String PREFS_NAME = "sp_plugin_package";
    /**
     * Holds the whole map as JSON; savePackages writes it, loadPackagesFromPrefs reads it, and
     * clearPackagesCache overwrites it with an empty string.
     */
    public static final String KEY_PACKAGES = "sp_packages";
    public static final String KEY_REMOTE_VERSION = "sp_remote_version";
    /**
     * Entries are created on demand by package name. getPackageConfigs returns this same instance,
     * and some methods lock on this while others read and write it without locking.
     */
    public Map<String, PackageConfig> packageConfigs = new HashMap<>();

    /**
     * Set of paths queued by scheduleFileDeletion, consumed once by deleteStaleFiles when the next
     * instance is constructed.
     */
    public static final String KEY_DELETE_FILES = "sp_key_delete_files";

    public static final int STATE_ENABLED = 1;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_INVALID = -1;

    public static final String ASSET_CONFIG_PATH = "plugin/plugin.dat";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ASSET = 1;
    public static final int TYPE_REMOTE = 2;
    public static final int TYPE_LOCAL = 3;
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Scanned only when DeviceConfig.isDebugMode() is true.
     */
    @SuppressLint("SdCardPath")
    public static final String PLUGIN_DIR = "/sdcard/TencentNewsLite/plugin/";
    /**
     * Built-in minimum apkVersion per package, compared against remote configs in
     * updateRemoteConfig.
     */
    public static final Map<String, Integer> MIN_VERSIONS = new HashMap<>();
    /**
     * Debug-only values read from preferences; getMinVersion consults these before MIN_VERSIONS.
     */
    public static final Map<String, Integer> OVERRIDE_MIN_VERSIONS = new HashMap<>();

    static {
        // The static block comes after both map declarations, so the maps exist when it runs. In
        // debug mode it reads preferences during class loading, so the Application instance must
        // already be available then.
        initMinVersions();
        if (DeviceConfig.isDebugMode()) {
            // debug 版本自定义最小版本号
            loadOverrideMinVersions();
        }
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which is on the first getInstance
         * call. The field is public and not final.
         */
        public static PluginManager INSTANCE = new PluginManager();

        public static PluginManager getInstance() {
            return INSTANCE;
        }
    }

    public static PluginManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The order matters. Installed configs are filled from the persisted base config before
     * loadAssetConfig replaces or clears base configs. Debug configs from external storage are
     * applied after the asset step has added or removed entries.
     */
    public PluginManager() {
        // 读取已保存的配置
        loadPackagesFromPrefs();
        // 用 asset 或线上配置补全已安装配置
        prepareInstalledConfigs();
        // 加载 asset 里的配置
        loadAssetConfig();
        // 加载sdcard的配置
        loadSdcardPlugins();
        // 删除待删除的文件
        deleteStaleFiles();
    }

    /**
     * Parses only while the map is empty. Any exception clears the map, so an unparsable stored
     * value starts from no saved packages.
     */
    private synchronized void loadPackagesFromPrefs() {
        if (packageConfigs.isEmpty()) {
            SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String json = prefs.getString(KEY_PACKAGES, null);
            if (json != null) {
                try {
                    Type newsDescType = new TypeToken<Map<String, PackageConfig>>() {}.getType();
                    Map<String, PackageConfig> savedPackages = GsonProvider.getFullGson().fromJson(json, newsDescType);
                    packageConfigs.putAll(savedPackages);
                } catch (Exception e) {
                    packageConfigs.clear();
                }
            }
        }
    }

    /**
     * For each entry without an installed config, this copies from the base config when its
     * envirment is non-empty, otherwise from the remote config under the same condition. Entries
     * with neither stay null. The map is saved even when nothing changed.
     */
    private void prepareInstalledConfigs() {
        for (PackageConfig config : packageConfigs.values()) {
            if (config.mInstalledConfig == null) {
                if (config.mBaseConfig != null && !TextUtils.isEmpty(config.mBaseConfig.envirment)) {
                    config.mInstalledConfig = new ApkFileConfig();
                    copyConfigFields(config.mInstalledConfig, config.mBaseConfig);
                } else if (config.mRemoteConfig != null && !TextUtils.isEmpty(config.mRemoteConfig.envirment)) {
                    config.mInstalledConfig = new ApkFileConfig();
                    copyConfigFields(config.mInstalledConfig, config.mRemoteConfig);
                }
            }
        }
        savePackages();
    }

    // 读取 asset 里的插件配置
    private synchronized void loadAssetConfig() {
        // readAssetConfig returns null on any read or parse failure, and then nothing is changed
        // or saved.
        AssetPluginConfig assetPluginConfig = readAssetConfig();
        if (assetPluginConfig != null) {
            ApkFileConfig[] plugins = assetPluginConfig.assetConfig;
            if (plugins != null) {
                this.refreshPackageConfigs(plugins);
            }
            String[] deprecatedPkgs = assetPluginConfig.deprecated;
            if (deprecatedPkgs != null) {
                removeDeprecated(deprecatedPkgs);
            }

            // 保存配置
            savePackages();
        }
    }

    /**
     * Works in two passes. The first pass collects every name in the list, including invalid
     * entries, and clears mBaseConfig for packages not named. Example: stored {a, b} and asset
     * list [a, c]: b keeps its entry but loses its base config, and c is created. If a's entry is
     * invalid, a keeps its old base config.
     */
    private void refreshPackageConfigs(@NonNull ApkFileConfig[] newList) {
        Set<String> newPackageNames = new HashSet<>();
        for (ApkFileConfig config : newList) {
            newPackageNames.add(config.packageName);
        }
        for (PackageConfig packageConfig : packageConfigs.values()) {
            if (!newPackageNames.contains(packageConfig.mPackageName)) {
                packageConfig.mBaseConfig = null;
            }
        }
        for (ApkFileConfig apkFile : newList) {
            if (!isValidConfig(apkFile)) {
                continue;
            }
            String packageName = apkFile.packageName;
            PackageConfig config;
            if (packageConfigs.containsKey(packageName)) {
                config = packageConfigs.get(packageName);
            } else {
                config = new PackageConfig(packageName);
                packageConfigs.put(packageName, config);
            }

            config.setBaseConfig(apkFile);
        }
    }

    private boolean isValidConfig(ApkFileConfig config) {
        return PackageConfig.isConfigValid(config);
    }

    private void loadSdcardPlugins() {
        // Debug builds only; an empty or null scan changes nothing.
        if (DeviceConfig.isDebugMode()) {
            ApkFileConfig[] localConfigs = scanSdcardConfigs();
            if (localConfigs != null && localConfigs.length != 0) {
                applyLocalConfigs(localConfigs);
            }
        }
    }

    private ApkFileConfig[] scanSdcardConfigs() {
        File pluginDir = new File(PLUGIN_DIR);
        // Returns null when the directory is missing, when no .apk file exists, or when listFiles
        // fails and returns null.
        if (pluginDir.exists() && pluginDir.isDirectory()) {
            File[] apks = pluginDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().endsWith(".apk");
                }
            });
            if (apks == null || apks.length == 0) {
                return null;
            }

            ApkFileConfig[] result = new ApkFileConfig[apks.length];
            int idx = 0;
            for (File f : apks) {
                // Filled in order, so the array has no null slots.
                result[idx++] = buildConfigFromFile(f);
            }

            return result;
        }
        return null;
    }

    /**
     * Local configs are not validated, and savePackages is not called here. setDebugConfig is
     * applied to an existing or newly created entry.
     */
    private void applyLocalConfigs(ApkFileConfig[] localPlugins) {
        for (ApkFileConfig plugin : localPlugins) {
            String packageName = plugin.packageName;
            PackageConfig config = packageConfigs.get(packageName);
            if (config == null) {
                config = new PackageConfig(packageName);
                packageConfigs.put(packageName, config);
            }

            config.setDebugConfig(plugin);
        }
    }

    /**
     * Captures the queued set in a final local, then deletes each path on the IO pool after the
     * key has already been cleared here. Passing null to putStringSet removes the key, and this
     * runs even when nothing was queued.
     */
    private void deleteStaleFiles() {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 删除无效地址的插件
        final Set<String> deleteFiles = prefs.getStringSet(KEY_DELETE_FILES, null);
        if (deleteFiles != null) {
            TaskDispatcher.runOnIoPool(new NamedTask() {
                @Override
                public void run() {
                    for (String localPath : deleteFiles) {
                        FileUtil.deleteFile(new File(localPath), true);
                    }
                }
            });
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(KEY_DELETE_FILES, null);
        editor.apply();
    }

    private AssetPluginConfig readAssetConfig() {
        try {
            String json = FileUtil.readAssetFile(ASSET_CONFIG_PATH);
            return GsonProvider.getFullGson().fromJson(json, AssetPluginConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 until saveRemoteVersion has run, or after resetToAssets has cleared the file.
     */
    public long getRemoteVersion() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_REMOTE_VERSION, 0);
    }

    private void saveRemoteVersion(long remoteVersion) {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_REMOTE_VERSION, remoteVersion);
        editor.apply();
    }

    public Map<String, PackageConfig> getPackageConfigs() {
        return packageConfigs;
    }

    /**
     * Uses PackageConfig.isAnyAvailable, which is separate from the mAvailable flag read by
     * isPackageAvailable.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageConfig config = packageConfigs.get(packagename);

        if (config == null) {
            return false;
        }

        return config.isAnyAvailable();
    }

    /**
     * Clears each config's contents before removing it from the map. Names not in the map are
     * skipped.
     */
    private void removeDeprecated(@NonNull String[] deprecatedPkgs) {
        synchronized (this) {
            for (String packageName : deprecatedPkgs) {
                PackageConfig config = packageConfigs.get(packageName);
                if (config != null) {
                    config.clearConfigs();
                    packageConfigs.remove(packageName);
                }
            }
        }
    }

    /**
     * SD卡上插件的配置文件
     */
    private ApkFileConfig buildConfigFromFile(File f) {
        // Sets the package name by removing every ".apk" from the file name, so "x.apk" becomes
        // "x". local is a file-scheme URI, and md5 is computed from the whole file on the calling
        // thread.
        ApkFileConfig config = new ApkFileConfig();
        config.forceOat = 1;
        config.local = Scheme.FILE.wrap(f.getAbsolutePath());
        config.packageName = f.getName().replace(".apk", "");
        config.apkSize = f.length();
        config.target = DeviceConfig.getDeviceLevel();
        config.md5 = FileUtil.getFileMd5(f.getAbsolutePath());
        config.debug = true;
        return config;
    }

    /**
     * The version is saved before any entry is processed, even for an empty diff. Example: an
     * unchanged entry whose remote APK is not available gives modified false, then
     * isRemoteAvailable false sets it to true, and checkAndDownload runs. An invalid entry for a
     * package not in the map is skipped. Each updateRemoteConfig call saves the whole map.
     */
    public void applyRemoteConfigs(@NonNull ApkFileConfig[] diff, long version) {
        synchronized (this) {
            saveRemoteVersion(version);
            for (ApkFileConfig config : diff) {
                boolean modified = updateRemoteConfig(config);
                String packageName = config.packageName;
                PackageConfig packageConfig = packageConfigs.get(packageName);
                if (packageConfig == null) {
                    continue;
                }
                if (!modified && !packageConfig.isRemoteAvailable()) {
                    modified = true;
                }
                if (modified) {
                    ApkManager.getInstance().checkAndDownload(packageConfig);
                }
            }
        }
    }

    /**
     * A version below the minimum is only reported through an event and an exception, and the
     * config is still merged. Example: sports at apkVersion 56000 against 56200 is reported, then
     * stored. For a new package the config is assigned directly, and hasNew skips
     * config.updateRemoteConfig. Invalid configs return false but still trigger a save.
     */
    public boolean updateRemoteConfig(@NonNull ApkFileConfig remoteConfig) {
        boolean modified = false;
        if (isValidConfig(remoteConfig)) {
            String packageName = remoteConfig.packageName;

            // 检查最小版本号
            if (remoteConfig.apkVersion < getMinVersion(packageName)) {
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("packageName", packageName);
                properties.put("apkVer", remoteConfig.apkVersion);
                properties.put("minVer", getMinVersion(packageName));
                properties.put("svnVer", remoteConfig.svnversion);
                properties.put("configType", "remote");
                CommonParams.reportEventForced(Application.getInstance(), "boss_plugin_min_version_error", properties);
                BuglyManager.getInstance().reportException(new MinVerException(properties));
            }

            boolean hasNew = false;
            PackageConfig config;
            if (packageConfigs.containsKey(packageName)) {
                config = packageConfigs.get(packageName);
            } else {
                config = new PackageConfig(packageName);
                config.mRemoteConfig = remoteConfig;
                packageConfigs.put(packageName, config);
                hasNew = true;
            }

            if (hasNew || config.updateRemoteConfig(remoteConfig)) {
                modified = true;
            }
        }

        savePackages();

        return modified;
    }

    /**
     * Expects the map to already hold an entry for this package. It copies into the existing
     * installed config or a new one, and does not save.
     */
    public void setInstalledConfig(ApkFileConfig installFile) {
        if (installFile == null || TextUtils.isEmpty(installFile.packageName)) {
            return;
        }

        PackageConfig packageConfig = packageConfigs.get(installFile.packageName);
        if (packageConfig.mInstalledConfig == null) {
            packageConfig.mInstalledConfig = new ApkFileConfig();
        }
        copyConfigFields(packageConfig.mInstalledConfig, installFile);
    }

    /**
     * Copies only the eleven fields listed. Others, such as error, debug, target and load, keep
     * their previous values in dst.
     */
    private void copyConfigFields(ApkFileConfig dst, ApkFileConfig src) {
        if (dst == null || src == null) {
            return;
        }
        dst.packageName = src.packageName;
        dst.md5 = src.md5;
        dst.remote = src.remote;
        dst.apkSize = src.apkSize;
        dst.svnversion = src.svnversion;
        dst.apkVersion = src.apkVersion;
        dst.local = src.local;
        dst.envirment = src.envirment;
        dst.downloadFlag = src.downloadFlag;
        dst.autoDownload = src.autoDownload;
        dst.forceOat = src.forceOat;
    }

    public static void isKeepAlive(ApkFileConfig plugin) {
        // Delegates directly to loadPlugin.
        PluginManager.loadPlugin(plugin);
    }

    public static void loadPlugin(ApkFileConfig plugin) {
        // Does nothing for null. The file behind a file-scheme local URI is deleted now. The
        // envirment path is deleted now when load is 0, otherwise it is queued for the next start.
        if (plugin != null) {
            // 删除本地 apk 文件
            if (Scheme.ofUri(plugin.local) == Scheme.FILE) {
                FileUtil.deleteFileByPath(Scheme.FILE.crop(plugin.local));
            }
            if (plugin.envirment != null) {
                if (plugin.load == 0) {
                    FileUtil.deleteFileByPath(plugin.envirment);
                } else {
                    scheduleFileDeletion(plugin.envirment);
                }
            }
        }
    }

    // 安排在一个时机删除此文件
    public static void scheduleFileDeletion(String path) {
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // The stored set is copied before adding because the set returned by getStringSet must not
        // be modified in place. Adding an existing path leaves the set unchanged.
        Set<String> toDelete = prefs.getStringSet(KEY_DELETE_FILES, null);
        if (toDelete != null) {
            toDelete = new HashSet<>(toDelete);
        } else {
            toDelete = new HashSet<>();
        }
        toDelete.add(path);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(KEY_DELETE_FILES, toDelete);
        editor.apply();
    }

    public static void loadPluginAsync(final ApkFileConfig plugin) {
        // Runs loadPlugin's file deletions on the IO pool instead of the calling thread.
        TaskDispatcher.runOnIoPool(new NamedTask() {
            @Override
            public void run() {
                PluginManager.isKeepAlive(plugin);
            }
        });
    }

    /**
     * Returns null for any channel not matched. The sports channel is matched through
     * ChannelCellHelper rather than by a literal id.
     */
    public static String resolvePackageName(String channelId) {
        String packageName = null;
        if ("news_news_reading".equals(channelId)) {
            packageName = "com.qqreader.qqnews";
        } else if (ChannelCellHelper.isSportsChannel(channelId)) {
            packageName = "com.tencent.news.sports";
        } else if ("news_news_auto".equals(channelId)) {
            packageName = "com.tencent.news.car";
        } else if ("news_news_msh".equals(channelId)) {
            packageName = "com.tencent.news.minsheng";
        } else if ("news_news_finance".equals(channelId)) {
            packageName = "com.tencent.news.vertical.portfolio";
        } else if ("news_news_ac".equals(channelId)) {
            packageName = "com.tencent.news.comic";
        }
        return packageName;
    }

    public synchronized boolean isPackageAvailable(String packageName) {
        // Unknown packages return false; otherwise this returns the mAvailable flag set by
        // setAvailablePackages.
        PackageConfig config = packageConfigs.get(packageName);
        if (config != null) {
            return config.mAvailable;
        }
        return false;
    }

    public synchronized void setAvailablePackages(List<String> packages) {
        // Example: map {a, b} and list [a] gives a false and b true. Names in the list that are
        // not in the map are ignored.
        for (Map.Entry<String, PackageConfig> entry : packageConfigs.entrySet()) {
            String packageName = entry.getKey();
            PackageConfig config = entry.getValue();
            if (packages.contains(packageName)) {
                config.mAvailable = false;
            } else {
                config.mAvailable = true;
            }
        }
    }

    public synchronized void resetToAssets() {
        // Clears the whole preferences file synchronously, including the saved map, remote
        // version, deletion queue and min-version overrides. The in-memory map is untouched, so
        // the next savePackages writes it back.
        UploadLog.logDebug("Plugin", "reset all plugin to assets");
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public synchronized void savePackages() {
        // Serializes every entry under KEY_PACKAGES; apply writes asynchronously.
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Type jsonType = new TypeToken<Map<String, PackageConfig>>() {}.getType();
        editor.putString(KEY_PACKAGES, GsonProvider.getFullGson().toJson(packageConfigs, jsonType));
        editor.apply();
    }

    @WorkerThread
    public void markPluginError(ApkFileConfig plugin) {
        // The error flag is set on the passed object, so it is saved only when that object is held
        // by an entry in packageConfigs.
        loadPlugin(plugin);
        plugin.error = true;
        savePackages();
    }

    private long getKeepTime() {
        // Reads a separate preferences file, defaulting to 0.
        return Application.getInstance().getSharedPreferences("sp_keep_config", Activity.MODE_PRIVATE).getLong("sp_plugin_keep", 0);
    }

    public boolean isKeepAliveNow() {
        // True only while the stored millisecond timestamp is later than now. The default 0 gives
        // false.
        return getKeepTime() > System.currentTimeMillis();
    }

    // 各插件的最低版本号
    public static void initMinVersions() {
        // Twelve packages; getMinVersion returns 0 for any other name.
        MIN_VERSIONS.put("com.tencent.news.sports", 56200);
        MIN_VERSIONS.put("com.tencent.news.minsheng", 55390);
        MIN_VERSIONS.put("com.tencent.news.car", 55570);
        MIN_VERSIONS.put("com.tencent.news.vertical.portfolio", 55390);
        MIN_VERSIONS.put("com.qqreader.qqnews", 55390);
        MIN_VERSIONS.put("com.tencent.news.voiceinput", 54650);
        MIN_VERSIONS.put("com.tencent.news.comic", 55570);
        MIN_VERSIONS.put("com.tencent.news.emoji", 55000);
        MIN_VERSIONS.put("com.tencent.news.p2p", 56171);
        MIN_VERSIONS.put("com.tencent.news.httpproxy", 56270);
        MIN_VERSIONS.put("com.tencent.news.gallator", 423);
        MIN_VERSIONS.put("com.tencent.tmassistant", 56670);
    }

    public static void loadOverrideMinVersions() {
        // Covers nine of the twelve built-in packages; p2p, httpproxy and gallator are not
        // overridden. Each read falls back to the built-in value, and all nine names have one.
        SharedPreferences preferences = Application.getInstance()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        OVERRIDE_MIN_VERSIONS.put("com.qqreader.qqnews", readMinVersion(preferences, "com.qqreader.qqnews"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.news.sports", readMinVersion(preferences, "com.tencent.news.sports"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.news.car", readMinVersion(preferences, "com.tencent.news.car"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.news.vertical.portfolio", readMinVersion(preferences, "com.tencent.news.vertical.portfolio"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.news.minsheng", readMinVersion(preferences, "com.tencent.news.minsheng"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.news.voiceinput", readMinVersion(preferences, "com.tencent.news.voiceinput"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.news.comic", readMinVersion(preferences, "com.tencent.news.comic"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.news.emoji", readMinVersion(preferences, "com.tencent.news.emoji"));
        OVERRIDE_MIN_VERSIONS.put("com.tencent.tmassistant", readMinVersion(preferences, "com.tencent.tmassistant"));
    }

    public static int getMinVersion(String pkgName) {
        // Example: in debug mode, p2p has no override, so MIN_VERSIONS gives 56171. An unknown
        // name yields 0, so the check in updateRemoteConfig never fires for non-negative versions.
        // In debug mode without dynamic ids, a toast is also shown.
        if (TextUtils.isEmpty(pkgName)) {
            return 0;
        }

        Integer minVer;
        if (DeviceConfig.isDebugMode()) {
            minVer = OVERRIDE_MIN_VERSIONS.get(pkgName);
            if (minVer == null) {
                minVer = MIN_VERSIONS.get(pkgName);
            }
        } else {
            minVer = MIN_VERSIONS.get(pkgName);
        }
        if (DeviceConfig.isDebugMode() && !DeviceUtils2.isDynamicIdEnabled() && minVer == null) {
            TipsToast2.getInstance().showToast("" + pkgName + " 没有配置最低版本号！", Toast.LENGTH_LONG);
        }

        return minVer == null ? 0 : minVer;
    }

    public static int readMinVersion(SharedPreferences prefs, String pkgName) {
        // The key is the package name plus "_min_ver"; the default is unboxed from MIN_VERSIONS.
        return prefs.getInt(pkgName + "_min_ver", MIN_VERSIONS.get(pkgName));
    }

    public static void clearPackagesCache() {
        // Writes an empty string instead of removing the key. The next loadPackagesFromPrefs sees
        // a non-null value and parses it, and any failure there leaves the map empty. commit
        // writes synchronously.
        SharedPreferences preferences = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PACKAGES, "");
        editor.commit();
    }

    public static void resetMinVersionPrefs() {
        // 写入各插件当前设置的最低版本
        SharedPreferences prefs = Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Writes the current override for each of the nine packages. A package with no override
        // gets 0, which readMinVersion then returns instead of the built-in value on the next
        // debug start.
        SharedPreferences.Editor editor = prefs.edit();
        writeMinVersion(editor, "com.qqreader.qqnews");
        writeMinVersion(editor, "com.tencent.news.sports");
        writeMinVersion(editor, "com.tencent.news.car");
        writeMinVersion(editor, "com.tencent.news.vertical.portfolio");
        writeMinVersion(editor, "com.tencent.news.minsheng");
        writeMinVersion(editor, "com.tencent.news.voiceinput");
        writeMinVersion(editor, "com.tencent.news.comic");
        writeMinVersion(editor, "com.tencent.news.emoji");
        writeMinVersion(editor, "com.tencent.tmassistant");
        editor.commit();
    }

    public static void writeMinVersion(SharedPreferences.Editor editor, String pkgName) {
        // Writes 0 when no override is set for pkgName.
        editor.putInt(pkgName + "_min_ver", OVERRIDE_MIN_VERSIONS.get(pkgName) == null ? 0 : OVERRIDE_MIN_VERSIONS.get(pkgName));
    }

    public static void setMinVersionOverride(String packageName, int version) {
        // Changes memory only; resetMinVersionPrefs persists it.
        OVERRIDE_MIN_VERSIONS.put(packageName, version);
    }

    /**
     * The packages the remote config closes are the ones left available (setAvailablePackages).
     */
    public synchronized void refreshPackageConfigs(List<String> packages) {
        // Same behaviour as setAvailablePackages: listed packages become unavailable and all
        // others available.
        setAvailablePackages(packages);
    }
}

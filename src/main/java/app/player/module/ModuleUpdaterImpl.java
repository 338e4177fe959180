/*
 * Serves as a FileStore over native player modules in one of two modes. With a fetcher, modules
 * are registered by name and URL through writeText. init then builds a ModuleUpdateMgr for each
 * one under version-specific cache and temp directories and records each module's installed
 * TVKModuleInfo. With a preset path, init only marks the store ready, and libraries are looked up
 * under that path. readText and readTextAs answer version and library-path queries. Both take the
 * shared lock and refuse to answer before init.
 */
package app.player.module;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.moduleupdate.TVKModuleInfo;

import androidx.annotation.NonNull;

import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import app.download.config.Logger2;

import media.player.config.PlayerVersion;

import tvk.monet.loader.ConfigAccessor;
import tvk.monet.loader.FileStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleUpdaterImpl implements FileStore {
    public static final String LOG_TAG = "TPModuleU[TVKModuleUpdaterImpl]";
    /**
     * Module name to download URL; only entries present when init runs get a manager.
     */
    public Map<String, String> moduleUrls = new ConcurrentHashMap();
    /**
     * Filled by init and later by first-install callbacks; every value stored here is non-null.
     */
    public Map<String, TVKModuleInfo> moduleInfos = new ConcurrentHashMap();
    public static final int STATE_NOT_INITED = 0;
    public static final int STATE_INITED = 1;
    public int initState = STATE_NOT_INITED;
    public Context context;
    /**
     * Guards initState, the directory fields and moduleInfos across init, the update callbacks and
     * the read methods.
     */
    public final Object lock = new Object();
    public final ConfigAccessor fetcher;
    public final String cpuArch;
    public String cacheDir;
    public String tempDir;
    /**
     * Non-empty only in preset mode; it then wins over cacheDir in readTextAs and makes init skip
     * all downloads.
     */
    public final String presetPath;
    
    public ModuleUpdaterImpl(Context context, ConfigAccessor fetcher) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        presetPath = null;
        this.context = context.getApplicationContext();
        this.cpuArch = getCpuArch();
        Logger2.info(LOG_TAG, "cpu arch:" + this.cpuArch);
        // These are roots; init appends the player version, so each player version uses its own
        // subfolder.
        this.cacheDir = this.context.getCacheDir() + File.separator + "TencentVideoSdk";
        this.tempDir = this.context.getCacheDir() + File.separator + "TencentVideoSdkTemp";
        // Without a fetcher, a ModuleUpdateHelper is built over the same moduleUrls map that
        // writeText fills.
        if (fetcher == null) {
            this.fetcher = new ModuleUpdateHelper(this.context, this.moduleUrls);
        } else {
            this.fetcher = fetcher;
        }
    }

    /**
     * Preset mode has no fetcher and no cache or temp directory, so init performs no cleanup or
     * update.
     */
    public ModuleUpdaterImpl(Context context, @NonNull String path) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        this.presetPath = FileUtils2.normalizePath(path);
        this.fetcher = null;
        this.context = context.getApplicationContext();
        this.cpuArch = getCpuArch();
        Logger2.info(LOG_TAG, "cpu arch:" + this.cpuArch);
        this.cacheDir = null;
        this.tempDir = null;
    }
    
    /**
     * Maps DeviceInfo's CPU type to an ABI folder name. Types 0 and below fall to the default and
     * get armeabi-v7a, while types above 7 get arm64-v8a, so 9 becomes arm64-v8a.
     */
    public static String getCpuArch() {
        int cpuType = DeviceInfo.getCpuType();
        Logger2.info(LOG_TAG, "getCpuArch, cpu arch:" + cpuType);
        String cpuArch;
        switch (cpuType) {
            case 0:
            default:
                if (cpuType > 7) {
                    cpuArch = "arm64-v8a";
                } else {
                    cpuArch = "armeabi-v7a";
                }
                break;
            case 1:
                cpuArch = "x86";
                break;
            case 2:
                cpuArch = "mips";
                break;
            case 3:
            case 4:
            case 5:
                cpuArch = "armeabi";
                break;
            case 6:
                cpuArch = "armeabi-v7a";
                break;
            case 7:
                cpuArch = "arm64-v8a";
        }
        Logger2.info(LOG_TAG, "cpu arch:" + cpuArch);
        return cpuArch;
    }
    
    /**
     * Rejects empty arguments; a repeated module name replaces the earlier URL.
     */
    @Override
    public void writeText(@NonNull String moduleName, @NonNull String url) 
            throws IllegalArgumentException {
        if (android.text.TextUtils.isEmpty(moduleName) || android.text.TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("moduleName:" + moduleName + ", moduleUrl:" + url);
        }
        this.moduleUrls.put(moduleName, url);
    }

    /**
     * Only the first call in fetcher mode does real work; later calls find initState set and
     * return. In preset mode every call just sets initState.
     */
    @Override
    public void init() {
        Logger2.info(LOG_TAG, "TVKModuleUpdaterImpl init.");
        synchronized (this.lock) {
            String versionName;
            versionName = PlayerVersion.getVersionName();
            // Cleanup must run before the version is appended below, since it checks root/version
            // under the bare root.
            if (this.initState == STATE_NOT_INITED && !android.text.TextUtils.isEmpty(this.cacheDir)) {
                this.cleanCacheDir(versionName);
            }
            if (this.initState == STATE_NOT_INITED && !android.text.TextUtils.isEmpty(this.tempDir)) {
                this.cleanTempDir(versionName);
            }
            if (!android.text.TextUtils.isEmpty(this.presetPath)) {
                this.initState = STATE_INITED;
                return;
            }
            if (this.initState != STATE_NOT_INITED) {
                return;
            }
            this.initState = STATE_INITED;
            // Example: with versionName 1.2.3, the module foo uses cacheDir/1.2.3/foo as its
            // library directory and tempDir/1.2.3/foo as its staging directory.
            this.cacheDir = this.cacheDir + File.separator + versionName;
            this.tempDir = this.tempDir + File.separator + versionName;
            Iterator iterator = this.moduleUrls.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> e = (Entry) iterator.next();
                String moduleName = (String) e.getKey();
                String cacheModuleDir = this.cacheDir + File.separator + moduleName;
                String tempModuleDir = this.tempDir + File.separator + moduleName;
                TVKModuleInfo moduleInfo = null;
                try {
                    // Construction failures such as directory errors are caught below, so one bad
                    // module does not stop the others.
                    ModuleUpdateMgr mgr = new ModuleUpdateMgr(new ModuleUpdateMgr.UpdateListener() {
                        public void onModuleUpdated(String moduleName, TVKModuleInfo moduleInfo) {
                            // init holds this lock for its whole loop, so a callback waits until
                            // init returns and its info then replaces the placeholder stored
                            // below.
                            synchronized(ModuleUpdaterImpl.this.lock) {
                                ModuleUpdaterImpl.this.moduleInfos.put(moduleName, moduleInfo);
                            }
                        }
                    }, cacheModuleDir, tempModuleDir, moduleName, ModuleUpdaterImpl.this.fetcher);
                    mgr.update(ModuleUpdaterImpl.this.cpuArch);
                    moduleInfo = mgr.getCurrentInfo();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

                Logger2.info(LOG_TAG, "init:" + moduleName + (moduleInfo != null 
                        ? moduleInfo.toString() : "module info is null."));
                // A module with no installed info gets an empty TVKModuleInfo instead of null,
                // which the map cannot hold.
                this.moduleInfos.put(moduleName, moduleInfo == null
                        ? new TVKModuleInfo() : moduleInfo);
            }
        }
    }
    
    /**
     * Returns the recorded version string for a module after init.
     */
    @Override
    public String readText(String moduleName) throws FileNotFoundException, 
            IllegalStateException {
        Object version;
        synchronized(this.lock) {
            if (this.initState == STATE_NOT_INITED) {
                throw new IllegalStateException("not init.");
            }
            TVKModuleInfo info = this.moduleInfos.get(moduleName);
            // Throws FileNotFoundException for an unknown module and for a placeholder whose
            // version is empty.
            if (info == null || android.text.TextUtils.isEmpty(info.getVersion())) {
                throw new FileNotFoundException(moduleName);
            }
            Logger2.info(LOG_TAG, "getModuleVersion, moduleName:" 
                    + moduleName + ",module info:" + info.toString());
            version = info.getVersion();
        }
        return (String) version;
    }
    
    /**
     * libName picks the module directory and moduleName builds the file name, so libName foo and
     * moduleName bar look for libbar.so under base/foo.
     */
    @Override
    public String readTextAs(String libName, String moduleName) 
            throws FileNotFoundException, IllegalStateException {
        Object result;
        synchronized(this.lock) {
            if (this.initState == STATE_NOT_INITED) {
                throw new IllegalStateException("not init.");
            }
            String fullName = "lib" + moduleName + ".so";
            // In fetcher mode cacheDir already carries the version suffix added by init.
            String modulePath = (!android.text.TextUtils.isEmpty(this.presetPath)
                    ? this.presetPath : this.cacheDir) + File.separator + libName;
            File moduleDir = new File(modulePath);
            String libPath = FileUtils2.findLibPath(fullName, this.cpuArch, moduleDir);
            // An empty lookup result is logged as a warning and returned as it is, not turned into
            // an exception.
            if (android.text.TextUtils.isEmpty(libPath)) {
                Logger2.warn(LOG_TAG, "getModulePath, moduleName:" 
                        + libName + ", libName:" + moduleName + ", libPath:" 
                        + libPath);
                result = libPath;
                return (String) result;
            }
            Logger2.info(LOG_TAG, "getModulePath, moduleName:" 
                    + libName + ", libName:" + moduleName + ", libPath:" 
                    + libPath);
            result = libPath;
        }
        return (String) result;
    }
    
    /**
     * If no folder exists for the running player version, the whole root is deleted, which clears
     * data left by other player versions; an existing version folder keeps everything.
     */
    private void cleanCacheDir(String version) {
        String versionDir = this.cacheDir + File.separator + version;
        if (!new File(versionDir).exists()) {
            FileUtils2.deleteRecursive(new File(this.cacheDir));
        }
    }
    
    private void cleanTempDir(String version) {
        String versionDir = this.tempDir + File.separator + version;
        if (!new File(versionDir).exists()) {
            FileUtils2.deleteRecursive(new File(this.tempDir));
        }
    }
}

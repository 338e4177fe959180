/*
 * Supplies the native-library loader handed to the ThumbPlayer module system. For a requested
 * library, it works out which update module owns it, asks EngineHolder for that module's updated
 * version and file path, and then loads either the bundled library through System.loadLibrary or
 * the updated file through System.load. The static map links library-name fragments to module
 * names and is read by every loader created here. mapTpModuleName turns a module name back into an
 * identifier that gates loading.
 */
package player.factory;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.thumbplayer.api.ITPModuleLoader;

import androidx.annotation.NonNull;

import media.player.config.SdkConfigHelper;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import tvk.monet.loader.EngineHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public final class ModuleLoadHelper {

    public static final String MODULE_TP_CORE = "TPCore";

    public static final String LIB_TP_CORE_TVIDEO = "TPCore-tvideo";

    public static final String LIB_DOWNLOAD_PROXY = "DownloadProxy";

    public static final String MODULE_DOWNLOAD_PROXY = "DownloadProxy";

    public static final String LIB_CKEYGENERATOR = "ckeygenerator";

    public static final String MODULE_CKEYGENERATOR = "ckeygenerator";

    public static final String LIB_CKGUARD = "ckguard";

    public static final String MODULE_CKGUARD = "ckguard";

    /**
     * Keys are matched as substrings of the requested library name. HashMap iteration order is
     * unspecified, so a name containing two keys may resolve to either module.
     */
    public static final Map<String, String> LIB_TO_MODULE_MAP = new HashMap<>();

    public static final String LOG_TAG = "TPModuleU[TVKModuleLoadHelper]";

    // Maps a fragment of the library name to the name of its update module.
    static {
        LIB_TO_MODULE_MAP.put(LIB_DOWNLOAD_PROXY, MODULE_DOWNLOAD_PROXY);
        LIB_TO_MODULE_MAP.put(LIB_TP_CORE_TVIDEO, MODULE_TP_CORE);
        LIB_TO_MODULE_MAP.put(LIB_CKEYGENERATOR, MODULE_CKEYGENERATOR);
        LIB_TO_MODULE_MAP.put(LIB_CKGUARD, MODULE_CKGUARD);
    }

    public static Map<String, String> getLibToModuleMap() {
        return LIB_TO_MODULE_MAP;
    }

    public static void loadLibraryFromPath(String path) throws Throwable {
        loadLibraryFile(path);
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static void loadLibraryFile(String libPath) throws Throwable {
        // A null or empty path is rejected before the file system is touched.
        if (TextUtils.isEmpty(libPath)) {
            throw new IllegalArgumentException("libName:" + libPath);
        }
        File file = new File(libPath);
        // Missing paths and directories are both reported as FileNotFoundException before
        // System.load is attempted.
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException();
        }
        try {
            // System.load takes the full path of the file, unlike System.loadLibrary, which takes
            // a bare library name.
            System.load(libPath);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the library constant for DownloadProxy, ckeygenerator and ckguard, and the module
     * name itself for TPCore. Any other name yields null, and a null argument throws
     * NullPointerException.
     */
    public static String mapTpModuleName(String module) {
        String moduleId = null;
        if (module.equals(MODULE_DOWNLOAD_PROXY)) {
            moduleId = LIB_DOWNLOAD_PROXY;
        } else if (module.equals(MODULE_TP_CORE)) {
            moduleId = MODULE_TP_CORE;
        } else if (module.equals(MODULE_CKEYGENERATOR)) {
            moduleId = LIB_CKEYGENERATOR;
        } else if (module.equals(MODULE_CKGUARD)) {
            moduleId = LIB_CKGUARD;
        }
        return moduleId;
    }

    public static String toTpModuleName(String moduleName) {
        return mapTpModuleName(moduleName);
    }

    // Loads the updated library from the update cache when it is newer than the bundled one.
    public static ITPModuleLoader createModuleLoader() {
        // Each call builds a new loader with no fields of its own; all shared data comes from the
        // static map and EngineHolder.
        ITPModuleLoader iModuleLoader = new ITPModuleLoader() {
            @Override
            public void loadLibrary(@NonNull String libName, @NonNull String version) throws Throwable {
                Logger2.info(LOG_TAG, "getModuleLoader, libName:" + libName);
                if (TextUtils.isEmpty(libName)) {
                    throw new IllegalArgumentException();
                }
                String moduleName = null;
                for (Map.Entry<String, String> entry : ModuleLoadHelper.getLibToModuleMap().entrySet()) {
                    // The first matching entry wins; for example, libName "TPCore-tvideo" contains
                    // the key "TPCore-tvideo" and resolves to module "TPCore".
                    if (libName.contains(entry.getKey())) {
                        moduleName = entry.getValue();
                        break;
                    }
                }
                Logger2.info(LOG_TAG, "getModuleLoader, moduleName:" + moduleName);
                if (TextUtils.isEmpty(moduleName)) {
                    throw new FileNotFoundException(libName);
                }
                // The mapped name is only checked for emptiness and logged; the EngineHolder
                // lookups below still use moduleName.
                String tpModuleName = ModuleLoadHelper.toTpModuleName(moduleName);
                Logger2.info(LOG_TAG, "getModuleLoader, tp module name:" + tpModuleName);
                if (TextUtils.isEmpty(tpModuleName)) {
                    throw new FileNotFoundException(libName);
                }
                Logger2.info(LOG_TAG, "getModuleLoader, apk so version:" + version);
                String updateSoVer = null;
                try {
                    // Any exception here is logged and leaves updateSoVer null, which the branches
                    // below treat as having no update.
                    updateSoVer = EngineHolder.getInstance(
                            SdkConfigHelper.getAppContext()).getModuleVersion(moduleName);
                } catch (Exception e) {
                    Logger2.warn(LOG_TAG, "getModuleVersion, moduleName:" + moduleName
                                    + ", libName:" + libName);
                }
                Logger2.info(LOG_TAG, "getModuleLoader, updatelib cache so version:" + updateSoVer);

                String path = null;
                try {
                    // Only FileNotFoundException is caught here, leaving path null; other
                    // exceptions propagate to the caller of loadLibrary.
                    path = EngineHolder.getInstance(SdkConfigHelper.getAppContext())
                            .getModulePath(moduleName, libName);
                } catch (FileNotFoundException e) {
                    Logger2.warn(LOG_TAG, "getModulePath, the library not found, moduleName:"
                                    + moduleName + ", libName:" + libName);
                }

                Logger2.info(LOG_TAG, "getModuleLoader, updatelib cache so path:" + path);
                if (TextUtils.isEmpty(version) || version.contains("0.0.0.0")) {
                    if (!(TextUtils.isEmpty(updateSoVer) || updateSoVer.contains("0.0.0.0"))) {
                        // This branch has no fallback: an empty path or a load failure throws out
                        // of loadLibrary.
                        ModuleLoadHelper.loadLibraryFromPath(path);
                        Logger2.info(LOG_TAG, "load path library:" + libName
                                + " success.");
                    } else {
                        System.loadLibrary(libName);
                        Logger2.info(LOG_TAG, "load original library:"
                                + libName + " success.");
                    }
                } else if (TextUtils.isEmpty(updateSoVer) || updateSoVer.contains("0.0.0.0")) {
                    System.loadLibrary(libName);
                    Logger2.info(LOG_TAG, "load original library:" + libName
                            + " success.");
                } else {
                    Logger2.info(LOG_TAG, "version compare:" + version
                            + ", updateSoVer:" + updateSoVer);
                    // A result of zero or more keeps the bundled library; only a negative result
                    // tries the update file.
                    if (FileUtils2.compareVersion(version, updateSoVer) >= 0) {
                        System.loadLibrary(libName);
                        Logger2.info(LOG_TAG, "load original library:"
                                + libName + " success.");
                    } else {
                        try {
                            ModuleLoadHelper.loadLibraryFromPath(path);
                            Logger2.info(LOG_TAG, "load path library:"
                                    + libName + " success.");
                        } catch (Throwable e2) {
                            Logger2.error(LOG_TAG, e2);
                            System.loadLibrary(libName);
                        }
                    }
                }
            }
        };
        return iModuleLoader;
    }
}

/*
 * Keeps download resource configs keyed by id in memory and persists them as one JSON map in
 * private SharedPreferences. It also queues resource directories for deletion on the next
 * construction. Server configs enter through addOrUpdateConfig, which either adds a new id or
 * merges into the stored entry by the version and puid rules, and then rewrites the whole map. The
 * static helpers compare integer versions to decide whether a local copy may be used. The lock
 * guards both the map's mutations and its serialization.
 */
package app.download.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.tencent.tndownload.ResConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local configuration file management system.
 */
public class LocalResConfigManager {

    public static final String TAG = "LocalResConfigManager";

    public static final String SP_RES = "sp_res";
    public static final String KEY_RES = "key_res";
    public static final String KEY_DELETE_FILES = "key_delete_files";
    /**
     * Mutations and serialization also take lock, so a save never sees a half-merged entry.
     */
    public ConcurrentHashMap<String, ResConfig> resConfigs;
    /**
     * Zero-length array used only as a monitor.
     */
    public byte[] lock;

    public static volatile LocalResConfigManager INSTANCE = null;

    /**
     * Double-checked locking on the volatile INSTANCE; the first caller builds the manager, which
     * reads preferences and deletes queued files on that caller's thread.
     */
    public static LocalResConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LocalResConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocalResConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    public LocalResConfigManager() {
        resConfigs = new ConcurrentHashMap();
        lock = new byte[0];
        // Loading comes before the pending deletes; neither depends on the other's result.
        loadConfigFromLocal();
        performPendingDelete();
    }

    /**
     * 从本地加载到内存中
     */
    private void loadConfigFromLocal() {
        synchronized (lock) {
            // Loads only into an empty map, so a repeated call cannot overwrite entries already
            // changed in memory.
            if (resConfigs.isEmpty()) {
                SharedPreferences shp = TraceUtil.getApplication().getSharedPreferences(SP_RES, Context.MODE_PRIVATE);
                String value = shp.getString(KEY_RES, null);
                if (value != null) {
                    try {
                        // The anonymous subclass keeps the generic type, so Gson builds ResConfig
                        // values instead of plain maps.
                        final Type resMapType = new TypeToken<Map<String, ResConfig>>() {
                        }.getType();
                        Map<String, ResConfig> map = JsonUtil.getGson().fromJson(value, resMapType);
                        this.resConfigs.putAll(map);
                    } catch (Exception e) {
                        DownloadLog.error(TAG, "loadDLConfigFromLocal Exception e= " + e);
                        // On any parse failure the manager starts with no configs.
                        this.resConfigs.clear();
                    }
                }
            }
        }
    }

    private void performPendingDelete() {
        final String TAG2 = "performPendingDelete";
        DownloadLog.verbose(TAG2, "enter");
        SharedPreferences shp = TraceUtil.getApplication().getSharedPreferences(SP_RES, Context.MODE_PRIVATE);
        Set<String> value = shp.getStringSet(KEY_DELETE_FILES, null);
        if (value != null) {
            for (String file : value) {
                // Empty paths are skipped.
                if (TextUtils.isEmpty(file)) {
                    // do nothing!!!
                } else {
                    DownloadLog.verbose(TAG2, file);
                    File file1 = new File(file);
                    if (file1.exists()) {
                        // The delete result is only logged; the path leaves the queue whether or
                        // not deletion succeeded.
                        boolean r = FileUtils2.deleteRecursive(file1);
                        DownloadLog.verbose(TAG2, r + " " + file);
                    } else {
                        DownloadLog.verbose(TAG2, file + " is not exists!");
                    }
                }
            }
        }
        SharedPreferences.Editor editor = shp.edit();
        //再清一根删除标记
        editor.putStringSet(KEY_DELETE_FILES, null);
        editor.commit();
    }

    /**
     * 保存在本地
     */
    private void saveConfigToLocal() {
        SharedPreferences shp = TraceUtil.getApplication().getSharedPreferences(SP_RES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();

        final Type resMapType = new TypeToken<Map<String, ResConfig>>() {
        }.getType();
        synchronized (lock) {
            // The whole map is serialized under the lock; apply writes it to disk asynchronously.
            String text = JsonUtil.getGson().toJson(resConfigs, resMapType);
            editor.putString(KEY_RES, text);
            editor.apply();
        }
    }

    public Map<String, ResConfig> getResConfigs() {
        synchronized (lock) {
            // Returns the live map, not a copy, so callers see later updates.
            return resConfigs;
        }
    }

    public void addOrUpdateConfig(@NonNull final ResConfig rc, final int puid) {
        synchronized (lock) {
            // A null or invalid config changes nothing and triggers no save.
            if (rc != null && rc.isValid()) {
                String rcId = rc.id;
                if (!resConfigs.containsKey(rcId)) {
                    // Stores the passed object itself; later merges modify this instance.
                    resConfigs.put(rcId, rc);
                    DownloadLog.verbose(TAG, "add Config: " + rcId);
                } else {
                    handleExistingConfig(rc, puid);
                }
                // Saves after both the add and the merge path, even when the merge changed
                // nothing.
                saveConfigToLocal();
            }
        }
    }

    private void handleExistingConfig(@NonNull final ResConfig rc, final int puid) {
        // 根据现有资源版本与服务端资源版本记录，如何更新内存中的version, md5 与 DownloadUrl?
        ResConfig localRc = null;
        synchronized (lock) {
            localRc = resConfigs.get(rc.id);
        }
        if (localRc == null) {
            return;
        }

        // puid > 0 always takes server fields; a server version different from puid also clears
        // local to force a fresh download.
        if (puid > 0) {
            if (isSameVersion(puid, rc.version)) {
                copyConfigFields(rc);
            } else {
                copyConfigFields(rc);
                //强制在下次下载时覆盖这个文件夹
                localRc.local = null;
            }
        } else {
            // Example: local 3, server 5 gives 1, so fields are copied and local is cleared;
            // server 2 gives -1 and is ignored.
            int v = compareVersion(rc.version, localRc.version);
            if (v == -1) {
                // 服务端版本号 小于 本地缓存版本号，不合法下发, 不处理
            } else if (v == 0) {
                // 版本号相等， 仅当MD5一致时才同步其余字段
                if (rc.md5.equals(localRc.md5)) {
                    // Same version, same md5: fields are synced but local is kept.
                    copyConfigFields(rc);
                }
            } else {
                // 服务端版本号大于 本地缓存版本号
                copyConfigFields(rc);
                //强制在下次下载时覆盖这个文件夹
                localRc.local = null;
            }
        }
    }

    private void copyConfigFields(ResConfig src) {
        synchronized (lock) {
            // Writes onto the stored entry in place; fields not copied here, such as local, keep
            // their values.
            ResConfig dst = resConfigs.get(src.id);
            dst.md5 = src.md5;
            dst.downloadUrl = src.downloadUrl;
            dst.version = src.version;
            dst.size = src.size;
            //需要除了md5/version/downloadUrl/size以外的所有字段
            dst.downloadFlag = src.downloadFlag;
            dst.autoDownload = src.autoDownload;
            dst.close = src.close;
        }
    }

    /**
     * 获取本地版本号
     */
    public static int getLocalVersion(final String id) {
        return TraceUtil.getConfigProvider().getLocalVersion(id);
    }

    /**
     * 兼容测试下发的临时资源, 与puid不相等的版本号都不合法
     */
    public static boolean isVersionUsable(int local, int server, int puid) {
        boolean usable;
        // Example: puid 0, local 4, server 3 gives usable; puid 5, local 4 gives not usable.
        if (puid > 0) {
            usable = isSameVersion(puid, local);
        } else {
            usable = compareVersion(local, server) >= 0;
        }
        return usable;
    }

    /**
     * 本地版本号不小于服务端版本号和本地记录版本号; puid有效时须与puid相等
     */
    public static boolean isCurrentVersionValid(int local, int puid, ResConfig server) {
        boolean valid = false;
        boolean isCfgValid = server != null && server.isValid();
        if (puid > 0) {
            valid = isCfgValid && isSameVersion(puid, local);
        } else {
            // When puid is not positive, a null server short-circuits on isCfgValid before
            // server.version is read. Local must be at least both the server version and the
            // version the config provider records.
            valid = isCfgValid && compareVersion(local, server.version) >= 0 && compareVersion(local, getLocalVersion(server.id)) >= 0;
        }

        DownloadLog.verbose(TAG, "isCurrentVersionValid " + valid + " " + (server != null ? server.id : "id null!!!"));
        return valid;
    }

    public static boolean isSameVersion(int v1, int v2) {
        return v1 == v2;
    }

    public static int compareVersion(int version1, int version2) {
        // Compares instead of subtracting, so extreme ints cannot overflow; the result is always
        // -1, 0 or 1.
        return version1 == version2 ? 0 : version1 > version2 ? 1 : -1;
    }

    public static void addPendingDelete(String localResDir) {
        final String TAG2 = "addPendingDelete";
        SharedPreferences shp = TraceUtil.getApplication().getSharedPreferences(SP_RES, Context.MODE_PRIVATE);
        Set<String> localSet = shp.getStringSet(KEY_DELETE_FILES, null);
        Set<String> tmpSet = null;
        if (localSet != null) {
            // Copies the set because SharedPreferences does not allow the returned set to be
            // modified; a duplicate path collapses in the HashSet.
            tmpSet = new HashSet<>(localSet);
        } else {
            tmpSet = new HashSet<>();
        }
        tmpSet.add(localResDir);
        DownloadLog.verbose(TAG2, localResDir);
        SharedPreferences.Editor editor = shp.edit();
        editor.putStringSet(KEY_DELETE_FILES, tmpSet);
        // commit is synchronous, so the path is on disk before the next construction runs
        // performPendingDelete.
        editor.commit();
    }
}

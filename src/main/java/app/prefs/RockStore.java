/*
 * Keeps named buckets of string key-value pairs, each stored as one JSON object file on external
 * storage under ROOT_DIR. getBucket loads a bucket's file on first request and caches the Bucket
 * in memory. Later reads and writes go to the in-memory map, and put or clear mark the bucket
 * dirty. Data reaches disk only through saveIfDirty, which rewrites the whole file and does
 * nothing when external storage is not mounted. The single shared instance comes from getInstance
 * through InstanceHolder.
 */
package app.prefs;

import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.model.GsonProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.upload.UploadLog;
import app.timeline.PerfTracer;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

/**
 * 分桶存储工具类
 */

public class RockStore {

    public final static int BUFFER_SIZE = 1024 * 10;

    /**
     * This path is appended directly to the external storage directory's text, so it must begin
     * with a separator.
     */
    public static String ROOT_DIR = "/tencent/TencentNewsLite/rockstore";

    public static RockStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, that is on the first getInstance call.
         */
        public static RockStore INSTANCE = new RockStore();

        public static RockStore getInstance() {
            return INSTANCE;
        }
    }

    public volatile boolean dirty = false;

    /**
     * Buckets stay here once loaded; nothing in this class evicts entries.
     */
    public HashMap<String, Bucket> cache;

    public RockStore() {
        if (PerfTracer.getInstance().isEnabled()) {
            PerfTracer.getInstance().log(PerfTracer.TAG, "RockStore  init start ");
        }
        cache = new HashMap<String, Bucket>();
        if (PerfTracer.getInstance().isEnabled()) {
            PerfTracer.getInstance().log(PerfTracer.TAG, "RockStore  init end ");
        }
    }

    /**
     * A missing, empty, unreadable or unparsable file still yields a Bucket with an empty map.
     * That Bucket is cached too, so the file is not read again for that key.
     */
    public Bucket getBucket(String key) {
        Bucket bucket = cache.get(key);
        if (bucket == null) {
            Map<String, String> datas = readFile(ROOT_DIR + File.separator + key);
            if (datas == null || datas.isEmpty()) {
                UploadLog.logInfoAlt("RockStore", "RockStore#content, datas is null or empty, key=" + key);
            }
            bucket = new Bucket(key, datas);
            cache.put(key, bucket);
        }
        return bucket;
    }

    private boolean saveBucket(Bucket bucket) {
        String state;
        try {
            // If the state query throws, the storage is treated as unmounted.
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            UploadLog.logWarning("RockStore", "RockStore#saveDatas error, msg: " + e.getMessage());
            state = null;
        }
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            // 内置SD卡不可用
            return false;
        }
        // The bucket name doubles as the file name, so bucket "feed" is written to a file named
        // feed inside ROOT_DIR.
        String key = bucket.name;
        writeFile(ROOT_DIR + File.separator + key, bucket.datas);
        return true;
    }

    private boolean writeFile(String fileName, Map<String, String> datas) {
        FileOutputStream fos = null;
        try {

            // Only the parent directory is created here. FileOutputStream creates the file itself
            // and truncates an existing one, so each save replaces the whole file.
            File file = new File(Environment.getExternalStorageDirectory() + fileName);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    boolean result = parent.mkdirs();
                    if (!result) {
                        return false;
                    }
                }
            }

            fos = new FileOutputStream(file);
            // Serializes the whole map as one JSON object, the format readFile expects.
            fos.write(GsonProvider.getFullGson().toJson(datas).getBytes());
            dirty = false;
            UploadLog.logInfoAlt("RockStore", "RockStore#doSave success, dataSize: " + datas.size());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            UploadLog.logWarning("RockStore", "RockStore#doSave error, msg: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    // Close errors are ignored; the method's result is already decided by this
                    // point.
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    private Map<String, String> readFile(String fileName) {
        Map<String, String> datas = null;
        try {
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                // 内置SD卡不可用
                UploadLog.logInfo("RockStore", "RockStore#doRead failed, reason: media not mounted");
                return null;
            }

            File file = new File(Environment.getExternalStorageDirectory() + fileName);
            if (!file.exists()) {
                UploadLog.logInfo("RockStore", "RockStore#doRead failed, reason: file not exist, file: " + fileName);
                return null;
            }

            // The content is decoded as UTF-8, and an empty file returns null just like a missing
            // one.
            String fileString = FileUtils2.readFileToString(file, "utf-8");
            if (StringUtils.isEmpty(fileString)) {
                return null;
            }
            // TypeToken captures Map<String, String> so the values come back as strings.
            datas = GsonProvider.getFullGson().fromJson(fileString, new TypeToken<Map<String, String>>() {
            }.getType());
            dirty = false;
        } catch (Exception e) {
            e.printStackTrace();
            UploadLog.logWarning("RockStore", "RockStore#doRead error, msg: " + e.getMessage());
        }
        return datas;
    }

    /**
     * Inner, non-static class, so each Bucket can call saveBucket on the owning RockStore.
     */
    public class Bucket {
        public volatile boolean dirty;
        /**
         * ConcurrentHashMap rejects null keys and values, so put filters them out first and
         * getOrDefault handles absent keys itself.
         */
        public final Map<String, String> datas = new ConcurrentHashMap<>();
        public String name;

        public Bucket(String key, Map<String, String> datas) {
            dirty = false;
            if (datas != null) {
                this.datas.putAll(datas);
            }
            this.name = key;
        }

        public boolean isEmpty() {
            return datas.isEmpty();
        }

        /**
         * Writes only after put or clear has set dirty, and the write is skipped when storage is
         * unmounted.
         */
        public void saveIfDirty() {
            if (dirty) {
                saveBucket(this);
            }
        }

        public void put(String key, String value) {
            if (value != null && key != null) {
                datas.put(key, value);
                dirty = true;
            }
        }

        public String get(String key) {
            return datas.get(key);
        }

        public void clear() {
            datas.clear();
            dirty = true;
        }

        public String getOrDefault(String key, String defaultValue) {
            String result = datas.get(key);
            return result == null ? defaultValue : result;
        }

        public void remove(String key) {
            datas.remove(key);
        }
    }

    /**
     * Deletes the storage directory on disk. Buckets already in cache keep their data, and a later
     * saveIfDirty on them can write their file again.
     */
    public void clearFiles() {
        FileUtils2.deleteFile(new File(Environment.getExternalStorageDirectory() + ROOT_DIR), false);
    }
}

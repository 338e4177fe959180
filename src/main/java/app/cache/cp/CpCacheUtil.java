/*
 * Saves a CpInfo object to a file in the rss media directory and reads it back. Writes run as a
 * named task on the network pool; reads run synchronously on the caller's thread. buildCachePath
 * names the file after the channel id, while loadCpInfo joins the directory with the id it is
 * given, so callers must pass that same id to find the file.
 */
package app.cache.cp;

import com.tencent.news.ui.cp.model.CpInfo;

import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.FileUtil;

import java.io.File;

public class CpCacheUtil {

    public static String getCachePath(CpInfo info) {
        return buildCachePath(info);
    }

    /**
     * 缓存订阅信息
     */
    public static void cacheCpInfo(CpInfo info) {
        // Return before scheduling, because buildCachePath calls methods on info and would throw
        // for null.
        if (info == null) {
            return;
        }
        TaskDispatcher.runOnNetworkPool(new NamedTask("CpCacheUtil#cacheCpInfo") {
            @Override
            public void run() {
                try {
                    String cpCachePath = getCachePath(info);
                    // An empty path skips the write without reporting anything.
                    if (cpCachePath != null && cpCachePath.length() > 0) {
                        File cpCacheFile = new File(cpCachePath);
                        FileUtil.saveObject(cpCacheFile, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String buildCachePath(CpInfo info) {
        // chlid 为 88888 时改用 om chlid
        return (!"88888".equals(info.getChlid()) ? StoragePaths.rssMediaDir + info.getChlid() : StoragePaths.rssMediaDir + info.getOmChlid());
    }

    /**
     * Returns null when no file exists for cpId, and also when loading or the cast throws, since
     * the exception is only printed.
     */
    public static CpInfo loadCpInfo(String cpId) {
        CpInfo ret = null;
        try {
            File cacheFile = new File(StoragePaths.rssMediaDir + cpId);
            if (cacheFile.exists()) {
                ret = (CpInfo) FileUtil.loadObject(cacheFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}

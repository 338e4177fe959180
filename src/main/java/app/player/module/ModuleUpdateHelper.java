/*
 * Fetches, verifies and unpacks remote native modules for the loader through ConfigAccessor.
 * resolve looks up a module's config URL, asks ModuleInfoRequest for its remote info, caches it by
 * name and returns the remote version. store reads the cached info, downloads the zip into the
 * target folder with ModuleDownloader, checks its MD5, then unpacks and deletes it. store throws
 * "not found module." unless resolve has already succeeded for that name on this instance.
 */
package app.player.module;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.moduleupdate.TVKModuleInfo;

import app.download.config.FileUtils2;
import app.download.config.Logger2;
import tvk.monet.loader.ConfigAccessor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ModuleUpdateHelper implements ConfigAccessor {
    public static final String LOG_TAG = "TPModuleU[TVKDefaultModuleHelper]";
    public static final String ZIP_NAME = "lib.zip";

    /**
     * Filled by resolve and read by store, keyed by module name. A later resolve for the same name
     * replaces the earlier entry.
     */
    public final Map<String, TVKModuleInfo> moduleInfos = new HashMap<>();

    /**
     * Maps each module name to its config URL. A name that is absent here cannot be resolved.
     */
    public final Map<String, String> moduleConfigUrls;
    public Context context;

    /**
     * 构造器
     * @param context the instance
     * @param moduleConfigUrls 配置信息
     */
    public ModuleUpdateHelper(@NonNull Context context, @NonNull Map<String, String> moduleConfigUrls) {
        this.context = context;
        this.moduleConfigUrls = moduleConfigUrls;
    }

    @Override
    public void store(@NonNull String targetFilePath, @NonNull String moduleName,
                      int timeoutMs) throws Exception {
        Logger2.i(LOG_TAG, "downloadModule, path:" + targetFilePath
                + ", moduleName:" + moduleName + ", timeoutMs:" + timeoutMs);

        if (TextUtils.isEmpty(targetFilePath) || TextUtils.isEmpty(moduleName)) {
            throw new IllegalArgumentException("moduleName:" + moduleName
                    + ", path:" + targetFilePath);
        }

        TVKModuleInfo moduleInfo = null;
        // A linear scan over the entries that finds the same value a direct get would.
        for (Map.Entry<String, TVKModuleInfo> e : moduleInfos.entrySet()) {
            if (e.getKey().equals(moduleName)) {
                moduleInfo = e.getValue();
                break;
            }
        }

        if (moduleInfo == null) {
            throw new Exception("not found module.");
        }

        // The zip sits inside the target folder whether or not the path ends in a separator. Both
        // "/data/m" and "/data/m/" give "/data/m/lib.zip".
        String zipFilePath = new StringBuilder()
                .append(targetFilePath)
                .append(targetFilePath.endsWith(File.separator) ? ZIP_NAME : File.separator + ZIP_NAME)
                .toString();

        File zipFile = new File(zipFilePath);
        // A stale zip is replaced with an empty file. Failures here are only logged; the
        // downloader's FileOutputStream truncates the file anyway.
        if (zipFile.exists()) {
            if (!zipFile.delete()) {
                Logger2.i(LOG_TAG, "zip file delete err.");
            }

            if (!zipFile.createNewFile()) {
                Logger2.i(LOG_TAG, "file already exists.");
            }
        }

        // download
        Logger2.i(LOG_TAG, "zip file download, url:"
                + moduleInfo.getUrl() + ", zipPath:" + zipFilePath);
        ModuleDownloader.downloadToFile(moduleInfo.getUrl(), zipFile, timeoutMs);

        // md5校验
        Logger2.i(LOG_TAG, "check zip file md5:" + moduleInfo.getMd5());
        // computeFileMd5 returns "" for a missing file or on error, so those cases fail the check
        // below.
        String fileMd5 = computeFileMd5(zipFilePath);
        // The comparison ignores case, so an upper-case MD5 from the config matches a lower-case
        // digest. On a mismatch the zip is left on disk.
        if (!fileMd5.equalsIgnoreCase(moduleInfo.getMd5())) {
            throw new Exception("verify md5 error.");
        }

        // 解压缩
        Logger2.i(LOG_TAG, "unzip path:" + targetFilePath);
        // The zip is unpacked into the same folder that holds it, and is deleted only after unzip
        // returns.
        FileUtils2.unzip(zipFilePath, targetFilePath);
        Logger2.i(LOG_TAG, "unzip finish.");
        // 删除压缩包
        if (new File(zipFilePath).delete()) {
            Logger2.i(LOG_TAG, "zipPath delete.");
        }
    }

    @Override
    public String resolve(@NonNull String moduleName, @NonNull String currentVersion, @NonNull String abi) throws Exception {
        if (TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(currentVersion)
                || TextUtils.isEmpty(abi)) {
            throw new IllegalArgumentException("moduleName:" + moduleName
                    + ", curModuleVer:" + currentVersion
                    + ", cpuArch:" + abi);
        }

        String configUrl = null;
        for (Map.Entry<String, String> e : moduleConfigUrls.entrySet()) {
            if (e.getKey().equals(moduleName)) {
                configUrl = e.getValue();
                break;
            }
        }

        // This covers both a name with no entry and an entry whose URL is empty.
        if (TextUtils.isEmpty(configUrl)) {
            throw new Exception("not found module.");
        }

        TVKModuleInfo info = new ModuleInfoRequest(context)
                .requestModuleInfo(configUrl, moduleName, currentVersion, abi);
        // ModuleInfoRequest returns null when the config JSON is malformed. resolve then returns
        // null and caches nothing, so a later store for this module fails.
        if (info == null) {
            Logger2.w(LOG_TAG, "remote module no config.");
            return null;
        }

        moduleInfos.put(moduleName, info);
        return info.getVersion();
    }

    /**
     * 计算文件的md5
     * @param filePath 文件路径
     */
    public static String computeFileMd5(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                return "";
            }

            return FileUtils2.computeMd5(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

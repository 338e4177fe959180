/*
 * Loads native .so libraries from a download folder and reports each outcome. loadLibraries walks
 * a set of names and loads each file through loadLibrary, which calls System.load and reports
 * success or failure as an external_so_load event. On failure it also sends the exception to the
 * crash manager and deletes the file. verifyLibraries checks that every expected file exists, and
 * when they differ it logs the expected and actual folder contents. loadLibrary and
 * verifyLibraries are synchronized on the class.
 */
package app.proxy;

import com.tencent.news.so.SoLoadException;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.crash.BuglyManager;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.torralix.SoUtils;
import app.util.CollectionUtils2;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class ExternalLibraryLoader {
    public static final String TAG = "ExternalLibraryLoader";

    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = -1;

    /**
     * 加载文件夹下，名字在libNames中的so库。
     */
    public static boolean loadLibraries(File destDir, Set<String> libNames, int version, int soArch) {
        // A missing folder or null set returns false; an empty set returns true because no load
        // ran.
        if (destDir != null && destDir.exists() && destDir.isDirectory() && libNames != null) {
            boolean status = true;
            Iterator<String> iterator = libNames.iterator();

            while (iterator.hasNext()) {
                String libName = iterator.next();
                // After the first failure the remaining names are skipped, so the result is true
                // only if every listed library loaded; e.g. with a, b, c in iteration order and b
                // failing, c is never loaded.
                if (status) {
                    File libPath = new File(destDir, libName);
                    status = loadLibrary(libPath, version, soArch);
                } else {
                    status = false;
                }
            }

            return status;
        }

        return false;
    }

    /**
     * 加载文件夹下的指定so文件
     *
     * @param destFile 文件
     * @param version  版本
     * @param soArch   so的架构
     * @return 是否成功
     */
    public static synchronized boolean loadLibrary(File destFile, int version, int soArch) {
        // A missing file or one that is not a regular file fails without sending a load event.
        if (destFile == null || !destFile.exists() || !destFile.isFile()) {
            UploadLog.logDebugFormat(TAG, "lib disappear", new Object[0]);
            return false;
        }

        try {
            System.load(destFile.getAbsolutePath());
            UploadLog.logInfoAlt(TAG, "loadSuccess: " + destFile.getAbsoluteFile());
            reportLoadResult(destFile.getName(), version, 0, SoUtils.getSystemArch(), soArch);
            return true;
        } catch (Exception | UnsatisfiedLinkError caught) {
            Exception error = caught instanceof Exception ? (Exception) caught : new Exception(caught);
            SoLoadException soLoadException = new SoLoadException(destFile.getName(), version, SoUtils.getSystemArch(), soArch, error);
            BuglyManager.getInstance().reportException(soLoadException);
            // errCode -1 marks failure, the value of STATUS_FAILED; success reports 0.
            reportLoadResult(destFile.getName(), version, -1, SoUtils.getSystemArch(), soArch);
            // The file is deleted, so a later verifyLibraries on this folder reports it as
            // missing.
            destFile.delete();
            UploadLog.logWarning(TAG, "load", error);
        }
        return false;
    }

    /**
     * 校验指定文件夹下，名字在libNames中的文件均存在
     */
    public static synchronized boolean verifyLibraries(File dir, Set<String> libNames) {
        // Unlike loadLibraries, an empty name set counts as failure here.
        if (dir == null || !dir.exists() || !dir.isDirectory() || CollectionUtils2.isEmpty(libNames)) {
            return false;
        }

        boolean status = true;

        Iterator<String> iterator = libNames.iterator();
        while (iterator.hasNext()) {
            String libName = iterator.next();
            File soFile = new File(dir.getAbsolutePath(), libName);

            // Once one file is missing, status stays false for the rest of the loop and later
            // files are not checked.
            if (status && soFile.exists() && soFile.isFile()) {
                status = true;
            } else {
                status = false;
            }
        }

        if (!status) {
            String[] list = dir.list();
            // File.list returns null on an I/O error, so an empty array keeps the join working.
            if (list == null) {
                list = new String[0];
            }
            UploadLog.logWarning(TAG, String.format(Locale.CHINA, "预先校验失败，zip包中的so内容与预期不一致：预期：%s；\n实际：%s", CollectionUtils2.join(libNames), CollectionUtils2.join((Collection) Arrays.asList(list))));
        }

        return status;
    }

    public static void reportLoadResult(String name, int version, int errCode, int sysArch, int soArch) {
        Properties p = new PropertiesSafeWrapper();
        p.put("name", name);
        p.put("version", version);
        p.put("errCode", errCode);
        p.put("sysArch", sysArch);
        p.put("soArch", soArch);

        // The error code is sent twice, under errCode and error_code.
        p.put("error_code", errCode);
        CommonParams.reportEventForced(Application.getInstance(), "external_so_load", p);
    }
}

/*
 * Static helpers that name, build, check, install and clean up downloaded APK files and their
 * temporary and .conf companions under StoragePaths.marketDir and related folders. The path
 * builders feed the DownloadRequest factories. buildTaskInfo and buildTaskFromFile store the
 * final, temporary and .conf paths in primaryUrl, userAgent and referer, and getTaskFileState and
 * getTaskProgress read those same fields back. A finished file goes through checkFile for its md5
 * and signature, and verifyApkAndInstall passes a matching package to AppInstaller; a file that
 * fails a check is deleted. readFileTextSync, writeStringToFile and createFileWithDirs are static
 * synchronized, so they share the class lock.
 */
package app.download.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import player.sdk.StringPredicate;
import download.model.DownloadRequest;
import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import app.torralix.VideoSoManager;
import app.storage.ByteArrayBuilder;
import app.storage.StoragePaths;
import app.util.CryptoUtils;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.util.StorageUtils;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

import com.tencent.news.system.Application;
import com.tencent.ttpic.baseutils.encrypt.MD5Util;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Holds no state of its own; every member is static, and the files on disk plus StoragePaths carry
 * the state between calls.
 */
public class ApkFileUtils {
    // Expected Arrays.hashCode of the signatures of a verified APK
    public static final int SIGNATURE_HASH = 738285597;
    /**
     * Name prefix of background-download APKs, built by getBgApkPath and matched by the two
     * tag-based delete methods.
     */
    public static final String BG_PREFIX = "bg_";
    /**
     * Name prefix of the nm_ APK, temp and .qqnews files; the tag-based delete methods match it as
     * well.
     */
    public static final String NM_PREFIX = "nm_";
    /**
     * Tag for UploadLog entries; checkFile also logs some warnings under a separate "FDUtil" tag.
     */
    public static final String LOG_TAG = "FDownloader";

    /**
     * Free space on the volume that holds StorageUtils.getCachePath(), in bytes.
     */
    public static long getAvailableSpace() {
        StatFs stats = new StatFs(StorageUtils.getCachePath());
        long blockSize = stats.getBlockSize();
        // blockSize is a long, so the block count is widened before the multiply and a large
        // volume does not wrap an int.
        return stats.getAvailableBlocks() * blockSize;
    }

    /**
     * "0" passes at any time; "1" and "2" pass only while NetStatusUtils reports roaming, and any
     * other value, including null, returns false.
     */
    public static boolean isValidChecksum(String installType) {
        return "0".equals(installType) || (NetStatusUtils.isRoaming() && ("1".equals(installType) || "2".equals(installType)));
    }

    /**
     * When version equals DeviceConfig.getPackageName2() a fixed file name is returned and url is
     * not read. Otherwise the query is cut off and the last path segment is kept, so
     * "a/b/app.apk?x=1" becomes "app.apk". A url ending in "/" yields an empty name.
     */
    public static String getApkFileName(String url, String version) {
        String apkFileName;
        if (DeviceConfig.getPackageName2().equals(version)) {
            apkFileName = "TencentNews.apk";
        } else {
            int getLast = url.indexOf("?");
            if (getLast != -1) {
                url = url.substring(0, getLast);
            }
            apkFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        return apkFileName;
    }

    /**
     * Gives the progress sidecar of a file by appending ".conf"; getDownloadProgress later reads
     * the total length from that file.
     */
    public static String getConfPath(String tag) {
        return tag + ".conf";
    }

    /**
     * Example: version "v" with a versionCode hashing to "h" gives marketDir + "bg_v_h.apk".
     * getBgTmpApkPath builds the same name plus ".tmp".
     */
    public static String getBgApkPath(String version, String versionCode) {
        return StoragePaths.marketDir + BG_PREFIX + version + "_" + StringUtils.hashOf(versionCode) + ".apk";
    }

    public static String getBgTmpApkPath(String version, String versionCode) {
        return StoragePaths.marketDir + BG_PREFIX + version + "_" + StringUtils.hashOf(versionCode) + ".apk.tmp";
    }

    /**
     * The file is named by the MD5 of version, so the same input always maps to the same .png
     * under rootDir.
     */
    public static String getMd5PngPath(String version) {
        return StoragePaths.rootDir + MD5Util.GetMD5Code(version) + ".png";
    }

    /**
     * With tag 517 the versionCode hash is left out: "v", "m" gives "nm_v_m.apk", while any other
     * tag with hash "h" gives "nm_v_hm.apk". The hash and minVersion are joined without a
     * separator.
     */
    public static String getNmApkPath(String version, String versionCode, String minVersion, int tag) {
        if (tag == 517) {
            return StoragePaths.marketDir + NM_PREFIX + version + "_" + minVersion + ".apk";
        }
        return StoragePaths.marketDir + NM_PREFIX + version + "_" + StringUtils.hashOf(versionCode) + minVersion + ".apk";
    }

    public static String getNmQqnewsPath(String version, String versionCode, String minVersion) {
        return StoragePaths.marketDir + NM_PREFIX + version + "_" + StringUtils.hashOf(versionCode) + minVersion + ".qqnews";
    }

    /**
     * Uses the same naming as getNmApkPath, including the tag 517 special case, with ".apk.u.tmp"
     * as the suffix, so each final APK has exactly one matching temp file.
     */
    public static String getNmUTmpApkPath(String version, String versionCode, String minVersion, int tag) {
        if (tag == 517) {
            return StoragePaths.marketDir + NM_PREFIX + version + "_" + minVersion + ".apk.u.tmp";
        }
        return StoragePaths.marketDir + NM_PREFIX + version + "_" + StringUtils.hashOf(versionCode) + minVersion + ".apk.u.tmp";
    }

    /**
     * The .qqnews counterpart of getNmUTmpApkPath; it has no tag case and always includes the
     * hash.
     */
    public static String getNmUTmpPath(String version, String versionCode, String minVersion) {
        return StoragePaths.marketDir + NM_PREFIX + version + "_" + StringUtils.hashOf(versionCode) + minVersion + ".qqnews.u.tmp";
    }

    /**
     * Uses tag 512 and an empty minVersion, so the name is "nm_" + version + "_" + hash + ".apk";
     * findExistingApk looks for this file first.
     */
    public static String getApkPathForTask(String version, String path) {
        return getNmApkPath(version, path, "", 512);
    }

    public static String getUTmpPathForTask(String version, String path) {
        return getNmUTmpApkPath(version, path, "", 512);
    }

    /**
     * When tmp equals DeviceConfig.getPackageName2(), receiver is dropped and version and
     * versionCode are joined directly under marketDir; otherwise the name is "_" + receiver + "_"
     * + version + versionCode.
     */
    public static String getPathForSuffix(String receiver, String version, String versionCode, String tmp) {
        if (DeviceConfig.getPackageName2().equals(tmp)) {
            return StoragePaths.marketDir + version + versionCode;
        }
        return StoragePaths.marketDir + "_" + receiver + "_" + version + versionCode;
    }

    /**
     * The same "_receiver_versionversionCode" shape as getPathForSuffix, but under
     * StoragePaths.dolfDir; passing ".tmp" as versionCode gives the temp name.
     */
    public static String getFileTagPath(String receiver, String version, String versionCode) {
        return StoragePaths.dolfDir + "_" + receiver + "_" + version + versionCode;
    }

    /**
     * primaryUrl receives the final path and userAgent the temp path derived from checksum, and
     * referer receives the .conf of the final path. These are the fields getTaskFileState and
     * getTaskProgress read. taskKey has to be set after fileName and userAgent because getTaskKey
     * concatenates them.
     */
    public static DownloadRequest buildTaskInfo(String path, String checksum) {
        DownloadRequest ti = new DownloadRequest();
        ti.fileName = path;
        ti.primaryUrl = VideoSoManager.getSoPath(checksum);
        ti.userAgent = VideoSoManager.getTempPath(checksum);
        ti.referer = getConfPath(ti.primaryUrl);
        ti.taskKey = getTaskKey(ti);
        ti.url = ti.taskKey;
        ti.ignoreCache = true;
        ti.destDir = checksum;
        ti.allowResume = true;
        return ti;
    }

    /**
     * Both the final and the temp location come from getMd5PngPath(path), so two requests for the
     * same path share one key and one set of files. This one does not set ignoreCache or
     * allowResume.
     */
    public static DownloadRequest buildTaskFromFile(String path) {
        String md5Path = getMd5PngPath(path);
        DownloadRequest ti = new DownloadRequest();
        ti.fileName = path;
        ti.primaryUrl = md5Path;
        ti.userAgent = md5Path + ".tmp";
        ti.referer = getConfPath(ti.primaryUrl);
        ti.taskKey = getTaskKey(ti);
        ti.url = ti.taskKey;
        return ti;
    }

    /**
     * Passes version as the url argument of getApkFileName, so the file name is the last segment
     * of version; the final and .tmp paths both live under dolfDir and differ only by the suffix.
     */
    public static DownloadRequest buildTaskByUrl(String path, String comment, String version) {
        String mApkName = getApkFileName(version, "");
        String filePath = getFileTagPath(path, mApkName, "");
        String tmpPath = getFileTagPath(path, mApkName, ".tmp");
        String mConfPath = getConfPath(filePath);
        DownloadRequest ti = new DownloadRequest(path, version, "", "0", filePath, tmpPath, mConfPath, true, false, false, false);
        ti.taskKey = getTaskKey(ti);
        return ti;
    }

    /**
     * Here url is the version argument of the nm path helpers, and version is the one that gets
     * hashed; the same url goes into fallbackUrl, and the bg APK path of that pair goes into
     * backupUrl.
     */
    public static DownloadRequest buildNmTask(String path, String url, String version, String version2) {
        String filePath = getNmQqnewsPath(url, version, version2);
        String tmpPath = getNmUTmpPath(url, version, version2);
        String mConfPath = getConfPath(filePath);
        DownloadRequest ti = new DownloadRequest(path, version, "", "0", filePath, tmpPath, mConfPath, true, false, false, false);
        ti.fallbackUrl = url;
        ti.backupUrl = getBgApkPath(url, version);
        ti.taskKey = getTaskKey(ti);
        return ti;
    }

    /**
     * The nm APK and temp paths follow the tag rules of getNmApkPath, so key 517 drops the hash.
     * The key is computed last, after the fields it depends on are set.
     */
    public static DownloadRequest buildTaskWithType(String path, String version, String versionCode, String versionName, int key) {
        String filePath = getNmApkPath(version, versionCode, versionName, key);
        String tmpPath = getNmUTmpApkPath(version, versionCode, versionName, key);
        String mConfPath = getConfPath(filePath);
        DownloadRequest ti = new DownloadRequest(path, versionCode, "", "0", filePath, tmpPath, mConfPath, true, false, false, false);
        ti.fallbackUrl = version;
        ti.backupUrl = getBgApkPath(version, versionCode);
        ti.taskKey = getTaskKey(ti);
        return ti;
    }

    /**
     * Unlike the other factories, taskKey is the caller's path rather than getTaskKey, and
     * backupUrl is versionName itself rather than a bg path; the three flags are passed straight
     * to the constructor.
     */
    public static DownloadRequest buildTaskFull(String path, String version, String versionCode, String versionName, int key, String downloadByDolfyn, boolean enableBackgroundDown, boolean gprsDown, boolean downloadOnWifi) {
        String filePath = getNmApkPath(version, versionCode, versionName, key);
        String tmpPath = getNmUTmpApkPath(version, versionCode, versionName, key);
        String mConfPath = getConfPath(filePath);
        DownloadRequest ti = new DownloadRequest(path, versionCode, downloadByDolfyn, "0", filePath, tmpPath, mConfPath, true, enableBackgroundDown, gprsDown, downloadOnWifi);
        ti.fallbackUrl = version;
        ti.taskKey = path;
        ti.backupUrl = versionName;
        return ti;
    }

    /**
     * Plain concatenation: fileName "a" with userAgent "x/a.tmp" gives "ax/a.tmp". Two requests
     * share a key only if both fields match.
     */
    public static String getTaskKey(DownloadRequest ti) {
        return ti.fileName + ti.userAgent;
    }

    /**
     * Checks the nm APK built from path, version, versionCode and tag, and passes path as the
     * expected package name. key is not read.
     */
    public static boolean verifyTaskApk(String key, String path, String version, String versionCode, int tag, @Nullable String mobileDown) {
        return verifyApkAndInstall(getNmApkPath(path, version, versionCode, tag), path, mobileDown);
    }

    /**
     * Returns false right away for a null or empty url. If the nm APK exists it is kept, with a
     * false result, only when state is 772, the archive's package equals pkgName, and its
     * versionCode is at least versionCode. In every other case it is deleted and true is returned,
     * and that includes a parse failure or a NumberFormatException, which the catch absorbs. A
     * missing file gives true only for state 772.
     */
    public static boolean deleteStaleApk(String tag, int state, String versionCode, String url, String pkgName, int type) {
        if (url != null && !"".equals(url)) {
            String filePath = getNmApkPath(pkgName, url, versionCode, type);
            File f = new File(filePath);
            if (f.exists()) {
                try {
                    // Flag 1 is PackageManager.GET_ACTIVITIES; only packageName and versionCode
                    // are read from the result.
                    PackageInfo pi = Application.getInstance().getPackageManager().getPackageArchiveInfo(filePath, 1);
                    if (pi != null) {
                        String apkPkg = pi.applicationInfo.packageName;
                        String apkVersionCode = String.valueOf(pi.versionCode);
                        if (state == 772 && apkPkg != null && apkPkg.equals(pkgName) && apkVersionCode != null && versionCode != null && Integer.parseInt(apkVersionCode) >= Integer.parseInt(versionCode)) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                f.delete();
                return true;
            }
            if (state == 772) {
                return true;
            }
        }
        return false;
    }

    public static boolean installApk(String path, String version) {
        return verifyApkAndInstall(path, version, "");
    }

    /**
     * version is the expected package name, and versionCode, when not empty, is the encrypted md5
     * passed to checkFile with both checks on, so the signature is verified as well. An empty
     * versionCode skips both checks. A failed check has already deleted the file inside checkFile,
     * and this method sends a report event. It returns true once installation has been handed to
     * AppInstaller, and in every other case it deletes the file and returns false.
     */
    public static boolean verifyApkAndInstall(String path, String version, @Nullable String versionCode) {
        boolean pkgEqual;
        String apkPkg = AppInstaller.getPackageNameFromApk(Application.getInstance(), path);
        if (apkPkg == null || !apkPkg.equals(version)) {
            pkgEqual = false;
        } else {
            pkgEqual = true;
        }
        boolean md5Valid = true;
        if (!StringUtils.isEmpty(versionCode)) {
            if (checkFile(path, versionCode, true, true) != 0) {
                md5Valid = false;
            }
        }
        if (!md5Valid) {
            new BossReportBuilder("boss_install_apk_check_md5_failed").put2("package", version).put2("path", path).send();
        }
        if (pkgEqual && md5Valid) {
            AppInstaller.installApk(Application.getInstance(), version, path);
            return true;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        return false;
    }

    /**
     * Takes the nm APK if present, otherwise the bg APK, and installs it only if the archive's
     * package name equals pkgName. No md5 or signature check runs here, and nothing is deleted on
     * a mismatch.
     */
    public static boolean installDownloadedApk(String pkgName, String url) {
        File file = findExistingApk(pkgName, url);
        String path;
        if (file == null) {
            path = "";
        } else {
            path = file.getAbsolutePath();
        }
        String apkPkg = AppInstaller.getPackageNameFromApk(Application.getInstance(), path);
        if (apkPkg != null && apkPkg.equals(pkgName)) {
            AppInstaller.installApk(Application.getInstance(), pkgName, path);
            return true;
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; the empty catch turns
     * that, and any other failure, into false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            if (Application.getInstance().getPackageManager().getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns 0 when the file passes, 1 when it is missing, 101/104 on an md5 mismatch,
     * 102 on a signature mismatch and 103 when the encrypted md5 cannot be decrypted.
     */
    public static int checkFile(String path, String version, boolean whileCheck, boolean mobileDown) {
        // Null or empty path is treated like a missing file.
        if (path == null || path.length() <= 0) {
            return 1;
        }
        File file = new File(path);
        if (file.exists()) {
            // 101 is the plain md5 mismatch code; it becomes 104 below when the expected md5 first
            // had to be decrypted.
            int error = 101;
            if (whileCheck) {
                String md5 = StringUtils.fileMd5(file);
                file.length();
                UploadLog.logInfo(LOG_TAG, "checkFile, md5:" + version + " fileMd5:" + md5);
                // With mobileDown, version is Base64 text of an RSA-encrypted md5 and is replaced
                // by its decryption before the comparison. An empty result deletes the file and
                // returns 103.
                if (mobileDown) {
                    String md5Decrypt = decodeBase64Text(version);
                    version = md5Decrypt;
                    if (TextUtils.isEmpty(md5Decrypt)) {
                        UploadLog.logInfo(LOG_TAG, "checkFile, decrypted md5 is null");
                        file.delete();
                        return 103;
                    }
                    error = 104;
                }
                // The comparison is exact and case-sensitive, so the expected value must use the
                // same hex case that StringUtils.fileMd5 returns.
                if (version == null || md5 == null || !version.equals(md5)) {
                    UploadLog.logWarning("FDUtil", "checkFile error md5:" + version + " fileMd5:" + md5);
                    file.delete();
                    return error;
                }
            }
            // The signature check depends only on mobileDown, so it runs even when whileCheck
            // skips the md5 step. The literal is the value of SIGNATURE_HASH, and Arrays.hashCode
            // depends on the order and count of the signatures. Every failing branch in this
            // method deletes the file before returning.
            if (mobileDown) {
                Signature[] sigs = getApkSignatures(file);
                if (sigs == null || 738285597 != Arrays.hashCode(sigs)) {
                    file.delete();
                    UploadLog.logWarning("FDUtil", "check sign error");
                    return 102;
                }
            }
            return 0;
        }
        return 1;
    }

    /**
     * url is the partial download and suffix its .conf file holding the expected total as text.
     * Missing, empty or non-numeric text leaves total at 0, which calcProgress reports as 1.
     */
    public static int getDownloadProgress(String url, String suffix) {
        boolean exist = new File(url).exists();
        long current = 0;
        if (exist) {
            current = new File(url).length();
        }
        String totalStr = readFileTextSync(suffix);
        long total = 0;
        try {
            if (!(totalStr == null || totalStr.equals(""))) {
                total = Long.valueOf(totalStr);
            }
        } catch (NumberFormatException e) {
        }
        return calcProgress(current, total);
    }

    /**
     * Base64 flag 0 is Base64.DEFAULT. The decoded bytes go to CryptoUtils.decryptRsa with the
     * application context.
     */
    public static String decodeBase64Text(String text) {
        return CryptoUtils.decryptRsa(Application.getInstance(), Base64.decode(text, 0));
    }

    /**
     * Signatures are taken from the certificates of AndroidManifest.xml only. Null is returned
     * when that entry is missing, when it has no certificates, or when reading throws an
     * Exception; other Throwables propagate after the jar is closed.
     */
    public static Signature[] getApkSignatures(File apkFile) {
        JarFile jarFile = null;
        Signature[] sigs = null;
        try {
            jarFile = new JarFile(apkFile);
            Certificate[] certs = null;
            JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
            if (je != null) {
                certs = readCertificates(jarFile, je);
            }
            jarFile.close();
            if (certs == null || certs.length <= 0) {
                UploadLog.logInfoAlt(LOG_TAG, apkFile.getPath() + " has no certificates!");
            } else {
                sigs = new Signature[certs.length];
                for (int i = 0; i < certs.length; i++) {
                    // Each Signature wraps the DER bytes of one certificate, in the order the jar
                    // reports them, and checkFile relies on that order for its hash.
                    sigs[i] = new Signature(certs[i].getEncoded());
                }
            }
        } catch (Exception e2) {
            UploadLog.logInfoAlt(LOG_TAG, "Exception getSignature " + apkFile.getPath(), e2);
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return sigs;
        } catch (Throwable t) {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e32) {
                    e32.printStackTrace();
                }
            }
            throw t;
        }
        try {
            jarFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sigs;
    }

    public static Certificate[] readCertificates(JarFile jarFile, JarEntry je) throws IOException {
        byte[] buffer = new byte[1024];
        InputStream in = null;
        try {
            in = jarFile.getInputStream(je);
            // The entry has to be read to the end before its certificates are available
            do {
            } while (in.read(buffer, 0, buffer.length) != -1);
            Certificate[] certificates = je.getCertificates();
            return certificates;
        } finally {
            // The stream is closed on every path, including when reading throws.
            FileUtil.closeQuietly((Closeable) in);
        }
    }

    /**
     * Uses reflection on the "statusbar" service because neither method is public API. API 16 and
     * below name it collapse, later versions collapsePanels. Any failure, such as a missing
     * method, is printed and ignored.
     */
    public static void collapseStatusBar(Context mContext) {
        Method collapse;
        try {
            Object statusBarService = mContext.getSystemService("statusbar");
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.setAccessible(true);
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when newVersion is newer. Everything except digits and dots is stripped
     * first, so "v1.2-beta" becomes "1.2".
     */
    public static boolean compareVersion(String olderVersion, String newVersion) {
        String v1 = olderVersion.replaceAll("[^0-9.]", "");
        String v2 = newVersion.replaceAll("[^0-9.]", "");
        // Part by part first, so 1.10.0 is newer than 1.3.21.
        int byParts = StringUtils.compareVersion(v2, v1);
        if (byParts != 0) {
            return byParts > 0;
        }
        // Reached only when the part comparison finds no difference. The dots are removed and the
        // shorter digit string is padded with zeros on the right before both are compared as
        // numbers: "1.2" against "1.2.0" gives 120 and 120, so the result is false.
        String olderDigits = v1.replace(".", "");
        String newerDigits = v2.replace(".", "");
        if (olderDigits.length() > newerDigits.length()) {
            int diff = olderDigits.length() - newerDigits.length();
            if (diff != 0) {
                for (int i = 0; i < diff; i++) {
                    newerDigits = newerDigits + "0";
                }
                if (Long.valueOf(olderDigits).longValue() < Long.valueOf(newerDigits).longValue()) {
                    return true;
                }
            }
        } else if (olderDigits.length() == newerDigits.length()) {
            if (Long.valueOf(newerDigits).longValue() > Long.valueOf(olderDigits).longValue()) {
                return true;
            }
        } else {
            int diff = newerDigits.length() - olderDigits.length();
            if (diff != 0) {
                for (int i = 0; i < diff; i++) {
                    olderDigits = olderDigits + "0";
                }
                if (Long.valueOf(newerDigits).longValue() > Long.valueOf(olderDigits).longValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 769 when the package is not installed, 773 when version is newer than the installed
     * one, and 771 otherwise, including for null. A version with a dot is compared as a version
     * name; otherwise it is parsed as a versionCode, and a parse failure gives 771. receiver is
     * not read.
     */
    public static int checkInstalledVersion(String receiver, String path, @Nullable String version) {
        PackageInfo mPInfo;
        try {
            mPInfo = Application.getInstance().getPackageManager().getPackageInfo(path, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 769;
        }
        if (mPInfo == null) {
            return 769;
        }
        if (version == null) {
            return 771;
        }
        if (version.contains(".")) {
            if (compareVersion(mPInfo.versionName, version)) {
                return 773;
            }
            return 771;
        }
        try {
            return Integer.parseInt(version) > mPInfo.versionCode ? 773 : 771;
        } catch (Exception e2) {
            return 771;
        }
    }

    /**
     * Returns 773 when DeviceConfig.getDeviceLevel() is below targetLevel and 769 otherwise; no
     * storage is measured.
     */
    public static int checkFreeSpace(int targetLevel) {
        if (DeviceConfig.getDeviceLevel() < targetLevel) {
            return 773;
        }
        return 769;
    }

    /**
     * Deletes only regular files directly in marketDir whose names start with bg_ or nm_ followed
     * by path. This is a prefix match, so path "app" also removes files for "app2". Null or empty
     * path does nothing.
     */
    public static void deleteCachedFiles(String path) {
        if (!(path == null || "".equals(path))) {
            String bgTag = BG_PREFIX + path;
            String nmTag = NM_PREFIX + path;
            File marketDir = new File(StoragePaths.marketDir);
            if (marketDir.isDirectory()) {
                File[] files = marketDir.listFiles();
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile() && (files[i].getName().startsWith(bgTag) || files[i].getName().startsWith(nmTag))) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Same match as deleteCachedFiles, and a file is removed only when digFilter also accepts its
     * full path.
     */
    public static void deleteFilesByTagFiltered(String path, StringPredicate digFilter) {
        if (!(path == null || "".equals(path))) {
            String bgTag = BG_PREFIX + path;
            String nmTag = NM_PREFIX + path;
            File marketDir = new File(StoragePaths.marketDir);
            if (marketDir.isDirectory()) {
                File[] files = marketDir.listFiles();
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile() && (files[i].getName().startsWith(bgTag) || files[i].getName().startsWith(nmTag)) && digFilter.test(files[i].getPath())) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Walks the whole tree and deletes matching files only; directories are kept even when their
     * names match or they end up empty.
     */
    public static void deleteFilesStartsWith(File root, String startStr) {
        if (root.exists()) {
            if (root.isFile()) {
                if (root.getName().startsWith(startStr)) {
                    root.delete();
                }
            } else if (root.isDirectory()) {
                File[] files = root.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        deleteFilesStartsWith(file, startStr);
                    }
                }
            }
        }
    }

    /**
     * Looks only at the direct children of root and does not recurse into subdirectories.
     */
    public static void deleteFilesEndsWith(File root, String endStr) {
        if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.isDirectory() && file.getName().endsWith(endStr)) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Shares the class lock with writeStringToFile and createFileWithDirs, so a read does not run
     * at the same time as a write made through those methods.
     */
    public static synchronized String readFileTextSync(String path) {
        return readFileText(path);
    }

    /**
     * Returns 772 when the final file exists, which takes priority; otherwise 770 when only the
     * temp file exists, and 769 when neither does.
     */
    public static int getFileState(String path, String apkPath) {
        if (new File(path).exists()) {
            return 772;
        }
        return new File(apkPath).exists() ? 770 : 769;
    }

    /**
     * Example: 50 of 200 gives 25, and 0 of 200 gives 1 because the result is never below 1. 250
     * of 200 would be 125 and is clamped to 99; exactly 100 stays 100. total 0 gives 1. 100 *
     * current is long arithmetic, so it does not overflow before the division.
     */
    public static int calcProgress(long current, long total) {
        int rate = 1;
        if (total > 0) {
            rate = (int) ((100 * current) / total);
        }
        if (rate > 100) {
            rate = 99;
        }
        return Math.max(rate, 1);
    }

    /**
     * A null request counts as neither file existing. Otherwise primaryUrl is checked as the final
     * file and userAgent as the temp file, which matches how buildTaskInfo and buildTaskFromFile
     * fill them.
     */
    public static int getTaskFileState(DownloadRequest ti) {
        if (ti == null) {
            return 769;
        }
        return getFileState(ti.primaryUrl, ti.userAgent);
    }

    /**
     * Measures the temp file in userAgent against the total stored in the .conf file in referer.
     */
    public static int getTaskProgress(DownloadRequest ti) {
        return getDownloadProgress(ti.userAgent, ti.referer);
    }

    public static boolean hasNmFile(String version, String path) {
        File f = findExistingApk(version, path);
        if (f != null && f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * The nm APK takes priority over the bg APK; null is returned when neither exists.
     */
    public static File findExistingApk(String version, String path) {
        File apkFile = new File(getApkPathForTask(version, path));
        if (apkFile.exists()) {
            return apkFile;
        }
        File bgFile = new File(getBgApkPath(version, path));
        if (bgFile.exists()) {
            return bgFile;
        }
        return null;
    }

    /**
     * Without a launcher intent, packageName is used as an intent action with the DEFAULT
     * category. NEW_TASK is needed because the context is the application, not an activity. A
     * failed start shows a short toast and returns false.
     */
    public static boolean launchPackage(String packageName) {
        Context context = Application.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(packageName);
            intent.addCategory("android.intent.category.DEFAULT");
        }
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Any Exception, such as a missing file, gives "" instead of an error, so callers cannot tell
     * an empty file from an unreadable one. The bytes are decoded as UTF-8.
     */
    public static String readFileText(String mFilePath) {
        String ret = "";
        FileInputStream is = null;
        try {
            File file = new File(mFilePath);
            is = new FileInputStream(file);
            ByteArrayBuilder baos = new ByteArrayBuilder(0);
            byte[] buf = new byte[1024];
            while (true) {
                int len = is.read(buf, 0, 1024);
                if (len == -1) {
                    break;
                }
                baos.write(buf, 0, len);
            }
            ret = new String(baos.toByteArray(), "utf-8");
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                }
            }
        } catch (Throwable t) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e3) {
                }
            }
            throw t;
        }
        return ret;
    }

    /**
     * Overwrites instead of appending; getBytes uses the platform default charset, which is UTF-8
     * on Android and matches readFileText.
     */
    public static synchronized boolean writeStringToFile(String dirName, String content) {
        return writeBytes(dirName, content.getBytes(), false);
    }

    /**
     * Creates the file and its parent folders first. A write failure is logged and returns false;
     * the result is true only after the stream closes without an error.
     */
    public static boolean writeBytes(String tempFile, byte[] writeBytes, boolean isAppend) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(createFileWithDirs(tempFile), isAppend);
            fos.write(writeBytes);
            fos.flush();
        } catch (Exception e3) {
            UploadLog.logWarning(LOG_TAG, "write : " + tempFile + " error : " + e3.toString(), e3);
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e4) {
                }
            }
            return false;
        } catch (Throwable t) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e5) {
                    return false;
                }
            }
            throw t;
        }
        try {
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Missing parent folders are created, and an IOException is thrown if mkdirs fails. An
     * existing file is returned as it is and is not truncated here.
     */
    public static synchronized File createFileWithDirs(String path) throws Exception {
        File file = new File(path);
        File dirs = new File(file.getParent());
        if (!dirs.exists()) {
            if (!dirs.mkdirs()) {
                throw new IOException("创建目录失败！");
            }
            file.createNewFile();
        } else if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Same as installDownloadedApk: no md5 or signature check, and only the package name has to
     * match.
     */
    public static boolean installExistingApk(String pkgName, String url) {
        return installDownloadedApk(pkgName, url);
    }

    /**
     * Checks the downloaded file at path against its md5 (and signature); the codes of checkFile.
     */
    public static int verifyFile(String path, String version, boolean whileCheck, boolean mobileDown) {
        return checkFile(path, version, whileCheck, mobileDown);
    }

    /**
     * The check of a finished download at path, with the codes of checkFile.
     */
    public static int getPathForSuffix(String path, String version, boolean whileCheck, boolean mobileDown) {
        return checkFile(path, version, whileCheck, mobileDown);
    }
}

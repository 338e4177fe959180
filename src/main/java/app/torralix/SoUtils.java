/*
 * Helpers shared by the loaders and the installer. They cover the minimum-version check against a
 * value configured per package, architecture checks that apply only to the P2P package set, the
 * extraction directory for each version, and the conversion of bare library names into file names.
 */
package app.torralix;

import com.tencent.news.system.Application;

import app.download.config.DownloadTask;
import app.download.init.DownloadInitializer;
import app.download.config.FileUtils2;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class SoUtils {

    public static final String TAG = "SoUtils";

    public static final String SUFFIX_64 = "_64";
    public static final Set<String> P2P_PACKAGES = new HashSet<>();
    public static final Set<String> ignoredPackages = new HashSet<>();

    static {
        P2P_PACKAGES.add("com.tencent.news.p2p");
        P2P_PACKAGES.add("com.tencent.news.downloadproxy");
        P2P_PACKAGES.add("com.tencent.news.videoso");
        P2P_PACKAGES.add("com.tencent.news.tvkplayer");
    }

    /**
     * Compares the version with the value DownloadInitializer returns for the package. For
     * example, version 5 against a configured value of 5 passes, while 4 fails.
     */
    public static boolean isVersionAtLeast(int version, String packageName) {
        int portConfig = DownloadInitializer.getProxyPort(packageName);
        return version >= portConfig;
    }

    /**
     * Appends "_64" only for a listed P2P package on a 64-bit device, and only once: "x" becomes
     * "x_64" while "x_64" stays unchanged. Null and unlisted names pass through as they are.
     */
    public static String withArchSuffix(String packageName) {
        if (packageName != null
                && is64BitDevice()
                && P2P_PACKAGES.contains(packageName)
                && !packageName.contains(SUFFIX_64)) {
            return packageName + SUFFIX_64;
        }
        return packageName;
    }

    /**
     * 包名-版本号/soDir/so
     */
    public static File getSoDir(DownloadTask downloadInfo) {
        // The path is filesDir/package-version/soDir, so each downloaded version unpacks into its
        // own folder.
        File tempFile = new File(Application.getInstance().getFilesDir() + File.separator
                + downloadInfo.getPackageName() + "-" + downloadInfo.getVersion()
                + File.separator + "soDir");
        // A plain file sitting at this path is deleted before mkdirs runs. Callers still check
        // that the result is a directory, because mkdirs can fail.
        if (!tempFile.exists() || !tempFile.isDirectory()) {
            FileUtils2.deleteRecursively(tempFile, true);
            tempFile.mkdirs();
        }
        return tempFile;
    }

    /**
     * Packages outside P2P_PACKAGES never count as mismatched, and the version argument is not
     * used.
     */
    public static boolean isArchMismatch(String packageName, int version, @ArchWidth int arch) {
        if (!P2P_PACKAGES.contains(packageName)) {
            return false;
        }
        return !isArchMatch(arch);
    }

    public static boolean isArchMatch(int arch) {
        return arch == getSystemArch();
    }

    @ArchWidth
    public static int getSystemArch() {
        return is64BitDevice() ? 64 : 32;
    }

    /**
     * Names that already end in ".so" are returned unchanged.
     */
    public static String toSoFileName(String libName) {
        if (!libName.endsWith(".so")) {
            libName = "lib" + libName + ".so";
        }
        return libName;
    }

    public static boolean is64BitDevice() {
        return false;
    }
}

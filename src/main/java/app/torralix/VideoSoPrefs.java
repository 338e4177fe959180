/*
 * Keeps the installed library's directory, version and arch in a private SharedPreferences file,
 * one key set per type chosen by getPrefix. VideoSoManager2 writes them after install and clears
 * them on failure. The md5 flag has no prefix, so both types share it. getSoDirIfReady reads from
 * VideoSoManager's config instead of prefs.
 */
package app.torralix;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.so.VideoSoConfig;
import com.tencent.news.system.Application;

import app.netutil.StringUtils;

import java.io.File;

/**
 * 管理视频 so 在 {@link SharedPreferences} 中保存的信息，包括：
 * <li>file path：so 的储存位置，so 安装后写入，类型为 String</li>
 * <li>version：so 的版本号，so 安装后写入，类型为 int</li>
 * <li>arch：so 的系统架构 32/64，so 安装后写入，类型为 int</li>
 * <li>md5 checked：so 的 md5 是否已校验通过，类型为 boolean</li>
 */
public class VideoSoPrefs {

    public static final String KEY_DIR = "video_so_dir";
    public static final String KEY_VERSION = "video_so_version";
    public static final String KEY_ARCH = "video_so_arch";
    public static final String KEY_MD5_CHECKED = "video_so_md5_checked";

    /**
     * Returns a directory only when a config exists, VideoSoManager reports installed, and the
     * path exists; otherwise null.
     */
    public static File getSoDirIfReady() {
        VideoSoConfig config = VideoSoManager.getInstance().getConfig();
        if (config != null && VideoSoManager.getInstance().isSoInstalled()) {
            String dir = VideoSoManager.getInstance().getSoDir(config);
            File file = new File(dir);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    public static File getSoDir(int type) {
        // An empty stored path, as written by saveSoInfo with a null dir, reads as null.
        String path = getPrefs().getString(getPrefix(type)+ KEY_DIR, "");
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    public static int getVersion(int type) {
        // 0 when nothing is stored, so a fresh install counts as below any minimum.
        return getPrefs().getInt(getPrefix(type)+ KEY_VERSION, 0);
    }

    public static boolean isMd5Checked() {
        // Not prefixed by type, so one result applies to both library sets.
        return getPrefs().getBoolean(KEY_MD5_CHECKED, false);
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance()
                .getSharedPreferences("sp_video_so_since_5870", Context.MODE_PRIVATE);
    }

    public static void setMd5Checked(boolean result) {
        // apply writes asynchronously; the in-memory value is visible at once.
        getPrefs().edit().putBoolean(KEY_MD5_CHECKED, result).apply();
    }

    @Arch
    public static int getArch(int type) {
        // Defaults to 32 when nothing is stored.
        return getPrefs().getInt(getPrefix(type) + KEY_ARCH, 32);
    }

    public static void saveSoInfo(File dir, int type, int version, int sysArch) {
        // The three values go in one editor, so they are written together.
        getPrefs().edit()
                .putString(getPrefix(type) + KEY_DIR, dir == null ? "" : dir.getAbsolutePath())
                .putInt(getPrefix(type) + KEY_VERSION, version)
                .putInt(getPrefix(type) + KEY_ARCH, sysArch)
                .apply();
    }

    public static String getPrefix(int type) {
        // Only type 1 gets a prefix; every other value shares the unprefixed keys.
        return type == 1 ? "tvk_" : "";
    }
}

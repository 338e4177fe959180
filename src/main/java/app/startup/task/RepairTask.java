/*
 * Repairs local state after crashes. It reads a repair level from InitPrefs.CrashGuard, persists
 * it and appends it to repairLog.txt, then wipes more data as the level rises. Levels 1 and below
 * reset offline packages, levels 2 and 3 clear local files, and every level renames the external
 * downloaded data for deletion. Levels below 3 decrement the crash counter. The task takes at
 * least 2 seconds and returns true, so a set callback gets onResult.
 */
package app.startup.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.tencent.news.system.Application;

import app.article.meta.RemoteConfigHelper;
import app.crashreport.AppStartup;
import app.crashreport.CrashReporter;
import app.crashreport.InitPrefs;
import app.crashreport.ResultCallback;
import app.plugin2.PluginManager;
import app.prefs.RockStore;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 异常时候进行数据修复
 */
public class RepairTask extends AsyncCallbackTask {

    /**
     * doInBackground treats 0 and any value outside 1 to 3 the same way: it runs only the
     * offline-package reset.
     */
    public interface RepairLevel {
        int LEVEL_0 = 0;
        int LEVEL_1 = 1;
        int LEVEL_2 = 2;
        int LEVEL_3 = 3;
    }

    /**
     * Set lazily by getLogDir and then reused for the rest of the process.
     */
    public static String logDirPath = null;

    public static final String TAG = "RepairTask";

    /**
     * Names that clearCacheFiles spares. The list includes sp_init_app.xml, which level 3 still
     * deletes directly through clearInitConfig.
     */
    public static final List<String> keepFiles = new ArrayList<String>();

    static {
        keepFiles.add("sp_keep_config.xml");
        keepFiles.add(".init.tmp");
        // hotpatch相关文件
        keepFiles.add("app_hotpatch");
        keepFiles.add("sp_hotpatch.xml");
        keepFiles.add("sp_report_log.xml");
        keepFiles.add("sp_init_app.xml");
    }

    public static List getKeepFiles() {
        return keepFiles;
    }

    public RepairTask(Context context, ResultCallback callback) {
        super(context, callback);
    }

    /**
     * Copies shared_prefs/sp_config.xml into the log directory as backSpConfig_ plus a yyyy.MM.dd
     * date, so a second backup on the same day overwrites the first. Every failure, including a
     * missing source file, is swallowed.
     */
    public static void backupSpConfig() {
        try {
            Application app = Application.getInstance();
            File logDir = new File(getLogDir());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
            File backFile = new File(logDir, "backSpConfig_" + simpleDateFormat.format(new Date()) + ".txt");

            File dataDir = app.getCacheDir().getParentFile();
            File spConfigFile = new File(dataDir, "shared_prefs/sp_config.xml");

            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(spConfigFile).getChannel();
                outChannel = new FileOutputStream(backFile).getChannel();
                inChannel.transferTo(0, spConfigFile.length(), outChannel);
            } catch (FileNotFoundException ex) {
                // ignored
            } catch (IOException ex1) {
                // ignored
            } finally {
                try {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                } catch (IOException ex1) {
                    // ignored
                }
                try {
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (IOException ex1) {
                    // ignored
                }
            }
        } catch (Throwable th) {
            // ignored
        }
    }

    /**
     * 配置Plugin保留时间
     */
    private void keepPluginConfig() {
        try {
            String spName = "sp_keep_config";
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // The deadline is 12 * 3600 * 1000 = 43,200,000 ms, or 12 hours, from now.
            // sp_keep_config.xml is in keepFiles, so the value survives the clearCacheFiles call
            // that runs just before this.
            long keepTime = System.currentTimeMillis() + 12 * 3600 * 1000;
            ed.putLong("sp_plugin_keep", keepTime);
            ed.commit();
        } catch (Throwable th) {
            // ignored
        }
    }

    /**
     * Passes AppStartup.deleteRecursively the app data directory (the cache dir's parent) with a
     * filter that accepts only names not in keepFiles. RockStore files are cleared afterwards even
     * if that call threw.
     */
    private void clearCacheFiles() {
        try {
            File cacheParentDir = context.getCacheDir().getParentFile();
            AppStartup.deleteRecursively(cacheParentDir, new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !getKeepFiles().contains(pathname.getName());
                }
            });
        } catch (Throwable th) {
            // ignored
        }
        // 删除其它
        RockStore.getInstance().clearFiles();
    }

    /**
     * Level 3 only: removes the app's rockstore folder on external storage through
     * AppStartup.deleteRecursively with a null filter.
     */
    private void clearRockStore() {
        try {
            String rockMainDir = "/examplecorp/ExampleReaderApp/rockstore";
            File sdcard = Environment.getExternalStorageDirectory();
            File rockPath;
            if (sdcard != null) {
                rockPath = new File(sdcard, rockMainDir);
            } else {
                rockPath = new File("/sdcard" + rockMainDir);
            }
            AppStartup.deleteRecursively(rockPath, null);
        } catch (Throwable th) {
            // ignored
        }
    }

    /**
     * Targets files/data beside the external cache directory, or a path built under
     * /sdcard/Android/data when that directory is null, and hands it to AppStartup.renameToDeleted
     * instead of deleting it here.
     */
    private void clearExternalData() {
        try {
            // 用户下载数据
            File externalCache = context.getExternalCacheDir();
            File dataPath;
            if (externalCache != null) {
                dataPath = new File(externalCache.getParentFile(), "files/data");
            } else {
                String path = "/sdcard/Android/data/" + context.getPackageName() + "/files/data";
                dataPath = new File(path);
            }
            AppStartup.renameToDeleted(dataPath);
        } catch (Throwable th) {
            // ignored
        }
    }

    /**
     * Level 3 only: removes shared_prefs/sp_init_app.xml directly, even though keepFiles protects
     * that file during clearCacheFiles.
     */
    private void clearInitConfig() {
        File dataDir = context.getCacheDir().getParentFile();
        String spConfigName = "sp_init_app.xml";
        File spConfigFile = new File(dataDir, "shared_prefs/" + spConfigName);
        AppStartup.deleteFile(spConfigFile);
    }

    /**
     * Resolves to files/onlinelog beside the external cache directory, or under
     * /sdcard/Android/data/<package> when that directory is null, and caches the absolute path in
     * logDirPath.
     */
    public static String getLogDir() {
        if (logDirPath == null) {
            Application app = Application.getInstance();
            File externalCache = app.getExternalCacheDir();
            if (externalCache != null) {
                logDirPath = new File(externalCache.getParentFile(), "files/onlinelog").getAbsolutePath();
            } else {
                String path = "/sdcard/Android/data/" + app.getPackageName() + "/files/onlinelog";
                logDirPath = new File(path).getAbsolutePath();
            }
        }
        return logDirPath;
    }

    /**
     * Puts remote config into safe mode and resets plugins to the bundled assets, ignoring any
     * failure.
     */
    private void clearOfflineCaches() {
        // 离线包清空全部数据
        try {
            RemoteConfigHelper.getInstance().enterSafeMode();
            PluginManager.getInstance().resetToAssets();
        } catch (Throwable th) {
            // ignored
        }
    }

    /**
     * Only reports the level to CrashReporter; the caller does the cleanup itself.
     */
    private void repairByLevel(int level) {
        try {
            CrashReporter.reportRepairLevel(level);
        } catch (Throwable th) {
            // ignored
        }
    }

    @Override
    public Boolean doInBackground(Object... args) {
        // The level is persisted before any logging or cleanup starts.
        int level = InitPrefs.CrashGuard.computeRepairLevel();
        long startTime = System.currentTimeMillis();
        InitPrefs.CrashGuard.setRepairLevel(level);

        // 先记录本次修复日志
        writeRepairLog(level);
        // The default branch is listed first but still matches only values other than 1 to 3.
        // Level 1 backs up sp_config and resets offline caches. Level 2 clears local files and
        // sets the plugin keep deadline instead. Level 3 does what level 2 does, then also deletes
        // the init config and the external rockstore.
        switch (level) {
            default:
                // 离线包回滚更新
                clearOfflineCaches();
                break;
            case RepairLevel.LEVEL_1:
                backupSpConfig();
                repairByLevel(level);
                clearOfflineCaches();
                break;
            case RepairLevel.LEVEL_2:
                // 除了特定数据，其它相关数据清空
                repairByLevel(level);
                clearCacheFiles();
                keepPluginConfig();
                break;
            case RepairLevel.LEVEL_3:
                // 除了特定数据，其它内置数据清空
                repairByLevel(level);
                clearCacheFiles();
                keepPluginConfig();
                clearInitConfig();
                clearRockStore();
                break;
        }

        // 一旦崩溃就清空外部下载数据
        clearExternalData();

        // 修复等级低于3时减少崩溃计数
        if (level < RepairLevel.LEVEL_3) {
            // Runs for levels 0 to 2 and for any negative value, while level 3 leaves the crash
            // count unchanged.
            InitPrefs.CrashGuard.decrementCrashTimes();
        }

        // 等待不小于2秒
        if (System.currentTimeMillis() - startTime < 2000) {
            try {
                // Sleeps a full 2000 ms whenever the work took under 2 seconds, so 300 ms of work
                // gives about 2300 ms in total.
                Thread.sleep(2000);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Appends one line to repairLog.txt in the log directory: an HH:mm:ss:SSS time, fixed text and
     * the level. Append mode keeps the earlier entries.
     */
    private void writeRepairLog(int level) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
            StringBuffer sb = new StringBuffer();
            sb.append(simpleDateFormat.format(new Date()))
                    .append(" holy crash, try to repair, repair level:")
                    .append(level).append("\n");

            File logDir = new File(getLogDir());
            FileWriter fileWriter = null;
            File logFile = new File(logDir, "repairLog.txt");
            try {
                fileWriter = new FileWriter(logFile, true);
                fileWriter.write(sb.toString());
                fileWriter.flush();
            } catch (FileNotFoundException ex1) {
                // ignored
            } catch (IOException ex2) {
                // ignored
            } finally {
                try {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (IOException ignored) {

                }
            }

        } catch (Throwable th) {
            // ignored
        }
    }


}

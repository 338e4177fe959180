/*
 * Configures BlockCanary main-thread stall detection for one process by overriding
 * BlockCanaryContext. A static initializer rates the device from SDK level, CPU core count and
 * total memory read from /proc/meminfo. It turns that rating into a default stall threshold. The
 * live threshold and dump interval come from BlockConfigStore, which falls back to that default.
 * It also finds and clears the on-disk log folder, and when a stall is reported it shows a toast
 * on the main looper.
 */
package app.proxy;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.download.config.FileUtils2;
import app.util.MobileUtil;
import tips.toast.TipsToast2;

import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class BlockCanaryConfig extends com.github.moduth.blockcanary.BlockCanaryContext {
    public static int blockThresholdMs; // 卡顿阈值时间（毫秒），按设备等级设置
    public static int defaultThreshold = 9999;
    public static String logPath = "/blockcanary-com.tencent.news"; // 保存到外存的日志根目录
    public static boolean enabled = true;

    static {
        // Level 0 gets 200 ms, level 1 gets 500 ms and level 2 gets 1000 ms, so stronger devices
        // report shorter stalls.
        blockThresholdMs = 1000;
        switch (getDeviceLevel()) {
            case 0:
                blockThresholdMs = 200;
                break;
            case 1:
                blockThresholdMs = 500;
                break;
            case 2:
                blockThresholdMs = 1000;
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper so onBlock can show its toast from whichever thread calls it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Appended to the qualifier so logs from different processes can be told apart.
     */
    public String processName;


    public BlockCanaryConfig(String processName) {
        this.processName = processName;
    }

    /**
     * 获取存储卡顿日志的目录。
     *
     * @return 如果目录不存在，将返回一个空字符串。
     */
    public static String getLogDirectory() {
        // Uses external storage when it is mounted and writable, otherwise the data directory, and
        // appends logPath in both cases.
        String state = Environment.getExternalStorageState();
        String path;
        if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().canWrite()) {
            path = Environment.getExternalStorageDirectory().getPath() + BlockCanaryConfig.logPath;
        } else {
            path = Environment.getDataDirectory().getAbsolutePath() + BlockCanaryConfig.logPath;
        }

        File folder = new File(path);
        // Only an existing directory is returned; a missing folder or a plain file at that path
        // yields an empty string, and nothing is created here.
        return folder.exists() && folder.isDirectory() ? path : "";
    }

    /**
     * 从特定文件中读取总内存。
     *
     * @return 内存大小（以字节为单位）。
     */
    public static long readTotalMemory() {
        // Stays 0 when the file can't be read, the first line is missing or the number fails to
        // parse, since every exception is swallowed.
        long l = 0L;
        BufferedReader reader = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fileReader, 8192);
            // Only the first line is read, which in /proc/meminfo is the total in kB; e.g.
            // "MemTotal: 3882344 kB" splits on whitespace to parts[1] = 3882344, giving 3975520256
            // bytes.
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.split("\\s+");
                if (parts.length > 1) {
                    l = Long.valueOf(parts[1]) * 1024L;
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return l;
    }

    // Retrieves the device level.
    // 0（高）、1（中）、2（低）。
    public static int getDeviceLevel() {
        int cores = MobileUtil.getCpuCoreCount();
        long totalMemory = readTotalMemory();
        // Bytes are rounded up to whole GiB: 3975520256 bytes is about 3.70 GiB, so ceil is 4.0; a
        // failed read gives 0 bytes and ceil 0.
        double ceil = Math.ceil(totalMemory / 1024.0d / 1024.0d / 1024.0d);
        int sdkVersion = MobileUtil.getSdkVersion();

        // High needs SDK 21 or above plus either at least 3 GiB or 8 or more cores; e.g. SDK 23
        // with 4 GiB and 4 cores returns 0.
        if (sdkVersion >= 21 && (ceil >= 3.0d || cores >= 8)) {
            return 0;
        }

        // Low if SDK is below 19, memory is at most 1 GiB or there are at most 2 cores; a failed
        // memory read lands here unless level 0 was reached through 8 cores. E.g. SDK 19 with 2
        // GiB and 4 cores passes neither test and returns 1.
        if (sdkVersion < 19 || ceil <= 1.0d || cores <= 2) {
            return 2;
        }

        return 1;
    }

    /**
     * 清除所有磁盘存储的卡顿日志。
     */
    public static void clearBlockLogs() {
        String logDirectory = getLogDirectory();
        File folder = new File(logDirectory);
        // Deletes only when the resolved folder exists.
        if (folder.exists()) {
            FileUtils2.deleteFile2(folder, false);
        }
    }

    @Override
    public int provideBlockThreshold() {
        // Outside debug mode BlockConfigStore returns -1; otherwise it returns the saved threshold
        // or the device-level default.
        return BlockConfigStore.getBlockThreshold(provideContext());
    }

    /**
     * This and the other overrides that only call super keep BlockCanaryContext's default
     * behaviour.
     */
    @Override
    public boolean zip(File[] files, File file) {
        return super.zip(files, file);
    }

    @Override
    public String provideUid() {
        return super.provideUid();
    }

    @Override
    public int provideDumpInterval() {
        // Dumps at the same interval as the stall threshold, so a threshold saved in
        // BlockConfigStore moves both.
        return this.provideBlockThreshold();
    }

    @Override
    public boolean filterNonConcernStack() {
        return super.filterNonConcernStack();
    }

    @Override
    public int provideMonitorDuration() {
        return defaultThreshold;
    }

    @Override
    public String providePath() {
        // The same relative folder that getLogDirectory appends to its storage root.
        return logPath;
    }

    @Override
    public List<String> provideWhiteList() {
        return super.provideWhiteList();
    }

    @Override
    public String provideNetworkType() {
        return NetStatusUtils.describeStatus();
    }

    @Override
    public void upload(File file) {
        super.upload(file);
    }

    @Override
    public boolean deleteFilesInWhiteList() {
        return super.deleteFilesInWhiteList();
    }

    @Override
    public List<String> concernPackages() {
        return super.concernPackages();
    }

    @Override
    public String provideQualifier() {
        // Joins a fixed prefix, the app version and the process name with underscores, so each
        // process gets its own qualifier.
        return "ExampleApp_" + MobileUtil.getAppVersion() + "_" + this.processName;
    }

    @Override
    public boolean displayNotification() {
        // The static flag switches stall notifications on or off for every instance at once.
        return enabled;
    }

    @Override
    public void onBlock(Context context, com.github.moduth.blockcanary.internal.BlockInfo blockInfo) {
        // Posted rather than shown directly so the toast is always made on the main looper; the
        // block info itself is not used.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TipsToast2.getInstance().show("检测到卡顿，到通知栏查看");
            }
        });
    }

    @Override
    public boolean stopWhenDebugging() {
        return super.stopWhenDebugging();
    }
}

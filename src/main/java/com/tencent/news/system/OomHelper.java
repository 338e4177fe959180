/*
 * Captures this process's memory lines from /proc and keeps them in shared preferences so they
 * survive a crash, then reports them as a custom exception later. saveProcStatus reads and stores
 * the snapshot. reportOomDump, run afterwards, sends any stored snapshot and clears it so it is
 * reported only once.
 */
package com.tencent.news.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.news.report.bugly.BuglyCustomException;

import app.crash.BuglyManager;
import app.util.FileUtil2;

import java.io.RandomAccessFile;

public class OomHelper {

    public static final String TAG = "OomHelper";

    public static final String KEY_OOM_DUMP_INFO = "key_oom_dump_info";

    /**
     * A /proc status line is kept when it contains any of these keys.
     */
    public static final String[] MEMORY_STATUS_KEYS = new String[]{
            "VmPeak",
            "VmSize",
            "Threads",
    };

    public static class CustomOutOfMemory extends BuglyCustomException {

        public CustomOutOfMemory(PropertiesSafeWrapper status) {
            super(status);
        }

        public static final long serialVersionUID = 7917511567870062772L;
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    public static void saveDumpInfo(String status) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(KEY_OOM_DUMP_INFO, status);
        // commit writes synchronously, so the snapshot is on disk before the call returns.
        editor.commit();
    }

    public static void reportOomDump() {
        String status = getPrefs().getString(KEY_OOM_DUMP_INFO, "");
        if (TextUtils.isEmpty(status)) {
            return;
        }
        PropertiesSafeWrapper value = new PropertiesSafeWrapper();
        value.put("status", status);
        BuglyManager.getInstance().reportException(new CustomOutOfMemory(value));
        // Clearing the stored text stops the same snapshot being reported again on the next call.
        saveDumpInfo("");
    }

    public static String saveProcStatus() {
        try {
            String status = readProcStatus();
            saveDumpInfo(status);
            return status;
        } catch (Throwable e) {
            return "save error: " + e.getMessage();
        }
    }

    public static String readProcStatus() {
        StringBuilder sb = new StringBuilder();
        String path = "/proc/" + Process.myPid() + "/status";
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(path, "r");
            String line = null;
            // Matching lines are joined with semicolons and a newline is added at the end, e.g.
            // "VmPeak: 500 kB;VmSize: 480 kB;Threads: 60;".
            while ((line = f.readLine()) != null) {
                for (String key : MEMORY_STATUS_KEYS) {
                    if (line.contains(key)) {
                        sb.append(line).append(";");
                    }
                }
            }
            sb.append("\n");
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            // On a read failure the lines gathered so far are still returned.
            return sb.toString();
        } finally {
            FileUtil2.closeQuietly(f);
        }
    }
}

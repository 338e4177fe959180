/*
 * Writes a local log from the crash SDK's start-of-crash callback, for native crashes and ANRs
 * only. Each log holds the supplier's text, the activity stack, memory figures and the stack trace
 * between dashed rules, followed by a signature line computed over a fixed prefix plus that text.
 * The log goes both to Log2 and to a timestamped file under StoragePaths.logDir. No extra bytes or
 * key-value pairs are handed back to the SDK.
 */
package app.crash;

import com.tencent.bugly.crashreport.CrashReport;

import app.common.log.Log2;
import app.util.FileUtil;
import app.util.StorageUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.storage.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import rx.functions.Func0;

public class CrashCallback extends CrashReport.CrashHandleCallback {

    public static final String TAG = "BuglyCallBack";

    public final Func0<String> crashExtraInfo;

    public CrashCallback(Func0<String> crashExtraInfo) {
        this.crashExtraInfo = crashExtraInfo;
    }

    public SimpleDateFormat dateFormat;

    /**
     * Created on first use and reused by later crash logs.
     */
    private SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        }

        return dateFormat;
    }

    @Override
    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                   String errorMessage, String errorStack) {
        return null;
    }

    @Override
    public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                  String errorMessage, String errorStack) {
        writeCrashLog(crashType, errorStack);
        return null;
    }

    private void writeCrashLog(int crashType, String errorStack) {
        String typeName = crashType + "";
        // Only types 2 and 4 get past the check below. Type 0, or any other code, returns before
        // the buffer is built, so no file is written for it.
        if (crashType == 0) {
            typeName = "JAVA_CRASH";
        } else if (crashType == 2) {
            typeName = "NATIVE_CRASH";
        } else if (crashType == 4) {
            typeName = "ANR";
        }
        if (crashType != 2 && crashType != 4) {
            // 其它问题不记录
            return;
        }

        StringBuffer buffer = new StringBuffer();

        buffer.append("------------------------------------------------------------------------\n");
        buffer.append(crashExtraInfo.call());
        buffer.append(ThemeManager.getInstance().dumpActivityStack());
        buffer.append("Available memory:" + StorageUtils.getAvailableMemory() + "Byte");
        buffer.append("\n");
        buffer.append("Total memory:" + StorageUtils.getTotalMemory() + "Byte");
        buffer.append("\n");
        buffer.append(errorStack);
        buffer.append("\n");
        buffer.append("------------------------------------------------------------------------\n");
        // The signed text is everything appended so far, so the signature line does not cover
        // itself.
        buffer.append("signature:" + StringUtils.signatureOf(
                "Welcome to Daily Reader" + buffer.toString()));

        File dir = new File(StoragePaths.logDir);
        // Creates the directory first so that the file written below has a parent.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Log2.logThrowable(TAG, buffer.toString(), null, true);

        // The name follows log<yyyy_MM_dd_HH_mm_ss>_<type>.txt, so an ANR gives a name ending in
        // _ANR.txt and a native crash one ending in _NATIVE_CRASH.txt.
        String logFileName = "log" + getDateFormat().format(new Date()) + "_" + typeName + ".txt";

        FileUtil.writeStringToFile(StoragePaths.logDir + logFileName, buffer.toString(), false);
    }
}

/*
 * Turns a native crash report into a Java exception and hands it to the crash pipeline.
 * onNativeCrash finds the named thread and builds a NativeRuntimeException. Its message is the
 * first backtrace line. Its stack is the remaining native frames followed by that thread's current
 * Java frames. The exception is logged as a warning and dispatched through CrashMonitor.
 */
package com.tencent.news.system.crash;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.crash2.CrashMonitor;
import app.log.upload.UploadLog;

import java.util.Set;

@Keep
public class NativeCrashCallback{

    public static final String TAG = "NativeCrashCallback";

    /**
     * Scans every live thread and returns the last one whose name matches exactly. Returns null
     * for an empty name or when no thread matches.
     */
    public static Thread getThreadByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        Thread[] array = threads.toArray(new Thread[threads.size()]);
        Thread th = null;
        for (Thread t : array) {
            if (t.getName().equals(name)) {
                th = t;
            }
        }
        return th;
    }

    /**
     * keep method name in proguard
     */
    @Keep
    public static void onNativeCrash(String backtrace, String threadName) {
        Thread thread = getThreadByName(threadName);
        StackTraceElement[] threadTrace = null;
        if(thread != null){
            threadTrace = thread.getStackTrace();
        }
        if(TextUtils.isEmpty(backtrace)){
            backtrace = "";
        }
        // An empty backtrace splits into one empty string, which gives an empty message and no
        // native frames.
        String[] arr = backtrace.split("\n");
        String message = arr[0];
        int len = arr.length - 1;
        // Java frames go after the native ones. For example, 3 native lines plus 10 Java frames
        // give a 13-element stack.
        int doff = threadTrace == null ? 0 : threadTrace.length;
        StackTraceElement[] stacks = new StackTraceElement[len + doff];
        for (int i = 0; i < len; i++) {
            stacks[i] = new StackTraceElement(arr[i+1], "", "Native Method", -1);
        }
        if(threadTrace != null){
            System.arraycopy(threadTrace, 0, stacks, len, threadTrace.length);
        }
        RuntimeException exception = new NativeRuntimeException(message);
        exception.setStackTrace(stacks);
        UploadLog.logWarning(TAG, "onNativeCrash, thread:" + threadName + ", stack:", exception);
        CrashMonitor.dispatchCrash(thread, exception);
    }

    public static class NativeRuntimeException extends RuntimeException {
        public static final long serialVersionUID = 955410073707696747L;

        public NativeRuntimeException(String msg) {
            super(msg);
        }
    }
}

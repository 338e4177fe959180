/*
 * In debug mode only, tracks which IntentFilters each BroadcastReceiver was registered with. A
 * repeated registration or too many receivers is flagged with a toast plus an uploaded warning
 * log. register adds a receiver/filter pair to the shared static map and counter. unregister drops
 * the receiver with all its filters and subtracts their count. Both do nothing outside debug mode
 * or while RdmUpdateChecker reports updates blocked.
 */
package app.proxy;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.widget.Toast;

import com.tencent.news.system.Application;

import app.log.upload.UploadLog;
import app.manager.RdmUpdateChecker;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BroadcastReceiverMonitor {
    public static final boolean DEBUG = false;

    public static final String TAG = "BroadcastReceiverMonitor";

    /**
     * Maps each receiver to the distinct filters it was registered with; unregister removes the
     * whole entry.
     */
    public static Map<BroadcastReceiver, Set<IntentFilter>> receiverFilters = new HashMap();
    public static int receiverCount;

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        if ((MobileUtil.isDebugMode())) {
            if (RdmUpdateChecker.isUpdateBlocked()) {
                return;
            }
        } else {
            return;
        }
        if (receiverFilters.containsKey(receiver)) {
            // A filter already in the receiver's set is reported and not counted again.
            if (receiverFilters.get(receiver).contains(filter)) {
                toastAndLog("repeated  receiver：" + getReceiverName(receiver));
                return;
            } else {
                receiverFilters.get(receiver).add(filter);
            }
        } else {
            Set<IntentFilter> set = new HashSet<>();
            set.add(filter);
            receiverFilters.put(receiver, set);
        }
        // Counted once per distinct filter, matching the stored set size that unregister subtracts.
        receiverCount += 1;
        // The limit of 100 counts distinct receivers, but the message reports distinct
        // receiver/filter pairs.
        if (receiverFilters.size() > 100) {
            toastAndLog("too many receivers: " + receiverCount);
        }
    }

    public static void unregister(BroadcastReceiver receiver) {
        if ((MobileUtil.isDebugMode()) && (!RdmUpdateChecker.isUpdateBlocked()) &&
                (receiverFilters.containsKey(receiver))) {
            // Subtracts the number of stored filters so receiverCount stays the sum of all set
            // sizes.
            receiverCount -= receiverFilters.get(receiver).size();
            receiverFilters.remove(receiver);
        }
    }

    public static String getReceiverName(BroadcastReceiver receiver) {
        String str = receiver.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the full binary class name is used
        // instead.
        if (StringUtils.isEmpty((CharSequence) str)) {
            return receiver.getClass().getName();
        }
        return str;
    }

    public static void logFormatted(String format, Object... args) {
        try {
            // Locale.CHINA keeps number formatting independent of the device locale; if the info
            // log throws, the same text is sent as a warning.
            UploadLog.logInfoAlt(TAG, String.format(Locale.CHINA, format, args));
        } catch (Exception e) {
            UploadLog.logWarning(TAG, String.format(Locale.CHINA, format, args));
        }
    }

    public static void toastAndLog(String content) {
        Toast.makeText(Application.getInstance(), content, Toast.LENGTH_SHORT).show();
        // The new Throwable carries the caller's stack trace into the log, showing where the
        // registration came from.
        UploadLog.logWarning(TAG, content, new Throwable());
    }
}

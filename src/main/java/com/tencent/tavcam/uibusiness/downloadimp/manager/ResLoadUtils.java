/*
 * Static helpers over DynamicResManager for requesting and querying named dynamic resources.
 * triggerResUpdate checks the name, the registered processor and the allowed process before asking
 * the manager for a version check. The state queries read the processor's info. isVersionUpdate
 * and isResLoad hold a per-name lock from ResLockManager while reading. isResDownloaded combines
 * those two, and getResPath returns the save path, or null when no info exists.
 */
package com.tencent.tavcam.uibusiness.downloadimp.manager;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.uibusiness.common.ProcessUtils;
import com.tencent.tavcam.uibusiness.common.download.manager.DynamicResManager;
import com.tencent.tavcam.uibusiness.common.download.manager.ResLockManager;
import com.tencent.tavcam.uibusiness.common.download.processor.DynamicResProcesser;

import androidx.annotation.Nullable;

public class ResLoadUtils {
    public static final String TAG = "ResLoadUtils";

    /**
     * Returns true only once the check has been requested, and false for an empty name, an
     * unregistered name or a disallowed process.
     */
    public static boolean triggerResUpdate(String name) {
        if (TextUtils.isEmpty(name)) {
            Logger.e(TAG, "resName is empty");
            return false;
        }

        DynamicResProcesser processer = DynamicResManager.g().getResProcessor(name);
        if (processer == null) {
            Logger.e(TAG, "can find DynamicResProcesser");
            return false;
        }
        if (!checkProcessPermit(processer.getEnbaleTrigProcessName())) {
            return false;
        }
        // The name is recorded on the processor before the check runs.
        processer.setOuterEventSourceName(name);
        DynamicResManager.g().pageChangedTriggeredResVerCheck(name);
        return true;
    }

    /**
     * An empty permitted name allows any process. For example, with "app:cam" permitted, a call
     * from the "app" process returns false.
     */
    public static boolean checkProcessPermit(String enbaleTrigProcessName) {
        String currentProcessName = ProcessUtils.myProcessName(App.getContext());
        if (!TextUtils.isEmpty(enbaleTrigProcessName)) {
            if (!TextUtils.equals(currentProcessName, enbaleTrigProcessName)) {
                Logger.i(TAG, "不在允许触发的进程内，不触发,允许触发的进程是:" + enbaleTrigProcessName);
                return false;
            }
        }
        return true;
    }

    public static boolean isVersionUpdate(final String resName) {
        if (TextUtils.isEmpty(resName)) {
            return false;
        }
        // Per-name lock, so reads for one resource serialise without blocking other resources.
        synchronized (ResLockManager.getLock(resName)) {

            boolean isVersionUpdate = DynamicResManager.g().isVersionUpdate(resName);
            return isVersionUpdate;
        }

    }

    /**
     * @return true 已下载并load true
     */
    public static boolean isResLoad(final String resName) {
        // Returns false for an empty name or when the processor or its info is missing; otherwise
        // it returns the info's isLoad flag.
        if (TextUtils.isEmpty(resName)) {
            return false;
        }
        synchronized (ResLockManager.getLock(resName)) {
            DynamicResProcesser processer = DynamicResManager.g().getResProcessor(resName);
            if (processer != null && processer.getInfo() != null) {
                boolean isLoad = processer.getInfo().isLoad;
                Logger.i(TAG, "isResLoad:" + resName +  ",isLoad:" + isLoad);
                return isLoad;
            }
            return false;
        }
    }


    /**
     * Unlike the load and version queries, this read takes no per-name lock.
     */
    public static boolean isResDownloading(@Nullable final String resName) {
        if (TextUtils.isEmpty(resName)) {
            return false;
        }
        DynamicResProcesser processer = DynamicResManager.g().getResProcessor(resName);
        if (processer != null && processer.getInfo() != null) {
            boolean isDownloading = processer.getInfo().isDownloading;
            return isDownloading;
        }
        return false;
    }

    public static boolean isResDownloaded(@Nullable final String resName) {
        if (TextUtils.isEmpty(resName)) {
            return false;
        }
        boolean isDownloaded;
        boolean isVersionUpdate = isVersionUpdate(resName);
        boolean isLoad = isResLoad(resName);
        // Downloaded means loaded with no pending update, for example a loaded resource with a
        // newer version available gives false.
        isDownloaded = !isVersionUpdate && isLoad;
        Logger.i(TAG, "isResDownloaded:" + isDownloaded  + ", isVersionUpdate = " + isVersionUpdate + " isResLoad = " + isLoad);
        return isDownloaded;
    }

    public static String getResPath(@Nullable String resName) {
        // The name is passed unchecked, so an empty or null name goes straight to the manager
        // lookup.
        DynamicResProcesser processor = DynamicResManager.g().getResProcessor(resName);
        String resDownloadPath = null;
        if (processor != null && processor.getInfo() != null) {
            resDownloadPath = processor.getResSavePath();
        }
        return resDownloadPath;
    }
}

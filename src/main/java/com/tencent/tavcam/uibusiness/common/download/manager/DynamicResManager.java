/*
 * Manages resources that are downloaded at runtime. A lazily created singleton builds one
 * processor per entry of DynamicResIDTable, restores each one's stored version and on-disk path,
 * and compares versions against DynamicResDefCfg. It then downloads newer files, verifies their
 * MD5, unpacks archives and asks processors to install. Control runs from
 * pageChangedTriggeredResVerCheck onto an IO thread and into sendResVerCheckRequest, which parks
 * outdated entries in waitUpdateSo; updateLocalResToLates then starts downloads, and their
 * listener callbacks drive the success and failure handlers. Per-resource locks from
 * ResLockManager serialize download start, completion handling and load-state refresh, while
 * resDownloding stops the same transfer from being scheduled twice.
 */
package com.tencent.tavcam.uibusiness.common.download.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.uibusiness.common.download.config.DynamicResDefCfg;
import com.tencent.tavcam.uibusiness.common.download.config.DynamicResIDTable;
import com.tencent.tavcam.uibusiness.common.download.data.DynamicResInfo;
import com.tencent.tavcam.uibusiness.common.download.data.UpdateInfo;
import com.tencent.tavcam.uibusiness.common.download.processor.DynamicResProcesser;
import com.tencent.tavcam.uibusiness.common.download.protocal.DownloadListener;
import com.tencent.tavcam.uibusiness.common.download.protocal.DownloadProxy;
import com.tencent.tavcam.uibusiness.common.download.protocal.IDownloader;
import com.tencent.tavcam.uibusiness.common.download.utils.DynamicResUtils;
import com.tencent.tavcam.uibusiness.common.download.utils.PreferenceManager;
import com.tencent.tavcam.uibusiness.common.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the process-wide instance; g and getInstance both hand out the same DynamicResManagerImpl.
 */
public class DynamicResManager {

    public static final String TAG = "DynamicResManager";
    /**
     * Volatile so the double-checked read in g sees the fully built instance that was assigned
     * after init finished.
     */
    public static volatile DynamicResManagerImpl instance;

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls cheap, and the
     * second check inside the lock stops two racing threads from both constructing and
     * initializing an impl.
     */
    public static IDynamicResInterface g() {
        if (instance == null) {
            synchronized (DynamicResManagerImpl.class) {
                if (instance == null) {
                    DynamicResManagerImpl impl = new DynamicResManagerImpl();
                    // init runs before the field is published, so no caller can obtain an instance
                    // whose processor list is still empty; the load-state refresh that init starts
                    // still runs later on an IO thread.
                    impl.init();
                    instance = impl;
                }
            }
        }
        return instance;
    }

    /**
     * Holds all manager state; every method here relies on init having filled mDownloader and
     * mAllResInfos first.
     */
    public static class DynamicResManagerImpl implements IDynamicResInterface {

        /**
         * Obtained from DownloadProxy in init and null before that; qzoneDownload uses it to queue
         * every transfer.
         */
        public IDownloader mDownloader;
        /**
         * One processor per resource table entry whose class could be instantiated, kept in table
         * order; lookups scan it linearly and the first id match wins. The copy-on-write list lets
         * the IO-thread refresh iterate while other threads read it.
         */
        public final CopyOnWriteArrayList<DynamicResProcesser> mAllResInfos = new CopyOnWriteArrayList<>();

        /**
         * Resource id to the UpdateInfo (target version, MD5, URL under key 0) of a newer version
         * that still has to be downloaded. Entries are removed only after a download passes the
         * MD5 check, so a failed download stays here and is retried by the next
         * updateLocalResToLates.
         */
        public final ConcurrentHashMap<String, UpdateInfo> waitUpdateSo = new ConcurrentHashMap<>();
        /**
         * Keys are the download URL concatenated with the destination path. A key is added once
         * the downloader accepts the transfer and removed on each completion path, and
         * qzoneDownload refuses to start a transfer whose key is present.
         */
        public final CopyOnWriteArraySet<String> resDownloding = new CopyOnWriteArraySet<>();

        /**
         * Private so that only g can construct the impl and pair construction with init.
         */
        private DynamicResManagerImpl() {
        }


        /**
         * For each table entry, builds a fresh DynamicResInfo carrying the version stored in
         * preferences (default "0") and isLoad false. It then creates the processor class through
         * its no-arg constructor. If instantiation fails, the entry is only logged and skipped, so
         * that id gets no processor and the lookups return null for it.
         */
        @Override
        public void init() {
            mDownloader = DownloadProxy.getDownloader();
            for (final DynamicResInfo info : DynamicResIDTable.RES_TABLE) {
                final DynamicResInfo resInfo = new DynamicResInfo(info.id, readVersionByResId(info.id), info.minver, info.maxver, info.fileExt, false, info.allowAutoInstall, info.checkEvent, info.cls, info.enableTrigProcessName);
                try {
                    // newInstance needs an accessible no-argument constructor; the cast assumes
                    // the table class extends DynamicResProcesser.
                    DynamicResProcesser processer = (DynamicResProcesser) info.cls.newInstance();
                    if (!TextUtils.isEmpty(info.enableTrigProcessName)) {
                        processer.setEnbaleTrigProcessName(info.enableTrigProcessName);
                    }
                    // The path is set only when the file or unzip marker is already on disk, using
                    // the installed location (isOri true), not the download location.
                    resInfo.path = ensureResDownloaded(resInfo.id) ? getSoPath(resInfo.id, true) : null;
                    processer.setInfo(resInfo);
                    mAllResInfos.add(processer);
                    Logger.i(TAG, "ResInfo : " + processer.toString());
                } catch (InstantiationException | IllegalAccessException e) {
                    Logger.e(TAG, "new instance failed : " + resInfo.toString());
                    e.printStackTrace();
                }
            }
            // Asynchronous, so isLoad may still be false for every processor when init returns.
            ensureAllProcessorLoaded();
        }


        /**
         * Compares the processor's version with the config version as strings, so any difference
         * counts as an update, including a local version that is higher, and "5" versus "05" also
         * differ. Returns false when there is no processor, no info or no config entry.
         */
        @Override
        public boolean isVersionUpdate(String resId) {
            DynamicResProcesser processer = getResProcesser(resId);
            if (processer != null && processer.getInfo() != null) {
                DynamicResDefCfg.CfgInfo resInfo = DynamicResDefCfg.getDynamicResCfg(resId);
                if (resInfo != null) {
                    if (!TextUtils.equals(processer.getInfo().version, resInfo.ver)) {
                        return true;
                    }
                }
            }
            return false;
        }


        /*
         * 页面切换触发的资源版本检测
         */
        @Override
        public void pageChangedTriggeredResVerCheck(String resId) {
            // Wraps the id in a one-element list so both overloads share the list path.
            Logger.i(TAG, "pageChangedTriggeredResVerCheck");
            List<String> list = new ArrayList<>();
            list.add(resId);
            pageChangedTriggeredResVerCheck(list);
        }

        /**
         * Reports each known id with its local version, or "0" when the resource is not on disk.
         * Ids without a processor are skipped, and the request itself is sent on an IO thread.
         */
        @Override
        public void pageChangedTriggeredResVerCheck(List<String> resIds) {
            Logger.i(TAG, "pageChangedTriggeredResVerCheck2");
            if (resIds == null || resIds.size() == 0) {
                Logger.i(TAG, "resIds is empty");
                return;
            }
            Logger.i(TAG, "resIds not empty");
            final ArrayList<UpdateInfo> resArr = new ArrayList<>();
            for (String resId : resIds) {
                final DynamicResInfo info = getResInfo(resId);
                if (info == null) {
                    Logger.i(TAG, "resInfo is null : " + resId);
                    continue;
                }
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.id = info.id;
                // Example: a resource with stored version "3" whose file was deleted is reported
                // as "0", so any config version above 0 schedules a new download.
                updateInfo.ver = ensureResDownloaded(updateInfo.id) ? info.version : "0";
                resArr.add(updateInfo);
                Logger.i(TAG, "resArr add." + "id:"+updateInfo.id+",ver:"+updateInfo.ver);

            }

            if (resArr.size() > 0) {
                ThreadManager.execIo(new Runnable() {
                    @Override
                    public void run() {
                        // false keeps any res1_ptuHandDetector entry in the request.
                        sendResVerCheckRequest(resArr, false);
                    }
                });
            } else {
                Logger.i(TAG, "resArr is size = 0 ");
            }
        }


        /**
         * 按网络状态和触发类型收集需要检查版本的资源列表
         */
        private ArrayList<UpdateInfo> getRequestVersionInfoResList(int triggeredType) {
            // Builds the version-check list for a periodic check: checkEvent 7 always, 8 on Wi-Fi
            // or 9 otherwise, then 5 for foreground or 6 for background triggers, then entries
            // whose checkEvent equals the trigger type itself. Because trigger types are 1 to 4
            // and the other groups use 5 to 9, no resource is added twice.
            final boolean isWifiConnected = NetworkUtils.isWifiConnected(App.getContext());
            final ArrayList<UpdateInfo> resArr = new ArrayList<>();
            resArr.addAll(getResListByCheckType(7));
            if (isWifiConnected) {
                resArr.addAll(getResListByCheckType(8));
            } else {
                resArr.addAll(getResListByCheckType(9));
            }

            // Example: foreground on Wi-Fi gives trigger type 2, so the list holds check types 7,
            // 8, 5 and 2.
            if (triggeredType == REQ_TRIGGERED_TYPE_FOREGROUND_WIFI || triggeredType == REQ_TRIGGERED_TYPE_FOREGROUND_FLOW) {
                resArr.addAll(getResListByCheckType(5));
            } else if (triggeredType == REQ_TRIGGERED_TYPE_BACKOUND_WIFI || triggeredType == REQ_TRIGGERED_TYPE_BACKOUND_FLOW) {
                resArr.addAll(getResListByCheckType(6));
            }

            // Entries whose processor has no info are logged and skipped rather than added with
            // empty fields.
            for (int i = 0; i < mAllResInfos.size(); ++i) {
                final UpdateInfo updateInfo = new UpdateInfo();
                final DynamicResInfo resinfo = mAllResInfos.get(i).getInfo();
                if (resinfo == null) {
                    Logger.e(TAG, "processer info is null : " + mAllResInfos.get(i).getClass().getSimpleName());
                    continue;
                }
                if (triggeredType != resinfo.checkEvent) {
                    continue;
                }
                updateInfo.id = resinfo.id;
                updateInfo.ver = ensureResDownloaded(updateInfo.id) ? resinfo.version : "0";
                resArr.add(updateInfo);
            }
            return resArr;
        }

        /**
         * Selects processors whose checkEvent equals checkType and reports version "0" for any
         * resource missing from disk, so it is treated as needing a download.
         */
        private ArrayList<UpdateInfo> getResListByCheckType(int checkType) {
            ArrayList<UpdateInfo> arr = new ArrayList<>();
            for (int i = 0; i < mAllResInfos.size(); ++i) {
                final UpdateInfo updateInfo = new UpdateInfo();
                final DynamicResInfo resinfo = mAllResInfos.get(i).getInfo();
                if (resinfo == null) {
                    Logger.e(TAG, "processer info is null : " + mAllResInfos.get(i).getClass().getSimpleName());
                    continue;
                }
                if (checkType == resinfo.checkEvent) {
                    updateInfo.id = resinfo.id;
                    updateInfo.ver = ensureResDownloaded(updateInfo.id) ? resinfo.version : "0";
                    arr.add(updateInfo);
                }
            }
            return arr;
        }


        /**
         * @param forceRemovePtuHandDetector 强制去除handdetector的版本检测
         */
        private void sendResVerCheckRequest(ArrayList<UpdateInfo> resArr, boolean forceRemovePtuHandDetector) {
            // A null list means a periodic check, and the list is rebuilt from the current network
            // and trigger state.
            if (resArr == null) {
                resArr = getRequestVersionInfoResList(getTriggeredType());
            }
            // Removes only one res1_ptuHandDetector entry, the last one found; any failure here is
            // logged and the check carries on with the list as it stands.
            if (forceRemovePtuHandDetector) {
                try {
                    Logger.i(TAG, "before size=" + resArr.size());
                    int removeIndex = -1;
                    // Only the index is recorded while iterating; removing inside the for-each
                    // loop would throw ConcurrentModificationException.
                    for (UpdateInfo updateInfo : resArr) {
                        if (updateInfo != null && updateInfo.id != null && updateInfo.id.equals("res1_ptuHandDetector")) {
                            removeIndex = resArr.indexOf(updateInfo);
                        }
                    }
                    if (removeIndex != -1) {
                        resArr.remove(removeIndex);
                    }
                    Logger.i(TAG, "after size=" + resArr.size());
                } catch (Throwable e) {
                    Logger.e(TAG, e);
                }
            }
            // Sorts the entries into three groups: ones that cannot be checked, ones already
            // current, and ones needing a download.
            final ArrayList<UpdateInfo> failArr = new ArrayList<>();
            final ArrayList<UpdateInfo> waitArr = new ArrayList<>();
            final ArrayList<UpdateInfo> latestArr = new ArrayList<>();
            for (UpdateInfo info : resArr) {
                // Entries with a missing id or version, or with no config entry, go to the failed
                // group and their processors get onVersionCheckFailed.
                if (info == null || info.ver == null || info.id == null) {
                    failArr.add(info);
                    continue;
                }
                final DynamicResDefCfg.CfgInfo resInfo = DynamicResDefCfg.getDynamicResCfg(info.id);
                if (resInfo == null) {
                    failArr.add(info);
                    continue;
                }
                // Versions must be decimal integer strings; a non-numeric value throws
                // NumberFormatException out of this method. Example: local "3" against config "5"
                // gives 3 >= 5 false, so the entry waits for download with ver set to "5".
                final boolean notNeedUpdate = Integer.parseInt(info.ver) >= Integer.parseInt(resInfo.ver);
                if (notNeedUpdate) {
                    latestArr.add(info);
                } else {
                    // The entry is rewritten in place to describe the target version; key 0 of
                    // pluginInfo is the URL slot that getResExtraInfo reads back in
                    // updateLocalResToLates.
                    info.md5 = resInfo.md5;
                    info.ver = resInfo.ver;
                    final Map<Integer, String> pluginInfo = new HashMap<>();
                    pluginInfo.put(0, resInfo.url);
                    info.pluginInfo = pluginInfo;
                    waitArr.add(info);
                }
            }
            for (UpdateInfo info : failArr) {
                final DynamicResProcesser processer = getResProcesser(info.id);
                if (processer != null) {
                    processer.onVersionCheckFailed(info.id, info.ver);
                    continue;
                }
                Logger.i(TAG, "processor id null id : " + info.id);
            }
            for (UpdateInfo info : latestArr) {
                final DynamicResProcesser processer = getResProcesser(info.id);
                if (processer != null) {
                    processer.onVersionLatest(info.id, info.ver);
                    continue;
                }
                Logger.i(TAG, "processor id null id : " + info.id);
            }
            // Order matters: the new targets must be in waitUpdateSo before the download pass,
            // which also retries entries left there by earlier checks.
            saveLatestResVersionInfo(waitArr);
            updateLocalResToLates();
        }

        /**
         * Walks every pending update in waitUpdateSo; entries without a URL under key 0 or without
         * a download path are skipped and stay pending.
         */
        private void updateLocalResToLates() {
            for (Map.Entry<String, UpdateInfo> entry : waitUpdateSo.entrySet()) {
                UpdateInfo up = entry.getValue();
                String downloadurl = getResExtraInfo(up.pluginInfo, 0);
                if (TextUtils.isEmpty(downloadurl)) {
                    Logger.e(TAG, "downloadurl is null :resId = " + entry.getKey());
                    continue;
                }

                // The download target differs from the installed location for archives (resOrigin
                // versus resArchiveExtra), and it is the same file for other resources.
                String toPath = getResDownloadDirPath(entry.getKey());
                if (TextUtils.isEmpty(toPath)) {
                    Logger.i(TAG, "url is empty resId: " + entry.getKey());
                    continue;
                }
                Logger.i(TAG, "updateLocalResToLates resId: " + entry.getKey() + " ver: " + up.ver);
                // Each call goes through the per-resource lock and the duplicate and
                // already-loaded checks in qzoneDownload, so repeated passes do not requeue a
                // running transfer.
                downloadAndCheck(entry.getKey(), up.ver, downloadurl, false, false, toPath, up.md5);
            }
        }

        /**
         * Ids that are null or empty are ignored; a later entry for the same id replaces the
         * earlier pending one.
         */
        private void saveLatestResVersionInfo(ArrayList<UpdateInfo> refreshResArr) {
            if (refreshResArr != null && refreshResArr.size() > 0) {
                for (UpdateInfo up : refreshResArr) {
                    if (!TextUtils.isEmpty(up.id)) {
                        waitUpdateSo.put(up.id, up);
                    }
                }
            }
        }

        /**
         * Trigger types 1 to 4, compared with DynamicResInfo.checkEvent in
         * getRequestVersionInfoResList.
         */
        private static final int REQ_TRIGGERED_TYPE_FOREGROUND_FLOW = 4;
        private static final int REQ_TRIGGERED_TYPE_FOREGROUND_WIFI = 2;
        private static final int REQ_TRIGGERED_TYPE_BACKOUND_FLOW = 3;
        private static final int REQ_TRIGGERED_TYPE_BACKOUND_WIFI = 1;


        /**
         * Uses isNetworkConnected for the network branch; since isForeground returns true, the
         * result is 2 when a network is connected and 4 otherwise.
         */
        private int getTriggeredType() {
            boolean isWifiNetwork = NetworkUtils.isNetworkConnected(App.getContext());
            boolean isForeGround = isForeground();
            if (isForeGround) {
                return isWifiNetwork ? REQ_TRIGGERED_TYPE_FOREGROUND_WIFI : REQ_TRIGGERED_TYPE_FOREGROUND_FLOW;
            } else {
                return isWifiNetwork ? REQ_TRIGGERED_TYPE_BACKOUND_WIFI : REQ_TRIGGERED_TYPE_BACKOUND_FLOW;
            }
        }


        /**
         * Returns a fixed true, so the background trigger types are never produced.
         */
        private boolean isForeground() {
            return true;
        }

        /**
         * Archives (ids starting with res1_) count as downloaded only when the marker file
         * resId.ind exists inside their extracted directory; unZipFile writes that marker after a
         * successful unzip. Other resources count when their single file exists. Any exception
         * yields false.
         */
        @Override
        public boolean ensureResDownloaded(String resId) {
            if (TextUtils.isEmpty(resId)) return false;

            /**
             * support res in with fileExt like .png,.gif,.pag, etc.
             */
            try {
                if (isZipArchive(resId)) {
                    String soPath = getSoPath(resId, true);
                    if (TextUtils.isEmpty(soPath)) return false;
                    File soDir = new File(soPath, resId + ".ind");
                    return soDir.exists()
                            && soDir.isFile()
                            && !TextUtils.isEmpty(soDir.getAbsolutePath());
                } else {
                    String soPath = getSoPath(resId, true);
                    if (TextUtils.isEmpty(soPath)) return false;
                    File soFile = null;
                    if (!TextUtils.isEmpty(soPath)) {
                        soFile = new File(soPath);
                    }
                    if (soFile == null || !soFile.exists() || !soFile.isFile()) return false;
                    return !TextUtils.isEmpty(soFile.getAbsolutePath());
                }
            } catch (Exception e) {
                Logger.d(TAG, "get so file path error ensureSoDownload: ", e);
            }
            return false;
        }

        /**
         * Public entry point to the same id lookup used internally.
         */
        @Override
        public DynamicResProcesser getResProcessor(String id) {
            return getResProcesser(id);
        }

        /**
         * Holding the per-id lock means a new download cannot start while a completion handler for
         * the same resource is still moving files.
         */
        private void downloadAndCheck(String resId, String ver, String downloadUrl, boolean isWifiOnly, boolean isForce, String path, String md5) {

            synchronized (ResLockManager.getLock(resId)) {

                final DynamicResProcesser processer = getResProcesser(resId);
                qzoneDownload(resId, ver, downloadUrl, isWifiOnly, isForce, path, md5, processer);
            }
        }

        /**
         * Returns early when the same URL and path pair is already in flight, or when the resource
         * is on disk and isVersionUpdate reports no change. For res1_facedetect_870 both flags are
         * forced true; here the flags are only logged and are not passed to startDownload.
         */
        private void qzoneDownload(String resId, final String version, String downloadUrl, boolean isForce, boolean isWifiOnly, String path, String md5, final DynamicResProcesser processer) {

            if (resDownloding.contains(downloadUrl + path)) {
                Logger.i(TAG, "is already scheduled downloading resId: " + resId + " url: " + downloadUrl);
                return;
            }

            if (!isResNeedDownload(processer)) {
                Logger.i(TAG, "res has already loaded, resId: " + resId + " url: " + downloadUrl);
                return;
            }

            final DownloadListener downloadListener = createDownloadListener(resId, version, path, md5, processer);

            isForce = TextUtils.equals(resId, "res1_facedetect_870") ? true : isForce;
            isWifiOnly = TextUtils.equals(resId, "res1_facedetect_870") ? true : isWifiOnly;
            Logger.i(TAG, "download resId: " + resId + "," + "url: " + downloadUrl + "," +
                    "priority:" + isForce + "," + "startImmediately:" + isWifiOnly + "," + "path:" + path);
            // If the downloader rejects the request, the processor is told the download failed and
            // nothing is recorded, so a later pass can try again.
            final boolean isAddedSucc = mDownloader.startDownload(downloadUrl, path, downloadListener);
            if (!isAddedSucc) {
                if (processer != null) {
                    processer.onDownloadFailed(resId, downloadUrl + " download error");
                    Logger.i(TAG, "startDownload failed resId: " + resId);
                }
                return;
            }
            // The in-flight key uses the same concatenation as the removals in the completion
            // handlers, so both sides must build it from identical URL and path strings.
            resDownloding.add(downloadUrl + path);
            if (processer != null) {
                processer.setDownloadInfo(downloadUrl, path, downloadListener);
                // Points the processor at the download target for now; for archives unZipFile
                // later replaces it with the extracted directory.
                processer.getInfo().path = path;
            }
        }

        /**
         * Returns false only when the resource is on disk and its version matches config; a null
         * processor or null info always means a download is needed.
         */
        private boolean isResNeedDownload(DynamicResProcesser processer) {
            if (processer != null && processer.getInfo() != null) {
                final DynamicResInfo info = processer.getInfo();
                if (DynamicResManager.g().ensureResDownloaded(info.id) && !DynamicResManager.g().isVersionUpdate(info.id)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Deletes the installed copy, which is the extracted directory for archives and the single
         * file otherwise; errors are logged and ignored.
         */
        private void deleteLastFile(String resId) {

            String toPath = getSoPath(resId, true);
            try {
                File soFile = new File(toPath);
                if (soFile.exists()) {
                    FileUtils.delete(soFile);
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * save version info to preferences
         */
        private void writeVersionByResId(String resId, String appVer) {
            // Stores the version under the resource id, which readVersionByResId reads at the next
            // init, and clears the companion id + "appVersion" key; empty ids or versions write
            // nothing.
            if (!TextUtils.isEmpty(resId) && !TextUtils.isEmpty(appVer)) {
                PreferenceManager.getGlobalPreference(App.getContext(), "dynamicResPreferencesName").edit()
                        .putString(resId, appVer).putString(resId + "appVersion", "")
                        .apply();
            }
        }

        /**
         * The download target: isOri false selects resOrigin for archives, and gives the same file
         * path as the installed one for other resources.
         */
        private String getResDownloadDirPath(String resId) {
            return getSoPath(resId, false);
        }

        /**
         * The callbacks capture the request's id, version, path, MD5 and processor; progress looks
         * the processor up again by id instead of using the captured one.
         */
        private DownloadListener createDownloadListener(final String resId, final String version,
                                                        final String path, final String md5, final DynamicResProcesser processer) {
            return new DownloadListener() {
                @Override
                public void onDownloadSucceed(String url) {

                    handleDownloadSucceed(url, path, processer, resId, md5, version);
                }

                @Override
                public void onDownloadFailed(String url) {
                    handleDownloadFailed(url, resId, path, processer);
                }

                @Override
                public void onDownloadProgress(String url, long totalSize, float percent) {
                    final DynamicResProcesser resProcesser = getResProcesser(resId);
                    if (resProcesser != null) {
                        Logger.i("tester123", "onDownloadProgress, url =" + url + " progress = " + percent + " totalSize = " + totalSize);
                        resProcesser.onDownloadProgress(resId, totalSize, percent);
                    }
                }
            };
        }

        /**
         * Takes the same per-id lock as downloadAndCheck so the verify, install and unzip steps
         * never overlap a new start for that resource.
         */
        private void handleDownloadSucceed(String url, String path, DynamicResProcesser processer, String resId, String md5, String version) {
            synchronized (ResLockManager.getLock(resId)) {
                handleDownloadSucceed2(url, path, processer, resId, md5, version);
            }
        }

        /**
         * Checks that the file exists, hashes it with MD5 and branches on the result. The
         * in-flight key is cleared on each path so the resource can be downloaded again.
         */
        private void handleDownloadSucceed2(String url, String path, DynamicResProcesser processer, String resId, String md5, String version) {
            final File localFile = new File(path);
            if (!localFile.exists()) {
                if (processer != null) {
                    processer.onDownloadFailed(resId, url + " file not exist");
                }
                resDownloding.remove(url + path);
                return;
            }
            final String downloadFileMd5 = DynamicResUtils.encrypt(localFile, "MD5");
            Logger.i(TAG, String.format("onDownloadSucceed :resId = %s, url =%s, path =%s", resId, url, path));
            // isEqual is used only for the log line; the decision below compares
            // case-insensitively.
            final boolean isEqual = downloadFileMd5 != null && downloadFileMd5.equals(md5);
            Logger.i(TAG, "md5  equqls : " + isEqual + ", downloadFileMd5: " + downloadFileMd5 + ", originalMd5: " + md5 + "，resId:" + resId);
            // An empty expected MD5 or a failed hash counts as a mismatch, so such a file is never
            // installed.
            if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(downloadFileMd5) || !TextUtils.equals(md5.toLowerCase(), downloadFileMd5.toLowerCase())) {
                if (md5CheckFail(url, path, processer, resId, localFile))
                    return;
            } else {
                md5CheckSuccess(url, path, processer, resId, version, localFile);
            }
            resDownloding.remove(url + path);
        }

        /**
         * When the bad file is present it is deleted and the method returns true, so the caller
         * stops without notifying the processor. Otherwise onLoadFail is called and false lets the
         * caller clear the in-flight key.
         */
        private boolean md5CheckFail(String url, String path, DynamicResProcesser processer, String resId, File localFile) {
            if ((localFile.exists() && localFile.isFile())) {
                localFile.delete();
                resDownloding.remove(url + path);
                return true;
            }
            if (processer != null) {
                processer.onLoadFail(resId);
            }
            Logger.e(TAG, "md5CheckNotPass :resId = " + resId);
            return false;
        }

        /**
         * The md5 argument receives the version string from handleDownloadSucceed2, and it is what
         * gets saved. The steps are: drop the old install, persist and record the version with
         * isLoad false, leave waitUpdateSo, unpack or publish the file, then try to install.
         */
        private void md5CheckSuccess(String url, String path, DynamicResProcesser processer, String resId, String md5, File localFile) {
            // For an archive the installed path is under resArchiveExtra and the download under
            // resOrigin, so they differ and the old extracted directory is removed before
            // unzipping. For other resources the paths match and the file is replaced in place.
            if (!TextUtils.equals(getSoPath(resId, true), path)) {
                deleteLastFile(resId);
            }
            writeVersionByResId(resId, md5);
            // Resetting isLoad to false lets installSo run for the new version even if the old one
            // was loaded.
            updateResInfo(resId, md5, false);
            delUpdateRes(resId);
            if (isZipArchive(resId)) {
                unZipFile(url, path, processer, resId, localFile);
            } else {
                if (processer != null) {
                    processer.info.path = path;
                    processer.onDownloadSuccessed(resId, url);
                }
            }
            installSo(processer, resId);
        }

        /**
         * Installs only when the resource is not loaded yet, auto-install is allowed and the file
         * or marker is on disk. The result of onInstall becomes isLoad, which selects
         * onLoadSucceed or onLoadFail.
         */
        private void installSo(DynamicResProcesser processer, String resId) {
            if (processer != null && processer.getInfo() != null && !processer.getInfo().isLoad && processer.getInfo().allowAutoInstall && ensureResDownloaded(resId)) {
                processer.getInfo().isLoad = processer.onInstall(resId, processer.getInfo().version, processer.getResSavePath());

                Logger.i(TAG, "installSo processor-" + processer.getInfo().id + ",isload:" + processer.getInfo().isLoad);
                if (!processer.getInfo().isLoad) {
                    processer.onLoadFail(resId);
                    return;
                }
                processer.onLoadSucceed(resId);
            }
        }

        /**
         * Extracts the downloaded archive into the installed directory. If extraction fails, the
         * partial directory and the in-flight key are removed and the processor is told the
         * download failed.
         */
        private void unZipFile(String url, String path, DynamicResProcesser processer, String resId, File localFile) {
            String to = getSoPath(resId, true);
            final boolean isUnzipSuccess = DynamicResUtils.unzip(localFile.getAbsolutePath(), to);
            Logger.i(TAG, "isUnzipSuccess:" + isUnzipSuccess + ",resId:" + resId + ",path:" + path);
            if (!isUnzipSuccess) {
                if (processer != null) {
                    processer.onDownloadFailed(resId, url + " unzip error");
                }
                FileUtils.delete(to);
                resDownloding.remove(url + path);
                return;
            }
            // The marker file is what ensureResDownloaded checks for archives, so it is written
            // only after extraction succeeded.
            File markFile = new File(getSoPath(resId, true), resId + ".ind");
            try {
                // Any stale marker is deleted and recreated, so the marker always follows the
                // latest extraction.
                if (markFile.exists()) markFile.delete();
                markFile.createNewFile();
                processer.info.path = getSoPath(resId, true);
                processer.onDownloadSuccessed(resId, url);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.i(TAG, String.format("createMark file failed :resId = %s, url =%s, path =%s, mark fileName =%s",
                        resId,
                        url,
                        path,
                        markFile.getAbsolutePath()));
                processer.onDownloadFailed(resId, url + " io error");
            }
            // The archive itself is deleted once extraction succeeded, whether or not the marker
            // could be created.
            localFile.delete();
        }

        /**
         * Uses the same per-id lock as the start and success paths.
         */
        private void handleDownloadFailed(String url, String resId, String path, DynamicResProcesser processer) {
            synchronized (ResLockManager.getLock(resId)) {
                handleDownloadFailed2(url, resId, path, processer);
            }
        }

        /**
         * Clearing the in-flight key allows a retry, and the waitUpdateSo entry is kept, so the
         * next updateLocalResToLates downloads it again.
         */
        private void handleDownloadFailed2(String url, String resId, String path, DynamicResProcesser processer) {
            Logger.e(TAG, "onDownloadFailed :resId = " + resId + "  url= " + url);
            resDownloding.remove(url + path);

            if (processer != null) {
                processer.onDownloadFailed(resId, url + " file not exist");
            }
        }

        /**
         * Mirrors the failure handler for cancellation: the in-flight key is cleared and the
         * processor is notified.
         */
        private void handleDownloadCanceled2(String url, String resId, String path, DynamicResProcesser processer) {
            Logger.e(TAG, "onDownloadCanceled :resId = " + resId);
            resDownloding.remove(url + path);
            if (processer != null) {
                processer.onDownloadCanceled(resId);
            }
        }

        /**
         * get so file path by resId
         */
        private String getSoPath(String resId, boolean isOri) {
            // Archives map to a directory named by the id, under resArchiveExtra when isOri is
            // true or resOrigin when false. Other resources ignore isOri and map to id +
            // extension, under lib for ".so" and otherRes otherwise. Example: id foo with ".png"
            // becomes otherRes/foo.png. An id absent from the table gets a null extension, which
            // concatenation renders as the text null.
            if (TextUtils.isEmpty(resId)) return null;
            String ext;
            try {
                Map<String, String> map = getAllLocalResFileExt();
                ext = map.get(resId);
                String soPath = "";
                if (isZipArchive(resId)) {
                    File oriDir = App.getContext().getDir(isOri ? "resArchiveExtra" : "resOrigin", Context.MODE_PRIVATE);
                    if (!oriDir.exists()) oriDir.mkdirs();
                    soPath = new File(oriDir, resId).getAbsolutePath();
                } else {
                    String dirName = "lib";
                    if (!TextUtils.isEmpty(ext) && ".so".equals(ext)) {
                        dirName = "lib";
                    } else {
                        dirName = "otherRes";
                    }
                    File oriDir = App.getContext().getDir(dirName, Context.MODE_PRIVATE);
                    soPath = new File(oriDir, resId + ext).getAbsolutePath();
                }

                return soPath;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The archive format is decided only by the res1_ prefix, not by fileExt, so for example
         * res1_ptuHandDetector is handled as a zip.
         */
        private boolean isZipArchive(String resId) {
            if (TextUtils.isEmpty(resId)) return false;
            if (resId.startsWith("res1_")) {
                return true;
            }
            return false;
        }

        /**
         * 在IO线程中刷新各处理器的加载状态
         */
        private void ensureAllProcessorLoaded() {
            // Runs on an IO thread so init does not block. Each processor's isLoad is refreshed
            // under its id lock from ensureIsLoaded, and a failure is logged without stopping the
            // loop over the other processors.
            ThreadManager.execIo(new Runnable() {
                @Override
                public void run() {
                    for (DynamicResProcesser p : mAllResInfos) {
                        if (p.getInfo() != null) {
                            final Object lock = ResLockManager.getLock(p.getInfo().id);
                            synchronized (lock) {
                                try {
                                    p.getInfo().isLoad = p.ensureIsLoaded();
                                    Logger.i(TAG, "init processor-" + p.getInfo().id + ",isload:" + p.getInfo().isLoad);
                                } catch (Exception e) {
                                    Logger.e(TAG, e);
                                }
                            }
                        }
                    }
                }

            });
        }

        /**
         * Rebuilt from the static table on every call; if an id appears twice, the later entry's
         * extension wins.
         */
        private HashMap<String, String> getAllLocalResFileExt() {
            HashMap<String, String> map = new HashMap<>();
            for (DynamicResInfo info : DynamicResIDTable.RES_TABLE) {
                map.put(info.id, info.fileExt);
            }
            return map;
        }

        /**
         * Called only after a successful MD5 check, which ends the pending update for that id.
         */
        private void delUpdateRes(String resId) {
            if (TextUtils.isEmpty(resId)) return;
            waitUpdateSo.remove(resId);
        }

        /**
         * Updates only the first processor with the id, and ignores empty ids or versions.
         */
        private void updateResInfo(String resId, String version, boolean isLoad) {
            if (TextUtils.isEmpty(resId) || TextUtils.isEmpty(version)) return;
            for (DynamicResProcesser p : mAllResInfos) {
                if (resId.equals(p.getInfo().id)) {
                    p.getInfo().version = version;
                    p.getInfo().isLoad = isLoad;
                    Logger.i(TAG, "updateResInfo processor-" + p.getInfo().id + ",isload:" + p.getInfo().isLoad + ",resversion:" + p.getInfo().version);
                    return;
                }
            }
        }


        /**
         * Key 0 is the slot where sendResVerCheckRequest stored the download URL; a null map or
         * missing key gives null.
         */
        private String getResExtraInfo(Map<Integer, String> extraInfo, Integer defnType) {
            String toUrl = null;
            if (extraInfo != null) {
                toUrl = extraInfo.get(defnType);
            }
            return toUrl;
        }

        /**
         * get the local version of so
         */
        private String readVersionByResId(String resId) {
            // Defaults to "0" when nothing was saved, which the numeric check treats as older than
            // any positive config version.
            return PreferenceManager.getGlobalPreference(App.getContext(), "dynamicResPreferencesName").getString(resId, "0");
        }

        /**
         * Linear scan with first match winning; returns null for ids with no processor, which
         * callers handle by skipping callbacks.
         */
        private DynamicResProcesser getResProcesser(String resId) {
            for (DynamicResProcesser processer : mAllResInfos) {
                if (processer != null && processer.getInfo().id != null && processer.getInfo().id.equals(resId)) {
                    return processer;
                }
            }
            return null;
        }

        /**
         * Same scan as getResProcesser, but it returns the processor's info.
         */
        private DynamicResInfo getResInfo(String resId) {
            for (DynamicResProcesser processer : mAllResInfos) {
                if (processer != null && processer.getInfo().id != null && processer.getInfo().id.equals(resId)) {
                    return processer.getInfo();
                }
            }
            return null;
        }

    }

    /**
     * Alias for g, so it also lazily creates and initializes the instance.
     */
    public static IDynamicResInterface getInstance() {
        return g();
    }
}

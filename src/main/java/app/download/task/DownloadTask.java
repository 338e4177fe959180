/*
 * Runs one file download on a pool thread and reports its outcome to a DownloadCallback on the UI
 * thread. run() takes a per-key lock and registers with DownloadManager. It then either completes
 * at once when ApkFileUtils.verifyFile returns 0 or drives a FileDownloadTask. doWork() is the
 * cancel path and can be called while run() is inside execute. dispatchResult maps the result
 * status to a callback and removes the task from DownloadManager.
 */
package app.download.task;

import android.text.TextUtils;

import com.tencent.news.system.Application;

import app.autodownload.DownloadManager;
import app.download.install.ApkFileUtils;
import download.listener.DownloadCallback;
import download.model.DownloadRequest;
import download.model.DownloadResult;
import app.util.FileUtil;

public class DownloadTask extends PriorityTask {
    public static final String TAG = "FDTask";

    public DownloadRequest request;
    public DownloadCallback listener;
    /**
     * Set by doWork and checked by run before starting, before the transfer and before
     * dispatching. It is volatile so the worker thread sees a write made by the cancelling thread.
     */
    public volatile boolean cancelled = false;
    
    /**
     * Null until run reaches the transfer branch; doWork uses it to read the sizes reached and to
     * stop the transfer.
     */
    public FileDownloadTask downloader;

    public DownloadTask(String name, int priority, DownloadRequest httpRequest,
            DownloadCallback listener) {
        super();
        this.name = name;
        this.priority = priority;
        this.request = httpRequest;
        this.listener = listener;
        this.enqueueTime = System.currentTimeMillis();
    }
    
    private FileDownloadTask.ProgressListener createDownloadListener() {
        return new FileDownloadTask.ProgressListener() {
            
            @Override
            public void onProgress(final long downloadedSize, final long totalSize) {
                if (getListener(DownloadTask.this) != null && !isCancelled(DownloadTask.this)) {
                    Application.getInstance().runOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            getListener(DownloadTask.this).onProgress(getRequest(DownloadTask.this), downloadedSize, totalSize);
                        }
                    });
                }
            }
        };
    }

    private void notifyStart() {
        // onStart is posted only when both a callback and a result exist, and started is set on
        // the request on the UI thread just before it.
        if (listener != null && result != null) {
            Application.getInstance().runOnUIThread(new Runnable() {

                @Override
                public void run() {
                    getRequest(DownloadTask.this).started = true;
                    getListener(DownloadTask.this).onStart(getRequest(DownloadTask.this),
                            result);
                }
            });
        }
    }

    private void dispatchResult() {
        Runnable run = null;
        if (listener != null && result != null) {
            // Status 0 posts onComplete, 2 posts onCancel, and 1 or 3 posts onFailure; any other
            // code posts nothing, but the cleanup below still runs.
            if (result.getStatus() == 0) {
                run = new Runnable() {
                    
                    @Override
                    public void run() {
                        getListener(DownloadTask.this).onComplete(getRequest(DownloadTask.this),
                                result);
                    }
                };
            } else if (result.getStatus() == 2) {
                run = new Runnable() {
                    
                    @Override
                    public void run() {
                        getListener(DownloadTask.this).onCancel(getRequest(DownloadTask.this),
                                result);
                    }
                };
            } else if (result.getStatus() == 1
                    || result.getStatus() == 3) {
                run = new Runnable() {
                    
                    @Override
                    public void run() {
                        getListener(DownloadTask.this).onFailure(getRequest(DownloadTask.this),
                                result);
                    }
                };
            }
        }
        if (run != null) {
            Application.getInstance().runOnUIThread(run);
        }
        // Cleanup runs on every call, even with no listener or no result, so the task always
        // leaves DownloadManager's worker lists.
        status = 2;
        DownloadManager.getInstance().removeWorker(request.taskKey);
        DownloadManager.getInstance().removePausedWorker(request.taskKey);
        DownloadManager.getInstance().cancelWorker(this);
    }
    
    @Override
    public void run() {
        // Tasks given the same lock object for their taskKey run this body one at a time.
        synchronized (DownloadManager.getInstance().getStoredValue(request.taskKey)) {
            // A task cancelled while queued or while waiting for the lock exits here, because
            // doWork has already dispatched its result.
            if (cancelled) {
                return;
            }
            status = 1;
            DownloadManager.getInstance().putPausedWorker(request.taskKey, this);

            // primaryUrl 为空或不可用时改用 backupUrl
            String url = request.primaryUrl;
            if (TextUtils.isEmpty(url) || !FileUtil.exists(url)) {
                url = request.backupUrl;
            }
            
            // A 0 from verifyFile skips the transfer, so the result passed to onComplete has
            // downloaded and total both at 0.
            if (ApkFileUtils.verifyFile(url, request.destDir, request.ignoreCache, request.silent) == 0) {
                result = new DownloadResult();
                result.setStatus(0);
            } else {
                // A rejected checksum ends the task with status 2, so the callback gets onCancel
                // rather than onFailure.
                if (ApkFileUtils.isValidChecksum(request.checksum)) {
                    if (cancelled) {
                        return;
                    }
                    notifyStart();
                    // Stored before execute so that doWork can cancel the transfer and read its
                    // sizes while it is running.
                    downloader = new FileDownloadTask(request);
                    FileDownloadTask.ProgressListener progressListener = createDownloadListener();
                    downloader.buildUrlList(progressListener);
                    result = downloader.execute();
                } else {
                    result = new DownloadResult();
                    result.setStatus(2);
                }
            }
            
            // If doWork ran during execute, it has already dispatched a cancelled result, so
            // skipping here avoids a second callback.
            if (!cancelled) {
                DownloadTask.this.dispatchResult();
            }
        }
    }

    @Override
    public void doWork() {
        cancelled = true;
        // A cancel during the transfer reports the progress so far: 300 of 1000 bytes gives
        // onCancel with downloaded 300 and total 1000.
        if (downloader != null) {
            cancelled = true;
            result = new DownloadResult();
            result.setDownloaded(downloader.getCurrentSize());
            result.setTotal(downloader.getTotalSize());
            result.setStatus(2);
            downloader.cancel();
        } else if (result == null) {
            result = new DownloadResult();
            result.setStatus(2);
        }
        dispatchResult();
    }
    
    public static DownloadCallback getListener(DownloadTask task) {
        return task.listener;
    }

    public static boolean isCancelled(DownloadTask task) {
        return task.cancelled;
    }

    public static DownloadRequest getRequest(DownloadTask task) {
        return task.request;
    }
}

/*
 * Downloads one resource into its temp file by splitting the byte range across worker threads,
 * then verifies and moves the result. doWork asks the requester whether multi-thread fetches are
 * supported and starts one thread per range. Each thread fetches its slice and writes it through
 * DownloadManager.saveFile at the slice's start offset. The threads share a progress array and a
 * fail code, while the scheduler thread waits on a latch for all of them. It then either reports
 * the recorded failure or lets DownloadManager.checkAndRename verify the file, and tells the
 * listener and ReportUtil the outcome.
 */
package app.download.config;

import com.tencent.tndownload.ResConfig;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLongArray;

public class DownloadJob extends TaskScheduler.PriorityTask {
    private final DownloadManager manager;
    private final ResConfig config;
    private final int priorityIndex;
    private final File file;
    private final DownloadListener2 listener;

    public DownloadJob(DownloadManager manager,String name, int priority, ResConfig config, int priorityIndex, File file, DownloadListener2 listener) {
        super(name, priority);
        this.manager = manager;
        this.config = config;
        this.priorityIndex = priorityIndex;
        this.file = file;
        this.listener = listener;
    }
    @Override
    public void doWork() {
        DownloadLog.verbose(DownloadManager.TAG, "----priority----" + config.id + " : " + priorityIndex);
        config.beginDownloadTime = System.currentTimeMillis();
        // The thread count is the requester's count, at least 1, when it supports multi-thread
        // fetches for this task, and 1 otherwise; the same count splits the size in
        // computeRangeStart/End and is stored in config.threadCount.
        final int count = TNDownloadSystem.getRequester().supportsMultiThread(config.toDownloadTask()) ? Math.max(TNDownloadSystem.getRequester().getThreadCount(), 1) : 1;
        // One slot per range holds that range's latest reported progress, so the total can be
        // summed without locking.
        final AtomicLongArray progresses = new AtomicLongArray(count);
        final CountDownLatch latch = new CountDownLatch(count);
        Thread[] threads = new Thread[count];
        // Zero means no failure yet. A worker may overwrite it with the fetch error code, with 50
        // for a payload that is not an InputStream, or with 51 for a failed write.
        final AtomicInteger failCode = new AtomicInteger(0);
        for (int i = 0; i < count; i++) {
            final int index = i;
            threads[index] = new Thread(new Runnable() {
                @Override public void run() {
                    // Once some range has failed, threads that have not started fetching skip
                    // their fetch but still count down, so the wait below can finish.
                    if (failCode.get() != 0) {
                        latch.countDown();
                        return;
                    }
                    // For example, a size of 1000 with 3 threads gives ranges 0-333, 334-666 and
                    // 667-1000.
                    final long start = manager.computeRangeStart(index, config.size, count);
                    long end = manager.computeRangeEnd(index, config.size, count);
                    TNDownloadSystem.getRequester()
                            .fetchRange(config.toDownloadTask(), start, end, new Fetcher.FetchCallback() {

                                @Override public void onSuccess(Object data) {
                                    if (failCode.get() != 0) {
                                        return;
                                    }
                                    if (data instanceof InputStream) {
                                        boolean result =
                                                manager.saveFile((InputStream) data, file, start, config,
                                                        new ProgressListener() {
                                                            @Override public void onProgress(long progress,
                                                                                             DownloadTask task) {
                                                                // The listener gets the sum of each range's latest
                                                                // value, e.g. 100, 200 and 50 report 350.
                                                                progresses.getAndSet(index, progress);
                                                                long progress0 = 0;
                                                                for (int i = 0; i < count; i++) {
                                                                    progress0 += progresses.get(i);
                                                                }
                                                                if (listener != null) {
                                                                    listener.onProgress(progress0, task);
                                                                }
                                                            }
                                                        });
                                        // When saveFile returns false it has already deleted the
                                        // shared temp file.
                                        if (!result) {
                                            failCode.set(51);
                                        }
                                    } else {
                                        failCode.set(50);
                                    }
                                }

                                @Override public void onError(int errorCode) {
                                    if (failCode.get() != 0) {
                                        return;
                                    }
                                    failCode.set(errorCode);
                                }
                            });
                    // The latch is counted down after fetchRange returns, whether the fetch
                    // succeeded or failed.
                    latch.countDown();
                }
            });
            threads[index].start();
        }
        // On interruption the job still waits for every range, then restores the interrupt flag.
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        // A worker failure takes precedence; the file is verified and moved only while the fail
        // code is still 0.
        int endCode = 0;
        if (failCode.get() != 0) {
            endCode = failCode.get();
        } else {
            endCode = manager.checkAndRename(config, file);
        }
        if (endCode == 0) {
            if (listener != null) {
                listener.onDownloadSuccess(config.toDownloadTask());
            }
            config.endDownloadTime = System.currentTimeMillis();
            config.threadCount = count;
            // Removing the URL lets canAddDownload accept the same URL again.
            DownloadManager.downloadingList.remove(config.downloadUrl);
            ReportUtil.reportSuccess(config);
        } else {
            // The error code is either the worker fail code or the checkAndRename result, e.g. 4
            // for an md5 mismatch, while the exception text is the same for every cause.
            if (listener != null) {
                DownloadTask task = config.toDownloadTask();
                task.setErrorCode(endCode);
                listener.onDownloadFail(task,
                        new Exception("ERROR_CHECK_RENAME"));
            }
            config.threadCount = count;
            DownloadManager.downloadingList.remove(config.downloadUrl);
            ReportUtil.reportFailure(config, endCode);
        }
    }
}

/*
 * Downloads audio files on at most two background threads, drawing from two shared queues under
 * one lock. Requests with a callback go to the active queue and are served first, in the order
 * they were added. Requests without one go to the pending queue and are served newest first.
 * Enqueuing starts a worker in the first idle slot. Each worker loops taking the next item,
 * downloads it, writes the body to the request's file path and posts the outcome to the UI thread,
 * then exits once both queues are empty. The queues, the slot arrays and the busy flags are
 * changed only while holding the lock.
 */
package app.audio;

import com.tencent.news.model.pojo.AudioInfo;
import com.tencent.news.system.Application;

import app.net.request.HttpResult;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.util.FileUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 按顺序下载队列
 *
 */
public class AudioDownloadPool {

    /**
     * Number of worker slots, and so the most downloads that run at once.
     */
    public static final int MAX_WORKERS = 2;
    /**
     * Either queue is trimmed as soon as an add brings it to this size, so each holds at most 39
     * entries after an enqueue; for example the 40th pending add drops the last, oldest, pending
     * entry.
     */
    public static final int MAX_QUEUE_SIZE = 40;
    
    public static final String TAG = "AudioDataDownloadPool";
    
    /**
     * Lazily created single instance, set by getInstance.
     */
    public static AudioDownloadPool base = null;

    /**
     * An entry equal to one already downloading is skipped by the poll and stays queued until that
     * slot moves on.
     */
    public ArrayList<AudioInfo> activeQueue = new ArrayList<AudioInfo>(); // 优先
    /**
     * New entries go to the front and are taken from the front, so the most recently added request
     * is downloaded first.
     */
    public ArrayList<AudioInfo> pendingQueue = new ArrayList<AudioInfo>(); // 次
    /**
     * Slot i holds what worker i is downloading, or null when it has nothing; both enqueue paths
     * and the active poll compare against it.
     */
    public AudioInfo[] currentRequests = new AudioInfo[MAX_WORKERS]; // 下载中
    public DownloadWorker[] workers = new DownloadWorker[MAX_WORKERS]; // 工作线程
    /**
     * A slot is marked busy before its worker starts and is cleared only by that worker just
     * before it exits, so enqueue never starts a second thread for a running slot.
     */
    public boolean[] workerBusy = { false, false }; // 工作状态
    /**
     * Guards both queues, currentRequests and workerBusy.
     */
    public Object lock = new Object(); // 工作锁


    /**
     * 下载线程
     *
     */
    public class DownloadWorker extends Thread {

        /**
         * Slot this worker owns in currentRequests and workerBusy.
         */
        public int index = 0;

        public DownloadWorker(int i) {
            index = i;
        }

        /**
         * Returns the result once its body is written, or null when the request was cancelled
         * before starting, the response is null or has an empty body, or the write fails; the
         * progress listener is attached before the request is built so updates reach the caller's
         * callback.
         */
        private HttpResult downloadFile(AudioRequest request, DownloadCallback deliver) {
            if (request.isCancelled()) {
                return null;
            }

            request.setDownloadProgressListener(new DownloadProgressListener(this, deliver, request));
            boolean isWrite = false;
            HttpResult result = request.toHttpResult(request.toTNRequest().build());
            String bodyPath = request.getFilePath();
            if (result != null && result.getBody().length > 0) {
                isWrite = FileUtil.writeBytes(bodyPath, result.getBody(), false);
                if (isWrite) {
                    return result;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public void run() {
            // Background priority keeps downloads from competing with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            synchronized (lock) {
                // Already set by enqueue before start; the loop keeps it true until both queues
                // are found empty.
                workerBusy[index] = true;
            }
            while (true) {
                synchronized (lock) {
                    currentRequests[index] = pollActiveQueue(); // 优先下载
                    // The pending-queue poll and the busy-flag clear run under the same lock
                    // as enqueue, so an item added meanwhile is polled here or starts a worker.
                    if (currentRequests[index] == null) {
                        currentRequests[index] = pollPendingQueue(); // 次要下载
                    }
                    if (currentRequests[index] == null) {
                        workerBusy[index] = false;
                    }
                }
                if (currentRequests[index] == null) {
                    return;
                } else {
                    AudioRequest request = currentRequests[index].getRequest();

                    // The callback is held weakly, so it is null here when none was given or the
                    // caller's object was collected; later posts then deliver nothing.
                    DownloadCallback response = null;
                    if (currentRequests[index].getResponse() != null) {
                        response = currentRequests[index].getResponse().get();
                    }
                    // 判断网络状态
                    if (!NetStatusUtils.isConnected()) {
                        // 不联网提示
                        postCallback(response, request.getTag());
                        // The item has already been taken off its queue, so without a network it
                        // is dropped after the failure post and the loop moves on.
                        continue;
                    }
                    try {
                        HttpResult result = null;
                        result = downloadFile(request, response);
                        // A request cancelled before or during the download gets no callback at
                        // all.
                        if (!request.isCancelled()) {
                            if (result == null) {
                                postCallback(response, request.getTag());
                            } else {
                                postSuccess(request, response, request.getTag(), request.getFilePath());
                            }
                        }
                    } catch (OutOfMemoryError e) {
                    	// OutOfMemoryError is an Error, not an Exception, so it needs its own
                    	// catch to report failure and keep the loop running.
                    	postCallback(response, request.getTag());
                    } catch (Exception e) {
                        // 网络或参数异常
                        postCallback(response, request.getTag());
                    }
                }
            }
        }
    }

    /**
     * 唯一实例
     * 
     * @return AudioDownloadPool
     */
    public static synchronized AudioDownloadPool getInstance() {
        // The method is synchronized, so concurrent first calls create only one pool.
        if (base == null) {
            base = new AudioDownloadPool();
        }
        return base;
    }


    /**
     * 加入下载队列 等待下载
     * @param data AudioRequest
     */
    public void enqueue(final AudioRequest data) {
        synchronized (lock) {
        	
        	// Background entries carry no callback, so their outcome is never reported to anyone.
        	AudioInfo requestInfo = new AudioInfo(data, null);
            // Skips a request already queued in either queue or being downloaded, as judged by
            // AudioInfo equality.
            if (pendingQueue.contains(requestInfo) || activeQueue.contains(requestInfo)) {
                return;
            }
 
            if ((currentRequests[0] != null && currentRequests[0].equals(requestInfo))
                    || (currentRequests[1] != null && currentRequests[1].equals(requestInfo))) {
                return;
            }
            
            data.setContinueLast(true);
            pendingQueue.add(0, requestInfo);
            if (pendingQueue.size() >= MAX_QUEUE_SIZE) {
                pendingQueue.remove(pendingQueue.size() - 1);
            }

            // Starts at most one new worker, in the first idle slot; if both slots are busy, a
            // running worker picks the item up on a later loop.
            for (int i = 0; i < workerBusy.length; i++) {
                if (!workerBusy[i]) {
                    workerBusy[i] = true;
                    workers[i] = new DownloadWorker(i);
                    workers[i].start();
                    break;
                }
            }
        }
    }

    /**
     * 加入下载队列 等待下载
     * @param data AudioRequest
     * @param callback DownloadCallback
     */
    public void enqueueWithCallback(final AudioRequest data,final DownloadCallback callback) {
        synchronized (lock) {
        	
        	// Wrapped in a WeakReference, so the pool does not keep the caller's callback
        	// reachable.
        	AudioInfo requestInfo = new AudioInfo(data, new WeakReference<DownloadCallback>(callback));
            // Only the active queue is checked here, so a request that is currently downloading is
            // still added and is taken once the matching download leaves its slot.
            if (activeQueue.contains(requestInfo)) {
                return;
            }
            
            data.setContinueLast(true);
            activeQueue.add(requestInfo);

            // A pending entry with an equal request is removed so the same file is not fetched
            // again from the background queue.
            for (int mIndex = 0; mIndex < pendingQueue.size(); ++mIndex) {
                if (data.equals(pendingQueue.get(mIndex).getRequest())) {
                    pendingQueue.remove(mIndex);
                    break;
                }
            }
            // When full, the oldest active entry is evicted and its callback, if still reachable,
            // gets a failure.
            if (activeQueue.size() >= MAX_QUEUE_SIZE) {
            	AudioInfo removedRequest = activeQueue.remove(0);
            	DownloadCallback removedResponse = removedRequest.getResponse().get();
                if (removedResponse != null) {
                    postCallback(removedResponse, removedRequest.getRequest().getTag());
                }
            }

            for (int i = 0; i < workerBusy.length; i++) {
                if (!workerBusy[i]) {
                    workerBusy[i] = true;
                    workers[i] = new DownloadWorker(i);
                    workers[i].start();
                    break;
                }
            }
        }
    }

    /**
     * Returns and removes the first active entry not equal to a current download; the removal
     * inside the loop is followed at once by break, so the iterator is not advanced again.
     */
    private AudioInfo pollActiveQueue() {
        synchronized (lock) {
            AudioInfo rtn = null;
            if (activeQueue.size() > 0) {
                for (AudioInfo data : activeQueue) {
                    if (!isCurrentlyDownloading(data)) {
                        rtn = data;
                        activeQueue.remove(data);
                        break;
                    }
                }
            }
            return rtn;
        }
    }

    /**
     * Takes the most recently added pending entry, or null when the queue is empty.
     */
    private AudioInfo pollPendingQueue() {
        synchronized (lock) {
            if (pendingQueue.size() == 0) {
                return null;
            } else {
                return pendingQueue.remove(0);
            }
        }
    }

    /**
     * Its only caller, pollActiveQueue, holds the lock while calling it.
     */
    private boolean isCurrentlyDownloading(AudioInfo candidate) {
        for (int i = 0; i < MAX_WORKERS; ++i) {
            AudioInfo current = currentRequests[i];
            if (current != null && current.equals(candidate)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Posts a failure to the UI thread; a null callback makes the post do nothing.
     */
    private void postCallback(final DownloadCallback callback, final Object tag) {

        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(tag);
                }
            }
        });
    }
    
    /**
     * Posts success to the UI thread with the tag, the written file path and the request's extra
     * info.
     */
    private void postSuccess(final AudioRequest request, final DownloadCallback callback, final Object tag, final String filePath) {
    	
    	Application.getInstance().runOnUIThread(new Runnable() {
    		@Override
    		public void run() {
    			if (callback != null) {
    				callback.onSuccess(tag, filePath, request.getExtraInfo());
    			}
    		}
    	});
    }

}

/*
 * Opens one HTTP resource by racing several connections to candidate server addresses for the same
 * URL, then serves reads and response metadata from the winning connection. open rebuilds the
 * original URL and host, then racingOpen repeatedly asks RacingIpMgr for the next item, builds a
 * fresh AbstractHttpDataSource for it, runs it as a RacingTask on the racing pool and waits on a
 * latch that tasks share. The successful task with the lowest open time becomes currentTask, and
 * every other started task is cancelled. read forwards to currentTask's source; after a failure it
 * runs racingOpen again from the offset already delivered, giving up after three failed reads.
 * Byte counters and per-task read statistics feed speed logging and QoS reports.
 */
package app.racing;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.oskplayer.datasource.HttpDataSource;
import com.tencent.oskplayer.datasource.racing.RacingApnMgr;
import com.tencent.oskplayer.datasource.racing.RacingIpMgr;
import com.tencent.oskplayer.datasource.racing.RacingOpenTimeoutException;

import media.player.core.PlayerEnvironment;
import media.player.core.datasource.AbstractHttpDataSource;
import app.player.core.datasource.DataSpec;
import media.player.core.datasource.RequestHeaderConfig;
import media.player.core.datasource.TransferListener;
import media.player.core.request.RedirectResolver;
import media.player.core.request.RequestUtils;
import media.player.core.request.ResponseInfo;
import media.player.core.request.VideoRequest;
import media.player.core.util.ConnectionFactory;
import media.player.core.util.HeaderFilter;
import app.player.core.util.PlayerLog;
import media.player.core.util.ThreadPools.RacingThreadPool;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State for one open: dataSpec, originUrl and host are set by open and read by each RacingTask
 * through the outer instance, while currentTask is replaced on every successful racingOpen.
 */
public class RacingHttpDataSource extends AbstractHttpDataSource {

    /**
     * racingOpen stops after this many started attempts, but only once none of them is still
     * running.
     */
    public static final int MAX_OPEN_TRY_COUNT = 6;
    /**
     * Tasks that are neither finished nor closed count as running; at this many, racingOpen sleeps
     * 200 ms instead of starting another.
     */
    public static final int MAX_RUNNING_TASK_COUNT = 3;
    /**
     * read allows this many failed reads in one call, so at most two re-opens happen between them.
     */
    public static final int MAX_READ_RETRY_COUNT = 3;
    /**
     * Used when the constructor's openTimeoutMs is zero, negative or above 60000.
     */
    public static final int DEFAULT_OPEN_TIMEOUT_MS = 15000;

    /**
     * Connect timeout for each per-address racing source, not for this outer instance.
     */
    public static final int CONNECT_TIMEOUT_MS = 8000;
    /**
     * Read timeout for each per-address racing source.
     */
    public static final int RACING_READ_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 5000;

    public TransferListener transferListener;
    public RedirectResolver redirectResolver;
    public VideoRequest videoRequest;
    public RacingThreadPool racingExecutor;
    /**
     * Wall-clock budget in milliseconds for one racingOpen, measured from its start.
     */
    public int openTimeoutMs = DEFAULT_OPEN_TIMEOUT_MS;
    public DataSpec dataSpec;
    public URL originUrl;
    public String host;
    /**
     * Prefix for log tags; each RacingTask copies it into its taskTag when it is created.
     */
    public String userTag = "";
    /**
     * Shared across all racingOpen calls of this instance, so task ids keep rising over re-opens
     * triggered by read.
     */
    public AtomicInteger taskIdGenerator = new AtomicInteger(0);
    /**
     * Winner of the last successful racingOpen; read, getResponseHeaders, getResponseData,
     * available and the length getters dereference it, so they need a successful open first.
     */
    public RacingTask currentTask;
    /**
     * Set once onTransferStart has been called, so close calls onTransferEnd only when a start was
     * reported.
     */
    public boolean transferStarted = false;


    public RacingHttpDataSource(String userAgent, ConnectionFactory<String> connectionFactory, TransferListener listener, RedirectResolver redirectResolver, HeaderFilter<Map<String, List<String>>> filter,
                                VideoRequest request,
                                RacingThreadPool executor,
                                int openTimeoutMs) {
        // The base instance holds the shared configuration (user agent, connection factory,
        // filter, request properties) that racingOpen copies into every per-address source.
        super(userAgent, connectionFactory, null, 30000, 12000, true, filter);

        this.transferListener = listener;
        this.redirectResolver = redirectResolver;
        this.videoRequest = request;
        this.racingExecutor = executor;
        // Out-of-range values fall back to the default: 0 or 70000 gives 15000, while 20000 is
        // kept.
        this.openTimeoutMs = openTimeoutMs <= 0 || openTimeoutMs > 60000 ? DEFAULT_OPEN_TIMEOUT_MS : openTimeoutMs;
        tag = "RacingHttpDataSource";

        // set global headers
        RequestHeaderConfig globalConfig = PlayerEnvironment.getInstance().getGlobalHeaderConfig();
        // Headers are applied in order global, then per request, then Priority; racingOpen later
        // copies all of them, except Host and Connection, into each racing source.
        if (globalConfig != null) {
            Map<String, String> headerMap = globalConfig.getHeaders();
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // set headers from request
        RequestHeaderConfig headerConfig = request.getHeaderConfig();
        if (headerConfig != null) {
            Map<String, String> headerMap = headerConfig.getHeaders();
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        setRequestProperty("Priority", request.getPriority() + "");
    }

    /**
     * Called at the start of open so the resume offset used by RacingTask and the speed statistics
     * count only bytes from this open.
     */
    private void resetCounters() {
        totalBytesRead = 0;
        lastSpeedCheckBytes = 0;
        lastSpeedCheckTime = 0;
    }

    /**
     * Bytes handed to callers since open; RacingTask adds it to dataSpec.position so a re-open
     * resumes where reading stopped. Example: position 1000, 500 bytes read, length 2000 gives a
     * request at 1500 for 1500 bytes.
     */
    public long totalBytesRead = 0;
    public long lastSpeedCheckBytes = 0;
    public long lastSpeedCheckTime = 0;


    /**
     * One connection attempt to one address, run on the racing pool; it counts down the shared
     * latch only if its open succeeds, and its read-statistics fields are updated by the outer
     * read only while it is currentTask.
     */
    public class RacingTask implements Runnable {

        public final int taskId;
        public final int port;
        public final AbstractHttpDataSource dataSource;
        /**
         * Created with a count of 1 by racingOpen and shared by every task that call starts, so
         * the first successful open releases the waiting thread.
         */
        public final CountDownLatch latch;
        public final RacingIpMgr.e_2 ipItem;
        /**
         * Set when open fails; a finished task with a null error counts as successful.
         */
        public HttpDataSourceException error;

        /**
         * Milliseconds from the start of run until open returned; it stays 0 on failure, and
         * racingOpen picks the successful task with the lowest value.
         */
        public int costTime = 0;
        public long openResult;
        public long finishTime = 0;
        /**
         * These flags are written on the pool thread and read from the racingOpen thread and the
         * close handler, hence volatile.
         */
        public volatile boolean finished;
        public volatile boolean cancelled;
        public volatile boolean closed;


        public RacingTask(int taskId, int port, AbstractHttpDataSource dataSource, RacingIpMgr.e_2 ipItem, CountDownLatch latch) {
            this.taskId = taskId;
            this.port = port;
            this.dataSource = dataSource;
            this.ipItem = ipItem;
            this.latch = latch;

            // The tag is fixed here, so a later setUserTag on the outer source affects only tasks
            // created afterwards.
            taskTag = getUserTag() + "Task" + taskId;
        }

        public String taskTag;
        /**
         * Read statistics, updated only by the outer read while this task is currentTask and sent
         * to reportRacingReadStat.
         */
        public int readCount = 0;
        public long bytesRead = 0;
        public int readCostTotal = 0;
        public int lastReadCost = 0;
        public long startTime = 0;
        public long lastReportTime = 0;


        @Override
        public void run() {
            // A task cancelled before it starts opens nothing, so it only marks itself closed.
            if (cancelled) {
                this.closed = true;
                return;
            }
            try {
                long start = SystemClock.elapsedRealtime();

                // The new URL keeps the original scheme, port, path with query, and fragment, but
                // takes its host part from ipItem.ʻ; the original host name travels in the Host
                // header set by racingOpen.
                String portSuffix = originUrl.getPort() > 0 ? ":" + originUrl.getPort() : "";
                String path = originUrl.getFile();
                if (!TextUtils.isEmpty(path)) {
                    // Guards the join so the path always follows the authority with a single
                    // slash.
                    if (!path.startsWith("/")) {
                        path = "/" + path;
                    }
                } else {
                    path = "";
                }
                String anchor = originUrl.getRef();
                if (!TextUtils.isEmpty(anchor)) {
                    anchor = "#" + anchor;
                } else {
                    anchor = "";
                }
                // Resumes after the bytes already delivered; a length of -1 stays unbounded,
                // otherwise it shrinks by the same amount.
                long position = dataSpec.position + getTotalBytesRead(RacingHttpDataSource.this);
                long len = -1L;
                if (dataSpec.length != -1L) {
                    len = dataSpec.length - getTotalBytesRead(RacingHttpDataSource.this);
                }
                String newUrl = originUrl.getProtocol() + "://" + ipItem.ʻ + portSuffix + path + anchor;

                DataSpec ts = new DataSpec(Uri.parse(newUrl), 0, position, len, null, 0, getVideoRequest(RacingHttpDataSource.this).getUuid(), dataSpec.option);
                try {
                    // Start reporting is only for priority 90 requests, and its failures are
                    // swallowed so they can never fail the open.
                    if (getVideoRequest(RacingHttpDataSource.this).getPriority() == 90) {
                        PlayerEnvironment.getInstance().getQosReporter().reportRacingStart(getVideoRequest(RacingHttpDataSource.this).getUuid(), 1, RacingApnMgr.ʾ(), taskId, ts.uri.getHost(), port);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                dataSource.setUserTag(taskTag + "/");
                // Blocks this pool thread until the connection opens or fails.
                openResult = dataSource.open(ts);

                costTime = (int) (SystemClock.elapsedRealtime() - start);

                // Counted down only on success, so the timed wait in racingOpen ends early only
                // when some task has opened.
                latch.countDown();
            } catch (HttpDataSourceException e) {
                // Errors are stored rather than thrown because run executes on the pool thread;
                // racingOpen inspects them afterwards.
                this.error = e;
            } catch (Throwable t) {
                // Any non-HTTP failure is wrapped so callers see a single exception type.
                this.error = new HttpDataSourceException("racing task err:" + t.getClass().getName(), dataSource.getDataSpec());
            } finally {
                this.finishTime = SystemClock.elapsedRealtime();
                this.finished = true;
                // The item receives the outcome and costTime, which is 0 when the open failed.
                ipItem.ʻ(error == null ? true : false, costTime);
                PlayerLog.log(Log.INFO, taskTag, "racing task finish:" + this);
                try {
                    if (getVideoRequest(RacingHttpDataSource.this).getPriority() == 90) {
                        compatRacingReportStat(taskId, this.error == null ? 0 : -1, costTime);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // A task cancelled while it was still opening closes its own source here, because
                // cancel only posts a close for tasks that have already finished.
                if (cancelled) {
                    doClose();
                }
            }
        }

        /**
         * On success, sets CdnCache from the first x-cache-lookup header whose first value
         * contains "hit" or "miss", checking "hit" first. Example: "MISS from edge" gives miss; no
         * such header leaves unknown. A header read error only drops CdnCache, and the stat is
         * still reported.
         */
        private void compatRacingReportStat(int taskId, int errCode, int elapsed) {
            Map<String, String> ext = new HashMap<>();
            if (errCode == 0) {
                try {
                    Map<String, List<String>> headerMap = dataSource.getResponseHeaders();
                    String cache = "unknown";
                    for (Map.Entry<String, List<String>> item : headerMap.entrySet()) {
                        if ("x-cache-lookup".equalsIgnoreCase(item.getKey())) {
                            List<String> values = item.getValue();
                            if (values != null && values.size() > 0 && values.get(0) != null) {
                                String val = values.get(0).toLowerCase();
                                if (val.contains("hit")) {
                                    cache = "hit";
                                    break;
                                }
                                if (val.contains("miss")) {
                                    cache = "miss";
                                    break;
                                }
                            }
                        }
                    }
                    ext.put("CdnCache", cache);
                } catch (Throwable t) {
                    PlayerLog.log(Log.ERROR, taskTag, "getHeaders err", t);
                }
            }

            PlayerEnvironment.getInstance().getQosReporter().reportRacingStat(getVideoRequest(RacingHttpDataSource.this).getUuid(),
                    taskId,
                    errCode, elapsed, dataSource.getResponseCode(), dataSource.getServerIp(), ext);
        }

        @Override
        public String toString() {
            return this.hashCode() + ",ipItem:" + ipItem + ",isFinished:" + isFinished() + ",e:" + this.error + ",costTime:" + this.costTime;
        }

        /**
         * A finished task that is still open is closed on RacingUtil's handler instead of the
         * calling thread; an unfinished task is closed by its own run when the open returns.
         */
        public void cancel() {
            cancelled = true;
            if (finished) {
                if (!closed) {
                    RacingUtil.getHandler().post(closeRunnable);
                }
            }
        }

        public Runnable closeRunnable = new Runnable() {
            @Override
            public void run() {
                closeTask(RacingTask.this);
            }
        };

        public boolean isClosed() {
            return closed;
        }

        public boolean isFinished() {
            return this.finished;
        }

        public boolean isSuccess() {
            return this.finished && this.error == null;
        }

        /**
         * Idempotent through closed, so a close from cancel and a close from run cannot close the
         * source twice; close errors are only logged.
         */
        private void doClose() {
            if (closed) {
                return;
            }
            this.closed = true;
            try {
                if (dataSource != null) {
                    dataSource.close();
                }

            } catch (Throwable t) {
                PlayerLog.log(Log.WARN, this.taskTag, "doClose racing task err", t);
            }
        }

        public static void closeTask(RacingTask task) {
            task.doClose();
        }
    }

    /**
     * Loops until a task opens, the request is cancelled, the thread is interrupted or a stop
     * condition throws. Each round gets the next item, starts one task, waits up to ret.ʽ ms on
     * the latch, then takes the fastest successful task so far, including those from earlier
     * rounds. Tasks that lose are cancelled in the finally.
     */
    private long racingOpen() throws HttpDataSourceException {
        List<RacingTask> taskList = new ArrayList<>();
        CountDownLatch latch;
        List<RacingIpMgr.e_2> choosedItemList = new ArrayList<>();
        RacingTask firTask = null;
        int racingOpenTryCount = 0;
        long start = SystemClock.elapsedRealtime();
        // clear current task
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }

        latch = new CountDownLatch(1);

        try {
            while (true) {
                // Interruption ends the race with the first task's error if it has one, otherwise
                // with a RacingOpenTimeoutException.
                if (Thread.currentThread().isInterrupted()) {
                    if (firTask != null && firTask.error != null) {
                        throw firTask.error;
                    }
                    throw firstTaskErr(racingOpenTryCount, start);
                }
                if (videoRequest.isCancelled()) {
                    PlayerLog.log(Log.INFO, getUserTag(), "open abort retry videoRequest is cancelling " + videoRequest);
                    throw new InterruptReadException("open interrupted " + videoRequest, dataSpec);
                } else if (RequestUtils.isUuidDeleted(dataSpec.uuid)) {
                    throw new InterruptConnectServerException("open interrupted UuidDeleted" + videoRequest, dataSpec);
                }

                // Counts tasks from this call that are still opening, used both for the try limit
                // and for the concurrency cap.
                int runningTaskCount = 0;
                for (RacingTask task : taskList) {
                    if (!task.isFinished() && !task.isClosed()) {
                        runningTaskCount++;
                    }
                }

                boolean needStop = false;
                if (SystemClock.elapsedRealtime() - start > openTimeoutMs) {
                    needStop = true;
                    PlayerLog.log(Log.WARN, getUserTag(), "break on timeout:" + openTimeoutMs + ",openTryCount:" + racingOpenTryCount + ",runningTaskCount:" + runningTaskCount);
                }

                if (racingOpenTryCount >= MAX_OPEN_TRY_COUNT && runningTaskCount <= 0) {
                    PlayerLog.log(Log.WARN, getUserTag(), "break on openTryCount:" + racingOpenTryCount + ",runningTaskCount:" + runningTaskCount);
                    needStop = true;
                }

                if (needStop) {
                    // Other priorities fail once the budget or try limit is hit; priority 90
                    // instead sleeps 5000 ms and keeps racing until a task wins, the request is
                    // cancelled or the thread is interrupted.
                    if (videoRequest.getPriority() != 90) {
                        if (firTask != null && firTask.error != null) {
                            throw firTask.error;
                        }
                        throw firstTaskErr(racingOpenTryCount, start);
                    } else {
                        SystemClock.sleep(5000);
                    }
                }
                if (runningTaskCount >= MAX_RUNNING_TASK_COUNT) {
                    PlayerLog.log(Log.WARN, getUserTag(), "wait on runningTaskCount:" + runningTaskCount);
                    SystemClock.sleep(200);
                    continue;
                }

                // every attempt that starts a task counts, however it ends
                try {
                    // Start of this round, used at the end to pad the round to ret.ʽ ms.
                    long beforeStart = SystemClock.elapsedRealtime();
                    String apn = RacingApnMgr.ʾ();
                    // The items already chosen in this call are passed in along with the apn, host
                    // and priority flag.
                    RacingIpMgr.g_2 ret = RacingIpMgr.ʼ().ʻ(originUrl, apn, host, choosedItemList, videoRequest.getPriority() == 90, userTag);
                    RacingIpMgr.e_2 ipItem = ret.ʻ;

                    PlayerLog.log(Log.INFO, getUserTag(), "nextItemWrap:" + ret);

                    // Each task gets its own source with the shorter racing timeouts, so a slow
                    // address cannot hold the race for the outer source's longer timeouts.
                    AbstractHttpDataSource ds = new AbstractHttpDataSource(userAgent, connectionFactory, null, CONNECT_TIMEOUT_MS, RACING_READ_TIMEOUT_MS, true, filter);
                    for (String key : requestProperties.keySet()) {
                        // Host and Connection are skipped here and set explicitly below, so the
                        // copied values cannot override them.
                        if ("host".equalsIgnoreCase(key) || "Connection".equalsIgnoreCase(key)) {
                            continue;
                        }
                        ds.setRequestProperty(key, requestProperties.get(key));
                    }
                    ds.setRequestProperty("Host", this.host);
                    ds.setRequestProperty("Connection", "Close");

                    // ret.ʾ is passed as the task's port.
                    RacingTask task = new RacingTask(taskIdGenerator.getAndIncrement(), ret.ʾ, ds, ipItem, latch);
                    taskList.add(task);
                    //record choosed ip
                    choosedItemList.add(ipItem);
                    PlayerLog.log(Log.INFO, getUserTag(), "add racing task:" + task);
                    racingExecutor.submit(task);

                    // The first task started in this call supplies the error that is rethrown when
                    // the race stops.
                    firTask = firTask == null ? task : firTask;

                    // Grows the pool's core size by one for each task submitted; nothing in this
                    // class lowers it.
                    int n = racingExecutor.getCurrentPoolSize();
                    n = n + 1;
                    racingExecutor.setCorePoolSize(n);

                    PlayerLog.log(Log.INFO, tag, "executorService actCount:" + racingExecutor.getActiveCount());

                    try {
                        // Returns early when any task of this call succeeds; an interrupt is
                        // re-flagged so the check at the top of the loop throws.
                        latch.await(ret.ʽ, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignore) {
                        Thread.currentThread().interrupt();
                    }

                    RacingTask bestTask = null;
                    for (RacingTask t : taskList) {
                        if (t.isSuccess()) {
                            if (bestTask == null || t.costTime < bestTask.costTime) {
                                bestTask = t;
                            }
                        }
                    }

                    if (bestTask != null) {
                        // use the fastest successful task
                        currentTask = bestTask;
                        // Removed so the finally that cancels the remaining tasks leaves the
                        // winner open.
                        taskList.remove(currentTask);
                        break;
                    }

                    if (videoRequest.isCancelled()) {
                        PlayerLog.log(Log.INFO, getUserTag(), "abort retry videoRequest is cancelling " + videoRequest);
                        throw new InterruptReadException("readRetry interrupted " + videoRequest, dataSpec);
                    } else if (RequestUtils.isUuidDeleted(dataSpec.uuid)) {
                        throw new InterruptConnectServerException("retry open interrupted UuidDeleted" + videoRequest, dataSpec);
                    }

                    // If the task just started has already failed with an invalid response code,
                    // the redirect resolver may supply a new URL, which later tasks and later
                    // re-opens in this open then use as originUrl.
                    if (task.isFinished()) {
                        if (task.error != null) {
                            if (task.error instanceof HttpDataSource.InvalidResponseCodeException) {
                                try {
                                    HttpDataSource.InvalidResponseCodeException e = (HttpDataSource.InvalidResponseCodeException) task.error;
                                    if (redirectResolver != null) {
                                        String originUrlString = originUrl.toString();
                                        String resolverResult = redirectResolver.resolve(originUrlString, e.responseCode, e.headerFields);
                                        if (!TextUtils.isEmpty(resolverResult)) {
                                            try {
                                                PlayerLog.log(Log.WARN, this.getUserTag(), "httpCode:" + e.responseCode + ", update originUrl from: " + originUrl + ", to: " + resolverResult);
                                                originUrl = new URL(resolverResult);
                                            } catch (MalformedURLException e1) {
                                                throw new HttpDataSourceException("MalformedURL new:" + resolverResult, dataSpec);
                                            }
                                            try {
                                                if (videoRequest.getPriority() == 90) {
                                                    PlayerEnvironment.getInstance().getQosReporter().reportRedirect(dataSpec.uuid, resolverResult, "403");
                                                }
                                            } catch (Throwable t) {
                                                t.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Throwable t) {
                                    PlayerLog.log(Log.ERROR, getUserTag(), "retry log err", t);
                                }
                            }
                        }
                    }

                    // Pads the round to at least ret.ʽ ms. Example: a budget of 1000 ms with 300
                    // ms used sleeps for 700 ms.
                    long costTime = SystemClock.elapsedRealtime() - beforeStart;
                    if (costTime < ret.ʽ) {
                        SystemClock.sleep(ret.ʽ - costTime);
                    }
                } finally {
                    // Counted even when the round throws, so every started attempt counts toward
                    // MAX_OPEN_TRY_COUNT.
                    racingOpenTryCount++;
                }
            }//end while

            try {
                if (transferListener != null) {
                    // Runs after each successful race, including re-opens from read; listener
                    // errors are swallowed so they cannot fail the open.
                    transferListener.onTransferStart();
                    transferStarted = true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // The winner's open result is returned as this source's result.
            long openResult = currentTask.openResult;
            return openResult;
        } finally {
            for (RacingTask task : taskList) {
                task.cancel();
            }
            PlayerLog.log(Log.INFO, getUserTag(), "finish racing open, curHttpTask:" + currentTask + ",racing cost:" + (SystemClock.elapsedRealtime() - start) + ",tryCount:" + racingOpenTryCount);
        }
    }

    public static VideoRequest getVideoRequest(RacingHttpDataSource dataSource) {
        return dataSource.videoRequest;
    }

    private HttpDataSourceException firstTaskErr(int count, long racingStart) {
        return new RacingOpenTimeoutException("racing open failed on count:" + count + ",cost:" + (SystemClock.elapsedRealtime() - racingStart), dataSpec);
    }

    public static long getTotalBytesRead(RacingHttpDataSource dataSource) {
        return dataSource.totalBytesRead;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        resetCounters();
        this.dataSpec = dataSpec;
        try {
            originUrl = new URL(videoRequest.getUrl());
        } catch (MalformedURLException e) {
            throw new HttpDataSourceException("MalformedURL:" + videoRequest.getUrl(), dataSpec);
        }
        this.host = dataSpec.uri.getHost();
        PlayerLog.log(Log.INFO, getUserTag(), "open:" + dataSpec + ", originURL:" + originUrl);
        long result = racingOpen();
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        HttpDataSourceException lastException = null;
        // When no bytes have been read yet, the finally only sets the speed baseline instead of
        // logging a speed.
        boolean firstRead = totalBytesRead == 0 ? true : false;
        //real read
        int realReadLen = 0;
        int readTryCount = 0;
        try {
            while (true) {
                // open again before a retry
                if (readTryCount > 0) {
                    if (videoRequest.isCancelled()) {
                        PlayerLog.log(Log.INFO, getUserTag(), "read abort retry videoRequest is cancelling " + videoRequest);
                        throw new InterruptReadException("readRetry interrupted " + videoRequest, dataSpec);
                    } else if (RequestUtils.isUuidDeleted(dataSpec.uuid)) {
                        throw new InterruptConnectServerException("read retry open interrupted UuidDeleted" + videoRequest, dataSpec);
                    }
                    try {
                        PlayerLog.log(Log.WARN, getUserTag(), "retry racingOpen on read fail");
                        // The re-open resumes at position plus totalBytesRead; if it fails, the
                        // loop ends and the last read error is thrown.
                        racingOpen();
                    } catch (HttpDataSourceException e2) {
                        PlayerLog.log(Log.WARN, getUserTag(), "retry racingOpen failed and break", e2);
                        break;
                    }
                }

                long startRealRead = SystemClock.elapsedRealtime();
                try {
                    // Marks the start of this task's first read, from which lastReadCost is
                    // measured.
                    if (currentTask.readCount == 0) {
                        currentTask.startTime = SystemClock.elapsedRealtime();
                    }
                    realReadLen = currentTask.dataSource.read(buffer, offset, readLength);
                    // A negative result means end of input and is returned without touching the
                    // counters.
                    if (realReadLen >= 0) {
                        totalBytesRead += realReadLen;
                        try {
                            if (transferListener != null) {
                                transferListener.onBytesTransferred(realReadLen);
                            }
                        } catch (Throwable t) {
                            PlayerLog.log(Log.ERROR, getUserTag(), "onBytesTransferred err", t);
                        }
                        currentTask.bytesRead += realReadLen;
                    }
                    // a successful read is reported without an earlier failure
                    lastException = null;
                    return realReadLen;
                } catch (HttpDataSourceException e) {
                    lastException = e;
                    PlayerLog.log(5, getUserTag(), "read failed", lastException);
                    // Trace: three failures give counts 1, 2 and 3, with re-opens before the
                    // second and third reads; at 3 the loop stops.
                    readTryCount++;
                } finally {
                    long endRealRead = SystemClock.elapsedRealtime();
                    currentTask.readCount++;
                    currentTask.readCostTotal += (int) (endRealRead - startRealRead);
                    // lastReadCost spans from the task's first read to now, not just this call,
                    // while readCostTotal adds up the per-call times.
                    currentTask.lastReadCost = (int) (endRealRead - currentTask.startTime);

                    // Read stats go out on a failure, at end of input, on the task's first read,
                    // or when more than 1000 ms have passed since the last report.
                    if (lastException != null || realReadLen < 0 || currentTask.readCount == 1 || (SystemClock.elapsedRealtime() - currentTask.lastReportTime) > 1000) {
                        try {
                            currentTask.lastReportTime = SystemClock.elapsedRealtime();
                            if (videoRequest.getPriority() == 90) {
                                PlayerEnvironment.getInstance().getQosReporter().reportRacingReadStat(dataSpec.uuid, currentTask.taskId, currentTask.readCount, currentTask.bytesRead, currentTask.readCostTotal, currentTask.lastReadCost, lastException == null ? 0 : -1);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }

                // An interrupt also stops retrying after a single failure.
                if (Thread.currentThread().isInterrupted() || readTryCount >= MAX_READ_RETRY_COUNT) {
                    break;
                }
            }

            PlayerLog.log(Log.ERROR, getUserTag(), "read failed on lastE:" + lastException);
            throw lastException;
        } finally {
            if (!firstRead) {
                // Speed is logged only after at least 1,000,000 new bytes since the last check;
                // bytes divided by milliseconds gives kB/s. Example: 2,000,000 bytes in 1000 ms
                // logs 2000.
                long diff = totalBytesRead - lastSpeedCheckBytes;
                if (diff / (1000 * 1000) > 0) {
                    long cs = SystemClock.elapsedRealtime();
                    long curSpeed = diff / (cs - lastSpeedCheckTime); //kB/s
                    PlayerLog.log(Log.INFO, getUserTag(), "read total:" + totalBytesRead + ", cur speed:" + curSpeed);
                    lastSpeedCheckBytes = totalBytesRead;
                    lastSpeedCheckTime = SystemClock.elapsedRealtime();
                }
            } else {
                PlayerLog.log(Log.INFO, getUserTag(), "first read readLen:" + realReadLen);
                // The baseline is set after the first read so the first speed sample excludes
                // connection setup.
                lastSpeedCheckBytes = totalBytesRead;
                lastSpeedCheckTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Delegates to the winner's source; the same holds for the other getters below.
        return currentTask.dataSource.getResponseHeaders();
    }

    @Override
    public void close() throws HttpDataSourceException {
        PlayerLog.log(Log.INFO, getUserTag(), "close from up, total read: " + totalBytesRead);
        try {
            if (currentTask != null && currentTask.dataSource != null) {
                RacingTask.closeTask(currentTask);
            }
        } catch (Throwable t) {
            PlayerLog.log(Log.WARN, this.getUserTag(), "close err", t);
        } finally {
            try {
                if (transferStarted && transferListener != null) {
                    transferListener.onTransferEnd();
                }
            } catch (Throwable t) {
                PlayerLog.log(Log.WARN, this.getUserTag(), "onTransferEnd err", t);
            }
        }
    }

    @Override
    public ResponseInfo getResponseData() {
        return currentTask.dataSource.getResponseData();
    }

    @Override
    public ConnectionFactory<String> getRequestProperties() {
        return super.getRequestProperties();
    }

    @Override
    public long available() {
        return currentTask.dataSource.available();
    }

    @Override
    public long getContentLength() {
        return currentTask.dataSource.getContentLength();
    }

    @Override
    public long getRemainingLength() {
        return currentTask.dataSource.getRemainingLength();
    }

    @Override
    public void setUserTag(String tag) {
        // Tasks copy the tag when they are created, so a change affects only tasks created later.
        this.userTag = tag;
    }

    @Override
    public String getUserTag() {
        return this.userTag;
    }
}

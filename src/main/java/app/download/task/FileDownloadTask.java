/*
 * Downloads one file for a DownloadRequest into a local temp file, resuming from bytes already on
 * disk when the request allows it, then passes the finished file to ApkFileUtils.getPathForSuffix,
 * where a return of 0 counts as success. execute calls download up to retryCount times. Each
 * attempt uses prepareDownload to open the HTTP response and seek a RandomAccessFile to the end of
 * the partial file, streams the body into it while reporting progress, and then compares
 * currentSize with totalSize. Those counters, the open stream, file and response are fields shared
 * by these methods and by cancel, which sets the volatile flag and closes resources on a network
 * pool thread. The outcome is a DownloadResult status plus a result code set on the request.
 */
package app.download.task;

import android.text.TextUtils;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.elrarix.ReportNode;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.prefs.LocationCityStore;
import app.net.http.HttpConnector;
import app.net.request.NetworkResponse;
import app.download.install.ApkFileUtils;
import app.download.install.ClockUtils;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import download.model.DownloadRequest;
import download.model.DownloadResult;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileDownloadTask {
    public interface ProgressListener {
        void onProgress(long current, long total);
    }

    /**
     * execute resets retryCount to this value on every call, so one call makes at most two
     * download attempts.
     */
    public static final int DEFAULT_RETRY_COUNT = 2;
    public static final int CONNECT_TIMEOUT = 30 * 1000;
    public static final int READ_TIMEOUT = 30 * 1000;
    public static final int BUFFER_SIZE = 20240;
    /**
     * Assumed total of 20 MiB, used when the server reports a content length of -1. Received bytes
     * then grow it.
     */
    public static final long DEFAULT_FILE_SIZE = 20L * 1024 * 1024;
    /**
     * Thirty minutes in milliseconds. isStalled compares ClockUtils.getElapsedTime against it.
     */
    public static final long STALL_TIMEOUT = 30 * 60 * 1000L;
    public static final String TAG = "FDownloader";
    public int retryCount = DEFAULT_RETRY_COUNT;
    public boolean unknownSize = false;
    /**
     * Expected full length of the file, including bytes already on disk; currentSize counts the
     * bytes written so far.
     */
    public long totalSize = 0L;
    public long currentSize = 0L;
    public InputStream inputStream = null;
    public RandomAccessFile outputFile;
    public DownloadRequest request;
    public NetworkResponse response;
    public ProgressListener progressListener;
    public File tempFile;
    public DownloadResult result;
    /**
     * Volatile because cancel sets it from another thread while the read loop polls it.
     */
    public volatile boolean cancelled = false;

    public FileDownloadTask(DownloadRequest request) {
        this.request = request;
    }

    /**
     * Called by prepareDownload when the temp file is missing, to drop cached files keyed by
     * request.fallbackUrl.
     */
    private void removeDownloadRecord() {
        ApkFileUtils.deleteCachedFiles(request.fallbackUrl);
    }

    /**
     * Makes one attempt and always returns a non-null result: status 2 when cancelled, 3 when no
     * response was obtained, 1 on failure, and the status from verifyAndInstall when the byte
     * count is complete.
     */
    private DownloadResult download() {
        result = new DownloadResult();

        // These are reset on each attempt; prepareDownload then restores them from the temp file
        // and the stored size record.
        unknownSize = false;
        totalSize = 0;
        currentSize = 0;
        ReportNode errorNode = null;
        // The node is created only for auto-retry requests. It is attached to the result and later
        // flattened by buildUrlList in verifyAndInstall.
        if (request.autoRetry) {
            errorNode = new ReportNode(null);
        }
        boolean readFailed = false;
        try {
            if (cancelled) {
                result.setStatus(2);
                return result;
            }

            // This local shadows the request field, so inside the try block `request` is the
            // response and `this.request` is the DownloadRequest. In the catch block and after the
            // try, `request` means the field again.
            NetworkResponse request = prepareDownload();
            // Status 3 makes execute stop retrying at once.
            if (request == null) {
                this.request.setResultCode(3);
                result.setStatus(3);
                return result;
            }
            long downLoadinfSize = request.getContentLength();
            UploadLog.logInfoAlt("jsmith_FDownloader", "开始下载文件... RequestID:" + this.request.url + " RequestURL:"
                    + this.request.fileName + " RequestNotificationType:" + this.request.bufferSize + " DownloadingSize:" + downLoadinfSize + " mSize:" + totalSize + " trace:" + this.request.autoRetry + "signature check:" + this.request.silent + " mCurSize:" + currentSize);
            if (downLoadinfSize == -1) {
                // Length unknown: assume a default size and grow it while data keeps arriving
                unknownSize = true;
                totalSize = DEFAULT_FILE_SIZE;
            } else if (totalSize != downLoadinfSize + currentSize) {
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }

                this.request.setResultCode(5);
                result.setStatus(1);
                return result;
            }

            if (cancelled) {
                result.setStatus(2);
                return result;
            }

            // This runs only for a positive total. When the length is unknown, the check uses the
            // 20 MiB default.
            if (totalSize > 0 && ApkFileUtils.getAvailableSpace() < totalSize) {
                result.setStatus(1);
                this.request.setResultCode(6);
                return result;
            }

            inputStream = request.getByteStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int readCount;
            // The loop ends at end of stream, on cancel, on interrupt or stall, or through an
            // exception into the catch block.
            while (!cancelled && !Thread.currentThread().isInterrupted()) {
                if (inputStream == null || (readCount = inputStream.read(buffer)) == -1) {
                    break;
                }

                outputFile.write(buffer, 0, readCount);
                currentSize += readCount;
                // The total is raised only once the bytes read reach it, so it never falls below
                // currentSize. Example: total 100, current 95, read 10 gives current 105 and total
                // 110.
                if (unknownSize && currentSize >= totalSize) {
                    totalSize += readCount;
                }

                progressListener.onProgress(currentSize, totalSize);

                // A stall sets cancelled, so this attempt ends with status 2 and execute makes no
                // further attempt.
                if (isStalled()) {
                    cancelled = true;
                }
            }
        } catch (Exception e) {
            // The flag stops the finally block from treating a partial unknown-length body as
            // complete.
            readFailed = true;
            e.printStackTrace();
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.put("errorMsg", e.getMessage());
            properties.put("url", request.fileName);
            properties.put("packageName", request.fallbackUrl);
            CommonParams.reportEventForced(Application.getInstance(),
                    "boss_error_access_net_exception", properties);
        } finally {
            // Unless cancelled, interrupted or failed, an unknown length becomes the bytes
            // received, so the check below passes.
            if (!readFailed && !cancelled && !Thread.currentThread().isInterrupted() && unknownSize) {
                totalSize = currentSize;
            }
            try {
                // Releases the stream, file and connection before the completion check and the
                // rename in verifyAndInstall.
                closeResources();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (errorNode != null) {
            result.setError(errorNode);
        }

        // Zero bytes of unknown length leaves totalSize 0 here and counts as incomplete. Code 7
        // with status 1 lets execute retry, while a cancel or interrupt gives status 2.
        if (totalSize <= 0 || currentSize < totalSize) {
            if (!cancelled && !Thread.currentThread().isInterrupted()) {
                this.request.setResultCode(7);
                result.setStatus(1);
            } else {
                result.setStatus(2);
            }
        } else {
            verifyAndInstall();
        }

        result.setDownloaded(currentSize);
        result.setTotal(totalSize);
        UploadLog.logInfoAlt("jsmith_FDownloader", "下载文件结束 RequestID:" + this.request.url + " RequestURL:"
                + this.request.fileName + " RequestNotificationType:" + this.request.bufferSize + " CurSize:" + currentSize + " mSize:" + totalSize + " trace:" + this.request.autoRetry + " signature check:" + request.silent + " ResultCode:" + result.getStatus());
        return result;
    }

    /**
     * The temp file at userAgent is renamed to primaryUrl, after deleting the size record at
     * referer and any old file at primaryUrl. The result then depends on getPathForSuffix: 101 is
     * reported as an md5 error, and any other non-zero value as an install error. A failed rename
     * makes code 81 take the place of 41 or 4, and an exception gives code 8.
     */
    private void verifyAndInstall() {
        try {
            File destFile = new File(request.userAgent);
            if (destFile.exists()) {
                File oldFile = new File(request.referer);
                // Deleting the size record means a later resume finds no stored total and starts
                // counting from zero.
                if (oldFile.exists()) {
                    oldFile.delete();
                }

                oldFile = new File(this.request.primaryUrl);
                if (oldFile.exists()) {
                    oldFile.delete();
                }

                // The install step runs on primaryUrl even when the rename fails; renameSuccess
                // only chooses the result code.
                boolean renameSuccess = destFile.renameTo(oldFile);
                int installResult = ApkFileUtils.getPathForSuffix(request.primaryUrl, request.destDir,
                        request.ignoreCache, request.silent);
                if (installResult == 0) {
                    result.setStatus(0);
                    return;
                }

                result.setStatus(1);
                String bossErrorName;
                PropertiesSafeWrapper properties;
                if (installResult == 101) {
                    bossErrorName = "boss_error_file_md5_error";

                    if (!renameSuccess) {
                        request.setResultCode(81);
                    } else {
                        request.setResultCode(41);
                    }

                    properties = new PropertiesSafeWrapper();
                    properties.put("errorMsg", "");
                    properties.put("url", this.request.fileName);
                    properties.put("packageName", request.fallbackUrl);
                    properties.put("target_md5", request.destDir);
                    // The computed md5 of the file at primaryUrl is sent next to the expected
                    // value in destDir, as an empty string when no md5 is obtained.
                    String md5 = StringUtils.getFileMd5(new File(request.primaryUrl));
                    properties.put("md5", TextUtils.isEmpty(md5) ? "" : md5);
                    CommonParams.reportEventForced(Application.getInstance(), bossErrorName, properties);
                } else {
                    bossErrorName = "boss_app_upgrade_download_install_error";

                    properties = new PropertiesSafeWrapper();
                    properties.put("oriUrl", this.request.fileName);
                    properties.put("urlList", buildUrlList(result.getError()));
                    properties.put("packageName", request.fallbackUrl);
                    properties.put("error_type", installResult);
                    // The gps property is added only when a location city is known.
                    if (LocationCityStore.getLocationCity() != null) {
                        properties.put("gps", LocationCityStore.getLastChannelCity());
                    }
                    CommonParams.reportEventForced(Application.getInstance(), bossErrorName, properties);

                    if (!renameSuccess) {
                        request.setResultCode(81);
                    } else {
                        request.setResultCode(4);
                    }
                }
            }
        } catch (Exception e) {
            request.setResultCode(8);
            result.setStatus(1);

            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("errorMsg", e.getMessage());
            propertiesSafeWrapper.put("url", request.fileName);
            propertiesSafeWrapper.put("packageName", request.fallbackUrl);
            CommonParams.reportEventForced(Application.getInstance(), "boss_error_file_md5_error", propertiesSafeWrapper);
        }
    }

    /**
     * Sets currentSize and totalSize, opens the response, and leaves outputFile positioned for
     * appending. Without resume, restartDownload fetches from the start and the old temp file is
     * removed. With resume, the stored total is read from the text file at referer and the request
     * starts at the temp file's length. The result is null when no response was obtained.
     */
    private NetworkResponse prepareDownload() throws Exception {
        tempFile = new File(request.userAgent);  //文件没有存在的话，尝试清理缓存
        if (!tempFile.exists()) {
            removeDownloadRecord();
        }
        if (!request.allowResume) {
            restartDownload();
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } else {
            if (tempFile != null && tempFile.exists()) {
                currentSize = tempFile.length();
            }
            String fileSize = ApkFileUtils.readFileTextSync(request.referer);
            // A missing or empty record gives 0. Non-numeric text makes Long.valueOf throw, which
            // download's catch block reports.
            totalSize = (fileSize == null || fileSize.equals("")) ? 0 : Long.valueOf(fileSize);
            if (totalSize == 0) {
                currentSize = 0;
            }

            response = HttpConnector.getHttpConnection2(request.fileName,
                    currentSize, true);
            long locationFileSize = response == null ? 0 : response.getContentLength();
            UploadLog.logInfoAlt("jsmith_FDownloader", "Init文件... RequestID:" + request.url + " RequestURL:" + request.fileName
                    + " RequestNotificationType:" + request.bufferSize + " RemoteFileSize:" + locationFileSize);
            // With no remote length, a stored total forces a restart from byte 0. The partial file
            // is dropped either way.
            if (locationFileSize <= 0) {
                if (totalSize != 0) {
                    restartDownload();
                }
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            } else if (currentSize + locationFileSize != totalSize) {
                if (totalSize == 0) {
                    totalSize = locationFileSize;
                } else {
                    restartDownload();
                }
                ApkFileUtils.writeStringToFile(request.referer, String.valueOf(totalSize));
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }

        if (tempFile == null || !tempFile.exists()) {
            tempFile = ApkFileUtils.createFileWithDirs(request.userAgent);
        }

        // The file length is read again, so it is 0 whenever the file was deleted and recreated
        // above.
        currentSize = tempFile.length();
        // Mode "rwd" writes file content to the device synchronously on each write.
        outputFile = new RandomAccessFile(tempFile, "rwd");
        outputFile.seek(currentSize);

        return response;
    }

    private boolean isStalled() {
        return ClockUtils.getElapsedTime() >= STALL_TIMEOUT;
    }

    /**
     * Offset -1 requests the whole file. totalSize becomes its content length, or 0 without a
     * response.
     */
    private void restartDownload() throws Exception {
        closeResources();
        response = HttpConnector.getHttpConnection2(request.fileName, -1, true);
        totalSize = response == null ? 0 : response.getContentLength();
        currentSize = 0;
    }

    /**
     * Synchronized because both the download thread and cancel's pool task call it. Each field is
     * nulled, so a repeated call skips what is already closed.
     */
    private synchronized void closeResources() throws Exception {
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }

        if (outputFile != null) {
            outputFile.close();
            outputFile = null;
        }

        if (response != null) {
            if (response.getRequest() != null) {
                response.getRequest().cancel();
            }
            response = null;
        }
    }

    /**
     * Returns the last attempt's result. The loop stops on status 0 or 3, on cancel or interrupt,
     * or after two attempts; two failures return the second one.
     */
    public DownloadResult execute() {
        retryCount = DEFAULT_RETRY_COUNT;

        result = new DownloadResult();
        if (cancelled) {
            result.setStatus(2);
            return result;
        }

        while (retryCount > 0 && !cancelled && !Thread.currentThread().isInterrupted()) {
            result = download();
            if (result != null && (result.getStatus() == 0 || result.getStatus() == 3)) {
                break;
            }

            --retryCount;
        }

        return result;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * The read loop calls this listener after every chunk, so it must be set before execute.
     */
    public void buildUrlList(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Closing runs off the calling thread; the download thread sees the flag at its next loop
     * check.
     */
    public void cancel() {
        cancelled = true;
        TaskDispatcher.runOnNetworkPool(new NamedTask("FDownloader#cancel") {
            @Override
            public void run() {
                try {
                    closeTask(FileDownloadTask.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void closeTask(FileDownloadTask task) throws Exception {
        task.closeResources();
    }

    /**
     * Rewinds to the head of the chain, then writes "title|summary|level," for each node. Two
     * nodes give "a|b|1,c|d|2,", and null gives "".
     */
    private String buildUrlList(ReportNode item) {
        if (item == null) {
            return "";
        }

        ReportNode firstItem = item;
        StringBuilder builder = new StringBuilder();
        while (firstItem.previous != null) {
            firstItem = firstItem.previous;
        }

        do {
            builder.append(firstItem.title);
            builder.append("|");
            builder.append(firstItem.summary);
            builder.append("|");
            builder.append(firstItem.level);
            builder.append(",");
            firstItem = firstItem.next;
        } while (firstItem != null);

        return builder.toString();
    }
}

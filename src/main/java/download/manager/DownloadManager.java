/*
 * Downloads a URL to a file on the IO pool and reports progress and outcome through
 * DownloadListener2. download skips a URL that is already pending, runs the request synchronously
 * inside the task, then hands the response to downloadToFile, which streams into savePath plus
 * ".tmp" and renames that over savePath only after a complete write. The URL leaves pendingUrls
 * before the final callback, so a listener may start the same download again. getInstance gives a
 * shared instance, but the public constructor also allows separate instances with their own
 * pending sets.
 */
package download.manager;

import app.log.upload.UploadLog;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;

/**
 * 文件下载管理类
 */
public class DownloadManager {
    public static final String TAG = "FileDownloadManager";

    /**
     * URLs whose task is queued or running; being a CopyOnWriteArrayList, addIfAbsent checks and
     * adds as one atomic step across threads.
     */
    public CopyOnWriteArrayList<String> pendingUrls = new CopyOnWriteArrayList<>();

    /**
     * 文件下载流程监听回调
     */
    public interface DownloadListener2 {
        /**
         * 下载成功
         *
         * @param url      下载地址
         * @param filePath 文件下载后保存的路径
         * @param type     响应的内容类型
         */
        void onSuccess(String url, String filePath, MediaType type);

        /**
         * 下载失败
         *
         * @param url      下载地址
         * @param savePath 文件保存路径
         */
        void onFailure(String url, String savePath);

        /**
         * 进度提示回调
         *
         * @param curPos 当前进度
         * @param all    总长度
         */
        void onProgress(long curPos, long all, String url, String savePath);
    }

    /**
     * 下载文件，同一地址正在下载时忽略
     *
     * @param url          下载地址
     * @param savePath     文件保存路径
     * @param downloadListener 下载之后回调
     */
    public void download(final String url, final String savePath, DownloadListener2 downloadListener) {
        // When the URL is already pending, addIfAbsent returns false and the call is dropped: this
        // listener gets no callback at all.
        if (pendingUrls.addIfAbsent(url)) {
            NamedTask downloadNewRunable = new NamedTask("WebViewResUpdateHelper_downloadNewRes") {
                @Override
                public void run() {
                    // An empty url or savePath reports failure without sending any request.
                    if(StringUtils.isEmpty(url) || StringUtils.isEmpty(savePath)){
                        if (downloadListener != null) {
                            downloadListener.onFailure(url, savePath);
                        }
                        return;
                    }
                    NetworkResponse response = null;
                    // If the request throws, response stays null, and downloadToFile returns false
                    // for it, so the listener still receives onFailure.
                    try {
                        response = buildRequest(url).executeSync();
                    } catch (Exception e) {
                        UploadLog.logWarning(TAG, "doDownloadResRequest request fail url:" + url + "  savePath:" + savePath);
                    }
                    boolean isDownLoadOK = downloadToFile(response, url, savePath, downloadListener);
                    // The content type is read even on failure, but only onSuccess passes it on.
                    MediaType type = response != null ? response.getContentType() : null;
                    pendingUrls.remove(url);
                    if (downloadListener != null) {
                        if (isDownLoadOK) {
                            downloadListener.onSuccess(url, savePath, type);
                        } else {
                            downloadListener.onFailure(url, savePath);
                        }
                    }
                }
            };
            TaskDispatcher.runOnIoPool(downloadNewRunable);
        }
    }

    /**
     * 构建请求
     *
     * @param url 下载地址
     */
    private TnRequest buildRequest(String url) {
        return new TnRequest.GetRequest<>(url).setCacheEnabled(false).newRequest();
    }

    /**
     * 文件下载方法，先写入临时文件，成功后重命名为保存路径
     *
     * @return 下载成功返回 true
     */
    private boolean downloadToFile(NetworkResponse response, String url, String savePath, DownloadListener2 downloadListener) {
        boolean result = false;
        // Writing to a side file keeps a partial download from ever sitting at savePath; for
        // example "res/a.zip" is written as "res/a.zip.tmp".
        String tempSavePath = savePath + ".tmp";
        if (response == null) {
            return result;
        }

        InputStream inputStream = null;
        try {
            // Both files are deleted up front, so an existing file at savePath is gone even if
            // this download later fails.
            FileUtils2.deleteFile(savePath);
            FileUtils2.deleteFile(tempSavePath);

            inputStream = response.getByteStream();
            long totalLength = response.getContentLength();

            File downloadedFile = FileUtils2.createFile(tempSavePath);

            // A 1 MiB buffer; onProgress fires once per read with the running total, so reads of
            // 1048576 and then 500 bytes report 1048576 and then 1049076.
            final int cache = 1024 * 1024;
            OutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(downloadedFile));
                byte buffer[] = new byte[cache];
                int readBytesLength = 0;
                long offset = 0;

                while ((readBytesLength = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readBytesLength);
                    offset += readBytesLength;

                    if (downloadListener != null) {
                        downloadListener.onProgress(offset, totalLength, url, savePath);
                    }
                }
                // result becomes true only after the whole stream is read and flushed; any
                // exception in the loop leaves it false.
                outputStream.flush();
                result = true;
            } catch (Exception e) {
                // 写入失败
            } finally {
                // A failure while closing resets result, because buffered bytes may not have
                // reached the file.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }

                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // 关闭流失败也视为写入失败
                    result = false;
                }
            }

            // The rename happens only after a successful write, and a false from renameTo also
            // counts as failure.
            if (result) {
                result = downloadedFile.renameTo(new File(savePath));
            }

            // Removes the side file whatever happened; after a successful rename nothing remains
            // at that path.
            FileUtils2.deleteFile(tempSavePath);

            if (result) {
                UploadLog.logWarning(TAG, "doDownloadResRequest success url:" + url + "  savePath:" + savePath);
                return true;
            }

            UploadLog.logWarning(TAG, "doDownloadResRequest copy fail url:" + url + "  savePath:" + savePath);
            return false;
        } catch (Exception e) {
            // Unexpected errors, such as failing to create the file, remove both the target and
            // the side file.
            e.printStackTrace();
            UploadLog.logWarning(TAG, "doDownloadResRequest exception need delete url:" + url + "  savePath:" + savePath);
            //意外异常删除文件
            FileUtils2.deleteFile(savePath);
            FileUtils2.deleteFile(tempSavePath);
        } finally {
            // Closes the input stream again here, since the inner finally is not reached when an
            // exception occurs before the write begins.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        UploadLog.logWarning(TAG, "doDownloadResRequest fail !!!! url:" + url + "  savePath:" + savePath);
        return false;
    }

    /**
     * INSTANCE is built when DownloadManagerHolder is first initialised, so every call returns
     * that same object.
     */
    public static DownloadManager getInstance() {
        return DownloadManagerHolder.getInstance();
    }

    public static class DownloadManagerHolder {

        public static final DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager getInstance() {
            return INSTANCE;
        }
    }

    public DownloadManager() {
    }
}

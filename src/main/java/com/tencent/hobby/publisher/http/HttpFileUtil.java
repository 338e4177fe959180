/*
 * Downloads one URL into a named file inside a folder when run() is called, and reports the
 * outcome to an HttpFileListener. run() checks the network and its inputs, prepares the folder and
 * an empty target file, and streams an HTTP 200 body to disk with optional percent callbacks. On
 * failure it retries by calling itself again. The retry field counts attempts, and once success or
 * a final failure has been reported, the listener field is cleared.
 */
package com.tencent.hobby.publisher.http;

import android.text.TextUtils;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.ttpic.baseutils.device.DeviceInstance;
import com.tencent.ttpic.baseutils.device.DeviceUtils;
import com.tencent.ttpic.baseutils.log.LogUtils;

import app.common.CommentDetailOpener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileUtil extends HttpCommon {

    /**
     * Attempt counter starting at 1. It is raised before each recursive retry, and a failure while
     * it is above 2 ends the download.
     */
    public int retry;
    public String mUrl = null;
    public String mFolder = null;
    public String mFilename = null;
    public boolean mNeedProgress;
    public HttpFileListener mListener = null;

    /**
     * Length announced by the server, or -1 when the response gives none. Progress is only
     * computed when this is positive.
     */
    public long mContentLength = 0;

    /**
     * Bytes written so far. It only advances while progress is being tracked.
     */
    public long mDownloadingSize = 0L;
    public int mTimeOut = TIMEOUT;

    /**
     * Start time of the first attempt. Later retries leave it unchanged.
     */
    public long begin;

    public HttpFileUtil(String url, String folder, String filename, HttpFileListener listener, boolean needProgress) {
        this(url, folder, filename, listener, needProgress, TIMEOUT);
    }

    /**
     * Reports the terminal failure and then drops the listener, so no later path can report to it
     * again.
     */
    private void fail(Exception e, int errorCode) {
        if (this.mListener != null) {
            this.mListener.onGetResponseFailed(null, e, errorCode);
        }
        this.mListener = null;
    }


    /**
     * A timeOut of -1 selects the 30000 ms default. Any other value is used for both the connect
     * and the read timeout.
     */
    public HttpFileUtil(String url, String folder, String fileName, HttpFileListener listener, boolean needProgress,
            int timeOut) {
        this.retry = 1;
        this.mTimeOut = TIMEOUT;
        this.mUrl = url;
        this.mFolder = folder;
        this.mFilename = fileName;
        this.mListener = listener;
        this.mNeedProgress = needProgress;
        this.mTimeOut = (timeOut == -1 ? TIMEOUT : timeOut);
    }

    @Override
    public void run() {
        // Needs a live network, a non-empty url, folder and file name, and a url starting with
        // "http". Otherwise it fails with code 0.
        if ((DeviceUtils.isNetworkAvailable(CommentDetailOpener.getContext()))
                && (!TextUtils.isEmpty(this.mUrl)) && (!TextUtils.isEmpty(this.mFolder))
                && (!TextUtils.isEmpty(this.mFilename)) && ((this.mUrl.startsWith("http")) || (this.mUrl.startsWith("https")))) {
            File f = new File(this.mFolder);
            if (!f.exists()) {
                f.mkdirs();
            } else if ((f.isFile()) && (this.mListener != null)) {
                this.mListener.onSaveFailed(f, new DstFolderIsFileException(
                        "Destination folder has same file exists, path = " + f.getAbsolutePath()));
                return;
            }
            File file = new File(this.mFolder + File.separator + this.mFilename);

            InputStream in = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection conn = null;

            Exception e = null;
            boolean ok = false;
            try {
                // Any old copy is replaced by an empty file before connecting, so a failed attempt
                // leaves an empty or partial file behind.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                URL url = new URL(this.mUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(this.mTimeOut);
                conn.setReadTimeout(this.mTimeOut);
                conn.setDoInput(true);
                int code = -1;
                conn.setRequestProperty("dm", DeviceInstance.getInstance().getDeviceName());
                if (1 == retry){
                    begin = System.currentTimeMillis();
                }
                code = conn.getResponseCode();
                if ( code == HttpURLConnection.HTTP_OK) {
                    this.mContentLength = conn.getContentLength();
                    // Space is checked against the announced length. The return below skips the
                    // retry logic, but the finally block still closes the connection.
                    if ((!DeviceUtils.isExternalStorageSpaceEnough(ContextUtilsKt.getApplication(), this.mContentLength))) {
                        SdCardFullException exception = new SdCardFullException("sdcard full when try to download file = " + this.mUrl + ", filesize = " + this.mContentLength);
                        if (this.mListener != null) {
                            this.mListener.onSaveFailed(file, exception);
                        }
                        return;
                    }
                    in = conn.getInputStream();
                    byte[] buffer = new byte[BUFFERED_READER_SIZE];
                    int len;
                    fileOutputStream = new FileOutputStream(file);
                    this.mDownloadingSize = 0L;
                    while ((len = in.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        // 长度未知时无法计算进度
                        if (this.mNeedProgress && this.mContentLength > 0) {
                            // The percent is computed before and after the chunk, and only a
                            // change is reported. For example, with a length of 50000, going from
                            // 8192 to 16384 bytes moves the percent from 16 to 32, so 32 is sent.
                            int progress = (int) (this.mDownloadingSize * 100L / this.mContentLength);
                            this.mDownloadingSize += len;
                            int p = (int) (this.mDownloadingSize * 100L / this.mContentLength);
                            if ((progress != p) &&
                                    (this.mListener != null)) {
                                this.mListener.onProgressUpdate(p);
                            }

                        }

                    }
                    ok = true;
                    long end = System.currentTimeMillis();


                    fileOutputStream.flush();

                    if (this.mListener != null) {
                        this.mListener.onSaveSuccess(file);
                    }
                    // Cleared so that the failure path cannot report to the listener after
                    // success.
                    this.mListener = null;
                } else {
                    // A non-200 status becomes the error that drives the retry logic below.
                    e = new HttpStatusException("http status got exception. code = " + code);
                }
            } catch (Exception ex) {
                e = ex;
            } finally {
                // Closes the output file, the input, and any error stream before disconnecting. A
                // close error is only logged.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (in != null) {
                        in.close();

                    }
                    if (conn != null) {
                        InputStream err = conn.getErrorStream();
                        if (err != null) {
                            err.close();
                        }
                    }
                }
                catch (IOException e1) {
                    LogUtils.e(e1);
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // First failure: retry the same URL. Second failure: retry through HttpDns.getUrl. A
            // third failure, or a lost network at any stage, fails with -1.
            if (!ok || e != null) {
                switch (this.retry) {
                    case 1:
                        if (!DeviceUtils.isNetworkAvailable(CommentDetailOpener.getContext())) {
                            fail(e, -1);
                            return;
                        } else {
                            retry++;
                            // Recursive retry on the same thread. The outer call just breaks after
                            // it returns.
                            run();
                        }
                        break;
                    case 2:
                        if (!DeviceUtils.isNetworkAvailable(CommentDetailOpener.getContext())) {
                            fail(e, -1);
                            return;
                        }
                        String url2 = this.mUrl;
                        // A null result ends the download instead of retrying.
                        this.mUrl = HttpDns.getUrl(url2);
                        if (this.mUrl == null) {
                            LogUtils.e("HttpDNS", "url conversion error: " + url2);
                            fail(e, -1);
                            return;
                        }
                        this.retry++;
                        run();
                        break;
                    default:
                        fail(e, -1);
                        return;
                }
            } else if(!DeviceUtils.isNetworkAvailable(CommentDetailOpener.getContext())) {
            }
        } else {
            fail(new HttpStatusException("no network"), 0);
        }

    }

}

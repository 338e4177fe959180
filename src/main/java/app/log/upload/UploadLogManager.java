/*
 * Asks a server whether logs should be uploaded. When the reply carries an upload URL, it zips
 * local logs through LogFileUtil and posts the archive there as a multipart request. A persisted
 * pending flag and the errorRetry parameter tell the server whether the previous upload failed;
 * the flag stays set until an upload succeeds. scheduleCheckUpload issues a check at once, and
 * each successful reply re-posts the check after the server's interval (at least 30 seconds) until
 * cancelCheckUpload clears the schedule. lastUploadUrl keeps a second upload to the same URL from
 * starting while one is running.
 */
package app.log.upload;

import android.text.TextUtils;

import app.device.DeviceUtils2;
import app.net.interceptor.ClientIpInterceptor;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.CheckUploadLog;
import com.tencent.news.model.pojo.UploadLogResult;
import com.tencent.news.system.Application;

/**
 * 处理上传日志。从服务器端获取是否需要上报日志，以及上报日志文件的方法。
 */
public class UploadLogManager {

    public static final String UPLOAD_LOG_TAG = "UploadLog2Server";
    public static final String CHECK_UPLOAD_ENDPOINT = "checkUpload";

    /**
     * Initialised from the persisted pending flag, so an upload that never reported success before
     * the process ended makes the first check send errorRetry=1.
     */
    public static boolean errorRetryEnabled = AppPreferences.isUploadLogStatus();

    /**
     * 向服务端检测是否需要上报日志文件。
     */
    public static void runCheckUpload() {
        requestCheckUpload();
    }

    public static Runnable checkTask;

    public static Runnable getCheckTask() {
        return checkTask;
    }

    /**
     * True between scheduleCheckUpload and cancelCheckUpload; only while it is true does a
     * successful reply re-post the check.
     */
    public static boolean checkScheduled = false;

    public static boolean isCheckScheduled() {
        return checkScheduled;
    }

    /**
     * 向服务端发送请求，检测是否需要上报日志文件。
     */
    public static void requestCheckUpload() {
        // notifyFinished sends the request; the client does not retry it on failure.
        TnRequest.get(NewsRequestFactory.UP_BASE_URL + CHECK_UPLOAD_ENDPOINT)
                .addUrlParams("errorRetry", errorRetryEnabled ? "1" : "0")
                .addUrlParams("apptype", "android")
                .setParser(new ResponseParser<CheckUploadLog>() {
                    @Override
                    public CheckUploadLog parser(String response) throws Exception {
                        return GsonProvider.getFullGson().fromJson(response, CheckUploadLog.class);
                    }
                })
                .addInterceptor(new ClientIpInterceptor())
                .setRetryOnFailure(false)
                .setCallback(new ResponseCallback<CheckUploadLog>() {
                    @Override
                    public void onSuccess(TnRequest<CheckUploadLog> request,
                                          NetworkResponse<CheckUploadLog> response) {
                        CheckUploadLog data = response.getData();
                        processCheckResult(data);
                        // Re-arming happens only on success, so an error or cancel ends periodic
                        // checks until scheduleCheckUpload is called again. Cancelling first keeps
                        // at most one delayed check queued. Example: a time of 10 gives max(10,
                        // 30) = 30 s, while 120 gives 120 s, passed as milliseconds.
                        if (getCheckTask() != null && isCheckScheduled()) {
                            Application.getInstance().cancelTask(getCheckTask());
                            Application.getInstance().postTaskDelay(getCheckTask(),
                                    Math.max(data != null ? data.time : 0, 30) * 1000);
                        }
                    }

                    @Override
                    public void onError(TnRequest<CheckUploadLog> request,
                                        NetworkResponse<CheckUploadLog> response) {
                    }

                    @Override
                    public void onCanceled(TnRequest<CheckUploadLog> request,
                                           NetworkResponse<CheckUploadLog> response) {
                    }
                })
                .notifyFinished();
    }

    /**
     * 定时检测是否需要上报日志文件，立即执行一次检测。
     */
    public static void scheduleCheckUpload() {
        if (checkTask == null) {
            checkTask = new Runnable() {
                @Override
                public void run() {
                    runCheckUpload();
                }
            };
        }

        checkScheduled = true;
        // The first check request is issued immediately on the caller's thread; only later ones
        // are delayed.
        checkTask.run();
    }

    /**
     * 取消定时检测是否需要上报日志文件。
     */
    public static void cancelCheckUpload() {
        if (checkTask != null) {
            // Removes a queued delayed check. A request already in flight can still complete, but
            // with the flag cleared it will not re-post.
            Application.getInstance().cancelTask(checkTask);
        }

        checkScheduled = false;
    }

    /**
     * URL of the upload in progress. It is reset to empty when the upload ends, so the same URL
     * can be used again later.
     */
    public static String lastUploadUrl;

    public static void processCheckResult(CheckUploadLog data) {
        uploadLogFile(data);
    }

    @SuppressWarnings("Convert2Lambda")
    public static void uploadLogFile(final CheckUploadLog log) {
        if (log == null) {
            return;
        }

        if (TextUtils.isEmpty(log.upload)) {
            return;
        }

        // Skips a URL that is already being uploaded, so repeated checks during a slow upload do
        // not start a second one.
        if (log.upload.equals(lastUploadUrl)) {
            return;
        }

        // Marks the upload as pending before compressing. Compression below uses a 200 MB
        // threshold with no size toast.
        setPendingUpload(log.upload);
        /*
         *  压缩日志文件，然后将压缩后的zip文件上报至服务端。
         */
        LogFileUtil.compressLogFile(new LogFileUtil.CompressCallback() {
            @Override
            public void success() {
                // Sends the file that getCompressLogFile points to, the renamed archive after a
                // successful rename, under a form field named newsLog followed by the device IMEI.
                TnRequest.multipart(log.upload)
                        .addFile("newsLog" + DeviceUtils2.getImei(), LogFileUtil.getCompressLogFile())
                        .addUrlParams("apptype", "android")
                        .setParser(new ResponseParser<UploadLogResult>() {
                            @Override
                            public UploadLogResult parser(String response) throws Exception {
                                return GsonProvider.getFullGson().fromJson(response, UploadLogResult.class);
                            }
                        })
                        .setCallback(new ResponseCallback<UploadLogResult>() {
                            @Override
                            public void onSuccess(TnRequest<UploadLogResult> request,
                                                  NetworkResponse<UploadLogResult> response) {
                                UploadLogResult result = response.getData();
                                // Only a parsed result with retcode 200 counts as success. A null
                                // body, any other code, an error or a cancel all count as failure.
                                if (result != null && result.retcode == 200) {
                                    // Success
                                    onUploadFinished(true);
                                } else {
                                    onUploadFinished(false);
                                }
                            }

                            @Override
                            public void onError(TnRequest<UploadLogResult> request,
                                                NetworkResponse<UploadLogResult> response) {
                                onUploadFinished(false);
                            }

                            @Override
                            public void onCanceled(TnRequest<UploadLogResult> request,
                                                   NetworkResponse<UploadLogResult> response) {
                                onUploadFinished(false);
                            }
                        })
                        .notifyFinished();
            }

            @Override
            public void failure() {
                onUploadFinished(false);
            }

            @Override
            public void empty() {
                // An empty log set counts as a successful upload and clears the pending flag.
                onUploadFinished(true);
            }
        }, 200, false);

    }

    public static void onUploadFinished(boolean result) {
        resetUploadState(result);
    }

    public static void setPendingUpload(String url) {
        lastUploadUrl = url;
        AppPreferences.setUploadLogStatus(true);
    }

    /**
     * Success clears both the in-memory retry flag and the persisted pending flag. Failure sets
     * errorRetry for the next check and leaves the persisted flag set.
     */
    public static void resetUploadState(boolean result) {
        lastUploadUrl = "";
        errorRetryEnabled = !result;
        if (result) {
            AppPreferences.setUploadLogStatus(false);
        }
    }
}

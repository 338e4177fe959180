/*
 * Uploads a log in two steps when asked. First, checkUploadLog posts to the checkErr endpoint and
 * parses the reply into a CheckUploadLog. On success, uploadLog sends a multipart request to the
 * upload address carried in that reply. Before that request is built,
 * AppInstallManager.requestWithCallback must report success; its failure and empty outcomes end in
 * the callback's onError. Every outcome reaches the caller through UploadCallback, except
 * cancelled requests, which report nothing.
 */
package app.log.upload;

import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.CheckUploadLog;
import com.tencent.news.model.pojo.UploadLogResult;

import app.device.DeviceUtils2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;

public class QaLogUploader {

    public static final String QA_TAG = "UploadLog4QA";
    public static final String CHECK_ERR_ACTION = "checkErr";
    public static final String DEBUG_LOG_NAME = "debug";

    /**
     * One of these is called for each attempt that is not cancelled; callers must pass a non-null
     * instance, because it is invoked without a check.
     */
    public static interface UploadCallback{
        void onSuccess();
        void onError(String errMsg);
    }

    /**
     * Entry point from checkUploadLog's success path; checkLog can be null when the reply parses
     * to nothing, and uploadLog reports that as an error.
     */
    public static void uploadAfterCheck(CheckUploadLog checkLog,final UploadCallback callback){
        uploadLog(checkLog,callback);
    }

    /**
     * Rejects a null log or an empty upload address before any network call is made.
     */
    public static void uploadLog(final CheckUploadLog log,final UploadCallback callback){
        if(log == null){
            callback.onError("上传出错，请重试！");
            return;
        }
        if(TextUtils.isEmpty(log.upload)){
            callback.onError("上传地址为空，请重试！");
            return;
        }
        // The multipart upload starts only in success(); failure() and empty() report an error to
        // the callback.
        AppInstallManager.requestWithCallback(new AppInstallManager.ListView2(){
            @Override
            public void success() {
                // The form field name joins newsLog with the device IMEI, and its value is the
                // install key read after requestWithCallback has succeeded.
                TnRequest.multipart(log.upload)
                        .addField("newsLog" + DeviceUtils2.getImei(), AppInstallManager.getInstallKey())
                        .addUrlParams("apptype", "android")
                        .setParser(new ResponseParser<UploadLogResult>() {

                            @Override
                            public UploadLogResult parser(String response) throws Exception {
                                // Parses the reply body with Gson; the parsed fields are not
                                // inspected, so any reply the request layer delivers as success
                                // reaches callback.onSuccess.
                                return GsonProvider.getFullGson().fromJson(response, UploadLogResult.class);
                            }
                        })
                        .setCallback(new ResponseCallback<UploadLogResult>() {
                            @Override
                            public void onError(TnRequest<UploadLogResult> request, NetworkResponse<UploadLogResult> response) {
                                callback.onError("上传出错，请重试！");
                            }

                            @Override
                            public void onSuccess(TnRequest<UploadLogResult> request, NetworkResponse<UploadLogResult> response) {
                                callback.onSuccess();
                            }

                            @Override
                            public void onCanceled(TnRequest<UploadLogResult> request, NetworkResponse<UploadLogResult> response) {

                            }
                        }).execute();
            }

            @Override
            public void failure() {
                callback.onError("上传出错，请重试！");
            }

            @Override
            public void empty() {
                callback.onError("上传出错，请重试！");
            }

        }, 200, false);
    }

    public static void checkUploadLog(final UploadCallback callback){
        // The endpoint is the upload base URL plus checkErr, queried with apptype=android and
        // logname=debug, with caching turned off.
        String url =  NewsRequestFactory.UP_BASE_URL + CHECK_ERR_ACTION;
        TnRequest.post(url)
                .addUrlParams("apptype", "android")
                .addUrlParams("logname", DEBUG_LOG_NAME)
                .setParser(new ResponseParser<CheckUploadLog>() {
                    @Override
                    public CheckUploadLog parser(String response) throws Exception {
                        return GsonProvider.getFullGson().fromJson(response, CheckUploadLog.class);
                    }
                })
                .setCache(false)
                .setCallback(new ResponseCallback<CheckUploadLog>() {
                    @Override
                    public void onError(TnRequest<CheckUploadLog> request, NetworkResponse<CheckUploadLog> response) {
                        callback.onError("上传出错，请重试！");
                    }

                    @Override
                    public void onSuccess(TnRequest<CheckUploadLog> request, NetworkResponse<CheckUploadLog> response) {
                        // The parsed reply, which may be null, decides the upload: its upload
                        // field is the target address.
                        uploadAfterCheck(response.getData(), callback);
                    }

                    @Override
                    public void onCanceled(TnRequest<CheckUploadLog> request, NetworkResponse<CheckUploadLog> response) {

                    }
                })
                .execute();
    }

    /**
     * Asks the server whether a log is wanted and uploads it if so (see checkUploadLog).
     */
    public static void upload(final UploadCallback callback){
        checkUploadLog(callback);
    }
}

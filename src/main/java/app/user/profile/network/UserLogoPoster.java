/*
 * Uploads an avatar image as a multipart JPEG and reports the outcome as a UserLogoUploadEvent on
 * StickyEventBus. uploadBitmap compresses the bitmap and passes the bytes to uploadBytes. Empty
 * data posts a local failure event, and a missing network only shows a toast and logs, with no
 * event. Otherwise the request goes to the base URL plus the upload path, with an interceptor
 * adding the bytes as a form part and a Gson parser for the reply. Server data is posted as is,
 * while null responses, null data and errors post built results with code "-1". Cancellation posts
 * nothing.
 */
package app.user.profile.network;

import android.graphics.Bitmap;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.UploadIShowImageResult;

import app.log.upload.UploadLog;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;
import app.prefs.RedPacketPrefs;
import app.rx.StickyEventBus;
import tips.toast.TipsToast2;
import app.user.profile.event.UserLogoUploadEvent;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import g.p.l0.a.netstatus.NetStatusUtils;
import net.braretro.NetGlobals;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserLogoPoster {

    public static final String TAG = "UserLogoPoster";
    public static final String UPLOAD_PATH = "hobby/upload/uploadImage";



    public void uploadBitmap(Bitmap image) {
        if (image != null) {
            // A null bitmap does nothing and posts no event. Compression output that is null or
            // empty is handled by the check in uploadBytes.
            uploadBytes(ImageUtil.compressToBytes(image, false, Bitmap.CompressFormat.JPEG));
        }
    }

    public void uploadBytes(final byte[] bytes) {

        // The code is the string "-1", and the message asks the user to pick the image again.
        if (bytes == null || bytes.length == 0) {
            UploadLog.logInfoAlt(TAG, "update() bytes == null || bytes.length == 0");
            UploadIShowImageResult result = new UploadIShowImageResult();
            result.code = "-1";
            result.msg = "图片数据错误，请重新选择图片";
            //异常：本地图片处理情况下错误
            StickyEventBus.getInstance().post(new UserLogoUploadEvent(result));
            return;
        }
        // Listeners waiting for an upload event hear nothing in this case, because only a tip is
        // shown.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showTips("网络不可用，请检查网络");
            UploadLog.logInfoAlt(TAG, "update() net not valid");
            return;
        }

        // The part is declared as image/jpeg, which matches the JPEG compression used in
        // uploadBitmap.
        final MediaType mediaType = MediaType.parse("image/jpeg");
        BaseRequestBuilder baseRequestBuilder = TnRequest.multipart(NetGlobals.getHostProvider().getBaseUrl() + UPLOAD_PATH);

        // The interceptor casts the request's new builder to a MultipartRequest, appends a form
        // part named "file" with filename "pic" holding the captured bytes, and proceeds with the
        // rebuilt request.
        baseRequestBuilder.addInterceptor(new Interceptor2() {
            @Override
            public <T> NetworkResponse<T> intercept(Chain<T> chain) {
                TnRequest.MultipartRequest<T> request = (TnRequest.MultipartRequest<T>) chain.request().newBuilder();
                request.addPart(MultipartBody.Part.createFormData("file", "pic",
                        RequestBody.create(mediaType, bytes)));
                return chain.proceed(request.build());
            }
        });
        // Sent as a URL parameter alongside the multipart body.
        baseRequestBuilder.addUrlParams("uploadtype", "1");
        baseRequestBuilder.setResultHandler(new ResponseParser<UploadIShowImageResult>() {
            @Override
            public UploadIShowImageResult parser(String data) throws Exception {
                return GsonProvider.getFullGson().fromJson(data, UploadIShowImageResult.class);
            }
        }).setResponseCallback(new ResponseCallback<UploadIShowImageResult>() {
            @Override
            public void onSuccess(TnRequest<UploadIShowImageResult> request, NetworkResponse<UploadIShowImageResult> response) {
                // Each of the three branches posts exactly one event, so a subscriber always gets
                // a result on success.
                if (response == null) {
                    // The debug tip needs both the device debug mode and the prefs debug flag.
                    if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
                        TipsToast2.getInstance().showTips("(@debug)onSuccess 上传图片response==null");
                    }
                    UploadLog.logInfoAlt(TAG, "onSuccess() response is null");
                    UploadIShowImageResult result = new UploadIShowImageResult();
                    result.code = "-1";
                    result.msg = "返回数据错误null";
                    StickyEventBus.getInstance().post(new UserLogoUploadEvent(result));

                } else if (response.getData() != null) {
                    UploadIShowImageResult result = response.getData();
                    StickyEventBus.getInstance().post(new UserLogoUploadEvent(result));

                } else {
                    UploadLog.logInfoAlt(TAG, "onSuccess() getResolvedResult() is null");
                    UploadIShowImageResult result = new UploadIShowImageResult();
                    result.code = "-1";
                    result.msg = "返回数据错误";
                    StickyEventBus.getInstance().post(new UserLogoUploadEvent(result));
                }
            }

            // Cancellation posts no event, so subscribers may wait without a result.
            @Override
            public void onCanceled(TnRequest<UploadIShowImageResult> request, NetworkResponse<UploadIShowImageResult> response) {
            }

            @Override
            public void onError(TnRequest<UploadIShowImageResult> request, NetworkResponse<UploadIShowImageResult> response) {

                UploadIShowImageResult result = new UploadIShowImageResult();
                result.code = "-1";
                // A null response gives an empty message, and the same text is logged.
                result.msg = response == null ? "" : response.getMessage();
                StickyEventBus.getInstance().post(new UserLogoUploadEvent(result));
                UploadLog.logInfoAlt(TAG, "onError " + result.msg);
            }
        }).setIgnoreCache(true).newRequest().execute();

    }
}

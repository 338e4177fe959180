/*
 * Requests the new-user red packet configuration and hands the parsed result to one registered
 * Callback. fetch cancels any pending request, records the request type, then builds and executes
 * a GET carrying the new_toast_open flag, with this object as the response callback. onSuccess,
 * onError and onCanceled each clear the stored request and forward the outcome to the Callback.
 * Success and error are also reported as one analytics event carrying an is_success flag, a code
 * and a message.
 */
package app.redpacket.fetch;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.redpacket.entity.RedPacketInfo;

import app.log.upload.UploadLog;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.RedPacketPrefs;
import app.util.BossStat;
import app.core.lib.util.DeviceConfig;

public class RedPacketFetcher implements ResponseCallback<RedPacketInfo> {

    public static final String LOG_TAG = "RedPacketFetcher";
    public final static String REQUEST_EVENT = "boss_red_packet_request_event";
    /**
     * Holds the pending request. Every response path resets it to null, so a later fetch does not
     * try to cancel a request that has already finished.
     */
    public TnRequest request;
    public Callback callback;
    /**
     * Both fields are set at the start of each fetch and read when a response arrives, so they
     * always describe the most recent fetch.
     */
    public boolean newToastOpen = false;
    public int requestType = 0;

    public final static int TYPE_DEFAULT = 1;
    public final static int TYPE_NEW_TOAST = 2;
    public final static int TYPE_THIRD = 3;

    /**
     * onDataReady receives null data when the response, its model or the model's inner data is
     * missing. onFailed receives true only when the failed fetch was TYPE_NEW_TOAST.
     */
    public interface Callback {
        void onFailed(boolean isNewUser);

        void onCanceled();

        void onDataReady(int requestType, RedPacketInfo.InnerData data);
    }

    @Override
    public void onCanceled(TnRequest<RedPacketInfo> request, NetworkResponse<RedPacketInfo> response) {
        this.request = null;
        if (this.callback != null) {
            this.callback.onCanceled();
        }
        UploadLog.logVerbose(LOG_TAG, "request result, error:" + response.getMessage());
    }

    @Override
    public void onError(TnRequest<RedPacketInfo> request, NetworkResponse<RedPacketInfo> response) {
        this.request = null;
        if (this.callback != null) {
            this.callback.onFailed(this.newToastOpen);
        }
        UploadLog.logVerbose(LOG_TAG, "request result, error:" + response.getMessage());
        // The HTTP code is sent as its numeric string, which gives the code field the same string
        // form that reportSuccess uses.
        reportError(String.valueOf(response.getHttpCode().getNativeInt()), response.getMessage());
    }

    @Override
    public void onSuccess(TnRequest<RedPacketInfo> request, NetworkResponse<RedPacketInfo> response) {
        this.request = null;
        if (response != null) {
            RedPacketInfo model = response.getData();
            // This runs before the data check, so a success with no data still counts as a success
            // event.
            reportSuccess(model);
            if (model != null && model.getData() != null) {
                UploadLog.logVerbose(LOG_TAG, "request result, red packet inner data is :" + model.getData().toString());
                if (this.callback != null) {
                    this.callback.onDataReady(this.requestType, model.getData());
                }
            } else {
                // 请求成功，请求结果无数据
                UploadLog.logVerbose(LOG_TAG, "request result, red packet info is null or data is null");
                if (this.callback != null) {
                    this.callback.onDataReady(this.requestType, null);
                }
            }
        } else {
            UploadLog.logVerbose(LOG_TAG, "request result, tnResponse is null");
            if (this.callback != null) {
                this.callback.onDataReady(this.requestType, null);
            }
        }

    }

    public void fetch(int requestType) {
        if (this.request != null) {
            this.request.doCancel();
            this.request = null;
        }
        this.requestType = requestType;
        // For example, fetch(TYPE_NEW_TOAST) sends new_toast_open=1, while TYPE_DEFAULT and
        // TYPE_THIRD both send 0.
        this.newToastOpen = requestType == TYPE_NEW_TOAST;
        final BaseRequestBuilder getRequest = new TnRequest.GetRequest<>(NewsRequestFactory.RL_BASE_URL + "getNewUserActConfigLite")
                .addUrlParams("new_toast_open", this.newToastOpen ? "1" : "0");
        // The day-count override is added only in debug mode with the preference switch enabled.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isNewUserDaySwitch()) {
            getRequest.addUrlParams("new_user_day_count", RedPacketPrefs.getNewUserDayCount());
        }
        // The cache is bypassed so each fetch reaches the server. The raw body is parsed with the
        // full Gson into RedPacketInfo, and the outcome comes back to this object.
        this.request = getRequest.setIgnoreCache(true)
                .setResultHandler(new ResponseParser<RedPacketInfo>() {
                    @Override
                    public RedPacketInfo parser(String rawData) throws Exception {
                        return GsonProvider.getFullGson().fromJson(rawData, RedPacketInfo.class);
                    }
                }).setResponseCallback(this).newRequest();
        this.request.execute();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A null model is still flagged as a success, recorded with the placeholder code 100000 and
     * the message entity null.
     */
    public static void reportSuccess(RedPacketInfo model) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("is_success", "1");
        if (model != null) {
            properties.put("code", model.getCode());
            properties.put("msg", model.getMsg());
        } else {
            properties.put("code", "100000");
            properties.put("msg", "entity null");
        }
        BossStat.trackCustomEvent(Application.getInstance(), REQUEST_EVENT, properties);
    }

    public static void reportError(String code, String msg) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("is_success", "0");
        properties.put("code", code);
        properties.put("msg", msg);
        BossStat.trackCustomEvent(Application.getInstance(), REQUEST_EVENT, properties);
    }
}

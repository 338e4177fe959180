/*
 * In debug builds, warns whenever a request without caching is issued while the app is in the
 * background. It shows a toast with the URL and writes the same message to the uploaded log; the
 * request itself always proceeds unchanged.
 */
package app.net.interceptor.debug;

import app.log.upload.UploadLog;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;
import app.core.lib.util.DeviceConfig;
import net.braretro.NetSystem;
import tips.toast.TipsToast2;

/**
 * Toast 前台请求
 */
public class LongBackTnInterceptor implements Interceptor2 {

    public static final String TAG = "LongBackTNInterceptor";


    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();

        if (DeviceConfig.isDebugBuild()
                // 处于后台
                && NetSystem.inBackground
                // 非缓存请求
                && !request.isCacheEnabled()) {
            String msg = "Warning: 发起请求,url=" + request.getUrl();
            TipsToast2.getInstance().showTips(msg);
            UploadLog.logInfo(TAG, msg);
        }

        return chain.proceed(chain.request());
    }

}

/*
 * Gatekeeper that fails a request early instead of sending it. It checks connectivity, then
 * cancellation, then the URL, and the first failing check returns a locally built response with a
 * matching HttpCode and messages. Only a request that passes all three goes on down the chain.
 */
package app.net.interceptor.debug;

import android.text.TextUtils;

import com.tencent.R;
import com.tencent.renews.network.base.command.HttpCode;

import net.braretro.NetSystem;
import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseBuilder;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.io.IOException;

/**
 * Url校验，检查无网、主动取消，url非法等
 */
public class NetworkCheckInterceptor implements Interceptor2 {

    @Override
    public <T> NetworkResponse<T> intercept(Chain<T> chain) {
        NetStatusMonitor.getInstance().getStatusInfo();
        boolean isConnected = NetStatusUtils.isConnectedOrRefresh(true);
        // The order matters: an offline device reports no connection even for a canceled request
        // or an empty URL.
        if (!isConnected) {
            // 无网
            return new ResponseBuilder<T>(chain.request())
                    .setHttpCode(HttpCode.ERROR_NO_CONNECT)
                    .setMessage("no connect")
                    .setLegacyMessage(NetSystem.getContext().getString(R.string.string_net_tips_text))
                    .setException(new IOException(NetSystem.getContext().getString(R.string.string_net_tips_text)))
                    .build();
        } else if (chain.request().isCanceled()) {
            // 请求已经取消
            return new ResponseBuilder<T>(chain.request())
                    .setHttpCode(HttpCode.USER_CANCELLED)
                    .setMessage("canceled")
                    .setLegacyMessage(NetSystem.getContext().getString(R.string.string_http_data_cancel))
                    .build();
        } else if (validateUrl(chain.request().getUrl()) != HttpCode.STATUS_OK) {
            // url非法
            return new ResponseBuilder<T>(chain.request())
                    .setHttpCode(HttpCode.ERROR_ILLEGAL_URL)
                    .setMessage("illegal url")
                    .setException(new IOException(NetSystem.getContext().getString(R.string.string_http_data_illegal)))
                    .setLegacyMessage(NetSystem.getContext().getString(R.string.string_http_data_illegal))
                    .build();
        } else {
            // Only this branch calls proceed; every other branch ends the chain here.
            return chain.proceed(chain.request());
        }
    }

    /**
     * 获取请求地址的状态
     */
    private HttpCode validateUrl(String url) {
        // Only a null or empty string is rejected; any non-empty text, for example "abc", counts
        // as valid.
        if (TextUtils.isEmpty(url)) {
            //空url
            return HttpCode.ERROR_ILLEGAL_URL;
        }
        return HttpCode.STATUS_OK;
    }

}

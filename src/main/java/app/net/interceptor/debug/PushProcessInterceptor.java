/*
 * Blocks network requests made from the push process. When the running process is not the push
 * process the chain proceeds unchanged; otherwise a SYSTEM_CANCELLED response with an IOException
 * is built locally and returned without reaching the network.
 */
package app.net.interceptor.debug;

import com.tencent.R;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import net.braretro.NetSystem;
import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.ResponseBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;

/**
 * 在推送进程中禁止请求CGI，直接返回取消结果
 */
public class PushProcessInterceptor implements Interceptor2 {

    @Override
    public <T> NetworkResponse<T> intercept(Chain<T> chain) {
        if (isNotPushProcess(chain.request().getHttpUrl())) {
            return chain.proceed(chain.request());
        } else {
            return new ResponseBuilder<>(chain.request())
                    .setHttpCode(HttpCode.SYSTEM_CANCELLED)
                    .setMessage("Request CGI Prohibited by PushProcess WhiteList.")
                    .setException(new IOException(NetSystem.getContext().getString(R.string.string_http_data_ignore)))
                    .setLegacyMessage(NetSystem.getContext().getString(R.string.string_http_data_ignore))
                    .build();
        }
    }

    /**
     * The url parameter is not consulted; the decision depends only on which process is running.
     */
    private boolean isNotPushProcess(HttpUrl url) {
        if (!Application.getInstance().isPushProcess()) {
            return true;
        } else {
            return false;
        }
    }
}

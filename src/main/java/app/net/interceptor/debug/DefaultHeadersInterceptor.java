/*
 * Fills in the shared request parameters and headers. A request that is not retryable gets common
 * and extra-info parameters (in the body for POST requests to interest hosts, otherwise in the
 * URL), device parameters in the URL, and a Cookie header. Foreground requests get the cookie
 * again, streaming requests get an open-ended Range header, and Referer and User-Agent depend on
 * the redirect setting. It then returns a response built straight from the request with an OK code
 * rather than calling chain.proceed.
 */
package app.net.interceptor.debug;

import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.NewsConstants;
import app.article.meta.RemoteConfigHelper;
import app.net.config.RequestParams;
import app.net.request.NetworkResponse;
import app.net.request.ResponseBuilder;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;
import app.user.session.UserInfoManager;

import java.util.Map;
import java.util.Set;

/**
 * 基础默认的参数。
 */
public class DefaultHeadersInterceptor implements Interceptor2 {

    // url range.
    public static final String RANGE = "Range";

    // user-agent.
    public static final String USER_AGENT = "User-Agent";

    public static final String HTTP_SCHEME = "http://";

    public static final String REFERER_URL = HTTP_SCHEME + "api.example/android/";

    public static final String REFERER = "Referer";

    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();

        // Parameter and cookie filling runs only when isRetryable() is false; requests reporting
        // true skip straight to the header steps below.
        if (!request.isRetryable()) {
            Map<String, String> commonParams = RequestParams.getCommonParams();
            Map<String, String> baseParams = RequestParams.getDeviceParams();
            Map<String, String> extInfoMap = RequestParams.getExtInfoParams();
            if (request.getOptions() instanceof TnRequest.PostRequest) {
                TnRequest.PostRequest<S> postRequest = (TnRequest.PostRequest<S>) request.getOptions();
                // 客户端参数
                if (request.getHttpUrl().host().contains("interest.example")) {
                    postRequest.addParams(commonParams).addParams(extInfoMap);
                } else {
                    request.getOptions().addAllUrlParams(commonParams).addAllUrlParams(extInfoMap);
                }
            } else {
                request.getOptions().addAllUrlParams(commonParams).addAllUrlParams(extInfoMap);
            }

            request.getOptions()
                    .addAllUrlParams(baseParams)
                    .addHeader("Cookie", UserInfoManager.buildCookieString());
        }

        if (request.isForeground()) {
            String cookie = UserInfoManager.buildCookieString();

            request.getOptions().addHeader("Cookie", cookie);
        }

        // 断点下载需要设置range。
        if (request.isStreaming() && request.getTimeout() > 0) {
            // For a value of 1024 the header reads bytes=1024-, an open-ended range starting at
            // that byte.
            request.getOptions().addHeader(RANGE, "bytes=" + request.getTimeout() + "-");
        }

        if (request.isFollowRedirects()) {
            String host = request.getHttpUrl().host();
            if (host != null) {
                Set<String> refer = RemoteConfigHelper.getRefer();
                if (refer == null || refer.size() == 0) {
                    // 没有限制
                    request.getOptions().addHeader(REFERER, REFERER_URL);
                } else {
                    for (String host_item : refer) {
                        // Matching is by suffix: with refer holding example.com, host
                        // img.example.com gets the Referer, and a host matching no entry gets
                        // none.
                        if (host.endsWith(host_item)) {
                            request.getOptions().addHeader(REFERER, REFERER_URL);
                            break;
                        }
                    }
                }
            }
        } else {
            request.getOptions()
                    .addHeader(REFERER, REFERER_URL)
                    .addHeader(USER_AGENT, NewsConstants.appUserAgentLite);
        }

        return new ResponseBuilder<S>(request)
                .setHttpCode(HttpCode.STATUS_OK)
                .build();
    }
}

/*
 * Returns the request object itself as the parsed result and ignores the raw response.
 */
package app.publish.weibo;

import app.net.request.HttpRequest;

/**
 * 默认的响应解析器. 不做任何处理, 直接返回请求对象
 */

public class IdentityResponseParser implements ResponseParser {
    @Override
    public <T> T parseResponse(HttpRequest request, Object rawResponse) {
        return (T) request;
    }
}

package app.publish.weibo;

import app.net.request.HttpRequest;

/**
 * @desc 响应消息解析器
 */

public interface ResponseParser {
    <T> T parseResponse(HttpRequest request, Object responseData);
}

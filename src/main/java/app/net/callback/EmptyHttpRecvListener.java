package app.net.callback;

import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;

/**
 * No-op callback: success, error and cancellation are all ignored. It suits requests whose outcome
 * nobody needs to handle.
 */
public class EmptyHttpRecvListener implements HttpCallback {
    /**
     * HTTP请求发送成功，返回服务器数据的回调方法
     *
     * @param httpRequest 请求
     * @param result      服务器返回数据
     */
    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object result) {

    }

    /**
     * 请求数据失败的回调方法
     *
     * @param request 请求
     * @param code    网络错误码
     * @param desc    服务器错误信息
     */
    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String desc) {

    }

    /**
     * 请求已经被取消后的回调方法
     *
     * @param request 取消的请求
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }
}

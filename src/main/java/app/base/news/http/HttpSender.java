package app.base.news.http;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.TaskDispatcher;

/**
 * Sends a built request; the callback gets its answer.
 */
public class HttpSender {

    public static void send(HttpRequest request, HttpCallback callback) {
        TaskDispatcher.submitRequest(request, callback);
    }
}

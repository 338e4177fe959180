package app.news.core.http;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.TnRequest;
import app.thread.TaskDispatcher;

/**
 * Starts the app's data requests on the network executor.
 */
public class ChannelHttpDataDownloadHelper {

    /**
     * Starts the request at once; the callback hears its outcome.
     */
    public static TnRequest download(HttpRequest request, HttpCallback callback) {
        return TaskDispatcher.submitRequest(request, callback);
    }
}

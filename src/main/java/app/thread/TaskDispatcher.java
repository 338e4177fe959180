package app.thread;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.TnRequest;
import app.task.pool.ImageThreadPool;
import app.task.pool.IoThreadPool;
import app.task.pool.RunnableThreadPool;
import app.task.pool.UploadLogThreadPool;

/**
 * 任务分发器，将任务投放到不同的线程池中
 */
public class TaskDispatcher {

    public final static int MODE_SERIAL = 0;
    public final static int MODE_PARALLEL = 1;

    /**
     * 将请求转换为TnRequest并执行
     *
     * @param request  任务传送的对象
     * @param callback 结果回调
     */
    public static TnRequest submitRequest(HttpRequest request, HttpCallback callback) {
        // The converted request starts at once. The returned TnRequest is the object that is
        // actually executing.
        TnRequest<Object> task = request.toTNRequest(callback);
        task.execute();
        return task;
    }

    /**
     * 任务在Io的线程池中执行
     *
     * @param task 任务对象
     */
    public static void runOnIoPool(NamedTask task) {
        IoThreadPool.getInstance().execute(task);
    }

    public static void runOnCpuPool(NamedTask task) {
        // CPU tasks are run on the upload-log pool.
        UploadLogThreadPool.getInstance().execute(task);
    }

    public static void runOnNetworkPool(NamedTask task) {
        RunnableThreadPool.getInstance().execute2(task);
    }

    /**
     * 取消请求
     */
    public static void cancelRequest(HttpRequest request) {
        // Only sets a flag on the HttpRequest. Nothing here is called on a TnRequest already
        // returned by submitRequest.
        request.setCancelled(true);
    }

    public static void runOnImagePool(NamedTask task) {
        ImageThreadPool.getInstance().execute(task);
    }

    public static TnRequest dispatch(HttpRequest request, HttpCallback callback) {
        return submitRequest(request, callback);
    }

    /**
     * Runs the task off the main thread, on the IO pool.
     */
    public static void runInBackground(NamedTask task) {
        IoThreadPool.getInstance().execute(task);
    }

    /**
     * Starts the request at once; the callback receives its result.
     */
    public static TnRequest sendRequest(HttpRequest request, HttpCallback callback) {
        return submitRequest(request, callback);
    }

    public static void execute(NamedTask task) {
        runOnCpuPool(task);
    }

    public static void cancelTask(HttpRequest request) {
        cancelRequest(request);
    }

    public static void runOnBackground(NamedTask task) {
        runOnIoPool(task);
    }

    public static TnRequest send(HttpRequest request, HttpCallback callback) {
        return submitRequest(request, callback);
    }

    /**
     * Runs a task on the I/O pool: the overload of cancelRequest that takes a task rather than a
     * request.
     */
    public static void cancelRequest(NamedTask task) {
        runOnIoPool(task);
    }
}

/* Replacement for the image pipeline library's URL connection fetcher: fetches over HttpURLConnection when the app wired no HTTP engine. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.imagepipeline.common.HttpFrescoResult;
import com.tencent.fresco.imagepipeline.common.Priority;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class UrlConnectionHttpEngine implements CustomizeNetworkFetcher.HttpEngineInterface {

    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 30000;

    private final Executor mExecutor;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private volatile HttpURLConnection mConnection;
    private volatile CustomizeNetworkFetcher.HttpResponseCallback mCallback;

    public UrlConnectionHttpEngine(Executor executor) {
        mExecutor = executor;
    }

    @Override
    public void execute(final CustomizeFetchState fetchState, final CustomizeNetworkFetcher.HttpResponseCallback callback) {
        mCallback = callback;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    if (mCancelled.get()) {
                        return;
                    }
                    connection = (HttpURLConnection) new URL(fetchState.getUri().toString()).openConnection();
                    mConnection = connection;
                    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    connection.setReadTimeout(READ_TIMEOUT_MS);
                    connection.setInstanceFollowRedirects(true);
                    if (fetchState.getRange() > 0) {
                        connection.setRequestProperty("Range", "bytes=" + fetchState.getRange() + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        callback.onFailure(new IOException("HTTP " + code + " for " + fetchState.getUri()));
                        return;
                    }
                    callback.onResponse(new HttpFrescoResult(connection.getInputStream(), connection.getContentLength()));
                } catch (IOException | RuntimeException e) {
                    if (!mCancelled.get()) {
                        callback.onFailure(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    @Override
    public void onCancel() {
        if (mCancelled.compareAndSet(false, true)) {
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
            CustomizeNetworkFetcher.HttpResponseCallback callback = mCallback;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /** The connection has no priorities, so a change has no effect on it. */
    @Override
    public void onPriorityChange(Priority priority) {
    }

    /** Reads go straight to the fetcher; there is nothing to track per chunk. */
    @Override
    public void onProcessStream() {
    }

    @Override
    public void onReadFinish() {
    }

    /** The fetcher reports read errors to its own callback; the connection is closed in execute. */
    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    /** Without connectivity information the fetch itself tells whether the network is there. */
    @Override
    public boolean isNetAvailable() {
        return true;
    }
}

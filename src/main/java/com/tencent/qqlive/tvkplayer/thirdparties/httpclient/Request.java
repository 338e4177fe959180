package com.tencent.qqlive.tvkplayer.thirdparties.httpclient;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import app.util.FileUtil;
import media.player.io.ResponseDelivery;

import java.io.IOException;
import java.util.Map;

/**
 * A network request with headers, body, timeout and priority.
 *
 */
public class Request implements Comparable<Request> {

    /**
     * Also used whenever a constructor is given a timeout of zero or less.
     */
    public static final int DEFAULT_TIMEOUT_MS = 8000;

    /**
     * An interface for delivering responses and errors back to the caller.
     */
    public interface RequestCallback {
        /**
         * Called when a response is received.
         */
        public void onResponse(Request request, FileUtil response);

        /**
         * Called when a request encounters an error.
         */
        public void onError(Request request, IOException error);
    }

    /**
     * Request method of this request.
     */
    public int method;

    /** URL of this request. */
    public final String url;

    /** Tag of this request. */
    public Object tag;

    /** The request headers. */
    public final Map<String, String> headers;

    /** The request body. */
    public final byte[] body;

    /** Timeout in milliseconds for this request. */
    public final int timeoutMs;

    /** Callback interface for delivering responses. */
    @GuardedBy("mLock")
    public RequestCallback callback;

    /** Delivery that is notified when this request finishes. */
    public ResponseDelivery delivery;

    /** Hash code of the URL host. */
    public final int hostHash;

    /** Sequence number of this request, used to enforce FIFO ordering. */
    public Integer sequence;

    /** Lock to guard mCanceled and mCallback. */
    public final Object lock = new Object();

    /** Indicates whether this request has been canceled. */
    @GuardedBy("mLock")
    public boolean canceled = false;

    /* Priorities of requests */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE,
    }

    /**
     * No headers or body, and the default timeout.
     */
    @SuppressWarnings("WeakerAccess")
    public Request(int method, @NonNull String url, @NonNull RequestCallback callback) {
        this(method, url, null, DEFAULT_TIMEOUT_MS, callback);
    }

    @SuppressWarnings("WeakerAccess")
    public Request(int method, @NonNull String url, Map<String, String> headers, int timeoutMs,
            @NonNull RequestCallback callback) {
        this(method, url, headers, null, timeoutMs, callback);
    }

    /**
     * Create a new request with a url, headers, body and timeout.
     * @param method The request method
     * @param url The URL to fetch the request at.
     * @param headers The request headers to be attached together with the request
     * @param body The request body to be attached together with the request
     * @param timeoutMs The request timeout in milliseconds.
     * @param callback The data callback.
     */
    public Request(int method, @NonNull String url, Map<String, String> headers,
        byte[] body, int timeoutMs, RequestCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        // A non-positive timeout is replaced; for example, 0 or -1 becomes 8000.
        this.timeoutMs = (timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS);
        this.headers = headers;
        this.callback = callback;
        this.hostHash = computeHostHash(url);
    }

    /**
     * Returns 0 for a null or empty URL or one without a host, so all hostless URLs share the hash
     * 0.
     */
    public static int computeHostHash(String u) {
        if (! TextUtils.isEmpty(u)) {
            Uri uri = Uri.parse(u);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    return host.hashCode();
                }
            }
        }
        return 0;
    }

    /** Return the type of this request. */
    @SuppressWarnings("WeakerAccess")
    public int getMethod() {
        return method;
    }

    @SuppressWarnings("WeakerAccess")
    public Request setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Returns this request's tag. */
    public Object getTag() {
        return tag;
    }

    /** Returns the request headers. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Returns the request body. */
    public byte[] getBody() {
        return body;
    }

    /**
     * Set a handler to deliver response.
     * @return The Request itself.
     */
    public Request setDelivery(ResponseDelivery delivery) {
        this.delivery = delivery;
        return this;
    }

    /** Returns the URL of this request. */
    public String getUrl() {
        return url;
    }

    /** Returns the timeout in milliseconds. */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    /** Returns the hash code of the URL host. */
    public int getHostHash() {
        return hostHash;
    }

    /** Returns the {@link Priority} of this request; {@link Priority#NORMAL} by default. */
    public Priority getPriority() {
        // Every request is NORMAL unless a subclass overrides this.
        return Priority.NORMAL;
    }

    /** Returns the sequence number of this request. */
    final public int getSequence() {
        // compareTo reads sequence directly, so sorting requests without a sequence throws a
        // NullPointerException instead of this message.
        if (sequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return sequence;
    }

    /**
     * Tags this request with an internally-provided sequence number, allowing for FIFO
     * dispatch among requests of equal priority.
     *
     * @param sequence the internal sequence number for this request
     * @return The Request itself.
     */
    final public Request setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    /**
     * Mark this request as canceled.  The result callback will
     * not be delivered.
     */
    @CallSuper
    public void cancel() {
        // Clearing the callback under the lock is what drops later deliveries; a delivery that
        // already copied the callback can still run once.
        synchronized (lock) {
            canceled = true;
            callback = null;
        }
    }

    /**
     * Notifies the delivery that this request has finished (successfully or with error).
     */
    public void finish() {
        // Runs whether or not the request was canceled.
        if (delivery != null) {
            delivery.finish(this);
        }
    }

    /** Returns true if this request has been canceled. */
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Delivers the response to the callback, if it is still set.
     */
    public void deliverResponse(FileUtil file) {
        // The callback is copied under the lock and called outside it, so callback code never runs
        // while holding the lock and cannot block cancel.
        RequestCallback callback;
        synchronized (lock) {
            callback = this.callback;
        }
        if (callback != null) {
            callback.onResponse(this, file);
        }
    }

    /**
     * Delivers an error to the callback, if it is still set.
     */
    public void deliverError(IOException error) {
        RequestCallback callback;
        synchronized (lock) {
            callback = this.callback;
        }
        if (callback != null) {
            callback.onError(this, error);
        }
    }

    @Override
    public String toString() {
        // For example, a URL without a host prints as 0x0.
        String trafficStatsTag = "0x" + Integer.toHexString(getHostHash());
        return (isCanceled() ? "[X] " : "[ ] ") + getUrl()
                + " " + trafficStatsTag
                + " " + getPriority()
                + " " + sequence;
    }

    @Override
    public int compareTo(Request other) {
        // For example, IMMEDIATE (ordinal 3) against LOW (ordinal 0) gives 0 - 3 = -3, so
        // IMMEDIATE sorts first. At equal priority the lower sequence comes first.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }
}

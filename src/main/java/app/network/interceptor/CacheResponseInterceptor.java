/*
 * Records route success or failure with RouteStats once a 200 or 206 response body has been read,
 * and logs details of responses with code 400 or above. A body of known length up to 20 KiB is
 * pulled fully into the source buffer at once and counted as a success. A larger body, or one of
 * unknown length, is wrapped in CachingSource, which records success as the caller reads it to the
 * end. On a read error, CachingSource stops the connection from taking new streams.
 */
package app.network.interceptor;

import android.os.SystemClock;
import android.util.Log;

import net.obmebex.RequestRecord;

import app.netutil.NetLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.security.cert.Certificate;
import java.util.List;

import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.RouteStats;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class CacheResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // The record is read from the request tag, and cacheResponse writes timings into it, so
        // requests that can return 200 or 206 need this tag set.
        RequestRecord performance = request.tag(RequestRecord.class);
        Response response = chain.proceed(request);
        if (response.code() == 200 || response.code() == 206) {
            // The cast expects OkHttp's real chain, which is what gives access to the stream
            // allocation and connection used for route stats.
            final RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
            final StreamAllocation streamAllocation = realInterceptorChain.streamAllocation();
            final Connection connection = realInterceptorChain.connection();
            return cacheResponse(response, connection, streamAllocation, performance);
        } else if (response.code() >= 400) {
            logResponse(request, response);
        }
        // Other codes, such as 3xx or any 2xx other than 200 and 206, come back untouched, with no
        // stats and no log.
        return response;
    }

    /**
     * TLS details are built only when a handshake exists, so on plain HTTP ssl stays null and is
     * logged that way.
     */
    private void logResponse(Request request, Response response) throws IOException {
        String ssl = null;
        if (response.handshake() != null) {
            Handshake handshake = response.handshake();
            StringBuilder sslBuilder = new StringBuilder();
            sslBuilder.append("version: ").append(handshake.tlsVersion().javaName()).append(" ");
            sslBuilder.append("cipherSuite ").append(handshake.cipherSuite().javaName()).append(" ");
            List<Certificate> peerCertificates = handshake.peerCertificates();
            if (peerCertificates != null && peerCertificates.size() != 0) {
                sslBuilder.append("server certificates ");
                for (Certificate x509Certificate : peerCertificates) {
                    sslBuilder.append(x509Certificate).append(";");
                }
            }
            ssl = sslBuilder.toString();
        }
        // peekBody copies the body into memory without consuming it, so the caller still gets the
        // full body, and Long.MAX_VALUE puts no limit on the copy.
        NetLog.log(Log.WARN, "Request",
                "request %s rcv code %s message %s\nrequest header:\n%s\nresponse header:\n%s\nbody :\n%s\nssl:\n%s",
                request.url().toString(), response.code(), response.message(),
                request.headers().toString(), response.headers().toString(),
                response.peekBody(Long.MAX_VALUE).string(), ssl);
    }

    /**
     * Returns the response either as it is, with the body already buffered, or with its body
     * replaced by a CachingSource wrapper.
     */
    private Response cacheResponse(Response response, Connection connection, StreamAllocation
            streamAllocation, RequestRecord performance) throws IOException {
        Response networkResponse = response;
        // With no body there is nothing left to read, so success is recorded at once.
        if (networkResponse.body() == null) {
            recordSuccess(connection);
            return networkResponse;
        }
        ResponseBody body = networkResponse.body();
        // The result is -1 when there is no Content-Length header, as with a chunked body.
        long contentLength = HttpHeaders.contentLength(networkResponse);
        // Example: 50000 or -1 takes the streaming path, while 20480 or 1024 is buffered in full.
        if (contentLength > 20 * 1024 || contentLength < 0) {
            // This blocks until one byte is buffered or the stream ends, and an I/O error here is
            // thrown from intercept before CachingSource exists, so it is not recorded as a route
            // failure.
            networkResponse.body().source().request(1);
            NetLog.log(Log.DEBUG, "Request", "url %s check body success", networkResponse
                    .request().url());
            // source() builds the wrapper on its first call and caches it, so repeated calls share
            // one buffer and one byte count.
            networkResponse = networkResponse.newBuilder()
                    .body(new ResponseBody() {
                        public BufferedSource bufferedSource = null;

                        @Override
                        public long contentLength() {
                            return body.contentLength();
                        }

                        @Override
                        public MediaType contentType() {
                            return body.contentType();
                        }

                        @Override
                        public BufferedSource source() {
                            if (bufferedSource == null) {
                                bufferedSource = Okio.buffer(new CachingSource(body.source(),
                                        connection, streamAllocation, performance,
                                        contentLength));
                            }
                            return bufferedSource;
                        }
                    }).build();
        } else {
            // Pulls the whole known-length body into memory now, so the timing and the success are
            // recorded before the caller reads anything.
            networkResponse.body().source().request(contentLength);
            NetLog.log(Log.DEBUG, "Request", "url %s check body success full cache ",
                    networkResponse.request().url());
            // elapsedRealtime is a monotonic clock counted from boot, so it compares only with
            // timestamps taken the same way.
            performance.bodyEndTime = SystemClock.elapsedRealtime();
            recordSuccess(connection);
        }
        return networkResponse;
    }


    /**
     * Counts bytes as the caller reads them and reports the result to RouteStats. If the count
     * reaches expectedLength and the caller then reads on to end of stream, success is recorded in
     * both branches.
     */
    public class CachingSource extends ForwardingSource {
        public Connection connection;
        public long bytesRead;
        public final StreamAllocation streamAllocation;
        public final RequestRecord performance;
        /**
         * An unknown length is -1, which bytesRead never equals, so such a body records success
         * only at end of stream.
         */
        public final long expectedLength;

        public CachingSource(Source delegate, Connection connection, StreamAllocation
                streamAllocation, RequestRecord performance, long expectedLength) {
            super(delegate);
            this.connection = connection;
            this.streamAllocation = streamAllocation;
            this.performance = performance;
            this.expectedLength = expectedLength;
        }


        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            try {
                long read = super.read(sink, byteCount);
                if (read == -1L) {
                    recordSuccess(connection);
                    performance.bodyEndTime = SystemClock.elapsedRealtime();
                    // The length is stored only at end of stream, as the bytes actually read.
                    performance.contentLength = bytesRead;
                } else {
                    bytesRead += read;
                    if (bytesRead == expectedLength) {
                        performance.bodyEndTime = SystemClock.elapsedRealtime();
                        recordSuccess(connection);
                    }
                }
                return read;
            } catch (SocketTimeoutException e) {
                recordFailure(streamAllocation, connection, e);
                throw e;
            } catch (InterruptedIOException e) {
                NetLog.log(Log.WARN, "Request", "interrupted thread %s ex: %s", Thread
                        .currentThread().getId(), e);
                throw e;
            } catch (IOException e) {
                recordFailure(streamAllocation, connection, e);
                throw e;
            }
        }
    }

    /**
     * noNewStreams stops the connection from being reused for later streams, and the route is
     * penalised in RouteStats.
     */
    private void recordFailure(StreamAllocation streamAllocation, Connection connection,
                               IOException e) {
        streamAllocation.noNewStreams();
        RouteStats.onCallError(connection.route());
        NetLog.log(Log.WARN, "Request", "request %s fail in read body", connection.route()
                .socketAddress());
    }

    private void recordSuccess(Connection connection) {
        RouteStats.onRequestSuccess(connection.route());
        NetLog.log(Log.VERBOSE, "Request", "request %s success in read body", connection.route()
                .socketAddress());
    }
}

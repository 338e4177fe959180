/*
 * Downloads image bytes for the pipeline by handing the HTTP request to a pluggable
 * HttpEngineInterface and copying the response body into a pooled output stream. fetch first
 * registers producer-context listeners that pass cancellation and priority changes on to the
 * engine, then calls execute with an HttpResponseCallback. That callback's onResponse checks
 * network availability and cancellation, reads the body in READ_SIZE chunks, and reports
 * intermediate data, progress and the final outcome through notifyConsumer. The cancelled flag on
 * the shared CustomizeFetchState is set by the context listener and polled by the read loop. Both
 * pools must be set before fetch runs, because onResponse uses them directly.
 */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.common.HttpFrescoResult;
import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.memory.ByteArrayPool;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferFactory;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferOutputStream;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class CustomizeNetworkFetcher extends BaseNetworkFetcher {
    /**
     * Maximum bytes taken per read: 6 * 1024 = 6144. A buffer of this size is borrowed from
     * mByteArrayPool for each response.
     */
    public static final int READ_SIZE = 6 * 1024;

    /**
     * Supplies the read buffer in onResponse, which returns it in its finally block. It can also
     * be set through setByteArrayPool.
     */
    public ByteArrayPool mByteArrayPool;
    /**
     * Creates the output stream that collects the body. onResponse presizes that stream when the
     * response length is known.
     */
    public PooledByteBufferFactory mPooledByteBufferFactory;

    /**
     * Maps a fetch outcome to exactly one of onResponse, onFailure or onCancellation. The mapping
     * depends on the global ImageRequest.isIsSupportContinuelast() switch. Any exception thrown by
     * the callback is caught and printed here, so it never reaches the IOException handler in the
     * read loop.
     */
    private void notifyConsumer(final CustomizeFetchState fetchState, final Callback callback, final PooledByteBufferOutputStream pooledOutputStream,
                                final boolean complete, final int fullSize, boolean isException, Exception e) {
        try {
            // In this mode a non-null stream always yields onResponse, even when isException is
            // true. For example, an IOException after 12288 bytes still delivers those bytes with
            // complete set to true. In the other mode the same case yields onFailure(e).
            if (ImageRequest.isIsSupportContinuelast()) {
                if (pooledOutputStream == null) {
                    if (fetchState != null && fetchState.getContext() != null &&
                            fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                        Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer pooledOutputStream == null" +
                                fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                    }
                    if (fetchState != null && fetchState.isCancelled()) {
                        if (fetchState != null && fetchState.getContext() != null &&
                                fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                            Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer onCancellation" +
                                    fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                        }
                        callback.onCancellation();
                    } else {
                        // The entity-stream-null path passes no exception, so it lands here as a
                        // generic failure unless the fetch was cancelled.
                        if (e == null) e = new Exception("UNKNOWN EXCEPTION");
                        if (fetchState != null && fetchState.getContext() != null &&
                                fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                            Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer onFailure" +
                                    fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                        }
                        callback.onFailure(e);
                    }
                } else {
                    if (fetchState != null && fetchState.getContext() != null &&
                            fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                        Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer successful" +
                                fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                    }
                    callback.onResponse(pooledOutputStream, fullSize, complete);
                }
            } else {
                // In this mode an exception wins over any partial data, and a missing exception is
                // replaced by a bare IOException.
                if (isException) {
                    if (e == null) e = new IOException();
                    if (fetchState != null && fetchState.getContext() != null &&
                            fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                        Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer onFailure not support continuelast" +
                                fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                    }
                    callback.onFailure(e);
                } else {
                    if (fetchState.isCancelled()) {
                        if (fetchState != null && fetchState.getContext() != null &&
                                fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                            Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer onCancellation not support continuelast" +
                                    fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                        }
                        callback.onCancellation();
                    } else {
                        // With no stream and no exception, this mode reports cancellation rather
                        // than failure.
                        if (pooledOutputStream != null) {
                            if (fetchState != null && fetchState.getContext() != null &&
                                    fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                                Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer successful not support continuelast" +
                                        fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                            }
                            callback.onResponse(pooledOutputStream, fullSize, complete);
                        } else {
                            if (fetchState != null && fetchState.getContext() != null &&
                                    fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                                Fresco.uploadLog("FrescoTag", "NetworkFetchProducer notifyConsumer pooledOutputStream == null not support continuelast" +
                                        fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                            }
                            callback.onCancellation();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Closes the stream and prints any exception. A null argument raises NullPointerException
     * inside the try, which is caught and printed the same way; the finally block in onResponse
     * can pass a null ins.
     */
    public static void safeCloseStream(Closeable c) {
        try {
            c.close();
        } catch (Exception io) {
            io.printStackTrace();
        }
    }

    @Override
    public FetchState createFetchState(Consumer consumer, ProducerContext context) {
        // The returned CustomizeFetchState carries the cancelled, intermediate and progress flags
        // that fetch reads. fetch casts to this type, so callers must use a state created here.
        return new CustomizeFetchState(consumer, context);
    }

    @Override
    public void fetch(final HttpEngineInterface networkProcessor, final FetchState fetchState, final Callback callback, ByteArrayPool pool) {

        // Without a callback there is nobody to notify, so no listener is registered and no
        // request starts.
        if (callback == null) {
            return;
        }

        // Listeners are registered before execute, so a cancellation requested mid-download sets
        // the flag that the read loop checks between chunks.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                if (Fresco.isOpenLog() && fetchState != null && fetchState.getContext() != null &&
                        fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                    Fresco.uploadLog("FrescoTag", "NetworkFetchProducer BaseProducerContextCallbacks onCancellationRequested" +
                            fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                }
                ((CustomizeFetchState) fetchState).setCancelled(true);
                // The flag is set first, so the read loop stops even when there is no engine to
                // tell.
                if (networkProcessor != null)
                    networkProcessor.onCancel();
            }

            @Override
            public void onPriorityChanged(Priority priority) {
                if (Fresco.isOpenLog() && fetchState != null && fetchState.getContext() != null &&
                        fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                    Fresco.uploadLog("FrescoTag", "NetworkFetchProducer BaseProducerContextCallbacks onPriorityChange" +
                            fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                }
                if (networkProcessor != null)
                    networkProcessor.onPriorityChange(priority);
            }
        });

        // The engine performs the request and reports back through the callback below. The cast
        // fails with ClassCastException if fetchState did not come from createFetchState.
        networkProcessor.execute((CustomizeFetchState) fetchState, new HttpResponseCallback() {
            @Override
            public void onCancel() {
                // Engine-side cancellation and failure bypass notifyConsumer and go straight to
                // the fetch callback.
                callback.onCancellation();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onResponse(HttpFrescoResult response) {
                if (fetchState != null && fetchState.getContext() != null &&
                        fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                    Fresco.uploadLog("FrescoTag", "NetworkFetchProducer onResponse" +
                            fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                }
                // Checked once before reading. The entity stream is closed so the connection is
                // not left open when the fetch fails.
                if (!networkProcessor.isNetAvailable()) {
                    if (response != null && response.getEntityStream() != null)
                        safeCloseStream(response.getEntityStream());
                    callback.onFailure(new NetworkUnavailableException(null));
                    return;
                }

                // cancelled before connected
                if (fetchState instanceof CustomizeFetchState && ((CustomizeFetchState) fetchState).isCancelled()) {
                    if (fetchState != null && fetchState.getContext() != null &&
                            fetchState.getContext().getImageRequest() != null && fetchState.getContext().getImageRequest().getSourceUri() != null) {
                        Fresco.uploadLog("FrescoTag", "NetworkFetchProducer cancelled (before connect check if cancelled)" +
                                fetchState.getContext().getImageRequest().getSourceUri().toString(), null);
                    }
                    // The unread body is closed before cancellation is reported.
                    if (response != null && response.getEntityStream() != null)
                        safeCloseStream(response.getEntityStream());
                    callback.onCancellation();
                    return;
                }

                // Declared outside the try so the catch and finally blocks can reach whatever
                // stream was allocated. It stays null if failure happens before allocation.
                final PooledByteBufferOutputStream[] pooledOutputStream = new PooledByteBufferOutputStream[]{null};
                byte[] buf = null;
                InputStream ins = null;
                int totalLength = 0;

                try {
                    // The borrowed buffer is returned to the pool in finally on every path,
                    // including the early return below.
                    buf = mByteArrayPool.get(READ_SIZE);
                    totalLength = response.getTotalLength();
                    ins = response.getEntityStream();
                    // A response with no body goes through notifyConsumer with a null stream. This
                    // yields cancellation or failure depending on mode and flag, never onResponse.
                    if (ins == null) {
                        notifyConsumer((CustomizeFetchState) fetchState, callback, null,
                                true, totalLength, false, null);
                        return;
                    }

                    // A length of zero or less (unknown) gets a default-sized stream. A length of,
                    // say, 50000 presizes the stream to 50000 bytes.
                    if (response.getTotalLength() <= 0) {
                        pooledOutputStream[0] = mPooledByteBufferFactory.newOutputStream();
                    } else {
                        pooledOutputStream[0] = mPooledByteBufferFactory.newOutputStream(response.getTotalLength());
                    }

                    int length;
                    int totalRead = 0;

                    // read returns -1 at end of stream. A zero-length read loops again without
                    // writing or notifying.
                    while ((length = ins.read(buf)) >= 0) {

                        // Cancellation is checked before and after each chunk. A break still falls
                        // through to onReadFinish and the final notifyConsumer.
                        if (((CustomizeFetchState) fetchState).isCancelled()) {
                            break;
                        }

                        if (networkProcessor != null) {
                            networkProcessor.onProcessStream();
                        }

                        // Cumulative byte count. For example, reads of 6144, 6144 and 2000 give
                        // 14336.
                        totalRead += length;
                        if (length > 0) {
                            pooledOutputStream[0].write(buf, 0, length);
                            // Each intermediate update passes the same growing stream with
                            // complete set to false.
                            if (((CustomizeFetchState) fetchState).isShouIntermediate()) {
                                notifyConsumer((CustomizeFetchState) fetchState,
                                        callback, pooledOutputStream[0], false, totalLength, false, null);
                            }
                            if (((CustomizeFetchState) fetchState).isShowProcess()) {
                                // The total comes straight from the response, so it is zero or
                                // negative when the length is unknown.
                                callback.onProgressUpdate(totalRead, response.getTotalLength());
                            }
                        }

                        if (((CustomizeFetchState) fetchState).isCancelled()) {
                            break;
                        }
                    }

                    if (networkProcessor != null) {
                        networkProcessor.onReadFinish();
                    }

                    // Completion is reported even after a cancellation break. In continue-last
                    // mode this delivers the partial stream; in the other mode it becomes
                    // onCancellation.
                    notifyConsumer((CustomizeFetchState) fetchState, callback, pooledOutputStream[0],
                            true, totalLength, false, null);
                } catch (IOException e) {
                    e.printStackTrace();

                    if (networkProcessor != null) {
                        networkProcessor.onException(e);
                    }
                    notifyConsumer((CustomizeFetchState) fetchState, callback, pooledOutputStream[0],
                            true, totalLength, true, e);
                } catch (Throwable t) {
                    notifyConsumer((CustomizeFetchState) fetchState, callback, pooledOutputStream[0],
                            true, totalLength, true, t instanceof Exception ? (Exception) t : new Exception(t));
                    throw t;
                } finally {
                    safeCloseStream(ins);
                    if (buf != null) {
                        mByteArrayPool.release(buf);
                    }
                    if (pooledOutputStream[0] != null) {
                        pooledOutputStream[0].close();
                    }
                }
            }
        });
    }

    /**
     * Passed to onFailure when the engine reports no network. onResponse constructs it with a null
     * message.
     */
    public static class NetworkUnavailableException extends Exception {

        public static final String ERROR_INFO = "network unavailable";

        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public ByteArrayPool getByteArrayPool() {
        return mByteArrayPool;
    }

    public PooledByteBufferFactory getPooledByteBufferFactory() {
        return mPooledByteBufferFactory;
    }

    public void setByteArrayPool(ByteArrayPool mByteArrayPool) {
        this.mByteArrayPool = mByteArrayPool;
    }

    public void setPooledByteBufferFactory(PooledByteBufferFactory mPooledByteBufferFactory) {
        this.mPooledByteBufferFactory = mPooledByteBufferFactory;
    }

    /**
     * The transport that fetch drives. execute starts the request and later calls the
     * HttpResponseCallback. onCancel and onPriorityChange are forwarded from the context
     * listeners. onException is called on read I/O errors. isNetAvailable gates each response.
     */
    public interface HttpEngineInterface {
        void execute(CustomizeFetchState fetchState, HttpResponseCallback callback);

        /**
         * Called once per non-negative read that was not cancelled beforehand, before the chunk is
         * written.
         */
        void onProcessStream();

        /**
         * 读取完成
         * 读取完成不代表本次任务是非常成功的
         * 它不关心业务，更关心任务是否完整读取完成
         */
        void onReadFinish();

        void onCancel();

        void onPriorityChange(Priority priority);

        void onException(Exception e);

        void onFailure(Throwable throwable);

        /**
         * Queried at the start of onResponse. A false result turns any response into
         * NetworkUnavailableException.
         */
        boolean isNetAvailable();
    }

    /**
     * The engine reports back through this callback. onResponse performs the whole body read
     * synchronously on whatever thread the engine calls it from.
     */
    public interface HttpResponseCallback {
        void onResponse(HttpFrescoResult response);

        void onCancel();

        void onFailure(Exception exception);
    }

}

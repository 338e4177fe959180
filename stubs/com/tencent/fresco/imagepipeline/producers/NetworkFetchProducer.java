/* Replacement for the image pipeline library's NetworkFetchProducer: fetches http(s) images through the app's HTTP engine and hands on the encoded bytes. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.ByteArrayPool;
import com.tencent.fresco.imagepipeline.memory.PooledByteBuffer;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferOutputStream;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;

public class NetworkFetchProducer implements Producer<EncodedImage> {

    public static final String PRODUCER_NAME = "NetworkFetchProducer";

    /** Whether SharpP may be asked of servers; switched off for good after repeated SharpP failures. */
    public static volatile boolean mEnableSharpP = true;

    public final BaseNetworkFetcher mNetworkFetcher;
    public final ByteArrayPool mByteArrayPool;
    /** Runs the plain URL connection used when the app wired no HTTP engine. */
    public final Executor mFallbackExecutor;

    public NetworkFetchProducer(BaseNetworkFetcher networkFetcher, ByteArrayPool byteArrayPool,
                                Executor fallbackExecutor) {
        mNetworkFetcher = networkFetcher;
        mByteArrayPool = byteArrayPool;
        mFallbackExecutor = fallbackExecutor;
    }

    /** Share of the total received, 0 when the total is unknown. */
    public static float calculateProgress(int downloaded, int total) {
        if (total <= 0) {
            return 0f;
        }
        return Math.min(1f, (float) downloaded / total);
    }

    /** The engine the app supplies through Fresco.initialize, else a plain URL connection. */
    private CustomizeNetworkFetcher.HttpEngineInterface obtainEngine() {
        if (Fresco.sInterfaceSupplier != null) {
            CustomizeNetworkFetcher.HttpEngineInterface engine = Fresco.getHttpInterface();
            if (engine != null) {
                return engine;
            }
        }
        return new UrlConnectionHttpEngine(mFallbackExecutor);
    }

    @Override
    public void produceResults(final Consumer<EncodedImage> consumer, final ProducerContext context) {
        final ProducerListener listener = context.getListener();
        final String requestId = context.getId();
        if (listener != null) {
            listener.onProducerStart(requestId, PRODUCER_NAME);
        }
        FetchState fetchState = mNetworkFetcher.createFetchState(consumer, context);
        if (fetchState instanceof CustomizeFetchState) {
            ImageRequest request = context.getImageRequest();
            CustomizeFetchState state = (CustomizeFetchState) fetchState;
            state.setPriority(context.getPriority());
            state.setShowProcess(request.isShowProcess());
            state.setRange(context.getRange());
            state.setEnableWebp(request.isEnableWebp());
            state.setEnableSharpP(request.isEnableSharpP() && mEnableSharpP && Fresco.isSupportSharpP());
            state.setContinueLastEnable(request.isIsContinueLastEnabled() && ImageRequest.isIsSupportContinuelast());
        }
        mNetworkFetcher.fetch(obtainEngine(), fetchState, new BaseNetworkFetcher.Callback() {
            @Override
            public void onResponse(PooledByteBufferOutputStream response, int fullSize, boolean complete) {
                PooledByteBuffer buffer = response.toByteBuffer();
                buffer.setTotalSize(fullSize > 0 ? fullSize : -1);
                buffer.setFinished(complete);
                CloseableReference<PooledByteBuffer> ref = CloseableReference.of(buffer);
                EncodedImage encodedImage = new EncodedImage(ref);
                try {
                    if (complete && listener != null) {
                        listener.onProducerFinishWithSuccess(requestId, PRODUCER_NAME);
                    }
                    consumer.onNewResult(encodedImage, complete);
                } finally {
                    encodedImage.close();
                    ref.close();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (listener != null) {
                    listener.onProducerFinishWithFailure(requestId, PRODUCER_NAME, throwable);
                }
                consumer.onFailure(throwable);
            }

            @Override
            public void onCancellation() {
                if (listener != null) {
                    listener.onProducerFinishWithCancellation(requestId, PRODUCER_NAME);
                }
                consumer.onCancellation();
            }

            @Override
            public void onProgressUpdate(int downloaded, int total) {
                consumer.onProgressUpdate(calculateProgress(downloaded, total), total, downloaded);
            }
        }, mByteArrayPool);
    }
}

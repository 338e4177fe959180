/* Replacement for the image pipeline library's BaseNetworkFetcher: fetches a request's bytes through an HTTP engine and reports through a callback. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.ByteArrayPool;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferOutputStream;

public abstract class BaseNetworkFetcher {

    public abstract FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context);

    public abstract void fetch(CustomizeNetworkFetcher.HttpEngineInterface networkProcessor, FetchState fetchState,
                               Callback callback, ByteArrayPool pool);

    /** How a fetch ends, and how far it has got. */
    public interface Callback {

        /**
         * @param response bytes received so far; read them before returning, the stream is closed
         *                 afterwards
         * @param fullSize the size the server announced, 0 or less when unknown
         * @param complete whether this is the end of the fetch
         */
        void onResponse(PooledByteBufferOutputStream response, int fullSize, boolean complete);

        void onFailure(Throwable throwable);

        void onCancellation();

        void onProgressUpdate(int downloaded, int total);
    }
}

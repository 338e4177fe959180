/* Replacement for the image pipeline library's producer-to-data-source adapters: runs a producer chain and shows its results as a data source. */
package com.tencent.fresco.imagepipeline.core;

import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.datasource.AbstractDataSource;
import com.tencent.fresco.imagepipeline.producers.BaseConsumer;
import com.tencent.fresco.imagepipeline.producers.Producer;
import com.tencent.fresco.imagepipeline.producers.ProducerContext;

import java.util.concurrent.CancellationException;

public class ProducerToDataSourceAdapter<T> extends AbstractDataSource<T> {

    private final ProducerContext mProducerContext;

    private ProducerToDataSourceAdapter(Producer<T> producer, ProducerContext producerContext) {
        mProducerContext = producerContext;
        producer.produceResults(new BaseConsumer<T>() {
            @Override
            public void onNewResultImpl(T newResult, boolean isLast) {
                ProducerToDataSourceAdapter.this.setResult(copyOf(newResult), isLast);
            }

            @Override
            public void onFailureImpl(Throwable t) {
                ProducerToDataSourceAdapter.this.setFailure(t);
            }

            @Override
            public void onCancellationImpl() {
                if (!isClosed()) {
                    ProducerToDataSourceAdapter.this.setFailure(new CancellationException("request cancelled"));
                }
            }

            @Override
            public void onProgressUpdateImpl(float progress, int size, int downloadedSize) {
                ProducerToDataSourceAdapter.this.setProgress(progress, downloadedSize, size);
            }
        }, producerContext);
    }

    /** Starts the producer at once; a result from memory may be there before this returns. */
    public static <T> ProducerToDataSourceAdapter<T> create(Producer<T> producer, ProducerContext producerContext) {
        return new ProducerToDataSourceAdapter<T>(producer, producerContext);
    }

    /** Reference results are held through a handle of the source's own. */
    @SuppressWarnings("unchecked")
    private static <T> T copyOf(T result) {
        if (result instanceof CloseableReference) {
            return (T) ((CloseableReference<?>) result).cloneOrNull();
        }
        return result;
    }

    /** Each call gives reference results as a new handle, which the caller closes. */
    @Override
    public synchronized T getResult() {
        return copyOf(super.getResult());
    }

    @Override
    protected void closeResult(T result) {
        if (result instanceof CloseableReference) {
            ((CloseableReference<?>) result).close();
        }
    }

    @Override
    protected void onCancelled() {
        mProducerContext.cancel();
    }
}

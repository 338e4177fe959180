/* Replacement for the image pipeline library's Producer: one step of the pipeline, handing its results to a consumer. */
package com.tencent.fresco.imagepipeline.producers;

public interface Producer<T> {
    void produceResults(Consumer<T> consumer, ProducerContext producerContext);
}

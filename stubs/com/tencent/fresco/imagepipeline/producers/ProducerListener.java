/* Replacement for the image pipeline library's ProducerListener: hears when the steps of a request start and end. */
package com.tencent.fresco.imagepipeline.producers;

public interface ProducerListener {

    void onProducerStart(String requestId, String producerName);

    void onProducerFinishWithSuccess(String requestId, String producerName);

    void onProducerFinishWithFailure(String requestId, String producerName, Throwable t);

    void onProducerFinishWithCancellation(String requestId, String producerName);
}

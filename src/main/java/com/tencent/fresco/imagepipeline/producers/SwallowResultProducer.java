/*
 * Runs the input producer only for its side effects, dropping its results and telling the
 * downstream consumer when the input has finished.
 */
package com.tencent.fresco.imagepipeline.producers;

public class SwallowResultProducer<T> implements Producer<Void> {

  public final Producer<T> mInputProducer;

  public SwallowResultProducer(Producer<T> inputProducer) {
    mInputProducer = inputProducer;
  }

  @Override
  public void produceResults(Consumer<Void> consumer, ProducerContext producerContext) {
    DelegatingConsumer<T, Void> swallowResultConsumer = new DelegatingConsumer<T, Void>(consumer) {
      @Override
      public void onNewResultImpl(T newResult, boolean isLast) {
        // Intermediate results are dropped, and the last one is replaced by null.
        if (isLast) {
          getConsumer().onNewResult(null, isLast);
        }
      }
    };
    mInputProducer.produceResults(swallowResultConsumer, producerContext);
  }
}

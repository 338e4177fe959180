/* Replacement for the image pipeline library's BaseProducerContextCallbacks: hears of a request's cancellation and priority changes. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.imagepipeline.common.Priority;

public abstract class BaseProducerContextCallbacks {

    public void onCancellationRequested() {
    }

    public void onPriorityChanged(Priority priority) {
    }
}

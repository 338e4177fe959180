/*
 * Main-thread form of DiskCacheSubscriber's failure path: it runs the pipeline's failure handling
 * for the request and then calls onError with the shared container, both only when a listener
 * exists.
 */
package app.image.manager;

import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;

class DiskFailureRunnable implements Runnable {

    final DiskCacheSubscriber owner;

    DiskFailureRunnable(DiskCacheSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            ImagePipelineFactory.getInstance()
                    .getImagePipeline()
                    .fetchHandleFailDecodedImage(owner.request, null);
            owner.listener.onError(owner.container);
        }
    }
}

/*
 * Receives the callbacks of a loadToDiskCache request, which stores the image on disk rather than
 * decoding it into a bitmap. When useMainThread is set, each event is posted to the main thread
 * through the Disk*Runnable classes. Otherwise the listener is called directly on the thread of
 * the executor the data source was subscribed with. Success puts the precomputed file path on the
 * container before onResponse, and failure runs the pipeline's failure handling before onError.
 */
package app.image.manager;

import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.datasource.BaseDataSubscriber;
import com.tencent.fresco.datasource.DataSource;
import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;
import com.tencent.fresco.imagepipeline.image.CloseableImage;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import app.common.utils.CommonUtils;

class DiskCacheSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    final ImageManager imageManager;
    /**
     * True when the request was made with runOnMainThread; it chooses between posting to the main
     * thread and calling the listener directly.
     */
    final boolean useMainThread;
    final ImageLoadListener listener;
    final ImageManager.ImageContainer container;
    /**
     * Cache file path computed before the fetch began.
     */
    final String filePath;
    final ImageRequest request;

    DiskCacheSubscriber(
        ImageManager imageManager,
        boolean useMainThread,
        ImageLoadListener listener,
        ImageManager.ImageContainer container,
        String filePath, ImageRequest request
    ) {
        this.imageManager = imageManager;
        this.useMainThread = useMainThread;
        this.listener = listener;
        this.container = container;
        this.filePath = filePath;
        this.request = request;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Only the final result counts; partial results are ignored.
        if (!dataSource.isFinished()) {
            return;
        }
        if (useMainThread) {
            CommonUtils.runOnMainThread(new DiskSuccessRunnable(this));
        } else if (listener != null) {
            container.setFilePath(filePath);
            listener.onResponse(container);
        }
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        if (useMainThread) {
            CommonUtils.runOnMainThread(new DiskFailureRunnable(this));
        } else if (listener != null) {
            ImagePipelineFactory.getInstance()
                    .getImagePipeline()
                    .fetchHandleFailDecodedImage(request, null);
            listener.onError(container);
        }
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> datasource) {
        if (useMainThread) {
            CommonUtils.runOnMainThread(new DiskProgressRunnable(this, datasource));
        } else if (listener != null) {
            listener.onReceiving(container, datasource.getDataSize(), datasource.getProgressSize());
        }
    }

}

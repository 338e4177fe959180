/*
 * Receives the decode pipeline's callbacks for a loadImage request whose result was not ready at
 * once, and turns them into listener calls. When the result is finished, it first goes to
 * ImageManager.deliverResult, which fills the shared container and decides who owns the result
 * reference. Only after that is SuccessRunnable posted, so the listener always sees a filled
 * container. Failure and progress are posted to the main thread through FailureRunnable and
 * ProgressRunnable, which read this object's fields.
 */
package app.image.manager;

import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.datasource.BaseDataSubscriber;
import com.tencent.fresco.datasource.DataSource;
import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;
import com.tencent.fresco.imagepipeline.image.CloseableImage;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.model.pojo.ImageType;

import app.common.utils.CommonUtils;
import app.image.manager.decode.DecodeOption;

class DecodeSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    final ImageManager imageManager;
    final DecodeOption decodeOption;
    final String url;
    final Object tag;
    final String key;
    final String decodedKey;
    final ImageType imageType;
    final ILifeCycleCallbackEntry entry;
    final boolean needFilePath;
    /**
     * The same container loadImage returned to its caller; deliverResult fills it in place.
     */
    final ImageManager.ImageContainer container;
    final String customTag;
    final ImageLoadListener listener;
    final ImageRequest request;
    /**
     * Copied from showLoad; progress is forwarded only when it is true.
     */
    final boolean showProcess;


    public DecodeSubscriber(
            ImageManager imageManager, DecodeOption decodeOption,
            String url, Object tag, String key, String decodedKey,
            ImageType imageType, ILifeCycleCallbackEntry entry, boolean needFilePath,
            ImageManager.ImageContainer container, String customTag,
            ImageLoadListener listener, ImageRequest request, boolean showProcess
    ) {
        this.imageManager = imageManager;
        this.decodeOption = decodeOption;
        this.url = url;
        this.tag = tag;
        this.key = key;
        this.decodedKey = decodedKey;
        this.imageType = imageType;
        this.entry = entry;
        this.needFilePath = needFilePath;
        this.container = container;
        this.customTag = customTag;
        this.listener = listener;
        this.request = request;
        this.showProcess = showProcess;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Intermediate results are skipped, so the listener hears success only for the final
        // result.
        if (dataSource.isFinished()) {
            imageManager.deliverResult(
                    decodeOption, dataSource, url, tag, key, decodedKey, imageType,
                    entry, needFilePath, container, customTag
            );
            CommonUtils.runOnMainThread(new SuccessRunnable(this));
        }
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        // The pipeline's failure handling and the error callback both run only when a listener was
        // given.
        if (listener != null) {
            ImagePipelineFactory.getInstance()
                    .getImagePipeline()
                    .fetchHandleFailDecodedImage(request, null);
            CommonUtils.runOnMainThread(new FailureRunnable(this));
        }
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (listener != null && showProcess) {
            CommonUtils.runOnMainThread(new ProgressRunnable(this, dataSource));
        }
    }
}

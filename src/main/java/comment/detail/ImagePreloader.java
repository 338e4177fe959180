/*
 * Warms the image cache for an article. preloadImages takes every image URL from the
 * NewsContentBuilder and starts a high-priority load for each one not yet requested, keeping the
 * returned containers in imageRequests keyed by URL. close sets the volatile closed flag, which
 * the loading task checks before it starts and between URLs, and then queues a task that releases
 * the held containers. Both steps are wrapped in NamedTask objects given to
 * TaskDispatcher.cancelRequest.
 */
package comment.detail;

import app.flags.PriorityLevels;
import app.image.manager.ImageManager;
import app.startup.FrescoInitializer;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import answer.detail.webview.NewsContentBuilder;

import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ImagePreloader {

    public NewsContentBuilder dataSource;
    /**
     * Volatile so that the loading task sees a close() made from another thread; once it is true
     * the task stops before the first URL or between two URLs.
     */
    public volatile boolean closed = false;
    /**
     * Guarded by its own lock. A URL listed twice is loaded only once, so each container held here
     * is released.
     */
    public HashMap<String, ImageManager.ImageContainer> imageRequests = new HashMap<>();

    public ImagePreloader(NewsContentBuilder dataSource) {
        FrescoInitializer.initialize();
        this.dataSource = dataSource;
    }

    private void releaseImageSources() {
        if (imageRequests != null && imageRequests.size() > 0) {
            synchronized (imageRequests) {
                Collection<ImageManager.ImageContainer> sources = imageRequests.values();
                for (ImageManager.ImageContainer source : sources) {
                    if (source != null) {
                        source.release();
                    }
                }
            }
        }
    }

    public void preloadImages() {
        TaskDispatcher.cancelRequest(new NamedTask("preloadImg") {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                // Image mode 1 skips preloading entirely, and so does a null or empty URL list.
                if (dataSource.getImageMode() == 1) {
                    return;
                }
                List<String> urls = dataSource.getAllImageUrls();
                if (urls == null || urls.size() <= 0) {
                    return;
                }
                synchronized (imageRequests) {
                    for (String url : urls) {
                        if (closed) {
                            return;
                        }
                        if (imageRequests.containsKey(url)) {
                            continue;
                        }
                        // Each load uses the default image type and PriorityLevels.HIGH; the
                        // container is stored even when it is null, and releaseImageSources skips
                        // null entries.
                        ImageManager.ImageContainer source = ImageManager.getInstance().loadImage(url,
                                ImageRequest.ImageType.DEFAULT, null, null, false, null, false, PriorityLevels.HIGH);
                        imageRequests.put(url, source);
                    }
                }
            }
        });
    }

    public void close() {
        closed = true;
        TaskDispatcher.cancelRequest(new NamedTask("closeImageDataSources") {
            @Override
            public void run() {
                releaseImageSources();
            }
        });
    }

}

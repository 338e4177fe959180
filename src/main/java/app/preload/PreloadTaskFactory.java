package app.preload;

import com.tencent.news.model.pojo.Item;

/**
 * Creates a task for a feed item and takes it back through releaseTask.
 */
public interface PreloadTaskFactory {

    PreloadTask createTask(Item item);

    void releaseTask(PreloadTask mPreloadTask);

    /**
     * Starts preloading the item's video; the task is the one createTask makes.
     */
    default PreloadTask startPreload(Item item) {
        return createTask(item);
    }
}

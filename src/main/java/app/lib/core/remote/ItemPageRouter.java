package app.lib.core.remote;

import com.tencent.news.model.pojo.Item;

import app.article.meta.ActivityRouter;

/**
 * The page class that opens an item.
 */
public class ItemPageRouter {

    public static Class<?> getTargetClass(Item item) {
        return ActivityRouter.getItemActivityClass(item);
    }
}

/*
 * Base for factories that hand out pooled layer views. The constructor takes the pool for the
 * subclass's page type, and getLayer maps an integer type to a view type and takes a pooled view
 * of that type.
 */
package app.video.layer;

import android.content.Context;

import app.comment.viewpool.ViewPool;
import app.comment.viewpool.ViewPoolManager;
import app.comment.viewpool.ViewTypeProvider;

import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.video.layer.BaseLayer;

public abstract class BaseLayerFactory {

    /**
     * 每个 PageType 对应一个 ViewPool
     */
    public ViewPool manager;

    public BaseLayerFactory() {
        // getPageType is an abstract call made from the constructor, so it runs before subclass
        // fields are set and must not depend on them.
        manager = ViewPoolManager.getInstance().acquire(this.getPageType());
    }

    public abstract ViewType getViewType(int type);

    public abstract PageType getPageType();

    public BaseLayer getLayer(Context context, int type) {
        ViewTypeProvider view = manager.takeView(getViewType(type));
        // A pooled view that is not a BaseLayer, or no view at all, yields null.
        if (view instanceof BaseLayer) {
            return (BaseLayer) view;
        } else {
            return null;
        }
    }

    public void addLayer(ViewTypeProvider provider) {
        manager.addView(provider);
    }
}

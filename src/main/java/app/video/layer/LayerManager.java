/*
 * Process-wide registry of the title, panel and cover layer factories keyed by page type, reached
 * through getInstance. Each getter picks a factory by a fixed page type and passes on the integer
 * type.
 */
package app.video.layer;

import android.app.Activity;

import app.comment.viewpool.ViewTypeProvider;

import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.video.layer.BaseLayer;

import java.util.HashMap;
import java.util.Map;

public class LayerManager {

    /**
     * Filled only in the constructor; the getters below look up only the three keys put here.
     */
    public Map<PageType, BaseLayerFactory> factories = new HashMap<>();

    public LayerManager() {
        factories.put(PageType.VIDEO_TITLE, new TitleLayerFactory());
        factories.put(PageType.VIDEO_PANEL, new PanelLayerFactory());
        factories.put(PageType.VIDEO_COVER, new CoverLayerFactory());
    }

    public static LayerManager getInstance() {
        return Holder.INSTANCE;
    }


    public void bindLayer(ViewTypeProvider provider, PageType pageType) {

    }

    public BaseLayer getCoverLayer(Activity context, int type) {
        return factories.get(PageType.VIDEO_COVER).getLayer(context, type);
    }

    public BaseLayer getCoverLayerWithType(Activity context, PageType type, int playType) {
        return factories.get(PageType.VIDEO_COVER).getLayer(context, playType);
    }


    public BaseLayer getTitleLayer(Activity context, int type) {
        return factories.get(PageType.VIDEO_TITLE).getLayer(context, type);
    }


    public BaseLayer getTitleLayerFallback(Activity context, int type) {
        return factories.get(PageType.VIDEO_TITLE).getLayer(context, type);
    }

    /**
     * The nested holder defers building the manager, and with it all three factories and their
     * pools, until getInstance first touches this class.
     */
    public static class Holder {
        public static LayerManager INSTANCE = new LayerManager();
    }

}

/*
 * Supplies control-panel layers for integer play types. It reuses a pooled view for the mapped
 * view type when one exists and otherwise constructs a controller that also receives the raw play
 * type.
 */
package app.video.layer;

import android.content.Context;

import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.video.layer.BaseLayer;
import com.tencent.news.video.view.controllerview.DetailVideoUIController;
import com.tencent.news.video.view.controllerview.LiveVideoUIController;
import com.tencent.news.video.view.controllerview.NormalVideoUIController;
import com.tencent.news.video.view.controllerview.VerticalVideoUIController;

public class PanelLayerFactory extends BaseLayerFactory {

    @Override
    public BaseLayer getLayer(Context context, int type) {
        ViewType viewType = getViewType(type);
        // The base call maps the type again; both mappings agree because getViewType depends only
        // on the type.
        BaseLayer layer = super.getLayer(context, type);
        return layer != null ? layer : createPanelLayer(context, viewType, type);
    }

    private BaseLayer createPanelLayer(Context context, ViewType type, int playType) {
        // VIDEO_PANEL_NORMAL breaks out of the switch instead of returning, so it reaches the same
        // NormalVideoUIController as any view type not listed.
        switch (type) {
            case VIDEO_PANEL_LIVE:
                return new LiveVideoUIController(context, playType);
            case VIDEO_PANEL_NORMAL:
                break;
            case VIDEO_PANEL_VERTICAL:
                return new VerticalVideoUIController(context, playType);
            case VIDEO_PANEL_DETAIL:
                return new DetailVideoUIController(context, playType);
        }
        return new NormalVideoUIController(context, playType);
    }


    @Override
    public ViewType getViewType(int type) {
        // Example: 9 gives NORMAL, so a NormalVideoUIController; 1 or 2 give DETAIL; 3 or 31 give
        // VERTICAL; 4 to 7 and every other value give LIVE, so an unknown type such as 0 gets a
        // LiveVideoUIController.
        switch (type) {
            case 9:
                return ViewType.VIDEO_PANEL_NORMAL;
            case 1:
            case 2:
                return ViewType.VIDEO_PANEL_DETAIL;
            case 3:
            case 31:
                return ViewType.VIDEO_PANEL_VERTICAL;
            case 4:
            case 5:
            case 6:
            case 7:
                return ViewType.VIDEO_PANEL_LIVE;
            default:
                return ViewType.VIDEO_PANEL_LIVE;
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.VIDEO_PANEL;
    }
}

/*
 * Supplies title-bar layers for integer play types. It reuses a pooled view matching the mapped
 * view type when one exists and otherwise builds a new bar from the view type alone.
 */
package app.video.layer;

import android.content.Context;

import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.video.layer.BaseLayer;
import com.tencent.news.video.view.titlebarview.EventTimelineVideoTitleBar;
import com.tencent.news.video.view.titlebarview.NormalVideoTitleBar;
import com.tencent.news.video.view.titlebarview.VerticalVideoTitleBar;

public class TitleLayerFactory extends BaseLayerFactory {

    @Override
    public BaseLayer getLayer(Context context, int type) {
        ViewType viewType = getViewType(type);
        BaseLayer layer = super.getLayer(context, type);
        return layer != null ? layer : createTitleLayer(context, viewType);
    }

    private BaseLayer createTitleLayer(Context context, ViewType type) {
        // VIDEO_TITLE_LIVE has no bar of its own: it breaks out and, like any unlisted view type,
        // gets a NormalVideoTitleBar.
        switch (type) {
            case VIDEO_TITLE_LIVE:
                break;
            case VIDEO_TITLE_NORMAL:
                return new NormalVideoTitleBar(context);
            case VIDEO_TITLE_VERTICAL:
                return new VerticalVideoTitleBar(context);
            case VIDEO_TITLE_EVENT:
                return new EventTimelineVideoTitleBar(context);
        }
        return new NormalVideoTitleBar(context);
    }


    @Override
    public ViewType getViewType(int type) {
        // Example: 9 gives EVENT, so an EventTimelineVideoTitleBar; 1 or 2 give NORMAL; 3 or 31
        // give VERTICAL; 4 to 7 and any other value, such as 0, give LIVE, which createTitleLayer
        // turns into a normal bar.
        switch (type) {
            case 9:
                return ViewType.VIDEO_TITLE_EVENT;
            case 1:
            case 2:
                return ViewType.VIDEO_TITLE_NORMAL;
            case 3:
            case 31:
                return ViewType.VIDEO_TITLE_VERTICAL;
            case 4:
            case 5:
            case 6:
            case 7:
                return ViewType.VIDEO_TITLE_LIVE;
            default:
                return ViewType.VIDEO_TITLE_LIVE;
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.VIDEO_TITLE;
    }
}

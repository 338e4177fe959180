/*
 * Builds cover layers for integer playback types, always creating a new view instead of taking one
 * from the pool as the base getLayer does.
 */
package app.video.layer;

import android.content.Context;

import com.tencent.news.welmemex.shortvideo.VerticalVideoCover;
import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.ui.view.ListCoverView;
import com.tencent.news.video.layer.BaseLayer;

public class CoverLayerFactory extends BaseLayerFactory {

    @Override
    public BaseLayer getLayer(Context context, int type) {
        ViewType viewType = getViewType(type);
        return createCoverLayer(context, viewType);
    }

    private BaseLayer createCoverLayer(Context context, ViewType viewType) {
        // VIDEO_COVER_LIVE, returned for types 4 to 7, has no case here, so it falls to default
        // and gets a ListCoverView like a normal cover.
        switch (viewType) {
            case VIDEO_COVER_NORMAL:
                return new ListCoverView(context);
            case VIDEO_COVER_VERTICAL:
                return new VerticalVideoCover(context);
            default:
                return new ListCoverView(context);
        }
    }

    @Override
    public ViewType getViewType(int type) {
        // Example: type 31 maps to VIDEO_COVER_VERTICAL and so to a VerticalVideoCover, while type
        // 9 or any other unlisted value maps to VIDEO_COVER_NORMAL.
        switch (type) {
            case 1:
            case 2:
                return ViewType.VIDEO_COVER_NORMAL;
            case 3:
            case 31:
                return ViewType.VIDEO_COVER_VERTICAL;
            case 4:
            case 5:
            case 6:
            case 7:
                return ViewType.VIDEO_COVER_LIVE;
            default:
                return ViewType.VIDEO_COVER_NORMAL;
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.VIDEO_COVER;
    }
}

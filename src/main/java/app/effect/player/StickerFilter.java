/*
 * Sticker filter that takes its output width and index array straight from the shared filter
 * context, whatever DrawInfo is passed.
 */
package app.effect.player;

import com.tencent.filter.BaseFilter;

public class StickerFilter extends BaseStickerFilter {

    public StickerFilter(FilterContext filterContext, BaseFilter filter) {
        super(filterContext, filter);
    }

    @Override
    public int getOutputWidth(DrawInfo drawInfo) {
        return filterContext.getWidth();
    }

    @Override
    public int[] getOutputIndices(DrawInfo drawInfo) {
        return filterContext.getIndices();
    }
}

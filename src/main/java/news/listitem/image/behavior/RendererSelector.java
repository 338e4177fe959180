/*
 * Picks renderers for one item from the listTitle and listImage codes in its behaviour config,
 * creating a new renderer on every call. A null item, a null config or an unmatched code gives
 * null, so the caller's default stays in place.
 */
package news.listitem.image.behavior;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.Nullable;

public class RendererSelector implements RendererProvider<Item> {
    public Item item;

    public RendererSelector(Item item) {
        this.item = item;
    }

    @Override
    @Nullable
    public TextRenderer<Item> getTitleRenderer() {
        if (null == item || item.getBehaviorConfig() == null) {
            return null;
        }
        // TITLE_WIDTH_AWARE, for example, yields a WidthAwareTitleRenderer; any code outside the
        // three title constants returns null.
        switch (item.getBehaviorConfig().listTitle) {
            case RenderTypes.TITLE_PLAIN:return new TitleTextRenderer();
            case RenderTypes.TITLE_WIDTH_AWARE:return new WidthAwareTitleRenderer();
            case RenderTypes.TITLE_HASHTAG:return new HashtagTitleRenderer();
        }
        return null;
    }

    @Override
    @Nullable
    public ImageRenderer<Item> getImageRenderer() {
        if (null == item || item.getBehaviorConfig() == null) {
            return null;
        }
        // IMAGE_SMALL_FLAGGED and IMAGE_CENTER map to CoverImageBehavior and
        // VerticalVideoCoverBehavior; IMAGE_LEGACY_SMALL has no case and returns null.
        switch (item.getBehaviorConfig().listImage) {
            case RenderTypes.IMAGE_SMALL:return new SmallImageRenderer();
            case RenderTypes.IMAGE_SMALL_FLAGGED:return new CoverImageBehavior();
            case RenderTypes.IMAGE_DEFAULT:return new DefaultImageRenderer();
            case RenderTypes.IMAGE_ROUNDED:return new RoundedImageRenderer();
            case RenderTypes.IMAGE_CENTER:return new VerticalVideoCoverBehavior();
            case RenderTypes.IMAGE_BIG_GIF:return new BigGifImageRenderer();
        }
        return null;
    }
}

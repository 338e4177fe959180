/*
 * Resolves a renderer by asking the provider first and falling back to the caller's default when
 * it returns null.
 */
package news.listitem.image.behavior;

public class RendererUtils {
    public static <T> TextRenderer<T> selectTitleRenderer(String channelId, RendererProvider<T> provider, TextRenderer<T> defaultTitleRenderer) {
        // The provider must not be null; a null default is returned as is when the provider has
        // nothing.
        TextRenderer<T> titleRenderer = provider.getTitleRenderer();
        if (titleRenderer != null) {
            return titleRenderer;
        }
        return defaultTitleRenderer;
    }

    public static <T> ImageRenderer<T> selectImageRenderer(String channelId, RendererProvider<T> provider, ImageRenderer<T> defaultImageRenderer) {
        ImageRenderer<T> imageRenderer = provider.getImageRenderer();
        if (imageRenderer != null) {
            return imageRenderer;
        }
        return defaultImageRenderer;
    }

}

/*
 * Supplies optional per-item title and image renderers for callers such as RendererUtils.
 */
package news.listitem.image.behavior;

import androidx.annotation.Nullable;

/**
 * 提供标题和图片的渲染器, 返回null时由调用方使用默认渲染器
 * @param <T> 需要渲染的数据类型
 **/
public interface RendererProvider<T> {

    @Nullable
    TextRenderer<T> getTitleRenderer();

    @Nullable
    ImageRenderer<T> getImageRenderer();
}

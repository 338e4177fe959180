/*
 * Contract for binding an item's image into an AsyncImageView for a channel and for starting and
 * stopping its animation within a RecyclerView; bindSingleImage defaults to bindImage.
 */
package news.listitem.image.behavior;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.job.image.AsyncImageView;

public interface ImageRenderer<T> extends BaseRenderer{
    void stopAnimation(RecyclerView parent, String channel, AsyncImageView imageView);

    void bindImage(AsyncImageView imageView, T item, String channel);

    void startAnimation(RecyclerView parent, String channel, AsyncImageView imageView);

    /**
     * Binds the single image of a list item, as bindImage does.
     */
    default void bindSingleImage(AsyncImageView imageView, T item, String channel) {
        bindImage(imageView, item, channel);
    }
}

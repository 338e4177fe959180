/*
 * Gives image renderers shared start and stop handling for animated images: each reads the
 * Animatable from the view's controller and starts or stops it, leaving bindImage to subclasses.
 */
package news.listitem.image.behavior;

import android.graphics.drawable.Animatable;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;

public abstract class AnimatableImageRenderer implements ImageRenderer<Item> {
    @Override
    public void stopAnimation(RecyclerView parent, String channelId, AsyncImageView imageView) {
        // A null view or one without a controller does nothing, and a still image yields no
        // Animatable either.
        if (imageView == null || imageView.getController() == null) {
            return;
        }
        Animatable animatable = imageView.getController().getAnimatable();
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void startAnimation(RecyclerView parent, String channelId, AsyncImageView imageView) {
        if (imageView == null || imageView.getController() == null) {
            return;
        }

        Animatable animatable = imageView.getController().getAnimatable();
        if (animatable != null) {
            animatable.start();
        }
    }
}

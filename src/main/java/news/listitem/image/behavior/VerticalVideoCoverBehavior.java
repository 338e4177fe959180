/*
 * Binds a vertical-video cover like CoverImageBehavior, but uses the small GIF URL, a fixed
 * background resource, and a drawable resource as the default image. That drawable is passed on
 * both the GIF and static paths, and center-crop is set after either load.
 */
package news.listitem.image.behavior;

import android.widget.ImageView;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.module.ModuleHolder;
import app.netutil.StringUtils;

public class VerticalVideoCoverBehavior extends AnimatableImageRenderer {

    @Override
    public void bindImage(AsyncImageView imageView, Item item, String channelKey) {
        if (imageView != null) {
            final String coverUrl = ListItemHelper.getListImageUrl(item);
            final String gifUrl = item.getSmallGifUrl();
            boolean gifLoadableInWifi = StringUtils.isEmpty(gifUrl) ? false : ModuleHolder.getInstance().isGifPlayable(item, channelKey);
            imageView.setBackgroundResource(R.color.vertical_video_cover_background);
            imageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (gifLoadableInWifi) {
                // Marks the shared Item with cover type 1 only when the GIF path is taken.
                item.setCoverType(1);
                imageView.setGifUrl(coverUrl, gifUrl, true, R.drawable.vertical_video_default_logo);
            } else {
                imageView.setUrl(coverUrl, ImageType.SMALL_IMAGE, R.drawable.vertical_video_default_logo);
            }
            imageView.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
    }
}

/*
 * Binds a large cover image that becomes an auto-playing GIF when the item has a big GIF URL and
 * the channel allows auto-play. It follows DefaultImageRenderer but passes one extra true flag to
 * each image call, and it still goes through that class's getImageUrl and placeholder hooks, so
 * their overrides apply.
 */
package news.listitem.image.behavior;

import android.widget.ImageView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;

import app.list.item.ItemFaceDimens;
import app.channel.module.ModuleHolder;
import app.netutil.StringUtils;

public class BigGifImageRenderer extends DefaultImageRenderer {
    @Override
    public void bindImage(AsyncImageView imageView, Item item, String channelId) {
        if (null == imageView || null == item) {
            return;
        }
        String url = getImageUrl(item);
        String gifUrl = item.getBigGifUrl();
        imageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_CROP);
        boolean useGif = !StringUtils.isEmpty(gifUrl) && ModuleHolder.getInstance().canAutoPlay(item, channelId);
        if (useGif) {
            item.setCoverType(1);
            imageView.setGifUrl(url, gifUrl, true, true, createPlaceholderBitmap());
        } else {
            imageView.setUrl(url, true, ImageType.LARGE_IMAGE, createPlaceholderBitmap(), ItemFaceDimens.getFaceDimen(item));
        }
    }
}

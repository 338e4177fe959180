/*
 * Binds a small list image scaled with CENTER rather than CENTER_CROP, switching to the item's
 * small GIF when its URL is non-empty and ModuleHolder allows auto-play for the item in this
 * channel.
 */
package news.listitem.image.behavior;

import android.widget.ImageView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.ItemFaceDimens;
import app.channel.module.ModuleHolder;
import app.netutil.StringUtils;

public class CenterImageRenderer extends AnimatableImageRenderer {

    @Override
    public void bindImage(AsyncImageView smallImage, Item item, String channelId) {
        if (null == smallImage || null == item) {
            return;
        }
        String url = ListItemHelper.getListImageUrl(item);
        String gifUrl = item.getSmallGifUrl();

        smallImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER);
        boolean isGif = !StringUtils.isEmpty(gifUrl) && ModuleHolder.getInstance().canAutoPlay(item, channelId);

        // Choosing the GIF records cover type 1 on the item itself, so the item keeps that choice
        // after binding; both branches use the shared ListItemHelper image bitmap as placeholder.
        if (isGif){
            item.setCoverType(1);
            smallImage.setGifUrl(url, gifUrl, true, ListItemHelper.getInstance().getImageBitmap());
        } else {
            smallImage.setUrl(url, ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap(), ItemFaceDimens.getFaceDimen(item));

        }
    }
}

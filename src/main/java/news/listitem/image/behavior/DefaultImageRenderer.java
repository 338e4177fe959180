/*
 * Binds a large, center-cropped list cover image, or its big GIF when the item has one and
 * auto-play is allowed for the channel. getImageUrl and createPlaceholderBitmap are hooks that
 * bindImage always calls, so subclasses override them to change the source URL or the placeholder.
 */
package news.listitem.image.behavior;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.ItemFaceDimens;
import app.channel.module.ModuleHolder;
import app.util.MobileUtil;
import app.netutil.StringUtils;

public class DefaultImageRenderer extends AnimatableImageRenderer{
    @Override
    public void bindImage(AsyncImageView imageView, Item item, String channelId) {
        if (null == imageView || null == item) {
            return;
        }
        String url = getImageUrl(item);
        String gifUrl = item.getBigGifUrl();

        imageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_CROP);
        boolean isGif = !StringUtils.isEmpty(gifUrl) && ModuleHolder.getInstance().canAutoPlay(item, channelId);
        // The GIF path also records cover type 1 on the item.
        if (isGif){
            item.setCoverType(1);
            imageView.setGifUrl(url, gifUrl, true, createPlaceholderBitmap());
        } else {
            imageView.setUrl(url, ImageType.LARGE_IMAGE, createPlaceholderBitmap(), ItemFaceDimens.getFaceDimen(item));
        }
    }

    public String getImageUrl(Item item){
        return ListItemHelper.getListImageUrl(item);
    }

    /**
     * 默认大图的正方形占位图, 边长为去掉边距后可用宽度的2/3
     */
    public Bitmap createPlaceholderBitmap(){
        // Screen width minus two D15 and two D2p5 sizes is divided by 3 in float, doubled and
        // truncated: a 1080 px screen with 45 and 8 px gives (1080 - 90 - 16) / 3 × 2 ≈ 649.3, so
        // a 649 px square, built anew on each call.
        int standardW = (int) ((MobileUtil.getScreenWidth() - MobileUtil.getDimensionPixelSize2(R.dimen.D15) * 2
          -  MobileUtil.getDimensionPixelSize2(R.dimen.D2p5) * 2) / 3f * 2);
        return ListItemHelper.createDefaultLogoBitmap(false, standardW, standardW);
    }
}

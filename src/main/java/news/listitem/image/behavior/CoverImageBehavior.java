/*
 * Binds a list item's cover into an AsyncImageView: an animated GIF when one is playable, a static
 * small image otherwise. bindImage picks the background color and the local default bitmap from
 * the theme. It then uses shouldUseSmallImage and the GIF check to decide whether that bitmap goes
 * to the load call, and finally sets center-crop for the loaded image. A null view is ignored.
 */
package news.listitem.image.behavior;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.module.ModuleHolder;
import app.common.utils.CommonUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import image.cache.DefaultBitmaps;

public class CoverImageBehavior extends AnimatableImageRenderer {

    @Override
    public void bindImage(AsyncImageView imageView, Item item, String channelKey) {
        if (imageView != null) {
            final String url = ListItemHelper.getListImageUrl(item);
            final String gifUrl = item.getBigGifUrl();
            // Without a big GIF URL the module is never asked and the GIF path stays off;
            // otherwise ModuleHolder decides per item and channel.
            boolean gifLoadableInWifi = StringUtils.isEmpty(gifUrl) ? false : ModuleHolder.getInstance().isGifPlayable(item, channelKey);
            // One flag drives both the background color and the default bitmap, so the two always
            // come from the same theme branch.
            boolean light = ThemeManager.getInstance().usesAlternateTheme();
            int colorRes = light ? R.color.default_logo_bg_color : R.color.video_logo_bg_color;
            int backgroundColor = ViewUtils.getColor(colorRes);
            final Bitmap defaultBmp;
            if (light) {
                defaultBmp = DefaultBitmaps.getBigLogo();
            } else {
                defaultBmp = DefaultBitmaps.getBigLogoB();
            }
            imageView.setBackgroundColor(backgroundColor);
            imageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Bitmap bitmapUseLocal = null;
            // The default bitmap is passed on only on the GIF path or when shouldUseSmallImage
            // allows it; otherwise setUrl receives null.
            if (shouldUseSmallImage(item) || gifLoadableInWifi) {
                bitmapUseLocal = defaultBmp;
            }
            if (gifLoadableInWifi) {
                // Writes cover type 1 onto the Item itself; the static path leaves the item's
                // cover type unchanged.
                item.setCoverType(1);
                imageView.setGifUrl(url, gifUrl, true, bitmapUseLocal);
            } else {
                imageView.setUrl(url, ImageType.SMALL_IMAGE, bitmapUseLocal);
            }
            imageView.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
    }


    /**
     * Starts at true, which covers an empty jump type, "208" and any unlisted value. Only "207",
     * "102", "101" and "4" return the sp_video_detail_white flag from sp_config, which defaults to
     * false. For example, "101" with the flag unset gives false.
     */
    private boolean shouldUseSmallImage(Item item) {
        boolean userSmallImage = true;
        String strLeftJump = item != null ? StringUtils.nullToEmpty(item.videoPageJumpType) : "";
        if (StringUtils.isEqual(strLeftJump, "208")
                || StringUtils.isEmpty(strLeftJump)) {
            // 使用小图，所以返回true
            userSmallImage = true;
        } else if (StringUtils.isEqual(strLeftJump, "207")
                || StringUtils.isEqual(strLeftJump, "102")
                || StringUtils.isEqual(strLeftJump, "101")
                || StringUtils.isEqual(strLeftJump, "4"))
        {
            boolean isGray = CommonUtils2.getApplication().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getBoolean("sp_video_detail_white", false);
            userSmallImage = isGray;
        }
        return userSmallImage;
    }

}

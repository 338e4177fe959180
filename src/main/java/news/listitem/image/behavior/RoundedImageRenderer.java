/*
 * Binds a default-style cover image with its top corners rounded and a half-image placeholder,
 * leaving URL and GIF choice to DefaultImageRenderer.
 */
package news.listitem.image.behavior;

import android.graphics.Bitmap;

import com.tencent.fresco.drawee.generic.GenericDraweeHierarchy;
import com.tencent.fresco.drawee.generic.GenericDraweeHierarchyBuilder;
import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.util.MobileUtil;

public class RoundedImageRenderer extends DefaultImageRenderer{
    @Override
    public void bindImage(AsyncImageView imageView, Item item, String channelId) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // An existing hierarchy is reused; otherwise one is built from the view's resources, and
        // either way it is set back on the view.
        if (hierarchy == null){
            hierarchy = new GenericDraweeHierarchyBuilder(imageView.getContext().getResources()).build();
        }

        RoundingParams roundingParams = new RoundingParams();
        // Radii go top-left, top-right, bottom-right, bottom-left, so only the top two corners are
        // rounded.
        roundingParams.setCornersRadii(MobileUtil.getDimensionPixelSize2(R.dimen.D2), MobileUtil.getDimensionPixelSize2(R.dimen.D2), 0, 0);
        hierarchy.setRoundingParams(roundingParams);
        imageView.setHierarchy(hierarchy);
        super.bindImage(imageView, item, channelId);
    }


    @Override
    public Bitmap createPlaceholderBitmap() {
        // super.bindImage calls this override, so both image and GIF paths use the half-image
        // placeholder.
        return ListItemHelper.createHalfImageBitmap();
    }
}

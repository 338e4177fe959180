/*
 * Binds a single rounded image for a TagCouponCell: the constructor finds the image view, and
 * onBindData loads the item's list image URL at small size with the default small logo as
 * placeholder. Theming has no effect.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class SingleImageViewHolder extends BaseViewHolder<TagCouponCell> {
    public RoundedAsyncImageView singleImageView;

    public SingleImageViewHolder(View itemView) {
        super(itemView);
        singleImageView = (RoundedAsyncImageView) itemView.findViewById(R.id.single_image);
    }

    @Override
    public void onBindData(final TagCouponCell data) {
        final Item item = data.getItem();
        // With no item the method returns, so a reused holder keeps showing the image from its
        // previous bind.
        if (item == null) {
            return;
        }
        String listImageUrl = ListItemHelper.getListImageUrl(item);
        singleImageView.setUrl(listImageUrl, ImageType.SMALL_IMAGE, R.drawable.default_small_logo);
    }

    @Override
    public void onApplyTheme(Context context, TagCouponCell data, ThemeManager themeManager) {

    }
}

/*
 * Binds a TagDrawCell's item as a product card: a main image, an optional label icon, product
 * name, price and activity time. onBindData does nothing when the cell or its item is null.
 * onApplyTheme sets text size and colors through the ThemeManager instance cached in the
 * constructor, not the one passed in. The placeholder size for the main image is read once from
 * dimension resources.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.holder.ItemViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class ProductCellHolder extends ItemViewHolder<TagDrawCell> {
    public Context context;
    public RoundedAsyncImageView singleImage;
    public RoundedAsyncImageView leftImage;
    public TextView productName;
    public TextView productPrice;
    public TextView activityTime;
    public int imageWidth;
    public int imageHeight;
    public ThemeManager themeHelper;

    public ProductCellHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        singleImage = itemView.findViewById(R.id.single_image);
        leftImage = itemView.findViewById(R.id.left_image);
        productName = itemView.findViewById(R.id.product_name);
        productPrice = itemView.findViewById(R.id.product_price);
        activityTime = itemView.findViewById(R.id.activity_time);
        // Pixel sizes for the default logo bitmap that goes with the main image.
        imageWidth = context.getResources().getDimensionPixelSize(R.dimen.rectangle_cell_image_width);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.rectangle_cell_image_height);
        themeHelper = ThemeManager.getInstance();

    }

    @Override
    public void onBindData(TagDrawCell data) {
        if (data != null && data.getItem() != null) {
            Item item = data.getItem();
            String imgUrl = ListItemHelper.getListImageUrl(item);
            // The placeholder bitmap is built anew on each bind from the cached width and height.
            singleImage.setUrl(imgUrl, ImageType.SMALL_IMAGE, ListItemHelper.createDefaultLogoBitmap(false, imageWidth, imageHeight));
            String leftImageUrl = item.getLabelIcon();
            // The label icon is GONE when its URL is empty, but the URL is passed to setUrl either
            // way, with a default small logo as placeholder.
            ViewUtils.setVisibleOrGone(leftImage, !StringUtils.isEmpty((CharSequence) leftImageUrl));
            leftImage.setUrl(leftImageUrl, ImageType.SMALL_IMAGE, R.drawable.default_small_logo);

            // getProduct() is read for name, price and time, so a bound item must carry a product.
            ViewUtils.setText(productName, (CharSequence) item.getProduct().getProductName());
            // Example: a price of "19.9" shows as "¥19.9".
            ViewUtils.setText(productPrice, (CharSequence) ("¥" + item.getProduct().getPrice()));

            String startPrice = item.getProduct().getActivityTime();
            // The time row is GONE when the value is empty; its text is still set either way.
            ViewUtils.setVisibleOrGone(activityTime, !StringUtils.isEmpty((CharSequence) startPrice));
            ViewUtils.setText(activityTime, (CharSequence) ("活动时间:" + startPrice));

        }
    }

    @Override
    public void onApplyTheme(Context context, TagDrawCell data, ThemeManager mgr) {
        // Text size comes from the S12 dimension; the view background and the name and time colors
        // use resources from another package's R than the price color.
        CustomTextView.refreshTextSize(context,productName,com.tencent.R.dimen.S12);
        themeHelper.setViewBackgroundColor(getContext(), itemView, com.tencent.R.color.color_f7f7f7);
        themeHelper.setTextColor(getContext(), productName, com.tencent.R.color.color_333333);
        themeHelper.setTextColor(getContext(), productPrice, R.color.color_111111);
        themeHelper.setTextColor(getContext(), activityTime, com.tencent.R.color.color_333333);
    }
}

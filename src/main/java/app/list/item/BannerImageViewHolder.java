/*
 * Holds one banner cell's image and title views. The placeholder size is computed once in the
 * constructor, so each bindItem can load the item's list image URL with a default logo bitmap of
 * that size and then set the title.
 */
package app.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.util.MobileUtil;
import app.util.ViewUtils;

/**
 * 展示 banner 图片和标题的 ViewHolder
 */

public class BannerImageViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public RoundedAsyncImageView bannerImage;
    public TextView titleText;

    public int imageWidth = 0;
    public int imageHeight = 0;
    public int imageMargin;

    public BannerImageViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        bannerImage = (RoundedAsyncImageView) itemView.findViewById(R.id.banner_image);
        titleText = (TextView) itemView.findViewById(R.id.title_text);

        imageMargin = MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D15);
        // The image spans the screen minus the margin on both sides, e.g. a 1080 px screen with a
        // 45 px margin gives 990 px.
        imageWidth = MobileUtil.getScreenWidth() - imageMargin * 2;
        imageHeight = context.getResources().getDimensionPixelSize(com.tencent.R.dimen.D210);
    }

    public void bindItem(Item item) {
        if (item == null) {
            // A null item leaves the previous binding's image and title on screen.
            return;
        }

        String imageUrl = ListItemHelper.getListImageUrl(item);
        bannerImage.setUrl(imageUrl, ImageType.LARGE_IMAGE, ListItemHelper.createDefaultLogoBitmap(false, imageWidth, imageHeight));
        ViewUtils.setText(titleText, item.getTitle());
    }
}

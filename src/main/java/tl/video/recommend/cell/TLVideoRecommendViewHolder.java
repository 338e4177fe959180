/*
 * Holds the cover image, title, bottom info layer and mask of one recommend cell, each looked up
 * once by id in the constructor. onBindData fills the cover, title, play count and duration from
 * the wrapped Item. onApplyTheme sets the title colour and the mask background through the theme
 * manager, so both methods run on each bind, as the adapter does.
 */
package tl.video.recommend.cell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.TLVideoRecommemdBottomLayer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.cell.BaseViewHolder;
import app.list.item.VideoDurationHelper;
import app.util.ThemeManager;

public class TLVideoRecommendViewHolder extends BaseViewHolder<TLVideoRecommendCellItem> {

    public AsyncImageView coverImage;
    public TextView titleView;
    public TLVideoRecommemdBottomLayer bottomLayer;
    public View bottomMask;

    public TLVideoRecommendViewHolder(View itemView) {
        super(itemView);
        this.coverImage = (AsyncImageView) this.$(com.tencent.news.R.id.image);
        this.titleView = (TextView) this.$(com.tencent.R.id.title);
        this.bottomLayer = (TLVideoRecommemdBottomLayer) this.$(com.tencent.news.R.id.bottom_layer);
        this.bottomMask = this.$(com.tencent.news.R.id.bottom_mask);
    }

    @Override
    public void onBindData(TLVideoRecommendCellItem tlVideoRecommendCellItem) {
        // A null cell or null Item returns early and leaves the views showing whatever the
        // recycled holder last displayed.
        if (tlVideoRecommendCellItem == null) {
            return;
        }
        Item item = tlVideoRecommendCellItem.getItem();

        if (item == null) {
            return;
        }

        ListItemHelper.loadListImage(this.coverImage, item, ListItemHelper.PicSize.BIG);

        this.titleView.setText(item.getTitle());

        String duration = item.getVideoChannel().getVideo().getDuration();
        // The play count is turned into a string before it goes to the bottom layer together with
        // the duration.
        bottomLayer.setData(String.valueOf(VideoDurationHelper.getPlayCount(item)), duration);
    }

    @Override
    public void onApplyTheme(Context context, TLVideoRecommendCellItem data, ThemeManager themeManager) {
        themeManager.setTextColor(context, titleView, com.tencent.R.color.text_color_222222);
        themeManager.setViewBackgroundResource(context, bottomMask, R.drawable.tl_video_recommend_cell_bottom_mask);
    }
}

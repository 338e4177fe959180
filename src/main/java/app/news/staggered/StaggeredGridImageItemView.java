/*
 * Displays an image card in the staggered grid with a title, an optional play icon and a bottom
 * info view. initViews adds the bottom view and play icon to the base views. bindItem picks the
 * image aspect ratio from flags on the bound item, then hands the item, channel and position to
 * the bottom view. Images go through a SmallImageFlaggedRenderer and titles through a
 * ContentTitleRenderer sized from S13.
 */
package app.news.staggered;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.R;
import com.tencent.news.ishow.view.StaggeredGridBottomView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;

import androidx.annotation.NonNull;

import news.listitem.image.behavior.ContentTitleRenderer;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.SmallImageFlaggedRenderer;
import news.listitem.image.behavior.TextRenderer;
import app.news.list.item.NewsSimpleImage2Item;

public class StaggeredGridImageItemView extends NewsSimpleImage2Item {
    public StaggeredGridBottomView bottomView;
    public ImageView playIcon;

    public StaggeredGridImageItemView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        bottomView = (StaggeredGridBottomView) rootLayout.findViewById(com.tencent.news.R.id.staggered_grid_bottom_view);
        playIcon = (ImageView) rootLayout.findViewById(com.tencent.news.R.id.play_iv);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f5f6f7));
    }

    @Override
    public void bindItem(Item item, final String channel, final int position) {
        super.bindItem(item, channel, position);

        // currentItem is set by the base bindItem. When it is null, the card keeps its previous
        // ratio, play icon and bottom data.
        if (null == currentItem) return;

        // The 4v3 flag is checked first, so it wins when both flags are set. The ratios passed are
        // 0.75 and 0.5625, or 1 when neither flag holds.
        if (currentItem.isShowStaggeredGridImage4v3()) {
            singleImage.setAspectRatio(3 / 4f);
        } else if (currentItem.isShowStaggeredGridImage16v9()) {
            singleImage.setAspectRatio(9 / 16f);
        } else {
            singleImage.setAspectRatio(1f);
        }

        playIcon.setVisibility(currentItem.isIShowVideo() ? View.VISIBLE : View.GONE);

        CustomTextView.refreshTextSize(context, titleView, R.dimen.S13);
        // Receives the raw item parameter rather than currentItem.
        bottomView.setItemData(item, channel, position);
    }

    @Override
    @NonNull
    public TextRenderer<Item> createDataSource() {
        return new ContentTitleRenderer(context.getResources().getDimensionPixelSize(R.dimen.S13));
    }

    @Override
    @NonNull
    public ImageRenderer<Item> createPresenter() {
        return new SmallImageFlaggedRenderer();
    }
    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_staggered_grid_image;
    }
}

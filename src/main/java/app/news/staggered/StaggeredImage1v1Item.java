/*
 * Card for a staggered feed that shows a 1:1 image, built on the simple-image list item. initViews
 * adds a bottom bar, an article label and a top frame to the base layout, and bindItem fills them
 * from the bound item. Write-back events keep the bottom bar's like text, and the item's collect
 * count and collect flag, in step with the event. The title always uses one colour and the image
 * has square corners.
 */
package app.news.staggered;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.R;
import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.ishow.view.StaggeredGridBottomView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import app.news.list.item.NewsSimpleImage2Item;
import news.listitem.image.behavior.CenterImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.TextRenderer;
import news.listitem.image.behavior.ContentTitleRenderer;
import app.util.ViewUtils;

/**
 * 瀑布流1:1
 */
public class StaggeredImage1v1Item extends NewsSimpleImage2Item {
    /**
     * Title spacing in pixels from S12. It is resolved in the constructor and handed to the title
     * renderer by createDataSource.
     */
    public int spacing = 0;
    public StaggeredGridBottomView bottomView;
    public FrameLayout topLayout;
    public ImageView labelView;

    public StaggeredImage1v1Item(Context context) {
        super(context);
        spacing = this.context.getResources().getDimensionPixelSize(R.dimen.S12);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // A like write-back for this item only refreshes the bottom bar's like text, and the
        // bottom bar may be absent.
        if (ListItemHelper.isLikeWriteBack(event, currentItem)) {
            if (bottomView != null) {
                bottomView.setLikeBtnText(false);
            }
        }
        // A collect write-back is copied into the bound item. The count is stored as given and the
        // boolean as 1 or 0, so true becomes setCollect(1).
        if (ListItemHelper.isCollectWriteBack(event, currentItem) && currentItem != null) {
            currentItem.setCollectCount(event.getCount());
            currentItem.setCollect(event.getBooleanValue() ? 1 : 0);
        }
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // The base bind can leave currentItem null; in that case the extra views keep whatever
        // they showed before.
        if (currentItem == null) {
            return;
        }

        ViewUtils.setVisibleOrGone(labelView, ListItemHelper.shouldShowArticleLabel(currentItem));
        CustomTextView.refreshTextSize(context, titleView, R.dimen.S12);
        bottomView.setItemData(item, channel, position);
        // The top frame is shown only for items whose isOpType() is true and is gone for all
        // others.
        ViewUtils.setVisibleOrGone(topLayout, currentItem.isOpType());
    }

    @Override
    public void updateTitleColor(Item item) {
        // Ignores the item: titles always get colour t_1, the same as updateTitleTheme, so a theme
        // change keeps that colour.
        themeManager.applyTextColor(context, titleView, R.color.t_1);
    }

    @Override
    public void updateTitleTheme() {
        themeManager.applyTextColor(context, titleView, R.color.t_1);
    }

    @Override
    public void initViews() {
        // All three views are looked up in rootLayout of the layout chosen by getLayoutId.
        // Subclass layouts need the same ids for these fields to be found.
        super.initViews();
        bottomView = (StaggeredGridBottomView) rootLayout.findViewById(com.tencent.news.R.id.staggered_grid_bottom_view);
        labelView = (ImageView) rootLayout.findViewById(com.tencent.news.R.id.article_label_iv);
        topLayout = (FrameLayout) rootLayout.findViewById(com.tencent.news.R.id.hobby_top_layout);
    }

    @Override
    @NonNull
    public TextRenderer<Item> createDataSource() {
        return new ContentTitleRenderer(spacing);
    }

    @Override
    @NonNull
    public ImageRenderer<Item> createPresenter() {
        return new CenterImageRenderer();
    }

    @Override
    public void applyRoundedCorners() {
        // A radius of 0 gives the image square corners.
        singleImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(0));
    }

    @Override
    public int getLayoutId() {
        // Subclasses override only this method to swap in another aspect-ratio layout while
        // keeping all of the binding.
        return com.tencent.news.R.layout.news_list_staggered_image_1v1;
    }
}

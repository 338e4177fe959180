/*
 * Shows an answer in the news list with a single image next to its text, building on the text-only
 * answer item. The constructor runs initViews() to find the image view. bindItem() does the
 * parent's text binding and then loads or hides the image for the same item. canShow() admits only
 * the items that isAnswerImage() accepts.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.ItemFaceDimens;
import app.prefs.NewsReadSp;
import app.util.ViewUtils;

/**
 * List item for an answer, shown with a single image.
 */
public class AnswerImageItemView extends AnswerTextItemView {
    public AsyncImageView singleImage;

    public AnswerImageItemView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setAbstractVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the abstract's space in the layout, so hiding it does
        // not shift the image or the title.
        ViewUtils.setVisibility(this.abstractView2, visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_answer_image;
    }


    @Override
    public void applyTheme() {
        super.applyTheme();
        themeManager.setTextColor(context, this.abstractView2, R.color.text_color_848e98);
        themeManager.setTextColor(context, this.bottomAbstractView, R.color.text_color_848e98);
    }


    @Override
    public void updateTitleTheme() {
        // Items already read get a different title color, so this has to run again whenever the
        // read state or the theme changes.
        if (NewsReadSp.isItemRead(this.currentItem)) {
            themeManager.setTextColor(context, this.titleView, R.color.readed_news_title_color);
        } else {
            themeManager.setTextColor(context, this.titleView, R.color.text_color_222222);
        }
    }


    public void updateSingleImage(Item item) {
        // A null or text-only item hides the image and returns before setUrl, so no image load
        // starts for it.
        if (item == null || ListItemHelper.isTextOnlyItem(item)) {
            ViewUtils.setVisibility(this.singleImage, View.GONE);
            return;
        }
        ViewUtils.setVisibility(this.singleImage, View.VISIBLE);
        this.singleImage.setUrl(item.getSingleImageUrl(),
                ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap(), ItemFaceDimens.getFaceDimen(item));
    }


    @Override
    public void initViews() {
        super.initViews();
        this.singleImage = (AsyncImageView) rootLayout.findViewById(R.id.single_image);
        // Batch response is turned on once here rather than on each bind, since this view is
        // reused across items.
        this.singleImage.setBatchResponse(true);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // The image is bound after the parent's binding, so it always follows the item that was
        // bound last.
        updateSingleImage(item);
    }

    @Override
    public boolean canShow(Item item) {
        return isAnswerImage(item);
    }

    public static boolean isAnswerImage(Item item) {
        // A non-null answer qualifies only when it is not in text mode and does not call for the
        // text layout; any of those cases leaves the item to another view.
        return item != null && item.isAnswer() && !item.isShowTextMode() && !ListItemHelper.shouldUseTextLayout(item);
    }
}

/*
 * Shows an answer item as the text answer row plus one thumbnail image. The label and abstract
 * binding come from the parent class, and this class adds the image. For answer items it accepts
 * exactly the ones the text row turns down.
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
import app.util.ViewUtils;

public class AnswerImageItemView2 extends AnswerTextItemView {

    public AsyncImageView singleImage;

    public AnswerImageItemView2(Context context) {
        super(context);
        initViews();
    }

    /**
     * True only for a non-null answer that is neither in text mode nor forced to the text layout,
     * which is the opposite of isAnswerText's test for answer items.
     */
    public static boolean isAnswerImage(Item item) {
        return item != null && item.isAnswer() && !item.isShowTextMode() && !ListItemHelper.shouldUseTextLayout(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_answer_image;
    }

    /**
     * INVISIBLE instead of the parent's GONE keeps the abstract's space in the layout when there
     * is no abstract.
     */
    @Override
    public void setAbstractVisible(boolean isVisible) {
        ViewUtils.setVisibility(abstractView2, isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null or text-only item hides the image. Any other item loads its single image URL as a
     * small image, with the shared placeholder bitmap and the item's face dimensions.
     */
    public void bindImage(Item item) {
        if (item == null || ListItemHelper.isTextOnlyItem(item)) {
            ViewUtils.setVisibility(singleImage, View.GONE);
        } else {
            ViewUtils.setVisibility(singleImage, View.VISIBLE);
            singleImage.setUrl(item.getSingleImageUrl(), ImageType.SMALL_IMAGE,
                    ListItemHelper.getInstance().getImageBitmap(), ItemFaceDimens.getFaceDimen(item));
        }
    }

    /**
     * The parent constructor already calls this override, and this class's constructor calls it
     * again, so the image lookup runs twice and finds the same view both times.
     */
    @Override
    public void initViews() {
        super.initViews();
        singleImage = (AsyncImageView) rootLayout.findViewById(R.id.single_image);
        singleImage.setBatchResponse(true);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        // The parent bind sets the labels and abstract first, and the image is bound last.
        super.bindItem(item, channel, position);
        bindImage(item);
    }

    @Override
    public boolean canShow(Item item) {
        return isAnswerImage(item);
    }
}

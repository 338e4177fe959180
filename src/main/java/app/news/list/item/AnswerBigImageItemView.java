/*
 * Renders a Q&A list row that adds one large image to the answer-text row it extends. It claims
 * only items flagged as answers, in big-image mode, that are not forced to a text layout. Each
 * bind runs the parent bind, then loads or hides the image, and then hides the second abstract
 * line.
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

/**
 * 问答大图样式布局
 */

public class AnswerBigImageItemView extends AnswerTextItemView2 {

    public AsyncImageView imageView;

    public AnswerBigImageItemView(Context context) {
        super(context);
        // Looks up the image view once the parent constructor has built rootLayout; bindImage
        // dereferences imageView, so the lookup must happen before any bind.
        findViews();
    }

    /**
     问答标识为1 and 显示大图 and 不使用文字布局
     */
    public static boolean isAnswerText(Item item) {
        return item != null && item.isAnswer() && item.isShowBigImageMode() && !ListItemHelper.shouldUseTextLayout(item);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        bindImage(item);
        ViewUtils.setVisibility(abstractView2, View.GONE);
    }

    @Override
    public void updateTitleColor(Item item) {
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.list_title_color);
    }

   public void bindImage(Item item) {
        if (item != null) {
            // A null item and an item judged text-only both reach the GONE call below; only items
            // with an image return early with it visible.
            if (!ListItemHelper.isTextOnlyItem(item)) {
                ViewUtils.setVisibility(imageView, View.VISIBLE);
                imageView.setUrl(item.getSingleImageUrl(), ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getPlaceholder(), ItemFaceDimens.getFaceDimen(item));
                return;
            }
        }
        ViewUtils.setVisibility(imageView, View.GONE);
    }

   @Override
   public void findViews() {
        super.findViews();
        imageView = rootLayout.findViewById(R.id.single_image);
        imageView.setBatchResponse(true);
    }

    @Override
    public boolean canShow(Item item) {
        return isAnswerText(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qna_channel_news_list_item_answer_big;
    }
}

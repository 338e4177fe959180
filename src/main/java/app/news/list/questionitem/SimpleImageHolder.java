/*
 * Question cell variant with one answer image: it binds the base texts, then shows or hides a
 * single small image taken from the answer item.
 */
package app.news.list.questionitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.ItemFaceDimens;
import app.util.ThemeManager;
import qna.item.QnaSingleImageItem;

public class SimpleImageHolder extends BaseQuestionHolder<QnaSingleImageItem> {

    /**
     * Left without an initialiser, so the value set by findViews during the base constructor
     * survives.
     */
    public AsyncImageView singleImage;//答案配图

    public SimpleImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        imageRoot = itemView.findViewById(R.id.news_list_item_simple_image4_root);
        // answerText is supplied here because the base findViews leaves it unset.
        answerText = (TextView) itemView.findViewById(R.id.title_text);
        singleImage = (AsyncImageView) itemView.findViewById(R.id.single_image);
    }

    public void bindSingleImage() {
        String url = qaItem.getSingleImageUrl();
        // An empty or null URL hides the image; otherwise the image is shown and loaded as a small
        // image, using the shared bitmap from ListItemHelper and the answer item's face
        // dimensions.
        if (TextUtils.isEmpty(url)) {
            singleImage.setVisibility(View.GONE);
        } else {
            singleImage.setVisibility(View.VISIBLE);
            singleImage.setUrl(url, ImageType.SMALL_IMAGE,
                            ListItemHelper.getInstance().getImageBitmap(),
                            ItemFaceDimens.getFaceDimen(qaItem)
            );
        }
    }

    @Override
    public void onBindData(QnaSingleImageItem itemcell) {
        // Base binding runs first, so qaItem is set before bindSingleImage reads it.
        super.onBindData(itemcell);
        bindSingleImage();
    }

    @Override
    public void onApplyTheme(Context context, QnaSingleImageItem itemcell, ThemeManager themeManager) {
        super.onApplyTheme(context, itemcell, themeManager);
    }
}

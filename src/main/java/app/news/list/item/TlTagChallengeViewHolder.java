/*
 * Binds a TlTagChallengeItem's Item into a title, a main image and a label icon, all looked up
 * once in the constructor.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.list.holder.ItemViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

public class TlTagChallengeViewHolder extends ItemViewHolder<TlTagChallengeItem> {
    public TextView titleText;
    public RoundedAsyncImageView singleImage;
    public RoundedAsyncImageView leftImage;

    public TlTagChallengeViewHolder(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.title_text);
        singleImage = (RoundedAsyncImageView) itemView.findViewById(R.id.single_image);
        leftImage = (RoundedAsyncImageView) itemView.findViewById(R.id.left_image);
    }

    @Override
    public void onBindData(TlTagChallengeItem o) {
        Item item = o.getItem();
        // A cell without an item returns early and leaves every view as it was.
        if (item == null) {
            return;
        }


        ViewUtils.setText(titleText, item.getTitle());

        // The main image URL comes from ListItemHelper and is loaded as a small image type.
        String url = ListItemHelper.getListImageUrl(item);
        singleImage.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.default_big_logo);

        String labelLink = item.getLabelIcon();
        // The label icon is hidden when the item has no label link, but its URL is set either way.
        ViewUtils.setVisibleOrGone(leftImage, !StringUtils.isEmpty(labelLink));
        leftImage.setUrl(labelLink, ImageType.SMALL_IMAGE, R.drawable.default_small_logo);
    }

    @Override
    public void onApplyTheme(Context context, TlTagChallengeItem o, ThemeManager themeManager) {

    }
}

/*
 * A single-image list row that uses its own layout with an extra icon view; binding and theming
 * are handed unchanged to SingleImageItem.
 */
package app.news.list.item;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class EarnestSingleImageItem extends SingleImageItem {

    public ImageView ernestIcon;

    public EarnestSingleImageItem(Context context) {
        super(context);
        // The icon is only looked up; nothing in this class sets its image or visibility.
        ernestIcon = (ImageView) rootLayout.findViewById(R.id.news_ernest_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_earnest_single_image;
    }

    @Override
    public void bindItem(Item newsItem, String channel, int position) {
        super.bindItem(newsItem, channel, position);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }


}

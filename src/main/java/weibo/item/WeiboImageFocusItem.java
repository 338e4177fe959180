/*
 * Focus feed cell that applies the shared base rules and returns the image focus layout id as its
 * view type.
 */
package weibo.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class WeiboImageFocusItem extends WeiboBaseItem {
    public WeiboImageFocusItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_weiboimage_focus;
    }
}

/*
 * Focus feed cell that applies the shared base rules and returns the big video layout id as its
 * view type.
 */
package weibo.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class WeiboBigVideoItem extends WeiboBaseItem {
    public WeiboBigVideoItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_weibo_big_video;
    }
}

/*
 * Cell that keeps all WeiboBaseItem behavior except the view type, which is the big video detail
 * layout resource.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import weibo.item.WeiboBaseItem;

public class BigVideoDetailItem extends WeiboBaseItem {
    public BigVideoDetailItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_big_video_v8_detail;
    }
}

/*
 * Focus feed text cell using the shared base rules; it reports view type 0.
 */
package weibo.item;

import com.tencent.news.model.pojo.Item;

public class WeiboTextItem extends WeiboBaseItem {

    public WeiboTextItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}

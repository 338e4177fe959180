/*
 * Single-image list item for search results that uses its own layout, shortens long bottom-left
 * labels, and only accepts items in single-image mode that carry a dynamic description or the
 * abstract flag.
 */
package app.search.cardcache;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.newslist.R;

import app.news.list.item.SingleImageItem;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

public class SearchSingleImageItem extends SingleImageItem {

    public SearchSingleImageItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_item_singleimage_abstract;
    }

    @Override
    public void truncateLabels(Item item) {
        // Labels of 14 or more characters are cut in place on the item itself. A 20-character word
        // becomes its first 12 characters plus "...", 15 characters in all, while a 13-character
        // word stays untouched.
        if (item != null && !CollectionUtils2.isEmpty(item.labelList)) {
            for (int i = 0; i < item.labelList.length; i++) {
                ListItemLeftBottomLabel[] labelList = item.labelList;
                String label = labelList[i].getWord();
                if (label.length() > 13) {
                    item.labelList[i].setWord(label.substring(0, 12) + "...");
                }
            }
        }
    }

    public static boolean isSupported(Item item) {
        return item != null && item.isShowSingleImageMode() && (!StringUtils.isEmpty(item.dynamicDesc) || item.isShowAbstract == 1);
    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }
}

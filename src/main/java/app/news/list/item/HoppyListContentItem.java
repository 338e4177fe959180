/*
 * Shows a list entry with the item_hoppy_list_content layout and otherwise relies entirely on
 * BaseNewsListItem.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;

public class HoppyListContentItem  extends BaseNewsListItem {
    public HoppyListContentItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_hoppy_list_content;
    }

}

/*
 * Double-column mode cell that binds its own layout and takes a span of 1 rather than ItemCell's
 * 2.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

/**双列模式。
 *
 */
public class StaggeredDoubleModeCell extends ItemCell {


    public StaggeredDoubleModeCell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_staggered_double_mode;
    }

    @Override
    public int getItemSpanSize() {
        return 1;
    }
}

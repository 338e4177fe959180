/*
 * Square-image staggered cell with span 1 whose layout can be replaced per instance by a layout id
 * passed at construction.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class StaggeredImage1v1Cell extends ItemCell {

    /**0=默认布局，否则为布局id*/
    public int layoutType = 0;

    public StaggeredImage1v1Cell(Item item, int layoutType) {
        super(item);
        this.layoutType = layoutType;
    }

    public StaggeredImage1v1Cell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        // A layoutType of 0 selects the default square-image layout; any other value is returned
        // unchanged as the layout id.
        return layoutType==0?R.layout.news_list_staggered_image_1v1:layoutType;
    }

    @Override
    public int getItemSpanSize() {
        return 1;
    }
}

/*
 * Item cell that uses the big image layout and inherits every span and divider default.
 */
package preview.exclusive.card;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class ExclusiveBigImageItem extends ExclusiveItemBase {

    public ExclusiveBigImageItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.exclusive_big_image_view;
    }
}

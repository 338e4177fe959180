/*
 * Item cell that uses the big video layout and inherits every span and divider default.
 */
package preview.exclusive.card;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class ExclusiveBigVideoItem extends ExclusiveItemBase {

    public ExclusiveBigVideoItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.exclusive_big_video_view;
    }
}
